/*
 * Robolectric tests that walk the app's stall, company, visitor and desk screens against the
 * server that ServerTest provides, then check views, dialogs, toasts and rows in server.store.
 * Each step clicks or taps a view. started() then takes the intent the app queued and open()
 * builds the screen it names, so every screen gets the app's own extras. Because started() throws
 * away any non-matching intents it reads past, each test must ask for screens in the order the app
 * starts them. Pickers opened for a result are answered through pick(), and row() lays out a
 * RecyclerView so that its rows exist before they are read.
 */
package com.jaltalix.eventinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltalix.eventinfo.DiscussionForum.Activity_em_user_view_post_images;
import com.jaltalix.eventinfo.company.Activity_em_company_event_days;
import com.jaltalix.eventinfo.company.Activity_em_company_event_page;
import com.jaltalix.eventinfo.company.Activity_em_company_home;
import com.jaltalix.eventinfo.company.Activity_em_company_stall_list;
import com.jaltalix.eventinfo.company.Activity_em_company_stall_visitor_list;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

import jxl.Sheet;
import jxl.Workbook;
import utils.Global_variable;
import utils.PrefManager;

/** Stalls and their visits, the company's home, event page, scanner and visitors, the desk's scanner modes. */
public class StallsTest extends ServerTest {

    @Test
    public void visitorSeesTodaysStallsVisitedAndStillToVisit() {
        // The visitor's Stalls screen is returned only after both of its progress dialogs have
        // closed, so the day rows are already filled.
        Activity_em_user_stalls_to_visit stalls = userStalls();
        RecyclerView days = stalls.findViewById(R.id.em_user_stalls_to_visit_rv);
        // Row 0 is expected to carry the word Today, while row 1 shows its day number.
        assertEquals("Today", text(row(days, 0), R.id.raw_em_user_event_day_tv));
        assertEquals("Day : 1", text(row(days, 1), R.id.raw_em_user_event_day_tv));

        // The day list is tapped rather than clicked because tap() sends touch events, the way
        // RecyclerTouchListener is driven.
        tap(days, 0);
        Activity byDay = open(Activity_em_user_event_stall_visited_byday.class);
        RecyclerView grid = byDay.findViewById(R.id.em_user_stall_visit_rv_visit_by_day);
        // That day has two stalls: one the visitor has visited and one still to visit. The prize
        // panel stays hidden.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("CardioPharm Corner", text(row(grid, 0), R.id.em_user_stall_visit_by_day_tv_stall_name));
        assertEquals("Visited", text(row(grid, 0), R.id.em_user_stall_visit_by_day_tv_visited_status));
        assertEquals("Medico Imaging", text(row(grid, 1), R.id.em_user_stall_visit_by_day_tv_stall_name));
        assertEquals("Still to visit", text(row(grid, 1), R.id.em_user_stall_visit_by_day_tv_visited_status));
        assertEquals(View.GONE, byDay.findViewById(R.id.em_user_stall_visit_ll_prize).getVisibility());
    }

    @Test
    public void visitorBrowsesAllStallsAndTheStallChart() {
        Activity_em_user_view_all_stall_list all = allStalls();
        RecyclerView grid = all.findViewById(R.id.em_user_all_stall_rv);
        // The all-stalls grid has three stalls, and CardioPharm Corner sits at position 2 here,
        // although it came first in the by-day list.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("CardioPharm Corner", text(row(grid, 2), R.id.raw_em_user_all_stall_tv_stall_name));
        assertEquals("by CardioPharm Labs", text(row(grid, 2), R.id.raw_em_user_all_stall_tv_company_name));

        all.findViewById(R.id.em_user_all_stall_btn_stall_chart).performClick();
        Intent chart = started(Activity_em_user_view_post_images.class);
        // The chart viewer gets its image as URL_stall_chart followed by the event's chart file
        // name.
        assertEquals(Global_variable.URL_stall_chart + "hcs_stall_chart.png", chart.getStringExtra("img_url"));
    }

    @Test
    public void visitorOpensAStallsCompanyProfile() {
        Activity_em_user_view_all_stall_list all = allStalls();
        // These grid rows handle clicks themselves, so performClick on row 0 (Medico Devices) is
        // enough.
        row(all.findViewById(R.id.em_user_all_stall_rv), 0).performClick();
        Activity profile = open(Activity_company_profile.class);
        View screen = profile.getWindow().getDecorView();
        assertEquals("Medico Devices", text(screen, R.id.em_company_profile_tv_name));
        assertEquals("Neha Shah", text(screen, R.id.em_company_profile_tv_contact_person));

        profile.findViewById(R.id.em_company_profile_ll_company_phone).performClick();
        // The phone row starts an ACTION_DIAL intent, which has no component, so it is matched by
        // its action through started(Predicate). Its data is the tel: URI of the company phone.
        assertEquals("tel:9000000001", started(i -> Intent.ACTION_DIAL.equals(i.getAction())).getDataString());
        profile.findViewById(R.id.em_company_profile_btn_brochure).performClick();
        assertEquals(Global_variable.URL_compny_broucher + "medico_brochure.jpg", started(Activity_em_user_view_post_images.class).getStringExtra("img_url"));
    }

    @Test
    public void companyHomeOpensItsEventItsProfileAndSignsOut() {
        // Across this file, logIn gets true for the company account and false for the visitor; the
        // desk passes its checkbox id instead.
        Activity_em_company_home home = Robolectric.buildActivity(Activity_em_company_home.class, logIn("medico", "company1", true)).setup().get();
        RecyclerView events = home.findViewById(R.id.em_company_home_rv);
        // The adapter is null until the screen sets one, so rows are read only after waitFor sees
        // it.
        waitFor(() -> events.getAdapter() != null);
        assertEquals("Heart Care Summit", text(row(events, 0), R.id.raw_company_event_list_eventName));

        tap(events, 0);
        Activity page = open(Activity_em_company_event_page.class);
        assertEquals("Caring for every heartbeat", text(page.getWindow().getDecorView(), R.id.em_company_event_page_tv_eventslogan));

        // Menu item 1 opens the company's own profile with From=company_home. A profile built from
        // that intent has the phone row disabled, unlike the visitor's view, where the same row
        // dials.
        shadowOf(home).clickMenuItem(1);
        Intent own = started(Activity_company_profile.class);
        assertEquals("company_home", own.getStringExtra("From"));
        Activity profile = Robolectric.buildActivity(Activity_company_profile.class, own).setup().get();
        assertEquals("Medico Devices", text(profile.getWindow().getDecorView(), R.id.em_company_profile_tv_name));
        assertFalse(profile.findViewById(R.id.em_company_profile_ll_company_phone).isEnabled());

        // Menu item 2 signs out: the login screen is started and PrefManager's user type reads
        // null afterwards.
        shadowOf(home).clickMenuItem(2);
        started(Activity_em_login.class);
        assertNull(new PrefManager(home).getUserType());
    }

    @Test
    public void companyEventPageOpensSummaryAndSchedule() {
        Activity_em_company_event_page page = companyEventPage(0);
        page.findViewById(R.id.em_company_event_page_ll_event_summery).performClick();
        Intent summary = started(Activity_em_user_event_summery.class);
        // The summary intent carries from=company, and the sessions screen is built from that
        // exact intent so it sees the extra.
        assertEquals("company", summary.getStringExtra("from"));
        Activity sessions = Robolectric.buildActivity(Activity_em_user_event_summery.class, summary).setup().get();
        RecyclerView list = sessions.findViewById(R.id.em_user_event_summery_rv);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Opening keynote: heart health today", text(row(list, 0), R.id.raw_user_event_summery_tv_session_name));

        page.findViewById(R.id.em_company_event_page_ll_scientific_schedule).performClick();
        Activity schedule = open(Activity_em_user_event_scientific_schedule.class);
        ViewGroup days = schedule.findViewById(R.id.llDayWiseButtons);
        // The schedule adds one button per event day, and three are expected. Only the "Day 1 - "
        // prefix of the first title is checked.
        waitFor(() -> days.getChildCount() == 3);
        assertTrue(text(days.getChildAt(0), R.id.tvDayTitle).startsWith("Day 1 - "));
        // Clicking a day's llMain fills the halls list for that day.
        days.getChildAt(0).findViewById(R.id.llMain).performClick();
        RecyclerView halls = schedule.findViewById(R.id.em_user_event_scientific_schedule_rv);
        assertTrue(halls.getAdapter().getItemCount() > 0);
    }

    @Test
    public void companyScansAVisitorsQrAndSeesTheVisitor() throws Exception {
        // CAMERA is granted before the QR reader is built, so it already holds the permission.
        grant(Manifest.permission.CAMERA);
        Activity_em_company_event_page page = companyEventPage(0);
        page.findViewById(R.id.em_company_event_page_ll_scan_qrCode).performClick();
        // The scan tile first starts the stall picker for a result. Row 0 is clicked, and its
        // result is handed back to the page, which then starts the reader.
        pick(page, Activity_em_company_stall_list.class, R.id.em_company_stall_list_rv, 0, false);
        Activity_em_qrreader reader = open(Activity_em_qrreader.class);
        scanQr(reader, myQr("1"));
        assertEquals("Visit of Asha Rao recorded at Medico Monitors", dialogText());
        // The visit gets StallVisitIDP 4, for user 1 at stall 1. The store held three visits
        // before, the same count the refusal test still sees afterwards.
        assertEquals("1", server.store.find("stall_visits", "StallVisitIDP", "4").optString("UserIDP"));
        assertEquals("1", server.store.find("stall_visits", "StallVisitIDP", "4").optString("StallIDP"));

        page.findViewById(R.id.em_company_event_page_ll_scan_viewVisitors).performClick();
        Activity visitors = open(Activity_em_company_stall_visitor_list.class);
        // The count text is polled because the visitor list fills after the screen's reply.
        waitFor(() -> text(visitors.getWindow().getDecorView(), R.id.em_company_stall_visitors_tv_user_count).equals("You have 1 visitor"));
        assertEquals("Name : Asha Rao", text(row(visitors.findViewById(R.id.em_company_stall_visitors_rv), 0), R.id.raw_em_user_profile_view_tv_name));
    }

    @Test
    public void companyListsADaysVisitorsOpensOneAndExportsThem() throws Exception {
        Activity_em_company_event_page page = companyEventPage(0);
        page.findViewById(R.id.em_company_event_page_ll_scan_viewVisitors).performClick();
        Activity_em_company_stall_visitor_list visitors = open(Activity_em_company_stall_visitor_list.class);
        TextView count = visitors.findViewById(R.id.em_company_stall_visitors_tv_user_count);
        // With no day or stall chosen, the screen reports no visitors.
        waitFor(() -> count.getText().toString().equals("You have no visitors"));

        visitors.findViewById(R.id.em_company_stall_visitors_ll_date).performClick();
        // The day picker is tapped at row 1, the second day, while the stall picker is clicked at
        // row 0. Together they filter the list down to one visitor, Ravi Kumar.
        pick(visitors, Activity_em_company_event_days.class, R.id.em_company_event_day_rv, 1, true);
        visitors.findViewById(R.id.em_company_stall_visitors_ll_stall).performClick();
        pick(visitors, Activity_em_company_stall_list.class, R.id.em_company_stall_list_rv, 0, false);
        waitFor(() -> count.getText().toString().equals("You have 1 visitor"));
        RecyclerView list = visitors.findViewById(R.id.em_company_stall_visitors_rv);
        assertEquals("Name : Ravi Kumar", text(row(list, 0), R.id.raw_em_user_profile_view_tv_name));

        row(list, 0).performClick();
        Activity profile = open(Activity_user_profile.class);
        assertEquals("9876500002", text(profile.getWindow().getDecorView(), R.id.em_user_profile_tv_user_phone));
        RecyclerView sessions = profile.findViewById(R.id.rvSessions);
        waitFor(() -> sessions.getAdapter().getItemCount() > 0);

        // The visitors screen requested WRITE_EXTERNAL_STORAGE. Robolectric only records that
        // request, so the test grants the permission and calls onRequestPermissionsResult itself
        // with the request's own code.
        ShadowActivity.PermissionsRequest asked = shadowOf(visitors).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        grant(asked.requestedPermissions[0]);
        visitors.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        visitors.findViewById(R.id.ivDownload).performClick();
        // The main looper is run forward five seconds so the export completes and its progress
        // dialog is closed before the folder is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        File[] files = new File(Environment.getExternalStorageDirectory(), "Jaltalix").listFiles();
        assertEquals(1, files.length);
        // Sheet 0 holds headers in row 0, with Email in column 3, and Ravi Kumar's data in row 1:
        // name in column 0, email in column 3.
        Sheet sheet = Workbook.getWorkbook(files[0]).getSheet(0);
        assertEquals("Email", sheet.getCell(3, 0).getContents());
        assertEquals("Ravi Kumar", sheet.getCell(0, 1).getContents());
        assertEquals("ravi@example.com", sheet.getCell(3, 1).getContents());
    }

    @Test
    public void deskSignsInGivesACouponAGiftForAnotherAndScansABadge() throws Exception {
        grant(Manifest.permission.CAMERA);
        // The desk logs in through the desk checkbox, and the general home shows the current
        // event's name.
        Activity_em_general_home home = Robolectric.buildActivity(Activity_em_general_home.class, logIn("desk1", "desk1", R.id.em_login_cb_desk)).setup().get();
        assertEquals("Heart Care Summit", text(home.getWindow().getDecorView(), R.id.em_general_home_tv_event));

        home.findViewById(R.id.em_general_home_btn_coupon).performClick();
        // The chooser dialog picks the Lunch coupon. The reader is then built from the desk home's
        // intent and shown user 1's QR, which sets Usage on coupon usage 2 to "true".
        choose("Lunch");
        desk(started(Activity_em_qrreader.class), "1");
        assertEquals("Lunch coupon of Asha Rao used", dialogText());
        assertEquals("true", server.store.find("coupon_usages", "CouponUsageIDP", "2").optString("Usage"));

        home.findViewById(R.id.em_general_home_btn_gift).performClick();
        // The gift flow takes three choices in turn: the item, the recipient kind Other, and the
        // person. User 1 collects for user 2, so the row for UserIDP 2 records CollectionUserIDP
        // 1.
        choose("Welcome kit");
        choose("Other");
        choose("Ravi Kumar");
        desk(started(Activity_em_qrreader.class), "1");
        assertEquals("Welcome kit given to Asha Rao for Ravi Kumar", dialogText());
        assertEquals("1", server.store.find("gift_collections", "UserIDP", "2").optString("CollectionUserIDP"));
        // The message's OK is pressed before the next flow, because dialogText reads whichever
        // dialog is latest and showing.
        ShadowDialog.getLatestDialog().findViewById(R.id.em_dialogue_info_btn_ok).performClick();

        home.findViewById(R.id.em_general_home_btn_scan_badge).performClick();
        desk(started(Activity_em_qrreader.class), "2");
        assertEquals("Welcome, Ravi Kumar", dialogText());
        // The badge scan of user 2 is stored under the desk's username, desk1.
        assertEquals("desk1", server.store.find("badge_scans", "UserIDP", "2").optString("Username"));

        Activity_em_login again = Robolectric.buildActivity(Activity_em_login.class).setup().get();
        // A fresh login screen, with the desk still signed in, goes straight on to the general
        // home.
        assertEquals(Activity_em_general_home.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        shadowOf(home).clickMenuItem(1);
        started(Activity_em_login.class);
        assertNull(new PrefManager(home).getUserType());
    }

    @Test
    public void deskWithAWrongPasswordSeesTheServersMessage() {
        // With a wrong password, logIn gives null and the server's message comes back as a toast.
        assertNull(logIn("desk1", "wrong", R.id.em_login_cb_desk));
        assertEquals("Invalid user name or password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scannerRefusesAWrongQrAndARepeatedVisit() throws Exception {
        grant(Manifest.permission.CAMERA);
        Activity_em_company_event_page page = companyEventPage(0);
        page.findViewById(R.id.em_company_event_page_ll_scan_qrCode).performClick();
        pick(page, Activity_em_company_stall_list.class, R.id.em_company_stall_list_rv, 0, false);
        Activity_em_qrreader reader = open(Activity_em_qrreader.class);

        // A Base64 QR whose content is not of the user- form is refused. User 2's QR is refused
        // next because that visit already exists, so stall_visits still holds three rows.
        scanQr(reader, Base64.encodeToString("hall-1".getBytes(), Base64.NO_WRAP));
        assertEquals("Wrong QR code.", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.em_dialogue_info_btn_ok).performClick();
        scanQr(reader, myQr("2"));
        assertEquals("Attendee visit already submitted.", dialogText());
        assertEquals(3, server.store.rows("stall_visits").size());
    }

    @Test
    public void stallCannotBePickedBeforeADayAndAFutureEventHasNoDays() {
        // Position 1 on the company home is an event whose days picker shows its no-record panel.
        Activity_em_company_event_page page = companyEventPage(1);
        page.findViewById(R.id.em_company_event_page_ll_scan_viewVisitors).performClick();
        Activity visitors = open(Activity_em_company_stall_visitor_list.class);
        visitors.findViewById(R.id.em_company_stall_visitors_ll_stall).performClick();
        assertEquals("Please select date.", ShadowToast.getTextOfLatestToast());

        visitors.findViewById(R.id.em_company_stall_visitors_ll_date).performClick();
        Activity days = open(Activity_em_company_event_days.class);
        assertEquals(View.VISIBLE, days.findViewById(R.id.em_company_event_day_ll_noRecordFound).getVisibility());
    }

    /** Logs the company in and opens the page of the company home's event at the position. */
    private static Activity_em_company_event_page companyEventPage(int position) {
        // This repeats the company login and event-list wait of
        // companyHomeOpensItsEventItsProfileAndSignsOut, then taps the chosen event row.
        Activity_em_company_home home = Robolectric.buildActivity(Activity_em_company_home.class, logIn("medico", "company1", true)).setup().get();
        RecyclerView events = home.findViewById(R.id.em_company_home_rv);
        waitFor(() -> events.getAdapter() != null);
        tap(events, position);
        return open(Activity_em_company_event_page.class);
    }

    /** Visitor 2 logs in, opens the event of home and its Stalls tile; returns the days screen with its visits loaded. */
    private static Activity_em_user_stalls_to_visit userStalls() {
        Activity_em_user_home home = Robolectric.buildActivity(Activity_em_user_home.class, logIn("9876500002", "secret2", false)).setup().get();
        RecyclerView events = home.findViewById(R.id.fragment_em_user_events_rv);
        waitFor(() -> events.getAdapter() != null);
        tap(events, 0);
        Activity page = open(Activity_em_user_event_page.class);
        RecyclerView tiles = page.findViewById(R.id.em_user_event_page_module_rv);
        // Every tile titled Stalls is clicked; if there were none, open() would keep waiting for a
        // screen that never starts.
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            if (text(row(tiles, i), R.id.raw_em_event_module_tv_title).equals("Stalls")) {
                row(tiles, i).findViewById(R.id.raw_em_event_module_cv_main).performClick();
            }
        }
        Activity_em_user_stalls_to_visit stalls = open(Activity_em_user_stalls_to_visit.class);
        // The count of 2 is the number of progress dialogs the Stalls screen shows before its day
        // visits are in.
        waitFor(() -> repliesDone(stalls, 2));
        return stalls;
    }

    /** The next intent the app has started that is wanted; others started meanwhile (e.g. permission requests) are passed over. */
    private static Intent started(Predicate<Intent> wanted) {
        // A one-element array lets the lambda store the match, since a lambda cannot assign a
        // local variable.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Intents are pulled from the application's queue until one matches or the queue is
            // empty. Non-matching ones are consumed and lost, and waitFor repeats the drain until
            // a match arrives.
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (wanted.test(i)) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static Intent started(Class<? extends Activity> screen) {
        // The null check lets implicit intents, such as the dial intent, pass through without
        // matching.
        return started(i -> i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()));
    }

    /** Builds the screen the app has started next, with the app's intent. */
    private static <T extends Activity> T open(Class<T> screen) {
        // The screen is built from the very intent the app started, so its extras reach onCreate.
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    /** The all-stalls screen, from the Stalls screen's button. */
    private static Activity_em_user_view_all_stall_list allStalls() {
        Activity_em_user_stalls_to_visit stalls = userStalls();
        stalls.findViewById(R.id.em_user_stall_to_visit_btn_view_stall_list).performClick();
        return open(Activity_em_user_view_all_stall_list.class);
    }

    /** Opens the picker the caller just started for a result, picks its row and hands the result back. */
    private static void pick(Activity caller, Class<? extends Activity> picker, int listId, int position, boolean touch) {
        // The request intent is kept because receiveResult matches it back to the caller's
        // startActivityForResult and its request code.
        Intent request = started(picker);
        Activity shown = Robolectric.buildActivity(picker, request).setup().get();
        RecyclerView list = shown.findViewById(listId);
        waitFor(() -> list.getAdapter() != null);
        // touch chooses between a touch tap and performClick, depending on how the picker listens.
        if (touch) tap(list, position);
        else row(list, position).performClick();
        // The picker's own setResult code and data are what get delivered to the caller.
        shadowOf(caller).receiveResult(request, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
    }

    /** Waits for the chooser dialog and picks its row of the text. */
    private static void choose(String row) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.listView1) != null);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        // The loop has no upper bound of its own; the row text must be among the list's items.
        for (int i = 0; ; i++) {
            if (row.equals(list.getItemAtPosition(i))) {
                // The view is null and the id equals the position; only the position is compared
                // by the loop above.
                list.performItemClick(null, i, i);
                return;
            }
        }
    }

    /** Starts the scanner with the desk screen's intent and shows it the QR of the user. */
    private void desk(Intent intent, String userIDP) throws Exception {
        // The reader is built from the desk home's intent, so it gets whatever extras the desk set
        // for this flow.
        scanQr(Robolectric.buildActivity(Activity_em_qrreader.class, intent).setup().get(), myQr(userIDP));
    }

    /** The content of the user's My QR image. */
    private static String myQr(String userIDP) {
        // The QR content is Base64 of "user-" plus the id, with no line breaks. For example,
        // myQr("1") is Base64 of "user-1", which is "dXNlci0x".
        return Base64.encodeToString(("user-" + userIDP).getBytes(), Base64.NO_WRAP);
    }

    private static void grant(String permission) {
        // The permission is granted on the application's shadow, ahead of any screen that checks
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    /** Waits for the message dialog and gives its text. */
    private static String dialogText() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.em_dialogue_info_tv_info) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.em_dialogue_info_tv_info)).getText().toString();
    }

    /** Whether the screen has shown the given number of progress dialogs and closed them all (its replies are handled). */
    private static boolean repliesDone(Activity screen, int count) {
        // getShownDialogs holds every dialog shown during the test. Only ProgressDialogs whose
        // wrapped context is this screen are counted. With count 2, two closed dialogs give true,
        // but any one still showing gives false at once.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        int n = 0;
        for (Dialog d : shown) {
            if (d instanceof ProgressDialog && ((ContextWrapper) d.getContext()).getBaseContext() == screen) {
                if (d.isShowing()) return false;
                n++;
            }
        }
        return n >= count;
    }

    /** The laid-out row at the position. */
    private static View row(RecyclerView rv, int position) {
        // An exact 1080x1920 measure and layout make the layout manager create child views.
        // findViewByPosition then returns the row, or null for a position outside that area.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    /** A finger tap on the row, as RecyclerTouchListener sees it. */
    private static void tap(RecyclerView rv, int position) {
        View row = row(rv, position);
        // The point is the row's centre in RecyclerView coordinates. A press there and a release
        // 50 ms later at the same point, with no movement, reads as a single tap.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String text(View parent, int id) {
        // The view with the id must be a TextView, or the cast throws.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
