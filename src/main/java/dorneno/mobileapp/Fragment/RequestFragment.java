/*
 * Hosts two request tabs in a ViewPager and a TabLayout. The pages and their titles come from
 * PagerAdapter, and the tab strip follows the pager.
 */
package dorneno.mobileapp.Fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dorneno.mobileapp.PagerAdapter;
import dorneno.mobileapp.R;

/**
 * Tab host for the Private Lesson and Lesson Status tabs of PagerAdapter.
 */
public class RequestFragment extends Fragment {

    public RequestFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs, container, false);
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        // The pages are fragments nested in this one, hence the child fragment manager; 2 is the
        // page count.
        viewPager.setAdapter(new PagerAdapter(getChildFragmentManager(), 2));
        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        // setupWithViewPager builds one tab per page from the adapter's page titles and keeps the
        // selection in step both ways.
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }
}
