/*
 * Collects a participant's name, email, password, phone, gender, birthdate, type and an optional
 * picked photo, and posts them to the server to create or update that participant. When the
 * launching intent carries a non-empty ParticipantId, the form is first filled from
 * API.GetParticipantInfo and the type spinner is locked. The spinner listener sets sTypeString and
 * sTypeInt, which both the checks in sendData and the request built in addParticipantFunction
 * read. sendData shows the shared LoginActivity.flip loader before anything else, and the
 * validation-failure, error and success paths each dismiss it, with success going through
 * SaveAndRedirect back to MainActivity.
 */
package dorneno.mobileapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dorneno.mobileapp.Data.SharedPrefManager;
import dorneno.mobileapp.Data.addParticipant;
import dorneno.mobileapp.Helpers.Common;
import dorneno.mobileapp.Helpers.DateInputMask;
import dorneno.mobileapp.Helpers.ImageLoadTask;
import dorneno.mobileapp.Helpers.VolleyResponseListener;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Add or edit Participant Activity is a single screen.
 */
public class AddParticipantActivity extends AppCompatActivity {

    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.fname)
    EditText fname;
    @BindView(R.id.lname)
    EditText lname;
    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.type)
    Spinner type;
    @BindView(R.id.background)
    LinearLayout background;
    @BindView(R.id.phone)
    EditText phone;
    /**
     * Not bound by ButterKnife; onCreate looks it up by id after binding and attaches a
     * DateInputMask to it.
     */
    private EditText birthdate;
    @BindView(R.id.emailInput)
    TextInputLayout emailInput;
    @BindView(R.id.passInput)
    TextInputLayout passInput;
    /**
     * Not bound either; addParticipantFunction sets it to whichever radio button in radioGroup is
     * checked at submit time.
     */
    RadioButton gender;
    @BindView(R.id.radioGrp)
    RadioGroup radioGroup;
    /**
     * Holds the participant id shown by PopulateParticipant and sent with the request; the success
     * path compares it to "0" to decide whether the family account count is updated.
     */
    @BindView(R.id.hdnParticipantId)
    TextView hdnParticipantId;

    /**
     * Request code passed to the gallery chooser and matched again in onActivityResult.
     */
    private int SELECT_PICTURE = 1;
    /**
     * Base64 JPEG of the picked picture, empty until one is chosen and cleared again after a
     * Success response.
     */
    private String profileImage = "";
    private String sTypeString;
    /**
     * Set by the spinner listener: 1 for "Parent", 10 for "Child"; it stays 0 until a selection
     * event arrives.
     */
    private int sTypeInt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Adding theme to activity
        setTheme(Common.getAppTheme());
        // The theme set just above must come before this call and setContentView so the inflated
        // views use it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_participant);
        // Must follow setContentView, since it fills the @BindView fields from the inflated layout
        // and wires the avatar and add clicks.
        ButterKnife.bind(this);
        birthdate=findViewById(R.id.birthdate);
        new DateInputMask(birthdate);
        background.setBackgroundColor(getResources().getColor(Common.getThemeColor()));

        //Create a list of participant types
        List<String> typesList = new ArrayList<>();
        // List order fixes spinner positions: "Child" is position 0 and so the initial selection,
        // "Parent" is position 1.
        typesList.add("Child");
        typesList.add("Parent");
        //Create Adapter and add the list to it.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_text, typesList);
        //Specify the type of layout you would like to use when the list of choices appears
        dataAdapter.setDropDownViewResource(R.layout.dropdown_true);
        type.setAdapter(dataAdapter);
        type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {
                // The switch matches the exact list texts; any other text would leave sTypeInt and
                // the inputs unchanged.
                sTypeString = arg0.getItemAtPosition(pos).toString();
                switch (sTypeString) {
                    case "Parent":
                        sTypeInt = 1;
                        // Parent shows both email and password inputs, while Child hides only the
                        // password input and leaves email as it was; both clear the password so a
                        // value typed under one type is not sent under the other.
                        emailInput.setVisibility(View.VISIBLE);
                        passInput.setVisibility(View.VISIBLE);
                        password.setText("");
                        break;
                    case "Child":
                        sTypeInt = 10;
                        passInput.setVisibility(View.GONE);
                        password.setText("");
                        break;
                }
            }

            @Override
            //No Action required
            public void onNothingSelected(AdapterView<?> arg0) { }
        });
        //Check the Intent value for id passed.
        //If id is there, function is called to display the Participant information.
        String id= getIntent().getStringExtra("ParticipantId");
        // A non-empty id means edit mode; without it the form stays blank for a new participant.
        if(id!=null && !id.isEmpty()){PopulateParticipant(id);}
    }

    /**
     * This method is to download and display the Participant details on the screen.
     */
    private void PopulateParticipant(String id){
        // Runs asynchronously; the fields are filled only when onResponse delivers an
        // addParticipant.
        API.GetParticipantInfo(id, new VolleyResponseListener() {
            @Override
            public void onError(String errMsg) {
                Toast.makeText(MainActivity.context, errMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                addParticipant participantInfo =(addParticipant) response;
                if(participantInfo!=null){
                    //Change the layout parameters to display the details.
                    fname.setText(participantInfo.getFirstName());
                    lname.setText(participantInfo.getLastName());
                    email.setText(participantInfo.getEmail());
                    // The stored type text is matched against the adapter's "Child"/"Parent"
                    // entries to find the position, and the spinner is then disabled so an edit
                    // cannot change the type.
                    ArrayAdapter myAdap = (ArrayAdapter) type.getAdapter(); //cast to an ArrayAdapter
                    int spinnerPosition = myAdap.getPosition(participantInfo.getType());
                    type.setSelection(spinnerPosition);
                    type.setEnabled(false);
                    //Gender starting with "m" or "0" checks the second radio button, otherwise the first.
                    if(participantInfo.getGender().toLowerCase().startsWith("m") || participantInfo
                            .getGender().toLowerCase().startsWith("0")){
                        ((RadioButton) radioGroup.getChildAt(1)).setChecked(true);
                    }else{ ((RadioButton) radioGroup.getChildAt(0)).setChecked(true); }
                    //Set the Id to hidden field(TextView).
                    hdnParticipantId.setText(participantInfo.getParticipantId());
                    //The birthdate is parsed and displayed as "MM/dd/yyyy".
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
                    //The default date of birth (January 01, 1900) is not displayed.
                    if(!participantInfo.getBirthdate().contains("1900")){
                        Date date;
                        try {
                            // Lenient parsing accepts single digits, so "1/5/2010" becomes January
                            // 5 and is shown as "01/05/2010"; a parse failure only logs and leaves
                            // the field as it was.
                            date = dateFormat.parse(participantInfo.getBirthdate());
                            CharSequence formattedBirthdate = DateFormat.format("MM/dd/yyyy", date);
                            birthdate.setText(formattedBirthdate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    phone.setText(participantInfo.getCellPhone());
                    //Downloading and setting the image.
                    String imgUrl=participantInfo.getProfileImg();
                    // An empty image URL skips the download and keeps the layout's default avatar.
                    if(!"".equals(imgUrl)){new ImageLoadTask(imgUrl,avatar).execute();}
                }
            }
        });
    }

    //On click function to choose profile image.
    @OnClick(R.id.avatar)
    public void selectImage(){
        // Defining Implicit Intent to mobile gallery
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chosen picture comes back through onActivityResult with SELECT_PICTURE as the
        // request code.
        startActivityForResult(
                Intent.createChooser(
                        intent,
                        "Select Picture"),
                SELECT_PICTURE);
    }

    @OnClick(R.id.add)
    public void sendData(){
        // The loader is shown before validation, so each failed check below must dismiss it again.
        List<Integer> data = new ArrayList<>();
        data.add(R.drawable.logo); // add id of image to be shown as loader
        LoginActivity.flip.setImageList(data);
        LoginActivity.flip.setOrientation("rotationY");
        LoginActivity.flip.setBackgroundAlpha(1f);
        LoginActivity.flip.setDimAmount(0.8f);
        LoginActivity.flip.setDuration(950);
        LoginActivity.flip.show(getFragmentManager(), "");
        LoginActivity.flip.setCanceledOnTouchOutside(false);
        // Both branches run the same checks and messages; the password input's visibility only
        // picks the branch.
        if(passInput.getVisibility()!=View.GONE){
            // For a Child (10) the birthdate must no longer read "Select Birthdate" while email
            // and phone may be empty; for any other type, email and phone must be non-blank and
            // the birthdate is not checked. Example: a Parent with an empty phone fails and gets
            // the Email and Phone message.
            if(!TextUtils.isEmpty(fname.getText().toString().trim())
                    && !TextUtils.isEmpty(lname.getText().toString().trim())
                    && (sTypeInt!=10 || !Objects.equals(birthdate.getText().toString().trim(), "Select Birthdate"))
                    && (sTypeInt==10 || !Objects.equals(email.getText().toString().trim(), ""))
                    && (sTypeInt==10 || !Objects.equals(phone.getText().toString().trim(), ""))
            ){addParticipantFunction();} // Call the function of the API.
            else{
                String msg;//Based on the participant type, we will display specific messages.
                // The message is chosen by sTypeInt to match the rule set that was applied above.
                if(sTypeInt==10){msg="FirstName,LastName,Gender and BirthDate required.";}
                else {msg="FirstName,LastName,Email and Phone required.";}
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                LoginActivity.flip.dismiss();
            }
        }else{
            if(!TextUtils.isEmpty(fname.getText().toString().trim())
                    && !TextUtils.isEmpty(lname.getText().toString().trim())
                    && (sTypeInt!=10 || !Objects.equals(birthdate.getText().toString().trim(), "Select Birthdate"))
                    && (sTypeInt==10 || !Objects.equals(email.getText().toString().trim(), ""))
                    && (sTypeInt==10 || !Objects.equals(phone.getText().toString().trim(), ""))
            ) {
                addParticipantFunction();
            }else{
                String msg;//Based on the participant type, we will display specific messages.
                if(sTypeInt==10){msg="FirstName,LastName,Gender and BirthDate required.";}
                else {msg="FirstName,LastName,Email and Phone required.";}
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                LoginActivity.flip.dismiss();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        // If a picture was picked successfully
        if (resultCode == RESULT_OK) {
            // The picked image is read back from the avatar's drawable, compressed as JPEG at
            // quality 100 and Base64-encoded into profileImage, which addParticipantFunction later
            // sends.
            if (requestCode == SELECT_PICTURE) {
                // Setting the screen profile picture
                avatar.setImageURI(data.getData());
                //Convert ImageView content to BitMap Content
                Bitmap bitmap=((BitmapDrawable)avatar.getDrawable()).getBitmap();
                //Convert the BitMap content into a stream
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Declare a new var of type byte array
                byte[] imageInByte;
                // Compress formatting and declare the quality
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                imageInByte = stream.toByteArray();
                //Convert imageInByte to a Base64String as profileImage
                profileImage = Base64.encodeToString(imageInByte, Base64.DEFAULT);
            }
        }
    }

    /**
     * This method is called when Participant Add or Edit button is clicked.
     * Built with API.
     */
    public void addParticipantFunction() {
        // The 01/01/1900 substitute below is the same date that PopulateParticipant skips when
        // showing a stored birthdate.
        String birthdateInfo=birthdate.getText().toString().trim();
        //Use January 01, 1900 as default date of birth when none was selected.
        if(birthdateInfo.toLowerCase().contains("select birthdate")){birthdateInfo="01/01/1900";}
        //Getting the Selected Option in Gender Option.
        int selectedId=radioGroup.getCheckedRadioButtonId();
        // The label text of the checked radio button is what gets sent as the gender.
        gender=findViewById(selectedId);

        // Text fields are trimmed except the hidden id and the gender label, and the current
        // sTypeInt, sTypeString and profileImage are included as they stand.
        addParticipant participantInfo=new  addParticipant(fname.getText().toString().trim(),
                lname.getText().toString().trim(),email.getText().toString().trim(),
                hdnParticipantId.getText().toString(),sTypeInt,sTypeString,birthdateInfo,
                phone.getText().toString().trim(),password.getText().toString().trim(),false,
                profileImage,gender.getText().toString());
        Gson gson=new Gson();
        // The participant is serialised to JSON and sent as the single PartDetails form field.
        final String participantDetails=gson.toJson(participantInfo);
        //URL Link to update Participant.
        String URL_PutParticipant=API.URL_API_Link(MainActivity.context) + "PutParticipant";
        //Call this URL using POST call.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_PutParticipant,
            new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Keeps the text from the first "{" to the first "}" inclusive, starting at 0 when
                // there is no "{"; for example x{"Success":"1"}y becomes {"Success":"1"}.
                String responseBuffer=response.substring(Math.max(0, response.indexOf("{")),response.indexOf("}")+1);
                Toast.makeText(MainActivity.context, responseBuffer, Toast.LENGTH_SHORT).show();
                try {
                    JSONObject regResponse = new JSONObject(responseBuffer);
                    //Validating the response and continuing further
                    if (regResponse.has("Status")) {
                        if(regResponse.getString("ErrorMessage").contains("Participant already added to the Account.")){
                            SaveAndRedirect();
                        }
                        else{
                            Toast.makeText(MainActivity.context,
                                    regResponse.getString("ErrorMessage"),
                                    Toast.LENGTH_SHORT).show();
                            LoginActivity.flip.dismiss();
                        }

                    }
                    else if (regResponse.has("Success")){
                        // Hidden id "0" marks a new participant, so the family account count is
                        // updated; the participant list is then refreshed through
                        // API.setParticipants before redirecting.
                        if("0".equals(hdnParticipantId.getText().toString())){API.setFamilyAccountCount();}
                        profileImage="";
                        API.setParticipants(new VolleyResponseListener() {
                            @Override
                            public void onError(String errMsg) {
                                if(errMsg.contains("Participant already added to the Account.")){
                                    SaveAndRedirect();
                                }else{
                                    Toast.makeText(MainActivity.context,errMsg,Toast.LENGTH_SHORT).show();
                                    LoginActivity.flip.dismiss();
                                }
                            }
                            @Override
                            public void onResponse(Object response) {
                                SaveAndRedirect();
                            }
                        },"","");
                    }
                    else {
                        // A response with neither Status nor Success only dismisses the loader,
                        // after the raw text toast above.
                        LoginActivity.flip.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MainActivity.context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    LoginActivity.flip.dismiss();
                }
            }
        },
        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures are turned into a readable message by
                // Common.GetParseVolleyError and shown for longer than the other toasts.
                String result= Common.GetParseVolleyError(error);
                Toast.makeText(MainActivity.context,result, Toast.LENGTH_LONG).show();
                LoginActivity.flip.dismiss();
            }
        }) {
            //Getting token from Shared Preferences
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sends the token from SharedPrefManager alongside the participant JSON,
                // form-encoded to match getBodyContentType.
                Map<String, String>  params = new HashMap<>();
                params.put("token", SharedPrefManager.getToken());
                params.put("PartDetails",participantDetails);
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded";
            }
        };
        // Timeout is 2*60*1000 = 120000 ms per attempt, with Volley's default retry count and
        // backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                2*60*1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Adding the request to the queue
        RequestHandler.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Shared end point of every successful save: dismisses the loader, opens MainActivity on
     * PeopleFragment and finishes this screen so Back does not return to the form.
     */
    public void SaveAndRedirect(){
        Toast.makeText(MainActivity.context,"Successfully Saved!!!",Toast.LENGTH_SHORT).show();
        LoginActivity.flip.dismiss();
        //Start the MainActivity
        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
        mainIntent.putExtra("frgToLoad","PeopleFragment");
        startActivity(mainIntent);finish();
    }
}
