/*
 * Collects a user's feedback on a session and posts it to the server with a chosen lecture. The
 * user rates each question from the launching intent, plus a fixed overall question, on a scale of
 * 1 to 10, then writes free text. onCreate reads the intent, binds the views, seeds the answer
 * JSON, requests the lecture list and shows the first question, in that order because each step
 * reads what the one before it set up. Ratings build up in answerSubJSONObj as the Next button
 * advances feedback_Cnt, and after the last question the write panel takes over. Every server
 * reply comes back through WebserviceResponse, which picks the lecture-list or submit handler by
 * request code; a list reply may instead ask for attendance, which sends the user to a QR scan and
 * then requests the list again.
 */
package com.jaltalix.eventinfo;

import Model.Model_em_user_event;
import Model.Model_em_user_quiz_competion;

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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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

public class Activity_em_user_session_feedback extends AppCompatActivity implements WebserviceCallback {
    /**
     * Index of the question now shown in list_FeedbackQue; once it reaches the list size every
     * rating is in and the write panel is shown.
     */
    int feedback_Cnt = 0;
    /**
     * Rating picked for the current question as "1" to "10", or the sentinel "None" while nothing
     * is picked; setFeedbackValue resets it for each question and btn_next_process won't advance
     * while it is "None".
     */
    String feedback_OptionValue = "None";
    /**
     * Launch source read from the "From" extra; only "Home" and "EventSummery" lead to a
     * lecture-list request.
     */
    String str_From;

    /**
     * Request code for the QR attendance scan; onActivityResult matches on it to request the
     * lecture list again.
     */
    private static final int BARCODE_READER_REQUEST_CODE_sesion_attendence = 123;

    private Model_em_user_event obj_event;
    /**
     * Session id from the intent; it is sent as TimeSessionIDF in the answer and as TimeSessionIDP
     * in the event-summary lecture request.
     */
    String TimeSessionIDF;
    /**
     * Questions to rate, built by getintent; when parsing succeeds, the last entry is the
     * overall-session question appended there.
     */
    List<Model_em_user_quiz_competion> list_FeedbackQue;
    PrefManager pref;

    Button btn_Next, btn_overAllFeedback, btn_cancelOverAllFeedback;

    RadioGroup rg_feedback;
    RadioButton rb_One,rb_Two,rb_Three,rb_four,rb_five,rb_Six,rb_Seven,rb_Eight,rb_Nine,rb_Ten;
    Toolbar toolbar;

    /**
     * Three panels, one visible at a time: rl_quiz for rating, rl_process while the submit request
     * runs, and r1_feedback_write for the free text.
     */
    RelativeLayout rl_quiz,rl_process,r1_feedback_write;
    TextView tv_FeedbackQue, tv_FeedbackQue_ShowOutOf, tv_min_Char, tv_min_charCount;

    EditText ed_overAllFeedback;

    /**
     * One call helper shared by every request here; onDestroy cancels through it.
     */
    WebserviseCall webserviceCall = new WebserviseCall();
    private ProgressDialog ringProgressDialog;

    /**
     * Top-level submit body; init puts the event, user and session ids in it, and
     * submit_FeedbackProcess adds the nested data object and LectureIDP.
     */
    JSONObject answerJSONObj=new JSONObject();
    /**
     * Nested "data" object; btn_next_process adds one rating key per question and
     * submit_FeedbackProcess adds FeedbackDetails. Because the object lives across calls, a second
     * submit after an error replaces those keys instead of adding new ones.
     */
    JSONObject answerSubJSONObj=new JSONObject();
    /**
     * Ids of the ten rating buttons; setUncheckedRadioButton walks this list to clear every button
     * but the tapped one.
     */
    int[] FeedbackArray = {R.id.em_user_session_feedback_rb_one, R.id.em_user_session_feedback_rb_two,
            R.id.em_user_session_feedback_rb_three, R.id.em_user_session_feedback_rb_four,
            R.id.em_user_session_feedback_rb_five, R.id.em_user_session_feedback_rb_six,
            R.id.em_user_session_feedback_rb_seven, R.id.em_user_session_feedback_rb_eight,
            R.id.em_user_session_feedback_rb_nine, R.id.em_user_session_feedback_rb_ten};

    /**
     * Request codes passed with each web service call and handed back to WebserviceResponse, which
     * uses them to pick the handler for the reply.
     */
    private static final int requestCode_SUBMIT_FEEDBACK=1;
    private static final int requestCode_getLectureList=32;
    private static final int requestCode_getLectureList_EventSummery=34;

    /**
     * Parallel arrays filled from the lecture-list reply: index i of Lecture_Array is the label
     * shown in the chooser, and the same index of LectureIDP_Array is the id sent with the
     * feedback.
     */
    CharSequence[] Lecture_Array,LectureIDP_Array;

    /**
     * Lecture picked in the chooser. Both values stay empty if the list came back empty or no
     * request was made, and LectureIDP is then sent as an empty string.
     */
    String selected_lecture = "";
    String selected_lectureIDP = "";
    /**
     * Passed as the checked row of the chooser; -1 means no row starts selected.
     */
    int ci_position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JaltaLixInfo.ThemeCheck(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_em_user_session_feedback);

        // getintent must run before init, because init copies obj_event and TimeSessionIDF into
        // the answer JSON. init must run before the lecture request and setFeedbackValue, which
        // use the pref and views it sets up.
        getintent();

        init();

        getLectureSpeakerList();

        setFeedbackValue();

        /**
         * File Name - fileter used to limit 1000 character
         * File Desc - fileter used to limit 1000 character
         */
        ed_overAllFeedback.setFilters(new InputFilter[]{new InputFilter() {
            // The arguments are the inserted text with its range i to i2, and the range i3 to i4
            // of the current content that it replaces. Example: with 998 characters and one
            // selected character replaced by three, 998 - 1 + 3 = 1000, which passes. Any
            // insertion that would go past 1000 returns empty, so all of it is dropped rather than
            // cut short.
            @Override
            public CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
                // The check uses the field's length as it would be after this insertion.
                if (ed_overAllFeedback.length() - (i4 - i3) + (i2 - i) <= 1000) {
                    // An insertion is kept only if all of it is letters, digits and spaces, or if
                    // it is exactly one of the listed symbols. Anything else, such as a paste that
                    // mixes words and punctuation like "hi!", is dropped whole. A deletion passes
                    // an empty source, and returning empty lets the deletion go ahead.
                    if (charSequence.toString().matches("^[A-Za-z0-9 ]+")||charSequence.toString().matches("[$&+,:;=?@#|'<>.\\-^*()%!]")) {
                        return charSequence;
                    }
                    return "";
                } else {
                    return "";
                }
            }
        }});

        /**
         * file name - next button
         * file desc - setOnClickListener
         */
        btn_Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both labels run the same step. The label changes to "Submit" only once the last
                // question is shown, and any other label does nothing.
                if (btn_Next.getText().toString().trim().equals("Next")){

                    btn_next_process();
                }
                else if (btn_Next.getText().toString().trim().equals("Submit")){

                    btn_next_process();
                }
            }
        });

        /**
         * File Name - ed_overAllFeedback.add text change listener
         * File Desc - ed_overAllFeedback.add text change listener
         */
        ed_overAllFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                // The hint and counter use the untrimmed length, while the submit check trims;
                // five spaces hide the hint but still fail the five-character check.
                if (ed_overAllFeedback.length() < 5){

                    tv_min_Char.setVisibility(View.VISIBLE);
                    tv_min_charCount.setText(ed_overAllFeedback.length()+"/1000");
                }
                else if (ed_overAllFeedback.length() <= 1000){

                    tv_min_Char.setVisibility(View.INVISIBLE);
                    tv_min_charCount.setText(ed_overAllFeedback.length()+"/1000");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        /**
         * File Name - cancel button write feedback
         * File Desc - cancel button write feedback
         */
        btn_cancelOverAllFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves without sending; ratings collected so far live only in this activity's
                // fields and are lost.
                finish();
            }
        });

        /**
         * File Name - write feedback button
         * File Desc - write feedback button
         */
        btn_overAllFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The minimum is checked on the trimmed text, but the untrimmed text is what gets
                // sent.
                if (ed_overAllFeedback.getText().toString().trim().length() <5){
                    showError_Dialog("Please enter minimum 5 characters .");
                }
                else{
                    submit_FeedbackProcess(ed_overAllFeedback.getText().toString());
                }
            }
        });

        /**
         * File Name - toolbar Navigation on click
         * File Desc - toolbar Navigation on click
         */
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    //==============================================================================================
    private void getLectureSpeakerList() {

        // Any other "From" value sends no request, so no chooser appears and the lecture stays
        // empty.
        if (str_From.equals("Home")){
            getLectureList();
        }else if (str_From.equals("EventSummery")){
            getLectureList_EventSummery();
        }
    }
    //==============================================================================================
    private void getLectureList_EventSummery() {

        // Lecture list for the event-summary entry point, keyed by session and event instead of by
        // user and hall.
        String URl = Global_variable.URL_lecture_all_general;

        JSONObject jsonObject = new JSONObject();

        HashMap<String, String> userinfo_login = pref.getUserLoginData();
        try {

            jsonObject.put("TimeSessionIDP", TimeSessionIDF);
            jsonObject.put("EventIDP", obj_event.getEventIDP());
        }
        catch (JSONException e){
            e.printStackTrace();
        }

        showdialogue("processing....");
        // The JSON body is Base64-encoded before sending. The reply arrives in WebserviceResponse
        // with this request code, where closeDialogue dismisses the dialog opened just above.
        webserviceCall.withBodyParameter(URl, requestCode_getLectureList_EventSummery, this, Global_variable.encodeBase64(jsonObject.toString()), true);
    }
    //==============================================================================================
    private void getLectureList() {

        String URl = Global_variable.URL_lecture_all;

        JSONObject jsonObject = new JSONObject();

        HashMap<String, String> userinfo_login = pref.getUserLoginData();
        try {

            // The user id comes from the stored login data. The hall id is stored Base64-encoded,
            // so it is decoded before it goes into the body.
            jsonObject.put("UserIDP", userinfo_login.get("UserIDP"));
            jsonObject.put("EventIDP", obj_event.getEventIDP());
            jsonObject.put("HallIDP", Global_variable.decodeBase64(pref.getUserEventHallIDP()));
        }
        catch (JSONException e){
            e.printStackTrace();
        }

        showdialogue("processing....");
        webserviceCall.withBodyParameter(URl, requestCode_getLectureList, this, Global_variable.encodeBase64(jsonObject.toString()), true);
    }
    //==============================================================================================
    private void showdialogue(final String str_msg) {

        // Posted to the UI thread so callers on any thread can use it; the user can't cancel the
        // dialog, and it closes only through closeDialogue or onDestroy.
        Activity_em_user_session_feedback.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ringProgressDialog = ProgressDialog.show(Activity_em_user_session_feedback.this, "Please wait ...", str_msg, true);
                ringProgressDialog.setCancelable(false);
            }
        });
    }

    //==============================================================================================
    private void closeDialogue() {

        // ringProgressDialog stays null until showdialogue has run. Every response passes
        // through here, including the submit response, which does not open a dialog of its own.
        if (ringProgressDialog != null && ringProgressDialog.isShowing()){

            ringProgressDialog.dismiss();
        }
    }

    //==============================================================================================
    private void setWriteFeedback() {

        // Shows only the free-text panel; used after the last rating and again when a submit
        // fails, so the text can be sent again.
        r1_feedback_write.setVisibility(View.VISIBLE);
        rl_process.setVisibility(View.GONE);
        rl_quiz.setVisibility(View.GONE);
    }

    //==============================================================================================
    private void submit_FeedbackProcess(String overall_feedback) {

        try {

            // Example of the body finally sent for two intent questions: EventIDP, UserIDP and
            // TimeSessionIDF at the top, data holding Rating1, Rating2, TotalRating and
            // FeedbackDetails, plus LectureIDP.
            answerSubJSONObj.put("FeedbackDetails", overall_feedback);
            answerJSONObj.put("data", answerSubJSONObj);
            answerJSONObj.put("LectureIDP",selected_lectureIDP);

            Global_variable.Printdata("Json Data ::: "+answerJSONObj);

            String URl = Global_variable.URL_user_submitFeedback;

            //Show Progress bar
            rl_process.setVisibility(View.VISIBLE);
            r1_feedback_write.setVisibility(View.GONE);
            rl_quiz.setVisibility(View.GONE);

            // The process panel stands in for a progress dialog here. A failed call, an "ERROR"
            // status and an "OK" status each bring the write panel back.
            webserviceCall.withBodyParameter(URl, requestCode_SUBMIT_FEEDBACK, this, Global_variable.encodeBase64(answerJSONObj.toString()), false);
        }
        catch (JSONException e){
            e.printStackTrace();
        }
    }

    //==============================================================================================
    @Override
    protected void onDestroy() {
        // Cancels any pending request and closes the progress dialog if it is still showing.
        super.onDestroy();

        //Close or Cancel webservice call
        webserviceCall.cancelRequest();
        if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }
    }

    //==============================================================================================
    private void setFeedbackValue() {

        // Reaching the list size means every question has a rating. This is also true at once when
        // the list is empty, and then the write panel shows with no ratings.
        if (feedback_Cnt >= (list_FeedbackQue.size())){

            btn_Next.setText("Submit");

            setWriteFeedback();
        }
        else {

            // Reset so a choice from the previous question can't carry over; btn_next_process has
            // already cleared the buttons.
            feedback_OptionValue = "None";

            Model_em_user_quiz_competion obj_feedback = list_FeedbackQue.get(feedback_Cnt);

            //File Name - tv_FeedbackQue
            tv_FeedbackQue.setText(obj_feedback.getQuiz_Question());

            //File Name - tv_FeedbackQue_ShowOutOf
            tv_FeedbackQue_ShowOutOf.setText((feedback_Cnt+1)+" of "+list_FeedbackQue.size());

            // Example: with three questions, feedback_Cnt 0 shows "1 of 3", and feedback_Cnt 2
            // shows "3 of 3" and switches the button to "Submit".
            if ((feedback_Cnt+1) == list_FeedbackQue.size()){

                btn_Next.setText("Submit");
            }
        }
    }

    //==============================================================================================
    public void RadiobtnClick(View v) {

        // Maps the tapped button to its rating "1" to "10"; the cast requires v to be a
        // RadioButton.
        int checkedId = v.getId();

        boolean checked = ((RadioButton) v).isChecked();

        switch(checkedId) {

            // Each case records the rating only when the button is checked, and the other nine
            // buttons are cleared so that a single rating stays selected.
            case R.id.em_user_session_feedback_rb_one:
                if (checked){
                    feedback_OptionValue = "1";
                    setUncheckedRadioButton(R.id.em_user_session_feedback_rb_one,v);
                }
                break;
            case R.id.em_user_session_feedback_rb_two:
                if (checked){
                    feedback_OptionValue = "2";
                    setUncheckedRadioButton(R.id.em_user_session_feedback_rb_two,v);
                }
                break;
            case R.id.em_user_session_feedback_rb_three:
                if (checked){
                    feedback_OptionValue = "3";
                }
                setUncheckedRadioButton(R.id.em_user_session_feedback_rb_three,v);
                break;
            case R.id.em_user_session_feedback_rb_four:
                if (checked){
                    feedback_OptionValue = "4";
                }
                setUncheckedRadioButton(R.id.em_user_session_feedback_rb_four,v);
                break;
            case R.id.em_user_session_feedback_rb_five:
                if (checked){
                    feedback_OptionValue = "5";
                }
                setUncheckedRadioButton(R.id.em_user_session_feedback_rb_five,v);
                break;
            case R.id.em_user_session_feedback_rb_six:
                if (checked){
                    feedback_OptionValue = "6";
                }
                setUncheckedRadioButton(R.id.em_user_session_feedback_rb_six,v);
                break;
            case R.id.em_user_session_feedback_rb_seven:
                if (checked){
                    feedback_OptionValue = "7";
                }
                setUncheckedRadioButton(R.id.em_user_session_feedback_rb_seven,v);
                break;
            case R.id.em_user_session_feedback_rb_eight:
                if (checked){
                    feedback_OptionValue = "8";
                }
                setUncheckedRadioButton(R.id.em_user_session_feedback_rb_eight,v);
                break;
            case R.id.em_user_session_feedback_rb_nine:
                if (checked){
                    feedback_OptionValue = "9";
                }
                setUncheckedRadioButton(R.id.em_user_session_feedback_rb_nine,v);
                break;
            case R.id.em_user_session_feedback_rb_ten:
                if (checked){
                    feedback_OptionValue = "10";
                }
                setUncheckedRadioButton(R.id.em_user_session_feedback_rb_ten,v);
                break;
            default:
                break;
        }
    }

    private void setUncheckedRadioButton(int id,View v){

        // For each id except the tapped one, finds the button inside rg_feedback and unchecks it;
        // every id in FeedbackArray must be found there, since the result is used directly.
        for (int i=0;i<FeedbackArray.length;i++) {

            Global_variable.Printdata("array value :: "+id);
            Global_variable.Printdata("view :: "+v);
            Global_variable.Printdata("FeedbackArray[i] value :: "+FeedbackArray[i]);

            if (id==FeedbackArray[i]){

                Global_variable.Printdata("call  match");
                final RadioButton btn_all = (RadioButton) rg_feedback.findViewById(FeedbackArray[i]);
            }
            else {

                Global_variable.Printdata("call  not match");
                RadioButton radioButtons = (RadioButton) rg_feedback.findViewById(FeedbackArray[i]);
                radioButtons.setChecked(false);
            }
        }

    }
    //==============================================================================================
    private void clearAllRadioButtons(){

        // Clears all ten buttons between questions so the next one starts with no visible choice.
        rb_One.setChecked(false);
        rb_Two.setChecked(false);
        rb_Three.setChecked(false);
        rb_four.setChecked(false);
        rb_five.setChecked(false);
        rb_Six.setChecked(false);
        rb_Seven.setChecked(false);
        rb_Eight.setChecked(false);
        rb_Nine.setChecked(false);
        rb_Ten.setChecked(false);
    }

    //==============================================================================================
    private void btn_next_process() {

        // Ignores presses after every question is rated, when feedback_Cnt already equals the
        // size.
        if (feedback_Cnt < (list_FeedbackQue.size())){

            if (feedback_OptionValue.equals("None")){

                showError_Dialog("Please select your feedback on scale of 1 to 10");
            }
            else {

                try {
                    // Example with three questions: index 0 is stored as Rating1 and index 1 as
                    // Rating2, while index 2, the appended overall question, is stored as
                    // TotalRating. The counter is raised before the put so the key number starts
                    // at one.
                    int lastElement = list_FeedbackQue.size() - 1;

                    if (feedback_Cnt == lastElement ) {

                        // last element
                        feedback_Cnt++;
                        answerSubJSONObj.put("TotalRating", feedback_OptionValue);
                    } else {

                        feedback_Cnt++;
                        answerSubJSONObj.put("Rating"+feedback_Cnt, feedback_OptionValue);
                    }

                    //File Name - clearAllRadioButtons
                    clearAllRadioButtons();

                    //File Name - setFeedbackValue
                    setFeedbackValue();
                }
                catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }
    }

    //==============================================================================================
    //All error dialog
    private void showError_Dialog(String str_Msg) {

        // The dialog's OK only logs, so the user stays on the current step.
        CustomeMessageDialog md1 = new CustomeMessageDialog(this,
                new CustomeMessageDialog.DialgClickListener() {

                    //implements the clicks event
                    @Override
                    public void onSucess() {

                        Global_variable.Printdata("Sucess.......");
                    }
                });

        md1.setDialogMssage(str_Msg);
        md1.setDialogTye("Error");
        md1.ShowDialog();
    }

    //==============================================================================================
    private void init() {

        rg_feedback =(RadioGroup)findViewById(R.id.em_user_session_feedback_rg_option);

        pref = new PrefManager(this);

        rb_One =(RadioButton)findViewById(R.id.em_user_session_feedback_rb_one);
        rb_Two =(RadioButton)findViewById(R.id.em_user_session_feedback_rb_two);
        rb_Three =(RadioButton)findViewById(R.id.em_user_session_feedback_rb_three);
        rb_four =(RadioButton)findViewById(R.id.em_user_session_feedback_rb_four);
        rb_five =(RadioButton)findViewById(R.id.em_user_session_feedback_rb_five);
        rb_Six =(RadioButton)findViewById(R.id.em_user_session_feedback_rb_six);
        rb_Seven =(RadioButton)findViewById(R.id.em_user_session_feedback_rb_seven);
        rb_Eight =(RadioButton)findViewById(R.id.em_user_session_feedback_rb_eight);
        rb_Nine =(RadioButton)findViewById(R.id.em_user_session_feedback_rb_nine);
        rb_Ten =(RadioButton)findViewById(R.id.em_user_session_feedback_rb_ten);

        toolbar = (Toolbar) findViewById(R.id.em_user_session_feedback_toolbar);

        btn_overAllFeedback = (Button) findViewById(R.id.em_user_session_feedback_btn_feedback_write);
        btn_cancelOverAllFeedback = (Button) findViewById(R.id.em_user_session_feedback_btn_cancel);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Feedback");
        toolbar.setTitleTextColor(Color.WHITE);

        btn_Next = (Button) findViewById(R.id.em_user_session_feedback_btn_next);

        rl_quiz = (RelativeLayout) findViewById(R.id.em_user_session_feedback_rl_quiz);
        rl_process = (RelativeLayout) findViewById(R.id.em_user_session_feedback_rl_process);
        r1_feedback_write = (RelativeLayout) findViewById(R.id.em_user_session_feedback_rl_write_feedback);

        tv_FeedbackQue = (TextView) findViewById(R.id.em_user_session_feedback_tv_question);
        ed_overAllFeedback = (EditText) findViewById(R.id.em_user_session_feedback_ed_write_feedback);
        tv_FeedbackQue_ShowOutOf = (TextView) findViewById(R.id.em_user_session_feedback_tv_queShow_outof);
        tv_min_Char = (TextView) findViewById(R.id.em_user_session_feedback_tv_minChar);
        tv_min_charCount = (TextView) findViewById(R.id.em_user_session_feedback_tv_charCount);

        // Starts on the rating panel; the other panels appear after the last rating or while
        // submitting.
        rl_process.setVisibility(View.GONE);
        r1_feedback_write.setVisibility(View.GONE);
        rl_quiz.setVisibility(View.VISIBLE);

        //Set Json Value
        HashMap<String, String> userinfo_login = pref.getUserLoginData();
        try {

            // The identifiers go into the top-level answer once, here; submit_FeedbackProcess adds
            // the rest at send time.
            answerJSONObj.put("EventIDP",obj_event.getEventIDP());
            answerJSONObj.put("UserIDP",userinfo_login.get("UserIDP"));
            answerJSONObj.put("TimeSessionIDF",TimeSessionIDF);
        }
        catch (JSONException e){
            e.printStackTrace();
        }
    }

    //==============================================================================================
    private void getintent() {

        try {

            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            String jsonarray;

            // "From" picks which lecture request is made, "eventObj" is a parcelable event model,
            // and "Jarray_feedback" is a JSON array string of objects with a "Question" field.
            str_From = intent.getStringExtra("From");

            obj_event = extras.getParcelable("eventObj");

            TimeSessionIDF = intent.getStringExtra("TimeSessionIDF");

            list_FeedbackQue = new ArrayList<Model_em_user_quiz_competion>();

            jsonarray = intent.getStringExtra("Jarray_feedback");

            JSONArray jsonArray=new JSONArray(jsonarray);

            for (int i=0;i<jsonArray.length();i++){

                JSONObject jsonObject=jsonArray.getJSONObject(i);

                Global_variable.Printdata("Question ::: "+jsonObject.getString("Question"));

                // Only the question text is used; every other field of the model is left empty.
                Model_em_user_quiz_competion model_em_user_feedbackQue = new Model_em_user_quiz_competion(
                        "",
                        jsonObject.getString("Question"),"","","","","","","","");

                list_FeedbackQue.add(model_em_user_feedbackQue);
            }

            // The overall question is added after the loop, so it comes last and its rating is
            // stored as TotalRating. Because it is in the same try, a parse error leaves it out.
            Model_em_user_quiz_competion model_em_user_feedbackQue = new Model_em_user_quiz_competion(
                    "",
                    "What is your overall feedback for session","","","","","","","","");

            list_FeedbackQue.add(model_em_user_feedbackQue);
        }
        catch (JSONException e){
            e.printStackTrace();
        }
    }

    //==============================================================================================
    @Override
    public void WebserviceResponse(String Response, Boolean flag, String ErrorType, int requestCode) {

        // Runs before the dispatch so the progress dialog closes on success and on failure.
        closeDialogue();

        if (flag == true) {

            switch (requestCode) {

                case requestCode_SUBMIT_FEEDBACK:

                    ProcessResponseSubmitFeedback(Response);
                    break;

                case requestCode_getLectureList:

                    ProcessResponseLectureList(Response);
                    break;

                case requestCode_getLectureList_EventSummery:

                    ProcessResponseLectureList_EventSummery(Response);
                    break;
            }
        }
        else {

            // A failed submit brings back the write panel so the text can be sent again; failed
            // list requests leave the screen as it is.
            if (requestCode == requestCode_SUBMIT_FEEDBACK) {
                setWriteFeedback();
            }

            // Only the exact "internet unavailable" error type gets the connection dialog; any
            // other type gets the server-delay message.
            if (ErrorType.equals("internet unavailable")) {

                showinternetUnavailableDialog();
            } else {

                //Server issue
                showErrorDialog("The server is taking too long to respond OR something is wrong with your internet connection.\n" +
                        " Please try again later");
            }
        }
    }

    private void ProcessResponseLectureList_EventSummery(String response) {

        try {

            // Reply shape: a Status; a Base64-encoded Data field holding a JSON array of objects
            // with Lecture and LectureIDP; and a Message read for other statuses.
            JSONObject jsonObject = new JSONObject(String.valueOf(response));

            String status = jsonObject.getString("Status");

            if (status.equals("OK")) {

                String data = Global_variable.decodeBase64(jsonObject.getString("Data"));

                JSONArray jsonArray = new JSONArray(data);

                Global_variable.Printdata("json data :::::::::: " + jsonArray);

                Lecture_Array = new CharSequence[jsonArray.length()];
                LectureIDP_Array = new CharSequence[jsonArray.length()];

                // An empty list clears any earlier selection and shows no chooser.
                if (jsonArray.length() > 0) {

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject object = jsonArray.getJSONObject(i);
                        Lecture_Array[i] = String.valueOf(object.get("Lecture"));
                        LectureIDP_Array[i] = String.valueOf(object.get("LectureIDP"));
                    }
                    ShowLectureDialog();
                }
                else {
                    selected_lecture = "";
                    selected_lectureIDP = "";
                }
            }
            else if (jsonObject.getString("Status").equals("ATTENDENCE")) {
                submitAttandence();
            }
            else {
                showErrorDialog(jsonObject.getString("Message"));
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //==============================================================================================
    private void ProcessResponseLectureList(String response) {

        // Handles the home-path reply the same way the event-summary handler does, including the
        // empty-list and attendance cases.
        try {

            JSONObject jsonObject = new JSONObject(String.valueOf(response));

            String status = jsonObject.getString("Status");

            if (status.equals("OK")) {

                String data = Global_variable.decodeBase64(jsonObject.getString("Data"));

                JSONArray jsonArray = new JSONArray(data);

                Global_variable.Printdata("json data :::::::::: " + jsonArray);

                Lecture_Array = new CharSequence[jsonArray.length()];
                LectureIDP_Array = new CharSequence[jsonArray.length()];

                if (jsonArray.length() > 0) {

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject object = jsonArray.getJSONObject(i);
                        Lecture_Array[i] = String.valueOf(object.get("Lecture"));
                        LectureIDP_Array[i] = String.valueOf(object.get("LectureIDP"));
                    }
                    ShowLectureDialog();

                }
                else {
                    selected_lecture = "";
                    selected_lectureIDP = "";
                }
            }
            else if (jsonObject.getString("Status").equals("ATTENDENCE")) {

                submitAttandence();
            }
            else {

                showErrorDialog(jsonObject.getString("Message"));
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //==============================================================================================
    private void ShowLectureDialog() {

        // Custom title tinted with the theme's accent colour.
        TextView tv_head = new TextView(this);
        tv_head.setText("Choose Lecture / Speaker");
        tv_head.setBackgroundColor(Global_variable.fetchAccentColor(this));
        tv_head.setPadding(20, 30, 20, 30);
        tv_head.setGravity(Gravity.CENTER);
        tv_head.setTextColor(Color.WHITE);
        tv_head.setTextSize(20);

        final AlertDialog.Builder lst_sizes = new AlertDialog.Builder(this);
        // The dialog can't be dismissed by tapping outside, so the user either picks a row or
        // presses Cancel, which closes the whole activity.
        lst_sizes.setCustomTitle(tv_head).setCancelable(false).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                        dialogInterface.dismiss();
                    }
                }).setSingleChoiceItems(Lecture_Array, ci_position, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        Global_variable.Printdata("sp_type_selection_id :::: " + LectureIDP_Array[i]);
                        Global_variable.Printdata("sp_type_selection_name :::: " + Lecture_Array[i]);

                        // Row i takes its label and its id from the same index of the parallel
                        // arrays.
                        selected_lecture = Lecture_Array[i].toString();
                        selected_lectureIDP = LectureIDP_Array[i].toString();
                        dialogInterface.dismiss();
                    }
                }
        );

        AlertDialog dialog = lst_sizes.create();
        dialog.show();
    }

    //==============================================================================================
    private void submitAttandence() {

        // The OK button of this dialog is labelled "Scan QR code" and starts the scan.
        CustomeMessageDialog md1 = new CustomeMessageDialog(this, new CustomeMessageDialog.DialgClickListener() {

            //implements the clicks event
            @Override
            public void onSucess() {
                QRScanforAttendence();
            }
        });
        md1.setDialogTye("Error");
        md1.setDialogMssage("Submit attendance first to proceed.");
        md1.setButtonOkText("Scan QR code");
        md1.ShowDialog();
    }

    private void QRScanforAttendence() {

        // The reader is told it was opened for attendance and is given the event.
        Intent i = new Intent(getApplicationContext(), Activity_em_qrreader.class);
        i.putExtra("from", "userSubmitAttendance");
        i.putExtra("eventObj", obj_event);
        startActivityForResult(i, BARCODE_READER_REQUEST_CODE_sesion_attendence);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result, including a cancelled scan, triggers the refresh, so the user is asked again
        // if attendance is still missing.
        super.onActivityResult(requestCode, resultCode, data);

        // After the attendance scan returns, the lecture list is requested again.
        if (requestCode == BARCODE_READER_REQUEST_CODE_sesion_attendence) {
            getLectureSpeakerList();
        }
    }

    private void ProcessResponseSubmitFeedback(String response) {

        try {
            // A status other than "OK" or "ERROR" changes nothing, which leaves the process panel
            // on screen.
            JSONObject jsonObject = new JSONObject(String.valueOf(response));

            Global_variable.Printdata("status ::: "+jsonObject.getString("Status"));

            // On "OK" the write panel is shown again behind the success dialog, whose OK finishes
            // the activity. On "ERROR" the write panel returns and the server message is shown.
            if (jsonObject.getString("Status").equals("OK")) {

                rl_process.setVisibility(View.GONE);
                r1_feedback_write.setVisibility(View.VISIBLE);
                rl_quiz.setVisibility(View.GONE);

                showSubmitSuccessfullDialog(jsonObject.getString("Message"));
            }
            else if (jsonObject.getString("Status").equals("ERROR")) {

                rl_process.setVisibility(View.GONE);
                r1_feedback_write.setVisibility(View.VISIBLE);
                rl_quiz.setVisibility(View.GONE);

                showErrorDialog(jsonObject.getString("Message"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //==============================================================================================
    private void showinternetUnavailableDialog() {

        // Only the dialog type is set; the content comes from CustomeMessageDialog itself.
        CustomeMessageDialog md1 = new CustomeMessageDialog(this,
                new CustomeMessageDialog.DialgClickListener() {

                    //implements the clicks event
                    @Override
                    public void onSucess() {

                        Global_variable.Printdata("Sucess.......");
                    }
                });

        md1.setDialogTye("internetUnavailable");
        md1.ShowDialog();
    }

    //==============================================================================================
    //All error dialog
    private void showErrorDialog(String str_Msg) {

        CustomeMessageDialog md1 = new CustomeMessageDialog(this,
                new CustomeMessageDialog.DialgClickListener() {

                    //implements the clicks event
                    @Override
                    public void onSucess() {

                        Global_variable.Printdata("Sucess.......");
                    }
                });


        md1.setDialogTye("Error");
        md1.setDialogMssage(str_Msg);
        md1.ShowDialog();
    }

    //==============================================================================================
    //All sucess dialog
    private void showSubmitSuccessfullDialog(String str_Msg) {

        // OK on the success dialog finishes the activity.
        CustomeMessageDialog md1 = new CustomeMessageDialog(this,
                new CustomeMessageDialog.DialgClickListener() {

                    //implements the clicks event
                    @Override
                    public void onSucess() {

                        finish();
                    }
                });

        md1.setDialogTye("Sucess");
        md1.setDialogMssage(str_Msg);
        md1.ShowDialog();
    }
}
