package com.dorvador.android.adapter;

import android.app.Activity;

import com.dorvador.android.model.Explore;

import java.util.List;

/**
 * The seller's items on AboutSellerActivity, in the same cells as the search results.
 */
public class AboutSellerAdapter extends ExploreAdapter {

    public AboutSellerAdapter(Activity activity, List<Explore> exploreItems) {
        super(activity, exploreItems);
    }
}
