/*
 * Shows one message thread and posts new messages through the static API helper, with replies
 * arriving in VolleyResponseListener callbacks. initControls binds the views and asks for the
 * recipient list, which fills sendToMap and the spinner. It then either loads the thread named by
 * the "RefId" intent extra or starts a new message with thread id "0". The text of lblThreadId
 * holds the thread state: ShowHideSendControls reads it to decide on the subject field, and
 * PostMessage sends it. After a successful post the screen opens MainActivity on its communication
 * fragment and finishes itself.
 */
package dorneno.mobileapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import dorneno.mobileapp.CardAdapter.ChatAdapter;
import dorneno.mobileapp.Data.ChatMessage;
import dorneno.mobileapp.Helpers.Common;
import dorneno.mobileapp.Helpers.VolleyResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends AppCompatActivity {

    private ListView messagesContainer;
    private Spinner spnEmailIds;
    private ImageButton sendBtn;
    private EditText messageET, subjectET;
    /**
     * The last list returned by loadChatHistory; the adapter is filled from it one message at a
     * time.
     */
    private ArrayList<ChatMessage> chatHistory;
    /**
     * Null until the first history reply arrives, and replaced by a new ChatAdapter on every
     * history load; displayMessage is only reached after that point.
     */
    private ChatAdapter adapter;
    /**
     * lblThreadId carries the thread id as text: a RefId for an existing thread, or "0" for a new
     * one.
     */
    private TextView meLbl, lblThreadId;
    ArrayAdapter<String> sendToAdapter;
    private CheckBox cbxEmail, cbxBlog;
    /**
     * Maps each recipient name shown in the spinner to the value posted as SendToIdAndType; it
     * stays null until PopulateSendToEmailIds gets its reply.
     */
    HashMap<String, String> sendToMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        initControls();
    }

    private void initControls() {
        messagesContainer = findViewById(R.id.messagesContainer);
        messageET = findViewById(R.id.messageEdit);
        subjectET = findViewById(R.id.subjectEdit);
        spnEmailIds = findViewById(R.id.spnEmailIds);
        sendBtn = findViewById(R.id.chatSendButton);
        meLbl = findViewById(R.id.meLbl);
        lblThreadId = findViewById(R.id.lblThreadId);
        cbxBlog = findViewById(R.id.cbxBlog);
        cbxEmail = findViewById(R.id.cbxEmail);
        LinearLayout bgElement = findViewById(R.id.background);
        // getThemeColor supplies a color resource id, which is resolved here to the actual color.
        bgElement.setBackgroundColor(getResources().getColor(Common.getThemeColor()));

        // The request is asynchronous, so the spinner stays empty until its callback runs, and
        // PostMessage rejects a send made before then.
        PopulateSendToEmailIds();

        Intent intent = getIntent();
        String RefId = intent.getStringExtra("RefId");
        // For an existing thread, the RefId becomes both the header text and the id that
        // PostMessage sends, the subject comes from the RefSubject extra, and the history is
        // fetched.
        if(RefId !=null && !RefId.isEmpty()) {
            meLbl.setText("RefId #" + RefId);
            lblThreadId.setText(RefId);
            String RefSubject = intent.getStringExtra("RefSubject");
            subjectET.setText(RefSubject);
            loadChatHistory(RefId);
        }
        else
        {
            // A new thread shows the send controls at once; an existing thread shows them only
            // when the message field gains focus.
            meLbl.setText("Start New Message");
            lblThreadId.setText("0");
            ShowHideSendControls();
        }

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                PostMessage();
            }

        });

        messageET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Only gaining focus matters; losing focus leaves the controls as they are.
                if(b) {
                        ShowHideSendControls();
                }
            }
        });
    }

    /**
     * Reveals the spinner, the two checkboxes and, for a new thread, the subject field, then
     * raises the list's bottom margin to make room: 200 for an existing thread, 250 for a new one.
     * Nothing here hides the controls again, so repeated calls give the same result.
     */
    public void ShowHideSendControls()
    {
        int extraMargin = 0;

        // a new thread ("0") also needs the subject field
        if ("0".equals(lblThreadId.getText().toString())) {
            subjectET.setVisibility(View.VISIBLE);
            extraMargin = 50;
        }

        spnEmailIds.setVisibility(View.VISIBLE);
        cbxEmail.setVisibility(View.VISIBLE);
        cbxBlog.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) messagesContainer.getLayoutParams();
        // setMargins takes pixels, so this space is not scaled by screen density.
        params.setMargins(0, 0, 0, 200+extraMargin);
    }

    /**
     * Reads the form and checks it in a fixed order (body, subject, thread id, delivery type,
     * recipient), stopping at the first gap with a toast, so only one problem is reported per tap.
     * A complete form is posted as JSON, and the reply is handled in the callback below.
     */
    public  void PostMessage(){
        final String MessageBody=messageET.getText().toString();
        final String MessageTitle=subjectET.getText().toString();
        final String ThreadId=lblThreadId.getText().toString();
        Object key = spnEmailIds.getSelectedItem();
        // The spinner shows the map keys, and the matching value is what gets sent. An unknown key,
        // or no key while the list has not arrived, yields null, which the "Send To required" check
        // rejects.
        String SendToIdAndType = key == null ? null : sendToMap.get(key.toString());
        // Builds a comma-terminated list of delivery types: both boxes checked gives
        // "Email,Blog,", only Blog gives "Blog,", and none gives an empty string that the check
        // below rejects.
        String SelectedType = "";
        if(cbxEmail.isChecked()){SelectedType = SelectedType + "Email" + ",";}
        if(cbxBlog.isChecked()){SelectedType = SelectedType + "Blog" + ",";}

        if (TextUtils.isEmpty(MessageBody))
        {
            Toast.makeText(this,"Message Body required.",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(MessageTitle))
        {
            Toast.makeText(this, "Message Subject required.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(ThreadId))
        {
            Toast.makeText(this, "ThreadId required.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(SelectedType))
        {
            Toast.makeText(this, "Check in Email or Blog.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(SendToIdAndType))
        {
            Toast.makeText(this, "Send To required.", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject jData = new JSONObject();
        try {
            jData.put("Body", MessageBody);
            jData.put("Subject", MessageTitle);
            jData.put("ThreadId", ThreadId);
            jData.put("SelectedType", SelectedType);
            jData.put("SendToIdAndType", SendToIdAndType);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyResponseListener volleyResponseListener = new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                String status = (String)response;
                // Keeps the text from the first '{' through the first '}' and drops anything
                // around it, so 'x{"Success":1}y' becomes '{"Success":1}'. With neither brace the
                // result is empty, fails to parse, and the catch shows the parser message.
                String jsonResult = status.substring(Math.max(0, status.indexOf("{")), (status.indexOf("}")+1));
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(jsonResult);

                    // A "Status" key marks a failure whose text is in "ErrorMessage", and a
                    // "Success" key marks a posted message; a reply with neither does nothing.
                    if(jsonObj.has("Status")){
                            Toast.makeText(MainActivity.context, jsonObj.getString("ErrorMessage"), Toast.LENGTH_SHORT).show();
                    }
                    else if(jsonObj.has("Success")){
                        Toast.makeText(MainActivity.context, "Message Posted Successfully!!", Toast.LENGTH_SHORT).show();
                        loadChatHistory(ThreadId);
                        messageET.setText("");
                        Intent intent=new Intent(getApplicationContext(), MainActivity.class);
                        // tells MainActivity which fragment to show
                        intent.putExtra("frgToLoad","CommunicationFragment");
                        startActivity(intent);
                        // Closes this screen once MainActivity has been started.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MainActivity.context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        // API keeps a static context, so it is set before every call made from this class.
        API.context = MainActivity.context;
        API.PostMessageToEmailIds(volleyResponseListener,jData.toString());

    }

    /**
     * Appends one message, refreshes the list and scrolls to it; this depends on adapter having
     * been set by loadChatHistory.
     */
    public void displayMessage(ChatMessage message) {
        adapter.add(message);
        adapter.notifyDataSetChanged();
        scroll();
    }

    private void scroll() {
        // Selects the row at getCount() - 1, which is the newest message right after an add.
        messagesContainer.setSelection(messagesContainer.getCount() - 1);
    }

    /**
     * Fetches the messages of a thread and rebuilds the list from them. A fresh, empty adapter is
     * attached first and each message is added through displayMessage, so a reload replaces what
     * was shown rather than extending it.
     */
    private void loadChatHistory(String ThreadId){

        VolleyResponseListener volleyResponseListener = new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                // The reply object is expected to be an ArrayList of ChatMessage; the cast is
                // unchecked.
                chatHistory = (ArrayList<ChatMessage>) response;
                adapter = new ChatAdapter(ChatActivity.this, new ArrayList<ChatMessage>());
                messagesContainer.setAdapter(adapter);

                for(int i=0; i<chatHistory.size(); i++) {
                    ChatMessage message = chatHistory.get(i);
                    displayMessage(message);
                }
            }
        };
        API.context = MainActivity.context;
        API.GetMessageChatByThreadId(ThreadId,volleyResponseListener);
    }

    /**
     * Fetches the recipients and fills the spinner with their names. The map itself is kept in
     * sendToMap so that PostMessage can turn the chosen name back into its value.
     */
    private void PopulateSendToEmailIds()
    {
        VolleyResponseListener volleyResponseListener = new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                sendToMap = (HashMap<String,String>)response;

                String[] recipientNames = new String[sendToMap.size()];
                int i = 0;
                // Names come out in HashMap iteration order, which is unspecified, so the spinner
                // order is neither sorted nor tied to the reply's order.
                for (Map.Entry<String, String> entry : sendToMap.entrySet()) {
                    recipientNames[i] = entry.getKey();
                    i++;
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(MainActivity.context, R.layout.spinner_text, recipientNames);
                adapter.setDropDownViewResource(R.layout.dropdown_true);
                spnEmailIds.setAdapter(adapter);
            }
        };
        API.context = MainActivity.context;
        API.GetSendToEmailList(volleyResponseListener);

    }

}
