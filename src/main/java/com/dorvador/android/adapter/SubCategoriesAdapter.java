/*
 * Shows SubCategory rows by name and id and opens CategoryItemsActivity for the tapped one. The
 * click handler packs the sub-category's name and id into a Bundle under the Constants keys. It
 * then starts the new activity on top of the host, which is not finished, so back returns to this
 * list. No result is set and nothing is saved to preferences, so the receiving activity gets the
 * choice only through its extras.
 */
package com.dorvador.android.adapter;

import android.app.Activity;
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
import com.dorvador.android.activity.CategoryItemsActivity;
import com.dorvador.android.model.SubCategory;
import com.dorvador.android.util.AppController;
import com.dorvador.android.util.Constants;

import java.util.List;

public class SubCategoriesAdapter extends BaseAdapter{
    /**
     * Used as the Context for inflation and as the starting point for the CategoryItemsActivity
     * Intent.
     */
    private FragmentActivity subCategoriesFragment;
    private List<SubCategory> subCategoryItems;
    private LayoutInflater inflater;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    
    public SubCategoriesAdapter(FragmentActivity subCategoriesFragment, List<SubCategory> subCategoryItems) {
        this.subCategoriesFragment = subCategoriesFragment;
        this.subCategoryItems = subCategoryItems;
    }
    
    @Override
    public int getCount() {
        // The size is read from the list on each call, so changes to the caller's list show once
        // the list view asks again.
        return subCategoryItems.size();
    }

    @Override
    public Object getItem(int location) {
        return subCategoryItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    
    /**
     * Override getView method
     * View holder design pattern concept 
     * 
     * @param position
     * @param convertView
     * @param parent
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
         // Allow network in main thread
         StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build(); 
         StrictMode.setThreadPolicy(policy);
                
        // the holder class
        Holder holder = new Holder();
                
        if (inflater == null) {
            inflater = (LayoutInflater) subCategoriesFragment.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }
        // Reused rows skip inflation; all three views are looked up again and rebound, so no stale
        // name, id or listener carries over.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sub_categories_row, null);
        }
        // check before using
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        // UI holder
        holder.linearLayoutRow = (LinearLayout) convertView.findViewById(R.id.linearLayoutRow);
        holder.textSubCategoriesName = (TextView) convertView.findViewById(R.id.textSubCategoriesName);
        holder.textSubCategoryId = (TextView) convertView.findViewById(R.id.textSubCategoryId);
        
        // getting sub cat data for the row and start their intents
        final SubCategory subCategory = subCategoryItems.get(position);
        
        /**
         *  Setting data
         */
        holder.textSubCategoriesName.setText(subCategory.getSubCategoryName());
        // The name and id shown here are the same values later sent in the Bundle, both read from
        // the one captured subCategory.
        holder.textSubCategoryId.setText(subCategory.getSubCategoryId());

        // oncclick listener
        holder.linearLayoutRow.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {         
                        // An explicit Intent started from the host, which stays on the back stack
                        // because finish is not called.
                        Intent intent =new Intent(subCategoriesFragment, CategoryItemsActivity.class);
                        
                        Bundle bundleText = new Bundle();  
                        bundleText.putString(Constants.KEY_SUB_CATEGORY_NAME, subCategory.getSubCategoryName());  
                        bundleText.putString(Constants.KEY_SUB_CATEGORY_ID, subCategory.getSubCategoryId());  
                        // putExtras copies the Bundle's entries into the Intent, so
                        // CategoryItemsActivity reads them with the same KEY_SUB_CATEGORY_NAME and
                        // KEY_SUB_CATEGORY_ID keys.
                        intent.putExtras(bundleText);   
                        subCategoriesFragment.startActivity(intent);
                    }
                }
        );
        
        return convertView;
    }

    
    /**
     * Holder class to store list data
     */    
    public class Holder {
        LinearLayout linearLayoutRow;
        TextView textSubCategoriesName;
        TextView textSubCategoryId;
    }
}
