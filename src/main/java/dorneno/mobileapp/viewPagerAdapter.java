/*
 * Supplies the two tabs of a class pager: position 0 is a new EventFragment titled Upcoming
 * Classes, and position 1 is a new RegisteredClassesFragment titled Registered Classes. The page
 * count comes from the constructor and must be at most 2, because titles and fragments exist only
 * for those two positions.
 */
package dorneno.mobileapp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import dorneno.mobileapp.Fragment.EventFragment;
import dorneno.mobileapp.Fragment.RegisteredClassesFragment;

public class viewPagerAdapter extends FragmentStatePagerAdapter {
    private String tabTitles[] = new String[] { "Upcoming Classes", "Registered Classes" };

    int mNumOfTabs;

    //Constructor to the class
    public viewPagerAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        //Initializing tab count
        this.mNumOfTabs = numOfTabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    //Overriding method getItem
    @Override
    public Fragment getItem(int position) {
        //Returning the current tabs
        switch (position) {
            case 0:
                // Pages far from the current one are destroyed with their state saved, and these
                // fresh instances get that state restored when recreated.
                return new EventFragment();
            case 1:
                return new RegisteredClassesFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
