/*
 * Shows the signed-in user's notifications from a web service and lets the user open one, delete
 * one or clear them all. onCreate builds the views, cancels the app's status-bar notifications and
 * reads where the screen was opened from; onStart and swipe-to-refresh then ask for the list.
 * Every request goes through the one webserviceCall with its own request code, and
 * WebserviceResponse routes the reply by that code to one of three Process methods. Replies switch
 * between two panels, ll_recordFound for the list and ll_error for empty or failed states. The
 * position field carries the row being deleted from deleteNotification to its reply.
 */
package com.jaltalix.eventinfo;

import Model.Model_notification_list;

import adapter.Adapter_user_notification;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import utils.ToastMessage;
import utils.WebserviseCall;

/**
 * Implements WebserviceCallback so that the shared webserviceCall can hand every reply back to
 * WebserviceResponse on this instance.
 */
public class Activity_em_user_notification_list extends AppCompatActivity implements WebserviceCallback {

    RecyclerView recyclerView;
    Adapter_user_notification mAdapter;
    List<Model_notification_list> list_notification;
    LinearLayout ll_recordFound, ll_error;
    TextView tv_error;
    ImageView iv_error;
    Button btn_clearAll;
    Toolbar toolbar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    ToastMessage toastMessage;
    /**
     * One caller object serves the list, single-delete and clear-all requests, and onDestroy
     * cancels through it.
     */
    WebserviseCall webserviceCall = new WebserviseCall();
    String str_From;
    ProgressBar clearAll_ProgressBar;

    /**
     * Index of the row whose single delete is in flight, read back by
     * ProcessResponseDeleteNotification. Only the latest tapped index is held.
     */
    int position;
    /**
     * These codes go out with each request and come back as the from argument of
     * WebserviceResponse, which uses them to pick a handler, so each must stay distinct.
     */
    private static final int requestCode_NotificationList = 0;
    private static final int requestCode_Delete_Single_Notification = 1;
    private static final int requestCode_Delete_All_Notification = 2;
    /**
     * Shared by the three empty-state paths: an empty list reply, a successful clear-all and
     * deleting the last row.
     */
    private final String message_no_notifications = "No notification to show";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so whatever it sets up is in place before the layout is
        // inflated below.
        JaltaLixInfo.ThemeCheck(this);
        super.onCreate(savedInstanceState);
        // On API 19 and above the window may draw under the system bars and the navigation bar is
        // translucent.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // The content view is given the full display size in pixels. For example, a 1080 by 2340
        // display gives layout params of 1080 wide and 2340 high.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);

        View contentView = getLayoutInflater().inflate(R.layout.activity_em_user_notification_list, null);
        setContentView(contentView, params);

        // Must run before the listeners below, because it assigns mSwipeRefreshLayout,
        // btn_clearAll and toolbar. Setting a listener on an unassigned field would throw.
        init();

        // Cancels every notification this app has posted, each time the screen is created.
        clearAllNotification();

        // Sets str_From, which passIntentToHome reads when the user leaves.
        getintent();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull re-sends the list request. The spinner is stopped in WebserviceResponse,
                // whatever the outcome.
                getNotificationList();
            }
        });

        btn_clearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserConfirmationDialog();
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passIntentToHome();
            }
        });
    }

    /**
     * Uses the system NotificationManager, so only this app's own posted notifications are
     * removed.
     */
    private void clearAllNotification() {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * A from value of "Activity" means another screen of the app opened this one, so finishing
     * returns there. Any other value, including the "Background" default, starts the home screen
     * first so the user does not leave the app.
     */
    private void passIntentToHome() {
        if(str_From.equals("Activity")){
            finish();
        } else {
            startActivity(new Intent(Activity_em_user_notification_list.this, Activity_em_user_home.class));
            finish();
        }
    }

    /**
     * Reads the "from" extra. A missing extra becomes "Background", so the equals call in
     * passIntentToHome never runs on null.
     */
    private void getintent() {
        Intent intent = getIntent();
        Global_variable.Printdata("From data......" + intent.getStringExtra("from"));
        str_From = intent.getStringExtra("from");
        if(str_From == null){
            str_From = "Background";
        }
    }

    /**
     * Sends a clear-all request: ClearAll is "true" and NotificationIDP is left empty, unlike the
     * per-row request in deleteNotification.
     */
    private void deleteAllNotification(){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserIDP", Global_variable.getIDP());
            jsonObject.put("NotificationIDP", "");
            jsonObject.put("ClearAll", "true");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Global_variable.Printdata("json object ::: " + jsonObject);

        String url_deleteNotification = Global_variable.URL_user_delete_notification;
        Global_variable.Printdata("url_deleteNotification ::: " + url_deleteNotification);

        // The button is hidden and the progress bar shown while the request runs, so clear-all
        // cannot be sent twice. Both success and failure paths hide the bar, and failure shows the
        // button again.
        clearAll_ProgressBar.setVisibility(View.VISIBLE);
        btn_clearAll.setVisibility(View.GONE);

        // The JSON body passes through Global_variable.encodeBase64 before sending, the same as
        // the other two requests.
        webserviceCall.withBodyParameter(url_deleteNotification, requestCode_Delete_All_Notification,
                Activity_em_user_notification_list.this,
                Global_variable.encodeBase64(jsonObject.toString()),
                false);
    }

    /**
     * Asks for confirmation first. Only the positive button sends the clear-all request; the
     * negative button just closes the dialog.
     */
    private void showUserConfirmationDialog() {

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:

                        dialog.dismiss();
                        deleteAllNotification();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_em_user_notification_list.this);
        builder.setMessage("Do you want to Clear All Notification.").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }

    /**
     * Opens the screen matching the tapped row's type. A dailyquiz row opens the quiz screen. A
     * newanswer row opens the answers screen. The five chat types, newgroup, newdiscussion,
     * newcomment, newreply and thanksdiscussion, all open home with from set to
     * "notificationChat". Any other type does nothing.
     */
    private void passIntent(int position) {

        Model_notification_list notification = mAdapter.getNotificationList().get(position);

        if (notification.getType().equals("dailyquiz")) {

            PrefManager prefManager = new PrefManager(getApplicationContext());
            // The row's idf is saved through PrefManager before the quiz screen starts. That
            // screen is given from set to "Activity", matching the check in passIntentToHome.
            prefManager.setDAilyQuizIDP(notification.getIdf());

            Intent intent = new Intent(getApplicationContext(), Activity_em_user_daily_quiz.class);
            intent.putExtra("from", "Activity");
            startActivity(intent);
        } else if (notification.getType().equals("newanswer")) {
            startActivity(new Intent(JaltaLixInfo.mContext, Activity_em_user_answers.class));

        } else if (notification.getType().equals("newgroup")) {
            Intent intent=new Intent(Activity_em_user_notification_list.this,Activity_em_user_home.class);
            intent.putExtra("from","notificationChat");
            startActivity(intent);

        } else if (notification.getType().equals("newdiscussion")) {
            Intent intent=new Intent(Activity_em_user_notification_list.this,Activity_em_user_home.class);
            intent.putExtra("from","notificationChat");
            startActivity(intent);


        } else if (notification.getType().equals("newcomment")) {
            Intent intent=new Intent(Activity_em_user_notification_list.this,Activity_em_user_home.class);
            intent.putExtra("from","notificationChat");
            startActivity(intent);

        } else if (notification.getType().equals("newreply")) {
            Intent intent=new Intent(Activity_em_user_notification_list.this,Activity_em_user_home.class);
            intent.putExtra("from","notificationChat");
            startActivity(intent);


        }  else if (notification.getType().equals("thanksdiscussion")) {
            Intent intent=new Intent(Activity_em_user_notification_list.this,Activity_em_user_home.class);
            intent.putExtra("from","notificationChat");
            startActivity(intent);
        }
    }

    /**
     * Starts the spinner and hides both panels until the reply decides which one to show. The body
     * carries only the user's UserIDP.
     */
    private void getNotificationList(){
        mSwipeRefreshLayout.setRefreshing(true);
        String url = Global_variable.URL_user_notification_list;
        ll_recordFound.setVisibility(View.GONE);
        ll_error.setVisibility(View.GONE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserIDP", Global_variable.getIDP());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Global_variable.Printdata("json object ::: " + jsonObject);

        webserviceCall.withBodyParameter(url, requestCode_NotificationList,
                Activity_em_user_notification_list.this,
                Global_variable.encodeBase64(jsonObject.toString()),
                false);

    }

    private void init() {

        String encriptedUrl = Global_variable.encrypt(getApplicationContext(), "notification/clear_notification.php");

        Global_variable.Printdata("encripted url ::: " + encriptedUrl);

        recyclerView = (RecyclerView) findViewById(R.id.em_user_notification_list_rv);
        // setHasFixedSize tells RecyclerView that item changes do not resize the list view itself.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        ll_recordFound = findViewById(R.id.em_user_notification_list_recordFound);
        ll_error = findViewById(R.id.em_user_notification_ll_error);
        tv_error = findViewById(R.id.em_user_notification_tv_error);
        iv_error = findViewById(R.id.em_user_notification_iv_error);
        ll_error.setVisibility(View.GONE);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.em_user_notification_list_swipeRefresh);
        // The spinner starts here, so it already shows when onStart sends the first list request.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.RED, Color.CYAN);

        toastMessage = new ToastMessage(this);

        btn_clearAll = findViewById(R.id.em_user_notification_list_btn_clearAll);
        // Stays hidden until a reply holds at least one notification. setRecycleView and
        // ProcessResponseDeleteNotification show it.
        btn_clearAll.setVisibility(View.GONE);

        clearAll_ProgressBar = findViewById(R.id.em_user_notification_list_clearAll_progressBar);
        clearAll_ProgressBar.setVisibility(View.GONE);

        toolbar = findViewById(R.id.em_user_notification_list_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Back behaves like the toolbar's up arrow and follows the same "from" rule.
     */
    @Override
    public void onBackPressed(){
        passIntentToHome();
    }

    /**
     * Every reply stops the spinner first. On success the request code picks the parser. On
     * failure, a delete error restores the UI and shows a toast while the current list stays on
     * screen; a list error replaces the list with the error panel.
     */
    @Override
    public void WebserviceResponse(String response, Boolean result, String message, int from) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (result) {
            switch (from) {
                case requestCode_NotificationList:
                    ProcessResponseNotificationList(response);
                    break;

                case requestCode_Delete_Single_Notification:
                    ProcessResponseDeleteNotification(response);
                    break;

                case requestCode_Delete_All_Notification:
                    ProcessResponseDeleteAllNotification(response);
                    break;

                default:
                    break;
            }
        } else if (from == requestCode_Delete_Single_Notification || from == requestCode_Delete_All_Notification) {
            clearAll_ProgressBar.setVisibility(View.GONE);
            if (from == requestCode_Delete_All_Notification) {
                btn_clearAll.setVisibility(View.VISIBLE);
            } else {
                // A failed single delete redraws the rows and leaves them as they were. mAdapter
                // exists here because delete taps come only from rows of an adapter that
                // setRecycleView created.
                mAdapter.notifyDataSetChanged();
            }
            toastMessage.message("Some error occurred. Try again");
        } else {
            ll_recordFound.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
            // The exact text "internet unavailable" selects the no-internet image. Any other
            // failure message gets the generic one.
            if (message.equals("internet unavailable")) {
                iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_nointernet, null));
                tv_error.setText("Please check internet connectivity");
            } else {
                iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
                tv_error.setText("Some problem occurred");
            }
        }
    }

    /**
     * On Status OK the list panel is hidden and the empty message shown. The adapter keeps its
     * rows; the next list reply replaces them. Any other status shows the button again so the user
     * can retry.
     */
    private void ProcessResponseDeleteAllNotification(String response) {
        try {
            Global_variable.Printdata("response data :::::::::: " + response);
            JSONObject jobj = new JSONObject(String.valueOf(response));
            if (jobj.getString("Status").equals("OK")) {
                btn_clearAll.setVisibility(View.GONE);
                clearAll_ProgressBar.setVisibility(View.GONE);
                ll_recordFound.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
                tv_error.setText(message_no_notifications);
            } else {
                btn_clearAll.setVisibility(View.VISIBLE);
                clearAll_ProgressBar.setVisibility(View.GONE);
                toastMessage.message("Some error occurred. Try again");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On Status OK the row at the saved position is removed. For example, deleting index 0 from a
     * one-row list leaves size 0, so the button is hidden and the empty panel shown. On a non-OK
     * status the rows are redrawn unchanged.
     */
    private void ProcessResponseDeleteNotification(String response) {

        try {
            Global_variable.Printdata("response data :::::::::: " + response);
            JSONObject jobj = new JSONObject(String.valueOf(response));
            if (jobj.getString("Status").equals("OK")) {
                mAdapter.removeNotification(position);

                if (mAdapter.getNotificationList().size() > 0) {
                    btn_clearAll.setVisibility(View.VISIBLE);
                } else {
                    btn_clearAll.setVisibility(View.GONE);
                    ll_recordFound.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                    iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
                    tv_error.setText(message_no_notifications);
                }
            } else {
                mAdapter.notifyDataSetChanged();
                toastMessage.message("Some error occurred. Try Again");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A reply with Status OK has its Data field decoded into a JSON array, and each item becomes
     * one model. An empty array shows "No notification to show". A non-OK status, or any JSON
     * error, shows "Some Error Occurred".
     */
    private void ProcessResponseNotificationList(String response) {
        try {
            // The list is rebuilt on every response, but the adapter is only replaced in
            // setRecycleView. If parsing stops partway, the error panel is shown instead.
            list_notification = new ArrayList<>();

            // String.valueOf turns a null response into the text "null", which JSONObject rejects.
            // A null reply therefore ends in the catch block below rather than a
            // NullPointerException.
            JSONObject jobj = new JSONObject(String.valueOf(response));
            if (jobj.getString("Status").equals("OK")) {
                // The list panel is shown before Data is parsed. The catch and empty-array
                // branches hide it again if the data turns out unusable.
                ll_recordFound.setVisibility(View.VISIBLE);
                ll_error.setVisibility(View.GONE);

                String base64 = jobj.getString("Data");
                // Data is passed through Global_variable.decodeBase64 and must then parse as a
                // JSON array. A JSON object or plain text throws here.
                JSONArray jsonArray = new JSONArray(Global_variable.decodeBase64(base64));
                Global_variable.Printdata("json data :::::::::: " + jsonArray);

                if (jsonArray.length() > 0) {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject mJsonObject = jsonArray.getJSONObject(i);
                        // Every item must carry all five keys. A missing key makes getString
                        // throw, which abandons the whole parse and shows the error panel.
                        Model_notification_list model = new Model_notification_list(mJsonObject.getString("NotificationIDP"),
                                mJsonObject.getString("type"),
                                mJsonObject.getString("title"),
                                mJsonObject.getString("message"),
                                mJsonObject.getString("idf"));
                        list_notification.add(model);
                    }
                    // Runs only after the whole loop succeeds, so the adapter never gets a partly
                    // built list.
                    setRecycleView();
                } else {
                    ll_recordFound.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                    iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
                    tv_error.setText(message_no_notifications);
                }
            } else {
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
     * Builds a new adapter on each successful reply, so row positions given to the click listener
     * always index the list just loaded.
     */
    private void setRecycleView() {

        if (list_notification.size() > 0) {
            btn_clearAll.setVisibility(View.VISIBLE);
            mAdapter = new Adapter_user_notification(list_notification, Activity_em_user_notification_list.this);
            recyclerView.setAdapter(mAdapter);

            mAdapter.setOnItemClickListener(new Adapter_user_notification.ClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    // Only the delete icon sends a delete request. A tap on the title, the message
                    // or any other view id in the row opens the notification.
                    switch (v.getId()) {
                        case R.id.raw_em_user_notification_tv_msg:
                            passIntent(position);
                            break;

                        case R.id.raw_em_user_notification_tv_title:
                            passIntent(position);
                            break;

                        case R.id.raw_em_user_notification_iv_delete_notification:
                            deleteNotification(position);
                            break;

                        default:
                            passIntent(position);
                            break;
                    }
                }
            });
        } else {
            // The caller passes only non-empty lists, so this branch covers any other caller with
            // an empty list.
            ll_error.setVisibility(View.VISIBLE);
            iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
            tv_error.setText(message_no_notifications);
            ll_recordFound.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the row index for the reply handler, then sends that row's NotificationIDP with
     * ClearAll set to "false". The same endpoint also serves clear-all.
     */
    private void deleteNotification(int position) {

        this.position = position;
        // The row is read from the adapter's list, not list_notification, so its index matches
        // what the user tapped.
        Model_notification_list model_notification_list = mAdapter.getNotificationList().get(position);

        JSONObject o = new JSONObject();
        try {
            o.put("UserIDP", Global_variable.getIDP());
            o.put("NotificationIDP", model_notification_list.getNotificationIDP());
            o.put("ClearAll", "false");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Global_variable.Printdata("json object ::: " + o);

        String url = Global_variable.URL_user_delete_notification;

        webserviceCall.withBodyParameter(url, requestCode_Delete_Single_Notification,
                Activity_em_user_notification_list.this,
                Global_variable.encodeBase64(o.toString()),
                false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The list reloads each time the screen becomes visible, including on return from a screen
        // opened by passIntent.
        getNotificationList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels through the shared caller, so a request still running when the screen is
        // destroyed is stopped.
        webserviceCall.cancelRequest();
    }
}
