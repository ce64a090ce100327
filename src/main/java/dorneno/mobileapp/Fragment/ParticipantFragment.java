/*
 * Shows the account's participants in a swipe-to-refresh RecyclerView and adds a button that opens
 * AddParticipantActivity. Populate() calls API.setParticipants with two empty filter strings. Its
 * answer only signals that SharedPrefManager now holds the participant cards, and those cards are
 * wrapped in a new ParticipantCardAdapter. The load runs when the view is created and on every
 * swipe, and does nothing while offline.
 */
package dorneno.mobileapp.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import dorneno.mobileapp.API;
import dorneno.mobileapp.AddParticipantActivity;
import dorneno.mobileapp.CardAdapter.ParticipantCardAdapter;
import dorneno.mobileapp.Data.SharedPrefManager;
import dorneno.mobileapp.Helpers.NetworkUtils;
import dorneno.mobileapp.Helpers.VolleyResponseListener;
import dorneno.mobileapp.MainActivity;
import dorneno.mobileapp.R;

/**
 * Lists the account's participants. A swipe reloads the list, and the add button opens
 * AddParticipantActivity in add mode.
 */
public class ParticipantFragment extends Fragment {
    public RecyclerView mlistView;
    private SwipeRefreshLayout swipeRefreshLayout;

    public ParticipantFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_participant, container, false);
        // The list and its layout manager are set up before Populate, because the asynchronous
        // answer sets the adapter on mlistView.
        mlistView = view.findViewById(R.id.listView);
        mlistView.setHasFixedSize(true);
        mlistView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Populate();

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Populate();
                // The refresh spinner stops at once, since Populate only starts the request and
                // does not wait for it.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        FloatingActionButton btnAddParticipant = view.findViewById(R.id.btnAddParticipant);
        btnAddParticipant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a ParticipantId extra AddParticipantActivity stays in add mode.
                startActivity(new Intent(getActivity(), AddParticipantActivity.class));
            }
        });

        return view;
    }

    /**
     * Loads every participant (no name filter). Offline, nothing is requested.
     */
    public void Populate() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            VolleyResponseListener listener = new VolleyResponseListener() {
                @Override
                public void onError(String message) {
                    // A failed load only shows a toast, so the list keeps its previous adapter and
                    // rows.
                    Toast.makeText(MainActivity.context, message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Object response) {
                    // The response is only "Success"; the cards are read back from
                    // SharedPrefManager.
                    ParticipantCardAdapter adapter = new ParticipantCardAdapter(getActivity(), SharedPrefManager.getParticipantCardArrayList());
                    // Each load sets a new adapter, so participants added or removed since the
                    // last load show up.
                    mlistView.setAdapter(adapter);
                }
            };

            // API.context is a static shared by every request, so it is set just before this call.
            API.context = MainActivity.context;
            // Both filters are empty strings, which requests the full list.
            API.setParticipants(listener, "", "");
        }
    }
}
