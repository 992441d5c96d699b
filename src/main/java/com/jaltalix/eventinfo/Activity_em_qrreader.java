/*
 * Scans QR codes with the camera and submits each one to a web service, using a mode taken from
 * the launching intent's "from" extra. A detected value is passed through
 * Global_variable.decodeBase64 and split on "-". The first part must match the mode's expected
 * prefix. If it does, a request method builds a JSON body and posts it through WebserviseCall,
 * tagged with a request code. WebserviceResponse routes the reply by that code to a parser, which
 * shows a success dialog that finishes the activity or an error dialog. The shared qrLock flag
 * stops further scans from being acted on until a dialog clears it.
 */
package com.jaltalix.eventinfo;

import Model.Model_em_company_event;
import Model.Model_em_user_event;
import Model.company.Model_em_company_stall_list;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import interfaces.WebserviceCallback;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import qr_reader.BarcodeTracker;
import qr_reader.BarcodeTrackerFactory;
import qr_reader.CameraSource;
import qr_reader.CameraSourcePreview;

import utils.CustomeMessageDialog;
import utils.Global_variable;
import utils.WebserviseCall;

public class Activity_em_qrreader extends AppCompatActivity implements BarcodeTracker.BarcodeGraphicTrackerCallback,WebserviceCallback {
    /**
     * Log tag used by the camera, permission and detector messages below.
     */
    private static final String TAG = "Barcode-reader";

    // intent request code to handle updating play services if needed.
    private static final int RC_HANDLE_GMS = 9001;
    /**
     * Request codes tag each web service call so WebserviceResponse can route the reply. The
     * coupon and gift coupon flows both send requestCode_ADDCOUPON, so they share one response
     * parser.
     */
    private static final int requestCode_AddStallList = 21;
    private static final int requestCode_ScanBadge = 20;
    private static final int requestCode_ADDHALLATTENDENCE = 22;
    private static final int requestCode_ADDCOUPON = 23;
    private static final int requestCode_REDEEMPOINTS = 24;

    /**
     * Request code for the camera permission prompt; onRequestPermissionsResult passes any other
     * code on to the superclass.
     */
    private static final int RC_HANDLE_CAMERA_PERM = 2;

    public static final String BarcodeObject = "Barcode";
    private CameraSourcePreview mPreview;
    private CameraSource mCameraSource;
    /**
     * Set from the intent's parcelables only in the COMPANY mode; AddStallAttandence reads the
     * event ID from it.
     */
    private Model_em_company_event obj_company_event;
    /**
     * Stall the attendance is recorded for in the COMPANY mode; it is filled together with
     * obj_company_event.
     */
    Model_em_company_stall_list stall_obj;
    /**
     * Set only in the USER mode; AddSessionAttandence reads the event ID from it.
     */
    private Model_em_user_event obj_user_event;
    private Camera camera;
    /**
     * True while a scanned code is being handled, so repeated detections of the same or other
     * codes are ignored. It is set in onDetectedQrCode and cleared by Retry in the error dialog,
     * by Cancel in the redeem prompt, or by the internet dialog.
     */
    boolean qrLock;
    WebserviseCall webserviceCall=new WebserviseCall();
    /**
     * Tracks whether the torch is on, so each tap of ib_flash flips it and picks the matching
     * icon.
     */
    boolean flag_flash=false;
    ImageButton ib_flash;
    /**
     * Loading dialog shown while a request is in flight; closeDialogue and onDestroy dismiss it.
     */
    private ProgressDialog ringProgressDialog;
    /**
     * Scan mode from the intent's "from" extra, compared against the constants below to choose
     * which QR prefix is accepted and which request is sent.
     */
    String str_from;
    /**
     * Hall ID from the last hall QR, passed through Global_variable.encodeBase64. It is kept until
     * the attendance reply arrives, then saved to preferences on OK or EXIST.
     */
    String str_hallIDP;

    /**
     * Values a caller can put in the "from" extra. COMPANY, USER, COUPON and GIFT_COUPON also
     * bring their own extras, which getintentDta reads; SCAN_BADGE and REDEEMPOINTS need only the
     * mode itself.
     */
    public static final String SCAN_BADGE="ScanBadge";
    public static final String COMPANY="companyStallAttendance";
    public static final String USER="userSubmitAttendance";
    public static final String COUPON="Coupon";
    public static final String GIFT_COUPON="GiftCoupon";
    public static final String REDEEMPOINTS="redeempoints";
    /**
     * Initializes the UI and initiates the creation of a barcode detector.
     */

    @Override
    protected void onCreate(Bundle icicle) {
        // The theme is applied before super.onCreate and setContentView, so the layout inflates
        // with it.
        JaltaLixInfo.ThemeCheck(Activity_em_qrreader.this);
        super.onCreate(icicle);
        setContentView(R.layout.activity_em_qrreader);
        // Intent data is read before the camera can start, because scan results are routed by
        // str_from.
        getintentDta();


        mPreview = (CameraSourcePreview)findViewById(R.id.em_qrreader_QR_preview);
        ib_flash=(ImageButton)findViewById(R.id.em_qrreader_ib_flash);

        // The torch button is hidden, not removed, on devices without a flash, so the layout keeps
        // its place.
        if(!hasFlash()){
            ib_flash.setVisibility(View.INVISIBLE);
        } else {
            ib_flash.setVisibility(View.VISIBLE);
        }

        // Check for the presence of the camera permission before creating the camera source
        int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        // With the permission already granted, the camera source is built at once with autofocus
        // on and the torch off. Otherwise it is built later in onRequestPermissionsResult.
        if (rc == PackageManager.PERMISSION_GRANTED) {
            createCameraSource(true, false);
        } else {
            requestCameraPermission();
        }

        // Switches the torch between off and on through the camera source and swaps the button
        // icon to match.
        ib_flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera source is null until permission is granted, or after
                // startCameraSource failed and released it, so taps are ignored then.
                if (mCameraSource == null) {
                    return;
                }
                if (flag_flash) {
                    mCameraSource.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    flag_flash = false;
                    ib_flash.setImageResource(R.drawable.ic_flash_off);

                } else {
                    mCameraSource.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    flag_flash = true;
                    ib_flash.setImageResource(R.drawable.ic_flash_on);
                }
            }
        });
    }

    /**
     * Copies the extras for the current mode into fields. Only the COMPANY and USER modes read
     * parcelables from the extras bundle; the coupon modes read plain string extras. When "from"
     * is missing, nothing is set.
     */
    private void getintentDta() {
        Intent i=getIntent();
        Bundle bundle;
        str_from=i.getStringExtra("from");
        if (str_from!=null) {
            if (str_from.equals(COMPANY)) {
                bundle=getIntent().getExtras();
                // The "eventObj" and "stallObj" keys must match the keys the caller used when it
                // put the parcelables.
                obj_company_event= bundle.getParcelable("eventObj");//get parcel string
                stall_obj= bundle.getParcelable("stallObj");//get parcel string
            } else if (str_from.equals(USER)) {
                bundle=getIntent().getExtras();
                obj_user_event= bundle.getParcelable("eventObj");//get parcel string
            } else if (str_from.equals(COUPON)) {
                // couponType is later sent as CouponName and couponID as EventCouponIDP in
                // AddCOUPON.
                couponType=i.getStringExtra("couponType");
                couponID=i.getStringExtra("couponID");
            }else if (str_from.equals(GIFT_COUPON)) {
                // giftReceiver decides in AddGiftCoupon whether the scanned user is the receiver
                // ("self") or the collector for giftUserIDP ("other").
                giftCouponType=i.getStringExtra("giftCouponType");
                giftCouponID=i.getStringExtra("giftCouponID");
                giftReceiver=i.getStringExtra("giftReceiver");
                giftUserIDP=i.getStringExtra("CollectionUserIDP");
            }

        }
    }
    /**
     * Coupon and gift fields, filled only in the COUPON and GIFT_COUPON modes.
     */
    String couponType,couponID,giftCouponType,giftCouponID,giftUserIDP,giftReceiver;

    /**
     * Callback for when a QR code is detected by the multi-tracker. The decoded value's
     * first part decides whether it fits the current scan mode.
     *
     * @param barcode   The barcode representing the the detected QR barcode.
     */
    @Override
    public void onDetectedQrCode(Barcode barcode) {
        // Every branch first sets qrLock and then either sends a request or shows the error
        // dialog. Either way the lock is held until a dialog releases it.
        if (barcode != null) {
            Global_variable.Printdata("QRdata......" + barcode.displayValue);

            // While locked, detections are dropped without any feedback.
            if (!qrLock) {
                if (str_from.equals(COMPANY)) {
                    lockQR(true);
                    // A decoded value such as "user-25" splits into ["user", "25"]. The first part
                    // is checked here, and the request method decodes and splits the raw value
                    // again to read the second part.
                    String decodeString = Global_variable.decodeBase64(barcode.displayValue);
                    String strValues[] = decodeString.split("-");
                    if (strValues[0].equals("user")) {
                        AddStallAttandence(barcode.displayValue);
                    } else {
                        showErrorDialog("Wrong QR code.");
                    }

                }else if (str_from.equals(SCAN_BADGE)) {
                    lockQR(true);
                    String decodeString = Global_variable.decodeBase64(barcode.displayValue);
                    String strValues[] = decodeString.split("-");
                    if (strValues[0].equals("user")) {
                        SubmitBadge(barcode.displayValue);
                    } else {
                        showErrorDialog("Wrong QR code.");
                    }

                } else if (str_from.equals(USER)) {
                    lockQR(true);
                    String decodeString = Global_variable.decodeBase64(barcode.displayValue);
                    String strValues[] = decodeString.split("-");
                    if (strValues[0].equals("hall")) {
                        AddSessionAttandence(barcode.displayValue);
                    } else {
                        showErrorDialog("Wrong QR code.");
                    }
                } else if (str_from.equals(COUPON)) {
                    lockQR(true);
                    String decodeString = Global_variable.decodeBase64(barcode.displayValue);
                    String strValues[] = decodeString.split("-");
                    if (strValues[0].equals("user")) {
                        AddCOUPON(barcode.displayValue,"user","0");
                    }else if (strValues[0].equals("company")) {
                        AddCOUPON(barcode.displayValue,"company",strValues[2]);
                    }else if (strValues[0].equals("coupon")) {
                        AddCOUPON(barcode.displayValue,"coupon","0");
                    } else {
                        showErrorDialog("Wrong QR code.");
                    }

                } else if (str_from.equals(GIFT_COUPON)) {
                    lockQR(true);
                    String decodeString = Global_variable.decodeBase64(barcode.displayValue);
                    String strValues[] = decodeString.split("-");
                    if (strValues[0].equals("user")) {
                       AddGiftCoupon(barcode.displayValue);
                    } else {
                        showErrorDialog("Wrong QR code.");
                    }

                }else if (str_from.equals(REDEEMPOINTS)) {
                    lockQR(true);
                    String decodeString = Global_variable.decodeBase64(barcode.displayValue);
                    String strValues[] = decodeString.split("-");
                    if (strValues[0].equals("redeem")) {
                        RedeemPoints(barcode.displayValue);
                    } else {
                        showErrorDialog("Wrong QR code.");
                    }

                }

            }

        }

    }
    /**
     * Posts a stall visit that joins the company event and stall from the intent with the user ID
     * from the scanned code. The JSON body is passed through Global_variable.encodeBase64 before
     * sending. The reply arrives in WebserviceResponse under requestCode_AddStallList.
     */
    private void AddStallAttandence(String s) {
        /**
         Request
         {"EventIDP":"25","StallIDP":"25","UserIDP":"25"}
         */

        String URL= Global_variable.URL_StallAttendence;
        String EventIDP="EventIDP";
        String StallIDP="StallIDP";
        String UserIDP="UserIDP";

        String decodeString=Global_variable.decodeBase64(s);
        String strValues[]=decodeString.split("-");

        JSONObject obj=new JSONObject();
        try {
            obj.put(EventIDP,obj_company_event.getEventIDP());
            obj.put(StallIDP,stall_obj.getStallIDP());
            // Second part of the decoded code; for "user-25" this is "25".
            obj.put(UserIDP,strValues[1]);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The loading dialog is shown before the call, and WebserviceResponse closes it when any
        // reply or failure comes back.
        showdialogue("Loading");
        webserviceCall.withBodyParameter(URL,requestCode_AddStallList,this,Global_variable.encodeBase64(obj.toString()),false);

    }

    /**
     * Posts only the scanned user ID to the badge URL, and the reply comes back under
     * requestCode_ScanBadge.
     */
    private void SubmitBadge(String s) {
        /**
         Request
         {"UserIDP":"25"}
         */

        String URL= Global_variable.URL_scan_badge;
        String UserIDP="UserIDP";

        String decodeString=Global_variable.decodeBase64(s);
        String strValues[]=decodeString.split("-");

        JSONObject obj=new JSONObject();
        try {
            obj.put(UserIDP,strValues[1]);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        showdialogue("Loading");
        webserviceCall.withBodyParameter(URL,requestCode_ScanBadge,this,Global_variable.encodeBase64(obj.toString()),false);

    }

    /**
     * Asks the user to confirm the points cost before redeeming. The dialog is built inside
     * runOnUiThread so that this also works when called off the UI thread.
     */
    private void RedeemPoints(final String displayValue) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Log.d("UI thread", "I am the UI thread");
                AlertDialog.Builder builder = new AlertDialog.Builder(Activity_em_qrreader.this);
                builder.setTitle("Are you sure ?");
                String decodeString=Global_variable.decodeBase64(displayValue);
                String strValues[]=decodeString.split("-");
                // The second part of the redeem code is shown as the points cost; for "redeem-5"
                // the message reads "This will cost you 5 credit points".
                builder.setMessage("This will cost you "+strValues[1]+" credit points");
                // Add the buttons
                builder.setPositiveButton("Redeem", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked OK button
                        dialog.cancel();
                        // qrLock stays set here, so no second scan can start while the redeem
                        // request runs; the response dialogs release it.
                        RedeemService(displayValue);

                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                        dialog.cancel();
                        // Cancelling releases the lock so the next scan is handled.
                        lockQR(false);
                    }
                });

                builder.show();



            }
        });


    }

    /**
     * Sends the redeem request. The user ID is the one from Global_variable.getIDP(), not from the
     * QR code, and the points value is the same second part that the prompt showed.
     */
    private void RedeemService(String s) {
        /**
        Request
         {"UserIDP":"25","Points":"5"}
         */

        String URL= Global_variable.URL_redeemPoints;
        String decodeString=Global_variable.decodeBase64(s);
        String strValues[]=decodeString.split("-");

        JSONObject obj=new JSONObject();
        try {
            obj.put("UserIDP", Global_variable.getIDP());
            obj.put("Points", strValues[1]);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Global_variable.Printdata("JSONObject.."+obj);
        Global_variable.Printdata("Encoded...obj.."+Global_variable.encodeBase64(obj.toString()));

        showdialogue("Loading");
        webserviceCall.withBodyParameter(URL,requestCode_REDEEMPOINTS,this,Global_variable.encodeBase64(obj.toString()),false);

    }

    /**
     * Posts a gift collection. In "self" mode the scanned user is the receiver and
     * CollectionUserIDP is empty. In "other" mode the receiver is giftUserIDP from the intent, and
     * the scanned user becomes the collector. For any other giftReceiver value only EventIDP and
     * FreeGiftIDP are sent.
     */
    private void AddGiftCoupon(String s) {

        /**
         Request
         {
         "EventIDP":"33","FreeGiftIDP":"14","UserIDP":"25","CollectionUserIDP":"15","UserType":"direct"
         }
         */

        String URL= Global_variable.URL_add_gift;
        // The event ID comes from the general login data in preferences, not from the intent.
        HashMap<String, String> user = Global_variable.pref.getGeneralLoginData();

        JSONObject obj=new JSONObject();
        try {
            obj.put("EventIDP", user.get("general_EventIDP"));
            obj.put("FreeGiftIDP", giftCouponID);
            if (giftReceiver.equals("self")) {
                String decodeString = Global_variable.decodeBase64(s);
                String strValues[] = decodeString.split("-");
                obj.put("UserIDP", strValues[1]);
                obj.put("UserType", "direct");
                obj.put("CollectionUserIDP", "");
            } else if (giftReceiver.equals("other")) {
                obj.put("UserIDP", giftUserIDP);
                obj.put("UserType", "other");
                String decodeString = Global_variable.decodeBase64(s);
                String strValues[] = decodeString.split("-");
                obj.put("CollectionUserIDP", strValues[1]);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Global_variable.Printdata("JSONObject.."+obj);
        Global_variable.Printdata("Encoded...obj.."+Global_variable.encodeBase64(obj.toString()));

        showdialogue("Loading");
        webserviceCall.withBodyParameter(URL,requestCode_ADDCOUPON,this,Global_variable.encodeBase64(obj.toString()),false);

    }

    /**
     * Single setter for qrLock, called from dialog callbacks to reopen scanning and from
     * onDetectedQrCode to close it.
     */
    private void lockQR(boolean b) {
        qrLock=b;
    }

    /**
     * Posts a coupon claim. type is the matched prefix ("user", "company" or "coupon"), and seq is
     * the third code part for company codes or "0" otherwise. The user ID is always the second
     * part of the scanned code, whatever its type.
     */
    private void AddCOUPON(String s, String type,String seq) {

        /**
         Request
         {
         "EventIDP":"33","EventCouponIDP":"14","CouponName":"new","CouponType":"company","sequence":"0","UserIDP":"25"
         }
         */

        String URL= Global_variable.URL_add_coupon;
        // Reads the event ID from the general login data, as AddGiftCoupon does.
        HashMap<String, String> user = Global_variable.pref.getGeneralLoginData();
        String decodeString=Global_variable.decodeBase64(s);
        String strValues[]=decodeString.split("-");

        JSONObject obj=new JSONObject();
        try {
            obj.put("EventIDP", user.get("general_EventIDP"));
            obj.put("EventCouponIDP", couponID);
            obj.put("CouponName", couponType);
            obj.put("CouponType", type);//user,company,coupon
            obj.put("sequence", seq);//company
            obj.put("UserIDP", strValues[1]);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Global_variable.Printdata("JSONObject.."+obj);
        Global_variable.Printdata("Encoded...obj.."+Global_variable.encodeBase64(obj.toString()));

        showdialogue("Loading");
        webserviceCall.withBodyParameter(URL,requestCode_ADDCOUPON,this,Global_variable.encodeBase64(obj.toString()),false);




    }


    /**
     * Posts hall attendance for the logged-in user. The hall ID is the second part of the scanned
     * hall code. str_hallIDP is filled here so the response parser can save it.
     */
    private void AddSessionAttandence(String s) {

        /**
         * Request post parameter
         *
         *{"UserIDP":"","EventIDP":"","HallIDP":""}
         * */
        String URL= Global_variable.URL_SessionAttendence;
        String UserIDP="UserIDP";
        String EventIDP="EventIDP";
        String HallIDP="HallIDP";
        // Uses the user login data here, unlike the coupon flows, which read the general login
        // data.
        HashMap<String, String> user = Global_variable.pref.getUserLoginData();

        String decodeString=Global_variable.decodeBase64(s);
        String strValues[]=decodeString.split("-");

        JSONObject obj=new JSONObject();
        try {
            obj.put(UserIDP,user.get("UserIDP"));
            obj.put(EventIDP,obj_user_event.getEventIDP());
            obj.put(HallIDP,strValues[1]);
            // Stored encoded; on "hall-3" this keeps the encoded form of "3" until
            // ProcessResponseAddAttandence saves it.
            str_hallIDP= Global_variable.encodeBase64(strValues[1]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Global_variable.Printdata("JSONObject.."+obj);
        Global_variable.Printdata("Encoded...obj.."+Global_variable.encodeBase64(obj.toString()));

        showdialogue("Loading");
        webserviceCall.withBodyParameter(URL,requestCode_ADDHALLATTENDENCE,this,Global_variable.encodeBase64(obj.toString()),false);



    }

    /**
     * Shows the indeterminate loading dialog on the UI thread and keeps a reference in
     * ringProgressDialog for closeDialogue.
     */
    private void showdialogue(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {


                ringProgressDialog = ProgressDialog.show(Activity_em_qrreader.this, "Please wait ...", msg, true);
                // Cancelable, so the user can dismiss the spinner with back. The request is not
                // stopped and its reply is still handled.
                ringProgressDialog.setCancelable(true);


            }
        });
    }

    /**
     * Called first in WebserviceResponse so the spinner never stays under a result dialog.
     */
    private void closeDialogue(){
        if (ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }
    }
    /**
     * Shows a non-cancelable success dialog whose button ends the activity with result code 0,
     * unlike the 16 sent on back press, so the caller can tell a completed scan from a back exit.
     */
    private void showSucessDialog(final String msg) {

        runOnUiThread(new Runnable() {
        @Override
        public void run() {

            Log.d("UI thread", "I am the UI thread");
            CustomeMessageDialog dialog = new CustomeMessageDialog(Activity_em_qrreader.this, new CustomeMessageDialog.DialgClickListener() {
                @Override
                public void onSucess() {
                    Intent intent = new Intent();
                    setResult(0, intent);
                    finish();
                }
            });
            dialog.setDialogTye("Sucess");
            dialog.setDialogMssage(msg);
            dialog.setCancelable(false);
            dialog.ShowDialog();
        }
    });
    }
    /**
     * Result 16 marks that the user left without completing a scan.
     */
    @Override
    public void onBackPressed() {
        Intent i=new Intent();
        setResult(16, i);
        super.onBackPressed();
        finish();
    }

    /**
     * Error dialog whose "Retry" button only clears qrLock; the camera keeps running, so the next
     * code in view is processed. Since it cannot be cancelled, Retry is the only way to resume
     * scanning.
     */
    private void showErrorDialog(final String msg) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Log.d("UI thread", "I am the UI thread");
                CustomeMessageDialog dialog = new CustomeMessageDialog(Activity_em_qrreader.this, new CustomeMessageDialog.DialgClickListener() {
                    @Override
                    public void onSucess() {
                        lockQR(false);

                    }
                });
                dialog.setButtonOkText("Retry");
                dialog.setDialogTye("Error");
                dialog.setDialogMssage(msg);
                dialog.setCancelable(false);
                dialog.ShowDialog();
            }
        });

    }

    /**
     * Checks if the device has a flash
     *
     */
    public boolean hasFlash() {

        // Asks the package manager whether the device reports a camera flash; onCreate uses this
        // to show or hide the torch button.
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * Handles the requesting of the camera permission. The request is sent whether
     * or not a rationale needs to be shown.
     */
    private void requestCameraPermission() {
        // Both branches below send the same camera permission request under RC_HANDLE_CAMERA_PERM,
        // and the outcome arrives in onRequestPermissionsResult.
        Log.w(TAG, "Camera permission is not granted. Requesting permission");

        final String[] permissions = new String[]{Manifest.permission.CAMERA};

        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_CAMERA_PERM);
            return;
        }
        ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_CAMERA_PERM);


    }

    /**
     * Creates the camera source with a preview sized to the screen.
     *
     * Suppressing InlinedApi since there is a check that the minimum version is met before using
     * the constant.
     */
    @SuppressLint("InlinedApi")
    private void createCameraSource(boolean autoFocus, boolean useFlash) {
        // The application context is used for the detector and camera source, so they do not keep
        // a reference to this activity.
        Context context = getApplicationContext();

        // A barcode detector is created to track barcodes.  An associated barcode-detector-processor
        // is set to receive the barcode detection results.  The factory is used by the multi-processor to
        // create a separate tracker instance for each barcode.
        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(context).setBarcodeFormats(Barcode.ALL_FORMATS).build();
        // The factory gets this activity as its callback, so onDetectedQrCode receives the
        // barcodes that each created tracker reports.
        BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(this);
        barcodeDetector.setProcessor(
                new MultiProcessor.Builder<>(barcodeFactory).build());

        // The camera source is still built when the detector is not operational; it simply yields
        // no detections until the native libraries arrive.
        if (!barcodeDetector.isOperational()) {
            // isOperational() can be used to check if the required native libraries are currently
            // available.  The detectors will automatically become operational once the library
            // downloads complete on device.
            Log.w(TAG, "Detector dependencies are not yet available.");

            // Check for low storage.  If there is low storage, the native library will not be
            // downloaded, so detection will not become operational.
            IntentFilter lowstorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            // Registering with a null receiver returns the current sticky low-storage intent, if
            // any, without subscribing, so a non-null result means storage is low now.
            boolean hasLowStorage = registerReceiver(null, lowstorageFilter) != null;

            if (hasLowStorage) {
                Toast.makeText(this, R.string.low_storage_error, Toast.LENGTH_LONG).show();
                Log.w(TAG, getString(R.string.low_storage_error));
            }
        }

        // The screen size in pixels is requested as the preview size, so the camera picks the
        // closest size it supports.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // facing 0 is the back camera
        CameraSource.Builder builder = new CameraSource.Builder(getApplicationContext(), barcodeDetector)
                .setFacing(0)
                .setRequestedPreviewSize(metrics.widthPixels,metrics.heightPixels)
                .setRequestedFps(24.0f);

        // make sure that auto focus is an available option
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Continuous-picture focus is requested when autoFocus is true, and null leaves the
            // default focus mode.
            builder = builder.setFocusMode(
                    autoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : null);
        }

        // The torch is only on at start when useFlash is true; both call sites pass false, so
        // flag_flash starts in step with it.
        mCameraSource = builder
                .setFlashMode(useFlash ?Camera.Parameters.FLASH_MODE_TORCH : null)
                .build();
    }
    /**
     * Restarts the camera.
     */
    @Override
    protected void onResume() {
        // Restarts the preview after a pause. On first resume the source may not exist yet while
        // permission is pending, and then nothing starts.
        super.onResume();
        startCameraSource();
    }

    /**
     * Stops the camera.
     */
    @Override
    protected void onPause() {
        // Stopping the preview frees the camera while paused; onResume starts it again.
        super.onPause();


        if (mPreview != null) {
            mPreview.stop();
        }

    }

    /**
     * Releases the resources associated with the camera source, the associated detectors, and the
     * rest of the processing pipeline, and cancels any pending request.
     */
    @Override
    protected void onDestroy() {
        // Releases the preview and camera, cancels the pending web request so no reply arrives
        // after destruction, and closes a still-open spinner.
        super.onDestroy();
        if (mPreview != null) {
            mPreview.release();
        }
        webserviceCall.cancelRequest();
        if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }
    }

    /**
     * Callback for the result from requesting permissions.
     * <p>
     * <strong>Note:</strong> It is possible that the permissions request interaction
     * with the user is interrupted. In this case you will receive empty permissions
     * and results arrays which should be treated as a cancellation.
     * </p>
     *
     * @param requestCode  The request code passed with the permission request.
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions
     *                     which is either {@link PackageManager#PERMISSION_GRANTED}
     *                     or {@link PackageManager#PERMISSION_DENIED}. Never null.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the camera permission code is handled here; other codes go to the superclass.
        if (requestCode != RC_HANDLE_CAMERA_PERM) {
            Log.d(TAG, "Got unexpected permission result: " + requestCode);
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // An empty result array means the prompt was interrupted and is treated as a denial.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "Camera permission granted - initialize the camera source");
            // we have permission, so create the camerasource
            boolean autoFocus = true;
            boolean useFlash = false;
            // The source is created after onResume has already run, so the preview starts only at
            // the next resume.
            createCameraSource(autoFocus, useFlash);
            return;
        }

        // Logs the first result, or "(empty)" when the request was interrupted.
        Log.e(TAG, "Permission not granted: results len = " + grantResults.length +
                " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));



        // Without the camera the screen has no use, so the OK button closes the activity.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Multitracker sample")
                .setMessage(R.string.no_camera_permission)
                .setPositiveButton("OK", listener)
                .show();
    }

    /**
     * Starts or restarts the camera source, if it exists.  If the camera source doesn't exist yet
     * (e.g., because onResume was called before the camera source was created), this will be called
     * again when the camera source is created.
     */
    private void startCameraSource() throws SecurityException {
        // check that the device has play services available.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                getApplicationContext());
        // When Play Services are unavailable, the fix-up dialog is shown, but the code still goes
        // on to try starting the camera.
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg =
                    GoogleApiAvailability.getInstance().getErrorDialog(this, code, RC_HANDLE_GMS);
            dlg.show();
        }

        // A start failure releases the source and sets it to null, so the flash button and later
        // resumes skip it.
        if (mCameraSource != null) {
            try {
                mPreview.start(mCameraSource);
            } catch (IOException e) {
                Log.e(TAG, "Unable to start camera source.", e);

                mCameraSource.release();
                mCameraSource = null;
            }
        }
    }

    /**
     * Single completion point for all five request types. The spinner is closed, then a successful
     * call is routed by request code, and a failure shows either the internet dialog or a generic
     * error. Every outcome ends in a dialog that clears qrLock or finishes the activity.
     */
    @Override
    public void WebserviceResponse(String resultPrse, Boolean flag_status, String message, int requestCode) {
        closeDialogue();
        if (flag_status) {

            switch (requestCode){
                case requestCode_ADDCOUPON:
                    ProcessResponseAddCOUPON(resultPrse);
                    break;

                case requestCode_ADDHALLATTENDENCE:
                    ProcessResponseAddAttandence(resultPrse);
                    break;

                case requestCode_AddStallList:
                    ProcessResponseStallAttandence(resultPrse);
                    break;

                case requestCode_ScanBadge:
                    ProcessResponseScanBadge(resultPrse);
                    break;

                case requestCode_REDEEMPOINTS:
                    ProcessResponseRedeemPoints(resultPrse);
                    break;
            }


        } else {
            // The exact "internet unavailable" message from WebserviseCall selects the dedicated
            // dialog; any other failure text shows the generic timeout error.
            if (message.equals("internet unavailable")) {
                showinternetUnavailableDialog();
            } else {
                showErrorDialog("The server is taking too long to respond OR something is wrong with your internet connection.\n Please try again later");
            }

        }
    }

    /**
     * Parses the stall reply. "OK" and "EXIST" both end in the success dialog, and "EXIST" uses a
     * fixed already-submitted message. "ERROR" shows the server message, and any other status or a
     * parse failure shows a generic retry error.
     */
    private void ProcessResponseStallAttandence(String resultPrse) {
        JSONObject object;
        String Message;

        try {
            object = new JSONObject(String.valueOf(resultPrse));


            // getString throws JSONException when "Status" is missing, and that lands in the catch
            // block below.
            if (object.getString("Status").equals("OK")){
                Message=object.getString("Message");
                showSucessDialog(Message);
            }else if (object.getString("Status").equals("ERROR")){
                Message=object.getString("Message");
                showErrorDialog(Message);
            }else if (object.getString("Status").equals("EXIST")){
                Message="Attendee visit already submitted.";
                showSucessDialog(Message);
            }else {
                showErrorDialog("Something went wrong. Please try again.");
            }




        } catch (JSONException e) {
            e.printStackTrace();
            showErrorDialog("Something went wrong. Please try again.");
        }
    }

    /**
     * Same handling as stall attendance: a duplicate ("EXIST") counts as success with a fixed
     * message.
     */
    private void ProcessResponseScanBadge(String resultPrse) {
        JSONObject object;
        String Message;

        try {
            object = new JSONObject(String.valueOf(resultPrse));


            if (object.getString("Status").equals("OK")){
                Message=object.getString("Message");
                showSucessDialog(Message);
            }else if (object.getString("Status").equals("ERROR")){
                Message=object.getString("Message");
                showErrorDialog(Message);
            }else if (object.getString("Status").equals("EXIST")){
                Message="Attendee visit already submitted.";
                showSucessDialog(Message);
            }else {
                showErrorDialog("Something went wrong. Please try again.");
            }




        } catch (JSONException e) {
            e.printStackTrace();
            showErrorDialog("Something went wrong. Please try again.");
        }
    }

    /**
     * Redeem replies have no "EXIST" case, so any status other than OK or ERROR shows the generic
     * error.
     */
    private void ProcessResponseRedeemPoints(String resultPrse) {
        JSONObject object;
        String Message;

        try {
            object = new JSONObject(String.valueOf(resultPrse));


            if (object.getString("Status").equals("OK")){
                Message=object.getString("Message");
                showSucessDialog(Message);
            }else if (object.getString("Status").equals("ERROR")){
                Message=object.getString("Message");
                showErrorDialog(Message);
            }else {
                showErrorDialog("Something went wrong. Please try again.");
            }


        } catch (JSONException e) {
            e.printStackTrace();
            showErrorDialog("Something went wrong. Please try again.");
        }
    }

    /**
     * Handles both coupon and gift coupon replies, since both send requestCode_ADDCOUPON; only OK
     * finishes the activity.
     */
    private void ProcessResponseAddCOUPON(String resultPrse) {
        JSONObject object;
        String Message;

        try {
            object = new JSONObject(String.valueOf(resultPrse));


            if (object.getString("Status").equals("OK")){
                Message=object.getString("Message");
                showSucessDialog(Message);
            }else if (object.getString("Status").equals("ERROR")){
                Message=object.getString("Message");
                showErrorDialog(Message);
            }else {
                showErrorDialog("Something went wrong. Please try again.");
            }


        } catch (JSONException e) {
            e.printStackTrace();
            showErrorDialog("Something went wrong. Please try again.");
        }
    }

    /**
     * Hall attendance reply: on OK or EXIST, the hall ID from the scan is saved to preferences
     * before the success dialog, so it is stored even if the user never taps the button.
     */
    private void ProcessResponseAddAttandence(String resultPrse) {
        JSONObject object;
        String Message;

        try {
            object = new JSONObject(String.valueOf(resultPrse));


            if (object.getString("Status").equals("OK")){
                Message=object.getString("Message");
                // Saves the encoded hall ID kept by AddSessionAttandence.
                Global_variable.pref.setUserEventHallIDP(str_hallIDP);
                showSucessDialog(Message);
            }else if (object.getString("Status").equals("ERROR")){
                Message=object.getString("Message");
                showErrorDialog(Message);
            }else if (object.getString("Status").equals("EXIST")){
                // A duplicate attendance is reported with the normal success wording and still
                // saves the hall ID.
                Global_variable.pref.setUserEventHallIDP(str_hallIDP);
                Message="Attendance submitted successfully.";
                showSucessDialog(Message);
            }else {
                showErrorDialog("Something went wrong. Please try again.");
            }




        } catch (JSONException e) {
            e.printStackTrace();
            showErrorDialog("Something went wrong. Please try again.");
        }


    }

    /**
     * Non-cancelable dialog shown when the call failed for lack of a connection; its button only
     * clears qrLock, so the user can rescan once the connection is back.
     */
    private void showinternetUnavailableDialog() {
        CustomeMessageDialog dialog=new CustomeMessageDialog(this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {
                lockQR(false);

            }
        });
        dialog.setDialogTye("internetUnavailable");
        dialog.setCancelable(false);
        dialog.ShowDialog();

    }
}
