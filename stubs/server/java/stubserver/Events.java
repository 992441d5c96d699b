// Part of the stand-in server: events, sessions, notifications, credit points and the user's QR.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class Events {

    /** The sessions part's tables this part reads: hall attendance scans, questions asked in the halls, session feedback. */
    static final String ATTENDANCE = "session_attendance", QUESTIONS = "session_questions", FEEDBACK = "feedbacks";

    /** The registration page served at each event's RegisterURL (relative in the seed); it posts to event/pre_register_submit.php. */
    private static final String REGISTER_HTML = "<!DOCTYPE html>\n<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
            + "<title>Event Registration</title></head><body>\n<h2>Event Registration</h2>\n"
            + "<form id=\"f\" method=\"post\" action=\"/ws/event/pre_register_submit.php\">\n"
            + "<p>First name<br><input name=\"fname\"></p>\n<p>Last name<br><input name=\"lname\"></p>\n"
            + "<p>Mobile<br><input name=\"mobile\"></p>\n<p>Email<br><input name=\"email\"></p>\n"
            + "<input type=\"hidden\" name=\"event\"><input type=\"hidden\" name=\"user\"><input type=\"hidden\" name=\"type\">\n"
            + "<button type=\"submit\">Register</button>\n</form>\n<p id=\"msg\"></p>\n<script>\n"
            + "var q = new URLSearchParams(location.search), f = document.getElementById('f');\n"
            + "['fname', 'lname', 'mobile', 'email', 'event', 'user', 'type'].forEach(function (k) { f.elements[k].value = q.get(k) || ''; });\n"
            + "f.onsubmit = function () {\n"
            + "  var x = new XMLHttpRequest();\n  x.open('POST', f.action);\n"
            + "  x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');\n"
            + "  x.onload = function () { document.getElementById('msg').textContent = JSON.parse(x.responseText).Message; };\n"
            + "  x.send(new URLSearchParams(new FormData(f)).toString());\n  return false;\n};\n"
            + "</script>\n</body></html>\n";

    static void register(StubServer s) {
        Store db = s.store;

        // {UserIDP, fortab: "all" | "group"} from a user, {CompanyIDP, fortab: "company"} from a company: the events, each with
        // its module icons, venues and the user's registration state
        s.on("event/event_list.php", r -> {
            JSONArray list = new JSONArray();
            if (r.str("fortab").equals("company")) {
                JSONObject c = r.header("type").equals("company") ? db.account(r) : null;
                String companyIDP = c != null ? c.optString("CompanyIDP") : r.str("CompanyIDP");
                if (db.find("companies", "CompanyIDP", companyIDP) == null) return StubServer.Reply.error("Please log in again");
                for (JSONObject link : db.where("event_companies", "CompanyIDP", companyIDP)) {
                    JSONObject e = db.find("events", "EventIDP", link.optString("EventIDP"));
                    if (e != null) list.put(event(db, r, e, "false"));
                }
                return StubServer.Reply.ok(list);
            }
            JSONObject u = db.user(r);
            if (u == null) return StubServer.Reply.error("Please log in again");
            String today = Store.date(0, "yyyy-MM-dd");
            boolean groupTab = r.str("fortab").equals("group");
            for (JSONObject e : db.rows("events")) {
                boolean group = e.optString("GroupEvent").equals("true");
                if (e.optString("EventEndDate").compareTo(today) < 0 || groupTab && !group) continue;
                if (group && member(db, e.optString("EventIDP"), u.optString("UserIDP")) == null) continue;
                list.put(event(db, r, e, String.valueOf(registered(db, e.optString("EventIDP"), u.optString("UserIDP")))));
            }
            return StubServer.Reply.ok(list);
        });

        // {UserIDP, EventIDP}: PreRegister "1" when the user has filled the event's registration page, else "0"
        s.on("event/pre_register.php", r -> {
            JSONObject u = db.user(r);
            if (u == null) return StubServer.Reply.error("Please log in again");
            JSONObject pre = preRegistration(db, r.str("EventIDP"), u.optString("UserIDP"));
            return StubServer.Reply.ok(new JSONArray().put(new JSONObject().put("PreRegister", pre != null ? "1" : "0")));
        });

        // {UserIDP, EventIDP}: drops the user's pre-registration
        s.on("event/cancel_pre_register.php", r -> {
            JSONObject u = db.user(r);
            if (u == null) return StubServer.Reply.error("Please log in again");
            JSONObject pre = preRegistration(db, r.str("EventIDP"), u.optString("UserIDP"));
            if (pre == null) return StubServer.Reply.error("You have not pre-registered for this event");
            db.delete("pre_registrations", pre);
            return StubServer.Reply.ok("Your pre-registration is cancelled");
        });

        // Form fields fname, lname, mobile, email, event, user, type ("new" | "old") posted by the registration page:
        // stores or edits the user's pre-registration for the event
        s.on("event/pre_register_submit.php", r -> {
            String eventIDP = r.fields.getOrDefault("event", ""), userIDP = r.fields.getOrDefault("user", "");
            if (db.find("events", "EventIDP", eventIDP) == null || db.find("users", "UserIDP", userIDP) == null) {
                return StubServer.Reply.error("Unknown event or user");
            }
            if (r.fields.getOrDefault("fname", "").trim().isEmpty() || r.fields.getOrDefault("mobile", "").trim().isEmpty()) {
                return StubServer.Reply.error("First name and mobile are required");
            }
            JSONObject pre = preRegistration(db, eventIDP, userIDP);
            if (pre == null) pre = db.insert("pre_registrations", "PreRegistrationIDP", new JSONObject().put("EventIDP", eventIDP).put("UserIDP", userIDP));
            pre.put("FirstName", r.fields.get("fname").trim()).put("LastName", r.fields.getOrDefault("lname", "").trim())
                    .put("Mobile", r.fields.get("mobile").trim()).put("Email", r.fields.getOrDefault("email", "").trim())
                    .put("TimeStamp", Store.date(0, "yyyy-MM-dd HH:mm:ss"));
            return StubServer.Reply.ok(r.fields.getOrDefault("type", "").equals("old") ? "Your registration is updated" : "You are pre-registered");
        });

        // {EventIDP, UserIDP ("" from the company side)}: the event's sessions by date, hall and time, with the user's
        // Joinsession and Feedback flags
        s.on("event/event_summary.php", r -> {
            if (db.find("events", "EventIDP", r.str("EventIDP")) == null) return StubServer.Reply.error("Event not found");
            JSONObject u = r.header("type").equals("company") ? null : db.user(r);
            List<JSONObject> sessions = sessions(db, r.str("EventIDP"));
            sessions.sort(Comparator.comparing((JSONObject t) -> t.optString("Date")).thenComparing(t -> t.optInt("HallIDP"))
                    .thenComparing(t -> t.optString("StartTime")));
            JSONArray days = new JSONArray();
            JSONObject day = null, hall = null;
            for (JSONObject t : sessions) {
                if (day == null || !day.optString("Date").equals(display(t.optString("Date")))) {
                    day = new JSONObject().put("Date", display(t.optString("Date"))).put("dataDate", new JSONArray());
                    days.put(day);
                    hall = null;
                }
                if (hall == null || !hall.optString("HallIDP").equals(t.optString("HallIDP"))) {
                    hall = new JSONObject().put("HallIDP", t.optString("HallIDP")).put("HallName", hallName(db, t)).put("dataHall", new JSONArray());
                    day.getJSONArray("dataDate").put(hall);
                }
                String userIDP = u == null ? "" : u.optString("UserIDP");
                boolean joined = joined(db, userIDP, t.optString("TimeSessionIDP"));
                boolean join = u != null && !joined && !over(t) && registered(db, t.optString("EventIDP"), userIDP);
                boolean feedback = u != null && (joined || attended(db, userIDP, t)) && over(t) && !feedbackGiven(db, userIDP, t);
                hall.getJSONArray("dataHall").put(new JSONObject().put("SessionIDP", t.optString("SessionIDP"))
                        .put("SessionName", t.optString("SessionName")).put("SessionDetails", t.optString("SessionDetails"))
                        .put("StartTime", t.optString("StartTime")).put("EndTime", t.optString("EndTime"))
                        .put("TimeSessionIDP", t.optString("TimeSessionIDP"))
                        .put("Feedback", String.valueOf(feedback)).put("Joinsession", String.valueOf(join)));
            }
            return StubServer.Reply.ok(days);
        });

        // {UserIDP, TimeSessionIDP}: adds the session to the user's schedule
        s.on("session/join_session.php", r -> {
            JSONObject u = db.user(r);
            if (u == null) return StubServer.Reply.error("Please log in again");
            JSONObject t = db.find("sessions", "TimeSessionIDP", r.str("TimeSessionIDP"));
            if (t == null) return StubServer.Reply.error("Session not found");
            String userIDP = u.optString("UserIDP");
            if (!registered(db, t.optString("EventIDP"), userIDP)) return StubServer.Reply.error("Register for the event to join its sessions");
            if (joined(db, userIDP, t.optString("TimeSessionIDP"))) return StubServer.Reply.error("You have already joined this session");
            if (over(t)) return StubServer.Reply.error("This session is over");
            db.table("session_joins").put(new JSONObject().put("UserIDP", userIDP).put("TimeSessionIDP", t.optString("TimeSessionIDP"))
                    .put("TimeStamp", Store.date(0, "yyyy-MM-dd HH:mm:ss")));
            return StubServer.Reply.ok("You have joined " + t.optString("SessionName"));
        });

        // {EventIDP, SessionIDP, TimeSessionIDP}: the session's attendees, speakers and the questions asked in it
        s.on("session/session_detail.php", r -> {
            JSONObject t = db.find("sessions", "TimeSessionIDP", r.str("TimeSessionIDP"));
            if (t == null || !t.optString("EventIDP").equals(r.str("EventIDP"))) return StubServer.Reply.error("Session not found");
            JSONArray attendees = new JSONArray(), speakers = new JSONArray(), interactions = new JSONArray();
            List<String> seen = new ArrayList<>();
            List<JSONObject> present = new ArrayList<>(db.where("session_joins", "TimeSessionIDP", t.optString("TimeSessionIDP")));
            for (JSONObject a : db.where(ATTENDANCE, "EventIDP", t.optString("EventIDP"))) {
                if (sameSession(a, t)) present.add(a);
            }
            for (JSONObject a : present) {
                JSONObject p = db.find("users", "UserIDP", a.optString("UserIDP"));
                if (p != null && !seen.contains(p.optString("UserIDP"))) {
                    seen.add(p.optString("UserIDP"));
                    attendees.put(person(p));
                }
            }
            JSONArray ids = t.optJSONArray("Speakers");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject p = db.find("users", "UserIDP", ids.optString(i));
                if (p != null) speakers.put(person(p));
            }
            for (JSONObject q : db.where(QUESTIONS, "EventIDP", t.optString("EventIDP"))) {
                JSONObject p = db.find("users", "UserIDP", q.optString("UserIDP"));
                if (p != null && sameSession(q, t)) {
                    interactions.put(new JSONObject().put("InteractionDetails", q.optString("Question"))
                            .put("FirstName", p.optString("FirstName")).put("LastName", p.optString("LastName")));
                }
            }
            return StubServer.Reply.ok(new JSONArray().put(new JSONObject().put("dataAttendee", attendees)
                    .put("dataSpeaker", speakers).put("dataInteraction", interactions)));
        });

        // {EventIDP}: the event's general session-feedback questions, in order (Rating1..N of the feedback follow it)
        s.on("session/session_feedback_general.php", r -> {
            if (db.find("events", "EventIDP", r.str("EventIDP")) == null) return StubServer.Reply.error("Event not found");
            List<JSONObject> questions = db.where("general_feedback_questions", "EventIDP", r.str("EventIDP"));
            questions.sort(Comparator.comparing(q -> q.optInt("QuestionIDP")));
            JSONArray list = new JSONArray();
            for (JSONObject q : questions) list.put(new JSONObject().put("QuestionIDP", q.optString("QuestionIDP")).put("Question", q.optString("Question")));
            return StubServer.Reply.ok(list);
        });

        // {UserIDP}: that user's public profile
        s.on("user/user_detail.php", r -> {
            JSONObject p = db.find("users", "UserIDP", r.str("UserIDP"));
            if (p == null) return StubServer.Reply.error("User not found");
            JSONObject row = Store.visible(p);
            row.remove("Username");
            row.remove("CreditPoints");
            return StubServer.Reply.ok(new JSONArray().put(row));
        });

        // {UserIDP (the person shown), EventIDP}: the event's sessions that person speaks at or has joined
        s.on("user_sessions.php", r -> {
            String userIDP = r.str("UserIDP");
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject t : sessions(db, r.str("EventIDP"))) {
                if (speaks(t, userIDP) || joined(db, userIDP, t.optString("TimeSessionIDP"))) mine.add(t);
            }
            mine.sort(Comparator.comparing((JSONObject t) -> t.optString("Date")).thenComparing(t -> t.optString("StartTime")));
            JSONArray list = new JSONArray();
            for (JSONObject t : mine) {
                list.put(new JSONObject().put("SessionName", t.optString("SessionName")).put("HallName", hallName(db, t))
                        .put("DateDisp", display(t.optString("Date"))).put("StartTime", t.optString("StartTime"))
                        .put("EndTime", t.optString("EndTime")));
            }
            return StubServer.Reply.ok(list);
        });

        // {UserIDP}: the user's notifications, newest first; listing marks them seen
        s.on("notification/user_notification_list.php", r -> {
            JSONObject u = db.user(r);
            if (u == null) return StubServer.Reply.error("Please log in again");
            List<JSONObject> rows = db.where("notifications", "UserIDP", u.optString("UserIDP"));
            rows.sort(Comparator.comparing((JSONObject n) -> n.optInt("NotificationIDP")).reversed());
            JSONArray list = new JSONArray();
            for (JSONObject n : rows) {
                n.put("Seen", "1");
                list.put(new JSONObject().put("NotificationIDP", n.optString("NotificationIDP")).put("type", n.optString("type"))
                        .put("title", n.optString("title")).put("message", n.optString("message")).put("idf", n.optString("idf")));
            }
            return StubServer.Reply.ok(list);
        });

        // {UserIDP, NotificationIDP, ClearAll: "true" | "false"}: deletes one of the user's notifications, or all of them
        s.on("notification/clear_notification.php", r -> {
            JSONObject u = db.user(r);
            if (u == null) return StubServer.Reply.error("Please log in again");
            for (JSONObject n : db.where("notifications", "UserIDP", u.optString("UserIDP"))) {
                if (r.str("ClearAll").equals("true")) {
                    db.delete("notifications", n);
                } else if (n.optString("NotificationIDP").equals(r.str("NotificationIDP"))) {
                    db.delete("notifications", n);
                    return StubServer.Reply.ok("Notification deleted");
                }
            }
            return r.str("ClearAll").equals("true") ? StubServer.Reply.ok("All notifications cleared")
                    : StubServer.Reply.error("Notification not found");
        });

        // {UserIDP}: Total = the user's notifications not yet listed
        s.on("notification/notification_count.php", r -> {
            JSONObject u = db.user(r);
            if (u == null) return StubServer.Reply.error("Please log in again");
            int total = 0;
            for (JSONObject n : db.where("notifications", "UserIDP", u.optString("UserIDP"))) {
                if (!n.optString("Seen").equals("1")) total++;
            }
            return StubServer.Reply.ok(new JSONArray().put(new JSONObject().put("Total", String.valueOf(total))));
        });

        // {UserIDP}: the user's credit point balance
        s.on("user/credit_points.php", r -> {
            JSONObject u = db.user(r);
            if (u == null) return StubServer.Reply.error("Please log in again");
            return StubServer.Reply.ok(new JSONArray().put(new JSONObject().put("CreditPoints", u.optString("CreditPoints", "0"))));
        });

        // {UserIDP}: makes the user's QR image (content Base64 of "user-<UserIDP>") at QR_IMAGE_PATH <UserIDP>.png
        s.on("user/generate_qr.php", r -> {
            JSONObject u = db.user(r);
            if (u == null) return StubServer.Reply.error("Please log in again");
            String id = u.optString("UserIDP");
            db.putFile("media/qr/" + id + ".png", Media.qr(Base64.getEncoder().encodeToString(("user-" + id).getBytes(StandardCharsets.UTF_8))));
            return StubServer.Reply.ok("QR code generated");
        });

        // {UserIDP, Points} (from a counter's QR "redeem-<points>"): takes the points off the user's balance
        s.on("user/redeem_points.php", r -> {
            JSONObject u = db.user(r);
            if (u == null) return StubServer.Reply.error("Please log in again");
            int points, balance = u.optInt("CreditPoints", 0);
            try {
                points = Integer.parseInt(r.str("Points").trim());
            } catch (NumberFormatException e) {
                points = 0;
            }
            if (points <= 0) return StubServer.Reply.error("This redeem code is not valid");
            if (points > balance) return StubServer.Reply.error("Not enough credit points: you have " + balance);
            u.put("CreditPoints", String.valueOf(balance - points));
            db.insert("redeemed_points", "RedeemIDP", new JSONObject().put("UserIDP", u.optString("UserIDP"))
                    .put("Points", String.valueOf(points)).put("TimeStamp", Store.date(0, "yyyy-MM-dd HH:mm:ss")));
            return StubServer.Reply.ok(points + " credit points redeemed. Your balance is " + (balance - points) + " points");
        });
    }

    /** The address of this server as the app reached it, e.g. "http://localhost:8089/". */
    static String server(StubServer.Req r) {
        return "http://" + r.header("host") + "/";
    }

    private static JSONObject event(Store db, StubServer.Req r, JSONObject e, String isRegistered) throws Exception {
        JSONObject row = new JSONObject(e.toString());
        if (db.file(e.optString("RegisterURL")) == null) db.putFile(e.optString("RegisterURL"), REGISTER_HTML.getBytes(StandardCharsets.UTF_8));
        row.put("Password", "").put("IsRegistered", isRegistered)
                .put("RegisterURL", server(r) + e.optString("RegisterURL"))
                .put("EventIcons", e.optJSONArray("EventIcons").toString())
                .put("EventNavigation", e.optJSONArray("EventNavigation").toString());
        List<JSONObject> certificates = db.where("certificates", "EventIDP", e.optString("EventIDP"));
        row.put("CertificateURL", certificates.isEmpty() ? "" : Documents.certificateURL(r, certificates.get(0)));
        return row;
    }

    /** The user's row in the event (invited or registered), or null. */
    static JSONObject member(Store db, String eventIDP, String userIDP) {
        for (JSONObject m : db.where("event_users", "EventIDP", eventIDP)) {
            if (m.optString("UserIDP").equals(userIDP)) return m;
        }
        return null;
    }

    static boolean registered(Store db, String eventIDP, String userIDP) {
        JSONObject m = member(db, eventIDP, userIDP);
        return m != null && m.optString("Registered").equals("true");
    }

    private static JSONObject preRegistration(Store db, String eventIDP, String userIDP) {
        for (JSONObject p : db.where("pre_registrations", "EventIDP", eventIDP)) {
            if (p.optString("UserIDP").equals(userIDP)) return p;
        }
        return null;
    }

    static List<JSONObject> sessions(Store db, String eventIDP) {
        return db.where("sessions", "EventIDP", eventIDP);
    }

    static String hallName(Store db, JSONObject session) {
        JSONObject h = db.find("halls", "HallIDP", session.optString("HallIDP"));
        return h == null ? "" : h.optString("HallName");
    }

    /** Whether the session has ended, by this machine's clock. */
    static boolean over(JSONObject session) throws Exception {
        Date end = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).parse(session.optString("Date") + " " + session.optString("EndTime"));
        return end.before(new Date());
    }

    static boolean joined(Store db, String userIDP, String timeSessionIDP) {
        for (JSONObject j : db.where("session_joins", "UserIDP", userIDP)) {
            if (j.optString("TimeSessionIDP").equals(timeSessionIDP)) return true;
        }
        return false;
    }

    /** A row of the sessions part that names the session itself, or its hall and a time within it. */
    private static boolean sameSession(JSONObject row, JSONObject session) {
        String ts = row.optString("TimeSessionIDP", row.optString("TimeSessionIDF"));
        if (!ts.isEmpty()) return ts.equals(session.optString("TimeSessionIDP"));
        String time = row.optString("TimeStamp");
        return row.optString("HallIDP").equals(session.optString("HallIDP")) && time.startsWith(session.optString("Date"))
                && time.length() >= 16 && time.substring(11, 16).compareTo(session.optString("StartTime")) >= 0
                && time.substring(11, 16).compareTo(session.optString("EndTime")) <= 0;
    }

    private static boolean attended(Store db, String userIDP, JSONObject session) {
        for (JSONObject a : db.where(ATTENDANCE, "UserIDP", userIDP)) {
            if (sameSession(a, session)) return true;
        }
        return false;
    }

    private static boolean feedbackGiven(Store db, String userIDP, JSONObject session) {
        for (JSONObject f : db.where(FEEDBACK, "UserIDP", userIDP)) {
            if (sameSession(f, session)) return true;
        }
        return false;
    }

    static boolean speaks(JSONObject session, String userIDP) {
        JSONArray ids = session.optJSONArray("Speakers");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            if (ids.optString(i).equals(userIDP)) return true;
        }
        return false;
    }

    private static JSONObject person(JSONObject user) throws Exception {
        return new JSONObject().put("UserIDP", user.optString("UserIDP")).put("FirstName", user.optString("FirstName"))
                .put("LastName", user.optString("LastName")).put("Photo", user.optString("Photo"))
                .put("Designation", user.optString("Designation"));
    }

    /** "yyyy-MM-dd" as the screens show dates, e.g. "05 Mar 2025". */
    static String display(String date) throws Exception {
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date));
    }
}
