/*
 * Lists the cities of one region on the shared server-list screen. getListUrl asks getRegionId for
 * the region, so a subclass can take it from elsewhere, as SelectCityActivity does from
 * preferences.
 */
package com.dorvador.android.activity;

import android.widget.BaseAdapter;

import com.dorvador.android.adapter.FilterCityAdapter;
import com.dorvador.android.model.City;

import java.util.List;

import org.json.JSONObject;

/**
 * City picker of the filter search: the cities of the region given as "regionId".
 */
public class FilterCityActivity extends ServiceListActivity<City> {

    protected String getRegionId() {
        // This is read each time getListUrl runs, and ServiceListActivity calls that once, in
        // onCreate.
        return getIntent().getStringExtra("regionId");
    }

    @Override
    protected String getListUrl() {
        return "https://www.marketplace.example/services/rest/getcities.php?region_id=" + getRegionId();
    }

    @Override
    protected BaseAdapter createAdapter(List<City> items) {
        return new FilterCityAdapter(this, items);
    }

    @Override
    protected City parseItem(JSONObject jsonObject) {
        return new City(jsonObject.optString("city_id"), jsonObject.optString("name"));
    }
}
