/*
 * Presents the SellReason values that the calling screen supplies, as a list beneath a toolbar
 * whose up arrow acts like back. onCreate reads the list from the intent extras and hands it to
 * FilterSellReasonAdapter, which renders each entry as a row of the list view.
 */
package com.dorvador.android.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.dorvador.android.R;
import com.dorvador.android.adapter.FilterSellReasonAdapter;
import com.dorvador.android.model.SellReason;

import java.util.List;

public class FilterSellReasonActivity extends AppCompatActivity {
    private Toolbar toolbar;
    // Main
    ListView listViewFilterFields;
    List<SellReason> sellReasonItems;
    FilterSellReasonAdapter filterSellReasonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_fields);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Main
        listViewFilterFields = (ListView) findViewById(R.id.listViewFilterFields);

        // The intent needs extras with a parcelable list under "sellReasonItems". No extras makes
        // this line throw, and a missing key leaves the field null.
        sellReasonItems = getIntent().getExtras().getParcelableArrayList("sellReasonItems");

        filterSellReasonAdapter = new FilterSellReasonAdapter(FilterSellReasonActivity.this, sellReasonItems);

        listViewFilterFields.setAdapter(filterSellReasonAdapter);

        for (int i = 0; i < sellReasonItems.size(); i++) {
            sellReasonItems.get(i).getSellReasonId();
            sellReasonItems.get(i).getSellReasonName();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow is routed to the back action, which closes this screen. Returning true
        // reports it handled.
        onBackPressed();
        return true;
    }
}
