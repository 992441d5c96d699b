/*
 * Shows a consent dialog about collecting contacts before a group is created, and routes the
 * answer back to the calling screen. Agree stores the acceptance in PrefManager and then continues
 * if READ_CONTACTS is already granted; otherwise it asks for that permission. Disagree opens a
 * confirmation dialog: Yes closes both dialogs and backs out of the screen, and No leaves the
 * consent dialog showing. The activity passed in must be an
 * Activity_em_user_create_group_type_selection, since the agree handler casts to it.
 */
package utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Html;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.jaltalix.eventinfo.DiscussionForum.Activity_em_user_create_group_type_selection;
import com.jaltalix.eventinfo.R;

public class ContactsConsentDialog {

    /**
     * HTML text rendered into the dialog body through Html.fromHtml; the br tags give the
     * paragraph breaks.
     */
    private String contactsConsentHtml= "<html><p>Allow Event Prime to collect your Contact Details.<br><br>We will collect your Contacts information such as Contact Name, Phone Number, Email, etc. when you create Chat Room or Forum. <br><br>This information is used to maintain and display your Chat records and messages.</p></html>";

    public void showDialog(Activity activity) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the back key cannot skip the choice and the two buttons are the only
        // exits.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_contacts_consent_dialog);
        // set the custom dialog components - text and buttons
        TextView text = (TextView) dialog.findViewById(R.id.tvContentPrivacyPolicy);
        // FROM_HTML_MODE_LEGACY exists only from API 24 (N), so older versions use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            text.setText(Html.fromHtml(contactsConsentHtml, Html.FROM_HTML_MODE_LEGACY));
        } else {
            text.setText(Html.fromHtml(contactsConsentHtml));
        }

        Button agreeButton = (Button) dialog.findViewById(R.id.btnAgree);
        agreeButton.setOnClickListener(v -> {
            // Dismissed before any navigation, so it does not stay over the next screen or the
            // permission prompt.
            dialog.dismiss();
            PrefManager prefManager = new PrefManager(activity);
            // Stored before the permission check, so acceptance stays recorded even if the
            // permission is then refused.
            prefManager.setContactsDisclaimerAccepted(true);
            // The casts below hold only when showDialog was called from that activity; any other
            // activity throws ClassCastException here.
            if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                ((Activity_em_user_create_group_type_selection) activity).gotoNext();
            } else {
                ((Activity_em_user_create_group_type_selection) activity).getPermissions();
            }
        });

        Button disagreeButton = (Button) dialog.findViewById(R.id.btnDisAgree);
        // The consent dialog stays up under the confirmation, so choosing No returns the user to
        // it.
        disagreeButton.setOnClickListener(v -> doYouReallyDisagree(activity, dialog));

        dialog.show();
    }

    private void doYouReallyDisagree(Activity activity, Dialog dialog) {
        AlertDialog.Builder adb = new AlertDialog.Builder(activity);
        adb.setTitle("Are you sure?");
        adb.setMessage("If you don't allow, then you won't be able to create the Group.");
        adb.setPositiveButton("Yes", (dialog1, which) -> {
            // Both dialogs are closed before onBackPressed, so neither is left attached to the
            // activity being left.
            dialog.cancel();
            dialog1.cancel();
            activity.onBackPressed();
        });

        adb.setNegativeButton("No", (dialog12, which) -> {
            dialog12.cancel();
        });

        adb.show();
    }
}
