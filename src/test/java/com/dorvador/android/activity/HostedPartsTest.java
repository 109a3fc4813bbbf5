/*
 * Exercises adapters and pager fragments on a bare FragmentActivity that Robolectric builds, with
 * none of the app's own screens around them. Each test builds one adapter or pager and drives it
 * through getView, performClick or setAdapter. It then checks the rendered views, the preferences
 * written, the result intent set on the host, or the activity started next. The host, its default
 * preferences and the parent ListView are instance fields, so JUnit 4 builds a new set for each
 * test method.
 */
package com.dorvador.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvador.android.R;
import com.dorvador.android.adapter.ItemsAdapter;
import com.dorvador.android.adapter.SelectCategoryAdapter;
import com.dorvador.android.adapter.SelectSubCategoryAdapter;
import com.dorvador.android.adapter.TestAdapter;
import com.dorvador.android.adapter.ViewPagerAdapter;
import com.dorvador.android.fragment.MyFavoritesFragment;
import com.dorvador.android.fragment.MyItemsFragment;
import com.dorvador.android.model.Category;
import com.dorvador.android.model.Explore;
import com.dorvador.android.model.SubCategory;
import com.dorvador.android.model.Test;
import com.dorvador.android.util.Constants;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The public parts that no first-commit screen hosts, each on a plain host activity.
 */
public class HostedPartsTest extends AppTest {

    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(host);
    /**
     * Serves only as the parent passed to each adapter's getView; it is never attached to the
     * host's window.
     */
    ListView list = new ListView(host);

    /**
     * Reads the item names from a fragment's gridViewItems adapter by casting each item to
     * Explore. It needs the fragment's view to exist: while getView() is still null this throws
     * NullPointerException.
     */
    private static List<String> names(Fragment fragment) {
        List<String> names = new ArrayList<>();
        Adapter grid = ((GridView) fragment.getView().findViewById(R.id.gridViewItems)).getAdapter();
        for (int i = 0; i < grid.getCount(); i++) {
            names.add(((Explore) grid.getItem(i)).getItemName());
        }
        return names;
    }

    @org.junit.Test
    public void theViewPagerShowsTheUsersItemsThenTheBookmarkedOnes() throws Exception {
        // The user id and token are committed before the pager exists, so they are already stored
        // when its pages first load. The wait below expects nine items on the first page and one
        // on the second for this user.
        preferences.edit().putString(Constants.PREFS_USER_ID, "9")
                .putString(Constants.PREFS_USER_TOKEN, "token-carla").commit();
        ViewPager pager = new ViewPager(host);
        // The generated id gives the pager a view id, which fragment transactions need in order to
        // place the pages into it.
        pager.setId(View.generateViewId());
        // Attaching the pager to the host's window lets it lay out and create its pages.
        host.setContentView(pager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(host.getSupportFragmentManager(), new CharSequence[]{"Mine", "Saved"}, 2);
        pager.setAdapter(adapter);
        // The size check comes first so that, through && short-circuiting, get(0) and get(1) are
        // only reached once both pages exist.
        waitUntil(() -> host.getSupportFragmentManager().getFragments().size() == 2
                && names(host.getSupportFragmentManager().getFragments().get(0)).size() == 9
                && names(host.getSupportFragmentManager().getFragments().get(1)).size() == 1);
        List<Fragment> pages = host.getSupportFragmentManager().getFragments();

        // The first page must be exactly MyItemsFragment, while the second may be
        // MyFavoritesFragment or a subclass of it.
        assertEquals(MyItemsFragment.class, pages.get(0).getClass());
        assertTrue(pages.get(1) instanceof MyFavoritesFragment);
        assertEquals(List.of("Aster Sedan 2019"), names(pages.get(1)));
        // Page titles come from the array given to the adapter, so index 1 is "Saved".
        assertEquals("Saved", adapter.getPageTitle(1));
    }

    @org.junit.Test
    public void theCategoryPickerStoresAndReturnsTheTappedCategory() {
        List<Category> categories = List.of(new Category("173", "Cars", null));
        // getView with a null convertView inflates a new row; the tap goes to its linearLayoutRow,
        // which is the view expected to react.
        new SelectCategoryAdapter(host, categories).getView(0, null, list).findViewById(R.id.linearLayoutRow).performClick();

        // The tap is expected to do two things: store the category in the host's preferences and
        // set a result intent on the host with the same name and id. The "" defaults make a
        // missing preference fail the comparison rather than throw.
        assertEquals("Cars", preferences.getString(Constants.PREFS_CATEGORY_NAME, ""));
        assertEquals("173", preferences.getString(Constants.PREFS_CATEGORY_ID, ""));
        assertEquals("Cars", shadowOf(host).getResultIntent().getStringExtra("catResultName"));
        assertEquals("173", shadowOf(host).getResultIntent().getStringExtra("catResultId"));
    }

    @org.junit.Test
    public void theSubCategoryPickerReturnsTheTappedOneAndStoresNothing() {
        List<SubCategory> subCategories = List.of(new SubCategory("175", "SUVs"));
        new SelectSubCategoryAdapter(host, subCategories).getView(0, null, list).findViewById(R.id.linearLayoutRow).performClick();

        assertEquals("SUVs", shadowOf(host).getResultIntent().getStringExtra("subCatResultName"));
        assertEquals("175", shadowOf(host).getResultIntent().getStringExtra("subCatResultId"));
        // This test writes no preferences itself, so an empty map shows the sub-category tap
        // stored nothing.
        assertTrue(preferences.getAll().isEmpty());
    }

    @org.junit.Test
    public void itemsAdapterShowsItsNamesAndOpensDetailsAndSeller() {
        // The drawable array and the name array are read by the same position, so index 0 is the
        // Bicycle cell.
        View cell = new ItemsAdapter(host, new int[]{R.drawable.tutorial_1}, new String[]{"Bicycle"}).getView(0, null, list);
        assertEquals("Bicycle", ((TextView) cell.findViewById(R.id.textItemName)).getText().toString());

        // A tap on the whole cell is expected to start ItemDetailsActivity. The user area inside
        // the same cell then starts a different screen, which is checked by class name on the
        // host's next started intent.
        cell.performClick();
        next(host, ItemDetailsActivity.class);
        cell.findViewById(R.id.relativeLayoutUser).performClick();
        assertEquals(AboutSellerActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @org.junit.Test
    public void testAdapterShowsEachTitleAndUrl() {
        // The URL is expected to appear as plain text in textImage, not to be loaded as an image.
        View row = new TestAdapter(host, List.of(new Test("Sample", "https://www.marketplace.example/images/red.png"))).getView(0, null, list);

        assertEquals("Sample", ((TextView) row.findViewById(R.id.textTitle)).getText().toString());
        assertEquals("https://www.marketplace.example/images/red.png", ((TextView) row.findViewById(R.id.textImage)).getText().toString());
    }
}
