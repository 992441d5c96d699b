/*
 * Lists the e-books of one event, fetched from a web service, and marks the ones already stored on
 * the device. onCreate runs init, reads the event from the intent, then getMaterialList posts a
 * Base64-encoded JSON body. The response comes back through WebserviceResponse, which parses the
 * items, builds the adapter and handles the read and remove buttons. createDir is shared state
 * that stays null until write permission is granted, and the offline check and the file removal
 * skip their work while it is null. A late permission grant re-runs the offline check on a list
 * that is already loaded.
 */
package com.jaltalix.eventinfo;

import Model.Model_em_event_ebook;
import Model.Model_em_user_event;

import adapter.Adapter_user_event_ebook;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.downloader.PRDownloader;

import interfaces.WebserviceCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CreateDir;
import utils.Global_variable;
import utils.PrefManager;
import utils.WebserviseCall;

/**
 * Implements WebserviceCallback so the web-service helper can hand each result back to
 * WebserviceResponse, which routes it by request code.
 */
public class Activity_em_user_event_ebook_list extends AppCompatActivity implements WebserviceCallback {

    /**
     * Sent with the e-book list request and matched in WebserviceResponse; a successful response
     * with any other code is ignored.
     */
    private static final int requestCode_EventmaterialList = 45;

    /**
     * Shown in the error panel when the server returns an empty array and when setRecycleView
     * finds no items.
     */
    private final String message_no_schedule = "No E-books to show";
    WebserviseCall webserviceCall;
    PrefManager pref;
    RecyclerView recyclerView;
    LinearLayout ll_recordFound, ll_error;
    /**
     * Replaced by a new list on every response; its positions match the adapter's, which openPDF
     * and removeFileFromMemory rely on.
     */
    List<Model_em_event_ebook> list_ebook;
    ImageView iv_error;
    TextView tv_error;
    Adapter_user_event_ebook mAdapter;
    Toolbar toolbar;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult acts only on this
     * code.
     */
    private final int ACCESS_EXTERNAL_STORAGE_STATE = 1;
    private Model_em_user_event obj_event;

    private CreateDir createDir;

    /**
     * The helper is created at construction so it exists before onCreate sends the first request.
     */
    public Activity_em_user_event_ebook_list() {
        this.webserviceCall = new WebserviseCall();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JaltaLixInfo.ThemeCheck(this);
        super.onCreate(savedInstanceState);
        // On API 19 and above the window may draw under the system bars, with a translucent
        // navigation bar.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // The content view is given the full pixel width and height of the default display,
        // measured here.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.activity_em_user_event_ebook_list, null);
        setContentView(layout, new ViewGroup.LayoutParams(width, height));
        // init must run before the toolbar listener and before getMaterialList, because both use
        // the views it binds.
        init();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The event must be read before getMaterialList, which puts its EventIDP into the request
        // body.
        getEventObjectFromIntent();
        getMaterialList();
        // Pull-to-refresh sends the same request again, and each response replaces list_ebook and
        // the adapter.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMaterialList();
            }
        });
    }

    /**
     * Turns the refresh spinner on and hides both panels until WebserviceResponse decides which
     * panel to show. It sends {UserIDP, EventIDP} as Base64 text.
     */
    private void getMaterialList() {
        mSwipeRefreshLayout.setRefreshing(true);
        ll_recordFound.setVisibility(View.GONE);
        ll_error.setVisibility(View.GONE);

        JSONObject jsonObject = new JSONObject();
        // If building the body fails, the error is only logged and the request still goes out with
        // whatever keys were added.
        try {
            jsonObject.put("UserIDP", Global_variable.getIDP());
            jsonObject.put("EventIDP", obj_event.getEventIDP());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Global_variable.Printdata("json object ::: " + jsonObject);
        String encodedString = Global_variable.encodeBase64(jsonObject.toString());
        webserviceCall.withBodyParameter(Global_variable.URL_event_material_list, requestCode_EventmaterialList, this, encodedString, false);
    }

    /**
     * Binds the views, sets up a vertical list and the toolbar, and prepares the download
     * directory if permission allows.
     */
    private void init() {
        recyclerView = findViewById(R.id.em_user_event_ebook_list_rv);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        ll_recordFound = findViewById(R.id.em_user_event_ebook_list_recordFound);
        ll_error = findViewById(R.id.em_user_event_ebook_ll_error);
        tv_error = findViewById(R.id.em_user_event_ebook_tv_error);
        iv_error = findViewById(R.id.em_user_event_ebook_iv_error);
        ll_error.setVisibility(View.GONE);

        mSwipeRefreshLayout = findViewById(R.id.em_user_event_ebook_list_swipeRefresh);
        // The spinner stays on from the start; WebserviceResponse clears it for every outcome.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setColorSchemeColors(
                Color.BLUE, Color.GREEN, Color.RED, Color.CYAN
        );

        toolbar = findViewById(R.id.em_user_event_ebook_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        getSupportActionBar().setTitle("E-books");

        // The directory is only created when write permission is already granted; otherwise
        // createDir stays null until it is granted, and the offline check and file removal both
        // return early.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            createDir = new CreateDir();
            createDir.createdirectory();
        } else {
            getWritePermission();
        }
    }

    /**
     * If the user denied the permission before, a dialog explains the need first, and only its
     * Grant button opens the system prompt. Cancel leaves createDir null. Otherwise the system
     * prompt opens directly.
     */
    private void getWritePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Need write permission");
            builder.setMessage("This app needs write permission.");
            builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    ActivityCompat.requestPermissions(Activity_em_user_event_ebook_list.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ACCESS_EXTERNAL_STORAGE_STATE);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ACCESS_EXTERNAL_STORAGE_STATE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only on a grant for this request code; a denial or another code changes nothing. If
        // the list has not loaded yet, setRecycleView runs the offline check later.
        if (requestCode == ACCESS_EXTERNAL_STORAGE_STATE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            createDir = new CreateDir();
            createDir.createdirectory();
            if (mAdapter != null && list_ebook != null) {
                checkFileStatus();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void WebserviceResponse(String response, Boolean status, String message, int requestCode) {
        // The spinner is stopped first, so it is cleared on both success and failure.
        mSwipeRefreshLayout.setRefreshing(false);
        if (status) {
            if (requestCode == requestCode_EventmaterialList) {
                ProcessEventMaterialList(response);
            }
        } else {
            ll_recordFound.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
            // Only this exact message text selects the no-internet icon; any other failure shows
            // the generic problem text.
            if (message.equals("internet unavailable")) {
                //show alert if internet unavailable
                iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_nointernet, null));
                tv_error.setText("Please check internet connectivity");
            } else {
                iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
                tv_error.setText("Some problem occurred");

            }
        }
    }

    /**
     * Expects {"Status":"OK","Data":<Base64 JSON array>}. Each element needs Title, FileName,
     * Password, Status, FileSizeBytes and FilePages. A missing key throws JSONException, which is
     * logged and shows the error panel instead of a list.
     */
    private void ProcessEventMaterialList(String response) {
        Global_variable.Printdata("Response....." + response);
        try {
            list_ebook = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(String.valueOf(response));
            if (jsonObject.getString("Status").equals("OK")) {
                ll_recordFound.setVisibility(View.VISIBLE);
                ll_error.setVisibility(View.GONE);
                // Data holds a JSON array encoded as Base64 text, so it is decoded before it is
                // parsed.
                JSONArray jsonArray = new JSONArray(Global_variable.decodeBase64(jsonObject.getString("Data")));
                Global_variable.Printdata("json data :::::::::: " + jsonArray);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obJData = jsonArray.getJSONObject(i);
                        // Every item starts with "false", "-111", "-111" in the fifth to seventh
                        // arguments; checkFileStatus later marks files found on disk as offline.
                        Model_em_event_ebook model_ebook = new Model_em_event_ebook(
                                obJData.getString("Title"),
                                obJData.getString("FileName"),
                                obJData.getString("Password"),
                                obJData.getString("Status"),
                                "false",
                                "-111",
                                "-111",
                                obJData.getString("FileSizeBytes"),
                                obJData.getString("FilePages"));
                        list_ebook.add(model_ebook);
                    }
                    // Called only for a non-empty array, after list_ebook has been filled.
                    setRecycleView();
                } else {
                    ll_recordFound.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                    iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
                    tv_error.setText(message_no_schedule);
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
     * Runs the offline check before building the adapter so the first draw shows which files are
     * stored. It builds a new adapter on each call. Clicks are dispatched by view id: read opens
     * the viewer, remove deletes the local copy, and other ids are ignored.
     */
    private void setRecycleView() {
        checkFileStatus();
        if (list_ebook.size() > 0) {
            mAdapter = new Adapter_user_event_ebook(list_ebook, this);
            recyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new Adapter_user_event_ebook.ClickListener() {
                @Override
                public void onItemClick(int position, Model_em_event_ebook obj, View view) {
                    switch (view.getId()) {
                        case R.id.raw_em_user_event_ebook_btn_read:
                            //open pdf in reader
                            openPDF(position, obj, view);
                            break;
                        case R.id.raw_em_user_event_ebook_btn_remove:
                            //remove pdf
                            removeFileFromMemory(position, obj);
                            break;
                    }
                }
            });
        } else {
            ll_error.setVisibility(View.VISIBLE);
            iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
            tv_error.setText(message_no_schedule);
            ll_recordFound.setVisibility(View.GONE);
        }
    }

    /**
     * Deletes <directory>/<FileName>; for example, FileName "a.pdf" becomes the directory path
     * plus "/a.pdf". Only when the file exists are the model and the adapter row set back to
     * offline "false". A missing file changes nothing.
     */
    private void removeFileFromMemory(int position, Model_em_event_ebook obj) {
        // no directory without write permission
        if (createDir == null) {
            return;
        }
        String filePath = createDir.getDirectory() + "/" + obj.getFileName();
        try {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
                obj.setIsOffline("false");
                mAdapter.chengeFileOfflineStatus("false", position);
                list_ebook.set(position, obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes FileName, Password and Title from list_ebook at this position rather than from obj,
     * and opens the viewer whether or not the file is stored.
     */
    private void openPDF(int position, Model_em_event_ebook obj, View view) {
        Intent intent = new Intent(this, Activity_em_PDFViewer.class);
        intent.putExtra("FileName", list_ebook.get(position).getFileName());
        intent.putExtra("Password", list_ebook.get(position).getPassword());
        intent.putExtra("Title", list_ebook.get(position).getTitle());
        startActivity(intent);
    }

    /**
     * Sets the offline flag to "true" for each item whose file exists in the directory. It never
     * sets the flag to "false", so items without a file keep their current value.
     */
    private void checkFileStatus() {
        // no directory without write permission
        if (createDir == null) {
            return;
        }
        for (int i = 0; i < list_ebook.size(); i++) {
            Model_em_event_ebook model_ebook = list_ebook.get(i);
            String filePath = createDir.getDirectory() + "/" + model_ebook.getFileName();
            try {
                File file = new File(filePath);
                if (file.exists()) {
                    model_ebook.setIsOffline("true");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The activity must be started with extras that hold the "eventObj" parcelable; getExtras()
     * returns null when there are no extras.
     */
    private void getEventObjectFromIntent() {
        Intent inext = getIntent();
        pref = new PrefManager(this);
        obj_event = inext.getExtras().getParcelable("eventObj");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every PRDownloader download when the screen is destroyed.
        PRDownloader.cancelAll();
    }


}
