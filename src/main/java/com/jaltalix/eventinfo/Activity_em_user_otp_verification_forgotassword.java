/*
 * Runs the second step of a password reset for the user name passed in "user_name". The new
 * password and confirmation are checked on the device, then sent to the server with the OTP under
 * requestCode_CHANGEPASSWORD. A second request, requestCode_OTPRESEND, asks for a fresh OTP and
 * restarts the countdown. A Handler-driven countdown shared through hand, run and cnt keeps the
 * resend button disabled until it reaches zero. Both responses come back through
 * WebserviceResponse, which closes the shared progress dialog and routes by request code. A
 * successful change leads to the login screen.
 */
package com.jaltalix.eventinfo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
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

/**
 * Second step of forgot password: takes the OTP sent for the user name passed in "user_name" and
 * the new password, and sets it on the server. On success the user goes to the login. The OTP can
 * be sent again after the countdown.
 */
public class Activity_em_user_otp_verification_forgotassword extends AppCompatActivity implements WebserviceCallback {
    WebserviseCall webserviceCall = new WebserviseCall();
    /**
     * These codes route the two possible responses in WebserviceResponse.
     */
    private static final int requestCode_CHANGEPASSWORD = 35, requestCode_OTPRESEND = 36;
    /**
     * Created in showdialogue and closed at the start of every response.
     */
    private ProgressDialog ringProgressDialog;

    Button btn_submit;
    Button btn_resend_otp;
    TextInputLayout til_otp, til_new_password, til_confirm_password;
    TextInputEditText ed_otp, ed_new_password, ed_confirm_password;
    Toolbar toolbar;

    /**
     * Read from the intent in onCreate and sent as "username" in both requests.
     */
    String str_user_name;

    //Resend counter
    Handler hand = new Handler();
    /**
     * Countdown tick in milliseconds.
     */
    long GET_DATA_INTERVAL = 1000;
    /**
     * Seconds left before resend is allowed. It counts down to 0 and is set back to 60 when the
     * button is enabled.
     */
    long cnt = 60;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        JaltaLixInfo.ThemeCheck(this);
        super.onCreate(savedInstanceState);
        // On API 19 and above the window may draw under the system bars, and the navigation bar
        // becomes translucent.
        if (Build.VERSION.SDK_INT >= 19) {
            Window w = this.getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // The layout is given the full display size in pixels rather than match_parent, so with
        // FLAG_LAYOUT_NO_LIMITS it fills the whole screen.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        LayoutInflater inflater = getLayoutInflater();
        View content = inflater.inflate(R.layout.activity_em_user_otp_verification_forgotassword, null);
        this.setContentView(content, new ViewGroup.LayoutParams(width, height));

        init();

        // Read before any button can be pressed, since both requests need it.
        str_user_name = getIntent().getStringExtra("user_name");

        //start resend OTP time
        timer();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before the screen closes.
                Global_variable.hideKeyBoard(Activity_em_user_otp_verification_forgotassword.this);
                finish();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global_variable.hideKeyBoard(Activity_em_user_otp_verification_forgotassword.this);
                // A request is sent only when every field passes; otherwise validate has already
                // shown the error on the field.
                if (validate()) {
                    submitNewPassword();
                }
            }
        });

        btn_resend_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global_variable.hideKeyBoard(Activity_em_user_otp_verification_forgotassword.this);
                resendotp();
            }
        });
    }

    private void init() {
        btn_submit = findViewById(R.id.em_user_forgot_password_otp_btn_submit);
        btn_resend_otp = findViewById(R.id.em_user_forgot_password_otp_btn_resend);
        til_otp = findViewById(R.id.em_user_forgot_password_otp_til_otp);
        ed_otp = findViewById(R.id.em_user_forgot_password_otp_tie_otp);
        til_new_password = findViewById(R.id.em_user_forgot_password_otp_til_new_password);
        ed_new_password = findViewById(R.id.em_user_forgot_password_otp_tie_new_password);
        til_confirm_password = findViewById(R.id.em_user_forgot_password_otp_til_confirm_password);
        ed_confirm_password = findViewById(R.id.em_user_forgot_password_otp_tie_confirm_password);

        toolbar = findViewById(R.id.em_user_forgot_password_otp_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Alpha 0 makes the toolbar background fully transparent over the layout.
        toolbar.getBackground().setAlpha(0);
        toolbar.setTitle("Reset Password");
    }

    private boolean validate() {
        // Old errors are cleared on each run, so only the first failing field shows an error.
        til_otp.setErrorEnabled(false);
        til_new_password.setErrorEnabled(false);
        til_confirm_password.setErrorEnabled(false);

        // Checks run in a fixed order: OTP, new password, confirmation, then match. The first
        // failure returns false. Text is trimmed, so "   " counts as empty.
        if (ed_otp.getText().toString().trim().length() < 1) {
            til_otp.setErrorEnabled(true);
            til_otp.setError("OTP should not be empty");
            ed_otp.requestFocus();
            return false;
        } else if (ed_new_password.getText().toString().trim().length() < 1) {
            til_new_password.setErrorEnabled(true);
            til_new_password.setError("New password should not be empty");
            return false;
        } else if (ed_confirm_password.getText().toString().trim().length() < 1) {
            til_confirm_password.setErrorEnabled(true);
            til_confirm_password.setError("Confirm password should not be empty");
            return false;
        } else if (!ed_confirm_password.getText().toString().trim().equals(ed_new_password.getText().toString().trim())) {
            til_confirm_password.setErrorEnabled(true);
            til_confirm_password.setError("Passwords does not matching");
            return false;
        }
        return true;
    }

    /**
     * Posts {"username", "otp", "newpassword"} to URL_user_change_password_forgot.
     */
    private void submitNewPassword() {
        showdialogue("Changing password");
        JSONObject ja = new JSONObject();
        try {
            ja.put("username", str_user_name);
            // Sends the same trimmed values that validate checked.
            ja.put("otp", ed_otp.getText().toString().trim());
            ja.put("newpassword", ed_new_password.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is the JSON above, encoded in Base64.
        webserviceCall.withBodyParameter(Global_variable.URL_user_change_password_forgot, requestCode_CHANGEPASSWORD,
                Activity_em_user_otp_verification_forgotassword.this, Global_variable.encodeBase64(ja.toString()), false);
    }

    /**
     * Asks for a new OTP with the same {"username"} body the forgot password screen sends.
     */
    private void resendotp() {
        showdialogue("Resending OTP");
        JSONObject ja = new JSONObject();
        try {
            ja.put("username", str_user_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        webserviceCall.withBodyParameter(Global_variable.URL_user_forgotPassword_OTP, requestCode_OTPRESEND,
                Activity_em_user_otp_verification_forgotassword.this, Global_variable.encodeBase64(ja.toString()), false);
    }

    private void timer() {
        // The first tick comes one interval (1 s) after the screen opens.
        hand.postDelayed(run, GET_DATA_INTERVAL);
    }

    /**
     * Counts down from 60 once a second, then enables the resend button.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            // Disabled on every tick, so the button stays off for the whole countdown.
            btn_resend_otp.setEnabled(false);
            // From cnt 60, the first tick shows "59", and the 60th tick brings cnt to 0 and shows
            // "0". The 61st tick, about 61 s in, resets cnt to 60 and enables the button.
            if (cnt == 0) {
                cnt = 60;
                btn_resend_otp.setText("Click here to resend OTP");
                btn_resend_otp.setEnabled(true);
                // Stops the ticks; since cnt is already 60 again, the next countdown starts in
                // full.
                hand.removeCallbacks(run);
            } else {
                cnt--;
                btn_resend_otp.setText("Resend OTP after " + cnt + " Seconds");
                hand.postDelayed(run, GET_DATA_INTERVAL);
            }
        }
    };

    @Override
    public void WebserviceResponse(String response, Boolean status, String error, int requestCode) {
        closeDialogue();
        // On failure, the "internet unavailable" message gets its own dialog and every other error
        // gets the generic timeout text.
        if (status) {
            switch (requestCode) {
                case requestCode_CHANGEPASSWORD:
                    ProcessResponseChangePassword(response);
                    break;
                case requestCode_OTPRESEND:
                    ProcessResponseResend(response);
                    break;
            }
        } else {
            if (error.equals("internet unavailable")) {
                showinternetUnavailableDialog();
            } else {
                showErrorDialog("The server is taking too long to respond OR something is wrong with your internet connection.\n Please try again later");
            }
        }
    }

    private void ProcessResponseChangePassword(String response) {
        try {
            JSONObject jsonObject = new JSONObject(String.valueOf(response));
            if (jsonObject.getString("Status").equals("OK")) {
                // The success dialog leads to the login screen; any other Status shows the
                // server's Message and keeps the user here.
                showSucessDialog(jsonObject.getString("Message"));
            } else {
                showErrorDialog(jsonObject.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A response that cannot be parsed shows a generic error.
            showErrorDialog("Something went wrong. Please try again later");
        }
    }

    private void ProcessResponseResend(String response) {
        try {
            JSONObject jsonObject = new JSONObject(String.valueOf(response));
            if (jsonObject.getString("Status").equals("OK")) {
                // Clears any pending tick before posting, so only one countdown runs. Resend is
                // only possible with the button enabled, when cnt is back at 60, so this is a full
                // 60 s wait.
                hand.removeCallbacks(run);
                hand.postDelayed(run, GET_DATA_INTERVAL);
            } else {
                showErrorDialog(jsonObject.getString("Message"));
            }
        } catch (JSONException e) {
            // Parse errors on resend are only printed; the button stays in whatever state it was.
            e.printStackTrace();
        }
    }

    private void showdialogue(final String msg) {
        // The dialog is always created on the UI thread.
        this.runOnUiThread(new Runnable() {
            public void run() {
                ringProgressDialog = ProgressDialog.show(Activity_em_user_otp_verification_forgotassword.this, "Please wait ...", msg, true);
                ringProgressDialog.setCancelable(true);
            }
        });
    }

    private void closeDialogue() {
        if (ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }
    }

    private void showSucessDialog(final String message) {
        CustomeMessageDialog cad = new CustomeMessageDialog(Activity_em_user_otp_verification_forgotassword.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {
                // Login opens and this screen finishes only when the dialog's button is pressed.
                Intent i = new Intent(Activity_em_user_otp_verification_forgotassword.this, Activity_em_login.class);
                startActivity(i);
                finish();
            }
        });
        cad.setDialogTye("Sucess");
        cad.setDialogMssage(message);
        // Not cancelable, so the only way out is the "Proceed to Login" button.
        cad.setCancelable(false);
        cad.setButtonOkText("Proceed to Login");
        cad.ShowDialog();
    }

    private void showErrorDialog(String message) {
        CustomeMessageDialog cad = new CustomeMessageDialog(Activity_em_user_otp_verification_forgotassword.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {
            }
        });
        cad.setDialogTye("Error");
        cad.setDialogMssage(message);
        cad.ShowDialog();
    }

    private void showinternetUnavailableDialog() {
        CustomeMessageDialog cad = new CustomeMessageDialog(Activity_em_user_otp_verification_forgotassword.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {
            }
        });
        cad.setDialogTye("internetUnavailable");
        cad.ShowDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending tick keeps the countdown from touching the button after the screen
        // is destroyed.
        hand.removeCallbacks(run);
        webserviceCall.cancelRequest();
        if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }
    }
}
