/*
 * Asks the server to generate a QR code for the logged-in user, then loads the resulting PNG into
 * an image view. onCreate sends the request right after initialize, and the reply comes back
 * through WebserviceResponse under request code 32. When the Status is "OK", the progress bar is
 * hidden and Glide fetches the image from QR_IMAGE_PATH plus the user's IDP plus ".png"; the reply
 * body itself supplies no image data. Every failure path hides the progress bar and shows a short
 * toast.
 */
package com.jaltalix.eventinfo;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import interfaces.WebserviceCallback;

import org.json.JSONException;
import org.json.JSONObject;

import utils.Global_variable;
import utils.WebserviseCall;

public class Activity_em_user_my_qr extends AppCompatActivity implements WebserviceCallback {
    /**
     * Marks the generate call; a successful reply carrying a different code is ignored and the
     * progress bar stays up.
     */
    private static final int requestCode_Generate = 32;
    ImageView iv_qr;
    ProgressBar pb_progress;
    Toolbar toolbar;
    WebserviseCall webserviceCall = new WebserviseCall();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        JaltaLixInfo.ThemeCheck(this);
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19)
        {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        }
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        View decorView =getLayoutInflater()
                .inflate(R.layout.activity_em_user_my_qr, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        setContentView(decorView, layoutParams);
        // initialize must run before generateQRcode and the toolbar listener, because it assigns
        // the views they use.
        initialize();

        generateQRcode();



        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initialize() {
        iv_qr =  findViewById(R.id.em_my_qr_iv);
        pb_progress =  findViewById(R.id.em_my_qr_pb);
        toolbar =  findViewById(R.id.em_general_my_qr_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        getSupportActionBar().setTitle("My QR Code");

    }

    private void generateQRcode() {

        String url_geneate_qr = Global_variable.URL_geneate_qr;
        JSONObject jObj = new JSONObject();
        try {
            // The user's IDP is the only field sent.
            jObj.put("UserIDP", Global_variable.getIDP());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Global_variable.Printdata("json object ::: " + jObj);
        // Sends the JSON Base64-encoded, with this activity as the callback that receives the
        // reply.
        webserviceCall.withBodyParameter(url_geneate_qr, requestCode_Generate, this, Global_variable.encodeBase64(jObj.toString()), true);


    }


    @Override
    public void WebserviceResponse(String response, Boolean responsecode, String errormessage, int requestCode) {
        Global_variable.Printdata("Request Code...." + requestCode);
        // Failed calls hide the progress bar and show a message.
        if (responsecode) {
            if (requestCode == requestCode_Generate) {
                ProcessResponseGerate(response);

            }

        } else {
            pb_progress.setVisibility(View.GONE);
            Toast.makeText(Activity_em_user_my_qr.this, "Unable to generate QR code", Toast.LENGTH_SHORT).show();
        }
    }

    private void ProcessResponseGerate(String response) {
        try {
            JSONObject jsonObject = new JSONObject(String.valueOf(response));
            // A reply without "Status" throws and ends in the catch, which shows the generic
            // toast.
            String status = jsonObject.getString("Status");
            if (status.equals("OK")) {
                ProcessQRGeneratedSuccessfully();
            } else {
                pb_progress.setVisibility(View.GONE);
                // Shows the server's "Message" text; if that key is missing, getString throws into
                // the catch below.
                Toast.makeText(Activity_em_user_my_qr.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            pb_progress.setVisibility(View.GONE);
            Toast.makeText(Activity_em_user_my_qr.this, "Unable to generate QR code", Toast.LENGTH_SHORT).show();
        }
    }

    private void ProcessQRGeneratedSuccessfully() {
        pb_progress.setVisibility(View.GONE);
        iv_qr.setVisibility(View.VISIBLE);
        // The URL is built by concatenation, so with an IDP of 42 it is QR_IMAGE_PATH + "42.png".
        // DiskCacheStrategy.ALL keeps both the source and the decoded image on disk, so later
        // visits can be served from the cache under the same URL.
        Glide.with(this)
                .load(Global_variable.QR_IMAGE_PATH + Global_variable.getIDP() + ".png")
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(iv_qr);
    }
}
