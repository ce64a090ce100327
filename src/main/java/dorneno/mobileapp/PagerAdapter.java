/*
 * Pager adapter for the private-lesson tabs. Position 0 builds PrivateLessonFragment, position 1
 * builds PrivateRequestStatusFragment, and titles come from tabTitles by the same index. The
 * caller-supplied tab count must be at most 2, since higher positions have neither a title nor a
 * fragment.
 */
package dorneno.mobileapp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import dorneno.mobileapp.Fragment.PrivateLessonFragment;
import dorneno.mobileapp.Fragment.PrivateRequestStatusFragment;

public class PagerAdapter extends FragmentStatePagerAdapter {

    int mNumOfTabs;
    private String tabTitles[] = new String[] { "Private Lesson", "Lesson Status"};

    public PagerAdapter(FragmentManager fm, int numOfTabs){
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
                return new PrivateLessonFragment();
            case 1:
                return new PrivateRequestStatusFragment();
            default:
                return null;

        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
