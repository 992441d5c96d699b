/*
 * Drives the user's and a company's screens with Robolectric against the local server that the
 * inherited `server` field reaches, seeding or editing `server.store` before a screen opens and
 * checking its rows after a tap. Most tests follow one chain: `openHome` logs in, a row or tile is
 * tapped, the intent that tap started is taken from the shadow activity's queue, and that intent
 * is handed to `Robolectric.buildActivity(...).setup()` to open the next screen.
 * `getNextStartedActivity` removes the intent it returns, so each started screen can be read only
 * once, and `peekNextStartedActivity` is used inside waits so the intent stays queued. The helpers
 * at the end (`layOut`, `texts`, `tap`, `tile`) force a measure and layout first, because a
 * `RecyclerView` has no child rows to read or click until it has been laid out.
 */
package com.jaltalix.eventinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltalix.eventinfo.company.Activity_em_company_event_page;
import com.jaltalix.eventinfo.company.Activity_em_company_home;

import Model.Model_em_user_event;

import com.google.android.material.navigation.NavigationView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.Store;

/** The user's events, an event's page and its screens, notifications, credit points, QR. */
public class EventsTest extends ServerTest {

    @Test
    public void allAndGroupEventTabsListTheUsersEvents() {
        Activity_em_user_home home = openHome();
        RecyclerView all = home.findViewById(R.id.fragment_em_user_events_rv);
        RecyclerView group = home.findViewById(R.id.fragment_em_user_group_events_rv);
        // The two lists fill from separate server replies, so rows are read only after both
        // adapters are set; reading earlier would find no children and give empty lists.
        waitFor(() -> all.getAdapter() != null && group.getAdapter() != null);
        // The group tab is expected to show a subset of the all tab: the second event appears in
        // both lists, and the first appears only in the all tab.
        assertEquals(Arrays.asList("Heart Care Summit", "Cardiology Study Group Meet"), texts(all, R.id.raw_user_event_list_tv_eventName));
        assertEquals(Arrays.asList("Cardiology Study Group Meet"), texts(group, R.id.raw_user_event_list_tv_eventName));
        assertTabsReadable(home.findViewById(R.id.app_bar_main_user_tab));
    }

    @Test
    public void eventPageTilesOpenTheirScreensWithTheEvent() {
        // Location permission is granted up front, so tapping the location tile runs its own path
        // rather than stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity_em_user_event_page page = openEvent(0);
        assertEquals("Heart Care Summit", text(page, R.id.em_user_event_page_tv_eventName));
        RecyclerView tiles = page.findViewById(R.id.em_user_event_page_module_rv);
        List<String> opened = new ArrayList<>();
        // The bound comes from `texts`, which lays the list out on each pass; child `i` exists
        // only if every tile fits in the 1080 by 5000 area that `layOut` gives.
        for (int i = 0; i < texts(tiles, R.id.raw_em_event_module_tv_title).size(); i++) {
            tiles.getChildAt(i).findViewById(R.id.raw_em_event_module_cv_main).performClick();
            // Taking the intent also removes it, so a tile that starts nothing yields null here
            // rather than the intent the previous tile started.
            Intent next = shadowOf(page).getNextStartedActivity();
            // When a tile passes the event as the parcelable `eventObj`, it must carry the id of
            // the first event, "1".
            if (next != null && next.hasExtra("eventObj")) {
                assertEquals("1", ((Model_em_user_event) next.getParcelableExtra("eventObj")).getEventIDP());
            }
            // The greedy `.*\.` strips everything up to the last dot, so a class name such as
            // `a.b.Activity_em_qrreader` becomes `Activity_em_qrreader`; "-" marks a tap that
            // started nothing, or an intent with no component.
            opened.add(next == null || next.getComponent() == null ? "-" : next.getComponent().getClassName().replaceFirst(".*\\.", ""));
        }
        // quiz and feedback ask for attendance first, location shows the venues, certificate asks the server first
        assertEquals(Arrays.asList("Activity_em_view_event_detail", "Activity_em_user_event_summery", "Activity_em_user_my_schedule",
                "Activity_em_user_ask_to_speaker_list", "Activity_em_qrreader", "Activity_em_user_ask_question", "FinestWebViewActivity", "-",
                "Activity_em_user_stalls_to_visit", "-", "Activity_em_user_event_scientific_schedule", "-",
                "Activity_em_user_event_ebook_list", "Activity_em_user_coupons", "Activity_Capture_Memories", "-",
                "Activity_Delegates", "ActivityMyAccommodation"), opened);
    }

    @Test
    public void preRegistrationOpensTheFormAndCanBeCancelled() throws Exception {
        // The controller is kept, not just the activity, so the page's lifecycle can be cycled
        // after the form is submitted.
        ActivityController<Activity_em_user_event_page> controller = eventPage(1);
        Activity_em_user_event_page page = controller.get();
        // The register row is only expected to show after the page has loaded this event's
        // registration state, so the click waits for it.
        waitFor(() -> page.findViewById(R.id.em_user_event_page_ll_register).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.em_user_event_page_btn_register).performClick();
        Intent form = shadowOf(page).getNextStartedActivity();
        // Opening the started intent in `BrowserActivity` and reading its `WebView`'s last loaded
        // URL shows exactly which query the page built for the form.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, form).setup().get();
        String url = shadowOf((android.webkit.WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl();
        // The query carries the user's names, mobile number and email, the event id 2, the user id
        // 1 and type new; the "@" in the email is sent encoded as %40.
        assertEquals("http://localhost:8089/registration/event_registration.html?fname=Asha&lname=Rao&mobile=9876543210"
                + "&email=asha%40example.com&event=2&user=1&type=new", url);
        // the page's form posts its fields to the server
        String query = url.substring(url.indexOf('?') + 1);
        // Everything after the "?" is sent as the form body, already URL-encoded, and the JSON
        // reply's `Message` field confirms the store saved the pre-registration.
        assertEquals("You are pre-registered", new JSONObject(post("ws/event/pre_register_submit.php", query)).getString("Message"));
        // Pausing, stopping, restarting and resuming brings the page back to the front, as after
        // leaving the form; the checks below expect the edit row only after this cycle.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> page.findViewById(R.id.em_user_event_page_ll_register_edit).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.em_user_event_page_ll_register).getVisibility());

        page.findViewById(R.id.em_user_event_page_btn_register_cancel).performClick();
        waitFor(() -> page.findViewById(R.id.em_user_event_page_ll_register).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.em_user_event_page_ll_register_edit).getVisibility());
        // After the cancel, the store must hold no pre-registration row for user 1, not just a
        // page that shows the register row again.
        assertTrue(server.store.where("pre_registrations", "UserIDP", "1").isEmpty());
    }

    @Test
    public void aDelegateWithOneNameOpensThePreRegistrationForm() throws Exception {
        // The stored user row is edited in place before home opens, so the login and the page both
        // see an empty surname.
        server.store.find("users", "UserIDP", "1").put("LastName", "");
        Activity_em_user_event_page page = openEvent(1);
        waitFor(() -> page.findViewById(R.id.em_user_event_page_ll_register).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.em_user_event_page_btn_register).performClick();
        // With the surname blank, the `url` extra still carries the `lname` key with an empty
        // value, right before `mobile`.
        assertTrue(shadowOf(page).getNextStartedActivity().getStringExtra("url").contains("?fname=Asha&lname=&mobile="));
    }

    @Test
    public void eventDetailsWebsiteAndFacultiesOpen() {
        Activity_em_user_event_page page = openEvent(0);
        page.findViewById(R.id.em_user_event_page_btn_visitWebsite).performClick();
        // The website button starts an intent whose data is the event's site, not a screen of this
        // app.
        assertEquals("http://eventsite.example", shadowOf(page).getNextStartedActivity().getDataString());
        tile(page, "Faculties");
        // The Faculties tile hands its address to the web view screen through the
        // `finestwebview.url` extra rather than as intent data.
        assertEquals("http://eventsite.example/faculty", shadowOf(page).getNextStartedActivity().getStringExtra("finestwebview.url"));
        tile(page, "Event Details");
        Activity_em_view_event_detail details = Robolectric.buildActivity(Activity_em_view_event_detail.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("Event Name : Heart Care Summit", text(details, R.id.em_view_event_detail_tv_eventName));
        // `trim` makes the check ignore any leading or trailing whitespace around the shown
        // description.
        assertEquals("Three days of talks, workshops and an exhibition on cardiac care.", text(details, R.id.em_view_event_detail_tv_eventDetail).trim());
        details.findViewById(R.id.em_view_event_detail_tv_websiteURL).performClick();
        // Each contact field starts its own intent: the site as data, the phone number as a `tel:`
        // URI, and the email as the first entry of the `EXTRA_EMAIL` array.
        assertEquals("http://www.hcs.example", shadowOf(details).getNextStartedActivity().getDataString());
        details.findViewById(R.id.em_view_event_detail_tv_contactNo).performClick();
        assertEquals("tel:9000000100", shadowOf(details).getNextStartedActivity().getDataString());
        details.findViewById(R.id.em_view_event_detail_tv_emailID).performClick();
        assertEquals("info@hcs.example", shadowOf(details).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void navigateToVenueOffersTheVenuesAndOpensMapsFromHere() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The shadow `LocationManager` is given a fixed GPS fix of 18.5, 73.8, stamped with the
        // current time, before the page opens.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.5);
        here.setLongitude(73.8);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Activity_em_user_event_page page = openEvent(0);
        tile(page, "Navigate to Venue");
        // With more than one venue, the tile shows a dialog whose `listView1` lists them; item 1
        // is the second venue.
        ListView venues = ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        assertEquals("Exhibition Ground", venues.getAdapter().getItem(1));
        shadowOf(venues).performItemClick(1);
        Intent maps = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // The map link's `saddr` is the fix set above (18.5,73.8) and its `daddr` is the chosen
        // venue's coordinates.
        assertEquals("http://maps.google.com/maps?saddr=18.5,73.8&daddr=18.5310,73.8446", maps.getDataString());
    }

    @Test
    public void eventSummaryJoinsASessionAndOpensItsDetailAndFeedback() {
        Activity_em_user_event_summery summary = openSummary();
        RecyclerView sessions = summary.findViewById(R.id.em_user_event_summery_rv);
        assertEquals(Arrays.asList("Opening keynote: heart health today", "Cardiology update", "Cardiac imaging workshop",
                "Clinical trials panel", "Closing session"), texts(sessions, R.id.raw_user_event_summery_tv_session_name));
        // Row 1 is expected to show no join button, while row 2 below does offer one.
        assertEquals(View.GONE, sessions.getChildAt(1).findViewById(R.id.raw_user_event_summery_btn_join_session).getVisibility());

        // Joining rebuilds the list with a new adapter, so the old one is kept and the wait ends
        // when the list holds a different object.
        RecyclerView.Adapter<?> before = sessions.getAdapter();
        sessions.getChildAt(2).findViewById(R.id.raw_user_event_summery_btn_join_session).performClick();
        waitFor(() -> sessions.getAdapter() != before);
        assertEquals("You have joined Cardiac imaging workshop", dialogText());
        // The new adapter's rows exist only after another layout, so the list is laid out again
        // before row 2 is read.
        layOut(sessions);
        assertEquals(View.GONE, sessions.getChildAt(2).findViewById(R.id.raw_user_event_summery_btn_join_session).getVisibility());
        // Exactly one join row for session 103 means the tap stored the join once.
        assertEquals(1, server.store.where("session_joins", "TimeSessionIDP", "103").size());

        assertEquals("Opening keynote: heart health today", text(openDetail(summary, 0), R.id.em_user_session_detail_tv_session_title));

        sessions.getChildAt(0).findViewById(R.id.raw_user_event_summery_btn_feedback).performClick();
        // Peeking leaves the intent queued, so the wait does not consume the feedback intent read
        // on the next line.
        waitFor(() -> shadowOf(summary).peekNextStartedActivity() != null);
        Intent feedback = shadowOf(summary).getNextStartedActivity();
        assertEquals(Activity_em_user_session_feedback.class.getName(), feedback.getComponent().getClassName());
        // The feedback screen gets the session id 101 of row 0, and the feedback questions as a
        // JSON string in `Jarray_feedback`.
        assertEquals("101", feedback.getStringExtra("TimeSessionIDF"));
        assertTrue(feedback.getStringExtra("Jarray_feedback").contains("How relevant was the content of the session?"));
    }

    @Test
    public void scientificScheduleShowsADaysHallsAndJoinsASession() {
        Activity_em_user_event_page page = openEvent(0);
        tile(page, "Scientific Schedule");
        Activity_em_user_event_scientific_schedule schedule = Robolectric.buildActivity(Activity_em_user_event_scientific_schedule.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        LinearLayout days = schedule.findViewById(R.id.llDayWiseButtons);
        // Three day buttons are built once the schedule reply arrives, so the test waits for all
        // three before it reads day 2.
        waitFor(() -> days.getChildCount() == 3);
        assertEquals("Day 2 - " + Store.date(0, "dd MMM yyyy"), ((TextView) days.getChildAt(1).findViewById(R.id.tvDayTitle)).getText().toString());
        // Clicking a day's `llMain` selects that day and fills the halls list for it.
        days.getChildAt(1).findViewById(R.id.llMain).performClick();
        RecyclerView halls = schedule.findViewById(R.id.em_user_event_scientific_schedule_rv);
        assertEquals(Arrays.asList("Hall A", "Hall B"), texts(halls, R.id.em_user_event_scientific_schedule_tv_hallName));
        // Clicking Hall B expands its sessions just below it, so the list becomes Hall A, Hall B,
        // then Hall B's one session.
        halls.getChildAt(1).performClick();
        assertEquals(Arrays.asList("Cardiac imaging workshop"), texts(halls, R.id.em_user_event_scientific_schedule_hall_session_tv_ssessionName));
        // Rows 0 and 1 are the two halls, so child 2 is the first and only session under Hall B.
        View session = halls.getChildAt(2);
        session.findViewById(R.id.raw_user_event_summery_btn_join_session).performClick();
        assertEquals("You have joined Cardiac imaging workshop", dialogText());
        // Joining from the schedule uses the same store table as the summary: one join row for
        // session 103.
        assertEquals(1, server.store.where("session_joins", "TimeSessionIDP", "103").size());
        session.findViewById(R.id.raw_user_event_summery_btn_more).performClick();
        waitFor(() -> shadowOf(schedule).peekNextStartedActivity() != null);
        Activity_em_user_session_detail detail = Robolectric.buildActivity(Activity_em_user_session_detail.class,
                shadowOf(schedule).getNextStartedActivity()).setup().get();
        assertEquals("Cardiac imaging workshop", text(detail, R.id.em_user_session_detail_tv_session_title));
    }

    @Test
    public void sessionDetailListsAllAttendeesAndOpensAPersonsProfileWithTheirSessions() throws Exception {
        // The loop adds four guests, ids 3 to 6, with surnames "3" to "6", each joined to session
        // 101.
        for (int id = 3; id <= 6; id++) {
            server.store.table("users").put(new JSONObject().put("UserIDP", "" + id).put("FirstName", "Guest").put("LastName", "" + id));
            server.store.table("session_joins").put(new JSONObject().put("UserIDP", "" + id).put("TimeSessionIDP", "101"));
        }
        Activity_em_user_session_detail detail = openDetail(openSummary(), 0);
        LinearLayout speakers = detail.findViewById(R.id.container_speaker);
        // The speakers container is filled with the same attendee row view, so the first speaker's
        // name is read from `container_attendee_tv_name`.
        assertEquals("Ravi Kumar", ((TextView) speakers.getChildAt(0).findViewById(R.id.container_attendee_tv_name)).getText().toString());
        detail.findViewById(R.id.em_user_session_detail_tv_view_all_attendee).performClick();
        Activity_em_user_attendee_list attendees = Robolectric.buildActivity(Activity_em_user_attendee_list.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView list = attendees.findViewById(R.id.em_user_attendee_list_rv);
        // The list holds the logged-in user first, then the four guests in the order they were
        // added: five names in all.
        assertEquals(Arrays.asList("Asha Rao", "Guest 3", "Guest 4", "Guest 5", "Guest 6"), texts(list, R.id.raw_em_user_attendee_tv_name));
        list.getChildAt(0).performClick();
        waitFor(() -> shadowOf(attendees).peekNextStartedActivity() != null);
        Activity_user_profile profile = Robolectric.buildActivity(Activity_user_profile.class,
                shadowOf(attendees).getNextStartedActivity()).setup().get();
        assertEquals("asha@example.com", text(profile, R.id.em_user_profile_tv_user_email));
        RecyclerView sessions = profile.findViewById(R.id.rvSessions);
        // The profile's sessions load after the screen opens, so rows are read only once the
        // adapter reports items.
        waitFor(() -> sessions.getAdapter().getItemCount() > 0);
        // These are the two sessions that user 1 is expected to have.
        assertEquals(Arrays.asList("Opening keynote: heart health today", "Cardiology update"), texts(sessions, R.id.tvSessionName));
    }

    @Test
    public void notificationsListDeleteOneAndOpenADailyQuiz() {
        Activity_em_user_notification_list notifications = openNotifications();
        RecyclerView list = notifications.findViewById(R.id.em_user_notification_list_rv);
        assertEquals(Arrays.asList("New group", "New answer", "Daily quiz"), texts(list, R.id.raw_em_user_notification_tv_title));
        // Row 0's delete icon removes the "New group" entry; the list then drops to two rows.
        list.getChildAt(0).findViewById(R.id.raw_em_user_notification_iv_delete_notification).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("New answer", "Daily quiz"), texts(list, R.id.raw_em_user_notification_tv_title));
        // The deleted row was notification 3, so it must be gone from the store as well as from
        // the list.
        assertNull(server.store.find("notifications", "NotificationIDP", "3"));
        // After the delete, the daily quiz is row 1; tapping its title starts the quiz screen.
        list.getChildAt(1).findViewById(R.id.raw_em_user_notification_tv_title).performClick();
        Intent quiz = shadowOf(notifications).getNextStartedActivity();
        assertEquals(Activity_em_user_daily_quiz.class.getName(), quiz.getComponent().getClassName());
        // A new `PrefManager` on the same context reads the saved preferences, so the tap must
        // have stored the quiz id "1".
        assertEquals("1", new utils.PrefManager(notifications).getDAilyQuizIDP());
    }

    @Test
    public void clearingAllNotificationsAsksFirstAndLeavesNone() {
        Activity_em_user_notification_list notifications = openNotifications();
        notifications.findViewById(R.id.em_user_notification_list_btn_clearAll).performClick();
        // Clear all asks first: the latest dialog is the confirmation, and only its positive
        // button clears.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to Clear All Notification.", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The error layout shows once the cleared list comes back empty from the server.
        waitFor(() -> notifications.findViewById(R.id.em_user_notification_ll_error).getVisibility() == View.VISIBLE);
        assertEquals("No notification to show", text(notifications, R.id.em_user_notification_tv_error));
        // The store must hold no notification for user 1 after the clear.
        assertTrue(server.store.where("notifications", "UserIDP", "1").isEmpty());
    }

    @Test
    public void creditPointsShowTheUsersBalance() {
        Activity_em_user_creadit_points_view credit = Robolectric.buildActivity(Activity_em_user_creadit_points_view.class,
                fromDrawer(R.id.nav_user_my_credit)).setup().get();
        // The greeting is built from the logged-in user's first and last names.
        assertEquals("Hi Asha Rao, You have", text(credit, R.id.em_user_credit_point_tv_username));
        // The balance arrives in a later server reply, so the test waits for "100" instead of
        // reading it at once.
        waitFor(() -> text(credit, R.id.em_user_credit_point_tv_points).equals("100"));
    }

    @Test
    public void myQrShowsTheQrTheServerMadeOfTheUser() throws Exception {
        Activity_em_user_my_qr qr = Robolectric.buildActivity(Activity_em_user_my_qr.class, fromDrawer(R.id.nav_user_my_qr)).setup().get();
        ImageView image = qr.findViewById(R.id.em_my_qr_iv);
        // The progress bar hides once the server's reply for the QR is handled, after which the
        // image file is expected to exist.
        waitFor(() -> qr.findViewById(R.id.em_my_qr_pb).getVisibility() == View.GONE); // the server has made the QR
        // The file name is the user id, 1, followed by ".png", under the app's QR image path.
        BufferedImage png = ImageIO.read(new URL(utils.Global_variable.QR_IMAGE_PATH + "1.png"));
        // `getRGB` with a scan size equal to the width fills the array row by row with one ARGB
        // int per pixel, which is the layout `RGBLuminanceSource` takes.
        int[] pixels = png.getRGB(0, 0, png.getWidth(), png.getHeight(), null, 0, png.getWidth());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(png.getWidth(), png.getHeight(), pixels)))).getText();
        // The QR's text is Base64 and must decode to "user-1" for user 1.
        assertEquals("user-1", new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8));
        // The check for the shown image comes last, since the drawable may be set after the file
        // is read.
        waitFor(() -> image.getDrawable() != null);
    }

    @Test
    public void redeemingACountersQrDeductsThePoints() throws Exception {
        Activity_em_qrreader reader = Robolectric.buildActivity(Activity_em_qrreader.class, fromDrawer(R.id.nav_user_redeem_points)).setup().get();
        Dialog before = ShadowDialog.getLatestDialog(); // this host's notice that it lacks Play services
        // Each scan is given a Base64 payload, like the server's QRs; this first one asks to
        // redeem 20 points.
        scanQr(reader, Base64.getEncoder().encodeToString("redeem-20".getBytes(StandardCharsets.UTF_8)));
        // Each step keeps the previous dialog and waits for a different one, since
        // `getLatestDialog` keeps returning the old dialog until a new one is made.
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        AlertDialog cancelled = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling the first confirmation must deduct nothing.
        cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        scanQr(reader, Base64.getEncoder().encodeToString("redeem-30".getBytes(StandardCharsets.UTF_8)));
        waitFor(() -> ShadowDialog.getLatestDialog() != cancelled);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("This will cost you 30 credit points", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.em_dialogue_info_tv_info) != null);
        // The final balance of 70 equals 100 minus 30, so the cancelled 20 was never taken.
        assertEquals("30 credit points redeemed. Your balance is 70 points", dialogText());
        // The new balance must also be stored, as a string, on user 1's row.
        assertEquals("70", server.store.find("users", "UserIDP", "1").getString("CreditPoints"));
    }

    /** Logs user 1 in and opens home (the camera permission home asks for is granted). */
    private Activity_em_user_home openHome() {
        // Camera permission is granted before home is built, so home does not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The third argument to `logIn` is false for this user's login and true only for the
        // company login in `companysSummaryOffersNoJoinAndItsDetailLeadsToAProfile`.
        return Robolectric.buildActivity(Activity_em_user_home.class, logIn("9876543210", "secret1", false)).setup().get();
    }

    /** Opens home and taps the given row of the All Events tab; returns the event page it starts. */
    private Activity_em_user_event_page openEvent(int row) {
        // The controller is dropped here; tests that need lifecycle calls use `eventPage` instead.
        return eventPage(row).get();
    }

    /**
     * Returns the controller already set up, so a caller can still pause, stop, restart and resume
     * the page.
     */
    private ActivityController<Activity_em_user_event_page> eventPage(int row) {
        Activity_em_user_home home = openHome();
        RecyclerView all = home.findViewById(R.id.fragment_em_user_events_rv);
        waitFor(() -> all.getAdapter() != null);
        // The row is tapped with dispatched touch events, not `performClick`, so listeners that
        // watch touches on the list see the tap.
        tap(all, row);
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(Activity_em_user_event_page.class, intent).setup();
    }

    @Test
    public void eventTabsShowWhenThereIsNoEventAndTheServersError() {
        // Index 1 is removed before index 0: with two rows, `remove(1)` drops the second and
        // `remove(0)` the first, whereas removing 0 first would shift the second row to index 0
        // and `remove(1)` would miss it.
        server.store.table("events").remove(1);
        server.store.table("events").remove(0);
        Activity_em_user_home home = openHome();
        waitFor(() -> home.findViewById(R.id.fragment_em_user_group_events_ll_error).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.fragment_em_user_events_ll_error).getVisibility() == View.VISIBLE);
        assertEquals("You have no upcoming event list", text(home, R.id.fragment_em_user_group_events_tv_error));
        assertEquals("You have no upcoming event list", text(home, R.id.fragment_em_user_events_tv_error));
        // With user 1 deleted, the next event request fails on the server's side.
        server.store.delete("users", server.store.find("users", "UserIDP", "1"));
        // The refresh listener is read from `SwipeRefreshLayout`'s private `mListener` field and
        // called directly, so a reload runs without a swipe gesture.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(home.findViewById(R.id.fragment_em_user_events_swipeRefresh), "mListener");
        pull.onRefresh();
        waitFor(() -> text(home, R.id.fragment_em_user_events_tv_error).equals("Please log in again"));
        // The failed refresh shows its message both in the tab's error text and as a toast.
        assertEquals("Please log in again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eventWithNoTilesShowsOnlyMyAccommodation() throws Exception {
        // The stored event's `EventIcons` is emptied before the page opens.
        server.store.find("events", "EventIDP", "1").put("EventIcons", new JSONArray());
        RecyclerView tiles = openEvent(0).findViewById(R.id.em_user_event_page_module_rv);
        // Even with no icons, one tile, My Accommodation, remains; that tile does not come from
        // `EventIcons`.
        assertEquals(Arrays.asList("My Accommodation"), texts(tiles, R.id.raw_em_event_module_tv_title));
    }

    @Test
    public void oneVenueOpensMapsAtOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity_em_user_event_page page = openEvent(1);
        tile(page, "Navigate to Venue");
        // With one venue, maps opens with no dialog; no last known location is set in this test,
        // and the source is 0.0,0.0.
        assertEquals("http://maps.google.com/maps?saddr=0.0,0.0&daddr=18.5590,73.7868", shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void cancellingAPreRegistrationAlreadyGoneShowsTheServersMessage() throws Exception {
        // The seeded row makes the page open in its registered state, showing the edit row.
        server.store.table("pre_registrations").put(new JSONObject().put("EventIDP", "2").put("UserIDP", "1"));
        Activity_em_user_event_page page = openEvent(1);
        waitFor(() -> page.findViewById(R.id.em_user_event_page_ll_register_edit).getVisibility() == View.VISIBLE);
        // The row is removed after the page has shown it, so the page still offers cancel while
        // the store has nothing to cancel; index 0 is the seeded row only if the table started
        // empty.
        server.store.table("pre_registrations").remove(0);
        Dialog before = ShadowDialog.getLatestDialog();
        page.findViewById(R.id.em_user_event_page_btn_register_cancel).performClick();
        // The wait needs a new dialog that also has the info text view, so an earlier dialog or
        // one without a message is not read.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.em_dialogue_info_tv_info) != null);
        assertEquals("You have not pre-registered for this event", dialogText());
    }

    @Test
    public void companysSummaryOffersNoJoinAndItsDetailLeadsToAProfile() {
        // A company logs in with the flag set to true and lands on the company home, not the user
        // home.
        Activity_em_company_home home = Robolectric.buildActivity(Activity_em_company_home.class, logIn("medico", "company1", true)).setup().get();
        RecyclerView events = home.findViewById(R.id.em_company_home_rv);
        waitFor(() -> events.getAdapter() != null);
        tap(events, 0);
        Activity_em_company_event_page page = Robolectric.buildActivity(Activity_em_company_event_page.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The company event page opens the same summary screen that users see.
        page.findViewById(R.id.em_company_event_page_ll_event_summery).performClick();
        Activity_em_user_event_summery summary = Robolectric.buildActivity(Activity_em_user_event_summery.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        RecyclerView sessions = summary.findViewById(R.id.em_user_event_summery_rv);
        waitFor(() -> sessions.getAdapter() != null);
        // The summary is laid out so every session row exists before each row's join button is
        // checked.
        layOut(sessions);
        for (int i = 0; i < sessions.getChildCount(); i++) {
            // Every session row must hide its join button for a company.
            assertEquals(View.GONE, sessions.getChildAt(i).findViewById(R.id.raw_user_event_summery_btn_join_session).getVisibility());
        }
        Activity_em_user_session_detail detail = openDetail(summary, 0);
        LinearLayout speakers = detail.findViewById(R.id.container_speaker);
        // Tapping a speaker's picture opens that person's profile.
        speakers.getChildAt(0).findViewById(R.id.container_attendee_iv_profile).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Activity_user_profile profile = Robolectric.buildActivity(Activity_user_profile.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView talks = profile.findViewById(R.id.rvSessions);
        waitFor(() -> talks.getAdapter().getItemCount() > 0);
        // The speaker's profile lists four sessions.
        assertEquals(4, talks.getAdapter().getItemCount());
    }

    @Test
    public void redeemingMorePointsThanTheBalanceIsRefused() throws Exception {
        Activity_em_qrreader reader = Robolectric.buildActivity(Activity_em_qrreader.class, fromDrawer(R.id.nav_user_redeem_points)).setup().get();
        Dialog before = ShadowDialog.getLatestDialog();
        scanQr(reader, Base64.getEncoder().encodeToString("redeem-500".getBytes(StandardCharsets.UTF_8)));
        // The confirmation dialog appears before the balance is checked; the refusal comes from
        // the server only after the positive click.
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.em_dialogue_info_tv_info) != null);
        // 500 exceeds the balance of 100, so the reply reports the balance, and the stored points
        // stay "100".
        assertEquals("Not enough credit points: you have 100", dialogText());
        assertEquals("100", server.store.find("users", "UserIDP", "1").getString("CreditPoints"));
    }

    /** Opens home and picks an item of its drawer; returns the screen it starts. */
    private Intent fromDrawer(int item) {
        // A fresh login and home are made for each call, so each drawer item is picked from its
        // own home.
        Activity_em_user_home home = openHome();
        ((NavigationView) home.findViewById(R.id.em_user_home_nav_view)).getMenu().performIdentifierAction(item, 0);
        // `performIdentifierAction` runs the item's handler as if it were chosen, and the screen
        // that handler starts is returned as its intent.
        return shadowOf(home).getNextStartedActivity();
    }

    /** Taps home's bell; returns the notification list once it is listed. */
    private Activity_em_user_notification_list openNotifications() {
        Activity_em_user_home home = openHome();
        home.findViewById(R.id.app_bar_main_user_iv_notification).performClick();
        Activity_em_user_notification_list notifications = Robolectric.buildActivity(Activity_em_user_notification_list.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The list is returned only once its adapter is set, so callers can read rows at once.
        waitFor(() -> ((RecyclerView) notifications.findViewById(R.id.em_user_notification_list_rv)).getAdapter() != null);
        return notifications;
    }

    /** Opens event 1's summary from its tile; returns it once its sessions are listed. */
    private Activity_em_user_event_summery openSummary() {
        // The event summary belongs to the first event, row 0 of the all tab.
        Activity_em_user_event_page page = openEvent(0);
        tile(page, "Event Summary");
        Activity_em_user_event_summery summary = Robolectric.buildActivity(Activity_em_user_event_summery.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        // The returned summary already has its session adapter, so callers can lay it out and read
        // rows.
        waitFor(() -> ((RecyclerView) summary.findViewById(R.id.em_user_event_summery_rv)).getAdapter() != null);
        return summary;
    }

    /** Taps More on a row of the summary; returns the session detail it opens. */
    private static Activity_em_user_session_detail openDetail(Activity_em_user_event_summery summary, int row) {
        RecyclerView sessions = summary.findViewById(R.id.em_user_event_summery_rv);
        // The rows do not exist until the list is laid out, so `getChildAt` would return null
        // without this step.
        layOut(sessions);
        sessions.getChildAt(row).findViewById(R.id.raw_user_event_summery_btn_more).performClick();
        // Peeking keeps the intent queued for `getNextStartedActivity` on the next line.
        waitFor(() -> shadowOf(summary).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(Activity_em_user_session_detail.class, shadowOf(summary).getNextStartedActivity()).setup().get();
    }

    /** Posts form fields to the server, as a web page does; returns the reply. */
    private static String post(String path, String form) throws Exception {
        // The path is appended to the same local base address as the form URL checked in
        // `preRegistrationOpensTheFormAndCanBeCancelled`.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://localhost:8089/" + path).openConnection();
        // Enabling output makes `HttpURLConnection` send the request as a POST with the body
        // written below.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The form string is sent as is, so it must already be URL-encoded, as the query taken
        // from the form's URL is.
        c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // `getInputStream` sends the request and reads the whole reply; for an error status it
        // throws an `IOException` instead.
        return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Taps the event page's tile of that name. */
    static void tile(Activity_em_user_event_page page, String name) {
        RecyclerView tiles = page.findViewById(R.id.em_user_event_page_module_rv);
        // The index from `texts` matches the child index only because every tile row has a title;
        // an unknown name gives -1, `getChildAt` returns null and the click throws a
        // `NullPointerException`.
        tiles.getChildAt(texts(tiles, R.id.raw_em_event_module_tv_title).indexOf(name)).findViewById(R.id.raw_em_event_module_cv_main).performClick();
    }

    /** The message of the dialog shown last, once a message dialog shows (a server reply opens it). */
    static String dialogText() {
        // Only a showing dialog that has the info text view counts, so confirmation dialogs
        // without that view are never read as messages.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.em_dialogue_info_tv_info) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.em_dialogue_info_tv_info)).getText().toString();
    }

    static String text(Activity a, int id) {
        // The view must be a `TextView`; any other view makes the cast throw.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A finger tap on a row of a list. */
    static void tap(RecyclerView list, int row) {
        layOut(list);
        View child = list.getChildAt(row);
        // The tap lands at the row's centre; for example, a row with top 0 and height 200 is hit
        // at y 100.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up share the down time and are 50 ms apart, well under the long-press timeout,
        // so the pair reads as one tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static void layOut(View v) {
        // Both sizes are exact, so the list is 1080 by 5000 pixels; only rows that fit in that
        // height become children.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 5000);
    }

    /** The text of the given view in each row of a list that has it. */
    static List<String> texts(RecyclerView list, int id) {
        // The list is laid out first, so the children read below exist and are current.
        layOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            // Rows without the view are skipped, so an index in the result can differ from the
            // child index when some rows lack it.
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }
}
