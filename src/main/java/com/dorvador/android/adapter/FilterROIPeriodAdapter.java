/*
 * Lists ROIPeriod choices inside a FragmentActivity that serves as a picker and hands back the one
 * tapped. The list given to the constructor drives getCount and getItem, and getView fills each
 * row's name and id fields from the ROIPeriod at that position. Tapping a row puts both values
 * into an Intent under roiPeriodResultName and roiPeriodResultId, sets it as the RESULT_OK result
 * and finishes the activity.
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
import com.dorvador.android.model.ROIPeriod;

import java.util.List;

public class FilterROIPeriodAdapter extends BaseAdapter{
	 
    private FragmentActivity filterFragment;
    private LayoutInflater inflater;
    private List<ROIPeriod> filterItems;
    
    public FilterROIPeriodAdapter(FragmentActivity activity, List<ROIPeriod> roiPeriodItems) {
        filterFragment = activity;
        filterItems = roiPeriodItems;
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
        // Position doubles as the id, so an id does not stay with its item if the list is
        // reordered.
        return position;
    }
 
    @SuppressLint("ViewHolder")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {

    	ThreadPolicy tp = new ThreadPolicy.Builder().permitAll().build();
		  StrictMode.setThreadPolicy(tp);
    	
	    // The holder is local and never set as the view's tag, so recycled rows repeat all three
	    // findViewById lookups.
	    Holder holder = new Holder();
        
        // The inflater is fetched from the activity on the first getView and cached for later
        // rows.
        if (inflater == null)
            inflater = (LayoutInflater) filterFragment.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        if (convertView == null)
            convertView = inflater.inflate(R.layout.filter_fields_row, null);
        
        holder.linearLayoutRow = (LinearLayout) convertView.findViewById(R.id.linearLayoutRow);
        holder.textFilterName = (TextView) convertView.findViewById(R.id.textFilterName);
        holder.textFilterId = (TextView) convertView.findViewById(R.id.textFilterId);
        
        final ROIPeriod roiPeriod = filterItems.get(position);
        holder.textFilterName.setText(roiPeriod.getRoiPeriodName());
        holder.textFilterId.setText(roiPeriod.getRoiPeriodId());
        
        holder.linearLayoutRow.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("roiPeriodResultName", roiPeriod.getRoiPeriodName());
                intent.putExtra("roiPeriodResultId", roiPeriod.getRoiPeriodId());
                // The result reaches the activity that started this one for a result once finish()
                // runs.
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
