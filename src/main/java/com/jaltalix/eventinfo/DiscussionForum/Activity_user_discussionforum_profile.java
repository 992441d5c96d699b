/*
 * Shows a read-only profile of another forum user, passed as a Model_user_profile_view under the
 * "user_object" extra. Fields whose value is the text "null" are shown as "Not available", or as
 * empty for the description. The avatar comes from the model's photo name joined to
 * IMAGE_BASEPATH. Both the toolbar's back arrow and the explore button close the screen.
 */
package com.jaltalix.eventinfo.DiscussionForum;

import Model.Model_user_profile_view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jaltalix.eventinfo.JaltaLixInfo;
import com.jaltalix.eventinfo.R;

import utils.CircleTransform;
import utils.Global_variable;

public class Activity_user_discussionforum_profile extends AppCompatActivity {
    ImageView iv_avatar;
    TextView tv_name,tv_designation,tv_email,tv_mobile,tv_description;
    Button btn_explore;
    Toolbar toolbar;
    Model_user_profile_view obj_user;
    Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        JaltaLixInfo.ThemeCheck(this);

        setContentView(R.layout.activity_user_discussionforum_profile);
        init();
        getIntentData();
        setData();
        // The returned login data is not used; the avatar below comes from obj_user.
        Global_variable.pref.getUserLoginData();
        LoadProfileImage(Global_variable.IMAGE_BASEPATH+obj_user.getPhoto());

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity_user_discussionforum_profile.this.finish();
            }
        });

        btn_explore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity_user_discussionforum_profile.this.finish();
            }
        });
    }

    private void setData() {
        tv_name.setText(obj_user.getFirstName());
        Global_variable.Printdata("desi"+obj_user.getDesignation());
        // The check is for the literal text "null", not a null reference; each getter must return
        // non-null or equals throws. For example, a designation of "null" shows "Not available".
        if(!obj_user.getDesignation().equals("null")) {tv_designation.setText(obj_user.getDesignation());}
        else {tv_designation.setText("Not available");}
        if(!obj_user.getEmail1().equals("null")) {  tv_email.setText(obj_user.getEmail1());}
        else {tv_email.setText("Not available"); }

        // A contact number of "null" also shows "Not available".
        if(!obj_user.getContact1().equals("null")) {
            tv_mobile.setText(obj_user.getContact1());}
        else {tv_mobile.setText("Not available"); }

        // The description is rendered from HTML, while a "null" description leaves the field empty
        // rather than showing "Not available".
        if(!obj_user.getProfile().equals("null")) {tv_description.setText(Global_variable.fromHTML(obj_user.getProfile()));}
        else {tv_description.setText(""); }

    }

    private void getIntentData() {
        extras = getIntent().getExtras();
        // setData and the avatar load dereference obj_user, so the intent must carry this
        // parcelable.
        obj_user = extras.getParcelable("user_object");
    }

    private void init() {

        iv_avatar = (ImageView) findViewById(R.id.em_user_profile_discussion_iv_avatar);
        tv_description = (TextView) findViewById(R.id.em_user_profile_discussion_tv_description);
        tv_email = (TextView) findViewById(R.id.em_user_profile_discussion_tv_email);
        tv_mobile = (TextView) findViewById(R.id.em_user_profile_discussion_tv_mobile);
        tv_designation = (TextView) findViewById(R.id.em_user_profile_discussion_tv_designation);
        tv_name = (TextView) findViewById(R.id.em_user_profile_discussion_tv_name);
        btn_explore = (Button) findViewById(R.id.em_user_profile_discussion_btn_explore);



        toolbar = (Toolbar)findViewById(R.id.em_user_profile_discussion_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        getSupportActionBar().setTitle("Profile");
    }

    /**
     * Loads the avatar cropped to a circle, with ic_emptyuser shown while it loads.
     */
    private void LoadProfileImage(String url) {
        Glide.with(this)
                .load(url)
                .apply(new RequestOptions()
                        .dontAnimate()
                        .dontTransform()
                        .transform(new CircleTransform(JaltaLixInfo.mContext))
                                .placeholder(R.drawable.ic_emptyuser)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                )
                .into(iv_avatar);
    }
}
