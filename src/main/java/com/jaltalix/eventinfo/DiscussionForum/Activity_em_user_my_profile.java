/*
 * Shows the signed-in user's own profile and lets them replace the profile picture. The text
 * fields come from a Model_user_profile_view passed in the launching intent, and the avatar comes
 * from the saved login data. Tapping the avatar or its edit button checks read permission,
 * prepares an output folder and opens a one-photo picker. The picked photo is compressed to JPEG,
 * saved, and handed to a crop activity, whose result is compressed and saved again, then uploaded
 * by WebserviseCall, which reports progress to a listener and the reply to WebserviceResponse. The
 * static mediaStorageDir must be set by createDirectory before picker results arrive, and
 * selected_image_path carries the cropped file into uploadPost until a reply clears it.
 */
package com.jaltalix.eventinfo.DiscussionForum;

import Model.DiscussionForum.Model_image_upload;
import Model.Model_user_profile_view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jaltalix.eventinfo.Activity_crop_and_upload_profile_pic;
import com.jaltalix.eventinfo.JaltaLixInfo;
import com.jaltalix.eventinfo.R;

import droidninja.filepicker.FilePickerBuilder;

import id.zelory.compressor.Compressor;

import interfaces.WebserviceCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CircleTransform;
import utils.CreateDir;
import utils.Global_variable;
import utils.PrefManager;
import utils.WebserviseCall;

public class Activity_em_user_my_profile extends AppCompatActivity implements WebserviceCallback {
    /**
     * Request code used when asking for WRITE_EXTERNAL_STORAGE in getWritePermission.
     */
    private final int ACCESS_EXTERNAL_STORAGE_STATE = 1;
    ImageButton ib_avtar_edit;
    /**
     * Handed to the picker as its preselected files; each pick replaces it with the saved
     * compressed copies, and a cropped copy is appended after a successful save.
     */
    ArrayList<String> list_files = new ArrayList<>();
    /**
     * Intent extra key under which the caller passes the Model_user_profile_view that
     * getIntentData reads.
     */
    public static final String EXTRA_MODEL_OBJECT = "image_url";

    ImageView iv_avatar;
    TextView tv_name, tv_designation, tv_email, tv_mobile, tv_description;
    Button btn_explore;
    Toolbar toolbar;
    Model_user_profile_view obj_user;
    Bundle extras;
    private static final String IMAGE_DIRECTORY_NAME = "Jaltalix";
    /**
     * Folder for every compressed JPEG this screen writes; set only by createDirectory, which
     * editProfilePic runs before opening the picker.
     */
    static File mediaStorageDir;
    /**
     * Tag sent with the upload request and matched in WebserviceResponse to route the reply to
     * ProcessUpload.
     */
    private static final int requestCode_Upload = 210;
    ProgressBar progressBar;
    TextView tvLoading;
    LinearLayout llLoading;

    /* Edit profile pic */
    CreateDir dr;
    /**
     * Passed to requestPermissions for READ_EXTERNAL_STORAGE in getPermissions.
     */
    private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
    /**
     * Request code for launching the app's system settings page from the second dialog in
     * getPermissions.
     */
    private static final int REQUEST_PERMISSION_SETTING = 101;
    /**
     * Private preferences file "permissionStatus", where the READ_EXTERNAL_STORAGE key is set to
     * true once getPermissions has asked for that permission.
     */
    private SharedPreferences permissionStatus;
    /**
     * Set to true when the user taps Grant in the dialog that opens the settings page.
     */
    private boolean sentToSettings = false;
    /**
     * Request code for the crop activity; its result is the branch in onActivityResult that
     * triggers the upload.
     */
    private static final int REQUEST_CODE_CROP_UPLOAD = 102;
    /**
     * Path of the cropped file to upload; an empty string makes uploadPost send imagecount "0"
     * with no file.
     */
    String selected_image_path="";
    PrefManager pref;
    WebserviseCall webserviceCall  = new WebserviseCall();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        JaltaLixInfo.ThemeCheck(this);

        super.onCreate(savedInstanceState);
            // On KitKat and later the window may extend past the screen limits and the navigation
            // bar is translucent, so the layout can draw behind the system bars.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Window w = getWindow();
                w.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            // The layout is set with explicit pixel sizes taken from the display, so on a 1080 by
            // 1920 screen the root view gets exactly 1080 by 1920.
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int height = displaymetrics.heightPixels;
            int width = displaymetrics.widthPixels;
            LayoutInflater factory = getLayoutInflater();
            View myView = factory.inflate(R.layout.activity_em_user_my_profile, null);
            ViewGroup.LayoutParams llparam=new ViewGroup.LayoutParams(width, height);
            this.setContentView(myView, llparam);
        // init must bind the views before setData fills them, and getIntentData must run before
        // setData because setData reads obj_user.
        init();
        pref = new PrefManager(this);
        getIntentData();
        setData();
        // The avatar URL is IMAGE_BASEPATH plus the "Photo" entry of the saved login data, not the
        // photo of the model passed in the intent.
        HashMap<String ,String> map = pref.getUserLoginData();
        LoadProfileImage(Global_variable.IMAGE_BASEPATH+map.get("Photo"));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity_em_user_my_profile.this.finish();
            }
        });

        btn_explore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity_em_user_my_profile.this.finish();
            }
        });

        iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editProfilePic();
            }
        });


        ib_avtar_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editProfilePic();
            }
        });

        // A percentage above zero shows the loading panel; a report of 0 updates the bar but
        // leaves the panel as it is, so uploadPost shows it first anyway.
        webserviceCall.setOnProgressUpdateListener(new WebserviseCall.ProgressUpdateListener()
        {
            @Override
            public void onProgressUpdate(int percentage) {
                if(percentage>0){llLoading.setVisibility(View.VISIBLE); }
                progressBar.setProgress(percentage);
                tvLoading.setFocusable(true);
                tvLoading.requestFocus();
                tvLoading.requestFocusFromTouch();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the upload panel whenever the screen returns, for example from the picker or the
        // crop screen, until uploadPost shows it again.
        llLoading.setVisibility(View.GONE);
    }

    /**
     * With READ_EXTERNAL_STORAGE granted, the output folder is prepared before the picker opens so
     * the results in onActivityResult have somewhere to be saved; without it, getPermissions only
     * asks, and the picker does not open from this call.
     */
    private void editProfilePic() // Select and crop profile pic upload
    {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)//Can add more as per requirement
        {
            createDirectory();
            // launch intent
            imageBrowse();
        } else {
            getPermissions();
        }
    }

    /**
     * Allows at most one photo and preselects list_files; the choice returns through
     * onActivityResult.
     */
    private void imageBrowse() {
        FilePickerBuilder.getInstance()
                .setMaxCount(1)
                .setActivityTheme(R.style.FilePickerTheme)
                .setSelectedFiles(list_files)
                .pickPhoto(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 233 is the file picker's photo request code
        if (requestCode == 233) {
            // A non-OK result or missing data does nothing here; the chosen paths are read from
            // the "SELECTED_PHOTOS" extra and list_files starts over empty.
            if (resultCode == RESULT_OK && data != null) {
                try {
                    ArrayList<String> photoPaths = new ArrayList<>();
                    photoPaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    list_files = new ArrayList<>();

                    // Each photo is compressed by Compressor at quality 50, re-encoded as JPEG at
                    // quality 100 into memory, and written to mediaStorageDir as "IMG_" followed
                    // by the current time in milliseconds and ".jpg".
                    for (int i = 0; i < photoPaths.size(); i++) {
                        /* Save the compressed image and update the path of the file*/

                        File path = new File(photoPaths.get(i));

                        /*Compress the image and and save in external directory*/
                        Bitmap bitmap = new Compressor(this)
                                .setQuality(50)
                                .compressToBitmap(path);
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        File destination = new File(mediaStorageDir.getPath() + File.separator +
                                "IMG_" + System.currentTimeMillis() + ".jpg");
                        try {
                            destination.createNewFile();
                            try (FileOutputStream fo = new FileOutputStream(destination)) {
                                fo.write(bytes.toByteArray());
                            }

                        } catch (IOException e) {
                            // A write failure is logged and reported, and this pick goes no
                            // further.
                            e.printStackTrace();
                            Toast.makeText(this, "Could not save the selected image", Toast.LENGTH_LONG).show();
                            return;
                        }
                        /*update the path of the file*/
                        String path_updated = destination.getPath();
                        // Only the first saved path goes on to the crop screen; with the picker
                        // capped at one photo, that is the single choice.
                        list_files.add(path_updated);
                    }
                    /* Preview list of images*/

                       previewAndUpload(list_files.get(0));
                } catch (Exception mess) {
                    // Any exception, including a null path list or an empty one where get(0)
                    // throws, ends here with the same "cancelled" toast.
                    Global_variable.Printdata("Error..." + mess.getMessage());
                    Toast.makeText(this, "You cancelled edit profile pic", Toast.LENGTH_LONG).show();
                }
            }
        }

        else if (requestCode == REQUEST_CODE_CROP_UPLOAD) {
            // The crop screen returns its output path under "result"; that file goes through the
            // same quality 50 compression and is saved as "IMGCropped_" plus the time in
            // milliseconds.
            try {
                if (resultCode == RESULT_OK && data != null) {
                    // get the croped image path
                    selected_image_path = data.getStringExtra("result");
                    /* Compress image and save in external directory and then upload the file*/
                    File path = new File(selected_image_path);
                    Bitmap bitmap = new Compressor(this)
                            .setQuality(50)
                            .compressToBitmap(path);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                    File destination = new File(mediaStorageDir.getPath() + File.separator +
                            "IMGCropped_" + System.currentTimeMillis() + ".jpg");
                    try {
                        destination.createNewFile();
                        try (FileOutputStream fo = new FileOutputStream(destination)) {
                            fo.write(bytes.toByteArray());
                        }

                        // selected_image_path is pointed at the saved copy before uploadPost reads
                        // it; the upload starts inside this try, so a failed write skips both the
                        // upload and the list_files entry.
                        selected_image_path = destination.getPath();
                        /*Call web service to upload  */

                        uploadPost();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Could not save the cropped image", Toast.LENGTH_LONG).show();
                        return;
                    }
                    /*update the path of the file*/
                    list_files.add(destination.getPath());
                } else if (resultCode == RESULT_CANCELED) {
                    // A cancelled crop only shows a toast; nothing is saved or uploaded.
                    Toast.makeText(this, "You cancelled edit profile pic", Toast.LENGTH_LONG).show();
                }
            } catch (Exception mess) {
                Global_variable.Printdata("Error..." + mess.getMessage());
                Toast.makeText(this, "You cancelled edit profile pic", Toast.LENGTH_LONG).show();
            }
        }


    }
    //Upload profile image to server
    void uploadPost()
    {
        // Shows the progress panel before sending so the progress listener has a visible bar to
        // move.
        llLoading.setVisibility(View.VISIBLE);
        List<String> list_path = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        // One file means imagecount "1" and a one-entry path list; an empty path sends "0" with an
        // empty list.
        if(selected_image_path.length()>0){
            map.put("imagecount", "1");
            list_path.add(selected_image_path); }
        else {
            map.put("imagecount", "0");
        }
        map.put("useridp", Global_variable.getIDP());
        map.put("u", Global_variable.getUserName());
        map.put("p", Global_variable.getPassword());
        map.put("type", Global_variable.getUserType());
        // Bundles the profile photo URL, the file field name "image", the paths, the body fields,
        // the requestCode_Upload tag and this activity as the callback into one upload request.
        Model_image_upload objUpload = new Model_image_upload(Global_variable.URL_Profile_Photo, "image", list_path, map, requestCode_Upload, this);
        webserviceCall.UploadFileswithBodyParameter(objUpload);


    }

    /**
     * Sends the saved photo to the crop activity under "ImagePath"; its result comes back through
     * the REQUEST_CODE_CROP_UPLOAD branch of onActivityResult.
     */
    private void previewAndUpload(String path) {
        Global_variable.Printdata("Selected...path...." + path);

        Intent cropIntent = new Intent(Activity_em_user_my_profile.this, Activity_crop_and_upload_profile_pic.class);
        cropIntent.putExtra("ImagePath", path);
        startActivityForResult(cropIntent, REQUEST_CODE_CROP_UPLOAD);

    }

    /**
     * Uses Pictures/Jaltalix on public external storage when it is mounted, and creates the
     * folder only if it is absent.
     */
    private void createDirectory() {
        /*You can use any directory to save your files; we use Pictures directory for simplicity.*/
        boolean val;
        val = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (val) {
            mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }
        } else {
            // Without mounted external storage, the same folder name is used under the app's
            // internal files directory.
            mediaStorageDir = new File(getFilesDir(), IMAGE_DIRECTORY_NAME);
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }

        }
    }

    /**
     * setData dereferences obj_user, so the launching intent must carry extras with the model
     * under EXTRA_MODEL_OBJECT.
     */
    private void getIntentData() {
        extras = getIntent().getExtras();
        obj_user = extras.getParcelable(EXTRA_MODEL_OBJECT);
    }

    private void setData() {
        tv_name.setText(obj_user.getFirstName());
        tv_designation.setText(obj_user.getDesignation());
        tv_email.setText(obj_user.getEmail1());
        tv_mobile.setText(obj_user.getContact1());
        tv_description.setText(Global_variable.fromHTML(obj_user.getProfile()));
    }

    /**
     * Draws the image cropped to a circle and shows ic_emptyuser while it loads.
     */
    private void LoadProfileImage(String url) { // Load member profile pic
        Glide.with(this)
                .load(url)
                .apply(new RequestOptions()
                        .dontAnimate()
                        .dontTransform()
                        .transform(new CircleTransform(JaltaLixInfo.mContext))
                        .placeholder(R.drawable.ic_emptyuser)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                )
                .into(iv_avatar);
    }

    private void init() {
        iv_avatar = (ImageView) findViewById(R.id.em_user_my_profile_iv_avatar);
        ib_avtar_edit = findViewById(R.id.em_user_my_profile_iv_avatar_edit);
        tv_description = (TextView) findViewById(R.id.em_user_my_profile_tv_description);
        tv_email = (TextView) findViewById(R.id.em_user_my_profile_tv_email);
        tv_mobile = (TextView) findViewById(R.id.em_user_my_profile_tv_mobile);
        tv_designation = (TextView) findViewById(R.id.em_user_my_profile_tv_designation);
        tv_name = (TextView) findViewById(R.id.em_user_my_profile_tv_name);
        btn_explore = (Button) findViewById(R.id.em_user_my_profile_btn_explore);
        llLoading = (LinearLayout) findViewById(R.id.llProgress);
        tvLoading = (TextView) findViewById(R.id.tvUploading);
        progressBar =  (ProgressBar) findViewById(R.id.pbar);
        toolbar = (Toolbar) findViewById(R.id.em_user_my_profile_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        getSupportActionBar().setTitle("My profile");

        //Permission check for edit profile pic
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // With write permission already granted, CreateDir makes its folder at once; otherwise
            // getWritePermission asks for it.
            dr = new CreateDir();
            dr.createdirectory();
        } else {
            getWritePermission();
        }

        // Loaded last in init; getPermissions reads this preference, so init must run before any
        // avatar tap.
        permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);
    }

    /**
     * Does nothing if read permission is already granted; otherwise picks one of three ways to
     * ask: an explanation dialog when the system says one should be shown, a dialog leading to the
     * settings page if the preference shows an earlier request, or a direct request.
     */
    private void getPermissions() {// Checking read permission for edit profile pic
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Storage Permission");
                builder.setMessage("This app needs storage permission.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(Activity_em_user_my_profile.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_CONSTANT);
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
                //Previously Permission Request was cancelled with 'Dont Ask Again',
                // Redirect to Settings after showing Information about why you need the permission
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // This dialog's Grant opens the app details page in system settings instead of
                // requesting the permission again.
                builder.setTitle("Need Storage Permission");
                builder.setMessage("This app needs storage permission.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        sentToSettings = true;
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                        Toast.makeText(getBaseContext(), "Go to Permissions to Grant Storage", Toast.LENGTH_LONG).show();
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
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_CONSTANT);
            }

            // The flag is set after any of the three branches. For example, the first call sees no
            // rationale and no flag, so it asks directly and sets the flag; if that request is
            // denied for good, the next call finds no rationale and the flag set, and offers the
            // settings page.
            SharedPreferences.Editor editor = permissionStatus.edit();
            editor.putBoolean(Manifest.permission.READ_EXTERNAL_STORAGE, true);
            editor.apply();
        }
    }

    /**
     * Same pattern for WRITE_EXTERNAL_STORAGE, with an explanation dialog when the system calls
     * for one and a direct request otherwise; there is no settings-page branch here.
     */
    private void getWritePermission() { //Checking write permission for edit profile pic
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Need write permission");
            builder.setMessage("This app needs write permission.");
            builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    ActivityCompat.requestPermissions(Activity_em_user_my_profile.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, ACCESS_EXTERNAL_STORAGE_STATE);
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
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, ACCESS_EXTERNAL_STORAGE_STATE);
        }
    }

    /**
     * Only replies tagged requestCode_Upload are handled; the status and message arguments are not
     * read, and the reply body alone decides the outcome.
     */
    @Override
    public void WebserviceResponse(String result,Boolean status, String message,int requestcode)
    {
        //Callback from upload image

        if(requestcode == requestCode_Upload)
        {
            ProcessUpload(result);
        }
    }

    /**
     * Every UI change runs through runOnUiThread, so this method works whichever thread delivers
     * the web service reply.
     */
    private void ProcessUpload(String result)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The loading panel is hidden first, whether the reply succeeds, fails or cannot
                // be parsed.
                llLoading.setVisibility(View.GONE);
            }
        });

        JSONObject jsonResponse = null;
        try {
            // A reply whose "Status" is "OK" shows its "Message", clears selected_image_path, and
            // decodes the base64 "Data" field into a JSON array; the "Photo" of its first element
            // is stored through PrefManager and reloaded into the avatar.
            jsonResponse = new JSONObject(result);
            final JSONObject finalJsonResponse = jsonResponse;
            if(jsonResponse.getString("Status").equals("OK"))
            {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Toast.makeText(Activity_em_user_my_profile.this,finalJsonResponse.getString("Message"),Toast.LENGTH_SHORT).show();
                            selected_image_path="";
                            //Update local store with latest profile image
                            String imgurl;
                            // An empty data array leaves the stored and displayed picture
                            // unchanged.
                            JSONArray data = new JSONArray(Global_variable.decodeBase64(finalJsonResponse.getString("Data")));
                            if(data.length()>0){
                                imgurl =  data.getJSONObject(0).getString("Photo");
                                pref.setProfilePic(imgurl);
                                LoadProfileImage(Global_variable.IMAGE_BASEPATH+imgurl);}

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            else{
                // Any other status shows the server's message and clears selected_image_path, so
                // the next upload starts without a file.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Toast.makeText(Activity_em_user_my_profile.this,finalJsonResponse.getString("Message"),Toast.LENGTH_SHORT).show();
                            selected_image_path="";

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            } catch (JSONException e) {
            // A reply that is not valid JSON, or has no "Status" field, ends here with only the
            // panel hidden.
            e.printStackTrace();
        }
    }
}
