/*
 * Shows the visitors who came to one of the logged-in company's stalls on a chosen event day, and
 * can export them to an Excel sheet. On start, views are bound, the event is read from the intent
 * and today's event day is looked for. If today falls inside the event, the company's stalls for
 * today are fetched, the first stall is picked and its visitors are requested. The user can
 * instead pick a day and a stall in two picker activities, and onActivityResult reloads the
 * visitors once both are set. Both web requests report to WebserviceResponse, which routes them by
 * request code. The selection fields and the visitor list are shared between the response
 * handlers, the pickers and the export click.
 */
package com.jaltalix.eventinfo.company;

import Model.Model_em_company_event;
import Model.Model_event_day;
import Model.Model_user_profile_view;
import Model.company.Model_em_company_stall_list;

import adapter.Adapter_user_profile_view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltalix.eventinfo.Activity_user_profile;
import com.jaltalix.eventinfo.JaltaLixInfo;
import com.jaltalix.eventinfo.R;

import interfaces.WebserviceCallback;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CreateDir;
import utils.CustomeMessageDialog;
import utils.Global_variable;
import utils.PrefManager;
import utils.ToastMessage;
import utils.WebserviseCall;

/**
 * Implements WebserviceCallback so both requests made through webserviceCall come back to
 * WebserviceResponse, told apart by the request code passed with each call.
 */
public class Activity_em_company_stall_visitor_list extends AppCompatActivity implements WebserviceCallback {
    /**
     * Codes 84 and 85 tell the stall picker's result from the day picker's in onActivityResult; 2
     * and 0 below are the web request codes switched on in WebserviceResponse.
     */
    private static final int REQUEST_CODE_FOR_STALL_LIST_forVisitor = 84;
    private static final int REQUEST_CODE_FOR_DAY_SELECTION = 85;
    private static final int requestCode_COMPANY_STALL_VISITED_USERS = 2;
    private static final int requestCode_STALLLIST = 0;

    /**
     * Extra keys read when the profile screen is opened; EXTRA_MODEL_OBJECT carries the clicked
     * Model_user_profile_view, not a URL.
     */
    public static final String EXTRA_IMAGE_TRANSITION_NAME = "image_transition_name";
    public static final String EXTRA_MODEL_OBJECT = "image_url";

    Toolbar toolbar;

    /**
     * Currently selected stall: the first entry of today's stall list, or the stall the picker
     * returned. Together with event_date_obj it gates the visitor reload in onActivityResult.
     */
    Model_em_company_stall_list stall_obj;

    TextView tv_visitor_count,tv_selectStall,tv_selectDate;
    RecyclerView recyclerView;
    LinearLayout ll_selectDate, ll_selectStall;
    ImageView iv_selectStall, iv_selectDate;
    ToastMessage toastMessage;
    /**
     * Day sent as "attendeddate" in yyyy-MM-dd form; set from the picked day, or from today in
     * ProcessResponse_StallList.
     */
    String attendedDate;

    private List<Model_event_day> dayList;
    /**
     * One reference shared by the request dialogs and the export dialog, so closeDialogue
     * dismisses whichever was created last.
     */
    private ProgressDialog ringProgressDialog;
    private Model_em_company_event obj_event;
    private PrefManager pref;

    /**
     * Single caller for both requests; onDestroy cancels through this same instance.
     */
    WebserviseCall webserviceCall = new WebserviseCall();
    /**********************
     * Declaration for files
     ******************/
    CreateDir dr;
    ImageView ivDownload;
    /**
     * Request code matched in onRequestPermissionsResult for the storage permission.
     */
    private final int ACCESS_EXTERNAL_STORAGE_STATE = 1;
    /**
     * Visitors of the current stall and day, replaced wholesale on each visitor response and read
     * by the export click.
     */
    List<Model_user_profile_view> user_ProfileView_list;
    /**
     * Selected event day; null until today is found in generateDayList or a day is picked, and the
     * stall picker refuses to open while it is null.
     */
    private Model_event_day event_date_obj;


    Adapter_user_profile_view mAdapter;
    /**
     * Today's Date, set only when today is one of the event days; getStallList formats it, so it
     * must only run when isToday is true.
     */
    Date str_today_date;
    boolean isToday = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JaltaLixInfo.ThemeCheck(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_em_company_stall_visitor_list);
        // Order matters: init binds tv_selectDate before generateDayList writes it, and getintent
        // creates pref and reads obj_event before generateDayList uses both. generateDayList sets
        // isToday, which showTodayVisitedStall reads.
        init();
        getintent();

        generateDayList();
        showTodayVisitedStall();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        ll_selectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The day picker gets the whole event and returns a Model_event_day under "value"
                // with request code 85.
                Intent intent = new Intent(getApplicationContext(), Activity_em_company_event_days.class);
                intent.putExtra("eventObj", obj_event);
                startActivityForResult(intent, REQUEST_CODE_FOR_DAY_SELECTION);
            }
        });

        ll_selectStall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stall picker receives the chosen day as "Date" in yyyy-MM-dd form, so it
                // cannot open before a day is known.
                if (event_date_obj != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    String dateFormat = sdf.format(event_date_obj.getDate());

                    Intent intent = new Intent(getApplicationContext(), Activity_em_company_stall_list.class);
                    intent.putExtra("eventObj", obj_event);
                    intent.putExtra("Date", dateFormat.toString());
                    startActivityForResult(intent, REQUEST_CODE_FOR_STALL_LIST_forVisitor);
                }
                else {
                    Toast.makeText(Activity_em_company_stall_visitor_list.this, "Please select date.", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Only loads stalls automatically when today lies within the event; otherwise the screen waits
     * for the user to pick a day and a stall.
     */
    private void showTodayVisitedStall() {
        if (isToday) {
            getStallList();
        }
    }

    /**
     * Posts the company id from the stored company login, the event id and today's date as a
     * Base64-encoded JSON body; the reply arrives as requestCode_STALLLIST and is handled by
     * ProcessResponse_StallList.
     */
    private void getStallList() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String dateFormat = sdf.format(str_today_date);

        String url = Global_variable.COMPANY_STALLS_LIST;
        HashMap<String, String> userdata = pref.getCompanyLoginData();
        JSONObject JSONObject = new JSONObject();
        try {
            JSONObject.put("CompanyIDP", userdata.get("compan_companyIDP"));
            JSONObject.put("EventIDP", obj_event.getEventIDP());
            JSONObject.put("Date", dateFormat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("JSONObject.." + JSONObject);
        String myData = Global_variable.encodeBase64(JSONObject.toString());
        System.out.println("Encoded...obj.." + myData);
        // The dialog is shown before the request is sent; WebserviceResponse closes it first
        // thing, on success and on failure alike.
        showdialogue("Please wait");
        webserviceCall.withBodyParameter(url, requestCode_STALLLIST, this, Global_variable.encodeBase64(JSONObject.toString()), false);
    }


    /**
     * After either picker returns, the visitors are requested again once both a stall and a day
     * are known.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_FOR_STALL_LIST_forVisitor && resultCode == RESULT_OK) {
            // A RESULT_OK return is expected to carry its selection under "value"; data is read
            // without a null check.
            Bundle b = data.getExtras();
            stall_obj = b.getParcelable("value");
            tv_selectStall.setText(stall_obj.getStallName());
        }
        else if (requestCode == REQUEST_CODE_FOR_DAY_SELECTION && resultCode == RESULT_OK) {
            Bundle b = data.getExtras();
            event_date_obj = b.getParcelable("value");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // Two formats from the same day: yyyy-MM-dd for the request and dd-MMM-yyyy with the
            // short month name for the label.
            attendedDate = sdf.format(event_date_obj.getDate()).toString();

            SimpleDateFormat sdf_text = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            String date = sdf_text.format(event_date_obj.getDate());
            tv_selectDate.setText(date.toString());

        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }

        // Runs after every return to this activity, including a cancelled picker or another
        // request code. With both selections set it reissues the visitor request for the current
        // stall and day.
        if (stall_obj != null) {
            if (event_date_obj != null) {
                getStallVisitedUsers(obj_event.getEventIDP(),stall_obj.getStallIDP(),attendedDate,stall_obj.getStallName());
            }
        }

    }

    /**
     * Posts event id, stall id, day and stall name as a Base64-encoded JSON body; the reply
     * arrives as requestCode_COMPANY_STALL_VISITED_USERS.
     */
    private void getStallVisitedUsers(String eventidp, String stallidp, String date, String stallname) {
        String url = Global_variable.URL_company_event_stall_visitors;
        JSONObject JSONObject = new JSONObject();
        try {
            JSONObject.put("EventIDP", eventidp);
            JSONObject.put("StallIDP", stallidp);
            JSONObject.put("attendeddate", date);
            JSONObject.put("StallName", stallname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showdialogue("Please wait.");
        webserviceCall.withBodyParameter(url, requestCode_COMPANY_STALL_VISITED_USERS, this, Global_variable.encodeBase64(JSONObject.toString()), false);
    }


    @Override
    public void WebserviceResponse(String response, Boolean status, String errorMessage, int requestcode) {
        closeDialogue();

        if (status) {

            // Request codes other than the two handled here are ignored.
            switch (requestcode) {
                case requestCode_STALLLIST:
                    ProcessResponse_StallList(response);
                    break;
                case requestCode_COMPANY_STALL_VISITED_USERS:
                    ProcessResponseCompany_StallVisitors(response);
                    break;
            }

        } else {
            // On failure, the error message carries "internet unavailable" when there was no
            // connection. Any other failure is reported as a timeout or connection problem.
            if (errorMessage.equals("internet unavailable")) {
                showinternetUnavailableDialog();
            } else {
                showErrorDialog("The server is taking too long to respond OR something is wrong with your internet connection." +
                        "\n Please try again later");
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the outstanding request and dismisses any dialog still showing, since a dialog
        // left showing after its activity is destroyed leaks its window.
        super.onDestroy();
        webserviceCall.cancelRequest();
        if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }
    }


    /**
     * The reply is JSON with "Status", a Base64 "Data" holding a JSON array of stalls, and
     * "Message" on failure. One stall is selected and the picker is disabled; several stalls
     * select the first and leave the picker enabled, e.g. with three stalls the first one's
     * visitors load and another can be picked. No stall disables the picker and sends no visitor
     * request.
     */
    private void ProcessResponse_StallList(String response) {
        try {
            SimpleDateFormat sdf_text = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // attendedDate is set to today here because this path is only reached through
            // showTodayVisitedStall, before any day was picked.
            attendedDate = sdf_text.format(str_today_date).toString();
            JSONObject jsonobjMain = new JSONObject(String.valueOf(response));
            String str_status = jsonobjMain.getString("Status");
            if (str_status.equals("OK")) {
            String responseString = Global_variable.decodeBase64(jsonobjMain.getString("Data"));

            JSONArray array = new JSONArray(responseString);
            System.out.println("json array ::: " + array.length());
            if (array.length() >= 1) {
                if (array.length() == 1) {
                    JSONObject jsonObject = array.getJSONObject(0);
                    // getString throws JSONException for a missing key, which skips the rest of
                    // this method and leaves the previous selection in place.
                    stall_obj = new Model_em_company_stall_list(jsonObject.getString("StallIDP"),
                            jsonObject.getString("StallName"),
                            jsonObject.getString("StallDetails"),
                            jsonObject.getString("StallDimention"),
                            jsonObject.getString("StallLocation"),
                            jsonObject.getString("CompanyIDP"),
                            jsonObject.getString("CompanyName"),
                            jsonObject.getString("Logo"));
                    ll_selectStall.setEnabled(false);
                    tv_selectStall.setText(stall_obj.getStallName());
                    getStallVisitedUsers(obj_event.getEventIDP(), stall_obj.getStallIDP(), attendedDate, stall_obj.getStallName());
                }
                else {
                    JSONObject jsonObject = array.getJSONObject(0);
                    stall_obj = new Model_em_company_stall_list(jsonObject.getString("StallIDP"),
                            jsonObject.getString("StallName"),
                            jsonObject.getString("StallDetails"),
                            jsonObject.getString("StallDimention"),
                            jsonObject.getString("StallLocation"),
                            jsonObject.getString("CompanyIDP"),
                            jsonObject.getString("CompanyName"),
                            jsonObject.getString("Logo"));
                    ll_selectStall.setEnabled(true);
                    tv_selectStall.setText(stall_obj.getStallName());
                    getStallVisitedUsers(obj_event.getEventIDP(), stall_obj.getStallIDP(), attendedDate, stall_obj.getStallName());
                }
            }
            else {
                ll_selectStall.setEnabled(false);
            }
            }
            else {
                // A non-OK status only shows the server's message; the stall selection is left
                // unchanged.
                toastMessage.message(jsonobjMain.getString("Message"));
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the days between the start and end date of the event and preselects today
     */
    private void generateDayList() {
        // Parses the event's start and end with yyyy-MM-dd and the stored current date with
        // yyyy/MM/dd. If parsing throws, the variables not yet parsed keep their new Date() value,
        // the exact present instant.
        dayList = new ArrayList<>();
        String startDate = obj_event.getEventStartDate();
        String endDate = obj_event.getEventEndDate();
        Date firstDate = new Date();
        Date lstDate = new Date();
        Date currentdate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd", Locale.getDefault());
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            firstDate = simpleDateFormat.parse(startDate);
            lstDate = simpleDateFormat.parse(endDate);

            SimpleDateFormat simpleDateCFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            currentdate = simpleDateCFormat.parse(pref.getCurrentDate());

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Each listed day is compared with the parsed current date, which is midnight of that day.
        List<Date> dates = Global_variable.getDaysBetweenDates(firstDate, lstDate);

        for (int c = 0; c < dates.size(); c++) {
            Date date = dates.get(c);

            // Days before today are skipped. equals compares exact instants, so a day counts as
            // today only when it matches that midnight value exactly.
            if (!date.before(currentdate)) {
                if (date.equals(currentdate)) {
                    System.out.println("call :: Today ");
                    isToday = true;
                    str_today_date = date;
                    // The day number is the 1-based position in the list, e.g. the third event day
                    // becomes "3"; the last argument is always true in this branch.
                    event_date_obj = new Model_event_day(date, String.valueOf(c + 1), date.equals(currentdate));
                    SimpleDateFormat sfd = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                    tv_selectDate.setText(sfd.format(str_today_date).toString());
                }
            }
        }

    }

    /**
     * The click listener does nothing, so the dialog only informs the user.
     */
    private void showErrorDialog(String message) {
        CustomeMessageDialog msgDialog = new CustomeMessageDialog(this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {
            }
        });
        msgDialog.setDialogTye("Error");
        msgDialog.setDialogMssage(message);
        msgDialog.ShowDialog();
    }

    private void showinternetUnavailableDialog() {
        CustomeMessageDialog msgDialog = new CustomeMessageDialog(this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {

            }
        });
        msgDialog.setDialogTye("internetUnavailable");
        msgDialog.ShowDialog();
    }


    /**
     * A non-empty visitor array is handed to setDatainRecycleview. An empty array or a non-OK
     * status shows "You have no visitors", hides the list and resets user_ProfileView_list, so the
     * export click then does nothing.
     */
    private void ProcessResponseCompany_StallVisitors(String response) {
        try {
            JSONObject jsonobjMain = new JSONObject(String.valueOf(response));
            String str_status = jsonobjMain.getString("Status");

            if (str_status.equals("OK")) {
                String decodedData = Global_variable.decodeBase64(jsonobjMain.getString("Data"));
                JSONArray arr_jsonArray = new JSONArray(decodedData);
                if (arr_jsonArray.length()>0){
                    setDatainRecycleview(arr_jsonArray.toString());
                }else {
                    tv_visitor_count.setText("You have no visitors");
                    recyclerView.setVisibility(View.INVISIBLE);
                    user_ProfileView_list = new ArrayList<>();
                }

            } else {
                tv_visitor_count.setText("You have no visitors");
                recyclerView.setVisibility(View.INVISIBLE);
                user_ProfileView_list = new ArrayList<>();
                Toast.makeText(Activity_em_company_stall_visitor_list.this, jsonobjMain.getString("Message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * close the progressBar
     */
    private void closeDialogue() {
        if (ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }
    }

    /**
     * The dialog is created on the UI thread, so this may be called from any thread. Each call
     * replaces ringProgressDialog; it is indeterminate and can be cancelled with back.
     */
    private void showdialogue(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ringProgressDialog = ProgressDialog.show(Activity_em_company_stall_visitor_list.this, "Please wait ...", message, true);
                ringProgressDialog.setCancelable(true);
            }
        });
    }

    /******************
     * Function to show the stall visitor list in recyclerview
     *******/
    private void setRecycleView() {
        System.out.println("call set recycle view" + user_ProfileView_list.size());
        recyclerView.setVisibility(View.VISIBLE);
        // Singular text for exactly one, e.g. 1 gives "You have 1 visitor" and 4 gives "You have 4
        // visitors"; 0 would read "You have 0 visitors".
        if (user_ProfileView_list.size() == 1) {
            tv_visitor_count.setText("You have " + user_ProfileView_list.size() + " visitor");
        } else {
            tv_visitor_count.setText("You have " + user_ProfileView_list.size() + " visitors");
        }
        if (user_ProfileView_list.size() > 0) {
            ivDownload.setVisibility(View.VISIBLE);
        }
        // A new adapter is built on each load instead of updating the old one, so the list always
        // matches the latest response.
        mAdapter = new Adapter_user_profile_view(user_ProfileView_list, this);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new Adapter_user_profile_view.ClickListener() {
            @Override
            public void onItemClick(int position, Model_user_profile_view v, ImageView iv) {
                // Opens the profile with a shared-element transition on the clicked photo, keyed
                // by that image's transition name, and passes the visitor, "From" =
                // "StallVisitorList" and the event.
                Intent intent = new Intent(Activity_em_company_stall_visitor_list.this, Activity_user_profile.class);
                intent.putExtra(EXTRA_MODEL_OBJECT, v);
                intent.putExtra(EXTRA_IMAGE_TRANSITION_NAME, ViewCompat.getTransitionName(iv));
                intent.putExtra("From","StallVisitorList");
                intent.putExtra("eventObj", obj_event);
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(Activity_em_company_stall_visitor_list.this, iv, ViewCompat.getTransitionName(iv));
                startActivity(intent, options.toBundle());
            }
        });
    }

    /**
     * Creates pref here, so any method that reads pref must run after this. The launching intent
     * is expected to carry the event under "eventObj".
     */
    private void getintent() {
        Intent intent = getIntent();
        pref = new PrefManager(this);

        obj_event = intent.getExtras().getParcelable("eventObj");

    }

    /**
     * Builds a fresh list from the array, then shows it. Each element must hold all eight keys;
     * one missing key throws JSONException, which skips setRecycleView and leaves the partly
     * filled list assigned.
     */
    private void setDatainRecycleview(String array_response) {
        try {
            Model_user_profile_view obj_user_profile_view;
            user_ProfileView_list = new ArrayList();
            JSONArray ar_json = new JSONArray(array_response);
            for (int c = 0; c < ar_json.length(); c++) {
                System.out.println("call :::::::::"+" "+c);
                JSONObject jsonobject = ar_json.getJSONObject(c);
                obj_user_profile_view = new Model_user_profile_view(
                        jsonobject.getString("UserIDP"),
                        jsonobject.getString("FirstName"),
                        jsonobject.getString("LastName"),
                        jsonobject.getString("Contact1"),
                        jsonobject.getString("Email1"),
                        jsonobject.getString("Designation"),
                        jsonobject.getString("Photo"),
                        jsonobject.getString("Profile"));
                user_ProfileView_list.add(obj_user_profile_view);
            }

            setRecycleView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Initialisation method
     */
    private void init() {
        toastMessage = new ToastMessage(getApplicationContext());
        // Starts empty so the size checks in setRecycleView and the export click never meet null
        // before the first response.
        user_ProfileView_list = new ArrayList();

        recyclerView = (RecyclerView) findViewById(R.id.em_company_stall_visitors_rv);
        ivDownload = (ImageView) findViewById(R.id.ivDownload);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        //TOOLBAR
        toolbar = (Toolbar) findViewById(R.id.em_company_stall_visitors_toolbar);
        setSupportActionBar(toolbar);
        // The action bar set from this toolbar shows the home/up affordance; the navigation click
        // listener set in onCreate finishes the activity.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        getSupportActionBar().setTitle("Stall Visitors");
        toolbar.setTitleTextColor(Color.WHITE);

        tv_visitor_count = (TextView) findViewById(R.id.em_company_stall_visitors_tv_user_count);

        ll_selectDate = (LinearLayout) findViewById(R.id.em_company_stall_visitors_ll_date);
        ll_selectStall = (LinearLayout) findViewById(R.id.em_company_stall_visitors_ll_stall);
        iv_selectDate = (ImageView) findViewById(R.id.em_company_stall_visitors_iv_date);
        iv_selectStall = (ImageView) findViewById(R.id.em_company_stall_visitors_iv_stall);
        tv_selectDate = (TextView) findViewById(R.id.em_company_stall_visitors_tv_date);
        tv_selectStall = (TextView) findViewById(R.id.em_company_stall_visitors_tv_stall);
        iv_selectDate.setImageDrawable(Global_variable.changeDrawableColor(this, R.mipmap.ic_calender, ContextCompat.getColor(this, R.color.text_color_shadow)));
        iv_selectStall.setImageDrawable(Global_variable.changeDrawableColor(this, R.mipmap.ic_stall, ContextCompat.getColor(this, R.color.text_color_shadow)));

        // The export directory is created when write permission is already held, otherwise once
        // it is granted (onRequestPermissionsResult).
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            dr = new CreateDir();
            dr.createdVisibleirectory();
        } else {
            getWritePermission();
        }

        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exporting only happens when at least one visitor is loaded.
                if (user_ProfileView_list.size() > 0) {
                    ringProgressDialog = new ProgressDialog(Activity_em_company_stall_visitor_list.this);
                    ringProgressDialog.setMessage("Exporting Excel file");
                    ringProgressDialog.show();
                    // The current time in milliseconds in the file name gives each export its own
                    // file.
                    String fileName = "Stall_Visitors_" + System.currentTimeMillis() + ".xls";
                    File file = new File(Environment.getExternalStorageDirectory() + File.separator + "Jaltalix", fileName);
                    WorkbookSettings wbSettings = new WorkbookSettings();
                    wbSettings.setLocale(new Locale("en", "EN"));

                    WritableWorkbook workbook;
                    try {
                        workbook = Workbook.createWorkbook(file, wbSettings);
                        // create an Excel sheet
                        WritableSheet excelSheet = workbook.createSheet("First Sheet", 0);

                        // create an Label object for each column
                        Label l_name = new Label(0, 0, "Name");
                        Label l_designation = new Label(1, 0, "Designation");
                        Label l_Contact = new Label(2, 0, "Contact No.");
                        Label l_Email = new Label(3, 0, "Email");

                        // All Label added to excel sheet
                        excelSheet.addCell(l_name);
                        excelSheet.addCell(l_designation);
                        excelSheet.addCell(l_Contact);
                        excelSheet.addCell(l_Email);
                        // Row 0 holds the headers, so visitor at index 0 goes to row 1, index 1 to
                        // row 2, and so on. Columns are Name (first and last name joined by a
                        // space), Designation, Contact No. and Email.
                        int rowcounter = 1;
                        for (int index = 0; index < user_ProfileView_list.size(); index++) {
                            Model_user_profile_view obj = user_ProfileView_list.get(index);
                            Label l_d_name = new Label(0, rowcounter, obj.getFirstName() + " " + obj.getLastName());
                            Label l_d_designation = new Label(1, rowcounter, obj.getDesignation());
                            Label l_d_contact = new Label(2, rowcounter, obj.getContact1());
                            Label l_d_email = new Label(3, rowcounter, obj.getEmail1());
                            excelSheet.addCell(l_d_name);
                            excelSheet.addCell(l_d_designation);
                            excelSheet.addCell(l_d_contact);
                            excelSheet.addCell(l_d_email);
                            rowcounter++;
                        }
                        workbook.write();
                        // Five seconds later, the export dialog is dismissed and the export folder
                        // is offered to any app handling the "resource/folder" type.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                closeDialogue();
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                Uri directoryToOpen;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    directoryToOpen = FileProvider.getUriForFile(Activity_em_company_stall_visitor_list.this, "com.jaltalix.eventinfo.fileprovider", dr.getDirectoryFile());
                                } else {
                                    directoryToOpen = Uri.fromFile(dr.getDirectoryFile());
                                }
                                intent.setDataAndType(directoryToOpen, "resource/folder");
                                // Starting the intent only when some activity resolves it avoids
                                // ActivityNotFoundException on devices with no folder viewer.
                                if (intent.resolveActivityInfo(getPackageManager(), 0) != null) {
                                    startActivity(intent);
                                }
                            }
                        }, 5000);


                        // Runs right after the delayed task is scheduled, well before the
                        // five-second step opens the folder.
                        workbook.close();
                    } catch (RowsExceededException e) {
                        e.printStackTrace();
                        closeDialogue();
                        toastMessage.message("Could not export Excel file.");
                    } catch (WriteException e) {
                        e.printStackTrace();
                        closeDialogue();
                        toastMessage.message("Could not export Excel file.");
                    } catch (IOException e) {
                        e.printStackTrace();
                        closeDialogue();
                        toastMessage.message("Could not export Excel file.");
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for this request code creates the export directory; a denial leaves dr
        // unset.
        if (requestCode == ACCESS_EXTERNAL_STORAGE_STATE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            dr = new CreateDir();
            dr.createdVisibleirectory();
        }
    }

    private void getWritePermission() {
        // The platform returns true here after an earlier denial, so the reason is explained
        // first. "Grant" asks again and "Cancel" just closes the dialog.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Need write permission");
            builder.setMessage("This app needs write permission.");
            builder.setPositiveButton("Grant",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            ActivityCompat.requestPermissions(Activity_em_company_stall_visitor_list.this,
                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, ACCESS_EXTERNAL_STORAGE_STATE);

                        }
                    });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, ACCESS_EXTERNAL_STORAGE_STATE);
        }
    }

}
