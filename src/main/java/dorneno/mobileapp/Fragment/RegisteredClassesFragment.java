/*
 * Shows the user's registered classes in a RecyclerView and reloads them on first display, on
 * pull-to-refresh and from a filter dialog. Every reload goes through Populate, which passes a
 * name filter and an ongoing flag ("true" or "false") to API.setRegisteredEvents. The success
 * callback ignores the response object and rebuilds the adapter from the list held by
 * SharedPrefManager. The filter dialog's checkbox reloads at once with no name, while its OK
 * button reloads with the typed name and closes the dialog.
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
import android.widget.Toast;

import dorneno.mobileapp.API;
import dorneno.mobileapp.CardAdapter.RegisteredClassesCardAdapter;
import dorneno.mobileapp.Data.SharedPrefManager;
import dorneno.mobileapp.Helpers.NetworkUtils;
import dorneno.mobileapp.Helpers.VolleyResponseListener;
import dorneno.mobileapp.MainActivity;
import dorneno.mobileapp.R;

public class RegisteredClassesFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private Button buttonOk;
    CheckBox OnGoingRegisteredClassesCheck;
    EditText txtRegisteredClassName;
    private FloatingActionButton btnClassRegFilter;

    private OnFragmentInteractionListener mListener;
    public RecyclerView mlistView;
    private SwipeRefreshLayout swipeRefreshLayout;
    public RegisteredClassesFragment() {
        // Required empty public constructor
    }

    /**
     * The two strings are stored in the arguments bundle, so onCreate can read them back into
     * mParam1 and mParam2.
     */
    public static RegisteredClassesFragment newInstance(String param1, String param2) {
        RegisteredClassesFragment fragment = new RegisteredClassesFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_reg_events, container, false);
        btnClassRegFilter = view.findViewById(R.id.btnClassRegFilter);

        mlistView = view.findViewById(R.id.regList);
        mlistView.setHasFixedSize(true);
        mlistView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The first load uses no name filter and only ongoing classes, the same query the refresh
        // gesture sends.
        Populate("","true");

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayoutRegistered);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Populate("","true");
                // The spinner is stopped as soon as Populate returns rather than from the response
                // callback, so it can disappear before the new list arrives.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        btnClassRegFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final Dialog dialog = new Dialog(view.getContext());
                dialog.setCanceledOnTouchOutside(true);
                dialog.setContentView(R.layout.filter_registered_class);
                // These fields are reassigned each time the dialog opens, so the listeners below
                // always read the views of the dialog now on screen.
                OnGoingRegisteredClassesCheck = dialog.findViewById(R.id.OnGoingRegisteredClassesCheck);
                txtRegisteredClassName = dialog.findViewById(R.id.txtRegisteredClassName);
                buttonOk = dialog.findViewById(R.id.buttonOk1);
                dialog.show();

                // Toggling the checkbox reloads at once with an empty name, so any text typed so
                // far is not applied until OK is pressed.
                OnGoingRegisteredClassesCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Is the view now checked?
                        boolean checked = OnGoingRegisteredClassesCheck.isChecked();
                        if (checked){
                            Populate("","true");
                        }else{
                            Populate("","false");
                        }
                    }
                });

                buttonOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The typed text is passed as given, so an empty box sends "" just as the
                        // unfiltered loads do; the dialog is dismissed in both branches.
                        if (OnGoingRegisteredClassesCheck.isChecked()){
                            Populate(txtRegisteredClassName.getText().toString(),"true");
                            dialog.dismiss();
                        }else{
                            Populate(txtRegisteredClassName.getText().toString(),"false");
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
        // The listener is set only when the host implements the interface; otherwise it stays null
        // and onButtonPressed does nothing.
        if (context instanceof  OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener keeps the fragment from holding the activity it has been detached
        // from.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
    /**
     * When there is no connection, nothing is requested and no message is shown, so the current
     * list stays on screen.
     */
    public void Populate(String EventName, String Ongoing){
        if (NetworkUtils.isNetworkConnected(getActivity())){
            VolleyResponseListener volleyResponseListener = new VolleyResponseListener() {
                @Override
                public void onError(String message) {
                    // The error toast uses MainActivity's static context, not this fragment's
                    // activity.
                    Toast.makeText(MainActivity.context,message,Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Object response) {
                    // A new adapter is built on every successful response, replacing the old one
                    // rather than updating it.
                    RegisteredClassesCardAdapter adapter = new RegisteredClassesCardAdapter(getActivity(), SharedPrefManager.getRegisteredClassesCardArrayList());
                    mlistView.setAdapter(adapter);

                }
            };

            // API.context is static and is set before each request, so the API class uses
            // MainActivity's context whichever screen calls it.
            API.context = MainActivity.context;
            API.setRegisteredEvents(volleyResponseListener, EventName, Ongoing);
        }//END OF IF
    }
}
