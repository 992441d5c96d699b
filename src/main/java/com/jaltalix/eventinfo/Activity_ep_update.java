/*
 * Shows a screen with an update button and reacts when the user returns to it. When the activity
 * restarts, any stored API version sends the user to the login screen. Pressing back twice within
 * three seconds goes to the home screen instead of leaving this activity.
 */
package com.jaltalix.eventinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import utils.Global_variable;
import utils.PrefManager;
import utils.ToastMessage;

public class Activity_ep_update extends AppCompatActivity {
    Button btn_update;
    ToastMessage tmsg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        JaltaLixInfo.ThemeCheck(Activity_ep_update.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ep_update);
        init();
    }

    private void init() {
        btn_update = (Button) findViewById(R.id.ep_btn_update);
        tmsg = new ToastMessage(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The preference manager is rebuilt from the application context before the check. Any
        // non-null stored API version is cleared to "" and the login screen replaces this one.
        Global_variable.pref = new PrefManager(JaltaLixInfo.mContext);
        if (Global_variable.pref.getAPIVersion() != null) {
            Global_variable.pref.setAPIVersion("");
            startActivity(new Intent(Activity_ep_update.this, Activity_em_login.class));
            finish();

        }
    }


    /**
     * Set by the first back press and cleared by a delayed task three seconds later.
     */
    private Boolean exit = false;

    @Override
    public void onBackPressed() {
        // A second press inside that window opens the launcher home screen as a new task.
        // super.onBackPressed is never called, so back never finishes this activity.
        if (exit) {
            Intent a = new Intent(Intent.ACTION_MAIN);
            a.addCategory(Intent.CATEGORY_HOME);
            a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(a);
        } else {
            tmsg.message("Press Back again to Exit.");
            exit = true;
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);

        }

    }
}
