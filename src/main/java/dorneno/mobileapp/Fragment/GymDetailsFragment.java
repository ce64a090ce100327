/*
 * Fills a gym details screen from SharedPrefManager.getGymDetails() and turns taps on contact
 * fields into browser, dialer and mail intents. ButterKnife binds the annotated TextViews and
 * click handlers in onCreateView through the generated binding class, and onDestroyView releases
 * them with the stored Unbinder. Because unbind throws when it is called twice, each binding must
 * be released exactly once. Empty values are replaced by a placeholder before display, and the
 * website, Instagram, Facebook and Twitter handlers compare against the NA constant to decide
 * whether a link exists. Most click handlers read the stored gym details again at click time;
 * openWebsite checks the displayed text first.
 */
package dorneno.mobileapp.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import dorneno.mobileapp.Data.SharedPrefManager;
import dorneno.mobileapp.R;

import java.util.Objects;

public class GymDetailsFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Marks an empty value when compared with each stored field; NA below is the placeholder shown
     * in its place and the value the link handlers treat as missing.
     */
    private static final String EMPTY = "";
    private static final String NA = "N.A";

    @BindView(R.id.gymName)
    TextView gymName;
    @BindView(R.id.gymFullName)
    TextView fullName;
    @BindView(R.id.gymEmail)
    TextView email;
    @BindView(R.id.gymWebsite)
    TextView website;
    @BindView(R.id.gymCellphone)
    TextView cellPhone;
    @BindView(R.id.gymPhone)
    TextView phone;
    @BindView(R.id.gymFax)
    TextView fax;
    @BindView(R.id.gymZip)
    TextView zip;
    @BindView(R.id.gymStreet)
    TextView street;
    @BindView(R.id.gymCity)
    TextView city;
    @BindView(R.id.gymState)
    TextView state;
    @BindView(R.id.gymCountry)
    TextView country;

    private String mParam1;
    private String mParam2;
    private Unbinder unbinder;

    private OnFragmentInteractionListener mListener;

    public GymDetailsFragment() {
    }

    public static GymDetailsFragment newInstance(String param1, String param2) {
        GymDetailsFragment fragment = new GymDetailsFragment();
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
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and their click listeners; unbinder must have been set by
        // onCreateView before this runs.
        unbinder.unbind();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_gym_details, container, false);
        // Must run before any bound field below is used, since those fields stay null until bind
        // assigns them.
        unbinder = ButterKnife.bind(this, view);
        // Builds a label such as "#12  Core" from gym id 12 and name "Core", with two spaces
        // between them.
        gymName.setText("#" + SharedPrefManager.getGymDetails().getGymID() + "  " + SharedPrefManager.getGymDetails().getGymName());
        fullName.setText(SharedPrefManager.getGymDetails().getFname() + " " + SharedPrefManager.getGymDetails().getLname());
        if(Objects.equals(SharedPrefManager.getGymDetails().getWebSite(), "http://")){
            website.setText("NA");
        }
        else {
            website.setPaintFlags(website.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
            website.setText(SharedPrefManager.getGymDetails().getWebSite());
        }
        if(Objects.equals(SharedPrefManager.getGymDetails().getEmail(), EMPTY))
            email.setText("NA");
        else {
            // The flags come from the website view, and underline is then OR-ed in, so email,
            // cellPhone and phone are underlined whenever they show a value.
            email.setPaintFlags(website.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
            email.setText(SharedPrefManager.getGymDetails().getEmail());
        }

        if(Objects.equals(SharedPrefManager.getGymDetails().getCellPhone(), EMPTY))
            cellPhone.setText("NA");
        else {
            cellPhone.setPaintFlags(website.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
            cellPhone.setText(SharedPrefManager.getGymDetails().getCellPhone());
        }

        if(Objects.equals(SharedPrefManager.getGymDetails().getPhone(), EMPTY))
            phone.setText("NA");
        else {
            phone.setPaintFlags(website.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
            phone.setText(SharedPrefManager.getGymDetails().getPhone());
        }
        // These fields show the NA constant "N.A" when empty, while email and the phones above use
        // the literal "NA".
        fax.setText(Objects.equals(SharedPrefManager.getGymDetails().getFax(), EMPTY) ?
                NA : SharedPrefManager.getGymDetails().getFax());
        zip.setText(Objects.equals(SharedPrefManager.getGymDetails().getZip(), EMPTY) ?
                NA : SharedPrefManager.getGymDetails().getZip());
        street.setText(Objects.equals(SharedPrefManager.getGymDetails().getStreet(), EMPTY) ?
                NA : SharedPrefManager.getGymDetails().getStreet());
        city.setText(Objects.equals(SharedPrefManager.getGymDetails().getCity(), EMPTY) ?
                NA : SharedPrefManager.getGymDetails().getCity());
        state.setText(Objects.equals(SharedPrefManager.getGymDetails().getState(), EMPTY) ?
                NA : SharedPrefManager.getGymDetails().getState());
        country.setText(Objects.equals(SharedPrefManager.getGymDetails().getCountry(), EMPTY) ?
                NA : SharedPrefManager.getGymDetails().getCountry());
        website.setText(!Objects.equals(SharedPrefManager.getGymDetails().getWebSite(), "http://") ?
                SharedPrefManager.getGymDetails().getWebSite() : NA);


        return view;
    }

    @OnClick(R.id.gymWebsite)
    public void openWebsite(TextView view) {
        // Decides from the displayed text, so it relies on the NA text set at the end of
        // onCreateView; the URI itself comes from the stored website.
        if(!Objects.equals(view.getText().toString(), NA)) {
            final Intent websiteIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(SharedPrefManager.getGymDetails().getWebSite()));
            startActivity(websiteIntent);
        }
        else
            Toast.makeText(getContext(), "No Link Available", Toast.LENGTH_SHORT).show();
    }

    @OnClick({R.id.gymCellphone, R.id.gymPhone})
    public void openDialer(View view) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        final Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        // The clicked view's id picks the number; any id other than gymCellphone falls through to
        // the office phone.
        if (view.getId() == R.id.gymCellphone)
            dialIntent.setData(Uri.parse("tel:" + SharedPrefManager.getGymDetails().getCellPhone()));

        else
            dialIntent.setData(Uri.parse("tel:" + SharedPrefManager.getGymDetails().getPhone()));

        startActivity(dialIntent);
    }

    @OnClick(R.id.gymEmail)
    public void openGmail() {
        final Intent gmailIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("mailto:" + SharedPrefManager.getGymDetails().getEmail()));
        startActivity(gmailIntent);
    }

    @OnClick(R.id.gymInstagram)
    public void openInstagram() {
        // A link counts as missing only when the stored value equals NA exactly; any other string
        // is parsed as a URI and launched.
        if(!Objects.equals(SharedPrefManager.getGymDetails().getInstagram(), NA)) {
            final Intent instagramIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(SharedPrefManager.getGymDetails().getInstagram()));
            startActivity(instagramIntent);
        } else
            Toast.makeText(getContext(), "No Link Available", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.gymFacebook)
    public void openFacebook() {
        if(!Objects.equals(SharedPrefManager.getGymDetails().getFacebook(), NA)) {
            final Intent facebookIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(SharedPrefManager.getGymDetails().getFacebook()));
            startActivity(facebookIntent);
        } else
            Toast.makeText(getContext(), "No Link Available", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.gymTwitter)
    public void openTwitter() {
        if(!Objects.equals(SharedPrefManager.getGymDetails().getTwitter(), NA)) {
            final Intent twitterIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(SharedPrefManager.getGymDetails().getTwitter()));
            startActivity(twitterIntent);
        } else
            Toast.makeText(getContext(), "No Link Available", Toast.LENGTH_SHORT).show();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mListener is left null when the host does not implement the interface, and
        // onButtonPressed checks for that before forwarding.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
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
