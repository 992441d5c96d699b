/*
 * Shows the signed-in user's coupons for one event, which arrives in the launching intent, and
 * lets the user hand a coupon to another delegate or share it outside as a QR image. The coupon
 * list is fetched on every resume and on swipe-to-refresh, and each web result comes back through
 * WebserviceResponse, which routes it by request code to the list handler or the QR-generation
 * handler. Sharing outside runs as a chain: a confirm dialog, a QR-generation request, a
 * storage-permission check, a Glide load of the QR image into an inflated layout, rendering that
 * layout to a bitmap, saving it as a JPEG and sending a share intent. The field modelCoupon
 * carries the chosen coupon across the asynchronous steps of that chain.
 */
package com.jaltalix.eventinfo;

import Model.Model_em_user_coupon;
import Model.Model_em_user_event;

import adapter.Adapter_user_coupon;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import interfaces.WebserviceCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.Global_variable;
import utils.PrefManager;
import utils.WebserviseCall;

/**
 * Implements WebserviceCallback so webserviceCall can deliver each result to WebserviceResponse
 * with the request code it was started with.
 */
public class Activity_em_user_coupons extends AppCompatActivity implements WebserviceCallback {
    /**
     * Request code for the storage-permission request, matched again in
     * onRequestPermissionsResult.
     */
    private final int ACCESS_EXTERNAL_STORAGE_STATE = 1;
    WebserviseCall webserviceCall = new WebserviseCall();
    PrefManager pref;

    /**
     * The two request codes are how WebserviceResponse tells the list call from the QR call, so
     * they must stay distinct.
     */
    private static final int requestCode_couponsList = 45;
    private static final int requestCode_Generate = 32;
    private final String message_no_coupons = "No coupons to show";
    /**
     * Replaced with a new list on every list response and handed to the adapter in setRecycleView.
     */
    List<Model_em_user_coupon> list_coupons;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Model_em_user_event obj_event;

    /**
     * Coupon being shared outside. It is stored before the QR request is sent so that the response
     * handler and the permission callback, which run later, can still reach it.
     */
    Model_em_user_coupon modelCoupon;

    RecyclerView recyclerView;
    Adapter_user_coupon mAdapter;
    Toolbar toolbar;

    LinearLayout ll_error, ll_recordFound;
    TextView tv_error;
    ImageView iv_error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so it is in place before any view is
        // inflated.
        JaltaLixInfo.ThemeCheck(this);
        super.onCreate(savedInstanceState);
        // On API 19 and above, lets the layout extend under the system bars and makes the
        // navigation bar translucent.
        if (Build.VERSION.SDK_INT >= 19) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // The root view is given an explicit size equal to the display's pixel width and height
        // rather than match-parent values.
        View view = getLayoutInflater().inflate(R.layout.activity_em_user_coupons, null);
        setContentView(view, new ViewGroup.LayoutParams(width, height));


        // Must run first because it binds toolbar and mSwipeRefreshLayout, which the listeners
        // below use.
        initialize();

        // Must run before onResume, whose getCouponsList reads obj_event.
        getEventObjectFromIntent();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                getCouponsList();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the delegate screen after sharing shows the
        // list without a coupon the server now reports as shared.
        getCouponsList();
    }

    /**
     * Hides both the list and the error panel while loading, then posts the user id and the event
     * id as a Base64-encoded JSON body. The answer arrives in WebserviceResponse under
     * requestCode_couponsList.
     */
    private void getCouponsList() {
        mSwipeRefreshLayout.setRefreshing(true);
        String url = Global_variable.URL_coupons_list;
        ll_recordFound.setVisibility(View.GONE);
        ll_error.setVisibility(View.GONE);
        JSONObject jo = new JSONObject();
        try {

            jo.put("UserIDP", Global_variable.getIDP());
            jo.put("EventIDP", obj_event.getEventIDP());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Global_variable.Printdata("json object ::: " + jo);
        webserviceCall.withBodyParameter(url, requestCode_couponsList, this, Global_variable.encodeBase64(jo.toString()), false);

    }

    private void getEventObjectFromIntent() {
        // The launching intent must carry extras with a parcelable under "eventObj"; with no
        // extras, getExtras returns null and this line throws.
        obj_event = getIntent().getExtras().getParcelable("eventObj");
    }

    private void initialize() {
        pref = new PrefManager(getApplicationContext());
        recyclerView = (RecyclerView) findViewById(R.id.em_user_my_coupons_list_rv);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        ll_recordFound = (LinearLayout) findViewById(R.id.em_user_my_coupons_list_recordFound);
        ll_error = (LinearLayout) findViewById(R.id.em_user_my_coupons_ll_error);
        tv_error = (TextView) findViewById(R.id.em_user_my_coupons_tv_error);
        iv_error = (ImageView) findViewById(R.id.em_user_my_coupons_iv_error);

        ll_error.setVisibility(View.GONE);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.em_user_my_coupons_list_swipeRefresh);
        // The spinner is already showing before onResume starts the first request.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.RED, Color.CYAN);


        toolbar = (Toolbar) findViewById(R.id.em_user_my_coupons_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        getSupportActionBar().setTitle("My coupons");

    }

    @Override
    public void WebserviceResponse(String result, Boolean status, String message, int requestCode) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (status) {
            switch (requestCode) {
                case requestCode_couponsList: {
                    ProcessResponseCouponList(result);
                    break;
                }
                case requestCode_Generate: {
                    processResponseGenerateQR(result);
                    break;
                }
            }
        } else if (requestCode == requestCode_Generate) {
            Toast.makeText(this, "Could not share coupon, please try again", Toast.LENGTH_SHORT).show();
        } else {
            ll_recordFound.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
            // The exact message "internet unavailable" selects the no-internet icon and text; any
            // other failure gets the generic error.
            if (message.equals("internet unavailable")) {
                iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_nointernet, null));
                tv_error.setText("Please check internet connectivity");
            } else {
                iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
                tv_error.setText("Some problem occurred");
            }
        }
    }

    /**
     * A Status of "OK" continues sharing with the stored modelCoupon; any other status toasts the
     * server's Message. A parse error is only logged, so the share then stops with no message.
     */
    private void processResponseGenerateQR(String result) {
        try {
            JSONObject jo = new JSONObject(String.valueOf(result));
            if (jo.getString("Status").equals("OK")) {

                processQRGeneratedSuccessfully();

            } else {
                Toast.makeText(this, jo.getString("Message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void processQRGeneratedSuccessfully() {
        shareMyCoupon(modelCoupon);
    }

    /**
     * The Data field holds a Base64-encoded JSON array that is decoded before parsing. A missing
     * field or malformed JSON lands in the catch and shows the error panel.
     */
    private void ProcessResponseCouponList(String result) {
        try {

            // A fresh list each time keeps rows from an earlier response from carrying over.
            list_coupons = new ArrayList<>();

            JSONObject jo = new JSONObject(String.valueOf(result));
            if (jo.getString("Status").equals("OK")) {

                ll_recordFound.setVisibility(View.VISIBLE);
                ll_error.setVisibility(View.GONE);

                JSONArray jsonArray = new JSONArray(Global_variable.decodeBase64(jo.getString("Data")));
                Global_variable.Printdata("json data :::::::::: " + jsonArray);

                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject employee = jsonArray.getJSONObject(i);

                        Model_em_user_coupon dbc = new Model_em_user_coupon(
                                employee.getString("CouponType"),
                                employee.getString("Usage"),
                                employee.getString("UsedDate"),
                                employee.getString("CouponUsageIDP"),
                                employee.getString("EventCouponIDF"),
                                employee.getString("SharedCouponUsedOutsideStatus")
                        );
                        // Only coupons whose SharedCouponUsedOutsideStatus is "0" are kept. For
                        // example, three entries with statuses "0", "1", "0" give two rows.
                        if (dbc.getSharedCouponUsedOutsideStatus().equals("0"))
                            list_coupons.add(dbc);
                    }

                    // The array can be non-empty while the filtered list is empty; setRecycleView
                    // covers that case by showing the no-coupons panel.
                    setRecycleView();

                } else {
                    ll_recordFound.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                    iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
                    tv_error.setText(message_no_coupons);
                }

            } else {
                ll_recordFound.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
                tv_error.setText("Some Error Occurred");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            ll_recordFound.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
            iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
            tv_error.setText("Some Error Occurred");
        }
    }

    /**
     * A new adapter is built on each response. Its click listener reacts only to the llShareCoupon
     * view and looks up the coupon by position in the adapter's own list.
     */
    private void setRecycleView() {
        if (list_coupons.size() > 0) {
            mAdapter = new Adapter_user_coupon(list_coupons, this);
            recyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new Adapter_user_coupon.ClickListener() {
                @Override
                public void onItemClick(int position, View v) {

                    switch (v.getId()) {

                        case R.id.llShareCoupon: {
                            showShareCouponAction(mAdapter.getCouponList().get(position));
                            break;
                        }

                    }
                }
            });

        } else {
            // Reached when every entry was filtered out. The recycler keeps its earlier adapter,
            // but ll_recordFound is hidden, so no stale rows show.
            ll_error.setVisibility(View.VISIBLE);
            iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
            tv_error.setText(message_no_coupons);
            ll_recordFound.setVisibility(View.GONE);
        }
    }

    /**
     * Offers the two ways to share; the dialog's item index is passed on as the share type.
     */
    private void showShareCouponAction(final Model_em_user_coupon modelCoupon) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        TextView title = new TextView(this);
        title.setText("Share coupon");
        title.setBackgroundColor(Global_variable.fetchAccentColor(this));
        title.setPadding(20, 30, 20, 30);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setTextSize(15);
        builder.setCustomTitle(title);
        // The order of these items matters: index 0 maps to sharing with a delegate and index 1 to
        // sharing outside.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        arrayAdapter.add("To Conference Delegate");
        arrayAdapter.add("To Other");

        builder.setNegativeButton(
                "cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.setAdapter(
                arrayAdapter,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            areYouSureToShareDialog(modelCoupon, 0);
                        } else if (which == 1) {
                            areYouSureToShareDialog(modelCoupon, 1);
                        }

                    }
                });
        builder.show();

    }

    /**
     * Stores the coupon in the field, then posts the user id and the coupon's usage id. The result
     * returns to WebserviceResponse under requestCode_Generate.
     */
    private void generateQRcodeForShareCoupon(Model_em_user_coupon modelCoupon) {
        this.modelCoupon = modelCoupon;
        JSONObject jo = new JSONObject();
        try {
            jo.put("UserIDP", Global_variable.getIDP());
            jo.put("CouponUsageIDP", modelCoupon.getCouponUsageIDP());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Global_variable.Printdata("json object ::: " + jo);
        webserviceCall.withBodyParameter(Global_variable.URLGenerateQR_For_shareCoupon, requestCode_Generate, this, Global_variable.encodeBase64(jo.toString()), true);
    }

    /**
     * Asks for confirmation, since sharing gives up the coupon. Type 0 opens the delegate screen
     * with the event, the coupon and the action "shareTheCoupon"; type 1 starts QR generation.
     */
    private void areYouSureToShareDialog(final Model_em_user_coupon modelCoupon, final int sharedCouponType) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // setCancelable(false) means only Yes or No can close the dialog.
        builder.setMessage("You wish to continue? you won't be able to use this coupon any more.")
                .setTitle("Are you sure?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        if (sharedCouponType == 0) {// sharing coupon to other member of this event
                            Intent i = new Intent(getApplicationContext(), Activity_Delegates.class);
                            i.putExtra("eventObj", obj_event);
                            i.putExtra("modelCoupon", modelCoupon);
                            i.putExtra("action", "shareTheCoupon");
                            startActivity(i);
                        } else if (sharedCouponType == 1) {// sharing coupon outside
                            generateQRcodeForShareCoupon(modelCoupon);
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        // The dialog's buttons exist only once it has been shown, so they are coloured after
        // show().
        alert.show();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.green));
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.red));

    }

    /**
     * If write permission is already granted, the image is rendered at once. Otherwise permission
     * is requested and rendering resumes in onRequestPermissionsResult, which relies on
     * modelCoupon having been set in generateQRcodeForShareCoupon.
     */
    private void shareMyCoupon(Model_em_user_coupon couponObj) {
        try {


            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                modelCoupon = couponObj;
                textAsBitmap();
            } else {
                getWritePermission();
            }


        } catch (Exception e) {

        }
    }

    /**
     * Shows an explanation dialog first when the system asks for a rationale; otherwise it
     * requests directly. Both paths use the same request code.
     */
    private void getWritePermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setTitle("Need write permission");
            adb.setMessage("This app needs write permission.");
            adb.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    ActivityCompat.requestPermissions(Activity_em_user_coupons.this,
                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            ACCESS_EXTERNAL_STORAGE_STATE);
                }
            });
            adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            adb.show();

        } else {

            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    ACCESS_EXTERNAL_STORAGE_STATE);
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == ACCESS_EXTERNAL_STORAGE_STATE) {
            // An empty grantResults array, which Android returns when the request is interrupted,
            // is treated like a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                textAsBitmap();
            } else {
                Toast.makeText(getApplicationContext(), "Please grant permission.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Writes the bitmap as a full-quality JPEG into a dot-prefixed folder at the root of external
     * storage and opens a share chooser for it. Any exception along the way ends in a toast.
     */
    private void shareBitmap(Bitmap bitmap) {
        try {
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + ".Jaltalix");
            if (!file.exists()) {
                file.mkdirs();

            }
            // The file name depends only on the user id, so each share overwrites that user's
            // previous image.
            File f = new File(file.getAbsolutePath(), "ShareImg_" + Global_variable.getIDP() + ".jpg");
            if (f.exists()) {
                f.delete();
            }

            FileOutputStream fos = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            fos.flush();
            fos.close();

            f.setReadable(true, false);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri imageUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                imageUri = FileProvider.getUriForFile(this, "com.jaltalix.eventinfo.fileprovider", f);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            } else
                imageUri = Uri.fromFile(f);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.setDataAndType(imageUri, "image/jpeg");

            startActivity(shareIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Unable to share coupon image", Toast.LENGTH_SHORT).show();

        }
    }

    // Renders the shared-coupon view with its QR code into a bitmap and shares it
    private void textAsBitmap() {
        // The view is inflated without a parent and never attached, so below it is measured with
        // UNSPECIFIED specs and laid out by hand to its own measured size.
        final View view = LayoutInflater.from(this).inflate(R.layout.view_share_qr_for_coupon, null);
        ImageView ivQRCode = view.findViewById(R.id.ivQRCode);
        TextView tvCouponTypeAndDate = view.findViewById(R.id.tvCouponTypeAndDate);
        TextView tvCouponInstructions = view.findViewById(R.id.tvCouponInstructions);
        TextView tvCouponSharedBy = view.findViewById(R.id.tvCouponSharedBy);
        tvCouponTypeAndDate.setText(modelCoupon.getCouponType() + " Coupon - " + modelCoupon.getUsedDate());
        tvCouponInstructions.setText("Note : This Coupon can be used by only one person!!!");
        // The sharer line joins the "Name" entry from the stored login data with Global_variable's
        // user name.
        tvCouponSharedBy.setText(pref.getUserLoginData().get("Name") + " - " + Global_variable.getUserName());

        // A one-element array, because the anonymous classes below can only capture effectively
        // final locals.
        final Bitmap[] image = new Bitmap[1];
        // The QR image path is built from the server URL and the coupon's usage id.
        Glide.with(this).load(getString(R.string.server_url) + "assets/admin/images/sharedQR/" + modelCoupon.getCouponUsageIDP() + ".png")
                .apply(new RequestOptions().dontAnimate())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Because the listener returns false, Glide puts the drawable into
                        // ivQRCode only after this callback returns. The capture is therefore
                        // posted 500 ms later on this thread's looper, by which time the QR should
                        // be drawn.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.setDrawingCacheEnabled(true);
                                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                                view.buildDrawingCache(true);
                                // The bitmap is copied before the cache is disabled, since
                                // disabling it releases the cached bitmap.
                                image[0] = Bitmap.createBitmap(view.getDrawingCache());
                                view.setDrawingCacheEnabled(false); // clear drawing cache
                                shareBitmap(image[0]);
                            }
                        }, 500);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(ivQRCode);
    }


}
