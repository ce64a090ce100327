/*
 * Pager adapter for a single "Messages" tab: position 0 builds a new MessageFragment, and any
 * other position returns no fragment. The page count is whatever the caller passes, so it must
 * stay at most 1 to match the one title and fragment.
 */
package dorneno.mobileapp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import dorneno.mobileapp.Fragment.MessageFragment;

public class MessageAdapter extends FragmentStatePagerAdapter {

    int mNumOfTabs;
    private String tabTitles[] = new String[] {"Messages"};

    public MessageAdapter(FragmentManager fm, int numOfTabs){
        super(fm);
        this.mNumOfTabs = numOfTabs;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public Fragment getItem(int position) {

        switch(position){
            case 0:
                return new MessageFragment();

            default:
                return null;

        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
