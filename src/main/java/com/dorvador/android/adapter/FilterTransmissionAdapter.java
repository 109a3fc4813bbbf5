/*
 * Lists Transmission choices in a FragmentActivity picker and returns the tapped one to the
 * activity that started it. getCount and getItem read the list from the constructor; getView binds
 * each Transmission's name and id to the row's text views in filter_fields_row. Clicking a row
 * puts transmissionResultName and transmissionResultId into an intent, sets it as the RESULT_OK
 * result and finishes the activity, so only one pick is returned.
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
import com.dorvador.android.model.Transmission;

import java.util.List;

public class FilterTransmissionAdapter extends BaseAdapter{
	 
    /**
     * Serves as the inflater's Context and as the activity whose result is set and which is
     * finished on a tap.
     */
    private FragmentActivity filterFragment;
    private LayoutInflater inflater;
    private List<Transmission> filterItems;
    
    public FilterTransmissionAdapter(FragmentActivity activity, List<Transmission> transmissionItems) {
        filterFragment = activity;
        filterItems = transmissionItems;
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
        return position;
    }
 
    @SuppressLint("ViewHolder")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {

    	// A policy permitting all operations is reinstalled for the calling thread on every
    	// getView and left in place afterwards.
    	ThreadPolicy tp = new ThreadPolicy.Builder().permitAll().build();
		  StrictMode.setThreadPolicy(tp);
    	
	    Holder holder = new Holder();
        
        if (inflater == null)
            inflater = (LayoutInflater) filterFragment.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        if (convertView == null)
            convertView = inflater.inflate(R.layout.filter_fields_row, null);
        
        // The lookups run on every call because the holder is never attached to the view.
        holder.linearLayoutRow = (LinearLayout) convertView.findViewById(R.id.linearLayoutRow);
        holder.textFilterName = (TextView) convertView.findViewById(R.id.textFilterName);
        holder.textFilterId = (TextView) convertView.findViewById(R.id.textFilterId);
        
        final Transmission transmission = filterItems.get(position);
        holder.textFilterName.setText(transmission.getTransmissionName());
        holder.textFilterId.setText(transmission.getTransmissionId());
        
        // Each bind replaces any listener left on a recycled row, so the captured Transmission is
        // always the one shown.
        holder.linearLayoutRow.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("transmissionResultName", transmission.getTransmissionName());
                intent.putExtra("transmissionResultId", transmission.getTransmissionId());
                // finish() below is what delivers this result to the starting activity.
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
