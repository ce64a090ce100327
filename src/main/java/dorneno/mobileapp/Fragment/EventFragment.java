/*
 * Shows upcoming events in a RecyclerView and reloads them on a swipe or through a filter dialog.
 * Every load goes through Populate, which skips the request when there is no network and otherwise
 * asks API.setUpcomingEvents for events matching a keyword. When the listener's onResponse runs,
 * the list is rebuilt from SharedPrefManager.getEventCardArrayList() and set as a new adapter, and
 * errors are shown as a toast. The first load and each refresh pass an empty keyword, while the
 * dialog's OK button passes the typed class name.
 */
package dorneno.mobileapp.Fragment;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

import dorneno.mobileapp.API;
import dorneno.mobileapp.CardAdapter.EventCardAdapter;
import dorneno.mobileapp.Data.SharedPrefManager;
import dorneno.mobileapp.Helpers.NetworkUtils;
import dorneno.mobileapp.Helpers.VolleyResponseListener;
import dorneno.mobileapp.MainActivity;
import dorneno.mobileapp.R;

public class EventFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Each onCreateView call binds it, and each opening of the dialog rebinds buttonOk.
     */
    private FloatingActionButton btnClassFilter;
    public static LayoutInflater layoutInflater;
    private Button buttonOk;

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    public RecyclerView mlistView;
    private SwipeRefreshLayout swipeRefreshLayout;

    CheckBox UpComingClassesCheck;
    EditText txtClassName;

    public EventFragment() {
    }

    /**
     * Packs both strings into the arguments bundle, which the framework keeps across fragment
     * re-creation; onCreate reads them back under the same keys.
     */
    public static EventFragment newInstance(String param1, String param2) {
        EventFragment fragment = new EventFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event, container, false);
        btnClassFilter = view.findViewById(R.id.btnClassFilter);
        mlistView = view.findViewById(R.id.listView);
        // Tells the RecyclerView that changes to its items do not change its own size, so it can
        // skip a full relayout when the adapter content changes.
        mlistView.setHasFixedSize(true);
        mlistView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts a load before swipeRefreshLayout is looked up; Populate only touches mlistView,
        // which is already set at this point.
        Populate("");
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayoutEvent);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Populate("");
                // The spinner is cleared as soon as Populate returns, without waiting for the
                // listener to be called.
                swipeRefreshLayout.setRefreshing(false);
            }
        });


        btnClassFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(view.getContext());
                // Tapping outside closes the dialog without calling Populate, so the current list
                // stays as it is.
                dialog.setCanceledOnTouchOutside(true);
                dialog.setContentView(R.layout.filter_classes);
                txtClassName = dialog.findViewById(R.id.txtClassName);
                buttonOk = dialog.findViewById(R.id.buttonOk);
                dialog.show();

                buttonOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the text at the moment OK is pressed; an empty field sends an
                        // empty keyword, the same as the first load.
                        Populate(txtClassName.getText().toString());
                        dialog.dismiss();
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
        // mListener stays null when the host does not implement the interface, and onButtonPressed
        // then does nothing.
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

    public void Populate(String keyword){
        // Without a connection the method returns without any request or message, and the list
        // keeps its old adapter.
        if(NetworkUtils.isNetworkConnected(getActivity())){
            //there is internet connection
            VolleyResponseListener listener = new VolleyResponseListener(){

                @Override
                public void onError(String message) {
                    // The toast uses the static MainActivity.context, not getActivity().
                    Toast.makeText(MainActivity.context, message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Object response) {
                    // The response argument is not read; a fresh adapter is built from whatever
                    // list SharedPrefManager returns when this runs, and it replaces the previous
                    // one.
                    EventCardAdapter eventCardAdapter = new EventCardAdapter(getActivity(), SharedPrefManager.getEventCardArrayList());
                    mlistView.setAdapter(eventCardAdapter);
                }
            };

            // API.context is a static, shared field; it is assigned here before each request
            // because the request is made through static calls.
            API.context = MainActivity.context;
            API.setUpcomingEvents(listener, keyword);
        }



    }
}
