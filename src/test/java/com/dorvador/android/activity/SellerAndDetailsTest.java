/*
 * Drives the search results, item details and seller screens against the server field inherited
 * from AppTest. A search is started with a searchText extra. The test then taps the first result's
 * cell or its seller area and checks the screen started next once that screen's progress bar is
 * gone. The helpers chain in that order: results, then sellerOfFirstResult, then assertSeller.
 * Other tests stop the server or the Volley queue to check the error dialog, and one changes a
 * profile over HTTP to check that the next visit shows it.
 */
package com.dorvador.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.dorvador.android.R;
import com.dorvador.android.model.Explore;
import com.dorvador.android.util.AppController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SellerAndDetailsTest extends AppTest {

    /**
     * Returns the results screen only after its progress bar is GONE, which the tests take as the
     * end of its load.
     */
    private FilterSearchItemActivity results(String searchText) throws InterruptedException {
        FilterSearchItemActivity results = Robolectric.buildActivity(FilterSearchItemActivity.class,
                new Intent().putExtra("searchText", searchText)).setup().get();
        waitUntil(() -> results.progressBar.getVisibility() == View.GONE);
        return results;
    }

    /**
     * Taps relativeLayoutUser inside the first grid row, because a tap on the row itself opens
     * item details instead. It then waits for the seller screen's own load.
     */
    private AboutSellerActivity sellerOfFirstResult(String searchText) throws InterruptedException {
        FilterSearchItemActivity results = results(searchText);
        row(results.gridViewItems, 0).findViewById(R.id.relativeLayoutUser).performClick();
        AboutSellerActivity seller = next(results, AboutSellerActivity.class);
        waitUntil(() -> seller.progressBar.getVisibility() == View.GONE);
        return seller;
    }

    /**
     * Every loaded item must belong to userId. An empty exploreItems passes this loop, so the
     * adapter count check is what catches a seller with no items.
     */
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

        // A second visit from a different search must show Carla Diaz, user 9, with nine items,
        // not Ana's data from the first visit.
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
        // The server stops only after the results have loaded, so only the seller screen's request
        // fails.
        server.stop();
        row(results.gridViewItems, 0).findViewById(R.id.relativeLayoutUser).performClick();
        AboutSellerActivity seller = next(results, AboutSellerActivity.class);
        waitUntil(() -> seller.okDialog.isShowing());

        assertEquals(seller.getString(R.string.try_again), message(seller.okDialog));
        clickOk(seller.okDialog);
        // isFinishing shows that OK on the error dialog closes the seller screen rather than only
        // dismissing the dialog.
        assertTrue(seller.isFinishing());
    }

    @Test
    public void aSecondSearchAndSellerVisitShowWhatTheServerHoldsNow() throws Exception {
        assertSeller(sellerOfFirstResult("Aster Sedan"), "Ana Reyes", "7", 10);
        // Posts a profile change straight to the server, outside the app. It sends the auth
        // header, without which the server answers 401, and Ana's token. saveprofile.php refuses
        // the change unless first_name and last_name are both given.
        HttpURLConnection rename = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
                + "/services/rest/saveprofile.php").openConnection();
        rename.setRequestProperty("Security-Mobile-Auth-Key", "key");
        rename.setDoOutput(true);
        rename.getOutputStream().write("user_token=token-ana&first_name=Anna&last_name=Reyes".getBytes(StandardCharsets.UTF_8));
        // A 200 only means the request was handled, since saveprofile.php reports failure in its
        // JSON body with the same status. The later assertions are what prove the rename took
        // effect.
        assertEquals(200, rename.getResponseCode());

        // The new search and seller visit must show "Anna", so neither screen may reuse data from
        // the first visit.
        AboutSellerActivity anna = sellerOfFirstResult("Aster Sedan");
        assertSeller(anna, "Anna Reyes", "7", 10);
        assertEquals("Anna", anna.exploreItems.get(0).getFirstName());
    }

    @Test
    public void screensLeftBeforeTheirLoadFailsShowNoDialog() throws Exception {
        FilterSearchItemActivity results = results("Aster Sedan");
        server.stop();
        // With Volley's queue stopped, requests made by the screens built below wait in the queue
        // instead of being sent, so none of them can fail while those screens are alive.
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        queue.stop();
        row(results.gridViewItems, 0).findViewById(R.id.relativeLayoutUser).performClick();
        // Builds the seller screen from the intent the tap started, then pauses, stops and
        // destroys it before its request can run.
        AboutSellerActivity seller = Robolectric.buildActivity(AboutSellerActivity.class,
                shadowOf(results).getNextStartedActivity()).setup().pause().stop().destroy().get();
        FilterSearchItemActivity search = Robolectric.buildActivity(FilterSearchItemActivity.class,
                new Intent().putExtra("searchText", "phone")).setup().pause().stop().destroy().get();
        FilterRegionActivity regions = Robolectric.buildActivity(FilterRegionActivity.class).setup().pause().stop().destroy().get();
        // Restarting the queue releases the held requests. With the server stopped, each one fails
        // after its screen is already destroyed.
        queue.start();

        // A live seller screen, opened after the restart, marks the point at which failures are
        // being delivered. Once its dialog shows, the destroyed screens' dialogs are expected to
        // stay hidden.
        row(results.gridViewItems, 0).findViewById(R.id.relativeLayoutUser).performClick();
        AboutSellerActivity open = next(results, AboutSellerActivity.class);
        waitUntil(() -> open.okDialog.isShowing());
        assertFalse(seller.okDialog.isShowing());
        assertFalse(search.okDialog.isShowing());
        assertFalse(regions.okDialog.isShowing());
    }
}
