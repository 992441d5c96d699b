/*
 * Shows the logged-in user's session schedule for one event, which is taken from the "eventObj"
 * parcelable extra. onCreate wires the views, reads the event and fetches once, and each
 * swipe-to-refresh repeats the same fetch. Each request hides the list and error panels and sends
 * the user and event IDs as a Base64-encoded JSON body. The reply in WebserviceResponse either
 * fills a fresh list of Model_em_user_schedule rows into a new Adapter_user_schedule, or shows the
 * error panel with an icon and message. ll_recordFound and ll_error are switched so that at most
 * one of them is visible after a reply.
 */
package com.jaltalix.eventinfo;

import Model.Model_em_user_event;
import Model.Model_em_user_schedule;

import adapter.Adapter_user_schedule;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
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

import utils.Global_variable;
import utils.PrefManager;
import utils.WebserviseCall;

public class Activity_em_user_my_schedule extends AppCompatActivity implements WebserviceCallback {
    WebserviseCall webserviceCall = new WebserviseCall();
    List<Model_em_user_schedule> list_Schedule;
    RecyclerView recyclerView;
    /**
     * Marks the schedule request; a successful reply carrying another code is dropped and neither
     * panel is shown.
     */
    private static final int requestCode_ScheduleList = 45;
    private Model_em_user_event obj_event;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    LinearLayout ll_recordFound, ll_error;
    Toolbar toolbar;
    TextView tv_error;
    ImageView iv_error;
    /**
     * Shared by both empty-list branches, so the wording only needs changing here.
     */
    private final String message_no_schedule = "No schedule to show";
    Adapter_user_schedule mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JaltaLixInfo.ThemeCheck(this);
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19)
        {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        }

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        View decorView =getLayoutInflater()
                .inflate(R.layout.activity_em_user_my_schedule, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        setContentView(decorView, layoutParams);
        // Order matters: initialize assigns mSwipeRefreshLayout and the panels,
        // getEventObjectFromIntent sets obj_event, and getScheduleList reads all of them, so
        // swapping these calls would throw NullPointerException.
        initialize();
        getEventObjectFromIntent();

        getScheduleList();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Pull-to-refresh reruns the same request, and its reply replaces the list and adapter
        // wholesale.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getScheduleList();
            }
        });
    }

    private void getScheduleList() {
        // The spinner is started here and stopped at the top of WebserviceResponse for any reply,
        // success or failure.
        mSwipeRefreshLayout.setRefreshing(true);
        String url_Schedule = Global_variable.URL_my_schedule;
        ll_recordFound.setVisibility(View.GONE);
        ll_error.setVisibility(View.GONE);
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("UserIDP", Global_variable.getIDP());
            // The event ID comes from the object read from the intent, so this needs
            // getEventObjectFromIntent to have run.
            jObj.put("EventIDP", obj_event.getEventIDP());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Global_variable.Printdata("json object ::: " + jObj);
        webserviceCall.withBodyParameter(url_Schedule, requestCode_ScheduleList, this, Global_variable.encodeBase64(jObj.toString()), false);
    }

    private void initialize() {
        recyclerView =  findViewById(R.id.em_user_my_schedule_list_rv);
        // Fixed size tells RecyclerView that adapter changes do not resize the view itself, which
        // lets it skip some layout passes.
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ll_recordFound =  findViewById(R.id.em_user_my_schedule_list_recordFound);
        ll_error =  findViewById(R.id.em_user_my_schedule_ll_error);
        tv_error =  findViewById(R.id.em_user_my_schedule_tv_error);
        iv_error =  findViewById(R.id.em_user_my_schedule_iv_error);
        ll_error.setVisibility(View.GONE);
        mSwipeRefreshLayout =  findViewById(R.id.em_user_my_schedule_list_swipeRefresh);
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.RED, Color.CYAN);
        toolbar =  findViewById(R.id.em_user_my_schedule_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        getSupportActionBar().setTitle("My Schedule");
    }

    private void getEventObjectFromIntent() {
        Intent intent = getIntent();
        // Replaces the shared static Global_variable.pref with a PrefManager bound to this
        // activity.
        Global_variable.pref = new PrefManager(this);
        // The caller must start this screen with a Model_em_user_event under "eventObj"; if there
        // are no extras at all, getExtras returns null and this line throws.
        obj_event = intent.getExtras().getParcelable("eventObj");
    }

    @Override
    public void WebserviceResponse(String response, Boolean responsecode, String errormessage, int requestCode) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (responsecode) {
            if (requestCode == requestCode_ScheduleList) {
                ProcessResponseScheduleList(response);
            }
        } else {
            ll_recordFound.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
            // Only the exact text "internet unavailable" selects the no-internet icon and message;
            // any other failure shows the generic problem panel.
            if (errormessage.equals("internet unavailable")) {
                iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_nointernet, null));
                tv_error.setText("Please check internet connectivity");
            } else {
                iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
                tv_error.setText("Some problem occurred");

            }

        }
    }

    private void ProcessResponseScheduleList(String response) {
        String status = null;
        try {
            // A new list is built for every reply, so a refresh never appends rows to the previous
            // result.
            list_Schedule = new ArrayList<Model_em_user_schedule>();
            JSONObject jsonObject = new JSONObject(String.valueOf(response));
            status = jsonObject.getString("Status");
            if (status.equals("OK")) {
                ll_recordFound.setVisibility(View.VISIBLE);
                ll_error.setVisibility(View.GONE);
                // "Data" holds Base64 text that decodes to a JSON array; for example, an array of
                // two session objects becomes two rows.
                JSONArray jsonArray = new JSONArray(Global_variable.decodeBase64(jsonObject.getString("Data")));
                Global_variable.Printdata("json data :::::::::: " + jsonArray);
                // An empty array shows the no-schedule message instead of an empty list.
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsondata = jsonArray.getJSONObject(i);
                        // All seven keys are required. One missing key throws, the whole reply is
                        // dropped after being logged, and the error panel is shown instead.
                        Model_em_user_schedule obj_model = new Model_em_user_schedule(
                                jsondata.getString("SessionName"),
                                jsondata.getString("StartTime"),
                                jsondata.getString("EndTime"),
                                jsondata.getString("HallName"),
                                jsondata.getString("Date"),
                                jsondata.getString("CompletedStatus"),
                                jsondata.getString("AttendStatus")
                        );
                        list_Schedule.add(obj_model);
                    }
                    setRecycleView();
                } else {
                    ll_recordFound.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                    iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
                    tv_error.setText(message_no_schedule);
                }
            } else {
                // A non-OK status shows a fixed message; the server's "Message" is not read on
                // this screen.
                ll_recordFound.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
                tv_error.setText("Some Error Occurred");

            }
        } catch (JSONException e) {
            e.printStackTrace();
            ll_recordFound.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
            iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
            tv_error.setText("Some Error Occurred");
        }
    }

    /**
     * A non-empty list is shown through a new adapter that replaces any earlier one; an empty list
     * switches to the no-schedule panel.
     */
    private void setRecycleView() {
        if (list_Schedule.size() > 0) {
            mAdapter = new Adapter_user_schedule(list_Schedule, this);
            recyclerView.setAdapter(mAdapter);
        } else {
            ll_error.setVisibility(View.VISIBLE);
            iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
            tv_error.setText(message_no_schedule);
            ll_recordFound.setVisibility(View.GONE);
        }
    }

}
