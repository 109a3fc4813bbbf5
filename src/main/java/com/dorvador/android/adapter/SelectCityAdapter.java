/*
 * Lists City objects as rows showing name and id, and reports the tapped city back to whoever
 * started the hosting activity. On a tap the name and id are first committed to the app's default
 * shared preferences under the city keys. They are then returned in an Intent with RESULT_OK
 * before the activity finishes. Row views come from select_cities_row and may be recycled ones
 * supplied by the list.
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
import com.dorvador.android.model.City;
import com.dorvador.android.util.Constants;

import java.util.List;

public class SelectCityAdapter extends BaseAdapter{
    private FragmentActivity cityFragment;
    private List<City> cityItems;
    private LayoutInflater inflater;
    
    /**
     * Neither argument is copied or checked; a null list makes getCount throw
     * NullPointerException.
     */
    public SelectCityAdapter(FragmentActivity cityFragment, List<City> cityItems) {
        this.cityFragment = cityFragment;
        this.cityItems = cityItems;
    }
    
    @Override
    public int getCount() {
        return cityItems.size();
    }

    @Override
    public Object getItem(int location) {
        // Throws IndexOutOfBoundsException for a location outside 0 to getCount() minus one, as
        // List.get does.
        return cityItems.get(location);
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
                
        if (inflater == null)
            inflater = (LayoutInflater) cityFragment.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // When the list hands back a recycled row, its existing views are rebound below instead of
        // a new row being inflated.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.select_cities_row, null);

        // text cities name
        holder.linearLayoutRow = (LinearLayout) convertView.findViewById(R.id.linearLayoutRow);
        holder.textCityName = (TextView) convertView.findViewById(R.id.textCityName);
        holder.textCityId = (TextView) convertView.findViewById(R.id.textCityId);
        
        // getting city data for the row
        final City city = cityItems.get(position);
              
        /**
         *  Setting data
         */
        holder.textCityName.setText(city.getCityName());
        // getCityId yields a String, since the same value is passed to savePreferences, so setText
        // shows it as text.
        holder.textCityId.setText(city.getCityId());

        // oncclick listener
        holder.linearLayoutRow.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {                                                              
                        savePreferences(Constants.PREFS_CITY_NAME, city.getCityName());
                        // Each savePreferences call opens its own editor and commits
                        // synchronously, so the two keys are written one after the other; a city
                        // stored earlier under these keys is overwritten.
                        savePreferences(Constants.PREFS_CITY_ID, city.getCityId());
                        
                        Intent intent =new Intent();
                        intent.putExtra("cityResultName", city.getCityName());
                        intent.putExtra("cityResultId", city.getCityId());
                        // The result must be set before finish so the calling activity sees
                        // RESULT_OK and the cityResultName and cityResultId extras.
                        cityFragment.setResult(cityFragment.RESULT_OK, intent);
                        cityFragment.finish();
                    }
                }
        );
        
        return convertView;
    }
    
    /**
     * Helper function
     */
    private void savePreferences(String key, String value) {
        // Uses the app-wide default preferences file, so these keys are visible to any code that
        // reads that file.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.cityFragment);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }
    
    /**
     * Holder class to store list data
     */    
    public class Holder {
        LinearLayout linearLayoutRow;
        TextView textCityName;
        TextView textCityId;
    }
}
