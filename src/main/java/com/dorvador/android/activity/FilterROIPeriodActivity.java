/*
 * Lists the ROIPeriod values handed over by the calling screen, under a toolbar whose up arrow
 * acts as back. onCreate pulls the list out of the intent extras and gives it to
 * FilterROIPeriodAdapter, which turns it into the rows of the list view.
 */
package com.dorvador.android.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.dorvador.android.R;
import com.dorvador.android.adapter.FilterROIPeriodAdapter;
import com.dorvador.android.model.ROIPeriod;

import java.util.List;

public class FilterROIPeriodActivity extends AppCompatActivity {
    private Toolbar toolbar;
    // Main
    ListView listViewFilterFields;
    List<ROIPeriod> roiPeriodItems;
    FilterROIPeriodAdapter filterROIPeriodAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_fields);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Main
        listViewFilterFields = (ListView) findViewById(R.id.listViewFilterFields);

        // Requires extras holding a parcelable list under "roiPeriodItems". Without extras this
        // call throws, and an absent key leaves roiPeriodItems null.
        roiPeriodItems = getIntent().getExtras().getParcelableArrayList("roiPeriodItems");

        filterROIPeriodAdapter = new FilterROIPeriodAdapter(FilterROIPeriodActivity.this, roiPeriodItems);

        listViewFilterFields.setAdapter(filterROIPeriodAdapter);

        for (int i = 0; i < roiPeriodItems.size(); i++) {
            roiPeriodItems.get(i).getRoiPeriodId();
            roiPeriodItems.get(i).getRoiPeriodName();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow runs the back action, which closes this screen. True tells the
        // framework the navigation was handled.
        onBackPressed();
        return true;
    }
}
