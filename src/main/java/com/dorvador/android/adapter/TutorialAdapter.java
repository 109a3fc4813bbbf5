/*
 * Gives a ViewPager one inflated page for each entry of IMAGES. Each image is paired with the
 * caption at the same index of the tutorial_captions string array.
 */
package com.dorvador.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvador.android.R;

/**
 * The tutorial's pages: each an image and its caption.
 */
public class TutorialAdapter extends PagerAdapter {

    /**
     * Its length sets the page count, so tutorial_captions needs at least as many entries, or
     * instantiateItem throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] IMAGES = {R.drawable.tutorial_1, R.drawable.tutorial_2, R.drawable.tutorial_3};

    private Context context;
    private String[] captions;

    public TutorialAdapter(Context context) {
        this.context = context;
        captions = context.getResources().getStringArray(R.array.tutorial_captions);
    }

    @Override
    public int getCount() {
        return IMAGES.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated against the container for its layout params but not attached, since addView
        // below attaches it. The page itself is returned as the key that isViewFromObject
        // compares.
        View page = LayoutInflater.from(context).inflate(R.layout.tutorial_page, container, false);
        ((ImageView) page.findViewById(R.id.imageTutorial)).setImageResource(IMAGES[position]);
        ((TextView) page.findViewById(R.id.textCaption)).setText(captions[position]);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
