/*
 * Shows the top categories on the shared server-list screen. ServiceListActivity requests
 * getListUrl(), turns each "data" element into a Category through parseItem, and shows the list
 * through the FilterCategoryAdapter that createAdapter builds.
 */
package com.dorvador.android.activity;

import android.widget.BaseAdapter;

import com.dorvador.android.adapter.FilterCategoryAdapter;
import com.dorvador.android.model.Category;

import java.util.List;

import org.json.JSONObject;

/**
 * Category picker of the filter search: the top categories from the server.
 */
public class FilterCategoryActivity extends ServiceListActivity<Category> {

    @Override
    protected String getListUrl() {
        return "https://www.marketplace.example/services/rest/getcategories.php";
    }

    @Override
    protected BaseAdapter createAdapter(List<Category> items) {
        return new FilterCategoryAdapter(this, items);
    }

    @Override
    protected Category parseItem(JSONObject jsonObject) {
        // optString gives an empty string instead of throwing when a key is absent, so an element
        // without image_url still becomes a Category.
        return new Category(jsonObject.optString("category_id"), jsonObject.optString("name"),
                jsonObject.optString("image_url"));
    }
}
