/*
 * Registers a new user by checking the OTP sent to their phone. The registration fields arrive in
 * the launching intent. Each submit or resend builds one JSON body from them plus an OTP, which is
 * empty for a resend, passes its text through Global_variable.encodeBase64 and posts it to the
 * registration URL. WebserviceResponse routes each reply by request code. A Handler countdown
 * keeps resend disabled between requests, the SMS retriever started in onResume feeds auto-read
 * OTPs, and isRegister stops further automatic submissions once registration succeeds.
 */
package com.jaltalix.eventinfo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import interfaces.WebserviceCallback;

import org.json.JSONException;
import org.json.JSONObject;

import utils.CustomeMessageDialog;
import utils.Global_variable;
import utils.WebserviseCall;

/**
 * Implements WebserviceCallback so that webserviceCall can report every finished request back
 * through WebserviceResponse on this activity.
 */
public class Activity_em_user_otp_verification extends AppCompatActivity implements WebserviceCallback {
    //Webservice
    WebserviseCall webserviceCall = new WebserviseCall();
    /**
     * These two values only need to differ; WebserviceResponse switches on them to tell a verify
     * reply from a resend reply.
     */
    private static final int requestCode_OTPREQUEST = 33, requestCode_OTPRESEND = 34;
    /**
     * Assigned inside a UI-thread runnable in showdialogue and dismissed by closeDialogue when a
     * reply arrives, or in onDestroy.
     */
    private ProgressDialog ringProgressDialog;

    //URL
    String url_requestOTP;

    //auto read otp
    IncomingSms smsBroadcastReceiver = new IncomingSms();

    //Button

    Button btn_varify;
    Button btn_resend_otp;

    //Text Input Layout
    TextInputLayout til_otp;

    //Edittext
    TextInputEditText ed_otp;

    //Toolbar
    Toolbar toolbar;

    //String
    String str_otp;

    //Registration data passed in the intent
    String str_salutation, str_first_name, str_last_name, str_mobile_number, str_email,
                str_password, selected_user_categoryIDP;

    //Resend counter

    Handler hand = new Handler();
    /**
     * Delay in milliseconds between countdown ticks, so each tick of run is one second.
     */
    long GET_DATA_INTERVAL = 1000;
    /**
     * Seconds left before resend is allowed; run decrements it and resets it to 60 once it reaches
     * zero.
     */
    long cnt = 60;

    /**
     * Becomes true only after a verify reply with Status OK, and the SMS listeners then stop
     * acting on incoming messages.
     */
    boolean isRegister = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so it takes effect when the window and views
        // are created.
        JaltaLixInfo.ThemeCheck(this);
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            Window w = this.getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // The content view is sized to the display's full pixel width and height, which lets the
        // layout fill the area the no-limits window flag exposes.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        LayoutInflater inflater = getLayoutInflater();
        View content = inflater.inflate(R.layout.activity_em_user_otp_verification, null);
        this.setContentView(content, new ViewGroup.LayoutParams(width, height));


        //init Method
        init();

        //get intent data
        getIntentdata();

        //start resend OTP time
        timer();

        //set toolbar
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_em_user_otp_verification.this.finish();
            }
        });

        //Verify the entered OTP

        btn_varify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so the error or progress dialog is not covered.
                Global_variable.hideKeyBoard(Activity_em_user_otp_verification.this);
                // The check uses the trimmed text, so text of only spaces is rejected as empty.
                if (ed_otp.getText().toString().trim().length() < 1) {
                    //OTP is empty
                    til_otp.setErrorEnabled(true);
                    til_otp.setError("OTP should not be empty");
                    ed_otp.requestFocus();
                }else {
                    str_otp = ed_otp.getText().toString().trim();
                    // The trimmed text is also what gets sent, so spaces typed around the code are
                    // never included in the request.
                    submitotp(str_otp);
                }
            }
        });

        //Resend OTP
        btn_resend_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global_variable.hideKeyBoard(Activity_em_user_otp_verification.this);
                // Resend sends the same registration fields with an empty otp and uses its own
                // request code, so the reply is handled by ProcessResponseResend.
                resendotp();
            }
        });



        //auto read otp
        IncomingSms.bindListener(new SmsListener() {
            @Override
            public void messageReceived(String messageText) {
                Log.d("Text", messageText);
                // An SMS arriving after a successful registration is only logged, so a second
                // registration request is not sent.
                if (!isRegister) {
                    // The message text is sent as the OTP as it stands, without being put into
                    // ed_otp or checked for emptiness.
                    submitotp(messageText);
                }

            }
        });

    }

    /**
     * this is for atomatic verification of otp
     */
    private void setupSmsRetrieverClientForOtp() {
        // Runs on every onResume and again after each successful resend; the receiver is
        // registered only when the retriever task succeeds.
        Task<Void> task = SmsRetriever.getClient(this)
                .startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {

            @Override
            public void onSuccess(Void aVoid) {
                IncomingSms.bindListener(new SmsListener() {
                    @Override
                    public void messageReceived(String messageText) {
                        Log.d("Text", messageText);
                        if (!isRegister) {
                            // This listener fills the input field, unlike the one bound in
                            // onCreate, which submits at once.
                            ed_otp.setText(messageText);
                        }
                    }
                });
                registerReceiver(smsBroadcastReceiver, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION));
            }
        });
        task.addOnFailureListener(new OnFailureListener() {

            @Override
            public void onFailure(@NonNull Exception e) {
                // On failure nothing is registered and the user must type the OTP by hand.
                Toast.makeText(Activity_em_user_otp_verification.this, "Task Failure : "+e.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * start the SMS retriever on resume
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Starting the retriever here rather than in onCreate restarts it each time the screen
        // returns to the foreground, matching onPause, which unregisters the receiver.
        setupSmsRetrieverClientForOtp();
    }

    /**
     * The receiver that onResume registers is released here; the retriever may not have
     * registered it yet.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            unregisterReceiver(smsBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * For Resend the o TP
     */
    private void resendotp() {
        // The spinner is shown before the request is sent and closed in WebserviceResponse on
        // success or failure alike.
        showdialogue("Resending OTP");
        //Resend url start
        url_requestOTP = Global_variable.URL_user_registration;
        JSONObject ja = new JSONObject();
        try {
            ja.put("salutation", str_salutation);
            ja.put("fname", str_first_name);
            ja.put("lname", str_last_name);
            ja.put("mobile", str_mobile_number);
            ja.put("email", str_email);
            // An empty otp value, with the other fields identical to a verify call, is what tells
            // the same registration URL to send a new code.
            ja.put("otp", "");
            ja.put("password", str_password);
            ja.put("CategoryIDF", selected_user_categoryIDP);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException above is only logged, so the body is still sent with whatever fields
        // were put before the failure.
        webserviceCall.withBodyParameter(url_requestOTP, requestCode_OTPRESEND,
                Activity_em_user_otp_verification.this, Global_variable.encodeBase64(ja.toString()), false);
    }

    /**
     * For submit new otp
     */
    private void submitotp (String otp) {
        showdialogue("Submitting OTP");
        //Verify OTP url start
        url_requestOTP = Global_variable.URL_user_registration;
        JSONObject ja = new JSONObject();
        try {
            ja.put("salutation", str_salutation);
            ja.put("fname", str_first_name);
            ja.put("lname", str_last_name);
            ja.put("mobile", str_mobile_number);
            ja.put("email", str_email);
            // The only difference from resendotp's body besides the request code: here the entered
            // or received code is sent.
            ja.put("otp", otp);
            ja.put("password", str_password);
            ja.put("CategoryIDF", selected_user_categoryIDP);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        webserviceCall.withBodyParameter(url_requestOTP, requestCode_OTPREQUEST,
                Activity_em_user_otp_verification.this, Global_variable.encodeBase64(ja.toString()), false);
    }

    /***
     * Dialogue box while submit data
     */
    private void showdialogue(final String msg) {
        this.runOnUiThread(new Runnable() {
            public void run() {
                ringProgressDialog = ProgressDialog.show(Activity_em_user_otp_verification.this, "Please wait ...", msg, true);
                // Cancelable, so back can close the spinner, but the request keeps running and its
                // reply is still processed.
                ringProgressDialog.setCancelable(true);
            }
        });
    }

    /**
     * for start timer for resend OTP
     */
    private void timer() {
        // Only the first tick is scheduled here; run then reposts itself each second until cnt
        // reaches zero.
        hand.postDelayed(run, GET_DATA_INTERVAL);
    }

    /**
     * this runnable is used for the timer
     * after 60 sec it will enable resend button
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            // The button is disabled on every tick, including the one that re-enables it a few
            // lines later, so it stays disabled while the countdown runs.
            btn_resend_otp.setEnabled(false);
            // Same test as cnt == 0. Starting from 60: the first tick, after one second, shows 59;
            // the sixtieth shows 0; the sixty-first lands here, resets cnt and enables resend.
            if (String.valueOf(cnt).equals("0")) {
                cnt = 60;
                btn_resend_otp.setText("Click here to resend OTP");
                btn_resend_otp.setEnabled(true);
                // No further tick is posted, so the countdown stops until ProcessResponseResend
                // restarts it.
                hand.removeCallbacks(run);
            } else {
                cnt--;
                btn_resend_otp.setText("Resend OTP after " + cnt + " Seconds");
                // Reposting from inside the runnable keeps exactly one tick pending per chain.
                hand.postDelayed(run, GET_DATA_INTERVAL);
            }

        }
    };


    private void init() {
        btn_varify = (Button) findViewById(R.id.em_user_register_varify_btn);
        btn_resend_otp = (Button) findViewById(R.id.em_user_register_resend_btn);

        til_otp = (TextInputLayout) findViewById(R.id.em_user_register_enter_til_otp);

        ed_otp = (TextInputEditText) findViewById(R.id.em_user_register_enter_otp);

        toolbar = (Toolbar) findViewById(R.id.em_user_register_otp_verification_toolbar);
        // The transparent background set below, together with white title text, lets the toolbar
        // sit over the layout behind it.
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.getBackground().setAlpha(0);
        toolbar.setTitle("OTP Verification");
    }


    /**
     * GET Intent data
     */
    private void getIntentdata() {
        Intent in = getIntent();
        str_salutation = in.getStringExtra("str_salutation");
        str_email = in.getStringExtra("str_email");
        str_first_name = in.getStringExtra("str_first_name");
        str_last_name = in.getStringExtra("str_last_name");
        str_mobile_number = in.getStringExtra("str_mobile_number");
        str_password = in.getStringExtra("str_password");
        // The category key differs from the field name; the launching activity must supply
        // str_category_idp.
        selected_user_categoryIDP = in.getStringExtra("str_category_idp");
    }


    //get webservice response
    @Override
    public void WebserviceResponse(String response, Boolean status, String error, int requestCode) {
        // Runs before the status check so the spinner is closed for both successful and failed
        // requests.
        closeDialogue();
        if (status) {
            switch (requestCode) {
                case requestCode_OTPREQUEST:
                    ProcessResponseregister(response);
                    break;
                case requestCode_OTPRESEND:
                    ProcessResponseResend(response);
                    break;
            }
        } else {
            // The error text is compared exactly; any other failure gets the generic timeout
            // message below.
            if (error.equals("internet unavailable")) {
                showinternetUnavailableDialog();
            } else {
                showErrorDialog("The server is taking too long to respond OR something is wrong with your internet connection.\n Please try again later");
            }

        }


    }

    /**
     * For resend otp webservice process
     */

    private void ProcessResponseResend(String response) {
        try {
            JSONObject jsonObject = new JSONObject(String.valueOf(response));
            String ActionStatus = jsonObject.getString("Status");
            if (ActionStatus.equals("OK")) {
                // Removing the pending tick before posting a new one stops two countdown chains
                // from running together, which would tick twice per second. Because cnt was reset
                // to 60 when resend became enabled, the countdown restarts at 60.
                hand.removeCallbacks(run);
                hand.postDelayed(run, GET_DATA_INTERVAL);
                // The retriever is restarted so the newly sent code can be read automatically.
                setupSmsRetrieverClientForOtp();
            } else {
                // The server's Message is shown as it stands. A reply that fails to parse is only
                // logged and gives the user no feedback.
                showErrorDialog(jsonObject.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Show dialogue when no internet connection
     */

    private void showinternetUnavailableDialog() {
        // The click callback is empty, so the dialog only informs and needs no follow-up action.
        CustomeMessageDialog cad = new CustomeMessageDialog(Activity_em_user_otp_verification.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {

            }
        });
        cad.setDialogTye("internetUnavailable");
        cad.ShowDialog();
    }

    /**
     * For Register webservice process
     */
    private void ProcessResponseregister(String response) {
        try {
            JSONObject jsonObject = new JSONObject(String.valueOf(response));
            String ActionStatus = jsonObject.getString("Status");
            if (ActionStatus.equals("OK")) {
                // Set before the dialog is shown so that any SMS delivered while the dialog is
                // open is ignored.
                isRegister = true;
                showSucessDialog(jsonObject.getString("Message"));
            } else {
                showErrorDialog(jsonObject.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Unlike the resend path, a reply that cannot be parsed here produces a visible error.
            showErrorDialog("Something went wrong. Please try again later");
        }
    }

    /***
     * show custom sucess dialogue box
     */
    private void showSucessDialog(final String response_string) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("UI thread", "I am the UI thread");
                CustomeMessageDialog cad = new CustomeMessageDialog(Activity_em_user_otp_verification.this, new CustomeMessageDialog.DialgClickListener() {
                    @Override
                    public void onSucess() {
                        Intent i = new Intent(Activity_em_user_otp_verification.this, Activity_em_login.class);
                        startActivity(i);
                        // Finishing removes the verification screen so back from login does not
                        // return to it.
                        finish();

                    }
                });
                cad.setDialogTye("Sucess");
                cad.setDialogMssage(response_string);
                // Not cancelable, so the user can leave only through the button, which opens login
                // and closes this screen.
                cad.setCancelable(false);
                cad.setButtonOkText("Proceed to Login");
                cad.ShowDialog();
            }
        });
    }

    /***
     * closing the dialogue progress bar*/

    private void closeDialogue() {
        // Relies on showdialogue having already assigned ringProgressDialog; each request method
        // calls it before sending, so a reply always follows a dialog.
        if (ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }
    }
    /**
     * This showerrordialog is for showing error message
     */

    private void showErrorDialog(String message) {
        CustomeMessageDialog cad = new CustomeMessageDialog(Activity_em_user_otp_verification.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {
            }
        });
        cad.setDialogTye("Error");
        cad.setDialogMssage(message);
        cad.ShowDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the pending request stops a reply from arriving for an activity that has been
        // destroyed.
        webserviceCall.cancelRequest();
        // The null check covers a screen closed before any request was sent, and dismissing here
        // keeps a showing dialog from leaking the destroyed activity's window.
        if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }
    }

}
