/*
 * Shows the fuel type filter options passed in by the launching screen. The list arrives as a
 * parcelable array list extra under the key fuelTypeItems, and FilterFuelTypeAdapter displays it
 * in the list view of the shared filter-fields layout.
 */
package com.dorvador.android.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.dorvador.android.R;
import com.dorvador.android.adapter.FilterFuelTypeAdapter;
import com.dorvador.android.model.FuelType;

import java.util.List;

public class FilterFuelTypeActivity extends AppCompatActivity {

    // Toolbar
    private Toolbar toolbar;

    //Filter items:
    ListView listViewFilterFields;

    //Fuel Type
    List<FuelType> fuelTypeItems;
    FilterFuelTypeAdapter filterFuelTypeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_fields);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Filter items:
        listViewFilterFields = (ListView) findViewById(R.id.listViewFilterFields);

        // The launching intent must carry extras with this key. If it is absent the list is null,
        // and the size call in the loop below throws.
        fuelTypeItems = getIntent().getExtras().getParcelableArrayList("fuelTypeItems");

        filterFuelTypeAdapter = new FilterFuelTypeAdapter(this, fuelTypeItems);
        listViewFilterFields.setAdapter(filterFuelTypeAdapter);

        for(int i=0; i < fuelTypeItems.size(); i++){
            fuelTypeItems.get(i).getFuelTypeId();
            fuelTypeItems.get(i).getFuelTypeName();
        }
    }

    @Override
    public boolean onSupportNavigateUp(){
        // The Up arrow acts like the Back button and returns to the launching screen.
        onBackPressed();
        return true;
    }

}
