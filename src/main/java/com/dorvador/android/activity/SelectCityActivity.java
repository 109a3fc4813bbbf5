package com.dorvador.android.activity;

import android.preference.PreferenceManager;
import android.widget.BaseAdapter;

import com.dorvador.android.adapter.SelectCityAdapter;
import com.dorvador.android.model.City;
import com.dorvador.android.util.Constants;

import java.util.List;

/**
 * City picker of the profile: the cities of the region stored in PREFS_REGION_ID, through an
 * adapter that also stores the choice.
 */
public class SelectCityActivity extends FilterCityActivity {

    @Override
    protected String getRegionId() {
        return PreferenceManager.getDefaultSharedPreferences(this).getString(Constants.PREFS_REGION_ID, "");
    }

    @Override
    protected BaseAdapter createAdapter(List<City> items) {
        return new SelectCityAdapter(this, items);
    }
}
