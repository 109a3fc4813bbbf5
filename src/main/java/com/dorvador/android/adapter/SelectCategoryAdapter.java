/*
 * Shows each Category from a list as a row with its name and id, and turns a tap on a row into a
 * selection result. A tap stores the name and id in the app's default shared preferences and puts
 * them in a result Intent. It then sets RESULT_OK and finishes the hosting activity, so the
 * activity that started it receives the choice. The inflater is fetched on the first getView call
 * and kept for later rows.
 */
package com.dorvador.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvador.android.R;
import com.dorvador.android.model.Category;
import com.dorvador.android.util.Constants;

import java.util.List;

public class SelectCategoryAdapter extends BaseAdapter{
    /**
     * Serves as the Context for inflating rows and opening preferences, and is the activity whose
     * result is set and which is finished on a tap.
     */
    private FragmentActivity categoriesFragment;
    /**
     * Held by reference, so getCount and getView reflect later changes made to the caller's list.
     */
    private List<Category> categoryItems;
    private LayoutInflater inflater;
    
    public SelectCategoryAdapter(FragmentActivity categoriesFragment, List<Category> categoryItems) {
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
        // The position is reused as the id, so an id names a slot rather than a particular
        // category.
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
                
        if (inflater == null)
            inflater = (LayoutInflater) categoriesFragment.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // A recycled row skips inflation; the steps below rebind every view, so nothing from the
        // category it showed before is left.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.select_categories_row, null);

        // text categories name
        holder.linearLayoutRow = (LinearLayout) convertView.findViewById(R.id.linearLayoutRow);
        holder.textCategoriesName = (TextView) convertView.findViewById(R.id.textCategoriesName);
        holder.textCategoryId = (TextView) convertView.findViewById(R.id.textCategoryId);
        
        // getting category data for the row
        final Category category = categoryItems.get(position);
              
        /**
         *  Setting data
         */
        holder.textCategoriesName.setText(category.getCategoryName());
        holder.textCategoryId.setText(category.getCategoryId());

        // oncclick listener
        holder.linearLayoutRow.setOnClickListener(
                new View.OnClickListener() {
                    // Each getView call sets a new listener, replacing any left on a recycled row,
                    // so the captured category is always the one bound at this position.
                    public void onClick(View v) {                                                              
                        savePreferences(Constants.PREFS_CATEGORY_NAME, category.getCategoryName());
                        savePreferences(Constants.PREFS_CATEGORY_ID, category.getCategoryId());
                        
                        Intent intent =new Intent();
                        intent.putExtra("catResultName", category.getCategoryName());
                        intent.putExtra("catResultId", category.getCategoryId());
                        // setResult has to run before finish for the caller to get RESULT_OK with
                        // these extras, which it reads back under the catResultName and
                        // catResultId keys.
                        categoriesFragment.setResult(categoriesFragment.RESULT_OK, intent);
                        categoriesFragment.finish();
                    }
                }
        );
        
        return convertView;
    }
    
    /**
     * Helper function
     */
    private void savePreferences(String key, String value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.categoriesFragment);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }
    
    /**
     * Holder class to store list data
     */    
    public class Holder {
        LinearLayout linearLayoutRow;
        TextView textCategoriesName;
        TextView textCategoryId;
    }
}
