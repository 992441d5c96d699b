/*
 * Shows the speakers of an event as a list and opens a speaker's full profile when one is tapped.
 * The speakers come from a JSON array string passed in the starting Intent, holding only name,
 * designation and photo. A tap stores the tapped image and posts a base64-encoded request for that
 * user's details. The response callback then builds a full profile model and starts
 * Activity_user_profile with a shared-element transition from the stored image. A progress dialog
 * brackets each request and is dismissed when the response arrives or the activity is destroyed.
 */
package com.jaltalix.eventinfo;

import Model.Model_user_profile_view;

import adapter.Adapter_user_speaker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import interfaces.WebserviceCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CustomeMessageDialog;
import utils.Global_variable;
import utils.WebserviseCall;

/**
 * Receives web service results through WebserviceCallback; requestCode_User_profile is the only
 * request code it sends and routes.
 */
public class Activity_em_user_speaker_list extends AppCompatActivity implements WebserviceCallback {
    RecyclerView recyclerView;
    Adapter_user_speaker mAdapter;

    /**
     * Filled once by getIntentData before setRecycleView builds the adapter, so later changes
     * would not reach the list shown.
     */
    List<Model_user_profile_view> list_speaker = new ArrayList<>();
    private ProgressDialog ringProgressDialog;
    /**
     * Read from the extras only to be forwarded unchanged to the profile screen.
     */
    private Parcelable obj_event;

    Toolbar toolbar;

    //webservice request Codes
    private static final int requestCode_User_profile = 42;

    //web service call
    WebserviseCall webserviceCall = new WebserviseCall();

    LinearLayout ll_recoord_not_found;

    /**
     * Extra keys shared with the profile screen, which must read the model and transition name
     * under these same strings.
     */
    public static final String EXTRA_IMAGE_TRANSITION_NAME = "image_transition_name";
    public static final String EXTRA_MODEL_OBJECT = "image_url";


    /**
     * Set on each tap and read when the profile response arrives, so the transition starts from
     * the image of the last tapped row.
     */
    ImageView sharedIV;
    /**
     * Holds the base64 body of the last request sent.
     */
    String encodedString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JaltaLixInfo.ThemeCheck(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_em_user_speaker_list);

        // init must run first because setRecycleView uses the views it looks up, and getIntentData
        // must fill list_speaker before setRecycleView checks its size.
        init();
        getIntentData();
        setRecycleView();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //recycleview on click
        if (mAdapter != null) {
            // mAdapter exists only when the list had entries, so with no speakers no click
            // listener is attached.
            mAdapter.setOnItemClickListener(new Adapter_user_speaker.ClickListener() {
                @Override
                public void onItemClick(int position, Model_user_profile_view model, ImageView image) {

                    sharedIV = image;
                    showspeakerProfile(model.getUserIDP());

                }
            });
        }


    }

    /**
     * Wraps the user id as {"UserIDP": id}, base64-encodes the JSON text and posts it with
     * requestCode_User_profile; the result comes back through WebserviceResponse.
     */
    private void showspeakerProfile(String userIDP) {

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("UserIDP", userIDP);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is kept in encodedString before the call, so the field always reflects the
        // latest request.
        encodedString = Global_variable.encodeBase64(jsonObj.toString());
        String url = Global_variable.URL_user_detail;
        showdialogue("Loading Profile");
        webserviceCall.withBodyParameter(url, requestCode_User_profile, Activity_em_user_speaker_list.this, encodedString, false);

    }

    /**
     * Shows the list when there is at least one speaker, otherwise hides it and shows the
     * not-found layout; with zero speakers no adapter is set.
     */
    private void setRecycleView() {

        if (list_speaker.size() > 0) {
            mAdapter = new Adapter_user_speaker(list_speaker, this);
            recyclerView.setAdapter(mAdapter);
            ll_recoord_not_found.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            ll_recoord_not_found.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the event object if extras exist, then parses the speakerArray string into models; a
     * JSONException stops parsing and keeps only the entries added so far.
     */
    private void getIntentData() {

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            obj_event = extras.getParcelable("eventObj");
        }

        try {
            JSONArray jsonArray = new JSONArray(intent.getStringExtra("speakerArray"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Contact, email and profile text are left blank here; they are filled only when a
                // speaker's detail request returns.
                Model_user_profile_view objModel = new Model_user_profile_view(jsonObject.getString("UserIDP"),
                        jsonObject.getString("FirstName"), jsonObject.getString("LastName"),
                        "", "",
                        jsonObject.getString("Designation"), jsonObject.getString("Photo"),"");
                list_speaker.add(objModel);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void init() {
        recyclerView = (RecyclerView) findViewById(R.id.em_user_speaker_list_rv);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ll_recoord_not_found = (LinearLayout) findViewById(R.id.em_user_speaker_list_ll_recordFound);

        toolbar = (Toolbar) findViewById(R.id.em_user_speaker_list_toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Attendees");
        }
        toolbar.setTitleTextColor(Color.WHITE);
    }

    /**
     * Assumes showdialogue has already created ringProgressDialog before any response arrives.
     */
    private void closeDialogue() {
        if (ringProgressDialog.isShowing())
            ringProgressDialog.dismiss();
    }

    /**
     * Creates the dialog on the UI thread, so a request callback may run before ringProgressDialog
     * is assigned; the dialog can be cancelled by back press without cancelling the request.
     */
    private void showdialogue(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ringProgressDialog = ProgressDialog.show(Activity_em_user_speaker_list.this, "Please wait ...", message, true);
                ringProgressDialog.setCancelable(true);
            }
        });
    }

    /**
     * Dismisses the progress dialog first, then routes successful results by request code and
     * turns failures into one of two message dialogs.
     */
    @Override
    public void WebserviceResponse(String response, Boolean status, String error_message, int requestCode) {
        closeDialogue();

        if (status) {
            switch (requestCode) {
                case requestCode_User_profile:
                    ProcessResponseUserProfile(response);
                    break;
                default:

                    break;
            }

        } else {
            // Only a failure message of exactly "internet unavailable" gets the connectivity
            // dialog; any other failure gets the generic timeout text.
            if (error_message.equals("internet unavailable")) {
                showinternetUnavailableDialog();
            } else {
                showErrorDialog("The server is taking too long to respond OR something is wrong with your internet connection.\n Please try again later");
            }
        }
    }

    /**
     * Expects {"Status","Data","Message"}; when Status is OK, Data is base64 text of a JSON array
     * whose first element is the user.
     */
    private void ProcessResponseUserProfile(String response) {



        try {
            JSONObject mainObj = new JSONObject(String.valueOf(response));
            if (mainObj.getString("Status").equals("OK")) {
                JSONArray jsonArray = new JSONArray(Global_variable.decodeBase64(mainObj.getString("Data")));
                // An empty array opens nothing and shows no message.
                if (jsonArray.length() > 0) {

                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    Model_user_profile_view objModel = new Model_user_profile_view(jsonObject.getString("UserIDP"),
                            jsonObject.getString("FirstName"), jsonObject.getString("LastName"),
                            jsonObject.getString("Contact1"), jsonObject.getString("Email1"),
                            jsonObject.getString("Designation"), jsonObject.getString("Photo"),jsonObject.getString("Profile"));


                    Intent _newActivity = new Intent(this, Activity_user_profile.class);
                    //pass model object
                    _newActivity.putExtra(EXTRA_MODEL_OBJECT, objModel);
                    // pass the view's transition name to the details screen
                    _newActivity.putExtra(EXTRA_IMAGE_TRANSITION_NAME, ViewCompat.getTransitionName(sharedIV));
                    _newActivity.putExtra("From","speakerList");
                    _newActivity.putExtra("eventObj",obj_event);



                    // The transition name is read from sharedIV both for the extra and for the
                    // animation, so both screens match on the same name.
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, sharedIV, ViewCompat.getTransitionName(sharedIV));
                    startActivity(_newActivity, options.toBundle());
                }


            } else {
                showErrorDialog(mainObj.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showErrorDialog("Something went wrong while loading the profile.\n Please try again later");
        }


    }

    /**
     * The dialog listener does nothing, so closing the dialog only dismisses it.
     */
    private void showinternetUnavailableDialog() {

        CustomeMessageDialog alert = new CustomeMessageDialog(Activity_em_user_speaker_list.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {

            }
        });
        alert.setDialogTye("internetUnavailable");
        alert.ShowDialog();
    }

    /**
     * Shows the given text in an error-type dialog whose confirm action does nothing further.
     */
    private void showErrorDialog(String message) {
        CustomeMessageDialog alert = new CustomeMessageDialog(Activity_em_user_speaker_list.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {

            }
        });
        alert.setDialogTye("Error");
        alert.setDialogMssage(message);
        alert.ShowDialog();
    }

    /**
     * Asks webserviceCall to cancel any pending request and dismisses a still-visible dialog, so
     * the closing activity does not keep a window open.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        webserviceCall.cancelRequest();
        if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }
    }
}
