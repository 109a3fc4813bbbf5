/*
 * Lists City objects as rows to pick from and returns the chosen city to the activity that started
 * this screen for a result, if any. getView inflates filter_city_row only when no row is recycled,
 * writes the city name and id into it, and sets a row click listener. The click puts the name and
 * id in an Intent under "cityResultName" and "cityResultId", sets RESULT_OK and finishes the
 * hosting activity.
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
import com.dorvador.android.model.City;

import java.util.List;

public class FilterCityAdapter extends BaseAdapter {

    private FragmentActivity cityFragment;
    /**
     * Kept by reference rather than copied, so later edits to the caller's list reach getCount and
     * getView.
     */
    private List<City> cityItems;
    private LayoutInflater inflater;

    public FilterCityAdapter(FragmentActivity cityFragment, List<City> cityItems) {
        this.cityFragment = cityFragment;
        this.cityItems = cityItems;
    }

    @Override
    public int getCount() {
        return cityItems.size();
    }

    @Override
    public Object getItem(int location) {
        return cityItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Position serves as the id, so ids shift whenever cities are inserted or removed ahead of
        // a row.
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
            inflater = (LayoutInflater) cityFragment.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Lookup view instances
        if (convertView == null)
            convertView = inflater.inflate(R.layout.filter_city_row, null);

        // Assign layout views
        holder.linearLayoutRow = (LinearLayout) convertView.findViewById(R.id.linearLayoutRow);
        holder.textCityName = (TextView) convertView.findViewById(R.id.textCityName);
        holder.textCityId = (TextView) convertView.findViewById(R.id.textCityId);

        // Final so the listener below can capture the city for this row.
        final City city = cityItems.get(position);

        holder.textCityName.setText(city.getCityName());
        holder.textCityId.setText(city.getCityId());

        // Rebound each time, so a recycled row hands back its current city, not an earlier one.
        holder.linearLayoutRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("cityResultName", city.getCityName());
                intent.putExtra("cityResultId", city.getCityId());
                // Setting the result before finish lets the caller's onActivityResult read the
                // chosen city's extras.
                cityFragment.setResult(Activity.RESULT_OK, intent);
                cityFragment.finish();
            }
        });

        return convertView;
    }

    // Create the holder
    public class Holder {
        LinearLayout linearLayoutRow;
        TextView textCityName;
        TextView textCityId;
    }
}
