/*
 * Shows the stalls visited on one day, passed in through the intent, in a two-column grid,
 * together with an optional prize message. getIntentValue reads the list and the event from the
 * "BUNDLE" extra, shows either the grid or the empty panel, and then decides whether the prize
 * panel is visible. Tapping a stall posts its CompanyIDP, Base64-encoded, to the company detail
 * service behind a progress dialog. WebserviceResponse closes that dialog and then either opens
 * the company profile screen or shows an error dialog. onDestroy cancels any pending request and
 * dismisses the dialog.
 */
package com.jaltalix.eventinfo;

import Model.Model_em_company_profile;
import Model.Model_em_user_event;
import Model.Model_visited_stall;

import adapter.Adapter_user_stall_visit_by_day;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import interfaces.WebserviceCallback;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CustomeMessageDialog;
import utils.Global_variable;
import utils.WebserviseCall;

public class Activity_em_user_event_stall_visited_byday extends AppCompatActivity implements  WebserviceCallback {
    /**
     * Request code for the company detail call; it is the only code WebserviceResponse handles.
     */
    private static final int requestCode_Company_profile=42;
    public static final String EXTRA_IMAGE_TRANSITION_NAME = "image_transition_name";
    /**
     * Intent key under which the parsed company profile model is passed to
     * Activity_company_profile.
     */
    public static final String EXTRA_MODEL_OBJECT = "image_url";
    WebserviseCall webserviceCall = new WebserviseCall();
    String encodedString;
    private Adapter_user_stall_visit_by_day mAdapter;
    RecyclerView recyclerView;
    private LinearLayout ll_recordFound,ll_record_notFound,ll_prize;
    private Toolbar toolbar;
    private List<Model_visited_stall> list_Stalls;
    TextView tv_noVisited,tv_prize;
    private Model_em_user_event obj_event;

    /**
     * Created by showdialogue and read by closeDialogue and onDestroy.
     */
    private ProgressDialog ringProgressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JaltaLixInfo.ThemeCheck(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_em_user_event_stall_visited_byday);
        init();
        // Must run after init because it writes to the views that init binds.
        getIntentValue();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds the adapter only when there are stalls, and attaches the click listener before the
     * adapter is set. With no stalls it shows the empty panel and titles the toolbar "Stalls".
     */
    private void showStalls() {

        if (list_Stalls.size() > 0) {
            ll_recordFound.setVisibility(View.VISIBLE);
            ll_record_notFound.setVisibility(View.GONE);
            mAdapter = new Adapter_user_stall_visit_by_day(list_Stalls,Activity_em_user_event_stall_visited_byday.this);
            setClickListner();
            recyclerView.setAdapter(mAdapter);
        } else {
            ll_recordFound.setVisibility(View.GONE);
            ll_record_notFound.setVisibility(View.VISIBLE);
            tv_noVisited.setText("No record found");
            getSupportActionBar().setTitle("Stalls");
        }
    }

    private void setClickListner() {
        mAdapter.setOnItemClickListener(new Adapter_user_stall_visit_by_day.ClickListener() {
            @Override
            public void onItemClick(int position, Model_visited_stall obj, ImageView view) {
                showCompanyProfile(obj.getCompanyIDP());
            }
        });
    }

    /**
     * Sends {CompanyIDP} as Base64 text and shows the progress dialog first; WebserviceResponse
     * dismisses it when the reply arrives.
     */
    private void showCompanyProfile(String companyIDP) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CompanyIDP", companyIDP);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        encodedString = Global_variable.encodeBase64(jsonObject.toString());
        showdialogue("Loading Profile");
        webserviceCall.withBodyParameter(Global_variable.URL_company_detail, requestCode_Company_profile, this, encodedString,false);
    }
    /**
     * Called only from WebserviceResponse, after showCompanyProfile has already created the
     * dialog.
     */
    private void closeDialogue(){
        if (ringProgressDialog.isShowing()){
            ringProgressDialog.dismiss();
        }
    }

    private void showdialogue(final String display_message){
        // runOnUiThread runs the block immediately when called on the UI thread, as it is from a
        // click; otherwise it queues the block.
        runOnUiThread(new Runnable() {
            public void run() {
                ringProgressDialog = ProgressDialog.show(Activity_em_user_event_stall_visited_byday.this, "Please wait ...", display_message, true);
                // A cancelable dialog can be closed with back, but the response is still processed
                // when it arrives.
                ringProgressDialog.setCancelable(true);
            }
        });
    }
    private void init() {

        toolbar = findViewById(R.id.em_user_event_stall_visited_byday_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        recyclerView = (RecyclerView) findViewById(R.id.em_user_stall_visit_rv_visit_by_day);
        recyclerView.setHasFixedSize(true);
        // The grid has two columns.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(),2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ll_prize = (LinearLayout)findViewById(R.id.em_user_stall_visit_ll_prize);
        ll_recordFound = (LinearLayout)findViewById(R.id.em_user_stall_visit_rv_visit_by_day_ll_recordFound);
        ll_record_notFound = (LinearLayout)findViewById(R.id.em_user_stall_visit_rv_visit_by_day_ll_recordNotFound);
        tv_noVisited = (TextView)findViewById(R.id.em_user_stall_visit_rv_visit_by_day_tv);
        tv_prize = (TextView)findViewById(R.id.em_user_stall_visit_tv_prize_message);
    }

    /**
     * Requires a "BUNDLE" extra that holds "ARRAYLIST" and "eventObject". The prize panel is shown
     * only when StallVisitPriceStatus is "1", the list is not empty and the first stall's
     * Allattended is "1". For example, status "1" with three stalls whose first has Allattended
     * "0" keeps it hidden. The message text is set in every branch.
     */
    private void getIntentValue() {
        Intent intent=getIntent();
        Bundle bundle=intent.getBundleExtra("BUNDLE");
        list_Stalls=bundle.getParcelableArrayList("ARRAYLIST");
        obj_event=bundle.getParcelable("eventObject");
        showStalls();
        if(obj_event.getStallVisitPriceStatus().equals("1")) {
            if (list_Stalls.size() > 0) {
                if (list_Stalls.get(0).getAllattended().equals("1")) {
                    ll_prize.setVisibility(View.VISIBLE);
                    tv_prize.setText(obj_event.getStallVisitPriceMessage());
                } else {
                    ll_prize.setVisibility(View.GONE);
                    tv_prize.setText(obj_event.getStallVisitPriceMessage());
                }
            }else{
                ll_prize.setVisibility(View.GONE);
                tv_prize.setText(obj_event.getStallVisitPriceMessage());
            }
        }else {
            ll_prize.setVisibility(View.GONE);
            tv_prize.setText(obj_event.getStallVisitPriceMessage());

        }
    }

    @Override
    public void WebserviceResponse(String response, Boolean status,String message,int requestCode) {
        // The dialog is closed before any branch, so it also closes on failure.
        closeDialogue();
        if (status) {
            if (requestCode==requestCode_Company_profile)
                ProcessResponseCompanyProfile(response);

        } else {
            if(message.equals("internet unavailable")) {
                //show alert if internet unavailable
                showinternetUnavailableDialog();
            }else{
                showErrorDialog("The server is taking too long to respond OR something is wrong with your internet connection.\n Please try again later");
            }

        }
    }

    /**
     * Uses only the first array element, and each of the twelve keys must be present or the catch
     * shows a generic error. The profile opens with "From" set to "user_attended"; an empty array
     * shows "No Data found".
     */
    private void ProcessResponseCompanyProfile(String response){
        try {
            JSONObject jsonObject = new JSONObject(String.valueOf(response));
            if (jsonObject.getString("Status").equals("OK")) {
                JSONArray jsonArray = new JSONArray(Global_variable.decodeBase64(jsonObject.getString("Data")));
                Model_em_company_profile model= null;

                if(jsonArray.length()>0){
                    final JSONObject obJData = jsonArray.getJSONObject(0);
                    model=new Model_em_company_profile(obJData.getString("CompanyIDP"),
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
                    intent.putExtra("From","user_attended");
                    startActivity(intent);
                }else{
                    showErrorDialog("No Data found");
                }
                Global_variable.Printdata("data response" + jsonArray);
            } else {
                // The server's Message is shown when Status is not OK. If Message is missing, a
                // generic error is shown instead.
                showErrorDialog(jsonObject.getString("Message"));
            }
        } catch (JSONException e) {

            e.printStackTrace();
            showErrorDialog("Some problem occurred");
        }
    }
    /**
     * The dialog only informs the user; its listener does nothing.
     */
    private void showinternetUnavailableDialog(){
        CustomeMessageDialog dialog =new CustomeMessageDialog(Activity_em_user_event_stall_visited_byday.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {

            }
        });
        dialog.setDialogTye("internetUnavailable");
        dialog.ShowDialog();
    }
    private void showErrorDialog(String msg){
        CustomeMessageDialog dialog =new CustomeMessageDialog(Activity_em_user_event_stall_visited_byday.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {

            }
        });
        dialog.setDialogTye("Error");
        dialog.setDialogMssage(msg);
        dialog.ShowDialog();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending request so no response is handled after the screen is gone, then
        // dismisses any open progress dialog.
        webserviceCall.cancelRequest();
        if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }
    }
}
