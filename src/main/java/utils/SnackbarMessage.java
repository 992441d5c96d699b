/*
 * Shows a long-duration snackbar with a fixed background color, anchored either to a toolbar or to
 * any view; both overloads build it, recolor its root view and show it the same way.
 */
package utils;

import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;

public class SnackbarMessage {

    public static void message(Toolbar toolbar, String message) {
        Snackbar snackbar = Snackbar.make(toolbar, message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(Color.parseColor("#3F51B5"));
        snackbar.show();
    }

    public static void message(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(Color.parseColor("#3F51B5"));
        snackbar.show();
    }
}
