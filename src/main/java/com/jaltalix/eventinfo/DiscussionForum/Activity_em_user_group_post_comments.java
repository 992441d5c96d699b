/*
 * Shows the comments on one discussion-forum post as a chat-style list. The user can send a
 * comment with at most one image, copy, share or delete comments, and switch the post between open
 * and closed for new comments. Each server call goes through the single webserviceCall with its
 * own request code, and WebserviceResponse moves to the UI thread and routes that code to a
 * matching Process method. Comments are requested by the offset position_Count, with ten rows
 * treated as a full page; list_Comment keeps the newest row at index 0 and the RecyclerView layout
 * is reversed, so that row is drawn at the bottom, while date headings and same-author flags are
 * worked out as each page is appended. Comment counts and the latest comment text are posted as
 * sticky EventBus events, and reply-count updates are received the same way between onStart and
 * onStop.
 */
package com.jaltalix.eventinfo.DiscussionForum;

import Model.DiscussionForum.Model_em_user_group;
import Model.DiscussionForum.Model_em_user_group_post;
import Model.DiscussionForum.Model_em_user_post_comment;
import Model.DiscussionForum.Model_image_upload;

import adapter.DiscussionForum.Adapter_user_group_post_comment;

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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import animat.ViewUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jaltalix.eventinfo.JaltaLixInfo;
import com.jaltalix.eventinfo.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import droidninja.filepicker.FilePickerBuilder;

import events.EventAddNewComment;
import events.EventChangePostEnableStatus;
import events.EventUpdateCommentCount;
import events.EventUpdateReplyCount;

import id.zelory.compressor.Compressor;

import interfaces.WebserviceCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CreateDir;
import utils.CustomeMessageDialog;
import utils.Global_variable;
import utils.PrefManager;
import utils.RecyclerTouchListener;
import utils.WebserviseCall;

/**
 * Receives every server reply through WebserviceResponse. The request codes declared below are the
 * only way the replies for comment lists, uploads, deletes and status changes are told apart, so
 * each must keep a distinct value.
 */
public class Activity_em_user_group_post_comments extends AppCompatActivity implements WebserviceCallback {
    /**
     * Used for every READ_EXTERNAL_STORAGE request. onRequestPermissionsResult checks the literal
     * 100, so the two values have to stay equal.
     */
    private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
    Model_em_user_group_post obj_post;
    Model_em_user_group obj_group;
    Toolbar toolbar;
    RecyclerView recyclerView;
    PrefManager pref;
    /**
     * One caller for all requests on this screen, so the single progress listener set in onCreate
     * feeds pb for every upload, and cancelRequest is called on it in onDestroy.
     */
    WebserviseCall webserviceCall = new WebserviseCall();
    /**
     * pb is the upload bar, made visible by uploadPost only when an image is attached, and
     * ProcessUpload reads its visibility to know whether an image was sent. pb_submit is the
     * spinner shown in place of the send button while a comment is being posted.
     */
    ProgressBar pb, pb_submit;
    private boolean sentToSettings = false;
    private final int REQUEST_PERMISSION_SETTING = 101;
    CreateDir dr;
    LinearLayout ll_write_comment_reply, ll_write_comment_disable;
    EditText ed_comment;
    LinearLayout ll_container, ll_recordFound, ll_recordNotFound;
    Button btn_noRecord;
    Adapter_user_group_post_comment mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    FloatingActionButton fab_reply;
    ImageView iv_gallery, iv_post, iv_delete;
    /**
     * Folder name used for copies of picked images, under Pictures or under internal storage.
     */
    private static final String IMAGE_DIRECTORY_NAME = "Jaltalix";
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * Static, so it is shared by every instance of this activity. createDirectory sets it during
     * initialize, and onActivityResult writes the compressed picked image into it, so initialize
     * must have run before any pick result is handled.
     */
    static File mediaStorageDir;
    Uri fileUri;
    /**
     * Set by getOutputMediaFile to the yyyyMMdd_HHmmss text used in the image name it last
     * produced.
     */
    static String timeStamp;
    private SharedPreferences permissionStatus;
    /**
     * The four request codes 353, 1, 10 and 11 are the cases of the switch in WebserviceResponse;
     * two codes with the same value would send a reply to the wrong handler.
     */
    final private int requestCode_changePostStatus = 353;
    /**
     * Holds the status asked for in changePostStatus until the reply arrives, because
     * ProcessResponseChangePostStatus applies this value rather than reading one from the
     * response. A second menu tap before the reply replaces it.
     */
    String str_changePostStatus;
    /**
     * Path of the one picked and recompressed image copy. The empty string means no image, and
     * every check on it is a length test against zero.
     */
    String selected_image_path = "";
    static final int PICK_IMAGE_REQUEST = 123;
    TextView tv_eventDateHeader;
    private final int requestCode_Upload = 1;
    private final int requestCode_CommentList = 10;
    private final int requestCode_delete_comment = 11;
    /**
     * Offset of the next page, sent as positioncount. It grows by 10 per page received, and moves
     * by one for each comment posted or deleted here.
     */
    int position_Count = 0;
    /**
     * Backing rows for the adapter. Comment rows and date headings share the type; a heading has
     * USER_TYPE_DATE_CHANGE, empty text fields and its day text in the DateTime slot. The newest
     * comment is kept at index 0.
     */
    ArrayList<Model_em_user_post_comment> list_Comment = new ArrayList<>();
    public static String comment_id = "", reply_count = "";
    /**
     * True from the moment a page is requested until its successful reply, and set true for good
     * once a short or empty page shows the list has ended. The scroll listener only asks for
     * another page while it is false.
     */
    private Boolean loading = false;
    /**
     * Day of the run of comments currently being appended, in dd MMM yyyy form, or empty before
     * the first row. It survives between pages, so a day whose comments span two pages still gets
     * a single heading.
     */
    String tempCommentDate = "";
    /**
     * Index into list_Comment of the row last long-pressed. ProcessResponseDeleteComment removes
     * this index, so it must still point at the same row when the delete reply arrives.
     */
    int LongSelectedPosition;
    /**
     * Request code for the WRITE_EXTERNAL_STORAGE prompt raised by getWritePermission.
     */
    private final int ACCESS_EXTERNAL_STORAGE_STATE = 5000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView so that any theme it applies is already in
        // force when the layout is inflated.
        JaltaLixInfo.ThemeCheck(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_em_user_group_post_comments);
        // initialize finds the views, getObjectFromIntent then reads the post and group and
        // adjusts those views, and only then can getCommentList build its request from obj_post;
        // any other order meets null views or a null post.
        initialize();
        getObjectFromIntent();
        // The spinner stays until the first reply of any kind, since WebserviceResponse turns it
        // off for every request code.
        mSwipeRefreshLayout.setRefreshing(true);
        getCommentList();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Pulling down only stops the spinner: it sends no request and leaves list_Comment and
        // position_Count as they are.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
        ed_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Net effect: the send button is on when the trimmed text is non-empty or an image
                // is attached, and off only when both are empty. Three spaces with no image leave
                // it off; three spaces with an image leave it on.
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
                // The keyboard is closed before sending. uploadPost then hides this button until
                // the upload reply, so it cannot be tapped again while the same text is on its
                // way.
                hideKeybord();
                uploadPost();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // While a finger drags the list the floating header shows the day of the top
                // visible row; when scrolling stops it is hidden again after a delay.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (mAdapter != null) {
                        // The helper returns the last visible adapter position. With the reversed
                        // layout the highest visible index is the row nearest the top of the
                        // screen, which is the row whose day the header should name.
                        int currentPosition = getFirstVisibleItemPosition();
                        Model_em_user_post_comment selected_item_obj = mAdapter.getCommentList().get(currentPosition);
                        showEventDate(getApplicationContext(), selected_item_obj.getDateTime(), selected_item_obj);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    hideEventDate(getApplicationContext());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Global_variable.Printdata("call :: current position......" + mAdapter.getCurrentPosiotion() + "_" + list_Comment.size());
                // A negative dy moves toward the top, where the reversed layout keeps the older
                // comments. Any such movement while loading is false asks for the next page at
                // offset position_Count, however far away the top still is; loading then holds off
                // further calls until the reply.
                if (dy < 0) {
                    if (!loading) {
                        Global_variable.Printdata("call :: cnt value :: ......" + (mAdapter.getCurrentPosiotion() + 1));
                        Global_variable.Printdata("call :: list value :: ......" + position_Count);
                        getCommentList();
                    }
                }
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(Activity_em_user_group_post_comments.this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

            }

            @Override
            public void onLongClick(View view, final int position) {
                // position is used directly as an index into list_Comment and is kept in
                // LongSelectedPosition for a possible delete.
                Model_em_user_post_comment obj_commnt = list_Comment.get(position);
                LongSelectedPosition = position;
                // Comments whose ImageStatus is "1" get the dialog with a share choice; all other
                // rows get the text-only dialog.
                if (obj_commnt.getImageStatus().equals("1")) {
                    showShareMediaDialogue(obj_commnt);
                } else {
                    showCopyTextDialogue(obj_commnt);

                }
            }
        }));
        iv_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking needs READ_EXTERNAL_STORAGE. Without it getPermissions runs instead, and
                // the user must tap again after granting.
                if (ActivityCompat.checkSelfPermission(Activity_em_user_group_post_comments.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // Only one image may be attached: the picker is capped at one, and it is not
                    // opened at all while selected_image_path is set.
                    if (selected_image_path.length() == 0) {
                        FilePickerBuilder.getInstance().setMaxCount(1)
                                .setActivityTheme(R.style.FilePickerTheme)
                                .pickPhoto(Activity_em_user_group_post_comments.this);

                    } else {
                        Toast.makeText(Activity_em_user_group_post_comments.this, "Only one image allowed", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    getPermissions();
                }
            }
        });
        // Upload progress reported by the shared caller is copied into pb; the bar is only visible
        // when an image is attached.
        webserviceCall.setOnProgressUpdateListener(new WebserviseCall.ProgressUpdateListener() {
            @Override
            public void onProgressUpdate(int progress) {
                Global_variable.Printdata("pb.." + progress);
                pb.setProgress(progress);

            }
        });
    }

    private void showCopyTextDialogue(Model_em_user_post_comment obj_commnt) {
        // The choices are matched by position, so which is 0 for copy and 1 for delete. Delete is
        // only listed when the comment's UserIDP equals the signed-in user's IDP, so index 1 never
        // occurs for anyone else's comment. The copied text is ReplyContent passed through
        // getLocalizeConvertValue.
        CharSequence[] options = {"Copy text"};
        if (obj_commnt.getUserIDP().equals(Global_variable.getIDP())) {
            options = new CharSequence[]{"Copy text", "Delete Message"};
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Message text", Global_variable.getLocalizeConvertValue(obj_commnt.getReplyContent()));
                    clipboard.setPrimaryClip(clip);
                } else if (which == 1) {
                    deletComment(obj_commnt);
                }
            }
        });
        builder.show();
    }

    private void deletComment(Model_em_user_post_comment obj) {

        Global_variable.Printdata("Delete Message........" + obj.getDiscussionReplyIDP());
        // The delete request carries only the comment's DiscussionReplyIDP, as JSON encoded with
        // Global_variable.encodeBase64. Its reply is handled by ProcessResponseDeleteComment under
        // requestCode_delete_comment.
        JSONObject obj_deletIDP = new JSONObject();
        try {
            obj_deletIDP.put("DiscussionReplyIDP", obj.getDiscussionReplyIDP());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Global_variable.Printdata("json object ::: " + obj_deletIDP);
        webserviceCall.withBodyParameter(Global_variable.URL_delete_comment, requestCode_delete_comment, Activity_em_user_group_post_comments.this, Global_variable.encodeBase64(obj_deletIDP.toString()), true);

    }
    private void showShareMediaDialogue(Model_em_user_post_comment obj_commnt) {
        // Same scheme as showCopyTextDialogue with share at index 1, so delete moves to index 2
        // and still only appears for the author's own comments.
        CharSequence[] options = {"Copy text", "Share media"};
        if (obj_commnt.getUserIDP().equals(Global_variable.getIDP())) {
            options = new CharSequence[]{"Copy text", "Share media", "Delete Message"};
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Message text", Global_variable.getLocalizeConvertValue(obj_commnt.getReplyContent()));
                    clipboard.setPrimaryClip(clip);

                } else if (which == 1) {
                    Glide.with(JaltaLixInfo.mContext).asBitmap().load(Global_variable.URL_comment_imege + obj_commnt.getImage()).
                            apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            Intent i = new Intent(Intent.ACTION_SEND);
                            i.setType("image/*");
                            i.putExtra(android.content.Intent.EXTRA_STREAM, getLocalBitmapUri(resource));
                            startActivity(Intent.createChooser(i, "Share Image"));
                        }
                    });

                } else if (which == 2) {
                    deletComment(obj_commnt);
                }
            }
        });
        builder.show();
    }

    /**
     * The post menu follows CompleteStatus: "0" inflates post_disable_menu and "1"
     * post_enable_menu, and any other value adds no post item. For chat groups (ChatGroupStatus
     * "1") a group menu is added, in its edit form when the user is the group admin and its view
     * form for everyone else. Both checks read obj_post and obj_group, which getObjectFromIntent
     * sets in onCreate.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (obj_post.getCompleteStatus().equals("0")) {
            getMenuInflater().inflate(R.menu.post_disable_menu, menu);
        } else if (obj_post.getCompleteStatus().equals("1")) {
            getMenuInflater().inflate(R.menu.post_enable_menu, menu);
        }
        if (obj_group.getChatGroupStatus().equals("1")) {
            if (obj_group.getGroup_admin().equals(Global_variable.getIDP())) {
                getMenuInflater().inflate(R.menu.group_menu_edit, menu);
            } else { // case of member
                getMenuInflater().inflate(R.menu.group_menu_view, menu);
            }
        }
        // Every title from all inflated menus is rewrapped in a RelativeSizeSpan of 0.8, so the
        // items draw at 80% of their normal text size.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            SpannableString spanString = new SpannableString(menu.getItem(i).getTitle().toString());
            int end = spanString.length();
            spanString.setSpan(new RelativeSizeSpan(.8f), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            menuItem.setTitle(spanString);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // R.id.enable asks for status "0" and R.id.disable for "1". The new value is only applied
        // once the server replies OK in ProcessResponseChangePostStatus. Every branch reports the
        // item as handled.
        if (id == R.id.enable) {
            changePostStatus("0", obj_post);
            return true;
        } else if (id == R.id.disable) {
            changePostStatus("1", obj_post);
        }
        // for private group
        else if (id == R.id.action_edit_group) {
            // Both group items open the same group screen with the group object; only the
            // group_role extra, "admin" or "user", differs.
            Intent i = new Intent(this, Activity_em_user_group_action.class);
            i.putExtra("group_role", "admin");
            i.putExtra("obj_group", obj_group);
            startActivity(i);
        } else if (id == R.id.action_view_group) {
            Intent i = new Intent(this, Activity_em_user_group_action.class);
            i.putExtra("group_role", "user");
            i.putExtra("obj_group", obj_group);
            startActivity(i);
        }
        return true;
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into the app's external Pictures folder under a
     * name built from the current milliseconds, and returns a file Uri to it. On an IOException it
     * returns null, and the share intent then carries a null stream.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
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

    private void changePostStatus(String chngedPostStatus, Model_em_user_group_post obj) {
        // The requested value is stored before sending because the reply is matched only by
        // request code and does not echo the status.
        str_changePostStatus = chngedPostStatus;

        JSONObject obj_ChangeStatus = new JSONObject();
        try {
            obj_ChangeStatus.put("CompleteStatus", chngedPostStatus);
            obj_ChangeStatus.put("DiscussionForumIDP", obj.getDiscussionForumIDP());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Global_variable.Printdata("json obj ::: " + obj_ChangeStatus);

        webserviceCall.withBodyParameter(Global_variable.URL_enable_post, requestCode_changePostStatus, Activity_em_user_group_post_comments.this, Global_variable.encodeBase64(obj_ChangeStatus.toString()), false);
    }

    /**
     * Requests the page after the first position_Count rows. The JSON body holds the post id, the
     * offset as a string and the user IDP, is sent Base64-encoded, and the reply comes back under
     * requestCode_CommentList.
     */
    private void getCommentList() {
        JSONObject obj_commentList = new JSONObject();
        try {
            obj_commentList.put("DiscussionForumIDP", obj_post.getDiscussionForumIDP());
            obj_commentList.put("positioncount", String.valueOf(position_Count));
            obj_commentList.put("UserIDP", Global_variable.getIDP());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Global_variable.Printdata("json object ::: " + obj_commentList);
        // Set before the call so scroll events fired while the request is pending do not send the
        // same offset again.
        loading = true;
        webserviceCall.withBodyParameter(Global_variable.URL_comment_list, requestCode_CommentList, Activity_em_user_group_post_comments.this, Global_variable.encodeBase64(obj_commentList.toString()), true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here delivers any sticky EventUpdateReplyCount posted while this screen was
        // stopped; onStop undoes it, so events only arrive between onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventUpdateReplyCount event) {
        // The sticky event is removed at once so it is applied only once, even if the activity
        // registers again. A ReplyPostID of "" is ignored; otherwise the first row with a matching
        // DiscussionReplyIDP takes the new ReplyCount and the adapter is refreshed.
        EventBus.getDefault().removeStickyEvent(event);
        if (!event.ReplyPostID.equals("")) {
            for (int i = 0; i < list_Comment.size(); i++) {
                Model_em_user_post_comment obj_ReplyPost = list_Comment.get(i);
                if (obj_ReplyPost.getDiscussionReplyIDP().equals(event.ReplyPostID)) {
                    Global_variable.Printdata("data..." + event.ReplyPostID + " " + event.ReplyCount);
                    obj_ReplyPost.setReplyCount(event.ReplyCount);
                    list_Comment.set(i, obj_ReplyPost);
                    mAdapter.setNewData(list_Comment);

                    break;
                }
            }
        }
    }

    @Override
    protected void onStop() {
        // Unregisters in step with the register call in onStart, so each start and stop stays
        // paired.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        webserviceCall.cancelRequest();
    }


    /**
     * Sends the comment text and at most one image as one upload call, answered under
     * requestCode_Upload. The user's IDP, name from PrefManager, credentials and user type from
     * Global_variable go along with the post and its author ids.
     */
    private void uploadPost() {
        try {
            List<String> imgpath = new ArrayList<>();
            HashMap<String, String> user = pref.getUserLoginData();
            Map<String, String> params = new HashMap<String, String>();
            params.put("discussionforumidp", obj_post.getDiscussionForumIDP());
            // The trimmed text is URL-encoded as UTF-8 before it goes into the form, so "hi there"
            // becomes "hi+there". If the encoding step throws, the catch below is reached before
            // anything is sent and the button stays visible.
            params.put("comment", URLEncoder.encode(ed_comment.getText().toString().trim(), "utf-8"));
            params.put("discussionuseridp", obj_post.getUserID());
            // imagecount tells the server whether a file follows. With an image the progress bar
            // is shown, and ProcessUpload later uses that visibility to clear the selection.
            if (selected_image_path.length() > 0) {
                params.put("imagecount", "1");
                imgpath.add(selected_image_path);
                pb.setVisibility(View.VISIBLE);
            } else {
                params.put("imagecount", "0");
            }
            params.put("useridp", Global_variable.getIDP());
            params.put("username", user.get("Name"));
            params.put("u", Global_variable.getUserName());
            params.put("p", Global_variable.getPassword());
            params.put("type", Global_variable.getUserType());

            // Until WebserviceResponse gets the upload reply, success or not, the send button is
            // hidden, the image cannot be removed and the submit spinner runs.
            fab_reply.setVisibility(View.GONE);
            iv_delete.setEnabled(false);
            pb_submit.setVisibility(View.VISIBLE);
            // The image goes under the form field name "image" from imgpath, which is empty when
            // no image was picked.
            Model_image_upload model_upload = new Model_image_upload(Global_variable.URL_Post_comment, "image", imgpath, params, requestCode_Upload, this);
            webserviceCall.UploadFileswithBodyParameter(model_upload);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the static mediaStorageDir used for picked images and creates the folder if it is
     * missing. With storage mounted it lies under the public Pictures directory; otherwise it is a
     * folder with the same name in the app's internal storage.
     */
    private void createDirectory() {
        Boolean directoryStatus = Boolean.valueOf(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));
        if (directoryStatus) {
// To Get Directory File
            mediaStorageDir = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }
        } else {
            mediaStorageDir = new File(getFilesDir(),
                    IMAGE_DIRECTORY_NAME);
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }

        }
    }

    public Uri getOutputMediaFileUri(int type) {
        // Gives a file Uri for the next IMG_ name that getOutputMediaFile builds.
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * Returns Pictures/Jaltalix/IMG_<yyyyMMdd_HHmmss>.jpg for MEDIA_TYPE_IMAGE and null for any
     * other type. Two calls in the same second get the same name. It also sets the static
     * mediaStorageDir and timeStamp.
     */
    private static File getOutputMediaFile(int type) {
        // checking the external media is available
        Boolean directoryStatus = Boolean.valueOf(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));
        if (directoryStatus) {
// To Get Directory File
            mediaStorageDir = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }
        } else {
            mediaStorageDir = new File(Environment.DIRECTORY_PICTURES,
                    IMAGE_DIRECTORY_NAME);
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }

        }


        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("India"));
        // get date in string
        timeStamp = sdf.format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else {
            return null;
        }

        return mediaFile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with request code 233 and non-null data is handled; its
        // SELECTED_PHOTOS list is read and only the first path is used.
        if (requestCode == 233 && resultCode == RESULT_OK && data != null) {
            // accessing of captured image
            try {
                Global_variable.Printdata("Path...URI...gallery" + data.getStringArrayListExtra("SELECTED_PHOTOS").get(0));

                File compressedImageFile = new File(data.getStringArrayListExtra("SELECTED_PHOTOS").get(0));
                // The picked image is scaled down by Compressor at quality 50 and then re-encoded
                // as a JPEG at quality 100 into memory, so the bytes written are those of the
                // compressed bitmap.
                Bitmap bmp = new Compressor(this).setQuality(50).compressToBitmap(compressedImageFile);

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                // The copy goes into mediaStorageDir under a millisecond name, so picks in quick
                // succession get different names. selected_image_path then points at this copy,
                // not at the picked file.
                File destination = new File(mediaStorageDir.getPath() + File.separator +
                        "IMG_" + System.currentTimeMillis() + ".jpg");

                try {
                    destination.createNewFile();
                    try (FileOutputStream fo = new FileOutputStream(destination)) {
                        fo.write(bytes.toByteArray());
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    // If the copy cannot be written, the selection is left unchanged and no
                    // message is shown.
                    return;
                }

                selected_image_path = destination.getPath();
                updateImageSelectionview();


            } catch (Exception e) {
                Global_variable.Printdata("Error..." + e.getMessage());
                // Any other failure, such as an absent or empty photo list, ends here with this
                // toast and also leaves the selection unchanged.
                Toast.makeText(this, "You cancelled image capture", Toast.LENGTH_LONG).show();
            }

        }
    }

    //    This method uri to path in sdcard
    private String getPath(Uri uri) {
        // Looks up the MediaStore DATA column for the row behind the uri and returns the value
        // from its first row. loadInBackground runs the query on the calling thread.
        String[] projection = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(getApplicationContext(), uri, projection, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        cursor.close();
        return result;
    }

    private void viewImagePager(String img_url) {
        // Opens the image viewer with the image address in the img_url extra.
        Intent i = new Intent(this, Activity_em_user_view_post_images.class);
        i.putExtra("img_url", img_url);
        startActivity(i);
    }

    private void getObjectFromIntent() {
        // The launching intent must carry both postObject and GroupObject as parcelables; every
        // later use of obj_post and obj_group assumes they are present.
        Bundle bundle = getIntent().getExtras();
        obj_post = bundle.getParcelable("postObject");
        obj_group = bundle.getParcelable("GroupObject");
        // A closed post ("1") swaps the comment box for the disabled notice. The reverse swap
        // happens in ProcessResponseChangePostStatus when the post is reopened.
        if (obj_post.getCompleteStatus().equals("1")) {
            ll_write_comment_disable.setVisibility(View.VISIBLE);
            ll_write_comment_reply.setVisibility(View.GONE);
        }
        // For chat groups the toolbar shows the group name in place of the "Comments" title set in
        // initialize, and the input hint changes to match.
        if (obj_group.getChatGroupStatus().equals("1")) {
            getSupportActionBar().setTitle(obj_group.getGroup_name());
            ed_comment.setHint("Type a message");
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void hideKeybord() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the window's decor view token, so the keyboard is hidden whichever view holds
        // focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void initialize() {
        Global_variable.Printdata("call ::: group post");
        tv_eventDateHeader = findViewById(R.id.em_user_group_post_comments_tv_event_date);
        tv_eventDateHeader.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.em_user_group_post_comments_rv);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The reversed layout draws index 0 at the bottom. Since list_Comment keeps the newest row
        // first, older pages appear toward the top as they are appended.
        layoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mSwipeRefreshLayout = findViewById(R.id.em_user_group_post_comments_swipeRefresh);
        mSwipeRefreshLayout.setRefreshing(true);
// Set the colour scheme for the progress bar
        mSwipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.RED, Color.CYAN);

        // Remembers whether storage permission has already been requested; getPermissions reads
        // this flag and sets it.
        permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        pref = new PrefManager(getApplicationContext());

        iv_delete = findViewById(R.id.raw_em_post_comment_image_delete);
        iv_post = findViewById(R.id.raw_em_post_comment_image_iv);
        iv_gallery = findViewById(R.id.em_user_group_post_comments_iv_gallery);
        fab_reply = findViewById(R.id.em_user_group_post_comments_fab_reply);
        btn_noRecord = findViewById(R.id.em_user_group_post_comments_btn_no_record);
        pb = findViewById(R.id.em_user_group_post_comments_pb);
        pb_submit = findViewById(R.id.em_user_group_post_comments_pb_submit);
        pb.getProgressDrawable().setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN);

        // With write permission the app folder is created through CreateDir at once; without it
        // only the request is made here. createDirectory below still runs either way.
        int write_external = ContextCompat.checkSelfPermission(Activity_em_user_group_post_comments.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (write_external == PackageManager.PERMISSION_GRANTED) {
            dr = new CreateDir();
            dr.createdirectory();
        } else
            getWritePermission();
        ll_container = findViewById(R.id.em_user_group_post_comments_ll_container);
        ll_recordFound = findViewById(R.id.em_user_group_post_comments_ll_recordFound);
        ll_recordNotFound = findViewById(R.id.em_user_group_post_comments_ll_recordNotfound);
        ll_container.setVisibility(View.GONE);


        ll_write_comment_reply = findViewById(R.id.em_user_group_post_comments_ll_write_comment_reply);
        ll_write_comment_disable = findViewById(R.id.em_user_group_post_comments_ll_comment_disable);
        ed_comment = findViewById(R.id.em_user_group_post_comments_ed_write_comment_reply);


        toolbar = (Toolbar) findViewById(R.id.em_user_group_post_comments_toolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Alpha 0 makes the toolbar background fully transparent.
        toolbar.getBackground().setAlpha(0);
        getSupportActionBar().setTitle("Comments");

        // The send button starts disabled because text and image are both empty. createDirectory
        // sets mediaStorageDir, which onActivityResult needs before it can copy a picked image.
        enableCommentButton(false);
        createDirectory();
    }

    private void getWritePermission() {

        // If the user refused before, a dialog explains the need first and asks again only on
        // Grant; otherwise the system prompt is shown at once. Both paths use
        // ACCESS_EXTERNAL_STORAGE_STATE.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            //Show Information about why you need the permission
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Need write permission");
            builder.setMessage("This app needs write permission.");
            builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    ActivityCompat.requestPermissions(Activity_em_user_group_post_comments.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ACCESS_EXTERNAL_STORAGE_STATE);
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 100, the read request, is handled. On denial a dialog offers one more request
        // when the system says a rationale is due; otherwise a toast is shown. Results for the
        // write request code 5000 get no handling beyond super.
        if (requestCode == 100) {
            if (grantResults.length <= 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                //code for deny
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    //Show permission explanation dialog...
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Need Storage Permission");
                    builder.setMessage("This app needs storage permission.");
                    builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            ActivityCompat.requestPermissions(Activity_em_user_group_post_comments.this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}
                                    , EXTERNAL_STORAGE_PERMISSION_CONSTANT);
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

    private void enableCommentButton(boolean boolean_value) {
        if (boolean_value) {
            fab_reply.setEnabled(true);
        } else {
            fab_reply.setEnabled(false);
        }
    }

    private void getPermissions() {
        // Three cases when read permission is absent. If a rationale is due, a dialog asks again.
        // Else, if permissionStatus shows a request was already made, Grant sends the user to the
        // app's system settings. Else the plain system prompt appears. On the first tap there is
        // no rationale and the flag is false, so the prompt appears; after a permanent denial the
        // rationale is false and the flag true, so the settings route is taken.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                //Show Information about why you need the permission
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Storage Permission");
                builder.setMessage("This app needs storage permission.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(Activity_em_user_group_post_comments.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_CONSTANT);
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
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_CONSTANT);
            }

            // The flag is set after any of the three branches and is never cleared, so the
            // plain-prompt branch is not reached again after the first call.
            SharedPreferences.Editor editor = permissionStatus.edit();
            editor.putBoolean(Manifest.permission.READ_EXTERNAL_STORAGE, true);
            editor.apply();
        }
    }

    private void updateImageSelectionview() {
        // Mirrors selected_image_path in the UI. With an image, the preview is decoded from the
        // file, its delete icon clears it, the gallery icon is hidden so no second image can be
        // picked, and sending is enabled. Without one, the gallery icon returns, the preview
        // hides, and sending is disabled only when the text is also empty.
        if (selected_image_path.length() > 0) {
            ll_container.setVisibility(View.VISIBLE);
            final Bitmap bd = BitmapFactory.decodeFile(selected_image_path);
            iv_post.setImageBitmap(bd);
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
            // This check uses the untrimmed text, so a box holding only spaces keeps the button in
            // its current state.
            if (ed_comment.getText().toString().length() == 0) {
                enableCommentButton(false);
            }
        }
    }

    private void removeImageFromList(String path) {
        // The path argument is not consulted; with at most one image, clearing selected_image_path
        // removes it.
        selected_image_path = "";
        updateImageSelectionview();
    }

    @Override
    public void WebserviceResponse(final String response, final Boolean status, final String Message, final int RequestCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The upload response, whatever its status, brings the send button back and stops
                // its spinner. Every response stops the refresh indicator.
                if (RequestCode == requestCode_Upload) {
                    fab_reply.setVisibility(View.VISIBLE);
                    iv_delete.setEnabled(true);
                    pb_submit.setVisibility(View.GONE);
                }
                mSwipeRefreshLayout.setRefreshing(false);

                // A true status is the path that reads the response body. Otherwise only a
                // toast is shown, and the internet-unavailable message gets its own text.
                if (status) {
                    switch (RequestCode) {
                        case requestCode_changePostStatus:
                            ProcessResponseChangePostStatus(response);
                            break;
                        case requestCode_CommentList:
                            // loading is cleared only here, on a successful list reply. After a
                            // failed list call it stays true, and scrolling sends no further page
                            // requests.
                            loading = false;
                            ProcessResponseCommentList(response);
                            break;
                        case requestCode_Upload:
                            ProcessUpload(response);
                            break;
                        case requestCode_delete_comment:
                            ProcessResponseDeleteComment(response);
                            break;
                    }
                } else {
                    // The caller's message "internet unavailable" selects the connection toast;
                    // any other failure gets the generic one. No handler runs, so after a failed
                    // upload the typed text and image stay in place.
                    if (Message.equals("internet unavailable"))
                        Toast.makeText(Activity_em_user_group_post_comments.this, "Internet connection not available", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(Activity_em_user_group_post_comments.this, "Some error occurred", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // Delete Comment response proccess
    private void ProcessResponseDeleteComment(String _response) {
        JSONObject js_response;
        try {
            js_response = new JSONObject(String.valueOf(_response));
            if (js_response.getString("Status").equals("OK")) {
                // The row is removed by the index saved at long press. This relies on the list not
                // having shifted since then, for example through an upload that inserted a row at
                // index 0.
                list_Comment.remove(LongSelectedPosition);
                position_Count--;

                // Both sticky events are read and removed before new ones are posted, so code
                // reading the sticky values afterwards sees only the updated pair. The old
                // EventUpdateCommentCount supplies the count used below; a page or upload must
                // have posted one before a delete reply arrives.
                EventUpdateCommentCount stickyEvent = EventBus.getDefault().getStickyEvent(EventUpdateCommentCount.class);
                // Better check that an event was actually posted before
                if (stickyEvent != null) {
                    // "Consume" the sticky event
                    EventBus.getDefault().removeStickyEvent(stickyEvent);
                }
                EventAddNewComment stickyEvent_new = EventBus.getDefault().getStickyEvent(EventAddNewComment.class);
                // Better check that an event was actually posted before
                if (stickyEvent_new != null) {
                    // "Consume" the sticky event
                    EventBus.getDefault().removeStickyEvent(stickyEvent_new);
                }
                Global_variable.Printdata("list_Comment.size()..." + list_Comment.size());
                // The post's total is the count posted last for it (by a page, an upload or a
                // delete), less this comment: the rows loaded so far may be only its newest pages.
                int pos = Integer.parseInt(stickyEvent.CommentCount) - 1;
                // Posted sticky so screens that register later still pick up the new count and the
                // latest comment text. Index 0 holds the newest remaining comment, if any is left.
                EventBus.getDefault().postSticky(new EventUpdateCommentCount(obj_post.getDiscussionForumIDP(), String.valueOf(pos)));
                EventBus.getDefault().postSticky(new EventAddNewComment(list_Comment.isEmpty() ? "" : list_Comment.get(0).getReplyContent()));

                // Redraws the list from list_Comment after the removal.
                setRecycleView();
            } else {
                Toast.makeText(this, js_response.getString("Message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    // Update post status response proccess
    private void ProcessResponseChangePostStatus(String _response) {
        JSONObject js_response;
        try {
            js_response = new JSONObject(String.valueOf(_response));
            if (js_response.getString("Status").equals("OK")) {
                // The stored request value becomes the post's status only after an OK reply. "1"
                // hides the comment box and shows the disabled notice, and any other value
                // restores the box; the new status is posted sticky in both cases.
                obj_post.setCompleteStatus(str_changePostStatus);
                if (obj_post.getCompleteStatus().equals("1")) {
                    ll_write_comment_disable.setVisibility(View.VISIBLE);
                    ll_write_comment_reply.setVisibility(View.GONE);
                    EventBus.getDefault().postSticky(new EventChangePostEnableStatus(str_changePostStatus));
                } else {
                    EventBus.getDefault().postSticky(new EventChangePostEnableStatus(str_changePostStatus));
                    ll_write_comment_disable.setVisibility(View.GONE);
                    ll_write_comment_reply.setVisibility(View.VISIBLE);
                }
                // Called after obj_post holds the new status, since onCreateOptionsMenu picks the
                // post menu from CompleteStatus.
                Global_variable.refreshMenu(this);
            } else {

                showErrorDialog(js_response.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the server's message in the app's error dialog; its confirm callback does nothing.
     */
    private void showErrorDialog(String _Msg) {
        CustomeMessageDialog obj = new CustomeMessageDialog(this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {

            }
        });
        obj.setDialogTye("Error");
        obj.setDialogMssage(_Msg);
        obj.ShowDialog();
    }

    // Comment List Response Proccess
    private void ProcessResponseCommentList(String _response) {
        // The not-found view is the default, and is replaced only when the reply Status is OK.
        ll_recordNotFound.setVisibility(View.VISIBLE);
        ll_recordFound.setVisibility(View.GONE);
        Global_variable.Printdata("Response...." + _response);
        JSONObject js_response = null;
        try {
            js_response = new JSONObject(String.valueOf(_response));
            if (js_response.getString("Status").equals("OK")) {
                ll_recordFound.setVisibility(View.VISIBLE);
                ll_recordNotFound.setVisibility(View.GONE);
                // Data is Base64 text that decodes to a JSON array of comment objects, appended to
                // list_Comment in array order.
                JSONArray array = new JSONArray(Global_variable.decodeBase64(js_response.getString("Data")));
                Global_variable.Printdata("json data :::::::::: " + array);
                Global_variable.Printdata("json data :::::::::: 1211v " + array.length());
                // cnt is the index of the page's last row. For a one-row page it is 0, so that
                // single row takes the last-row path.
                int cnt = array.length() - 1;
                // lastWritten is true when rows from earlier pages exist, meaning the first row of
                // this page must also check the author of the list's current last row. Every
                // branch that handles a row leaves it false, so it only affects the first row.
                Boolean lastWritten = false;
                if (list_Comment.size() > 0)
                    lastWritten = true;
                else
                    lastWritten = false;
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        Global_variable.Printdata("json data :::::::::: 12 " + i);
                        JSONObject obj_data = array.getJSONObject(i);
                        Global_variable.Printdata("call :::::::::: if condition ::::::::: " + Global_variable.getIDP().equals(obj_data.getString("UserIDP")));
                        // DateTime is cut down to its day text with the same two patterns
                        // showEventDate uses, so it can be compared with tempCommentDate.
                        String DateTimeChanged = Global_variable.DateToString(Global_variable.StringToDate(obj_data.getString("DateTime"), "yyyy-MM-dd hh:mm:ss"), "dd MMM yyyy");
                        // The very first row of the list just starts a run for its day; no heading
                        // is written yet.
                        if (tempCommentDate.equals("")) {
                            tempCommentDate = DateTimeChanged;
                            Global_variable.Printdata("call DateTimeChangedFirst::::::::: " + tempCommentDate);
                        } else if (!DateTimeChanged.equals(tempCommentDate)) {
                            // A new day starts, so close the previous day with a date heading
                            if (list_Comment.size() != 0) {
                                // The row before the heading gets status "false", since the next
                                // row in the list is now the heading, not a comment by the same
                                // author.
                                Model_em_user_post_comment lastobj = list_Comment.get(list_Comment.size() - 1);
                                lastobj.setStatus("false");
                                list_Comment.set(list_Comment.size() - 1, lastobj);
                            }
                            // The heading carries the day that just ended, not the new one. Rows
                            // dated D1, D1, D2 give [D1 row, D1 row, heading D1, D2 row], and the
                            // reversed layout draws heading D1 just above the D1 rows.
                            Model_em_user_post_comment objheading = new Model_em_user_post_comment("", "", "", "",
                                    "", "", "", "",
                                    "", "", "", "",
                                    "", Model_em_user_post_comment.USER_TYPE_DATE_CHANGE, tempCommentDate);
                            list_Comment.add(objheading);
                            tempCommentDate = DateTimeChanged;
                            Global_variable.Printdata("call DateTimeChanged::::::::: " + tempCommentDate);

                        } else if (DateTimeChanged.equals(tempCommentDate)) {
                            tempCommentDate = DateTimeChanged;
                        }
                        // The last row of a page has no following row in this array, so it always
                        // gets status "false". If the next page starts with the same author, the
                        // first-row check there switches it to "true".
                        if (i == cnt) {
                            Global_variable.Printdata("call ::::::::::: last onbj");
                            if (lastWritten == false) {
                                Model_em_user_post_comment obj = new Model_em_user_post_comment(obj_data.getString("UserIDP"), obj_data.getString("Salutation"),
                                        obj_data.getString("FirstName"),
                                        obj_data.getString("LastName"),
                                        obj_data.getString("Photo"),
                                        obj_data.getString("DiscussionReplyIDP"),
                                        obj_data.getString("ReplyContent"),
                                        obj_data.getString("ImageStatus"),
                                        obj_data.getString("Image"),
                                        obj_data.getString("TimeStamp"),
                                        obj_data.getString("ReplyCount"),
                                        obj_data.getString("CommentCount"),
                                        "false"
                                        , Global_variable.getIDP().equals(obj_data.getString("UserIDP")) ? Model_em_user_post_comment.USER_TYPE_RECEIVER : Model_em_user_post_comment.USER_TYPE_SENDER, obj_data.getString("DateTime"));

                                list_Comment.add(obj);
                            } else if (lastWritten == true) {
                                // Same cross-page check as in the branch for non-last rows, here
                                // for a page of one row: the list's last row turns "true" when its
                                // author matches, and the new row is "false".
                                Model_em_user_post_comment lastobj = list_Comment.get(list_Comment.size() - 1);
                                if (lastobj.getUserIDP().equals(obj_data.getString("UserIDP"))) {
                                    Global_variable.Printdata("call :::::::::::: setRecycleView  last if 1::22222222 " + obj_data.getString("UserIDP"));
                                    Global_variable.Printdata("call :::::::::::: setRecycleView last  if 2:: " + lastobj.getUserIDP());
                                    Global_variable.Printdata("call :::::::::::: setRecycleView last  if 2 3 ::111 " + lastobj.getStatus());
                                    lastobj.setStatus("true");
                                    list_Comment.set(list_Comment.size() - 1, lastobj);
                                    Global_variable.Printdata("call :::::::::::: setRecycleView last  if 2 3 ::222 " + lastobj.getStatus());
                                    Model_em_user_post_comment obj = new Model_em_user_post_comment(obj_data.getString("UserIDP"), obj_data.getString("Salutation"),
                                            obj_data.getString("FirstName"),
                                            obj_data.getString("LastName"),
                                            obj_data.getString("Photo"),
                                            obj_data.getString("DiscussionReplyIDP"),
                                            obj_data.getString("ReplyContent"),
                                            obj_data.getString("ImageStatus"),
                                            obj_data.getString("Image"),
                                            obj_data.getString("TimeStamp"),
                                            obj_data.getString("ReplyCount"),
                                            obj_data.getString("CommentCount"),
                                            "false"
                                            , Global_variable.getIDP().equals(obj_data.getString("UserIDP")) ? Model_em_user_post_comment.USER_TYPE_RECEIVER : Model_em_user_post_comment.USER_TYPE_SENDER, obj_data.getString("DateTime"));
                                    list_Comment.add(obj);
                                    lastWritten = false;
                                } else if (!lastobj.getUserIDP().equals(obj_data.getString("UserIDP"))) {
                                    Model_em_user_post_comment obj = new Model_em_user_post_comment(obj_data.getString("UserIDP"), obj_data.getString("Salutation"),
                                            obj_data.getString("FirstName"),
                                            obj_data.getString("LastName"),
                                            obj_data.getString("Photo"),
                                            obj_data.getString("DiscussionReplyIDP"),
                                            obj_data.getString("ReplyContent"),
                                            obj_data.getString("ImageStatus"),
                                            obj_data.getString("Image"),
                                            obj_data.getString("TimeStamp"),
                                            obj_data.getString("ReplyCount"),
                                            obj_data.getString("CommentCount"),
                                            "false"
                                            , Global_variable.getIDP().equals(obj_data.getString("UserIDP")) ? Model_em_user_post_comment.USER_TYPE_RECEIVER : Model_em_user_post_comment.USER_TYPE_SENDER, obj_data.getString("DateTime"));
                                    list_Comment.add(obj);
                                }
                                lastWritten = false;
                            }
                        } else {
                            Global_variable.Printdata("call ::::::::::: not last " + cnt);
                            // status is "true" when the next array row has the same UserIDP,
                            // meaning the next row in list_Comment continues this author's run,
                            // and "false" otherwise. Users A, A, B give "true", "false", then
                            // "false" for B as the page's last row.
                            if (lastWritten == false) {
                                Model_em_user_post_comment obj = null;
                                JSONObject obj_data1 = array.getJSONObject(i + 1);
                                String _userID1 = obj_data1.getString("UserIDP");
                                Global_variable.Printdata("call ::::::::::: not last " + cnt);
                                if (_userID1.equals(obj_data.getString("UserIDP"))) {

                                    obj = new Model_em_user_post_comment(obj_data.getString("UserIDP"), obj_data.getString("Salutation"),
                                            obj_data.getString("FirstName"),
                                            obj_data.getString("LastName"),
                                            obj_data.getString("Photo"),
                                            obj_data.getString("DiscussionReplyIDP"),
                                            obj_data.getString("ReplyContent"),
                                            obj_data.getString("ImageStatus"),
                                            obj_data.getString("Image"),
                                            obj_data.getString("TimeStamp"),
                                            obj_data.getString("ReplyCount"),
                                            obj_data.getString("CommentCount"), "true",
                                            Global_variable.getIDP().equals(obj_data.getString("UserIDP")) ? Model_em_user_post_comment.USER_TYPE_RECEIVER : Model_em_user_post_comment.USER_TYPE_SENDER, obj_data.getString("DateTime"));

                                } else {
                                    obj = new Model_em_user_post_comment(obj_data.getString("UserIDP"), obj_data.getString("Salutation"),
                                            obj_data.getString("FirstName"),
                                            obj_data.getString("LastName"),
                                            obj_data.getString("Photo"),
                                            obj_data.getString("DiscussionReplyIDP"),
                                            obj_data.getString("ReplyContent"),
                                            obj_data.getString("ImageStatus"),
                                            obj_data.getString("Image"),
                                            obj_data.getString("TimeStamp"),
                                            obj_data.getString("ReplyCount"),
                                            obj_data.getString("CommentCount"),
                                            "false"
                                            , Global_variable.getIDP().equals(obj_data.getString("UserIDP")) ? Model_em_user_post_comment.USER_TYPE_RECEIVER : Model_em_user_post_comment.USER_TYPE_SENDER, obj_data.getString("DateTime"));
                                }
                                list_Comment.add(obj);
                            } else if (lastWritten == true) {
                                JSONObject obj_data1 = array.getJSONObject(i + 1);
                                String _userID1 = obj_data1.getString("UserIDP");
                                // First row of a later page with more rows after it. The list's
                                // last row is set to "true" when its author matches this row's,
                                // and this row's own status again comes from the array row after
                                // it. A list ending with B followed by a page B, C marks the old B
                                // "true" and the new B "false". A heading just appended has an
                                // empty UserIDP, so the run breaks at it.
                                Model_em_user_post_comment lastobj = list_Comment.get(list_Comment.size() - 1);
                                Global_variable.Printdata("call :::::::::::: setRecycleView  1:: " + lastobj.getUserIDP());
                                Global_variable.Printdata("call :::::::::::: setRecycleView  2:: " + lastobj.getFirstName());
                                Global_variable.Printdata("call :::::::::::: setRecycleView  3:: " + lastobj.getTimeStamp());
                                Global_variable.Printdata("call :::::::::::: setRecycleView  if 1:: " + obj_data.getString("UserIDP"));
                                Global_variable.Printdata("call :::::::::::: setRecycleView  if 2:: " + lastobj.getUserIDP());
                                Global_variable.Printdata("call :::::::::::: setRecycleView  if 3:: " + lastobj.getStatus());
                                if (lastobj.getUserIDP().equals(obj_data.getString("UserIDP"))) {
                                    lastobj.setStatus("true");
                                    list_Comment.set(list_Comment.size() - 1, lastobj);
                                    Model_em_user_post_comment obj = null;
                                    if (_userID1.equals(obj_data.getString("UserIDP"))) {
                                        obj = new Model_em_user_post_comment(obj_data.getString("UserIDP"), obj_data.getString("Salutation"),
                                                obj_data.getString("FirstName"),
                                                obj_data.getString("LastName"),
                                                obj_data.getString("Photo"),
                                                obj_data.getString("DiscussionReplyIDP"),
                                                obj_data.getString("ReplyContent"),
                                                obj_data.getString("ImageStatus"),
                                                obj_data.getString("Image"),
                                                obj_data.getString("TimeStamp"),
                                                obj_data.getString("ReplyCount"),
                                                obj_data.getString("CommentCount"), "true"
                                                , Global_variable.getIDP().equals(obj_data.getString("UserIDP")) ? Model_em_user_post_comment.USER_TYPE_RECEIVER : Model_em_user_post_comment.USER_TYPE_SENDER, obj_data.getString("DateTime"));
                                        list_Comment.add(obj);
                                        lastWritten = false;
                                    } else {
                                        obj = new Model_em_user_post_comment(obj_data.getString("UserIDP"), obj_data.getString("Salutation"),
                                                obj_data.getString("FirstName"),
                                                obj_data.getString("LastName"),
                                                obj_data.getString("Photo"),
                                                obj_data.getString("DiscussionReplyIDP"),
                                                obj_data.getString("ReplyContent"),
                                                obj_data.getString("ImageStatus"),
                                                obj_data.getString("Image"),
                                                obj_data.getString("TimeStamp"),
                                                obj_data.getString("ReplyCount"),
                                                obj_data.getString("CommentCount"), "false"
                                                , Global_variable.getIDP().equals(obj_data.getString("UserIDP")) ? Model_em_user_post_comment.USER_TYPE_RECEIVER : Model_em_user_post_comment.USER_TYPE_SENDER, obj_data.getString("DateTime"));
                                        list_Comment.add(obj);
                                        lastWritten = false;
                                    }

                                } else {
                                    Model_em_user_post_comment obj = null;
                                    if (_userID1.equals(obj_data.getString("UserIDP"))) {
                                        obj = new Model_em_user_post_comment(obj_data.getString("UserIDP"), obj_data.getString("Salutation"),
                                                obj_data.getString("FirstName"),
                                                obj_data.getString("LastName"),
                                                obj_data.getString("Photo"),
                                                obj_data.getString("DiscussionReplyIDP"),
                                                obj_data.getString("ReplyContent"),
                                                obj_data.getString("ImageStatus"),
                                                obj_data.getString("Image"),
                                                obj_data.getString("TimeStamp"),
                                                obj_data.getString("ReplyCount"),
                                                obj_data.getString("CommentCount"), "true"
                                                , Global_variable.getIDP().equals(obj_data.getString("UserIDP")) ? Model_em_user_post_comment.USER_TYPE_RECEIVER : Model_em_user_post_comment.USER_TYPE_SENDER, obj_data.getString("DateTime"));
                                        list_Comment.add(obj);
                                        lastWritten = false;

                                    } else {
                                        obj = new Model_em_user_post_comment(obj_data.getString("UserIDP"), obj_data.getString("Salutation"),
                                                obj_data.getString("FirstName"),
                                                obj_data.getString("LastName"),
                                                obj_data.getString("Photo"),
                                                obj_data.getString("DiscussionReplyIDP"),
                                                obj_data.getString("ReplyContent"),
                                                obj_data.getString("ImageStatus"),
                                                obj_data.getString("Image"),
                                                obj_data.getString("TimeStamp"),
                                                obj_data.getString("ReplyCount"),
                                                obj_data.getString("CommentCount"),
                                                "false"
                                                , Global_variable.getIDP().equals(obj_data.getString("UserIDP")) ? Model_em_user_post_comment.USER_TYPE_RECEIVER : Model_em_user_post_comment.USER_TYPE_SENDER, obj_data.getString("DateTime"));
                                        list_Comment.add(obj);
                                        lastWritten = false;
                                    }
                                }
                            }
                        }
                    }
                    // The loop always ends by appending a comment, never a heading, so this
                    // element carries the CommentCount sent with this page.
                    Model_em_user_post_comment lastmodel = list_Comment.get(list_Comment.size() - 1);
                    Global_variable.Printdata("call ::::::::::::: list cnt ::: " + (list_Comment.size() - 1));
                    Global_variable.Printdata("call ::::::::::::: list getCommentCount ::: " + lastmodel.getCommentCount());
                    // Posted sticky with the post's id so the count stays available to later
                    // readers; ProcessResponseDeleteComment reads this event back.
                    EventBus.getDefault().postSticky(new EventUpdateCommentCount(obj_post.getDiscussionForumIDP(), lastmodel.getCommentCount()));
                    // The offset moves a full ten even when fewer rows came back. A short page
                    // ends paging just below, so that offset is never sent.
                    position_Count = position_Count + 10;
                    // Fewer than a full page means the list is complete; add the closing date heading
                    if (array.length() != 10) {
                        // loading stays true from here on, which stops the scroll listener for
                        // good. The closing heading labels the oldest day at the top of the list.
                        loading = true;
                        Model_em_user_post_comment obj = new Model_em_user_post_comment("", "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "", Model_em_user_post_comment.USER_TYPE_DATE_CHANGE, tempCommentDate);
                        list_Comment.add(obj);
                    }
                    setRecycleView();


                } else if (array.length() == 0) {
                    // An empty page after full ones also ends paging. With no rows at all the
                    // not-found view stays; otherwise only the closing heading for the oldest day
                    // is added. Exactly 20 comments give two full pages and then this empty one.
                    loading = true;
                    if (list_Comment.size() == 0) {
                        ll_recordFound.setVisibility(View.GONE);
                        ll_recordNotFound.setVisibility(View.VISIBLE);
                    } else {
                        list_Comment.add(new Model_em_user_post_comment("", "", "", "", "", "", "", "", "", "", "", "", "", Model_em_user_post_comment.USER_TYPE_DATE_CHANGE, tempCommentDate));
                        setRecycleView();
                    }
                }
            } else {
                // A Status other than OK shows the not-found view without its button. loading was
                // already cleared in WebserviceResponse, so a later upward scroll asks for the
                // same offset again.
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
     * Handles the upload reply, whose Data decodes to an array whose first object is the stored
     * comment. On OK the comment becomes index 0 of list_Comment, the count and text are posted,
     * the list scrolls to the newest row and the input is reset. Otherwise the server message is
     * shown and the text and image stay for another try.
     */
    private void ProcessUpload(String _response) {
        JSONObject js_response;
        try {
            js_response = new JSONObject(String.valueOf(_response));
            if (js_response.getString("Status").equals("OK")) {
                Global_variable.Printdata("Post success full");
                JSONArray array = new JSONArray(Global_variable.decodeBase64(js_response.getString("Data")));
                JSONObject obj_data = array.getJSONObject(0);


                // The new row's status comes from getLastRecordUserID, which compares the uploader
                // with the current newest row at index 0.
                Model_em_user_post_comment obj = new Model_em_user_post_comment(obj_data.getString("UserIDP"), obj_data.getString("Salutation"),
                        obj_data.getString("FirstName"),
                        obj_data.getString("LastName"),
                        obj_data.getString("Photo"),
                        obj_data.getString("DiscussionReplyIDP"),
                        obj_data.getString("ReplyContent"),
                        obj_data.getString("ImageStatus"),
                        obj_data.getString("Image"),
                        obj_data.getString("TimeStamp"),
                        obj_data.getString("ReplyCount"),
                        obj_data.getString("CommentCount"),
                        getLastRecordUserID(list_Comment, obj_data.getString("UserIDP"))
                        , Global_variable.getIDP().equals(obj_data.getString("UserIDP")) ? Model_em_user_post_comment.USER_TYPE_RECEIVER : Model_em_user_post_comment.USER_TYPE_SENDER, obj_data.getString("DateTime"));
                // Reverse, append and reverse again places the new row at index 0: [B, A] becomes
                // [A, B], then [A, B, C], then [C, B, A].
                Collections.reverse(list_Comment);  // Add on last record
                list_Comment.add(obj);
                Collections.reverse(list_Comment); // Real last record
                position_Count++;

                // Both events are sticky, so later readers get the server's new total and the text
                // of this comment.
                EventBus.getDefault().postSticky(new EventUpdateCommentCount(obj_post.getDiscussionForumIDP(), obj.getCommentCount()));
                EventBus.getDefault().postSticky(new EventAddNewComment(obj.getReplyContent()));
                setRecycleView();
                // Index 0 is drawn at the bottom in the reversed layout, so this scroll brings the
                // new comment into view.
                recyclerView.scrollToPosition(0);
                // pb is visible only when uploadPost attached an image, so this branch also resets
                // the bar and clears the image selection. In both branches the text box is
                // emptied, and the watcher then disables the send button because no image remains.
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
                // On a failed upload only the bar is reset; the chosen image and typed text are
                // kept.
                if (pb.isShown()) {
                    pb.setProgress(0);
                    pb.setVisibility(View.GONE);
                }
                Toast.makeText(this, js_response.getString("Message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the status text for a comment about to go to index 0: "true" when the row now at index
     * 0 has the same UserIDP, "false" otherwise, and "false" for an empty list.
     */
    private String getLastRecordUserID(ArrayList<Model_em_user_post_comment> list_Comment, String user_id) {

        if (list_Comment.size() == 0)
            return "false";
        else {
            Model_em_user_post_comment lastobj = list_Comment.get(0);
            if (lastobj.getUserIDP().equals(user_id)) {
                return "true";
            } else {
                return "false";
            }
        }

    }

    /**
     * Creates the adapter on the first call and passes list_Comment to it afterwards. It also
     * forces the found view on, so callers with nothing to show must not call it.
     */
    private void setRecycleView() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Post images get 60% of the screen width: 1080 px gives 1080 * 60 / 100 = 648 px, and
        // integer division rounds down.
        int postImageWidth = (displayMetrics.widthPixels * 60) / 100;

        Global_variable.Printdata("list size........" + list_Comment.size());
        ll_recordNotFound.setVisibility(View.GONE);
        ll_recordFound.setVisibility(View.VISIBLE);
        if (mAdapter == null) {
            mAdapter = new Adapter_user_group_post_comment(list_Comment, Activity_em_user_group_post_comments.this, obj_group, obj_post, postImageWidth);
            recyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setNewData(list_Comment);
        }
    }

    /**
     * Returns findLastVisibleItemPosition whatever its name says; in the reversed layout that is
     * the top row on screen.
     */
    private int getFirstVisibleItemPosition() {
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        return mLayoutManager.findLastVisibleItemPosition();
    }

    /**
     * Chooses the text of the floating day header. Comment rows carry a raw DateTime, which is
     * first reduced to dd MMM yyyy; headings already hold that form in DateTime, so the passed
     * text is used as is. The day offset from getday_count then maps 0 to Today, 1 to Tomorrow and
     * -1 to Yesterday, and any other offset keeps the date text.
     */
    public void showEventDate(Context mContext, String object, Model_em_user_post_comment obj) {
        String _eventDate = object;
        if (obj.getUser_type() != Model_em_user_post_comment.USER_TYPE_DATE_CHANGE) {
            _eventDate = Global_variable.DateToString(Global_variable.StringToDate(obj.getDateTime(), "yyyy-MM-dd hh:mm:ss"), "dd MMM yyyy");
            long diffInDates = getday_count(_eventDate);
            if (diffInDates != -1) {
                if (diffInDates == 0)
                    _eventDate = "Today";
                else if (diffInDates == 1)
                    _eventDate = "Tomorrow";
            } else
                _eventDate = "Yesterday";
        } else {
            long diffInDates = getday_count(_eventDate);
            if (diffInDates != -1) {
                if (diffInDates == 0)
                    _eventDate = "Today";
                else if (diffInDates == 1)
                    _eventDate = "Tomorrow";
            } else
                _eventDate = "Yesterday";
        }

        // The header text is set, then it slides in from the top over 100 ms.
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.slide_from_top);
        anim.setDuration(100);
        tv_eventDateHeader.setText(_eventDate);
        ViewUtil.animateIn(tv_eventDateHeader, anim);


    }

    /**
     * Waits 400 ms, then slides the header out toward the top over 100 ms and leaves it GONE.
     */
    public void hideEventDate(Context mContext) {
        final Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.slide_to_top);
        anim.setDuration(100);
        tv_eventDateHeader.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtil.animateOut(tv_eventDateHeader, anim, View.GONE);
            }
        }, 400);


    }

    /**
     * Returns the whole-day difference between a dd MMM yyyy day and today's date from
     * Global_variable.getCurrentDate, positive for later days. Both sides are parsed with the same
     * English pattern in the default time zone. A text that cannot be parsed returns 0, which
     * showEventDate shows as Today.
     */
    private long getday_count(String eventDateTime) {
        long diffInDates = 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            format.setTimeZone(TimeZone.getDefault());
            Date d2 = format.parse(eventDateTime);

            // Remove time from begining
            Date today = Global_variable.getCurrentDate();
            long remove_today_time = format.parse(format.format(today)).getTime();
            // Both times are the start of their local day in epoch milliseconds, and the
            // difference is rounded to whole days of 86,400,000 ms, so a day of 23 or 25 hours
            // still counts as one.

            long datetime = d2.getTime();
            // A day one before today gives -86,400,000 ms, and -86,400,000 / 86,400,000 rounds to
            // -1.
            diffInDates = Math.round((datetime - remove_today_time) / (double) (24 * 60 * 60 * 1000));

            // format1 only feeds the Printdata call below and does not affect the returned value.
            SimpleDateFormat format1 = new SimpleDateFormat("MMM dd ,yyyy", Locale.ENGLISH);
            format1.setTimeZone(TimeZone.getTimeZone("India"));
            Global_variable.Printdata("Data....." + diffInDates + " " + eventDateTime + " " + format1.format(Global_variable.getCurrentDate().getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return diffInDates;
    }
}
