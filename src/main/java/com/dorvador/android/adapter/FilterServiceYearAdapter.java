/*
 * Shows ServiceYear choices in a FragmentActivity picker and reports back the one tapped. The
 * constructor's list is read directly by getCount and getItem, and getView binds the name and id
 * of the ServiceYear at each position into the shared filter_fields_row layout. A row tap sends
 * serviceYearResultName and serviceYearResultId with RESULT_OK and finishes the activity.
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
import com.dorvador.android.model.ServiceYear;

import java.util.List;

public class FilterServiceYearAdapter extends BaseAdapter{
	private FragmentActivity filterFragment;
    private LayoutInflater inflater;
    /**
     * Not copied, so a null list fails on the first getCount call.
     */
    private List<ServiceYear> filterItems;
    
    public FilterServiceYearAdapter(FragmentActivity activity, List<ServiceYear> serviceYearItems) {
        filterFragment = activity;
        filterItems = serviceYearItems;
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
        // Ids are positions, so they are not stable across changes to the list.
        return position;
    }
 
    @SuppressLint("ViewHolder")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {

    	ThreadPolicy tp = new ThreadPolicy.Builder().permitAll().build();
		  StrictMode.setThreadPolicy(tp);
    	
	    Holder holder = new Holder();
        
        if (inflater == null)
            inflater = (LayoutInflater) filterFragment.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // Only a null convertView triggers inflation; recycled rows are reused and rebound below.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.filter_fields_row, null);
        
        holder.linearLayoutRow = (LinearLayout) convertView.findViewById(R.id.linearLayoutRow);
        holder.textFilterName = (TextView) convertView.findViewById(R.id.textFilterName);
        holder.textFilterId = (TextView) convertView.findViewById(R.id.textFilterId);
        
        final ServiceYear serviceYear = filterItems.get(position);
        holder.textFilterName.setText(serviceYear.getServiceYearName());
        holder.textFilterId.setText(serviceYear.getServiceYearId());
        
        holder.linearLayoutRow.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("serviceYearResultName", serviceYear.getServiceYearName());
                intent.putExtra("serviceYearResultId", serviceYear.getServiceYearId());
                // The caller sees this intent in onActivityResult after finish() ends the picker.
                filterFragment.setResult(Activity.RESULT_OK, intent);
                filterFragment.finish();
            }
        });
        
        return convertView;
    }
    
    public class Holder {
        
        LinearLayout linearLayoutRow;
        TextView textFilterName, textFilterId;
    }
}
