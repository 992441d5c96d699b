/*
 * Shows a searchable list of event delegates from a web service and, depending on the "action"
 * intent extra, either opens a tapped delegate's profile or shares a coupon with them. onCreate
 * reads the event, action and optional coupon from the intent, wires the views, then requests the
 * list. Every request goes through the one webserviceCall with this activity as callback, and
 * WebserviceResponse routes each reply by request code to its processing method. Parsed delegates
 * are kept in list_Speaker, which the search box filters and setRecycleView shows, switching
 * between the list layout and the error layout. The profile path relies on sharedIV, set at tap
 * time, and on ringProgressDialog, created in showdialogue before its request.
 */
package com.jaltalix.eventinfo;

import Model.Model_em_user_Speaker;
import Model.Model_em_user_coupon;
import Model.Model_em_user_event;
import Model.Model_user_profile_view;

import adapter.Adapter_Delegates;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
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

public class Activity_Delegates extends AppCompatActivity implements WebserviceCallback {

    /**
     * Tags the list request; WebserviceResponse switches on these codes, so 45, 42 and 50 must
     * stay distinct.
     */
    private static final int requestCode_SpeakerList = 45;
    /**
     * Event parcel read from the intent; its EventIDP goes into the list and coupon requests, and
     * it is forwarded to the profile screen.
     */
    private Model_em_user_event obj_event;
    /**
     * Shared by all three requests; replies are told apart only by the request code passed with
     * each call.
     */
    WebserviseCall webserviceCall = new WebserviseCall();
    RecyclerView recyclerView;
    /**
     * Full list from the last list response. filterString always searches this list, never a
     * filtered subset, so widening a query brings matches back. It is null before the first
     * response, and the search watcher returns early then.
     */
    List<Model_em_user_Speaker> list_Speaker;
    Adapter_Delegates mAdapter;
    LinearLayout ll_error, ll_recordFound;
    ImageView iv_error;
    TextView tv_error;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Shown both when the server returns no delegates and when a search matches none.
     */
    private final String message_no_Speaker = "No Speakers to show";
    Toolbar toolbar;
    ImageView ivClose;
    EditText etSearch;
    CardView cvSearch;

    private static final int requestCode_User_profile = 42;
    private static final int requestCodeShareTheCoupon = 50;
    private ProgressDialog ringProgressDialog;
    /**
     * Extra keys read by Activity_user_profile for the transition name and the profile model.
     */
    public static final String EXTRA_IMAGE_TRANSITION_NAME = "image_transition_name";
    public static final String EXTRA_MODEL_OBJECT = "image_url";
    /**
     * Read from the "action" extra: "showTheList" makes a tap open the profile, "shareTheCoupon"
     * makes it share the coupon; any other value makes taps do nothing.
     */
    String action = "";
    /**
     * Image of the most recently tapped row, used later as the shared element when the profile
     * reply arrives.
     */
    ImageView sharedIV;

    /**
     * Set only when action is "shareTheCoupon"; its fields fill the share request body.
     */
    Model_em_user_coupon modelCoupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JaltaLixInfo.ThemeCheck(this);
        super.onCreate(savedInstanceState);
        // On KitKat and later the window is laid out without limits and with a translucent
        // navigation bar, so content can extend behind the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // The root view is sized to the display's full pixel size, e.g. a 1080 by 2340 display
        // gives a 1080 by 2340 layout.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        View view = getLayoutInflater().inflate(R.layout.activity_em_user_ask_to_speaker_list, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        setContentView(view, layoutParams);

        // Order matters: getSpeakerList reads obj_event and the views that initialize assigns, and
        // the toolbar listener needs the toolbar found in initialize.
        getEventObjectFromIntent();
        initialize();
        getSpeakerList();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //pull down to refresh list
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh items
                getSpeakerList();
            }
        });

    }

    private void initialize() {
        recyclerView = (RecyclerView) findViewById(R.id.em_user_ask_to_speaker_list_rv);
        // Fixed size lets the RecyclerView skip relayout of itself when adapter contents change.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        ll_recordFound = (LinearLayout) findViewById(R.id.em_user_ask_to_speaker_list_recordFound);
        cvSearch = (CardView) findViewById(R.id.cvSearch);

        ll_error = (LinearLayout) findViewById(R.id.em_user_ask_to_speaker_ll_error);
        tv_error = (TextView) findViewById(R.id.em_user_ask_to_speaker_tv_error);
        iv_error = (ImageView) findViewById(R.id.em_user_ask_to_speaker_iv_error);
        //Search resource
        etSearch = findViewById(R.id.etSearch);
        ivClose = findViewById(R.id.ivClose);
        //close all error view
        ll_error.setVisibility(View.GONE);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(
                R.id.em_user_ask_to_speaker_list_swipeRefresh);
        // Spinner starts at once because onCreate requests the list right after;
        // WebserviceResponse clears it on any reply.
        mSwipeRefreshLayout.setRefreshing(true);
        // Configure the refreshing colors
        mSwipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.RED,
                Color.CYAN);
        toolbar = findViewById(R.id.em_user_ask_to_speaker_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        getSupportActionBar().setTitle("Event Delegates");

        // INVISIBLE rather than GONE keeps the close icon's space so the search field does not
        // shift when it appears.
        ivClose.setVisibility(View.INVISIBLE);
        //show search resource
        cvSearch.setVisibility(View.VISIBLE);

        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                //filter the list & show or hide close button according to search
                if (list_Speaker == null || list_Speaker.size() == 0) {
                    return;
                }
                // The query is trimmed, so " ann " filters as "ann"; the close icon below uses the
                // untrimmed length, so a lone space shows the icon while the empty query matches
                // everyone.
                List<Model_em_user_Speaker> filteredList = filterString(etSearch.getText().toString().trim());
                System.out.println("size..." + filteredList.size());
                // An empty result shows the empty message; the next match shows the list again.
                setRecycleView(filteredList);
                // Close icon appears as soon as any text is present and hides again when the field
                // is emptied.
                if (etSearch.getText().toString().length() > 0) {
                    ivClose.setVisibility(View.VISIBLE);
                } else {
                    ivClose.setVisibility(View.INVISIBLE);
                }

            }
        });

        // Clearing the text fires onTextChanged with an empty query, which restores the full list.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionCloseSearch();
            }
        });

    }

    /**
     * Setting empty text triggers the watcher, so the full list returns before the keyboard is
     * hidden.
     */
    private void actionCloseSearch() {
        etSearch.setText("");
        ivClose.setVisibility(View.INVISIBLE);
        Global_variable.hideKeyBoard(Activity_Delegates.this);
    }


    /**
     * Case-insensitive substring match over designation, first name and last name joined with no
     * separator. For designation "CEO", first "Ann", last "Lee" the text is "ceoannlee", so
     * "annlee" and even "oan" match across fields. An empty query matches every entry; salutation
     * is not searched.
     */
    public List<Model_em_user_Speaker> filterString(String query) {
        String mValue = query.toLowerCase();
        final List<Model_em_user_Speaker> list = new ArrayList<>();
        for (int i = 0; i < list_Speaker.size(); i++) {
            final Model_em_user_Speaker speaker = list_Speaker.get(i);
            String s1 = speaker.getDesignation().toLowerCase();
            String s2 = speaker.getFirstName().toLowerCase();
            String s3 = speaker.getLastName().toLowerCase();

            String allstring = s1 + s2 + s3;

            if (allstring.contains(mValue)) {
                list.add(speaker);
            }
        }
        return list;
    }

    /**
     * Hides both the list and the error layout so only the spinner shows until the reply arrives.
     */
    private void getSpeakerList() {
        mSwipeRefreshLayout.setRefreshing(true);
        ll_recordFound.setVisibility(View.GONE);
        ll_error.setVisibility(View.GONE);

        // Body holds the event id and the current user's IDP, passed through
        // Global_variable.encodeBase64; a JSONException here is only logged and the object is sent
        // as built so far.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("EventIDP", obj_event.getEventIDP());
            jsonObject.put("UserIDP", Global_variable.getIDP());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Global_variable.Printdata("json object ::: " + jsonObject);

        String url_param = Global_variable.URL_Delegate_List;

        // The reply comes back to WebserviceResponse with requestCode_SpeakerList.
        webserviceCall.withBodyParameter(url_param, requestCode_SpeakerList, this,
                Global_variable.encodeBase64(jsonObject.toString()), false);
    }

    /**
     * The coupon parcel is read only for the share action, so modelCoupon stays null otherwise;
     * shareTheCoupon is reached only when action is "shareTheCoupon".
     */
    private void getEventObjectFromIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        this.obj_event = bundle.getParcelable("eventObj");
        this.action = intent.getStringExtra("action");

        if (this.action.equals("shareTheCoupon")) {
            this.modelCoupon = bundle.getParcelable("modelCoupon");
        }
    }

    /**
     * Refreshing is cleared for every response, whatever its request code. A failed profile or
     * coupon request keeps the list and shows an error dialog; any other failed request replaces
     * the list with the error view.
     */
    @Override
    public void WebserviceResponse(String result, Boolean status, String message, int requestcode) {
        mSwipeRefreshLayout.setRefreshing(false);

        if (status) {
            // Only the three known codes are handled; a successful reply with any other code is
            // ignored.
            switch (requestcode) {

                case requestCode_SpeakerList:
                    ProcessResponseSpeakerList(result);
                    break;
                case requestCode_User_profile:
                    // The progress dialog is closed before parsing, so it goes away whether
                    // parsing opens the profile or shows an error dialog.
                    closeDialogue();
                    ProcessResponseUserProfile(result);
                    break;

                case requestCodeShareTheCoupon:
                    processShareTheCoupon(result);
                    break;
            }
        } else {
            if (requestcode == requestCode_User_profile) {
                closeDialogue();
                // The callback's message "internet unavailable" maps to the connectivity text; any
                // other failure message gets the generic text.
                showErrorDialog(message.equals("internet unavailable") ? "Please check internet connectivity" : "Some problem occurred");
                return;
            }
            if (requestcode == requestCodeShareTheCoupon) {
                // The list is shown again because shareTheCoupon hid it before sending.
                ll_recordFound.setVisibility(View.VISIBLE);
                showErrorDialog("Problem sharing coupon!");
                return;
            }
            //request failed, show the error view
            ll_recordFound.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);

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
     * Re-shows the list that shareTheCoupon hid. A "Status" of "OK" shows a success dialog whose
     * button finishes the activity; any other status or malformed JSON shows an error dialog and
     * leaves the user on the list to try again.
     */
    private void processShareTheCoupon(String result) {
        try {
            ll_recordFound.setVisibility(View.VISIBLE);
            JSONObject jsonObject = new JSONObject(String.valueOf(result));
            boolean status = jsonObject.getString("Status").equals("OK");
            if (status) {
                showSucessDialog("Coupon shared successfully!");
            } else {
                showErrorDialog("Problem sharing coupon!");
            }
        } catch (JSONException e) {
            showErrorDialog("Problem sharing coupon!");
            e.printStackTrace();
        }
    }

    /**
     * Its listener finishes the activity, returning to the previous screen after a successful
     * share.
     */
    private void showSucessDialog(String message) {
        CustomeMessageDialog dialog = new CustomeMessageDialog(Activity_Delegates.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {
                finish();
            }
        });
        dialog.setDialogTye("Sucess");
        dialog.setDialogMssage(message);
        dialog.ShowDialog();
    }


    /**
     * On "OK", the "Data" string goes through Global_variable.decodeBase64 into a JSON array and
     * only its first element is used; an empty array opens nothing and shows no dialog. A missing
     * key throws JSONException, which shows the generic error dialog.
     */
    private void ProcessResponseUserProfile(String result) {
        try {
            JSONObject jObj = new JSONObject(String.valueOf(result));
            boolean status = jObj.getString("Status").equals("OK");
            if (status) {

                JSONArray jArr = new JSONArray(Global_variable.decodeBase64(jObj.getString("Data")));
                if (jArr.length() > 0) {

                    JSONObject obj = jArr.getJSONObject(0);

                    Model_user_profile_view model_user_profile_view = new Model_user_profile_view(
                            obj.getString("UserIDP")
                            , obj.getString("FirstName")
                            , obj.getString("LastName")
                            , obj.getString("Contact1")
                            , obj.getString("Email1")
                            , obj.getString("Designation")
                            , obj.getString("Photo")
                            , obj.getString("Profile")

                    );
                    Intent intent = new Intent(Activity_Delegates.this, Activity_user_profile.class);
                    intent.putExtra(EXTRA_MODEL_OBJECT, (Model_user_profile_view) model_user_profile_view);
                    // The tapped row's transition name is passed both as an extra and as the
                    // shared element name below, so the profile screen can match the animated
                    // image.
                    intent.putExtra(EXTRA_IMAGE_TRANSITION_NAME, ViewCompat.getTransitionName(sharedIV));

                    //tell from which activity you are making call to user profile activity
                    intent.putExtra("From", "speakerList");
                    // The event is forwarded so the profile screen has the same event context.
                    intent.putExtra("eventObj", obj_event);
                    //start activity also with transition animation
                    startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(
                            Activity_Delegates.this
                            , sharedIV
                            , ViewCompat.getTransitionName(sharedIV)).toBundle());
                }
            } else {
                // A non-OK reply shows the server's own "Message" text.
                showErrorDialog(jObj.getString("Message"));
            }
        } catch (JSONException e) {
            showErrorDialog("Some problem occurred");
            e.printStackTrace();
        }

    }

    /**
     * The listener does nothing, so the dialog only closes, unlike the success dialog, which
     * finishes the activity.
     */
    private void showErrorDialog(String message) {
        CustomeMessageDialog dialog = new CustomeMessageDialog(Activity_Delegates.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {

            }
        });
        dialog.setDialogTye("Error");
        dialog.setDialogMssage(message);
        dialog.ShowDialog();
    }

    /**
     * list_Speaker is replaced before parsing, so a failed refresh drops the old entries and
     * search stops filtering until a later success.
     */
    private void ProcessResponseSpeakerList(String result) {
        try {
            list_Speaker = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(String.valueOf(result));
            boolean status = jsonObject.getString("Status").equals("OK");
            if (status) {
                // The list layout is shown before parsing; the empty-array and exception branches
                // hide it again.
                ll_recordFound.setVisibility(View.VISIBLE);
                ll_error.setVisibility(View.GONE);

                JSONArray jsonArray = new JSONArray(Global_variable.decodeBase64(jsonObject.getString("Data")));
                Global_variable.Printdata("json data :::::::::: " + jsonArray);
                // Each element needs all six keys; a single missing key throws, abandons the parse
                // and shows the error view instead of the list.
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        Model_em_user_Speaker model_em_user_speaker = new Model_em_user_Speaker(
                                obj.getString("UserIDP")
                                , obj.getString("Salutation")
                                , obj.getString("FirstName")
                                , obj.getString("LastName")
                                , obj.getString("Designation")
                                , obj.getString("Photo")

                        );

                        list_Speaker.add(model_em_user_speaker);

                    }
                    // The full list is shown here; later searches pass filtered subsets to the
                    // same method.
                    setRecycleView(list_Speaker);
                } else {
                    ll_recordFound.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                    iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
                    tv_error.setText(message_no_Speaker);
                }
            } else {
                ll_recordFound.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
                tv_error.setText("Some Error Occurred");

            }
        } catch (JSONException e) {
            ll_recordFound.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
            iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
            tv_error.setText("Some Error Occurred");
            e.printStackTrace();
        }
    }

    /**
     * Builds a new adapter on each call, for the full list or a filtered one, and attaches a fresh
     * click listener to it.
     */
    private void setRecycleView(final List<Model_em_user_Speaker> list_Speaker) {
        if (list_Speaker.size() > 0) {
            ll_recordFound.setVisibility(View.VISIBLE);
            ll_error.setVisibility(View.GONE);
            //set adapter
            mAdapter = new Adapter_Delegates(list_Speaker, Activity_Delegates.this);
            recyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new Adapter_Delegates.ClickListener() {

                @Override
                public void onItemClick(int position, Model_em_user_Speaker model_em_userask_to_speaker, View v, ImageView iv) {
                    v.getId();
                    // Stored before the request because the profile reply arrives later and needs
                    // this image for the shared-element transition.
                    sharedIV = iv;
                    if(action.equals("showTheList")){
                        ViewProfile(model_em_userask_to_speaker);
                    }else if(action.equals("shareTheCoupon")){
                        shareTheCoupon(model_em_userask_to_speaker);
                    }
                }
            });
        } else {
            ll_error.setVisibility(View.VISIBLE);
            iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
            tv_error.setText(message_no_Speaker);
            ll_recordFound.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the list and shows the spinner while the share is in flight; processShareTheCoupon
     * restores the list.
     */
    private void shareTheCoupon(Model_em_user_Speaker model_em_userask_to_speaker) {
        mSwipeRefreshLayout.setRefreshing(true);
        ll_recordFound.setVisibility(View.GONE);
        ll_error.setVisibility(View.GONE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("EventIDP", obj_event.getEventIDP());
            jsonObject.put("UserIDP", Global_variable.getIDP());
            jsonObject.put("CouponUsageIDP", this.modelCoupon.getCouponUsageIDP());
            jsonObject.put("EventCouponIDF", this.modelCoupon.getEventCouponIDF());
            // The recipient is the tapped delegate's SpeakerIDF; the other coupon fields come from
            // modelCoupon.
            jsonObject.put("UserIDFTo", model_em_userask_to_speaker.getSpeakerIDF());
            jsonObject.put("UsedDate", this.modelCoupon.getUsedDate());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Global_variable.Printdata("json object ::: " + jsonObject);
        String url_param = Global_variable.URLShareCouponToConferenceDelegate;
        webserviceCall.withBodyParameter(url_param, requestCodeShareTheCoupon, this,
                Global_variable.encodeBase64(jsonObject.toString()), false);
    }

    /**
     * The body carries only the delegate's SpeakerIDF as UserIDP; the progress dialog opens before
     * sending and WebserviceResponse closes it on either outcome.
     */
    private void ViewProfile(Model_em_user_Speaker model_em_userask_to_speaker) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserIDP", model_em_userask_to_speaker.getSpeakerIDF());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonstring = Global_variable.encodeBase64(jsonObject.toString());
        showdialogue("Loading Profile");
        webserviceCall.withBodyParameter(Global_variable.URL_user_detail, requestCode_User_profile, Activity_Delegates.this, jsonstring, false);
    }



    /**
     * Dismisses only when still showing, since setCancelable(true) lets the user close it with
     * back before the reply.
     */
    private void closeDialogue() {
        if (ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }
    }

    /**
     * Posted through runOnUiThread, which assigns ringProgressDialog for closeDialogue to dismiss
     * later.
     */
    private void showdialogue(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ringProgressDialog = ProgressDialog.show(Activity_Delegates.this, "Please wait ...", text, true);
                ringProgressDialog.setCancelable(true);
            }
        });
    }

    /**
     * Opens the ask-to-speaker screen with the event and the given delegate.
     */
    private void askQuestion(Model_em_user_Speaker model_em_userask_to_speaker) {
        Intent mainintent = new Intent(this, Activity_em_user_ask_to_speaker.class);
        mainintent.putExtra("eventObj", obj_event);
        mainintent.putExtra("SpeakerObj", model_em_userask_to_speaker);
        startActivity(mainintent);
    }
}
