package com.dorvador.android.fragment;

/**
 * The items the signed-in user bookmarked, in the same paged grid as MyItemsFragment.
 */
public class MyFavoritesFragment extends MyItemsFragment {

    @Override
    protected String getBookmark() {
        return "1";
    }
}
