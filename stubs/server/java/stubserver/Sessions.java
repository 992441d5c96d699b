// Part of the stand-in server: hall attendance, speakers and delegates, questions and answers, session feedback,
// quizzes and daily quizzes, my schedule, and the question / answer badges.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Sessions {

    /** The tables of this part that the events part reads too (see Events.ATTENDANCE, QUESTIONS, FEEDBACK). */
    static final String ATTENDANCE = "session_attendance", QUESTIONS = "session_questions", FEEDBACK = "feedbacks";

    /** The question and answer lists come in pages of this many rows. */
    static final int PAGE = 10;

    static void register(StubServer s) {
        Store db = s.store;

        // {UserIDP, EventIDP, HallIDP} (from the hall's QR "hall-<HallIDP>"): records the user in that hall, and in the
        // session running there now; "EXIST" when already recorded
        s.on("session/session_attendance.php", r -> {
            JSONObject u = db.user(r);
            if (u == null) return StubServer.Reply.error("Please log in again");
            JSONObject hall = db.find("halls", "HallIDP", r.str("HallIDP"));
            if (hall == null || !hall.optString("EventIDP").equals(r.str("EventIDP"))) {
                return StubServer.Reply.error("This QR code is not of a hall of this event");
            }
            String userIDP = u.optString("UserIDP");
            if (!Events.registered(db, r.str("EventIDP"), userIDP)) return StubServer.Reply.error("Register for the event to submit attendance");
            JSONObject t = current(db, r.str("EventIDP"), r.str("HallIDP"));
            String timeSessionIDP = t == null ? "" : t.optString("TimeSessionIDP");
            for (JSONObject a : attendance(db, userIDP, r.str("EventIDP"), r.str("HallIDP"))) {
                if (a.optString("TimeSessionIDP").equals(timeSessionIDP)) return StubServer.Reply.status("EXIST", "Attendance already submitted");
            }
            db.insert(ATTENDANCE, "AttendanceIDP", new JSONObject().put("UserIDP", userIDP).put("EventIDP", r.str("EventIDP"))
                    .put("HallIDP", r.str("HallIDP")).put("TimeSessionIDP", timeSessionIDP).put("TimeStamp", now()));
            return StubServer.Reply.ok("Attendance submitted for " + hall.optString("HallName")
                    + (t == null ? "" : ": " + t.optString("SessionName")));
        });

        // {EventIDP}: the event's speakers
        s.on("speaker/speaker_list.php", r -> {
            if (db.find("events", "EventIDP", r.str("EventIDP")) == null) return StubServer.Reply.error("Event not found");
            JSONArray list = new JSONArray();
            for (JSONObject m : db.where("event_users", "EventIDP", r.str("EventIDP"))) {
                JSONObject p = db.find("users", "UserIDP", m.optString("UserIDP"));
                if (p != null && m.optString("Role").equals("speaker")) list.put(person(p).put("SpeakerIDF", p.optString("UserIDP")));
            }
            return StubServer.Reply.ok(list);
        });

        // {UserIDP (the asker), EventIDP, SpeakerIDP, Question}: a question to a speaker of the event
        s.on("speaker/question_to_speaker.php", r -> {
            JSONObject u = db.user(r);
            if (u == null) return StubServer.Reply.error("Please log in again");
            JSONObject speaker = db.find("users", "UserIDP", r.str("SpeakerIDP"));
            JSONObject m = Events.member(db, r.str("EventIDP"), r.str("SpeakerIDP"));
            if (speaker == null || m == null || !m.optString("Role").equals("speaker")) {
                return StubServer.Reply.error("This speaker does not speak at this event");
            }
            ask(db, u, r.str("EventIDP"), speaker.optString("UserIDP"), "", null, "", r.str("Question"));
            return StubServer.Reply.ok("Your question is sent to " + name(speaker));
        });

        // {EventIDP, UserIDP}: the people registered for the event, but the caller
        s.on("delegate_list.php", r -> {
            if (db.find("events", "EventIDP", r.str("EventIDP")) == null) return StubServer.Reply.error("Event not found");
            JSONObject u = db.user(r);
            List<JSONObject> people = new ArrayList<>();
            for (JSONObject m : db.where("event_users", "EventIDP", r.str("EventIDP"))) {
                JSONObject p = db.find("users", "UserIDP", m.optString("UserIDP"));
                if (p != null && m.optString("Registered").equals("true") && (u == null || p != u)) people.add(p);
            }
            people.sort(Comparator.comparing((JSONObject p) -> p.optString("FirstName")).thenComparing(p -> p.optString("LastName")));
            JSONArray list = new JSONArray();
            for (JSONObject p : people) list.put(person(p));
            return StubServer.Reply.ok(list);
        });

        // {UserIDP, EventIDP, HallIDP}: the lectures of the session running in the hall; "ATTENDENCE" without the
        // user's attendance there today
        s.on("session/lecture_all.php", r -> {
            JSONObject u = db.user(r);
            if (u == null) return StubServer.Reply.error("Please log in again");
            if (attendance(db, u.optString("UserIDP"), r.str("EventIDP"), r.str("HallIDP")).isEmpty()) return noAttendance();
            JSONObject t = current(db, r.str("EventIDP"), r.str("HallIDP"));
            return StubServer.Reply.ok(t == null ? new JSONArray() : lectures(db, t));
        });

        // {TimeSessionIDP, EventIDP}: the lectures of that session
        s.on("session/lecture_all_general.php", r -> {
            JSONObject t = db.find("sessions", "TimeSessionIDP", r.str("TimeSessionIDP"));
            if (t == null || !t.optString("EventIDP").equals(r.str("EventIDP"))) return StubServer.Reply.error("Session not found");
            return StubServer.Reply.ok(lectures(db, t));
        });

        // {UserIDP, EventIDP, HallIDP, Question, LectureIDP ("" when none)}: a question in the hall, to the lecture's
        // speaker (or the session's); "ATTENDENCE" without the user's attendance there today
        s.on("session/session_question.php", r -> {
            JSONObject u = db.user(r);
            if (u == null) return StubServer.Reply.error("Please log in again");
            if (attendance(db, u.optString("UserIDP"), r.str("EventIDP"), r.str("HallIDP")).isEmpty()) return noAttendance();
            JSONObject t = current(db, r.str("EventIDP"), r.str("HallIDP"));
            if (t == null) return StubServer.Reply.error("No session is running in this hall now");
            JSONObject lecture = db.find("lectures", "LectureIDP", r.str("LectureIDP"));
            if (!r.str("LectureIDP").isEmpty() && (lecture == null || !lecture.optString("TimeSessionIDP").equals(t.optString("TimeSessionIDP")))) {
                return StubServer.Reply.error("This lecture is not running in this hall");
            }
            JSONArray speakers = t.optJSONArray("Speakers");
            String speakerIDP = lecture != null ? lecture.optString("SpeakerIDP") : speakers != null ? speakers.optString(0, "") : "";
            ask(db, u, r.str("EventIDP"), speakerIDP, r.str("HallIDP"), t, r.str("LectureIDP"), r.str("Question"));
            return StubServer.Reply.ok("Your question is submitted");
        });

        // {UserIDP, EventIDP, HallIDP}: the event's session feedback questions, and (top-level TimeSessionIDF) the
        // session running in the hall the user attends
        s.on("feedback/feedback_questions.php", r -> {
            JSONObject u = db.user(r);
            if (u == null) return StubServer.Reply.error("Please log in again");
            if (attendance(db, u.optString("UserIDP"), r.str("EventIDP"), r.str("HallIDP")).isEmpty()) {
                return StubServer.Reply.error("Submit attendance to give Feedback.");
            }
            JSONObject t = current(db, r.str("EventIDP"), r.str("HallIDP"));
            if (t == null) return StubServer.Reply.error("No session in this hall to give feedback on");
            List<JSONObject> questions = db.where("feedback_questions", "EventIDP", r.str("EventIDP"));
            questions.sort(Comparator.comparing(q -> q.optInt("QuestionIDP")));
            JSONArray list = new JSONArray();
            for (JSONObject q : questions) list.put(new JSONObject().put("QuestionIDP", q.optString("QuestionIDP")).put("Question", q.optString("Question")));
            return StubServer.Reply.ok(list).put("TimeSessionIDF", t.optString("TimeSessionIDP"));
        });

        // {EventIDP, UserIDP, TimeSessionIDF, data: {Rating1..N, TotalRating, FeedbackDetails}, LectureIDP}: one feedback
        // per user, session and lecture (the same one sent again is taken as sent)
        s.on("feedback/submit_feedback.php", r -> {
            JSONObject u = db.user(r);
            if (u == null) return StubServer.Reply.error("Please log in again");
            JSONObject t = db.find("sessions", "TimeSessionIDP", r.str("TimeSessionIDF"));
            if (t == null || !t.optString("EventIDP").equals(r.str("EventIDP"))) return StubServer.Reply.error("Session not found");
            JSONObject data = r.json.optJSONObject("data");
            if (data == null || data.optInt("TotalRating") < 1 || data.optInt("TotalRating") > 10) {
                return StubServer.Reply.error("Please rate the session on the scale of 1 to 10");
            }
            for (JSONObject f : db.where(FEEDBACK, "UserIDP", u.optString("UserIDP"))) {
                if (f.optString("TimeSessionIDP").equals(t.optString("TimeSessionIDP")) && f.optString("LectureIDP").equals(r.str("LectureIDP"))) {
                    if (f.optJSONObject("data").toString().equals(data.toString())) return StubServer.Reply.ok("Thank you for your feedback");
                    return StubServer.Reply.error("You have already given feedback for this session");
                }
            }
            db.insert(FEEDBACK, "FeedbackIDP", new JSONObject().put("UserIDP", u.optString("UserIDP")).put("EventIDP", r.str("EventIDP"))
                    .put("TimeSessionIDP", t.optString("TimeSessionIDP")).put("LectureIDP", r.str("LectureIDP"))
                    .put("data", data).put("TimeStamp", now()));
            return StubServer.Reply.ok("Thank you for your feedback");
        });

        // {UserIDP, EventIDP, HallIDP}: the quiz of the session running in the hall the user attends
        s.on("quiz/quiz_competition.php", r -> {
            JSONObject u = db.user(r);
            if (u == null) return StubServer.Reply.error("Please log in again");
            if (attendance(db, u.optString("UserIDP"), r.str("EventIDP"), r.str("HallIDP")).isEmpty()) {
                return StubServer.Reply.error("Submit attendance first to proceed.");
            }
            JSONObject t = current(db, r.str("EventIDP"), r.str("HallIDP"));
            JSONArray list = new JSONArray();
            if (t == null) return StubServer.Reply.ok(list);
            if (attempt(db, u.optString("UserIDP"), t.optString("TimeSessionIDP")) != null) {
                return StubServer.Reply.error("You have already taken part in this quiz");
            }
            for (JSONObject q : db.where("quizzes", "TimeSessionIDF", t.optString("TimeSessionIDP"))) list.put(new JSONObject(q.toString()));
            return StubServer.Reply.ok(list);
        });

        // {data: "[{QuizIDP, Answer: Option_A..Option_D}]" (a JSON text), UserIDP, TimeSessionIDF}: scores and keeps the
        // user's one attempt at the session's quiz (the same answers sent again are taken as sent)
        s.on("quiz/quiz_competition_answer.php", r -> {
            JSONObject u = db.user(r);
            if (u == null) return StubServer.Reply.error("Please log in again");
            List<JSONObject> quizzes = db.where("quizzes", "TimeSessionIDF", r.str("TimeSessionIDF"));
            if (quizzes.isEmpty()) return StubServer.Reply.error("There is no quiz for this session");
            JSONObject old = attempt(db, u.optString("UserIDP"), r.str("TimeSessionIDF"));
            if (old != null && !old.optString("Answers").equals(r.str("data"))) return StubServer.Reply.error("You have already taken part in this quiz");
            if (old == null) {
                JSONArray answers = new JSONArray(r.str("data").isEmpty() ? "[]" : r.str("data"));
                int score = 0;
                for (int i = 0; i < answers.length(); i++) {
                    JSONObject a = answers.getJSONObject(i);
                    for (JSONObject q : quizzes) {
                        if (q.optString("QuizIDP").equals(a.optString("QuizIDP")) && q.optString("CorrectAnswer").equals(a.optString("Answer"))) score++;
                    }
                }
                old = db.insert("quiz_attempts", "QuizAttemptIDP", new JSONObject().put("UserIDP", u.optString("UserIDP"))
                        .put("TimeSessionIDF", r.str("TimeSessionIDF")).put("Answers", r.str("data"))
                        .put("Score", String.valueOf(score)).put("Total", String.valueOf(quizzes.size())).put("TimeStamp", now()));
            }
            return StubServer.Reply.ok("Thank you for taking part. You answered " + old.optString("Score") + " of "
                    + old.optString("Total") + " questions correctly");
        });

        // {DailyQuizIDP (absent: today's), UserIDP}: the daily quiz, unless the user has answered it
        s.on("notification/daily_quiz.php", r -> {
            JSONObject u = db.user(r);
            if (u == null) return StubServer.Reply.error("Please log in again");
            JSONObject q = r.str("DailyQuizIDP").isEmpty() ? db.find("daily_quizzes", "Date", Store.date(0, "yyyy-MM-dd"))
                    : db.find("daily_quizzes", "DailyQuizIDP", r.str("DailyQuizIDP"));
            if (q == null) return StubServer.Reply.error("No quiz found");
            if (dailyAnswer(db, u.optString("UserIDP"), q.optString("DailyQuizIDP")) != null) {
                return StubServer.Reply.error("You have already answered this quiz");
            }
            return StubServer.Reply.ok(new JSONArray().put(new JSONObject(q.toString())));
        });

        // {UserIDP, DailyQuizIDP, Answer: "A".."D"}: keeps the user's one answer; a right one adds the quiz's points to the
        // user's CreditPoints (the same answer sent again is taken as sent)
        s.on("notification/daily_quiz_answer.php", r -> {
            JSONObject u = db.user(r);
            if (u == null) return StubServer.Reply.error("Please log in again");
            JSONObject q = db.find("daily_quizzes", "DailyQuizIDP", r.str("DailyQuizIDP"));
            if (q == null) return StubServer.Reply.error("No quiz found");
            if (!r.str("Answer").matches("[ABCD]")) return StubServer.Reply.error("Choose your answer");
            JSONObject a = dailyAnswer(db, u.optString("UserIDP"), q.optString("DailyQuizIDP"));
            if (a != null && !a.optString("Answer").equals(r.str("Answer"))) return StubServer.Reply.error("You have already answered this quiz");
            if (a == null) {
                boolean right = r.str("Answer").equals(q.optString("Answer"));
                int points = right ? q.optInt("CreditPoints") : 0;
                u.put("CreditPoints", String.valueOf(u.optInt("CreditPoints", 0) + points));
                a = db.insert("daily_quiz_answers", "DailyQuizAnswerIDP", new JSONObject().put("DailyQuizIDP", q.optString("DailyQuizIDP"))
                        .put("UserIDP", u.optString("UserIDP")).put("Answer", r.str("Answer")).put("Correct", String.valueOf(right))
                        .put("CreditPoints", String.valueOf(points)).put("TimeStamp", now()));
            }
            boolean right = a.optString("Correct").equals("true");
            return StubServer.Reply.ok(right ? "Congratulations you have earned " + a.optString("CreditPoints") + " credit points" : "Wrong answer.")
                    .data(new JSONArray().put(new JSONObject().put("Correct", a.optString("Correct"))
                            .put("CreditPoints", a.optString("CreditPoints")).put("TotalCreditPoints", u.optString("CreditPoints"))));
        });

        // {UserIDP, EventIDP}: the sessions the user joined or attended, with their attended / completed state
        s.on("session/my_schedule.php", r -> {
            JSONObject u = db.user(r);
            if (u == null) return StubServer.Reply.error("Please log in again");
            String userIDP = u.optString("UserIDP");
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject t : Events.sessions(db, r.str("EventIDP"))) {
                if (Events.joined(db, userIDP, t.optString("TimeSessionIDP")) || attended(db, userIDP, t)) mine.add(t);
            }
            mine.sort(Comparator.comparing((JSONObject t) -> t.optString("Date")).thenComparing(t -> t.optString("StartTime")));
            JSONArray list = new JSONArray();
            for (JSONObject t : mine) {
                list.put(new JSONObject().put("TimeSessionIDP", t.optString("TimeSessionIDP")).put("SessionName", t.optString("SessionName"))
                        .put("StartTime", t.optString("StartTime")).put("EndTime", t.optString("EndTime"))
                        .put("HallName", Events.hallName(db, t)).put("Date", t.optString("Date"))
                        .put("CompletedStatus", String.valueOf(Events.over(t))).put("AttendStatus", String.valueOf(attended(db, userIDP, t))));
            }
            return StubServer.Reply.ok(list);
        });

        // {UserIDP (the speaker), AnswerStatus: "0" pending | "1" answered, positioncount}: a page of the questions put
        // to the speaker, newest first, each with its asker
        s.on("question/my_questions.php", r -> {
            JSONObject u = db.user(r);
            if (u == null) return StubServer.Reply.error("Please log in again");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject q : db.where(QUESTIONS, "SpeakerIDP", u.optString("UserIDP"))) {
                if (q.optString("AnswerStatus").equals(r.str("AnswerStatus"))) rows.add(q);
            }
            rows.sort(Comparator.comparing((JSONObject q) -> q.optInt("SpeakerQuestionIDP")).reversed());
            return StubServer.Reply.ok(page(db, rows, r.str("positioncount"), "UserIDP"));
        });

        // {UserIDP (the speaker), QuestionUserIDP, SpeakerQuestionIDP, UserName, Answer (URL-encoded)}: answers a question
        // put to the speaker and tells the asker ("newanswer" notification)
        s.on("question/add_answer.php", r -> {
            JSONObject u = db.user(r);
            if (u == null) return StubServer.Reply.error("Please log in again");
            JSONObject q = db.find(QUESTIONS, "SpeakerQuestionIDP", r.str("SpeakerQuestionIDP"));
            if (q == null || !q.optString("SpeakerIDP").equals(u.optString("UserIDP"))) return StubServer.Reply.error("This question is not put to you");
            String answer = URLDecoder.decode(r.str("Answer"), "UTF-8").trim();
            if (answer.isEmpty()) return StubServer.Reply.error("Answer field should not be blank.");
            if (q.optString("AnswerStatus").equals("1")) {
                return q.optString("Answer").equals(answer) ? StubServer.Reply.ok("Answer submitted") : StubServer.Reply.error("This question is already answered");
            }
            q.put("Answer", answer).put("AnswerStatus", "1").put("AnswerNotifyStatus", "0").put("AnswerTimeStamp", now());
            db.insert("notifications", "NotificationIDP", new JSONObject().put("UserIDP", q.optString("UserIDP")).put("type", "newanswer")
                    .put("title", "New answer").put("message", (r.str("UserName").isEmpty() ? name(u) : r.str("UserName")) + " answered your question")
                    .put("idf", q.optString("SpeakerQuestionIDP")).put("Seen", "0"));
            return StubServer.Reply.ok("Answer submitted");
        });

        // {UserIDP (the asker), AnswerNotifyStatus: "0" latest | "1" all, positioncount}: a page of the answers to the
        // user's questions, newest first, each with its speaker. "Latest" are the answers new at the last first-page
        // request; that request marks them seen (AnswerNotifyStatus "1").
        s.on("question/my_answers.php", r -> {
            JSONObject u = db.user(r);
            if (u == null) return StubServer.Reply.error("Please log in again");
            List<JSONObject> rows = new ArrayList<>();
            int batch = 0;
            for (JSONObject q : db.where(QUESTIONS, "UserIDP", u.optString("UserIDP"))) {
                if (q.optString("AnswerStatus").equals("1")) rows.add(q);
                batch = Math.max(batch, q.optInt("SeenBatch"));
            }
            if (r.str("AnswerNotifyStatus").equals("0")) {
                if (position(r.str("positioncount")) == 0) {
                    for (JSONObject q : rows) {
                        if (q.optString("AnswerNotifyStatus").equals("0")) q.put("AnswerNotifyStatus", "1").put("SeenBatch", batch + 1);
                    }
                }
                List<JSONObject> latest = new ArrayList<>();
                int last = 0;
                for (JSONObject q : rows) last = Math.max(last, q.optInt("SeenBatch"));
                for (JSONObject q : rows) {
                    if (last > 0 && q.optInt("SeenBatch") == last) latest.add(q);
                }
                rows = latest;
            }
            rows.sort(Comparator.comparing((JSONObject q) -> q.optString("AnswerTimeStamp")).thenComparing(q -> q.optInt("SpeakerQuestionIDP")).reversed());
            return StubServer.Reply.ok(page(db, rows, r.str("positioncount"), "SpeakerIDP"));
        });

        // {UserIDP}: TotalQuestions = questions still to answer as a speaker, TotalAnswers = new answers to the user's questions
        s.on("question/question_answer_count.php", r -> {
            JSONObject u = db.user(r);
            if (u == null) return StubServer.Reply.error("Please log in again");
            int questions = 0, answers = 0;
            for (JSONObject q : db.where(QUESTIONS, "SpeakerIDP", u.optString("UserIDP"))) {
                if (q.optString("AnswerStatus").equals("0")) questions++;
            }
            for (JSONObject q : db.where(QUESTIONS, "UserIDP", u.optString("UserIDP"))) {
                if (q.optString("AnswerStatus").equals("1") && q.optString("AnswerNotifyStatus").equals("0")) answers++;
            }
            return StubServer.Reply.ok(new JSONArray().put(new JSONObject().put("TotalQuestions", String.valueOf(questions))
                    .put("TotalAnswers", String.valueOf(answers))));
        });
    }

    private static StubServer.Reply noAttendance() {
        return StubServer.Reply.status("ATTENDENCE", "Submit attendance first to proceed.");
    }

    private static String now() {
        return Store.date(0, "yyyy-MM-dd HH:mm:ss");
    }

    /** The session of the hall that started last today (the one running now, or just ended), or null. */
    static JSONObject current(Store db, String eventIDP, String hallIDP) {
        String today = Store.date(0, "yyyy-MM-dd"), time = Store.date(0, "HH:mm");
        JSONObject found = null;
        for (JSONObject t : db.where("sessions", "HallIDP", hallIDP)) {
            if (!t.optString("EventIDP").equals(eventIDP) || !t.optString("Date").equals(today) || t.optString("StartTime").compareTo(time) > 0) continue;
            if (found == null || t.optString("StartTime").compareTo(found.optString("StartTime")) > 0) found = t;
        }
        return found;
    }

    /** The user's attendance scans in the hall today. */
    private static List<JSONObject> attendance(Store db, String userIDP, String eventIDP, String hallIDP) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject a : db.where(ATTENDANCE, "UserIDP", userIDP)) {
            if (a.optString("EventIDP").equals(eventIDP) && a.optString("HallIDP").equals(hallIDP)
                    && a.optString("TimeStamp").startsWith(Store.date(0, "yyyy-MM-dd"))) found.add(a);
        }
        return found;
    }

    private static boolean attended(Store db, String userIDP, JSONObject session) {
        for (JSONObject a : db.where(ATTENDANCE, "UserIDP", userIDP)) {
            if (a.optString("TimeSessionIDP").equals(session.optString("TimeSessionIDP"))) return true;
        }
        return false;
    }

    private static JSONArray lectures(Store db, JSONObject session) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject l : db.where("lectures", "TimeSessionIDP", session.optString("TimeSessionIDP"))) {
            JSONObject speaker = db.find("users", "UserIDP", l.optString("SpeakerIDP"));
            list.put(new JSONObject().put("LectureIDP", l.optString("LectureIDP"))
                    .put("Lecture", l.optString("Title") + (speaker == null ? "" : " / " + name(speaker))));
        }
        return list;
    }

    /** Stores a question (session null for one put straight to a speaker); the same pending question again is not stored twice. */
    private static void ask(Store db, JSONObject asker, String eventIDP, String speakerIDP, String hallIDP, JSONObject session,
                            String lectureIDP, String question) throws Exception {
        String text = question.trim();
        for (JSONObject q : db.where(QUESTIONS, "UserIDP", asker.optString("UserIDP"))) {
            if (q.optString("SpeakerIDP").equals(speakerIDP) && q.optString("Question").equals(text) && q.optString("AnswerStatus").equals("0")) return;
        }
        db.insert(QUESTIONS, "SpeakerQuestionIDP", new JSONObject().put("UserIDP", asker.optString("UserIDP")).put("EventIDP", eventIDP)
                .put("SpeakerIDP", speakerIDP).put("HallIDP", hallIDP)
                .put("TimeSessionIDP", session == null ? "" : session.optString("TimeSessionIDP")).put("LectureIDP", lectureIDP)
                .put("Question", text).put("Answer", "").put("AnswerStatus", "0").put("AnswerNotifyStatus", "0")
                .put("TimeStamp", now()).put("AnswerTimeStamp", ""));
    }

    private static int position(String positioncount) {
        try {
            return Math.max(0, Integer.parseInt(positioncount.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The page of questions from positioncount, each with the person its personKey names (asker or speaker). */
    private static JSONArray page(Store db, List<JSONObject> rows, String positioncount, String personKey) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = position(positioncount); i < rows.size() && list.length() < PAGE; i++) {
            JSONObject q = rows.get(i);
            JSONObject p = db.find("users", "UserIDP", q.optString(personKey));
            JSONObject e = db.find("events", "EventIDP", q.optString("EventIDP"));
            list.put(new JSONObject().put("SpeakerQuestionIDP", q.optString("SpeakerQuestionIDP")).put("Question", q.optString("Question"))
                    .put("Answer", q.optString("Answer")).put("TimeStamp", q.optString("TimeStamp"))
                    .put("AnswerTimeStamp", q.optString("AnswerTimeStamp")).put("UserIDP", q.optString(personKey))
                    .put("Salutation", p == null ? "" : p.optString("Salutation")).put("FirstName", p == null ? "" : p.optString("FirstName"))
                    .put("LastName", p == null ? "" : p.optString("LastName")).put("EventName", e == null ? "" : e.optString("EventName")));
        }
        return list;
    }

    private static JSONObject attempt(Store db, String userIDP, String timeSessionIDP) {
        for (JSONObject a : db.where("quiz_attempts", "UserIDP", userIDP)) {
            if (a.optString("TimeSessionIDF").equals(timeSessionIDP)) return a;
        }
        return null;
    }

    private static JSONObject dailyAnswer(Store db, String userIDP, String dailyQuizIDP) {
        for (JSONObject a : db.where("daily_quiz_answers", "UserIDP", userIDP)) {
            if (a.optString("DailyQuizIDP").equals(dailyQuizIDP)) return a;
        }
        return null;
    }

    private static JSONObject person(JSONObject user) throws Exception {
        return new JSONObject().put("UserIDP", user.optString("UserIDP")).put("Salutation", user.optString("Salutation"))
                .put("FirstName", user.optString("FirstName")).put("LastName", user.optString("LastName"))
                .put("Designation", user.optString("Designation")).put("Photo", user.optString("Photo"));
    }

    private static String name(JSONObject user) {
        return (user.optString("Salutation") + " " + user.optString("FirstName") + " " + user.optString("LastName")).trim();
    }
}
