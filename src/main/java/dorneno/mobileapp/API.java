/*
 * Wraps a web API in static methods that each build a Volley POST StringRequest to the configured
 * link plus an endpoint name. Each request sends form-encoded parameters, which include the stored
 * token from SharedPrefManager in every case but the by-gym-ID lookup, and is added to the
 * RequestHandler queue. When a reply arrives, its handler cuts out a JSON array or object, maps
 * the rows to data classes, and then stores them in SharedPrefManager, hands them to a
 * VolleyResponseListener, or both; with no listener, most failures show a Toast. The static
 * context must be set through getInstance before any call, because URLs, the queue and Toasts all
 * read it. CallEverything enqueues the listener-less refreshes together, and flag tells observers
 * when the private lesson status list has been stored.
 */
package dorneno.mobileapp;

import android.content.Context;
import android.widget.Toast;

import dorneno.mobileapp.Data.Account;
import dorneno.mobileapp.Data.Account_FamilyCount;
import dorneno.mobileapp.Data.ChatMessage;
import dorneno.mobileapp.Data.EventCard;
import dorneno.mobileapp.Data.EventDocumentCard;
import dorneno.mobileapp.Data.EventQuestionCard;
import dorneno.mobileapp.Data.GymDetails;
import dorneno.mobileapp.Data.MessageCard;
import dorneno.mobileapp.Data.ParticipantCard;
import dorneno.mobileapp.Data.PrivateLessonCard;
import dorneno.mobileapp.Data.PrivateRequestStatusCard;
import dorneno.mobileapp.Data.RegisteredClassesCard;
import dorneno.mobileapp.Data.Schedule;
import dorneno.mobileapp.Data.SharedPrefManager;
import dorneno.mobileapp.Data.StatementCard;
import dorneno.mobileapp.Data.TeamCard;
import dorneno.mobileapp.Data.addParticipant;
import dorneno.mobileapp.Helpers.Common;
import dorneno.mobileapp.Helpers.VolleyResponseListener;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member but the constructor and CallEverything is static, so the singleton mainly serves to
 * capture a Context while the requests themselves are reached statically.
 */
public final class API {
    /**
     * Shared by every request, URL lookup and Toast in this class. The constructor assigns it, so
     * the first getInstance call fixes it; calling a request method before that makes the
     * no-argument URL helpers dereference null.
     */
    public static Context context;
    /**
     * Created on the first getInstance call and kept from then on; later calls return it without
     * looking at their context argument.
     */
    private static API mInstance;


    /**
     * Reads the domain resource through the caller's context, so it works even before getInstance
     * has stored one.
     */
    public static String URL_API_Domain(Context context) {
        return context.getResources().getString(R.string.config_url_api_domain);
    }

    /**
     * Same lookup as the public overload, but through the static context, so it needs getInstance
     * to have run first.
     */
    private static String URL_API_Domain() {
        return context.getResources().getString(R.string.config_url_api_domain);
    }

    /**
     * Each request method appends its endpoint name to this value by plain string concatenation
     * with no separator inserted, so the resource itself has to end where the endpoint name should
     * begin.
     */
    public static String URL_API_Link(Context context) {

        return context.getResources().getString(R.string.config_url_api_link);
    }

    /**
     * The overload every request method here calls; because it reads the static context, building
     * a request before getInstance throws NullPointerException.
     */
    private static String URL_API_Link() {
        return context.getResources().getString(R.string.config_url_api_link);
    }

    /**
     * Although written as an instance assignment, this.context is the static field, so each
     * construction overwrites the context all static methods use; since getInstance constructs
     * only once, the first context it receives is the one kept.
     */
    API(Context context) {
        this.context = context;
    }

    /**
     * synchronized on the class so that two threads calling at once cannot both see null, create
     * two instances and each reset the static context.
     */
    public static synchronized API getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new API(context);
        }
        return mInstance;
    }

    /**
     * Observed by other code through its listener; setPrivateLessonStatus switches it to true
     * after storing its list, and nothing in this class sets it back to false.
     */
    public static BooVariable flag = new BooVariable();

    /**
     * A boolean with one optional change callback, used here as a one-shot signal that data is
     * ready.
     */
    public static class BooVariable {
        private boolean boo = false;
        private ChangeListener listener;

        public BooVariable() {

        }

        public boolean isBoo() {
            return boo;
        }

        /**
         * Notifies on every call, even when val equals the value already held, and runs the
         * listener synchronously on the calling thread before returning.
         */
        public void setBoo(boolean val) {
            boo = val;
            if (listener != null) listener.onChange();
        }

        public ChangeListener getListener() {
            return listener;
        }

        /**
         * Only one listener is kept: setting a new one drops the previous one, and passing null
         * turns notification off.
         */
        public void setListener(ChangeListener listener) {
            this.listener = listener;
        }

        /**
         * Takes no arguments, so a listener has to read the new state back through isBoo.
         */
        public interface ChangeListener {
            void onChange();
        }
    }

    /**
     * Holds the most recent schedule request; setSchedule replaces this reference on each call,
     * while an earlier request already in the queue still runs and its reply is still handled.
     */
    private static StringRequest SCHEDULE;


    /**
     * Set only by the token-based setGymDetails; the by-gym-ID overload builds a local request of
     * the same name instead.
     */
    private static StringRequest GYM_DETAILS;

    /**
     * Convenience form used by CallEverything; with a null listener the result only lands in
     * SharedPrefManager and errors appear as a Toast.
     */
    public static void setGymDetails() {
        setGymDetails(null);
    }

    /**
     * Fetches the gym details for the stored token. Each array row becomes a GymDetails that is
     * stored at once, so when several rows come back they are stored in order and the last row is
     * written last. The listener, if any, only learns of success and must read the details back
     * from SharedPrefManager.
     */
    public static void setGymDetails(final VolleyResponseListener listener) {
        final String API_Link = URL_API_Link() + "GETGymDetails";
        GYM_DETAILS = new StringRequest(Request.Method.POST, API_Link,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The body is cut from the first '[' to the first ']' before parsing. The
                        // rows therefore must not contain a ']' of their own: a nested array or a
                        // bracket inside a text value ends the slice early and the parse fails. A
                        // body with no brackets slices to "" and fails as a JSONException, but a
                        // '[' past the start with no ']' makes substring throw
                        // StringIndexOutOfBoundsException, which the handler below does not catch.
                        // Every list call in this class slices its response the same way.
                        String jsonString = response.substring(Math.max(0, response.indexOf("[")), response.indexOf("]") + 1);
                        try {
                            JSONArray jsonArray = new JSONArray(jsonString);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // Every key is read with getString, which throws JSONException
                                // when a key is missing, so one absent field stops the loop at
                                // that row; rows already stored stay stored and the listener gets
                                // onError instead of "Success".
                                GymDetails tmp = new GymDetails(
                                        jsonObject.getString("GymID"),
                                        jsonObject.getString("GymName"),
                                        jsonObject.getString("GymAbbr"),
                                        jsonObject.getString("Firstname"),
                                        jsonObject.getString("LastName"),
                                        jsonObject.getString("Logo"),
                                        jsonObject.getString("WebSite"),
                                        jsonObject.getString("ThemeColor"),
                                        jsonObject.getString("CellPhone"),
                                        jsonObject.getString("Email"),
                                        jsonObject.getString("Facebook"),
                                        jsonObject.getString("Fax"),
                                        jsonObject.getString("Instagram"),
                                        jsonObject.getString("Phone"),
                                        jsonObject.getString("State"),
                                        jsonObject.getString("Street"),
                                        jsonObject.getString("Twitter"),
                                        jsonObject.getString("Zip"),
                                        jsonObject.getString("City"),
                                        jsonObject.getString("Country")
                                );
                                // The five values set after construction are read with getString
                                // as well, so a missing "effDate", "regseason", "paytypeId",
                                // "PolicyURL" or "EnablePrivates" key fails the parse just like a
                                // constructor field; lookups are case-sensitive, so the lowercase
                                // spellings must match exactly.
                                tmp.setEffDate(jsonObject.getString("effDate"));

                                tmp.setRegSeason(jsonObject.getString("regseason"));
                                tmp.setPaytypeId(jsonObject.getString("paytypeId"));
                                tmp.setPolicyURL(jsonObject.getString("PolicyURL"));
                                tmp.setEnablePrivates(jsonObject.getString("EnablePrivates"));

                                // Runs inside the loop, so storage happens row by row rather than
                                // once after the whole array has parsed.
                                SharedPrefManager.setGymDetails(tmp);


                            }
                            // Also reached for an empty array, in which case nothing was stored
                            // but the listener still hears "Success".
                            if (listener != null) listener.onResponse("Success");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Parse errors share this path with network errors: with a listener
                            // the exception message goes to onError, and without one it is shown
                            // as a short Toast on the static context.
                            if (listener != null) listener.onError(e.getMessage());
                            else Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Passes Volley's own exception message, which may be null, rather than
                        // the Common.GetParseVolleyError text used by the participant, chat and
                        // registration calls.
                        if (listener != null) listener.onError(error.getMessage());
                        else Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

        ) {
            // Volley calls getParams when it builds the body at send time, so the token read here
            // is the one stored when the request leaves the queue, not when the method was called.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("token", SharedPrefManager.getToken());

                return hashMap;
            }

            // Declares the body as form-encoded, which is the format Volley uses to encode the
            // key-value map returned by getParams.
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded";
            }
        };

        // Every request goes through RequestHandler's shared queue, fetched through the static
        // context; addToRequestQueue returns at once, and the callbacks run later.
        RequestHandler requestHandler = RequestHandler.getInstance(context);

        requestHandler.addToRequestQueue(GYM_DETAILS);
    }

    /**
     * Looks up a gym by its ID on a separate endpoint without sending the token; the reply is
     * handled exactly like the token-based form and likewise overwrites the stored gym details.
     */
    public static void setGymDetails(final VolleyResponseListener listener, String GymID) {
        final String API_Link = URL_API_Link() + "GETGymDetailsByGymId";
        // This local variable shadows the static GYM_DETAILS field, so calling this overload
        // leaves the field pointing at whatever the token-based call built last.
        StringRequest GYM_DETAILS = new StringRequest(Request.Method.POST, API_Link,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String jsonString = response.substring(Math.max(0, response.indexOf("[")), response.indexOf("]") + 1);
                        try {
                            JSONArray jsonArray = new JSONArray(jsonString);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                GymDetails tmp = new GymDetails(
                                        jsonObject.getString("GymID"),
                                        jsonObject.getString("GymName"),
                                        jsonObject.getString("GymAbbr"),
                                        jsonObject.getString("Firstname"),
                                        jsonObject.getString("LastName"),
                                        jsonObject.getString("Logo"),
                                        jsonObject.getString("WebSite"),
                                        jsonObject.getString("ThemeColor"),
                                        jsonObject.getString("CellPhone"),
                                        jsonObject.getString("Email"),
                                        jsonObject.getString("Facebook"),
                                        jsonObject.getString("Fax"),
                                        jsonObject.getString("Instagram"),
                                        jsonObject.getString("Phone"),
                                        jsonObject.getString("State"),
                                        jsonObject.getString("Street"),
                                        jsonObject.getString("Twitter"),
                                        jsonObject.getString("Zip"),
                                        jsonObject.getString("City"),
                                        jsonObject.getString("Country")
                                );
                                tmp.setEffDate(jsonObject.getString("effDate"));

                                tmp.setRegSeason(jsonObject.getString("regseason"));
                                tmp.setPaytypeId(jsonObject.getString("paytypeId"));
                                tmp.setPolicyURL(jsonObject.getString("PolicyURL"));
                                tmp.setEnablePrivates(jsonObject.getString("EnablePrivates"));

                                SharedPrefManager.setGymDetails(tmp);


                            }
                            if (listener != null) listener.onResponse("Success");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (listener != null) listener.onError(e.getMessage());
                            else Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) listener.onError(error.getMessage());
                        else Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                // The request key is spelled GymId, while the key read back from each row is
                // GymID; both spellings reach the server and parser exactly as written.
                hashMap.put("GymId", GymID);

                return hashMap;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded";
            }
        };

        RequestHandler requestHandler = RequestHandler.getInstance(context);

        requestHandler.addToRequestQueue(GYM_DETAILS);
    }

    private static StringRequest FAMILY_ACCOUNT_COUNT;

    /**
     * Used by CallEverything; with no listener, errors become a Toast.
     */
    public static void setFamilyAccountCount() {
        setFamilyAccountCount(null);
    }

    /**
     * Fetches account-wide counts and the balance due. Unlike the other fetches, the listener
     * receives the parsed JSONObject of the last row rather than a list or the word "Success".
     */
    public static void setFamilyAccountCount(final VolleyResponseListener listener) {
        final String API_Link = URL_API_Link() + "GetAccount_FamilyCount";
        FAMILY_ACCOUNT_COUNT = new StringRequest(Request.Method.POST, API_Link,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String jsonString = response.substring(Math.max(0, response.indexOf("[")), response.indexOf("]") + 1);
                        try {
                            JSONArray jsonArray = new JSONArray(jsonString);
                            // Starting from an empty object means an empty array still hands the
                            // listener a non-null JSONObject, just one without any count keys.
                            JSONObject jsonObject = new JSONObject();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.getJSONObject(i);

                                // Called once per row with a new Account_FamilyCount, so the last
                                // row is the last one stored. The counts use getInt, which in
                                // org.json also accepts numeric strings, so a count sent as 3 or
                                // as "3" both yield 3; balancedue stays text.
                                SharedPrefManager.setAccount_familyCount(new Account_FamilyCount(
                                        jsonObject.getInt("countRegistrations"),
                                        jsonObject.getInt("countTeam"),
                                        jsonObject.getInt("countParticipants"),
                                        jsonObject.getString("balancedue"),
                                        jsonObject.getInt("NotificationCount")
                                ));
                            }
                            // After the loop, jsonObject refers to the last array element, which
                            // is what the listener receives.
                            if (listener != null) listener.onResponse(jsonObject);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (listener != null) listener.onError(e.getMessage());
                            else Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) listener.onError(error.getMessage());
                        else Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("token", SharedPrefManager.getToken());

                return hashMap;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded";
            }
        };

        RequestHandler requestHandler = RequestHandler.getInstance(context);

        requestHandler.addToRequestQueue(FAMILY_ACCOUNT_COUNT);
    }

    private static StringRequest LOGIN_USER_INFO;

    public static void setLoginUserInfo() {
        setLoginUserInfo(null);
    }

    /**
     * Loads the signed-in user's profile using the token and stores it as an Account; the listener
     * only learns of success.
     */
    public static void setLoginUserInfo(final VolleyResponseListener listener) {
        final String API_Link = URL_API_Link() + "GetLoginUserInfo";
        LOGIN_USER_INFO = new StringRequest(Request.Method.POST, API_Link,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String jsonString = response.substring(Math.max(0, response.indexOf("[")), response.indexOf("]") + 1);
                        try {
                            JSONArray jsonArray = new JSONArray(jsonString);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // This endpoint supplies no value for the first Account field, so
                                // an empty string is passed every time; the other six values come
                                // from the row.
                                SharedPrefManager.setAccount(new Account(
                                        "",
                                        jsonObject.getString("FirstName"),
                                        jsonObject.getString("LastName"),
                                        jsonObject.getString("Email"),
                                        jsonObject.getString("ParticipantId"),
                                        jsonObject.getString("CellPhone"),
                                        jsonObject.getString("ProfileImg")
                                ));
                            }
                            if (listener != null) listener.onResponse("Success");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (listener != null) listener.onError(e.getMessage());
                            else Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) listener.onError(error.getMessage());
                        else Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("token", SharedPrefManager.getToken());

                return hashMap;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded";
            }
        };

        RequestHandler requestHandler = RequestHandler.getInstance(context);

        requestHandler.addToRequestQueue(LOGIN_USER_INFO);
    }

    private static StringRequest UPCOMING_EVENTS;

    /**
     * Requests upcoming events with an empty EventName filter and no listener.
     */
    public static void setUpcomingEvents() {
        setUpcomingEvents(null, "");
    }

    /**
     * Searches upcoming events by name. The results are both stored in SharedPrefManager and
     * passed to the listener, so a caller can use the list directly or read it back later.
     */
    public static void setUpcomingEvents(final VolleyResponseListener listener, final String EventName) {
        // A new list is made per call and captured by this call's handler, so two overlapping
        // searches never write into the same list.
        final ArrayList<EventCard> eventCardArrayList = new ArrayList<>();

        final String API_Link = URL_API_Link() + "GetUpcomingEventsByFilter";
        UPCOMING_EVENTS = new StringRequest(Request.Method.POST, API_Link,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String jsonString = response.substring(Math.max(0, response.indexOf("[")), response.indexOf("]") + 1);
                        try {
                            JSONArray jsonArray = new JSONArray(jsonString);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // NumberOfClasses must be numeric: getInt reads it and + "" turns
                                // it back into text, so 4 becomes "4" for the String parameter it
                                // fills.
                                EventCard tmp = new EventCard(
                                        jsonObject.getString("EventLogo"),
                                        jsonObject.getString("EventName"),
                                        jsonObject.getInt("NumberOfClasses") + "",
                                        jsonObject.getString("EventId"),
                                        jsonObject.getString("AgeGradeText"),
                                        jsonObject.getString("Location"),
                                        jsonObject.getString("EventStatusText"),
                                        jsonObject.getString("StartTime"),
                                        jsonObject.getString("StaffNames"),
                                        jsonObject.getString("StaffNamesWithIds"),
                                        jsonObject.getString("StartDate")
                                );
                                tmp.setEventType(jsonObject.getString("EventType"));
                                // Fees is read with getDouble, so a value of 25 arrives as 25.0;
                                // FeeCalc and EventType stay text.
                                tmp.setFees(jsonObject.getDouble("Fees"));
                                tmp.setFeeCalc(jsonObject.getString("FeeCalc"));
                                eventCardArrayList.add(tmp);
                            }
                            // Stored only after the whole loop succeeds and before the listener
                            // runs, so a parse failure leaves the earlier list in place, and
                            // whatever the listener triggers already sees the new list in
                            // SharedPrefManager.
                            SharedPrefManager.setEventCardArrayList(eventCardArrayList);

                            if (listener != null) listener.onResponse(eventCardArrayList);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (listener != null) listener.onError(e.getMessage());
                            else Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) listener.onError(error.getMessage());
                        else Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("token", SharedPrefManager.getToken());
                hashMap.put("EventName", EventName);

                return hashMap;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded";
            }
        };

        RequestHandler requestHandler = RequestHandler.getInstance(context);

        requestHandler.addToRequestQueue(UPCOMING_EVENTS);
    }

    private static StringRequest REGISTERED_EVENTS;

    /**
     * Sends empty EventName and FilterDateSet values, with no listener.
     */
    public static void setRegisteredEvents() {
        setRegisteredEvents(null, "", "");
    }

    /**
     * Same pattern as setUpcomingEvents, but against the registered-events endpoint and with an
     * extra FilterDateSet parameter. Each card also carries ParticipantNames, and the logo key
     * here is "Logo" rather than "EventLogo".
     */
    public static void setRegisteredEvents(final VolleyResponseListener listener, final String EventName, final String FilterDateSet) {
        final ArrayList<RegisteredClassesCard> cardArrayList = new ArrayList<>();


        final String API_Link = URL_API_Link() + "GetRegisteredEventsByFilter";
        REGISTERED_EVENTS = new StringRequest(Request.Method.POST, API_Link,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String jsonString = response.substring(Math.max(0, response.indexOf("[")), response.indexOf("]") + 1);
                        try {
                            JSONArray jsonArray = new JSONArray(jsonString);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                RegisteredClassesCard tmp = new RegisteredClassesCard(
                                        jsonObject.getString("Logo"),
                                        jsonObject.getString("EventName"),
                                        jsonObject.getInt("NumberOfClasses") + "",
                                        jsonObject.getString("EventId"),
                                        jsonObject.getString("AgeGradeText"),
                                        jsonObject.getString("Location"),
                                        jsonObject.getString("StartTime"),
                                        jsonObject.getString("StaffNames"),
                                        jsonObject.getString("ParticipantNames"),
                                        jsonObject.getString("StaffNamesWithIds"),
                                        jsonObject.getString("StartDate")
                                );
                                tmp.setEventType(jsonObject.getString("EventType"));
                                tmp.setFees(jsonObject.getDouble("Fees"));
                                tmp.setFeeCalc(jsonObject.getString("FeeCalc"));
                                cardArrayList.add(tmp);
                            }
                            // As with upcoming events, the list is stored after a complete parse
                            // and before the listener is told.
                            SharedPrefManager.setRegisteredClassesCardArrayList(cardArrayList);

                            if (listener != null) listener.onResponse(cardArrayList);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (listener != null) listener.onError(e.getMessage());
                            else Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) listener.onError(error.getMessage());
                        else Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("token", SharedPrefManager.getToken());
                hashMap.put("EventName", EventName);
                // FilterDateSet is forwarded exactly as given; nothing in this class checks its
                // format.
                hashMap.put("FilterDateSet", FilterDateSet);


                return hashMap;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded";
            }
        };

        RequestHandler requestHandler = RequestHandler.getInstance(context);

        requestHandler.addToRequestQueue(REGISTERED_EVENTS);
    }

    private static StringRequest PARTICIPANTS;

    /**
     * Empty first-name and last-name filters, with no listener.
     */
    public static void setParticipants() {
        setParticipants(null, "", "");
    }

    /**
     * Searches participants by first and last name; the parsed cards go only to SharedPrefManager,
     * and the listener receives "Success".
     */
    public static void setParticipants(final VolleyResponseListener listener, final String FirstName, final String LastName) {
        final ArrayList<ParticipantCard> participantCardArrayList = new ArrayList<>();

        final String API_Link = URL_API_Link() + "GetParticipantsByFilter";

        participantCardArrayList.clear();
        PARTICIPANTS = new StringRequest(Request.Method.POST, API_Link,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String jsonString = response.substring(Math.max(0, response.indexOf("[")), response.indexOf("]") + 1);
                        try {
                            JSONArray jsonArray = new JSONArray(jsonString);

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // "Delete" is read with getBoolean, which accepts a JSON boolean
                                // or the text "true" or "false"; any other value throws
                                // JSONException and fails the whole list.
                                ParticipantCard tmp = new ParticipantCard(
                                        (jsonObject.getString("ProfileImg") == null) ? "Tag" : jsonObject.getString("ProfileImg"),
                                        jsonObject.getString("FirstName"),
                                        jsonObject.getString("LastName"),
                                        jsonObject.getBoolean("Delete"),
                                        jsonObject.getString("Type"),
                                        jsonObject.getString("Email"),
                                        jsonObject.getString("ParticipantId"),
                                        jsonObject.getString("CellPhone")
                                );
                                participantCardArrayList.add(tmp);

                            }
                            // Stored only after the loop completes, so a parse failure leaves the
                            // previously stored participant list untouched.
                            SharedPrefManager.setParticipantCardArrayList(participantCardArrayList);


                            if (listener != null) listener.onResponse("Success");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (listener != null) listener.onError(e.getMessage());
                            else Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // With a listener, the error text comes from Common.GetParseVolleyError;
                        // without one, the plain Volley message is shown in a Toast.
                        if (listener != null) {
                            String ErrorMSG = Common.GetParseVolleyError(error);
                            listener.onError(ErrorMSG);

                        } else Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("token", SharedPrefManager.getToken());
                hashMap.put("FirstName", FirstName);
                hashMap.put("LastName", LastName);


                return hashMap;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded";
            }
        };

        RequestHandler requestHandler = RequestHandler.getInstance(context);

        requestHandler.addToRequestQueue(PARTICIPANTS);
    }

    /**
     * The only request field declared public; it is reassigned on every GetParticipantInfo call.
     */
    public static StringRequest Get_Participant_Info;

    /**
     * Loads one participant's full record. The listener is required: it is called without a null
     * check, so a null listener throws NullPointerException when the reply or error arrives.
     */
    public static void GetParticipantInfo(String ParticipantId, final VolleyResponseListener listener) {
        final String API_Link = URL_API_Link() + "GetParticipantInfo";
        Get_Participant_Info = new StringRequest(Request.Method.POST, API_Link,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String jsonString = response.substring(Math.max(0, response.indexOf("[")), response.indexOf("]") + 1);
                        try {
                            JSONArray jsonArray = new JSONArray(jsonString);
                            addParticipant tmp = null;
                            // Only the first row is used; an empty array gives the listener null
                            // instead of an error, so callers have to handle a null result.
                            if (jsonArray.length() > 0) {
                                JSONObject jsonObject = jsonArray.getJSONObject(0);

                                // StudentType is read as an int and ChkHide as a boolean; every
                                // other field is passed on as text, including Birthdate, which is
                                // not parsed here.
                                tmp = new addParticipant(
                                        jsonObject.getString("FirstName"),
                                        jsonObject.getString("LastName"),
                                        jsonObject.getString("Email"),
                                        jsonObject.getString("ParticipantId"),
                                        jsonObject.getInt("StudentType"),
                                        jsonObject.getString("Type"),
                                        jsonObject.getString("Birthdate"),
                                        jsonObject.getString("Phone"),
                                        jsonObject.getString("Password"),
                                        jsonObject.getBoolean("ChkHide"),
                                        jsonObject.getString("ProfileImg"),
                                        jsonObject.getString("Gender")
                                );
                            }
                            listener.onResponse(tmp);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onError(e.getMessage());

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String ErrorMSG = Common.GetParseVolleyError(error);
                        listener.onError(ErrorMSG);
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("token", SharedPrefManager.getToken());
                hashMap.put("ParticipantId", ParticipantId);

                return hashMap;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded";
            }
        };

        RequestHandler requestHandler = RequestHandler.getInstance(context);

        requestHandler.addToRequestQueue(Get_Participant_Info);
    }

    private static StringRequest TEAMS;

    /**
     * Empty squad and date-check filters, with no listener.
     */
    public static void setTeams() {
        setTeams(null, "", "");
    }

    /**
     * Searches registered teams by squad name and a date check value. Each row's member count and
     * start date are trimmed before the TeamCard is built, and the list is stored while the
     * listener receives "Success".
     */
    public static void setTeams(final VolleyResponseListener listener, final String SquadName, final String FilterDateCheck) {
        final ArrayList<TeamCard> teamCardArrayList = new ArrayList<>();

        final String API_Link = URL_API_Link() + "GetRegisteredTeamsByFilter";
        TEAMS = new StringRequest(Request.Method.POST, API_Link,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String jsonString = response.substring(Math.max(0, response.indexOf("[")), response.indexOf("]") + 1);
                        try {
                            JSONArray jsonArray = new JSONArray(jsonString);


                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // Keeps the text before the first '.', so a count sent as 12.0 or
                                // "12.0" becomes "12". The value must contain a dot: without one
                                // indexOf gives -1 and substring(0, -1) throws
                                // StringIndexOutOfBoundsException, which the JSONException handler
                                // does not catch.
                                String TotalMembersInTeam = jsonObject.getString("TotalMembersInTeam").
                                        substring(0, jsonObject.getString("TotalMembersInTeam").
                                                indexOf(".")
                                        );
                                // Keeps the date part that comes before 'T' in a date-time value
                                // of the form date, 'T', time. A StartDate without a 'T' throws
                                // StringIndexOutOfBoundsException in the same way as the member
                                // count.
                                String StartDate = jsonObject.getString("StartDate").
                                        substring(0, jsonObject.getString("StartDate").
                                                indexOf("T")
                                        );
                                // StartTime is passed through unchanged, so the card's time comes
                                // from this separate field and not from the time part cut off
                                // above.
                                String StartTime = jsonObject.getString("StartTime");

                                TeamCard tmp = new TeamCard(
                                        jsonObject.getString("DivName"),
                                        jsonObject.getString("TeamId"),
                                        TotalMembersInTeam,
                                        jsonObject.getString("SquadName"),
                                        jsonObject.getString("ParticipantNames"),
                                        jsonObject.getString("StaffNames"),
                                        jsonObject.getString("StaffNamesWithIds"),
                                        StartDate,
                                        StartTime

                                );
                                teamCardArrayList.add(tmp);

                            }
                            SharedPrefManager.setTeamCardArrayList(teamCardArrayList);
                            if (listener != null) listener.onResponse("Success");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (listener != null) listener.onError(e.getMessage());
                            else Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) listener.onError(error.getMessage());
                        else Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("token", SharedPrefManager.getToken());
                hashMap.put("SquadName", SquadName);
                hashMap.put("FilterDateCheck", FilterDateCheck);


                return hashMap;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded";
            }
        };

        RequestHandler requestHandler = RequestHandler.getInstance(context);

        requestHandler.addToRequestQueue(TEAMS);
    }

    /**
     * Loads the schedule and stores it; there is no listener overload. Network failures produce no
     * message at all, while parse failures show a Toast.
     */
    public static void setSchedule() {

        final ArrayList<Schedule> scheduleList = new ArrayList<>();

        final String API_Link = URL_API_Link() + "GetSchedule";
        SCHEDULE = new StringRequest(Request.Method.POST, API_Link,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String jsonString = response.substring(Math.max(0, response.indexOf("[")), response.indexOf("]") + 1);
                        try {
                            JSONArray jsonArray = new JSONArray(jsonString);


                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // ClassId is read with getInt, so it must be numeric; the other
                                // five fields are kept as text.
                                scheduleList.add(new Schedule(
                                        jsonObject.getInt("ClassId"),
                                        jsonObject.getString("EndTime"),
                                        jsonObject.getString("StartDate"),
                                        jsonObject.getString("StartTime"),
                                        jsonObject.getString("Title"),
                                        jsonObject.getString("Type")
                                ));

                            }
                            // Storing the list is the only sign of success; callers learn of the
                            // new schedule by reading SharedPrefManager.
                            SharedPrefManager.setSchedule(scheduleList);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }
                },
                new Response.ErrorListener() {
                    // A failed request does nothing here, so the schedule stored earlier stays in
                    // place and no one is told.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("token", SharedPrefManager.getToken());
                return hashMap;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded";
            }
        };

        RequestHandler requestHandler = RequestHandler.getInstance(context);

        requestHandler.addToRequestQueue(SCHEDULE);
    }

    private static StringRequest PRIVATE_LESSON;

    /**
     * No listener, so the list is only stored and errors show as a Toast.
     */
    public static void setPrivateLesson() {
        setPrivateLesson(null);
    }

    /**
     * Loads the private lesson offers listed by staff, storing them and then handing the same list
     * to the listener.
     */
    public static void setPrivateLesson(final VolleyResponseListener listener) {
        final ArrayList<PrivateLessonCard> privateLessonCardArrayList = new ArrayList<>();

        final String API_Link = URL_API_Link() + "GETPrivateLessonsStaff";
        PRIVATE_LESSON = new StringRequest(Request.Method.POST, API_Link,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String jsonString = response.substring(Math.max(0, response.indexOf("[")), response.indexOf("]") + 1);
                        try {
                            JSONArray jsonArray = new JSONArray(jsonString);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // An empty EventLogo is replaced with the marker "Tag", the same
                                // marker setParticipants uses for a profile image; a non-empty
                                // logo passes through unchanged.
                                String EventLogo = Objects.equals(jsonObject.getString("EventLogo"), "") ? "Tag" : jsonObject.getString("EventLogo");

                                PrivateLessonCard tmp = new PrivateLessonCard(
                                        jsonObject.getString("EventStatusText"),
                                        EventLogo,
                                        jsonObject.getString("EventName"),
                                        jsonObject.getString("StaffID"),
                                        jsonObject.getString("Name"),
                                        jsonObject.getString("ReqCount"),
                                        jsonObject.getString("Summary"),
                                        jsonObject.getString("Email"),
                                        jsonObject.getString("PhoneNo")
                                );
                                privateLessonCardArrayList.add(tmp);
                            }
                            SharedPrefManager.setPrivateLessonCardArrayList(privateLessonCardArrayList);
                            if (listener != null) listener.onResponse(privateLessonCardArrayList);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (listener != null) listener.onError(e.getMessage());
                            else Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) listener.onError(error.getMessage());
                        else Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("token", SharedPrefManager.getToken());
                return hashMap;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded";
            }
        };

        RequestHandler requestHandler = RequestHandler.getInstance(context);

        requestHandler.addToRequestQueue(PRIVATE_LESSON);
    }

    private static StringRequest PRIVATE_LESSON_STATUS;

    /**
     * Loads the status of private lesson requests and stores it; instead of a listener it reports
     * success through flag. Network errors are ignored, and parse errors show a Toast.
     */
    public static void setPrivateLessonStatus() {
        final ArrayList<PrivateRequestStatusCard> privateRequestStatusCards = new ArrayList<>();

        final String API_Link = URL_API_Link() + "GETPrivateLessonsRequestStatus";
        PRIVATE_LESSON_STATUS = new StringRequest(Request.Method.POST, API_Link,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String jsonString = response.substring(Math.max(0, response.indexOf("[")), response.indexOf("]") + 1);
                        try {
                            JSONArray jsonArray = new JSONArray(jsonString);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // Keys mix lowercase spellings ("name", "acctEventID",
                                // "partNames", "pref1") with PascalCase ones; org.json lookups are
                                // case-sensitive, so each must match the server's spelling
                                // exactly.
                                privateRequestStatusCards.add(new PrivateRequestStatusCard(
                                        jsonObject.getString("StaffNames"),
                                        jsonObject.getString("StaffNamesWithIds"),
                                        jsonObject.getString("name"),
                                        jsonObject.getString("ConfirmDate"),
                                        jsonObject.getString("acctEventID"),
                                        jsonObject.getString("partNames"),
                                        jsonObject.getString("pref1")
                                ));
                            }
                            SharedPrefManager.setPrivateRequestStatusCards(privateRequestStatusCards);
                            // Sets the flag only while it is false, so its listener fires on the
                            // first successful load; later loads store fresh data without
                            // notifying, because nothing here resets the flag.
                            if (!flag.isBoo()) flag.setBoo(true);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }
                },
                new Response.ErrorListener() {
                    // As with setSchedule, a failure leaves both the flag and the stored list
                    // unchanged.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("token", SharedPrefManager.getToken());
                return hashMap;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded";
            }
        };

        RequestHandler requestHandler = RequestHandler.getInstance(context);

        requestHandler.addToRequestQueue(PRIVATE_LESSON_STATUS);
    }

    private static StringRequest Account_Statement;

    public static void setAccountStatement() {
        // SimpleDateFormat("MMM/yyyy") gives the abbreviated month name, a slash and the
        // four-digit year in the device's default locale, so the month text differs between device
        // languages; the result is sent as the StatementMonYr filter.
        String StatementMonYr = new SimpleDateFormat("MMM/yyyy").format(Calendar.getInstance().getTime());
        setAccountStatement(null, StatementMonYr);
    }

    /**
     * Loads the account statement for the month text given, storing the entries before passing the
     * same list to the listener.
     */
    public static void setAccountStatement(final VolleyResponseListener listener, final String StatementMonYr) {
        final ArrayList<StatementCard> statementCardArrayList = new ArrayList<>();

        final String API_Link = URL_API_Link() + "GETAccountStatementMonYr";
        Account_Statement = new StringRequest(Request.Method.POST, API_Link,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String jsonString = response.substring(Math.max(0, response.indexOf("[")), response.indexOf("]") + 1);
                        try {
                            JSONArray jsonArray = new JSONArray(jsonString);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // The leading 0 fills a field this endpoint does not return;
                                // Amount is read with getDouble, and the other four values are
                                // kept as text.
                                StatementCard tmp = new StatementCard(
                                        0,
                                        jsonObject.getString("CreatedDate"),
                                        jsonObject.getString("Purpose"),
                                        jsonObject.getString("Method"),
                                        jsonObject.getString("Status"),
                                        jsonObject.getDouble("Amount")
                                );
                                // TotalBalanceDue is read from every row and set on each card, so
                                // the total is available from any card in the list.
                                tmp.setTotalBalanceDue(jsonObject.getDouble("TotalBalanceDue"));
                                statementCardArrayList.add(tmp);
                            }
                            SharedPrefManager.setStatementCardArrayList(statementCardArrayList);

                            if (listener != null) listener.onResponse(statementCardArrayList);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (listener != null) listener.onError(e.getMessage());
                            else Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) listener.onError(error.getMessage());
                        else Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("token", SharedPrefManager.getToken());
                hashMap.put("StatementMonYr", StatementMonYr);

                return hashMap;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded";
            }
        };

        RequestHandler requestHandler = RequestHandler.getInstance(context);

        requestHandler.addToRequestQueue(Account_Statement);
    }

    private static StringRequest Communication_Messages;

    /**
     * Has no no-argument overload; CallEverything passes null, which the handlers accept by
     * falling back to a Toast.
     */
    public static void setCommunicationMessages(final VolleyResponseListener listener) {
        final ArrayList<MessageCard> messageCardArrayList = new ArrayList<>();

        final String API_Link = URL_API_Link() + "GETEmailList";
        Communication_Messages = new StringRequest(Request.Method.POST, API_Link,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String jsonString = response.substring(Math.max(0, response.indexOf("[")), response.indexOf("]") + 1);
                        try {
                            JSONArray jsonArray = new JSONArray(jsonString);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // RefID, CountMsgs and UnreadMsgs are read with getInt and must be
                                // numeric; Name is text.
                                MessageCard tmp = new MessageCard(
                                        jsonObject.getInt("RefID"),
                                        jsonObject.getString("Name"),
                                        jsonObject.getInt("CountMsgs"),
                                        jsonObject.getInt("UnreadMsgs")

                                );
                                messageCardArrayList.add(tmp);
                            }
                            // Stored after the whole list parses and before the listener is
                            // called, as with the other list fetches.
                            SharedPrefManager.setMessageCardArrayList(messageCardArrayList);

                            if (listener != null) listener.onResponse(messageCardArrayList);


                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (listener != null) listener.onError(e.getMessage());
                            else Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) listener.onError(error.getMessage());
                        else Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("token", SharedPrefManager.getToken());

                return hashMap;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded";
            }
        };

        RequestHandler requestHandler = RequestHandler.getInstance(context);

        requestHandler.addToRequestQueue(Communication_Messages);
    }

    private static StringRequest Get_MessageChat;

    /**
     * Loads the messages of one thread by ID. The results go only to the listener, which must not
     * be null, and each message is marked as the user's own or not.
     */
    public static void GetMessageChatByThreadId(String ThreadID, final VolleyResponseListener listener) {
        final ArrayList<ChatMessage> chatMessageArrayList = new ArrayList<>();

        final String API_Link = URL_API_Link() + "GETEmailThread";
        Get_MessageChat = new StringRequest(Request.Method.POST, API_Link,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String jsonString = response.substring(Math.max(0, response.indexOf("[")), response.indexOf("]") + 1);
                        try {
                            // The stored account email is lowercased once, before the loop, so the
                            // comparison below ignores case.
                            String myEmail = SharedPrefManager.getAccounts().getEmail().toLowerCase();
                            JSONArray jsonArray = new JSONArray(jsonString);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                ChatMessage tmp = new ChatMessage(
                                        0L,
                                        jsonObject.getString("Body"),
                                        jsonObject.getString("SentFrom"),
                                        jsonObject.getString("SentTo"),
                                        jsonObject.getString("SentMode"),
                                        jsonObject.getString("CreatedDate")
                                );
                                // Uses contains rather than equals, so a SentFrom value that wraps
                                // the address in other text, such as a display name, still counts
                                // as the user's own message.
                                tmp.setMe(tmp.getFromUser().toLowerCase().contains(myEmail));
                                chatMessageArrayList.add(tmp);

                            }
                            // The listener gets the messages in the order the server returned
                            // them; nothing is stored.
                            listener.onResponse(chatMessageArrayList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onError(e.getMessage());

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String ErrorMSG = Common.GetParseVolleyError(error);
                        listener.onError(ErrorMSG);
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("token", SharedPrefManager.getToken());
                hashMap.put("ThreadID", ThreadID);

                return hashMap;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded";
            }
        };

        RequestHandler requestHandler = RequestHandler.getInstance(context);

        requestHandler.addToRequestQueue(Get_MessageChat);
    }

    private static StringRequest Get_EmailList;

    /**
     * Fetches the recipients that can be addressed, as a HashMap from each "NameEmailNType" text
     * to its "StaffIdNType" text, and hands it to the listener, which is required.
     */
    public static void GetSendToEmailList(final VolleyResponseListener listener) {
        final HashMap<String, String> myMap = new HashMap<>();

        final String API_Link = URL_API_Link() + "GetEmailIDs";
        Get_EmailList = new StringRequest(Request.Method.POST, API_Link, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String jsonString = response.substring(Math.max(0, response.indexOf("[")), response.indexOf("]") + 1);
                try {
                    JSONArray jsonArray = new JSONArray(jsonString);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // The display text is the key, so two rows with the same NameEmailNType
                        // keep only the later value, and the HashMap does not keep the server's
                        // row order.
                        myMap.put(jsonObject.getString("NameEmailNType"), jsonObject.getString("StaffIdNType"));
                    }
                    listener.onResponse(myMap);
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String ErrorMSG = Common.GetParseVolleyError(error);
                listener.onError(ErrorMSG);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("token", SharedPrefManager.getToken());
                return hashMap;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded";
            }
        };

        RequestHandler requestHandler = RequestHandler.getInstance(context);

        requestHandler.addToRequestQueue(Get_EmailList);
    }

    private static StringRequest Get_PostMessage;

    /**
     * Sends a message whose details the caller has already serialized to JSON text. The raw reply
     * body goes to the listener unparsed, so reading success or failure from it is left to the
     * caller.
     */
    public static void PostMessageToEmailIds(final VolleyResponseListener listener, final String jsonMessage) {
        final HashMap<String, String> myMap = new HashMap<>();

        final String API_Link = URL_API_Link() + "PutMessage";
        Get_PostMessage = new StringRequest(Request.Method.POST, API_Link, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String ErrorMSG = Common.GetParseVolleyError(error);
                listener.onError(ErrorMSG);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("token", SharedPrefManager.getToken());
                // The whole message travels as the single form field MessageDetails, URL-encoded
                // by Volley together with the token.
                hashMap.put("MessageDetails", jsonMessage);
                return hashMap;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded";
            }
        };

        RequestHandler requestHandler = RequestHandler.getInstance(context);

        requestHandler.addToRequestQueue(Get_PostMessage);
    }

    /**
     * Loads the questionnaire for one event and participant and hands the list to the listener,
     * which is required; nothing is stored.
     */
    public static void GetEventQuestionnaire(String EventID, String ParticipantId, final VolleyResponseListener listener) {
        final ArrayList<EventQuestionCard> qArrayList = new ArrayList<>();

        final String API_Link = URL_API_Link() + "GetQuestionnaire";
        // A local request rather than a static field, as in every call from here to the end of the
        // class.
        StringRequest request = new StringRequest(Request.Method.POST, API_Link, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String jsonString = response.substring(Math.max(0, response.indexOf("[")), response.indexOf("]") + 1);
                try {
                    JSONArray jsonArray = new JSONArray(jsonString);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // EventDetailId and OptionType must be numeric; the three text fields pass
                        // through unparsed.
                        EventQuestionCard tmp = new EventQuestionCard(
                                jsonObject.getInt("EventDetailId"),
                                jsonObject.getString("EstTxt"),
                                jsonObject.getInt("OptionType"),
                                jsonObject.getString("OptionText"),
                                jsonObject.getString("DetailValue")
                        );

                        qArrayList.add(tmp);
                    }

                    listener.onResponse(qArrayList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String ErrorMSG = Common.GetParseVolleyError(error);
                listener.onError(ErrorMSG);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("token", SharedPrefManager.getToken());
                hashMap.put("EventID", EventID);
                // The form key is "ParticipantID" with a capital D, unlike the "ParticipantId"
                // sent by RegisterEventCheckCriteria; the server receives exactly these spellings.
                hashMap.put("ParticipantID", ParticipantId);
                return hashMap;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded";
            }
        };

        RequestHandler requestHandler = RequestHandler.getInstance(context);

        requestHandler.addToRequestQueue(request);
    }

    /**
     * Deletes a participant by ID and passes the server's reply object to the listener without
     * looking inside it, so judging success is left to the caller.
     */
    public static void DelParticipant(String ID, final VolleyResponseListener listener) {
        final String API_Link = URL_API_Link() + "DeleteParticipant";

        StringRequest request = new StringRequest(Request.Method.POST, API_Link, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Cuts from the first '{' to the first '}', so only a flat object survives: a
                // nested object ends the slice at its own closing brace and parsing then fails.
                // With no braces at all the slice is "", and JSONException follows.
                String jsonString = response.substring(Math.max(0, response.indexOf("{")), response.indexOf("}") + 1);
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    listener.onResponse(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String ErrorMSG = Common.GetParseVolleyError(error);
                listener.onError(ErrorMSG);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("token", SharedPrefManager.getToken());
                // The ID is sent under the key "PartID".
                hashMap.put("PartID", ID);
                return hashMap;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded";
            }
        };

        // 30 s timeout, one retry
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestHandler requestHandler = RequestHandler.getInstance(context);

        //Adding our request to the queue
        requestHandler.addToRequestQueue(request);
    }

    /**
     * Loads the documents for one event and participant, each card carrying the insurance,
     * physician and emergency contact values from its row; the list goes only to the listener,
     * which is required.
     */
    public static void GetEventDocuments(String EventID, String DocParticipantId, final VolleyResponseListener listener) {
        final ArrayList<EventDocumentCard> qArrayList = new ArrayList<>();

        final String API_Link = URL_API_Link() + "GetDocument";
        StringRequest request = new StringRequest(Request.Method.POST, API_Link, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String jsonString = response.substring(Math.max(0, response.indexOf("[")), response.indexOf("]") + 1);
                try {
                    JSONArray jsonArray = new JSONArray(jsonString);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // DocId must be numeric and the four Enable values must be booleans, or
                        // true/false text, for the row to parse.
                        EventDocumentCard tmp = new EventDocumentCard(
                                jsonObject.getInt("DocId"),
                                jsonObject.getString("DocName"),
                                jsonObject.getString("Dochtml"),
                                jsonObject.getBoolean("EnableSignature"),
                                jsonObject.getBoolean("EnableEmContact"),
                                jsonObject.getBoolean("EnableIns"),
                                jsonObject.getBoolean("EnablePhysician")
                        );
                        // These six values are set after construction, but getString still
                        // requires every key in every row, so one document missing any of them
                        // fails the whole list.
                        tmp.setInsuranceCompany(jsonObject.getString("InsuranceCompany"));
                        tmp.setInsurancePolicy(jsonObject.getString("InsurancePolicy"));
                        tmp.setPhysicianName(jsonObject.getString("PhysicianName"));
                        tmp.setPhysicianPhone(jsonObject.getString("PhysicianPhone"));
                        tmp.setEmergency_Contact(jsonObject.getString("Emergency_Contact"));
                        tmp.setEmergency_Phone(jsonObject.getString("Emergency_Phone"));


                        qArrayList.add(tmp);
                    }

                    listener.onResponse(qArrayList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String ErrorMSG = Common.GetParseVolleyError(error);
                listener.onError(ErrorMSG);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("token", SharedPrefManager.getToken());
                hashMap.put("EventID", EventID);
                hashMap.put("DocParticipantId", DocParticipantId);
                return hashMap;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded";
            }
        };

        // 30 s timeout, one retry
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestHandler requestHandler = RequestHandler.getInstance(context);

        requestHandler.addToRequestQueue(request);
    }

    /**
     * Submits a registration whose details the caller has already built as JSON text, sent as
     * RegDetails; the reply object is passed to the listener as parsed.
     */
    public static void RegisterEvent(final String jsonData, final VolleyResponseListener listener) {
        final String API_Link = URL_API_Link() + "RegisterEvent";

        StringRequest request = new StringRequest(Request.Method.POST, API_Link, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Same flat-object slice as DelParticipant, so a nested object in the reply cuts
                // the parse short.
                String jsonString = response.substring(Math.max(0, response.indexOf("{")), response.indexOf("}") + 1);
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    listener.onResponse(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String ErrorMSG = Common.GetParseVolleyError(error);
                listener.onError(ErrorMSG);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("token", SharedPrefManager.getToken());
                hashMap.put("RegDetails", jsonData);
                return hashMap;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded";
            }
        };

        // 30 s timeout, one retry
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestHandler requestHandler = RequestHandler.getInstance(context);

        requestHandler.addToRequestQueue(request);
    }

    /**
     * Sends an event ID and participant ID to the criteria-check endpoint and hands its reply
     * object to the listener, leaving the listener to read the result.
     */
    public static void RegisterEventCheckCriteria(String EventId, String ParticipantId, final VolleyResponseListener listener) {
        final String API_Link = URL_API_Link() + "RegisterEventCheckCriteria";

        StringRequest request = new StringRequest(Request.Method.POST, API_Link, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String jsonString = response.substring(Math.max(0, response.indexOf("{")), response.indexOf("}") + 1);
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    listener.onResponse(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String ErrorMSG = Common.GetParseVolleyError(error);
                listener.onError(ErrorMSG);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("token", SharedPrefManager.getToken());
                hashMap.put("EventId", EventId);
                hashMap.put("ParticipantId", ParticipantId);
                return hashMap;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded";
            }
        };

        // 30 s timeout, one retry
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestHandler requestHandler = RequestHandler.getInstance(context);

        requestHandler.addToRequestQueue(request);
    }

    /**
     * Sends only the token and EventId, with no participant ID, and hands the parsed reply object
     * to the listener.
     */
    public static void UnRegisterEvent(String EventId, final VolleyResponseListener listener) {
        final String API_Link = URL_API_Link() + "UnRegisterEvent";

        StringRequest request = new StringRequest(Request.Method.POST, API_Link, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String jsonString = response.substring(Math.max(0, response.indexOf("{")), response.indexOf("}") + 1);
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    listener.onResponse(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String ErrorMSG = Common.GetParseVolleyError(error);
                listener.onError(ErrorMSG);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("token", SharedPrefManager.getToken());
                hashMap.put("EventId", EventId);
                return hashMap;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded";
            }
        };

        // 30 s timeout, one retry
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestHandler requestHandler = RequestHandler.getInstance(context);

        requestHandler.addToRequestQueue(request);
    }

    /**
     * Enqueues twelve refreshes in a fixed order, all without listeners, so their results land
     * only in SharedPrefManager and flag. synchronized covers only the enqueueing: each call
     * returns at once, so this method finishes before any reply arrives, and replies can come back
     * in any order. Errors show as Toasts, except for network failures of setSchedule and
     * setPrivateLessonStatus, which are silent.
     */
    public synchronized void CallEverything() {
        setGymDetails();
        setFamilyAccountCount();
        setLoginUserInfo();
        setUpcomingEvents();
        setRegisteredEvents();
        setParticipants();
        setTeams();
        setSchedule();
        setPrivateLesson();
        setPrivateLessonStatus();
        // Uses the current month, worked out at the moment this line runs.
        setAccountStatement();
        setCommunicationMessages(null);
    }

}
