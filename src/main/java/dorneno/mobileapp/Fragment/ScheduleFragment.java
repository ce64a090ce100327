/*
 * Displays a calendar of schedule entries and a list of one day's entries, starting from the
 * cached schedule and switching to entries fetched from the server for classes, participants or
 * teams. onCreateView loads the cached lists, draws them through eventAdd and wires the radio
 * group, spinner and calendar listeners. Checking a radio button fills the spinner with names.
 * Choosing a spinner row runs FilterSchedule, which clears the calendar and posts one request per
 * matching class, participant or team. Each reply fills its own list, sets listValue to pick that
 * list and calls eventAdd, which redraws the calendar and closes the progress dialog.
 */
package dorneno.mobileapp.Fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import dorneno.mobileapp.API;
import dorneno.mobileapp.CardAdapter.ScheduleCardAdapter;
import dorneno.mobileapp.Data.ParticipantCard;
import dorneno.mobileapp.Data.RegisteredClassesCard;
import dorneno.mobileapp.Data.Schedule;
import dorneno.mobileapp.Data.ScheduleEvent;
import dorneno.mobileapp.Data.ScheduleParticipant;
import dorneno.mobileapp.Data.ScheduleTeam;
import dorneno.mobileapp.Data.SharedPrefManager;
import dorneno.mobileapp.Data.TeamCard;
import dorneno.mobileapp.Helpers.Common;
import dorneno.mobileapp.Helpers.NetworkUtils;
import dorneno.mobileapp.MainActivity;
import dorneno.mobileapp.R;
import dorneno.mobileapp.RequestHandler;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the schedule on a calendar, filterable by class, participant or team.
 *
 */

public class ScheduleFragment extends Fragment {

    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Schedule, classes, participants and teams cached in SharedPrefManager, loaded once in
     * onCreateView; the spinners and FilterSchedule read the last three.
     */
    private ArrayList<Schedule> list;
    private ArrayList<ParticipantCard> participantArrayList;
    private ArrayList<RegisteredClassesCard> classArrayList;
    private ArrayList<TeamCard> teamArrayList;
    private OnFragmentInteractionListener mListener;
    /**
     * listValue picks the list eventAdd draws (0 cached schedule, 1 class events, 2 participant
     * events, 3 team events). radioSelected (1 classes, 2 participants, 3 teams) tells
     * FilterSchedule which cached list to search. Both are static, so every instance of the
     * fragment shares them.
     */
    private static int listValue, radioSelected;
    /**
     * Filled by the request replies; each list is cleared when its request is sent, not when the
     * reply arrives.
     */
    private ArrayList<ScheduleEvent> listEvent = new ArrayList<>();
    private ArrayList<ScheduleParticipant> listPar = new ArrayList<>();
    private ArrayList<ScheduleTeam> listTeam = new ArrayList<>();

    /**
     * Shown by FilterSchedule while requests run and dismissed by eventAdd.
     */
    ProgressDialog progressDialog;
    Unbinder unbinder;
    RadioButton selectedFilter;
    Button Exit;

    public ScheduleFragment() {
        // Required empty public constructor
    }

    /**
     * Puts both strings in the arguments Bundle, which the framework restores when it recreates
     * the fragment through the empty constructor.
     */
    public static ScheduleFragment newInstance(String param1, String param2) {
        ScheduleFragment fragment = new ScheduleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the bare constructor, which leaves
        // both fields null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Filled by ButterKnife.bind in onCreateView and set back to null by unbind in onDestroy.
     */
    @BindView(R.id.compactcalendar_view)
    CompactCalendarView calendarView;
    @BindView(R.id.scheduleList)
    RecyclerView scheduleList;
    @BindView(R.id.month)
    TextView month;
    @BindView(R.id.spinnerDropdown)
    Spinner spinnerDropdown;
    @BindView(R.id.filter)
    RadioGroup filter;
    @BindView(R.id.filters)
    LinearLayout filters;
    @BindView(R.id.spinner)
    LinearLayout spinner;
    /**
     * Rebuilt each time the matching radio button is checked; only the spinner's current adapter
     * is used.
     */
    ArrayAdapter<String> classAdapter;
    ArrayAdapter<String> parAdapter;
    ArrayAdapter<String> teamAdapter;

    @SuppressLint("SimpleDateFormat")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule, container, false);
        // Binding must happen before any bound view is touched below.
        unbinder = ButterKnife.bind(this, view);
        // The spinner row stays hidden until the Classes, Participants or Teams button is checked.
        spinner.setVisibility(View.GONE);
        scheduleList.setHasFixedSize(true);
        scheduleList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // These cached lists must be loaded before eventAdd and the listeners read them.
        list = SharedPrefManager.getSchedule();
        classArrayList = SharedPrefManager.getRegisteredClassesCardArrayList();
        participantArrayList = SharedPrefManager.getParticipantCardArrayList();
        teamArrayList = SharedPrefManager.getTeamCardArrayList();
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("Loading...");
        progressDialog.setMessage("Fetching the data");
        progressDialog.setIcon(R.drawable.logo);
        progressDialog.setCanceledOnTouchOutside(false);
        // Draws the cached schedule and lists today's entries. eventAdd also dismisses the
        // progress dialog, which has not been shown yet at this point.
        listValue = 0;
        eventAdd();
        month.setBackgroundColor(getResources().getColor(Common.getThemeColor()));
        spinner.setBackgroundColor(getResources().getColor(Common.getThemeColor()));
        filters.setBackgroundColor(getResources().getColor(Common.getThemeColor()));
        filter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                              @Override
                                              public void onCheckedChanged(RadioGroup group, int checkedId) {
                                                  // Looks up the checked button by ID and switches on
                                                  // its label text, so changing a label in the layout
                                                  // changes which branch runs.
                                                  selectedFilter = view.findViewById(filter.getCheckedRadioButtonId());
                                                  switch (selectedFilter.getText().toString()) {
                                                      case "Classes":
                                                          spinner.setVisibility(View.VISIBLE);
                                                          radioSelected = 1;
                                                          // Row 0 is the prompt, so the class at index i of
                                                          // classArrayList sits at spinner position i + 1.
                                                          List<String> classes = new ArrayList<>();
                                                          classes.add("Select Class");
                                                          for (int i = 0; i < classArrayList.size(); i++) {
                                                              classes.add(classArrayList.get(i).getTitle());
                                                          }
                                                          classAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_text, classes);
                                                          classAdapter.setDropDownViewResource(R.layout.dropdown_true);
                                                          spinnerDropdown.setAdapter(classAdapter);
                                                          break;
                                                      case "Participants":
                                                          spinner.setVisibility(View.VISIBLE);
                                                          radioSelected = 2;
                                                          List<String> pars = new ArrayList<>();
                                                          pars.add("Select Participant");
                                                          for (int i = 0; i < participantArrayList.size(); i++) {
                                                              // Only entries whose type is "Participant" are
                                                              // listed, so spinner positions do not line up with
                                                              // participantArrayList indexes; FilterSchedule
                                                              // matches by name instead.
                                                              if (Objects.equals(participantArrayList.get(i).getType(), "Participant")) {
                                                                  String name = participantArrayList.get(i).getFirstName() + " " + participantArrayList.get(i).getLastName();
                                                                  pars.add(name);
                                                              }
                                                          }
                                                          parAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_text, pars);
                                                          parAdapter.setDropDownViewResource(R.layout.dropdown_true);
                                                          spinnerDropdown.setAdapter(parAdapter);
                                                          break;
                                                      case "Teams":
                                                          spinner.setVisibility(View.VISIBLE);
                                                          radioSelected = 3;
                                                          List<String> team = new ArrayList<>();
                                                          team.add("Select Team");
                                                          for (int i = 0; i < teamArrayList.size(); i++) {
                                                              team.add(teamArrayList.get(i).getSquadName());
                                                          }
                                                          teamAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_text, team);
                                                          teamAdapter.setDropDownViewResource(R.layout.dropdown_true);
                                                          spinnerDropdown.setAdapter(teamAdapter);
                                                          break;
                                                      // Any other label hides the spinner and returns the
                                                      // calendar to the cached schedule without sending a
                                                      // request.
                                                      default:
                                                          spinner.setVisibility(View.GONE);
                                                          listValue = 0;
                                                          eventAdd();
                                                          break;
                                                  }
                                              }
                                          }

        );

        spinnerDropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long arg3) {
                // Runs on every row choice, including the prompt at position 0.
                FilterSchedule(parent, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With no row selected the calendar falls back to the cached schedule.
                listValue = 0;
                eventAdd();
            }

        });
        // The header shows the full month name, a hyphen and the four-digit year; it starts at the
        // current month and onMonthScroll keeps it in step.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM-yyyy");
        month.setText(dateFormat.format(Calendar.getInstance().getTime()));
        calendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                // Lists only the clicked day's entries, replacing the adapter on each click.
                List<Event> events = calendarView.getEvents(dateClicked);
                ScheduleCardAdapter adapter = new ScheduleCardAdapter(getActivity(), events);
                scheduleList.setAdapter(adapter);

            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM-yyyy");
                month.setText(dateFormat.format(firstDayOfNewMonth));
            }
        });
        return view;
    }

    /**
     * Without a network connection only a dismissible dialog is shown and the calendar keeps what
     * it had. Otherwise the calendar is emptied and one request is sent for each entry, in the
     * list chosen by radioSelected, whose name equals the chosen row's text; position 0, the
     * prompt, matches every entry. For example, with three classes and row 2 chosen, only the
     * class whose title equals that row's text is requested. Each reply then redraws the calendar
     * through eventAdd.
     */
    private void FilterSchedule(AdapterView<?> parent, int position) {
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            progressDialog.hide();
            final Dialog dialog = new Dialog(getContext());
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(R.layout.no_internet);
            dialog.show();
            // Exit is looked up after setContentView because the button lives in the dialog's own
            // layout.
            Exit = dialog.findViewById(R.id.buttonExit);
            Exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            progressDialog.show();
            // Old marks are removed before the replies add new ones, so the calendar shows only
            // entries fetched for this choice.
            calendarView.removeAllEvents();
            if (radioSelected == 1) {
                for (int j = 0; j < classArrayList.size(); j++) {
                    // Two classes with the same title both match, so both are requested.
                    if (position == 0 || Objects.equals(parent.getItemAtPosition(position).toString(), classArrayList.get(j).getTitle())) {
                        getScheduleEvent(classArrayList.get(j).mId);
                    }
                }
            } else if (radioSelected == 2) {
                // At position 0 every entry is requested, including those whose type is not
                // "Participant" and so are absent from the spinner.
                for (int j = 0; j < participantArrayList.size(); j++) {
                    if (position == 0 || Objects.equals(parent.getItemAtPosition(position).toString(), participantArrayList.get(j).getFirstName() + " " +
                            participantArrayList.get(j).getLastName())) {
                        getScheduleParticipant(participantArrayList.get(j).getParticipantId());
                    }
                }
            } else if (radioSelected == 3) {
                for (int j = 0; j < teamArrayList.size(); j++) {
                    if (position == 0 || Objects.equals(parent.getItemAtPosition(position).toString(), teamArrayList.get(j).getSquadName())) {
                        getScheduleTeam(teamArrayList.get(j).getTeamId());
                    }
                }
            }

            // For the prompt row the dialog closes at once while its requests still run; for a
            // named row it stays up until a reply or an error reaches eventAdd.
            if (parent.getItemAtPosition(position).toString().startsWith("Select")) {
                progressDialog.dismiss();
            }


        }

    }

    /**
     * Passes the URI to the host only when onAttach found that it implements
     * OnFragmentInteractionListener; otherwise nothing happens.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves mListener null.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDestroy() {
        // After this call the bound view fields are null, so the schedule requests still pending
        // are cancelled first. A second unbind throws IllegalStateException.
        RequestHandler.getInstance(MainActivity.context).cancelAll(this);
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host so that the fragment no longer holds it after detaching.
        mListener = null;
    }

    /**
     * Rebuilds every calendar mark from the list chosen by listValue, then lists today's entries
     * and dismisses the progress dialog. Each entry's start date is parsed as year-month-day. Its
     * label joins start time, " - ", end time, " :   " and title, so start "09:00", end "10:00"
     * and title "Swim" give "09:00 - 10:00 :   Swim". A listValue outside 0 to 3 leaves the
     * calendar empty but still resets the list and closes the dialog.
     */
    public void eventAdd() {
        calendarView.removeAllEvents();
        if (listValue == 0) {
            for (int i = 0; i < list.size(); i++) {
                // Stays 0 when the date fails to parse, so after the toast that entry is marked at
                // epoch millisecond 0.
                long millis = 0;
                // Parses in the device's default time zone, giving midnight of that day.
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date d = f.parse(list.get(i).getStartDate());
                    millis = d.getTime();
                } catch (ParseException e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                Event event = new Event(getResources().getColor(Common.getThemeDarkColor()), millis, list.get(i).getStartTime() + " - " + list.get(i).getEndTime() + " :   " + list.get(i).getTitle());
                calendarView.addEvent(event);
            }
        } else if (listValue == 1) {
            for (int i = 0; i < listEvent.size(); i++) {
                long millis = 0;
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date d = f.parse(listEvent.get(i).getStartDate());
                    millis = d.getTime();
                } catch (ParseException e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                Event event = new Event(getResources().getColor(Common.getThemeDarkColor()), millis, listEvent.get(i).getStartTime() + " - " + listEvent.get(i).getEndTime() + " :   " + listEvent.get(i).getTitle());
                calendarView.addEvent(event);
            }
        } else if (listValue == 2) {
            for (int i = 0; i < listPar.size(); i++) {
                long millis = 0;
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date d = f.parse(listPar.get(i).getStartDate());
                    millis = d.getTime();
                } catch (ParseException e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                Event event = new Event(getResources().getColor(Common.getThemeDarkColor()), millis, listPar.get(i).getStartTime() + " - " + listPar.get(i).getEndTime() + " :   " + listPar.get(i).getTitle());
                calendarView.addEvent(event);
            }
        } else if (listValue == 3) {
            for (int i = 0; i < listTeam.size(); i++) {
                long millis = 0;
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date d = f.parse(listTeam.get(i).getStartDate());
                    millis = d.getTime();
                } catch (ParseException e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Team marks use the normal theme color, while the other three sources use the
                // darker one.
                Event event = new Event(getResources().getColor(Common.getThemeColor()), millis, listTeam.get(i).getStartTime() + " - " + listTeam.get(i).getEndTime() + " :   " + listTeam.get(i).getTitle());
                calendarView.addEvent(event);
            }
        }
        // Only today's marks are listed until the user taps another day.
        final List<Event> events = calendarView.getEvents(new Date());
        ScheduleCardAdapter adapter = new ScheduleCardAdapter(getActivity(), events);
        scheduleList.setAdapter(adapter);
        // Closing the dialog here ends the loading state after every reply or error, since each of
        // those paths calls eventAdd.
        progressDialog.dismiss();

    }

    /**
     * Posts the token and class ID as a form and turns the reply's first JSON array into
     * ScheduleEvent entries. Each object needs an integer ClassId and string EndTime, StartDate,
     * StartTime, Title and Type; a single missing key sends the whole reply to the catch branch.
     */
    public void getScheduleEvent(final String eventid) {
        String url = API.URL_API_Link(MainActivity.context) + "GetScheduleOfEvent";
        // Because clearing happens at send time, when FilterSchedule sends several requests all of
        // them clear before any reply arrives. Each reply then appends to the same list, so the
        // calendar ends up showing the entries of every reply.
        listEvent.clear();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Parses only the text from the first '[' through the first ']'. For
                // {"d":[{"Title":"A"}]} that is [{"Title":"A"}]. A ']' inside a value would end
                // the slice there, and a reply with no brackets gives "", which fails to parse.
                String jsonString = response.substring(Math.max(0, response.indexOf("[")), response.indexOf("]") + 1);
                try {
                    JSONArray jsonArray = new JSONArray(jsonString);

                    // Entries keep the order of the reply array, and eventAdd adds their marks in
                    // that order.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        ScheduleEvent scheduleEvent = new ScheduleEvent(obj.getInt("ClassId"), obj.getString("EndTime"),
                                obj.getString("StartDate"), obj.getString("StartTime"), obj.getString("Title"),
                                obj.getString("Type"));
                        listEvent.add(scheduleEvent);
                    }

                    // Set before eventAdd so that the redraw uses listEvent.
                    listValue = 1;
                    eventAdd();
                } catch (
                        JSONException e) {
                    // listValue is not switched to 1 here, so the redraw uses whichever list was
                    // shown before, and objects parsed before the bad one stay in listEvent.
                    e.printStackTrace();
                    Toast.makeText(MainActivity.context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    // Redraws the calendar cleared by FilterSchedule and closes its dialog.
                    eventAdd();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The same network message is shown for any Volley error, including server errors
                // and timeouts; eventAdd then redraws the current listValue source and closes the
                // dialog.
                Toast.makeText(MainActivity.context, "NO WiFi Mobile Networks Connected Please Connect To the Internet To Avail this Facility", Toast.LENGTH_LONG).show();
                eventAdd();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> data = new HashMap<>();
                data.put("token", SharedPrefManager.getToken());
                data.put("EventId", eventid);
                return data;

            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded";
            }

        };

        // Tagged so that onDestroy can cancel it before its answer reaches the unbound views.
        stringRequest.setTag(this);
        RequestHandler.getInstance(MainActivity.context).addToRequestQueue(stringRequest);
    }

    /**
     * Same flow as getScheduleEvent: posts ParticipantId to the participant endpoint, fills
     * listPar and draws it with listValue 2.
     */
    public void getScheduleParticipant(final String parid) {
        String url = API.URL_API_Link(MainActivity.context) + "GetScheduleOfParticipant";
        // Cleared at send time as in getScheduleEvent, so the replies for several participants
        // accumulate.
        listPar.clear();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Uses the same first '[' to first ']' slice as getScheduleEvent.
                String jsonString = response.substring(Math.max(0, response.indexOf("[")), response.indexOf("]") + 1);
                try {
                    JSONArray jsonArray = new JSONArray(jsonString);
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject obj = jsonArray.getJSONObject(j);
                        ScheduleParticipant scheduleParticipant = new ScheduleParticipant(obj.getInt("ClassId"), obj.getString("EndTime"),
                                obj.getString("StartDate"), obj.getString("StartTime"), obj.getString("Title"),
                                obj.getString("Type"));
                        listPar.add(scheduleParticipant);
                    }
                    listValue = 2;
                    eventAdd();
                } catch (
                        JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MainActivity.context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    // listValue keeps its old value, so the previously shown source is redrawn.
                    eventAdd();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MainActivity.context, "NO WiFi Mobile Networks Connected", Toast.LENGTH_LONG).show();
                eventAdd();

            }
        }) {


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> data = new HashMap<>();
                data.put("token", SharedPrefManager.getToken());
                data.put("ParticipantId", parid);
                return data;

            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded";
            }

        };

        stringRequest.setTag(this);
        RequestHandler.getInstance(MainActivity.context).addToRequestQueue(stringRequest);
    }
    /**
     * Same flow again: posts TeamId, fills listTeam and draws it with listValue 3, whose marks use
     * the normal theme color.
     */
    public void getScheduleTeam(final String teamid) {
        String url = API.URL_API_Link(MainActivity.context) + "GetScheduleOfTeam";
        listTeam.clear();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Uses the same slice as getScheduleEvent, so the same bracket rules apply.
                String jsonString = response.substring(Math.max(0, response.indexOf("[")), response.indexOf("]") + 1);
                try {
                    JSONArray jsonArray = new JSONArray(jsonString);
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject obj = jsonArray.getJSONObject(j);
                        ScheduleTeam scheduleTeam = new ScheduleTeam(obj.getInt("ClassId"), obj.getString("EndTime"),
                                obj.getString("StartDate"), obj.getString("StartTime"), obj.getString("Title"),
                                obj.getString("Type"));
                        listTeam.add(scheduleTeam);
                    }
                    listValue = 3;
                    eventAdd();
                } catch (
                        JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MainActivity.context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    eventAdd();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MainActivity.context, "NO WiFi Mobile Networks Connected", Toast.LENGTH_SHORT).show();
                eventAdd();

            }
        }) {


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> data = new HashMap<>();
                data.put("token", SharedPrefManager.getToken());
                data.put("TeamId", teamid);
                return data;

            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded";
            }

        };

        // Carries the same tag as the other two requests, so the single cancelAll in onDestroy
        // stops all three kinds.
        stringRequest.setTag(this);
        RequestHandler.getInstance(MainActivity.context).addToRequestQueue(stringRequest);
    }
    /**
     * Contract a host activity implements to receive URIs from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
