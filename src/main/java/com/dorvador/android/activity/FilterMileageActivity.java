/*
 * Shows the Mileage values passed in by the calling screen as a list under a toolbar. onCreate
 * takes the list from the intent extras and hands it to FilterMileageAdapter, which builds the
 * rows of the list view.
 */
package com.dorvador.android.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.dorvador.android.R;
import com.dorvador.android.adapter.FilterMileageAdapter;
import com.dorvador.android.model.Mileage;

import java.util.List;

public class FilterMileageActivity extends AppCompatActivity {
    private Toolbar toolbar;
    // Main
    ListView listViewFilterFields;
    List<Mileage> mileageItems;
    FilterMileageAdapter filterMileageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_fields);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Main
        listViewFilterFields = (ListView) findViewById(R.id.listViewFilterFields);

        // The starting intent must carry extras with a parcelable list under "mileageItems". With
        // no extras this line throws, and a missing key leaves the list null.
        mileageItems = getIntent().getExtras().getParcelableArrayList("mileageItems");

        filterMileageAdapter = new FilterMileageAdapter(FilterMileageActivity.this, mileageItems);

        listViewFilterFields.setAdapter(filterMileageAdapter);

        for (int i = 0; i < mileageItems.size(); i++) {
            mileageItems.get(i).getMileageId();
            mileageItems.get(i).getMileageName();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like the back key and closes this screen. Returning true marks the
        // event as handled.
        onBackPressed();
        return true;
    }
}
