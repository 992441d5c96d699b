package services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import interfaces.WebserviceCallback;
import utils.Global_variable;
import utils.PrefManager;
import utils.WebserviseCall;

/**
 * Sends the stored FCM token to the server for the logged-in account (with no account while logged
 * out) and, when it went with an account, marks it sent (status "true") once the server answers OK,
 * so a token sent while logged out goes again at the next login. The service stops after one reply.
 */
public class Eventmanager_fcmtoken extends Service implements WebserviceCallback {

    private static final int requestCode_SubmitToken = 1;
    PrefManager pref;
    WebserviseCall webserviceCall;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        pref = new PrefManager(getApplicationContext());
        webserviceCall = new WebserviseCall();
        submitToken();
        return START_NOT_STICKY;
    }

    private void submitToken() {
        String url = Global_variable.SUBMIT_FCM_TOKEN;
        JSONObject object = new JSONObject();
        try {
            object.put("UserIDP", Global_variable.getIDP());
            object.put("UserType", Global_variable.getUserType());
            object.put("Token", pref.getFcmTokan());
            object.put("DeviceType", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Global_variable.Printdata("json object ::: " + object);
        webserviceCall.withBodyParameter(url, requestCode_SubmitToken, this, Global_variable.encodeBase64(object.toString()), true);
    }

    @Override
    public void WebserviceResponse(String response, Boolean status, String message, int requestCode) {
        if (status && requestCode == requestCode_SubmitToken) {
            try {
                JSONObject jobject = new JSONObject(response);
                if (jobject.getString("Status").equals("OK") && Global_variable.getIDP() != null) {
                    pref.setFcmTokenStatus("true");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        stopSelf();
    }
}
