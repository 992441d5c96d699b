/*
 * Collects a group name and a group type (chat room or forum), then lets the user reach the group
 * creation screen only once READ_CONTACTS is granted. Tapping Next checks the name. If the
 * permission is missing, it shows a contacts consent dialog; if it is granted, it calls gotoNext,
 * which hands the action, a type id and the trimmed name to Activity_em_user_create_group and
 * closes this screen. getPermissions, onRequestPermissionsResult and onActivityResult form the
 * request path, and a granted result from the system prompt or from the settings page also ends in
 * gotoNext. The "permissionStatus" preferences record that the permission was already asked for
 * once.
 */
package com.jaltalix.eventinfo.DiscussionForum;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.jaltalix.eventinfo.JaltaLixInfo;
import com.jaltalix.eventinfo.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import utils.ContactsConsentDialog;
import utils.PrefManager;

public class Activity_em_user_create_group_type_selection extends AppCompatActivity {

    Button btn_cancel, btn_next;
    TextInputEditText ed_groupname;
    TextInputLayout til_groupname;
    RadioButton rd_chat_room, rd_forum;
    PrefManager pref;
    /**
     * Set to true just before the app settings page opens, and set back to false when
     * onActivityResult receives that page's request code.
     */
    private boolean sentToSettings = false;
    /**
     * Request codes: 101 is matched in onActivityResult for the settings page, and 100 is matched
     * in onRequestPermissionsResult for the system permission prompt.
     */
    private static final int REQUEST_PERMISSION_SETTING = 101;
    private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
    /**
     * Holds a boolean keyed by the READ_CONTACTS permission name, which getPermissions writes
     * after asking.
     */
    private SharedPreferences permissionStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView so that any theme it applies is already in
        // place when the layout is inflated.
        JaltaLixInfo.ThemeCheck(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_em_user_create_group_type_selection);
        // Must come before the listeners below, because it assigns btn_next and btn_cancel through
        // findViewById.
        init();

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (validate()) {
                    showContactListConsentDialog();
                }

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private boolean validate() {
        // The name is trimmed before the check, so a name of only spaces, such as "   ", counts as
        // blank and stops the flow.
        if (ed_groupname.getText().toString().trim().equals("")) {
            Toast.makeText(this, "Group name is blank", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    private void showContactListConsentDialog() {
        // When the permission is missing, the consent dialog is shown first instead of going
        // straight to the system prompt.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ContactsConsentDialog dialog = new ContactsConsentDialog();
            dialog.showDialog(Activity_em_user_create_group_type_selection.this);
        } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            gotoNext();
        } else {
            getPermissions();
        }
    }

    public void getPermissions() {
        // Picks one of three paths: explain and ask again, send the user to the settings page, or
        // ask directly. If the permission is already held, it skips all of them and continues.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_CONTACTS)) {
                // Explain the need for the permission, then request it again
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Read Contacts permission");
                builder.setMessage("This app needs Read Contacts permission.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(Activity_em_user_create_group_type_selection.this,
                                new String[]{Manifest.permission.READ_CONTACTS}, EXTERNAL_STORAGE_PERMISSION_CONSTANT);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else if (permissionStatus.getBoolean(Manifest.permission.READ_CONTACTS, false)) {
                // Asked before: show alert dialog to navigate to Settings
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Read Contacts permission");
                builder.setMessage("This app needs Read Contacts permission.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        sentToSettings = true;
                        // Opens this package's details page in system Settings, and the result
                        // comes back to onActivityResult with REQUEST_PERMISSION_SETTING.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                        Toast.makeText(getBaseContext(), "Go to permissions to grant read contact", Toast.LENGTH_LONG).show();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else {
                //just request the permission
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, EXTERNAL_STORAGE_PERMISSION_CONSTANT);
            }

            // Written after every branch taken while the permission is not granted, so the next
            // call with no rationale due takes the settings branch.
            SharedPreferences.Editor editor = permissionStatus.edit();
            editor.putBoolean(Manifest.permission.READ_CONTACTS, true);
            editor.apply();
        } else {
            //You already have the permission, just go ahead.
            gotoNext();
        }
    }

    public void gotoNext() {
        String typeId;
        // Traced: forum checked and chat room unchecked gives "1"; chat room checked (the default
        // from init) gives "2"; both unchecked also gives "2".
        if (!rd_chat_room.isChecked() && rd_forum.isChecked()) {
            typeId = "1";
        } else {
            typeId = "2";
        }
        Intent intent = new Intent(this, Activity_em_user_create_group.class);
        intent.putExtra("action", "create");
        intent.putExtra("groupTypeIDP", typeId);
        intent.putExtra("groupName", ed_groupname.getText().toString().trim());
        startActivity(intent);
        // Finishes this screen, so pressing back on the creation screen does not return to the
        // type selection.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Android delivers an empty grantResults when the request is interrupted, so the length is
        // checked first. Only index 0 is read because exactly one permission is requested.
        if (requestCode == EXTERNAL_STORAGE_PERMISSION_CONSTANT && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            gotoNext();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings page returns no grant result of its own, so the permission is checked again
        // directly.
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            sentToSettings = false;
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                gotoNext();
            }
        }
    }

    private void init() {
        btn_cancel = findViewById(R.id.pm_user_create_group_type_selection_btn_cancel);
        btn_next = findViewById(R.id.pm_user_create_group_type_selection_btn_next);
        ed_groupname = findViewById(R.id.pm_user_create_group_type_selection_ed_group_name);
        til_groupname = findViewById(R.id.pm_user_create_group_type_selection_til_group_name);
        rd_chat_room = findViewById(R.id.pm_user_create_group_type_selection_rd_chat_room);
        rd_forum = findViewById(R.id.pm_user_create_group_type_selection_rd_forum);

        // Chat room starts selected, which makes gotoNext send "2" unless the user switches to
        // forum.
        rd_chat_room.setChecked(true);
        pref = new PrefManager(getApplicationContext());
        permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);
    }
}
