/*
 * These tests cover the filter search flow: the pickers that fill the form, the category-driven
 * filter values, and the results screen with its paging. Pickers are either opened through the
 * form and resolved with AppTest.pick, or fed a result directly through onActivityResult.
 * keepCached pins a category's values in the Volley cache, so that JsonService answers later
 * requests for them without going to the network.
 */
package com.dorvador.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Cache;
import com.dorvador.android.R;
import com.dorvador.android.model.Brand;
import com.dorvador.android.util.AppController;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class FilterSearchTest extends AppTest {

    @Test
    public void brandPickerListsTheBrandsAndReturnsTheTappedOne() {
        ArrayList<Brand> brands = new ArrayList<>();
        brands.add(new Brand("301", "Aster"));
        brands.add(new Brand("302", "Boreal"));
        Intent intent = new Intent().putParcelableArrayListExtra("brandItems", brands);
        FilterBrandActivity picker = Robolectric.buildActivity(FilterBrandActivity.class, intent).setup().get();
        ListView list = picker.findViewById(R.id.listViewFilterFields);

        assertEquals("Aster", ((TextView) row(list, 0).findViewById(R.id.textFilterName)).getText().toString());
        assertEquals("Boreal", ((TextView) row(list, 1).findViewById(R.id.textFilterName)).getText().toString());
        row(list, 1).findViewById(R.id.linearLayoutRow).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("Boreal", shadowOf(picker).getResultIntent().getStringExtra("brandResultName"));
        assertEquals("302", shadowOf(picker).getResultIntent().getStringExtra("brandResultId"));
    }

    private FilterSearchActivity openSearch(String searchText) {
        return Robolectric.buildActivity(FilterSearchActivity.class,
                new Intent().putExtra("searchText", searchText)).setup().get();
    }

    private void chooseCategory(FilterSearchActivity search, String id) throws InterruptedException {
        // This plays the category picker's reply without opening the picker. The loading that
        // follows is awaited; a null dialog means the activity never showed one.
        search.onActivityResult(301, Activity.RESULT_OK, new Intent().putExtra("categoryResultId", id));
        waitUntil(() -> search.progressDialog == null || !search.progressDialog.isShowing());
    }

    /** Keeps the category's filter values fresh in the Volley cache, as a server's max-age would. */
    private static void keepCached(String categoryId) {
        // The cache key is the app's original URL and not the local one, because the rewrite only
        // happens in HurlStack when a request is sent.
        String url = "https://www.marketplace.example/services/rest/getcombinedcategoriesvalues.php?category_ids=" + categoryId;
        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        Cache.Entry entry = cache.get(url);
        // With both TTLs at Long.MAX_VALUE, isExpired stays false, so JsonService returns this
        // entry without making a request. The entry is only there after chooseCategory has fetched
        // this category at least once.
        entry.ttl = entry.softTtl = Long.MAX_VALUE;
        cache.put(url, entry);
    }

    private List<String> brandsOffered(FilterSearchActivity search) {
        // The brand names are read from the picker's list field, so the test checks what the form
        // passed in rather than how the rows are drawn.
        touch(search.editTextBrand);
        FilterBrandActivity picker = next(search, FilterBrandActivity.class);
        List<String> names = new ArrayList<>();
        for (Brand brand : picker.brandItems) {
            names.add(brand.getBrandName());
        }
        return names;
    }

    private FilterSearchItemActivity done(FilterSearchActivity search) throws InterruptedException {
        // Done opens the results screen, and the wait ends when the progress bar is hidden, which
        // is when the search reply has arrived.
        shadowOf(search).clickMenuItem(R.id.action_filter_done);
        FilterSearchItemActivity results = next(search, FilterSearchItemActivity.class);
        waitUntil(() -> results.progressBar.getVisibility() == View.GONE);
        return results;
    }

    @Test
    public void theWholeFormFindsExactlyTheMatchingItems() throws Exception {
        FilterSearchActivity search = openSearch("");
        touch(search.editTextRegion);
        pick(search, FilterRegionActivity.class, 0);
        pick(search, FilterCityActivity.class, 0);
        assertEquals("North Region", search.editTextRegion.getText().toString());
        assertEquals("Northport", search.editTextCity.getText().toString());

        touch(search.editTextCategory);
        // Row 2 is Cars. Picking it shows the linearLayoutAnV block, hides linearLayoutRE and
        // loads the brands that the next pick chooses from.
        pick(search, FilterCategoryActivity.class, 2);
        assertEquals("Cars", search.editTextCategory.getText().toString());
        assertEquals(View.VISIBLE, search.linearLayoutAnV.getVisibility());
        assertEquals(View.GONE, search.linearLayoutRE.getVisibility());
        waitUntil(() -> !search.progressDialog.isShowing());
        touch(search.editTextBrand);
        pick(search, FilterBrandActivity.class, 0);
        assertEquals("Aster", search.editTextBrand.getText().toString());
        // The text aster, the brand Aster and the price range 500000 to 900000 together leave
        // exactly one item, priced at PHP 650,000.00, which is inside the range.
        search.editTextSearch.setText("aster");
        search.editTextPriceFrom.setText("500000");
        search.editTextPriceTo.setText("900000");
        FilterSearchItemActivity results = done(search);

        assertEquals(1, results.exploreAdapter.getCount());
        assertEquals("Aster Sedan 2019", results.exploreItems.get(0).getItemName());
        assertEquals("PHP 650,000.00", results.exploreItems.get(0).getPrice());
        // The search text is sent to analytics as the event label, as the first Analytics log line
        // shows.
        assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("label=aster"));
    }

    @Test
    public void theResultsGridLoadsTheNextPageAsItScrolls() throws Exception {
        FilterSearchItemActivity results = Robolectric.buildActivity(FilterSearchItemActivity.class,
                new Intent().putExtra("searchText", "phone")).setup().get();

        // The grid has to keep loading until 18 rows are present. Row 17 being Phone model 18
        // shows that the pages are appended in order, not replacing one another.
        waitUntil(() -> results.exploreAdapter.getCount() == 18);
        assertEquals("Phone model 18", results.exploreItems.get(17).getItemName());
    }

    @Test
    public void eachPickerListsOnlyTheLastPickedCategorysValues() throws Exception {
        FilterSearchActivity search = openSearch("");
        chooseCategory(search, "173");
        keepCached("173");
        // Switching to 297 must clear 173's brands rather than merge with them. Returning to 173
        // is then answered from the pinned cache, and its three brands and two conditions must
        // come back.
        chooseCategory(search, "297");
        assertEquals(List.of(), brandsOffered(search));

        chooseCategory(search, "173");
        assertEquals(List.of("Aster", "Boreal", "Corvo"), brandsOffered(search));
        touch(search.editTextCondition);
        assertEquals(2, next(search, FilterConditionActivity.class).conditionItems.size());
    }

    @Test
    public void aFieldBlankedByACategoryChangeSendsNoId() throws Exception {
        FilterSearchActivity search = openSearch("");
        chooseCategory(search, "173");
        touch(search.editTextBrand);
        pick(search, FilterBrandActivity.class, 1);
        // Changing the category blanks the brand that was picked. The result count of 2 shows that
        // the old brand id is no longer sent with the search.
        chooseCategory(search, "155");

        assertEquals("", search.editTextBrand.getText().toString());
        FilterSearchItemActivity results = done(search);
        assertEquals(2, results.exploreAdapter.getCount());
    }

    @Test
    public void filterValuesMissingAListStillCloseTheLoadingDialog() throws Exception {
        // The reply has only a conditions list. The other filter lists are missing, and the
        // loading dialog must still be dismissed.
        answerEveryRequestWith("{\"data\": {\"conditions\": []}}");
        FilterSearchActivity search = openSearch("");
        search.onActivityResult(301, Activity.RESULT_OK, new Intent().putExtra("categoryResultId", "173"));

        waitUntil(() -> !search.progressDialog.isShowing());
    }
}
