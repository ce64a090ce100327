/*
 * Inflates the home layout, fills the four count views from the family counts in
 * SharedPrefManager, and then asks API.setFamilyAccountCount for fresh values. When that request
 * answers, the listener rebinds from storage, not from the response. Tapping the balance row
 * starts MainActivity with the statement screen named in an extra. BindCounts writes to fields
 * that onCreateView sets, so it may only run after those lookups.
 */
package dorneno.mobileapp.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import dorneno.mobileapp.API;
import dorneno.mobileapp.Data.Account_FamilyCount;
import dorneno.mobileapp.Data.SharedPrefManager;
import dorneno.mobileapp.Helpers.NetworkUtils;
import dorneno.mobileapp.Helpers.VolleyResponseListener;
import dorneno.mobileapp.MainActivity;
import dorneno.mobileapp.R;

/**
 * The default screen. It shows the account's counts stored from GetAccount_FamilyCount and
 * reloads them on open. Tapping the balance due opens the statement.
 */
public class HomeFragment extends Fragment {

    private TextView txtHomeRegistrations;
    private TextView txtHomeTeams;
    private TextView txtHomeParticipants;
    private TextView txtHomeBalanceDue;
    private LinearLayout layHomeBalanceDue;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        txtHomeRegistrations = view.findViewById(R.id.txtHomeRegistrations);
        txtHomeTeams = view.findViewById(R.id.txtHomeTeams);
        txtHomeParticipants = view.findViewById(R.id.txtHomeParticipants);
        txtHomeBalanceDue = view.findViewById(R.id.txtHomeBalanceDue);
        layHomeBalanceDue = view.findViewById(R.id.layHomeBalanceDue);

        // The stored counts are shown at once, then replaced when the reload answers.
        BindCounts();
        Populate();

        layHomeBalanceDue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the statement by starting MainActivity with "frgToLoad" set, instead of
                // swapping fragments inside this one.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("frgToLoad", "StatementFragment");
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * With no network connection the stored counts stay as they are. Results are read from
     * SharedPrefManager, not from the response object.
     */
    public void Populate() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            VolleyResponseListener listener = new VolleyResponseListener() {
                @Override
                public void onError(String message) {
                    // MainActivity.context is used because getActivity() returns null once the
                    // fragment is detached, which can happen before the request fails.
                    Toast.makeText(MainActivity.context, message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Object response) {
                    // The response object is ignored; BindCounts writes to this fragment's views,
                    // so it relies on them still being set when the answer arrives.
                    BindCounts();
                }
            };

            // API reads its context from a static field, so it is set just before each call.
            API.context = MainActivity.context;
            API.setFamilyAccountCount(listener);
        }
    }

    public void BindCounts() {
        // The result is used without a null check, so storage must already hold a count object
        // before this screen opens.
        Account_FamilyCount familyCount = SharedPrefManager.getAccount_familyCount();
        // The int counts go through String.valueOf, because setText(int) would take the number as
        // a string resource id and fail.
        txtHomeRegistrations.setText(String.valueOf(familyCount.getCountRegistrations()));
        txtHomeTeams.setText(String.valueOf(familyCount.getCountTeam()));
        txtHomeParticipants.setText(String.valueOf(familyCount.getCountParticipants()));
        // The balance is already text, so it is set as stored, with no formatting.
        txtHomeBalanceDue.setText(familyCount.getBalanceDue());
    }
}
