/*
 * Shows a seller's profile and a paged grid of that seller's items, loading more pages as the user
 * scrolls. onCreate copies the seller fields from the launching intent into static fields of
 * Constants, reads the stored token, fills the header views, then requests page 0. Each page is
 * served from the Volley cache when a fresh entry exists, otherwise fetched over the network.
 * parseJsonFeed appends the parsed items to the list the grid adapter holds and advances
 * pageCount. The nested scroll listener asks for the next page when the user nears the end of the
 * loaded items.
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
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.dorvador.android.R;
import com.dorvador.android.adapter.AboutSellerAdapter;
import com.dorvador.android.model.Explore;
import com.dorvador.android.util.AppController;
import com.dorvador.android.util.Constants;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutSellerActivity extends AppCompatActivity {

    private static final String TAG = MainActivity.class.getSimpleName();
    private Toolbar toolbar;
    GridView gridViewItems;
    AboutSellerAdapter aboutSellerAdapter;
    ProgressBar progressBar;
    ProgressBar progressBarBottom;
    /**
     * Next page to request; only parseJsonFeed advances it, and only when a page returned at least
     * one item, so the scroll listener always asks for pageCount rather than its own page
     * argument.
     */
    int pageCount;
    String userIdPrefs,userTokenPrefs;
    /**
     * The same list instance is handed to the adapter, so parseJsonFeed appends to it in place and
     * the grid shows the new rows after notifyDataSetChanged.
     */
    List<Explore> exploreItems;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    NetworkImageView imageUser;
    TextView textUsername,textContactNumber,textMemberSince,textAbout,textItemsOf;
    /**
     * One dialog is reused for every failed request; its message and button are set again each
     * time.
     */
    AlertDialog okDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_seller);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        okDialog = new AlertDialog.Builder(this).create();

        Bundle bundleText = getIntent().getExtras();
        // The extras overwrite shared static fields of Constants, which displayProfile and
        // getUserItems read afterwards; getExtras must not be null or this line throws.
        Constants.KEY_USER_ID = bundleText.getString(Constants.KEY_USER_ID);
        Constants.KEY_PROFILE_MD = bundleText.getString(Constants.KEY_PROFILE_MD);
        Constants.KEY_FIRST_NAME = bundleText.getString (Constants.KEY_FIRST_NAME);
        Constants.KEY_LAST_NAME = bundleText.getString(Constants.KEY_LAST_NAME);
        Constants.KEY_MOBILE = bundleText.getString(Constants.KEY_MOBILE);
        Constants.KEY_MEMBER_SINCE = bundleText.getString(Constants.KEY_MEMBER_SINCE);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBarBottom = (ProgressBar) findViewById(R.id.progressBarBottom);
        progressBarBottom.setIndeterminate(true);

        gridViewItems = (GridView) findViewById(R.id.gridViewItems);
        exploreItems = new ArrayList<Explore>();
        aboutSellerAdapter = new AboutSellerAdapter(this, exploreItems);
        gridViewItems.setAdapter(aboutSellerAdapter);

        imageUser = (NetworkImageView) findViewById(R.id.imageUser);
        textUsername = (TextView) findViewById(R.id.textUsername);
        textContactNumber = (TextView) findViewById(R.id.textContactNumber);
        textMemberSince = (TextView) findViewById(R.id.textMemberSince);
        textAbout = (TextView) findViewById(R.id.textAbout);
        textItemsOf = (TextView) findViewById(R.id.textItemsOf);

        // The token must be loaded before the first request, because getUserItems puts
        // userTokenPrefs into the URL.
        getUserIdToken();
        displayProfile();

        pageCount = 0;
        getUserItems(pageCount);

        // The page and count arguments are ignored; pageCount is requested instead, and
        // parseJsonFeed keeps it in step with the pages received.
        gridViewItems.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Triggered only when new data needs to be appended to the list
                getUserItems(pageCount);
            }
        });
    }

    public void displayProfile(){

        if (imageLoader == null) {
            imageLoader = AppController.getInstance().getImageLoader();
        }

        textUsername.setText(Constants.KEY_FIRST_NAME + " " + Constants.KEY_LAST_NAME);
        textContactNumber.setText(Constants.KEY_MOBILE);
        textMemberSince.setText(Constants.KEY_MEMBER_SINCE);
        textItemsOf.setText(getString(R.string.items_of) + " " + Constants.KEY_FIRST_NAME);
        imageUser.setImageUrl(Constants.KEY_PROFILE_MD, imageLoader);
    }

    public void getUserItems(int page) {
        // Each request asks for 16 items, the same number as the listener's visibleThreshold; for
        // page 0 the query ends "&page=0&count=16&…". If no token is stored, the URL carries
        // "user_token=" with an empty value.
        String API_GET_USER_ITEMS = "https://www.shop.example/services/rest/mobile/getuseritems.php?user_token=" + userTokenPrefs + "&bookmark=&user_id=" + Constants.KEY_USER_ID + "&page=" + page + "&count=16&order_by=&condition_id=&category_id=";
        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        // The full URL is the cache key. A cached response that has not expired is parsed at once
        // on this thread without touching the network.
        Cache.Entry entry = cache.get(API_GET_USER_ITEMS);

        if (entry != null && !entry.isExpired()) {
            try {
                // A decoding or JSON error is only printed, so the progress bars stay visible and
                // pageCount does not move.
                String data = new String(entry.data, "UTF-8");
                try {
                    parseJsonFeed(new JSONObject(data));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET, API_GET_USER_ITEMS, null, new Response.Listener<JSONObject>() {
                @Override public void onResponse(JSONObject response) {
                    VolleyLog.d(TAG, "Response: " + response.toString());

                    // A non-null response goes to the same parser as a cache hit, so both paths
                    // update the list and pageCount identically.
                    if (response != null) {
                        parseJsonFeed(response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());

                    // On a final failure the user sees a retry message, and pressing OK closes
                    // this screen.
                    okDialog.setMessage(getString(R.string.try_again));
                    okDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialogInterface, int i) {
                            okDialog.cancel();
                            finish();
                        }
                    });
                    okDialog.show();
                }
            }) {
                // Called by Volley when it sends the request, adding one header whose value is
                // Base64 without line breaks.
                @Override public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Security-Mobile-Auth-Key", Base64.encodeToString("YOUR_MOBILE_AUTH_KEY".getBytes(), Base64.NO_WRAP));
                    return headers;
                }
            };

            int socketTimeout = 5000;//5 seconds
            // A 5 second initial timeout with up to 3 retries after the first attempt, growing by
            // Volley's default backoff multiplier.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonReq.setRetryPolicy(policy);
            // The activity is the tag, which lets onDestroy cancel every request this screen
            // queued.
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

    /**
     * Appends one Explore per element of "data", then refreshes the grid, advances pageCount and
     * hides both progress bars. A JSONException skips all of those final steps.
     */
    private void parseJsonFeed(JSONObject response) {
        try {
            JSONArray dataArray = response.getJSONArray("data");

            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject dataObject = (JSONObject) dataArray.get(i);

                // A missing "images" or "categories" reads as an empty array.
                JSONArray imageArray = new JSONArray(dataArray.getJSONObject(i).optString("images", "[]"));
                JSONArray categoriesArray = new JSONArray(dataArray.getJSONObject(i).optString("categories", "[]"));

                // "user", "prices"/"actual", "location" and both "created_date" objects are
                // required. A missing one ends the whole page with a JSONException: items added
                // so far stay in the list, but the adapter is not notified and pageCount does not
                // advance.
                JSONObject userObject = dataObject.getJSONObject("user");

                JSONObject pricesObject = dataObject.getJSONObject("prices");
                JSONObject pricesDataObject = pricesObject.getJSONObject("actual");

                JSONObject locationObject = dataObject.getJSONObject("location");

                Explore explore = new Explore();

                // Optional text fields fall back to "-", while view_count and has_favorited fall
                // back to "0".
                explore.setUserId(userObject.optString("user_id","-"));
                explore.setProfilePicUrl(userObject.optString("sm_url", "-"));
                explore.setProfilePicUrlMd(userObject.optString("md_url", "-"));
                explore.setFirstName(userObject.optString("first_name", "-"));
                explore.setLastName(userObject.optString("last_name", "-"));
                explore.setItemName(dataObject.optString("title", "-"));
                explore.setPrice(pricesDataObject.optString("formatted", "-"));
                explore.setLocation(locationObject.optString("city_name", "-"));
                JSONObject createdDateObject = userObject.getJSONObject("created_date");
                explore.setMemberSince(createdDateObject.optString("formatted", "-"));

                JSONObject dateCreatedObject = dataObject.getJSONObject("created_date");
                explore.setDateCreated(dateCreatedObject.optString("formatted", "-"));

                explore.setDescription(dataObject.optString("description", "-"));
                explore.setItemId(dataObject.optString("item_id", "-"));
                explore.setMobile(userObject.optString("mobile", "-"));
                explore.setCondition(dataObject.optString("condition_name", "-"));

                explore.setViewCount(dataObject.optString("view_count", "0"));
                explore.setHasFavorited(dataObject.optString("has_favorited", "0"));

                // Only the presence of an "is_primary" key is checked, not its value; if several
                // images have it, the last one's md_url wins, and if none does, the image URL is
                // left unset.
                for (int j = 0; j < imageArray.length(); j++) {
                    if(imageArray.getJSONObject(j).has("is_primary")){
                        explore.setImageUrl(imageArray.getJSONObject(j).optString("md_url", "-"));
                    }
                }
                // Each category name is followed by a newline, so names "A" and "B" give "A\nB\n",
                // and no categories give an empty string.
                StringBuilder builder = new StringBuilder();
                for (int k = 0; k < categoriesArray.length(); k++) {
                    String categoryName = categoriesArray.getJSONObject(k).optString("name", "-");
                    builder.append(categoryName + "\n");
                }
                explore.setCategories(builder.toString());
                exploreItems.add(explore);
            }
            // An empty page leaves pageCount unchanged, so a later load asks for the same page
            // again.
            if(dataArray.length() != 0){
                pageCount = pageCount + 1;
            }
            // Item count grows only here, which is what lets the scroll listener see the load as
            // finished.
            aboutSellerAdapter.notifyDataSetChanged();

            progressBar.setVisibility(View.GONE);
            progressBarBottom.setVisibility(View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts like the back button; returning true marks the event as
        // handled.
        onBackPressed();
        return true;
    }

    /**
     * Missing preferences read as empty strings.
     */
    public void getUserIdToken() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        userIdPrefs = preferences.getString(Constants.PREFS_USER_ID, "");
        userTokenPrefs = preferences.getString(Constants.PREFS_USER_TOKEN, "");
    }

    /**
     * Decides from scroll callbacks when to ask for another page. It stays in the loading state
     * until the grid's item count grows, so after a page that adds nothing, no further load is
     * triggered.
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

        public EndlessScrollListener() {
        }

        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        public EndlessScrollListener(int visibleThreshold, int startPage) {
            this.visibleThreshold = visibleThreshold;
            this.startingPageIndex = startPage;
            this.currentPage = startPage;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // If the total item count has shrunk, assume the
            // list is invalidated and should be reset back to initial state
            if (totalItemCount < previousTotalItemCount) {
                this.currentPage = this.startingPageIndex;
                this.previousTotalItemCount = totalItemCount;
                // With an empty grid, loading is set again so that the first data to arrive,
                // rather than the threshold test, ends the wait.
                if (totalItemCount == 0) {
                    this.loading = true;
                }
            }
            // If it’s still loading, we check to see if the dataset count has
            // changed, if so we conclude it has finished loading and update the current page
            // number and total item count.
            if (loading && (totalItemCount > previousTotalItemCount)) {
                // Trace: loading starts true and previousTotalItemCount 0; when 16 items arrive,
                // loading turns false, the previous total becomes 16 and currentPage becomes 1.
                loading = false;
                previousTotalItemCount = totalItemCount;
                currentPage++;
            }

            // If it isn’t currently loading, we check to see if we have breached
            // the visibleThreshold and need to reload more data.
            // If we do need to reload some more data, we execute onLoadMore to fetch the data.
            if (!loading && (totalItemCount - visibleItemCount)<=(firstVisibleItem + visibleThreshold)) {
                onLoadMore(currentPage + 1, totalItemCount);
                // Setting loading here blocks repeat requests from later scroll events until the
                // item count rises.
                loading = true;
                // The bottom spinner shows while a page is pending; parseJsonFeed hides it again.
                progressBarBottom.setVisibility(View.VISIBLE);
            }
        }
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }
        // Defines the process for actually loading more data based on page
        public abstract void onLoadMore(int page, int totalItemsCount);
    }
}
