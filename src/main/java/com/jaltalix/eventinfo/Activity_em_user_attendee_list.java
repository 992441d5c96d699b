/*
 * Shows a list of event attendees that arrives ready-made as a JSON string extra "attendeeArray",
 * so no request is needed to fill the list. Tapping a row posts that attendee's UserIDP,
 * base64-encoded, to the user-detail service behind a progress dialog. WebserviceResponse then
 * opens the profile screen with a shared-element transition and passes the event parcelable along
 * unchanged. onCreate must call init before setRecycleView so the views exist, and getIntentData
 * before setRecycleView so the list is already filled.
 */
package com.jaltalix.eventinfo;

import Model.Model_user_profile_view;

import adapter.Adapter_user_attendee;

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

public class Activity_em_user_attendee_list extends AppCompatActivity implements WebserviceCallback{
    LinearLayout ll_recoord_not_found;
    Toolbar toolbar;
    /**
     * Created at declaration so getIntentData can append to it and the size check in
     * setRecycleView works even when parsing adds nothing.
     */
    List<Model_user_profile_view> list_attendee=new ArrayList<>();
    RecyclerView recyclerView;
    Adapter_user_attendee mAdapter;
    /**
     * The only request this screen sends; a successful reply under any other code is ignored.
     */
    private static final int requestCode_User_profile=42;
    public static final String EXTRA_IMAGE_TRANSITION_NAME = "image_transition_name";
    public static final String EXTRA_MODEL_OBJECT = "image_url";
    /**
     * Kept as a plain Parcelable and only forwarded to the profile screen under "eventObj".
     */
    private Parcelable obj_event;
    /**
     * Set by the row click and read later, when the profile reply arrives, to build the
     * shared-element transition.
     */
    ImageView sharedIV;
    WebserviseCall webserviceCall=new WebserviseCall();
    private ProgressDialog ringProgressDialog;
    String encodedString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JaltaLixInfo.ThemeCheck(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_em_user_attendee_list);
        init();
        getIntentData();
        setRecycleView();

        //code to handle toolbar on clicks
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // the adapter only exists when there are attendees to show
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(new Adapter_user_attendee.ClickListener() {
                @Override
                public void onItemClick(int position, Model_user_profile_view obj, ImageView shareIV) {
                    sharedIV=shareIV;
                    showAttendeeProfile(obj.getUserIDP());
                }
            });
        }
    }

    /**
     * Sends {"UserIDP": userIDP} and shows the progress dialog that WebserviceResponse closes.
     */
    private void showAttendeeProfile(String userIDP) {
        JSONObject parent=new JSONObject();
        try {
            parent.put("UserIDP",userIDP);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        encodedString=Global_variable.encodeBase64(parent.toString());

        showdialogue("Loading Profile");
        webserviceCall.withBodyParameter(Global_variable.URL_user_detail, requestCode_User_profile, this,encodedString,false);
    }

    /**
     * With at least one attendee, it shows the list and hides the "not found" panel; with none, it
     * does the reverse and leaves mAdapter null.
     */
    private void setRecycleView() {
        if (list_attendee.size()>0){
           mAdapter = new Adapter_user_attendee(list_attendee,this);
            recyclerView.setAdapter(mAdapter);
            ll_recoord_not_found.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        else {
            ll_recoord_not_found.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void getIntentData() {
        Intent intent=getIntent();

        Bundle b=intent.getExtras();
        if (b!=null){
            obj_event = b.getParcelable("eventObj");
        }

        // The whole attendee list comes from this one string extra rather than from a server call.
        String attendee=intent.getStringExtra("attendeeArray");

        // Entries are added one at a time, so if entry 3 of 5 is malformed, entries 1 and 2 stay
        // in the list and the rest are dropped.
        try {
            JSONArray jA =new JSONArray(attendee);
            for (int i=0;i<jA.length();i++){
                JSONObject o=jA.getJSONObject(i);
                // Contact, email and profile text are set to empty strings here; the full record
                // is fetched from the server only when the row is tapped.
                Model_user_profile_view obj = new Model_user_profile_view(o.getString("UserIDP"), o.getString("FirstName"),
                        o.getString("LastName"), "", "", o.getString("Designation"), o.getString("Photo"), "");
                list_attendee.add(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void init() {
        recyclerView=findViewById(R.id.em_user_attendee_list_rv);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        ll_recoord_not_found=findViewById(R.id.em_user_attendee_list_ll_recordFound);

        toolbar=findViewById(R.id.em_user_attendee_list_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        if (getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Attendees");
        }
    }

    private void closeDialogue() {
        if (ringProgressDialog.isShowing()){
            ringProgressDialog.dismiss();
        }
    }

    private void showdialogue(final String message) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ringProgressDialog = ProgressDialog.show(Activity_em_user_attendee_list.this, "Please wait ...", message, true);
                ringProgressDialog.setCancelable(true);
            }
        });
    }

    @Override
    public void WebserviceResponse(String response, Boolean status, String message, int requestcode) {
        // Called for every reply, since a profile request is the only kind this screen sends.
        closeDialogue();
        if (status){
            if (requestcode==requestCode_User_profile){
                ProcessResponseUserProfile(response);
            }
        }
        else {
            // Only the exact message "internet unavailable" gets the dedicated dialog; any other
            // failure text gets the timeout or connection message.
            if (message.equals("internet unavailable")){
                showinternetUnavailableDialog();
            }
            else {
                showErrorDialog("The server is taking too long to respond OR something is wrong with your internet connection.\n" +
                        " Please try again later");
            }

        }
    }


    /**
     * Same reply shape as the speaker list's profile handling: only the first element of the
     * decoded "Data" array is used. "From" is set to "attendeeList" so the profile screen is told
     * where it was opened from.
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
                    intent.putExtra(EXTRA_IMAGE_TRANSITION_NAME, ViewCompat.getTransitionName(sharedIV));
                    intent.putExtra("From","attendeeList");
                    intent.putExtra("eventObj",obj_event);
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
    private void showinternetUnavailableDialog() {
        CustomeMessageDialog dialog=new CustomeMessageDialog(this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {

            }
        });
        // This dialog type is shown without a message, unlike the "Error" type below.
        dialog.setDialogTye("internetUnavailable");
        dialog.ShowDialog();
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
     * The pending request is cancelled through the shared caller. The dialog needs a null check
     * because it is created only when a row is first tapped.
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
