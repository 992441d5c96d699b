/*
 * Shows the replies to one discussion comment as a reversed list, fetches older replies page by
 * page, and lets the user post a text reply with at most one image or delete their own reply.
 * onCreate builds the views, reads the comment, group and post objects from the intent, and asks
 * for the first page. Every server call goes through one WebserviseCall, and each answer comes
 * back to WebserviceResponse, which passes it to the list, upload or delete handler by request
 * code. Those handlers share list_reply, position_Count and loading, redraw the list through
 * setRecycleView, and post the comment's reply count as a sticky EventBus event. A picked photo is
 * compressed into mediaStorageDir, and its path in selected_image_path decides whether the send
 * button is enabled and whether an upload carries a file.
 */
package com.jaltalix.eventinfo.DiscussionForum;

import Model.DiscussionForum.Model_em_user_comment_reply;
import Model.DiscussionForum.Model_em_user_group;
import Model.DiscussionForum.Model_em_user_group_post;
import Model.DiscussionForum.Model_em_user_post_comment;
import Model.DiscussionForum.Model_image_upload;

import adapter.DiscussionForum.Adapter_user_comment_reply;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jaltalix.eventinfo.JaltaLixInfo;
import com.jaltalix.eventinfo.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import droidninja.filepicker.FilePickerBuilder;

import events.EventUpdateReplyCount;

import id.zelory.compressor.Compressor;

import interfaces.WebserviceCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CreateDir;
import utils.Global_variable;
import utils.PrefManager;
import utils.RecyclerTouchListener;
import utils.WebserviseCall;

/**
 * Acts as its own WebserviceCallback. Each request made here passes this activity and a request
 * code, and the answer returns through WebserviceResponse.
 */
public class Activity_em_user_group_comments_reply extends AppCompatActivity implements WebserviceCallback {

    Toolbar toolbar;
    FloatingActionButton fab_reply;
    RecyclerView recyclerView;
    Button btn_noRecord;
    LinearLayout ll_recordFound, ll_recordNotFound, ll_write_comment_disable, ll_write_comment_reply, ll_container;
    EditText ed_comment;
    /**
     * pb shows upload progress and is made visible only for replies that carry an image. pb_submit
     * takes the place of the send button while any reply is being sent.
     */
    ProgressBar pb, pb_submit;
    /**
     * One instance serves the list, upload and delete requests. onCreate sets its progress
     * listener, and onDestroy cancels its requests.
     */
    WebserviseCall webserviceCall = new WebserviseCall();
    PrefManager pref;
    CreateDir dr;
    /**
     * These three objects are filled from the intent extras. obj_comment supplies the ids sent
     * with every list and upload request.
     */
    Model_em_user_group obj_group;
    Model_em_user_group_post obj_post;
    Model_em_user_post_comment obj_comment;
    Adapter_user_comment_reply mAdapter;
    ImageView iv_gallery, iv_post, iv_delete;
    private SharedPreferences permissionStatus;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private boolean sentToSettings = false;
    /**
     * Request code for the write-permission request made from initialize.
     * onRequestPermissionsResult has no branch for this code.
     */
    private final int ACCESS_EXTERNAL_STORAGE_STATE = 5000;
    /**
     * The response switch uses request codes to tell answers apart: 11 for delete, 1 for upload
     * and 10 for a list page.
     */
    private static final int requestCode_delete_comment = 11;
    private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
    private static final int REQUEST_PERMISSION_SETTING = 101;
    /**
     * Absolute path of the single compressed image waiting to be sent. The empty string means no
     * image is attached.
     */
    String selected_image_path = "";
    static String timeStamp;
    public static final int MEDIA_TYPE_IMAGE = 1;
    private static final String IMAGE_DIRECTORY_NAME = "Jaltalix";
    /**
     * Index in list_reply of the row last long-pressed. The delete answer removes the row at this
     * index when it arrives.
     */
    int LongSelectedPosition;
    private final int requestCode_Upload = 1, requestCode_CommentList = 10;
    /**
     * Static, so all instances share it. createDirectory sets it, and onActivityResult reads it
     * when it saves a picked photo.
     */
    static File mediaStorageDir;
    Uri fileUri;


    /**
     * Offset sent as positioncount. It starts at 0 and grows by 10 for each non-empty page,
     * whatever the page's real length, and moves by one for each reply posted or deleted here.
     */
    int position_Count = 0;
    /**
     * Holds the replies in adapter order. An upload inserts the new reply at index 0, and each
     * fetched page is appended at the end.
     */
    ArrayList<Model_em_user_comment_reply> list_reply = new ArrayList<>();
    /**
     * True from the moment a page is requested until its successful response. It is set back to
     * true after a page shorter than 10 or an empty page, and it also stays true when a list
     * request fails. In all these cases scrolling asks for no further pages.
     */
    private Boolean loading = false;

    /**
     * ThemeCheck runs before super.onCreate, so the theme is in place before any view is inflated.
     * initialize must run before getObjectFromIntent, which may hide the write area. The first
     * getCommentList needs obj_comment, which comes from the intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JaltaLixInfo.ThemeCheck(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_em_user_group_comments_reply);
        initialize();
        getObjectFromIntent();
        mSwipeRefreshLayout.setRefreshing(true);
        getCommentList();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        /*FOR Refresh Layout*/
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh only stops the spinner here. No new request is made.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

            }

            // Rows whose ImageStatus is "1" get the menu with Share media, and other rows get the
            // text-only menu. The position is stored first because the delete answer arrives later
            // and relies on it.
            @Override
            public void onLongClick(View view, int position) {
                Model_em_user_comment_reply obj_commnt = list_reply.get(position);
                LongSelectedPosition = position;

                if (obj_commnt.getImageStatus().equals("1")) {
                    showShareMediaDialogue(obj_commnt);
                } else {
                    showCopyTextDialogue(obj_commnt);
                }


            }
        }));


        ed_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is on when the trimmed text is non-empty or an image is
                // attached. For example, three spaces with no image leave it off, and three spaces
                // with an image leave it on.
                if (ed_comment.getText().toString().trim().length() > 0) {
                    enableCommentButton(true);
                } else {
                    enableCommentButton(false);
                    if (selected_image_path.length() > 0) {
                        enableCommentButton(true);
                    } else {
                        enableCommentButton(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        fab_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first, and then the reply is sent with the current text
                // and any attached image.
                hideKeybord();

                uploadPost();

            }
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                Global_variable.Printdata("call :: current position......" + mAdapter.getCurrentPosiotion() + "_" + list_reply.size());
                // In the reversed layout, a negative dy moves toward the older rows at the top. A
                // page is requested only when no request is pending and the adapter's
                // getCurrentPosiotion plus one equals position_Count. After a first page of 10,
                // position_Count is 10, so the request fires when getCurrentPosiotion reports 9.
                if (dy < 0 && !loading) {

                    int cnt = mAdapter.getCurrentPosiotion() + 1;
                    Global_variable.Printdata("call :: cnt value :: ......" + cnt);
                    Global_variable.Printdata("call :: list value :: ......" + position_Count);
                    if (cnt == position_Count) {
                        getCommentList();
                    }

                }

            }
        });


        iv_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With read permission, the picker opens for a single photo, and only while no
                // image is attached. Without permission, getPermissions runs the request flow and
                // the picker is not opened on this tap.
                if (ActivityCompat.checkSelfPermission(Activity_em_user_group_comments_reply.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    if (selected_image_path.length() == 0) {
                        FilePickerBuilder.getInstance()
                                .setMaxCount(1)
                                .setActivityTheme(R.style.FilePickerTheme)
                                .pickPhoto(Activity_em_user_group_comments_reply.this);
                    } else {
                        Toast.makeText(Activity_em_user_group_comments_reply.this, "Only one image allowed", Toast.LENGTH_SHORT).show();
                    }


                } else {
                    getPermissions();
                }


            }
        });


        //UPLOAD IMAGE PROGRESS
        webserviceCall.setOnProgressUpdateListener(new WebserviseCall.ProgressUpdateListener() {
            @Override
            public void onProgressUpdate(int percent) {
                // Receives the upload percentage from webserviceCall and moves pb to it.
                Global_variable.Printdata("pb.." + percent);
                pb.setProgress(percent);
            }
        });


    }


    /**
     * Everyone gets Copy text. Delete Message appears only when the reply's UserIDP matches
     * Global_variable.getIDP(), so only the owner can choose index 1. The copied text first goes
     * through getLocalizeConvertValue.
     */
    private void showCopyTextDialogue(Model_em_user_comment_reply obj_commnt) {
        final CharSequence[] AlertDialogitems;

        if (obj_commnt.getUserIDP().equals(Global_variable.getIDP())) {
            AlertDialogitems = new CharSequence[]{"Copy text", "Delete Message"};
        } else {
            AlertDialogitems = new CharSequence[]{"Copy text"};
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_em_user_group_comments_reply.this);
        builder.setTitle("");
        builder.setItems(AlertDialogitems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {

                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Message text", Global_variable.getLocalizeConvertValue(obj_commnt.getReplyContent()));
                    clipboard.setPrimaryClip(clip);
                } else if (which == 1) {
                    deletComment(obj_commnt);
                }
            }
        });
        builder.show();
    }

    /**
     * Asks for the page that starts at position_Count for this comment, and encodeBase64 encodes
     * the JSON body before it is sent. loading is set before the call, so the scroll listener
     * cannot start a second request while this one is pending.
     */
    private void getCommentList() {

        JSONObject sendobj = new JSONObject();
        try {
            // The key sent is DiscussionCommentIDP, but its value is obj_comment's
            // getDiscussionReplyIDP. uploadPost sends the same value as discussioncommentidp.
            sendobj.put("DiscussionCommentIDP", obj_comment.getDiscussionReplyIDP());
            sendobj.put("positioncount", String.valueOf(position_Count));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Global_variable.Printdata("json object ::: " + sendobj);
        loading=true;

        webserviceCall.withBodyParameter(Global_variable.URL_reply_list, requestCode_CommentList, Activity_em_user_group_comments_reply.this, Global_variable.encodeBase64(sendobj.toString()), true);


    }

    /**
     * Same menu as the text dialog, with Share media added at index 1. That moves Delete Message
     * to index 2 for the owner.
     */
    private void showShareMediaDialogue(final Model_em_user_comment_reply obj_commnt) {


        final CharSequence[] AlertDialogitems;

        if (obj_commnt.getUserIDP().equals(Global_variable.getIDP())) {
            AlertDialogitems = new CharSequence[]{"Copy text", "Share media", "Delete Message"};
        } else {
            AlertDialogitems = new CharSequence[]{"Copy text", "Share media",};
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_em_user_group_comments_reply.this);
        builder.setTitle("");
        builder.setItems(AlertDialogitems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // copy text selected
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Message text", Global_variable.getLocalizeConvertValue(obj_commnt.getReplyContent()));
                    clipboard.setPrimaryClip(clip);
                } else if (which == 1) {
                    // share image on media
                    Glide.with(JaltaLixInfo.mContext)
                            .asBitmap()
                            .load(Global_variable.URL_reply_imege + obj_commnt.getImage())
                            .apply(new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                            .into(new SimpleTarget<Bitmap>() {
                                // Runs once Glide has the bitmap from URL_reply_imege plus the
                                // reply's Image name. The bitmap is written to a local JPEG, and
                                // the chooser receives that file's Uri. If the save fails, the Uri
                                // is null and the intent carries a null stream.
                                @Override
                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {

                                    Intent share = new Intent(Intent.ACTION_SEND);
                                    share.setType("image/*");

                                    Uri bmpUri = getLocalBitmapUri(bitmap);
                                    share.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                    startActivity(Intent.createChooser(share, "Share Image"));

                                }
                            });


                } else if (which == 2) {
                    // delete message
                    deletComment(obj_commnt);
                }
            }
        });
        builder.show();
    }


    /**
     * Sends only the reply's DiscussionReply_ReplyIDP to URL_delete_reply. The list changes only
     * when the answer with code 11 reports OK.
     */
    private void deletComment(Model_em_user_comment_reply obj_commnt) {
        Global_variable.Printdata("Delete Message........" + obj_commnt.getDiscussionReply_ReplyIDP());
        JSONObject sendobj = new JSONObject();
        try {
            sendobj.put("DiscussionReply_ReplyIDP", obj_commnt.getDiscussionReply_ReplyIDP());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Global_variable.Printdata("json object ::: " + sendobj);

        webserviceCall.withBodyParameter(Global_variable.URL_delete_reply, requestCode_delete_comment, Activity_em_user_group_comments_reply.this, Global_variable.encodeBase64(sendobj.toString()), true);
    }


    /*SAVE TO LOCAL STORAGE*/
    public Uri getLocalBitmapUri(Bitmap bmp) {
        // Each call writes a new file in the app's external Pictures folder, named with the
        // current milliseconds, at JPEG quality 100. On IOException the method returns null.
        Uri bmpUri = null;
        try {
            File file =  new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }


    /**
     * Builds the form fields for URL_comment_reply: the reply text URL-encoded as UTF-8, the
     * comment's ids, and the user's id, name, login and type. It also sends imagecount, which is 1
     * with the image path in the file list or 0 with an empty list. The send button and the image
     * delete control stay off until the upload answer turns them back on.
     */
    private void uploadPost() {

        try {
            List<String> filePaths = new ArrayList<>();
            HashMap<String, String> user = pref.getUserLoginData();
            Map<String, String> Params = new HashMap<>();
            Params.put("discussioncommentidp", obj_comment.getDiscussionReplyIDP());
            Params.put("reply", URLEncoder.encode(ed_comment.getText().toString().trim(), "utf-8"));
            Params.put("discussioncommentuseridp", obj_comment.getUserIDP());
            if (selected_image_path.length() > 0) {
                Params.put("imagecount", "1");
                filePaths.add(selected_image_path);
                // pb is shown only for uploads that carry an image. ProcessUpload later checks
                // pb.isShown() to decide whether to clear the attachment.
                pb.setVisibility(View.VISIBLE);
            } else {
                Params.put("imagecount", "0");
            }
            Params.put("useridp", Global_variable.getIDP());
            Params.put("username", user.get("Name"));
            Params.put("u", Global_variable.getUserName());
            Params.put("p", Global_variable.getPassword());
            Params.put("type", Global_variable.getUserType());
            fab_reply.setVisibility(View.GONE);
            iv_delete.setEnabled(false);
            pb_submit.setVisibility(View.VISIBLE);

            Model_image_upload modelImageUpload = new Model_image_upload(Global_variable.URL_comment_reply, "image", filePaths, Params, requestCode_Upload, Activity_em_user_group_comments_reply.this);
            webserviceCall.UploadFileswithBodyParameter(modelImageUpload);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /*Created folder in local storage*/
    private void createDirectory() {
        //Find the dir to save images
        String sdState = android.os.Environment.getExternalStorageState();
        // When external storage is mounted, the folder is Jaltalix under the public Pictures
        // directory. Otherwise it is Jaltalix under the app's internal files directory. In both
        // cases mkdirs runs only when the folder is missing.
        if (sdState.equals(android.os.Environment.MEDIA_MOUNTED)) {
            mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);

            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }

        } else {
            mediaStorageDir = new File(getFilesDir(), IMAGE_DIRECTORY_NAME);
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }
        }
    }


    /**
     * Creating file uri to store image
     */
    public Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }


    /**
     * returning image file
     */
    private static File getOutputMediaFile(int type) {

        //Find the dir to save images
        String sdState = android.os.Environment.getExternalStorageState();
        if (sdState.equals(android.os.Environment.MEDIA_MOUNTED)) {
            mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);

            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }

        } else {
            mediaStorageDir = new File(Environment.DIRECTORY_PICTURES, IMAGE_DIRECTORY_NAME);
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }
        }

        // Create a media file name
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("India")); // give a timezone reference for formatting
        timeStamp = sdf.format(new Date());
        File mediaFile;

        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_"
                    + timeStamp + ".jpg");
        } else {
            return null;
        }

        return mediaFile;
    }


    /**
     * Takes the first path in the picker's SELECTED_PHOTOS list, compresses it with Compressor at
     * quality 50, and encodes the bitmap as JPEG in memory. Those bytes are written to a new
     * IMG_<milliseconds>.jpg in mediaStorageDir. selected_image_path is set only after the write
     * succeeds. Any exception goes to the outer catch, which shows a toast and leaves the previous
     * path in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 233 is the file picker's photo request code
        if (requestCode == 233 && resultCode == RESULT_OK && data != null) {
            try {
                Global_variable.Printdata("Path...URI...gallery" + data.getStringArrayListExtra("SELECTED_PHOTOS").get(0));
                File compressedImage = new File(data.getStringArrayListExtra("SELECTED_PHOTOS").get(0));
                Bitmap compressedBitmap = new Compressor(this).setQuality(50).compressToBitmap(compressedImage);


                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                File file = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg");
                try {
                    file.createNewFile();
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        fos.write(stream.toByteArray());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Rethrown so that the outer catch skips setting the path and shows the toast.
                    throw e;
                }
                selected_image_path = file.getPath();

                updateImageSelectionview();
            } catch (Exception e) {
                Global_variable.Printdata("Error..." + e.getMessage());
                Toast.makeText(this, "You cancelled image capture", Toast.LENGTH_LONG).show();
            }
        }
    }


    //GET PATH
    private String getPath(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(getApplicationContext(), contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        cursor.close();
        return result;
    }


    private void viewImagePager(String position) {
        Intent intent = new Intent(Activity_em_user_group_comments_reply.this, Activity_em_user_view_post_images.class);
        intent.putExtra("img_url", position);
        startActivity(intent);
    }


    /**
     * Reads the parcelables stored under commentObject, GroupObject and PostObject. When the
     * post's CompleteStatus is "1", the disabled notice replaces the write area and no reply can
     * be typed.
     */
    private void getObjectFromIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        obj_comment = (Model_em_user_post_comment) bundle.getParcelable("commentObject");
        obj_group = (Model_em_user_group) bundle.getParcelable("GroupObject");
        obj_post = (Model_em_user_group_post) bundle.getParcelable("PostObject");

        if (obj_post.getCompleteStatus().equals("1")) {
            ll_write_comment_disable.setVisibility(View.VISIBLE);
            ll_write_comment_reply.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Does nothing unless some view has focus, because the window token comes from that view.
     */
    public void hideKeybord() {
        // Check if no view has focus:
        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * The layout manager is reversed, so index 0 sits at the bottom. New replies go to index 0,
     * and older pages are appended at the end, which places them higher on screen.
     */
    private void initialize() {
        recyclerView = (RecyclerView) findViewById(R.id.em_user_group_comments_reply_rv);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setReverseLayout(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.em_user_group_post_comments_swipeRefresh);
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.RED, Color.CYAN);

        // A private preferences file that holds one flag per permission already requested.
        // getPermissions reads it and writes it.
        permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        // PrefManager supplies the login data, and uploadPost sends its Name field as username.
        pref = new PrefManager(getApplicationContext());

        iv_delete = (ImageView) findViewById(R.id.raw_em_post_comment_reply_image_delete);
        iv_post = (ImageView) findViewById(R.id.raw_em_post_comment_reply_image_iv);
        iv_gallery = (ImageView) findViewById(R.id.em_user_group_post_comments_reply_iv_gallery);
        fab_reply = (FloatingActionButton) findViewById(R.id.em_user_group_post_comments_reply_fab_reply);
        btn_noRecord = (Button) findViewById(R.id.em_user_group_comments_reply_btn_no_record);

        pb = (ProgressBar) findViewById(R.id.em_user_group_post_comments_reply_pb);
        pb_submit = (ProgressBar) findViewById(R.id.em_user_group_post_comments_reply_pb_submit);

        pb.getProgressDrawable().setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN);

        // CreateDir runs only when write permission is already held. Otherwise getWritePermission
        // starts a request, and this pass does not call CreateDir.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED)
        {
            //Create the app directory
            dr = new CreateDir();
            dr.createdirectory();
        }else {
            getWritePermission();
        }

        ll_container = (LinearLayout) findViewById(R.id.em_user_group_post_comments_reply_ll_container);
        ll_recordFound = (LinearLayout) findViewById(R.id.em_user_group_comments_reply_ll_recordFound);
        ll_recordNotFound = (LinearLayout) findViewById(R.id.em_user_group_comments_reply_ll_recordNotfound);
        ll_container.setVisibility(View.GONE);

        ll_write_comment_reply = (LinearLayout) findViewById(R.id.em_user_group_post_comments_reply_ll_write_comment_reply);
        ll_write_comment_disable = (LinearLayout) findViewById(R.id.em_user_group_post_comments_reply_ll_comment_disable);
        ed_comment = (EditText) findViewById(R.id.em_user_group_post_comments_reply_ed_write_comment_reply);


        //SET TOOLBAR
        toolbar = (Toolbar) findViewById(R.id.em_user_group_post_comments_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Alpha 0 makes the toolbar background fully transparent, while the title stays white.
        toolbar.getBackground().setAlpha(0);
        getSupportActionBar().setTitle("Reply");

        // The send button starts off because there is neither text nor an image yet.
        // createDirectory sets mediaStorageDir, which onActivityResult needs when it saves a
        // picked photo.
        enableCommentButton(false);
        createDirectory();

    }




    /**
     * When Android reports that a rationale is due, a dialog explains the need first and its Grant
     * button makes the request. Otherwise WRITE_EXTERNAL_STORAGE is requested directly. Both paths
     * use code 5000.
     */
    private void getWritePermission() {

        if(ActivityCompat.shouldShowRequestPermissionRationale(Activity_em_user_group_comments_reply.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Need write permission");
            builder.setMessage("This app needs write permission.");
            builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    ActivityCompat.requestPermissions(Activity_em_user_group_comments_reply.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, ACCESS_EXTERNAL_STORAGE_STATE);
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
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ACCESS_EXTERNAL_STORAGE_STATE);
        }

    }




    /**
     * Only read-permission results with code 100 are examined. On denial, a rationale dialog
     * offers to ask again, or a toast is shown when Android reports that no rationale is due.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == EXTERNAL_STORAGE_PERMISSION_CONSTANT) {
            if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(Activity_em_user_group_comments_reply.this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Need Storage Permission");
                    builder.setMessage("This app needs storage permission.");
                    builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            ActivityCompat.requestPermissions(Activity_em_user_group_comments_reply.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_CONSTANT);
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
                    Toast.makeText(getBaseContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();
                }

            }
        }

    }


    private void enableCommentButton(boolean status) {
        if (status) {
            fab_reply.setEnabled(true);
        } else {
            fab_reply.setEnabled(false);
        }
    }

    /**
     * When read permission is missing there are three paths: a rationale dialog that asks again, a
     * dialog that opens the app's settings page, or a direct request. The settings path is taken
     * when no rationale is due but the permissionStatus flag is already set.
     */
    private void getPermissions() {

        if (ActivityCompat.checkSelfPermission(Activity_em_user_group_comments_reply.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(Activity_em_user_group_comments_reply.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Storage Permission");
                builder.setMessage("This app needs storage permission.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(Activity_em_user_group_comments_reply.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_CONSTANT);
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
                ActivityCompat.requestPermissions(Activity_em_user_group_comments_reply.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_CONSTANT);
            }

            // The flag is stored on every pass where permission is missing. A later pass with no
            // rationale due, as after the user picks don't ask again, then opens the settings
            // dialog instead of a request the system would not show.
            SharedPreferences.Editor editor = permissionStatus.edit();
            editor.putBoolean(Manifest.permission.READ_EXTERNAL_STORAGE, true);
            editor.apply();
        }
    }


    /**
     * With an image attached, the preview shows the file decoded at full size and the delete icon
     * is bound to clear it. The gallery icon is also hidden, so a second image cannot be picked.
     * Without an image, the preview is hidden and the send button is turned off only if the text
     * is empty, measured without trimming.
     */
    private void updateImageSelectionview() {
        if (selected_image_path.length() > 0) {
            ll_container.setVisibility(View.VISIBLE);
            Bitmap bitmap = BitmapFactory.decodeFile(selected_image_path);
            iv_post.setImageBitmap(bitmap);


            // The path is captured so the delete listener refers to the image that was shown when
            // it was bound.
            final String path = selected_image_path;
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeImageFromList(path);
                }
            });

            iv_gallery.setVisibility(View.GONE);
            enableCommentButton(true);
        } else {
            iv_gallery.setVisibility(View.VISIBLE);
            ll_container.setVisibility(View.GONE);


            if (ed_comment.getText().toString().length() == 0) {
                enableCommentButton(false);
            }
        }

    }

    /**
     * Clears the single attached image whatever path is given, then refreshes the preview and the
     * send button state.
     */
    private void removeImageFromList(String path) {
        selected_image_path = "";
        updateImageSelectionview();
    }

    //    IMPLEMENT CALLBACK METHODS
    @Override
    public void WebserviceResponse(String response, Boolean status, String responseType, int requestCode) {

        // The whole body runs on the UI thread because it changes views.
        runOnUiThread(new Runnable() {
            public void run() {
                // The upload response, whatever its status, restores the submit controls that
                // uploadPost turned off. Every response stops the refresh indicator that onCreate
                // turned on.
                if (requestCode == requestCode_Upload) {
                    fab_reply.setVisibility(View.VISIBLE);
                    iv_delete.setEnabled(true);
                    pb_submit.setVisibility(View.GONE);
                }
                mSwipeRefreshLayout.setRefreshing(false);

                // On success, the request code picks the handler, and a list answer clears loading
                // first so a later scroll can fetch the next page. On failure, only a toast is
                // shown, with text chosen by responseType.
                if (status) {
                    switch (requestCode) {
                        case requestCode_CommentList:
                            loading=false;
                            //COMMENT LIST
                            ProcessResponseCommentList(response);
                            break;
                        case requestCode_Upload:
                            //UPLOAD IMAGE
                            ProcessUpload(response);
                            break;

                        case requestCode_delete_comment:
                            //DELETE COMMENT
                            ProcessResponseDeleteComment(response);
                            break;

                            default:break;

                    }

                } else {
                    if (responseType.equals("internet unavailable")) {
                        Toast.makeText(Activity_em_user_group_comments_reply.this, "Internet connection not available", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Activity_em_user_group_comments_reply.this, "Some error occurred", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * On OK, the row at LongSelectedPosition is removed and position_Count drops by one, so the
     * offset counts one reply fewer. An answer that is not OK shows the server's Message.
     */
    private void ProcessResponseDeleteComment(String response) {
        try {
            JSONObject object = new JSONObject(String.valueOf(response));
            if (object.getString("Status").equals("OK")) {

                list_reply.remove(LongSelectedPosition);
                position_Count--;

                // Any earlier sticky count is removed first. The new count, the one posted last for
                // this comment less the deleted reply (the rows loaded may be only its newest pages),
                // is then posted sticky so screens that register later still receive it.
                EventUpdateReplyCount stickyEvent = EventBus.getDefault().getStickyEvent(EventUpdateReplyCount.class);
                // Better check that an event was actually posted before
                if (stickyEvent != null) {
                    // "Consume" the sticky event
                    EventBus.getDefault().removeStickyEvent(stickyEvent);
                }
                Global_variable.Printdata("list_Comment.size()..."+list_reply.size());
                // The new count comes from the ReplyCount string of the earlier sticky event minus
                // one. For example, "5" becomes "4".
                EventBus.getDefault().postSticky(new EventUpdateReplyCount(obj_comment.getDiscussionReplyIDP(), String.valueOf(Integer.parseInt(stickyEvent.ReplyCount) - 1)));



                // Redraws the list after the removal. A list of 10 rows or fewer gets a new
                // adapter, and a longer list goes through setNewData.
                setRecycleView();
            } else {
                Toast.makeText(this, object.getString("Message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The not-found view is shown first, so a JSON error leaves it visible, and an OK status
     * switches to the found view. Data is a Base64 string that holds a JSON array of replies. Each
     * reply is appended to the end of list_reply, which is the older end on screen.
     */
    private void ProcessResponseCommentList(String response) {
        ll_recordNotFound.setVisibility(View.VISIBLE);
        ll_recordFound.setVisibility(View.GONE);
        Global_variable.Printdata("Response...." + response);
        try {
            JSONObject object = new JSONObject(String.valueOf(response));
            if (object.getString("Status").equals("OK")) {
                ll_recordFound.setVisibility(View.VISIBLE);
                ll_recordNotFound.setVisibility(View.GONE);

                JSONArray array = new JSONArray(Global_variable.decodeBase64(object.getString("Data")));
                Global_variable.Printdata("json data :::::::::: " + array);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        Model_em_user_comment_reply obj_commnt = new Model_em_user_comment_reply(
                                jsonObject.getString("UserIDP"),
                                jsonObject.getString("Salutation"),
                                jsonObject.getString("FirstName"),
                                jsonObject.getString("LastName"),
                                jsonObject.getString("Photo"),
                                jsonObject.getString("DiscussionReply_ReplyIDP"),
                                jsonObject.getString("ReplyContent"),
                                jsonObject.getString("ImageStatus"),
                                jsonObject.getString("Image"),
                                jsonObject.getString("TimeStamp"),
                                jsonObject.getString("ReplyCount"));
                        list_reply.add(obj_commnt);

                    }

                    /*UPDATE STICKY BROADCAST*/
                    Model_em_user_comment_reply obj_commnt=list_reply.get(list_reply.size()-1);
                    EventBus.getDefault().postSticky(new EventUpdateReplyCount(obj_comment.getDiscussionReplyIDP(), obj_commnt.getReplyCount()));

                    position_Count = position_Count + 10;

                    // A page of any length other than 10 is treated as the last one. For example,
                    // a page of 7 rows after two full pages moves position_Count from 20 to 30,
                    // and no further page is requested.
                    if(array.length()!=10){
                        loading=true;
                    }
                    setRecycleView();
                } else {
                    // An empty page ends paging and leaves position_Count and the shown list
                    // unchanged. The not-found view appears only when nothing has been loaded at
                    // all.
                    loading = true;
                    if (list_reply.size() == 0) {
                        ll_recordFound.setVisibility(View.GONE);
                        ll_recordNotFound.setVisibility(View.VISIBLE);
                    }
                }


            } else {
                // A status that is not OK hides the no-record button as well as the list, then
                // shows a toast.
                ll_recordFound.setVisibility(View.GONE);
                ll_recordNotFound.setVisibility(View.VISIBLE);
                btn_noRecord.setVisibility(View.GONE);
                Toast.makeText(this, "Some problem Occurred", Toast.LENGTH_SHORT).show();
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On OK, the first element of the decoded Data array is the newly created reply.
     */
    private void ProcessUpload(String response) {
        try {
            JSONObject object = new JSONObject(String.valueOf(response));
            if (object.getString("Status").equals("OK")) {
                Global_variable.Printdata("Post success full");
                JSONArray array = new JSONArray(Global_variable.decodeBase64(object.getString("Data")));
                JSONObject jsonObject = array.getJSONObject(0);
                Model_em_user_comment_reply obj_commnt = new Model_em_user_comment_reply(
                        jsonObject.getString("UserIDP"),
                        jsonObject.getString("Salutation"),
                        jsonObject.getString("FirstName"),
                        jsonObject.getString("LastName"),
                        jsonObject.getString("Photo"),
                        jsonObject.getString("DiscussionReply_ReplyIDP"),
                        jsonObject.getString("ReplyContent"),
                        jsonObject.getString("ImageStatus"),
                        jsonObject.getString("Image"),
                        jsonObject.getString("TimeStamp"),
                        jsonObject.getString("ReplyCount"));

                // Reversing, appending and reversing again puts the new reply at index 0, which
                // the reversed layout shows at the bottom. Raising position_Count by one makes the
                // paging offset count this reply too.
                Collections.reverse(list_reply);
                list_reply.add(obj_commnt);
                Collections.reverse(list_reply);
                position_Count++;

                //Reply Count Broadcast
                EventBus.getDefault().postSticky(new EventUpdateReplyCount(obj_comment.getDiscussionReplyIDP(), obj_commnt.getReplyCount()));

                setRecycleView();
                // Scrolls to index 0 so the reply just posted is in view.
                recyclerView.scrollToPosition(0);
                // A visible pb means the upload carried an image, so the attachment is cleared
                // along with the text. A text-only reply clears only the text.
                if (pb.isShown()) {
                    pb.setProgress(0);
                    pb.setVisibility(View.GONE);
                    selected_image_path = "";
                    updateImageSelectionview();

                    ed_comment.setText("");
                } else {
                    ed_comment.setText("");
                }
            } else {
                // On failure, the progress bar is reset and hidden, but the text and the
                // attachment stay so the user can send again.
                if (pb.isShown()) {
                    pb.setProgress(0);
                    pb.setVisibility(View.GONE);
                }
                Toast.makeText(this, object.getString("Message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always shows the found view. With 10 rows or fewer, a new adapter is built and given 60
     * percent of the screen width, for example 648 pixels on a display 1080 pixels wide. With more
     * than 10 rows, the existing adapter receives the list through setNewData.
     */
    private void setRecycleView() {

        Global_variable.Printdata("list size........" + list_reply.size());
        ll_recordNotFound.setVisibility(View.GONE);
        ll_recordFound.setVisibility(View.VISIBLE);

        if (list_reply.size() <= 10) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = (displayMetrics.widthPixels * 60) / 100;
            mAdapter = new Adapter_user_comment_reply(list_reply, this, width);
            recyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setNewData(list_reply);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests on webserviceCall once the activity is destroyed.
        webserviceCall.cancelRequest();
    }


}
