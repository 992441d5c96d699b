/*
 * Wraps one SharedPreferences file with a setter and getter per stored value, in three login
 * groups (user, company and general desk) plus app-wide settings and state. Every setter goes
 * through the single Editor made in the constructor and calls commit(), which writes
 * synchronously, so the value is stored when the setter returns. Getters return null, or false for
 * the two acceptance flags, for anything never written or removed by clearSession. The
 * getXLoginData methods copy one group into a new HashMap keyed by the stored key strings, so
 * callers look entries up by those same strings.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The app's stored session and settings, in one private SharedPreferences file. User name and
 * password are stored as the caller passes them (already encrypted by Global_variable.encrypt).
 */
public class PrefManager {

    /**
     * The file name: renaming it starts from an empty file and drops every stored login and
     * setting.
     */
    private static final String PREF_NAME = "JaltalixEventInfo";

    // Session type: "user", "company" or "general"
    private static final String KEY_USER_TYPE = "UserType";

    // User login
    private static final String KEY_USER_IDP = "UserIDP";
    private static final String KEY_SALUTATION = "Salutation";
    /**
     * Key values are the stored names; changing one makes existing installs lose that value.
     */
    private static final String KEY_NAME = "Name";
    private static final String KEY_CONTACT = "Contact";
    private static final String KEY_EMAIL = "Email";
    private static final String KEY_DESIGNATION = "Designation";
    private static final String KEY_PHOTO = "Photo";
    private static final String KEY_PROFILE = "Profile";
    private static final String KEY_REGISTRATION_NUMBER = "RegistrationNumber";
    private static final String KEY_ADDRESS = "Address";
    private static final String KEY_USERNAME = "Username";
    private static final String KEY_PASSWORD = "Password";
    private static final String KEY_PROFILE_PIC = "ProfilePic";

    // Company login
    private static final String KEY_COMPANY_IDP = "compan_companyIDP";
    /**
     * The compan_ prefix keeps these apart from user keys of the same meaning, such as Contact and
     * Email, so both logins can be stored side by side.
     */
    private static final String KEY_COMPANY_NAME = "compan_companyName";
    private static final String KEY_COMPANY_DETAILS = "compan_companyDetails";
    private static final String KEY_COMPANY_LOGO = "compan_logo";
    private static final String KEY_COMPANY_SEGMENT = "compan_segment";
    private static final String KEY_COMPANY_CONTACT_PERSON = "compan_contactPerson";
    private static final String KEY_COMPANY_CONTACT_PERSON_NUMBER = "compan_contactPersonNumber";
    private static final String KEY_COMPANY_CONTACT = "compan_contact1";
    private static final String KEY_COMPANY_EMAIL = "compan_email1";
    private static final String KEY_COMPANY_USERNAME = "compan_username";
    private static final String KEY_COMPANY_PASSWORD = "compan_password";

    // General login
    private static final String KEY_GENERAL_USERNAME = "general_username";
    /**
     * The general_ prefix likewise keeps desk values apart from the user and company ones.
     */
    private static final String KEY_GENERAL_PASSWORD = "general_password";
    private static final String KEY_GENERAL_CONTACT = "general_Contact";
    private static final String KEY_GENERAL_EVENT_IDP = "general_EventIDP";
    private static final String KEY_GENERAL_EVENT_NAME = "general_EventName";

    // Settings and state
    private static final String KEY_THEME = "Theme";
    private static final String KEY_FCM_TOKEN = "FcmToken";
    private static final String KEY_FCM_TOKEN_STATUS = "FcmTokenStatus";
    private static final String KEY_CURRENT_DATE = "CurrentDate";
    private static final String KEY_API_VERSION = "APIVersion";
    private static final String KEY_PRIVACY_POLICY_ACCEPTED = "IsPrivacyPolicyAccepted";
    private static final String KEY_CONTACTS_DISCLAIMER_ACCEPTED = "IsContactsDisclaimerAccepted";
    private static final String KEY_DAILY_QUIZ_IDP = "DailyQuizIDP";
    private static final String KEY_USER_EVENT_HALL_IDP = "UserEventHallIDP";

    /**
     * Fields are package-private; pref serves every getter and editor every setter.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;

    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // One Editor for the object's whole life; since each setter commits, no staged change is
        // left pending between calls.
        editor = pref.edit();
    }

    public void setUserType(String userType) {
        editor.putString(KEY_USER_TYPE, userType);
        // commit writes before returning, so a read straight after, through any PrefManager of the
        // same file in this process, sees the new type.
        editor.commit();
    }

    public String getUserType() {
        // Null when no type was ever set or after clearSession.
        return pref.getString(KEY_USER_TYPE, null);
    }

    /**
     * The photo is also stored as the profile picture, which the home drawer reads.
     */
    public void createUserLogin(String userIDP, String salutation, String name, String contact, String email, String designation, String photo, String profile, String registrationNumber, String address, String username, String password) {
        // Values are stored as given; SharedPreferences treats a null value as removing that key.
        editor.putString(KEY_USER_IDP, userIDP);
        editor.putString(KEY_SALUTATION, salutation);
        editor.putString(KEY_NAME, name);
        editor.putString(KEY_CONTACT, contact);
        editor.putString(KEY_EMAIL, email);
        editor.putString(KEY_DESIGNATION, designation);
        editor.putString(KEY_PHOTO, photo);
        editor.putString(KEY_PROFILE, profile);
        editor.putString(KEY_REGISTRATION_NUMBER, registrationNumber);
        editor.putString(KEY_ADDRESS, address);
        editor.putString(KEY_USERNAME, username);
        editor.putString(KEY_PASSWORD, password);
        // The same photo goes under ProfilePic, the key getProfilePic reads, so both keys start
        // out equal.
        editor.putString(KEY_PROFILE_PIC, photo);
        editor.commit();
    }

    /**
     * Returns a fresh map on each call holding all 12 user keys, with null values for unset ones;
     * ProfilePic is not among them.
     */
    public HashMap<String, String> getUserLoginData() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_USER_IDP, pref.getString(KEY_USER_IDP, null));
        user.put(KEY_SALUTATION, pref.getString(KEY_SALUTATION, null));
        user.put(KEY_NAME, pref.getString(KEY_NAME, null));
        user.put(KEY_CONTACT, pref.getString(KEY_CONTACT, null));
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
        user.put(KEY_DESIGNATION, pref.getString(KEY_DESIGNATION, null));
        user.put(KEY_PHOTO, pref.getString(KEY_PHOTO, null));
        user.put(KEY_PROFILE, pref.getString(KEY_PROFILE, null));
        user.put(KEY_REGISTRATION_NUMBER, pref.getString(KEY_REGISTRATION_NUMBER, null));
        user.put(KEY_ADDRESS, pref.getString(KEY_ADDRESS, null));
        user.put(KEY_USERNAME, pref.getString(KEY_USERNAME, null));
        user.put(KEY_PASSWORD, pref.getString(KEY_PASSWORD, null));
        return user;
    }

    /**
     * Leaves the user keys and the session type alone; setUserType is a separate call.
     */
    public void createCompanyLogin(String companyIDP, String companyName, String companyDetails, String logo, String segment, String contactPerson, String contactPersonNumber, String contact, String email, String username, String password) {
        editor.putString(KEY_COMPANY_IDP, companyIDP);
        editor.putString(KEY_COMPANY_NAME, companyName);
        editor.putString(KEY_COMPANY_DETAILS, companyDetails);
        editor.putString(KEY_COMPANY_LOGO, logo);
        editor.putString(KEY_COMPANY_SEGMENT, segment);
        editor.putString(KEY_COMPANY_CONTACT_PERSON, contactPerson);
        editor.putString(KEY_COMPANY_CONTACT_PERSON_NUMBER, contactPersonNumber);
        editor.putString(KEY_COMPANY_CONTACT, contact);
        editor.putString(KEY_COMPANY_EMAIL, email);
        editor.putString(KEY_COMPANY_USERNAME, username);
        editor.putString(KEY_COMPANY_PASSWORD, password);
        editor.commit();
    }

    /**
     * Same shape as the user map: 11 entries keyed by the compan_ strings.
     */
    public HashMap<String, String> getCompanyLoginData() {
        HashMap<String, String> company = new HashMap<String, String>();
        company.put(KEY_COMPANY_IDP, pref.getString(KEY_COMPANY_IDP, null));
        company.put(KEY_COMPANY_NAME, pref.getString(KEY_COMPANY_NAME, null));
        company.put(KEY_COMPANY_DETAILS, pref.getString(KEY_COMPANY_DETAILS, null));
        company.put(KEY_COMPANY_LOGO, pref.getString(KEY_COMPANY_LOGO, null));
        company.put(KEY_COMPANY_SEGMENT, pref.getString(KEY_COMPANY_SEGMENT, null));
        company.put(KEY_COMPANY_CONTACT_PERSON, pref.getString(KEY_COMPANY_CONTACT_PERSON, null));
        company.put(KEY_COMPANY_CONTACT_PERSON_NUMBER, pref.getString(KEY_COMPANY_CONTACT_PERSON_NUMBER, null));
        company.put(KEY_COMPANY_CONTACT, pref.getString(KEY_COMPANY_CONTACT, null));
        company.put(KEY_COMPANY_EMAIL, pref.getString(KEY_COMPANY_EMAIL, null));
        company.put(KEY_COMPANY_USERNAME, pref.getString(KEY_COMPANY_USERNAME, null));
        company.put(KEY_COMPANY_PASSWORD, pref.getString(KEY_COMPANY_PASSWORD, null));
        return company;
    }

    /**
     * The desk ("general") login, written by the login screen.
     */
    public void createGeneralLogin(String username, String password, String contact, String eventIDP, String eventName) {
        editor.putString(KEY_GENERAL_USERNAME, username);
        editor.putString(KEY_GENERAL_PASSWORD, password);
        editor.putString(KEY_GENERAL_CONTACT, contact);
        editor.putString(KEY_GENERAL_EVENT_IDP, eventIDP);
        editor.putString(KEY_GENERAL_EVENT_NAME, eventName);
        editor.commit();
    }

    public HashMap<String, String> getGeneralLoginData() {
        HashMap<String, String> general = new HashMap<String, String>();
        general.put(KEY_GENERAL_USERNAME, pref.getString(KEY_GENERAL_USERNAME, null));
        general.put(KEY_GENERAL_PASSWORD, pref.getString(KEY_GENERAL_PASSWORD, null));
        // Put under "Contact", the same key the user map uses for its contact, not under
        // general_Contact.
        general.put("Contact", pref.getString(KEY_GENERAL_CONTACT, null));
        general.put(KEY_GENERAL_EVENT_IDP, pref.getString(KEY_GENERAL_EVENT_IDP, null));
        general.put(KEY_GENERAL_EVENT_NAME, pref.getString(KEY_GENERAL_EVENT_NAME, null));
        return general;
    }

    /**
     * Wipes every stored value, theme and FCM token included.
     */
    public void clearSession() {
        // Besides what the doc names, this removes both acceptance flags, so
        // getIsPrivacyPolicyAccepted returns false and PrivacyPolicyDialog shows again.
        editor.clear();
        editor.commit();
    }

    public void setTheme(String theme) {
        editor.putString(KEY_THEME, theme);
        editor.commit();
    }

    public String getTheme() {
        return pref.getString(KEY_THEME, null);
    }

    /**
     * Stored under the FcmToken key whatever the method name.
     */
    public void setFcmTokan(String token) {
        editor.putString(KEY_FCM_TOKEN, token);
        editor.commit();
    }

    public String getFcmTokan() {
        return pref.getString(KEY_FCM_TOKEN, null);
    }

    /**
     * "false" while the token still has to be sent to the server, "true" once it is sent.
     */
    public void setFcmTokenStatus(String status) {
        // Kept as text, so an unset status reads as null, which differs from "false".
        editor.putString(KEY_FCM_TOKEN_STATUS, status);
        editor.commit();
    }

    public String getFcmTokenStatus() {
        return pref.getString(KEY_FCM_TOKEN_STATUS, null);
    }

    /**
     * The server's ServerDateTime of the last reply, yyyy/MM/dd HH:mm:ss.
     */
    public void setCurrentDate(String date) {
        // Stored as text, with no parsing or format check here.
        editor.putString(KEY_CURRENT_DATE, date);
        editor.commit();
    }

    public String getCurrentDate() {
        return pref.getString(KEY_CURRENT_DATE, null);
    }

    /**
     * The apiversion of the last reply.
     */
    public void setAPIVersion(String version) {
        editor.putString(KEY_API_VERSION, version);
        editor.commit();
    }

    public String getAPIVersion() {
        return pref.getString(KEY_API_VERSION, null);
    }

    /**
     * The uploaded photo also becomes the login's Photo, so every screen shows the new one.
     */
    public void setProfilePic(String photo) {
        // Both keys change in the same commit, so a reader never sees one updated without the
        // other.
        editor.putString(KEY_PROFILE_PIC, photo);
        editor.putString(KEY_PHOTO, photo);
        editor.commit();
    }

    public String getProfilePic() {
        return pref.getString(KEY_PROFILE_PIC, null);
    }

    public void setIsPrivacyPolicyAccepted(boolean accepted) {
        // Stored as a real boolean; the getter falls back to false.
        editor.putBoolean(KEY_PRIVACY_POLICY_ACCEPTED, accepted);
        editor.commit();
    }

    public boolean getIsPrivacyPolicyAccepted() {
        return pref.getBoolean(KEY_PRIVACY_POLICY_ACCEPTED, false);
    }

    public void setContactsDisclaimerAccepted(boolean accepted) {
        editor.putBoolean(KEY_CONTACTS_DISCLAIMER_ACCEPTED, accepted);
        editor.commit();
    }

    public boolean getIsContactsDisclaimerAccepted() {
        return pref.getBoolean(KEY_CONTACTS_DISCLAIMER_ACCEPTED, false);
    }

    /**
     * Stored as given; the getter returns null until one is set.
     */
    public void setDAilyQuizIDP(String dailyQuizIDP) {
        editor.putString(KEY_DAILY_QUIZ_IDP, dailyQuizIDP);
        editor.commit();
    }

    public String getDAilyQuizIDP() {
        return pref.getString(KEY_DAILY_QUIZ_IDP, null);
    }

    /**
     * Base64 of the hall id scanned for session attendance; null until one is scanned.
     */
    public void setUserEventHallIDP(String hallIDP) {
        // Passing null removes the key, so the getter reads null again.
        editor.putString(KEY_USER_EVENT_HALL_IDP, hallIDP);
        editor.commit();
    }

    public String getUserEventHallIDP() {
        return pref.getString(KEY_USER_EVENT_HALL_IDP, null);
    }
}
