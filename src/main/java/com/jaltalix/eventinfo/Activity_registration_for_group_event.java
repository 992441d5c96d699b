/*
 * Shows the group event registration layout with no further logic.
 */
package com.jaltalix.eventinfo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Activity_registration_for_group_event  extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_for_group_event);
    }
}
