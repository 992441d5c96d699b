/*
 * Shows one company's profile passed in as a parcelable model: its logo, name, segment, contact
 * number, email, contact person, HTML description and a brochure link. onCreate finds the views,
 * reads the model and logo URL from the intent, fills the views, then wires the click handlers.
 * The logo is loaded with Glide while the enter transition is held back, so a shared-element
 * animation from the calling screen can start once the image is ready. The call, email and contact
 * rows are disabled when the company shown matches the ID returned by Global_variable.getIDP().
 */
package com.jaltalix.eventinfo;

import Model.Model_em_company_profile;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.jaltalix.eventinfo.DiscussionForum.Activity_em_user_view_post_images;

import utils.Global_variable;

public class Activity_company_profile extends AppCompatActivity
{
    ImageView iv_profile_pic, iv_profile_call, iv_profile_contact_person, iv_profile_email;
    TextView tv_profile_contact_person, tv_profile_description, tv_profile_email, tv_profile_contact_number, tv_profile_segment, tv_profile_name;
    String imageUrl;
    Button btn_brochure;
    Model_em_company_profile obj_company;

    Bundle extras;
    private LinearLayout ll_company_call, ll_company_contact_person, ll_company_email;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        JaltaLixInfo.ThemeCheck(this);
        setContentView(R.layout.activity_comapny_profile);

        // The order matters: getIntentData writes into views that init looks up, and setData and
        // every listener read obj_company, which getIntentData sets.
        init();
        getIntentData();

        // Holds the enter transition until the Glide listener below resumes it, so the shared logo
        // does not animate in before its image exists.
        supportPostponeEnterTransition();
        setData();
        btn_brochure.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A non-empty brochure name is appended to the URL_compny_broucher prefix and
                // opened in the image viewer under "img_url"; an empty name only shows a toast.
                if (!obj_company.getBrochure().equals(""))
                {
                    String url = Global_variable.URL_compny_broucher + obj_company.getBrochure();
                    Intent i = new Intent(Activity_company_profile.this, Activity_em_user_view_post_images.class);
                    i.putExtra("img_url", url);
                    startActivity(i);
                } else
                {
                    Toast.makeText(Activity_company_profile.this, "Brochure not available", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Glide.with(this)
                .load(imageUrl)
                .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontTransform())
                .listener(new RequestListener<Drawable>()
                {
                    // Both callbacks resume the postponed transition, so the screen still animates
                    // in when the logo fails to load; returning false lets Glide go on with its
                    // normal handling of the target.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
                    {
                        supportStartPostponedEnterTransition();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
                    {
                        supportStartPostponedEnterTransition();
                        return false;
                    }
                })
                .into(iv_profile_pic);


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes through the transition system, so the shared logo animates back to the
                // calling screen instead of just closing.
                ActivityCompat.finishAfterTransition(Activity_company_profile.this);
            }
        });
        ll_company_call.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // ACTION_DIAL only opens the dialer with the number filled in, so no CALL_PHONE
                // permission is needed here.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + obj_company.getContact1()));
                startActivity(intent);
            }
        });
        ll_company_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] CC = {obj_company.getEmail1()};

                // Opens a mailto: URI with an empty subject and body, and passes the company's
                // first email through EXTRA_EMAIL for the mail app to use as the recipient.
                Intent Email = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse("mailto:?subject=" + Uri.encode("") + "&body=" + Uri.encode(""));
                Email.putExtra(Intent.EXTRA_EMAIL, CC);
                Email.setData(data);
                startActivity(Email);
            }
        });

    }

    private void setData()
    {
        // For a matching company the three rows are disabled, and a disabled view does not fire
        // its click listener, even though onCreate attaches one afterwards.
        if (obj_company.getCompanyIDP().equals(Global_variable.getIDP()))
        {
            ll_company_call.setEnabled(false);
            ll_company_email.setEnabled(false);
            ll_company_contact_person.setEnabled(false);
            getSupportActionBar().setTitle("Company Profile");
        }
        tv_profile_segment.setText(obj_company.getSegment());
        tv_profile_contact_number.setText(obj_company.getContact1());
        tv_profile_email.setText(obj_company.getEmail1());
        tv_profile_contact_person.setText(obj_company.getContactPerson());
        // The description is parsed as HTML, so tags in the company details render as formatting
        // rather than as text.
        tv_profile_description.setText(Html.fromHtml(obj_company.getCompanyDetails()));

        // Each icon is tinted with the theme's accent colour, which is looked up again for each
        // call.
        iv_profile_call.setImageDrawable(Global_variable.changeDrawableColor(this, R.mipmap.ic_call, Global_variable.fetchAccentColor(this)));
        iv_profile_email.setImageDrawable(Global_variable.changeDrawableColor(this, R.mipmap.ic_email, Global_variable.fetchAccentColor(this)));
        iv_profile_contact_person.setImageDrawable(Global_variable.changeDrawableColor(this, R.mipmap.ic_user, Global_variable.fetchAccentColor(this)));

    }

    /**
     * Needs extras with "From" set to "user_allStall", "user_attended" or "company_home"; only
     * those three values set obj_company and the logo URL, and all three branches do the same
     * work.
     */
    private void getIntentData()
    {
        extras = getIntent().getExtras();
        Intent intent = getIntent();
        String from = intent != null ? intent.getExtras().getString("From") : "null";
        if (from.equals("user_allStall"))
        {
            // The company model is stored under the "image_url" key, and the logo URL is built as
            // the COMPANY_LOGO prefix plus the model's logo file name.
            obj_company = extras.getParcelable("image_url");
            imageUrl = Global_variable.COMPANY_LOGO + obj_company.getLogo();
            tv_profile_name.setText(obj_company.getCompanyName());
            // setTransitionName exists only from API 21, so the shared-element name from the
            // caller, and the toolbar title, are applied only on those versions.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            {
                String image_transition_name = extras.getString("image_transition_name");
                iv_profile_pic.setTransitionName(image_transition_name);
                getSupportActionBar().setTitle("Company Profile");
            }
        } else if (from.equals("user_attended"))
        {
            obj_company = extras.getParcelable("image_url");
            imageUrl = Global_variable.COMPANY_LOGO + obj_company.getLogo();
            tv_profile_name.setText(obj_company.getCompanyName());
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            {
                String image_transition_name = extras.getString("image_transition_name");
                iv_profile_pic.setTransitionName(image_transition_name);
                getSupportActionBar().setTitle("Company Profile");
            }
        } else if (from.equals("company_home"))
        {
            obj_company = extras.getParcelable("image_url");
            imageUrl = Global_variable.COMPANY_LOGO + obj_company.getLogo();
            tv_profile_name.setText(obj_company.getCompanyName());
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            {
                String image_transition_name = extras.getString("image_transition_name");
                iv_profile_pic.setTransitionName(image_transition_name);
                getSupportActionBar().setTitle("Company Profile");
            }
        }
    }

    private void init()
    {
        btn_brochure = (Button) findViewById(R.id.em_company_profile_btn_brochure);
        iv_profile_pic = (ImageView) findViewById(R.id.em_company_profile_iv_profilepic);
        iv_profile_call = (ImageView) findViewById(R.id.em_company_profile_iv_company_phone);
        iv_profile_email = (ImageView) findViewById(R.id.em_company_profile_iv_company_email);
        iv_profile_contact_person = (ImageView) findViewById(R.id.em_company_profile_iv_contact_person);
        tv_profile_name = (TextView) findViewById(R.id.em_company_profile_tv_name);
        tv_profile_segment = (TextView) findViewById(R.id.em_company_profile_tv_segment);
        tv_profile_contact_number = (TextView) findViewById(R.id.em_company_profile_tv_company_phone);
        tv_profile_email = (TextView) findViewById(R.id.em_company_profile_tv_company_email);
        tv_profile_description = (TextView) findViewById(R.id.em_company_profile_tv_company_description);
        tv_profile_contact_person = (TextView) findViewById(R.id.em_company_profile_tv_contact_person);
        ll_company_call = (LinearLayout) findViewById(R.id.em_company_profile_ll_company_phone);
        ll_company_email = (LinearLayout) findViewById(R.id.em_company_profile_ll_company_email);
        ll_company_contact_person = (LinearLayout) findViewById(R.id.em_company_profile_ll_contact_person);
        toolbar = (Toolbar) findViewById(R.id.em_company_profile_toolbar);
        // Makes the toolbar the support action bar so getSupportActionBar in the other methods
        // returns it, and enables its up arrow.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setTitleTextColor(Color.WHITE);
    }

}
