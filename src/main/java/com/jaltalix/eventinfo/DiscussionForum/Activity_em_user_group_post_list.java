/*
 * Shows a paged list of posts for one discussion group and lets the user refresh, like, save,
 * delete, comment on, or create posts. The group arrives as the Parcelable extra "GroupObject".
 * getPostList requests pages of posts by offset, and every server reply comes back through
 * WebserviceResponse, which dispatches on the request code. Taps on a post go through the
 * adapter's click listener to the matching click handler. Sticky EventBus events from the comment
 * screen then patch the post that was opened, using positions saved in clickOnComment. The static
 * POST_STATUS string decides whether onStart reloads the list.
 */
package com.jaltalix.eventinfo.DiscussionForum;

import Model.DiscussionForum.Model_em_user_group;
import Model.DiscussionForum.Model_em_user_group_post;
import Model.Model_user_profile_view;

import adapter.DiscussionForum.Adapter_user_group_post;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltalix.eventinfo.JaltaLixInfo;
import com.jaltalix.eventinfo.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import events.EventAddNewComment;
import events.EventChangePostEnableStatus;
import events.EventUpdateCommentCount;

import interfaces.WebserviceCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CustomeMessageDialog;
import utils.Global_variable;
import utils.PrefManager;
import utils.WebserviseCall;

/**
 * Receives every server reply through WebserviceResponse; the request codes below tell the replies
 * apart.
 */
public class Activity_em_user_group_post_list extends AppCompatActivity implements WebserviceCallback {
    /**
     * Each request passes one of these codes to WebserviceCall, and WebserviceResponse compares
     * against them to pick the handler; the five values must stay distinct.
     */
    private final int requestCode_postList = 120;
    private final int requestCode_LikePost = 121;
    private final int requestCode_SavePost = 122;
    private final int requestCode_User_profile = 352;
    private final int requestCode_DeletePost = 353;
    /**
     * Static, so it is shared by every instance. onCreate and onDestroy set it to "true", and
     * onStart and refreshPostList set it to "false" after loading; onStart reloads only while it
     * holds the "true" literal.
     */
    public static String POST_STATUS = "true";
    /**
     * Intent key under which ProcessResponseUserProfile passes the profile model, alongside
     * "user_object".
     */
    public static final String EXTRA_MODEL_OBJECT = "image_url";
    WebserviseCall webserviceCall = new WebserviseCall();
    /**
     * Gates paging: getPostList sets it true, a post-list reply sets it false, and a short or
     * empty page sets it true again so scrolling stops requesting more.
     */
    private Boolean loading;
    RecyclerView recyclerView;
    RelativeLayout ll_recordFound;
    LinearLayout ll_recordNotFound;
    PrefManager pref;
    Adapter_user_group_post mAdapter;
    Toolbar toolbar;
    Model_em_user_group obj_group;
    TextView tv_noRecordFound;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    Button btn_add_post;
    FloatingActionButton fab_create_post;
    private int delete_post_Position = 0;
    /**
     * Offset sent as "positioncount"; it starts at 0 and grows by 10 after each non-empty page.
     */
    int position_Count = 0;
    /**
     * Backs the adapter; refresh paths replace it with a new list rather than clearing it.
     */
    ArrayList<Model_em_user_group_post> list_Post = new ArrayList<>();
    public String post_enable_status = null;
    /**
     * Both position strings are written by clickOnComment and parsed by the sticky event handlers
     * to find the opened post.
     */
    public String post_status_change_position = null;
    public String post_comment_updated = null;
    public String post_comment_updated_position = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so whatever it applies is in place before
        // the layout is inflated.
        JaltaLixInfo.ThemeCheck(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_em_user_group_post_list);
        // A new list screen always loads, even while an older one is still alive.
        POST_STATUS = "true";
        // Must run before the listeners below, because they use the views and obj_group that it
        // sets.
        initialize();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The floating button and the add button below both open the create-post screen with the
        // same group.
        fab_create_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent create_post = new Intent(JaltaLixInfo.mContext, Activity_em_user_group_create_post.class);
                create_post.putExtra("GroupObject", obj_group);
                startActivity(create_post);
            }
        });
        btn_add_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent create_post = new Intent(JaltaLixInfo.mContext, Activity_em_user_group_create_post.class);
                create_post.putExtra("GroupObject", obj_group);
                startActivity(create_post);
            }
        });
        // A pull resets the list and the offset to 0, so the next page is the first page again.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                list_Post = new ArrayList<>();
                position_Count = 0;
                mSwipeRefreshLayout.setRefreshing(true);
                getPostList();
            }
        });

        // Requests the next page on any downward scroll while no load is pending. The position in
        // the list is not checked; the loading flag alone stops duplicate or extra requests.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0 && !loading) {//check for scroll down
                    getPostList();
                }
            }

        });
        // Hides the floating button while scrolling down and shows it again on scrolling up.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0 && fab_create_post.getVisibility() == View.VISIBLE) {
                    fab_create_post.hide();
                } else if (dy < 0 && fab_create_post.getVisibility() != View.VISIBLE) {
                    fab_create_post.show();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        // Pairs with the register call in onStart, so events arrive only while the screen is
        // started.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * These handlers are sticky and registered only between onStart and onStop. An event posted
     * while the comment screen is in front is delivered once this screen starts again. Positions
     * come from the strings set in clickOnComment, so the two position-based events are consumed on
     * delivery; otherwise every later start would apply them to the post opened last.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventChangePostEnableStatus event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Parses the stored position string, for example "3" gives list index 3, and replaces that
        // entry's complete status with the one carried by the event.
        Model_em_user_group_post model_post = list_Post.get(Integer.parseInt(post_status_change_position));
        model_post.setCompleteStatus(event.PostStatus);
        Global_variable.Printdata("PostStaust......." + event.PostStatus);
        list_Post.set(Integer.parseInt(post_status_change_position), model_post);
        mAdapter.UpdateList(list_Post);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventUpdateCommentCount event) {
        EventBus.getDefault().removeStickyEvent(event);
        for (int i = 0; i < list_Post.size(); i++) {
            Model_em_user_group_post model_post = list_Post.get(i);
            if (model_post.getDiscussionForumIDP().equals(event.CommentPostID)) {
                Global_variable.Printdata("data...Start" + event.CommentPostID + " "+event.CommentCount);
                model_post.setTotalComments(event.CommentCount);
                list_Post.set(i, model_post);
                mAdapter.setNewData(list_Post);
                break;
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventAddNewComment event) {
        EventBus.getDefault().removeStickyEvent(event);

        // Sets the latest comment shown on the opened post to the new text, written by the
        // logged-in user.
        HashMap<String, String> user = pref.getUserLoginData();
        Model_em_user_group_post model_post = list_Post.get(Integer.parseInt(post_comment_updated_position));
        model_post.setReplyContent(event.CommentContent);
        model_post.setCommentUserID(Global_variable.getIDP());
        // The stored display name is split on single spaces. "Ana Maria Lopez" gives first name
        // "Ana" and last name "Maria"; a one-word name gives an empty last name.
        String[] name_parts = user.get("Name").split(" ");
        model_post.setCommentUserFirstName(name_parts[0]);
        model_post.setCommentUserLastName(name_parts.length > 1 ? name_parts[1] : "");
        list_Post.set(Integer.parseInt(post_status_change_position), model_post);
        mAdapter.UpdateList(list_Post);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering delivers any pending sticky events right away. Because this comes before the
        // reload check, those events patch the list this screen currently holds.
        EventBus.getDefault().register(this);
        // This compares references, so it only matches while POST_STATUS is assigned string
        // literals. A fresh instance sees "true" (onCreate sets it) and loads. Later onStart
        // calls, such as on return from another screen, skip the reload while it is "false".
        if (POST_STATUS == "true") {
            list_Post = new ArrayList<>();
            position_Count = 0;
            mSwipeRefreshLayout.setRefreshing(true);
            getPostList();
            POST_STATUS = "false";
        }
    }

    /**
     * Starts one page request. The reply arrives in WebserviceResponse under requestCode_postList,
     * which clears the spinner and the loading flag. A successful non-empty page re-enables the
     * list in setRecycleView.
     */
    private void getPostList() {
        recyclerView.setEnabled(false);
        loading = true;
        JSONObject jo = new JSONObject();
        try {
            jo.put("UserIDP", Global_variable.getIDP());
            jo.put("GroupIDP", obj_group.getGroup_id());
            // The offset is sent as a string, for example "20" for the third page of 10.
            jo.put("positioncount", String.valueOf(position_Count));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Global_variable.Printdata("json object ::: " + jo);
        // The JSON body is Base64-encoded before sending, and the reply is routed back to this
        // activity as the callback.
        webserviceCall.withBodyParameter(Global_variable.URL_user_post_list, requestCode_postList, Activity_em_user_group_post_list.this, Global_variable.encodeBase64(jo.toString()), true);
    }

    private void initialize() {
        // Runs first, because the toolbar title at the end of this method reads obj_group.
        getIntentdat();
        pref = new PrefManager(getApplicationContext());
        recyclerView = (RecyclerView) findViewById(R.id.em_user_group_post_list_rv);
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(JaltaLixInfo.mContext);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        tv_noRecordFound = (TextView) findViewById(R.id.em_user_group_post_list_tv_recordNotFound);
        ll_recordFound = (RelativeLayout) findViewById(R.id.em_user_group_post_list_recordFound);
        ll_recordNotFound = (LinearLayout) findViewById(R.id.em_user_group_post_list_recordNotFound);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.em_user_group_post_list_swipeRefresh);
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.RED, Color.CYAN);
        btn_add_post = (Button) findViewById(R.id.em_user_group_post_list_btn_add_post);
        fab_create_post = (FloatingActionButton) findViewById(R.id.em_user_group_post_list_fab_create_post);

        //........init toolbar...........
        toolbar = (Toolbar) findViewById(R.id.em_user_group_post_list_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.getBackground().setAlpha(0);
        // The toolbar background was made fully transparent just above, and the title shows the
        // group name.
        getSupportActionBar().setTitle(obj_group.getGroup_name());
    }

    private void getIntentdat() {
        Bundle extra = getIntent().getExtras();
        // The starting intent must carry extras with a "GroupObject" Parcelable; every request and
        // menu here reads obj_group.
        obj_group = extra.getParcelable("GroupObject");
    }

    @Override
    public void WebserviceResponse(String response, Boolean status, String message, int request_code) {
        // Post-list replies also drive the spinner, the paging flag and the empty or error panels.
        // All other request codes only run a handler on success or show a toast on failure.
        if (request_code == requestCode_postList) {
            mSwipeRefreshLayout.setRefreshing(false);
            // Cleared on failure too, so a later downward scroll retries the same offset, because
            // position_Count was not advanced.
            loading = false;
            if (status) {
                if (request_code == requestCode_postList) {
                    ProcessResponsePostList(response);
                }
            } else {
                ll_recordFound.setVisibility(View.GONE);
                ll_recordNotFound.setVisibility(View.VISIBLE);
                // The transport reports a missing connection with this exact message text; any
                // other failure gets the generic error panel and dialog.
                if (message.equals("internet unavailable")) {
                    tv_noRecordFound.setText("Please Check internet connectivity");
                    showinternetUnavailableDialog();
                } else {
                    tv_noRecordFound.setText("Some error occurred");
                    showErrorDialog("The server is taking too long to respond OR something is wrong with your internet connection.\n Please try again later");
                }
            }
        } else {
            if (status) {
                if (request_code == requestCode_LikePost) {
                    ProcessResponseLikePost(response);
                } else if (request_code == requestCode_SavePost) {
                    ProcessResponseSavePost(response);
                } else if (request_code == requestCode_User_profile) {
                    ProcessResponseUserProfile(response);
                } else if (request_code == requestCode_DeletePost) {
                    ProcessDeletePost(response);
                }
            } else {
                Toast.makeText(this, "Some problem occurred", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * On an "OK" status the whole list is reloaded from offset 0 instead of removing one row, so
     * positions held by the adapter stay consistent with the server.
     */
    private void ProcessDeletePost(String response) {
        try {
            JSONObject jo = new JSONObject(String.valueOf(response));
            if ((jo.getString("Status")).equals("OK")) {
                Toast.makeText(this, "Post deleted.", Toast.LENGTH_SHORT).show();
                refreshPostList();
            } else {
                Toast.makeText(this, "Some problem occurred", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reset as a pull-to-refresh. It also sets POST_STATUS to "false" so the next onStart
     * does not load the list a second time.
     */
    private void refreshPostList() {
        list_Post = new ArrayList<>();
        position_Count = 0;
        mSwipeRefreshLayout.setRefreshing(true);
        getPostList();
        POST_STATUS = "false";
    }

    private void ProcessResponseUserProfile(String response) {
        try {
            JSONObject jo = new JSONObject(String.valueOf(response));
            if ((jo.getString("Status")).equals("OK")) {
                // "Data" holds a Base64-encoded JSON array as text. Only the first element is
                // used, and an empty array opens nothing.
                JSONArray data = new JSONArray(Global_variable.decodeBase64(jo.getString("Data")));
                if (data.length() > 0) {
                    JSONObject temp = data.getJSONObject(0);
                    Model_user_profile_view user_data = new Model_user_profile_view(temp.getString("UserIDP"), temp.getString("FirstName"), temp.getString("LastName"),temp.getString("Contact1"), temp.getString("Email1"), temp.getString("Designation"), temp.getString("Photo"), temp.getString("Profile"));
                    Intent intent = new Intent(Activity_em_user_group_post_list.this, Activity_user_discussionforum_profile.class);
                    intent.putExtra("From", "userProfile");
                    // The same profile model is put under two keys, EXTRA_MODEL_OBJECT and
                    // "user_object", for the profile screen to read.
                    intent.putExtra(EXTRA_MODEL_OBJECT, user_data);
                    intent.putExtra("user_object", user_data);
                    startActivity(intent);
                }
            } else {
                showErrorDialog(jo.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The save icon was already toggled in actionOnPostSave, so a non-"OK" reply only shows a
     * toast and leaves the icon as it is.
     */
    private void ProcessResponseSavePost(String response) {
        try {
            JSONObject jo = new JSONObject(String.valueOf(response));
            if (!(jo.getString("Status")).equals("OK")) {
                Toast.makeText(this, "Some problem occurred", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The like icon was already toggled in actionOnPostLike, so a non-"OK" reply only shows a
     * toast and leaves the icon as it is.
     */
    private void ProcessResponseLikePost(String response) {
        try {
            JSONObject jo = new JSONObject(String.valueOf(response));
            if (!(jo.getString("Status")).equals("OK")) {
                Toast.makeText(this, "Some problem occurred", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one page of posts to list_Post. Empty pages and non-"OK" replies switch to the
     * no-record panel.
     */
    private void ProcessResponsePostList(String response) {
        try {
            JSONObject jo = new JSONObject(String.valueOf(response));
            if ((jo.getString("Status")).equals("OK")) {
                ll_recordFound.setVisibility(View.VISIBLE);
                ll_recordNotFound.setVisibility(View.GONE);
                // Like the profile reply, "Data" is a Base64-encoded JSON array that is decoded
                // before parsing.
                JSONArray data = new JSONArray(Global_variable.decodeBase64(jo.getString("Data")));
                Global_variable.Printdata("json data :::::::::: " + data);
                if (data.length() > 0) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject temp = data.getJSONObject(i);
                        Model_em_user_group_post model_post;
                        // Posts with no comments get empty strings for the latest-comment fields,
                        // because those keys are read only when comments exist.
                        // JSONObject.getString throws on a missing key, and the catch below then
                        // drops the rest of the page and shows the error panel. Posts already
                        // added stay, and position_Count is not advanced.
                        if (temp.getString("TotalComments").equals("0")) {
                            model_post = new Model_em_user_group_post(temp.getString("DiscussionForumIDP"), temp.getString("Topic"), temp.getString("Description"), temp.getString("Media"), temp.getString("TotalLikes"), temp.getString("TotalComments"), temp.getString("MyLike"), temp.getString("MySave"), temp.getString("TimeStamp"), temp.getString("FirstName") + " " + temp.getString("LastName"), temp.getString("Photo"), temp.getString("UserID"), "", "", "", "", temp.getString("CompleteStatus"),0);
                        } else {
                            model_post = new Model_em_user_group_post(temp.getString("DiscussionForumIDP"), temp.getString("Topic"), temp.getString("Description"), temp.getString("Media"), temp.getString("TotalLikes"), temp.getString("TotalComments"), temp.getString("MyLike"), temp.getString("MySave"), temp.getString("TimeStamp"), temp.getString("FirstName") + " " + temp.getString("LastName"), temp.getString("Photo"), temp.getString("UserID"), temp.getString("CommentUserID"), temp.getString("CommentUserFirstName"), temp.getString("CommentUserLastName"), temp.getString("ReplyContent"), temp.getString("CompleteStatus"),0);
                        }
                        list_Post.add(model_post);
                    }
                    // The offset grows by 10 however many posts arrived. A page of 7 moves it from
                    // 0 to 10 and sets loading, so no further pages are requested.
                    position_Count = position_Count + 10;
                    if (data.length() != 10) {
                        loading = true;
                    }
                    // Called only after a non-empty page; it either builds the adapter or hands it
                    // the longer list.
                    setRecycleView();
                } else if (list_Post.size() == 0) {
                    ll_recordFound.setVisibility(View.GONE);
                    ll_recordNotFound.setVisibility(View.VISIBLE);
                    tv_noRecordFound.setText("There is no post in this group");
                } else {
                    // An empty later page means there is nothing more to load; the shown list
                    // stays.
                    loading = true;
                }
            } else {
                // This hides the list panel even when earlier pages are already in list_Post.
                ll_recordFound.setVisibility(View.GONE);
                ll_recordNotFound.setVisibility(View.VISIBLE);
                tv_noRecordFound.setText("Some Error Occurred");
                showErrorDialog("Some Error Occurred");
            }
        } catch (JSONException e) {
            // Besides a missing key, this also catches a malformed body or a "Data" value that
            // does not decode to a JSON array.
            e.printStackTrace();
            ll_recordFound.setVisibility(View.GONE);
            ll_recordNotFound.setVisibility(View.VISIBLE);
            tv_noRecordFound.setText("Some Error Occurred");
        }
    }

    /**
     * Shows the list panel and attaches or refreshes the adapter with list_Post.
     */
    private void setRecycleView() {
        Global_variable.Printdata("list size........" + list_Post.size());
        recyclerView.setEnabled(true);
        ll_recordNotFound.setVisibility(View.GONE);
        ll_recordFound.setVisibility(View.VISIBLE);
        // A list of 10 or fewer means a first page, including after any refresh, so a new adapter
        // and click listener are attached. With 17 posts (10 plus 7), the existing adapter instead
        // receives the new list.
        if (list_Post.size() <= 10) {
            mAdapter = new Adapter_user_group_post(list_Post, Activity_em_user_group_post_list.this, obj_group);
            recyclerView.setAdapter(mAdapter);
            // Routes each tap by the id of the view that was touched in the row. The photo and the
            // name both open the author's profile, and taps on any other view are ignored.
            mAdapter.setOnItemClickListener(new Adapter_user_group_post.ClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    switch (v.getId()) {
                        case R.id.raw_em_user_group_post_iv_user:
                            clickOnUserImage(position, v);
                            break;
                        case R.id.raw_em_user_group_post_tv_user_name:
                            clickOnUserImage(position, v);
                            break;
                        case R.id.raw_em_user_group_post_ll_likes:
                            clickOnLike(position, v);
                            break;
                        case R.id.raw_em_user_group_post_ll_comments:
                            clickOnComment(position, v);
                            break;
                        case R.id.raw_em_user_group_post_ll_save:
                            clickOnSave(position, v);
                            break;
                        case R.id.raw_em_user_group_post_tv_option_menu:
                            showOptionMenu(position, v);
                            break;
                    }

                }
            });
        } else {
            mAdapter.setNewData(list_Post);
        }
    }

    /**
     * Offers the post's option menu anchored on the tapped view; only the Delete item has an
     * action, and it asks for confirmation first.
     */
    private void showOptionMenu(int position, View v) {
        final PopupMenu popupMenu = new PopupMenu(JaltaLixInfo.mContext, v);
        popupMenu.inflate(R.menu.option_menu_forum_post);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.Delete) {
                    Global_variable.Printdata("Delete clicked ::::::::: ");
                    deletePostDialog(position);
                }
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * Builds an Ok/Cancel dialog that shares one listener; only the positive button sends the
     * delete request.
     */
    private void deletePostDialog(int position) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // The position was captured when the menu was opened, so the post is read
                        // from list_Post at confirmation time.
                        Model_em_user_group_post model_post = list_Post.get(position);
                        delete_post_Position = position;
                        deletPost(model_post);
                        dialog.dismiss();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to delete this post ?").setPositiveButton("Ok", dialogClickListener)
                .setNegativeButton("Cancel", dialogClickListener).show();
    }

    /**
     * Sends only the post's forum ID. Nothing is sent, and no message is shown, when there is no
     * connection.
     */
    private void deletPost(Model_em_user_group_post model_post) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("DiscussionForumIDP", model_post.getDiscussionForumIDP());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Global_variable.Printdata("json object ::: " + jo);
        if (Global_variable.isConnectingToInternet()) {
            webserviceCall.withBodyParameter(Global_variable.URL_delete_post, requestCode_DeletePost, Activity_em_user_group_post_list.this, Global_variable.encodeBase64(jo.toString()), true);
        }
    }

    /**
     * Uses the post author's user ID, not the current user's, to fetch the profile shown next.
     */
    private void clickOnUserImage(int position, View v) {
        Model_em_user_group_post model_post = list_Post.get(position);
        showAttendeeProfile(model_post.getUserID());
    }

    /**
     * Opens the comment screen for this post and remembers its index as a string. The sticky
     * events that arrive when this screen starts again use that index to find the post.
     */
    private void clickOnComment(int position, View v) {
        Global_variable.Printdata("onCommentClick");
        Model_em_user_group_post model_post = list_Post.get(position);
        Intent intent = new Intent(Activity_em_user_group_post_list.this, Activity_em_user_group_post_comments.class);
        intent.putExtra("GroupObject", obj_group);
        intent.putExtra("postObject", model_post);
        post_enable_status = null;
        post_status_change_position = String.valueOf(position);
        post_comment_updated_position = String.valueOf(position);
        startActivity(intent);
    }

    /**
     * Sends the opposite of the current like flag: "true" becomes "false", and any other value
     * becomes "true".
     */
    private void clickOnLike(int position, View v) {
        Model_em_user_group_post model_post = list_Post.get(position);
        Global_variable.Printdata("onlikeClick" + model_post.getMyLike());
        if (model_post.getMyLike().equals("true")) {
            actionOnPostLike("false", model_post);
        } else {
            actionOnPostLike("true", model_post);
        }
    }

    private void showAttendeeProfile(String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserIDP", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is handled by ProcessResponseUserProfile, which opens the profile screen once
        // the data arrives.
        webserviceCall.withBodyParameter(Global_variable.URL_user_detail, requestCode_User_profile, Activity_em_user_group_post_list.this, Global_variable.encodeBase64(jsonObject.toString()), false);
    }

    /**
     * share_status is the new like state. The request carries the liker's ID and name, the post
     * owner's ID, and the post's forum ID.
     */
    private void actionOnPostLike(String share_status, Model_em_user_group_post model_post) {
        JSONObject jo = new JSONObject();
        HashMap<String, String> user = pref.getUserLoginData();
        try {
            jo.put("UserIDP", Global_variable.getIDP());
            jo.put("UserName", user.get("Name"));
            jo.put("DiscussionUserIDP", model_post.getUserID());
            jo.put("DiscussionForumIDP", model_post.getDiscussionForumIDP());
            jo.put("status", share_status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Global_variable.Printdata("json object ::: " + jo);
        // The adapter toggles the row before the server answers. The same connectivity check then
        // decides whether the request is sent, so offline taps change nothing and show a toast.
        if (Global_variable.isConnectingToInternet()) {
            mAdapter.changeLikeStatus(model_post.getDiscussionForumIDP());
        } else {
            Toast.makeText(this, "Check network connection", Toast.LENGTH_SHORT).show();
        }
        if (Global_variable.isConnectingToInternet()) {
            webserviceCall.withBodyParameter(Global_variable.URL_Like_POST, requestCode_LikePost, Activity_em_user_group_post_list.this, Global_variable.encodeBase64(jo.toString()), true);
        }
    }

    /**
     * Works like clickOnLike, but uses the save flag and sends the new state through
     * actionOnPostSave.
     */
    private void clickOnSave(int position, View v) {
        Model_em_user_group_post model_post = list_Post.get(position);
        if (model_post.getMySave().equals("true")) {
            actionOnPostSave("false", model_post);
        } else {
            actionOnPostSave("true", model_post);
        }
        Global_variable.Printdata("onsaveClick" + model_post.getMySave());
    }

    /**
     * Works like actionOnPostLike but sends only the user ID, the post ID and the new state. The
     * row is toggled before the reply, and only while online.
     */
    private void actionOnPostSave(String share_status, Model_em_user_group_post model_post) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("UserIDP", Global_variable.getIDP());
            jo.put("DiscussionForumIDP", model_post.getDiscussionForumIDP());
            jo.put("status", share_status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Global_variable.Printdata("json object ::: " + jo);
        if (Global_variable.isConnectingToInternet()) {
            mAdapter.changeSaveStatus(model_post.getDiscussionForumIDP());
        } else {
            Toast.makeText(this, "Check network connection", Toast.LENGTH_SHORT).show();
        }
        if (Global_variable.isConnectingToInternet()) {
            webserviceCall.withBodyParameter(Global_variable.URL_Save_POST, requestCode_SavePost, Activity_em_user_group_post_list.this, Global_variable.encodeBase64(jo.toString()), true);
        }
    }

    /**
     * A dialog whose button has no action beyond closing; shown when a page request fails for lack
     * of a connection.
     */
    private void showinternetUnavailableDialog() {
        CustomeMessageDialog dialog = new CustomeMessageDialog(Activity_em_user_group_post_list.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {
            }
        });
        dialog.setDialogTye("internetUnavailable");
        dialog.ShowDialog();
    }

    /**
     * Shows the given text in the shared error dialog; its button has no action beyond closing.
     */
    private void showErrorDialog(String error_msg) {
        CustomeMessageDialog dialog = new CustomeMessageDialog(Activity_em_user_group_post_list.this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {
            }
        });
        dialog.setDialogTye("Error");
        dialog.setDialogMssage(error_msg);
        dialog.ShowDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared flag so the next instance of this screen loads its list in onStart.
        POST_STATUS = "true";
        // Cancels requests still in flight so no reply arrives after the activity is destroyed.
        webserviceCall.cancelRequest();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The edit menu appears only when the group's admin ID equals the current user's ID;
        // everyone else gets the view menu.
        if (obj_group.getGroup_admin().equals(Global_variable.getIDP())) {
            getMenuInflater().inflate(R.menu.group_menu_edit, menu);
        } else {
            getMenuInflater().inflate(R.menu.group_menu_view, menu);
        }
        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);
            // Each item title is shrunk to 80% of its size across its whole length. For "Edit",
            // the span covers characters 0 to 4.
            SpannableString s = new SpannableString(menu.getItem(i).getTitle().toString());
            final int fontSize = s.length();
            s.setSpan(new RelativeSizeSpan(0.8f), 0, fontSize, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mi.setTitle(s);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both items open the same group screen and differ only in the "group_role" extra ("admin"
        // or "user"). Every item reports as handled, while back navigation is handled by the
        // toolbar's listener set in onCreate.
        int id = item.getItemId();
        if (id == R.id.action_edit_group) {
            Intent intent = new Intent(getBaseContext(), Activity_em_user_group_action.class);
            intent.putExtra("group_role", "admin");
            intent.putExtra("obj_group", obj_group);
            startActivity(intent);
            return true;
        } else if (id == R.id.action_view_group) {
            Intent intent = new Intent(getBaseContext(), Activity_em_user_group_action.class);
            intent.putExtra("group_role", "user");
            intent.putExtra("obj_group", obj_group);
            startActivity(intent);
        }
        return true;
    }
}
