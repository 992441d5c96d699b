/*
 * Shows the stalls passed in through the launching intent as a two-column grid, and opens a
 * company profile when a stall is tapped. onCreate runs init to bind views, getIntentData to parse
 * the "stallsarray" JSON extra into list_stall, and setRecycleView to build the adapter only when
 * that list has entries. A stall tap stores the tapped image view and posts the company id to the
 * company-detail service. WebserviceResponse then routes the reply by request code to
 * ProcessResponseCompanyProfile, which starts the profile screen with a shared-element transition
 * from that stored image. The stall chart button uses only the first stall's chart file name.
 */
package com.jaltalix.eventinfo;

import Model.Model_em_company_profile;
import Model.Model_stall;

import adapter.Adapter_user_view_all_stall;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltalix.eventinfo.DiscussionForum.Activity_em_user_view_post_images;

import interfaces.WebserviceCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CustomeMessageDialog;
import utils.Global_variable;
import utils.WebserviseCall;

public class Activity_em_user_view_all_stall_list extends AppCompatActivity implements WebserviceCallback {


    ImageView sharedIV;
    Button btn_view_stall_chart;
    /**
     * Filled once by getIntentData and then handed to the adapter; it is not reloaded while the
     * activity lives.
     */
    List<Model_stall> list_stall = new ArrayList<>();
    RecyclerView recyclerView;
    Adapter_user_view_all_stall mAdapter;
    LinearLayout ll_recoord_not_found;
    Toolbar toolbar;
    /**
     * Created on the UI thread by showdialogue and dismissed by closeDialogue when a web service
     * reply arrives.
     */
    private ProgressDialog ringProgressDialog;
    String encodedString;
    /**
     * Sends requests and reports back through WebserviceResponse, because this activity is passed
     * in as the callback.
     */
    WebserviseCall webserviceCall = new WebserviseCall();
    //company Profile

    private static final int requestCode_Company_profile = 42;
    /**
     * Intent extra keys for the profile screen: the parsed company profile object and the
     * transition name of the tapped logo.
     */
    public static final String EXTRA_MODEL_OBJECT = "image_url";
    public static final String EXTRA_IMAGE_TRANSITION_NAME = "image_transition_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is applied before super.onCreate so it is in force when the layout is
        // inflated.
        JaltaLixInfo.ThemeCheck(Activity_em_user_view_all_stall_list.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_em_user_view_all_stall_list);
        // Order matters: views must be bound before getIntentData changes the chart button's
        // visibility, and the list must be filled before setRecycleView chooses between the grid
        // and the empty view.
        init();
        getIntentData();
        setRecycleView();
        btn_view_stall_chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is shown only when the first parsed stall has ChartStatus "true", so
                // this handler runs with a non-empty list. The chart image URL is the base chart
                // URL plus that stall's ChartFileName.
                Model_stall obj = null;
                if (list_stall.size() > 0) {
                    obj = list_stall.get(0);
                }
                String url = Global_variable.URL_stall_chart + obj.getChartFileName();
                Intent intent_chart = new Intent(Activity_em_user_view_all_stall_list.this, Activity_em_user_view_post_images.class);
                intent_chart.putExtra("img_url", url);
                startActivity(intent_chart);
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // the adapter only exists when there are stalls to show
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(new Adapter_user_view_all_stall.ClickListener() {
                @Override
                public void onItemClick(int position, Model_stall imagemodel, ImageView imageView) {
                    // Kept for ProcessResponseCompanyProfile, which needs the tapped view for the
                    // shared-element animation after the network reply.
                    sharedIV = imageView;
                    showCompanyProfile(imagemodel.getCompanyIDP());

                }
            });
        }
    }

    /**
     * Wraps the company id in a JSON object, Base64-encodes its text, shows a progress dialog and
     * posts the result. The reply comes back through WebserviceResponse tagged with request code
     * 42.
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
        webserviceCall.withBodyParameter(Global_variable.URL_company_detail, requestCode_Company_profile, this, encodedString, false);
    }

    private void closeDialogue() {
        if (ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }
    }

    /**
     * Posted to the UI thread so the dialog can be created from whatever thread calls this.
     */
    private void showdialogue(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ringProgressDialog = ProgressDialog.show(Activity_em_user_view_all_stall_list.this, "Please wait ...",
                        message, true);
                ringProgressDialog.setCancelable(true);
            }
        });
    }

    /**
     * With stalls, the adapter is created and the grid replaces the "not found" view. With none,
     * mAdapter stays null, which is why onCreate checks it before attaching the click listener.
     */
    private void setRecycleView() {
        if (list_stall.size() > 0) {
            mAdapter = new Adapter_user_view_all_stall(list_stall, Activity_em_user_view_all_stall_list.this);
            recyclerView.setAdapter(mAdapter);
            ll_recoord_not_found.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            ll_recoord_not_found.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the "stallsarray" extra as a JSON array, and each element needs all eight string
     * keys. A JSONException on any one stops the loop, keeps only the stalls already added and
     * skips the chart-button logic below.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        try {
            JSONArray arr_stablligt = new JSONArray(intent.getStringExtra("stallsarray"));
            for (int i = 0; i < arr_stablligt.length(); i++) {
                JSONObject jsonObject1 = arr_stablligt.getJSONObject(i);
                Model_stall obj_model_stall = new Model_stall(
                        jsonObject1.getString("StallIDP"),
                        jsonObject1.getString("StallName"),
                        jsonObject1.getString("StallDimention"),
                        jsonObject1.getString("CompanyIDP"),
                        jsonObject1.getString("CompanyName"),
                        jsonObject1.getString("Logo"),
                        jsonObject1.getString("ChartStatus"),
                        jsonObject1.getString("ChartFileName")
                );
                list_stall.add(obj_model_stall);
            }
            if (list_stall.size() == 0) {
                btn_view_stall_chart.setVisibility(View.GONE);
            } else {
                Model_stall obj = null;
                if (list_stall.size() > 0) {
                    obj = list_stall.get(0);
                }
                // Only the first stall's ChartStatus decides the button; any value other than
                // "true" or "false" leaves it hidden as init set it.
                if (obj.getChartStatus().equals("true"))
                    btn_view_stall_chart.setVisibility(View.VISIBLE);
                else if (obj.getChartStatus().equals("false"))
                    btn_view_stall_chart.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds views, lays the grid out in two columns and hides the chart button until getIntentData
     * decides otherwise.
     */
    private void init() {
        btn_view_stall_chart = (Button) findViewById(R.id.em_user_all_stall_btn_stall_chart);
        btn_view_stall_chart.setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.em_user_all_stall_rv);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ll_recoord_not_found = (LinearLayout) findViewById(R.id.em_user_all_stall_ll_recordFound);
        toolbar = (Toolbar) findViewById(R.id.em_user_all_stall_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setTitleTextColor(0xFFFFFFFF);
        toolbar.setTitle("All Stalls");
    }

    @Override
    public void WebserviceResponse(String Response, Boolean status, String s, int request_code) {
        // The dialog is dismissed for every reply, success or failure, before the result is
        // handled.
        closeDialogue();
        if (status == true) {
            if (request_code == requestCode_Company_profile)
                ProcessResponseCompanyProfile(Response);
        } else {
            // The failure text from the web service layer picks the dialog: exactly "internet
            // unavailable" gives the offline dialog, and anything else gives the generic timeout
            // message.
            if (s.equals("internet unavailable")) {
                showinternetUnavailableDialog();
            } else {
                showErrorDialog("The server is taking too long to respond OR something is wrong with your internet connection.\n Please try again later");
            }
        }
    }

    /**
     * Expects a JSON object with a Status key. On "OK" the Data field is Base64-decoded into a
     * JSON array and only its first element becomes the profile; otherwise the server's Message is
     * shown. A JSON error at any step shows a generic error dialog.
     */
    private void ProcessResponseCompanyProfile(String response) {
        try {

            JSONObject jsonObject = new JSONObject(String.valueOf(response));
            String Status = jsonObject.getString("Status");
            if (Status.equals("OK")) {
                String data = jsonObject.getString("Data");
                data = Global_variable.decodeBase64(data);
                JSONArray jsonArray = new JSONArray(data);
                Global_variable.Printdata("Dat,,,,," + jsonArray);
                if (jsonArray.length() > 0) {
                    JSONObject jObject = jsonArray.getJSONObject(0);
                    Model_em_company_profile obj = new Model_em_company_profile(
                            jObject.getString("CompanyIDP"),
                            jObject.getString("CompanyName"),
                            jObject.getString("CompanyDetails"),
                            jObject.getString("Logo"),
                            jObject.getString("Segment"),
                            jObject.getString("ContactPerson"),
                            jObject.getString("ContactPersonNumber"),
                            jObject.getString("Contact1"),
                            jObject.getString("Contact2"),
                            jObject.getString("Email1"),
                            jObject.getString("Email2"),
                            jObject.getString("Brochure")
                    );
                    Intent intent = new Intent(Activity_em_user_view_all_stall_list.this, Activity_company_profile.class);
                    intent.putExtra(EXTRA_MODEL_OBJECT, obj);
                    // The transition name is read from the view stored at tap time, and the scene
                    // transition gets the same view and name so the logo animates into the profile
                    // screen.
                    intent.putExtra(EXTRA_IMAGE_TRANSITION_NAME, ViewCompat.getTransitionName(sharedIV));
                    intent.putExtra("From", "user_allStall");
                    startActivity(intent,
                            ActivityOptionsCompat.makeSceneTransitionAnimation(Activity_em_user_view_all_stall_list.this, sharedIV, ViewCompat.getTransitionName(sharedIV)).toBundle());

                } else {
                    showErrorDialog("No Data found");
                }
                Global_variable.Printdata("data response" + jsonArray);
            } else {
                showErrorDialog(jsonObject.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showErrorDialog("Something went wrong while loading the profile.\n Please try again later");
        }
    }

    private void showinternetUnavailableDialog() {
        // The listener does nothing, so the dialog only informs.
        CustomeMessageDialog customeMessageDialog = new CustomeMessageDialog(Activity_em_user_view_all_stall_list.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {

            }

        });
        customeMessageDialog.setDialogTye("internetUnavailable");
        customeMessageDialog.ShowDialog();
    }

    private void showErrorDialog(String message) {
        CustomeMessageDialog customeMessageDialog = new CustomeMessageDialog(Activity_em_user_view_all_stall_list.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {

            }
        });
        customeMessageDialog.setDialogTye("Error");
        customeMessageDialog.setDialogMssage(message);
        customeMessageDialog.ShowDialog();
    }
}
