/*
 * Shows the logged-in user's credit point balance. onCreate inflates the layout at the display's
 * pixel size and binds the views in init, which also writes a greeting from the stored login name.
 * It then sends one Base64-encoded request carrying the user id. WebserviceResponse closes the
 * progress dialog and either fills in the points or shows an error dialog. Both back and toolbar
 * navigation open Activity_em_user_home and finish this screen, and onDestroy cancels the pending
 * request.
 */
package com.jaltalix.eventinfo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import interfaces.WebserviceCallback;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CustomeMessageDialog;
import utils.Global_variable;
import utils.PrefManager;
import utils.WebserviseCall;

public class Activity_em_user_creadit_points_view extends AppCompatActivity implements WebserviceCallback {
    TextView tv_credit_point,tv_user_name;
    Toolbar toolbar;
    /**
     * Passed with the request and handed back to WebserviceResponse, which only processes a
     * response carrying this code.
     */
    private static final int requestCode_CreditPoint = 100;
    ImageView iv_icon;
    PrefManager pref;
    WebserviseCall webserviceCall = new WebserviseCall();
    private ProgressDialog ringProgressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JaltaLixInfo.ThemeCheck(this);
        super.onCreate(savedInstanceState);
        // On API 19 and up the window may draw past the screen limits and the navigation bar
        // becomes translucent.
        if (Build.VERSION.SDK_INT >= 19) {
            Window w1 = getWindow();
            w1.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            w1.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // The layout is inflated without a parent, so it is given explicit params equal to the
        // display's width and height in pixels.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        View layout = getLayoutInflater().inflate(R.layout.activity_em_user_creadit_points_view, null);
        setContentView(layout, new ViewGroup.LayoutParams(width, height));
        // init must run first: it assigns toolbar, and the listener set just below would otherwise
        // be set on a null field.
        init();
        getCreditPoints();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_em_user_creadit_points_view.this, Activity_em_user_home.class);
                Activity_em_user_creadit_points_view.this.startActivity(intent);
                Activity_em_user_creadit_points_view.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity; starting Activity_em_user_home afterwards
        // makes back land on the home screen.
        super.onBackPressed();
        Intent intent = new Intent(Activity_em_user_creadit_points_view.this, Activity_em_user_home.class);
        startActivity(intent);
        finish();
    }

    /**
     * Builds {"UserIDP": id}, Base64-encodes its text and posts it. The progress dialog is opened
     * first, so closeDialogue has a dialog to dismiss when the callback arrives.
     */
    private void getCreditPoints() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserIDP",Global_variable.getIDP());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Global_variable.Printdata("json object ::: "+jsonObject);
        showdialogue("Loading");
        webserviceCall.withBodyParameter(Global_variable.URL_user_credit_point,
                requestCode_CreditPoint,Activity_em_user_creadit_points_view.this, Global_variable.encodeBase64(jsonObject.toString()), false);
    }

    /**
     * Relies on ringProgressDialog already being set; getCreditPoints in onCreate opens it before
     * any callback or onDestroy can reach here.
     */
    private void closeDialogue() {
        if (ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }
    }

    private void showdialogue(String msg) {
        // Indeterminate and cancelable: a tap outside hides the dialog but does not cancel the
        // request.
        ringProgressDialog = ProgressDialog.show(Activity_em_user_creadit_points_view.this, "Please wait ...", msg, true);
        ringProgressDialog.setCancelable(true);
    }
    private void init() {
        pref = new PrefManager(Activity_em_user_creadit_points_view.this);
        toolbar = findViewById(R.id.em_user_credit_point_toolbar);
        iv_icon = findViewById(R.id.em_user_credit_point_iv_credit);
        tv_credit_point = findViewById(R.id.em_user_credit_point_tv_points);
        tv_user_name = findViewById(R.id.em_user_credit_point_tv_username);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        getSupportActionBar().setTitle("My credit points");
        // Recolours the credit icon green. The number itself stays empty until ProcessResponse
        // fills tv_credit_point.
        iv_icon.setImageDrawable(Global_variable.changeDrawableColor(Activity_em_user_creadit_points_view.this,R.mipmap.ic_credit,Color.parseColor("#25CB68")));
        // The greeting uses the "Name" entry of the stored login data.
        HashMap<String, String> user = pref.getUserLoginData();
        String name = user.get("Name");
        tv_user_name.setText("Hi "+name+", You have");
    }

    @Override
    public void WebserviceResponse(String response,Boolean reqSucess,String reqMsg,int requestCode) {
        closeDialogue();
        if (reqSucess) {
            if (requestCode == requestCode_CreditPoint) {
                ProcessResponse(response);
            }
        } else {
            if (reqMsg.equals("internet unavailable")) {
                showinternetUnavailableDialog();
            } else {
                showErrorDialog("The server is taking too long to respond OR something is wrong with your internet connection.\n Please try again later");
            }
        }
    }
    /**
     * Expects {"Status", "Data", "Message"}, where Data is a Base64 JSON array whose first element
     * holds CreditPoints. An empty array or a missing key throws JSONException, which is
     * logged and reported to the user in an error dialog.
     */
    private void ProcessResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(String.valueOf(response));
            String mstserviceStatus = jsonObject.getString("Status");
            // Any other status shows the server's own Message text instead of the points.
            if (mstserviceStatus.equals("OK")) {
                Global_variable.Printdata("response....."+Global_variable.decodeBase64(jsonObject.getString("Data")));
                JSONArray jsonArray = new JSONArray(Global_variable.decodeBase64(jsonObject.getString("Data")));
                JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                tv_credit_point.setText(jsonObject1.getString("CreditPoints"));
            } else {
                showErrorDialog(jsonObject.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showErrorDialog("Unable to read your credit points.\n Please try again later");
        }
    }
    /**
     * The confirm callback is empty, so the user stays on this screen after dismissing the error.
     */
    private void showErrorDialog(String msg) {
        CustomeMessageDialog customeMessageDialog = new CustomeMessageDialog(Activity_em_user_creadit_points_view.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {
            }
        });
        customeMessageDialog.setDialogTye("Error");
        customeMessageDialog.setDialogMssage(msg);
        customeMessageDialog.ShowDialog();
    }
    private void showinternetUnavailableDialog() {
        CustomeMessageDialog customeMessageDialog = new CustomeMessageDialog(Activity_em_user_creadit_points_view.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {
            }
        });
        customeMessageDialog.setDialogTye("internetUnavailable");
        customeMessageDialog.ShowDialog();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending request is cancelled before the progress dialog is dismissed.
        webserviceCall.cancelRequest();
        closeDialogue();
    }
}
