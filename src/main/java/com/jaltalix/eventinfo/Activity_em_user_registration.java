/*
 * Runs a sign-up screen. On start it fetches user categories from the server, and it lets the user
 * pick a salutation and a category from single-choice dialogs. It then validates the form and
 * posts the details to request an OTP. When the server answers "OK", it opens the OTP verification
 * screen with the entered values as extras. Both requests go through one WebserviseCall with this
 * activity as the callback, and WebserviceResponse closes the progress spinner and routes on
 * request code. The str_ fields are captured when the OTP request is sent and read again when its
 * response arrives.
 */
package com.jaltalix.eventinfo;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import interfaces.WebserviceCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CustomeMessageDialog;
import utils.Global_variable;
import utils.ToastMessage;
import utils.WebserviseCall;

public class Activity_em_user_registration extends AppCompatActivity implements WebserviceCallback {
    Button btn_register;
    /**
     * The str_ values are filled by requestForOTP and reused by ProcessResponseregister to build
     * the next screen's intent, so they reflect the form as it was at send time.
     * selected_user_categoryIDP is set only by the category dialog; it is sent as CategoryIDF and
     * forwarded as str_category_idp.
     */
    String str_mobile_number, str_email, str_password, str_first_name, str_last_name, str_salutation, selected_user_category, selected_user_categoryIDP;
    WebserviseCall webserviceCall = new WebserviseCall();
    private ProgressDialog ringProgressDialog;
    Toolbar toolbar;
    TextInputEditText ed_first_name, ed_last_name, ed_mobile_number, ed_email, ed_password, ed_salutation, ed_confirm_password, ed_category;
    TextInputLayout til_first_name, til_last_name, til_mobile_number, til_email, til_password, til_confirm_password;
    String url_requestOTP;
    ToastMessage toastMessage;
    /**
     * These codes are handed to each request, and WebserviceResponse compares against them to pick
     * a handler, so the two values must stay distinct.
     */
    private static final int requestCode_OTPREQUEST = 108, requestCode_user_category = 109;
    private boolean sentToSettings = false;
    private SharedPreferences permissionStatus;
    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    private static final int REQUEST_PERMISSION_SETTING = 101;
    CharSequence[] salutation_Array = {"Dr.", "Mr.", "Mrs.", "Miss"};
    /**
     * A value of -1 means no checked row when the dialog opens; after a pick, the stored index
     * pre-selects that row the next time the dialog is shown.
     */
    int salutation_position = -1, category_position = -1;
    /**
     * These are parallel arrays: index i of the name array and index i of the ID array describe
     * the same category, so they must be rebuilt together.
     */
    CharSequence[] user_categoryList_Array, user_categoryListID_Array;
    CheckBox cbAgreePrivacyPolicy;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, so whatever it applies to the activity
        // is in place before the layout is inflated.
        JaltaLixInfo.ThemeCheck(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_em_user_registration);


        // Must run before the listeners below are attached, because they dereference the views
        // that init looks up.
        init();

        // The category list is requested right away, behind a "Loading" spinner, so the category
        // dialog has items to show once the response is processed.
        getUserCategory();

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global_variable.hideKeyBoard(Activity_em_user_registration.this);
                // requestForOTP reads the fields without checking them, so it is only reached
                // after every check in validate has passed.
                if (validate()) {
                    requestForOTP();
                }
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global_variable.hideKeyBoard(Activity_em_user_registration.this);
                finish();
            }
        });
        ed_salutation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SalutationDialog();
            }
        });
        ed_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global_variable.hideKeyBoard(Activity_em_user_registration.this);
                CaetegoryDialog();

            }
        });

    }

    /*-----------------------Get User Category Method------------------*/
    private void getUserCategory() {
        String url = Global_variable.URL_user_category;

        // The account credentials come from Global_variable, and type=user is sent with them to
        // choose which category list is returned.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("u", Global_variable.getUserName());
        requestParams.put("p", Global_variable.getPassword());
        requestParams.put("type","user");

        showdialogue("Loading");
        // requestCode_user_category tags this call so that its reply is routed to
        // ProcessResponseUserCategory.
        webserviceCall.withParameter(url, 1, requestCode_user_category, this, requestParams, true);
    }

    /*----------------------USer category list dialogue box Method-----------------------*/
    private void CaetegoryDialog() {
        TextView title = new TextView(this);
        title.setText("Choose Category");
        title.setBackgroundColor(Global_variable.fetchAccentColor(this));
        title.setPadding(20, 50, 20, 50);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);

        new AlertDialog.Builder(Activity_em_user_registration.this)
                .setCustomTitle(title)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setSingleChoiceItems(user_categoryList_Array, category_position, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The same index reads both parallel arrays; picking row 2 stores the name
                        // at [2] for display and the ID at [2] for the request.
                        category_position = i;
                        ed_category.setText(user_categoryList_Array[i]);
                        selected_user_category = user_categoryList_Array[i].toString();
                        selected_user_categoryIDP = user_categoryListID_Array[i].toString();

                        dialogInterface.dismiss();


                    }
                })
        .show();
    }

    /*----------------------Salutation list dialogue box Method-----------------------*/
    private void SalutationDialog() {
        TextView title = new TextView(this);
        title.setText("Choose Salutation");
        title.setBackgroundColor(Global_variable.fetchAccentColor(this));
        title.setPadding(20, 50, 20, 50);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);

        new AlertDialog.Builder(Activity_em_user_registration.this)
                .setCustomTitle(title)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setSingleChoiceItems(salutation_Array, salutation_position, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Storing the index makes the next opening of the dialog show this
                        // salutation as checked.
                        salutation_position = i;
                        Global_variable.Printdata("selected salutation ::: " + salutation_Array[i]);
                        ed_salutation.setText(salutation_Array[i]);

                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (sentToSettings) {

        }
    }

    /**
     * Reads the trimmed form values into fields, wraps them in a JSON object, and posts it as the
     * request body. The response returns tagged with requestCode_OTPREQUEST.
     */
    private void requestForOTP() {
        str_salutation = ed_salutation.getText().toString().trim();
        str_first_name = ed_first_name.getText().toString().trim();
        str_last_name = ed_last_name.getText().toString().trim();
        str_mobile_number = ed_mobile_number.getText().toString().trim();
        str_email = ed_email.getText().toString().trim();
        str_password = ed_password.getText().toString().trim();

        url_requestOTP = Global_variable.URL_user_registration;

        // Clears error text left on these layouts before the spinner appears; validate has already
        // cleared all six.
        til_first_name.setErrorEnabled(false);
        til_last_name.setErrorEnabled(false);
        til_mobile_number.setErrorEnabled(false);
        til_email.setErrorEnabled(false);

        showdialogue("Sending OTP");

        JSONObject jsonData = new JSONObject();

        try {
            jsonData.put("salutation", str_salutation);
            // The category ID is sent here, not the visible label, which is kept only for the text
            // field.
            jsonData.put("CategoryIDF", selected_user_categoryIDP);
            jsonData.put("fname", str_first_name);
            jsonData.put("lname", str_last_name);
            jsonData.put("mobile", str_mobile_number);
            jsonData.put("email", str_email);
            // The otp key goes out empty in this first request; the code entered by the user is
            // handled by the verification screen.
            jsonData.put("otp", "");
            jsonData.put("password", str_password);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON text is passed through Global_variable.encodeBase64 and sent as the body
        // instead of form parameters.
        webserviceCall.withBodyParameter(url_requestOTP, requestCode_OTPREQUEST, this, Global_variable.encodeBase64(jsonData.toString()), false);
    }

    /*---------------------Show progress dialogue-------------------------*/
    private void showdialogue(final String message) {
        // Posting to the UI thread lets this be called from any thread. Each call creates a new
        // dialog and replaces the ringProgressDialog reference.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ringProgressDialog = ProgressDialog.show(
                        Activity_em_user_registration.this, "Please wait ...",
                        message, true);
                // A cancelable spinner can be dismissed with the back key; dismissing it does
                // nothing to the request already in flight.
                ringProgressDialog.setCancelable(true);


            }
        });
    }

/*---------------------Hide progress dialogue-------------------------*/

    private void closeDialogue() {
        // Dismisses only when visible, so a spinner the user already cancelled is left alone.
        if (ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one message shows per
     * tap. For example, with an empty first name and a bad email, only the first-name error
     * appears. Salutation, category and the privacy box report through toasts because they have no
     * TextInputLayout here.
     */
    private boolean validate() {

        til_first_name.setErrorEnabled(false);
        til_last_name.setErrorEnabled(false);
        til_mobile_number.setErrorEnabled(false);
        til_email.setErrorEnabled(false);
        til_password.setErrorEnabled(false);
        til_confirm_password.setErrorEnabled(false);

        // Trimming makes a field holding only spaces count as empty.
        if (ed_salutation.getText().toString().trim().length() < 1) {
            toastMessage.message("Select salutation");
            return false;
        } else if (ed_category.getText().toString().trim().length() < 1) {
            Toast.makeText(this, "Select category", Toast.LENGTH_SHORT).show();
            return false;
        }else if (ed_first_name.getText().toString().trim().length() < 1) {
            til_first_name.setErrorEnabled(true);
            til_first_name.setError("First name should not be empty");
            return false;
        } else if (!isAlpha(ed_first_name.getText().toString().trim())) {
            til_first_name.setErrorEnabled(true);
            til_first_name.setError("Only characters allowed in name");
            return false;
        } else if (ed_last_name.getText().toString().trim().length() < 1) {
            til_last_name.setErrorEnabled(true);
            til_last_name.setError("Last name should not be empty");
            return false;
        } else if (!isAlpha(ed_last_name.getText().toString().trim())) {
            til_last_name.setErrorEnabled(true);
            til_last_name.setError("Only characters allowed in name");
            return false;
        } else if (ed_mobile_number.getText().toString().trim().length() < 1) {
            til_mobile_number.setErrorEnabled(true);
            til_mobile_number.setError("Mobile number should not be empty");
            return false;
        } else if (ed_email.getText().toString().trim().length() < 1) {
            til_email.setErrorEnabled(true);
            til_email.setError("Email should not be empty");
            return false;
        } else if (ed_password.getText().toString().trim().length() < 1) {
            til_password.setErrorEnabled(true);
            til_password.setError("Password should not be empty");
            return false;
        } else if (ed_confirm_password.getText().toString().trim().length() < 1) {
            til_confirm_password.setErrorEnabled(true);
            til_confirm_password.setError("Password should not be empty");
            return false;
        } else if (ed_mobile_number.getText().toString().trim().length() != 10) {
            til_mobile_number.setErrorEnabled(true);
            til_mobile_number.setError("Mobile number should have 10 digits");
            return false;
        } else if (!isValidEmail(ed_email.getText().toString().trim())) {
            til_email.setErrorEnabled(true);
            til_email.setError("Invalid email");
            return false;
        } else if (!ed_confirm_password.getText().toString().trim().equals(ed_password.getText().toString().trim())) {
            til_confirm_password.setErrorEnabled(true);
            til_confirm_password.setError("Passwords does not matching");
            return false;
        }else if(cbAgreePrivacyPolicy.isChecked()==false){
            Toast.makeText(this,
                    "You have to Agree to Event Prime's Terms of service and Privacy Policy.",
                    Toast.LENGTH_SHORT)
                    .show();
        return false;
        }
        return true;

    }

    /**
     * A null input returns false; otherwise the whole text must match the platform's email
     * pattern, not just a part of it.
     */
    public final static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * matches() needs the whole string to fit, and the + rejects an empty string, though a string
     * of only spaces would pass.
     */
    public boolean isAlpha(String name) {
        return name.matches("[a-zA-Z ]+");
    }


    /**
     * Binds every view used by the other methods, sets up the toolbar as the action bar with an up
     * arrow, and builds the tappable agreement label.
     */
    private void init() {
        toastMessage = new ToastMessage(this);

        btn_register = (Button) findViewById(R.id.em_user_registration_btn_register);
        til_first_name = (TextInputLayout) findViewById(R.id.em_user_registration_in_first_name);
        til_last_name = (TextInputLayout) findViewById(R.id.em_user_registration_in_last_name);
        til_mobile_number = (TextInputLayout) findViewById(R.id.em_user_registration_in_mobile_number);
        til_email = (TextInputLayout) findViewById(R.id.em_user_registration_in_email);
        ed_first_name = (TextInputEditText) findViewById(R.id.em_user_registration_ed_first_name);
        ed_last_name = (TextInputEditText) findViewById(R.id.em_user_registration_ed_last_name);
        ed_mobile_number = (TextInputEditText) findViewById(R.id.em_user_registration_ed_mobile_number);
        ed_email = (TextInputEditText) findViewById(R.id.em_user_registration_ed_email);
        til_password = (TextInputLayout) findViewById(R.id.em_user_registration_in_password);
        ed_password = (TextInputEditText) findViewById(R.id.em_user_registration_ed_password);
        til_confirm_password = (TextInputLayout) findViewById(R.id.em_user_registration_in_confirm_password);
        ed_confirm_password = (TextInputEditText) findViewById(R.id.em_user_registration_ed_confirm_password);
        ed_salutation = (TextInputEditText) findViewById(R.id.em_user_registration_ed_salutation);
        ed_category = (TextInputEditText) findViewById(R.id.em_user_registration_ed_category);
        toolbar = (Toolbar) findViewById(R.id.em_registration_toolbar);
        cbAgreePrivacyPolicy=findViewById(R.id.cbAgreePrivacyPolicy);

        toolbar.setTitleTextColor(Color.WHITE);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Alpha 0 makes the toolbar background fully transparent while its title and icons stay
        // visible.
        toolbar.getBackground().setAlpha(0);
        toolbar.setTitle("Registration");
        permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);

        // The two-argument Html.fromHtml with a mode flag exists from API 24 on; older versions
        // fall back to the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cbAgreePrivacyPolicy.setText(Html.fromHtml("I agree to <a href='http://company.example/privacypolicy_event_prime.html' >Event Prime's Terms of service and Privacy Policy</a>", Html.FROM_HTML_MODE_LEGACY));

        } else {
            cbAgreePrivacyPolicy.setText(Html.fromHtml("I agree to <a href='http://company.example/privacypolicy_event_prime.html' >Event Prime's Terms of service and Privacy Policy</a>"));
        }
        cbAgreePrivacyPolicy.setClickable(true);
        // LinkMovementMethod makes the anchor inside the checkbox label respond to taps instead of
        // rendering as plain text.
        cbAgreePrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());

    }


    @Override
    public void WebserviceResponse(String webserviceResponse, Boolean status, String message, int request_code) {
        // The spinner is closed before routing, so it is gone whatever the outcome of the request.
        closeDialogue();
        // A true status sends the body to the handler for that request code; otherwise the message
        // text chooses between the no-connection dialog and a generic error.
        if (status == true) {
            if (request_code == requestCode_OTPREQUEST) {
                ProcessResponseregister(webserviceResponse);
            } else if (request_code == requestCode_user_category) {
                ProcessResponseUserCategory(webserviceResponse);
            }

        } else {
            /*----------Internet Error Response------------*/
            if (message.equals("internet unavailable")) {
                showinternetUnavailableDialog();
            } else {
                showErrorDialog("The server is taking too long to respond OR something is wrong with your internet connection.\n Please try again later");
            }

        }

    }
    /*---------------------------process response to get User Category----------------------------*/

    private void ProcessResponseUserCategory(String webserviceResponse) {
        JSONObject jsonreader;

        try {
            jsonreader = new JSONObject(String.valueOf(webserviceResponse));
            String status = jsonreader.getString("Status");
            if (status.equals("OK")) {
                String data = jsonreader.getString("Data");
                data = Global_variable.decodeBase64(data);
                JSONArray reader = new JSONArray(data);
                Global_variable.Printdata("Gift...." + reader);
                Global_variable.Printdata("json data :::::::::: " + reader);

                // Both arrays are sized from the same length before filling. An empty array leaves
                // them zero-length, and the user sees "Data not found."
                user_categoryList_Array = new CharSequence[reader.length()];
                user_categoryListID_Array = new CharSequence[reader.length()];
                if (reader.length() > 0) {

                    for (int i = 0; i < reader.length(); i++) {

                        JSONObject jsonObject = reader.getJSONObject(i);
                        // get().toString() turns non-string values into text, so a numeric
                        // CategoryIDP of 3 becomes "3".
                        user_categoryList_Array[i] = jsonObject.get("Category").toString();
                        user_categoryListID_Array[i] = jsonObject.get("CategoryIDP").toString();

                    }
                } else {
                    Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showErrorDialog("Unable to load categories. Please try again later.");
        }

    }

    /*-----------------------------------Process the Response Json------------------------------*/
    private void ProcessResponseregister(String webserviceResponse) {

        JSONObject jsonreader;
        String status;
        try {
            jsonreader = new JSONObject(String.valueOf(webserviceResponse));
            status = jsonreader.getString("Status");
            if (status.equals("OK")) {

                Intent intent = new Intent(this, Activity_em_user_otp_verification.class);
                intent.putExtra("str_salutation", str_salutation);
                intent.putExtra("str_password", str_password);
                intent.putExtra("str_email", str_email);
                intent.putExtra("str_first_name", str_first_name);
                intent.putExtra("str_last_name", str_last_name);
                intent.putExtra("str_mobile_number", str_mobile_number);
                intent.putExtra("str_category_idp", selected_user_categoryIDP);
                startActivity(intent);

            } else {
                // A reply without a Message key throws JSONException here and lands in the catch
                // below, which shows the generic text.
                showErrorDialog(jsonreader.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showErrorDialog("Something went wrong. Please try again later.");
        }
    }


    /**
     * Shows the shared error dialog with the given text; its confirm callback is empty, so closing
     * it just returns to the form.
     */
    private void showErrorDialog(String msg) {
        final CustomeMessageDialog customeMessageDialog = new CustomeMessageDialog(this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {

            }

        });
        customeMessageDialog.setDialogTye("Error");
        customeMessageDialog.setDialogMssage(msg);
        customeMessageDialog.ShowDialog();
    }

    private void showinternetUnavailableDialog() {
        final CustomeMessageDialog customeMessageDialog = new CustomeMessageDialog(this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {

            }

        });
        // Only the dialog type is set here, with no message, unlike showErrorDialog.
        customeMessageDialog.setDialogTye("internetUnavailable");
        customeMessageDialog.ShowDialog();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending request is cancelled and a still-visible spinner is dismissed, so no dialog
        // window outlives the destroyed activity.
        webserviceCall.cancelRequest();
        if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }
    }

}
