/*
 * Lets a user send one question to a speaker of an event; both are passed as Parcelables in the
 * launch intent. The window is laid out full-screen, and the same character filter, 5-character
 * minimum and counter as the lecture question screen apply. Submit posts the trimmed text with the
 * user, event and speaker IDs. WebserviceResponse closes the progress dialog and, on an "OK"
 * status, toasts the server message and finishes the activity.
 */
package com.jaltalix.eventinfo;

import Model.Model_em_user_Speaker;
import Model.Model_em_user_event;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import interfaces.WebserviceCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import utils.CustomeMessageDialog;
import utils.Global_variable;
import utils.PrefManager;
import utils.WebserviseCall;

public class Activity_em_user_ask_to_speaker extends AppCompatActivity implements WebserviceCallback {
    private static final int BARCODE_READER_REQUEST_CODE_sesion_attendence = 123;
    /**
     * The only web request this screen makes; replies with other codes are ignored.
     */
    private static final int requestCode_SubmitQuestion = 110;

    WebserviseCall webserviceCall = new WebserviseCall();

    String str_hallIDP;
    PrefManager pref;
    private Model_em_user_event obj_event;
    private Model_em_user_Speaker obj_speaker;
    private ProgressDialog ringProgressDialog;
    Toolbar toolbar;
    EditText ed_askQuestion;
    TextView tv_min_Char;
    TextView tv_min_charCount;
    Button btn_submit_question, btn_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JaltaLixInfo.ThemeCheck(Activity_em_user_ask_to_speaker.this);
        super.onCreate(savedInstanceState);

        // Translucent navigation exists from API 19, so both flags are set only there; the content
        // can then draw behind the system bars.
        if(Build.VERSION.SDK_INT>=19){
            Window window = Activity_em_user_ask_to_speaker.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // The inflated layout is given the display's pixel width and height as explicit layout
        // parameters instead of its own root sizes.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        LayoutInflater mInflater = getLayoutInflater();
        View mLayout = mInflater.inflate(R.layout.activity_em_user_ask_to_speaker_, null, false);
        setContentView(mLayout, new ViewGroup.LayoutParams(
                width,
                height
        ));

        // Views are bound before the intent is read. Both steps must finish before the listeners
        // below, which use the views and, through submitQuestion, both model objects.
        initialize();
        getEventObjectFromIntent();



        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Same rule as the other question screen: an insertion passes only if it is all letters,
        // digits and spaces, or a single listed punctuation mark, and only while the field holds
        // at most 1000 characters; otherwise it is replaced with nothing.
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

        // Shows the minimum-length hint below 5 characters and updates the n/1000 counter up to
        // 1000; above that the counter keeps its last value.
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
                // The trimmed length decides: "    hi" gives 2 and shows the error instead of
                // sending. No attendance or lecture step is needed here.
                String str_que= ed_askQuestion.getText().toString().trim();
                if(str_que.length()<5){
                    showErrorDialog("Please enter minimum 5 characters .");
                }else{
                    submitQuestion();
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
     * Requires extras holding "eventObj" and "SpeakerObj". A missing extra leaves its field null,
     * and submitQuestion then throws when it reads that field.
     */
    private void getEventObjectFromIntent(){
        Bundle s=getIntent().getExtras();
        obj_event = s.getParcelable("eventObj");
        obj_speaker=s.getParcelable("SpeakerObj");
    }

    /**
     * The speaker's getSpeakerIDF value is sent under the key SpeakerIDP. The JSON body is
     * Base64-encoded before posting, and the reply comes back through WebserviceResponse.
     */
    private void submitQuestion() {
        String url = Global_variable.URL_questionTospeaker;
        HashMap<String, String> user = pref.getUserLoginData();
        JSONObject obj_detail = new JSONObject();
        try {
            obj_detail.put("UserIDP", user.get("UserIDP"));
            obj_detail.put("EventIDP", obj_event.getEventIDP());
            obj_detail.put("SpeakerIDP", obj_speaker.getSpeakerIDF());
            obj_detail.put("Question", ed_askQuestion.getText().toString().trim());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Global_variable.Printdata("JSONObject.." + obj_detail);
        Global_variable.Printdata("Encoded...obj.." + Global_variable.encodeBase64(obj_detail.toString()));

        showdialogue("submitting Question...");
        webserviceCall.withBodyParameter(url, requestCode_SubmitQuestion, this, Global_variable.encodeBase64(obj_detail.toString()), false);

    }

    /**
     * Binds the toolbar and form views, and creates the PrefManager that submitQuestion reads for
     * the user's login data.
     */
    private void initialize() {
        toolbar=(Toolbar)findViewById(R.id.em_user_ask_que_speaker_toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Ask question");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setTitleTextColor(Color.WHITE);

        ed_askQuestion = (EditText) findViewById(R.id.em_user_ask_que_speaker_ed_que);
        tv_min_Char=(TextView)findViewById(R.id.em_user_ask_que_speaker_tv_minChar);
        tv_min_charCount=(TextView)findViewById(R.id.em_user_ask_que_speaker_tv_charCount);
        btn_cancel = (Button) findViewById(R.id.em_user_ask_que_speaker_btn_cancel);
        btn_submit_question = (Button) findViewById(R.id.em_user_ask_que_speaker_btn_submit);

        pref = new PrefManager(this);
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
     * Relies on showdialogue having run first; WebserviceResponse is the only caller.
     */
    private void closeDialogue() {
        if (ringProgressDialog.isShowing())
            ringProgressDialog.dismiss();
    }

    /**
     * Unlike the lecture question screen, the user can cancel this progress dialog, but nothing
     * here cancels the request itself.
     */
    private void showdialogue(final String msg) {
        runOnUiThread(new Runnable() {
            public void run() {
                ringProgressDialog = ProgressDialog.show(Activity_em_user_ask_to_speaker.this, "Please wait ...", msg, true);
                ringProgressDialog.setCancelable(true);
            }
        });
    }

    @Override
    public void WebserviceResponse(String response, Boolean status, String message, int requestCode) {
        // Closed on every reply, success or not, before the status is examined.
        closeDialogue();
        if (status) {


            if (requestCode == requestCode_SubmitQuestion) {
                ProcessResponseSubmitQuestion(response);

            }


        } else {
            // Only the exact text "internet unavailable" selects the connectivity dialog; other
            // failures show the generic timeout message.
            if (message.equals("internet unavailable")) {
                showinternetUnavailableDialog();
            } else {
                showErrorDialog("The server is taking too long to respond OR something is wrong with your internet connection.\n Please try again later");
            }
        }
    }

    /**
     * On "OK" the toast is shown and the activity finishes, returning to the previous screen. Any
     * other status shows the server's Message and keeps the typed text for another try. A reply
     * that isn't valid JSON, or lacks Status or Message, is only printed, and the user sees
     * nothing.
     */
    private void ProcessResponseSubmitQuestion(String Response) {
        try {
            JSONObject obj = new JSONObject(String.valueOf(Response));
            if (obj.getString("Status").equals("OK")) {
                Toast.makeText(Activity_em_user_ask_to_speaker.this, obj.getString("Message"), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                showErrorDialog(obj.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
