/*
 * Shows the developer filter options passed in by the launching screen. The list arrives as a
 * parcelable array list extra under the key developerItems, and FilterDeveloperAdapter fills the
 * list view of the shared filter-fields layout with its entries.
 */
package com.dorvador.android.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.dorvador.android.R;
import com.dorvador.android.adapter.FilterDeveloperAdapter;
import com.dorvador.android.model.Developer;

import java.util.List;

public class FilterDeveloperActivity extends AppCompatActivity {

    // Toolbar
    private Toolbar toolbar;

    //Filter items:
    ListView listViewFilterFields;

    //Developer
    List<Developer> developerItems;
    FilterDeveloperAdapter filterDeveloperAdapter;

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
        developerItems = getIntent().getExtras().getParcelableArrayList("developerItems");

        filterDeveloperAdapter = new FilterDeveloperAdapter(this, developerItems);
        listViewFilterFields.setAdapter(filterDeveloperAdapter);

        for(int i=0; i < developerItems.size(); i++){
            developerItems.get(i).getDeveloperId();
            developerItems.get(i).getDeveloperName();
        }
    }

    @Override
    public boolean onSupportNavigateUp(){
        // The Up arrow acts like Back and returns to the launching screen.
        onBackPressed();
        return true;
    }

}
