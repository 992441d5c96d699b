/*
 * Shows one event session: its title, time range and HTML detail come from a parcelled session
 * object in the launching intent, and its attendees, speakers and questions come from an encoded
 * JSON string in that intent. onCreate must call init, then getIntentData, then setData, because
 * parsing fills containers found by init and setData reads the object getIntentData stores.
 * Tapping a person's photo remembers that image view and posts the user's id to the profile
 * service under a progress dialog. WebserviceResponse closes the dialog and, on success, opens the
 * profile screen with a shared-element transition from the remembered photo.
 */
package com.jaltalix.eventinfo;

import Model.Model_em_user_event_scientific_schedule;
import Model.Model_user_profile_view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import interfaces.WebserviceCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CircleTransform;
import utils.CustomeMessageDialog;
import utils.Global_variable;
import utils.WebserviseCall;

public class Activity_em_user_session_detail extends AppCompatActivity implements WebserviceCallback {


    TextView tv_session_title,tv_start_end_time,tv_session_detail,tv_view_all_speaker,tv_view_all_attendee;
    CardView cv_speakers,cv_interaction,cv_attendee;
    LinearLayout container_speakers,container_interaction,container_attendee;
    Toolbar toolbar;

    /**
     * Session parcel read from the "sessionobject" extra; it is null until getIntentData runs, and
     * setData depends on it.
     */
    private Model_em_user_event_scientific_schedule Selected_session_obj;
    /**
     * Event parcel from the "eventObj" extra, handed unchanged to every screen this one starts.
     */
    private Parcelable obj_event;
    WebserviseCall webserviceCall = new WebserviseCall();
    private ProgressDialog ringProgressDialog;
    String encodedString;
    /**
     * Photo most recently tapped; ProcessResponseUserProfile reads its transition name, so it must
     * be set before the profile request is sent.
     */
    ImageView sharedIV;

    /**
     * Full speaker list kept for the view-all screen, which may hold more entries than the four
     * rows shown here; fillspeakerContainer sets it.
     */
    JSONArray dataSpeakerArray;
    /**
     * Full attendee list kept for the view-all screen; fillAttendeeContainer sets it.
     */
    JSONArray attendeeArray;

    /**
     * Tags the profile request so WebserviceResponse can send its reply to
     * ProcessResponseUserProfile.
     */
    private static final int requestCode_User_profile = 352;

    /**
     * Intent key for the tapped photo's transition name, which the profile screen needs to join
     * the shared-element animation.
     */
    public static final String EXTRA_IMAGE_TRANSITION_NAME = "image_transition_name";
    /**
     * Intent key under which the Model_user_profile_view object is sent, despite the key's text.
     */
    public static final String EXTRA_MODEL_OBJECT = "image_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        JaltaLixInfo.ThemeCheck(Activity_em_user_session_detail.this);
        super.onCreate(savedInstanceState);
        // From KITKAT (API 19) on, these flags let the window draw past its normal bounds, under a
        // translucent navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // The layout is given the display's full pixel width and height instead of the usual
        // match-parent sizing.
        DisplayMetrics displayMetrices = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrices);
        int height = displayMetrices.heightPixels;
        int width = displayMetrices.widthPixels;
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.activity_em_user_session_detail, null);
        setContentView(view,new ViewGroup.LayoutParams(width, height));

        // The order matters: views must exist before parsing adds rows, and the session object
        // must be read before setData uses it.
        init();
        getIntentData();
        setData();



        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_view_all_attendee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Activity_em_user_session_detail.this,Activity_em_user_attendee_list.class);
                // The whole attendee array is passed as a JSON string, so the list screen can show
                // the entries beyond the first four.
                i.putExtra("attendeeArray",""+attendeeArray.toString());
                i.putExtra("eventObj",obj_event);
                startActivity(i);
            }
        });

        tv_view_all_speaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Activity_em_user_session_detail.this,Activity_em_user_speaker_list.class);
                i.putExtra("speakerArray",""+dataSpeakerArray.toString());
                i.putExtra("eventObj",obj_event);
                startActivity(i);
            }
        });


    }

    /**
     * Expects {"Data": base64} where the decoded text is a JSON array whose first object holds
     * dataAttendee, dataSpeaker and dataInteraction arrays. An empty array hides its card. A
     * JSONException, for example a missing key, is only logged and leaves the remaining sections
     * unprocessed.
     */
    private void setDynamicData(String data) {

        try {
            // String.valueOf turns a null extra into the text "null", which does not parse as an
            // object and lands in the catch.
            JSONObject obj = new JSONObject(String.valueOf(data));

            String maindata = obj.getString("Data");
            String maindataDecode = Global_variable.decodeBase64(maindata);
            JSONArray uperarray = new JSONArray(""+maindataDecode);
            JSONObject arrayJson = uperarray.optJSONObject(0);

            JSONArray dataAttendeeArray = arrayJson.getJSONArray("dataAttendee");
            // This local shadows the field of the same name; the field is set only inside
            // fillspeakerContainer.
            JSONArray dataSpeakerArray = arrayJson.getJSONArray("dataSpeaker");
            JSONArray dataInteractionArray = arrayJson.getJSONArray("dataInteraction");

            if(dataAttendeeArray.length()>0)
            {
                fillAttendeeContainer(dataAttendeeArray);
            }
            else
            {
                cv_attendee.setVisibility(View.GONE);
            }

            if(dataSpeakerArray.length()>0)
            {
                fillspeakerContainer(dataSpeakerArray);
            }
            else
            {
                cv_speakers.setVisibility(View.GONE);
            }

            if(dataInteractionArray.length()>0)
            {
                fillInteractionContainer(dataInteractionArray);
            }
            else
            {
                cv_interaction.setVisibility(View.GONE);
            }




        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds one row per interaction with no upper limit, each showing the question and its asker's
     * name in quotes.
     */
    private void fillInteractionContainer(JSONArray dataInteractionArray) {
View view;
        try {
            for(int i = 0; i<dataInteractionArray.length();i++)
            {
                JSONObject obj_data = dataInteractionArray.getJSONObject(i);


                LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.raw_em_session_interaction,null);

                TextView tv_question = (TextView)view.findViewById(R.id.container_interaction_tv_question);
                TextView tv_user = (TextView)view.findViewById(R.id.container_interaction_tv_user);
                tv_question.setText(obj_data.getString("InteractionDetails"));
                tv_user.setText("Asked By :- "+"\""+obj_data.getString("FirstName")+" "+obj_data.getString("LastName")+"\" ");

                container_interaction.addView(view);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows at most four speakers. With 7 speakers, four rows are added and the view-all link is
     * shown. With 3, three rows are added and the link becomes INVISIBLE, so it keeps its space.
     * Speaker rows reuse the attendee row layout.
     */
    private void fillspeakerContainer(JSONArray dataSpeakerArray) {
View view;

        this.dataSpeakerArray = dataSpeakerArray;
        try {
            int loop = 0;
            if(dataSpeakerArray.length()<=4)
            {
                loop = dataSpeakerArray.length();
                tv_view_all_speaker.setVisibility(View.INVISIBLE);
            }
            else
            {
                loop = 4;
                tv_view_all_speaker.setVisibility(View.VISIBLE);
            }

            for(int i = 0; i<loop;i++)
            {
                JSONObject obj_data = dataSpeakerArray.getJSONObject(i);
                LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.raw_em_session_attendee,null);

                TextView tv_name = (TextView)view.findViewById(R.id.container_attendee_tv_name);
                final ImageView iv_profile = (ImageView)view.findViewById(R.id.container_attendee_iv_profile);
                tv_name.setText(obj_data.getString("FirstName")+" "+obj_data.getString("LastName"));

                // The photo is the relative path in "Photo" added to IMAGE_BASEPATH, drawn in a
                // circle, with the empty-user image shown while loading or when nothing loads.
                Glide.with(Activity_em_user_session_detail.this).load(Global_variable.IMAGE_BASEPATH + obj_data.getString("Photo"))
                        .apply(
                                new RequestOptions().dontAnimate().dontTransform().transform(new CircleTransform(JaltaLixInfo.mContext))
                                        .placeholder(R.drawable.ic_emptyuser).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        ).into(iv_profile);



                // The transition name is the user's id, so each photo is unique and can be matched
                // during the shared-element transition to the profile screen.
                ViewCompat.setTransitionName(iv_profile, obj_data.getString("UserIDP"));
                final String userIDP = obj_data.getString("UserIDP");

                iv_profile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sharedIV =iv_profile;
                        showAttendeeProfile(userIDP);
                    }
                });

                container_speakers.addView(view);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the attendee preview in the same way as the speakers: the whole array is stored, at
     * most four rows are drawn, and the view-all link is visible only when there are more than
     * four.
     */
    private void fillAttendeeContainer(JSONArray mAttendeeArray) {
        attendeeArray= mAttendeeArray;
View view;

        try {
            int loop = 0;
            if(mAttendeeArray.length()<=4)
            {
                loop = mAttendeeArray.length();
                tv_view_all_attendee.setVisibility(View.INVISIBLE);
            }
            else
            {
                loop = 4;
                tv_view_all_attendee.setVisibility(View.VISIBLE);
            }

            for(int i = 0; i<loop;i++)
            {
                JSONObject obj_data = mAttendeeArray.getJSONObject(i);
                LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.raw_em_session_attendee, null);

                TextView tv_name = (TextView) view.findViewById(R.id.container_attendee_tv_name);
                final ImageView iv_profile = (ImageView) view.findViewById(R.id.container_attendee_iv_profile);
                tv_name.setText(obj_data.getString("FirstName")+" "+obj_data.getString("LastName"));


                Glide.with(Activity_em_user_session_detail.this).load(Global_variable.IMAGE_BASEPATH + obj_data.getString("Photo"))
                        .apply(
                                new RequestOptions().dontAnimate().dontTransform().transform(new CircleTransform(JaltaLixInfo.mContext))
                                        .placeholder(R.drawable.ic_emptyuser).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        ).into(iv_profile);




                ViewCompat.setTransitionName(iv_profile, obj_data.getString("UserIDP"));

                final String userIDP = obj_data.getString("UserIDP");

                iv_profile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sharedIV =iv_profile;
                        showAttendeeProfile(userIDP);
                    }
                });

                container_attendee.addView(view);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends {"UserIDP": id}, Base64-encoded, to the user-detail URL. The reply comes back
     * asynchronously through WebserviceResponse under requestCode_User_profile, which closes the
     * dialog opened here.
     */
    private void showAttendeeProfile(String userIDP) {

        JSONObject object = new JSONObject();
        try {
            object.put("UserIDP",userIDP);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        encodedString = Global_variable.encodeBase64(object.toString());
        showdialogue("Loading Profile");

        webserviceCall.withBodyParameter(Global_variable.URL_user_detail,requestCode_User_profile,Activity_em_user_session_detail.this,encodedString,false);
    }

    private void closeDialogue() {
        if (ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }
    }

    /**
     * The dialog is created through runOnUiThread, and it can be cancelled with back, which closes
     * it without stopping the request.
     */
    private void showdialogue(final String message) {
        runOnUiThread(new Runnable() {
            public void run() {
                ringProgressDialog = ProgressDialog.show(Activity_em_user_session_detail.this, "Please wait ...", message, true);
                ringProgressDialog.setCancelable(true);

            }
        });
    }

    private void setData() {
        tv_session_title.setText(Selected_session_obj.getSession_name());
        // Shown as "start - end", for example "10:00 - 11:00".
        tv_start_end_time.setText(""+Selected_session_obj.getSession_StartTime()+" - "+Selected_session_obj.getSession_EndTime());
        // The session detail is treated as HTML, so tags in it are rendered rather than shown as
        // text.
        tv_session_detail.setText(Html.fromHtml(Selected_session_obj.getSession_detail()));
    }

    private void getIntentData() {

        Intent i = getIntent();
        String sessionDataResponse = i.getStringExtra("sessionDataResponse");
        Bundle  bundle =i.getExtras();
        Selected_session_obj = bundle.getParcelable("sessionobject");
        obj_event = bundle.getParcelable("eventObj");
        setDynamicData(sessionDataResponse);

    }

    private void init() {
        tv_view_all_speaker = (TextView)findViewById(R.id.em_user_session_detail_tv_view_all_speaker);
        tv_view_all_attendee= (TextView)findViewById(R.id.em_user_session_detail_tv_view_all_attendee);
        tv_session_title = (TextView)findViewById(R.id.em_user_session_detail_tv_session_title);
        tv_start_end_time= (TextView)findViewById(R.id.em_user_session_detail_tv_start);
        tv_session_detail= (TextView)findViewById(R.id.em_user_session_detail_tv_detail);
        container_speakers = (LinearLayout)findViewById(R.id.container_speaker);
        container_attendee = (LinearLayout)findViewById(R.id.container_attendee);
        container_interaction = (LinearLayout)findViewById(R.id.container_interaction);
        cv_speakers = (CardView) findViewById(R.id.em_user_session_detail_cv_speakers);
        cv_attendee = (CardView) findViewById(R.id.em_user_session_detail_cv_attendee);
        cv_interaction = (CardView) findViewById(R.id.em_user_session_detail_cv_interaction);
        toolbar = (Toolbar) findViewById(R.id.em_user_session_detail_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Session Detail");
        toolbar.setTitleTextColor(Color.WHITE);

    }


    /**
     * The dialog is closed first on every outcome. Failures are split only by an exact match on
     * the error text "internet unavailable"; any other error gets the timeout/connection message.
     */
    @Override
    public void WebserviceResponse(String response, Boolean result, String error, int requestCode) {

        closeDialogue();
        if(result) {
            switch (requestCode)
            {
                case requestCode_User_profile:
                    ProcessResponseUserProfile(response);
                    break;
            }

        }else {
            if(error.equals("internet unavailable"))
            {
                showinternetUnavailableDialog();
            }
            else
            {
                showErrorDialog("The server is taking too long to respond OR something " +
                        "is wrong with your internet connection.\n Please try again later");
            }
        }

    }

    /**
     * With Status "OK", the Base64 Data is decoded to a JSON array and its first object becomes
     * the profile model. An empty array opens nothing. A non-OK status shows the server's Message,
     * and a parse failure shows a generic error.
     */
    private void ProcessResponseUserProfile(String response) {
        try {
            JSONObject obj = new JSONObject(String.valueOf(response));
            String OK = obj.getString("Status");
            if (OK.equals("OK")) {
                String data1 = obj.getString("Data");
                String encodeData = Global_variable.decodeBase64(data1);
                JSONArray jsonArray = new JSONArray(encodeData);

                if (jsonArray.length() > 0) {
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    Model_user_profile_view object = new Model_user_profile_view(jsonObject.getString("UserIDP"),jsonObject.getString("FirstName"), jsonObject.getString("LastName"), jsonObject.getString("Contact1"), jsonObject.getString("Email1"), jsonObject.getString("Designation"), jsonObject.getString("Photo"),jsonObject.getString("Profile"));

                    Intent intent = new Intent(Activity_em_user_session_detail.this, Activity_user_profile.class);
                    intent.putExtra(EXTRA_MODEL_OBJECT,object);
                    intent.putExtra(EXTRA_IMAGE_TRANSITION_NAME, ViewCompat.getTransitionName(sharedIV));
                    intent.putExtra("From","session_userlist");
                    intent.putExtra("eventObj",obj_event);
                    // The transition animates from the remembered photo, using the same name sent
                    // in EXTRA_IMAGE_TRANSITION_NAME, so both sides match.
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(Activity_em_user_session_detail.this, sharedIV, ViewCompat.getTransitionName(sharedIV));
                    startActivity(intent,options.toBundle());

                }

            }
            else
            {

                String message = obj.getString("Message");
                showErrorDialog(message);

            }

        } catch (JSONException e) {
            e.printStackTrace();
            showErrorDialog("Something went wrong while loading the profile.\n Please try again later");
        }

    }

    private void showinternetUnavailableDialog() {
        final CustomeMessageDialog dialog = new CustomeMessageDialog(this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {


            }
        });
        dialog.setDialogTye("internetUnavailable");
        dialog.ShowDialog();
    }

    private void showErrorDialog(String message) {
        final CustomeMessageDialog dialog = new CustomeMessageDialog(this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {


            }
        });
        dialog.setDialogTye("Error");
        dialog.setDialogMssage(message);
        dialog.ShowDialog();
    }

    /**
     * Cancels any pending request, and dismisses a dialog that is still showing so it does not
     * outlive the destroyed activity's window.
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
