/*
 * Shows a list of Region entries in a FragmentActivity picker and returns the tapped Region to the
 * caller. Unlike the other filter adapters, it inflates filter_region_row and binds textRegionName
 * and textRegionId. getView fills those fields from the Region at the given position, and each
 * row's click listener puts regionResultName and regionResultId into the RESULT_OK intent before
 * finishing the activity.
 */
package com.dorvador.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;
import android.os.StrictMode.ThreadPolicy;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvador.android.R;
import com.dorvador.android.model.Region;

import java.util.List;

public class FilterRegionAdapter extends BaseAdapter{
	 
    private FragmentActivity regionsFragment;
    private LayoutInflater inflater;
    private List<Region> regionItems;
    
    public FilterRegionAdapter(FragmentActivity activity, List<Region> regionItems) {
        regionsFragment = activity;
        // Stored by reference; later changes to the caller's list show once notifyDataSetChanged
        // is called.
        this.regionItems = regionItems;
    }
 
    @Override
    public int getCount() {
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
 
    @SuppressLint("ViewHolder")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {

    	// Permits every operation on the calling thread; the policy is reapplied per row and is
    	// not restored afterwards.
    	ThreadPolicy tp = new ThreadPolicy.Builder().permitAll().build();
		  StrictMode.setThreadPolicy(tp);
    	
	    Holder holder = new Holder();
        
        if (inflater == null)
            inflater = (LayoutInflater) regionsFragment.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // A recycled convertView skips inflation but is still fully rebound below.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.filter_region_row, null);
        
        holder.linearLayoutRow = (LinearLayout) convertView.findViewById(R.id.linearLayoutRow);
        holder.textRegionName = (TextView) convertView.findViewById(R.id.textRegionName);
        holder.textRegionId = (TextView) convertView.findViewById(R.id.textRegionId);
        
        // Final so the click listener returns the Region bound in this call, even after the row
        // view is reused.
        final Region region = regionItems.get(position);
        holder.textRegionName.setText(region.getRegionName());
        holder.textRegionId.setText(region.getRegionId());
        
        holder.linearLayoutRow.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("regionResultName", region.getRegionName());
                intent.putExtra("regionResultId", region.getRegionId());
                regionsFragment.setResult(Activity.RESULT_OK, intent);
                regionsFragment.finish();
            }
        });
        
        return convertView;
    }
    
    public class Holder {
        
        LinearLayout linearLayoutRow;
        TextView textRegionName, textRegionId;
    }
     
}
