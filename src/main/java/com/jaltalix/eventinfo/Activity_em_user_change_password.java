/*
 * Lets a signed-in user change their password. The submit button hides the keyboard and runs
 * validate, which checks the three fields against each other and against the stored password. On
 * success, submit_ChangePassword shows a progress dialog and posts the user id and new password.
 * WebserviceResponse closes that dialog and routes the reply to ProcessResponseChangePassword,
 * whose success dialog signs the user out and opens the login screen. ringProgressDialog is shared
 * by showdialogue, closeDialogue and onDestroy.
 */
package com.jaltalix.eventinfo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import interfaces.WebserviceCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import utils.CustomeMessageDialog;
import utils.Global_variable;
import utils.PrefManager;
import utils.WebserviseCall;

public class Activity_em_user_change_password extends AppCompatActivity implements WebserviceCallback {

    WebserviseCall webserviceCall = new WebserviseCall();
    PrefManager pref;
    /**
     * Created by showdialogue and dismissed by closeDialogue or onDestroy.
     */
    private ProgressDialog ringProgressDialog;

    Toolbar toolbar;
    Button btn_submit;
    TextInputLayout til_old_password, til_new_password, til_confirm_password;
    TextInputEditText ed_old_password, ed_new_password, ed_confirm_password;
    /**
     * Request code matched in WebserviceResponse to route the reply.
     */
    private static final int requestCode_ChangePassword = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before the layout is inflated below.
        JaltaLixInfo.ThemeCheck(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.activity_em_user_change_password, null);

        // The root view is sized to the full display in pixels, matching the no-limits window
        // flags above.
        setContentView(view, new ViewGroup.LayoutParams(width, height));

        init();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Global_variable.hideKeyBoard(Activity_em_user_change_password.this);

                if (validate()) {
                    Global_variable.Printdata("validation perfect");

                    submit_ChangePassword();
                }
            }
        });

    }

    /**
     * Clears the field errors, shows the progress dialog and posts a Base64-encoded JSON body with
     * the stored user id and the new password. The old password is not sent, since validate has
     * already checked it locally.
     */
    private void submit_ChangePassword() {
        HashMap<String, String> user = pref.getUserLoginData();
        til_old_password.setErrorEnabled(false);
        til_new_password.setErrorEnabled(false);
        til_confirm_password.setErrorEnabled(false);
        showdialogue("Changing password");
        JSONObject obj = new JSONObject();
        try {
            obj.put("UserIDP", user.get("UserIDP"));
            // The confirm field is the one sent; validate has ensured it equals the new-password
            // field after trimming.
            obj.put("newpassword", ed_confirm_password.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Global_variable.Printdata("url  ::: " + Global_variable.URL_user_changePassword);

        webserviceCall.withBodyParameter(Global_variable.URL_user_changePassword, requestCode_ChangePassword, this,
                Global_variable.encodeBase64(obj.toString()), false);

    }

    /**
     * Checks in order that the old password is non-empty, that it equals the stored password, that
     * new and confirm are non-empty, and that confirm equals new. Comparisons use trimmed text, so
     * surrounding spaces are ignored. Example: with stored "abc" and fields "abc", "pw1", "pw2",
     * the last check marks the confirm field with the mismatch error.
     */
    private boolean validate() {

        boolean validate = true;
        // Errors from the previous attempt are cleared so only the current failure shows.
        til_old_password.setErrorEnabled(false);
        til_new_password.setErrorEnabled(false);
        til_confirm_password.setErrorEnabled(false);

        if (ed_old_password.getText().toString().trim().length() < 1) {
            til_old_password.setErrorEnabled(true);
            til_old_password.setError("Old password should not be empty");

            return false;
        } else if (!Global_variable.getPassword().equals(ed_old_password.getText().toString().trim())) {
            til_old_password.setErrorEnabled(true);
            til_old_password.setError("Wrong old password entered");

            return false;
        } else if (ed_new_password.getText().toString().trim().length() < 1) {
            til_new_password.setErrorEnabled(true);
            til_new_password.setError("New password should not be empty");


            return false;
        } else if (ed_confirm_password.getText().toString().trim().length() < 1) {
            til_confirm_password.setErrorEnabled(true);
            til_confirm_password.setError("Confirm password should not be empty");


            return false;
        } else if (!Global_variable.getPassword().equals(ed_old_password.getText().toString().trim())) {
            til_old_password.setErrorEnabled(true);
            til_old_password.setError("Wrong old password entered");

        } else if (!ed_confirm_password.getText().toString().trim().equals(ed_new_password.getText().toString().trim())) {
            til_confirm_password.setErrorEnabled(true);
            til_confirm_password.setError("Passwords does not matching");


            return false;
        }

        return validate;
    }


    private void init() {
        pref = new PrefManager(Activity_em_user_change_password.this);

        toolbar = findViewById(R.id.em_user_change_password_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        getSupportActionBar().setTitle("Change Password");


        btn_submit = findViewById(R.id.em_user_change_password_btn_submit);
        til_old_password = findViewById(R.id.em_user_change_password_til_old_password);
        ed_old_password = findViewById(R.id.em_user_change_password_tie_old_password);
        til_new_password = findViewById(R.id.em_user_change_password_til_new_password);
        ed_new_password = findViewById(R.id.em_user_change_password_tie_new_password);
        til_confirm_password = findViewById(R.id.em_user_change_password_til_confirm_new_password);
        ed_confirm_password = findViewById(R.id.em_user_change_password_tie_confirm_new_password);


    }


    @Override
    public void WebserviceResponse(String result, Boolean response, String from_server, int requestCode) {
        // closeDialogue runs first and relies on showdialogue having created the dialog before the
        // request went out.
        closeDialogue();
        if (response) {
            if (requestCode == requestCode_ChangePassword) {
                ProcessResponseChangePassword(result);
            }
        } else {

            // The from_server text "internet unavailable" separates a missing connection from a
            // timeout or other failure.
            if (from_server.equals("internet unavailable")) {
                showinternetUnavailableDialog();
            } else {
                showErrorDialog("The server is taking too long to respond OR something is wrong with your internet connection.\n" +
                        " Please try again later");
            }
        }

    }

    /**
     * Shows the server's Message in a success dialog for Status OK or in an error dialog for
     * ERROR. Any other status shows nothing, and malformed JSON shows a generic error.
     */
    private void ProcessResponseChangePassword(String result) {

        try {
            JSONObject jobj = new JSONObject(String.valueOf(result));
            if (jobj.getString("Status").equals("OK")) {
                showSucessDialog(jobj.getString("Message"));

            } else if (jobj.getString("Status").equals("ERROR")) {
                showErrorDialog(jobj.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showErrorDialog("Something went wrong. Please try again later");
        }

    }

    /**
     * Runs on the UI thread through runOnUiThread. The dialog is indeterminate, and the user can
     * cancel it without stopping the request.
     */
    private void showdialogue(final String msg) {

        runOnUiThread(new Runnable() {
            public void run() {


                ringProgressDialog = ProgressDialog.show(Activity_em_user_change_password.this, "Please wait ...", msg, true);
                ringProgressDialog.setCancelable(true);


            }
        });

    }

    private void showinternetUnavailableDialog() {
        CustomeMessageDialog d = new CustomeMessageDialog(Activity_em_user_change_password.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {

            }
        });
        d.setDialogTye("internetUnavailable");
        d.setCancelable(false);
        d.ShowDialog();
    }

    /**
     * The dialog is not cancelable, so the user must confirm, and confirming signs out; the new
     * password then applies only through a fresh login.
     */
    private void showSucessDialog(String message) {
        CustomeMessageDialog d = new CustomeMessageDialog(Activity_em_user_change_password.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {
                signOut();
            }
        });


        d.setDialogTye("Sucess");
        d.setDialogMssage(message);
        d.setCancelable(false);
        d.ShowDialog();
    }

    /**
     * Theme and FCM token are read before clearSession and written back into the cleared
     * preferences, so of the stored values only they survive sign-out. A token that is null or the
     * text "null" is not restored.
     */
    private void signOut() {
        String theme = themeColor();
        PrefManager pref = new PrefManager(this);
        String fcmToken = pref.getFcmTokan();
        pref.clearSession();
        PrefManager pref2 = new PrefManager(Activity_em_user_change_password.this);
        pref2.setTheme(theme);
        if (fcmToken != null && !"null".equals(fcmToken)) {
            pref2.setFcmTokan(fcmToken);
        }
        // finish runs before the login screen starts, so this screen does not stay in the back
        // stack.
        finish();
        Intent sign = new Intent(Activity_em_user_change_password.this, Activity_em_login.class);
        startActivity(sign);
    }

    public String themeColor() {
        PrefManager pref = new PrefManager(getApplicationContext());
        return pref.getTheme();
    }

    private void showErrorDialog(String message) {
        CustomeMessageDialog d = new CustomeMessageDialog(Activity_em_user_change_password.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {

            }
        });
        // The handler of this Retry button does nothing here; the form stays filled, so the user
        // can submit again.
        d.setButtonOkText("Retry");
        d.setDialogTye("Error");
        d.setDialogMssage(message);
        d.setCancelable(false);
        d.ShowDialog();
    }


    private void closeDialogue() {

        if (ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any in-flight request and dismisses an open dialog. The null check matters
        // because the activity can be destroyed before anything was submitted.
        webserviceCall.cancelRequest();
        if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }
    }
}
