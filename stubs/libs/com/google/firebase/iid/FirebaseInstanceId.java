// Plain stand-in for Firebase's FirebaseInstanceId (com.google.firebase.iid), whose token service cannot be had here: the token is made on this device.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

/**
 * getInstanceId() answers with a token made once on this device (a random UUID) and kept in the
 * app's SharedPreferences, so it stays the same from run to run.
 */
public class FirebaseInstanceId {

    private static final String PREFS = "com.google.firebase.iid.stand-in";
    private static final String KEY_TOKEN = "token";

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        try {
            final String token = token(FirebaseApp.getInstance().getApplicationContext());
            return Tasks.forResult((InstanceIdResult) new InstanceIdResult() {
                @Override
                public String getToken() {
                    return token;
                }
            });
        } catch (IllegalStateException e) {
            return Tasks.forException(e);
        }
    }

    private static synchronized String token(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
