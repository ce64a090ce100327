/*
 * Shows a team list that can be reloaded by swiping or filtered by a name and an all-teams flag
 * chosen in a dialog. Populate sends the name and the string "true" or "false" to API.setTeams,
 * but only when the network is connected. On a response it rebuilds the adapter from the team
 * cards held by SharedPrefManager. onCreateView starts an unfiltered request and also binds the
 * stored list at once, so earlier data is visible until a response replaces it. If the device is
 * offline, Populate does nothing and the shown list stays as it is.
 */
package dorneno.mobileapp.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import dorneno.mobileapp.API;
import dorneno.mobileapp.CardAdapter.TeamCardAdapter;
import dorneno.mobileapp.Data.SharedPrefManager;
import dorneno.mobileapp.Helpers.NetworkUtils;
import dorneno.mobileapp.Helpers.VolleyResponseListener;
import dorneno.mobileapp.MainActivity;
import dorneno.mobileapp.R;

/**
 * A simple {@link Fragment} subclass showing the team list.
 * Use the {@link TeamFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TeamFragment extends Fragment {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public TextView mTextview;
    private RecyclerView mlistView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Button buttonOk;
    private FloatingActionButton btnTeamsFilter;
    /**
     * These fields are reassigned from the newest dialog each time the filter button is pressed,
     * so the listeners always read that dialog's views.
     */
    private CheckBox AllTeams, SmallGroup, Indiv;
    private EditText txtTeamName;


    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public TeamFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TeamFragment.
     */
    public static TeamFragment newInstance(String param1, String param2) {
        TeamFragment fragment = new TeamFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_teams, container, false);


        btnTeamsFilter = view.findViewById(R.id.btnTeamsFilter);

        mlistView = view.findViewById(R.id.teamList);
        mlistView.setHasFixedSize(true);
        mlistView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The first load asks for all teams with no name filter.
        Populate("", "true");


        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayoutTeams);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh indicator is cleared right after the request starts, not when its
                // response arrives.
                Populate("", "true");
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // Binds the stored team list straight away; when the request from Populate gets a
        // response, onResponse sets a new adapter over the refreshed stored list.
        TeamCardAdapter adapter = new TeamCardAdapter(getActivity(), SharedPrefManager.getTeamCardArrayList());
        mlistView.setAdapter(adapter);


        btnTeamsFilter.setOnClickListener(new View.OnClickListener() {
            // On button click opens a dialog with an ok button that reloads the team list with the chosen filter
            @Override
            public void onClick(final View v) {

                // A new dialog is built on every press, so a name typed in an earlier dialog is
                // not carried over.
                final Dialog dialog = new Dialog(v.getContext());
                dialog.setCanceledOnTouchOutside(true);
                dialog.setContentView(R.layout.filter_teams);

                AllTeams = dialog.findViewById(R.id.AllTeams);
                txtTeamName = dialog.findViewById(R.id.txtTeamName);
                buttonOk = dialog.findViewById(R.id.buttonOk);
                dialog.show();


                // Reloads the team list whenever the All Teams option is toggled
                AllTeams.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A CheckBox has already toggled when its click listener runs, so
                        // isChecked gives the new state. That state reloads the list at once with
                        // an empty name, without closing the dialog.
                        if (AllTeams.isChecked()) {
                            Populate("","true");
                        }
                        else {
                            Populate("", "false");
                        }
                    }
                });

                buttonOk.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The typed name is sent as it is, so an empty field gives the same
                        // request as the unfiltered load; both branches close the dialog after
                        // starting the request.
                        if (AllTeams.isChecked()) {
                            Populate(txtTeamName.getText().toString(),"true");
                            dialog.dismiss();
                        }
                        else {
                            Populate(txtTeamName.getText().toString(),"false");
                            dialog.dismiss();
                        }



                    }
                });




            }
        });

        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Lets the containing activity receive interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public void Populate(String Name, String All) {
        // With no network there is no request and no message, and the current adapter is left in
        // place.
        if(NetworkUtils.isNetworkConnected(getActivity())) {

            VolleyResponseListener myResponseListener = new VolleyResponseListener() {
                @Override
                public void onError(String message) {
                    Toast.makeText(MainActivity.context, message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Object response) {
                    // The response object is not read; the list is rebuilt from the team cards
                    // held by SharedPrefManager.
                    TeamCardAdapter adapter = new TeamCardAdapter(getActivity(), SharedPrefManager.getTeamCardArrayList());
                    mlistView.setAdapter(adapter);
                }
            };
            // Sets the static API.context, shared by every caller, before each request.
            API.context = MainActivity.context;
            API.setTeams(myResponseListener, Name, All);
        }
    }
}
