package dorneno.mobileapp.Fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dorneno.mobileapp.R;
import dorneno.mobileapp.viewAdapter;

/**
 * Tab host for the Participants and Teams tabs of viewAdapter.
 */
public class PeopleFragment extends Fragment {

    public PeopleFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs, container, false);
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        // The pages are nested fragments, so they go through the child fragment manager.
        viewPager.setAdapter(new viewAdapter(getChildFragmentManager(), 2));
        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }
}
