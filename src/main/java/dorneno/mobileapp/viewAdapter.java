/*
 * Supplies the two tabs of a pager: position 0 is a new ParticipantFragment titled Participants,
 * and position 1 is a new TeamFragment titled Teams. The page count comes from the constructor, so
 * it must be at most 2, since titles and fragments exist only for those positions.
 */
package dorneno.mobileapp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import dorneno.mobileapp.Fragment.ParticipantFragment;
import dorneno.mobileapp.Fragment.TeamFragment;

public class viewAdapter extends FragmentStatePagerAdapter {
    private String tabTitles[] = new String[] { "Participants", "Teams" };

    int mNumOfTabs;

    //Constructor to the class
    public viewAdapter(FragmentManager fm, int numOfTabs) {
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
                // A new fragment is built each time; the state adapter calls this only when a page
                // has no live instance.
                return new ParticipantFragment();
            case 1:
                return new TeamFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
