/*
 * Shows the business type filter options passed in by the launching screen. The list arrives as a
 * parcelable array list extra under the key businessTypeItems, and FilterBusinessTypeAdapter
 * displays it in the list view of the shared filter-fields layout.
 */
package com.dorvador.android.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.dorvador.android.R;
import com.dorvador.android.adapter.FilterBusinessTypeAdapter;
import com.dorvador.android.model.BusinessType;

import java.util.List;

public class FilterBusinessTypeActivity extends AppCompatActivity {

    // Toolbar
    private Toolbar toolbar;

    //Filter items:
    ListView listViewFilterFields;

    //Business Types
    List<BusinessType> businessTypeItems;
    FilterBusinessTypeAdapter filterBusinessTypeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_fields);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Filter items:
        listViewFilterFields = (ListView) findViewById(R.id.listViewFilterFields);

        // The launching intent must carry extras with this key. Without it the list is null, and
        // the size call in the loop below throws.
        businessTypeItems = getIntent().getExtras().getParcelableArrayList("businessTypeItems");

        filterBusinessTypeAdapter = new FilterBusinessTypeAdapter(this, businessTypeItems);
        listViewFilterFields.setAdapter(filterBusinessTypeAdapter);

        for(int i=0; i < businessTypeItems.size(); i++){
            businessTypeItems.get(i).getBusinessTypeId();
            businessTypeItems.get(i).getBusinessTypeName();
        }
    }

    @Override
    public boolean onSupportNavigateUp(){
        // The Up arrow acts like the Back button and returns to the launching screen.
        onBackPressed();
        return true;
    }

}
