/*
 * Shows the brand filter options passed in by the launching screen. The brand list arrives as a
 * parcelable array list extra under the key brandItems, and FilterBrandAdapter fills the list view
 * of the shared filter-fields layout with it.
 */
package com.dorvador.android.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.dorvador.android.R;
import com.dorvador.android.adapter.FilterBrandAdapter;
import com.dorvador.android.model.Brand;

import java.util.List;

public class FilterBrandActivity extends AppCompatActivity {

    // Toolbar
    private Toolbar toolbar;

    //Filter items:
    ListView listViewFilterFields;

    //Brand
    List<Brand> brandItems;
    FilterBrandAdapter filterBrandAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_fields);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Filter items:
        listViewFilterFields = (ListView) findViewById(R.id.listViewFilterFields);

        // The launching intent must carry extras with this key. Without it the list is null and
        // the size call below throws.
        brandItems = getIntent().getExtras().getParcelableArrayList("brandItems");

        filterBrandAdapter = new FilterBrandAdapter(this, brandItems);
        listViewFilterFields.setAdapter(filterBrandAdapter);

        for(int i=0; i < brandItems.size(); i++){
            brandItems.get(i).getBrandId();
            brandItems.get(i).getBrandName();
        }
    }

    @Override
    public boolean onSupportNavigateUp(){
        // The Up arrow acts like Back and returns to the launching screen.
        onBackPressed();
        return true;
    }
}
