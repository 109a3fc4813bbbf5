/*
 * Lists regions on the shared server-list screen. ServiceListActivity fetches getListUrl(), makes
 * a Region from each "data" element through parseItem, and shows them with the adapter from
 * createAdapter; SelectRegionsActivity replaces that adapter with its own.
 */
package com.dorvador.android.activity;

import android.widget.BaseAdapter;

import com.dorvador.android.adapter.FilterRegionAdapter;
import com.dorvador.android.model.Region;

import java.util.List;

import org.json.JSONObject;

/**
 * Region picker of the filter search: the regions from the server.
 */
public class FilterRegionActivity extends ServiceListActivity<Region> {

    @Override
    protected String getListUrl() {
        return "https://www.marketplace.example/services/rest/getregions.php";
    }

    @Override
    protected BaseAdapter createAdapter(List<Region> items) {
        return new FilterRegionAdapter(this, items);
    }

    @Override
    protected Region parseItem(JSONObject jsonObject) {
        // A missing key gives an empty string, not an exception.
        return new Region(jsonObject.optString("region_id"), jsonObject.optString("name"));
    }
}
