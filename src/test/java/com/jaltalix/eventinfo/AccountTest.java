/*
 * Drives the account screens end to end under Robolectric, against the server field inherited from
 * ServerTest. The flows are launch and privacy consent, registration with an SMS code, forgot and
 * change password, drawer actions, push-token upload, notification counts and the update notice.
 * Tests build activities, type into fields by id and click, then follow each started intent into
 * the next screen with open, so one screen's extras feed the next. Replies are awaited with
 * waitFor, then checked on screen and in server.store's tables and sms list. Dialogs are read
 * through ShadowDialog's latest dialog, so helpers assume the one of interest is the newest. The
 * last group pins down the order in which each form rejects its fields.
 */
package com.jaltalix.eventinfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import services.Eventmanager_fcmtoken;
import services.NotificationCheckService;
import stubserver.StubServer;
import utils.PrefManager;

/** Start, privacy policy, sign-up with OTP, passwords, drawer, push token, counts, update notice. */
public class AccountTest extends ServerTest {

    /**
     * MOBILE has no account until a registration test creates one. ASHA logs in with secret1 and
     * is the user whose server row has UserIDP 1, as the password tests read back.
     */
    private static final String MOBILE = "9123456780", ASHA = "9876543210";

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static PrefManager pref() {
        return new PrefManager(app());
    }

    private static void idle() {
        // Runs every task queued on the main looper now without moving the clock. Work posted for
        // later stays pending until a test advances time with idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Per row {message, its field, next input, value}: a click on the button shows the message, then the user types the value. */
    private static void checks(Activity a, int button, Object[][] rows) {
        // Each click must fail on exactly that row's check, because the values typed for earlier
        // rows already pass it. Typing the row's value then clears that error and can trip the
        // next check. For example, "Mira2" fills the empty first name, so the next click reports
        // that only characters are allowed.
        for (Object[] row : rows) {
            a.findViewById(button).performClick();
            // String.valueOf turns an unset error into "null", so a missing error fails the
            // comparison instead of throwing.
            assertEquals(row[0], String.valueOf(((TextInputLayout) a.findViewById((int) row[1])).getError()));
            type(a, (int) row[2], (String) row[3]);
        }
        // This final click runs with every row's value in place, so the caller asserts whatever
        // comes after the field checks, such as a toast or a server reply.
        a.findViewById(button).performClick();
    }

    /** The message of the app's own dialog (CustomeMessageDialog) once it shows. */
    private static String message() {
        // The wait holds until the newest dialog is showing and has the info view. A different
        // dialog that is latest in the meantime, lacking that view, keeps the wait going.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.em_dialogue_info_tv_info) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.em_dialogue_info_tv_info)).getText().toString();
    }

    private static void pressOk() {
        ShadowDialog.getLatestDialog().findViewById(R.id.em_dialogue_info_btn_ok).performClick();
    }

    private static void waitForProgress() {
        // Holds until the most recent dialog is no longer showing. Callers use it after an action
        // that puts up a dialog while it waits on the server.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private String lastSms(String mobile) {
        // Waits for at least one SMS, then takes the newest. Each entry is {recipient, text}, and
        // the recipient must be the number asked for.
        waitFor(() -> !server.store.sms.isEmpty());
        String[] sms = server.store.sms.get(server.store.sms.size() - 1);
        assertEquals(mobile, sms[0]);
        return sms[1];
    }

    private static String otpOf(String sms) {
        // Every run of non-digits becomes a space, so the first group of digits is taken as the
        // code. For example, "Code 482913 valid" becomes "482913 " after replacing, then "482913".
        return sms.replaceAll("\\D+", " ").trim().split(" ")[0];
    }

    /** The screen that the given one started last, built from its own intent. */
    private static <T extends Activity> T open(Class<T> type, Activity from) {
        // getNextStartedActivity removes the intent it returns, so a second open from the same
        // screen sees the following start. The new screen is built from that very intent, extras
        // included.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void assertStarted(Class<?> type, Activity from) {
        // This also consumes the started intent. Tests use peekNextStartedActivity instead where a
        // later open must still find it.
        assertEquals(type.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    private static Activity_em_user_home home(Intent next) {
        // Camera is granted before setup, so home is built as if the user had already allowed it.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.buildActivity(Activity_em_user_home.class, next).setup().get();
    }

    private static Activity_em_user_home home() {
        // Logs ASHA in and builds home from the Intent that logIn returns.
        return home(logIn(ASHA, "secret1", false));
    }

    private static void drawer(Activity_em_user_home home, int item) {
        ((NavigationView) home.findViewById(R.id.em_user_home_nav_view)).getMenu().performIdentifierAction(item, 0);
        // The menu action is performed as a tap on the drawer item would, then the work it queued
        // on the main looper is run.
        idle();
    }

    private static void choose(Activity a, int field, int index) {
        // Opens the field's list dialog and taps the item at that index. With index 1, salutation
        // reads "Mr." and category "Student", as otpScreen asserts.
        a.findViewById(field).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
        idle();
    }

    private static Activity_em_user_registration registration() {
        Activity_em_login login = Robolectric.buildActivity(Activity_em_login.class).setup().get();
        // A freshly built login screen leads to registration through its register button. The
        // dialog the registration screen opens is awaited before any field is filled.
        login.findViewById(R.id.em_login_btn_register).performClick();
        Activity_em_user_registration reg = open(Activity_em_user_registration.class, login);
        waitForProgress();
        return reg;
    }

    /** Registers as a new user would, up to the OTP screen. */
    private static Activity_em_user_otp_verification otpScreen() {
        Activity_em_user_registration reg = registration();
        choose(reg, R.id.em_user_registration_ed_salutation, 1);
        choose(reg, R.id.em_user_registration_ed_category, 1);
        type(reg, R.id.em_user_registration_ed_first_name, "Mira");
        type(reg, R.id.em_user_registration_ed_last_name, "Sen");
        type(reg, R.id.em_user_registration_ed_mobile_number, MOBILE);
        type(reg, R.id.em_user_registration_ed_email, "mira@example.com");
        type(reg, R.id.em_user_registration_ed_password, "newpass1");
        type(reg, R.id.em_user_registration_ed_confirm_password, "newpass1");
        ((CheckBox) reg.findViewById(R.id.cbAgreePrivacyPolicy)).setChecked(true);
        // The pickers write the chosen item's label into the field itself.
        assertEquals("Mr.", text(reg, R.id.em_user_registration_ed_salutation));
        assertEquals("Student", text(reg, R.id.em_user_registration_ed_category));
        reg.findViewById(R.id.em_user_registration_btn_register).performClick();
        // peek leaves the intent in place for open to consume. The OTP screen is started only
        // after the server replies, hence the wait.
        waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
        return open(Activity_em_user_otp_verification.class, reg);
    }

    private static void resendAfterCountdown(Activity a, int button) {
        // Advancing the main-looper clock 61 s lets the resend countdown run out, after which the
        // button's label invites a resend. The click then sends a request whose dialog is awaited
        // to close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("Click here to resend OTP", text(a, button));
        a.findViewById(button).performClick();
        waitForProgress();
    }

    /** What Play services do with an SMS for this app: an SMS_RETRIEVED broadcast carrying it. */
    private static void smsArrives(String text) {
        Bundle extras = new Bundle();
        // These are the extras a retriever broadcast carries: a SUCCESS Status and the message
        // text under EXTRA_SMS_MESSAGE.
        extras.putParcelable(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        extras.putString(SmsRetriever.EXTRA_SMS_MESSAGE, text);
        // The broadcast goes through the application, so every receiver registered for
        // SMS_RETRIEVED_ACTION gets it.
        app().sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtras(extras));
        // Registered receivers are called on the main looper, so idling delivers the broadcast.
        idle();
    }

    @Test
    public void storedSessionOpensHomeFromTheLauncher() {
        // After logIn, a newly built launcher screen skips its own form. It keeps portrait
        // orientation, starts home and finishes itself.
        logIn(ASHA, "secret1", false);
        Activity_em_login login = Robolectric.buildActivity(Activity_em_login.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, login.getRequestedOrientation());
        assertStarted(Activity_em_user_home.class, login);
        assertTrue(login.isFinishing());
    }

    @Test
    public void privacyPolicyShowsUntilAccepted() {
        Robolectric.buildActivity(Activity_em_login.class).setup();
        // On a first launch the privacy policy appears as an alert dialog. Its positive button
        // stores the acceptance flag once the queued work runs.
        AlertDialog policy = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Privacy Policy", shadowOf(policy).getTitle().toString());
        policy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(pref().getIsPrivacyPolicyAccepted());
        // Reset forgets the remembered latest dialog, so a null after the second launch means that
        // launch showed none.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(Activity_em_login.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void registrationSendsAnOtpByServerSms() {
        Intent otp = otpScreen().getIntent();
        // The OTP screen receives the number and the category id. Category list index 1 gives id
        // "2".
        assertEquals(MOBILE, otp.getStringExtra("str_mobile_number"));
        assertEquals("2", otp.getStringExtra("str_category_idp"));
        // The SMS text holds the code the server stored for that number. No user row exists yet,
        // because the account is made only once the code is verified.
        assertTrue(lastSms(MOBILE).contains(server.store.find("otps", "mobile", MOBILE).optString("otp")));
        assertNull(server.store.find("users", "Contact1", MOBILE));
    }

    @Test
    public void otpFromTheSmsCreatesTheAccountThatLogsIn() {
        Activity_em_user_otp_verification otp = otpScreen();
        // Resending first leaves two SMS, so the code sent later is the one verified below.
        resendAfterCountdown(otp, R.id.em_user_register_resend_btn);
        assertEquals(2, server.store.sms.size());
        // The newest SMS arrives as a retriever broadcast, and the screen fills the code field
        // itself with the digits taken from it.
        smsArrives(lastSms(MOBILE));
        assertEquals(otpOf(lastSms(MOBILE)), text(otp, R.id.em_user_register_enter_otp));
        otp.findViewById(R.id.em_user_register_varify_btn).performClick();
        assertEquals("Registration successful. Log in with your mobile number " + MOBILE, message());
        // The created user row keeps the typed first name and the chosen category id.
        JSONObject user = server.store.find("users", "Contact1", MOBILE);
        assertEquals("Mira", user.optString("FirstName"));
        assertEquals("2", user.optString("CategoryIDP"));
        pressOk();
        assertStarted(Activity_em_login.class, otp);
        // The new password works: logging in with it leads to home.
        assertEquals(Activity_em_user_home.class.getName(), logIn(MOBILE, "newpass1", false).getComponent().getClassName());
    }

    @Test
    public void theOtpScreenListensForTheSmsOnlyWhileInFront() {
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        ActivityController<Activity_em_user_otp_verification> otp = Robolectric.buildActivity(Activity_em_user_otp_verification.class, otpScreen().getIntent());
        // Receivers already registered for the SMS action elsewhere are counted before setup and
        // left out of the comparison.
        int others = shadowOf((Application) app()).getReceiversForIntent(sms).size();
        otp.setup();
        idle();
        // After a pause and resume there is exactly one more receiver than before, so resuming
        // registers it once and does not add a second.
        otp.pause().resume();
        idle();
        assertEquals(others + 1, shadowOf((Application) app()).getReceiversForIntent(sms).size());
        otp.pause();
        // The next pause unregisters it, back to the earlier count.
        assertEquals(others, shadowOf((Application) app()).getReceiversForIntent(sms).size());
    }

    @Test
    public void forgotPasswordSetsTheOneThatWorksNext() {
        Activity_em_login login = Robolectric.buildActivity(Activity_em_login.class).setup().get();
        login.findViewById(R.id.em_login_btn_forgotpass).performClick();
        Activity_em_user_forgot_password forgot = open(Activity_em_user_forgot_password.class, login);
        type(forgot, R.id.em_user_forgot_password_ed_username, ASHA);
        forgot.findViewById(R.id.em_user_forgot_password_btn_submit_user_id).performClick();
        // Submitting the user name starts the next screen only after the server replies, passing
        // the name as "user_name".
        waitFor(() -> shadowOf(forgot).peekNextStartedActivity() != null);
        assertEquals(ASHA, shadowOf(forgot).peekNextStartedActivity().getStringExtra("user_name"));
        Activity_em_user_otp_verification_forgotassword reset = open(Activity_em_user_otp_verification_forgotassword.class, forgot);
        // The reset code is sent by SMS to ASHA's number, and lastSms checks that recipient.
        type(reset, R.id.em_user_forgot_password_otp_tie_otp, otpOf(lastSms(ASHA)));
        type(reset, R.id.em_user_forgot_password_otp_tie_new_password, "fresh22");
        type(reset, R.id.em_user_forgot_password_otp_tie_confirm_password, "fresh22");
        reset.findViewById(R.id.em_user_forgot_password_otp_btn_submit).performClick();
        assertEquals("Password changed. Log in with your new password", message());
        // Row UserIDP 1 is ASHA's account, and its stored password now holds the new value.
        assertEquals("fresh22", server.store.find("users", "UserIDP", "1").optString("Password"));
        pressOk();
        assertStarted(Activity_em_login.class, reset);
        // logIn returns an intent for the new password, so the changed password is the one that
        // works.
        assertNotNull(logIn(ASHA, "fresh22", false));
    }

    @Test
    public void changedPasswordIsTheOneThatWorksNext() {
        Activity_em_user_home home = home();
        drawer(home, R.id.nav_user_changePassword);
        Activity_em_user_change_password change = open(Activity_em_user_change_password.class, home);
        type(change, R.id.em_user_change_password_tie_old_password, "secret1");
        type(change, R.id.em_user_change_password_tie_new_password, "secret9");
        type(change, R.id.em_user_change_password_tie_confirm_new_password, "secret9");
        change.findViewById(R.id.em_user_change_password_btn_submit).performClick();
        // The change is sent only after the old password matches, and the server stores the new
        // one.
        assertEquals("Password changed successfully. Please log in again", message());
        assertEquals("secret9", server.store.find("users", "UserIDP", "1").optString("Password"));
        pressOk();
        assertStarted(Activity_em_login.class, change);
        // Pressing OK ends the session: the stored user type is cleared before logging in again
        // with the new password.
        assertNull(pref().getUserType());
        assertNotNull(logIn(ASHA, "secret9", false));
    }

    @Test
    public void signOutClearsTheSessionAndKeepsThemeAndToken() {
        Activity_em_user_home home = home();
        // A theme and the push token are set up before signing out, so the test can show that both
        // outlive it.
        pref().setTheme("Teal");
        String token = pref().getFcmTokan();
        assertNotNull(token);
        drawer(home, R.id.nav_user_sign_out);
        assertStarted(Activity_em_login.class, home);
        assertTrue(home.isFinishing());
        // Sign-out clears the user type and login data but leaves the theme and token in place.
        // The token's sent status is reset to "false".
        assertNull(pref().getUserType());
        assertNull(pref().getUserLoginData().get("UserIDP"));
        assertEquals("Teal", pref().getTheme());
        assertEquals(token, pref().getFcmTokan());
        assertEquals("false", pref().getFcmTokenStatus());
    }

    @Test
    public void chosenThemeRestartsHomeInIt() {
        Activity_em_user_home home = home();
        drawer(home, R.id.nav_user_change_theme);
        // Item 6 of the theme list is Purple. Choosing it stores the name and finishes home so
        // that it starts again.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
        assertEquals("Purple", pref().getTheme());
        assertTrue(home.isFinishing());
        TypedValue primary = new TypedValue();
        // open consumes the restart intent and builds a new home from it, so the theme is resolved
        // on the new instance. Its colorPrimary must equal the purple 500 colour.
        open(Activity_em_user_home.class, home).getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(app().getColor(R.color.md_purple_500), primary.data);
    }

    @Test
    public void shareAppOffersTheStoreLink() {
        Activity_em_user_home home = home();
        drawer(home, R.id.nav_user_share_app);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // Sharing wraps an ACTION_SEND in a chooser, and the shared text names the app's package
        // id on the store.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.jaltalix.eventinfo"));
    }

    @Test
    public void aboutUsShowsTheVersionAndCallsAndMails() {
        Activity_em_user_home home = home();
        drawer(home, R.id.nav_user_about_us);
        Activity_em_about_us about = open(Activity_em_about_us.class, home);
        // About shows the app name and version together.
        assertEquals("Event Prime 3.3", text(about, R.id.tv_about_us_version_name));
        about.findViewById(R.id.tv_about_us_mobile).performClick();
        // The first tap on the number only asks for CALL_PHONE. Robolectric records that request
        // as a started activity with the request-permissions action, which the next line consumes.
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, shadowOf(about).getLastRequestedPermission().requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(about).getNextStartedActivity().getAction());
        shadowOf((Application) app()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Once the permission is granted, a second tap starts ACTION_CALL with a tel URI.
        about.findViewById(R.id.tv_about_us_mobile).performClick();
        Intent call = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+15550100000", call.getDataString());
        // The contact icon starts a mailto intent with the address as the first entry of
        // EXTRA_EMAIL.
        about.findViewById(R.id.iv_about_us_contactus).performClick();
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("contact@company.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void loginSendsThePushTokenForTheAccount() {
        Activity_em_login login = Robolectric.buildActivity(Activity_em_login.class).setup().get();
        // Building login already starts the token service before anyone logs in. Robolectric only
        // records started services, so each one is run by hand with buildService.
        Intent early = shadowOf((Application) app()).getNextStartedService();
        Eventmanager_fcmtoken anonymous = Robolectric.buildService(Eventmanager_fcmtoken.class, early).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(anonymous).isStoppedBySelf());
        // Uploaded with no account yet, the token's row has an empty IDP.
        assertEquals("", server.store.find("fcm_tokens", "Token", pref().getFcmTokan()).optString("IDP"));
        type(login, R.id.em_login_ed_username, ASHA);
        type(login, R.id.em_login_ed_password, "secret1");
        login.findViewById(R.id.em_login_btn_login).performClick();
        // Login finishes after a successful reply, and it then starts the token service again,
        // this time for the account.
        waitFor(() -> login.isFinishing());
        Intent start = shadowOf((Application) app()).getNextStartedService();
        assertEquals(Eventmanager_fcmtoken.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(Eventmanager_fcmtoken.class, start).create().startCommand(0, 1);
        // The sent status turns "true" once the upload succeeds. The token's row then carries user
        // 1's id, the user type and the device type.
        waitFor(() -> "true".equals(pref().getFcmTokenStatus()));
        JSONObject row = server.store.find("fcm_tokens", "Token", pref().getFcmTokan());
        assertEquals("1", row.optString("IDP"));
        assertEquals("user", row.optString("UserType"));
        assertEquals("android", row.optString("DeviceType"));
    }

    @Test
    public void serviceAndHomeShowTheCounts() throws Exception {
        Intent next = logIn(ASHA, "secret1", false);
        // An empty stored date is the starting state. The service writes a date when its pass
        // finishes, which the wait watches for.
        pref().setCurrentDate("");
        Robolectric.buildService(NotificationCheckService.class).create().startCommand(0, 1);
        waitFor(() -> !pref().getCurrentDate().isEmpty());
        // A new unseen notification row for user 1 is added between the service's passes.
        server.store.table("notifications").put(new JSONObject().put("NotificationIDP", "9").put("UserIDP", "1")
                .put("type", "newgroup").put("title", "New group").put("message", "Added").put("idf", "1").put("Seen", "0"));
        // Advancing the main-looper clock 60 s lets a later check run, and it posts the summary
        // notification with the new total of 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).getNotification(10002) != null);
        assertEquals("You have 4 notifications", shadowOf(shadowOf(nm).getNotification(10002)).getContentText().toString());

        // Home is built from the intent the earlier logIn returned.
        Activity_em_user_home home = home(next);
        TextView bell = home.findViewById(R.id.app_bar_main_user_tv_notification);
        NavigationView nav = home.findViewById(R.id.em_user_home_nav_view);
        // The bell shows only once its count has arrived. The drawer's answers badge then reads 1
        // and the questions badge stays empty.
        waitFor(() -> bell.getVisibility() == View.VISIBLE);
        assertEquals("4", bell.getText().toString());
        waitFor(() -> "1".equals(((TextView) nav.getMenu().findItem(R.id.nav_user_my_answers).getActionView()).getText().toString()));
        assertEquals("", ((TextView) nav.getMenu().findItem(R.id.nav_user_my_questions).getActionView()).getText().toString());
    }

    @Test
    public void anotherApiVersionPostsTheUpdateNotice() {
        // The stub server reports version 11 for this login only. It is set back to 10 in finally,
        // so later tests see the usual value even if logIn fails.
        StubServer.apiVersion = "11";
        try {
            logIn(ASHA, "secret1", false);
        } finally {
            StubServer.apiVersion = "10";
        }
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // A version that differs from the stored one posts the update notification and stores the
        // new version.
        assertEquals("Event Prime App Update Available", shadowOf(shadowOf(nm).getNotification(10001)).getContentTitle().toString());
        assertEquals("11", pref().getAPIVersion());
    }

    // ---- the rules these tests rest on ----

    @Test
    public void registrationChecksEachFieldInTheCodesOrder() {
        Activity_em_user_registration reg = registration();
        reg.findViewById(R.id.em_user_registration_btn_register).performClick();
        // With nothing filled, salutation is checked first, and its errors show as toasts, not
        // field errors.
        assertEquals("Select salutation", ShadowToast.getTextOfLatestToast());
        choose(reg, R.id.em_user_registration_ed_salutation, 2);
        reg.findViewById(R.id.em_user_registration_btn_register).performClick();
        assertEquals("Select category", ShadowToast.getTextOfLatestToast());
        choose(reg, R.id.em_user_registration_ed_category, 0);
        // Reopening the category picker shows index 0 checked, so 0 is a real choice and not
        // "none".
        reg.findViewById(R.id.em_user_registration_ed_category).performClick();
        assertEquals(0, ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
        // The picker is dismissed so that checks can click the register button underneath.
        ShadowDialog.getLatestDialog().dismiss();
        int first = R.id.em_user_registration_in_first_name, last = R.id.em_user_registration_in_last_name,
                mobile = R.id.em_user_registration_in_mobile_number, email = R.id.em_user_registration_in_email,
                confirm = R.id.em_user_registration_in_confirm_password;
        // All empty checks run over the fields first, and only then length, email form and
        // matching. So "12345" gets past the empty-mobile check and fails only later, on the
        // ten-digit rule, and "pass1" against "pass2" fails last.
        checks(reg, R.id.em_user_registration_btn_register, new Object[][]{
                {"First name should not be empty", first, R.id.em_user_registration_ed_first_name, "Mira2"},
                {"Only characters allowed in name", first, R.id.em_user_registration_ed_first_name, "Mira"},
                {"Last name should not be empty", last, R.id.em_user_registration_ed_last_name, "S3n"},
                {"Only characters allowed in name", last, R.id.em_user_registration_ed_last_name, "Sen"},
                {"Mobile number should not be empty", mobile, R.id.em_user_registration_ed_mobile_number, "12345"},
                {"Email should not be empty", email, R.id.em_user_registration_ed_email, "mira@"},
                {"Password should not be empty", R.id.em_user_registration_in_password, R.id.em_user_registration_ed_password, "pass1"},
                {"Password should not be empty", confirm, R.id.em_user_registration_ed_confirm_password, "pass2"},
                {"Mobile number should have 10 digits", mobile, R.id.em_user_registration_ed_mobile_number, ASHA},
                {"Invalid email", email, R.id.em_user_registration_ed_email, "mira@example.com"},
                {"Passwords does not matching", confirm, R.id.em_user_registration_ed_confirm_password, "pass1"}});
        // Every field is valid now, but with the policy box unticked a toast stops the request.
        assertEquals("You have to Agree to Event Prime's Terms of service and Privacy Policy.", ShadowToast.getTextOfLatestToast());
        ((CheckBox) reg.findViewById(R.id.cbAgreePrivacyPolicy)).setChecked(true);
        reg.findViewById(R.id.em_user_registration_btn_register).performClick();
        // ASHA's number is already an account, so the server refuses and no SMS is sent.
        assertEquals("This mobile number or email is already registered", message());
        assertTrue(server.store.sms.isEmpty());
    }

    @Test
    public void wrongOrStaleOtpIsRefused() throws Exception {
        Activity_em_user_otp_verification otp = otpScreen();
        String first = otpOf(lastSms(MOBILE));
        // The wrong code is 111111, or 222222 when the real code is 111111, so it can never match.
        checks(otp, R.id.em_user_register_varify_btn, new Object[][]{
                {"OTP should not be empty", R.id.em_user_register_enter_til_otp, R.id.em_user_register_enter_otp,
                        first.equals("111111") ? "222222" : "111111"}});
        assertEquals("Invalid or expired OTP", message());
        pressOk();
        // After a resend, the first code is refused as well.
        resendAfterCountdown(otp, R.id.em_user_register_resend_btn);
        type(otp, R.id.em_user_register_enter_otp, first);
        otp.findViewById(R.id.em_user_register_varify_btn).performClick();
        assertEquals("Invalid or expired OTP", message());
        pressOk();
        // The second OTP row stored for this number is backdated 11 minutes, so the newest code is
        // then refused as expired.
        server.store.where("otps", "mobile", MOBILE).get(1).put("time", System.currentTimeMillis() - 11 * 60 * 1000);
        type(otp, R.id.em_user_register_enter_otp, otpOf(lastSms(MOBILE)));
        otp.findViewById(R.id.em_user_register_varify_btn).performClick();
        assertEquals("Invalid or expired OTP", message());
        // None of the refused codes created the account.
        assertNull(server.store.find("users", "Contact1", MOBILE));
    }

    @Test
    public void forgotPasswordChecksItsFieldsAndTheServersAnswer() {
        Activity_em_user_forgot_password forgot = Robolectric.buildActivity(Activity_em_user_forgot_password.class).setup().get();
        // An unknown name passes the empty check, and the server answers that no account exists.
        checks(forgot, R.id.em_user_forgot_password_btn_submit_user_id, new Object[][]{
                {"User name should not be empty", R.id.em_user_forgot_password_in_username, R.id.em_user_forgot_password_ed_username, "nobody"}});
        assertEquals("No account found with this user name", message());
        pressOk();
        type(forgot, R.id.em_user_forgot_password_ed_username, ASHA);
        forgot.findViewById(R.id.em_user_forgot_password_btn_submit_user_id).performClick();
        waitFor(() -> shadowOf(forgot).peekNextStartedActivity() != null);
        Activity_em_user_otp_verification_forgotassword reset = open(Activity_em_user_otp_verification_forgotassword.class, forgot);
        // This is a code that cannot be the real one, picked the same way as in the registration
        // test.
        String wrong = otpOf(lastSms(ASHA)).equals("111111") ? "222222" : "111111";
        // OTP, new and confirm are each checked for emptiness in turn, then matching. "abd"
        // against "abc" fails until confirm is retyped as "abc", leaving only the wrong code for
        // the server.
        checks(reset, R.id.em_user_forgot_password_otp_btn_submit, new Object[][]{
                {"OTP should not be empty", R.id.em_user_forgot_password_otp_til_otp, R.id.em_user_forgot_password_otp_tie_otp, wrong},
                {"New password should not be empty", R.id.em_user_forgot_password_otp_til_new_password,
                        R.id.em_user_forgot_password_otp_tie_new_password, "abc"},
                {"Confirm password should not be empty", R.id.em_user_forgot_password_otp_til_confirm_password,
                        R.id.em_user_forgot_password_otp_tie_confirm_password, "abd"},
                {"Passwords does not matching", R.id.em_user_forgot_password_otp_til_confirm_password,
                        R.id.em_user_forgot_password_otp_tie_confirm_password, "abc"}});
        assertEquals("Invalid or expired OTP", message());
        // The refused code left the stored password as it was.
        assertEquals("secret1", server.store.find("users", "UserIDP", "1").optString("Password"));
    }

    @Test
    public void changePasswordChecksTheOldOneLocallyAndTheFieldsInOrder() {
        logIn(ASHA, "secret1", false);
        Activity_em_user_change_password change = Robolectric.buildActivity(Activity_em_user_change_password.class).setup().get();
        int old = R.id.em_user_change_password_til_old_password, confirm = R.id.em_user_change_password_til_confirm_new_password;
        // The old password is checked against the one kept from login, so "secret2" gets its error
        // right after the click, with no reply awaited.
        checks(change, R.id.em_user_change_password_btn_submit, new Object[][]{
                {"Old password should not be empty", old, R.id.em_user_change_password_tie_old_password, "secret2"},
                {"Wrong old password entered", old, R.id.em_user_change_password_tie_old_password, "secret1"},
                {"New password should not be empty", R.id.em_user_change_password_til_new_password,
                        R.id.em_user_change_password_tie_new_password, "x1"},
                {"Confirm password should not be empty", confirm, R.id.em_user_change_password_tie_confirm_new_password, "x2"},
                {"Passwords does not matching", confirm, R.id.em_user_change_password_tie_confirm_new_password, "x2"}});
        // The last click still pairs x1 with x2, so nothing is sent and the stored password stays
        // secret1.
        assertEquals("secret1", server.store.find("users", "UserIDP", "1").optString("Password"));
    }
}
