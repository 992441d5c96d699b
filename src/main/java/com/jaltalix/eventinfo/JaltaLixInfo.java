/*
 * Sets up process-wide state and per-activity hooks. It keeps the application context in a static
 * field, overrides the SERIF font, installs a StrictMode VM policy and locks every activity to
 * portrait. Each time any activity starts, it re-reads preferences and walks a chain of checks:
 * user type, then FCM token, then the token's stored status. The chain ends by starting the
 * Eventmanager_fcmtoken service when that status is "false" and the service is not already
 * running. ThemeCheck is a static helper that applies the saved color theme to a given activity.
 */
package com.jaltalix.eventinfo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.StrictMode;

import services.Eventmanager_fcmtoken;

import theme.MaterialTheme;

import utils.Global_variable;
import utils.PrefManager;
import utils.TypefaceUtil;

public class JaltaLixInfo extends Application {
    /**
     * Application context, set in onCreate and read statically by ThemeCheck, the service start
     * and the fragments for views and intents.
     */
    public static Context mContext;
    /**
     * Theme names matched against the stored preference in ThemeCheck; note that "Lime" maps to
     * the yellow theme.
     */
    static final String Red = "Red";
    static final String Blue = "Blue";
    static final String Orange = "Orange";
    static final String Lime = "Lime";
    static final String Green = "Green";
    static final String Purple = "Purple";
    static final String Teal = "Teal";
    private static MaterialTheme mCurrentTheme;
    PrefManager pref;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // Activity lifecycle callbacks

            //call to set the orientation of the screen.
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Every activity is locked to portrait as soon as it is created.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                //check the login status
                Global_variable.Printdata("call :: onActivityStarted");
                // A fresh PrefManager is built on each activity start and kept in the field that
                // checkFCMTokenExist and checkFCM_status read, so it is set before they run.
                pref = new PrefManager(getApplicationContext());
                CheckLoginIsActive();
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });

        // Application.onCreate runs before any activity is created, so this is assigned before the
        // lifecycle callbacks or ThemeCheck use it.
        mContext = getApplicationContext();
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "opensans_semibold.ttf");

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // The policy comes from an empty builder, so it replaces the VM policy with one that
        // enables no checks.
        StrictMode.setVmPolicy(builder.build());
    }

    /**
     * Activity.setTheme affects only views inflated after it, so this must run before the activity
     * sets its content view.
     */
    public static void ThemeCheck(Activity activity) {

        PrefManager pref = new PrefManager(mContext);
        String Appcolor = pref.getTheme();
        // A missing preference becomes "", which a switch on a String can take without throwing,
        // and it falls to the default green theme.
        if (Appcolor == null) {
            Appcolor = "";
        }
        // default is chosen only when no case label matches, whatever its position; "Blue" still
        // selects THEME_BLUE even though default appears above it.
        switch (Appcolor) {
            case Red:
                mCurrentTheme = MaterialTheme.THEME_RED;
                activity.setTheme(mCurrentTheme.getThemeResId());
                break;
            case Orange:
                mCurrentTheme = MaterialTheme.THEME_ORANGE;
                activity.setTheme(mCurrentTheme.getThemeResId());
                break;
            case Lime:
                mCurrentTheme = MaterialTheme.THEME_YELLOW;
                activity.setTheme(mCurrentTheme.getThemeResId());
                break;
            case Green:
                mCurrentTheme = MaterialTheme.THEME_GREEN;
                activity.setTheme(mCurrentTheme.getThemeResId());
                break;
            default:
                mCurrentTheme = MaterialTheme.THEME_GREEN;
                activity.setTheme(mCurrentTheme.getThemeResId());
                break;
            case Teal:
                mCurrentTheme = MaterialTheme.THEME_TEAL;
                activity.setTheme(mCurrentTheme.getThemeResId());
                break;
            case Blue:
                mCurrentTheme = MaterialTheme.THEME_BLUE;
                activity.setTheme(mCurrentTheme.getThemeResId());
                break;
            case Purple:
                mCurrentTheme = MaterialTheme.THEME_PURPLE;
                activity.setTheme(mCurrentTheme.getThemeResId());
                break;

        }
    }

    private void CheckLoginIsActive() {
        //check the login status
        String isactive = Global_variable.getUserType();
        // The chain continues only when no user type is stored, either null or the text "null". In
        // this branch neither value equals "general", so checkFCMTokenExist always runs from here.
        if (isactive == null || "null".equals(isactive)) {
            Global_variable.Printdata("call :: isActive status null");
            if (!"general".equals(isactive)) {
                checkFCMTokenExist();
            }
        }
    }

    private void checkFCMTokenExist() {
        String fcmtoken = pref.getFcmTokan();
        // A token stored as null or the text "null" stops the chain here.
        if (fcmtoken == null || "null".equals(fcmtoken)) {
            Global_variable.Printdata("call :: FCM token  null");
        } else {
            checkFCM_status();
        }
    }

    private void checkFCM_status() {
        String isactive = pref.getFcmTokenStatus();
        if (isactive == null || "null".equals(isactive)) {
            Global_variable.Printdata("call :: FCM token pref status  null");
        } else {
            // Only the exact status "false" starts the service; any other non-null value is logged
            // as already updated.
            if (isactive.equals("false")) {
                startFCMService();
            } else {
                Global_variable.Printdata("call :: FCM token updated");
            }
        }
    }

    private void startFCMService() {

        // Skips the start when the service is already listed as running, so repeated activity
        // starts do not start it again.
        if (!isMyServiceRunning(Eventmanager_fcmtoken.class)) {
            Intent startServiceIntent = new Intent(mContext, Eventmanager_fcmtoken.class);
            mContext.startService(startServiceIntent);
        }
    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares the fully qualified class name with each entry
        // ActivityManager.getRunningServices reports; Integer.MAX_VALUE asks for the whole list.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
