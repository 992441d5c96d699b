/*
 * Shows a company's view of one event: a collapsing header with the event name, slogan, formatted
 * start and end dates, logo and venue image, plus buttons that lead to other screens. The event
 * comes in as the Parcelable "eventObj" and is read before any view is filled. Attendee scanning
 * runs as a loop. The stall list is opened for a result, a chosen stall opens the QR reader, and
 * whatever the reader returns reopens the stall list, until the user leaves the stall list without
 * a choice. The AppBarLayout offset callback swaps between the full event info block and a compact
 * title as the header collapses.
 */
package com.jaltalix.eventinfo.company;

import Model.Model_em_company_event;
import Model.company.Model_em_company_stall_list;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jaltalix.eventinfo.Activity_em_qrreader;
import com.jaltalix.eventinfo.Activity_em_user_event_scientific_schedule;
import com.jaltalix.eventinfo.Activity_em_user_event_summery;
import com.jaltalix.eventinfo.JaltaLixInfo;
import com.jaltalix.eventinfo.HeaderView_toolbarTitleMain;
import com.jaltalix.eventinfo.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import interfaces.WebserviceCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import utils.CustomeMessageDialog;
import utils.Global_variable;
import utils.PrefManager;
import utils.ToastMessage;
import utils.WebserviseCall;

public class Activity_em_company_event_page extends AppCompatActivity implements WebserviceCallback,
        AppBarLayout.OnOffsetChangedListener {
    AppBarLayout appBarLayout;
    Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolbarLayout;
    HeaderView_toolbarTitleMain toolbarHeaderViewToolbarTitle;
    LinearLayout ll_eventInfo, ll_Scientific_schedule, ll_event_summery, ll_scan_attandee_qr, ll_view_Visitors;
    /**
     * True while the compact title is hidden and the info block is shown. It starts false, so the
     * first offset callback short of full collapse sets it.
     */
    private boolean isHideToolbarView = false;
    TextView tv_eventInfo,
            tv_eventStartDate,
            tv_eventEndDate,
            tv_eventSlogan;
    ImageView iv_eventLogo,
            iv_eventVenueImage;
    /**
     * Request code for the QR reader; its result is matched on this code alone, not on RESULT_OK.
     */
    private static final int BARCODE_READER_REQUEST_CODE_STALL_ATTENDENCE = 23;
    /**
     * Tag expected on a stall attendance response in WebserviceResponse.
     */
    private static final int requestCode_AddStallattandence = 20;
    /**
     * Request code for the stall list; a stall is taken only when it comes back with RESULT_OK.
     */
    private static final int REQUEST_CODE_FOR_STALL_LIST = 83;
    ToastMessage tmsg;
    PrefManager pref;
    /**
     * Stall picked on the stall list, kept so scanQrFromStallList can hand it to the QR reader.
     */
    Model_em_company_stall_list stall_obj;
    private Model_em_company_event obj_event;
    private Model_em_company_stall_list selected_obj;
    WebserviseCall webserviceCall = new WebserviseCall();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        JaltaLixInfo.ThemeCheck(Activity_em_company_event_page.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_em_company_event_page);

        // getEventObjectFromIntent must run first, since init reads obj_event for the title, texts
        // and images.
        getEventObjectFromIntent();
        init();

        ll_scan_attandee_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getStallList();

            }
        });
        ll_view_Visitors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The visitor list gets only the event here, unlike the days screen, which opens
                // it with a ready "str_jArray".
                Intent intent = new Intent(getApplicationContext(), Activity_em_company_stall_visitor_list.class);
                intent.putExtra("eventObj", obj_event);
                startActivity(intent);
            }


        });
        ll_event_summery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Activity_em_user_event_summery.class);
                intent.putExtra("eventObj", obj_event);
                intent.putExtra("from", "company");
                startActivity(intent);
            }
        });
        ll_Scientific_schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A schedule URL status of "0" opens the in-app schedule screen and "1" opens the
                // schedule URL in a web view; any other value does nothing.
                if (obj_event.getScientificScheduleURlStatus().equals("0")) {
                    Intent intent = new Intent(getApplicationContext(), Activity_em_user_event_scientific_schedule.class);
                    intent.putExtra("eventObj", obj_event);
                    intent.putExtra("from", "company");
                    startActivity(intent);
                }
                if (obj_event.getScientificScheduleURlStatus().equals("1")) {
                    System.out.println("url..." + obj_event.getScientificScheduleURL());
                    Global_variable.WebviewWithURL(obj_event.getScientificScheduleURL(), "Scientific Schedule");
                }

            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void getStallList() {
        Intent intent = new Intent(getApplicationContext(), Activity_em_company_stall_list.class);
        intent.putExtra("eventObj", obj_event);
        // The literal text "null" is sent as the date, not a null value, while the days screen
        // sends attendedDate under the same key.
        intent.putExtra("Date", "null");
        startActivityForResult(intent, REQUEST_CODE_FOR_STALL_LIST);
    }

    private void init() {
        appBarLayout = findViewById(R.id.em_company_event_page_appBar);
        collapsingToolbarLayout = findViewById(R.id.em_company_event_page_collapsingToolbar);
        toolbarHeaderViewToolbarTitle = findViewById(R.id.em_company_event_page_toolbar_header_view);
        ll_eventInfo = findViewById(R.id.em_company_event_page_ll_eventInfo);
        iv_eventLogo = findViewById(R.id.em_company_event_page_iv_eventLogo);
        iv_eventVenueImage = findViewById(R.id.em_company_event_page_iv_eventVenueImage);
        ll_Scientific_schedule = findViewById(R.id.em_company_event_page_ll_scientific_schedule);
        ll_event_summery = findViewById(R.id.em_company_event_page_ll_event_summery);
        toolbar = findViewById(R.id.em_company_event_page_toolbar);
        toolbar.setTitle("");
        toolbar.setTitleTextColor(Color.WHITE);
        collapsingToolbarLayout.setTitle("");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Header scroll changes are delivered to onOffsetChanged on this activity.
        appBarLayout.addOnOffsetChangedListener(this);

        // The compact header gets the event name and an empty second value; it stays hidden until
        // the header fully collapses.
        toolbarHeaderViewToolbarTitle.bindTo(obj_event.getEventName(), "");

        // These two buttons are found here, so onCreate can attach their listeners only after init
        // has run.
        ll_scan_attandee_qr = findViewById(R.id.em_company_event_page_ll_scan_qrCode);
        ll_view_Visitors = findViewById(R.id.em_company_event_page_ll_scan_viewVisitors);

        tmsg = new ToastMessage(getApplicationContext());
        pref = new PrefManager(this);
        tv_eventInfo = findViewById(R.id.em_company_event_page_tv_eventName);
        tv_eventStartDate = findViewById(R.id.em_company_event_page_tv_eventStartDate);
        tv_eventEndDate = findViewById(R.id.em_company_event_page_tv_eventEndDate);
        tv_eventSlogan = findViewById(R.id.em_company_event_page_tv_eventslogan);

        tv_eventInfo.setText(obj_event.getEventName());
        tv_eventSlogan.setText(obj_event.getEventSlogan());
        tv_eventStartDate.setText(formateDate(obj_event.getEventStartDate()));
        tv_eventEndDate.setText(formateDate(obj_event.getEventEndDate()));
        loadEventlogo(Global_variable.EVENT_LOGO + obj_event.getEventLogo());

        System.out.println("venue image ::: " + obj_event.getEventVenueImage());
        // An empty venue image name falls back to "novenue.jpg" under the same base URL. The name
        // is compared with equals, so it must not be null.
        if (!obj_event.getEventVenueImage().equals("")) {
            loadEventVenueImage(Global_variable.EVENT_VENUE_IMAGE + obj_event.getEventVenueImage());
        } else {
            loadEventVenueImage(Global_variable.EVENT_VENUE_IMAGE + "novenue.jpg");
        }

        // On API 21 and newer the status bar is made translucent so the header can draw beneath
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void loadEventVenueImage(String url) {
        // DiskCacheStrategy.ALL keeps both the downloaded original and the transformed image on
        // disk, so a return visit can skip the download.
        Glide.with(this)
                .load(url)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(iv_eventVenueImage);
    }

    /**
     * Parses dash-separated year-month-day text and rewrites it as day, short month name and year
     * joined by " - ", with the month name in the device locale. Text that does not parse gives an
     * empty string, so the view stays blank.
     */
    private String formateDate(String eventStartDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd", Locale.getDefault());
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date dd = sdf1.parse(eventStartDate);
            String newstring = new SimpleDateFormat("dd - MMM - yyyy", Locale.getDefault()).format(dd);
            return newstring;
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    private void loadEventlogo(String url) {
        Glide.with(this)
                .load(url)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(iv_eventLogo);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A stall returned with RESULT_OK is stored in stall_obj, and the QR reader opens for it
        // at once.
        if (requestCode == REQUEST_CODE_FOR_STALL_LIST && resultCode == RESULT_OK) {
            Model_em_company_stall_list obj = data.getExtras().getParcelable("value");
            stall_obj = obj;
            scanQrFromStallList();

        } else if (requestCode == BARCODE_READER_REQUEST_CODE_STALL_ATTENDENCE) {
            // After scanning, return to the stall list either way
            if (resultCode == 0) {

                // Result code 0 is RESULT_CANCELED, and both branches reopen the stall list. The
                // loop ends only when the user backs out of the stall list, whose non-OK result
                // falls through to super.
                System.out.println("canceled");
                getStallList();

            } else {
                getStallList();
            }


        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }
    private void scanQrFromStallList() {
        Intent intent = new Intent(getApplicationContext(), Activity_em_qrreader.class);
        // The QR reader gets "companyStallAttendance" under "from", together with the stall and
        // the event it applies to.
        intent.putExtra("from", "companyStallAttendance");
        intent.putExtra("stallObj", stall_obj);
        intent.putExtra("eventObj", obj_event);
        startActivityForResult(intent, BARCODE_READER_REQUEST_CODE_STALL_ATTENDENCE);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending call so its callback does not reach a destroyed activity; this
        // screen shows no progress dialog to dismiss.
        webserviceCall.cancelRequest();
    }
    @Override
    public void WebserviceResponse(String response, Boolean flag, String message, int requestCode) {

        // Failures show a dialog whatever the request code; a success is processed only when
        // tagged with requestCode_AddStallattandence.
        if (flag) {
            if (requestCode == requestCode_AddStallattandence) {
                ProcessResponseStallAttandence(response);
            }


        } else {
            if (message.equals("internet unavailable")) {
                showinternetUnavailableDialog();
            } else {
                showErrorDialog("The server is taking too long to respond OR something is wrong with your internet connection.\n Please try again later");
            }
        }

    }
    private void ProcessResponseStallAttandence(String response) {
        try {
            // Appending "" turns a null response into "null", whose parse failure is only logged.
            JSONObject jsonObjMobile = new JSONObject(response + "");
            String status = jsonObjMobile.getString("Status");
            // Both outcomes show the server's "Message" text; only the dialog type differs.
            if (status.equals("OK")) {
                showSucessDialog(jsonObjMobile.getString("Message"));
            } else {
                showErrorDialog(jsonObjMobile.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    private void showSucessDialog(String message) {
        // Empty listener: the dialog only informs, and its button just dismisses it.
        CustomeMessageDialog customeMessageDialog = new CustomeMessageDialog(Activity_em_company_event_page.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {
            }
        });
        customeMessageDialog.setDialogTye("Sucess");
        customeMessageDialog.setDialogMssage(message);
        customeMessageDialog.ShowDialog();

    }


    private void showErrorDialog(String message) {
        CustomeMessageDialog customeMessageDialog = new CustomeMessageDialog(Activity_em_company_event_page.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {
            }
        });
        customeMessageDialog.setDialogTye("Error");
        customeMessageDialog.setDialogMssage(message);
        customeMessageDialog.ShowDialog();



    }
    private void showinternetUnavailableDialog() {
        CustomeMessageDialog customeMessageDialog = new CustomeMessageDialog(Activity_em_company_event_page.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {
            }
        });
        customeMessageDialog.setDialogTye("internetUnavailable");
        customeMessageDialog.ShowDialog();
    }
    private void getEventObjectFromIntent() {
        Intent intent = getIntent();
        obj_event = intent.getExtras().getParcelable("eventObj");
    }
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // With a scroll range of 300, an offset of -300 gives 1.0 (fully collapsed) and -150 gives
        // 0.5. A range of 0 gives NaN or infinity, which passes neither test below, so nothing
        // changes.
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;

        // Flipping the flag in each branch makes each swap happen once per crossing rather than on
        // every scroll step. At full collapse the compact title replaces the info block, and any
        // offset short of that brings the block back.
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
}
