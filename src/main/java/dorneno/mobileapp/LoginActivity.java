package dorneno.mobileapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import dorneno.mobileapp.Data.SharedPrefManager;
import dorneno.mobileapp.Helpers.Common;
import dorneno.mobileapp.Helpers.VolleyResponseListener;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.taishi.flipprogressdialog.FlipProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher screen. It sets up the shared singletons, sends a logged-in user straight to
 * MainActivity, and otherwise posts the e-mail and password to Login. After a successful login
 * MainActivity opens once the gym details, the user info and the counts have arrived.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Created when the class loads, because AddParticipantActivity uses it as its loader even
     * when this screen never ran in the process.
     */
    public static FlipProgressDialog flip = new FlipProgressDialog();

    private EditText txtLoginEmail;
    private EditText txtLoginPassword;
    private Button btnLogin;
    private Button btnCreateAccount;
    /**
     * Counts the loads that have answered since the last successful login. MainActivity opens at 3.
     */
    private int loadedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every other screen relies on these being set, so they come before anything else.
        MainActivity.context = getApplicationContext();
        SharedPrefManager.getInstance(getApplicationContext());
        API.getInstance(getApplicationContext());

        // No gym details are stored before login, so the theme comes from the colour logOut keeps.
        String defaultThemeColor = getSharedPreferences(SharedPrefManager.SHARED_PREF_NAME, Context.MODE_PRIVATE)
                .getString("DefaultThemeColor", null);
        setTheme(Common.getAppTheme(defaultThemeColor));
        super.onCreate(savedInstanceState);

        if (SharedPrefManager.getInstance(getApplicationContext()).isLoggedIn()) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_login);

        List<Integer> defaultList = new ArrayList<Integer>();
        defaultList.add(R.drawable.logo);
        // The flip dialog shows only the app logo. It is shown while logging in.
        flip.setImageList(defaultList);
        flip.setOrientation("rotationY");
        flip.setBackgroundAlpha(1.0f);
        flip.setDimAmount(0.8f);
        flip.setDuration(950);

        txtLoginEmail = findViewById(R.id.txtLoginEmail);
        txtLoginPassword = findViewById(R.id.txtLoginPassword);
        btnLogin = findViewById(R.id.btnLogin);
        btnCreateAccount = findViewById(R.id.btnCreateAccount);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendData();
            }
        });
        btnCreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), CreateAccountActivity.class));
            }
        });
    }

    /**
     * Posts Email, Password and GymId to Login. The reply is one flat object: "Success" with a
     * "Token", or "Status" with an "ErrorMessage".
     */
    public void sendData() {
        final String email = txtLoginEmail.getText().toString();
        final String password = txtLoginPassword.getText().toString();

        int gymId = getResources().getInteger(R.integer.config_gymid);
        // fall back to the default gym when none is configured
        final String finalGymId = String.valueOf(gymId == 0 ? 1001 : gymId);

        flip.show(getFragmentManager(), "");
        flip.setCanceledOnTouchOutside(false);

        String strUrl = API.URL_API_Link(this) + "Login";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String jsonResult = response.substring(Math.max(0, response.indexOf("{")), (response.indexOf("}") + 1));
                        try {
                            JSONObject jsonObj = new JSONObject(jsonResult);

                            if (jsonObj.has("Status")) {
                                Toast.makeText(MainActivity.context, jsonObj.getString("ErrorMessage"), Toast.LENGTH_SHORT).show();
                                flip.dismiss();
                            }
                            else if (jsonObj.has("Success")) {
                                SaveAndRedirect(jsonObj.getString("Token"), email, finalGymId);
                            }
                            else {
                                flip.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(MainActivity.context, e.getMessage(), Toast.LENGTH_SHORT).show();
                            flip.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String message = Common.GetParseVolleyError(error);
                        Toast.makeText(MainActivity.context, message, Toast.LENGTH_LONG).show();
                        flip.dismiss();
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Email", email);
                params.put("Password", password);
                params.put("GymId", finalGymId);
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded";
            }
        };
        RequestHandler.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Stores the session and queues every load. MainActivity reads the gym details, the user info
     * and the counts in its onCreate, so it opens only once those three have answered; the flip
     * dialog stays up meanwhile.
     */
    public void SaveAndRedirect(String token, String email, String gymId) {
        SharedPrefManager.getInstance(getApplicationContext()).loginUser(token, email, gymId);
        API.getInstance(getApplicationContext()).CallEverything();

        loadedCount = 0;
        VolleyResponseListener listener = new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Toast.makeText(MainActivity.context, message, Toast.LENGTH_SHORT).show();
                flip.dismiss();
            }

            @Override
            public void onResponse(Object response) {
                loadedCount++;
                if (loadedCount == 3) {
                    flip.dismiss();
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    // Finishing keeps the login form off the back stack.
                    finish();
                }
            }
        };
        API.setGymDetails(listener);
        API.setLoginUserInfo(listener);
        API.setFamilyAccountCount(listener);
    }
}
