/*
 * Drives the attendee and speaker screens of an event through Robolectric against the stub server
 * from ServerTest, then checks both what the screens show and the rows the server stored. Most
 * tests start from eventPage, which logs user 1 in and opens the first event, and from tap, which
 * presses a tile on that page. After that, next hands over the intent of the screen just started
 * and open builds that screen. Dialog messages are read through message and closed with pressOk.
 * Order matters: a screen's intent exists only after the action that starts it, and hall
 * questions, feedback and quizzes rely on an earlier hall scan.
 */
package com.jaltalix.eventinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Base64;

import Model.Model_user_profile_view;
import stubserver.Store;
import utils.Global_variable;
import utils.PrefManager;

/** Attendance, speakers and delegates, questions and answers, feedback, quizzes, my schedule. */
public class SessionsTest extends ServerTest {

    /**
     * Typed into the ask screens and also used as the key for finding the stored question, since
     * asked() takes the first session_questions row with exactly this text.
     */
    private static final String ASKED = "Is salt restriction still advised";

    /** The user has allowed the camera (home asks for it, the scanner needs it). */
    @Before
    public void allowCamera() {
        // Granted on the application before each test, so screens that check the camera permission
        // find it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void hallQrCodeRecordsAttendance() throws Exception {
        Activity_em_user_event_page page = eventPage();
        tap(page, "Session Attendance");
        Activity_em_qrreader reader = scan(page, "hall-2");
        assertEquals("Attendance submitted for Hall B: Cardiac imaging workshop", message());
        // The hall id is kept in preferences as Base64; decoding it must give "2", the same
        // HallIDP as the attendance row the server stored for hall-2.
        assertEquals("2", Global_variable.decodeBase64(new PrefManager(RuntimeEnvironment.getApplication()).getUserEventHallIDP()));
        JSONObject row = server.store.where("session_attendance", "HallIDP", "2").get(0);
        // Joins user id and time-session id with a space so one assertion checks both: user 1 and
        // session 103.
        assertEquals("1 103", row.getString("UserIDP") + " " + row.getString("TimeSessionIDP"));
        pressOk();
        // The assertion shows that closing the success dialog also finishes the scanner.
        assertTrue(reader.isFinishing());
    }

    @Test
    public void speakerOfTheEventIsAskedAQuestion() throws Exception {
        // askSpeaker has already submitted the question and waited for the screen to finish, so
        // only the toast and the stored row are left to check.
        Activity_em_user_ask_to_speaker ask = askSpeaker();
        assertTrue(ask.isFinishing());
        assertEquals("Your question is sent to Mr. Ravi Kumar", ShadowToast.getTextOfLatestToast());
        JSONObject q = asked();
        // Expected values are asker 1, speaker 2, event 1 and AnswerStatus 0, since nobody has
        // answered yet; speakerAnswersAQuestionPutToHim sees the same field become 1.
        assertEquals("1 2 1 0", q.getString("UserIDP") + " " + q.getString("SpeakerIDP") + " " + q.getString("EventIDP") + " " + q.getString("AnswerStatus"));
    }

    @Test
    public void delegatesAreSearchedAndAProfileOpens() {
        Activity_em_user_event_page page = eventPage();
        tap(page, "Delegates");
        Activity_Delegates delegates = open(Activity_Delegates.class, next(page));
        RecyclerView rows = delegates.findViewById(R.id.em_user_ask_to_speaker_list_rv);
        // The seeded event has three delegates; the first row shown is checked by name.
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals("Arjun Patel", text(rows.getChildAt(0), R.id.raw_em_user_speaker_ask_tv_name));
        EditText search = delegates.findViewById(R.id.etSearch);
        // A term that matches no delegate swaps the list for the error layout and its message.
        search.setText("zzq");
        assertEquals(View.VISIBLE, delegates.findViewById(R.id.em_user_ask_to_speaker_ll_error).getVisibility());
        assertEquals("No Speakers to show", text(delegates, R.id.em_user_ask_to_speaker_tv_error));
        // "student" matches a designation, not a name, and narrows the three rows to one, so the
        // error layout hides again and the record-found view returns.
        search.setText("student");
        assertEquals(View.GONE, delegates.findViewById(R.id.em_user_ask_to_speaker_ll_error).getVisibility());
        assertEquals(View.VISIBLE, delegates.findViewById(R.id.em_user_ask_to_speaker_list_recordFound).getVisibility());
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("Medical student", text(rows.getChildAt(0), R.id.raw_em_user_speaker_ask_tv_designation));
        rows.getChildAt(0).performClick();
        Intent profile = next(delegates);
        assertEquals(Activity_user_profile.class.getName(), profile.getComponent().getClassName());
        // The profile travels as a Parcelable under the extra key image_url; its user id 11 and
        // first name are read back from it.
        assertEquals("11 Arjun", ((Model_user_profile_view) profile.getParcelableExtra("image_url")).getUserIDP() + " "
                + ((Model_user_profile_view) profile.getParcelableExtra("image_url")).getFirstName());
    }

    @Test
    public void questionInTheHallGoesToTheChosenLecture() throws Exception {
        Activity_em_user_event_page page = eventPage();
        tap(page, "Ask Question");
        Activity_em_user_ask_question ask = open(Activity_em_user_ask_question.class, next(page));
        EditText question = ask.findViewById(R.id.em_user_ask_que_ed_que);
        question.setText(ASKED);
        ask.findViewById(R.id.em_user_ask_que_btn_submit).performClick();
        // Submitting before any attendance is refused with a dialog; the scan below is started
        // from the question screen itself, not from the event page.
        assertEquals("Submit attendance first to proceed.", message());
        pressOk();
        scan(ask, "hall-1");
        assertEquals("Attendance submitted successfully.", message());
        pressOk();
        ask.findViewById(R.id.em_user_ask_que_btn_submit).performClick();
        // The chooser lists lecture title and speaker joined by a slash; position 1 is picked.
        choose(1, "Heart failure therapy / Mr. Ravi Kumar");
        // The field is cleared once the question is accepted, which marks the point where the
        // toast and the stored row can be checked.
        waitFor(() -> question.length() == 0);
        assertEquals("Your question is submitted", ShadowToast.getTextOfLatestToast());
        JSONObject q = asked();
        // Hall 1 comes from the hall-1 scan, while lecture 3, speaker 2 and time session 102 come
        // from the chosen lecture.
        assertEquals("1 3 2 102", q.getString("HallIDP") + " " + q.getString("LectureIDP") + " " + q.getString("SpeakerIDP") + " " + q.getString("TimeSessionIDP"));
    }

    @Test
    public void sessionFeedbackIsRatedAndSent() throws Exception {
        Activity_em_user_event_page page = eventPage();
        // Attendance in hall-1 first, because feedback offers the lectures of the attended
        // session.
        attend(page, "hall-1");
        tap(page, "Feedback");
        Activity_em_user_session_feedback feedback = open(Activity_em_user_session_feedback.class, next(page));
        choose(0, "Hypertension guidelines / Mr. Ravi Kumar");
        assertEquals("1 of 4 How clear was the speaker?", text(feedback, R.id.em_user_session_feedback_tv_queShow_outof)
                + " " + text(feedback, R.id.em_user_session_feedback_tv_question));
        // Four questions, each answered with a rating button and then Next. The clicks 8, 9, 7, 8
        // come back in the stored data as Rating1 to Rating3 and TotalRating, so the fourth
        // question's rating is the one stored as the total.
        for (int rating : new int[]{R.id.em_user_session_feedback_rb_eight, R.id.em_user_session_feedback_rb_nine,
                R.id.em_user_session_feedback_rb_seven, R.id.em_user_session_feedback_rb_eight}) {
            feedback.findViewById(rating).performClick();
            feedback.findViewById(R.id.em_user_session_feedback_btn_next).performClick();
        }
        ((EditText) feedback.findViewById(R.id.em_user_session_feedback_ed_write_feedback)).setText("Clear and useful talk");
        feedback.findViewById(R.id.em_user_session_feedback_btn_feedback_write).performClick();
        // Waits on the dialog text rather than on finishing, because the screen is checked as
        // finishing only after OK is pressed.
        waitFor(() -> message().equals("Thank you for your feedback"));
        pressOk();
        assertTrue(feedback.isFinishing());
        JSONObject f = server.store.rows("feedbacks").get(0);
        // Time session 102 and lecture 2 match the lecture chosen at position 0 for hall-1.
        assertEquals("102 2", f.getString("TimeSessionIDP") + " " + f.getString("LectureIDP"));
        assertEquals("{\"Rating1\":\"8\",\"Rating2\":\"9\",\"Rating3\":\"7\",\"TotalRating\":\"8\",\"FeedbackDetails\":\"Clear and useful talk\"}",
                f.getJSONObject("data").toString());
    }

    @Test
    public void quizCompetitionIsAnsweredAndScored() throws Exception {
        Activity_em_user_quiz_competion quiz = quiz();
        // The action bar title counts questions, here 1 of the event's 3.
        assertEquals("Question 1 of 3", quiz.getSupportActionBar().getTitle().toString());
        answer(quiz, R.id.em_user_quiz_competion_rd_optionB);
        answer(quiz, R.id.em_user_quiz_competion_rd_optionA);
        answer(quiz, R.id.em_user_quiz_competion_rd_optionC);
        // Answers B, A and C are all counted correct, so the toast reports 3 of 3 and the stored
        // Score is 3.
        waitFor(quiz::isFinishing);
        assertEquals("Thank you for taking part. You answered 3 of 3 questions correctly", ShadowToast.getTextOfLatestToast());
        assertEquals("3", server.store.rows("quiz_attempts").get(0).getString("Score"));
    }

    @Test
    public void dailyQuizFromANotificationEarnsPoints() throws Exception {
        Activity_em_user_daily_quiz quiz = dailyQuiz();
        TextView info = quiz.findViewById(R.id.em_user_daily_quiz_tv_info);
        // The offer shown before answering names the 10 points the quiz is worth.
        assertEquals("Give correct answer and get 10 credit points", info.getText().toString());
        quiz.findViewById(R.id.em_user_daily_quiz_rd_optionB).performClick();
        quiz.findViewById(R.id.em_user_daily_quiz_btn_quiz_attempt_submit).performClick();
        waitFor(() -> info.getText().toString().startsWith("Congratulations"));
        assertEquals("Congratulations you have earned 10 credit points", info.getText().toString());
        // User 1's points go from 100, the value wrongDailyQuizAnswerEarnsNothing sees unchanged,
        // to 110 after the 10 earned.
        assertEquals("110", server.store.find("users", "UserIDP", "1").getString("CreditPoints"));
        // After a correct answer the cancel button is relabelled and leads to the credit points
        // screen.
        Button points = quiz.findViewById(R.id.em_user_daily_quiz_btn_quiz_attempt_cancel);
        assertEquals("View credit points", points.getText().toString());
        points.performClick();
        assertEquals(Activity_em_user_creadit_points_view.class.getName(), next(quiz).getComponent().getClassName());
    }

    @Test
    public void myScheduleShowsJoinedAndAttendedSessions() {
        Activity_em_user_event_page page = eventPage();
        tap(page, "My Schedule");
        Activity_em_user_my_schedule schedule = open(Activity_em_user_my_schedule.class, next(page));
        RecyclerView rows = schedule.findViewById(R.id.em_user_my_schedule_list_rv);
        waitFor(() -> rows.getChildCount() == 2);
        // Each row is session name, hall, time range and status joined by spaces. The row dated
        // with offset -1 reads Completed and the one dated with offset 0 reads Attended, both in
        // the "MMM dd ,yyyy" pattern with its space before the comma.
        assertEquals("Opening keynote: heart health today Hall A ( 10:00 to 11:00 ) " + Store.date(-1, "MMM dd ,yyyy") + " ( Completed )", scheduleRow(rows.getChildAt(0)));
        assertEquals("Cardiology update Hall A ( 00:00 to 23:59 ) " + Store.date(0, "MMM dd ,yyyy") + " ( Attended )", scheduleRow(rows.getChildAt(1)));
    }

    @Test
    public void speakerAnswersAQuestionPutToHim() throws Exception {
        askSpeaker();
        // The answer contains an ampersand, and the answered row must show it unchanged.
        ActivityController<Activity_em_user_questions> questions = speakerAnswers("Yes & keep it below 5 g a day");
        Activity_em_user_questions screen = questions.get();
        RecyclerView pending = screen.findViewById(R.id.fragment_em_user_pending_question_rv);
        waitFor(() -> pending.getChildCount() == 1);
        // After ASKED is answered, the speaker's pending tab still holds the other seeded
        // question.
        assertEquals("Question :- Will the slides of the keynote be shared?", text(pending.getChildAt(0), R.id.raw_em_user_my_question_tv_question));
        assertTabsReadable(screen.findViewById(R.id.em_user_questions_tab));
        ((TabLayout) screen.findViewById(R.id.em_user_questions_tab)).getTabAt(1).select();
        RecyclerView answered = screen.findViewById(R.id.fragment_em_user_all_question_rv);
        // The answered tab holds two rows, with the new answer and its asker first.
        waitFor(() -> answered.getChildCount() == 2);
        assertEquals("Yes & keep it below 5 g a day", text(answered.getChildAt(0), R.id.raw_em_user_my_question_tv_answer));
        assertEquals("Dr. Asha Rao", text(answered.getChildAt(0), R.id.raw_em_user_my_question_tv_askedby));
        // Answering sets the stored AnswerStatus from 0 to 1.
        assertEquals("1", asked().getString("AnswerStatus"));
    }

    @Test
    public void aFullPageOfPendingQuestionsStaysAfterTheEmptyNextPage() throws Exception {
        JSONObject seeded = server.store.find("session_questions", "SpeakerQuestionIDP", "2");
        // Nine copies of seeded question 2, made from its JSON text so each insert gets its own
        // object, give the speaker ten pending items, which the test treats as one full page.
        for (int i = 0; i < 9; i++) server.store.insert("session_questions", "SpeakerQuestionIDP", new JSONObject(seeded.toString()));
        // User 2 is logged in here, the speaker the copied question is addressed to.
        Activity_em_user_home home = open(Activity_em_user_home.class, logIn("9876500002", "secret2", false));
        ((NavigationView) home.findViewById(R.id.em_user_home_nav_view)).getMenu().performIdentifierAction(R.id.nav_user_my_questions, 0);
        Activity_em_user_questions questions = open(Activity_em_user_questions.class, next(home));
        RecyclerView pending = questions.findViewById(R.id.fragment_em_user_pending_question_rv);
        waitFor(() -> pending.getAdapter() != null && pending.getAdapter().getItemCount() == 10);
        // Scrolling shows the load-more progress bar, so a further page was requested.
        pending.scrollBy(0, 50);
        View more = questions.findViewById(R.id.fragment_em_user_pending_question_pb_load);
        assertEquals(View.VISIBLE, more.getVisibility());
        // The further page returns nothing; once the bar hides, the record-found view must still
        // be visible with the ten loaded items.
        waitFor(() -> more.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, questions.findViewById(R.id.fragment_em_user_pending_question_ll_recordFound).getVisibility());
    }

    @Test
    public void askerSeesTheSpeakersAnswer() throws Exception {
        askSpeaker();
        speakerAnswers("Yes and keep it below 5 g a day");
        // speakerAnswers left the speaker logged in, so the session is cleared before user 1 logs
        // in again.
        new PrefManager(RuntimeEnvironment.getApplication()).clearSession();
        Activity_em_user_home home = open(Activity_em_user_home.class, logIn("9876543210", "secret1", false));
        ((NavigationView) home.findViewById(R.id.em_user_home_nav_view)).getMenu().performIdentifierAction(R.id.nav_user_my_answers, 0);
        Activity_em_user_answers answers = open(Activity_em_user_answers.class, next(home));
        RecyclerView latest = answers.findViewById(R.id.fragment_em_user_latest_answer_rv);
        waitFor(() -> latest.getChildCount() == 2);
        // The latest tab has two rows, so the row is found by its question text instead of by
        // position.
        View row = row(latest, "Question :- " + ASKED);
        assertEquals("Yes and keep it below 5 g a day", text(row, R.id.raw_em_user_my_question_tv_answer));
        // On this screen the askedby field shows the answering speaker with the date at offset 0
        // in brackets.
        assertEquals("Mr. Ravi Kumar ( " + Store.date(0, "MMM dd ,yyyy") + " )", text(row, R.id.raw_em_user_my_question_tv_askedby));
        assertTabsReadable(answers.findViewById(R.id.em_user_answers_tab));
        ((TabLayout) answers.findViewById(R.id.em_user_answers_tab)).getTabAt(1).select();
        RecyclerView all = answers.findViewById(R.id.fragment_em_user_all_answer_rv);
        waitFor(() -> all.getChildCount() == 2);
        // After the asker has opened the answers, the stored AnswerNotifyStatus reads 1.
        assertEquals("1", asked().getString("AnswerNotifyStatus"));
    }

    @Test
    public void questionsNeedFiveCharactersOfPlainText() {
        Activity_em_user_event_page page = eventPage();
        tap(page, "Ask Question");
        Activity_em_user_ask_question ask = open(Activity_em_user_ask_question.class, next(page));
        EditText question = ask.findViewById(R.id.em_user_ask_que_ed_que);
        question.setText("Hi");
        // The appended " dose?" must not remain in the field, so the text stays "Hi" and the
        // counter shows 2 of the 1000 allowed.
        question.getText().append(" dose?");
        assertEquals("Hi 2/1000", question.getText() + " " + text(ask, R.id.em_user_ask_que_tv_charCount));
        ask.findViewById(R.id.em_user_ask_que_btn_submit).performClick();
        // Two characters fail the five-character minimum on submit.
        assertEquals("Please enter minimum 5 characters .", message());
    }

    @Test
    public void yesterdaysAttendanceAsksForANewScan() throws Exception {
        Activity_em_user_event_page page = eventPage();
        attend(page, "hall-2");
        // The hall-2 attendance row's TimeStamp is moved to offset -1 in the server's store, so
        // the scan made moments ago no longer counts for asking.
        server.store.where("session_attendance", "HallIDP", "2").get(0).put("TimeStamp", Store.date(-1, "yyyy-MM-dd HH:mm:ss"));
        tap(page, "Ask Question");
        Activity_em_user_ask_question ask = open(Activity_em_user_ask_question.class, next(page));
        ((EditText) ask.findViewById(R.id.em_user_ask_que_ed_que)).setText(ASKED);
        ask.findViewById(R.id.em_user_ask_que_btn_submit).performClick();
        waitFor(() -> message().equals("Submit attendance first to proceed."));
        // The refused submit must leave no question with ASKED's text on the server.
        assertTrue(server.store.where("session_questions", "Question", ASKED).isEmpty());
    }

    @Test
    public void feedbackNeedsARatingForEachQuestion() {
        Activity_em_user_event_page page = eventPage();
        tap(page, "Event Summary");
        Activity_em_user_event_summery summary = open(Activity_em_user_event_summery.class, next(page));
        RecyclerView sessions = summary.findViewById(R.id.em_user_event_summery_rv);
        // The summary list loads from the server, so the wait is for the keynote row to be shown.
        waitFor(() -> row(sessions, "Opening keynote: heart health today") != null);
        row(sessions, "Opening keynote: heart health today").findViewById(R.id.raw_user_event_summery_btn_feedback).performClick();
        Activity_em_user_session_feedback feedback = open(Activity_em_user_session_feedback.class, next(summary));
        choose(0, "Heart health today / Mr. Ravi Kumar");
        // Next without a rating raises the scale message and keeps the counter at the first of
        // four questions.
        feedback.findViewById(R.id.em_user_session_feedback_btn_next).performClick();
        assertEquals("Please select your feedback on scale of 1 to 10", message());
        assertEquals("1 of 4", text(feedback, R.id.em_user_session_feedback_tv_queShow_outof));
    }

    @Test
    public void skippedQuizQuestionIsLeftOutAndADeclinedSkipSendsNothing() throws Exception {
        Activity_em_user_quiz_competion quiz = quiz();
        // Skip leaves question 1 unanswered; question 2 is then answered with A.
        quiz.findViewById(R.id.em_user_quiz_competion_btn_skip).performClick();
        answer(quiz, R.id.em_user_quiz_competion_rd_optionA);
        quiz.findViewById(R.id.em_user_quiz_competion_btn_next).performClick();
        // Next on question 3 without a choice opens a confirm dialog. Its positive button keeps
        // the quiz on question 3, with the quiz layout shown and no attempt sent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertEquals("Question 3 of 3", quiz.getSupportActionBar().getTitle().toString());
        assertTrue(quiz.findViewById(R.id.em_user_quiz_competion_rl_quiz).isShown() && server.store.rows("quiz_attempts").isEmpty());
        quiz.findViewById(R.id.em_user_quiz_competion_btn_next).performClick();
        // The negative button on the same dialog submits and finishes the quiz.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(quiz::isFinishing);
        assertEquals("Thank you for taking part. You answered 1 of 3 questions correctly", ShadowToast.getTextOfLatestToast());
        // Only the answered question is sent, QuizIDP 2 with Option_A, which gives 1 of 3 in the
        // toast.
        assertEquals("[{\"QuizIDP\":\"2\",\"Answer\":\"Option_A\"}]", server.store.rows("quiz_attempts").get(0).getString("Answers"));
    }

    @Test
    public void wrongDailyQuizAnswerEarnsNothing() throws Exception {
        Activity_em_user_daily_quiz quiz = dailyQuiz();
        quiz.findViewById(R.id.em_user_daily_quiz_btn_quiz_attempt_submit).performClick();
        // Submitting with no option chosen is refused with a toast and nothing is sent.
        assertEquals("Choose your answer", ShadowToast.getTextOfLatestToast());
        quiz.findViewById(R.id.em_user_daily_quiz_rd_optionA).performClick();
        quiz.findViewById(R.id.em_user_daily_quiz_btn_quiz_attempt_submit).performClick();
        TextView info = quiz.findViewById(R.id.em_user_daily_quiz_tv_info);
        waitFor(() -> info.getText().toString().equals("Wrong answer."));
        assertEquals("100", server.store.find("users", "UserIDP", "1").getString("CreditPoints"));
        // A wrong answer leaves user 1 at 100 points, and the stored answer row records 0 credit
        // points.
        assertEquals("0", server.store.rows("daily_quiz_answers").get(0).getString("CreditPoints"));
    }

    /** As user 1, asks the event's speaker ASKED from the Ask to Speaker tile; the question screen after Submit. */
    private static Activity_em_user_ask_to_speaker askSpeaker() {
        Activity_em_user_event_page page = eventPage();
        tap(page, "Ask to Speaker");
        Activity_em_user_ask_to_speaker_list speakers = open(Activity_em_user_ask_to_speaker_list.class, next(page));
        RecyclerView rows = speakers.findViewById(R.id.em_user_ask_to_speaker_list_rv);
        // The event lists one speaker; the ask-question link inside the row, not the row itself,
        // opens the ask screen.
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("Ravi Kumar", text(rows.getChildAt(0), R.id.raw_em_user_speaker_ask_tv_name));
        rows.getChildAt(0).findViewById(R.id.raw_em_user_speaker_ask_tv_ask_question).performClick();
        Activity_em_user_ask_to_speaker ask = open(Activity_em_user_ask_to_speaker.class, next(speakers));
        ((EditText) ask.findViewById(R.id.em_user_ask_que_speaker_ed_que)).setText(ASKED);
        ask.findViewById(R.id.em_user_ask_que_speaker_btn_submit).performClick();
        // The ask screen finishes after the submit goes through, so returning marks the question
        // as stored.
        waitFor(ask::isFinishing);
        return ask;
    }

    /**
     * Signs out, logs the speaker (user 2) in, opens My Questions from home's menu and answers ASKED with that text;
     * the questions screen, started again after the answer screen closed.
     */
    private static ActivityController<Activity_em_user_questions> speakerAnswers(String text) {
        // Clears user 1's session so that the speaker can log in.
        new PrefManager(RuntimeEnvironment.getApplication()).clearSession();
        Activity_em_user_home home = open(Activity_em_user_home.class, logIn("9876500002", "secret2", false));
        ((NavigationView) home.findViewById(R.id.em_user_home_nav_view)).getMenu().performIdentifierAction(R.id.nav_user_my_questions, 0);
        // Built through a controller instead of open, so that this screen's lifecycle can be
        // driven below.
        ActivityController<Activity_em_user_questions> questions = Robolectric.buildActivity(Activity_em_user_questions.class, next(home)).setup();
        RecyclerView pending = questions.get().findViewById(R.id.fragment_em_user_pending_question_rv);
        // The pending list loads from the server; the wait is for ASKED's row, whose askedby field
        // must name the asker.
        waitFor(() -> row(pending, "Question :- " + ASKED) != null);
        assertEquals("Dr. Asha Rao", text(row(pending, "Question :- " + ASKED), R.id.raw_em_user_my_question_tv_askedby));
        row(pending, "Question :- " + ASKED).findViewById(R.id.raw_em_user_my_question_tv_reply).performClick();
        Activity_em_user_speaker_answer_submit answer = open(Activity_em_user_speaker_answer_submit.class, next(questions.get()));
        // Stopped while the answer screen is on top, then restarted and resumed once that screen
        // has finished. The caller therefore checks the lists as they stand after the screen is
        // returned to.
        questions.pause().stop();
        ((EditText) answer.findViewById(R.id.em_user_speaker_answer_submit_ed_que)).setText(text);
        answer.findViewById(R.id.em_user_speaker_answer_submit_btn_submit).performClick();
        waitFor(answer::isFinishing);
        return questions.restart().resume();
    }

    /** User 1 attends Hall A and opens the Quiz Competition tile: the quiz. */
    private static Activity_em_user_quiz_competion quiz() throws Exception {
        Activity_em_user_event_page page = eventPage();
        // Scans hall-1 first so that the quiz tile has an attended session to work with.
        attend(page, "hall-1");
        tap(page, "Quiz Competition");
        return open(Activity_em_user_quiz_competion.class, next(page));
    }

    /** Picks the option and presses Next (Submit on the last question). */
    private static void answer(Activity_em_user_quiz_competion quiz, int option) {
        quiz.findViewById(option).performClick();
        // On the last question the same button submits, so three calls answer and send the whole
        // quiz.
        quiz.findViewById(R.id.em_user_quiz_competion_btn_next).performClick();
    }

    /** User 1 opens home's notifications and taps the daily quiz one: the quiz, once its question is shown. */
    private static Activity_em_user_daily_quiz dailyQuiz() {
        Activity_em_user_home home = open(Activity_em_user_home.class, logIn("9876543210", "secret1", false));
        home.findViewById(R.id.app_bar_main_user_iv_notification).performClick();
        Activity_em_user_notification_list notifications = open(Activity_em_user_notification_list.class, next(home));
        RecyclerView rows = notifications.findViewById(R.id.em_user_notification_list_rv);
        waitFor(() -> row(rows, "Daily quiz") != null);
        // The tap goes to the title text of the notification row.
        row(rows, "Daily quiz").findViewById(R.id.raw_em_user_notification_tv_title).performClick();
        Activity_em_user_daily_quiz quiz = open(Activity_em_user_daily_quiz.class, next(notifications));
        // Returns only once the question layout is shown, so callers can click options at once.
        waitFor(() -> quiz.findViewById(R.id.em_user_daily_quiz_rl_recordFound).isShown());
        return quiz;
    }

    /** Taps the Session Attendance tile and scans the hall's code ("hall-<id>"), then closes the scanner. */
    private static void attend(Activity_em_user_event_page page, String hall) throws Exception {
        tap(page, "Session Attendance");
        scan(page, hall);
        // Closes the attendance dialog so that the next message() reads a later dialog.
        pressOk();
    }

    /** Opens the scanner that the screen started and shows it the QR code of the text (Base64, as printed on the hall). */
    private static Activity_em_qrreader scan(Activity screen, String text) throws Exception {
        Activity_em_qrreader reader = open(Activity_em_qrreader.class, next(screen));
        // The scanner is given the Base64 of the text's bytes, so "hall-2" reaches it encoded the
        // way the hall code is.
        scanQr(reader, Base64.getEncoder().encodeToString(text.getBytes()));
        // Accepts the success message or a refusal starting "This QR", so callers can assert
        // either one.
        waitFor(() -> message().startsWith("Attendance") || message().startsWith("This QR"));
        return reader;
    }

    /** Picks the item of the lecture chooser. */
    private static void choose(int position, String lecture) {
        // Waits until the latest dialog is an AppCompat AlertDialog that is showing, since the
        // chooser opens after a server reply.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Checks the label at that position before clicking, so a change in lecture order fails
        // here instead of picking the wrong lecture.
        assertEquals(lecture, items.getAdapter().getItem(position).toString());
        // Clicks through the list with no view and an id equal to the position.
        items.performItemClick(null, position, position);
        waitFor(() -> true);
    }

    private static String scheduleRow(View row) {
        // The four fields are joined with single spaces, matching the expected strings in
        // myScheduleShowsJoinedAndAttendedSessions.
        return text(row, R.id.raw_em_user_schedule_tv_session_name) + " " + text(row, R.id.raw_em_user_schedule_tv_hall_name) + " "
                + text(row, R.id.raw_em_user_schedule_tv_time) + " " + text(row, R.id.raw_em_user_schedule_tv_status);
    }

    /** Logs user 1 in, opens home and taps the first event (Heart Care Summit): its page. */
    private static Activity_em_user_event_page eventPage() {
        Activity_em_user_home home = open(Activity_em_user_home.class, logIn("9876543210", "secret1", false));
        RecyclerView events = home.findViewById(R.id.fragment_em_user_events_rv);
        waitFor(() -> events.getChildCount() > 0);
        View row = events.getChildAt(0);
        // Centre of the first row in the list's coordinates, the space in which the list reads
        // touch events.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and then an up at the same point, 50 ms apart in event time, go to the list as
        // one full tap on the row.
        events.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        events.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        return open(Activity_em_user_event_page.class, next(home));
    }

    /** Taps the event page's tile with that label. */
    private static void tap(Activity_em_user_event_page page, String label) {
        RecyclerView tiles = page.findViewById(R.id.em_user_event_page_module_rv);
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            // A RecyclerView holds views only for laid-out positions, so each position is scrolled
            // to before findViewByPosition; without the scroll, a tile off screen would come back
            // null.
            tiles.scrollToPosition(i);
            waitFor(() -> true);
            View tile = tiles.getLayoutManager().findViewByPosition(i);
            // Labels are compared exactly; the click goes to the tile's card view, not to its
            // title.
            if (text(tile, R.id.raw_em_event_module_tv_title).equals(label)) {
                tile.findViewById(R.id.raw_em_event_module_cv_main).performClick();
                return;
            }
        }
        // No tile matched after every position was checked.
        throw new AssertionError("no tile " + label);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup takes the screen through create, start and resume, so its views exist when the
        // method returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen that this one starts next (waiting for the server's reply that starts it). */
    private static Intent next(Activity from) {
        // Peeking does not consume the intent, so the wait can poll until the screen starts
        // something.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        // Consumes the intent, so a later call returns the next screen started, not this one
        // again.
        return shadowOf(from).getNextStartedActivity();
    }

    /** The question user 1 asked (ASKED), as the server stored it. */
    private JSONObject asked() {
        // Not static, because it reads the server field of this test.
        return server.store.where("session_questions", "Question", ASKED).get(0);
    }

    private static String text(Activity in, int id) {
        // Searches the whole window's view tree rather than only the content view.
        return text(in.getWindow().getDecorView(), id);
    }

    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    /** The shown row of the list that holds a text view with that text, or null. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches text that only contains the search string, ignoring
            // case, so the equality check below keeps exact matches only. Only rows currently
            // attached to the list are searched.
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View v : found) {
                if (((TextView) v).getText().toString().equals(text)) return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The text of the message dialog on top ("" when the latest dialog is another kind or closed). */
    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when the latest dialog is another kind without the info text view, which
        // gives "" below.
        TextView text = dialog == null ? null : dialog.findViewById(R.id.em_dialogue_info_tv_info);
        // A dismissed dialog also gives "", so waits on a message cannot match a closed one.
        return text == null || !dialog.isShowing() ? "" : text.getText().toString();
    }

    /** Presses the message dialog's button. */
    private static void pressOk() {
        // Clicks OK on whatever dialog is the latest one, then waits once so the click's effects
        // apply before the caller continues.
        ShadowDialog.getLatestDialog().findViewById(R.id.em_dialogue_info_btn_ok).performClick();
        waitFor(() -> true);
    }
}
