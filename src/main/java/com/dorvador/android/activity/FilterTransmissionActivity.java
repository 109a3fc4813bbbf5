/*
 * Shows the Transmission values supplied by the calling screen as a list under a toolbar whose up
 * arrow behaves like back. onCreate gets the list out of the intent extras and gives it to
 * FilterTransmissionAdapter, which draws one row of the list view per entry.
 */
package com.dorvador.android.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.dorvador.android.R;
import com.dorvador.android.adapter.FilterTransmissionAdapter;
import com.dorvador.android.model.Transmission;

import java.util.List;

public class FilterTransmissionActivity extends AppCompatActivity {
    private Toolbar toolbar;
    // Main
    ListView listViewFilterFields;
    List<Transmission> transmissionItems;
    FilterTransmissionAdapter filterTransmissionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_fields);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Main
        listViewFilterFields = (ListView) findViewById(R.id.listViewFilterFields);

        // Expects extras holding a parcelable list under "transmissionItems". Missing extras make
        // this call throw, and a missing key leaves transmissionItems null.
        transmissionItems = getIntent().getExtras().getParcelableArrayList("transmissionItems");

        filterTransmissionAdapter = new FilterTransmissionAdapter(FilterTransmissionActivity.this, transmissionItems);

        listViewFilterFields.setAdapter(filterTransmissionAdapter);

        for (int i = 0; i < transmissionItems.size(); i++) {
            transmissionItems.get(i).getTransmissionId();
            transmissionItems.get(i).getTransmissionName();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow calls onBackPressed, so it leaves this screen exactly as the back key
        // would. Returning true marks the event as consumed.
        onBackPressed();
        return true;
    }
}
