package dorneno.mobileapp.Fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dorneno.mobileapp.R;
import dorneno.mobileapp.viewPagerAdapter;

/**
 * Tab host for the Upcoming Classes and Registered Classes tabs of viewPagerAdapter. The
 * "position" argument picks the tab shown first.
 */
public class ClassesFragment extends Fragment {

    public ClassesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs, container, false);
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        viewPager.setAdapter(new viewPagerAdapter(getChildFragmentManager(), 2));
        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        // MainActivity passes position=1 to open the Registered Classes tab.
        if (getArguments() != null) {
            viewPager.setCurrentItem(getArguments().getInt("position"));
        }
        return view;
    }
}
