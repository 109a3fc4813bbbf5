/*
 * Binds a list of Explore items to grid cells and handles taps on them. The list is held by
 * reference, so callers append to it and then notify. getView recycles cells and cancels their old
 * image loads. A tap on a cell passes the item's fields as string extras to ItemDetailsActivity,
 * and a tap on the seller area passes the seller's fields in a Bundle to AboutSellerActivity.
 */
package com.dorvador.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.dorvador.android.R;
import com.dorvador.android.activity.AboutSellerActivity;
import com.dorvador.android.activity.ItemDetailsActivity;
import com.dorvador.android.model.Explore;
import com.dorvador.android.util.AppController;
import com.dorvador.android.util.Constants;

import java.util.List;

/**
 * Grid cells of items: image, title, price and seller. Tapping the cell opens the item's details;
 * tapping the seller opens AboutSellerActivity.
 */
public class ExploreAdapter extends BaseAdapter {

    private Activity activity;
    private List<Explore> exploreItems;
    private LayoutInflater inflater;
    /**
     * The shared loader from AppController, taken once when each adapter is constructed.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    public ExploreAdapter(Activity activity, List<Explore> exploreItems) {
        this.activity = activity;
        // Kept by reference: the screens append pages to this list and then notify.
        this.exploreItems = exploreItems;
    }

    @Override
    public int getCount() {
        return exploreItems.size();
    }

    @Override
    public Object getItem(int location) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return exploreItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they change if items are inserted ahead of them.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is fetched on the first bind and reused afterwards.
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.dorvador_items_grid, null);

        ImageView imageItem = (ImageView) convertView.findViewById(R.id.imageItem);
        TextView textItemName = (TextView) convertView.findViewById(R.id.textItemName);
        TextView textPrice = (TextView) convertView.findViewById(R.id.textPrice);
        TextView textSellerName = (TextView) convertView.findViewById(R.id.textSellerName);
        RelativeLayout relativeLayoutUser = (RelativeLayout) convertView.findViewById(R.id.relativeLayoutUser);

        final Explore explore = exploreItems.get(position);
        textItemName.setText(explore.getItemName());
        textPrice.setText(explore.getPrice());
        // First and last name are joined with one space; the same text goes to ItemDetailsActivity
        // as sellerName.
        textSellerName.setText(explore.getFirstName() + " " + explore.getLastName());

        // A recycled cell drops the load of the item it showed before, so a late image can't land
        // on the wrong item.
        ImageLoader.ImageContainer previousLoad = (ImageLoader.ImageContainer) imageItem.getTag();
        if (previousLoad != null) {
            previousLoad.cancelRequest();
        }
        // Cleared first so a recycled cell shows nothing, not the old image, until the new load
        // lands. The listener's resource ids of 0 mean no placeholder or error image is set.
        imageItem.setImageDrawable(null);
        // The load's container is stored as the view's tag so the next bind of this cell can
        // cancel it. With no URL the tag is cleared and no load starts.
        imageItem.setTag(explore.getImageUrl() == null ? null
                : imageLoader.get(explore.getImageUrl(), ImageLoader.getImageListener(imageItem, 0, 0)));

        // Listeners are reassigned on every bind, so a recycled cell acts on its current item,
        // which the final local captures.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemDetailsActivity.class);
                // Every value is a String extra, matching the getStringExtra reads in
                // ItemDetailsActivity.
                intent.putExtra("imageUrl", explore.getImageUrl());
                intent.putExtra("itemName", explore.getItemName());
                intent.putExtra("price", explore.getPrice());
                intent.putExtra("condition", explore.getCondition());
                intent.putExtra("location", explore.getLocation());
                intent.putExtra("dateCreated", explore.getDateCreated());
                intent.putExtra("description", explore.getDescription());
                intent.putExtra("categories", explore.getCategories());
                intent.putExtra("viewCount", explore.getViewCount());
                intent.putExtra("sellerName", explore.getFirstName() + " " + explore.getLastName());
                activity.startActivity(intent);
            }
        });

        relativeLayoutUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AboutSellerActivity reads each extra under the key the Constants field holds now,
                // then stores the value in that field.
                Bundle bundleText = new Bundle();
                bundleText.putString(Constants.KEY_USER_ID, explore.getUserId());
                bundleText.putString(Constants.KEY_PROFILE_MD, explore.getProfilePicUrlMd());
                bundleText.putString(Constants.KEY_FIRST_NAME, explore.getFirstName());
                bundleText.putString(Constants.KEY_LAST_NAME, explore.getLastName());
                bundleText.putString(Constants.KEY_MOBILE, explore.getMobile());
                bundleText.putString(Constants.KEY_MEMBER_SINCE, explore.getMemberSince());
                activity.startActivity(new Intent(activity, AboutSellerActivity.class).putExtras(bundleText));
            }
        });

        return convertView;
    }
}
