package utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shows the privacy policy until the user accepts it. Acceptance is stored in PrefManager, so the
 * dialog is not shown again.
 */
public class PrivacyPolicyDialog {

    private String privacyPolicyHtml = "<html><p>Event Prime collects your name, mobile number, email, designation and profile photo when you register, and the events, sessions, stalls and groups you take part in while you use the app.<br><br>This information is used to run your event account, to show your profile to the other delegates and to send you event notifications. It is not sold to anyone.<br><br>By tapping Accept you agree to this Privacy Policy.</p></html>";

    public void showDialog(final Activity activity) {
        final PrefManager prefManager = new PrefManager(activity);
        // Shown only until the policy has been accepted once.
        if (prefManager.getIsPrivacyPolicyAccepted()) {
            return;
        }

        AlertDialog.Builder adb = new AlertDialog.Builder(activity);
        adb.setTitle("Privacy Policy");
        adb.setMessage(Global_variable.fromHTML(privacyPolicyHtml));
        // Not cancelable, so the dialog closes only through Accept.
        adb.setCancelable(false);
        adb.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                prefManager.setIsPrivacyPolicyAccepted(true);
                dialog.dismiss();
            }
        });
        adb.show();
    }
}
