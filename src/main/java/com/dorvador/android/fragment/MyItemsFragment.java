/*
 * Shows the signed-in user's items in a paged grid. onCreateView reads the user id and token from
 * default preferences and requests the first page. A scroll listener requests the next page
 * whenever the grid's end is visible and loading is false. Each response is parsed with
 * FilterSearchItemActivity.parseExplore into the list the ExploreAdapter holds, and getBookmark
 * lets a subclass change the query.
 */
package com.dorvador.android.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvador.android.R;
import com.dorvador.android.activity.FilterSearchItemActivity;
import com.dorvador.android.adapter.ExploreAdapter;
import com.dorvador.android.model.Explore;
import com.dorvador.android.util.Constants;
import com.dorvador.android.util.JsonService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's items (PREFS_USER_ID, PREFS_USER_TOKEN) in a grid, 16 a page, the next
 * page loading as the grid reaches its end.
 */
public class MyItemsFragment extends Fragment {

    GridView gridViewItems;
    ProgressBar progressBar, progressBarBottom;
    List<Explore> exploreItems = new ArrayList<>();
    ExploreAdapter exploreAdapter;
    String userIdPrefs, userTokenPrefs;
    /**
     * Index of the next page. loading stays true while a page is on its way, and for good after an
     * empty page.
     */
    int pageCount;
    boolean loading;

    /**
     * getuseritems.php's bookmark parameter: empty for the user's own items.
     */
    protected String getBookmark() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.items_grid, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressBarBottom = (ProgressBar) view.findViewById(R.id.progressBarBottom);
        gridViewItems = (GridView) view.findViewById(R.id.gridViewItems);
        exploreAdapter = new ExploreAdapter(getActivity(), exploreItems);
        gridViewItems.setAdapter(exploreAdapter);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userIdPrefs = preferences.getString(Constants.PREFS_USER_ID, "");
        userTokenPrefs = preferences.getString(Constants.PREFS_USER_TOKEN, "");
        // Asks for page pageCount, which is 0 on a new fragment. A recreated view keeps the list
        // and the counter, so it fetches the following page instead.
        getUserItems(pageCount);

        gridViewItems.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, with 16 items and items 10 to 15 visible, 10 + 6 = 16 >= 16, so a
                // request is sent. totalItemCount > 0 keeps an empty grid from firing, and loading
                // blocks repeat requests.
                if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    progressBarBottom.setVisibility(View.VISIBLE);
                    getUserItems(pageCount);
                }
            }
        });
        return view;
    }

    void getUserItems(int page) {
        // Set before sending so that scroll callbacks arriving in the meantime don't ask for the
        // same page again.
        loading = true;
        // count=16 fixes the page size; order_by, condition_id and category_id are sent empty.
        String url = "https://www.shop.example/services/rest/mobile/getuseritems.php?user_token=" + userTokenPrefs
                + "&bookmark=" + getBookmark() + "&user_id=" + userIdPrefs + "&page=" + page
                + "&count=16&order_by=&condition_id=&category_id=";
        JsonService.get(this, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseUserItems(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No dialog is shown once the fragment is detached. loading stays true after an
                // error, so scrolling won't retry the request.
                if (getActivity() != null) {
                    new AlertDialog.Builder(getActivity()).setMessage(R.string.try_again)
                            .setPositiveButton(R.string.ok, null).show();
                }
            }
        });
    }

    private void parseUserItems(JSONObject response) {
        try {
            JSONArray dataArray = response.getJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {
                exploreItems.add(FilterSearchItemActivity.parseExplore(dataArray.getJSONObject(i)));
            }
            // An empty page keeps pageCount and leaves loading true, which ends paging. A short
            // page, for example 5 items, still advances the counter, and the next scroll asks
            // again.
            if (dataArray.length() != 0) {
                pageCount++;
                loading = false;
            }
            exploreAdapter.notifyDataSetChanged();
            // Both spinners hide on any parsed response, including an empty one.
            progressBar.setVisibility(View.GONE);
            progressBarBottom.setVisibility(View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
