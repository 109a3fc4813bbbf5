/*
 * Lists Mileage choices inside a FragmentActivity used as a picker and returns the one the user
 * taps. getCount and getItem read the list passed to the constructor, and getView binds each row's
 * name and id text to the Mileage at that position. A row tap stores both values as the extras
 * mileageResultName and mileageResultId with RESULT_OK, then finishes the activity, so the screen
 * closes on the first pick.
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
import com.dorvador.android.model.Mileage;

import java.util.List;

public class FilterMileageAdapter extends BaseAdapter{
	 
    private FragmentActivity filterFragment;
    private LayoutInflater inflater;
    /**
     * Held by reference rather than copied, so a null list makes getCount throw.
     */
    private List<Mileage> filterItems;
    
    public FilterMileageAdapter(FragmentActivity activity, List<Mileage> mileageItems) {
        filterFragment = activity;
        filterItems = mileageItems;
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

    	// Installs a thread policy that permits every operation; it is set again on each call and
    	// stays in force for the thread after getView returns.
    	ThreadPolicy tp = new ThreadPolicy.Builder().permitAll().build();
		  StrictMode.setThreadPolicy(tp);
    	
	    Holder holder = new Holder();
        
        if (inflater == null)
            inflater = (LayoutInflater) filterFragment.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        if (convertView == null)
            convertView = inflater.inflate(R.layout.filter_fields_row, null);
        
        holder.linearLayoutRow = (LinearLayout) convertView.findViewById(R.id.linearLayoutRow);
        holder.textFilterName = (TextView) convertView.findViewById(R.id.textFilterName);
        holder.textFilterId = (TextView) convertView.findViewById(R.id.textFilterId);
        
        // Final so the listener reports the item bound in this call; rebinding a recycled row
        // replaces the previous listener.
        final Mileage mileage = filterItems.get(position);
        holder.textFilterName.setText(mileage.getMileageName());
        holder.textFilterId.setText(mileage.getMileageId());
        
        holder.linearLayoutRow.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("mileageResultName", mileage.getMileageName());
                intent.putExtra("mileageResultId", mileage.getMileageId());
                // The starting activity receives these extras through onActivityResult once
                // finish() below closes this activity.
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
