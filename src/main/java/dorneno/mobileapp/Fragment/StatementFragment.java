/*
 * Shows the account statement for one month picked from a spinner, with a balance footer and a
 * button that leads to payment. onCreateView fills the spinner with month labels running from
 * today back to a date built from the stored gym details. Opening the view, swiping to refresh and
 * choosing a month all call PopulateData. When online, PopulateData asks API.setAccountStatement
 * for the selected month and then calls BindRecycleView; offline, it calls BindRecycleView at
 * once. BindRecycleView always reads its cards from SharedPrefManager, so the list and footer show
 * whatever statement is stored there.
 */
package dorneno.mobileapp.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import dorneno.mobileapp.API;
import dorneno.mobileapp.CardAdapter.StatementCardAdapter;
import dorneno.mobileapp.Data.SharedPrefManager;
import dorneno.mobileapp.Data.StatementCard;
import dorneno.mobileapp.Helpers.DateParser;
import dorneno.mobileapp.Helpers.NetworkUtils;
import dorneno.mobileapp.Helpers.VolleyResponseListener;
import dorneno.mobileapp.MainActivity;
import dorneno.mobileapp.R;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A simple {@link Fragment} subclass showing the account statement.
 * Use the {@link StatementFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class StatementFragment extends Fragment {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Holds the "MMM/yyyy" labels built in onCreateView and supplies them to spddMonthYr.
     */
    ArrayAdapter<String> monthYrAdapter;
    public static LayoutInflater layoutInflater;
    private String mParam1;
    private String mParam2;
    private TextView txtfooter_Balance;
    private Button btnfooter_Balance;
    /**
     * The text of its selected label is the month argument PopulateData sends to
     * API.setAccountStatement; with an empty label list the selection is null, and PopulateData
     * skips the request.
     */
    private Spinner spddMonthYr;
    private RecyclerView mlistView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private OnFragmentInteractionListener mListener;

    public StatementFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment StatementFragment.
     */
    public static StatementFragment newInstance(String param1, String param2) {
        StatementFragment fragment = new StatementFragment();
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

    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_statement, container, false);

        txtfooter_Balance = view.findViewById(R.id.txtfooter_Balance);
        btnfooter_Balance = view.findViewById(R.id.btnfooter_Balance);
        spddMonthYr = view.findViewById(R.id.spddMonthYr);
        List<String> lst = new ArrayList<>();
        // The stored effective date and registration season strings are joined and then parsed
        // with the "MM/dd/yyyy" pattern; the parsed date is the base of the lower bound for the
        // month list.
        String dts = SharedPrefManager.getGymDetails().getEffDate() + SharedPrefManager.getGymDetails().getRegSeason();

        Date dt = DateParser.getDateFromString(dts,"MM/dd/yyyy");

        // One day is added, so the bound excludes the parsed day itself: a month is listed only
        // while today's day-of-month in that month, at today's time of day, falls after d2.
        Date d2 = DateParser.AddDatePartToDate(dt, Calendar.DATE, 1);

        Date dm = new Date();

        // Lists every month from now back to the season start
        SimpleDateFormat datVal = new SimpleDateFormat("MMM/yyyy");
        // If d2 falls on the 1st of a month and today is the 15th of the month three months later,
        // the 15th of each of the four months from today back to d2's month is after d2, so four
        // labels are added; the 15th of the month before fails the test and ends the loop.
        while (dm.getTime() > d2.getTime()) {
            lst.add(datVal.format(dm.getTime()));
            dm = DateParser.AddDatePartToDate(dm, Calendar.MONTH, -1);
        }

        // The adapter is set before PopulateData runs, so the first request already has a
        // selection, the current month, which comes first in the list.
        monthYrAdapter = new ArrayAdapter<String>(this.getContext(), R.layout.spinner_text_black, lst);
        monthYrAdapter.setDropDownViewResource(R.layout.dropdown_true);
        spddMonthYr.setAdapter(monthYrAdapter);
        mlistView = view.findViewById(R.id.listView);
        mlistView.setHasFixedSize(true);
        mlistView.setLayoutManager(new LinearLayoutManager(getActivity()));

        PopulateData();
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayoutStatement);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // setRefreshing(false) runs as soon as the request has been started, so the
                // refresh indicator hides before any response arrives.
                PopulateData();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        spddMonthYr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // Each selection requests that month's statement; the list changes only in the
                // response callback or, when offline, from the stored cards.
                PopulateData();
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        String paytype = SharedPrefManager.getGymDetails().getPaytypeId();
        // With a null or "0" pay type the button is hidden; the click listener below is still
        // attached, and a click restarts MainActivity with "frgToLoad" set to "PaymentFragment".
        if (paytype == null || paytype.equals("0")) {
            btnfooter_Balance.setVisibility(View.GONE);
        }
        btnfooter_Balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("frgToLoad", "PaymentFragment");
                getActivity().startActivity(intent);
            }
        });
        return view;
    }

    public void PopulateData(){
        // Offline, or with no month to pick, the statement last stored in SharedPrefManager is
        // shown without a request.
        if(NetworkUtils.isNetworkConnected(getActivity()) && spddMonthYr.getSelectedItem() != null) {
            VolleyResponseListener myResponseListener = new VolleyResponseListener() {
                @Override
                public void onError(String message) {
                    Toast.makeText(MainActivity.context, message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Object response) {
                    // The response object is not read; the list is rebuilt from the cards held by
                    // SharedPrefManager.
                    BindRecycleView();
                }
            };
            // Sets the static API.context, which is shared by every caller, before each request.
            API.context = MainActivity.context;
            API.setAccountStatement(myResponseListener, spddMonthYr.getSelectedItem().toString());
        }else{
            BindRecycleView();
        }
    }

    /**
     * Replaces the adapter with a new one over the stored cards on every call. The footer shows
     * the first card's total balance due, formatted as currency for the default locale; with no
     * cards the footer keeps its previous text.
     */
    public void BindRecycleView(){
        ArrayList<StatementCard> cardArrayList = SharedPrefManager.getStatementCardArrayList();
        StatementCardAdapter adapter = new StatementCardAdapter( getActivity(), cardArrayList);
        mlistView.setAdapter(adapter);
        if(cardArrayList.size()>0) {
            NumberFormat format = NumberFormat.getCurrencyInstance();
            txtfooter_Balance.setText("Balance Due: " + format.format(cardArrayList.get(0).getTotalBalanceDue()));
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        // The listener is set only when the host implements the interface; otherwise it stays null
        // and onButtonPressed does nothing.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
