/*
 * Shows the details of one event taken from the "eventObj" parcelable extra: logo, name, category,
 * slogan, HTML body, address and contact lines. The website, email and phone lines open a browser,
 * a mail app and the dialer. The collapsing toolbar title stays blank while the header is expanded
 * and reads "Event detail" once the header is fully collapsed.
 */
package com.jaltalix.eventinfo;

import Model.Model_em_user_event;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import utils.Global_variable;

public class Activity_em_view_event_detail extends AppCompatActivity {
    Toolbar toolbar;
    ImageView iv_eventLogo;
    TextView tv_eventName, tv_eventCategory, tv_eventSlogan, tv_eventDetail, tv_addressDetail, tv_emailID, tv_websiteURL, tv_contactNo;
    private Model_em_user_event obj_event;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private AppBarLayout appBarLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JaltaLixInfo.ThemeCheck(Activity_em_view_event_detail.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_em_view_event_detail);
        init();
        // A single space rather than an empty string keeps the collapsing layout from showing the
        // activity title while expanded.
        setCollapsingToolbarLayoutTitle(" ");
        // The event object must be read before setEventData and before any click handler uses
        // obj_event.
        getEventObjectFromIntent();
        setEventData();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_websiteURL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = obj_event.getWebsiteURL();
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        });
        tv_contactNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL fills the dialer with the number but does not place the call.
                Intent i = new Intent(Intent.ACTION_DIAL);
                i.setData(Uri.parse("tel:" + obj_event.getContact1()));
                startActivity(i);
            }
        });
        tv_emailID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String strTo = obj_event.getEmail1();
                String strSubject = "";
                String strBody = "";

                String[] TO = {strTo};

                // The mailto URI carries only the empty subject and body. The address goes in
                // EXTRA_EMAIL, so whether it reaches the To field depends on the receiving mail
                // app.
                Intent emailIntent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse("mailto:?subject=" + Uri.encode(strSubject) + "&body=" + Uri.encode(strBody));
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, TO);
                emailIntent.setData(data);
                startActivity(emailIntent);
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // isShow tracks whether the collapsed title is set, so the blank title is written once
            // on leaving the collapsed state rather than on every scroll step.
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //Initialize the size of the scroll
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                //Check if the view is collapsed
                if (scrollRange + verticalOffset == 0) {
                    setCollapsingToolbarLayoutTitle("Event detail");
                    isShow = true;
                } else if (isShow) {
                    setCollapsingToolbarLayoutTitle(" ");
                    isShow = false;
                }
            }
        });
    }

    /*---set title of Collapsing Toolbar Layout---*/
    private void setCollapsingToolbarLayoutTitle(String title) {
        // The text appearances are set again on each call, together with the title.
        collapsingToolbarLayout.setTitle(title);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
    }

    private void setEventData() {
        // The logo URL is the shared event-logo base followed by the file name from the event.
        loadEventlogo(Global_variable.EVENT_LOGO + obj_event.getEventLogo());
        tv_eventName.setText("Event Name : " + obj_event.getEventName());
        tv_eventCategory.setText("Category : " + obj_event.getCategory());
        tv_eventSlogan.setText("Slogan : " + obj_event.getEventSlogan());
        // Event details are stored as HTML, so they are rendered through Html.fromHtml rather than
        // shown as raw tags.
        tv_eventDetail.setText(Html.fromHtml(obj_event.getEventDetails()));
        tv_addressDetail.setText(obj_event.getEventAddress());
        // "&#8226" is the HTML bullet entity placed before each contact line.
        tv_emailID.setText(Html.fromHtml("&#8226" + " " + obj_event.getEmail1()));
        tv_websiteURL.setText(Html.fromHtml("&#8226" + " " + obj_event.getWebsiteURL()));
        tv_contactNo.setText(Html.fromHtml("&#8226" + " " + obj_event.getContact1()));
    }

    private void init() {
        toolbar = (Toolbar) findViewById(R.id.em_view_event_detail_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        getSupportActionBar().setTitle("");
        toolbar.setTitleTextColor(0xFFFFFFFF);

        iv_eventLogo = (ImageView) findViewById(R.id.em_view_event_detail_iv_eventLogo);
        tv_eventName = (TextView) findViewById(R.id.em_view_event_detail_tv_eventName);
        tv_eventCategory = (TextView) findViewById(R.id.em_view_event_detail_tv_eventCategory);
        tv_eventSlogan = (TextView) findViewById(R.id.em_view_event_detail_tv_eventSlogan);
        tv_eventDetail = (TextView) findViewById(R.id.em_view_event_detail_tv_eventDetail);
        tv_addressDetail = (TextView) findViewById(R.id.em_view_event_detail_tv_addressDetail);
        tv_emailID = (TextView) findViewById(R.id.em_view_event_detail_tv_emailID);
        tv_websiteURL = (TextView) findViewById(R.id.em_view_event_detail_tv_websiteURL);
        tv_contactNo = (TextView) findViewById(R.id.em_view_event_detail_tv_contactNo);

        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.em_view_event_detail_collapsingToolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.em_view_event_detail_appbar);
    }

    private void getEventObjectFromIntent() {
        Bundle extra = getIntent().getExtras();
        // The caller has to put a Model_em_user_event under the "eventObj" key; all later display
        // and click code reads from obj_event.
        obj_event = (Model_em_user_event) extra.getParcelable("eventObj");
    }

    private void loadEventlogo(String url) {
        // Animation and transforms are turned off so the logo appears as stored, and the automatic
        // disk cache strategy lets Glide choose what to keep on disk.
        Glide.with(this).load(url).apply(new RequestOptions().dontAnimate().dontTransform().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(iv_eventLogo);
    }
}
