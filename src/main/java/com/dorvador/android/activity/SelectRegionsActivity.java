package com.dorvador.android.activity;

import android.widget.BaseAdapter;

import com.dorvador.android.adapter.SelectRegionsAdapter;
import com.dorvador.android.model.Region;

import java.util.List;

/**
 * Region picker of the profile: the same list, through an adapter that also stores the choice.
 */
public class SelectRegionsActivity extends FilterRegionActivity {

    @Override
    protected BaseAdapter createAdapter(List<Region> items) {
        return new SelectRegionsAdapter(this, items);
    }
}
