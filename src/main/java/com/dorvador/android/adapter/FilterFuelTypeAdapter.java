/*
 * Lists FuelType objects as rows to pick from and returns the chosen fuel type to the activity
 * that started this screen for a result, if any. getView inflates filter_fields_row when no
 * recycled row is passed in, writes the fuel type name and id into it, and adds a row click
 * listener. A tap places the name and id in an Intent under "fuelTypeResultName" and
 * "fuelTypeResultId", sets RESULT_OK and finishes the hosting activity.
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
import com.dorvador.android.model.FuelType;

import java.util.List;

public class FilterFuelTypeAdapter extends BaseAdapter {

    private FragmentActivity filterFragment;
    /**
     * Stored as given, not copied, so getCount and getView follow later changes to the caller's
     * list.
     */
    private List<FuelType> filterItems;
    private LayoutInflater inflater;

    public FilterFuelTypeAdapter(FragmentActivity filterFragment, List<FuelType> filterItems) {
        this.filterFragment = filterFragment;
        this.filterItems = filterItems;
    }

    @Override
    public int getCount() {
        return filterItems.size();
    }

    @Override
    public Object getItem(int location) {
        return filterItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so it is only meaningful for the current order of the list.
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
            inflater = (LayoutInflater) filterFragment.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Lookup view instances
        if (convertView == null)
            convertView = inflater.inflate(R.layout.filter_fields_row, null);

        // Assign layout views
        holder.linearLayoutRow = (LinearLayout) convertView.findViewById(R.id.linearLayoutRow);
        holder.textFilterName = (TextView) convertView.findViewById(R.id.textFilterName);
        holder.textFilterId= (TextView) convertView.findViewById(R.id.textFilterId);

        // Final so the click listener below can capture this row's fuel type.
        final FuelType fuelType = filterItems.get(position);

        holder.textFilterName.setText(fuelType.getFuelTypeName());
        holder.textFilterId.setText(fuelType.getFuelTypeId());

        // Rebound on every call, so a recycled row returns the fuel type it now shows rather than
        // the one it showed before.
        holder.linearLayoutRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("fuelTypeResultName", fuelType.getFuelTypeName());
                intent.putExtra("fuelTypeResultId", fuelType.getFuelTypeId());
                // The result is set before finish so the caller's onActivityResult gets these
                // extras.
                filterFragment.setResult(Activity.RESULT_OK, intent);
                filterFragment.finish();
            }
        });

        return convertView;
    }

    // Create the holder
    public class Holder {
        LinearLayout linearLayoutRow;
        TextView textFilterName;
        TextView textFilterId;
    }
}
