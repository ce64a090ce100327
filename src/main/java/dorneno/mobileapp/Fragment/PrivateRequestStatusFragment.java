package dorneno.mobileapp.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dorneno.mobileapp.API;
import dorneno.mobileapp.CardAdapter.PrivateRequestStatusCardAdapter;
import dorneno.mobileapp.Data.SharedPrefManager;
import dorneno.mobileapp.R;

/**
 * Lists the stored private-lesson request status. The list is bound at once and again when
 * API.flag reports that the status data has arrived.
 */
public class PrivateRequestStatusFragment extends Fragment {
    public RecyclerView mlistView;

    public PrivateRequestStatusFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        mlistView = view.findViewById(R.id.listView);
        mlistView.setHasFixedSize(true);
        mlistView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Populate();

        // flag fires only on its first change to true, so the stored list is bound above as well.
        API.flag.setListener(new API.BooVariable.ChangeListener() {
            @Override
            public void onChange() {
                Populate();
            }
        });

        return view;
    }

    /**
     * Binds the stored cards. Staff names open a dialog through the adapter's context, so it gets
     * the activity.
     */
    public void Populate() {
        PrivateRequestStatusCardAdapter adapter = new PrivateRequestStatusCardAdapter(getActivity(), SharedPrefManager.getPrivateRequestStatusCards());
        mlistView.setAdapter(adapter);
    }
}
