/*
 * Shows the home screen of one event for a signed-in user. The event arrives as a parcelable in
 * the "eventObj" intent extra, and most other code here reads it. onCreate fills a collapsing app
 * bar with the event's name, slogan, dates, logo and venue image. It then builds a three-column
 * grid of module tiles from the event's icon JSON; StartModule routes each tap to another screen,
 * a web view, a maps app or a server request. Every server call goes through one WebserviseCall
 * with this activity as the callback, and WebserviceResponse dispatches each reply by its request
 * code. The registration row is hidden behind a spinner while a pre-register lookup runs on each
 * onStart. It is then restored from the returned PreRegister flag.
 */
package com.jaltalix.eventinfo;

import Model.Model_em_user_event;
import Model.Model_event_module;

import adapter.Adapter_event_module;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import interfaces.WebserviceCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CustomeMessageDialog;
import utils.GPSHelper;
import utils.Global_variable;
import utils.PrefManager;
import utils.ToastMessage;
import utils.WebserviseCall;

/**
 * Implements WebserviceCallback so the activity can pass itself to every withBodyParameter call.
 * It implements OnOffsetChangedListener so init can register it on the app bar and track how far
 * the header has collapsed.
 */
public class Activity_em_user_event_page extends AppCompatActivity implements WebserviceCallback, AppBarLayout.OnOffsetChangedListener {
    LinearLayout ll_eventInfo;
    ImageView iv_eventLogo;
    TextView tv_eventInfo;
    TextView tv_eventStartDate;
    TextView tv_eventEndDate;
    TextView tv_eventSlogan;
    RecyclerView recyclerView;
    LinearLayout ll_register;
    LinearLayout ll_register_edit;
    Button btn_register;
    Button btn_register_cancel;
    Button btn_register_edit;
    Button btn_visitWebsite;
    CollapsingToolbarLayout collapsingToolbarLayout;
    TextView toolbarHeaderViewToolbarTitle;
    AppBarLayout appBarLayout;
    /**
     * Records which of the two header states was applied last, so onOffsetChanged only swaps views
     * when the collapse crosses the fully-collapsed point and not on every scroll step. It starts
     * false, so the first offset short of full collapse (including the initial zero offset) shows
     * the event info block and flips the flag to true.
     */
    private boolean isHideToolbarView = false;
    LinearLayout ll_visit;
    /**
     * Read from the intent in getEventObjectFromIntent before init runs. Every tile in list
     * carries this same object, and it is forwarded to child screens under the "eventObj" key.
     */
    private Model_em_user_event obj_event;
    ImageView ivEventVenue;
    LinearLayout ll_register_pb;

    /**
     * A single instance serves all requests from this screen. The request code passed with each
     * call is what tells WebserviceResponse which handler to use, and onDestroy cancels through
     * this same instance.
     */
    WebserviseCall webserviceCall = new WebserviseCall();
    /**
     * Holds the module tiles in display order. The adapter reports clicks by position, and
     * StartModule looks the position up in this list, so the list must not be reordered after the
     * adapter is set.
     */
    ArrayList<Model_event_module> list = new ArrayList<>();
    Adapter_event_module mAdapter;
    PrefManager pref;
    ToastMessage tmsg;
    /**
     * Holds the "PreRegister" value from the last successful pre-register reply ("1" or "0" as
     * read by changeRegistrationButtonView). It stays null until such a reply arrives, and the
     * failure paths use that null to decide whether to fall back to the plain register row.
     */
    String PreRegisterStr;
    private boolean sentToSettings = false;
    private Toolbar on;
    private ProgressDialog ringProgressDialog;
    /**
     * Each value is passed to withBodyParameter and returned in WebserviceResponse, whose switch
     * picks the response handler from it. The values must stay distinct from each other and from
     * the two registration codes below.
     */
    private static final int requestCode_QUIZCOMPETION = 12, requestCode_FEEDBACK_ADDATTENDENCE = 14, requestCode_FEEDBACK = 15, requestCode_GetCertificatesList =16 ;
    private static final int requestCode_Event_preRegister =103, requestCode_Event_register_cancel =104;
    /**
     * Request codes for the QR reader started with startActivityForResult. onActivityResult only
     * reacts to 124; results for the other codes go straight to the superclass.
     */
    private static final int BARCODE_READER_REQUEST_CODE_sesion_attendence = 123;
    private static final int BARCODE_READER_REQUEST_CODE_sesion_attendence_For_QuizCompetition = 124;
    private static final int BARCODE_READER_REQUEST_CODE_sesion_attendence_For_FeedBack = 125;
    String str_hallIDP;
    //Permissions variables
    private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
    /**
     * Request code used when the app settings screen is opened from getPermissions.
     * onActivityResult does not check it, so that result goes to the superclass.
     */
    private static final int REQUEST_PERMISSION_SETTING = 101;
    /**
     * A private preferences file named "permissionStatus" that holds one boolean keyed by the
     * permission name. getPermissions sets it to true after any request path, and later uses it to
     * tell a first request apart from a repeat one.
     */
    private SharedPreferences permissionStatus;
    Toolbar toolbar;
    /**
     * Both are kept as "latitude,longitude" text and become the saddr and daddr query values of
     * the maps URL built in findVenue.
     */
    String startLocation;
    String destinationLocation;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView so the chosen theme is in place when the
        // layout is inflated.
        JaltaLixInfo.ThemeCheck(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_em_user_event_page);
        // Order matters here: init reads obj_event to fill the header, GenerateModuleList needs
        // the RecyclerView that init looks up, and the listeners below need the buttons init
        // finds.
        getEventObjectFromIntent();
        init();
        GenerateModuleList();
        btn_visitWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendToVisitWebsite();
            }
        });
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendToRegister();
            }
        });
        btn_register_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelPreregister();
            }
        });
        btn_register_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the same prefilled registration URL as sendToRegister but ends it with
                // type=old. The stored Name is split on single spaces. For a name "First Middle
                // Last", fname is First, lname is Middle and Last is dropped; a single-word name
                // gives an empty lname.
                String encodedName = null, encodedSurname = null, encodedContact = null, encodedEmail = null, encodedEvent=null;
                String name = pref.getUserLoginData().get("Name");
                String[] split = name.split(" ");
                try {
                    encodedName = URLEncoder.encode(split[0], "UTF-8");
                    encodedSurname = URLEncoder.encode(split.length > 1 ? split[1] : "", "UTF-8");
                    encodedContact = URLEncoder.encode(pref.getUserLoginData().get("Contact"), "UTF-8");
                    encodedEmail = URLEncoder.encode(pref.getUserLoginData().get("Email"), "UTF-8");
                    encodedEvent = URLEncoder.encode(obj_event.getEventIDP(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                String dynamicRegURL = pref.getUserLoginData().get("Name");
                String[] splitName = dynamicRegURL.split(" ");
                // Each value is URL-encoded with UTF-8, so a space in an email or contact would
                // become "+". The user ID from Global_variable.getIDP is appended without
                // encoding, unlike the other parameters.
                String url = obj_event.getRegisterURL() + "?fname=" + encodedName + "&lname=" + encodedSurname + "&mobile=" + encodedContact + "&email=" + encodedEmail + "&event=" + encodedEvent + "&user=" + Global_variable.getIDP()+"&type=old";
                Global_variable.Printdata("dynamic url ::: " + url);
                Intent sendtoBrowser = new Intent(Activity_em_user_event_page.this, BrowserActivity.class);
                sendtoBrowser.putExtra("url", url);
                sendtoBrowser.putExtra("title", "Event Registration");
                startActivity(sendtoBrowser);
            }
        });
        // The toolbar's up arrow simply finishes this activity rather than navigating to a parent
        // screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void cancelPreregister() {
        // The request body is a JSON object holding only the user and event IDs. Its text is
        // Base64-encoded by Global_variable.encodeBase64 before sending, the same as every other
        // request from this screen.
        JSONObject object = new JSONObject();
        try {
            object.put("UserIDP", Global_variable.getIDP());
            object.put("EventIDP", obj_event.getEventIDP());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Global_variable.Printdata("json object ::: " + object);
        // Same hide-and-wait sequence as the pre-register call. A successful cancel response then
        // triggers a fresh pre-register fetch; an ERROR reply restores the previous row.
        ll_register.setVisibility(View.GONE);
        ll_register_edit.setVisibility(View.GONE);
        ll_register_pb.setVisibility(View.VISIBLE);
        // Request code 104 routes the reply to ProcessEvent_Event_register_cancel when it
        // succeeds, or to the registration branch of the failure path in WebserviceResponse when
        // it does not.
        webserviceCall.withBodyParameter(Global_variable.URL_cancel_pre_register, requestCode_Event_register_cancel, Activity_em_user_event_page.this, Global_variable.encodeBase64(object.toString()), true);

    }

    @Override
    protected void onStart() {
        super.onStart();
        getevent_pre_register();
    }

    private void getevent_pre_register() {

        // An event already marked "true" needs no lookup, so the register rows keep the visibility
        // init gave them.
        if (obj_event.getIsRegistered().equals("true")) {

        } else {
            JSONObject object = new JSONObject();
            try {
                object.put("UserIDP", Global_variable.getIDP());
                object.put("EventIDP", obj_event.getEventIDP());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Global_variable.Printdata("json object ::: " + object);
            // Both action rows are hidden and the spinner shown before the request, so register,
            // edit or cancel cannot be tapped while it is in flight. WebserviceResponse later
            // hides the spinner, and either changeRegistrationButtonView or the failure branch
            // decides which row returns.
            ll_register.setVisibility(View.GONE);
            ll_register_edit.setVisibility(View.GONE);
            ll_register_pb.setVisibility(View.VISIBLE);
            webserviceCall.withBodyParameter(Global_variable.URL_event_pre_register, requestCode_Event_preRegister, Activity_em_user_event_page.this, Global_variable.encodeBase64(object.toString()), true);


        }

    }


    /**
     * Turns the event's icon JSON into module tiles and hands them to the grid. Each known
     * IconName is paired with a target screen (or null) and a drawable, and the display text comes
     * from IconDisplayName, so the server controls the labels and the order of the tiles.
     */
    private void GenerateModuleList() {
        try {
            // Expects a JSON array of objects, each with string fields "IconName" and
            // "IconDisplayName". A missing field throws JSONException and ends the whole loop.
            JSONArray jsonArray = new JSONArray(obj_event.getEventIcons());
            for (int i = 0; i < jsonArray.length(); i++) {
                Model_event_module obj;
                String iconName = jsonArray.getJSONObject(i).getString("IconName");
                String diaypayName = jsonArray.getJSONObject(i).getString("IconDisplayName");
                // Icon names not listed in this switch add no tile. A name repeated in the array
                // adds one tile per occurrence, in the array's order.
                switch (iconName) {
                    case "eventdetail": {
                        obj = new Model_event_module(Activity_em_view_event_detail.class, obj_event, diaypayName, iconName, R.drawable.ic_info);
                        list.add(obj);
                    }
                    break;
                    case "eventsummary": {
                        obj = new Model_event_module(Activity_em_user_event_summery.class, obj_event, diaypayName, iconName, R.drawable.ic_eventsummery);
                        list.add(obj);
                    }
                    break;
                    case "myschedule": {
                        obj = new Model_event_module(Activity_em_user_my_schedule.class, obj_event, diaypayName, iconName, R.drawable.ic_schedule);
                        list.add(obj);
                    }
                    break;
                    case "asktospeaker": {
                        obj = new Model_event_module(Activity_em_user_ask_to_speaker_list.class, obj_event, diaypayName, iconName, R.drawable.ic_ask_to_speaker);
                        list.add(obj);
                    }
                    break;
                    case "attendence": {
                        obj = new Model_event_module(Activity_em_qrreader.class, obj_event, diaypayName, iconName, R.drawable.ic_qrscanner);
                        list.add(obj);
                    }
                    break;
                    case "askquestion": {
                        obj = new Model_event_module(Activity_em_user_ask_question.class, obj_event, diaypayName, iconName, R.drawable.ic_quiz_competition);
                        list.add(obj);
                    }
                    break;
                    case "faculties": {
                        // Tiles given a null target class are the ones StartModule handles by icon
                        // name (web view, quiz or location) instead of launching a class directly.
                        obj = new Model_event_module(null, obj_event, diaypayName, iconName, R.drawable.ic_usersgroup);
                        list.add(obj);
                    }
                    break;
                    case "quiz": {
                        obj = new Model_event_module(null, obj_event, diaypayName, iconName, R.drawable.ic_competetion);
                        list.add(obj);
                    }
                    break;
                    case "stalls": {
                        obj = new Model_event_module(Activity_em_user_stalls_to_visit.class, obj_event, diaypayName, iconName, R.drawable.ic_stall);
                        list.add(obj);
                    }
                    break;
                    case "feedback": {
                        obj = new Model_event_module(Activity_em_user_stalls_to_visit.class, obj_event, diaypayName, iconName, R.drawable.ic_feedback);
                        list.add(obj);
                    }
                    break;
                    case "scientificschedule": {
                        obj = new Model_event_module(null, obj_event, diaypayName, iconName, R.drawable.ic_scientificprogram);
                        list.add(obj);
                    }
                    break;
                    case "location": {
                        obj = new Model_event_module(null, obj_event, diaypayName, iconName, R.drawable.ic_location);
                        list.add(obj);
                    }
                    break;
                    case "material": {
                        obj = new Model_event_module(Activity_em_user_event_ebook_list.class, obj_event, diaypayName, iconName, R.drawable.ic_ebook_material);
                        list.add(obj);
                    }
                    break;
                    case "coupons": {
                        obj = new Model_event_module(Activity_em_user_coupons.class, obj_event, diaypayName, iconName, R.drawable.ic_coupon);
                        list.add(obj);
                    }
                    break;
                    case "capturememories": {
                        obj = new Model_event_module(Activity_Capture_Memories.class, obj_event, diaypayName, iconName, R.drawable.ic_memories);
                        list.add(obj);
                    }
                    break;
                    case "certificate": {
                        obj = new Model_event_module(Activity_em_user_certificate.class, obj_event, diaypayName, iconName, R.drawable.ic_certificate);
                        list.add(obj);
                    }
                    break;
                    case "delegates": {
                        obj = new Model_event_module(Activity_Delegates.class, obj_event, diaypayName, iconName, R.drawable.ic_delegates);
                        list.add(obj);
                    }
                    break;

                }

            }

            Model_event_module obj;

            // Added after the server icons on every successful parse, so it is always the last
            // tile. Its icon name "My Accommodation" is the exact string StartModule matches.
            obj = new Model_event_module(ActivityMyAccommodation.class, obj_event, "My Accommodation", "My Accommodation", R.drawable.ic_hotel);
            list.add(obj);

            setRecycleview();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the adapter only when there is at least one tile. The click listener is set after
     * the adapter exists, because RecycleViewItemClickListner writes into mAdapter.
     */
    private void setRecycleview() {

        if (list.size() > 0) {
            mAdapter = new Adapter_event_module(list, this);
            recyclerView.setAdapter(mAdapter);
            RecycleViewItemClickListner();

        } else {
            showErrorDialog("No data found");
        }


    }

    private void RecycleViewItemClickListner() {
        mAdapter.setOnItemClickListener(new Adapter_event_module.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {

                // Only taps reported with the tile's card view id start a module; taps on any
                // other view id from the adapter are ignored.
                switch (v.getId()) {
                    case R.id.raw_em_event_module_cv_main:
                        StartModule(position);
                        break;
                }
            }
        });
    }

    /**
     * Dispatches on the tile's icon name. Names that need permission checks, attendance state,
     * extra intent values or a web view are handled by name, and everything else falls through to
     * launching the tile's own class with the event object.
     */
    private void StartModule(int position) {
        Model_event_module model_event_module = list.get(position);

        if (model_event_module.getIcon_name().equals("attendence")) {
            QRScanforAttendence();
        } else if (model_event_module.getIcon_name().equals("faculties")) {
            Global_variable.Printdata("url..." + obj_event.getFacultyURL());
            Global_variable.WebviewWithURL(obj_event.getFacultyURL(), "Faculties");
        } else if (model_event_module.getIcon_name().equals("quiz")) {
            // A null stored hall ID means no attendance has been recorded for a hall yet, so the
            // user is first asked to scan the attendance QR code. Otherwise the quiz is loaded for
            // the stored hall.
            if (pref.getUserEventHallIDP() == null) {
                submitAttandence();
            } else {
                getQuizCompetionData();
            }
        } else if (model_event_module.getIcon_name().equals("feedback")) {
            if (pref.getUserEventHallIDP() == null) {
                submitAttendent_forFeedBack();
            } else {
                getFeedbackData();
            }
        } else if (model_event_module.getIcon_name().equals("asktospeaker")) {
            Intent askToSpeaker = new Intent(getApplicationContext(), Activity_em_user_ask_to_speaker_list.class);
            askToSpeaker.putExtra("eventObj", obj_event);
            askToSpeaker.putExtra("from", "user");
            startActivity(askToSpeaker);
        } else if (model_event_module.getIcon_name().equals("scientificschedule")) {
            // A status of "0" opens the in-app schedule screen and "1" opens the schedule URL in a
            // web view. Any other status value does nothing on tap.
            if (obj_event.getScientificScheduleURlStatus().equals("0")) {
                Intent scientific_schedule = new Intent(getApplicationContext(), Activity_em_user_event_scientific_schedule.class);
                scientific_schedule.putExtra("eventObj", obj_event);
                scientific_schedule.putExtra("from", "user");
                startActivity(scientific_schedule);
            }
            if (obj_event.getScientificScheduleURlStatus().equals("1")) {
                Global_variable.Printdata("url..." + obj_event.getScientificScheduleURL());
                Global_variable.WebviewWithURL(obj_event.getScientificScheduleURL(), "Scientific Schedule");
            }

        } else if (model_event_module.getIcon_name().equals("location")) {
            // Directions need the device's location, so findVenue runs only when fine location is
            // already granted. Otherwise getPermissions runs the request flow and calls findVenue
            // itself once access is granted.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) {
                findVenue();

            } else {
                getPermissions();
            }
        } else if (model_event_module.getIcon_name().equals("certificate")) {
            getCertificatesList();
        } else if (model_event_module.getIcon_name().equals("eventsummary")) {
            Intent usereventsummary = new Intent(getApplicationContext(), Activity_em_user_event_summery.class);
            usereventsummary.putExtra("eventObj", obj_event);
            usereventsummary.putExtra("from", "user");
            startActivity(usereventsummary);
        } else if (model_event_module.getIcon_name().equals("delegates")) {
            Intent delegates = new Intent(getApplicationContext(), Activity_Delegates.class);
            delegates.putExtra("eventObj", obj_event);
            delegates.putExtra("action", "showTheList");
            startActivity(delegates);

        } else if (model_event_module.getIcon_name().equals("My Accommodation")) {
            Intent delegates = new Intent(getApplicationContext(), ActivityMyAccommodation.class);
            delegates.putExtra("eventObj", obj_event);
            startActivity(delegates);
        } else {
            // Fallback for tiles launched by class alone. A tile whose class is null opens nothing
            // here.
            if (model_event_module.getGoto_Class() != null) {
                Intent i = new Intent(this, model_event_module.getGoto_Class());
                i.putExtra("eventObj", model_event_module.getEvent_Object());
                startActivity(i);
            }
        }
    }

    /**
     * Shows a progress dialog, then requests the certificates issued to this user for this event.
     * The reply goes to processGetCertificatesList, which decides between opening a certificate
     * directly and showing a chooser.
     */
    private void getCertificatesList() {
        HashMap<String, String> userLoginData = pref.getUserLoginData();
        JSONObject object = new JSONObject();
        try {
            object.put("UserIDP", userLoginData.get("UserIDP"));
            object.put("EventIDP", obj_event.getEventIDP());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showdialogue("Fetching Your Certificates");
        webserviceCall.withBodyParameter(Global_variable.URL_GetCertificatesList, requestCode_GetCertificatesList, Activity_em_user_event_page.this, Global_variable.encodeBase64(object.toString()), false);
    }

    /**
     * Reads the event's navigation JSON, an array of objects with "Latitude", "Longitude" and,
     * when there is more than one entry, "LocationName". It opens a maps URL from the device's
     * current position to the chosen venue.
     */
    private void findVenue() {
        try {
            JSONArray array = new JSONArray(obj_event.getEventNavigation());

            Global_variable.Printdata(array.toString());
            // Exactly one venue skips the chooser. Any other count, including zero, goes to the
            // list dialog; an empty array gives an empty list with only Cancel.
            if (array.length() == 1) {
                double lat, lon;

                GPSHelper mGpsHelper = new GPSHelper(Activity_em_user_event_page.this);

                mGpsHelper.getMyLocation();
                lat = mGpsHelper.getLatitude();
                lon = mGpsHelper.getLongitude();
                // String.valueOf on the doubles gives text such as "12.5,77.25" for latitude 12.5
                // and longitude 77.25, which is the comma-joined form used in saddr and daddr.
                startLocation = String.valueOf(lat) + "," + String.valueOf(lon);
                destinationLocation = array.getJSONObject(0).getString("Latitude") + "," + array.getJSONObject(0).getString("Longitude");
                startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=" + startLocation + "&daddr=" + destinationLocation)));

            } else {

                // Three parallel arrays indexed by list position. The tapped row's position picks
                // the matching latitude and longitude in the click handler.
                final String[] locationName = new String[array.length()];
                final String[] Latitudes = new String[array.length()];
                final String[] Longitudes = new String[array.length()];

                for (int i = 0; i < array.length(); i++) {

                    locationName[i] = array.getJSONObject(i).getString("LocationName");
                    Latitudes[i] = array.getJSONObject(i).getString("Latitude");
                    Longitudes[i] = array.getJSONObject(i).getString("Longitude");

                }

                final AlertDialog alertDialog = new AlertDialog.Builder(Activity_em_user_event_page.this).create();
                LayoutInflater factory = getLayoutInflater();
                View alertLayout = factory.inflate(R.layout.customvenuelocation, null);
                alertDialog.setView(alertLayout);
                alertDialog.setTitle("Select venue location");

                ListView lv = alertLayout.findViewById(R.id.listView1);

                ArrayAdapter adapter = new ArrayAdapter<>(Activity_em_user_event_page.this, android.R.layout.simple_list_item_1, locationName);
                lv.setAdapter(adapter);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position is read again at tap time, not when the dialog opened, so
                        // directions start from where the device is when the venue is chosen.
                        double lat, lon;
                        GPSHelper mGpsHelper = new GPSHelper(Activity_em_user_event_page.this);
                        mGpsHelper.getMyLocation();
                        lat = mGpsHelper.getLatitude();
                        lon = mGpsHelper.getLongitude();
                        startLocation = String.valueOf(lat) + "," + String.valueOf(lon);
                        destinationLocation = Latitudes[position] + "," + Longitudes[position];
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=" + startLocation + "&daddr=" + destinationLocation));
                        startActivity(intent);
                        alertDialog.dismiss();
                    }
                });

                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The stored hall ID is decoded with decodeBase64 before it goes into the JSON, and the whole
     * body is then Base64-encoded again for sending. The reply goes to ProcessResponseFeedbackQue.
     */
    private void getFeedbackData() {
        String URl = Global_variable.URL_user_getFeedbackQuestion;
        HashMap<String, String> userLoginData = pref.getUserLoginData();
        JSONObject object = new JSONObject();
        try {
            object.put("UserIDP", userLoginData.get("UserIDP"));
            object.put("EventIDP", obj_event.getEventIDP());
            object.put("HallIDP", Global_variable.decodeBase64(pref.getUserEventHallIDP()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showdialogue("Loading Feedback data");
        webserviceCall.withBodyParameter(URl, requestCode_FEEDBACK, this, Global_variable.encodeBase64(object.toString()), false);
    }

    /**
     * Explains that attendance must come first, then starts the QR reader with request code 123
     * when the dialog's OK button is pressed. onActivityResult passes that result to the
     * superclass.
     */
    private void submitAttendent_forFeedBack() {

        CustomeMessageDialog customeMessageDialog_submitAttendence = new CustomeMessageDialog(this,
                new CustomeMessageDialog.DialgClickListener() {
                    @Override
                    public void onSucess() {
                        QRScanforAttendence();
                    }
                }
        );
        customeMessageDialog_submitAttendence.setDialogTye("Error");
        customeMessageDialog_submitAttendence.setDialogMssage("Submit attendance to give Feedback.");
        customeMessageDialog_submitAttendence.setButtonOkText("Scan QR code");
        customeMessageDialog_submitAttendence.ShowDialog();


    }

    /**
     * Same request shape as getFeedbackData (user, event and decoded hall ID), sent to the quiz
     * endpoint with request code 12. The reply goes to ProcessResponseQuizCompetion.
     */
    private void getQuizCompetionData() {
        String URL = Global_variable.URL_QuizCompetion;
        HashMap<String, String> userLoginData = pref.getUserLoginData();
        JSONObject object = new JSONObject();
        try {
            object.put("UserIDP", userLoginData.get("UserIDP"));
            object.put("EventIDP", obj_event.getEventIDP());
            object.put("HallIDP", Global_variable.decodeBase64(pref.getUserEventHallIDP()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showdialogue("Loading Quiz Competition data");
        webserviceCall.withBodyParameter(URL, requestCode_QUIZCOMPETION, this, Global_variable.encodeBase64(object.toString()), false);
    }

    /**
     * Dismisses only the dialog most recently created by showdialogue, because each call replaces
     * the field. It is called first in every WebserviceResponse, so the spinner closes whether the
     * request succeeds or fails.
     */
    private void closeDialogue() {
        if (ringProgressDialog != null) {
            if (ringProgressDialog.isShowing()) {
                ringProgressDialog.dismiss();
            }
        }


    }

    /**
     * Creation is posted to the UI thread, so it is valid even from a non-UI caller. Because the
     * dialog is cancelable, the user can dismiss the spinner with back, but the request keeps
     * running and its reply is still handled.
     */
    private void showdialogue(final String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ringProgressDialog = ProgressDialog.show(Activity_em_user_event_page.this, "Please wait ...", s, true);
                ringProgressDialog.setCancelable(true);
            }
        });
    }

    /**
     * Like submitAttendent_forFeedBack, but it launches the QR reader with request code 124.
     * onActivityResult recognises that code and logs the completion.
     */
    private void submitAttandence() {
        CustomeMessageDialog customeMessageDialog_submitAttendence = new CustomeMessageDialog(this,
                new CustomeMessageDialog.DialgClickListener() {
                    @Override
                    public void onSucess() {
                        Intent qr = new Intent(getApplicationContext(), Activity_em_qrreader.class);
                        qr.putExtra("from", "userSubmitAttendance");
                        qr.putExtra("eventObj", obj_event);
                        startActivityForResult(qr, BARCODE_READER_REQUEST_CODE_sesion_attendence_For_QuizCompetition);
                    }
                }
        );
        customeMessageDialog_submitAttendence.setDialogTye("Error");
        customeMessageDialog_submitAttendence.setDialogMssage("Submit attendance first to proceed.");
        customeMessageDialog_submitAttendence.setButtonOkText("Scan QR code");
        customeMessageDialog_submitAttendence.ShowDialog();


    }

    /**
     * Builds a registration URL prefilled with the user's first name, second name word, contact,
     * email, event ID and user ID, marked type=new, and opens it in BrowserActivity. Statuses "1"
     * and "0" build the same URL; any other status opens nothing.
     */
    private void sendToRegister() {
        if (obj_event.getRegisterURLStatus().equals("1")) {

            String encodedName = null, encodedSurname = null, encodedContact = null, encodedEmail = null, encodedEvent=null;
            String name = pref.getUserLoginData().get("Name");
            String[] split = name.split(" ");
            try {
                encodedName = URLEncoder.encode(split[0], "UTF-8");
                encodedSurname = URLEncoder.encode(split.length > 1 ? split[1] : "", "UTF-8");
                encodedContact = URLEncoder.encode(pref.getUserLoginData().get("Contact"), "UTF-8");
                encodedEmail = URLEncoder.encode(pref.getUserLoginData().get("Email"), "UTF-8");
                encodedEvent = URLEncoder.encode(obj_event.getEventIDP(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            String url = obj_event.getRegisterURL() + "?fname=" + encodedName + "&lname=" + encodedSurname + "&mobile=" + encodedContact + "&email=" + encodedEmail + "&event=" + encodedEvent + "&user=" + Global_variable.getIDP()+"&type=new";
            Global_variable.Printdata("dynamic url ::: " + url);
            Intent sendtoBrowser = new Intent(Activity_em_user_event_page.this, BrowserActivity.class);
            sendtoBrowser.putExtra("url", url);
            sendtoBrowser.putExtra("title", "Event Registration");
            startActivity(sendtoBrowser);
        } else if (obj_event.getRegisterURLStatus().equals("0")) {
            String encodedName = null, encodedSurname = null, encodedContact = null, encodedEmail = null, encodedEvent=null;
            String name = pref.getUserLoginData().get("Name");
            String[] split = name.split(" ");
            try {
                encodedName = URLEncoder.encode(split[0], "UTF-8");
                encodedSurname = URLEncoder.encode(split.length > 1 ? split[1] : "", "UTF-8");
                encodedContact = URLEncoder.encode(pref.getUserLoginData().get("Contact"), "UTF-8");
                encodedEmail = URLEncoder.encode(pref.getUserLoginData().get("Email"), "UTF-8");
                encodedEvent = URLEncoder.encode(obj_event.getEventIDP(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            String url = obj_event.getRegisterURL() + "?fname=" + encodedName + "&lname=" + encodedSurname + "&mobile=" + encodedContact + "&email=" + encodedEmail + "&event=" + encodedEvent + "&user=" + Global_variable.getIDP()+"&type=new";
            Global_variable.Printdata("dynamic url ::: " + url);
            Intent sendtoBrowser = new Intent(Activity_em_user_event_page.this, BrowserActivity.class);
            sendtoBrowser.putExtra("url", url);
            sendtoBrowser.putExtra("title", "Event Registration");

            startActivity(sendtoBrowser);
        }
    }

    /**
     * Cancels any pending request so no reply is delivered to a destroyed activity. It also
     * dismisses a showing progress dialog so the window is not leaked.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        webserviceCall.cancelRequest();
        if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }
    }

    /**
     * DiskCacheStrategy.ALL makes Glide keep both the downloaded image and its resized version on
     * disk, so the logo can reload without another download.
     */
    private void loadEventlogo(String eventLogo) {

        Glide.with(this)
                .load(eventLogo)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(iv_eventLogo);


    }

    /**
     * Opens a fixed external website through ACTION_VIEW, leaving the choice of app to the system.
     */
    private void sendToVisitWebsite() {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://eventsite.example"));
        startActivity(i);
    }

    /**
     * Looks up every view, configures the toolbar and grid, and fills the header from obj_event.
     * It also creates pref, which the click handlers and StartModule depend on, so it must finish
     * before any user interaction.
     */
    private void init() {
        permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        recyclerView = (RecyclerView) findViewById(R.id.em_user_event_page_module_rv);
        recyclerView.setHasFixedSize(true);
        // Three columns; with setHasFixedSize, the grid's own size is treated as independent of
        // how many tiles the adapter holds.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ll_eventInfo = (LinearLayout) findViewById(R.id.em_user_event_page_ll_eventInfo);
        ll_register = (LinearLayout) findViewById(R.id.em_user_event_page_ll_register);
        ll_register_edit = (LinearLayout) findViewById(R.id.em_user_event_page_ll_register_edit);
        ll_register_pb = (LinearLayout) findViewById(R.id.em_user_event_page_ll_registration_progress);
        appBarLayout = (AppBarLayout) findViewById(R.id.em_user_profile_appBar);
        toolbarHeaderViewToolbarTitle = (TextView) findViewById(R.id.em_user_event_page_toolbar_header_view);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.em_user_profile_collapsingToolbar);
        btn_register = (Button) findViewById(R.id.em_user_event_page_btn_register);
        btn_register_cancel = (Button) findViewById(R.id.em_user_event_page_btn_register_cancel);
        btn_register_edit = (Button) findViewById(R.id.em_user_event_page_btn_register_edit);
        btn_visitWebsite = (Button) findViewById(R.id.em_user_event_page_btn_visitWebsite);
        ll_visit = (LinearLayout) findViewById(R.id.em_user_event_page_ll_visit);
        ivEventVenue = (ImageView) findViewById(R.id.em_user_event_page_iv_eventVenue);
        toolbar = (Toolbar) findViewById(R.id.em_user_event_page_toolbar);

        toolbar.setTitle("");
        toolbar.setTitleTextColor(Color.WHITE);

        collapsingToolbarLayout.setTitle("");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        appBarLayout.addOnOffsetChangedListener(this);
        iv_eventLogo = (ImageView) findViewById(R.id.em_user_event_page_iv_eventLogo);
        tv_eventInfo = (TextView) findViewById(R.id.em_user_event_page_tv_eventName);
        tv_eventStartDate = (TextView) findViewById(R.id.em_user_event_page_tv_eventStartDate);
        tv_eventEndDate = (TextView) findViewById(R.id.em_user_event_page_tv_eventEndDate);
        tv_eventSlogan = (TextView) findViewById(R.id.em_user_event_page_tv_eventslogan);
        tv_eventInfo.setText(obj_event.getEventName());
        tv_eventSlogan.setText(obj_event.getEventSlogan());
        tv_eventStartDate.setText(formateDate(obj_event.getEventStartDate()));
        tv_eventEndDate.setText(formateDate(obj_event.getEventEndDate()));
        toolbarHeaderViewToolbarTitle.setText(obj_event.getEventName());

        tmsg = new ToastMessage(getApplicationContext());
        pref = new PrefManager(this);
        loadEventlogo(Global_variable.EVENT_LOGO + obj_event.getEventLogo());
        // Translucent status bar on API 21 and above, so the collapsing header image can extend
        // under it.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // "true" hides the register row and widens the visit row to full width. "false" shows the
        // register row only when the register status is not "false". Any other value leaves the
        // layout's default visibility.
        if (obj_event.getIsRegistered().equals("true")) {
            ll_register.setVisibility(View.GONE);
            btn_register.setVisibility(View.GONE);
            LinearLayout.LayoutParams visit_param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ll_visit.setLayoutParams(visit_param);

        } else if (obj_event.getIsRegistered().equals("false")) {
            if (obj_event.getRegisterURLStatus().equals("false")) {
                ll_register.setVisibility(View.GONE);
                btn_register.setVisibility(View.GONE);
            } else {
                ll_register.setVisibility(View.VISIBLE);
                btn_register.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams visit_param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ll_visit.setLayoutParams(visit_param);
            }
        }
        Global_variable.Printdata("Date....." + Global_variable.getday_count(obj_event.getEventStartDate(), "yyyy-MM-dd"));
        // A negative count from Global_variable.getday_count for the start date hides the register
        // button, even when the row above made it visible.
        if (Global_variable.getday_count(obj_event.getEventStartDate(), "yyyy-MM-dd") < 0) {
            btn_register.setVisibility(View.GONE);
        }

        Glide.with(this).load(Global_variable.EVENT_VENUE_IMAGE + obj_event.getEventVenueImage()).into(ivEventVenue);

    }


    /**
     * Reparses a "yyyy-MM-dd" date and reformats it as "dd - MMM - yyyy", where the month is an
     * abbreviation in the device's default locale. Input that does not parse returns an empty
     * string, which leaves the date view blank.
     */
    private String formateDate(String dateTime) {
        String inputPattern = "yyyy-mm-dd";
        String outputPattern = "dd - MMM - yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.getDefault());
        Date date = null;
        String str = "";

        try {
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(dateTime);
            str = new SimpleDateFormat(outputPattern, Locale.getDefault()).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == BARCODE_READER_REQUEST_CODE_sesion_attendence_For_QuizCompetition) {
            Global_variable.Printdata("QR action complete");
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void WebserviceResponse(String response, Boolean webresult, String errorMessage, int requestcode) {
        closeDialogue();
        if (webresult) {
            switch (requestcode) {
                case requestCode_QUIZCOMPETION:
                    ProcessResponseQuizCompetion(response);
                    break;
                case requestCode_FEEDBACK_ADDATTENDENCE:
                    ProcessResponseQuizCompetion_FeedbackAttendent(response);
                    break;
                case requestCode_FEEDBACK:
                    ProcessResponseFeedbackQue(response);
                    break;
                case requestCode_Event_preRegister:
                    // The spinner is hidden before parsing, so a reply that fails to parse or
                    // carries another status still removes it.
                    ll_register_pb.setVisibility(View.GONE);
                    ProcessEvent_preRegister(response);
                    break;
                case requestCode_Event_register_cancel:
                    ll_register_pb.setVisibility(View.GONE);
                    ProcessEvent_Event_register_cancel(response);
                    break;
                case requestCode_GetCertificatesList:
                    processGetCertificatesList(response);
                    break;
            }
        } else {
            // The web service marks a missing connection by passing "internet unavailable" as the
            // error message. Any other failure gets the generic timeout message.
            if (requestcode == requestCode_Event_preRegister || requestcode == requestCode_Event_register_cancel) {
                // With a known PreRegister value, the previous edit or register row is restored.
                // Without one, the plain register row returns unless the event's register status
                // is "false".
                ll_register_pb.setVisibility(View.GONE);
                if (PreRegisterStr != null) {
                    changeRegistrationButtonView();
                } else if (!obj_event.getRegisterURLStatus().equals("false")) {
                    ll_register.setVisibility(View.VISIBLE);
                }
            }
            if (errorMessage.equals("internet unavailable")) {
                showinternetUnavailableDialog();
            } else {
                String message = "The server is taking too long to respond OR something is wrong with your internet connection.\n Please try again later";
                showErrorDialog(message);
            }
        }

    }

    /**
     * The "Data" field is Base64 text holding a JSON array. One certificate opens the certificate
     * screen directly, several open a chooser, and zero show "No Certificates found". An "ERROR"
     * status shows the server's message.
     */
    private void processGetCertificatesList(String response) {

        try {
            Global_variable.Printdata("responce ::: " + response);
            JSONObject object = new JSONObject(String.valueOf(response));
            if (object.getString("Status").equals("OK")) {
                JSONArray dataArray = new JSONArray(Global_variable.decodeBase64(object.getString("Data")));
                if (dataArray.length() > 0) {
                    if (dataArray.length() == 1) {
                        Intent intent = new Intent(this, Activity_em_user_certificate.class);
                        intent.putExtra("eventObj", obj_event);
                        // optString turns a missing "CertificateURL" into an empty string, while
                        // getString on a missing "CertificateDisplayName" throws JSONException and
                        // nothing opens.
                        intent.putExtra("certificateURL", dataArray.getJSONObject(0).optString("CertificateURL"));
                        intent.putExtra("certificateName", dataArray.getJSONObject(0).getString("CertificateDisplayName"));
                        startActivity(intent);
                    } else {

                        showCertificateSelectionDialog(dataArray);
                    }
                } else {
                    showErrorDialog("No Certificates found");
                }
            } else if (object.getString("Status").equals("ERROR")) {
                showErrorDialog(object.getString("Message"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists certificate names in a dialog and opens the certificate screen for the tapped row,
     * passing that row's URL and display name.
     */
    private void showCertificateSelectionDialog(JSONArray dataArray) {

        final String[] certificateDisplayName = new String[dataArray.length()];
        final String[] certificateURL = new String[dataArray.length()];

        // A row whose fields fail to parse keeps null in both arrays at that index, while the
        // other rows are still filled.
        for (int i = 0; i < dataArray.length(); i++) {
            try {
                certificateDisplayName[i] = dataArray.getJSONObject(i).getString("CertificateDisplayName");
                certificateURL[i] = dataArray.getJSONObject(i).getString("CertificateURL");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        //List Of Certificates
        final AlertDialog alertDialog = new AlertDialog.Builder(Activity_em_user_event_page.this).create();
        LayoutInflater factory = getLayoutInflater();
        // Reuses the venue chooser layout, which holds the ListView with id listView1.
        View alertLayout = factory.inflate(R.layout.customvenuelocation, null);
        alertDialog.setView(alertLayout);
        alertDialog.setTitle("Select Certificate");

        ListView lv = alertLayout.findViewById(R.id.listView1);

        ArrayAdapter adapter = new ArrayAdapter<>(Activity_em_user_event_page.this, android.R.layout.simple_list_item_1, certificateDisplayName);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectedCertificateURL = certificateURL[position];
                String certificateName = certificateDisplayName[position];
                alertDialog.dismiss();

                Intent intent = new Intent(Activity_em_user_event_page.this, Activity_em_user_certificate.class);
                intent.putExtra("eventObj", obj_event);
                intent.putExtra("certificateURL", selectedCertificateURL);
                intent.putExtra("certificateName", certificateName);
                startActivity(intent);

            }
        });

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        alertDialog.show();


    }

    /**
     * On "OK" it reruns getevent_pre_register, which hides the rows again and fetches the new
     * PreRegister value. On "ERROR" it restores the row the user had before and shows the server's
     * message.
     */
    private void ProcessEvent_Event_register_cancel(String response) {
        try {
            Global_variable.Printdata("responce ::: " + response);
            JSONObject object = new JSONObject(String.valueOf(response));
            if (object.getString("Status").equals("OK")) {
                getevent_pre_register();

            } else if (object.getString("Status").equals("ERROR")) {
                if (PreRegisterStr != null) {
                    changeRegistrationButtonView();
                } else if (!obj_event.getRegisterURLStatus().equals("false")) {
                    ll_register.setVisibility(View.VISIBLE);
                }
                showErrorDialog(object.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Decodes "Data" into a JSON array and reads "PreRegister" from its first element only. Any
     * status other than "OK" leaves both action rows hidden, as getevent_pre_register left them.
     */
    private void ProcessEvent_preRegister(String response) {
        try {
            Global_variable.Printdata("responce ::: " + response);
            JSONObject object = new JSONObject(String.valueOf(response));
            if (object.getString("Status").equals("OK")) {

                JSONArray jsonArray = new JSONArray(Global_variable.decodeBase64(object.getString("Data")));
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                PreRegisterStr = jsonObject.getString("PreRegister");
                Global_variable.Printdata("call ::: ProcessEvent_preRegister  " + jsonObject);
                changeRegistrationButtonView();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * For an unregistered event, PreRegister "1" shows the edit and cancel row, and "0" shows the
     * register row. A registered event hides the register controls and widens the visit row, the
     * same as init.
     */
    private void changeRegistrationButtonView() {
        if (obj_event.getIsRegistered().equals("true")) {
            ll_register.setVisibility(View.GONE);
            btn_register.setVisibility(View.GONE);
            LinearLayout.LayoutParams visit_param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ll_visit.setLayoutParams(visit_param);

        } else if (obj_event.getIsRegistered().equals("false")) {
            if (PreRegisterStr.equals("1")) {
                ll_register_edit.setVisibility(View.VISIBLE);
                ll_register.setVisibility(View.GONE);
            } else if (PreRegisterStr.equals("0")) {
                ll_register_edit.setVisibility(View.GONE);
                ll_register.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * When "Data" decodes to a non-empty array, it opens the feedback screen with the questions as
     * JSON text and the top-level "TimeSessionIDF". An empty array opens nothing and shows no
     * message.
     */
    private void ProcessResponseFeedbackQue(String response) {
        try {
            JSONObject object = new JSONObject(String.valueOf(response));
            if (object.getString("Status").equals("OK")) {
                JSONArray jsonArray = new JSONArray(Global_variable.decodeBase64(object.getString("Data")));
                if (jsonArray.length() > 0) {
                    Intent i = new Intent(getApplicationContext(), Activity_em_user_session_feedback.class);
                    i.putExtra("eventObj", obj_event);
                    i.putExtra("From", "Home");
                    i.putExtra("TimeSessionIDF", object.getString("TimeSessionIDF"));
                    i.putExtra("Jarray_feedback", jsonArray.toString());
                    startActivity(i);
                }
            } else if (object.getString("Status").equals("ERROR")) {
                showErrorDialog(object.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * On "OK" it saves str_hallIDP as the user's event hall ID. That stored value is what
     * StartModule checks before loading the quiz or feedback.
     */
    private void ProcessResponseQuizCompetion_FeedbackAttendent(String response) {
        try {
            JSONObject object = new JSONObject(String.valueOf(response));
            if (object.getString("Status").equals("OK")) {

                pref.setUserEventHallIDP(str_hallIDP);

            } else if (object.getString("Status").equals("ERROR")) {
                showErrorDialog(object.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the quiz screen with the decoded question array as text. An empty array shows an error
     * dialog instead.
     */
    private void ProcessResponseQuizCompetion(String response) {
        try {
            JSONObject object = new JSONObject(String.valueOf(response));
            if (object.getString("Status").equals("OK")) {
                JSONArray jsonArray = new JSONArray(Global_variable.decodeBase64(object.getString("Data")));
                if (jsonArray.length() > 0) {
                    Intent i = new Intent(getApplicationContext(), Activity_em_user_quiz_competion.class);
                    i.putExtra("jsonArray_quiz", jsonArray.toString());
                    startActivity(i);
                } else {
                    showErrorDialog("No Question to Quiz Competion");
                }
            } else if (object.getString("Status").equals("ERROR")) {
                showErrorDialog(object.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Its click listener does nothing, so the dialog only informs the user and triggers no retry.
     */
    private void showinternetUnavailableDialog() {
        CustomeMessageDialog customeMessageDialog = new CustomeMessageDialog(Activity_em_user_event_page.this,
                new CustomeMessageDialog.DialgClickListener() {
                    @Override
                    public void onSucess() {

                    }
                }
        );
        customeMessageDialog.setDialogTye("internetUnavailable");
        customeMessageDialog.ShowDialog();
    }

    /**
     * Shared by every failure path on this screen. It shows the given text as an error dialog
     * whose OK button does nothing beyond what CustomeMessageDialog itself does.
     */
    private void showErrorDialog(String errorMessage) {
        CustomeMessageDialog customeMessageDialog = new CustomeMessageDialog(Activity_em_user_event_page.this,
                new CustomeMessageDialog.DialgClickListener() {
                    @Override
                    public void onSucess() {

                    }
                }
        );
        customeMessageDialog.setDialogTye("Error");
        customeMessageDialog.setDialogMssage(errorMessage);
        customeMessageDialog.ShowDialog();
    }

    private void getEventObjectFromIntent() {
        // Expects the extras to hold a parcelable under "eventObj". Without any extras, getExtras
        // returns null and this line throws, so the screen cannot open without an event.
        obj_event = getIntent().getExtras().getParcelable("eventObj");
    }

    /**
     * Converts the app bar offset into the fraction collapsed. With a scroll range of 300, an
     * offset of -300 gives 1.0, showing the toolbar title and hiding the info block. An offset of
     * -150 gives 0.5, restoring the info block. A scroll range of 0 makes the fraction NaN, which
     * matches neither branch, so nothing changes.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(i) / (float) maxScroll;
        if (percentage == 1f && isHideToolbarView) {
            toolbarHeaderViewToolbarTitle.setVisibility(View.VISIBLE);
            ll_eventInfo.setVisibility(View.GONE);
            isHideToolbarView = !isHideToolbarView;

        } else if (percentage < 1f && !isHideToolbarView) {
            toolbarHeaderViewToolbarTitle.setVisibility(View.GONE);
            ll_eventInfo.setVisibility(View.VISIBLE);
            isHideToolbarView = !isHideToolbarView;

        }
    }

    /**
     * Opens the QR reader in attendance mode with the event. It uses request code 123, whose
     * result onActivityResult passes to the superclass.
     */
    private void QRScanforAttendence() {
        Intent qr = new Intent(getApplicationContext(), Activity_em_qrreader.class);
        qr.putExtra("from", "userSubmitAttendance");
        qr.putExtra("eventObj", obj_event);
        startActivityForResult(qr, BARCODE_READER_REQUEST_CODE_sesion_attendence);
    }

    /**
     * Fine-location flow. If the system says to show a rationale, a dialog explains before asking.
     * If the user was asked before and no rationale applies, a dialog offers the app settings
     * screen. Otherwise the permission is requested directly. When access is already granted, it
     * goes straight on to findVenue.
     */
    private void getPermissions() {

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale
                    (this, Manifest.permission.ACCESS_FINE_LOCATION)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(Activity_em_user_event_page.this);
                builder.setTitle("Need Location Permission");
                builder.setMessage("This app needs Location permission.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(Activity_em_user_event_page.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, EXTERNAL_STORAGE_PERMISSION_CONSTANT);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();

            } else if (permissionStatus.getBoolean(Manifest.permission.ACCESS_FINE_LOCATION, false)) {
                // Asked before: redirect to the app settings screen
                AlertDialog.Builder builder = new AlertDialog.Builder(Activity_em_user_event_page.this);
                builder.setTitle("Need Location Permission");
                builder.setMessage("This app needs Location permission.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        sentToSettings = true;
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                        Toast.makeText(getBaseContext(), "Go to Permissions to Grant Storage", Toast.LENGTH_LONG).show();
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
                //just request the permission
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, EXTERNAL_STORAGE_PERMISSION_CONSTANT);
            }
            // Runs after every request path, including dialogs that are still open, so any later
            // call without a rationale takes the settings branch.
            SharedPreferences.Editor editor = permissionStatus.edit();
            editor.putBoolean(Manifest.permission.ACCESS_FINE_LOCATION, true);
            editor.apply();
        } else {
            //You already have the permission, just go ahead.
            proceedAfterPermission();
        }

    }

    /**
     * Continues to findVenue only for this screen's location request code and only when the first
     * result is a grant. A denial or an empty result array does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == EXTERNAL_STORAGE_PERMISSION_CONSTANT && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            proceedAfterPermission();
        }
    }

    /**
     * Single place where permission-gated work resumes, used both by the granted-already path and
     * the request callback, so directions are computed only with fine-location access.
     */
    private void proceedAfterPermission() {
        Global_variable.Printdata("We got All Permissions");
        findVenue();
    }

}
