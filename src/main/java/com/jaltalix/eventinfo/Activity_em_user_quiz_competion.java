/*
 * Runs a multiple-choice quiz one question at a time from a JSON array passed in the launching
 * intent, then posts the answers to a web service. getintent parses the questions into
 * list_quizCompetion, setQuizDataValue shows the entry at quiz_Counter, and the Next, Skip and
 * confirmation-dialog handlers move that counter forward while RadiobtnClick records the current
 * choice in quiz_OptionValue. Only answered questions are appended to answerJSONArray; skipped
 * ones leave no entry. On submit the array is sent with the user and session ids, and
 * WebserviceResponse routes the reply to ProcessResponseSubmitQuiz or to an error dialog.
 */
package com.jaltalix.eventinfo;

import Model.Model_em_user_quiz_competion;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import interfaces.WebserviceCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CustomeMessageDialog;
import utils.Global_variable;
import utils.PrefManager;
import utils.WebserviseCall;

public class Activity_em_user_quiz_competion extends AppCompatActivity implements WebserviceCallback {

    TextView tv_Question;
    TextView tv_QueShow_OutOFF;
    Button btn_Next;
    Button btn_Skip;
    RadioGroup rg_Option;
    RadioButton rd_OptionA;
    RadioButton rd_OptionB;
    RadioButton rd_OptionC;
    RadioButton rd_OptionD;
    RelativeLayout rl_process;
    RelativeLayout rl_quiz;
    Toolbar toolbar;
    PrefManager pref;
    Animation animationSlideInRight;
    private ProgressDialog ringProgressDialog;

    /**
     * "None" is the no-choice sentinel; setQuizDataValue resets it for every new question, and
     * btn_next_process treats it as unanswered and asks whether to skip.
     */
    String quiz_OptionValue = "None";
    String user_idp = "";
    /**
     * Stays the string "null" unless getintent reads at least one question, in which case it holds
     * the value from the last array entry.
     */
    String quiz_TimeSessionIDF = "null";
    /**
     * Index of the question on screen; it only grows, and once it equals the list size
     * setQuizDataValue puts the screen into its final Submit state.
     */
    int quiz_Counter = 0;
    List<Model_em_user_quiz_competion> list_quizCompetion;
    /**
     * Holds QuizIDP/Answer objects in the order the user confirmed them.
     */
    JSONArray answerJSONArray = new JSONArray();

    WebserviseCall webserviceCall = new WebserviseCall();
    /**
     * Lets WebserviceResponse recognise the reply to the answer submission.
     */
    private static final int requestCode_SubmitQuestion = 120;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        JaltaLixInfo.ThemeCheck(Activity_em_user_quiz_competion.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_em_user_quiz_competion);
        // Order matters: init binds the views and action bar, getintent fills the list, and
        // setQuizDataValue needs both, so reordering these calls would dereference null fields.
        init();
        getintent();
        setQuizDataValue();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Activity_em_user_quiz_competion.this.finish();

            }
        });


        btn_Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dispatches on the button label, which setQuizDataValue switches to "Submit" on
                // the last question, so the text must match exactly.
                if (btn_Next.getText().toString().trim().equals("Next")) {
                    btn_next_process();
                } else if (btn_Next.getText().toString().trim().equals("Submit")) {
                    // btn_next_process stores the last answer and advances first; submission
                    // happens only if the counter reached the end. With 3 questions and counter 2
                    // with an option chosen, the answer is stored, the counter becomes 3 and 3 >=
                    // 3 submits. With no option chosen the skip dialog opens instead and its Yes
                    // path submits.
                    btn_next_process();
                    if (quiz_Counter >= list_quizCompetion.size()) {
                        btn_submit_process();
                    }

                }

            }
        });
        btn_Skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Skipping the last question submits without recording it; with 5 questions and
                // counter 4, 4 + 1 == 5 submits and the counter stays 4. Otherwise the counter
                // advances with no answer stored.
                if (quiz_Counter + 1 == list_quizCompetion.size()) {
                    btn_submit_process();
                } else if (quiz_Counter < list_quizCompetion.size()) {
                    quiz_Counter = quiz_Counter + 1;
                    setQuizDataValue();
                }


            }
        });
    }

    private void btn_submit_process() {

        // Hides the quiz while the request is pending; only an "OK" response closes the screen, and
        // after an error the quiz is shown again.
        rl_process.setVisibility(View.VISIBLE);
        rl_quiz.setVisibility(View.GONE);
        String url = Global_variable.URL_QuizCompetionAnswer;

        // The answer array is sent as a JSON string under "data", not as a nested array, and the
        // whole object is base64-encoded before being handed to the web call.
        JSONObject obj = new JSONObject();
        try {
            obj.put("data", answerJSONArray.toString());
            obj.put("UserIDP", user_idp);
            obj.put("TimeSessionIDF", quiz_TimeSessionIDF);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        webserviceCall.withBodyParameter(url, requestCode_SubmitQuestion,
                Activity_em_user_quiz_competion.this,
                Global_variable.encodeBase64(obj.toString()),
                false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still pending once the screen is being destroyed.
        webserviceCall.cancelRequest();
    }


    /**
     * Does nothing once the counter has passed the last question. Because the increment comes
     * after both puts, a JSONException leaves the counter and the array length unchanged.
     */
    private void btn_next_process() {
        if (quiz_Counter < list_quizCompetion.size()) {
            if (quiz_OptionValue.equals("None")) {

                showConfirmationAleartDialog();

            } else {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("QuizIDP", list_quizCompetion.get(quiz_Counter).getQuizIDP());
                    obj.put("Answer", quiz_OptionValue);

                    answerJSONArray.put(obj);
                    quiz_Counter = quiz_Counter + 1;
                    setQuizDataValue();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setQuizDataValue() {
        // Past the end the last question's text stays on screen, Next reads Submit and Skip is
        // hidden; after a failed submission, pressing Submit here resends the same answer array.
        // An empty question list lands here at once, so Submit sends an empty array.
        if (quiz_Counter >= list_quizCompetion.size()) {
            btn_Next.setText("Submit");
            btn_Skip.setVisibility(View.INVISIBLE);
        } else {

            // Clears the previous question's choice so it is not carried over to the next one.
            quiz_OptionValue = "None";
            rg_Option.clearCheck();
            Model_em_user_quiz_competion model_em_user_quiz_competion = list_quizCompetion.get(quiz_Counter);
            tv_Question.setText(model_em_user_quiz_competion.getQuiz_Question());
            tv_Question.startAnimation(animationSlideInRight);
            rd_OptionA.setText(model_em_user_quiz_competion.getOption_A());
            rd_OptionA.startAnimation(animationSlideInRight);
            rd_OptionB.setText(model_em_user_quiz_competion.getOption_B());
            rd_OptionB.startAnimation(animationSlideInRight);
            rd_OptionC.setText(model_em_user_quiz_competion.getOption_C());
            rd_OptionC.startAnimation(animationSlideInRight);
            rd_OptionD.setText(model_em_user_quiz_competion.getOption_D());
            rd_OptionD.startAnimation(animationSlideInRight);

            // The title is 1-based: counter 0 of 10 questions shows "Question 1 of 10".
            getSupportActionBar().setTitle("Question " + (quiz_Counter + 1) + " of " + list_quizCompetion.size());

            // On the last question both buttons lead to submission; the labels are never switched
            // back because the counter never decreases.
            if (quiz_Counter + 1 == list_quizCompetion.size()) {
                btn_Next.setText("Submit");
                btn_Skip.setText("Skip and Submit");
            }


        }

    }


    private void showSucessDialog(String message) {
        CustomeMessageDialog msgDialog = new CustomeMessageDialog(Activity_em_user_quiz_competion.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {
            }
        });
        msgDialog.setDialogTye("Sucess");
        msgDialog.setDialogMssage(message);
        msgDialog.ShowDialog();
    }

    /**
     * Asks before skipping an unanswered question: "No" is wired to the positive button and just
     * closes the dialog, while "Yes" is wired to the negative button and repeats the Skip button's
     * logic.
     */
    private void showConfirmationAleartDialog() {


        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        if (quiz_Counter + 1 == list_quizCompetion.size()) {
                            btn_submit_process();
                        } else if (quiz_Counter < list_quizCompetion.size()) {
                            quiz_Counter = quiz_Counter + 1;
                            setQuizDataValue();
                        }
                        dialog.dismiss();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_em_user_quiz_competion.this);
        builder.setMessage("Do You want to skip this Question").setPositiveButton("No", dialogClickListener)
                .setNegativeButton("Yes", dialogClickListener).show();


    }


    /**
     * Maps the tapped radio button's id to the answer code stored for the current question; an
     * unchecked state or any other id leaves quiz_OptionValue unchanged.
     */
    public void RadiobtnClick(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.em_user_quiz_competion_rd_optionA:
                if (checked)
                    quiz_OptionValue = "Option_A";
                break;
            case R.id.em_user_quiz_competion_rd_optionB:
                if (checked)
                    quiz_OptionValue = "Option_B";
                break;
            case R.id.em_user_quiz_competion_rd_optionC:
                if (checked)
                    quiz_OptionValue = "Option_C";
                break;
            case R.id.em_user_quiz_competion_rd_optionD:
                if (checked)
                    quiz_OptionValue = "Option_D";
                break;

        }
    }

    private void init() {
        // The duration is forced to 500 ms whatever the resource says, and this one Animation
        // instance is started on the question and all four options.
        animationSlideInRight = AnimationUtils.loadAnimation(this, R.anim.right_to_left);
        animationSlideInRight.setDuration(500);

        pref = new PrefManager(Activity_em_user_quiz_competion.this);
        HashMap<String, String> hashMap_User = pref.getUserLoginData();
        // The user id comes from the stored login data and is later sent as UserIDP.
        user_idp = hashMap_User.get("UserIDP");

        toolbar = (Toolbar) findViewById(R.id.em_user_quiz_toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setTitleTextColor(Color.WHITE);

        tv_Question = (TextView) findViewById(R.id.em_user_quiz_competion_tv_question);
        tv_QueShow_OutOFF = (TextView) findViewById(R.id.em_user_quiz_competion_tv_queShow_outof);

        btn_Next = (Button) findViewById(R.id.em_user_quiz_competion_btn_next);
        btn_Skip = (Button) findViewById(R.id.em_user_quiz_competion_btn_skip);

        rg_Option = (RadioGroup) findViewById(R.id.em_user_quiz_competion_rg_option);

        rd_OptionA = (RadioButton) findViewById(R.id.em_user_quiz_competion_rd_optionA);
        rd_OptionB = (RadioButton) findViewById(R.id.em_user_quiz_competion_rd_optionB);
        rd_OptionC = (RadioButton) findViewById(R.id.em_user_quiz_competion_rd_optionC);
        rd_OptionD = (RadioButton) findViewById(R.id.em_user_quiz_competion_rd_optionD);


        rl_process = (RelativeLayout) findViewById(R.id.em_user_quiz_competion_rl_process);
        rl_quiz = (RelativeLayout) findViewById(R.id.em_user_quiz_competion_rl_quiz);
        // Starts with the quiz visible and the progress layout hidden; btn_submit_process and
        // WebserviceResponse toggle the two.
        rl_process.setVisibility(View.GONE);
        rl_quiz.setVisibility(View.VISIBLE);
    }

    private void getintent() {
        try {

            // A JSONException on any entry stops the loop, so the list keeps only the questions
            // parsed before it; if none are parsed, the screen opens directly in its Submit state.
            list_quizCompetion = new ArrayList<>();
            String jsonArray_quiz = getIntent().getStringExtra("jsonArray_quiz");
            JSONArray array = new JSONArray(jsonArray_quiz);
            for (int i = 0; i < array.length(); i++) {

                JSONObject jsonObject_QuizCompetion = array.getJSONObject(i);

                // Overwritten for every entry, so the session id of the last question is the one
                // submitted.
                quiz_TimeSessionIDF = jsonObject_QuizCompetion.getString("TimeSessionIDF");

                Model_em_user_quiz_competion model_em_user_quiz_competion = new Model_em_user_quiz_competion(
                        jsonObject_QuizCompetion.getString("QuizIDP"),
                        jsonObject_QuizCompetion.getString("Quiz_Question"),
                        jsonObject_QuizCompetion.getString("Option_A"),
                        jsonObject_QuizCompetion.getString("Option_B"),
                        jsonObject_QuizCompetion.getString("Option_C"),
                        jsonObject_QuizCompetion.getString("Option_D"),
                        jsonObject_QuizCompetion.getString("CorrectAnswer"),
                        jsonObject_QuizCompetion.getString("PrizeDetails"),
                        jsonObject_QuizCompetion.getString("Status"),
                        jsonObject_QuizCompetion.getString("TimeSessionIDF")
                );
                list_quizCompetion.add(model_em_user_quiz_competion);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void WebserviceResponse(String response, Boolean status, String message, int requestCode) {
        // The quiz view is restored before the status is checked, so on failure the user can retry
        // from the same screen.
        rl_process.setVisibility(View.GONE);
        rl_quiz.setVisibility(View.VISIBLE);
        if (status) {

            if (requestCode == requestCode_SubmitQuestion) {

                ProcessResponseSubmitQuiz(response);

            }
        } else {
            // Only this exact message text shows the connectivity dialog; every other failure gets
            // the generic timeout message.
            if (message.equals("internet unavailable")) {
                showinternetUnavailableDialog();
            } else {
                showErrorDialog("The server is taking too long to respond OR something is wrong with your internet connection.\n Please try again later");
            }
        }
    }

    /**
     * Status "OK" shows the server message in a toast and closes the screen, and any other status
     * shows that message in an error dialog. A parse failure is only logged, leaving the quiz
     * visible with no feedback.
     */
    private void ProcessResponseSubmitQuiz(String response) {
        try {
            JSONObject jsonObjeectLogin = new JSONObject(String.valueOf(response));
            String ResponseStatus = jsonObjeectLogin.getString("Status");
            if (ResponseStatus.equals("OK")) {
                Toast.makeText(this, jsonObjeectLogin.getString("Message"), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                String errorMessage = jsonObjeectLogin.getString("Message");
                showErrorDialog(errorMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The confirm callback is empty, so the dialog only informs and the user stays on the quiz.
     */
    private void showErrorDialog(String message) {
        CustomeMessageDialog msgDialog = new CustomeMessageDialog(Activity_em_user_quiz_competion.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {

            }
        });
        msgDialog.setDialogTye("Error");
        msgDialog.setDialogMssage(message);
        msgDialog.ShowDialog();
    }

    /**
     * Sets no message, only the dialog type.
     */
    private void showinternetUnavailableDialog() {
        CustomeMessageDialog msgDialog = new CustomeMessageDialog(Activity_em_user_quiz_competion.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {
            }
        });
        msgDialog.setDialogTye("internetUnavailable");
        msgDialog.ShowDialog();
    }
}
