/*
 * Displays the ServiceYear values that the calling screen passes in, as a list below a toolbar
 * whose up arrow works as back. onCreate fetches the list from the intent extras and passes it to
 * FilterServiceYearAdapter, which produces the rows of the list view from those entries.
 */
package com.dorvador.android.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.dorvador.android.R;
import com.dorvador.android.adapter.FilterServiceYearAdapter;
import com.dorvador.android.model.ServiceYear;

import java.util.List;

public class FilterServiceYearActivity extends AppCompatActivity {
    private Toolbar toolbar;
    // Main
    ListView listViewFilterFields;
    List<ServiceYear> serviceYearItems;
    FilterServiceYearAdapter filterServiceYearAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_fields);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Main
        listViewFilterFields = (ListView) findViewById(R.id.listViewFilterFields);

        // A parcelable list under "serviceYearItems" must be in the intent extras. This line
        // throws when there are no extras, and yields null when the key is absent.
        serviceYearItems = getIntent().getExtras().getParcelableArrayList("serviceYearItems");

        filterServiceYearAdapter = new FilterServiceYearAdapter(FilterServiceYearActivity.this, serviceYearItems);

        listViewFilterFields.setAdapter(filterServiceYearAdapter);

        for (int i = 0; i < serviceYearItems.size(); i++) {
            serviceYearItems.get(i).getServiceYearId();
            serviceYearItems.get(i).getServiceYearName();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Pressing the toolbar up arrow triggers back, which finishes this screen. The true result
        // marks the navigation as handled.
        onBackPressed();
        return true;
    }
}
