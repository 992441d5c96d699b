/*
 * Runs the desk login's home screen, where every mode ends by starting the QR scanner with its own
 * extras. A button calls getEventList, which posts the event ID to a list URL under a request
 * code. WebserviceResponse decodes the returned array and, by request code, opens a chooser whose
 * pick either starts the scanner or, for a gift meant for another person, requests the people
 * list. gift_obj carries the chosen gift across that second request to startGift. All requests
 * share one progress dialog field and one WebserviseCall, and both are released in onDestroy.
 */
package com.jaltalix.eventinfo;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import interfaces.WebserviceCallback;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CustomeMessageDialog;
import utils.Global_variable;
import utils.PrefManager;
import utils.WebserviseCall;

/**
 * Home of a desk ("general") login: the desk's event and the scanner's desk modes. Scan badge
 * starts the scanner at once; Coupon picks one of the event's coupon types first; Gift picks one
 * of the event's gifts, then whether it is for the scanned person ("self") or for another of the
 * event's people ("other"). The menu signs out.
 */
public class Activity_em_general_home extends AppCompatActivity implements WebserviceCallback {
    /**
     * These codes let the single WebserviceResponse callback tell which of the three lists a
     * response belongs to.
     */
    private static final int requestCode_CouponType = 0, requestCode_GiftType = 1, requestCode_EventUsers = 2;
    /**
     * Item ID of the only menu entry, checked in onOptionsItemSelected.
     */
    private static final int menu_sign_out = 1;
    Toolbar toolbar;
    TextView tv_event;
    Button btn_scan_badge, btn_coupon, btn_gift;
    PrefManager pref;
    /**
     * Loaded once in init; general_EventName fills the header and general_EventIDP is sent with
     * every list request.
     */
    HashMap<String, String> general;
    /**
     * Set when a gift is picked and read by startGift, possibly only after the people list has
     * come back.
     */
    JSONObject gift_obj;
    /**
     * One caller serves every request this screen makes, so onDestroy can cancel whatever is
     * outstanding.
     */
    WebserviseCall webserviceCall = new WebserviseCall();
    private ProgressDialog ringProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JaltaLixInfo.ThemeCheck(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_em_general_home);

        init();

        btn_scan_badge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Badge scanning needs no list, so the scanner starts straight away with only the
                // "from" mode.
                startActivity(new Intent(Activity_em_general_home.this, Activity_em_qrreader.class).putExtra("from", Activity_em_qrreader.SCAN_BADGE));
            }
        });
        btn_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getEventList(Global_variable.URL_coupon_type, requestCode_CouponType, "Loading Coupons");
            }
        });
        btn_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getEventList(Global_variable.URL_gift_coupontype, requestCode_GiftType, "Loading Gifts");
            }
        });
    }

    private void init() {
        pref = new PrefManager(this);
        // Must run before the header is filled and before any button can send general_EventIDP.
        general = pref.getGeneralLoginData();

        toolbar = findViewById(R.id.em_general_home_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Desk");

        tv_event = findViewById(R.id.em_general_home_tv_event);
        tv_event.setText(general.get("general_EventName"));
        btn_scan_badge = findViewById(R.id.em_general_home_btn_scan_badge);
        btn_coupon = findViewById(R.id.em_general_home_btn_coupon);
        btn_gift = findViewById(R.id.em_general_home_btn_gift);
    }

    /**
     * Posts {"EventIDP": general_EventIDP} to one of the desk's lists (coupon types, gifts, people).
     */
    private void getEventList(String url, int requestCode, String message) {
        JSONObject object = new JSONObject();
        try {
            // The body is this JSON encoded in Base64, for example {"EventIDP":"12"} before
            // encoding.
            object.put("EventIDP", general.get("general_EventIDP"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Shown before the request is sent; WebserviceResponse closes it before anything else.
        showdialogue(message);
        webserviceCall.withBodyParameter(url, requestCode, this, Global_variable.encodeBase64(object.toString()), false);
    }

    @Override
    public void WebserviceResponse(String response, Boolean status, String message, int requestCode) {
        // Closing first means the spinner goes away on every outcome, whether failure, server
        // error or data.
        closeDialogue();
        if (!status) {
            // This exact message from the caller marks a missing connection; any other failure
            // gets the generic timeout text.
            if (message.equals("internet unavailable")) {
                showinternetUnavailableDialog();
            } else {
                showErrorDialog("The server is taking too long to respond OR something is wrong with your internet connection.\n Please try again later");
            }
            return;
        }
        try {
            // A null response becomes the text "null", which is not a JSON object, so parsing goes
            // to the catch below.
            JSONObject jObject = new JSONObject(String.valueOf(response));
            // A Status other than "OK" shows the server's own Message and opens no chooser.
            if (!jObject.getString("Status").equals("OK")) {
                showErrorDialog(jObject.getString("Message"));
                return;
            }
            // "Data" is itself a Base64 string holding the JSON array. The array is final so the
            // chooser listeners can look up the picked row by position.
            final JSONArray jsonArray = new JSONArray(Global_variable.decodeBase64(jObject.getString("Data")));
            // An empty array gives the same "No data found" for coupons, gifts and people.
            if (jsonArray.length() == 0) {
                showErrorDialog("No data found");
            } else if (requestCode == requestCode_CouponType) {
                showChooser("Select Coupon", names(jsonArray, "CouponType"), new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The list position is also the array index, because names() builds one
                        // label per row in array order.
                        JSONObject obj = jsonArray.optJSONObject(position);
                        startActivity(new Intent(Activity_em_general_home.this, Activity_em_qrreader.class).putExtra("from", Activity_em_qrreader.COUPON)
                                .putExtra("couponType", obj.optString("CouponType")).putExtra("couponID", obj.optString("EventCouponIDP")));
                    }
                });
            } else if (requestCode == requestCode_GiftType) {
                showChooser("Select Gift", names(jsonArray, "GiftName"), new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Stored before the "Self"/"Other" chooser, because the "Other" path only
                        // reaches startGift after another request.
                        gift_obj = jsonArray.optJSONObject(position);
                        showChooser("Gift for", new String[]{"Self", "Other"}, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Position 0 is "Self", sent with an empty userIDP. Any other
                                // position ("Other") fetches the event's people, and that response
                                // comes back through the requestCode_EventUsers branch.
                                if (position == 0) startGift("self", "");
                                else getEventList(Global_variable.URL_event_all_users, requestCode_EventUsers, "Loading People");
                            }
                        });
                    }
                });
            } else if (requestCode == requestCode_EventUsers) {
                // Labels join first and last name, for example "Asha" and "Rao" give "Asha Rao".
                showChooser("Gift for whom", names(jsonArray, "FirstName", "LastName"), new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The picked person's UserIDP becomes CollectionUserIDP in the scanner's
                        // gift extras.
                        startGift("other", jsonArray.optJSONObject(position).optString("UserIDP"));
                    }
                });
            }
        } catch (JSONException e) {
            // Parse errors are only printed; the progress dialog is already closed at this point.
            e.printStackTrace();
        }
    }

    /**
     * The scanner's gift mode: the scanned person collects the chosen gift, for themselves
     * ("self") or for the person userIDP ("other").
     */
    private void startGift(String receiver, String userIDP) {
        startActivity(new Intent(this, Activity_em_qrreader.class).putExtra("from", Activity_em_qrreader.GIFT_COUPON)
                .putExtra("giftCouponType", gift_obj.optString("GiftName")).putExtra("giftCouponID", gift_obj.optString("FreeGiftIDP"))
                .putExtra("giftReceiver", receiver).putExtra("CollectionUserIDP", userIDP));
    }

    /** Each row's values of the keys, joined by spaces. */
    private static String[] names(JSONArray jsonArray, String... keys) {
        // Keys are appended with a space and trimmed after each one. With keys FirstName and
        // LastName and the row {"FirstName":"Asha"}, the label goes "" to "Asha", then stays
        // "Asha", because optString gives "" for the missing key.
        String[] names = new String[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            names[i] = "";
            for (String key : keys) names[i] = (names[i] + " " + jsonArray.optJSONObject(i).optString(key)).trim();
        }
        return names;
    }

    /** A list to pick one of the names from, as the event page's venue and certificate pickers. */
    private void showChooser(String title, String[] names, final AdapterView.OnItemClickListener onPick) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // Reuses the customvenuelocation layout, which must contain a ListView with id listView1.
        View alertLayout = getLayoutInflater().inflate(R.layout.customvenuelocation, null);
        alertDialog.setView(alertLayout);
        alertDialog.setTitle(title);

        ListView lv = alertLayout.findViewById(R.id.listView1);
        lv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses before passing the pick on, so a chooser opened by the callback, such
                // as "Gift for", replaces this one rather than stacking on it.
                alertDialog.dismiss();
                onPick.onItemClick(parent, view, position, id);
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the single "Sign Out" item under menu_sign_out, with no XML menu involved.
        menu.add(Menu.NONE, menu_sign_out, 0, "Sign Out");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == menu_sign_out) {
            signOut();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Theme and FCM token are read before clearSession() and written back, as the company home
     * does.
     */
    private void signOut() {
        String userTheme = pref.getTheme();
        String FcmToken = pref.getFcmTokan();
        pref.clearSession();
        // After clearSession the theme, and the FCM token when it is present, are written back
        // through a fresh PrefManager.
        PrefManager pref2 = new PrefManager(this);
        pref2.setTheme(userTheme);
        // The token is skipped both when it is null and when it is stored as the text "null".
        if (FcmToken != null && !FcmToken.equals("null")) {
            pref2.setFcmTokan(FcmToken);
            pref2.setFcmTokenStatus("false");
        }
        // Finishing before starting the login leaves the desk home off the back stack.
        finish();
        startActivity(new Intent(this, Activity_em_login.class));
    }

    private void showdialogue(String message) {
        // Indeterminate, and cancelable with back; the request itself keeps running.
        ringProgressDialog = ProgressDialog.show(this, "Please wait ...", message, true);
        ringProgressDialog.setCancelable(true);
    }

    private void closeDialogue() {
        if (ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }
    }

    private void showErrorDialog(String message) {
        CustomeMessageDialog dialog = new CustomeMessageDialog(this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {
            }
        });
        dialog.setDialogTye("Error");
        dialog.setDialogMssage(message);
        dialog.ShowDialog();
    }

    private void showinternetUnavailableDialog() {
        CustomeMessageDialog dialog = new CustomeMessageDialog(this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {
            }
        });
        dialog.setDialogTye("internetUnavailable");
        dialog.ShowDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any outstanding list request and dismisses the spinner, so neither outlives the
        // screen.
        webserviceCall.cancelRequest();
        if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }
    }
}
