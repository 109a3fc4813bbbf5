/*
 * Lists SellReason choices in a FragmentActivity picker and returns the one the user taps.
 * getCount and getItem read the constructor's list directly, and getView writes each SellReason's
 * name and id into the row's two text views. A tap on the row sets a RESULT_OK intent carrying
 * sellReasonResultName and sellReasonResultId, then finishes the activity so the caller gets the
 * choice in onActivityResult.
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
import com.dorvador.android.model.SellReason;

import java.util.List;

public class FilterSellReasonAdapter extends BaseAdapter{
	 
    private FragmentActivity filterFragment;
    private LayoutInflater inflater;
    private List<SellReason> filterItems;
    
    public FilterSellReasonAdapter(FragmentActivity activity, List<SellReason> sellReasonItems) {
        filterFragment = activity;
        filterItems = sellReasonItems;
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

    	// Swaps in a permit-all StrictMode policy for the current thread on every call; it stays
    	// active once getView returns.
    	ThreadPolicy tp = new ThreadPolicy.Builder().permitAll().build();
		  StrictMode.setThreadPolicy(tp);
    	
	    // A new Holder per call is used only as local grouping, so nothing is cached between
	    // bindings.
	    Holder holder = new Holder();
        
        if (inflater == null)
            inflater = (LayoutInflater) filterFragment.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        if (convertView == null)
            convertView = inflater.inflate(R.layout.filter_fields_row, null);
        
        holder.linearLayoutRow = (LinearLayout) convertView.findViewById(R.id.linearLayoutRow);
        holder.textFilterName = (TextView) convertView.findViewById(R.id.textFilterName);
        holder.textFilterId = (TextView) convertView.findViewById(R.id.textFilterId);
        
        // Captured as final for the listener; each bind installs a fresh listener, so a reused row
        // reports its current item.
        final SellReason sellReason = filterItems.get(position);
        holder.textFilterName.setText(sellReason.getSellReasonName());
        holder.textFilterId.setText(sellReason.getSellReasonId());
        
        holder.linearLayoutRow.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("sellReasonResultName", sellReason.getSellReasonName());
                intent.putExtra("sellReasonResultId", sellReason.getSellReasonId());
                // Both extras travel with RESULT_OK; finish() then closes the picker and the
                // result is delivered.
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
