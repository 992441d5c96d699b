/*
 * Shows one event's sessions as a date-grouped list fetched from a web service, and lets the user
 * open a session's details, load its feedback questions or join it. onCreate binds the views,
 * reads the event and its "from" kind from the launching intent, then requests the summary list.
 * Every request goes through the shared webserviceCall with a request code, and WebserviceResponse
 * routes each reply to a parser by that code. The summary parser flattens nested date, hall and
 * session JSON into rows whose event date carries a "&new" or "&same" marker. Each per-session
 * action first stores the tapped row in Selected_session_obj so the response handlers know which
 * session the reply belongs to.
 */
package com.jaltalix.eventinfo;

import Model.Model_em_company_event;
import Model.Model_em_user_event;
import Model.Model_em_user_event_scientific_schedule;
import Model.Model_em_user_event_session;

import adapter.Adapter_user_event_summery;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import animat.ViewUtil;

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

public class Activity_em_user_event_summery extends AppCompatActivity implements WebserviceCallback {

    /**
     * Request codes tell WebserviceResponse which request a reply answers, so each must stay
     * distinct from the others.
     */
    private static final int requestCode_Event_summery_List = 152;
    /**
     * ViewmoreSessionDetail passes the literal 153 instead of this constant, so changing this
     * value means changing that call too.
     */
    private static final int requestCode_Event_session_detail = 153;
    private static final int requestCode_Event_join_session = 154;
    /**
     * The feedback request is the only one that opens ringProgressDialog, and its replies close it
     * whether they succeed or fail.
     */
    private static final int requestCode_FEEDBACK = 11;
    Toolbar toolbar;
    RecyclerView recyclerView;
    TextView tv_eventDateHeader;

    /**
     * Holds the Base64 form of the most recent request body and is overwritten by every request.
     */
    String encodedString;
    /**
     * Either "user" or "company", read from the intent; it decides which of the two event fields
     * is filled and which one supplies EventIDP in requests.
     */
    String str_from;

    private Model_em_user_event obj_user_event;
    private Model_em_company_event obj_company_event;
    /**
     * The row most recently tapped; the feedback and session-detail handlers read it when their
     * replies arrive.
     */
    private Model_em_user_event_session Selected_session_obj;

    /**
     * Stays null until showdialogue first runs, so closeDialogue relies on a feedback request
     * having been made.
     */
    private ProgressDialog ringProgressDialog;
    WebserviseCall webserviceCall = new WebserviseCall();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    Adapter_user_event_summery mAdapter;
    private PrefManager pref;
    /**
     * Replaced with a new list on every summary reply, so a refresh replaces the rows instead of
     * appending to them.
     */
    List<Model_em_user_event_session> list_session = new ArrayList<Model_em_user_event_session>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JaltaLixInfo.ThemeCheck(this); //theme color
        super.onCreate(savedInstanceState);
        // On API 19 and above the window may draw under the system bars, and the navigation bar is
        // translucent.
        if (Build.VERSION.SDK_INT >= 19) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // The root view gets the display's full pixel size as explicit layout params; for example,
        // a 1080 by 2340 display gives params of 1080 by 2340.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        LayoutInflater layoutInflater = (LayoutInflater) getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.activity_em_user_event_summery, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        setContentView(view, layoutParams);

        // init must run first because the listeners below and getEventSummeryList use the views it
        // binds, and getEventObjectFromIntent must run before getEventSummeryList because that
        // method reads str_from.
        init();
        getEventObjectFromIntent();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView.addOnScrollListener(new  RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // When a drag starts, the floating header shows the date of the first visible row.
                // The row's event date has the form date&marker, so the text before '&' is used;
                // for example "DayA&same" shows "DayA".
                if(newState==RecyclerView.SCROLL_STATE_DRAGGING){
                    if(mAdapter!=null) {
                        int position = getFirstVisibleItemPosition();
                        // The position from the layout manager indexes the adapter's list
                        // directly, so the list and the displayed order must match.
                        Model_em_user_event_session event = mAdapter.getUserEventSummeryList().get(position);
                        String[] a = event.getEvent_date().split("&");
                        showEventDate(getApplicationContext(), a[0]);
                    }else {
                        // With no adapter yet, because no list has loaded, a drag starts another
                        // fetch instead of showing the header.
                        getEventSummeryList();
                    }
                }else if(newState==RecyclerView.SCROLL_STATE_IDLE){
                    hideEventDate(getApplicationContext());
                }
            }
        });
        // Pull-to-refresh refetches the list; the spinner is cleared in WebserviceResponse when
        // any reply arrives.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getEventSummeryList();
            }
        });
        getEventSummeryList();

    }

    /**
     * Nothing is reloaded here, so the list keeps its old state when the user returns from the
     * detail or feedback screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sends the current user ID and the row's time-session ID. The reply goes to
     * ProcessResponseJoinSession, which refetches the list either way.
     */
    private void JoinSessionProcess(int possition) {
        Model_em_user_event_session session=mAdapter.getUserEventSummeryList().get(possition);
        Selected_session_obj=session;
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("UserIDP", Global_variable.getIDP());
            jsonObj.put("TimeSessionIDP", session.getSession_timeSessionIDP());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        encodedString =Global_variable.encodeBase64(jsonObj.toString());
        //add in request queue
        webserviceCall.withBodyParameter(Global_variable.URL_join_session,requestCode_Event_join_session,this, encodedString,false);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
       // Cancels outstanding requests through the shared caller and closes any open progress
       // dialog as the activity ends.
       webserviceCall.cancelRequest();
       if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
           ringProgressDialog.dismiss();
       }
    }
    private void ViewmoreSessionDetail(int possition) {


        // Sends EventIDP from whichever event str_from selects, together with the row's session
        // and time-session IDs; if str_from is neither value, EventIDP is left out.
        Model_em_user_event_session session=mAdapter.getUserEventSummeryList().get(possition);
        Selected_session_obj=session;
        JSONObject jsonObj = new JSONObject();
        try {
            if(str_from.equals("user")) {
                jsonObj.put("EventIDP", obj_user_event.getEventIDP());
            }else if(str_from.equals("company")) {
                jsonObj.put("EventIDP", obj_company_event.getEventIDP());
            }
            jsonObj.put("SessionIDP", session.getSession_IDP());
            jsonObj.put("TimeSessionIDP", session.getSession_timeSessionIDP());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request below uses the literal 153, which equals requestCode_Event_session_detail
        // and so is routed to ProcessResponseSessionDetail.
        encodedString = Global_variable.encodeBase64(jsonObj.toString());
        //add in request queue

        webserviceCall.withBodyParameter(Global_variable.URL_session_detil,153,this,encodedString,false);

    }

    private void init(){
        tv_eventDateHeader=(TextView)findViewById(R.id.em_user_event_summery_tv_event_date);
        // The date header stays hidden until the first drag brings it in.
        tv_eventDateHeader.setVisibility(View.GONE);
        //init recycleview
        recyclerView = findViewById(R.id.em_user_event_summery_rv);
        recyclerView.setHasFixedSize(true);  //if your changes in adapterthan your recyclerview size does not change than it maximes performance of recycleview
        // setLayoutManager sets the behaviour of your recycleview (here we use linearinfo manager) child in a vertical list. 
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //init toolbar
        toolbar = (Toolbar) findViewById(R.id.em_user_event_summery_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Event Summary");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The swipe spinner doubles as the loading indicator for every request, because
        // WebserviceResponse clears it on each reply.
        mSwipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.em_user_event_summery_swipeRefresh);
        mSwipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.RED, Color.CYAN);
    }
    private void getEventSummeryList(){
        // Turns the spinner on before the request and relies on WebserviceResponse to turn it off.
        mSwipeRefreshLayout.setRefreshing(true);
        JSONObject jsonObj = new JSONObject();
        try {
            // A user event sends the logged-in user's ID, while a company event sends an empty
            // UserIDP.
            if(str_from.equals("user")) {
                jsonObj.put("EventIDP", obj_user_event.getEventIDP());
                jsonObj.put("UserIDP",Global_variable.getIDP());
            }else if(str_from.equals("company")) {
                jsonObj.put("EventIDP", obj_company_event.getEventIDP());
                jsonObj.put("UserIDP", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        encodedString = Global_variable.encodeBase64(jsonObj.toString());
        //add in request queue
        webserviceCall.withBodyParameter(Global_variable.URL_event_summery,requestCode_Event_summery_List,this,encodedString,false);

    }
    /**
     * Returns the index of the first row that is at least partly visible, or
     * RecyclerView.NO_POSITION (-1) when no row is shown.
     */
    private int getFirstVisibleItemPosition(){
        LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
       return layoutManager. findFirstVisibleItemPosition();
    }

    @Override
    public void WebserviceResponse(String output, Boolean status, String Remark, int requestCode) {
        // Runs for every reply, including join, detail and feedback replies, so the refresh
        // spinner is always stopped here.
        mSwipeRefreshLayout.setRefreshing(false);
        if(status) {
            // Codes without a case are ignored on success.
            switch (requestCode) {
                case requestCode_Event_summery_List:
                    ProcessResponseEventSummeryList(output);
                    break;
                case requestCode_Event_session_detail:
                    ProcessResponseSessionDetail(output);
                    break;
                case requestCode_FEEDBACK:
                    // The progress dialog opened by sessionFeedbackProcess is closed before the
                    // questions are handled.
                    closeDialogue();
                    ProcessResponseFeedbackQue(output);
                    break;
                case requestCode_Event_join_session:
                    ProcessResponseJoinSession(output);
                    break;
            }
        }else{
            // On failure only the feedback request has a progress dialog to close.
            if(requestCode == requestCode_FEEDBACK){
                closeDialogue();
            }
            // The caller reports a missing connection with the exact Remark "internet
            // unavailable"; every other failure gets the generic timeout message.
            if(Remark.equals("internet unavailable")){
                showinternetUnavailableDialog();
            }else {
                showErrorDialog("The server is taking too long to respond OR something is wrong with your internet connection.\n Please try again later");
            }

        }

    }

    /**
     * A status of OK carries a Base64 JSON array of questions in Data. The feedback screen opens
     * only when that array is non-empty, and an empty array shows nothing. ERROR shows the server
     * message, and any other status is ignored.
     */
    private void ProcessResponseFeedbackQue(String output) {
        try {
            JSONObject jsonObject = new JSONObject(String.valueOf(output));
            if (jsonObject.getString("Status").equals("OK")) {
                JSONArray array_questions=new JSONArray(Global_variable.decodeBase64(jsonObject.getString("Data")));
                if (array_questions.length()>0){
                    Intent j = new Intent(getApplicationContext(),Activity_em_user_session_feedback.class);
                    // Passes the stored row's time-session ID as TimeSessionIDF, together with the
                    // questions serialised back to a string.
                    Global_variable.Printdata("time session IDP ::: " +Selected_session_obj.getSession_timeSessionIDP());
                    j.putExtra("eventObj", obj_user_event);
                    j.putExtra("From", "EventSummery");
                    j.putExtra("TimeSessionIDF",Selected_session_obj.getSession_timeSessionIDP());
                    j.putExtra("Jarray_feedback", array_questions.toString());
                    startActivity(j);
                }
            }else if(jsonObject.getString("Status").equals("ERROR")){
                showErrorDialog(jsonObject.getString("Message"));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the server message as a success or an error, then refetches the list in both cases so
     * each row's join and feedback state matches the server.
     */
    private void ProcessResponseJoinSession(String output) {
        try {
            JSONObject jsonObject = new JSONObject(String.valueOf(output));
            if (jsonObject.getString("Status").equals("OK")) {
                showSucessDialog(jsonObject.getString("Message"));
                getEventSummeryList();
            }else{
                showErrorDialog(jsonObject.getString("Message"));
                getEventSummeryList();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On OK, passes the raw reply to the detail screen along with a schedule model built from the
     * stored row with type SESSION_TYPE. eventObj is whichever event str_from selects.
     */
    private void ProcessResponseSessionDetail(String output) {
        try {
            JSONObject jsonObject = new JSONObject(String.valueOf(output));
            if(jsonObject.getString("Status").equals("OK")){
                Intent j = new Intent(this,Activity_em_user_session_detail.class);
                j.putExtra("sessionDataResponse",output );
                j.putExtra("sessionobject",new Model_em_user_event_scientific_schedule(Model_em_user_event_scientific_schedule.SESSION_TYPE, Selected_session_obj.getEvent_date(), Selected_session_obj.getHall_IDP(), Selected_session_obj.getHall_name(), Selected_session_obj.getSession_IDP(), Selected_session_obj.getSession_name(), Selected_session_obj.getSession_detail(), Selected_session_obj.getSession_StartTime(), Selected_session_obj.getSession_EndTime(), Selected_session_obj.getSession_timeSessionIDP(), Selected_session_obj.isFeedback(), false, Selected_session_obj.isJoinsession()));
                j.putExtra("eventObj",str_from.equals("user") ? obj_user_event : obj_company_event);
                startActivity(j);

            }else{
                showErrorDialog(jsonObject.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ProcessResponseEventSummeryList(String output) {
        // Logs the raw reply through Global_variable.Printdata before parsing.
        Global_variable.Printdata("Response summery"+output);
        try {
            // The list is reset before parsing; if a JSONException stops the loop partway, the
            // partial list is never shown, because setRecycleview runs only after all loops
            // finish.
            list_session= new ArrayList<Model_em_user_event_session>();
            JSONObject jsonObject = new JSONObject(String.valueOf(output));
            if (jsonObject.getString("Status").equals("OK")) {
                // Data decodes to an array of date objects. Each holds a "dataDate" array of hall
                // objects with HallIDP and HallName, and each hall holds a "dataHall" array of
                // sessions; every session becomes one row.
                JSONArray jarray_data=new JSONArray(Global_variable.decodeBase64(jsonObject.getString("Data")));
                // An empty Data array shows "No data found" and leaves any earlier adapter in
                // place.
                if(jarray_data.length()>0) {
                    String date = null;
                    for (int i = 0; i < jarray_data.length(); i++) {
                        JSONObject obj_eventData = jarray_data.getJSONObject(i);
                        JSONArray jarray_Datedata = obj_eventData.getJSONArray("dataDate");
                        for (int j = 0; j < jarray_Datedata.length(); j++) {
                            JSONObject obj_dataDate = jarray_Datedata.getJSONObject(j);
                            JSONArray jarray_dataHall = obj_dataDate.getJSONArray("dataHall");
                            for (int k = 0; k < jarray_dataHall.length(); k++) {
                                JSONObject obj_data = jarray_dataHall.getJSONObject(k);
                                // The marker compares each row's Date with the previous row's. The
                                // first row, or any row whose date differs, gets "&new"; a repeat
                                // gets "&same". For example, Date A with two sessions and then
                                // Date B with one gives A&new, A&same and B&new.
                                if(date==null) {
                                    // Feedback and Joinsession are read as strings;
                                    // Boolean.parseBoolean turns only "true" (in any case) into
                                    // true, and any other text gives false.
                                    Model_em_user_event_session obj_user_event_session = new Model_em_user_event_session(obj_eventData.getString("Date")+"&"+"new", obj_dataDate.getString("HallIDP"), obj_dataDate.getString("HallName"),obj_data.getString("SessionIDP"), obj_data.getString("SessionName"), obj_data.getString("SessionDetails"), obj_data.getString("StartTime"), obj_data.getString("EndTime"), obj_data.getString("TimeSessionIDP"),Boolean.parseBoolean( obj_data.getString("Feedback")) ,Boolean.parseBoolean(obj_data.getString("Joinsession")));

                                    list_session.add(obj_user_event_session);
                                    date=obj_eventData.getString("Date");
                                }else if(date.equals(obj_eventData.getString("Date"))){
                                    Model_em_user_event_session obj_user_event_session = new Model_em_user_event_session(obj_eventData.getString("Date")+"&"+"same", obj_dataDate.getString("HallIDP"), obj_dataDate.getString("HallName"),obj_data.getString("SessionIDP"), obj_data.getString("SessionName"), obj_data.getString("SessionDetails"), obj_data.getString("StartTime"), obj_data.getString("EndTime"), obj_data.getString("TimeSessionIDP"),Boolean.parseBoolean( obj_data.getString("Feedback")) ,Boolean.parseBoolean(obj_data.getString("Joinsession")));

                                    list_session.add(obj_user_event_session);
                                    date=obj_eventData.getString("Date");

                                }else{
                                    // This branch builds the same kind of row as the first branch;
                                    // both start a new date group.
                                    Model_em_user_event_session obj_user_event_session = new Model_em_user_event_session(obj_eventData.getString("Date")+"&"+"new", obj_dataDate.getString("HallIDP"), obj_dataDate.getString("HallName"),obj_data.getString("SessionIDP"), obj_data.getString("SessionName"), obj_data.getString("SessionDetails"), obj_data.getString("StartTime"), obj_data.getString("EndTime"), obj_data.getString("TimeSessionIDP"),Boolean.parseBoolean( obj_data.getString("Feedback")) ,Boolean.parseBoolean(obj_data.getString("Joinsession")));

                                    list_session.add(obj_user_event_session);
                                    date=obj_eventData.getString("Date");
                                }
                            }
                        }
                    }
                    // Can still receive an empty list when the dates contain no halls or sessions,
                    // which setRecycleview reports as "No data found".
                    setRecycleview(list_session);
                }else{
                    showErrorDialog("No data found");
                }
            }else{
                showErrorDialog(jsonObject.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new adapter on every load and re-registers the click listener, since the listener
     * lives on the adapter instance.
     */
    private void setRecycleview(List<Model_em_user_event_session> list_session) {
        if(list_session.size()>0) {
            mAdapter = new Adapter_user_event_summery(list_session,this);
            recyclerView.setAdapter(mAdapter);
            RecycleViewItemClickListner();
        }else{
            showErrorDialog("No data found");
        }

    }

    /**
     * Routes each row click by the clicked view's ID to details, feedback or join; clicks on other
     * views are ignored.
     */
    private void RecycleViewItemClickListner(){
        mAdapter.setOnItemClickListener(new Adapter_user_event_summery.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                switch (v.getId()){
                    case R.id.raw_user_event_summery_btn_more:
                        ViewmoreSessionDetail(position);
                        break;
                    case R.id.raw_user_event_summery_btn_feedback:
                        sessionFeedbackProcess(position);
                        break;
                    case R.id.raw_user_event_summery_btn_join_session:
                        JoinSessionProcess(position);
                        break;
                }

            }
        });
    }

    /**
     * Sends only EventIDP. Any str_from other than "company" takes the ID from the user event.
     */
    private void sessionFeedbackProcess(int possition){
        //feedback button click
        String url = Global_variable.URL_session_feedback_general;
        Model_em_user_event_session session=mAdapter.getUserEventSummeryList().get(possition);
        Selected_session_obj=session;
        JSONObject jsonObj = new JSONObject();
        try {
            if(str_from.equals("company")) {
                jsonObj.put("EventIDP", obj_company_event.getEventIDP());
            }else {
                jsonObj.put("EventIDP", obj_user_event.getEventIDP());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The progress dialog is shown before the request and closed in WebserviceResponse.
        showdialogue("Loading Feedback data");
        webserviceCall.withBodyParameter(url,requestCode_FEEDBACK, this,  Global_variable.encodeBase64(jsonObj.toString()),false);

    }
    private void closeDialogue() {
        // Dereferences ringProgressDialog directly, so it must only run after showdialogue has
        // assigned it.
        if (ringProgressDialog.isShowing())
            ringProgressDialog.dismiss();
    }
    /**
     * Creates the dialog on the UI thread, and the field is assigned when that runnable runs. The
     * dialog is cancelable, so the user can close it before the reply arrives.
     */
    private void showdialogue(String Dialoguemessage) {
        final String message = Dialoguemessage;
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ringProgressDialog = ProgressDialog.show(Activity_em_user_event_summery.this, "Please wait ...", message, true);
                ringProgressDialog.setCancelable(true);

            }
        });
    }

    private void showErrorDialog(String Dialoguemessage) {
        // The click listener does nothing, so closing the dialog only dismisses it.
        CustomeMessageDialog msgdialog = new CustomeMessageDialog(this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {
            }
        });
        msgdialog.setDialogTye("Error");
        msgdialog.setDialogMssage(Dialoguemessage);
        msgdialog.ShowDialog();
    }

    private void showinternetUnavailableDialog() {
        CustomeMessageDialog msgdialog = new CustomeMessageDialog(this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {
            }
        });
        // Only the dialog type is set, with no message text; CustomeMessageDialog supplies the
        // content for this type.
        msgdialog.setDialogTye("internetUnavailable");
        msgdialog.ShowDialog();
    }

    /**
     * Requires the "from" extra: if it is missing, str_from is null and the equals call throws.
     * The parcelable under "eventObj" is cast to the event class that matches str_from.
     */
    private void getEventObjectFromIntent() {
        Intent intent = getIntent();
        pref = new PrefManager(this);
        Bundle bundle = intent.getExtras();
        str_from = intent.getStringExtra("from");
        if(str_from.equals("user")) {
            obj_user_event = (Model_em_user_event) bundle.getParcelable("eventObj");
        }else if(str_from.equals("company")) {
            obj_company_event = (Model_em_company_event) bundle.getParcelable("eventObj");
        }
    }

    public void showEventDate(final Context context, String date) {
        final Animation slideToTop;
        // Slides the header in from the top over 100 ms after setting its text.
        slideToTop = AnimationUtils.loadAnimation(context, R.anim.slide_from_top);
        slideToTop.setDuration(100);
        tv_eventDateHeader.setText(date);
        ViewUtil.animateIn(tv_eventDateHeader, slideToTop);
    }
    /**
     * Waits 400 ms after scrolling stops, then slides the header out and sets it to GONE.
     */
    public void hideEventDate(final Context context) {
        final Animation slideToTop;
        slideToTop = AnimationUtils.loadAnimation(context, R.anim.slide_to_top);
        slideToTop.setDuration(100);
        tv_eventDateHeader.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtil.animateOut(tv_eventDateHeader, slideToTop, View.GONE);
            }
        }, 400);
    }

    /**
     * Same as showErrorDialog except for the "Sucess" dialog type.
     */
    private void showSucessDialog(String Dialoguemessage) {
        CustomeMessageDialog msgdialog = new CustomeMessageDialog(this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {
            }
        });
        msgdialog.setDialogTye("Sucess");
        msgdialog.setDialogMssage(Dialoguemessage);
        msgdialog.ShowDialog();
    }
}
