/*
 * Binds a list of Test items to rows showing each item's title and image URL, both as plain text.
 * The inflater is obtained lazily from the activity and cached, and recycled rows are rebound in
 * place rather than re-inflated.
 */
package com.dorvador.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvador.android.R;
import com.dorvador.android.model.Test;

import java.util.List;

public class TestAdapter extends BaseAdapter{
    private Activity activity;
    private LayoutInflater inflater;
    private List<Test> testItems;

    public TestAdapter(Activity activity, List<Test> testItems) {
        this.activity = activity;
        this.testItems = testItems;
    }

    @Override
    public int getCount() {
        return testItems.size();
    }

    @Override
    public Object getItem(int location) {
        return testItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Fetched on the first row only; later calls reuse the cached inflater.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.activity_test_item, null);


        // title
        TextView textTitle = (TextView) convertView.findViewById(R.id.textTitle);
        // image
        TextView textImage = (TextView) convertView.findViewById(R.id.textImage);


        // Throws IndexOutOfBoundsException if position is outside the list; the setText calls
        // below overwrite whatever a recycled row showed.
        Test test = testItems.get(position);

        // title
        textTitle.setText(test.getTitle());

        // image url shown as text
        textImage.setText(test.getImageUrl());
        
        return convertView;
    }
}
