/*
 * Lists the speakers of one event and lets the user open a speaker's profile or go to a screen for
 * asking that speaker a question. The event arrives as a parcelable under "eventObj", and its ID
 * is posted as base64-encoded JSON to fetch the speaker list. Both the list request and the
 * profile request go through one WebserviseCall and come back to WebserviceResponse, which routes
 * on the request code. A profile click stores the row's image in sharedIV and shows a progress
 * dialog before its request, and the response then uses that image for a shared-element transition
 * into the profile screen. Pull-to-refresh repeats the list request.
 */
package com.jaltalix.eventinfo;

import Model.Model_em_user_Speaker;
import Model.Model_em_user_event;
import Model.Model_user_profile_view;

import adapter.Adapter_user_speaker_ask;

import android.app.ProgressDialog;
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
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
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

import utils.CustomeMessageDialog;
import utils.Global_variable;
import utils.WebserviseCall;

public class Activity_em_user_ask_to_speaker_list extends AppCompatActivity implements WebserviceCallback{
    /**
     * One caller serves both request kinds, so the request code passed with each call is the only
     * way WebserviceResponse can tell the replies apart.
     */
    WebserviseCall webserviceCall=new WebserviseCall();
    LinearLayout ll_recordFound,ll_error;
    ImageView iv_error;
    TextView tv_error;
    Toolbar toolbar;
    Adapter_user_speaker_ask mAdapter;
    RecyclerView recyclerView;
    /**
     * Tags speaker-list calls, and requestCode_User_profile tags profile calls; the two values
     * must differ for the routing in WebserviceResponse to work.
     */
    private static final int requestCode_SpeakerList=45;
    /**
     * Replaced by a fresh list on every list response, so a refresh rebuilds the rows rather than
     * appending to them.
     */
    List<Model_em_user_Speaker> list_Speaker;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private final String message_no_Speaker= "No Speakers to show";
    private Model_em_user_event obj_event_em_use;
    private static final int requestCode_User_profile=42;
    public static final String EXTRA_IMAGE_TRANSITION_NAME = "image_transition_name";
    /**
     * Despite its value, this key carries the whole profile model on the Intent, not only an
     * image.
     */
    public static final String EXTRA_MODEL_OBJECT = "image_url";
    private ProgressDialog ringProgressDialog;
    /**
     * Holds the image of the most recently clicked "view profile" row; it is read when the profile
     * reply arrives, after the click itself has finished.
     */
    ImageView sharedIV;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JaltaLixInfo.ThemeCheck(this);
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_NAVIGATION exists only from API 19, so both flags are applied only on
        // those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // The screen size in pixels is used as explicit layout params for the inflated root view.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;

        setContentView(getLayoutInflater().inflate(R.layout.activity_em_user_ask_to_speaker_list, null), new ViewGroup.LayoutParams(width, height));

        // Must run before getSpeakerList, whose request body reads the event ID from
        // obj_event_em_use.
        getEventObjectFromIntent();

        // Assigns toolbar and mSwipeRefreshLayout, so it has to come before getSpeakerList and the
        // listener setup below, which all use them.
        initialize();
        getSpeakerList();

        /*back button listener*/
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each pull reissues the same request; getSpeakerList turns the spinner on and
        // WebserviceResponse turns it off.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSpeakerList();
            }
        });
    }

    private void initialize() {

        recyclerView=findViewById(R.id.em_user_ask_to_speaker_list_rv);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        ll_recordFound=findViewById(R.id.em_user_ask_to_speaker_list_recordFound);
        ll_error=findViewById(R.id.em_user_ask_to_speaker_ll_error);
        tv_error=findViewById(R.id.em_user_ask_to_speaker_tv_error);
        iv_error=findViewById(R.id.em_user_ask_to_speaker_iv_error);
        ll_error.setVisibility(View.GONE);

        mSwipeRefreshLayout=findViewById(R.id.em_user_ask_to_speaker_list_swipeRefresh);
        // The spinner is on from the start and stays on until the first reply reaches
        // WebserviceResponse.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.RED, Color.CYAN);

        toolbar=findViewById(R.id.em_user_ask_to_speaker_toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        getSupportActionBar().setTitle("Ask to Speaker");
    }

    /**
     * Sends {"EventIDP": id} as a base64 string; the reply is handled later in WebserviceResponse
     * under requestCode_SpeakerList.
     */
    private void getSpeakerList() {
        mSwipeRefreshLayout.setRefreshing(true);
        String url=Global_variable.URL_speakerlist;

        // Both panels are hidden so only the spinner shows until the reply decides which one to
        // reveal.
        ll_recordFound.setVisibility(View.GONE);
        ll_error.setVisibility(View.GONE);

        JSONObject parent=new JSONObject();
        try {
            parent.put("EventIDP",obj_event_em_use.getEventIDP());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Global_variable.Printdata("json object ::: "+parent);
        webserviceCall.withBodyParameter(url, requestCode_SpeakerList, Activity_em_user_ask_to_speaker_list.this,Global_variable.encodeBase64(parent.toString()),false );
    }

    private void getEventObjectFromIntent() {
        Intent intent=getIntent();
        Bundle b=intent.getExtras();
        // The same "eventObj" key is used again when the event is passed on to the profile and
        // ask-question screens.
        obj_event_em_use = b.getParcelable("eventObj");
    }

    @Override
    public void WebserviceResponse(String response, Boolean status, String message, int requestcode) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (status){
            if (requestcode==requestCode_SpeakerList){
                ProcessResponseSpeakerList(response);
            }
            else if (requestcode==requestCode_User_profile){
                closeDialogue();
                ProcessResponseUserProfile(response);
            }
        }
        else {
            if (requestcode==requestCode_User_profile){
                closeDialogue();
                showErrorDialog(message.equals("internet unavailable") ? "Please check internet connectivity" : "Some problem occurred");
                return;
            }
            ll_recordFound.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
            if (message.equals("internet unavailable")){
                iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_nointernet, null));
                tv_error.setText("Please check internet connectivity");
            }
            else {
                iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
                tv_error.setText("Some problem occurred");
            }
        }
    }

    /**
     * Expects {"Status":"OK","Data":<base64 of a JSON array>} and uses only the first array
     * element; an empty array leads to no navigation and no message. A non-OK status shows the
     * server's "Message", and any parse failure shows a generic error dialog.
     */
    private void ProcessResponseUserProfile(String response) {
        try {
            JSONObject jO = new JSONObject(String.valueOf(response));
            String status=jO.getString("Status");
            if (status.equals("OK")){
                JSONArray jA= new JSONArray(Global_variable.decodeBase64(jO.getString("Data")));
                if (jA.length()>0){

                    JSONObject jsonObject=jA.getJSONObject(0);
                    Model_user_profile_view object = new Model_user_profile_view(jsonObject.getString("UserIDP"), jsonObject.getString("FirstName"),
                            jsonObject.getString("LastName"), jsonObject.getString("Contact1"), jsonObject.getString("Email1"),
                            jsonObject.getString("Designation"), jsonObject.getString("Photo"), jsonObject.getString("Profile"));

                    Intent intent=new Intent(this, Activity_user_profile.class);
                    intent.putExtra(EXTRA_MODEL_OBJECT, object);
                    // The transition name goes both into the extras and into the scene-transition
                    // options, so the next screen can give its image the same name and the
                    // animation can pair the two views.
                    intent.putExtra(EXTRA_IMAGE_TRANSITION_NAME, ViewCompat.getTransitionName(sharedIV));
                    intent.putExtra("From","speakerList");
                    intent.putExtra("eventObj",obj_event_em_use);
                    startActivity(intent,
                            ActivityOptionsCompat.makeSceneTransitionAnimation(
                                    this, sharedIV, ViewCompat.getTransitionName(sharedIV)).toBundle());
                }
            }
            else {
                showErrorDialog(jO.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showErrorDialog("Something went wrong while loading the profile.\n Please try again later");
        }

    }
    private void showErrorDialog(String message) {
        CustomeMessageDialog dialog=new CustomeMessageDialog(this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {

            }
        });
        dialog.setDialogTye("Error");
        dialog.setDialogMssage(message);
        dialog.ShowDialog();
    }
    /**
     * Three outcomes: OK with entries fills the list and calls setRecycleView; OK with an empty
     * array shows the "No Speakers" panel; a non-OK status or any JSON error shows the "Some Error
     * Occurred" panel. The list panel is made visible before parsing, so the empty and error paths
     * must hide it again.
     */
    private void ProcessResponseSpeakerList(String response) {
        try {
            list_Speaker=new ArrayList<>();
            JSONObject jO = new JSONObject(String.valueOf(response));
            String status=jO.getString("Status");
            if (status.equals("OK")){
                ll_recordFound.setVisibility(View.VISIBLE);
                ll_error.setVisibility(View.GONE);

                // "Data" is itself a base64-encoded JSON array string and is decoded before it is
                // parsed.
                JSONArray jA= new JSONArray(Global_variable.decodeBase64(jO.getString("Data")));
                Global_variable.Printdata("json data :::::::::: "+jA);
                if (jA.length()>0){
                    for (int i=0;i<jA.length();i++){
                        // getString throws if any field is missing. One incomplete entry then
                        // drops the whole list, and the error panel is shown instead.
                        JSONObject jsonObject=jA.getJSONObject(i);
                        Model_em_user_Speaker object = new Model_em_user_Speaker(jsonObject.getString("SpeakerIDF"), jsonObject.getString("Salutation"),
                                jsonObject.getString("FirstName"), jsonObject.getString("LastName"),
                                jsonObject.getString("Designation"), jsonObject.getString("Photo"));
                        list_Speaker.add(object);
                    }

                    // Reached only after every entry has parsed, so the rows are never built from
                    // a partial list.
                    setRecycleView();
                }
                else {
                    ll_recordFound.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                    iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
                    tv_error.setText(message_no_Speaker);
                }
            }
            else {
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
     * Builds a new adapter over list_Speaker on each call, replacing the old one, then attaches
     * the click listener to it. Clicks are told apart by the id of the tapped view inside the row.
     */
    private void setRecycleView() {
        if (list_Speaker.size()>0){
            mAdapter = new Adapter_user_speaker_ask(list_Speaker,this);
            recyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new Adapter_user_speaker_ask.ClickListener() {
                @Override
                public void onItemClick(int position, Model_em_user_Speaker model, View v,ImageView shareIV) {
                    // Any other view id in the row is ignored.
                    switch (v.getId()){
                        case R.id.raw_em_user_speaker_ask_tv_view_profile:
                            // Stored before the request because the profile reply arrives
                            // asynchronously and still needs this image for the transition.
                            sharedIV=shareIV;
                            ViewProfile(model);
                            break;

                        case R.id.raw_em_user_speaker_ask_tv_ask_question:
                            askQuestion(model);
                            break;
                    }
                }
            });

        }
        else {
            ll_error.setVisibility(View.VISIBLE);
            iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
            tv_error.setText(message_no_Speaker);
            ll_recordFound.setVisibility(View.GONE);
        }
    }

    /**
     * Posts {"UserIDP": <the speaker's SpeakerIDF>} base64-encoded; the progress dialog opened
     * here is closed in WebserviceResponse on success and on failure.
     */
    private void ViewProfile(Model_em_user_Speaker obj) {
        JSONObject parent=new JSONObject();
        try {
            parent.put("UserIDP",obj.getSpeakerIDF());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String encodedString=Global_variable.encodeBase64(parent.toString());

        showdialogue("Loading Profile");
        webserviceCall.withBodyParameter(Global_variable.URL_user_detail, requestCode_User_profile, this,encodedString,false);
    }
    private void closeDialogue() {
        if (ringProgressDialog.isShowing()){
            ringProgressDialog.dismiss();
        }
    }
    /**
     * The dialog is created on the UI thread; being cancelable, the user can dismiss it with back
     * while the request carries on.
     */
    private void showdialogue(final String message) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ringProgressDialog = ProgressDialog.show(Activity_em_user_ask_to_speaker_list.this, "Please wait ...", message, true);
                ringProgressDialog.setCancelable(true);
            }
        });
    }

    /**
     * Makes no network call and simply forwards the event and the chosen speaker under "eventObj"
     * and "SpeakerObj".
     */
    private void askQuestion(Model_em_user_Speaker obj) {
        Intent intent=new Intent(this,Activity_em_user_ask_to_speaker.class);
        intent.putExtra("eventObj",obj_event_em_use);
        intent.putExtra("SpeakerObj",obj);
        startActivity(intent);
    }
}
