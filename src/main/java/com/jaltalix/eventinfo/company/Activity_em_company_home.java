/*
 * Sends two kinds of request through one WebserviseCall, and both replies come back to
 * WebserviceResponse, which routes them by request code. The event list is requested from onStart
 * and from a pull. Each parsed reply rebuilds list_Event_list and a new adapter, and row taps read
 * from that list. The profile request opens a progress dialog first, and the reply closes it
 * before it either opens the profile screen or shows an error dialog. Sign-out clears the session
 * but keeps the theme and the FCM token, then returns to login. onDestroy cancels any pending
 * request.
 */
package com.jaltalix.eventinfo.company;

import Model.Model_em_company_event;
import Model.Model_em_company_profile;

import adapter.company.Adapter_comapny_event_list;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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

import com.jaltalix.eventinfo.Activity_company_profile;
import com.jaltalix.eventinfo.Activity_em_login;
import com.jaltalix.eventinfo.JaltaLixInfo;
import com.jaltalix.eventinfo.R;

import interfaces.WebserviceCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CustomeMessageDialog;
import utils.Global_variable;
import utils.PrefManager;
import utils.RecyclerTouchListener;
import utils.ToastMessage;
import utils.WebserviseCall;

/**
 * Home of a company login: the events the company takes part in, with pull-to-refresh. Tapping a
 * row opens Activity_em_company_event_page with that event; the menu opens the company's own
 * profile or signs out.
 */
public class Activity_em_company_home extends AppCompatActivity implements WebserviceCallback {
    /**
     * Same key as the other callers of Activity_company_profile: it carries the profile model.
     */
    public static final String EXTRA_MODEL_OBJECT = "image_url";
    /**
     * Request codes passed to webserviceCall and returned to WebserviceResponse to tell the list
     * reply from the profile reply.
     */
    private static final int requestCode_EventList = 0;
    private static final int requestCode_Company_profile = 42;
    /**
     * Item ids given to the two entries in onCreateOptionsMenu and matched in
     * onOptionsItemSelected.
     */
    private static final int menu_profile = 1, menu_sign_out = 2;
    Toolbar toolbar;
    RecyclerView recyclerView;
    TextView tv_error;
    ImageView iv_error;
    LinearLayout ll_recordFound;
    LinearLayout ll_error;
    /**
     * Rebuilt at the start of each parsed list reply; row taps read the event at the tapped
     * position from it.
     */
    List<Model_em_company_event> list_Event_list;
    Adapter_comapny_event_list mAdapter;
    ToastMessage tmsg;
    PrefManager pref;
    /**
     * One caller for both requests; onDestroy cancels its pending request.
     */
    WebserviseCall webserviceCall = new WebserviseCall();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created by showdialogue for the profile request only; the list request uses the swipe
     * spinner instead.
     */
    private ProgressDialog ringProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JaltaLixInfo.ThemeCheck(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_em_company_home);

        init();

        // The tapped position indexes list_Event_list, the same list the current adapter was built
        // from.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(JaltaLixInfo.mContext, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(Activity_em_company_home.this, Activity_em_company_event_page.class);
                intent.putExtra("eventObj", list_Event_list.get(position));
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // A pull runs the same request as onStart; WebserviceResponse stops the spinner.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getEventList();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads every time the screen comes back, like the user's event list.
        getEventList();
    }

    private void init() {
        tmsg = new ToastMessage(getApplicationContext());
        pref = new PrefManager(this);

        toolbar = findViewById(R.id.em_company_home_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("My Events");

        recyclerView = findViewById(R.id.em_company_home_rv);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        ll_recordFound = findViewById(R.id.em_company_home_ll_recordFound);
        ll_error = findViewById(R.id.em_company_home_ll_error);
        tv_error = findViewById(R.id.em_company_home_tv_error);
        iv_error = findViewById(R.id.em_company_home_iv_error);
        mSwipeRefreshLayout = findViewById(R.id.em_company_home_swipeRefresh);
        // The refresh spinner cycles through these four colours.
        mSwipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.RED, Color.CYAN);
    }

    /**
     * Posts to GET_EVENTLIST, the user's event-list call, with the company's login:
     * {"CompanyIDP": compan_companyIDP (Global_variable.getIDP() of a company login),
     * "fortab": "company"}, Base64-encoded, headers type "company". The reply rows carry the same
     * keys as the user's list (the venue image under "VenueImage").
     */
    private void getEventList() {
        // The spinner turns on and both result panes are hidden until the reply decides which one
        // to show.
        mSwipeRefreshLayout.setRefreshing(true);
        ll_recordFound.setVisibility(View.GONE);
        ll_error.setVisibility(View.GONE);
        JSONObject object = new JSONObject();
        try {
            object.put("CompanyIDP", Global_variable.getIDP());
            object.put("fortab", "company");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Global_variable.Printdata("json object ::: " + object);
        // The JSON text is Base64-encoded before posting; the reply's Data field is Base64 too and
        // is decoded in ProcessResponseEventList.
        webserviceCall.withBodyParameter(Global_variable.GET_EVENTLIST, requestCode_EventList, this, Global_variable.encodeBase64(object.toString()), true);
    }

    /**
     * Posts {"CompanyIDP": compan_companyIDP} to URL_company_detail; the reply opens the profile.
     */
    private void showCompanyProfile() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CompanyIDP", Global_variable.getIDP());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Opened before the call so WebserviceResponse can close it on either outcome.
        showdialogue("Loading Profile");
        webserviceCall.withBodyParameter(Global_variable.URL_company_detail, requestCode_Company_profile, this, Global_variable.encodeBase64(jsonObject.toString()), false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, menu_profile, 0, "Company Profile");
        menu.add(Menu.NONE, menu_sign_out, 1, "Sign Out");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case menu_profile:
                showCompanyProfile();
                return true;
            case menu_sign_out:
                signOut();
                return true;
        }
        // Ids other than the two added here get the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Theme and FCM token are read before clearSession() and written back, as the user's home
     * does.
     */
    private void signOut() {
        String userTheme = pref.getTheme();
        String FcmToken = pref.getFcmTokan();
        pref.clearSession();
        PrefManager pref2 = new PrefManager(this);
        pref2.setTheme(userTheme);
        // A token stored as the text "null" counts as absent; a kept token is written back with
        // status "false".
        if (FcmToken != null && !FcmToken.equals("null")) {
            pref2.setFcmTokan(FcmToken);
            pref2.setFcmTokenStatus("false");
        }
        // Finishing takes this home off the back stack, so Back from the login screen does not
        // return here.
        finish();
        startActivity(new Intent(this, Activity_em_login.class));
    }

    @Override
    public void WebserviceResponse(String response, Boolean status, String message, int requestCode) {
        // Replies with any other code are ignored.
        if (requestCode == requestCode_EventList) {
            // Stops on every list reply, success or failure.
            mSwipeRefreshLayout.setRefreshing(false);
            if (status) {
                ProcessResponseEventList(response);
            } else {
                ll_recordFound.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                // Only the exact text "internet unavailable" picks the no-internet picture; any
                // other failure shows the generic one.
                if (message.equals("internet unavailable")) {
                    iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_nointernet, null));
                    tv_error.setText("Please check internet connectivity");
                } else {
                    iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
                    tv_error.setText("Some problem occurred");
                }
            }
        } else if (requestCode == requestCode_Company_profile) {
            // Closed on every profile reply before the outcome is shown.
            closeDialogue();
            if (status) {
                ProcessResponseCompanyProfile(response);
            } else if (message.equals("internet unavailable")) {
                showinternetUnavailableDialog();
            } else {
                showErrorDialog("The server is taking too long to respond OR something is wrong with your internet connection.\n Please try again later");
            }
        }
    }

    private void ProcessResponseEventList(String response) {
        try {
            // A fresh list for each reply, so a refresh replaces rows instead of adding to them.
            list_Event_list = new ArrayList<>();
            // A null response becomes the text "null", which fails to parse and lands in the catch
            // below.
            JSONObject jObject = new JSONObject(String.valueOf(response));
            // Only Status "OK" is read further; any other status puts the server's Message in the
            // error pane and in a toast.
            if (jObject.getString("Status").equals("OK")) {
                // Data is a Base64 string that decodes to a JSON array of event rows.
                JSONArray jsonArray = new JSONArray(Global_variable.decodeBase64(jObject.getString("Data")));
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // Every key is read with getString, so a row lacking any one of them
                        // throws, and the whole reply falls to the catch branch with the list
                        // hidden.
                        Model_em_company_event eventListobj = new Model_em_company_event(
                                obj.getString("EventIDP"),
                                obj.getString("Category"), obj.getString("EventName"), obj.getString("EventCode"),
                                obj.getString("EventDetails"), obj.getString("EventSlogan"), obj.getString("Username"),
                                obj.getString("Password"), obj.getString("EventLogo"), obj.getString("EventStartDate"),
                                obj.getString("EventEndDate"), obj.getString("EventVenueName"), obj.getString("EventAddress"),
                                obj.getString("Contact1"), obj.getString("Contact2"), obj.getString("Contact3"),
                                obj.getString("Email1"), obj.getString("Email2"), obj.getString("WebsiteURL"),
                                obj.getString("Brochure"), obj.getString("TimeStamp"), obj.getString("StallVisitPriceStatus"),
                                obj.getString("StallVisitPriceMessage"), obj.getString("VenueImage"),
                                obj.getString("FacultyURL"), obj.getString("ScientificScheduleURlStatus"),
                                obj.getString("ScientificScheduleURL"));
                        list_Event_list.add(eventListobj);
                    }
                    // The adapter is built only after every row has parsed.
                    setRecycleView(list_Event_list);
                } else {
                    // An empty array is a valid reply and gets its own message instead of the
                    // generic error.
                    ll_recordFound.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                    iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
                    tv_error.setText("You have no upcoming event list");
                }
            } else {
                ll_recordFound.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
                tv_error.setText(jObject.getString("Message"));
                tmsg.message(jObject.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ll_recordFound.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
            iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
            tv_error.setText("Some problem occurred");
        }
    }

    private void setRecycleView(List<Model_em_company_event> list) {
        ll_recordFound.setVisibility(View.VISIBLE);
        ll_error.setVisibility(View.GONE);
        // A new adapter per reply, over the same object list_Event_list now holds.
        mAdapter = new Adapter_comapny_event_list(list, this);
        recyclerView.setAdapter(mAdapter);
    }

    private void ProcessResponseCompanyProfile(String response) {
        try {
            JSONObject jsonObject = new JSONObject(String.valueOf(response));
            if (jsonObject.getString("Status").equals("OK")) {
                JSONArray jsonArray = new JSONArray(Global_variable.decodeBase64(jsonObject.getString("Data")));
                if (jsonArray.length() > 0) {
                    // Only the first row is used; an empty array gives the "No Data found" dialog.
                    JSONObject obJData = jsonArray.getJSONObject(0);
                    Model_em_company_profile model = new Model_em_company_profile(obJData.getString("CompanyIDP"),
                            obJData.getString("CompanyName"),
                            obJData.getString("CompanyDetails"),
                            obJData.getString("Logo"),
                            obJData.getString("Segment"),
                            obJData.getString("ContactPerson"),
                            obJData.getString("ContactPersonNumber"),
                            obJData.getString("Contact1"),
                            obJData.getString("Contact2"),
                            obJData.getString("Email1"),
                            obJData.getString("Email2"),
                            obJData.getString("Brochure"));
                    Intent intent = new Intent(this, Activity_company_profile.class);
                    intent.putExtra(EXTRA_MODEL_OBJECT, model);
                    intent.putExtra("From", "company_home");
                    startActivity(intent);
                } else {
                    showErrorDialog("No Data found");
                }
            } else {
                showErrorDialog(jsonObject.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showErrorDialog("Some problem occurred");
        }
    }

    private void showdialogue(final String message) {
        // runOnUiThread runs the body at once when already on the UI thread and posts it
        // otherwise.
        runOnUiThread(new Runnable() {
            public void run() {
                ringProgressDialog = ProgressDialog.show(Activity_em_company_home.this, "Please wait ...", message, true);
                // Back can dismiss the dialog; the request keeps running and its reply still goes
                // through WebserviceResponse.
                ringProgressDialog.setCancelable(true);
            }
        });
    }

    private void closeDialogue() {
        // Called only for profile replies, which follow the showdialogue call in
        // showCompanyProfile.
        if (ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }
    }

    private void showErrorDialog(String message) {
        // Confirming runs nothing here.
        CustomeMessageDialog dialog = new CustomeMessageDialog(Activity_em_company_home.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {
            }
        });
        dialog.setDialogTye("Error");
        dialog.setDialogMssage(message);
        dialog.ShowDialog();
    }

    private void showinternetUnavailableDialog() {
        CustomeMessageDialog dialog = new CustomeMessageDialog(Activity_em_company_home.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {
            }
        });
        dialog.setDialogTye("internetUnavailable");
        dialog.ShowDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending request of webserviceCall; a dialog still open goes with the screen.
        webserviceCall.cancelRequest();
        if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }
    }
}
