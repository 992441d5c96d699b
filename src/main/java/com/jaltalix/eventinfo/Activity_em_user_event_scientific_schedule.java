/*
 * Shows an event's scientific schedule as a row of day buttons. Each button opens a list of halls
 * and their sessions, and from there the user can open a session's details, join a session or
 * start its feedback. onCreate reads the event from the intent and sends the schedule request.
 * Every request goes through the shared webserviceCall and comes back to WebserviceResponse, which
 * routes it by request code to a ProcessResponse method. Tapping a day turns that day's JSON into
 * title models for Adapter_user_event_scientific_schedules, whose item clicks send the detail,
 * join or feedback requests. str_from and the matching event object feed every request builder, so
 * they must be read before any request is sent.
 */
package com.jaltalix.eventinfo;

import Model.Model_em_company_event;
import Model.Model_em_user_event;
import Model.Model_em_user_event_scientific_schedule;
import Model.Model_em_user_event_scientific_schedule_title;

import adapter.Adapter_user_event_scientific_schedules;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import interfaces.WebserviceCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CustomeMessageDialog;
import utils.Global_variable;
import utils.PrefManager;
import utils.WebserviseCall;

public class Activity_em_user_event_scientific_schedule extends AppCompatActivity implements WebserviceCallback {

    RecyclerView recyclerView;
    Toolbar toolbar;
    /**
     * encodedString holds the Base64 body of the most recent request. str_from is "user" or
     * "company" and decides which event object the request builders read.
     */
    String encodedString, str_from;
    LinearLayout ll_recordFound, ll_recordNotFound;
    TextView tv_recordNotFound, tv_eventDateHeader;
    Button btn_recordNotFound;
    WebserviseCall webserviceCall = new WebserviseCall();
    /**
     * Both lists are replaced, not cleared, each time a schedule response or a day tap rebuilds
     * them. list_expandble is the list last handed to the adapter.
     */
    List<Model_em_user_event_scientific_schedule> list_scientific_schedule = new ArrayList<>();
    List<Model_em_user_event_scientific_schedule_title> list_expandble = new ArrayList<>();
    Adapter_user_event_scientific_schedules mAdapterExpandable;
    /**
     * Both schedule constants are 152. The request sent by getScientificScheduleList therefore
     * lands in the requestCode_Event_scientific_schedule case of WebserviceResponse.
     */
    private static final int requestCode_Event_scientific_schedule = 152;
    private static final int requestCode_Event_summery_List = 152;
    private static final int requestCode_Event_session_detail = 153;
    private static final int requestCode_Event_join_session = 154;
    /**
     * These values are the only thing WebserviceResponse uses to decide which handler gets a
     * response, so they must stay distinct across the four switch cases.
     */
    private static final int requestCode_FEEDBACK = 11;
    private ProgressDialog ringProgressDialog;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Model_em_user_event obj_user_event;
    private Model_em_company_event obj_company_event;
    PrefManager pref;
    /**
     * Selected_session_obj is set on every adapter click and is forwarded by
     * ProcessResponseSessionDetail. Selectedobjectschedule is set only for feedback clicks and is
     * read by ProcessResponseFeedbackQue.
     */
    private Model_em_user_event_scientific_schedule Selected_session_obj;
    Model_em_user_event_scientific_schedule Selectedobjectschedule;
    /**
     * Container for the day buttons built by addDynamicViewsByDays. Click handlers find the
     * buttons again by child index, so a button's index matches its day index only when every day
     * element inflated successfully.
     */
    LinearLayout llDayWiseButtons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView, so the inflated views
        // pick it up.
        JaltaLixInfo.ThemeCheck(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_em_user_event_scientific_schedule);

        // Order matters: init binds mSwipeRefreshLayout, and getEventObjectFromIntent sets
        // str_from and the event object. getScientificScheduleList reads all three.
        init();
        getEventObjectFromIntent();
        getScientificScheduleList();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only logs a drag that happens before any day has been opened; nothing else
                // reacts to scrolling.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && mAdapterExpandable == null) {
                    Global_variable.Printdata("call : mAdapter is null");
                }
            }
        });

        btn_recordNotFound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry from the no-record panel repeats the whole schedule request with the same
                // event.
                getScientificScheduleList();
            }
        });

    }

    private void getScientificScheduleList() {
        // Shows the refresh spinner until WebserviceResponse turns it off, whatever the outcome.
        mSwipeRefreshLayout.setRefreshing(true);
        JSONObject obj = new JSONObject();
        try {
            // A "user" caller sends its event id and the logged-in user's id. A "company" caller
            // sends an empty UserIDP.
            if (str_from.equals("user")) {
                obj.put("EventIDP", obj_user_event.getEventIDP());
                obj.put("UserIDP", Global_variable.getIDP());
            } else if (str_from.equals("company")) {
                obj.put("EventIDP", obj_company_event.getEventIDP());
                obj.put("UserIDP", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The server takes the JSON body Base64-encoded. For example, {"EventIDP":…,"UserIDP":…}
        // is sent as its Base64 text.
        encodedString = Global_variable.encodeBase64(obj.toString());
        // The no-record panel is hidden while the request runs. A failure or an empty answer shows
        // it again.
        ll_recordNotFound.setVisibility(View.GONE);
        String url = Global_variable.URL_event_summery;
        webserviceCall.withBodyParameter(url, requestCode_Event_summery_List, this, encodedString, false);
    }

    private void getEventObjectFromIntent() {
        Intent intent = getIntent();
        pref = new PrefManager(this);
        Bundle bundle = intent.getExtras();
        // The "from" extra picks which parcel type "eventObj" is read as. Only "user" and
        // "company" fill an event object; any other value leaves both null.
        str_from = intent.getStringExtra("from");
        if (str_from.equals("user")) {
            obj_user_event = (Model_em_user_event) bundle.getParcelable("eventObj");
        } else if (str_from.equals("company")) {
            obj_company_event = (Model_em_company_event) bundle.getParcelable("eventObj");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the outstanding request so its callback does not touch this screen's views after
        // destroy. An open progress dialog is dismissed so its window does not outlive the
        // activity.
        webserviceCall.cancelRequest();
        if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }
    }

    private void init() {
        toolbar = findViewById(R.id.em_user_scientific_schedule_toolbar);
        setSupportActionBar(toolbar);
        // The title is set before the null check below.
        getSupportActionBar().setTitle("Scientific Schedule");
        toolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        tv_eventDateHeader = findViewById(R.id.em_user_event_scientific_schedule_tv_event_date);
        tv_eventDateHeader.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.em_user_event_scientific_schedule_rv);
        ll_recordFound = findViewById(R.id.em_user_event_scientific_schedule_ll_RecordFound);
        ll_recordNotFound = findViewById(R.id.em_user_event_scientific_schedule_ll_noRecordFound);
        tv_recordNotFound = findViewById(R.id.em_user_event_scientific_schedule_tv_noRecordFound);
        btn_recordNotFound = findViewById(R.id.em_user_event_scientific_schedule_btn_noRecordFound);
        llDayWiseButtons = findViewById(R.id.llDayWiseButtons);

        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Turning off change animations stops DefaultItemAnimator from cross-fading a row when the
        // adapter reports it changed, so rows update in place.
        if (itemAnimator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        mSwipeRefreshLayout = findViewById(R.id.em_user_event_scientific_schedule_swipeRefresh);
        // The spinner cycles through these four colours while a request is running.
        mSwipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.RED, Color.CYAN);
    }

    @Override
    public void WebserviceResponse(String response, Boolean isSuccess, String message, int requestCode) {
        // Every response, success or failure, stops the spinner and disables the swipe gesture.
        // After the first response, pull-to-refresh no longer starts.
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(false);
        if (isSuccess) {
            switch (requestCode) {
                // Handles request code 152, which is also the value of
                // requestCode_Event_summery_List used for the schedule request.
                case requestCode_Event_scientific_schedule:
                    ProcessResponseEventScientificSchedule(response);
                    break;
                case requestCode_Event_session_detail:
                    ProcessResponseSessionDetail(response);
                    break;
                case requestCode_Event_join_session:
                    ProcessResponseJoinSession(response);
                    break;
                case requestCode_FEEDBACK:
                    // The feedback request is the only one that opens a progress dialog, so it is
                    // closed here and in the failure branch below.
                    closeDialogue();
                    ProcessResponseFeedbackQue(response);
                    break;
            }
        } else {
            // On any failed request, detail, join and feedback included, the schedule area is
            // hidden and the no-record panel with its retry button is shown.
            if (requestCode == requestCode_FEEDBACK) {
                closeDialogue();
            }
            // Only this exact message string selects the connectivity text. Any other failure
            // message gets the generic timeout text.
            if (message.equals("internet unavailable")) {
                ll_recordFound.setVisibility(View.GONE);
                ll_recordNotFound.setVisibility(View.VISIBLE);
                tv_recordNotFound.setText("Please check internet connectivity");
                showinternetUnavailableDialog();
            } else {
                ll_recordFound.setVisibility(View.GONE);
                ll_recordNotFound.setVisibility(View.VISIBLE);
                tv_recordNotFound.setText("The server is taking too long to respond OR something is wrong with your internet connection.\n Please try again later");
                showErrorDialog("The server is taking too long to respond OR something is wrong with your internet connection.\n Please try again later");
            }
        }
    }

    private void ProcessResponseJoinSession(String response) {
        try {
            JSONObject jsonObj = new JSONObject(String.valueOf(response));
            String responseStatus = jsonObj.getString("Status");
            // A "Status" of "OK" shows the server's Message as a success. Any other status shows
            // the same field as an error. Malformed JSON is only logged.
            if (responseStatus.equals("OK")) {
                showSucessDialog(jsonObj.getString("Message"));
            } else {
                showErrorDialog(jsonObj.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ProcessResponseSessionDetail(String response) {
        try {
            JSONObject jsonObj = new JSONObject(String.valueOf(response));
            String responseStatus = jsonObj.getString("Status");
            if (responseStatus.equals("OK")) {
                Intent intent = new Intent(this, Activity_em_user_session_detail.class);
                // The raw response string is passed on so the detail screen parses the session
                // data itself. The tapped session and the event object travel with it.
                intent.putExtra("sessionDataResponse", response);
                intent.putExtra("sessionobject", Selected_session_obj);
                // Sends whichever event object matches str_from, the same choice the request
                // builders make.
                intent.putExtra("eventObj", str_from.equals("user") ? obj_user_event : obj_company_event);
                startActivity(intent);
            } else {
                showErrorDialog(jsonObj.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ProcessResponseFeedbackQue(String Response) {
        try {
            JSONObject jObj = new JSONObject(String.valueOf(Response));
            String Status = jObj.getString("Status");
            if (Status.equals("OK")) {
                // "Data" is a Base64 string whose decoded text is a JSON array of feedback
                // questions.
                JSONArray jsonArray = new JSONArray(Global_variable.decodeBase64(jObj.getString("Data")));
                // An empty question array opens nothing and shows nothing.
                if (jsonArray.length() > 0) {
                    Intent intent = new Intent(getApplicationContext(), Activity_em_user_session_feedback.class);
                    Global_variable.Printdata("time session IDP ::: " + Selectedobjectschedule.getSession_timeSessionIDP());
                    intent.putExtra("eventObj", obj_user_event);
                    intent.putExtra("From", "EventSummery");
                    // The feedback screen gets the session id from the tapped row, since the
                    // request itself sent only the event id.
                    intent.putExtra("TimeSessionIDF", Selectedobjectschedule.getSession_timeSessionIDP());
                    intent.putExtra("Jarray_feedback", jsonArray.toString());
                    startActivity(intent);
                }
            } else {
                // A status other than "OK" or "ERROR" is ignored silently.
                if (Status.equals("ERROR")) {
                    showErrorDialog(jObj.getString("Message"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void showSucessDialog(String msg) {
        // The listener does nothing, so dismissing the dialog has no further effect on this
        // screen.
        CustomeMessageDialog msgDialog = new CustomeMessageDialog(Activity_em_user_event_scientific_schedule.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {
            }
        });
        // The type string is passed as-is to CustomeMessageDialog. The error and connectivity
        // helpers below differ only in this value and in the message.
        msgDialog.setDialogTye("Sucess");
        msgDialog.setDialogMssage(msg);
        msgDialog.ShowDialog();
    }


    private void showErrorDialog(String msg) {
        CustomeMessageDialog msgDialog = new CustomeMessageDialog(Activity_em_user_event_scientific_schedule.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {
            }
        });
        msgDialog.setDialogTye("Error");
        msgDialog.setDialogMssage(msg);
        msgDialog.ShowDialog();
    }

    private void showinternetUnavailableDialog() {
        CustomeMessageDialog msgDialog = new CustomeMessageDialog(Activity_em_user_event_scientific_schedule.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {
            }

        });
        // No message is set for this type, unlike the success and error dialogs.
        msgDialog.setDialogTye("internetUnavailable");
        msgDialog.ShowDialog();
    }

    private void ProcessResponseEventScientificSchedule(String response) {
        try {
            // Both lists start empty on every schedule response, even one that fails to parse.
            list_scientific_schedule = new ArrayList<>();
            list_expandble = new ArrayList<>();
            JSONObject jsonObj = new JSONObject(String.valueOf(response));
            String responseStatus = jsonObj.getString("Status");
            if (responseStatus.equals("OK")) {
                // The decoded "Data" is an array of days. Each day has "Date" and "dataDate"
                // (halls), and each hall has "HallIDP", "HallName" and "dataHall" (sessions).
                JSONArray jsonArrayDate = new JSONArray(Global_variable.decodeBase64(jsonObj.getString("Data")));
                Global_variable.Printdata("Data.." + jsonArrayDate);
                if (jsonArrayDate.length() > 0) {
                    // With data, only the day buttons show. The session list stays hidden until a
                    // day is tapped.
                    ll_recordFound.setVisibility(View.GONE);
                    ll_recordNotFound.setVisibility(View.GONE);
                    addDynamicViewsByDays(jsonArrayDate);
                } else {
                    ll_recordFound.setVisibility(View.GONE);
                    ll_recordNotFound.setVisibility(View.VISIBLE);
                    tv_recordNotFound.setText("No Scientific schedule found");
                    showErrorDialog("No data found");
                }
            } else {
                ll_recordFound.setVisibility(View.GONE);
                ll_recordNotFound.setVisibility(View.VISIBLE);
                tv_recordNotFound.setText(jsonObj.getString("Message"));
                showErrorDialog(jsonObj.getString("Message"));
            }
        } catch (JSONException e) {
            // A parse failure shows the no-record panel with retry, but no dialog.
            e.printStackTrace();
            ll_recordFound.setVisibility(View.GONE);
            ll_recordNotFound.setVisibility(View.VISIBLE);
            tv_recordNotFound.setText("Some problem occurred");
        }
    }

    /**
     * Builds one button per element of the day array. The last date used for a hall title is kept
     * in previousDate, a one-element array so the click listeners can update it. It is shared by
     * all buttons and is cleared at the start of each tap that builds a list.
     */
    private void addDynamicViewsByDays(final JSONArray jsonArrayDate) {
        // The array wrapper lets the anonymous click listeners assign the value, since a captured
        // local must be effectively final.
        final String[] previousDate = {null};
        // Removing old buttons first keeps a repeated response from adding a second set of days.
        llDayWiseButtons.removeAllViews();
        int i = 0;
        while (i < jsonArrayDate.length()) {
            // Inflating with a null parent means the layout params in view_days_button's root are
            // not applied until addView adds it.
            View layout = LayoutInflater.from(Activity_em_user_event_scientific_schedule.this).inflate(R.layout.view_days_button, null);
            final LinearLayout llMain;
            final TextView tvDayTitle;
            final ImageView ivLeft, ivRight;

            llMain = layout.findViewById(R.id.llMain);
            tvDayTitle = layout.findViewById(R.id.tvDayTitle);
            ivLeft = layout.findViewById(R.id.ivLeft);
            ivRight = layout.findViewById(R.id.ivRight);
            // Every button starts closed: right arrow shown, left arrow hidden. A tap that opens a
            // day swaps them.
            ivRight.setVisibility(View.VISIBLE);
            ivLeft.setVisibility(View.GONE);

            // Set specific data into views using JSONObject
            final int[] selectedButtonID = {-1};
            try {
                // The label uses the array index, not a server field. Index 0 with Date "D1" gives
                // "Day 1 - D1", and a missing Date gives "Day 1 - ". If getJSONObject fails, the
                // button is not added, but later days keep their own numbers.
                tvDayTitle.setText("Day " + (i + 1) + " - " + jsonArrayDate.getJSONObject(i).optString("Date"));
                // finalI fixes this button's day index for the listener. The loop variable i
                // cannot be captured because it changes.
                final int finalI = i;
                llMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The tap acts as a toggle. If a day's list is showing, it is closed and
                        // all day buttons come back. Otherwise this day is opened.
                        if (ll_recordFound.getVisibility() == View.VISIBLE) {

                            ll_recordFound.setVisibility(View.GONE);
                            // The visibility is set to GONE just before slideDown, which itself
                            // ends with the view GONE after 500 ms.
                            slideDown(ll_recordFound);

                            // Every button is reset to closed arrows and slid back in from the
                            // left, including the one that was open.
                            for (int j = 0; j < llDayWiseButtons.getChildCount(); j++) {
                                View view1 = llDayWiseButtons.getChildAt(j);
                                final LinearLayout llMain2 = view1.findViewById(R.id.llMain);
                                final ImageView ivLeft2 = view1.findViewById(R.id.ivLeft);
                                final ImageView ivRight2 = view1.findViewById(R.id.ivRight);
                                ivLeft2.setVisibility(View.GONE);
                                ivRight2.setVisibility(View.VISIBLE);
                                llMain2.setVisibility(View.VISIBLE);
                                slideRight(llMain2);
                            }

                        } else {

                            ivRight.setVisibility(View.GONE);
                            ivLeft.setVisibility(View.VISIBLE);
                            list_expandble = new ArrayList<>();
                            // Cleared so this tap's first non-empty hall always carries the full
                            // date key.
                            previousDate[0] = null;
                            try {
                                JSONObject jsonObjectDate = jsonArrayDate.getJSONObject(finalI);
                                JSONArray jsonArrayHall = jsonObjectDate.getJSONArray("dataDate");

                                // set parent
                                for (int j = 0; j < jsonArrayHall.length(); j++) {
                                    String parentKey = null;
                                    JSONObject jsonObjectHall = jsonArrayHall.getJSONObject(j);
                                    JSONArray jsonArraySession = jsonObjectHall.getJSONArray("dataHall");

                                    // A hall with no sessions gets no parentKey and is left out of
                                    // list_expandble. The first hall after a date change is keyed
                                    // "HallName&Date" and later halls of that date "HallName&same
                                    // date". Example with Date "D1" and halls A and B: "A&D1",
                                    // "B&same date". previousDate is cleared on each tap, so
                                    // tapping D1 again gives "A&D1" again.
                                    if (jsonArraySession.length() > 0) {
                                        if (previousDate[0] == null) {
                                            previousDate[0] = jsonObjectDate.getString("Date");
                                            parentKey = jsonObjectHall.getString("HallName") + "&" + jsonObjectDate.getString("Date");
                                        } else {
                                            if (previousDate[0].equals(jsonObjectDate.getString("Date"))) {
                                                parentKey = jsonObjectHall.getString("HallName") + "&same date";
                                            } else {
                                                previousDate[0] = jsonObjectDate.getString("Date");
                                                parentKey = jsonObjectHall.getString("HallName") + "&" + jsonObjectDate.getString("Date");
                                            }
                                        }
                                    }

                                    list_scientific_schedule = new ArrayList<>();
                                    Global_variable.Printdata("call ::: JsonArray Session ::: length " + jsonArraySession.length());
                                    // For a hall with three sessions, lastIndex is 2, so only the
                                    // session at k = 2 is built with the true flag. With no
                                    // sessions, lastIndex is -1 and the loop does not run.
                                    int lastIndex = jsonArraySession.length() - 1;

                                    //set Session

                                    for (int k = 0; k < jsonArraySession.length(); k++) {
                                        JSONObject jsonObjectSession = jsonArraySession.getJSONObject(k);
                                        if (k == lastIndex) {
                                            Global_variable.Printdata("call :: if ");
                                            // The two constructor calls differ only in the
                                            // true/false flag that marks the hall's last session.
                                            // "Feedback" and "Joinsession" become true only for
                                            // the text "true", ignoring case; any other text gives
                                            // false.
                                            Model_em_user_event_scientific_schedule object = new Model_em_user_event_scientific_schedule(1, jsonObjectDate.getString("Date"), jsonObjectHall.getString("HallIDP"), jsonObjectHall.getString("HallName"),
                                                    jsonObjectSession.getString("SessionIDP"), jsonObjectSession.getString("SessionName"), jsonObjectSession.getString("SessionDetails"),
                                                    jsonObjectSession.getString("StartTime"), jsonObjectSession.getString("EndTime"), jsonObjectSession.getString("TimeSessionIDP"), Boolean.parseBoolean(jsonObjectSession.getString("Feedback")), true, Boolean.parseBoolean(jsonObjectSession.getString("Joinsession")));
                                            list_scientific_schedule.add(object);
                                        } else {
                                            Global_variable.Printdata("call :: else ");
                                            Model_em_user_event_scientific_schedule object = new Model_em_user_event_scientific_schedule(1, jsonObjectDate.getString("Date"), jsonObjectHall.getString("HallIDP"), jsonObjectHall.getString("HallName"),
                                                    jsonObjectSession.getString("SessionIDP"), jsonObjectSession.getString("SessionName"), jsonObjectSession.getString("SessionDetails"),
                                                    jsonObjectSession.getString("StartTime"), jsonObjectSession.getString("EndTime"), jsonObjectSession.getString("TimeSessionIDP"), Boolean.parseBoolean(jsonObjectSession.getString("Feedback")), false, Boolean.parseBoolean(jsonObjectSession.getString("Joinsession")));
                                            list_scientific_schedule.add(object);
                                        }
                                    }

                                    // add the hall title with its sessions

                                    if (parentKey != null) {
                                        Model_em_user_event_scientific_schedule_title modelTitle = new Model_em_user_event_scientific_schedule_title(parentKey, list_scientific_schedule);
                                        list_expandble.add(modelTitle);
                                    }
                                }

                                // All day buttons are hidden, the tapped one included, so the list
                                // can take the screen.
                                for (int j = 0; j < llDayWiseButtons.getChildCount(); j++) {
                                    selectedButtonID[0] = j;
                                    View view1 = llDayWiseButtons.getChildAt(j);
                                    LinearLayout llMain2 = view1.findViewById(R.id.llMain);
                                    llMain2.setVisibility(View.GONE);
                                }

                                // After 500 ms, once the hide has taken effect, only the tapped
                                // button is made fully opaque and slid back in from the left as
                                // the header of the open list.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (int j = 0; j < llDayWiseButtons.getChildCount(); j++) {
                                            if (j == finalI) {
                                                View view2 = llDayWiseButtons.getChildAt(j);
                                                LinearLayout llMain3 = view2.findViewById(R.id.llMain);
                                                llMain3.setAlpha(1.0f);
                                                slideRight(llMain3);
                                            }
                                        }
                                    }
                                }, 500);
                                // The adapter is built immediately with the titles. The list
                                // itself slides in 500 ms later inside setRecycleviewExpandable.
                                setRecycleviewExpandable(list_expandble);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                // Add the view to the layout
                llDayWiseButtons.addView(layout);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            i++;
        }

    }

    public void slideUp(View view) {
        // Toggling INVISIBLE then VISIBLE leaves the view VISIBLE. The animation then moves it up
        // from one view height below its place to its place.
        view.setVisibility(View.INVISIBLE);
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(0, 0, view.getHeight(), 0);
        animate.setDuration(500);
        // setFillAfter keeps the final transform after the 500 ms run, so the view does not jump
        // back.
        animate.setFillAfter(true);
        view.startAnimation(animate);

    }


    public void slideDown(final View view) {
        // The view is made INVISIBLE at once and then animated downward by its own height. The
        // postDelayed after 500 ms, matching the animation length, switches it to GONE so it stops
        // taking layout space.
        view.setVisibility(View.INVISIBLE);
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, view.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        }, 500);

    }


    public void slideRight(final View view) {
        view.setVisibility(View.VISIBLE);
        // Starts one width to the left and ends in place. A view that has never been laid out
        // reports width 0, so it appears with no visible slide.
        TranslateAnimation animate = new TranslateAnimation(-view.getWidth(), 0, 0, 0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    public void slideLeft(final View view) {
        // The view slides left by its own width, and the delayed GONE runs when the 500 ms
        // animation ends.
        TranslateAnimation animate = new TranslateAnimation(0, -view.getWidth(), 0, 0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        }, 500);
    }


    public void fadeInAnimation(View view) {
        // This animation is not filled after, so the view returns to its own alpha once it ends.
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(500);
        view.startAnimation(fadeInAnimation);
    }

    public void fadeOutAnimation(final View view) {
        // Unlike the view animations above, ObjectAnimator changes the view's real alpha property,
        // so the view stays at alpha 0 until something sets it back.
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        fadeOut.setDuration(500); // Set the duration of the animation in milliseconds
        fadeOut.start();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        }, 500);
    }


    private void setRecycleviewExpandable(List<Model_em_user_event_scientific_schedule_title> list_expandble) {
        // A new adapter and layout manager are made on every day tap. The RecyclerView therefore
        // starts from the top with the new day's halls.
        mAdapterExpandable = new Adapter_user_event_scientific_schedules(list_expandble, Activity_em_user_event_scientific_schedule.this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapterExpandable);
        // Must run after mAdapterExpandable is assigned, because the listener is set on that
        // adapter.
        setRecycleviewClickeventExpandable();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delay matches the 500 ms the day buttons take to hide, so the list slides in
                // after them.
                slideRight(ll_recordFound);
            }
        }, 500);
    }

    private void setRecycleviewClickeventExpandable() {
        mAdapterExpandable.setOnItemClickListener(new Adapter_user_event_scientific_schedules.ClickListener() {
            @Override
            public void onItemClick(final Model_em_user_event_scientific_schedule obj_session, View v) {
                // Stored before the switch for every click type. ProcessResponseSessionDetail
                // later reads it, when the detail response arrives.
                Selected_session_obj = obj_session;

                // The adapter reports which child view was tapped. Ids other than these three are
                // ignored.
                switch (v.getId()) {

                    case R.id.em_user_event_scientific_schedule_hall_session_btn_Feedback:
                        sessionFeedbackProcess(obj_session);
                        break;

                    case R.id.raw_user_event_summery_btn_more:
                        ViewmoreSessionDetail(obj_session);
                        break;

                    case R.id.raw_user_event_summery_btn_join_session:
                        JoinSessionProcess(obj_session);
                        break;


                }

            }
        });
    }


    private void ViewmoreSessionDetail(Model_em_user_event_scientific_schedule obj_session) {
        JSONObject obj = new JSONObject();
        try {
            if (str_from.equals("user")) {
                obj.put("EventIDP", obj_user_event.getEventIDP());
            } else if (str_from.equals("company")) {
                obj.put("EventIDP", obj_company_event.getEventIDP());
            }
            // Unlike the feedback request, this body names the session by both its session id and
            // its time-session id.
            obj.put("SessionIDP", obj_session.getSession_IDP());
            obj.put("TimeSessionIDP", obj_session.getSession_timeSessionIDP());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        encodedString = Global_variable.encodeBase64(obj.toString());
        webserviceCall.withBodyParameter(Global_variable.URL_session_detil, requestCode_Event_session_detail, this, encodedString, false);
    }


    private void JoinSessionProcess(Model_em_user_event_scientific_schedule obj_session) {
        JSONObject obj = new JSONObject();
        try {
            // The join body carries only the logged-in user id and the time-session id, with no
            // event id.
            obj.put("UserIDP", Global_variable.getIDP());
            obj.put("TimeSessionIDP", obj_session.getSession_timeSessionIDP());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        encodedString = Global_variable.encodeBase64(obj.toString());
        String Url_join_session = Global_variable.URL_join_session;
        webserviceCall.withBodyParameter(Url_join_session, requestCode_Event_join_session, this, encodedString, false);
    }


    /**
     * Reads the event id from whichever event object matches str_from. The tapped session is kept in
     * Selectedobjectschedule for ProcessResponseFeedbackQue.
     */
    private void sessionFeedbackProcess(Model_em_user_event_scientific_schedule model) {
        // Stored before the request, because the response handler needs it after the network round
        // trip.
        Selectedobjectschedule = model;
        String Url_feedback_que_general = Global_variable.URL_session_feedback_general;
        JSONObject obj = new JSONObject();
        try {
            if (str_from.equals("user")) {
                obj.put("EventIDP", obj_user_event.getEventIDP());
            } else if (str_from.equals("company")) {
                obj.put("EventIDP", obj_company_event.getEventIDP());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Opens the progress dialog that WebserviceResponse closes for request code 11, on success
        // and on failure.
        showdialogue("Loading Feedback data");
        webserviceCall.withBodyParameter(Url_feedback_que_general, requestCode_FEEDBACK, this, Global_variable.encodeBase64(obj.toString()), false);
    }


    private void closeDialogue() {
        // Called only after showdialogue has created ringProgressDialog for the feedback request.
        if (ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }
    }

    private void showdialogue(final String msg) {
        // Runs on the UI thread because a dialog must be created there, whichever thread calls
        // this method.
        runOnUiThread(new Runnable() {
            public void run() {
                ringProgressDialog = ProgressDialog.show(Activity_em_user_event_scientific_schedule.this, "Please wait ...", msg, true);
                // A cancelable dialog can be dismissed with back while the feedback request keeps
                // running.
                ringProgressDialog.setCancelable(true);
            }
        });
    }

    @Override
    protected void onRestart() {
        // Only calls the superclass; the schedule is not reloaded on restart.
        super.onRestart();
    }
}
