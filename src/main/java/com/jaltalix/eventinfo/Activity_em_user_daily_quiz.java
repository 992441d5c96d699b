/*
 * Runs one daily quiz question: it fetches the question, takes a single A–D choice, submits it and
 * then reveals which option was right. getintent reads the question id from PrefManager and the
 * "from" extra, which defaults to "Background". That extra decides whether leaving only finishes
 * or also opens Activity_em_user_home. The submit and cancel handlers branch on the buttons'
 * current labels, which showCorrectAnswer rewrites after submission. Both web calls return through
 * WebserviceResponse, are told apart by request code, and share one progress dialog field.
 */
package com.jaltalix.eventinfo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import interfaces.WebserviceCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CustomeMessageDialog;
import utils.Global_variable;
import utils.PrefManager;
import utils.ToastMessage;
import utils.WebserviseCall;

public class Activity_em_user_daily_quiz extends AppCompatActivity implements WebserviceCallback {
    /**
     * Request codes that let WebserviceResponse tell the question fetch from the answer
     * submission.
     */
    private static final int requestCode_Event_Daily_Quiz = 1;
    private static final int requestCode_Submit_DailyQuiz = 2;
    TextView tv_Question,tv_info;
    Button btn_submit,btn_cancel,btn_seewhy;
    ToastMessage toastMessage;
    Toolbar toolbar;
    RadioButton rb_A,rb_B,rb_C,rb_D;
    LinearLayout ll_optionA,ll_optionB,ll_optionC,ll_optionD,ll_cancel,ll_seewhy;
    RelativeLayout rl_QuizAttempt;
    /**
     * AnsValue_DailyQuiz holds "None" until a radio button is checked. The question fields are
     * filled by ProcessResponseDailyQuizQuestion and read again after submission.
     */
    String AnsValue_DailyQuiz = "None",str_Question,str_points,str_optionA,str_optionB,str_optionC,str_optionD,str_Answer,str_seeWhy,questionID;
    WebserviseCall webserviceCall = new WebserviseCall();
    private ProgressDialog ringProgressDialog;
    /**
     * Either the caller's "from" extra or "Background". Any other value makes the exit paths in
     * showErrorDialog and showUserConfirmationDialog do nothing.
     */
    String str_from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JaltaLixInfo.ThemeCheck(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_em_user_daily_quiz);
        // getintent must precede getDailyQuizData because questionID is read there and sent in the
        // fetch request.
        getintent();
        init();
        getDailyQuizData();
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label acts as state. Once showCorrectAnswer has renamed the button, it opens
                // the credit points screen; before that it asks whether to skip the question.
                if (btn_cancel.getText().toString() .equals("View credit points")){
                    Intent intent=new Intent(Activity_em_user_daily_quiz.this,Activity_em_user_creadit_points_view.class);
                    startActivity(intent);
                    finish();
                }else {
                    showUserConfirmationDialog();
                }

            }
        });
        btn_seewhy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showseewhyDialog();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, after choosing B, AnsValue_DailyQuiz is "B" and the answer is
                // submitted; with no choice only a toast appears. Once the label reads "Done", the
                // click goes to the home screen.
                if (!btn_submit.getText().toString().equals("Done")){
                    if (!AnsValue_DailyQuiz.equals("None")){
                        submit_DailyQuizData();
                    }else {
                        toastMessage.message("Choose your answer");
                    }
                }else {
                    Intent intent = new Intent(Activity_em_user_daily_quiz.this, Activity_em_user_home.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
    /**
     * Sends {"UserIDP","DailyQuizIDP","Answer"} Base64-encoded. The quiz panel is hidden while
     * submitting, and only an OK status makes it visible again.
     */
    private void submit_DailyQuizData() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserIDP",Global_variable.getIDP());
            jsonObject.put("DailyQuizIDP",questionID);
            jsonObject.put("Answer",AnsValue_DailyQuiz);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Global_variable.Printdata("encoded json :: " + Global_variable.encodeBase64(jsonObject.toString()));
        rl_QuizAttempt.setVisibility(View.GONE);
        showdialogue("Submitting answer");
        webserviceCall.withBodyParameter(Global_variable.URL_user_Submit_dailyQuiz, requestCode_Submit_DailyQuiz, Activity_em_user_daily_quiz.this, Global_variable.encodeBase64(jsonObject.toString()), false);

    }
    /**
     * Fills the views from the fields parsed out of the question response. The toolbar, hidden in
     * init, is shown only from here.
     */
    private void quizAttempt() {
        toolbar.setVisibility(View.VISIBLE);
        rl_QuizAttempt.setVisibility(View.VISIBLE);
        tv_Question.setText(str_Question);
        rb_A.setText(str_optionA);
        rb_B.setText(str_optionB);
        rb_C.setText(str_optionC);
        rb_D.setText(str_optionD);
        tv_info.setText("Give correct answer and get "+str_points+" credit points");
    }
    private void init() {
        Global_variable.Printdata("submit daily quiz :: "+Global_variable.encrypt(getApplicationContext(),"notification/daily_quiz_answer.php"));
        tv_info = findViewById(R.id.em_user_daily_quiz_tv_info);
        rl_QuizAttempt = findViewById(R.id.em_user_daily_quiz_rl_recordFound);
        btn_cancel = findViewById(R.id.em_user_daily_quiz_btn_quiz_attempt_cancel);
        btn_submit = findViewById(R.id.em_user_daily_quiz_btn_quiz_attempt_submit);
        btn_seewhy = findViewById(R.id.em_user_daily_quiz_btn_quiz_attempt_seewhy);
        toolbar = findViewById(R.id.em_user_daily_quiz_toolbar);
        toolbar.setVisibility(View.GONE);
        toastMessage = new ToastMessage(Activity_em_user_daily_quiz.this);
        tv_Question = findViewById(R.id.em_user_daily_quiz_tv_question);
        rb_A = findViewById(R.id.em_user_daily_quiz_rd_optionA);
        rb_B = findViewById(R.id.em_user_daily_quiz_rd_optionB);
        rb_C = findViewById(R.id.em_user_daily_quiz_rd_optionC);
        rb_D = findViewById(R.id.em_user_daily_quiz_rd_optionD);
        ll_optionA = findViewById(R.id.em_user_daily_quiz_ll_optionA);
        ll_optionB = findViewById(R.id.em_user_daily_quiz_ll_optionB);
        ll_optionC = findViewById(R.id.em_user_daily_quiz_ll_optionC);
        ll_optionD = findViewById(R.id.em_user_daily_quiz_ll_optionD);
        ll_cancel = findViewById(R.id.em_user_daily_quiz_btn_quiz_attempt_ll_cancel);
        ll_seewhy = findViewById(R.id.em_user_daily_quiz_btn_quiz_attempt_ll_seewhy);
    }

    private void getDailyQuizData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("DailyQuizIDP",questionID);
            jsonObject.put("UserIDP",Global_variable.getIDP());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Global_variable.Printdata("encoded json :: " + Global_variable.encodeBase64(jsonObject.toString()));
        rl_QuizAttempt.setVisibility(View.GONE);
        showdialogue("Fetching question.");
        webserviceCall.withBodyParameter(Global_variable.URL_user_Daily_Quiz, requestCode_Event_Daily_Quiz, Activity_em_user_daily_quiz.this, Global_variable.encodeBase64(jsonObject.toString()), false);

    }
    /**
     * No null check: showdialogue is called from onCreate on the UI thread, where runOnUiThread
     * runs the Runnable at once. The field is therefore set before any response arrives.
     */
    private void closeDialogue() {
        if (ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }
    }

    /**
     * runOnUiThread lets this be called from any thread; on the UI thread the dialog is created
     * immediately rather than queued.
     */
    private void showdialogue(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ringProgressDialog = ProgressDialog.show(Activity_em_user_daily_quiz.this, "Please wait ...", msg, true);
                ringProgressDialog.setCancelable(true);

            }
        });

    }
    /**
     * questionID comes from stored preferences, not from the intent. The intent supplies only the
     * "from" value.
     */
    private void getintent() {
        PrefManager prefManager = new PrefManager(getApplicationContext());
        questionID = prefManager.getDAilyQuizIDP();
        Intent intent = getIntent();
        Global_variable.Printdata("From data......"+intent.getStringExtra("from"));
        str_from = intent.getStringExtra("from");
        if (str_from == null){
            str_from = "Background";
        }
    }
    /**
     * The four radio buttons are cleared by hand so that only one stays checked. Tapping C, for
     * instance, sets the answer to "C" and unchecks A, B and D.
     */
    public void RadioClick_DailyQuiz(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.em_user_daily_quiz_rd_optionA:
                if (checked) {
                    AnsValue_DailyQuiz = "A";
                }
                rb_B.setChecked(false);
                rb_C.setChecked(false);
                rb_D.setChecked(false);
                break;
            case R.id.em_user_daily_quiz_rd_optionB:
                if (checked) {
                    AnsValue_DailyQuiz = "B";
                }
                rb_A.setChecked(false);
                rb_C.setChecked(false);
                rb_D.setChecked(false);
                break;
            case R.id.em_user_daily_quiz_rd_optionC:
                if (checked) {
                    AnsValue_DailyQuiz = "C";
                }
                rb_A.setChecked(false);
                rb_B.setChecked(false);
                rb_D.setChecked(false);
                break;
            case R.id.em_user_daily_quiz_rd_optionD:
                if (checked) {
                    AnsValue_DailyQuiz = "D";
                }
                rb_A.setChecked(false);
                rb_B.setChecked(false);
                rb_C.setChecked(false);
                break;
        }
    }
    @Override
    public void WebserviceResponse(String response,Boolean reqSucess,String reqMsg,int requestCode) {
        closeDialogue();
        if (reqSucess) {
            switch (requestCode) {
                case requestCode_Event_Daily_Quiz:
                    ProcessResponseDailyQuizQuestion(response);
                    break;
                case requestCode_Submit_DailyQuiz:
                    ProcessResponseSubmit_DailyQuiz(response);
                    break;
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
     * Both the OK and non-OK status reveal the correct answer; non-OK also shows the server
     * Message, whose confirm leaves the screen. A JSON error is only logged, so the panel stays
     * hidden.
     */
    private void ProcessResponseSubmit_DailyQuiz(String response) {
        try {
            JSONObject jsonObject = new JSONObject(String.valueOf(response));
            String mstserviceStatus = jsonObject.getString("Status");
            if (mstserviceStatus.equals("OK")) {
                rl_QuizAttempt.setVisibility(View.VISIBLE);
                Global_variable.Printdata("responce ::::::::::::::: "+ Global_variable.decodeBase64(jsonObject.getString("Data")));
                showCorrectAnswer();

            } else {
                showCorrectAnswer();
                showErrorDialog(jsonObject.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Renaming both buttons switches their click handlers to the post-submission paths. The chosen
     * option turns red first, then the correct one turns green. If B is chosen and the answer is
     * B, B ends green with the congratulation text; if A is chosen and the answer is C, A stays
     * red and C turns green.
     */
    private void showCorrectAnswer() {
        btn_submit.setText("Done");
        ll_seewhy.setVisibility(View.VISIBLE);
        btn_cancel.setText("View credit points");
        if (AnsValue_DailyQuiz.equals(str_Answer)){
            tv_info.setText("Congratulations you have earned "+str_points+" credit points");
            tv_info.setTextColor(Color.parseColor("#00C853"));
        }else {
            tv_info.setText("Wrong answer.");
            tv_info.setTextColor(Color.parseColor("#B71C1C"));
        }

        if (rb_A.isChecked()){
            ll_optionA.setBackground(getResources().getDrawable(R.drawable.bg_rounded_red));
        }
        if (rb_B.isChecked()){
            ll_optionB.setBackground(getResources().getDrawable(R.drawable.bg_rounded_red));
        }
        if (rb_D.isChecked()){
            ll_optionD.setBackground(getResources().getDrawable(R.drawable.bg_rounded_red));
        }
        if (rb_C.isChecked()){
            ll_optionC.setBackground(getResources().getDrawable(R.drawable.bg_rounded_red));
        }


        if (str_Answer.equals("A")){
            ll_optionA.setBackground(getResources().getDrawable(R.drawable.bg_rounded_green));
        }else if (str_Answer.equals("B")){
            ll_optionB.setBackground(getResources().getDrawable(R.drawable.bg_rounded_green));
        }else if (str_Answer.equals("C")){
            ll_optionC.setBackground(getResources().getDrawable(R.drawable.bg_rounded_green));
        }else if (str_Answer.equals("D")){
            ll_optionD.setBackground(getResources().getDrawable(R.drawable.bg_rounded_green));
        }
    }

    /**
     * Takes the first element of the Base64-decoded Data array. A missing key throws before
     * quizAttempt runs, and the error is only logged, leaving the panel hidden.
     */
    private void ProcessResponseDailyQuizQuestion(String response) {
        try {
            JSONObject jsonObject = new JSONObject(String.valueOf(response));
            String mstserviceStatus = jsonObject.getString("Status");
            if (mstserviceStatus.equals("OK")) {
                rl_QuizAttempt.setVisibility(View.GONE);
                JSONArray jsonArray = new JSONArray(Global_variable.decodeBase64(jsonObject.getString("Data")));
                Global_variable.Printdata("json data :::: "+jsonArray);
                JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                str_Question = jsonObject1.getString("Question");
                str_optionA = jsonObject1.getString("OptionA");
                str_optionB = jsonObject1.getString("OptionB");
                str_optionC = jsonObject1.getString("OptionC");
                str_optionD = jsonObject1.getString("OptionD");
                str_Answer = jsonObject1.getString("Answer");
                str_points = jsonObject1.getString("CreditPoints");
                str_seeWhy = jsonObject1.getString("SeeWhy");
                quizAttempt();
            } else {
                showErrorDialog(jsonObject.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Not cancelable, so the user must confirm. Confirming either finishes this screen or returns
     * to home, depending on str_from.
     */
    private void showErrorDialog(String msg) {
        CustomeMessageDialog customeMessageDialog = new CustomeMessageDialog(Activity_em_user_daily_quiz.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {
                if (str_from.equals("Activity")){
                    finish();
                }else if (str_from.equals("Background")){
                    Intent intent = new Intent(Activity_em_user_daily_quiz.this, Activity_em_user_home.class);
                    startActivity(intent);
                    finish();
                }

            }
        });
        customeMessageDialog.setDialogTye("Error");
        customeMessageDialog.setDialogMssage(msg);
        customeMessageDialog.setCancelable(false);
        customeMessageDialog.ShowDialog();
    }
    /**
     * A success-styled, non-cancelable dialog whose confirm does nothing.
     */
    private void showSuccessFulDialog(String msg) {
        CustomeMessageDialog customeMessageDialog = new CustomeMessageDialog(Activity_em_user_daily_quiz.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {
            }
        });
        customeMessageDialog.setDialogTye("Sucess");
        customeMessageDialog.setCancelable(false);
        customeMessageDialog.setDialogMssage(msg);
        customeMessageDialog.ShowDialog();
    }
    private void showinternetUnavailableDialog() {
        CustomeMessageDialog customeMessageDialog = new CustomeMessageDialog(Activity_em_user_daily_quiz.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {
            }
        });
        customeMessageDialog.setDialogTye("internetUnavailable");
        customeMessageDialog.ShowDialog();
    }

    /**
     * super is not called, so back never closes the screen directly; the confirmation dialog
     * decides.
     */
    @Override
    public void onBackPressed() {
        showUserConfirmationDialog();
    }

    /**
     * Shows the SeeWhy explanation taken from the question response.
     */
    private void showseewhyDialog() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    dialog.dismiss();
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_em_user_daily_quiz.this);
        builder.setMessage(str_seeWhy).setTitle("Why ?").setPositiveButton("Ok", dialogClickListener).show();
    }
    /**
     * "Yes" leaves the screen in the same way as the error dialog; "No" only closes the dialog.
     */
    private void showUserConfirmationDialog() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        if (str_from.equals("Activity")){
                            finish();
                        }else if (str_from.equals("Background")){
                            Intent intent = new Intent(Activity_em_user_daily_quiz.this, Activity_em_user_home.class);
                            startActivity(intent);
                            finish();
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_em_user_daily_quiz.this);
        builder.setMessage("Skip this question and exit.").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        webserviceCall.cancelRequest();
        // This checks for null, unlike closeDialogue, so destroying the activity before any dialog
        // exists does not fail here.
        if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }
    }
}
