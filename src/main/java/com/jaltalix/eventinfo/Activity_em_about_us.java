/*
 * Shows an About screen with contact links and the app version. Rows for contact-us and email open
 * a mail app addressed to a fixed contact address. The mobile and headset rows place a call to a
 * fixed number, but first ask for the CALL_PHONE runtime permission if it has not been granted.
 * The toolbar's back arrow closes the screen.
 */
package com.jaltalix.eventinfo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;

public class Activity_em_about_us extends AppCompatActivity {

    TextView tv_fb, tv_twitter, tv_contactus, tv_email, tv_mobile, tv_version_name;
    ImageView iv_facebook, iv_twitter, iv_contactus, iv_headset;
    Toolbar toolbar;
    /**
     * Request code sent with the CALL_PHONE permission request, so the answer can be matched to
     * this request.
     */
    private static final int CALL_PHONE_PERMISSION_CONSTANT = 101;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JaltaLixInfo.ThemeCheck(this);
        super.onCreate(savedInstanceState);


        // From API 19 the status and navigation bars are made translucent, so the layout can draw
        // behind them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // Screen size in pixels is read so the inflated layout can be given the full display width
        // and height as explicit layout params.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int height = dm.heightPixels;
        int width = dm.widthPixels;

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.activity_em_about_us, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        setContentView(layout, params);

        initialize();
        tv_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        iv_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        tv_twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        iv_twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        tv_contactus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The address goes in EXTRA_EMAIL while the mailto: URI carries only an empty
                // subject and body; the same intent is built for the icon and the email row below.
                String[] CC = {"contact@company.example"};

                Intent Email = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse("mailto:?subject=" + Uri.encode("") + "&body=" + Uri.encode(""));
                Email.putExtra(Intent.EXTRA_EMAIL, CC);
                Email.setData(data);
                startActivity(Email);


            }
        });
        iv_contactus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String[] CC = {"contact@company.example"};

                Intent Email = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse("mailto:?subject=" + Uri.encode("") + "&body=" + Uri.encode(""));
                Email.putExtra(Intent.EXTRA_EMAIL, CC);
                Email.setData(data);
                startActivity(Email);
            }
        });
        tv_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] CC = {"contact@company.example"};
                Intent Email = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse("mailto:?subject=" + Uri.encode("") + "&body=" + Uri.encode(""));
                Email.putExtra(Intent.EXTRA_EMAIL, CC);
                Email.setData(data);
                startActivity(Email);
            }
        });
        tv_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_CALL places the call at once and requires the CALL_PHONE permission. On
                // API 23 and later it is granted at runtime, so it is asked for first and the next
                // tap places the call.
                if (ContextCompat.checkSelfPermission(Activity_em_about_us.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Activity_em_about_us.this, new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_PERMISSION_CONSTANT);
                    return;
                }
                Intent callintent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:+15550100000"));
                startActivity(callintent);
            }
        });
        iv_headset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same check as the mobile row: without CALL_PHONE the tap only asks for
                // permission and returns, and the call is placed on a later tap once it is
                // granted.
                if (ContextCompat.checkSelfPermission(Activity_em_about_us.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Activity_em_about_us.this, new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_PERMISSION_CONSTANT);
                    return;
                }
                Intent callintent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:+15550100000"));
                startActivity(callintent);
            }
        });

    }

    private void initialize() {
        tv_version_name = (TextView) findViewById(R.id.tv_about_us_version_name);
        tv_fb = (TextView) findViewById(R.id.tv_about_us_facebook);
        tv_twitter = (TextView) findViewById(R.id.tv_about_us_twitter);
        tv_contactus = (TextView) findViewById(R.id.tv_about_us_contactus);
        tv_email = (TextView) findViewById(R.id.tv_about_us_email);
        tv_mobile = (TextView) findViewById(R.id.tv_about_us_mobile);
        iv_facebook = (ImageView) findViewById(R.id.iv_about_us_facebook);
        iv_twitter = (ImageView) findViewById(R.id.iv_about_us_twitter);
        iv_contactus = (ImageView) findViewById(R.id.iv_about_us_contactus);
        iv_headset = (ImageView) findViewById(R.id.iv_about_us_callus);
        toolbar = (Toolbar) findViewById(R.id.em_about_us_toolbar);

        // The toolbar becomes the support action bar, so the title and up arrow set below appear
        // on it.
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        getSupportActionBar().setTitle("About us");
        toolbar.setTitleTextColor(Color.WHITE);

        // Back navigation just finishes, since this screen starts no shared-element transition.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The label is the app_name string resource followed by a fixed " 3.3", not a version read
        // from the package.
        tv_version_name.setText(getResources().getText(R.string.app_name) + " 3.3");

    }
}
