/*
 * Fills a selection list with SubCategory rows and returns the tapped sub-category to the activity
 * that launched the host. Nothing is written to shared preferences here. The name and id travel
 * only as Intent extras with RESULT_OK, after which the host finishes. Rows use the
 * sub_categories_row layout, which SubCategoriesAdapter also uses.
 */
package com.dorvador.android.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.dorvador.android.model.SubCategory;
import com.dorvador.android.util.AppController;

import java.util.List;

public class SelectSubCategoryAdapter extends BaseAdapter{
    private FragmentActivity subCategoriesFragment;
    private List<SubCategory> subCategoryItems;
    private LayoutInflater inflater;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    
    /**
     * The host is the activity whose result is set and which is finished on a tap; the list is
     * used by reference.
     */
    public SelectSubCategoryAdapter(FragmentActivity subCategoriesFragment, List<SubCategory> subCategoryItems) {
        this.subCategoriesFragment = subCategoriesFragment;
        this.subCategoryItems = subCategoryItems;
    }
    
    @Override
    public int getCount() {
        return subCategoryItems.size();
    }

    @Override
    public Object getItem(int location) {
        return subCategoryItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change whenever items are inserted or removed before a row.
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
                
        // Cached after the first row so the system service is looked up only once.
        if (inflater == null) {
            inflater = (LayoutInflater) subCategoriesFragment.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }
        // Only a missing row is inflated; a recycled one keeps its views, and the lookups and
        // setText calls below overwrite what it showed.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sub_categories_row, null);
        }
        // check before using
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        // UI holder
        holder.linearLayoutRow = (LinearLayout) convertView.findViewById(R.id.linearLayoutRow);
        holder.textSubCategoriesName = (TextView) convertView.findViewById(R.id.textSubCategoriesName);
        // These lookups run on every call because the holder is local to this call and is not
        // stored on the row view.
        holder.textSubCategoryId = (TextView) convertView.findViewById(R.id.textSubCategoryId);
        
        // getting sub cat data for the row
        final SubCategory subCategory = subCategoryItems.get(position);
        
        /**
         *  Setting data
         */
        holder.textSubCategoriesName.setText(subCategory.getSubCategoryName());
        holder.textSubCategoryId.setText(subCategory.getSubCategoryId());

        // oncclick listener
        holder.linearLayoutRow.setOnClickListener(
                new View.OnClickListener() {
                    // Replaced on every bind, so the sub-category in the closure matches the row's
                    // current position.
                    public void onClick(View v) {         
                        Intent intent =new Intent();
                        intent.putExtra("subCatResultName", subCategory.getSubCategoryName());
                        intent.putExtra("subCatResultId", subCategory.getSubCategoryId());
                        // The result must be set before finish; the caller reads subCatResultName
                        // and subCatResultId from the returned Intent.
                        subCategoriesFragment.setResult(subCategoriesFragment.RESULT_OK, intent);
                        subCategoriesFragment.finish();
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
