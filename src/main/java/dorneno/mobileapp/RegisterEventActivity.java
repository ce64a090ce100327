/*
 * Registers one of the stored participants for an event and collects that participant's
 * questionnaire answers and document details. onCreate fills a spinner from the participant cards
 * in SharedPrefManager. Picking a participant runs a criteria check, and only a passing or
 * already-registered result loads the questionnaire and document cards into two layouts. sendData
 * later walks those same layouts, turns the visible controls into JSON and posts everything in one
 * register request. The event and participant ids are carried between these steps in two
 * TextViews, and one shared ProgressDialog covers each chain of requests.
 */
package dorneno.mobileapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import at.markushi.ui.CircleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dorneno.mobileapp.Data.EventDocumentCard;
import dorneno.mobileapp.Data.EventQuestionCard;
import dorneno.mobileapp.Data.ParticipantCard;
import dorneno.mobileapp.Data.SharedPrefManager;
import dorneno.mobileapp.Helpers.Common;
import dorneno.mobileapp.Helpers.VolleyResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for one event, whose id comes from the "EventId" intent extra. The view fields below are
 * filled by ButterKnife.bind in onCreate, so they are null until that call has run.
 */
public class RegisterEventActivity extends AppCompatActivity {

    @BindView(R.id.background)
    LinearLayout background;
    @BindView(R.id.meLbl)
    TextView meLbl;
    @BindView(R.id.layQAns)
    LinearLayout layQAns;
    @BindView(R.id.layDocs)
    LinearLayout layDocs;
    @BindView(R.id.lblDocs)
    TextView lblDocs;
    @BindView(R.id.spnParticipants)
    Spinner spnParticipants;
    @BindView(R.id.txtParticipantId)
    TextView txtParticipantId;
    @BindView(R.id.txtEventId)
    TextView txtEventId;
    @BindView(R.id.btnsubmit)
    CircleButton btnsubmit;
    @BindView(R.id.lblCriteriaStatus)
    TextView lblCriteriaStatus;
    @BindView(R.id.lblQAns)
    TextView lblQAns;

    /**
     * Shared by the criteria check, the questionnaire load and the submit. Each chain shows it
     * once, and the listener that ends the chain dismisses it.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is applied before super.onCreate and setContentView, so the views inflated
        // here are styled with it.
        setTheme(Common.getAppTheme());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_event);
        // Binding must happen right after setContentView, because the next line already uses the
        // bound background view.
        ButterKnife.bind(this);
        background.setBackgroundColor(getResources().getColor(Common.getThemeColor()));

        // Set Toolbar Icon
        Toolbar toolbar = findViewById(R.id.regActToolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was installed as the action bar
        // on the line above.
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);

        // If the extra is missing, EventId is null and the label reads "REGISTER #null". The same
        // value is kept in txtEventId, which sendData and the document/questionnaire loads read
        // back later.
        final String EventId = getIntent().getStringExtra("EventId");
        txtEventId.setText(EventId);
        meLbl.setText("REGISTER #" + EventId);

        // Progress Dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading...");
        progressDialog.setMessage("Please Wait.");
        progressDialog.setIcon(R.drawable.logo);
        progressDialog.setCanceledOnTouchOutside(false);

        // Add participants to Spinner.
        List<String> spinnerList = new ArrayList<String>();
        // Only cards whose type is exactly "Participant" go into the list. Together with the
        // placeholder at position 0, this means spinner positions do not line up with parlist
        // indexes, so the selection listener matches entries by full name instead of by position.
        final ArrayList<ParticipantCard> parlist = SharedPrefManager.getParticipantCardArrayList();
        spinnerList.add("Select Participant");
        for (int i = 0; i < parlist.size(); i++) {
            if(Objects.equals(parlist.get(i).getType(), "Participant")) {
                spinnerList.add(parlist.get(i).getFirstName() + " " + parlist.get(i).getLastName());
            }
        }
        // Entries are shown as "FirstName LastName". For example, a card with first name Ann and
        // last name Lee appears as "Ann Lee", and only that exact string is matched back at
        // selection time.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(MainActivity.context, R.layout.spinner_text,spinnerList);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnParticipants.setAdapter(spinnerAdapter);

        // spnParticipants on select Item
        spnParticipants.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0, the placeholder, is what the spinner starts on. Choosing it hides
                // the whole body through the else branch below.
                if(!(Objects.equals(adapterView.getItemAtPosition(i).toString(), "Select Participant"))){
                    for (int j=0; j<=parlist.size(); j++)
                    {
                        // The first card whose "first last" name equals the chosen text wins. If
                        // two participants share a full name, the check always runs for the
                        // earlier card.
                        if(Objects.equals(adapterView.getItemAtPosition(i).toString(), (parlist.get(j).getFirstName() + " " + parlist.get(j).getLastName())))
                        {
                            // Do Call Check Criteria Validations. The body of the participant
                            // picked before is hidden until this one's check lets it show again.
                            onNothingSelected(adapterView);
                            progressDialog.show();

                            // The stored participant id must be a decimal integer string, because
                            // parseInt throws NumberFormatException on anything else. The parsed
                            // value is kept in txtParticipantId so sendData can post it later.
                            final int ParticipantId = Integer.parseInt(parlist.get(j).getParticipantId());
                            txtParticipantId.setText(String.valueOf(ParticipantId));
                            VolleyResponseListener volleyResponseListener = new VolleyResponseListener() {
                                @Override
                                public void onError(String message) {
                                    Toast.makeText(MainActivity.context, message, Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                }

                                @Override
                                public void onResponse(Object response) {
                                    // The response is handled in three ways. If IsValid is
                                    // "False", the server message is shown and the body stays
                                    // hidden. Any other IsValid value lets registration go ahead.
                                    // IsRegistered means an existing registration that can still
                                    // be updated. A response with neither key leaves the body
                                    // hidden.
                                    JSONObject result = (JSONObject) response;
                                    // This flag stays false unless one of the two accepted
                                    // branches sets it, and false ends the chain by dismissing the
                                    // dialog below. If getString("Message") throws in the
                                    // IsRegistered branch, the flag is never set and the body
                                    // stays hidden.
                                    boolean isCallQnD = false;

                                    try {
                                        if ((result.has("IsValid"))) {
                                            if("False".equals(result.getString("IsValid"))){
                                                lblCriteriaStatus.setVisibility(View.VISIBLE);
                                                lblCriteriaStatus.setText(result.getString("Message"));
                                            }
                                            else {
                                                isCallQnD = true;
                                                lblCriteriaStatus.setVisibility(View.GONE);
                                            }
                                        }
                                        else if ((result.has("IsRegistered"))){
                                            lblCriteriaStatus.setVisibility(View.VISIBLE);
                                            // Example: with Message "Already registered.", the
                                            // label reads "Already registered. You can update the
                                            // Questionnaire/Documents."
                                            lblCriteriaStatus.setText(result.getString("Message") + " You can update the Questionnaire/Documents.");
                                            isCallQnD = true;
                                        }
                                    } catch (JSONException e) {
                                        Toast.makeText(MainActivity.context, e.getMessage(), Toast.LENGTH_SHORT).show();
                                        e.printStackTrace();
                                    }
                                    // Call Document & Questionnaire Body
                                    if (isCallQnD) {
                                        layQAns.setVisibility(View.VISIBLE);
                                        layDocs.setVisibility(View.VISIBLE);
                                        // The questionnaire and documents are requested one after
                                        // the other, and each listener fills only its own layout.
                                        // The questionnaire listener dismisses the progress
                                        // dialog, and the documents listener reveals the submit
                                        // button.
                                        PopulateQuestionnaire(txtEventId.getText().toString(),String.valueOf(ParticipantId));
                                        PopulateDocuments(txtEventId.getText().toString(),String.valueOf(ParticipantId));
                                    }
                                    else {
                                        progressDialog.dismiss();
                                    }
                                }
                            };
                            // API.context is a static field, and this file assigns it before every
                            // API call it makes.
                            API.context = MainActivity.context;
                            API.RegisterEventCheckCriteria(EventId, String.valueOf(ParticipantId), volleyResponseListener);
                            // Returning here also ends onItemSelected, so exactly one criteria
                            // request is sent per selection.
                            return;	//Breaks the loop
                        }
                    }
                }
                else {
                    Toast.makeText(MainActivity.context, "Please select a Participant.", Toast.LENGTH_SHORT).show();
                    btnsubmit.setVisibility(View.GONE);
                    layQAns.setVisibility(View.GONE);
                    layDocs.setVisibility(View.GONE);
                    lblQAns.setVisibility(View.GONE);
                    lblDocs.setVisibility(View.GONE);
                    lblCriteriaStatus.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                btnsubmit.setVisibility(View.GONE);
                layQAns.setVisibility(View.GONE);
                layDocs.setVisibility(View.GONE);
                lblQAns.setVisibility(View.GONE);
                lblDocs.setVisibility(View.GONE);
                lblCriteriaStatus.setVisibility(View.GONE);
            }
        });
    }

    // Call Questionnaire API
    private void PopulateQuestionnaire(String EventId, String ParticipantId){
        VolleyResponseListener volleyResponseListener = new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Toast.makeText(MainActivity.context, message, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Object response) {
                // The listener expects API to deliver an ArrayList of EventQuestionCard. Any other
                // type would fail this cast with a ClassCastException.
                ArrayList<EventQuestionCard> qlst = (ArrayList<EventQuestionCard>) response;

                // Add data into Linear Layout by removing all
                layQAns.removeAllViewsInLayout();
                if(qlst.size() > 0){
                    lblQAns.setVisibility(View.VISIBLE);
                }
                else {
                    lblQAns.setVisibility(View.GONE);
                }
                for(int i=0; i<qlst.size(); i++){
                    EventQuestionCard bean  = qlst.get(i);
                    AddQAnsViewToList(bean);
                }
                // An empty questionnaire still ends here, dismissing the dialog while the header
                // stays hidden.
                progressDialog.dismiss();
            }
        };
        API.context = MainActivity.context;
        API.GetEventQuestionnaire(EventId, ParticipantId, volleyResponseListener);
    }

    // Add Items to list with Questionnaire
    private void AddQAnsViewToList(EventQuestionCard bean){
        // Inflate the card view
        View view = View.inflate(MainActivity.context, R.layout.eventqans_card_view, null);
        TextView txtRefId = view.findViewById(R.id.txtRefId);
        TextView txtQuestion = view.findViewById(R.id.txtQuestion);
        EditText txtAnswer = view.findViewById(R.id.txtAnswer);
        Spinner spnAnswer = view.findViewById(R.id.spnAnswer);
        RadioGroup radioGrpAnswer = view.findViewById(R.id.radioGrpAnswer);
        LinearLayout chkGrpAnswer = view.findViewById(R.id.chkGrpAnswer);

        // Disable all the views
        txtAnswer.setVisibility(View.GONE);
        spnAnswer.setVisibility(View.GONE);
        radioGrpAnswer.setVisibility(View.GONE);
        chkGrpAnswer.setVisibility(View.GONE);

        txtQuestion.setText(bean.getQuestion());
        // The RefID is kept in the card's txtRefId view. GetQAnsJsonArray reads it back and posts
        // it as EventDetailID.
        txtRefId.setText(String.valueOf(bean.getRefID()));
        int optionType = bean.getOptionType();
        // The pattern is a character class holding only the pipe, so any run of one or more pipes
        // separates options. For example, "Yes||No" and "Yes|No" both give ["Yes", "No"].
        final String[] options = bean.getOptionText().split("[||]+");
        String OptionValue = bean.getDetailValue();

        // Any saved value containing "null", including a literal "null" from the server, is
        // treated as no answer and shown empty.
        if (bean.getDetailValue().contains("null")) {
            OptionValue = "";
        }

        // Check optionType
        if(optionType == 0) {
            //Free Text
            txtAnswer.setVisibility(View.VISIBLE);
            txtAnswer.setSingleLine(false);
            txtAnswer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            txtAnswer.setLines(2);
            txtAnswer.setText(OptionValue);
        }
        else if(optionType == 255) {
            //Large Free Text
            txtAnswer.setVisibility(View.VISIBLE);
            txtAnswer.setSingleLine(false);
            txtAnswer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            txtAnswer.setLines(4);
            txtAnswer.setText(OptionValue);
        }
        else if(optionType == 1) {
            // DropDown
            spnAnswer.setVisibility(View.VISIBLE);

            List<String> spinnerList = new ArrayList<String>();
            // The placeholder sits at index 0, so option n ends up at index n. If the user leaves
            // it selected, GetQAnsJsonArray posts "--Select--" as the answer.
            spinnerList.add("--Select--");
            for(String Item:options)
            {
                spinnerList.add(Item);
            }
            // Create an ArrayAdapter with default spinner dropdown layout
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(MainActivity.context, R.layout.spinner_text_black,spinnerList);
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Apply the adapter to the spinner
            spnAnswer.setAdapter(spinnerAdapter);
            // A saved answer is selected again; with none, "--Select--" stays.
            spnAnswer.setSelection(Math.max(0, spinnerList.indexOf(OptionValue)));
        }
        else if(optionType == 2) {
            // Radio Button
            // Clear the child view inside the Radio Group
            for(int childs = 0; childs < radioGrpAnswer.getChildCount(); childs = childs + 1){
                radioGrpAnswer.removeViewAt(childs);
            }

            radioGrpAnswer.setVisibility(View.VISIBLE);

            // Add Text to LinearLayout
            for (final String Option:options)
            {
                // Add RadioButton to list.
                RadioButton rdoOption = new RadioButton(MainActivity.context);
                rdoOption.setText(Option);
                rdoOption.setTextColor(Color.BLACK);
                radioGrpAnswer.addView(rdoOption);
                // Check the OptionValue exist.
                if(Option.equals(OptionValue)){
                    rdoOption.setChecked(true);
                }
            }
        }
        else if(optionType == 3) {
            // Multiple Select CheckBox

            // Clear the child view inside the CheckBox group
            if (chkGrpAnswer.getChildCount() > 0){
                chkGrpAnswer.removeAllViews();
            }

            chkGrpAnswer.setVisibility(View.VISIBLE);

            // Add Text to LinearLayout
            int chkBox = 1;
            for (final String Option:options)
            {
                // Add CheckBox to list.
                CheckBox newCheckBox = new CheckBox(MainActivity.context);
                newCheckBox.setId(chkBox);
                newCheckBox.setText(Option);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params.setMargins(10,10,10,10);
                chkGrpAnswer.addView(newCheckBox, params);
                chkBox = chkBox + 1;
                // Check the OptionValue exist.
                if(("," + OptionValue + ",").contains("," + Option + ",")){
                    newCheckBox.setChecked(true);
                }
            }

        }
        // Add View to Main ScrollLayout
        layQAns.addView(view);
    }

    // Call Documents API
    private void PopulateDocuments(String EventId, String ParticipantId){
        VolleyResponseListener volleyResponseListener = new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                // Unlike the other listeners, this one leaves the progress dialog alone, and the
                // submit button stays hidden when documents fail to load.
                Toast.makeText(MainActivity.context, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                ArrayList<EventDocumentCard> dlst = (ArrayList<EventDocumentCard>) response;

                // Add data into Linear Layout by removing all
                layDocs.removeAllViewsInLayout();
                if(dlst.size() > 0){
                    lblDocs.setVisibility(View.VISIBLE);
                }
                else {
                    lblDocs.setVisibility(View.GONE);
                }
                for(int i=0; i<dlst.size(); i++){
                    EventDocumentCard bean  = dlst.get(i);
                    AddDocViewToList(bean);
                }
                // Submit appears only once the document list has arrived, even if the list is
                // empty.
                btnsubmit.setVisibility(View.VISIBLE);
            }
        };
        API.context = MainActivity.context;
        API.GetEventDocuments(EventId, ParticipantId, volleyResponseListener);
    }

    // Add Items to list with Documents
    private void AddDocViewToList(EventDocumentCard bean) {
        // Inflate the card view
        View view = View.inflate(MainActivity.context, R.layout.eventdocument_card_view, null);
        TextView txtDocId = view.findViewById(R.id.txtDocId);
        WebView txtDocHtml = view.findViewById(R.id.txtDocHtml);
        TextView txtDocName = view.findViewById(R.id.txtDocName);
        LinearLayout laySignature = view.findViewById(R.id.laySignature);
        LinearLayout layInsurance = view.findViewById(R.id.layInsurance);
        LinearLayout layPhysician = view.findViewById(R.id.layPhysician);
        LinearLayout layEmergency = view.findViewById(R.id.layEmergency);
        EditText txtInsuranceCompanyName = view.findViewById(R.id.txtInsuranceCompanyName);
        EditText txtInsurancePolicyNo = view.findViewById(R.id.txtInsurancePolicyNo);
        EditText txtPhysicianName = view.findViewById(R.id.txtPhysicianName);
        EditText txtPhysicianPhone = view.findViewById(R.id.txtPhysicianPhone);
        EditText txtEmergencyContactName = view.findViewById(R.id.txtEmergencyContactName);
        EditText txtEmergencyContactNo = view.findViewById(R.id.txtEmergencyContactNo);

        // The document id is kept in the card's txtDocId view so GetDocsJsonArray can post it as
        // DocId.
        txtDocId.setText(String.valueOf(bean.getDocId()));
        // The stored HTML is entity-escaped: one decode gives the markup that the WebView shows.
        String HtmlFinal = Html.fromHtml(bean.getDochtml()).toString();
        txtDocHtml.loadData(HtmlFinal, "text/html; charset=utf-8", "utf-8");
        txtDocName.setText(bean.getDocName());
        txtInsuranceCompanyName.setText(String.valueOf(bean.getInsuranceCompany()));
        txtInsurancePolicyNo.setText(String.valueOf(bean.getInsurancePolicy()));
        txtPhysicianName.setText(String.valueOf(bean.getPhysicianName()));
        txtPhysicianPhone.setText(String.valueOf(bean.getPhysicianPhone()));
        txtEmergencyContactName.setText(String.valueOf(bean.getEmergency_Contact()));
        txtEmergencyContactNo.setText(String.valueOf(bean.getEmergency_Phone()));

        //Enable only if these are required in docs
        if(bean.getEnableIns()){
            layInsurance.setVisibility(View.VISIBLE);
        }
        else {
            layInsurance.setVisibility(View.GONE);
        }
        if(bean.getEnablePhysician()){
            layPhysician.setVisibility(View.VISIBLE);
        }
        else {
            layPhysician.setVisibility(View.GONE);
        }
        if(bean.getEnableEmContact()){
            layEmergency.setVisibility(View.VISIBLE);
        }
        else {
            layEmergency.setVisibility(View.GONE);
        }
        // Add View to Main ScrollLayout
        layDocs.addView(view);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled here; it acts like the back button. Every other
        // item goes to the default handling.
        if(item.getItemId() != android.R.id.home) return super.onOptionsItemSelected(item);
        onBackPressed();
        return true;
    }

    @OnClick(R.id.btnsubmit)
    public void sendData(){
        // Register the Event for Participants.
        progressDialog.show();

        // Call the RegisterEvent API here.
        final String ParticipantId = txtParticipantId.getText().toString();
        final String EventId = txtEventId.getText().toString();

        JSONArray postParamsArray = new JSONArray();
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("EventId", EventId);
            postParams.put("ParticipantId", ParticipantId);

            // Get all Questionnaire Value from UI.
            postParams.put("EventQues", GetQAnsJsonArray());

            // Get all Document Value from UI.
            postParams.put("EventDoc", GetDocsJsonArray(ParticipantId));

            // The object is added to the array only if every put before it succeeded. After a
            // JSONException, the array stays empty and "[]" is still posted below.
            postParamsArray.put(postParams);
        } catch (JSONException e) {
            Toast.makeText(MainActivity.context, e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        VolleyResponseListener volleyResponseListener = new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Toast.makeText(MainActivity.context, message, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Object response) {
                JSONObject result = (JSONObject) response;
                // Any "Success" key counts as success, whatever its value. Otherwise the server's
                // ErrorMessage is shown.
                if ((result.has("Success"))) {
                    //Update the Registered Event for swiping data on Events tab
                    API.setFamilyAccountCount();
                    // Both outcomes of this refresh call lead to SaveAndRedirect, so a failed
                    // refresh does not keep the user on this screen after a successful
                    // registration.
                    API.setRegisteredEvents(new VolleyResponseListener() {
                        @Override
                        public void onError(String message) {
                            // Save SharedPref and Redirect.
                            SaveAndRedirect();
                        }

                        @Override
                        public void onResponse(Object response) {
                            SaveAndRedirect();
                        }
                    },"","true");
                }
                else{
                    try {
                        Toast.makeText(MainActivity.context, result.getString("ErrorMessage"), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(MainActivity.context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        };

        API.context = MainActivity.context;
        API.RegisterEvent(postParamsArray.toString(), volleyResponseListener);
    }

    // Get JSON Data from Questionnaire.
    private JSONArray GetQAnsJsonArray(){
        // Produces one {EventDetailID, EventText} object per questionnaire card, in the order the
        // cards were added.
        JSONArray qAnsArray = new JSONArray();
        for(int i = 0; i < layQAns.getChildCount(); i = i + 1){
            JSONObject postParamQues = new JSONObject();
            View view = layQAns.getChildAt(i);
            TextView txtRefId = view.findViewById(R.id.txtRefId);
            EditText txtAnswer = view.findViewById(R.id.txtAnswer);
            Spinner spnAnswer = view.findViewById(R.id.spnAnswer);
            RadioGroup radioGrpAnswer = view.findViewById(R.id.radioGrpAnswer);
            LinearLayout chkGrpAnswer = view.findViewById(R.id.chkGrpAnswer);

            String EventDetailID = txtRefId.getText().toString();
            String EventTextAns = "";

            // Check which control is visible to get value accordingly
            if(txtAnswer.getVisibility() == View.VISIBLE){
                // EditText Control
                EventTextAns = txtAnswer.getText().toString();
            }
            else if (spnAnswer.getVisibility() == View.VISIBLE){
                // Spinner Control
                EventTextAns = spnAnswer.getSelectedItem().toString();
            }
            else if (radioGrpAnswer.getVisibility() == View.VISIBLE){
                // Radio Button
                int radioButtonID = radioGrpAnswer.getCheckedRadioButtonId();
                // This searches the whole activity by the checked id, which is -1 when no option
                // is checked.
                RadioButton radioButton = findViewById(radioButtonID);
                // No option checked leaves the answer empty
                if (radioButton != null) {
                    EventTextAns = radioButton.getText().toString();
                }
            }
            else if (chkGrpAnswer.getVisibility() == View.VISIBLE){
                // CheckBox Controls
                for (int checkedID=0; checkedID < chkGrpAnswer.getChildCount(); checkedID = checkedID + 1){
                    CheckBox chkBoxAns = (CheckBox) chkGrpAnswer.getChildAt(checkedID);
                    if(chkBoxAns.isChecked()){
                        // Checked labels are joined with a comma after each one. For example,
                        // checking Red and Blue gives "Red,Blue,", and nothing checked gives "".
                        EventTextAns = EventTextAns + chkBoxAns.getText().toString() + ",";
                    }
                }
            }

            try {
                postParamQues.put("EventDetailID", EventDetailID);
                postParamQues.put("EventText", EventTextAns);
                qAnsArray.put(postParamQues);
            } catch (JSONException e) {
                // A failed put only logs the error, and that card is left out of the array.
                e.printStackTrace();
            }
        }
        return qAnsArray;
    }

    // Get JSON Data from Document.
    private JSONArray GetDocsJsonArray(String ParticipantId){
        // Produces one object per document card, with its id, the signature text and the six
        // contact fields. The fields of hidden sections are sent as empty strings.
        JSONArray docArray = new JSONArray();
        for(int i = 0; i < layDocs.getChildCount(); i = i + 1){
            JSONObject postParamDocs = new JSONObject();
            View view = layDocs.getChildAt(i);

            TextView txtDocId = view.findViewById(R.id.txtDocId);
            EditText txtSign = view.findViewById(R.id.txtSign);
            EditText  txtInsuranceCompanyName = view.findViewById(R.id.txtInsuranceCompanyName);
            EditText  txtInsurancePolicyNo = view.findViewById(R.id.txtInsurancePolicyNo);
            EditText  txtPhysicianName = view.findViewById(R.id.txtPhysicianName);
            EditText  txtPhysicianPhone = view.findViewById(R.id.txtPhysicianPhone);
            EditText  txtEmergencyContactName = view.findViewById(R.id.txtEmergencyContactName);
            EditText  txtEmergencyContactNo = view.findViewById(R.id.txtEmergencyContactNo);
            LinearLayout  laySignature = view.findViewById(R.id.laySignature);
            LinearLayout  layInsurance = view.findViewById(R.id.layInsurance);
            LinearLayout  layPhysician = view.findViewById(R.id.layPhysician);
            LinearLayout  layEmergency = view.findViewById(R.id.layEmergency);

            String DocId = txtDocId.getText().toString();
            // The signature is always read, whatever the document's flags are.
            String Signature = txtSign.getText().toString();
            String InsuranceCompanyName = "";
            String InsurancePolicyNo = "";
            String PhysicianName = "";
            String PhysicianPhone = "";
            String EmergencyContactName = "";
            String EmergencyContactNo = "";

            // Take value only if item is visible.
            if(layInsurance.getVisibility() == View.VISIBLE){
                InsuranceCompanyName = txtInsuranceCompanyName.getText().toString();
                InsurancePolicyNo = txtInsurancePolicyNo.getText().toString();
            }
            if(layPhysician.getVisibility() == View.VISIBLE){
                PhysicianName = txtPhysicianName.getText().toString();
                PhysicianPhone = txtPhysicianPhone.getText().toString();
            }
            if(layEmergency.getVisibility() == View.VISIBLE){
                EmergencyContactName = txtEmergencyContactName.getText().toString();
                EmergencyContactNo = txtEmergencyContactNo.getText().toString();
            }

            try {
                postParamDocs.put("DocId", DocId);
                postParamDocs.put("Signature", Signature);
                postParamDocs.put("Cmpny", InsuranceCompanyName);
                postParamDocs.put("Policy", InsurancePolicyNo);
                postParamDocs.put("PhyPhone", PhysicianPhone);
                postParamDocs.put("PhyName", PhysicianName);
                postParamDocs.put("EName", EmergencyContactName);
                postParamDocs.put("EPhone", EmergencyContactNo);
                docArray.put(postParamDocs);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return docArray;
    }

    public void SaveAndRedirect(){

        Toast.makeText(MainActivity.context, "Successfully Registered!!!", Toast.LENGTH_SHORT).show();
        progressDialog.dismiss();

        //Redirecting to StatementFrg Tab
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("frgToLoad", "StatementFragment");
        startActivity(intent);
        finish();
    }
}
