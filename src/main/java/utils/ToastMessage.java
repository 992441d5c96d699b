/*
 * Holds a context so callers can show toasts: a long toast with any text, or a short toast with
 * the app's connection-error string resource.
 */
package utils;

import android.content.Context;
import android.widget.Toast;

import com.jaltalix.eventinfo.R;

public class ToastMessage {
    public Context ctx;

    public ToastMessage(Context ctx) {
        this.ctx = ctx;
    }

    public void message(String message) {
        Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
    }

    public void netWorkError() {
        Toast.makeText(ctx, ctx.getResources().getString(R.string.connectionerror), Toast.LENGTH_SHORT).show();

    }
}
