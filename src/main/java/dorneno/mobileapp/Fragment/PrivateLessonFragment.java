/*
 * Shows the private-lesson staff in a vertical RecyclerView. onCreateView sets up the list and
 * calls Populate. When a network is up, Populate asks API.setPrivateLesson to load the data. When
 * the listener hears back, it binds a PrivateLessonCardAdapter over the cards that
 * SharedPrefManager holds at that moment.
 */
package dorneno.mobileapp.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import dorneno.mobileapp.API;
import dorneno.mobileapp.CardAdapter.PrivateLessonCardAdapter;
import dorneno.mobileapp.Data.SharedPrefManager;
import dorneno.mobileapp.Helpers.NetworkUtils;
import dorneno.mobileapp.Helpers.VolleyResponseListener;
import dorneno.mobileapp.MainActivity;
import dorneno.mobileapp.R;

/**
 * Lists the staff who offer private lessons.
 */
public class PrivateLessonFragment extends Fragment {
    public RecyclerView mlistView;

    public PrivateLessonFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // The list is set up before Populate runs, because the listener later calls setAdapter on
        // this field.
        mlistView = view.findViewById(R.id.listView);
        mlistView.setHasFixedSize(true);
        mlistView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Populate();
        return view;
    }

    /**
     * Offline, nothing is requested.
     */
    public void Populate() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            VolleyResponseListener listener = new VolleyResponseListener() {
                @Override
                public void onError(String message) {
                    // On error only a toast appears, and the list keeps whatever adapter it had,
                    // which is none on a first load.
                    Toast.makeText(MainActivity.context, message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Object response) {
                    // The cards are read from SharedPrefManager and not from the response object,
                    // so the list shows whatever is stored when the answer arrives.
                    PrivateLessonCardAdapter adapter = new PrivateLessonCardAdapter(getActivity(), SharedPrefManager.getPrivateLessonCardArrayList());
                    mlistView.setAdapter(adapter);
                }
            };

            // API reads a static context, so it is pointed at the application context that
            // LoginActivity keeps in MainActivity.context.
            API.context = MainActivity.context;
            API.setPrivateLesson(listener);
        }
    }
}
