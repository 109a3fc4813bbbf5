/*
 * Runs a filtered marketplace search and shows the results in a grid that loads more pages as the
 * user scrolls. onCreate copies every filter value from the intent extras, reads the user token
 * and asks for page 0. serviceSearchItems builds the request URL and either parses a fresh cached
 * response or queues a Volley request. Both paths end in parseSearchItemsResponse, which appends
 * the items to the list shared with the adapter and advances pageCount. EndlessScrollListener
 * calls serviceSearchItems again when the grid nears its end, and onDestroy cancels any request
 * still tagged with this screen.
 */
package com.dorvador.android.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dorvador.android.R;
import com.dorvador.android.adapter.ExploreAdapter;
import com.dorvador.android.model.Explore;
import com.dorvador.android.util.AppController;
import com.dorvador.android.util.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterSearchItemActivity extends AppCompatActivity
{
    /**
     * Each value is read as a string from the intent extras in onCreate and placed into the search
     * URL. A key the intent lacks leaves null, which string concatenation writes into the URL as
     * the text null.
     */
    String searchText, regionResultId, cityResultId, categoryResultId, brandResultId, businessTypeResultId,
    conditionResultId, developerResultId, fuelTypeResultId, mileageResultId, roiPeriodResultId,
    sellReasonResultId, serviceYearResultId, transmissionResultId, priceFromResult, priceToResult,
    lotAreaFromResult, lotAreaToResult, floorAreaFromResult, floorAreaToResult, noOfUnitsFromResult,
    noOfUnitsToResult, noOfBedroomsFromResult, noOfBedroomsToResult, noOfBathroomsFromResult,
    noOfBathroomsToResult, noOfGarageFromResult, noOfGarageToResult, yearModelFromResult, yearModelToResult;

    /**
     * Filled by getUserToken from the default shared preferences, as an empty string when nothing
     * is saved. It must be set before serviceSearchItems first builds the URL.
     */
    String userTokenPrefs;
    private Toolbar toolbar;
    /**
     * Built once in onCreate and reused by every failed request to show the try-again message.
     */
    AlertDialog okDialog;
    /**
     * Next page index sent to the server. It starts at 0 and is raised only by
     * parseSearchItemsResponse when a page came back with rows.
     */
    int pageCount;
    private static final String TAG = MainActivity.class.getSimpleName();

    // Items
    GridView gridViewItems;
    /**
     * One list holds the results of all pages. The adapter wraps this same object, so appending
     * here and calling notifyDataSetChanged shows the new rows.
     */
    List<Explore> exploreItems;
    ExploreAdapter exploreAdapter;
    /**
     * progressBar covers the first load. progressBarBottom is shown by the scroll listener while a
     * further page loads, and both are hidden after a successful parse.
     */
    ProgressBar progressBar, progressBarBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_search_item);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        okDialog = new AlertDialog.Builder(this).create();

        // The starting intent must carry extras, or the first getString call throws on null.
        Bundle bundleText = getIntent().getExtras();
        searchText = bundleText.getString("searchText");
        regionResultId = bundleText.getString("regionResultId");
        cityResultId = bundleText.getString("cityResultId");
        categoryResultId = bundleText.getString("categoryResultId");
        brandResultId = bundleText.getString("brandResultId");
        businessTypeResultId = bundleText.getString("businessTypeResultId");
        conditionResultId = bundleText.getString("conditionResultId");
        developerResultId = bundleText.getString("developerResultId");
        fuelTypeResultId = bundleText.getString("fuelTypeResultId");
        mileageResultId = bundleText.getString("mileageResultId");
        roiPeriodResultId = bundleText.getString("roiPeriodResultId");
        sellReasonResultId = bundleText.getString("sellReasonResultId");
        serviceYearResultId = bundleText.getString("serviceYearResultId");
        transmissionResultId = bundleText.getString("transmissionResultId");
        priceFromResult = bundleText.getString("priceFromResult");
        priceToResult = bundleText.getString("priceToResult");
        lotAreaFromResult = bundleText.getString("lotAreaFromResult");
        lotAreaToResult = bundleText.getString("lotAreaToResult");
        floorAreaFromResult = bundleText.getString("floorAreaFromResult");
        floorAreaToResult = bundleText.getString("floorAreaToResult");
        noOfUnitsFromResult = bundleText.getString("noOfUnitsFromResult");
        noOfUnitsToResult = bundleText.getString("noOfUnitsToResult");
        noOfBedroomsFromResult = bundleText.getString("noOfBedroomsFromResult");
        noOfBedroomsToResult = bundleText.getString("noOfBedroomsToResult");
        noOfBathroomsFromResult = bundleText.getString("noOfBathroomsFromResult");
        noOfBathroomsToResult = bundleText.getString("noOfBathroomsToResult");
        noOfGarageFromResult = bundleText.getString("noOfGarageFromResult");
        noOfGarageToResult = bundleText.getString("noOfGarageToResult");
        yearModelFromResult = bundleText.getString("yearModelFromResult");
        yearModelToResult = bundleText.getString("yearModelToResult");

        // searchText is joined to the title unencoded. Only the URL gets the encoded form.
        getSupportActionBar().setTitle(getString(R.string.filter_results_for) + " " + searchText);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBarBottom = (ProgressBar) findViewById(R.id.progressBarBottom);
        progressBarBottom.setIndeterminate(true);

        // Search Items
        gridViewItems = (GridView) findViewById(R.id.gridViewItems);

        exploreItems = new ArrayList<>();
        exploreAdapter = new ExploreAdapter(FilterSearchItemActivity.this, exploreItems);

        gridViewItems.setAdapter(exploreAdapter);
        // The token must be read before the first request, because serviceSearchItems places
        // userTokenPrefs into the URL.
        getUserToken();
        pageCount = 0;
        serviceSearchItems(pageCount);

        // The listener's page argument is ignored and pageCount is sent instead. For example,
        // after a first page of 16 rows pageCount is 1, so onLoadMore(2, 16) requests page=1.
        gridViewItems.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                serviceSearchItems(pageCount);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Fetches one page of 16 results for the current filters. It hands the JSON to
     * parseSearchItemsResponse either from the Volley cache or from the network, and returns
     * before a network response arrives.
     */
    public void serviceSearchItems(final int page) {
        // Only searchText is URL-encoded. Every other filter value goes in as given, and order_by
        // and model_id are always sent empty.
        String API_SEARCH_ITEMS = "https://www.marketplace.example/services/rest/mobile/searchitems.php?user_token=" + userTokenPrefs + "&" +
                "page=" + page + "&count=16&searchText=" + encodeParam(searchText) + "&region_id=" + regionResultId + "&order_by=&category_id=" + categoryResultId + "&condition_id=" + conditionResultId + "" +
                "&price_from=" + priceFromResult + "&price_to=" + priceToResult + "&city_id=" + cityResultId + "&developer_id=" + developerResultId + "&model_id=&brand_id=" + brandResultId + "&transmission_id=" + transmissionResultId + "" +
                "&fuel_type_id=" + fuelTypeResultId + "&mileage_id=" + mileageResultId + "&business_type_id=" + businessTypeResultId + "&sell_reason_id=" + sellReasonResultId + "&service_year_id=" + serviceYearResultId + "&roi_period_id=" + roiPeriodResultId + "" +
                "&lot_area_from=" + lotAreaFromResult + "&lot_area_to=" + lotAreaToResult + "&floor_area_from=" + floorAreaFromResult + "&floor_area_to=" + floorAreaToResult + "&no_of_units_from=" + noOfUnitsFromResult + "" +
                "&no_of_units_to=" + noOfUnitsToResult + "&no_of_bedrooms_from=" + noOfBedroomsFromResult + "&no_of_bedrooms_to=" + noOfBedroomsToResult + "&no_of_bathrooms_from=" + noOfBathroomsFromResult + "&no_of_bathrooms_to=" + noOfBathroomsToResult + "" +
                "&no_of_garage_from=" + noOfGarageFromResult + "&no_of_garage_to=" + noOfGarageToResult + "&year_model_from=" + yearModelFromResult + "&year_model_to=" + yearModelToResult;

        // The cache key is the full URL, so a different token, filter or page gives a different
        // entry. An entry that has not expired is parsed directly, with no network call.
        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        Cache.Entry entry = cache.get(API_SEARCH_ITEMS);
        if (entry != null && !entry.isExpired()) {
            try {
                // Cached bytes are decoded as UTF-8. A decode or JSON failure is only printed, so
                // no rows are added, the progress bars stay visible and no dialog appears.
                String data = new String(entry.data, "UTF-8");
                try {
                    parseSearchItemsResponse(new JSONObject(data));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } else {
            // GET with no body. On success the response goes to the same parser as the cached
            // path, and on failure a dialog is shown.
            JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET,
                    API_SEARCH_ITEMS, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    VolleyLog.d(TAG, "Response: " + response.toString());
                    if (response != null) {
                        parseSearchItemsResponse(response);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());

                    // Any failed page, the first or a later one, shows this dialog, and its OK
                    // button closes the dialog and finishes the whole screen.
                    okDialog.setMessage(getString(R.string.try_again));
                    okDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            okDialog.cancel();
                            finish();
                        }
                    });
                    okDialog.show();
                }
            }
            ) {

                /**
                 * Passing some request headers
                 */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    String creds = "YOUR_MOBILE_AUTH_KEY";
                    // The header value is the Base64 of the key string's bytes. NO_WRAP keeps it
                    // on one line with no trailing newline, which a header value cannot contain.
                    String auth = Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                    headers.put("Security-Mobile-Auth-Key", auth);
                    return headers;
                }
            };
            // 5000 ms first timeout and up to 3 retries. Volley grows the timeout by timeout times
            // the multiplier, so with the default multiplier of 1 the attempts wait 5000, 10000,
            // 20000 and 40000 ms.
            RetryPolicy retryPolicy = new DefaultRetryPolicy(5000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonReq.setRetryPolicy(retryPolicy);
            // The tag lets onDestroy remove this request with cancelAll(this).
            jsonReq.setTag(this);
            AppController.getInstance().addToRequestQueue(jsonReq);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // a load still pending or retrying when the screen closes is dropped, so it never calls
        // back into the closed screen
        AppController.getInstance().getRequestQueue().cancelAll(this);
    }

    // URL-encodes a query value; null stays null
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            // Form encoding as UTF-8. For example, "red car" becomes "red+car".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this fallback to the raw value is not expected to
            // run.
            return value;
        }
    }

    /**
     * Appends each object of the "data" array as an Explore row. A missing "data" key or a bad
     * item throws into the catch below. Items parsed before the failure stay in the list, but the
     * adapter is not notified, pageCount does not advance and the progress bars remain shown.
     */
    private void parseSearchItemsResponse(JSONObject response) {
        try {
            // Parsing json array response
            // loop through each json object

            JSONArray dataArray = response.getJSONArray("data");

            for (int i = 0; i < dataArray.length(); i++) {

                exploreItems.add(parseExplore((JSONObject) dataArray.get(i)));
            }

            // An empty page leaves pageCount unchanged. The grid's item count does not grow
            // either, so the scroll listener stays in its loading state and requests no further
            // pages.
            if (dataArray.length() != 0) {
                pageCount += 1;
            }

            exploreAdapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
            progressBarBottom.setVisibility(View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * One item of a results or user items page, as the results grid and MyItemsFragment show it.
     */
    public static Explore parseExplore(JSONObject dataObject) throws JSONException {
        // "images" and "categories" are read as text and parsed again. An absent key reads as
        // an empty array.
        JSONArray imageArray =  new JSONArray(dataObject.optString("images", "[]"));
        JSONArray categoriesArray =  new JSONArray(dataObject.optString("categories", "[]"));
        // "user", "prices" and "location" are required. getJSONObject throws if any is missing,
        // and the whole item fails.
        JSONObject userObject = dataObject.getJSONObject("user");
        JSONObject pricesObject = dataObject.getJSONObject("prices");
        JSONObject locationObject = dataObject.getJSONObject("location");

        Explore explore = new Explore();
        // Absent text fields fall back to "-", except view_count and has_favorited, which fall
        // back to "0".
        explore.setUserId(userObject.optString("user_id", "-"));
        explore.setProfilePicUrl(userObject.optString("sm_url", "-"));
        explore.setProfilePicUrlMd(userObject.optString("md_url", "-"));
        explore.setFirstName(userObject.optString("first_name", "-"));
        explore.setLastName(userObject.optString("last_name", "-"));
        explore.setItemName(dataObject.optString("title", "-"));
        // price
        explore.setPrice(dataObject.optString("currency_abbr", "-") + " " + pricesObject.getJSONObject("actual").optString("formatted", "-"));
        // location
        explore.setLocation(locationObject.optString("city_name", "-"));
        // member since
        explore.setMemberSince(userObject.getJSONObject("created_date").optString("formatted", "-"));
        // date posted
        explore.setDateCreated(dataObject.getJSONObject("created_date").optString("formatted", "-"));
        // description
        explore.setDescription(dataObject.optString("description", "-"));
        // item id
        explore.setItemId(dataObject.optString("item_id", "-"));
        // mobile number
        explore.setMobile(userObject.optString("mobile", "-"));
        // condition
        explore.setCondition(dataObject.optString("condition_name", "-"));
        // views
        explore.setViewCount(dataObject.optString("view_count", "0"));
        // has favorited
        explore.setHasFavorited(dataObject.optString("has_favorited", "0"));

        // image

        for (int j = 0; j < imageArray.length(); j++) {

            // Only the presence of "is_primary" is tested, not its value. If several images have
            // it the last one wins, and with none the image URL is never set.
            if (imageArray.getJSONObject(j).has("is_primary")) {
                explore.setImageUrl(imageArray.getJSONObject(j).optString("md_url", "-"));
            }
        }

        // Categories array variable
        StringBuilder builder = new StringBuilder();

        // looping through All Categories
        for (int k = 0; k < categoriesArray.length(); k++) {
            String categoryName = categoriesArray.getJSONObject(k).optString("name", "-");

            // Each name is followed by a newline, so the text ends with one. An empty array gives
            // "".
            builder.append(categoryName + "\n");
        }

        // Put all category names into the item
        explore.setCategories(builder.toString());
        return explore;
    }

    /**
     * Inner, non-static class so it can show this activity's progressBarBottom. It calls
     * onLoadMore once the items below the visible window drop to visibleThreshold or fewer, then
     * waits until the item count grows before it can call again.
     */
    public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
        // The minimum amount of items to have below your current scroll position
        // before loading more.
        private int visibleThreshold = 16;
        // The current offset index of data you have loaded
        private int currentPage = 0;
        // The total number of items in the dataset after the last load
        private int previousTotalItemCount = 0;
        // True if we are still waiting for the last set of data to load.
        private boolean loading = true;
        // Sets the starting page index
        private int startingPageIndex = 0;

        /**
         * The no-argument form used by this screen keeps a threshold of 16, which matches the page
         * size of 16 in the request URL.
         */
        public EndlessScrollListener() {
        }

        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        /**
         * Also sets where currentPage starts and where it returns after a reset.
         */
        public EndlessScrollListener(int visibleThreshold, int startPage) {
            this.visibleThreshold = visibleThreshold;
            this.startingPageIndex = startPage;
            this.currentPage = startPage;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            // If the total item count dropped, assume the list is invalidated
            // and should be reset back to initial state
            if (totalItemCount < previousTotalItemCount) {
                this.currentPage = this.startingPageIndex;
                this.previousTotalItemCount = totalItemCount;
                // loading is set back to true only when the list is emptied, so the next rise in
                // item count is taken as the first load.
                if (totalItemCount == 0) {
                    this.loading = true;
                }
            }
            // If it’s still loading, we check to see if the dataset count has
            // changed, if so we conclude it has finished loading and update the current page
            // number and total item count.
            if (loading && (totalItemCount > previousTotalItemCount)) {
                loading = false;
                previousTotalItemCount = totalItemCount;
                currentPage++;
            }

            // If it isn’t currently loading, we check to see if we have breached
            // the visibleThreshold and need to reload more data.
            // If we do need to reload some more data, we execute onLoadMore to fetch the data.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                // For example, with 16 items, 8 visible and the first at 0: 16 − 8 = 8 ≤ 0 + 16,
                // so the next page is requested.
                onLoadMore(currentPage + 1, totalItemCount);
                loading = true;
                // Hidden again by parseSearchItemsResponse once a page has been parsed.
                progressBarBottom.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Empty because all paging decisions are made in onScroll.
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        /**
         * Called at most once per item-count increase. The implementer starts the load.
         */
        public abstract void onLoadMore(int page, int totalItemsCount);
    }

    /**
     * Reads the saved user token into userTokenPrefs, or "" when none has been stored.
     */
    public void getUserToken()
    {
        // Preference
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        userTokenPrefs = preferences.getString(Constants.PREFS_USER_TOKEN, "");
    }
}
