/*
 * Signs a person in against a web service and opens the home screen that matches their account
 * type. A click on the login button checks both fields, and submitLoginData then picks the
 * endpoint and type from the two checkboxes and sends the request. WebserviceResponse passes a
 * successful reply to ProcessResponseLogin, which decodes the Base64 Data field and hands its
 * first record to ProcessLoginSuccessfully. The fields loginType, username and password carry the
 * request's values until the reply arrives, because the profile is saved only then. A push token
 * fetched in init is stored with status "false", and after a company or user login the token
 * service is started while that status still holds.
 */
package com.jaltalix.eventinfo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jaltalix.eventinfo.company.Activity_em_company_home;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import interfaces.WebserviceCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import services.Eventmanager_fcmtoken;

import utils.CustomeMessageDialog;
import utils.Global_variable;
import utils.PrefManager;
import utils.PrivacyPolicyDialog;
import utils.SnackbarMessage;
import utils.ToastMessage;
import utils.WebserviseCall;

/**
 * Login screen for all account types. The checkboxes pick "company" or the desk ("general"), neither
 * means "user". A successful reply stores the profile and opens the home screen for that type.
 */
public class Activity_em_login extends Activity implements WebserviceCallback {

    /**
     * Sends the login request and reports back through WebserviceResponse; onDestroy calls
     * cancelRequest on it.
     */
    WebserviseCall webserviceCall = new WebserviseCall();
    /**
     * Created in init and stopped in onDestroy; nothing in this class adds requests to it, because
     * the login call goes through webserviceCall.
     */
    RequestQueue requestqueue;
    Button btn_login,btn_register,btn_forgot_pass;
    /**
     * username and password keep the trimmed input from submitLoginData so
     * ProcessLoginSuccessfully can encrypt and store it once the reply arrives.
     */
    String login_url,username,password;
    /**
     * Set by the first Back press and cleared three seconds later; a second press inside that
     * window leaves the app for the launcher.
     */
    private Boolean exit = false;
    ToastMessage tmsg;
    SnackbarMessage snackbarmsg;
    private ProgressDialog ringProgressDialog;
    /**
     * Passed with the login call and matched in WebserviceResponse's switch; it is the only
     * request code this screen sends.
     */
    private final static int requestCode_LOGIN =0;
    PrefManager pref;
    TextInputLayout til_password,til_uname;
    TextInputEditText ed_password,ed_uname;
    CheckBox cb_user_type,cb_desk;
    /**
     * Holds the type sent with the last request ("company", "general" or "user"), so a checkbox
     * change while waiting does not alter how the reply is read.
     */
    private String loginType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_em_login);
        // init has to run before the listeners below are set, since it looks up the buttons and
        // text fields they use.
        init();

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global_variable.hideKeyBoard(Activity_em_login.this);
                // Earlier errors are cleared first, so only the check that fails on this click
                // shows a message.
                til_password.setErrorEnabled(false);
                til_uname.setErrorEnabled(false);

                // Only one error is shown at a time, and whitespace-only input counts as empty;
                // for example, with both fields blank only the user name error appears, because
                // the password is not checked.
                if(ed_uname.getText().toString().trim().length()<1){
                    til_uname.setErrorEnabled(true);
                    til_uname.setError("Username should not be empty");
                }
                else if(ed_password.getText().toString().trim().length()<1){
                    til_password.setErrorEnabled(true);
                    til_password.setError("Password should not be empty");
                }
                else {
                    til_password.setErrorEnabled(false);
                    til_uname.setErrorEnabled(false);
                    submitLoginData();
                }

            }
        });

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_em_login.this,Activity_em_user_registration.class);
                startActivity(intent);
            }
        });

        btn_forgot_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_em_login.this,Activity_em_user_forgot_password.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.login_menu, menu);
        // Returning true lets the menu inflated from login_menu be displayed.
        return true;
    }

    /**
     * Builds the u, p and type parameters, chooses the endpoint and starts the request; the answer
     * comes back later through WebserviceResponse with requestCode_LOGIN.
     */
    private void submitLoginData() {

        // Input is trimmed here, matching the empty checks in onClick.
        username = ed_uname.getText().toString().trim();
        password = ed_password.getText().toString().trim();
        String type;

        // Company and user logins share Global_variable.LOGIN; only the desk type switches to
        // URL_General_login below.
        login_url = Global_variable.LOGIN;
        Map<String, String> params = new HashMap<>();
        params.put("u", username);
        params.put("p",password);

        // Checked means a company login, the desk box a desk login; neither means a user login.
        if (cb_user_type.isChecked()) {
          type = "company";
        }else if (cb_desk.isChecked()) {
          type = "general";
          login_url = Global_variable.URL_General_login;
        }else type = "user";

        params.put("type",type);
        // Remembered so that ProcessLoginSuccessfully parses the reply for the type that was
        // actually requested.
        loginType = type;

        // The dialog opens before the request is sent and is closed by closeDialogue at the top of
        // WebserviceResponse, whether the call succeeds or fails.
        showdialogue("Loading");
        webserviceCall.withParameter(login_url, 1, requestCode_LOGIN, this, params, true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any running request is cancelled and a still-showing progress dialog is dismissed,
        // because a dialog left open when its activity is destroyed leaks its window.
        webserviceCall.cancelRequest();
        requestqueue.stop();
        if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {

        // A second press within three seconds starts the launcher's home screen in a new task;
        // this activity itself is not finished.
        if (exit) {
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(homeIntent);
        } else {
            tmsg.message("Press Back again to Exit.");
            exit = true;
            // The Handler posts to the main thread's looper and clears the flag after 3 * 1000 ms,
            // which is three seconds.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);
        }
    }

    /**
     * Expects a JSON object whose Status is "OK" and whose Data is Base64 text of a JSON array, of
     * which only element 0 is used. Any other status shows the server's Message as a toast. If the
     * JSON is malformed or a key is missing, the exception is only printed and the user sees no
     * message.
     */
    private void ProcessResponseLogin(String response) {

        try {

            JSONObject jsonresponce = new JSONObject(String.valueOf(response));
            boolean check = jsonresponce.getString("Status").equals("OK");
            if (check == true) {
                JSONArray jsonArray = new JSONArray(Global_variable.decodeBase64(jsonresponce.getString("Data")));
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                ProcessLoginSuccessfully(jsonObject);

            } else
                tmsg.message(jsonresponce.getString("Message"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the dialog from showdialogue if it is still showing; because it is cancelable, the
     * user may already have closed it.
     */
    private void closeDialogue(){
        if (ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }
    }

    /**
     * Each call creates a new indeterminate dialog and replaces the field, so closeDialogue and
     * onDestroy act on the latest one.
     */
    private void showdialogue(String message){
        ringProgressDialog = ProgressDialog.show(this, "Please wait ...", message, true);
        ringProgressDialog.setCancelable(true);
    }

    /**
     * Looks up the views, creates the helpers, shows the privacy policy until it is accepted,
     * makes the status bar translucent on Lollipop and later, and requests the push token.
     */
    private void init(){
        cb_user_type = findViewById(R.id.em_login_cb_user_type);
        cb_desk = findViewById(R.id.em_login_cb_desk);
        // Ticking one account type clears the other.
        CompoundButton.OnCheckedChangeListener oneType = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (checked) (button == cb_user_type ? cb_desk : cb_user_type).setChecked(false);
            }
        };
        cb_user_type.setOnCheckedChangeListener(oneType);
        cb_desk.setOnCheckedChangeListener(oneType);
        til_password = findViewById(R.id.em_login_in_password);
        til_uname = findViewById(R.id.em_login_in_username);
        ed_password = findViewById(R.id.em_login_ed_password);
        ed_uname = findViewById(R.id.em_login_ed_username);
        btn_login = findViewById(R.id.em_login_btn_login);
        btn_register = findViewById(R.id.em_login_btn_register);
        btn_forgot_pass = findViewById(R.id.em_login_btn_forgotpass);
        pref = new PrefManager(getApplicationContext());
        // Shown every time this screen is created until PrefManager reports that the policy has
        // been accepted.
        if (!pref.getIsPrivacyPolicyAccepted()){
            PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog();
            privacyPolicyDialog.showDialog(Activity_em_login.this);
        }

        requestqueue = Volley.newRequestQueue(this);
        tmsg = new ToastMessage(this);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Firebase is initialised before the instance ID is requested below.
        FirebaseApp.initializeApp(this);

        // The lookup is asynchronous, so after a very fast login checkFCMTokenExist may find only
        // a token stored on an earlier run, or none.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            // On failure the token and status already stored are left unchanged.
                            Log.w("Constraints", "getInstanceId failed", task.getException());
                            return;
                        }

                        String token = task.getResult().getToken();
                        pref.setFcmTokan(token);
                        // Marking the status "false" lets checkFCM_status start the token service,
                        // which sends this token for the account that logs in.
                        pref.setFcmTokenStatus("false");
                    }
                });


    }
    @Override
    protected void onStart() {
        super.onStart();
        String type = Global_variable.getUserType();
        // A stored user type means a session already exists, so the form is skipped and this
        // activity is finished. Values other than "user", "company" or "general" leave the login
        // form showing.
        if (type!=null && !"null".equals(type)){
            if (Global_variable.getUserType().equals("user")){
                startActivity(new Intent(Activity_em_login.this,Activity_em_user_home.class));
                finish();
            }
            else if (Global_variable.getUserType().equals("company")){
                startActivity(new Intent(Activity_em_login.this,Activity_em_company_home.class));
                finish();
            }
            else if (Global_variable.getUserType().equals("general")){
                startActivity(new Intent(Activity_em_login.this,Activity_em_general_home.class));
                finish();
            }

        }
    }

    /**
     * Callback from webserviceCall that closes the dialog for every outcome. On success the
     * request code selects the parser. Otherwise the exact message "internet unavailable" picks
     * the offline dialog, and every other failure shows the generic error dialog.
     */
    @Override
    public void WebserviceResponse(String response, Boolean status, String message,int requestCode) {
        closeDialogue();
        if (status) {
            switch (requestCode) {
                case requestCode_LOGIN:
                    ProcessResponseLogin(response);
                    break;
            }
        } else  if(message.equals("internet unavailable")){
              showinternetUnavailableDialog();
            } else {
                showErrorDialog("The server is taking too long to respond OR something is wrong with your internet connection.\n Please try again later");
            }
    }

    private void showErrorDialog(String message) {
        // The button callback is empty, so nothing further happens here after the dialog is
        // answered and the user stays on the form.
        CustomeMessageDialog customeInfoDialog = new CustomeMessageDialog(this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {

            }
        });
        customeInfoDialog.setDialogTye("Error");
        customeInfoDialog.setDialogMssage(message);
        customeInfoDialog.ShowDialog();
    }

    private void showinternetUnavailableDialog() {
        CustomeMessageDialog customeInfoDialog = new CustomeMessageDialog(this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {

            }
        });
        customeInfoDialog.setDialogTye("internetUnavailable");
        customeInfoDialog.ShowDialog();

    }

    /**
     * Saves the profile for the requested type, then starts the matching home screen and finishes
     * this activity so that Back does not return to the login form.
     */
    private void ProcessLoginSuccessfully(JSONObject jsonObject) {
        try {

            // The account type comes from the checkbox's state when the request was sent. It selects
            // which profile fields are read and which home screen opens.
            if ("company".equals(loginType)) {
                pref.setUserType("company");
                System.out.println("company json obj ::: " +jsonObject);
                // Credentials go through Global_variable.encrypt before they are stored. Every
                // field is read with getString, so a missing key throws JSONException and the code
                // after it in this branch does not run.
                pref.createCompanyLogin(jsonObject.getString("CompanyIDP"),jsonObject.getString("CompanyName"),
                        jsonObject.getString("CompanyDetails"),jsonObject.getString("Logo"),jsonObject.getString("Segment"),
                        jsonObject.getString("ContactPerson"),jsonObject.getString("ContactPersonNumber"),
                        jsonObject.getString("Contact1"),jsonObject.getString("Email1"),
                        Global_variable.encrypt(this,username),Global_variable.encrypt(this,password));
                checkFCMTokenExist();
                startActivity(new Intent(this,Activity_em_company_home.class));
                finish();
            }
            else if ("general".equals(loginType)) {
                pref.setUserType("general");
                // Desk logins do not call checkFCMTokenExist, so no token service is started for
                // this type.
                pref.createGeneralLogin(Global_variable.encrypt(this,username),Global_variable.encrypt(this,password),
                        jsonObject.getString("Contact"),jsonObject.getString("EventIDP"),jsonObject.getString("EventName"));
                startActivity(new Intent(this,Activity_em_general_home.class));
                finish();
            }
            else {
                pref.setUserType("user");
                // The display name is the two parts joined by one space; for example, "First" and
                // "Last" give "First Last".
                String fname =  jsonObject.getString("FirstName") +" "+ jsonObject.getString("LastName");
                // A JSON null comes back from getString as the text "null", so these optional
                // fields are saved as empty strings in that case instead of the word "null".
                pref.createUserLogin(jsonObject.getString("UserIDP"),jsonObject.getString("Salutation"),fname
                ,jsonObject.getString("Contact1"),jsonObject.getString("Email1")
                ,(jsonObject.getString("Designation").equals("null")) ?"" : jsonObject.getString("Designation")
                ,(jsonObject.getString("Photo").equals("null") ?"" : jsonObject.getString("Photo"))
                ,(jsonObject.getString("Profile").equals("null") ?"" : jsonObject.getString("Profile"))
                ,(jsonObject.getString("RegistrationNumber").equals("null") ?"" : jsonObject.getString("RegistrationNumber"))
                ,(jsonObject.getString("Address").equals("null") ?"" : jsonObject.getString("Address"))
                ,Global_variable.encrypt(this,username),Global_variable.encrypt(this,password));
                checkFCMTokenExist();

                startActivity(new Intent(this,Activity_em_user_home.class));
                finish();
            }

        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The status check runs only when a token has been stored; null or the text "null" means there
     * is none yet.
     */
    private void checkFCMTokenExist(){
        String token = pref.getFcmTokan();
        if (token != null && !token.equals("null")){
            checkFCM_status();
        }
    }

    /**
     * Only the status "false" starts the service. Any other non-null value counts as already sent
     * and is just logged, and a null or "null" status does nothing.
     */
    private void checkFCM_status() {

        String status = pref.getFcmTokenStatus();
        Global_variable.Printdata("call :: FCM token status "+status);
        if(status != null && !"null".equals(status)){
            if (status.equals("false")){
                startFCMService();
            }
            else Global_variable.Printdata("call :: FCM token updated");
        }

    }

    /**
     * Calls startService only when Eventmanager_fcmtoken is not already listed as running.
     */
    private void startFCMService() {
        if (!isMyServiceRunning(Eventmanager_fcmtoken.class)){
            Global_variable.Printdata("service started");
            startService(new Intent(this, Eventmanager_fcmtoken.class));
        }
    }
    /**
     * Compares fully qualified class names with the services reported by ActivityManager; on newer
     * Android versions getRunningServices lists only the caller's own services, which covers this
     * check.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
