/*
 * Adapts a list of Region objects to selectable rows, each showing a region's name and id. Tapping
 * a row saves the region to the app's default shared preferences and returns it to the starting
 * activity as a RESULT_OK Intent. The host is then finished. The host activity supplies both the
 * Context for inflation and preferences and the channel for the result.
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
import com.dorvador.android.model.Region;
import com.dorvador.android.util.Constants;

import java.util.List;

public class SelectRegionsAdapter extends BaseAdapter {
    private FragmentActivity regionsFragment;
    private List<Region> regionItems;
    private LayoutInflater inflater;

    public SelectRegionsAdapter(FragmentActivity regionsFragment, List<Region> regionItems) {
        this.regionsFragment = regionsFragment;
        this.regionItems = regionItems;
    }

    @Override
    public int getCount() {
        // An empty list gives zero rows, so no region can be selected.
        return regionItems.size();
    }

    @Override
    public Object getItem(int location) {
        return regionItems.get(location);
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

        // The inflater is looked up once, on the first row, and cached in the field for every
        // later call.
        if (inflater == null)
            inflater = (LayoutInflater) regionsFragment.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the row root's layout parameters from XML are not applied;
        // a recycled row skips this and is rebound below.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.select_regions_row, null);

        // text regions name
        holder.linearLayoutRow = (LinearLayout) convertView.findViewById(R.id.linearLayoutRow);
        holder.textRegionName = (TextView) convertView.findViewById(R.id.textRegionName);
        holder.textRegionId = (TextView) convertView.findViewById(R.id.textRegionId);

        // getting region data for the row
        final Region region = regionItems.get(position);

        /**
         *  Setting data
         */
        holder.textRegionName.setText(region.getRegionName());
        // The id string is displayed as well as the name, and both come from the same Region
        // captured for the click handler.
        holder.textRegionId.setText(region.getRegionId());

        // onclick listener
        holder.linearLayoutRow.setOnClickListener(
                new View.OnClickListener() {
                    // The listener closes over the final region, and each bind replaces it, so a
                    // tap on a recycled row reports the region bound there last.
                    public void onClick(View v) {
                        savePreferences(Constants.PREFS_REGION_NAME, region.getRegionName());
                        // Both preference writes finish before the result is set, so the stored
                        // region and the returned extras come from the same getters.
                        savePreferences(Constants.PREFS_REGION_ID, region.getRegionId());

                        Intent intent =new Intent();
                        intent.putExtra("regionResultName", region.getRegionName());
                        intent.putExtra("regionResultId", region.getRegionId());
                        // The caller must read regionResultName and regionResultId; setResult
                        // precedes finish so the result is delivered.
                        regionsFragment.setResult(regionsFragment.RESULT_OK, intent);
                        regionsFragment.finish();
                    }
                }
        );

        return convertView;
    }

    /**
     * Helper function
     */
    private void savePreferences(String key, String value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.regionsFragment);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Holder class to store list data
     */
    public class Holder {
        LinearLayout linearLayoutRow;
        TextView textRegionName;
        TextView textRegionId;
    }
}
