package com.dorvador.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dorvador.android.fragment.MyFavoritesFragment;
import com.dorvador.android.fragment.MyItemsFragment;

/**
 * Two-tab pager. FragmentStatePagerAdapter can destroy off-screen pages and call getItem again, so
 * a new fragment is built on each call.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    
    CharSequence titles[]; // This will Store the Titles of the Tabs which are Going to be passed when ViewPagerAdapter is created
    int numberOfTabs; // Store the number of tabs, this will also be passed when the ViewPagerAdapter is created
    
    // Build a Constructor and assign the passed Values to appropriate values in the class
    public ViewPagerAdapter(FragmentManager fm,CharSequence titles[], int numberOfTabs) { 
        super(fm);        
        this.titles = titles;
        this.numberOfTabs = numberOfTabs; 
    }
    
    // This method return the fragment for the every position in the View Pager 
    @Override
    public Fragment getItem(int position) {
     
        // Position 0 is MyItemsFragment. Every other position, including any beyond 1, is
        // MyFavoritesFragment.
        if(position == 0) {             
            return new MyItemsFragment();
        }
        else { 
            return new MyFavoritesFragment();
        }        
    }

    // Return the titles for the tabs
    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least numberOfTabs entries, or this throws ArrayIndexOutOfBoundsException.
        return titles[position]; 
    }

    // Return how many tabs there are
    @Override
    public int getCount() {
        return numberOfTabs; 
    }
}
