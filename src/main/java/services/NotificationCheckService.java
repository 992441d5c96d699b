/*
 * Runs one polling loop on the main looper. checkRunnable calls checkNotificationCount, which
 * sends the request and schedules itself again. The reply comes back through WebserviceResponse
 * and is parsed in ProcessResponseNotificationCnt, which compares it with lastCount and calls
 * showNotification on a rise. The handler field guards against starting a second loop, and
 * onDestroy removes the pending run.
 */
package services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.jaltalix.eventinfo.Activity_em_user_notification_list;
import com.jaltalix.eventinfo.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import interfaces.WebserviceCallback;
import utils.Global_variable;
import utils.WebserviseCall;

/**
 * Started by the user home. Every CHECK_INTERVAL it asks the server for the user's notification
 * count and posts a notification when the count has grown since the last check; tapping it opens
 * the notification list. It stops once no user is logged in.
 */
public class NotificationCheckService extends Service implements WebserviceCallback {

    private static final int requestCode_NotificationCount = 1;
    /**
     * 60 * 1000 milliseconds, so one check a minute.
     */
    private static final long CHECK_INTERVAL = 60 * 1000;
    /**
     * A fixed id, so each new notification replaces the earlier one instead of stacking.
     */
    private static final int NOTIFICATION_ID = 10002;
    private static final String CHANNEL_ID = "userNotifications";

    /**
     * Null until the first onStartCommand; it also marks that the loop has already begun.
     */
    private Handler handler;
    private WebserviseCall webserviceCall;
    // -1 until the first count arrives; the first count is only remembered.
    private int lastCount = -1;

    private final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            checkNotificationCount();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Later start commands find the handler already set and do not start a second polling
        // loop.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
            webserviceCall = new WebserviseCall();
            handler.post(checkRunnable);
        }
        // START_STICKY lets the system recreate the service. A new instance starts with lastCount
        // at -1, so its first count is again only remembered.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Removes the next scheduled check so the loop ends with the service.
            handler.removeCallbacks(checkRunnable);
        }
        super.onDestroy();
    }

    private void checkNotificationCount() {
        // When the user type is anything other than "user", the service stops itself and no
        // further check is scheduled.
        if (!Global_variable.getUserType().equals("user")) {
            stopSelf();
            return;
        }
        String url = Global_variable.URL_user_notification_cnt;
        JSONObject object = new JSONObject();
        try {
            object.put("UserIDP", Global_variable.getIDP());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        webserviceCall.withBodyParameter(url, requestCode_NotificationCount, this, Global_variable.encodeBase64(object.toString()), true);
        // The next check is scheduled right after the request is sent, so the interval does not
        // depend on when or whether the reply comes.
        handler.postDelayed(checkRunnable, CHECK_INTERVAL);
    }

    @Override
    public void WebserviceResponse(String response, Boolean status, String message, int requestCode) {
        // A failed request is ignored and lastCount stays as it was.
        if (status && requestCode == requestCode_NotificationCount) {
            ProcessResponseNotificationCnt(response);
        }
    }

    private void ProcessResponseNotificationCnt(String result) {
        try {
            JSONObject jobject = new JSONObject(result);
            if (jobject.getString("Status").equals("OK")) {
                // Data holds Base64-encoded JSON; the count is the Total string of the array's
                // first object.
                JSONArray jsonArray = new JSONArray(Global_variable.decodeBase64(jobject.getString("Data")));
                int count = Integer.parseInt(jsonArray.getJSONObject(0).getString("Total"));
                // Example: lastCount 3 and a count of 5 shows "You have 5 notifications". A later
                // count of 5 shows nothing. A drop to 2 is only remembered, so a later 3 notifies
                // again.
                if (lastCount >= 0 && count > lastCount) {
                    showNotification(count);
                }
                lastCount = count;
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void showNotification(int count) {
        Intent intent = new Intent(this, Activity_em_user_notification_list.class);
        // "Background": closing the list opens the home screen.
        intent.putExtra("from", "Background");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT makes each notification carry the current extras; from API 23 the
        // intent is also marked immutable.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent, flags);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every notification; creating a channel that already exists does not add
            // another.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(count == 1 ? "You have 1 notification" : "You have " + count + " notifications")
                .setSmallIcon(R.mipmap.ic_notification_ep)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
