/*
 * Lets a signed-in attendee type a question for an event passed in the launch intent and post it
 * to the server, tied to a lecture when the hall has any. Pressing submit checks the trimmed text,
 * then either prompts for an attendance QR scan (no hall stored in preferences) or fetches the
 * hall's lectures. WebserviceResponse routes each reply by request code: a non-empty lecture list
 * opens a picker whose choice triggers the question upload, and an empty list uploads at once with
 * no lecture. Each request opens a blocking progress dialog that the response callback closes.
 */
package com.jaltalix.eventinfo;

import Model.Model_em_user_event;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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

public class Activity_em_user_ask_question extends AppCompatActivity implements WebserviceCallback {
    private static final int BARCODE_READER_REQUEST_CODE_sesion_attendence=123;
    /**
     * Request codes let WebserviceResponse tell which of the two calls a reply belongs to; the
     * attendance scan uses the separate activity-result code above.
     */
    private static final int requestCode_getLectureList = 32;
    private static final int requestCode_SubmitQuestion = 110;

    WebserviseCall webserviceCall = new WebserviseCall();
    /**
     * Parallel arrays filled from the lecture list reply: index i of Lecture_Array is the label
     * shown in the picker, and the same index here is the ID sent with the question.
     */
    CharSequence[] LectureIDP_Array;
    CharSequence[] Lecture_Array;
    String selected_lecture = "";
    /**
     * Empty until a lecture is picked, and reset to empty when the hall has no lectures, so the
     * question is then posted with a blank LectureIDP.
     */
    String selected_lectureIDP = "";
    /**
     * Initial checked row for the picker; -1 means no row starts selected.
     */
    int ci_position = -1;
    String str_hallIDP;
    PrefManager pref;
    private Model_em_user_event obj_event;
    private ProgressDialog ringProgressDialog;
    Toolbar toolbar;
    EditText ed_askQuestion;
    TextView tv_min_Char;
    TextView tv_min_charCount;
    Button btn_submit_question, btn_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JaltaLixInfo.ThemeCheck(Activity_em_user_ask_question.this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_em_user_ask_question);

        // The event is read before init and the listeners because both request methods use
        // obj_event. init must run before the listeners because it binds every view they touch and
        // creates pref.
        getEventObjectFromIntent();
        init();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Accepts an insertion only if it is wholly letters, digits and spaces, or exactly one of
        // the listed punctuation marks. Typing "a" or "?" passes, but "é" or a paste such as "Hi!"
        // is dropped in full by returning an empty string. The length test reads the field before
        // the edit: input is accepted while it holds at most 1000 characters and refused after
        // that.
        ed_askQuestion.setFilters(new InputFilter[] {
                new InputFilter() {
                    public CharSequence filter(CharSequence src, int start,
                                               int end, Spanned dst, int dstart, int dend) {
                        if (ed_askQuestion.length() <= 1000) {
                            if(!src.toString().matches("^[A-Za-z0-9 ]+") && !src.toString().matches("[$&+,:;=?@#|'<>.\\-^*()%!]")){
                                return "";
                            }else{
                                return src;
                            }
                        } else {
                            return "";
                        }
                    }
                }
        });

        // Keeps the under-5 warning and the n/1000 counter in step with the text; once the length
        // passes 1000 neither branch matches, so the counter keeps its last value.
        ed_askQuestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(ed_askQuestion.length()<5){
                    tv_min_Char.setVisibility(View.VISIBLE);
                    tv_min_charCount.setText(ed_askQuestion.length()+"/1000");
                }else if(ed_askQuestion.length()<=1000){
                    tv_min_Char.setVisibility(View.INVISIBLE);
                    tv_min_charCount.setText(ed_askQuestion.length()+"/1000");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btn_submit_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed so padding doesn't count: "  abc  " gives length 3 and is refused.
                String str_que= ed_askQuestion.getText().toString().trim();

                Global_variable.hideKeyBoard(Activity_em_user_ask_question.this);

                if(str_que.length()<5){
                    showErrorDialog("Please enter minimum 5 characters .");
                }else{
                    // Without a stored hall ID there is nothing to look lectures up by, so only
                    // the attendance prompt is shown and the question is not sent on this path.
                    if (pref.getUserEventHallIDP() == null) {
                        //show error and call qr reader
                        submitAttandence();
                    } else {
                        //get lecture list
                        getLectureList();
                    }
                }

            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Requests the lectures for the stored hall. The hall ID is kept Base64-encoded in preferences
     * and decoded here, while the whole JSON body is Base64-encoded for transport; the reply
     * arrives in WebserviceResponse under requestCode_getLectureList.
     */
    private void getLectureList() {
        String url = Global_variable.URL_lecture_all;
        JSONObject obj_detail = new JSONObject();
        HashMap<String, String> user = pref.getUserLoginData();

        try {
            obj_detail.put("UserIDP", user.get("UserIDP"));
            obj_detail.put("EventIDP", obj_event.getEventIDP());

            obj_detail.put("HallIDP",Global_variable.decodeBase64(pref.getUserEventHallIDP()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showdialogue("processing....");
        webserviceCall.withBodyParameter(url, requestCode_getLectureList, this, Global_variable.encodeBase64(obj_detail.toString()), true);

    }

    /**
     * Error dialog whose OK button, relabelled for scanning, opens the QR reader. Used both when
     * no hall is stored and when the server answers with status ATTENDENCE.
     */
    private void submitAttandence(){
        CustomeMessageDialog alrt = new CustomeMessageDialog(this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {
                QRScanforAttendence();
            }
        });
        alrt.setDialogTye("Error");
        alrt.setDialogMssage("Submit attendance first to proceed.");
        alrt.setButtonOkText("Scan QR code");
        alrt.ShowDialog();
    }

    private void QRScanforAttendence(){
        Intent intent = new Intent(getApplicationContext(), Activity_em_qrreader.class);
        intent.putExtra("from", "userSubmitAttendance");
        intent.putExtra("eventObj", obj_event);
        startActivityForResult(intent, BARCODE_READER_REQUEST_CODE_sesion_attendence);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The scan result is only logged and nothing is retried, so after scanning the user must
        // press submit again to send the question. Other request codes go to the superclass.
        if (requestCode == BARCODE_READER_REQUEST_CODE_sesion_attendence) {
            Global_variable.Printdata("Qr action complete");
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending request and dismisses a showing progress dialog so neither outlives
        // the activity.
        webserviceCall.cancelRequest();
        if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }
    }

    /**
     * Posts the question for the event and stored hall with the chosen LectureIDP, or an empty
     * one. It is called from the picker, or directly when the hall has no lectures;
     * ProcessResponseSubmitQuestion handles its reply.
     */
    private void submitQuestion() {
        String url = Global_variable.URL_Submit_Question_for_event_session;
        HashMap<String, String> user = pref.getUserLoginData();
        JSONObject obj_detail = new JSONObject();
        try {
            obj_detail.put("UserIDP", user.get("UserIDP"));
            obj_detail.put("EventIDP", obj_event.getEventIDP());
            obj_detail.put("HallIDP",Global_variable.decodeBase64(pref.getUserEventHallIDP()));
            obj_detail.put("Question", ed_askQuestion.getText().toString().trim());
            obj_detail.put("LectureIDP", selected_lectureIDP);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Global_variable.Printdata("JSONObject.." + obj_detail);
        Global_variable.Printdata("Encoded...obj.." + Global_variable.encodeBase64(obj_detail.toString()));

        showdialogue("submitting data...");
        webserviceCall.withBodyParameter(url, requestCode_SubmitQuestion, this, Global_variable.encodeBase64(obj_detail.toString()), false);

    }

    /**
     * Binds the toolbar and the views used by the listeners in onCreate, and creates the
     * PrefManager read by both request methods.
     */
    private void init() {
        toolbar=(Toolbar)findViewById(R.id.em_user_ask_que_toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Ask question");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setTitleTextColor(Color.WHITE);

        ed_askQuestion = (EditText) findViewById(R.id.em_user_ask_que_ed_que);
        tv_min_Char=(TextView)findViewById(R.id.em_user_ask_que_tv_minChar);
        tv_min_charCount=(TextView)findViewById(R.id.em_user_ask_que_tv_charCount);
        btn_cancel = (Button) findViewById(R.id.em_user_ask_que_btn_cancel);
        btn_submit_question = (Button) findViewById(R.id.em_user_ask_que_btn_submit);

        pref = new PrefManager(this);
    }

    /**
     * Expects the launching intent to carry a Parcelable Model_em_user_event under "eventObj"; if
     * the intent has no extras, b is null and this throws.
     */
    private void getEventObjectFromIntent() {
        Bundle b = getIntent().getExtras();
        obj_event = b.getParcelable("eventObj");
        Global_variable.Printdata("Event id :::: " + obj_event.getEventIDP());
        Global_variable.Printdata("Event Name :::: " + obj_event.getEventName());
    }

    @Override
    public void WebserviceResponse(String response, Boolean status, String message, int requestCode) {
        // Closed first on every reply, success or failure, because showdialogue opened it before
        // each request.
        closeDialogue();
        if (status) {
            if (requestCode == requestCode_getLectureList) {
                ProcessResponseLectureList(response);
            } else if (requestCode == requestCode_SubmitQuestion) {
                ProcessResponseSubmitQuestion(response);
            }
        } else {
            // Only this exact message string selects the no-internet dialog; any other failure
            // gets the generic timeout text.
            if (message.equals("internet unavailable")) {
                showinternetUnavailableDialog();
            } else {
                showErrorDialog("The server is taking too long to respond OR something is wrong with your internet connection.\n Please try again later");
            }
        }
    }

    /**
     * A reply with Status "OK" carries its lecture list as a Base64-encoded JSON array in Data.
     * Status "ATTENDENCE" sends the user to the attendance prompt, and any other status shows the
     * server's Message.
     */
    private void ProcessResponseLectureList(String Response) {

        try {
            JSONObject obj = new JSONObject(String.valueOf(Response));

            if (obj.getString("Status").equals("OK")) {

                // Example: Data decoding to [{"Lecture":"Keynote","LectureIDP":"7"}] fills
                // Lecture_Array with "Keynote" and LectureIDP_Array with "7", and the picker opens
                // with that one row.
                JSONArray array = new JSONArray(Global_variable.decodeBase64(obj.getString("Data")));

                Global_variable.Printdata("json data :::::::::: " + array);

                // Both arrays get the same length and are filled at the same index, which the
                // picker relies on to map a chosen label to its ID.
                Lecture_Array=new CharSequence[array.length()];
                LectureIDP_Array=new CharSequence[array.length()];

                if(array.length()>0){
                    for (int i = 0; i < array.length(); i++) {

                        JSONObject jsonObject = array.getJSONObject(i);
                        Lecture_Array[i]=jsonObject.get("Lecture").toString();
                        LectureIDP_Array[i]=jsonObject.get("LectureIDP").toString();
                    }
                    ShowLectureDialog();
                }else{
                    // With no lectures, the selection is cleared so a value left from an earlier
                    // pick is not sent, and the question goes out straight away.
                    selected_lecture="";
                    selected_lectureIDP="";
                    submitQuestion();
                }
            }else if(obj.getString("Status").equals("ATTENDENCE")){
                submitAttandence();
            } else {
                showErrorDialog(obj.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showErrorDialog("Something went wrong while loading lectures. Please try again later.");
        }
    }

    /**
     * On "OK" the server's message is toasted and the field is cleared so the same text isn't
     * resent; the activity stays open for another question.
     */
    private void ProcessResponseSubmitQuestion(String Response) {
        try {
            JSONObject obj = new JSONObject(String.valueOf(Response));
            if (obj.getString("Status").equals("OK")) {
                Toast.makeText(Activity_em_user_ask_question.this, obj.getString("Message"), Toast.LENGTH_SHORT).show();
                ed_askQuestion.setText("");
            }else if(obj.getString("Status").equals("ATTENDENCE")){
                submitAttandence();
            } else {
                showErrorDialog(obj.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showErrorDialog("Could not confirm that your question was submitted. Please check and try again later.");
        }
    }

    /**
     * Single-choice picker over Lecture_Array with a custom accent-coloured title. It cannot be
     * dismissed by back or outside touch, and Cancel closes it without sending anything.
     */
    private void ShowLectureDialog() {

        final TextView title = new TextView(this);
        title.setText("Choose Lecture / Speaker");
        title.setBackgroundColor(Global_variable.fetchAccentColor(Activity_em_user_ask_question.this));
        title.setPadding(20, 30, 20, 30);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setCustomTitle(title)
                .setCancelable(false)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setSingleChoiceItems(Lecture_Array, ci_position, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Global_variable.Printdata("sp_type_selection_id :::: " + LectureIDP_Array[which]);
                        Global_variable.Printdata("sp_type_selection_name :::: " + Lecture_Array[which]);
                        selected_lecture=Lecture_Array[which].toString();
                        selected_lectureIDP=LectureIDP_Array[which].toString();

                        submitQuestion();
                        dialog.dismiss();
                    }
                });

        builder.show();
    }

    private void showErrorDialog(String error_msg) {
        CustomeMessageDialog alrt = new CustomeMessageDialog(this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {
            }
        });
        alrt.setDialogTye("Error");
        alrt.setDialogMssage(error_msg);
        alrt.ShowDialog();
    }

    private void showinternetUnavailableDialog() {
        CustomeMessageDialog alrt = new CustomeMessageDialog(this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {
            }
        });
        alrt.setDialogTye("internetUnavailable");
        alrt.ShowDialog();
    }

    /**
     * Assumes showdialogue has already assigned ringProgressDialog; it is called only from
     * WebserviceResponse, which follows a request that showed it.
     */
    private void closeDialogue() {
        if (ringProgressDialog.isShowing())
            ringProgressDialog.dismiss();
    }

    /**
     * Posted to the UI thread so callers on any thread can use it. The dialog is indeterminate and
     * cannot be cancelled, so the user waits for the response.
     */
    private void showdialogue(final String msg) {
        runOnUiThread(new Runnable() {
            public void run() {
                ringProgressDialog = ProgressDialog.show(Activity_em_user_ask_question.this, "Please wait ...", msg, true);
                ringProgressDialog.setCancelable(false);
            }
        });
    }
}
