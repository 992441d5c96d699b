/*
 * Asks the server to send a one-time code for a forgotten password and, when the reply's Status is
 * "OK", opens the OTP verification screen with the entered user name. The Send OTP button runs
 * validate and then requestForOTP, which shows a progress dialog and posts a Base64-encoded JSON
 * body through WebserviseCall. The reply comes back in WebserviceResponse under request code 108.
 * That callback closes the dialog and sends a successful reply to ProcessResponseforgotPassword,
 * and a failed one to one of two message dialogs. str_user_name is set when the request is sent
 * and read again when the reply is handled, so the name passed on is the one that was submitted.
 */
package com.jaltalix.eventinfo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import interfaces.WebserviceCallback;

import org.json.JSONException;
import org.json.JSONObject;

import utils.CustomeMessageDialog;
import utils.Global_variable;
import utils.WebserviseCall;

public class Activity_em_user_forgot_password extends AppCompatActivity implements WebserviceCallback {

    /**
     * Tags the OTP call so WebserviceResponse can pick out its reply; a successful reply carrying
     * any other code is ignored.
     */
    private static final int requestCode_OTPREQUEST = 108;

    TextInputLayout til_user_name;
    TextInputEditText ed_user_name;
    Button btn_sendOTP;
    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    private static final int REQUEST_PERMISSION_SETTING = 101;
    private boolean sentToSettings = false;
    private SharedPreferences permissionStatus;
    private ProgressDialog ringProgressDialog;
    String url_requestOTP;
    String str_user_name;
    Toolbar toolbar;
    WebserviseCall webserviceCall = new WebserviseCall();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        JaltaLixInfo.ThemeCheck(this);
        super.onCreate(savedInstanceState);
        // On API 19 and up the window may extend past the screen edges and the navigation bar
        // becomes translucent.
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
                .inflate(R.layout.activity_em_user_forgot_password_search_account, null);
        // The content view gets the display's full pixel width and height as measured just above,
        // rather than size-to-parent params.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        setContentView(decorView, layoutParams);

        // init must run before the listeners are attached, because it assigns btn_sendOTP and
        // toolbar; without it those calls would throw NullPointerException.
        init();

        btn_sendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global_variable.hideKeyBoard(Activity_em_user_forgot_password.this);
                // Only a non-blank user name reaches requestForOTP; otherwise validate leaves an
                // error message on the input layout.
                if (validate()) {
                    requestForOTP();
                }
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global_variable.hideKeyBoard(Activity_em_user_forgot_password.this);
                finish();
            }
        });
    }

    private void init() {
        btn_sendOTP =  findViewById(R.id.em_user_forgot_password_btn_submit_user_id);
        til_user_name =  findViewById(R.id.em_user_forgot_password_in_username);
        ed_user_name =  findViewById(R.id.em_user_forgot_password_ed_username);
        toolbar =  findViewById(R.id.em_user_forgot_password_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Alpha 0 of 255 makes the toolbar background fully transparent, while the white title
        // text set above stays visible.
        toolbar.getBackground().setAlpha(0);
        toolbar.setTitle("Forgot Password");
        permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);
    }

    private void requestForOTP() {
        // The value is trimmed, so "  user1 " is sent as "user1", and it is kept in a field
        // because ProcessResponseforgotPassword forwards it later.
        str_user_name = ed_user_name.getText().toString().trim();
        url_requestOTP = Global_variable.URL_user_forgotPassword_OTP;
        til_user_name.setErrorEnabled(false);

        // This dialog is closed by closeDialogue at the start of WebserviceResponse when the reply
        // arrives.
        showdialogue("Sending OTP");

        JSONObject jObj = new JSONObject();
        try {
            jObj.put("username", str_user_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is the JSON text Base64-encoded, for example {"username":"user1"}. This
        // activity is passed as the callback, so the reply lands in WebserviceResponse with
        // requestCode_OTPREQUEST.
        webserviceCall.withBodyParameter(url_requestOTP, requestCode_OTPREQUEST, Activity_em_user_forgot_password.this, Global_variable.encodeBase64(jObj.toString()), false);
    }

    private boolean validate() {

        // Any earlier error is cleared first, so a corrected entry does not keep the old message.
        til_user_name.setErrorEnabled(false);


        // The text is trimmed before its length is checked, so a field holding only spaces counts
        // as empty.
        if (ed_user_name.getText().toString().trim().length() < 1) {
            til_user_name.setErrorEnabled(true);
            til_user_name.setError("User name should not be empty");
            return false;
        }


        return true;


    }
    @Override
    public void onBackPressed() {
        Global_variable.hideKeyBoard(Activity_em_user_forgot_password.this);
        finish();
    }
    /**
     * The dialog is built through runOnUiThread so the method works from any thread. Each call
     * replaces ringProgressDialog, and because the dialog is cancelable the back key can dismiss
     * it while the request keeps running.
     */
    private void showdialogue(final String  message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ringProgressDialog = ProgressDialog.show(Activity_em_user_forgot_password.this, "Please wait ...", message, true);
                ringProgressDialog.setCancelable(true);
            }
        });
    }

    /**
     * Relies on showdialogue having already assigned ringProgressDialog, since this is the only
     * place besides onDestroy that reads it.
     */
    private void closeDialogue() {
        if (ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (sentToSettings) {

        }
    }
    @Override
    public void WebserviceResponse(String response, Boolean responsecode, String errormessage, int requestCode) {
        closeDialogue();
        if (responsecode) {
            if (requestCode == requestCode_OTPREQUEST) {
                ProcessResponseforgotPassword(response);

            }

        } else {

            if (errormessage.equals("internet unavailable")) {
                showinternetUnavailableDialog();
            } else {
                showErrorDialog("The server is taking too long to respond OR something is wrong with your internet connection.\n Please try again later");

            }

        }
    }

    private void ProcessResponseforgotPassword(String response) {
        try {
            JSONObject jsonObject = new JSONObject(String.valueOf(response));
            // A reply without "Status" throws and an error dialog is shown.
            String status = jsonObject.getString("Status");
            // Any status other than exactly "OK" shows the server's "Message". If that key is
            // missing, getString throws and the generic message in the catch is shown instead.
            if (status.equals("OK")) {


                // The verification screen reads the name from the "user_name" extra. This activity
                // is not finished, so going back returns to the form.
                Intent resetpssword = new Intent(this, Activity_em_user_otp_verification_forgotassword.class);
                resetpssword.putExtra("user_name", str_user_name);
                startActivity(resetpssword);
            } else {
                showErrorDialog(jsonObject.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showErrorDialog("Something went wrong. Please try again later");
        }

    }
    private void showErrorDialog(String errorMessage) {
        // The click listener is empty, so closing the dialog just leaves the user on the form.
        CustomeMessageDialog customDialog = new CustomeMessageDialog(Activity_em_user_forgot_password.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {
            }
        });
        customDialog.setDialogTye("Error");
        customDialog.setDialogMssage(errorMessage);
        customDialog.ShowDialog();
    }
    private void showinternetUnavailableDialog() {
        CustomeMessageDialog customDialog = new CustomeMessageDialog(Activity_em_user_forgot_password.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {
            }
        });
        customDialog.setDialogTye("internetUnavailable");
        customDialog.ShowDialog();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the outstanding webservice request before dismissing any visible dialog. The
        // null check covers a screen that was closed before any request was sent.
        webserviceCall.cancelRequest();
        if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }
    }
}
