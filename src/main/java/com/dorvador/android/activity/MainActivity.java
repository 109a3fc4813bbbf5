package com.dorvador.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.BaseAdapter;

import com.dorvador.android.R;
import com.dorvador.android.adapter.CategoriesAdapter;
import com.dorvador.android.model.Category;
import com.dorvador.android.util.Constants;

import java.util.List;

/**
 * The launcher. Until the tutorial has been seen it opens TutorialActivity and closes; after that
 * it is the home: the top categories, each opening its sub-categories, and a menu leading to the
 * filter search and the profile.
 */
public class MainActivity extends FilterCategoryActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!"true".equals(PreferenceManager.getDefaultSharedPreferences(this).getString(Constants.PREFS_FIRST_INSTALL, ""))) {
            startActivity(new Intent(this, TutorialActivity.class));
            finish();
        }
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    protected BaseAdapter createAdapter(List<Category> items) {
        return new CategoriesAdapter(this, items);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            startActivity(new Intent(this, FilterSearchActivity.class).putExtra("searchText", ""));
            return true;
        } else if (item.getItemId() == R.id.action_edit_profile) {
            startActivity(new Intent(this, EditProfileActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
