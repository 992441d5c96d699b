/*
 * Lists the days of a company's event, newest first and only up to today, and returns the tapped
 * day to the screen that opened it. The event arrives as the Parcelable extra "eventObj", and
 * today's date comes from stored preferences; both must be read before the day list is built. It
 * also looks up a stall's visitors. A stall chosen on the stall list screen is sent to the web
 * service in a Base64-encoded JSON body. A non-empty answer opens the visitor list, and a non-OK
 * status shows the server message and reopens the stall list. A progress dialog is shown before
 * the request and closed first thing in the response callback.
 */
package com.jaltalix.eventinfo.company;

import Model.Model_em_company_event;
import Model.Model_event_day;
import Model.company.Model_em_company_stall_list;

import adapter.Adapter_user_event_day;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltalix.eventinfo.JaltaLixInfo;
import com.jaltalix.eventinfo.R;

import interfaces.WebserviceCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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

public class Activity_em_company_event_days extends AppCompatActivity implements WebserviceCallback {
    RecyclerView recyclerView;
    Adapter_user_event_day mAdapter;
    LinearLayout ll_norecordfound;
    Toolbar toolbar;
    ToastMessage tmsg;
    WebserviseCall webserviceCall = new WebserviseCall();
    private ProgressDialog ringProgressDialog;
    /**
     * Tag for the visitor lookup request; WebserviceResponse only processes a successful response
     * carrying this code.
     */
    private static final int requestCode_COMPANY_STALL_VISITED_USERS = 2;
    /**
     * Request code for the stall list opened for a result; onActivityResult acts on it only
     * together with RESULT_OK.
     */
    private static final int REQUEST_CODE_FOR_STALL_LIST_forVisitor = 84;
    private PrefManager pref;
    private Model_em_company_event obj_event;
    private List<Model_event_day> dayList;
    /**
     * Date sent as "attendeddate" in the visitor request and passed to the stall list as the
     * "Date" extra.
     */
    String attendedDate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so that the inflated views
        // pick it up.
        JaltaLixInfo.ThemeCheck(Activity_em_company_event_days.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_em_company_event_days);

        // The order matters: init finds the views; getEventObjectFromIntent creates pref,
        // obj_event and the empty dayList; generateDayList fills that list using all three;
        // setRecycleView then chooses the list or the empty-state layout by its size.
        init();
        getEventObjectFromIntent();
        generateDayList();
        setRecycleView();
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // position indexes dayList directly, the same newest-first list the adapter was
                // given.
                Model_event_day model_event_day =  dayList.get(position);

                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String d1 = sdf1.format(model_event_day.getDate());

                // Return the selected day to the caller
                Intent returnIntent = getIntent();
                // The caller's own launch intent is reused as the result, with the chosen day as
                // the Parcelable extra "value".
                returnIntent.putExtra("value",model_event_day);
                setResult(RESULT_OK, returnIntent);
                finish();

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

    }
    private void init() {
        tmsg = new ToastMessage(Activity_em_company_event_days.this);
        recyclerView = findViewById(R.id.em_company_event_day_rv);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ll_norecordfound = findViewById(R.id.em_company_event_day_ll_noRecordFound);
        toolbar = findViewById(R.id.em_company_event_day_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Company Event Days");
    }
    private void getEventObjectFromIntent() {
        Intent intent = getIntent();
        pref = new PrefManager(this);
        // Precondition: the launching intent must carry the event as the Parcelable extra
        // "eventObj", because generateDayList reads it without checks.
        obj_event = intent.getExtras().getParcelable("eventObj");
        dayList = new ArrayList<>();
    }
    private void generateDayList() {
        String str_StartDate =obj_event.getEventStartDate();
        String str_EndDate =obj_event.getEventEndDate();
        Date startDate = new Date();
        Date endDate = new Date();
        Date currentDate = new Date();
        SimpleDateFormat sdf;
        SimpleDateFormat sdf1;
        sdf = new SimpleDateFormat("yyyy-mm-dd", Locale.getDefault());
        // Start and end dates use the dash pattern, while the stored current date uses slashes. A
        // ParseException is only logged, and any of the three dates not yet parsed keeps its
        // starting value, the current moment.
        try {
            sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            startDate = sdf1.parse(str_StartDate);
            endDate = sdf1.parse(str_EndDate);
            sdf1 = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            String str_currentDate = pref.getCurrentDate();
            currentDate = sdf1.parse(str_currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Newest day first; only days up to today are listed
        List<Date> dateArrayList = Global_variable.getDaysBetweenDates(startDate, endDate);
        // Each day's label i+1 keeps its position counted from the first event day even though the
        // list is built in reverse. For a three-day event whose last day is still ahead, index 2
        // is skipped and the list holds day "2", then day "1". Date.equals compares exact
        // instants, so a day matches today only when both carry the same time value.
        for(int i = dateArrayList.size()-1; i >= 0 ; i--){
            Date d = dateArrayList.get(i);
            Model_event_day model_event_day = new Model_event_day(d,String.valueOf(i+1),d.equals(currentDate));
            if (d.equals(currentDate) || d.before(currentDate)) {
                dayList.add(model_event_day);
            }
        }
    }
    private void setRecycleView() {
        // An empty list, for example when the event starts after today, hides the RecyclerView and
        // shows the no-record layout.
        if(dayList.size() > 0 ){
            mAdapter = new Adapter_user_event_day(dayList, Activity_em_company_event_days.this);
            recyclerView.setAdapter(mAdapter);
            ll_norecordfound.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        else {
            ll_norecordfound.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The stall list returns the chosen stall as "value". Its id and name, together with the
        // event id and attendedDate, make up the visitor request. A cancelled stall list or any
        // other code goes to the default handling.
        if (requestCode == REQUEST_CODE_FOR_STALL_LIST_forVisitor && resultCode == RESULT_OK) {
            Model_em_company_stall_list obj = data.getExtras().getParcelable("value");
            getStallVisitedUsers(obj_event.getEventIDP()
                    , obj.getStallIDP()
                    , attendedDate
                    , obj.getStallName());
        }

        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    private void getStallVisitedUsers(final String eventId, final String stallid, final String attendeddate, final String stallName) {
        String url = Global_variable.URL_company_event_stall_visitors;

        // A JSONException while building the body is only logged, and the request is still sent
        // with whatever keys were already put.
        JSONObject jsonObjMobile = new JSONObject();
        try {
            jsonObjMobile.put("EventIDP",eventId);
            jsonObjMobile.put("StallIDP",stallid);
            jsonObjMobile.put("attendeddate",attendeddate);
            jsonObjMobile.put("StallName",stallName);


        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // The dialog must exist before the request starts, because WebserviceResponse closes it
        // before anything else.
        showdialogue("Please wait.");
        // The answer comes back through WebserviceResponse on this activity, tagged with request
        // code 2.
        webserviceCall.withBodyParameter(url, requestCode_COMPANY_STALL_VISITED_USERS, this, Global_variable.encodeBase64(jsonObjMobile.toString()),false);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the pending call keeps its callback from reaching a destroyed activity.
        // Dismissing the dialog keeps its window from outliving the activity.
        webserviceCall.cancelRequest();
        if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }
    }

    @Override
    public void WebserviceResponse(String response, Boolean flag, String message, int requestCode) {
        closeDialogue();
        if (flag) {
            if (requestCode == requestCode_COMPANY_STALL_VISITED_USERS) {
                ProcessResponseCompany_StallVisitors(response);
            }

        } else {
            // The exact text "internet unavailable" selects the no-connection dialog; any other
            // failure gets the generic timeout message.
            if (message.equals("internet unavailable")) {
                showinternetUnavailableDialog();
            } else {
                showErrorDialog("The server is taking too long to respond OR something is wrong with your internet connection.\n Please try again later");
            }
        }
    }
    private void ProcessResponseCompany_StallVisitors(String response) {

        try {
            // Appending "" turns a null response into the text "null". Parsing that throws
            // JSONException, which is only logged.
            JSONObject jsonObjMobile = new JSONObject(response + "");
            String status = jsonObjMobile.getString("Status");
            if (status.equals("OK")) {
                // "Data" holds a Base64-encoded JSON array. The visitor list opens only when the
                // array has at least one element, so an empty array leaves the screen unchanged
                // with no message.
                JSONArray joData = new JSONArray(Global_variable.decodeBase64(jsonObjMobile.getString("Data")));
                if (joData.length() > 0) {
                    Intent intent = new Intent(getApplicationContext(), Activity_em_company_stall_visitor_list.class);
                    // The array is passed on as JSON text under "str_jArray", and the next screen
                    // parses it again.
                    intent.putExtra("str_jArray", joData.toString());
                    startActivity(intent);
                }
            } else {
                // For any status other than "OK", the server message is shown as a toast and the
                // stall list is reopened. A new pick then runs the request again through
                // onActivityResult.
                tmsg.message(jsonObjMobile.getString("Message"));

                ProcessResponseStallList_forVisitors();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void showErrorDialog(String message) {
        // The listener does nothing, so the dialog's button only dismisses it.
        CustomeMessageDialog customeMessageDialog = new CustomeMessageDialog(Activity_em_company_event_days.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {
            }
        });
        customeMessageDialog.setDialogTye("Error");
        customeMessageDialog.setDialogMssage(message);
        customeMessageDialog.ShowDialog();


    }
    private void showinternetUnavailableDialog() {
        CustomeMessageDialog customeMessageDialog = new CustomeMessageDialog(Activity_em_company_event_days.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {
            }
        });
        customeMessageDialog.setDialogTye("internetUnavailable");
        customeMessageDialog.ShowDialog();
    }
    private void ProcessResponseStallList_forVisitors() {
        // Opened with request code 84, which routes the chosen stall back to onActivityResult
        // here.
        Intent intent = new Intent(getApplicationContext(), Activity_em_company_stall_list.class);
        intent.putExtra("eventObj", obj_event);
        intent.putExtra("Date", attendedDate);
        startActivityForResult(intent, REQUEST_CODE_FOR_STALL_LIST_forVisitor);
    }
    private void closeDialogue() {
        // Expects showdialogue to have run first, since ringProgressDialog is used without a null
        // check.
        if (ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }
    }
    private void showdialogue(final String str_msg) {

        // The dialog is created on the UI thread. Because it is cancelable, Back dismisses it
        // while the request carries on.
        runOnUiThread(new Runnable() {
            public void run() {
                ringProgressDialog = ProgressDialog.show(Activity_em_company_event_days.this, "Please wait ...", str_msg, true);
                ringProgressDialog.setCancelable(true);
            }

        });


    }
}
