package com.dorvador.android.activity;

import android.os.Bundle;

import com.dorvador.android.util.Constants;

/**
 * The items of the sub-category given as KEY_SUB_CATEGORY_ID, titled with KEY_SUB_CATEGORY_NAME:
 * the search results grid with that sub-category as its only filter.
 */
public class CategoryItemsActivity extends FilterSearchItemActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("categoryResultId", getIntent().getStringExtra(Constants.KEY_SUB_CATEGORY_ID));
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getIntent().getStringExtra(Constants.KEY_SUB_CATEGORY_NAME));
    }
}
