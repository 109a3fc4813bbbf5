/*
 * Fills a grid from two parallel arrays, image resource ids and item names, indexed by position.
 * Tapping a cell starts ItemDetailsActivity, while tapping the relativeLayoutUser area inside it
 * starts AboutSellerActivity. Neither intent carries extras, so the started screen is not told
 * which cell was tapped.
 */
package com.dorvador.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvador.android.R;
import com.dorvador.android.activity.AboutSellerActivity;
import com.dorvador.android.activity.ItemDetailsActivity;

public class ItemsAdapter extends BaseAdapter {

	String [] itemNames;
	Context context;
	int [] imageIds;
	private LayoutInflater inflater=null;
	/**
	 * imageIds must be at least as long as itemNames. The count comes from the names, so a
	 * shorter image array throws ArrayIndexOutOfBoundsException.
	 */
	public ItemsAdapter(FragmentActivity exploreFragment, int[] imageIds, String[] itemNames) {
		this.imageIds=imageIds;
		this.itemNames=itemNames;
		context= exploreFragment;
		inflater = ( LayoutInflater )context.
		getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return itemNames.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not a name or image id.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public class Holder {
		ImageView imageItem;
		TextView textItemName;
		RelativeLayout relativeLayoutUser;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder=new Holder();
		View rowView;
		// A fresh row is inflated on every call; convertView is never reused.
		rowView = inflater.inflate(R.layout.dorvador_items_grid, null);
		holder.relativeLayoutUser = (RelativeLayout) rowView.findViewById(R.id.relativeLayoutUser);
		holder.imageItem= (ImageView) rowView.findViewById(R.id.imageItem);
		holder.textItemName = (TextView) rowView.findViewById(R.id.textItemName);

		holder.imageItem.setImageResource(imageIds[position]);
		holder.textItemName.setText(itemNames[position]);
		
		rowView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// context is the activity passed to the constructor, so startActivity needs no
				// new-task flag.
				Intent intent = new Intent(context,
						ItemDetailsActivity.class);
				context.startActivity(intent);
			}
		});
		
		// This inner layout handles its own clicks, so a tap there opens only the seller screen,
		// not the details screen.
		holder.relativeLayoutUser.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						AboutSellerActivity.class);
				context.startActivity(intent);
			}
		});
		return rowView;
	}

}
