/*
 * Lists the days of an event up to the current date and opens the stalls a user touched on a
 * tapped day. The day list is built locally from the event's start and end dates and the current
 * date stored in PrefManager. The stall records come from two chained web requests: the
 * visited-stalls response, on success or on any non-OK status, triggers a request for the
 * remaining stalls. Both requests append to one shared list, with visited entries flagged true and
 * remaining ones flagged false with "0". A day tap filters that list by date and passes it to the
 * per-day screen, and a button fetches the event's full stall list for another screen.
 */
package com.jaltalix.eventinfo;

import Model.Model_em_user_event;
import Model.Model_event_day;
import Model.Model_visited_stall;

import adapter.Adapter_user_event_day;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import interfaces.WebserviceCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CustomeMessageDialog;
import utils.Global_variable;
import utils.PrefManager;
import utils.RecyclerTouchListener;
import utils.ToastMessage;
import utils.WebserviseCall;

public class Activity_em_user_stalls_to_visit extends AppCompatActivity implements WebserviceCallback {

    //Essential objects
    private Model_em_user_event obj_event;
    /**
     * Only past days and today, newest first, in the order generateDayList adds them; click
     * positions index this list directly.
     */
    private List<Model_event_day> dayList;
    /**
     * Holds both visited and remaining stalls for every day; the click handler filters it per day.
     */
    private List<Model_visited_stall> list_AttendedList;
    /**
     * Created in getEventObjectFromIntent and used for the login data and the current date string
     * in yyyy/MM/dd form.
     */
    private PrefManager pref;

    RecyclerView recyclerView;
    Adapter_user_event_day mAdapter;

    private ProgressDialog ringProgressDialog;

    Toolbar toolbar;

    //webservice request Codes
    private static final int requestCode_ATTENDEDLIST = 0;
    /**
     * The three codes differ so WebserviceResponse can tell the responses apart in its switch.
     */
    private static final int requestCode_UNATTENDEDLIST = 1;
    private static final int requestCode_GET_ALL_STALL = 3;

    //web service call
    WebserviseCall webserviceCall = new WebserviseCall();

    LinearLayout ll_recoord_not_found;
    /**
     * Shared between requests: getunAttendedList sends whatever body was stored here last, which
     * after getAttendedList is the user and event ids.
     */
    String encodedString;
    ToastMessage tmsg;
    Button btn_viewStallList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JaltaLixInfo.ThemeCheck(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_em_user_stalls_to_visit);

        // The order matters: getEventObjectFromIntent creates pref and dayList, which
        // generateDayList and getAttendedList need, and setRecycleView must follow generateDayList
        // to see the filled list.
        init();
        setStatusColour();
        getEventObjectFromIntent();
        generateDayList();
        getAttendedList();
        setRecycleView();

        //Handle click on recycle view
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Parses the stored current date and, if the tapped day is today or earlier,
                // collects the stalls whose date equals that day and opens the per-day screen.
                Model_event_day objEvent_day = dayList.get(position);

                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                    Date cdate = sdf.parse(pref.getCurrentDate());
                    // dayList holds only past days and today, so this check mirrors the filter in
                    // generateDayList.
                    if (cdate.after(objEvent_day.getDate()) || cdate.equals(objEvent_day.getDate())) {

                        List<Model_visited_stall> attendedListbyDate = new ArrayList<>();
                        for (int i = 0; i < list_AttendedList.size(); i++) {
                            Model_visited_stall stall = list_AttendedList.get(i);

                            // parse reads only the leading yyyy/MM/dd part of the stall date; a
                            // date that fails to parse aborts the whole tap and nothing opens.
                            if (sdf.parse(stall.getDate()).equals(objEvent_day.getDate())) {
                                attendedListbyDate.add(stall);
                            }


                        }
                        // The list may be empty, and the per-day screen is still opened.
                        passDataTointent(attendedListbyDate);

                    }


                } catch (ParseException e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Each press sends a new request; the result arrives as requestCode_GET_ALL_STALL.
        btn_viewStallList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAllStallList();
            }
        });

    }

    /**
     * Sends {"EventIDP": id} base64-encoded, replacing encodedString with this body.
     */
    private void getAllStallList() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("EventIDP", obj_event.getEventIDP());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        encodedString = Global_variable.encodeBase64(jsonObj.toString());
        String url = Global_variable.URL_all_sall;
        showdialogue("Loading stalls...");
        webserviceCall.withBodyParameter(url, requestCode_GET_ALL_STALL, Activity_em_user_stalls_to_visit.this, encodedString, false);

    }

    /**
     * Only on API 21 and above, where status bar colour can be set, the bar is coloured with the
     * accent colour from Global_variable.
     */
    private void setStatusColour() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Global_variable.fetchAccentColor(this));
        }
    }

    /**
     * Wraps the filtered stalls and the event in a nested Bundle stored under "BUNDLE", so the
     * receiver must read that Bundle first.
     */
    private void passDataTointent(List<Model_visited_stall> attendedListbyDate) {
        Intent intent = new Intent(Activity_em_user_stalls_to_visit.this, Activity_em_user_event_stall_visited_byday.class);
        Bundle bundle = new Bundle();
        // The cast holds because the click handler passes an ArrayList.
        bundle.putParcelableArrayList("ARRAYLIST", (ArrayList<? extends Parcelable>) attendedListbyDate);
        bundle.putParcelable("eventObject", obj_event);
        intent.putExtra("BUNDLE", bundle);
        startActivity(intent);
    }

    /**
     * Shows the day list when it has at least one day, otherwise the not-found layout; with no
     * days no adapter or click data exist.
     */
    private void setRecycleView() {

        if (dayList.size() > 0) {
            mAdapter = new Adapter_user_event_day(dayList, this);
            recyclerView.setAdapter(mAdapter);
            ll_recoord_not_found.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            ll_recoord_not_found.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds {"UserIDP","EventIDP"} from the login data and the event, stores its base64 form in
     * encodedString and requests visited stalls; the reply starts the remaining-stalls request.
     */
    private void getAttendedList() {

        HashMap<String, String> userdetails = pref.getUserLoginData();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("UserIDP", userdetails.get("UserIDP"));
            jsonObj.put("EventIDP", obj_event.getEventIDP());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        encodedString = Global_variable.encodeBase64(jsonObj.toString());
        String url = Global_variable.URL_users_all_stall_attandence;
        showdialogue("Loading...");
        webserviceCall.withBodyParameter(url, requestCode_ATTENDEDLIST, Activity_em_user_stalls_to_visit.this, encodedString, false);
    }

    /**
     * Asks webserviceCall to cancel any pending request and dismisses a still-visible dialog as
     * the activity closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        webserviceCall.cancelRequest();
        if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }
    }

    /**
     * Parses the event range as yyyy-MM-dd and today as yyyy/MM/dd, then adds each day up to
     * today, walking backwards so the newest day comes first. Example: a three-day event where
     * today is day 2 skips day 3, adds day 2 labelled "2" and flagged current, then day 1 labelled
     * "1".
     */
    private void generateDayList() {
        String startDate = obj_event.getEventStartDate();
        String endDate = obj_event.getEventEndDate();

        Date startLocal = new Date();
        Date endLocal = new Date();
        Date currentD = new Date();
        SimpleDateFormat localFormat = new SimpleDateFormat("yyyy-mm-dd", Locale.getDefault());


        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            startLocal = sdf.parse(startDate);
            endLocal = sdf.parse(endDate);
            sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            // If any parse fails, the dates not yet parsed keep the new Date() values set above.
            currentD = sdf.parse(pref.getCurrentDate());

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The full range is kept so each day's label comes from its position in the whole event,
        // not in the filtered list.
        List<Date> daysList = Global_variable.getDaysBetweenDates(startLocal, endLocal);
        Global_variable.Printdata("current date..." + pref.getCurrentDate());
        // Walking from the last index down gives the newest-first order that dayList and the click
        // positions rely on.
        for (int i = daysList.size() - 1; i >= 0; i--) {

            Date date = daysList.get(i);
            // The label is i + 1 from the full range, so labels stay 1-based event day numbers
            // even when later days are skipped.
            Model_event_day objDay = new Model_event_day(date, String.valueOf(i + 1), date.equals(currentD));

            //To show only past days and today
            if (date.equals(currentD) || date.before(currentD)) {
                dayList.add(objDay);
            }
        }
    }

    /**
     * Creates list_AttendedList before any request can append to it.
     */
    private void init() {

        list_AttendedList = new ArrayList<>();
        tmsg = new ToastMessage(this);

        recyclerView = (RecyclerView) findViewById(R.id.em_user_stalls_to_visit_rv);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ll_recoord_not_found = (LinearLayout) findViewById(R.id.em_user_stalls_to_visit_ll_recordFound);

        toolbar = (Toolbar) findViewById(R.id.em_user_stalls_to_visit_toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Event Days");

        btn_viewStallList = (Button) findViewById(R.id.em_user_stall_to_visit_btn_view_stall_list);

    }

    /**
     * Reads eventObj from the extras, which must be present, and creates pref and the empty
     * dayList used by the steps after it.
     */
    private void getEventObjectFromIntent() {
        Intent intent = getIntent();
        pref = new PrefManager(Activity_em_user_stalls_to_visit.this);
        obj_event = intent.getExtras().getParcelable("eventObj");
        dayList = new ArrayList<>();
    }

    /**
     * Assumes showdialogue has already created ringProgressDialog before a response arrives.
     */
    private void closeDialogue() {
        if (ringProgressDialog.isShowing())
            ringProgressDialog.dismiss();
    }

    private void showdialogue(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ringProgressDialog = ProgressDialog.show(Activity_em_user_stalls_to_visit.this, "Please wait ...", message, true);
                ringProgressDialog.setCancelable(true);
            }
        });
    }

    /**
     * Dismisses the progress dialog, then dispatches successful responses by request code;
     * failures show the connectivity dialog only for the exact "internet unavailable" message,
     * otherwise the generic error.
     */
    @Override
    public void WebserviceResponse(String response, Boolean status, String error_message, int requestCode) {
        closeDialogue();

        if (status) {
            switch (requestCode) {
                case requestCode_ATTENDEDLIST:
                    ProcessResponseAttendedList(response);
                    break;
                case requestCode_UNATTENDEDLIST:
                    ProcessResponseUnAttendedList(response);
                    break;
                case requestCode_GET_ALL_STALL:
                    ProcessResponseAllStall(response);
                    break;
                default:

                    break;
            }

        } else {
            if (error_message.equals("internet unavailable")) {
                showinternetUnavailableDialog();
            } else {
                showErrorDialog("The server is taking too long to respond OR something is wrong with your internet connection.\n Please try again later");
            }
        }
    }

    /**
     * On OK with a non-empty decoded array, passes the array as JSON text to the all-stalls
     * screen; an empty array shows "Stalls not available" and a non-OK status shows the server
     * message.
     */
    private void ProcessResponseAllStall(String response) {
        Global_variable.Printdata("All stall list..."+response);

        try {
            JSONObject jsonObj = new JSONObject(String.valueOf(response));
            if (jsonObj.getString("Status").equals("OK")) {
                JSONArray jsonArry = new JSONArray(Global_variable.decodeBase64(jsonObj.getString("Data")));
                if (jsonArry.length() > 0) {

                   Intent intent = new Intent(Activity_em_user_stalls_to_visit.this, Activity_em_user_view_all_stall_list.class);
                    // The receiver must parse the array again from this string under the key
                    // "stallsarray".
                    intent.putExtra("stallsarray",jsonArry.toString());
                    startActivity(intent);

                } else {
                    showErrorDialog("Stalls not available");
                }
                Global_variable.Printdata("JSONArray......" + jsonArry);
            } else {

                showErrorDialog(jsonObj.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends remaining stalls as not visited, with no dialog on an empty array, a non-OK status
     * or a parse error.
     */
    private void ProcessResponseUnAttendedList(String response) {
        try {
            JSONObject jsonObj = new JSONObject(String.valueOf(response));
            if (jsonObj.getString("Status").equals("OK")) {
                JSONArray jsonArry = new JSONArray(Global_variable.decodeBase64(jsonObj.getString("Data")));
                if (jsonArry.length() > 0) {

                    for (int index = 0; index < jsonArry.length(); index++) {
                        JSONObject jsonObject = jsonArry.getJSONObject(index);

                        // The date comes from the outer response's ServerDateTime, so every
                        // remaining stall carries the same date, which the day filter then matches
                        // against.
                        Model_visited_stall objModel = new Model_visited_stall(jsonObject.getString("StallIDP"),
                                jsonObject.getString("StallName"), jsonObj.getString("ServerDateTime"),
                                false, "0", jsonObject.getString("CompanyIDP"),
                                jsonObject.getString("CompanyName"), jsonObject.getString("Logo"));
                        list_AttendedList.add(objModel);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends visited stalls with their own TimeStamp, then starts the remaining-stalls request
     * whether the array is empty or the status is not OK; only a JSONException stops the chain.
     */
    private void ProcessResponseAttendedList(String response) {
        try {
            JSONObject jsonObj = new JSONObject(String.valueOf(response));
            if (jsonObj.getString("Status").equals("OK")) {
                JSONArray jsonArry = new JSONArray(Global_variable.decodeBase64(jsonObj.getString("Data")));
                if (jsonArry.length() > 0) {

                    for (int index = 0; index < jsonArry.length(); index++) {
                        JSONObject jsonObject = jsonArry.getJSONObject(index);

                        Global_variable.Printdata("JON..."+jsonObject);
                        Model_visited_stall objModel = new Model_visited_stall(jsonObject.getString("StallIDP"),
                                jsonObject.getString("StallName"), jsonObject.getString("TimeStamp"),
                                true, jsonObject.getString("allvisited"), jsonObject.getString("CompanyIDP"),
                                jsonObject.getString("CompanyName"), jsonObject.getString("Logo"));

                        list_AttendedList.add(objModel);
                    }
                    // Calling this after the loop makes the remaining stalls land after the
                    // visited ones in list_AttendedList.
                    getunAttendedList();

                } else {
                    getunAttendedList();
                }
            } else {
                getunAttendedList();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the current encodedString under requestCode_UNATTENDEDLIST, so it depends on the body
     * getAttendedList stored, unless getAllStallList replaced it first.
     */
    private void getunAttendedList() {
        String url = Global_variable.URL_users_todays_remaining_stall_attandence;
        showdialogue("Loading...");
        webserviceCall.withBodyParameter(url, requestCode_UNATTENDEDLIST, Activity_em_user_stalls_to_visit.this, encodedString, false);
    }

    /**
     * Shows the text in an error-type dialog whose confirm action does nothing further.
     */
    private void showErrorDialog(String message) {
        CustomeMessageDialog alert = new CustomeMessageDialog(Activity_em_user_stalls_to_visit.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {

            }
        });
        alert.setDialogTye("Error");
        alert.setDialogMssage(message);
        alert.ShowDialog();
    }

    /**
     * Shows the connectivity dialog; its listener is empty, so closing it only dismisses it.
     */
    private void showinternetUnavailableDialog() {

        CustomeMessageDialog alert = new CustomeMessageDialog(Activity_em_user_stalls_to_visit.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {

            }
        });
        alert.setDialogTye("internetUnavailable");
        alert.ShowDialog();
    }

}
