/*
 * Fetches a user's certificate for one event and shows it as a PDF. getEventObjectFromIntent reads
 * the extras, builds the local file name and posts a generation request. WebserviceResponse routes
 * the reply to requestCode_Generate, which extracts the server file name and calls
 * downloadCertificate. When the download completes, the file opens in the viewer and the share
 * button appears. If write-storage permission is missing, the download step asks for it and stops;
 * a grant re-enters through OpenCertificatePDF, which restarts generation while the file is still
 * absent. local_fileName ties download, viewer and share to one file.
 */
package com.jaltalix.eventinfo;

import Model.Model_em_user_event;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import interfaces.WebserviceCallback;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CreateDir;
import utils.Global_variable;
import utils.PrefManager;
import utils.WebserviseCall;

public class Activity_em_user_certificate extends AppCompatActivity implements WebserviceCallback {

    ProgressBar progressBar;
    Toolbar toolbar;
    ImageButton ib_share;
    LinearLayout ll_loading;
    /**
     * One request helper per activity; its replies come back through WebserviceResponse with the
     * request code passed in.
     */
    WebserviseCall webserviceCall = new WebserviseCall();
    private Model_em_user_event obj_event;
    Integer pageNumber = 0;
    /**
     * Name of the generated PDF on the server, filled from the reply's FileName and appended to
     * the certificate base URL for the download.
     */
    String server_fileName = "";
    /**
     * Name of the PDF on the device, built once from the intent extras and used by download,
     * viewer and share, so all three refer to the same file.
     */
    String local_fileName = "";
    int openPdf = 0;
    CreateDir dr;
    PDFView pdfView;
    /**
     * Request code for the generation call; WebserviceResponse ignores successful replies carrying
     * any other code.
     */
    private static final int requestCode_Generate = 71;
    /**
     * Preferences store that remembers whether read-storage permission has been asked for, letting
     * getPermissions tell a first request from a repeat one.
     */
    private SharedPreferences permissionStatus;
    /**
     * Request code for the app-settings screen opened when read permission was asked for before.
     */
    private static final int REQUEST_PERMISSION_SETTING = 101;
    private boolean sentToSettings = false;
    /**
     * Request code for the write-storage request, the only code onRequestPermissionsResult acts
     * on.
     */
    private final int ACCESS_EXTERNAL_STORAGE_STATE = 1;
    /**
     * Request code used for the read-storage requests made in getPermissions.
     */
    private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
    /**
     * Certificate endpoint and display name, both taken from intent extras.
     */
    String certificateURL = "", certificateName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is applied before the layout is inflated so the views pick it up.
        JaltaLixInfo.ThemeCheck(this);
        super.onCreate(savedInstanceState);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            Window window = getWindow();
            // Lets the window draw under the system bars; together with the translucent navigation
            // flag the content spans the whole screen.
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.activity_em_user_certificate, null);

        // The root view is sized to the full display in pixels, for example 1080 by 2340, rather
        // than to its parent, so it fills the area opened up by the window flags.
        setContentView(view, new ViewGroup.LayoutParams(width, height));

        // initialize must run first, because the generation request started by
        // getEventObjectFromIntent leads to callbacks that use the views found there.
        initialize();
        getEventObjectFromIntent();

        // Toolbar Click Action
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The button is made visible only by OpenCertificatePDF after the file has loaded, so the
        // PDF is normally on disk when this runs.
        ib_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The path comes from CreateDir's directory, while download and viewer use
                // external storage plus .Jaltalix; both must name the same folder for the shared
                // file to be found.
                CreateDir d = new CreateDir();
                d.createdirectory();
                File pdfFile = new File(d.getDirectory(), local_fileName);

                // Attaches the file as the stream extra of a send intent typed application/pdf.
                Uri URI_path = Uri.fromFile(pdfFile);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("application/pdf");
                shareIntent.putExtra(Intent.EXTRA_STREAM, URI_path);
                startActivity(shareIntent);

            }
        });


    }

    /**
     * Posts the current user's id and the event id as a Base64-encoded JSON body to
     * certificateURL; the reply arrives in WebserviceResponse under requestCode_Generate.
     * OpenCertificatePDF calls this again when the expected file is missing.
     */
    private void generateCertificate() {

        JSONObject obj = new JSONObject();
        try {
            obj.put("UserIDP", Global_variable.getIDP());
            obj.put("EventIDP", obj_event.getEventIDP());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Global_variable.Printdata("json object ::: " + obj);


        webserviceCall.withBodyParameter(certificateURL, requestCode_Generate,
                Activity_em_user_certificate.this, Global_variable.encodeBase64(obj.toString()), true);
    }

    /**
     * initializing Views
     */

    private void initialize() {



        permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);

        toolbar = findViewById(R.id.em_user_certificate_toolbar);
        ib_share = findViewById(R.id.em_user_certificate_ib_share);
        ll_loading = findViewById(R.id.mdp_pdfViewer_ll_downloading);
        pdfView = findViewById(R.id.mdp_pdfViewer_certificate);
        progressBar = findViewById(R.id.pdf_viewer_progress_bar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        getSupportActionBar().setTitle("Certificate");

        // The screen starts in the loading state, with the viewer hidden and sharing hidden until
        // the PDF is on disk and loaded.
        ib_share.setVisibility(View.INVISIBLE);
        pdfView.setVisibility(View.GONE);
        ll_loading.setVisibility(View.VISIBLE);

        // Prepares the storage folder now if write permission is already held; otherwise asks for
        // it, and a grant comes back through onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(Activity_em_user_certificate.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            dr = new CreateDir();
            dr.createdirectory();
        } else {
            getWritePermission();
        }

    }

    /**
     * get selected event details from the intent extras
     */

    private void getEventObjectFromIntent() {
        Intent i = getIntent();
        Global_variable.pref = new PrefManager(Activity_em_user_certificate.this);
        // Requires the eventObj Parcelable plus the certificateURL and certificateName extras; a
        // missing name makes the replace call below throw.
        obj_event = i.getExtras().getParcelable("eventObj");
        certificateURL = i.getStringExtra("certificateURL");
        certificateName = i.getStringExtra("certificateName");
        // Example: certificateName "Best Speaker", event id 12 and user id 5 give
        // certificate_Best-Speaker-12-5.pdf. Only spaces are replaced, and the name differs per
        // certificate, event and user.
        local_fileName = "certificate_" + certificateName.replace(" ", "-") + "-" + obj_event.getEventIDP() + "-" + Global_variable.getIDP() + ".pdf";
        // Generation starts as soon as the extras are read, with no user action.
        generateCertificate();

    }


    @Override
    public void WebserviceResponse(String result, Boolean response, String from_server, int requestCode) {

        Global_variable.Printdata("Request Code...." + requestCode);
        // A failure only shows a toast, and the loading layout stays on screen.
        if (response) {
            if (requestCode == requestCode_Generate) {
                requestCode_Generate(result);
            }
        } else {
            Toast.makeText(Activity_em_user_certificate.this, "Some Problem Occurred", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Expects a reply like {"Status":"OK","Data":<Base64 JSON array>}. If Data decodes to
     * [{"FileName":"c.pdf"}], server_fileName becomes c.pdf and the download starts. Any other
     * status, or a parse error, shows a toast and leaves the loading layout up.
     */
    private void requestCode_Generate(String result) {
        Global_variable.Printdata("Response...." + result);
        String data = "";
        try {
            JSONObject jObject = new JSONObject(String.valueOf(result));
            String status = jObject.getString("Status");
            if (status.equals("OK")) {
                data = jObject.getString("Data");
                data = Global_variable.decodeBase64(data);
                JSONArray jArray = new JSONArray(data);
                Global_variable.Printdata("json data :::::::::: " + jArray);
                // Only the first array entry is read; an empty array throws JSONException and
                // lands in the catch.
                server_fileName = jArray.getJSONObject(0).getString("FileName");
                downloadCertificate();
            } else {
                Toast.makeText(Activity_em_user_certificate.this, "Error in loading certificate.", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(Activity_em_user_certificate.this, "Error in loading certificate.", Toast.LENGTH_SHORT).show();
        }


        Global_variable.Printdata("Response...." + Global_variable.encrypt(this, "http://www.docportal.example/assets/admin/document/certificate/"));
    }


    /**
     * Downloads the base URL plus server_fileName into .Jaltalix under external storage, saves it
     * as local_fileName and opens it on completion.
     */
    private void downloadCertificate() {


        openPdf = 1;

        // Without write permission this only asks and returns. After a grant,
        // onRequestPermissionsResult calls OpenCertificatePDF, which finds no file yet and
        // restarts generation, so the download is retried from the beginning.
        if (ContextCompat.checkSelfPermission(Activity_em_user_certificate.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            dr = new CreateDir();
            dr.createdirectory();
        } else {
            getWritePermission();
            return;
        }


        PRDownloader.download(Global_variable.URL_user_certificate + server_fileName,
                Environment.getExternalStorageDirectory() + File.separator + ".Jaltalix",
                local_fileName)
                .build()
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {

                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        OpenCertificatePDF();
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        // On error the loading layout stays visible.
                        Toast.makeText(Activity_em_user_certificate.this, "Error in loading certificate.", Toast.LENGTH_SHORT).show();
                    }
                });


    }

    /**
     * Returns true only if read-storage permission is already granted. Otherwise it takes one of
     * three routes: an explanation dialog when the system advises a rationale, a dialog leading to
     * app settings when the preference says it was asked before, or a plain request. After any
     * route it records the request and returns false.
     */
    private boolean getPermissions() {
        if (ActivityCompat.checkSelfPermission(Activity_em_user_certificate.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(Activity_em_user_certificate.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(Activity_em_user_certificate.this);
                builder.setTitle("Need Read Contacts permission");
                builder.setMessage("This app needs read from storage permission.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(Activity_em_user_certificate.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_CONSTANT);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else if (permissionStatus.getBoolean(Manifest.permission.READ_EXTERNAL_STORAGE, false)) {
                // Permission was requested before:
                // Redirect to Settings after showing Information about why you need the permission
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(Activity_em_user_certificate.this);
                builder.setTitle("Need read from storage  Permission");
                builder.setMessage("This app needs read from storage permission.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Records that the user was sent to the settings screen.
                        sentToSettings = true;
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                        Toast.makeText(getBaseContext(), "Go to permissions to grant read from storage permission", Toast.LENGTH_LONG).show();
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
                //just request the permission
                ActivityCompat.requestPermissions(Activity_em_user_certificate.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_CONSTANT);
            }

            // This is written after every route, so a later refusal that gets no rationale goes to
            // the settings branch.
            SharedPreferences.Editor editor = permissionStatus.edit();
            editor.putBoolean(Manifest.permission.READ_EXTERNAL_STORAGE, true);
            editor.apply();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Asks for write-storage permission under ACCESS_EXTERNAL_STORAGE_STATE, showing an
     * explanation dialog first when the system says a rationale is due; Cancel in that dialog
     * leaves the permission unrequested.
     */
    private void getWritePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(Activity_em_user_certificate.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(Activity_em_user_certificate.this);
            builder.setTitle("Need write permission");
            builder.setMessage("This app needs write permission.");
            builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    ActivityCompat.requestPermissions(Activity_em_user_certificate.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ACCESS_EXTERNAL_STORAGE_STATE);
                    openPdf = 1;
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
            ActivityCompat.requestPermissions(Activity_em_user_certificate.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ACCESS_EXTERNAL_STORAGE_STATE);
        }

    }


    /**
     * Loads local_fileName from .Jaltalix into the viewer if the file exists, then swaps the
     * loading layout for the viewer and shows the share button. If the file is absent it calls
     * generateCertificate, which returns here through the download on success.
     */
    private void OpenCertificatePDF() {

        Global_variable.Printdata("call :::::::::::: uri in pdf viewer :: " + local_fileName);

        String extr = Environment.getExternalStorageDirectory() + File.separator + ".Jaltalix";
        CreateDir sd = new CreateDir();
        sd.createdirectory();
        File file = new File(extr, local_fileName);
        if (file.exists()) {

            // Annotations are rendered, a scroll handle is attached and pages are spaced 10 dp
            // apart.
            pdfView.fromUri(CalendarContract.CalendarCache.URI
                            .fromFile(new File(extr, local_fileName)))
                    .enableAnnotationRendering(true)
                    .scrollHandle(new DefaultScrollHandle(Activity_em_user_certificate.this))
                    .spacing(10) // in dp
                    .load();

            ib_share.setVisibility(View.VISIBLE);
            pdfView.setVisibility(View.VISIBLE);
            ll_loading.setVisibility(View.GONE);
        } else {
            generateCertificate();
        }
    }

    /**
     * Handles only the write-storage result. grantResults can be empty if the request was
     * interrupted, hence the length check before reading index 0.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case ACCESS_EXTERNAL_STORAGE_STATE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // This opens rather than downloads; with no file yet, OpenCertificatePDF falls
                    // back to generation, which leads to the download.
                    OpenCertificatePDF();
                } else {
                    Toast.makeText(getApplicationContext(), "Please grant permission.", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running download so its completion callback does not reach the viewer of a
        // destroyed activity.
        PRDownloader.cancelAll();
    }
}
