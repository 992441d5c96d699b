/*
 * Lets a user answer a question received as the "questionObject" parcel. Submit hides the keyboard
 * and rejects a blank answer with a toast. Otherwise it sends a Base64-encoded JSON body to the
 * answer URL and swaps the submit button for a progress bar. WebserviceResponse restores the
 * button. On Status "OK" the screen finishes; otherwise it shows the server's message or a
 * connection error dialog.
 */
package com.jaltalix.eventinfo;

import Model.Model_em_user_my_question;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import interfaces.WebserviceCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import utils.CustomeMessageDialog;
import utils.Global_variable;
import utils.WebserviseCall;

public class Activity_em_user_speaker_answer_submit extends AppCompatActivity implements WebserviceCallback {


    WebserviseCall webserviceCall = new WebserviseCall();
    /**
     * Tags the answer request so WebserviceResponse can pass its reply to
     * ProcessResponseSubmitAnswer.
     */
    private static final int requestCode_SubmitAnswer = 109;
    Model_em_user_my_question obj_question;

    TextView tv_question;
    EditText ed_answer;
    Toolbar toolbar;
    ProgressBar pbSubmit;

    Button btn_cancel,btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JaltaLixInfo.ThemeCheck(Activity_em_user_speaker_answer_submit.this);
        setContentView(R.layout.activity_em_user_speaker_answer_submit);

        initialize();
        // Must follow initialize, because it writes the question into tv_question.
        getIntentData();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global_variable.hideKeyBoard(Activity_em_user_speaker_answer_submit.this);
                // The check uses trimmed text, so an answer of only spaces counts as blank and no
                // request is sent.
                if(ed_answer.getText().toString().trim().length()>0)
                {
                    submitAnswer();
                }
                else
                {
                    Toast.makeText(Activity_em_user_speaker_answer_submit.this, "Answer field should not be blank.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void getIntentData() {
        Intent i  = getIntent();
        Bundle  bundle =i.getExtras();
        // The "questionObject" extra must be present; the text shown is "Question :- " followed by
        // the question.
        obj_question = bundle.getParcelable("questionObject");
        tv_question.setText("Question :- "+obj_question.getQuestion());
    }

    /**
     * Builds the body from the stored login data (UserIDP, Name) and the question's ids. The JSON
     * text is Base64-encoded before posting, and the reply arrives later in WebserviceResponse.
     */
    private void submitAnswer()
    {
        String url = Global_variable.URL_add_answer_speaker;
        HashMap<String, String> user = Global_variable.pref.getUserLoginData();
        JSONObject JSONObject = new JSONObject();
        try {
            JSONObject.put("UserIDP", user.get("UserIDP"));
            JSONObject.put("QuestionUserIDP", obj_question.getUserIDP());
            JSONObject.put("SpeakerQuestionIDP", obj_question.getSpeakerQuestionIDP());
            JSONObject.put("UserName", user.get("Name"));
            // The trimmed answer is percent-encoded as UTF-8 before it goes into the JSON, so "yes
            // please" is sent as "yes+please".
            String mAnswer = URLEncoder.encode(ed_answer.getText().toString().trim(), "utf-8");
            JSONObject.put("Answer",mAnswer);
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Logs the plain payload and its Base64 form through Global_variable.Printdata.
        Global_variable.Printdata("JSONObject.." + JSONObject);
        Global_variable.Printdata("Encoded...obj.." + Global_variable.encodeBase64(JSONObject.toString()));


        // Hiding the submit button while the request is pending stops a second tap from sending
        // the answer twice.
        ShowProgress(true);
        webserviceCall.withBodyParameter(url, requestCode_SubmitAnswer, Activity_em_user_speaker_answer_submit.this, Global_variable.encodeBase64(JSONObject.toString()), false);
    }

    private void ShowProgress(boolean flag) {

        if(flag)
        {
            pbSubmit.setVisibility(View.VISIBLE);
            btn_submit.setVisibility(View.GONE);
        }
        else
        {
            pbSubmit.setVisibility(View.GONE);
            btn_submit.setVisibility(View.VISIBLE);
        }
    }

    private void initialize() {
        pbSubmit = (ProgressBar)findViewById(R.id.em_user_speaker_answer_submit_pb_submit);
        toolbar = (Toolbar) findViewById(R.id.em_user_speaker_answer_submit_toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Submit answer");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setTitleTextColor(Color.WHITE);

        btn_cancel = (Button)findViewById(R.id.em_user_speaker_answer_submit_btn_cancel);
        btn_submit = (Button)findViewById(R.id.em_user_speaker_answer_submit_btn_submit);
        tv_question = (TextView)findViewById(R.id.em_user_speaker_answer_submit_tv_question);
        ed_answer =(EditText)findViewById(R.id.em_user_speaker_answer_submit_ed_que);
        // The progress bar starts hidden, so only the submit button shows until a request begins.
        pbSubmit.setVisibility(View.GONE);
    }


    @Override
    public void WebserviceResponse(String response, Boolean result, String error, int requestCode) {
        // Runs for every outcome, so the submit button comes back even after a failure.
        ShowProgress(false);

        if(result){
            switch (requestCode)
            {
                case requestCode_SubmitAnswer:

                    ProcessResponseSubmitAnswer(response);

                    break;
            }

        }else {
            // Only the exact error text "internet unavailable" gets the offline dialog; all other
            // failures share the timeout message.
            if(error.equals("internet unavailable"))
            {
                showinternetUnavailableDialog();
            }
            else
            {
                showErrorDialog("The server is taking too long to respond OR something " +
                        "is wrong with your internet connection.\n Please try again later");
            }
        }

    }

    private void ProcessResponseSubmitAnswer(String response) {

        try {
            JSONObject obj = new JSONObject(String.valueOf(response));
            String OK = obj.getString("Status");
            if (OK.equals("OK")) {
                // A successful save closes this screen, with no further message.
                finish();
            }
            else
            {
                String message = obj.getString("Message");
                showErrorDialog(message);

            }


        } catch (JSONException e) {
            e.printStackTrace();
            // An unreadable reply does not prove the answer failed, so the message asks the user
            // to check before resending.
            showErrorDialog("Could not read the server response. Please check whether your answer was saved before trying again.");
        }
    }

    private void showErrorDialog(String message) {
        final CustomeMessageDialog dialog = new CustomeMessageDialog(this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {


            }
        });
        dialog.setDialogTye("Error");
        dialog.setDialogMssage(message);
        dialog.ShowDialog();
    }


    private void showinternetUnavailableDialog() {
        final CustomeMessageDialog dialog = new CustomeMessageDialog(this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {


            }
        });
        dialog.setDialogTye("internetUnavailable");
        dialog.ShowDialog();
    }


    /**
     * Cancels any pending answer request through WebserviseCall when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        webserviceCall.cancelRequest();
    }
}
