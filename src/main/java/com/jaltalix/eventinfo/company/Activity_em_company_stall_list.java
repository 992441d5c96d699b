/*
 * Shows a two-column grid of the stalls that the logged-in company has at one event on one date,
 * and hands the tapped stall back to the launching screen as the activity result. onCreate runs
 * init, then reads the event and date from the intent, then requests the list. WebserviceResponse
 * receives the results of both the stall-list and company-profile requests and routes them by
 * request code. Request bodies are JSON strings Base64-encoded through Global_variable, and each
 * response's "Data" field is Base64-decoded before it is parsed as a JSON array. A progress dialog
 * is opened before each request and closed when a response arrives or the activity is destroyed.
 */
package com.jaltalix.eventinfo.company;

import Model.Model_em_company_event;
import Model.company.Model_em_company_profile;
import Model.company.Model_em_company_stall_list;

import adapter.company.Adapter_company_stall_list;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltalix.eventinfo.Activity_company_profile;
import com.jaltalix.eventinfo.JaltaLixInfo;
import com.jaltalix.eventinfo.R;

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
import utils.ToastMessage;
import utils.WebserviseCall;

public class Activity_em_company_stall_list extends AppCompatActivity implements WebserviceCallback {

    /**
     * Extra key for the transition name of the shared image when opening the company profile
     * screen.
     */
    public static final String EXTRA_IMAGE_TRANSITION_NAME = "image_transition_name";
    /**
     * Extra key under which the parsed company profile model is passed to
     * Activity_company_profile.
     */
    public static final String EXTRA_MODEL_OBJECT = "image_url";
    /**
     * Tags stall-list responses in WebserviceResponse. It must differ from
     * requestCode_Company_profile, because two equal constant case labels in the switch would not
     * compile.
     */
    private static final int requestCode_STALLLIST = 0;
    RecyclerView recyclerView;
    List<Model_em_company_stall_list> stall_list;
    Toolbar toolbar;
    Model_em_company_stall_list selected_obj;
    PrefManager pref;
    /**
     * Date sent as "Date" in the stall request. It is used as passed, or rebuilt as yyyy-MM-dd
     * from the stored current date when the caller passed the text "null".
     */
    String str_date;
    Adapter_company_stall_list mAdapter;
    LinearLayout ll_noRecordFound, ll_recordFound;
    WebserviseCall webserviceCall = new WebserviseCall();
    ToastMessage tmsg;


    private Model_em_company_event obj_event;
    private ProgressDialog ringProgressDialog;


    String encodedString;
    /**
     * Tags company-detail responses so WebserviceResponse sends them to
     * ProcessResponseCompanyProfile.
     */
    private static final int requestCode_Company_profile = 42;
    ImageView sharedIV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        JaltaLixInfo.ThemeCheck(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_em_company_stall_list);

        // Order matters: init creates pref and finds the views, getEventObjectFromIntent needs
        // pref for the date fallback, and getStallList needs pref, obj_event, str_date and the
        // layout containers.
        init();
        getEventObjectFromIntent();
        getStallList();

        //tool bar back button
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * Dismisses only when the dialog is showing, so a second call after a response, for example
     * from onDestroy, does nothing.
     */
    private void closeDialogue() {
        if (ringProgressDialog.isShowing())
            ringProgressDialog.dismiss();
    }

    /**
     * Each call builds a new dialog and stores it in ringProgressDialog, replacing the previous
     * reference. runOnUiThread runs the block at once when called from the main thread.
     */
    private void showdialogue(final String message) {


        runOnUiThread(new Runnable() {
            public void run() {
                ringProgressDialog = ProgressDialog.show(
                        Activity_em_company_stall_list.this,
                        "Please wait ...",
                        message, true);
                // Lets the user dismiss the dialog with back; the request itself keeps running and
                // its response still arrives.
                ringProgressDialog.setCancelable(true);
            }
        });
    }

    /**
     * Sends {"CompanyIDP": id} Base64-encoded to the company detail URL under code 42. The reply
     * is handled by ProcessResponseCompanyProfile, which opens the profile screen.
     */
    private void showCompanyProfile(String strCompanyIDP) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("CompanyIDP", strCompanyIDP);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        encodedString = Global_variable.encodeBase64(jsonObj.toString());
        showdialogue("Loading Profile");
        webserviceCall.withBodyParameter(Global_variable.URL_company_detail, requestCode_Company_profile, this, encodedString, false);

    }

    /**
     * Builds the body from three sources: CompanyIDP from the stored login data under key
     * "compan_companyIDP", EventIDP from the event passed in the intent, and the resolved date.
     */
    private void getStallList() {
        String url = Global_variable.COMPANY_STALLS_LIST;

        HashMap<String, String> companyData = pref.getCompanyLoginData();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("CompanyIDP", companyData.get("compan_companyIDP"));
            jsonObj.put("EventIDP", obj_event.getEventIDP());
            jsonObj.put("Date", str_date);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("JSONObject.." + jsonObj);

        final String obj = Global_variable.encodeBase64(jsonObj.toString());

        System.out.println("Encoded...obj.." + obj);
        showdialogue("Loading stalls");
        // Hides both the list and the empty-state containers while loading; the response handler
        // then shows one of them.
        ll_recordFound.setVisibility(View.GONE);
        ll_noRecordFound.setVisibility(View.GONE);

        // Sends the same JSON, encoded again, which gives the same string as obj.
        webserviceCall.withBodyParameter(url, requestCode_STALLLIST, this, Global_variable.encodeBase64(jsonObj.toString()), false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the outstanding request before the dialog is closed, so the dialog is not left
        // attached to a finished window.
        webserviceCall.cancelRequest();
        closeDialogue();
    }

    private void getEventObjectFromIntent() {

        final Intent mIntent = this.getIntent();
        // Requires extras holding a parcelable under "eventObj"; with no extras at all, getExtras
        // returns null and this line throws.
        obj_event = mIntent.getExtras().getParcelable("eventObj");
        str_date = mIntent.getStringExtra("Date");

        // fall back to the stored current date when no date was passed
        if (str_date.equals("null")) {

            Date date = null;
            // The stored date is parsed as yyyy/MM/dd and then written out as yyyy-MM-dd, so only
            // the separators change from slashes to dashes.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            try {
                date = sdf.parse(pref.getCurrentDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            str_date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
        }

    }

    private void init() {
        tmsg = new ToastMessage(getApplicationContext());
        pref = new PrefManager(this);


        recyclerView = findViewById(R.id.em_company_stall_list_rv);
        recyclerView.setHasFixedSize(true);
        // Two columns, so stalls are laid out in pairs per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        ll_recordFound = findViewById(R.id.em_company_stall_list_ll_recordFound);
        ll_noRecordFound = findViewById(R.id.em_company_stall_list_ll_noRecordFound);
        toolbar = findViewById(R.id.em_company_stall_list_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Select stall");
        toolbar.setTitleTextColor(Color.WHITE);

    }

    @Override
    public void WebserviceResponse(String response, Boolean status, String serviceType, int request_code) {
        // The dialog is closed first, whatever the outcome or request code.
        closeDialogue();
        if (status) {

            switch (request_code) {
                case requestCode_STALLLIST:
                    ProcessResponseStallList(response);
                    break;
                case requestCode_Company_profile:
                    ProcessResponseCompanyProfile(response);

            }
        } else {
            // Any failed request, including a profile request, switches the screen to the empty
            // state.
            ll_recordFound.setVisibility(View.GONE);
            ll_noRecordFound.setVisibility(View.VISIBLE);

            // Only the exact serviceType "internet unavailable" selects the no-connection dialog;
            // any other failure gets the generic timeout message.
            if (serviceType.equals("internet unavailable"))
                showinternetUnavailableDialog();
            else
                showErrorDialog("The server is taking too long to respond OR something is wrong with your internet connection.\n Please try again later");
        }
    }

    private void ProcessResponseCompanyProfile(String response) {

        try {
            JSONObject jsonobj = new JSONObject(String.valueOf(response));
            // On a status other than "OK", the server's "Message" text is shown in an error dialog
            // instead.
            if (jsonobj.getString("Status").equals("OK")) {

                Model_em_company_profile model_em_company_profile;
                JSONArray jsonarray = new JSONArray(Global_variable.decodeBase64(jsonobj.getString("Data")));
                // Only the first element of the decoded array is used; an empty array shows "No
                // Data found".
                if (jsonarray.length() > 0) {
                    JSONObject jsonobject = jsonarray.getJSONObject(0);


                    // getString throws JSONException if any of these keys is missing, which skips
                    // navigation and only prints the stack trace.
                    model_em_company_profile = new Model_em_company_profile(
                            jsonobject.getString("CompanyIDP"),
                            jsonobject.getString("CompanyName"),
                            jsonobject.getString("CompanyDetails"),
                            jsonobject.getString("Logo"),
                            jsonobject.getString("Segment"),
                            jsonobject.getString("ContactPerson"),
                            jsonobject.getString("ContactPersonNumber"),
                            jsonobject.getString("Contact1"),
                            jsonobject.getString("Contact2"),
                            jsonobject.getString("Email1"),
                            jsonobject.getString("Email2"),
                            jsonobject.getString("Brochure")
                    );

                    final Intent intent = new Intent(this, Activity_company_profile.class);
                    intent.putExtra(EXTRA_MODEL_OBJECT, model_em_company_profile);
                    intent.putExtra(EXTRA_IMAGE_TRANSITION_NAME, ViewCompat.getTransitionName(sharedIV));
                    // Marks the launch source as company_stall_list for the profile screen.
                    intent.putExtra("From", "company_stall_list");
                    // The shared-element animation uses sharedIV's transition name, the same value
                    // passed above as EXTRA_IMAGE_TRANSITION_NAME.
                    ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(this, sharedIV, ViewCompat.getTransitionName(sharedIV));
                    startActivity(intent, activityOptions.toBundle());


                } else {
                    showErrorDialog("No Data found");
                }

                System.out.println("data response" + jsonarray);
            } else {
                String status = jsonobj.getString("Message");
                showErrorDialog(status);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void showErrorDialog(String message) {
        // The click callback is empty, so nothing happens after the user confirms the dialog.
        CustomeMessageDialog dialog = new CustomeMessageDialog(Activity_em_company_stall_list.this, new CustomeMessageDialog.DialgClickListener() {

            @Override
            public void onSucess() {

            }
        });
        dialog.setDialogTye("Error");
        dialog.setDialogMssage(message);
        dialog.ShowDialog();
    }


    private void showinternetUnavailableDialog() {
        CustomeMessageDialog dialog = new CustomeMessageDialog(Activity_em_company_stall_list.this, new CustomeMessageDialog.DialgClickListener() {

            @Override
            public void onSucess() {

            }
        });
        // No message is set; only the dialog type is given.
        dialog.setDialogTye("internetUnavailable");
        dialog.ShowDialog();
    }

    private void ProcessResponseStallList(String response) {
        try {
            // A fresh list for every response, so a repeated load replaces the earlier stalls
            // instead of appending to them.
            stall_list = new ArrayList<>();
            JSONObject jsonobj = new JSONObject(String.valueOf(response));
            if (jsonobj.getString("Status").equals("OK")) {
                // The grid container is shown before parsing. An "OK" reply with an empty array
                // leaves an empty grid visible rather than the no-record view.
                ll_recordFound.setVisibility(View.VISIBLE);
                ll_noRecordFound.setVisibility(View.GONE);

                JSONArray jsonarray = new JSONArray(Global_variable.decodeBase64(jsonobj.getString("Data")));
                System.out.println("json array ::: " + jsonarray);
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);


                    // A missing key in any element throws and drops the whole list, and the catch
                    // below switches to the empty state.
                    Model_em_company_stall_list temp_model = new Model_em_company_stall_list(
                            jsonobject.getString("StallIDP"),
                            jsonobject.getString("StallName"),
                            jsonobject.getString("StallDetails"),
                            jsonobject.getString("StallDimention"),
                            jsonobject.getString("StallLocation"),
                            jsonobject.getString("CompanyIDP"),
                            jsonobject.getString("CompanyName"),
                            jsonobject.getString("Logo")
                    );

                    stall_list.add(temp_model);

                }
                setRecycleView(stall_list);

            } else {
                ll_recordFound.setVisibility(View.GONE);
                ll_noRecordFound.setVisibility(View.VISIBLE);
                String message = jsonobj.getString("Message");

                // A non-OK reply shows the server's message as a toast rather than a dialog.
                tmsg.message(message);

            }


        } catch (JSONException e) {
            e.printStackTrace();
            ll_recordFound.setVisibility(View.GONE);
            ll_noRecordFound.setVisibility(View.VISIBLE);
        }

    }

    private void setRecycleView(List<Model_em_company_stall_list> stall_list) {
        // A new adapter is created on each load instead of updating the old one.
        mAdapter = new Adapter_company_stall_list(stall_list, Activity_em_company_stall_list.this);
        recyclerView.setAdapter(mAdapter);


        mAdapter.setOnItemClickListener(new Adapter_company_stall_list.ClickListener() {
            @Override
            public void onItemClick(int position, Model_em_company_stall_list model, ImageView shared, View touched) {
                // Reuses the launching intent as the result, so its original extras such as
                // "eventObj" and "Date" go back to the caller along with the chosen stall under
                // "value".
                Intent resultIntent = getIntent();
                resultIntent.putExtra("value", model);
                setResult(RESULT_OK, resultIntent);
                // Closing here delivers RESULT_OK and the stall to the caller's result handler.
                finish();
            }
        });
    }


}
