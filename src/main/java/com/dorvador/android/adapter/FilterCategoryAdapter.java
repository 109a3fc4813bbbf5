/*
 * Lists Category objects as rows to pick from and returns the chosen category to the activity that
 * started this screen for a result, if any. getView inflates filter_category_row when there is no
 * recycled row, shows the category name and id, and adds a row click listener. That click stores
 * the name and id in an Intent under "categoryResultName" and "categoryResultId", sets RESULT_OK
 * and finishes the hosting activity, unlike CategoriesAdapter, which opens a new screen instead.
 */
package com.dorvador.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvador.android.R;
import com.dorvador.android.model.Category;

import java.util.List;

public class FilterCategoryAdapter extends BaseAdapter {

    private FragmentActivity categoriesFragment;
    /**
     * Held by reference, so changes the caller makes to this list are seen by getCount and
     * getView.
     */
    private List<Category> categoryItems;
    private LayoutInflater inflater;

    public FilterCategoryAdapter(FragmentActivity categoriesFragment, List<Category> categoryItems) {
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
        // The row id is the position, so it does not follow a category if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Enable network on UI Thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Holder holder = new Holder();

        // Lookup instances of fragment
        if (inflater == null)
            inflater = (LayoutInflater) categoriesFragment.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Lookup view instances
        if (convertView == null)
            convertView = inflater.inflate(R.layout.filter_category_row, null);

        // Assign layout views
        holder.linearLayoutRow = (LinearLayout) convertView.findViewById(R.id.linearLayoutRow);
        holder.textCategoriesName = (TextView) convertView.findViewById(R.id.textCategoriesName);
        holder.textCategoryId = (TextView) convertView.findViewById(R.id.textCategoryId);

        // Final so the click listener can capture the category bound to this position.
        final Category category = categoryItems.get(position);

        holder.textCategoriesName.setText(category.getCategoryName());
        holder.textCategoryId.setText(category.getCategoryId());

        // A new listener on each bind overwrites the old one, so a recycled row returns the
        // category now shown in it.
        holder.linearLayoutRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("categoryResultName", category.getCategoryName());
                intent.putExtra("categoryResultId", category.getCategoryId());
                // The result must be set before finish for the caller to receive these extras.
                categoriesFragment.setResult(Activity.RESULT_OK, intent);
                categoriesFragment.finish();
            }
        });

        return convertView;
    }

    // Create the holder
    public class Holder {
        LinearLayout linearLayoutRow;
        TextView textCategoriesName;
        TextView textCategoryId;
    }
}
