/*
 * Lists a category's sub-categories on the shared server-list screen. The category id from the
 * intent goes into the request URL, and the category name becomes the toolbar title.
 */
package com.dorvador.android.activity;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.dorvador.android.adapter.SubCategoriesAdapter;
import com.dorvador.android.model.SubCategory;
import com.dorvador.android.util.Constants;

import java.util.List;

import org.json.JSONObject;

/**
 * The sub-categories of the category given as KEY_CATEGORY_ID, titled with KEY_CATEGORY_NAME; a
 * tap opens that sub-category's items.
 */
public class SubCategoryItemsActivity extends ServiceListActivity<SubCategory> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come after super.onCreate, which installs the toolbar as the support action
        // bar this title is set on.
        getSupportActionBar().setTitle(getIntent().getStringExtra(Constants.KEY_CATEGORY_NAME));
    }

    @Override
    protected String getListUrl() {
        return "https://www.marketplace.example/services/rest/getsubcategories.php?category_id="
                + getIntent().getStringExtra(Constants.KEY_CATEGORY_ID);
    }

    @Override
    protected BaseAdapter createAdapter(List<SubCategory> items) {
        return new SubCategoriesAdapter(this, items);
    }

    @Override
    protected SubCategory parseItem(JSONObject jsonObject) {
        // The sub-category id is read from the same category_id key the top categories use.
        return new SubCategory(jsonObject.optString("category_id"), jsonObject.optString("name"));
    }
}
