/*
 * Shows one user's profile (photo, phone, email and an HTML description) from a model passed in
 * the launching intent, and lists that user's sessions for an event, fetched from a web service.
 * onCreate calls init to bind views and set up the toolbar, then getIntentData to pick the user
 * and event models, then getSessionList, which needs both of them. The reply reaches
 * WebserviceResponse, which closes the progress dialog and, for the session request code, parses
 * rows into listSessions and rebuilds the adapter. Scrolling the app bar calls onOffsetChanged,
 * which shows the toolbar title only while the header is fully collapsed.
 */
package com.jaltalix.eventinfo;

import Model.Model_Sessions_List;
import Model.Model_em_company_event;
import Model.Model_em_user_event;
import Model.Model_user_profile_view;

import adapter.Adapter_Session_List;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import interfaces.WebserviceCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CustomeMessageDialog;
import utils.Global_variable;
import utils.ToastMessage;
import utils.WebserviseCall;

public class Activity_user_profile extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener, WebserviceCallback {

    /**
     * Set from the "image_url" extra in getIntentData; setData, getSessionList and both contact
     * click handlers read it, so getIntentData must run before any of them.
     */
    Model_user_profile_view obj_user;
    private ProgressDialog ringProgressDialog;

    Bundle extras;
    ImageView iv_profile_pic, iv_profile_call, iv_profile_email;
    TextView tv_profile_contact_number, tv_profile_email, tv_profile_description;
    private LinearLayout ll_user_call, ll_user_email;
    RecyclerView rvSessions;
    TextView tvSessions;

    /**
     * Both views get the same name and designation, but onOffsetChanged only toggles
     * toolbarHeaderViewToolbarTitle.
     */
    HeaderView_toolbarTitleMain toolbarHeaderViewToolbarTitle,floatHeaderViewToolbarTitle;
    Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolBar;
    AppBarLayout appBarLayout;
    /**
     * True while toolbarHeaderViewToolbarTitle is hidden. It starts false, so the first offset
     * callback with the header not fully collapsed hides the title.
     */
    private boolean isHideToolbarView = false;

    ToastMessage tmsg;

    String imageUrl;

    /**
     * getIntentData sets just one of these two, depending on the runtime type of the "eventObj"
     * extra, and getSessionList uses obj_event when it is non-null and the company event
     * otherwise.
     */
    private Model_em_user_event obj_event;
    private Model_em_company_event obj_company_event;

    /**
     * The adapter holds this same list, and ProcessResponseSessionList appends to it without
     * clearing it first.
     */
    List<Model_Sessions_List> listSessions = new ArrayList<>();

    /**
     * Sent with the session request and compared in WebserviceResponse to route the reply to
     * ProcessResponseSessionList.
     */
    private static final int requestCode_SessionList = 45;

    WebserviseCall webserviceCall = new WebserviseCall();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JaltaLixInfo.ThemeCheck(Activity_user_profile.this);
        setContentView(R.layout.activity_user_profile);

        // init must come first because getIntentData writes into the views it binds (bindTo,
        // visibility, transition name).
        init();

        getIntentData();

        // Needs obj_user and an event model, so it has to follow getIntentData.
        getSessionList();

        // The shared-element enter transition waits until the photo has loaded; both Glide
        // callbacks below resume it, so a failed load does not leave it postponed.
        supportPostponeEnterTransition();

        setData();

        // imageUrl is IMAGE_BASEPATH plus the user's photo path; the placeholder stays if the load
        // fails.
        Glide.with(this)
                .load(imageUrl)
                .apply(new RequestOptions().placeholder(R.drawable.ic_emptyuser)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontTransform())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        supportStartPostponedEnterTransition();
                        // Returning false lets Glide go on with its default failure handling.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        supportStartPostponedEnterTransition();
                        // Returning false lets Glide set the drawable into iv_profile_pic itself.
                        return false;
                    }
                })
                .into(iv_profile_pic);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plays the shared-element transition in reverse before closing, where the
                // platform supports it.
                ActivityCompat.finishAfterTransition(Activity_user_profile.this);
            }
        });

        ll_user_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // For example, a contact of 9876543210 gives the URI tel:9876543210.
                Uri u = Uri.parse("tel:" + obj_user.getContact1());
                intent.setData(u);
                startActivity(intent);
            }
        });

        ll_user_email.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String[] recipients = {obj_user.getEmail1()};
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Subject and body are empty; the recipient goes in through EXTRA_EMAIL instead of
                // the mailto address.
                String uriText = "mailto:" + "?"
                        + "subject=" + Uri.encode("")
                        + "&body=" + Uri.encode("");
                Uri uri = Uri.parse(uriText);
                intent.putExtra(Intent.EXTRA_EMAIL, recipients);
                intent.setData(uri);
                startActivity(intent);

            }
        });

    }

    /**
     * When the profile's UserIDP equals the logged-in ID from Global_variable, the call and email
     * rows are disabled and the title reads "My Profile".
     */
    private void setData() {
        if (obj_user.getUserIDP().equals(Global_variable.getIDP())) {
            ll_user_call.setEnabled(false);
            ll_user_email.setEnabled(false);
            getSupportActionBar().setTitle("My Profile");
        }
        tv_profile_contact_number.setText(obj_user.getContact1());
        tv_profile_email.setText(obj_user.getEmail1());

        // A profile equal to the text "null" shows as empty; any other value is parsed as HTML so
        // its markup renders.
        if (!obj_user.getProfile().equals("null"))
            tv_profile_description.setText(Html.fromHtml(obj_user.getProfile()));
        else tv_profile_description.setText(Html.fromHtml(""));
        // Tints the call and email icons with the theme's accent colour.
        iv_profile_call.setImageDrawable(Global_variable.changeDrawableColor(this, R.mipmap.ic_call, Global_variable.fetchAccentColor(this)));
        iv_profile_email.setImageDrawable(Global_variable.changeDrawableColor(this, R.mipmap.ic_email, Global_variable.fetchAccentColor(this)));
    }

    private void getIntentData() {
        extras = getIntent().getExtras();

        Intent intent = getIntent();
        // Holds "null" only if no intent is found; otherwise it is replaced by the "From" extra.
        String getFrom = "null";
        // The company's stall visitor list passes its own event model.
        if (extras.getParcelable("eventObj") instanceof Model_em_company_event) {
            obj_company_event = extras.getParcelable("eventObj");
        } else {
            obj_event = extras.getParcelable("eventObj");
        }

        if (intent != null) {
            getFrom = intent.getExtras().getString("From");
        }

        // The four accepted "From" values all load the user from the "image_url" extra, build
        // imageUrl, bind the name and designation to both header views, and set the photo's
        // transition name.
        if (getFrom.equals("speakerList")) {
            obj_user = extras.getParcelable("image_url");
            imageUrl = Global_variable.IMAGE_BASEPATH + obj_user.getPhoto();
            toolbarHeaderViewToolbarTitle.bindTo(obj_user.getFirstName() + " " + obj_user.getLastName(), obj_user.getDesignation());
            floatHeaderViewToolbarTitle.bindTo(obj_user.getFirstName() + " " + obj_user.getLastName(), obj_user.getDesignation());
            // setTransitionName exists only from Lollipop on, so older devices skip the
            // shared-element name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String image_transition_name = extras.getString("image_transition_name");
                iv_profile_pic.setTransitionName(image_transition_name);
            }
            // The sessions section starts visible; ProcessResponseSessionList hides it again if
            // the server returns no rows.
            tvSessions.setVisibility(View.VISIBLE);
            rvSessions.setVisibility(View.VISIBLE);
        } else if (getFrom.equals("StallVisitorList")) {
            tvSessions.setVisibility(View.VISIBLE);
            rvSessions.setVisibility(View.VISIBLE);
            obj_user = extras.getParcelable("image_url");
            imageUrl = Global_variable.IMAGE_BASEPATH + obj_user.getPhoto();
            toolbarHeaderViewToolbarTitle.bindTo(obj_user.getFirstName() + " " + obj_user.getLastName(), obj_user.getDesignation());
            floatHeaderViewToolbarTitle.bindTo(obj_user.getFirstName() + " " + obj_user.getLastName(), obj_user.getDesignation());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String image_transition_name = extras.getString("image_transition_name");
                iv_profile_pic.setTransitionName(image_transition_name);
            }
        } else if (getFrom.equals("attendeeList")) {
            tvSessions.setVisibility(View.VISIBLE);
            rvSessions.setVisibility(View.VISIBLE);
            obj_user = extras.getParcelable("image_url");
            imageUrl = Global_variable.IMAGE_BASEPATH + obj_user.getPhoto();
            toolbarHeaderViewToolbarTitle.bindTo(obj_user.getFirstName() + " " + obj_user.getLastName(), obj_user.getDesignation());
            floatHeaderViewToolbarTitle.bindTo(obj_user.getFirstName() + " " + obj_user.getLastName(), obj_user.getDesignation());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String image_transition_name = extras.getString("image_transition_name");
                iv_profile_pic.setTransitionName(image_transition_name);
            }
        } else if (getFrom.equals("session_userlist")) {
            tvSessions.setVisibility(View.VISIBLE);
            rvSessions.setVisibility(View.VISIBLE);
            obj_user = extras.getParcelable("image_url");
            imageUrl = Global_variable.IMAGE_BASEPATH + obj_user.getPhoto();
            toolbarHeaderViewToolbarTitle.bindTo(obj_user.getFirstName() + " " + obj_user.getLastName(), obj_user.getDesignation());
            floatHeaderViewToolbarTitle.bindTo(obj_user.getFirstName() + " " + obj_user.getLastName(), obj_user.getDesignation());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String image_transition_name = extras.getString("image_transition_name");
                iv_profile_pic.setTransitionName(image_transition_name);
            }
        }

    }

    private void init() {
        Global_variable.Printdata("call ::: user profile");
        iv_profile_pic = (ImageView) findViewById(R.id.em_user_profile_iv_profilepic);
        iv_profile_call = (ImageView) findViewById(R.id.em_user_profile_iv_user_phone);
        iv_profile_email = (ImageView) findViewById(R.id.em_user_profile_iv_user_email);

        tv_profile_contact_number = (TextView) findViewById(R.id.em_user_profile_tv_user_phone);
        tv_profile_email = (TextView) findViewById(R.id.em_user_profile_tv_user_email);
        tv_profile_description = (TextView) findViewById(R.id.em_user_profile_tv_user_description);
        tvSessions = findViewById(R.id.tvSessions);
        rvSessions = findViewById(R.id.rvSessions);
        ll_user_call = (LinearLayout) findViewById(R.id.em_user_profile_ll_user_phone);
        ll_user_email = (LinearLayout) findViewById(R.id.em_user_profile_ll_user_email);

        toolbar = findViewById(R.id.em_user_profile_toolbar);
        collapsingToolBar = findViewById(R.id.em_user_profile_collapsingToolbar);
        appBarLayout = findViewById(R.id.em_user_profile_appBar);
        toolbarHeaderViewToolbarTitle = findViewById(R.id.toolbar_header_view);
        floatHeaderViewToolbarTitle = findViewById(R.id.float_header_view);

        // Both titles are blanked so the header views carry the name instead of the default title.
        toolbar.setTitle("");
        collapsingToolBar.setTitle("");

        // Makes the call row focusable and gives it focus when the screen opens.
        ll_user_call.setFocusable(true);
        ll_user_call.setFocusableInTouchMode(true);
        ll_user_call.requestFocus();
        ll_user_call.requestFocusFromTouch();

        tmsg = new ToastMessage(this);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.mipmap.ic_cancel);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appBarLayout.addOnOffsetChangedListener(this);
        // From API 21 on, a translucent status bar lets the collapsing header draw beneath it.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Attaches an adapter over the still-empty listSessions before the request is sent.
        setRecyclerView();
    }

    private void getSessionList() {

        // Shows the progress dialog that WebserviceResponse closes on any reply.
        this.showdialogue("Loading Sessions");

        JSONObject obj = new JSONObject();
        try {

            obj.put("UserIDP", obj_user.getUserIDP());
            // Whichever event model getIntentData filled supplies the EventIDP.
            obj.put("EventIDP", obj_event != null ? obj_event.getEventIDP() : obj_company_event.getEventIDP());


        } catch (JSONException e) {
            e.printStackTrace();
        }

        Global_variable.Printdata("json object ::: "+obj);

        // The body is the JSON, for example {"UserIDP":…,"EventIDP":…}, Base64-encoded and sent
        // with request code 45.
        webserviceCall.withBodyParameter(Global_variable.URL_Sessionlist, requestCode_SessionList, this, Global_variable.encodeBase64(obj.toString()), false);

    }

    /**
     * Each call makes a new layout manager and adapter over listSessions; it is called again after
     * parsing so the list shows the new rows.
     */
    private void setRecyclerView() {
        rvSessions.setLayoutManager(new LinearLayoutManager(this));
        Adapter_Session_List adapter = new Adapter_Session_List(Activity_user_profile.this, listSessions);
        rvSessions.setItemAnimator(new DefaultItemAnimator());
        rvSessions.setAdapter(adapter);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // percentage is how far the bar has collapsed: with a range of 400, an offset of -400
        // gives 1.0 and shows the title, while -200 gives 0.5 and hides it.
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;

        // The flag flips only when the state changes, so visibility is not reset on every scroll
        // frame.
        if (percentage == 1f && isHideToolbarView) {
            toolbarHeaderViewToolbarTitle.setVisibility(View.VISIBLE);
            isHideToolbarView = !isHideToolbarView;

        } else if (percentage < 1f && !isHideToolbarView) {
            toolbarHeaderViewToolbarTitle.setVisibility(View.GONE);
            isHideToolbarView = !isHideToolbarView;
        }
    }

    /**
     * Expects showdialogue to have run first, since ringProgressDialog is created only there.
     */
    private void closeDialogue() {
        if (ringProgressDialog.isShowing())
            ringProgressDialog.dismiss();
    }

    private void showdialogue(String messgae) {
        ringProgressDialog = ProgressDialog.show(this, "Please wait ...", messgae, true);
        // Being cancelable, the user can dismiss it; the isShowing check in closeDialogue then
        // skips a second dismiss.
        ringProgressDialog.setCancelable(true);
    }

    // To anounce Error Dialog
    private void showErrorDialog(String message) {
        // The dialog only informs, so its confirm callback does nothing.
        CustomeMessageDialog dialog = new CustomeMessageDialog(this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {

            }

        });
        dialog.setDialogTye("Error");
        dialog.setDialogMssage(message);
        dialog.ShowDialog();
    }

    // To anounce no internet Dialog
    private void showinternetUnavailableDialog() {

        CustomeMessageDialog dialog = new CustomeMessageDialog(this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {

            }

        });

        dialog.setDialogTye("internetUnavailable");
        dialog.ShowDialog();
    }

    @Override
    public void WebserviceResponse(String response, Boolean success, String message, int requestCode) {
        // The dialog closes on every reply, success or failure, before the outcome is checked.
        closeDialogue();
        if (success) {
            if (requestCode == requestCode_SessionList) {
                ProcessResponseSessionList(response);
            }
        } else {
            // The message "internet unavailable" chooses the no-network dialog; any other failure
            // shows the generic timeout error.
            if (message.equals("internet unavailable")) {
                showinternetUnavailableDialog();
            } else {
                showErrorDialog("The server is taking too long to respond OR something is wrong with your internet connection.\n Please try again later");
            }
        }
    }

    /**
     * On Status "OK", Data is Base64 text holding a JSON array; each element gives SessionName,
     * HallName, DateDisp, StartTime and EndTime, in that order, to Model_Sessions_List. An empty
     * array hides the sessions section, any other status shows the server's Message as a toast,
     * and a JSONException is only logged.
     */
    private void ProcessResponseSessionList(String response) {

        try {
            JSONObject jsonObject = new JSONObject(String.valueOf(response));

            if (jsonObject.getString("Status").equals("OK")) {
                JSONArray dataArray = new JSONArray(Global_variable.decodeBase64(jsonObject.getString("Data")));

                if (dataArray.length() >= 1) {
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject obj = dataArray.getJSONObject(i);

                        listSessions.add(new Model_Sessions_List(
                                obj.getString("SessionName"),
                                obj.getString("HallName"),
                                obj.getString("DateDisp"),
                                obj.getString("StartTime"),
                                obj.getString("EndTime")
                        ));
                    }
                    setRecyclerView();
                } else {

                    tvSessions.setVisibility(View.GONE);
                    rvSessions.setVisibility(View.GONE);
                }

            } else {
                tmsg.message(jsonObject.getString("Message"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
