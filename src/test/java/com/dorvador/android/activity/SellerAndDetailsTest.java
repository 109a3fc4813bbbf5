package com.dorvador.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorvador.android.R;
import com.dorvador.android.model.Explore;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SellerAndDetailsTest extends AppTest {

    private FilterSearchItemActivity results(String searchText) throws InterruptedException {
        FilterSearchItemActivity results = Robolectric.buildActivity(FilterSearchItemActivity.class,
                new Intent().putExtra("searchText", searchText)).setup().get();
        waitUntil(() -> results.progressBar.getVisibility() == View.GONE);
        return results;
    }

    private AboutSellerActivity sellerOfFirstResult(String searchText) throws InterruptedException {
        FilterSearchItemActivity results = results(searchText);
        row(results.gridViewItems, 0).findViewById(R.id.relativeLayoutUser).performClick();
        AboutSellerActivity seller = next(results, AboutSellerActivity.class);
        waitUntil(() -> seller.progressBar.getVisibility() == View.GONE);
        return seller;
    }

    private static void assertSeller(AboutSellerActivity seller, String name, String userId, int items) {
        assertEquals(name, seller.textUsername.getText().toString());
        assertEquals(items, seller.aboutSellerAdapter.getCount());
        for (Explore explore : seller.exploreItems) {
            assertEquals(userId, explore.getUserId());
        }
    }

    @Test
    public void theSellerTapShowsThatSellerEachTime() throws Exception {
        AboutSellerActivity ana = sellerOfFirstResult("Aster Sedan");
        assertSeller(ana, "Ana Reyes", "7", 10);
        assertEquals("0917 555 0101", ana.textContactNumber.getText().toString());
        assertEquals("Items of Ana", ana.textItemsOf.getText().toString());

        assertSeller(sellerOfFirstResult("Boreal Pickup"), "Carla Diaz", "9", 9);
    }

    @Test
    public void aCellTapShowsTheItemsDetails() throws Exception {
        FilterSearchItemActivity results = results("Aster Sedan");
        row(results.gridViewItems, 0).performClick();
        ItemDetailsActivity details = next(results, ItemDetailsActivity.class);

        assertEquals("Aster Sedan 2019", ((TextView) details.findViewById(R.id.textItemName)).getText().toString());
        assertEquals("PHP 650,000.00", ((TextView) details.findViewById(R.id.textPrice)).getText().toString());
        assertEquals("One owner, full service records.", ((TextView) details.findViewById(R.id.textDescription)).getText().toString());
    }

    @Test
    public void aFailedLoadShowsTryAgainAndOkClosesTheSellerScreen() throws Exception {
        FilterSearchItemActivity results = results("Aster Sedan");
        server.stop();
        row(results.gridViewItems, 0).findViewById(R.id.relativeLayoutUser).performClick();
        AboutSellerActivity seller = next(results, AboutSellerActivity.class);
        waitUntil(() -> seller.okDialog.isShowing());

        assertEquals(seller.getString(R.string.try_again), message(seller.okDialog));
        clickOk(seller.okDialog);
        assertTrue(seller.isFinishing());
    }
}
