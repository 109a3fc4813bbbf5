/*
 * Binds a list of Category objects to list rows, each showing the category name, its id and an
 * icon loaded through Volley's ImageLoader from the application-wide AppController. getView
 * inflates a row or reuses a recycled one, fills it from the category at that position, and
 * attaches a click listener. That listener opens SubCategoryItemsActivity with the category name
 * and id in a bundle, under the keys from Constants. The adapter keeps the caller's list itself
 * rather than a copy, so getCount and getView see any later change made to that list.
 */
package com.dorvador.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.dorvador.android.R;
import com.dorvador.android.activity.SubCategoryItemsActivity;
import com.dorvador.android.model.Category;
import com.dorvador.android.util.AppController;
import com.dorvador.android.util.Constants;
import com.dorvador.android.util.ItemImageView;

import java.util.List;

public class CategoriesAdapter extends BaseAdapter {

    private FragmentActivity categoriesFragment;
    private List<Category> categoryItems;
    private LayoutInflater inflater;
    /**
     * Taken from the AppController singleton when the adapter is built; getView fetches it again
     * if it is null at bind time.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    public CategoriesAdapter(FragmentActivity categoriesFragment, List<Category> categoryItems) {
        this.categoriesFragment = categoriesFragment;
        this.categoryItems = categoryItems;
    }

    @Override
    public int getCount() {
        return categoryItems.size();
    }

    @Override
    public Object getItem(int location) {
        return categoryItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Enable network on UI Thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // A new holder is built on every call and is not stored on the row, so each bind repeats
        // the view lookups below.
        Holder holder = new Holder();

        // Lookup instances of fragment
        if (inflater == null)
            inflater = (LayoutInflater) categoriesFragment.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Lookup view instances
        if (convertView == null)
            convertView = inflater.inflate(R.layout.categories_row, null);

        // Initialize the Volley Image Loader
        if (imageLoader == null) {
            imageLoader = AppController.getInstance().getImageLoader();
        }

        // Assign layout views
        holder.linearLayoutRow = (LinearLayout) convertView.findViewById(R.id.linearLayoutRow);
        holder.imageIcon = (ItemImageView) convertView.findViewById(R.id.imageIcon);
        holder.textCategoriesName = (TextView) convertView.findViewById(R.id.textCategoriesName);
        holder.textCategoryId = (TextView) convertView.findViewById(R.id.textCategoryId);

        // Final so the click listener below can capture the category for this position.
        final Category category = categoryItems.get(position);

        holder.textCategoriesName.setText(category.getCategoryName());
        holder.textCategoryId.setText(category.getCategoryId());

        // Check if an image URL is present
        if (category.getCategoryImageUrl() != null) {
            holder.imageIcon.setImageUrl(category.getCategoryImageUrl(), imageLoader);
            holder.imageIcon.setVisibility(View.VISIBLE);
            // Registered afresh on each bind that has an image URL, so a recycled row's previous
            // observer is replaced.
            holder.imageIcon.setResponseObserver(new ItemImageView.ResponseObserver() {
                @Override
                public void onError() {
                }

                @Override
                public void onSuccess() {
                }
            });
        } else {
            // a recycled row drops the image of the category it showed before
            holder.imageIcon.setImageUrl(null, imageLoader);
            holder.imageIcon.setVisibility(View.VISIBLE);
        }

        // A fresh listener is set on every bind, replacing the one left on a recycled row, so a
        // tap always opens the category the row now shows and not the one it showed before.
        holder.linearLayoutRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(categoriesFragment, SubCategoryItemsActivity.class);

                Bundle bundleText = new Bundle();
                bundleText.putString(Constants.KEY_CATEGORY_NAME, category.getCategoryName());
                bundleText.putString(Constants.KEY_CATEGORY_ID, category.getCategoryId());
                intent.putExtras(bundleText);

                // Started from the hosting activity, so the new screen stacks on top of it and
                // Back returns to this list.
                categoriesFragment.startActivity(intent);
            }
        });

        return convertView;
    }

    // Create the holder
    public class Holder {
        ItemImageView imageIcon;
        LinearLayout linearLayoutRow;
        TextView textCategoriesName;
        TextView textCategoryId;
    }
}
