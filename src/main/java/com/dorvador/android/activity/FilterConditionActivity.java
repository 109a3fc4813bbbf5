/*
 * Shows the condition filter options passed in by the launching screen. The list arrives as a
 * parcelable array list extra under the key conditionItems, and FilterConditionAdapter displays
 * each entry in the list view of the shared filter-fields layout.
 */
package com.dorvador.android.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.dorvador.android.R;
import com.dorvador.android.adapter.FilterConditionAdapter;
import com.dorvador.android.model.Condition;

import java.util.List;

public class FilterConditionActivity extends AppCompatActivity {

    // Toolbar
    private Toolbar toolbar;

    //Filter items:
    ListView listViewFilterFields;

    //Condition
    List<Condition> conditionItems;
    FilterConditionAdapter filterConditionAdapter;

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
        // and the loop's size call below throws.
        conditionItems = getIntent().getExtras().getParcelableArrayList("conditionItems");

        filterConditionAdapter = new FilterConditionAdapter(this, conditionItems);
        listViewFilterFields.setAdapter(filterConditionAdapter);

        for(int i=0; i < conditionItems.size(); i++){
            conditionItems.get(i).getConditionId();
            conditionItems.get(i).getConditionName();
        }
    }

    @Override
    public boolean onSupportNavigateUp(){
        // The Up arrow acts like Back and returns to the launching screen.
        onBackPressed();
        return true;
    }
}
