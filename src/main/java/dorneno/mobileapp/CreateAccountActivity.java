/*
 * Registration screen that collects account details, checks them on the device and posts them to
 * the "AddAccount" endpoint with Volley, moving to LoginActivity on success. onCreate sets the
 * shared MainActivity.context and asks the API helper for the configured gym's details. It also
 * applies the theme from the configured color, binds the views with ButterKnife, and prepares the
 * toolbar, progress dialog, country spinner and a live password-match check. sendData shows the
 * progress dialog before the request, and the reply paths, the error listener and SaveAndRedirect
 * dismiss it.
 */
package dorneno.mobileapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import at.markushi.ui.CircleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dorneno.mobileapp.Data.SharedPrefManager;
import dorneno.mobileapp.Helpers.Common;
import dorneno.mobileapp.Helpers.VolleyResponseListener;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateAccountActivity extends AppCompatActivity {

    /**
     * Looked up with findViewById in onCreate rather than bound by ButterKnife; its selected item
     * supplies the Country field.
     */
    public Spinner spCountry;

    @BindView(R.id.txtfirstname)
    EditText txtfirstname;

    @BindView(R.id.txtlastname)
    EditText txtlastname;

    @BindView(R.id.txtaccountname)
    EditText txtaccountname;

    @BindView(R.id.txtEmail)
    EditText txtEmail;

    @BindView(R.id.txtPhone)
    EditText txtPhone;

    @BindView(R.id.txtAddress)
    EditText txtAddress;

    @BindView(R.id.txtCity)
    EditText txtCity;

    @BindView(R.id.txtState)
    EditText txtState;

    @BindView(R.id.txtZip)
    EditText txtZip;


    @BindView(R.id.txtPassword)
    EditText txtPassword;

    @BindView(R.id.txtConfirmPassword)
    EditText txtConfirmPassword;

    @BindView(R.id.txtGroupId)
    TextView txtGroupId;

    @BindView(R.id.btnsubmit)
    CircleButton btnsubmit;

    @BindView(R.id.background)
    LinearLayout background;

    /**
     * Created in onCreate and shown while the account request is in flight. It is dismissed on
     * each reply path and also by the gym-details error callback.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Sets the shared static context first, because the lines below and the callbacks read it.
        MainActivity.context = getApplicationContext();
        int gymId = MainActivity.context.getResources().getInteger(R.integer.config_gymid);
        // fall back to the default gym when none is configured
        final int finalGymId = gymId==0? 1001 : gymId;
        // Gym-details callbacks: on success the app theme is reapplied and the State field is
        // prefilled from the stored gym details.
        VolleyResponseListener volleyResponseListener = new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Toast.makeText(MainActivity.context, message, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Object response) {
                    setTheme(Common.getAppTheme());
                    txtState.setText(SharedPrefManager.getGymDetails().getState());
            }
        };

        API.context = getApplicationContext();
        // Issued before super.onCreate, but Volley delivers callbacks on the main thread. They
        // therefore run only after onCreate has returned, by which time txtState and
        // progressDialog are set.
        API.setGymDetails(volleyResponseListener, String.valueOf(finalGymId));

        // Applied before super.onCreate and setContentView so that the inflated layout uses it.
        // The color is masked to its low 24 bits and formatted as #rrggbb, so 0xFF3366CC becomes
        // "#3366cc".
        setTheme(Common.getAppTheme(String.format("#%06x", 0xFFFFFF & MainActivity.context.getResources().getColor(R.color.config_theme_color))));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);
        ButterKnife.bind(this);
        background.setBackgroundColor(MainActivity.context.getResources().getColor(R.color.config_theme_color));
        setSupportActionBar(findViewById(R.id.regActToolbar));
        // The title is removed and the home button shows the back drawable; taps on it are handled
        // in onOptionsItemSelected.
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading...");
        progressDialog.setMessage("Please Wait.");
        progressDialog.setIcon(R.drawable.logo);
        // Touches outside the dialog do not dismiss it while the request runs.
        progressDialog.setCanceledOnTouchOutside(false);

        spCountry = findViewById(R.id.spCountry);

        String[] myArray = getResources().getStringArray(R.array.country_arrays);

        ArrayAdapter<String> SpnCountryAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, myArray);

        spCountry.setAdapter(SpnCountryAdapter);

        // Defaults the country to "United States"; getPosition returns -1 if the array lacks that
        // entry.
        int i = SpnCountryAdapter.getPosition("United States");
        spCountry.setSelection(i);

        /*Start Compare Password*/
        txtConfirmPassword.addTextChangedListener(new TextWatcher() {

            // Flags a mismatch after each edit of the confirmation, but only once both fields hold
            // text, so a half-typed confirmation is flagged too. sendData repeats the comparison
            // at submit.
            public void afterTextChanged(Editable s) {
                String strPass1 = txtPassword.getText().toString();

                if (s.length() > 0 && strPass1.length() > 0 && !txtPassword.getText().toString().equals(txtConfirmPassword.getText().toString())) {
                    txtConfirmPassword.setFocusable(true);
                    txtConfirmPassword.setError("Password Should match");
                    txtConfirmPassword.requestFocus();
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });
        /*End Compare Password*/
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button acts as Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Validates every field instead of stopping at the first error, so all empty fields show
     * "Required field" at once. Each failing field requests focus in turn, so the last failure
     * keeps it: with first name and zip empty, zip is focused. A password mismatch is checked last
     * and takes focus over all the others.
     */
    @OnClick(R.id.btnsubmit)
    public void sendData()
    {

        // Used as a flag: any failure sets it to 1, and only 0 lets the request go out.
        Integer errCount = 0;
        if (txtfirstname.getText().toString().equals("")) {
            txtfirstname.setFocusable(true);
            txtfirstname.setError("Required field");
            txtfirstname.requestFocus();
            errCount=1;
        }

        if (txtlastname.getText().toString().equals("")) {
            txtlastname.setFocusable(true);
            txtlastname.setError("Required field");
            txtlastname.requestFocus();
            errCount=1;
        }

        if (txtaccountname.getText().toString().equals("")) {
            txtaccountname.setFocusable(true);
            txtaccountname.setError("Required field");
            txtaccountname.requestFocus();
            errCount=1;
        }
        if (txtEmail.getText().toString().equals(""))
        {
            txtEmail.setFocusable(true);
            txtEmail.setError("Required field");
            txtEmail.requestFocus();
            errCount=1;
        }
        if (txtPhone.getText().toString().equals("")) {
            txtPhone.setFocusable(true);
            txtPhone.setError("Required field");
            txtPhone.requestFocus();
            errCount=1;
        }

        if (txtAddress.getText().toString().equals("")) {
            txtAddress.setFocusable(true);
            txtAddress.setError("Required field");
            txtAddress.requestFocus();
            errCount=1;
        }
        if (txtCity.getText().toString().equals("")) {
            txtCity.setFocusable(true);
            txtCity.setError("Required field");
            txtCity.requestFocus();
            errCount=1;
        }
        if (txtState.getText().toString().equals("")) {
            txtState.setFocusable(true);
            txtState.setError("Required field");
            txtState.requestFocus();
            errCount=1;
        }
        if (txtZip.getText().toString().equals("")) {
            txtZip.setFocusable(true);
            txtZip.setError("Required field");
            txtZip.requestFocus();
            errCount=1;
        }
        if (txtPassword.getText().toString().equals("")) {
            txtPassword.setFocusable(true);
            txtPassword.setError("Required field");
            txtPassword.requestFocus();
            errCount=1;
        }

        // Also runs when the password is empty; two empty fields match and pass here, leaving only
        // the Required error on the password.
        if (!txtPassword.getText().toString().equals(txtConfirmPassword.getText().toString())) {
            txtConfirmPassword.setFocusable(true);
            txtConfirmPassword.setError("Password should match");
            txtConfirmPassword.requestFocus();
            errCount=1;
        }

        if(errCount==0) {
            progressDialog.show();

            // The server receives a one-element JSON array holding the account object, sent as the
            // AccountDetails form field.
            final JSONArray jData = new JSONArray();

            JSONObject jObj = new JSONObject();

            try {
                jObj.put("Street", txtAddress.getText());
                jObj.put("City", txtCity.getText());
                jObj.put("State", txtState.getText());
                jObj.put("Country",spCountry.getSelectedItem().toString());
                jObj.put("Zip",txtZip.getText());
                jObj.put("Phone",txtPhone.getText());
                // GroupId comes from the stored gym details, the same source the gym-details
                // callback uses for the State field.
                jObj.put("GroupId",SharedPrefManager.getGymDetails().getGymID());
                jObj.put("Name", txtaccountname.getText());
                jObj.put("FirstName", txtfirstname.getText());
                jObj.put("LastName", txtlastname.getText());
                jObj.put("Email", txtEmail.getText());
                jObj.put("PartType", 0);
                jObj.put("Pswrd", txtPassword.getText());
                jObj.put("PolicyURL","n/a");
                jData.put(jObj);
            } catch (JSONException e) {
                Toast.makeText(MainActivity.context, e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

            // The endpoint is the API base link with "AddAccount" appended.
            String strUrl = API.URL_API_Link(MainActivity.context) + "AddAccount";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, strUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Only the text from the first '{' to the first '}' is parsed, so a
                            // reply like 'ok{"Success":1}' yields '{"Success":1}'.
                            String jsonResult = response.substring(Math.max(0, response.indexOf("{")), (response.indexOf("}")+1));
                            JSONObject jsonObj = null;
                            try {
                                jsonObj = new JSONObject(jsonResult);

                                // A "Status" key carries a failure message in "ErrorMessage", and
                                // a "Success" key moves on to SaveAndRedirect; any other reply
                                // just closes the dialog.
                                if(jsonObj.has("Status")){
                                    Toast.makeText(MainActivity.context, jsonObj.getString("ErrorMessage"), Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                }
                                else if(jsonObj.has("Success")){
                                    SaveAndRedirect();
                                }
                                else {
                                    progressDialog.dismiss();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(MainActivity.context, e.getMessage(), Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Common.GetParseVolleyError turns the Volley error into display text,
                            // which is shown longer than the other toasts.
                            String message = Common.GetParseVolleyError(error);
                            Toast.makeText(MainActivity.context, message, Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }
                    })
            {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("token","");

                    params.put("AccountDetails",jData.toString());
                    return params;
                }
                @Override
                public String getBodyContentType()
                {
                    return "application/x-www-form-urlencoded";
                }
            };
            // Each attempt may wait 120000 ms (two minutes) before timing out; the retry count and
            // backoff stay at Volley's defaults.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queued on the app-wide RequestHandler queue, which is built from the application
            // context.
            RequestHandler.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
        }
    }

    /**
     * Success path: shows a confirmation, dismisses the dialog and calls API.setRegisteredEvents.
     * It then opens LoginActivity and finishes this screen so that Back does not return to the
     * filled form.
     */
    public  void SaveAndRedirect()
    {
        Toast.makeText(MainActivity.context, "Account Created Successfully!!!", Toast.LENGTH_SHORT).show();
        progressDialog.dismiss();
        API.setRegisteredEvents();
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        finish();
    }
}
