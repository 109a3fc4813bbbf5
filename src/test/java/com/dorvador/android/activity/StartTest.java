/*
 * Follows a first launch and the home screen's category browsing. A fresh start finishes
 * MainActivity and opens the tutorial. Skip leads to a home whose category list loads six entries,
 * and a category leads through its sub-categories to their items. home() stores the first-install
 * flag before building MainActivity, so the later tests begin on the home list. The last test
 * rebinds a row that showed an image to a category without one.
 */
package com.dorvador.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvador.android.R;
import com.dorvador.android.model.Category;
import com.dorvador.android.util.Constants;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    @Test
    public void aFreshStartShowsTheTutorialAndSkipReachesTheHome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On a fresh install MainActivity finishes itself at once; the tutorial it started is
        // checked next, and the first-install flag is expected to be stored as the string "true".
        assertTrue(main.isFinishing());
        TutorialActivity tutorial = next(main, TutorialActivity.class);
        assertEquals("true", PreferenceManager.getDefaultSharedPreferences(tutorial).getString(Constants.PREFS_FIRST_INSTALL, ""));
        assertEquals(3, ((ViewPager) tutorial.findViewById(R.id.view_pager)).getAdapter().getCount());

        tutorial.buttonSkip.performClick();
        MainActivity home = next(tutorial, MainActivity.class);
        assertFalse(home.isFinishing());
        // The list must hold all six top categories before the search menu item is used.
        waitUntil(() -> home.listAdapter.getCount() == 6);
        shadowOf(home).clickMenuItem(R.id.action_search);
        // Opening search from the menu gives the search screen an empty searchText.
        assertEquals("", next(home, FilterSearchActivity.class).searchText);
    }

    private static MainActivity home() throws InterruptedException {
        // With PREFS_FIRST_INSTALL already "true", MainActivity is expected to stay as the home
        // instead of finishing as it does in the first test.
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
                .putString(Constants.PREFS_FIRST_INSTALL, "true").commit();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> home.listAdapter.getCount() == 6);
        return home;
    }

    @Test
    public void homeCategoriesLeadToSubCategoriesAndTheirItems() throws Exception {
        MainActivity home = home();
        // Row 2 of the home list is Cars. Tapping its linearLayoutRow opens the sub-category
        // screen titled with that name.
        View cars = row(home.listViewFilterFields, 2);
        assertEquals("Cars", ((TextView) cars.findViewById(R.id.textCategoriesName)).getText().toString());

        cars.findViewById(R.id.linearLayoutRow).performClick();
        SubCategoryItemsActivity subCategories = next(home, SubCategoryItemsActivity.class);
        assertEquals("Cars", subCategories.getSupportActionBar().getTitle());
        waitUntil(() -> subCategories.listAdapter.getCount() == 2);
        // Row 1 of the two Cars sub-categories is SUVs, whose name becomes the item screen's
        // title.
        row(subCategories.listViewFilterFields, 1).findViewById(R.id.linearLayoutRow).performClick();

        CategoryItemsActivity items = next(subCategories, CategoryItemsActivity.class);
        assertEquals("SUVs", items.getSupportActionBar().getTitle());
        waitUntil(() -> items.progressBar.getVisibility() == View.GONE);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < items.exploreItems.size(); i++) {
            names.add(items.exploreItems.get(i).getItemName());
        }
        // Both items of the SUVs sub-category are expected, in this exact order.
        assertEquals(List.of("Boreal SUV 2018", "Boreal Pickup 2020"), names);
    }

    @Test
    public void aRowReusedForACategoryWithoutAnImageShowsNoImage() throws Exception {
        MainActivity home = home();
        // Appends a seventh category with a null third argument. Its position is 6, after the six
        // loaded entries.
        home.listItems.add(new Category("9", "Other", null));
        waitUntil(() -> home.listViewFilterFields.getChildCount() > 0);
        // Row 0 serves as a used view: the test waits until its icon has a drawable, so the row
        // already shows an image before it is reused.
        View row = home.listViewFilterFields.getChildAt(0);
        ImageView icon = row.findViewById(R.id.imageIcon);
        waitUntil(() -> icon.getDrawable() != null);

        // Passing the existing row as convertView makes the adapter rebind it for "Other". The
        // assertion below expects the old image to be cleared, leaving a BitmapDrawable with a
        // null bitmap, rather than left in place.
        home.listAdapter.getView(6, row, home.listViewFilterFields);
        assertEquals("Other", ((TextView) row.findViewById(R.id.textCategoriesName)).getText().toString());
        assertNull(((BitmapDrawable) icon.getDrawable()).getBitmap());
    }
}
