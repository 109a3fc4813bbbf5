/*
 * Shows one item's details, read entirely from intent string extras. The image URL goes to a
 * Volley NetworkImageView through the app's shared ImageLoader, and showExtra fills each text
 * field from the key ExploreAdapter writes. Up navigation goes back through the back stack rather
 * than opening a parent screen.
 */
package com.dorvador.android.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.dorvador.android.R;
import com.dorvador.android.util.AppController;

/**
 * One item's details, from the extras ExploreAdapter passes. Started without them, the fields
 * stay empty.
 */
public class ItemDetailsActivity extends AppCompatActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_details);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((NetworkImageView) findViewById(R.id.imageItem)).setImageUrl(getIntent().getStringExtra("imageUrl"),
                AppController.getInstance().getImageLoader());
        // These keys must match the ones ExploreAdapter puts; a key with no extra sets null text,
        // which shows as an empty field.
        showExtra(R.id.textItemName, "itemName");
        showExtra(R.id.textPrice, "price");
        showExtra(R.id.textCondition, "condition");
        showExtra(R.id.textLocation, "location");
        showExtra(R.id.textDatePosted, "dateCreated");
        showExtra(R.id.textDescription, "description");
        showExtra(R.id.textCategories, "categories");
        showExtra(R.id.textViewCount, "viewCount");
        showExtra(R.id.textSellerName, "sellerName");
    }

    private void showExtra(int viewId, String key) {
        ((TextView) findViewById(viewId)).setText(getIntent().getStringExtra(key));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishes like the back button, returning to whichever screen opened this one.
        onBackPressed();
        return true;
    }
}
