/*
 * Builds the communication screen: a ViewPager filled by MessageAdapter with a page count of 1,
 * shown under a TabLayout. A floating button opens ChatActivity. The pages belong to this
 * fragment's child fragment manager, so they are nested inside it.
 */
package dorneno.mobileapp.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dorneno.mobileapp.ChatActivity;
import dorneno.mobileapp.MessageAdapter;
import dorneno.mobileapp.R;

/**
 * Tab host for the single Messages tab of MessageAdapter. The button starts a new message thread.
 */
public class CommunicationFragment extends Fragment {

    public CommunicationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_communication, container, false);
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        // The child fragment manager is used because the pages are nested in this fragment.
        viewPager.setAdapter(new MessageAdapter(getChildFragmentManager(), 1));
        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        // Called after setAdapter, so the tabs are built at once from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);

        FloatingActionButton btnNewMessage = view.findViewById(R.id.btnNewMessage);
        btnNewMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a RefId extra ChatActivity opens as "Start New Message".
                startActivity(new Intent(getActivity(), ChatActivity.class));
            }
        });
        return view;
    }
}
