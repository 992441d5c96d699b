/*
 * Shows one group's details and its member list, and lets the viewer either leave the group or,
 * for any role other than "user", add members, remove members or delete the group. The group
 * object and the role come from the starting intent. onStart fetches the member list from the
 * server each time the screen starts, so returning from the add-members screen shows current data.
 * Each server call builds a small JSON body, Base64-encodes it and posts it through WebserviseCall
 * with a request code. WebserviceResponse clears the progress indicators and routes the reply by
 * that code. Remove_user_postion is shared state that tells the exit-group reply whether the
 * viewer left or a listed member was removed.
 */
package com.jaltalix.eventinfo.DiscussionForum;

import Model.DiscussionForum.Model_em_user_group;
import Model.DiscussionForum.Model_em_user_group_member;

import adapter.DiscussionForum.Adapter_user_group_action;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltalix.eventinfo.Activity_em_user_home;
import com.jaltalix.eventinfo.JaltaLixInfo;
import com.jaltalix.eventinfo.R;

import interfaces.WebserviceCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CustomeMessageDialog;
import utils.Global_variable;
import utils.LetterTileProvider;
import utils.WebserviseCall;

public class Activity_em_user_group_action extends AppCompatActivity implements WebserviceCallback {
    /**
     * A single instance carries every request from this screen, and onDestroy cancels whatever it
     * has pending.
     */
    WebserviseCall webserviceCall = new WebserviseCall();
    /**
     * These codes are compile-time constants, which lets WebserviceResponse use them as switch
     * case labels to route each reply to its parser.
     */
    private final int requestCode_GroupMemberList = 120;
    private final int requestCode_exitGroup = 121;
    private final int requestCode_deleteGroup = 122;

    Adapter_user_group_action mAdapter;
    RecyclerView recyclerView;
    Button btn_addMembers;
    CardView cv_action;
    TextView tv_group_name, tv_group_created, tv_action;
    ImageView iv_groupIcon;
    LinearLayout ll_record;
    ProgressBar pb_load;
    Toolbar toolbar;
    /**
     * Replaced by a new list on every member-list reply, and read by the add-members button to
     * collect the current mobiles.
     */
    ArrayList<Model_em_user_group_member> list_groupMember = new ArrayList<>();
    private ProgressDialog ringProgressDialog;
    /**
     * Read from the "group_role" extra. "user" allows only leaving the group; any other value
     * shows Delete Group and the add-members button, and "admin" also sets each row's admin flag.
     */
    String Group_user_type;
    /**
     * -1 means no member removal is pending, so an exit-group reply is treated as the viewer
     * leaving; any other value is the adapter row to drop.
     */
    int Remove_user_postion = -1;
    Model_em_user_group obj_group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JaltaLixInfo.ThemeCheck(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_em_user_group_action);

        //initialize widgets
        initialize();

        //get data from previous Activity
        getIntentdata();

        //set groups detail
        setGroupDetail();

        //onBackPressed button
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //click listener for add members button
        btn_addMembers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds an array with one {"mobile": ...} object per current member, so two
                // members give two objects. It is sent as the "list" string extra together with
                // the group and the action "add".
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < list_groupMember.size(); i++) {
                    try {
                        Model_em_user_group_member obj = list_groupMember.get(i);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("mobile", obj.getMobile());
                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                Intent intent = new Intent(Activity_em_user_group_action.this, Activity_em_user_create_group.class);
                intent.putExtra("action", "add");
                intent.putExtra("list", jsonArray.toString());
                intent.putExtra("obj_group", obj_group);
                startActivity(intent);
            }
        });

        //click listener for group action (i.e. Leave Group  dialogue or Delete Group  dialogue)
        cv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The action is chosen by the label text that getIntentdata set from the role, so
                // the label strings here must stay in step with those set there.
                if (tv_action.getText().toString().equalsIgnoreCase("Leave Group")) {
                    actionLeaveGroup();

                } else if (tv_action.getText().toString().equalsIgnoreCase("Delete Group")) {
                    actionDeleteGroup();
                }

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Placed in onStart rather than onCreate so that the list is fetched again each time the
        // screen becomes visible, for example after adding members.
        groupMemberList();
    }

    private void actionDeleteGroup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_em_user_group_action.this);
        builder.setTitle("Are you sure ?");
        builder.setMessage("if you delete this group all the group members will be removed and the group will be inactive.");
        builder.setPositiveButton("Yes", new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        deleteGroup();
                    }
                });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();

            }
        });
        builder.show();
    }

    /**
     * Sends only the group id. The reply goes to ProcessResponseDeleteGroup, which opens the home
     * screen on "OK".
     */
    private void deleteGroup() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("GroupIDP", obj_group.getGroup_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Global_variable.Printdata("json object ::: " + jsonObject);
        showdialogue("Deleting Group");
        webserviceCall.withBodyParameter(Global_variable.URL_delete_group, requestCode_deleteGroup, this, Global_variable.encodeBase64(jsonObject.toString()), true);
    }

    private void actionLeaveGroup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_em_user_group_action.this);
        builder.setMessage("Do you want to leave group ?");
        builder.setPositiveButton("Yes", new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Passes the viewer's own id and leaves Remove_user_postion at -1, so a
                        // successful reply sends the viewer to the home screen.
                        leaveGroup(Global_variable.getIDP(), "Leaving group");
                    }
                });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();

            }
        });
        builder.show();
    }


    private void setGroupDetail() {
        // Draws a square letter tile of letter_tile_size pixels from the group name, then crops it
        // to a circle for the icon.
        int size = getResources().getDimensionPixelSize(R.dimen.letter_tile_size);
        LetterTileProvider letterTile = new LetterTileProvider(getApplicationContext());
        Bitmap bitmap = letterTile.getLetterTile(obj_group.getGroup_name(), String.valueOf(0), size, size);
        iv_groupIcon.setImageBitmap(Global_variable.getCircularBitmap(bitmap));

        tv_group_name.setText(obj_group.getGroup_name());
        tv_group_created.setText("Created on : " + formateDate(obj_group.getGroupCreated()));
    }

    private void groupMemberList() {
        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("GroupIDP", obj_group.getGroup_id());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Global_variable.Printdata("json object ::: " + jsonObject);
        pb_load.setVisibility(View.VISIBLE);
        webserviceCall.withBodyParameter(Global_variable.URL_group_member_list, requestCode_GroupMemberList, this, Global_variable.encodeBase64(jsonObject.toString()), true);
    }

    /**
     * Shared by leaving and by removing a member; the two cases differ only in the user id sent
     * and in whether Remove_user_postion was set first.
     */
    private void leaveGroup(String userIDP, String dialogueMessage) {
        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("GroupIDP", obj_group.getGroup_id());
            jsonObject.put("UserIDP", userIDP);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Global_variable.Printdata("json object ::: " + jsonObject);
        showdialogue(dialogueMessage);
        webserviceCall.withBodyParameter(Global_variable.URL_exit_group, requestCode_exitGroup, this, Global_variable.encodeBase64(jsonObject.toString()), true);
    }


    private void getIntentdata() {
        Group_user_type = getIntent().getStringExtra("group_role");
        // The intent must carry extras holding a parcelable "obj_group" and a "group_role" string.
        // This method must run before setGroupDetail, which reads obj_group straight away.
        obj_group = getIntent().getExtras().getParcelable("obj_group");
        if (Group_user_type.equals("user")) {
            tv_action.setText("Leave Group");
            btn_addMembers.setVisibility(View.GONE);
        } else {
            btn_addMembers.setVisibility(View.VISIBLE);
            tv_action.setText("Delete Group");
        }
    }


    private void initialize() {

        recyclerView = findViewById(R.id.em_user_group_action_rv);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(JaltaLixInfo.mContext);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        // Created up front so that closeDialogue can call isShowing even when no request has shown
        // a dialog yet.
        ringProgressDialog = new ProgressDialog(this);

        btn_addMembers = findViewById(R.id.em_user_group_action_btn_add_member);
        cv_action = findViewById(R.id.em_user_group_action_cv_action);
        tv_action = findViewById(R.id.em_user_group_action_tv_action);
        tv_group_created = findViewById(R.id.em_user_group_action_tv_groupCreated);
        tv_group_name = findViewById(R.id.em_user_group_action_tv_groupName);
        iv_groupIcon = findViewById(R.id.em_user_group_action_iv_groupIcon);
        ll_record = findViewById(R.id.em_user_group_action_ll_record);
        pb_load = findViewById(R.id.em_user_group_action_pb_load);
        pb_load.setVisibility(View.GONE);
        toolbar = findViewById(R.id.em_user_group_action_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        getSupportActionBar().setTitle("Group detail");

        // Stays hidden until a member-list reply with at least one member reaches setData.
        ll_record.setVisibility(View.GONE);
    }

    @Override
    public void WebserviceResponse(String res, Boolean status, String error, int requestcode) {
        // Both indicators are cleared before the status is examined, so they go away on success
        // and on failure alike.
        pb_load.setVisibility(View.GONE);
        closeDialogue();
        if (status) {
            switch (requestcode) {
                case requestCode_GroupMemberList:
                    ProcessResponseMemberList(res);
                    break;

                case requestCode_exitGroup:
                    ProcessResponseexitGroup(res);
                    break;

                case requestCode_deleteGroup:
                    ProcessResponseDeleteGroup(res);
                    break;
            }

        } else if (error.equals("internet unavailable")) {
            showinternetUnavailableDialog();
        } else {
            showErrorDialog("The server is taking too long to respond OR something is wrong with your internet connection.\n Please try again later");
        }
    }

    private void ProcessResponseDeleteGroup(String res) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(String.valueOf(res));

            // A reply counts as success only when its "Status" field is exactly "OK". On success
            // the home screen is opened and this screen is closed.
            if (jsonObject.getString("Status").equals("OK")) {
                startActivity(new Intent(this, Activity_em_user_home.class));
                finish();
            } else {

                Toast.makeText(this, "Some problem occurred", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ProcessResponseexitGroup(String res) {
        Global_variable.Printdata("Response...." + res);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(String.valueOf(res));
            if (jsonObject.getString("Status").equals("OK")) {
                // -1 means the viewer left, so the screen returns home. Otherwise only the stored
                // row is removed from the adapter, and the marker is reset for the next removal.
                if (Remove_user_postion == -1) {
                    startActivity(new Intent(this, Activity_em_user_home.class));
                    finish();
                } else {
                    mAdapter.removeUser(Remove_user_postion);
                    Remove_user_postion = -1;
                }
            } else {

                Toast.makeText(this, "Some problem occurred", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ProcessResponseMemberList(String res) {
        Global_variable.Printdata("Response...." + res);
        // The list is replaced before parsing. A non-"OK" reply leaves it empty, and a JSON error
        // midway leaves a partial list without calling setData.
        list_groupMember = new ArrayList<>();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(String.valueOf(res));
            if (jsonObject.getString("Status").equals("OK")) {
                Global_variable.Printdata("Data...." + Global_variable.decodeBase64(jsonObject.getString("Data")));
                // The "Data" field is a Base64 string that decodes to a JSON array of member
                // objects.
                JSONArray jsonArray = new JSONArray(Global_variable.decodeBase64(jsonObject.getString("Data")));

                Global_variable.Printdata("json data :::::::::: " + jsonArray);

                // An empty array skips setData, so any adapter already attached keeps showing its
                // earlier rows.
                if (jsonArray.length() > 0) {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // The admin flag is the same for every row: it comes from the viewer's
                        // role, "true" only when that role is "admin", not from the member's own
                        // data.
                        Model_em_user_group_member model_em_group_member = new Model_em_user_group_member(obj.getString("UserIDP"), obj.getString("Salutation"), obj.getString("FirstName"), obj.getString("LastName"), obj.getString("Photo"), Group_user_type.equals("admin") ? "true" : "false", obj.getString("Mobile"));

                        list_groupMember.add(model_em_group_member);
                    }
                    setData();
                }

            } else {

                Toast.makeText(this, "Some problem occurred", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setData() {
        // A new adapter is built on each successful reply, which is why the click listener is
        // attached again right after.
        mAdapter = new Adapter_user_group_action(list_groupMember, Activity_em_user_group_action.this, obj_group);
        recyclerView.setAdapter(mAdapter);
        ll_record.setVisibility(View.VISIBLE);
        mAdapter.setOnItemClickListener(new Adapter_user_group_action.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Only taps on a row's delete icon do anything; other clicks reported by the
                // adapter are ignored.
                if (v.getId() == R.id.raw_em_group_action_iv_delete) {
                    clickOnRemoveUser(position, v);
                }

            }
        });
    }

    private void clickOnRemoveUser(int position, View view) {
        final Model_em_user_group_member obj = mAdapter.getmemberList().get(position);
        // Stored before the confirmation appears, so the exit-group reply can find the row to
        // remove.
        Remove_user_postion = position;
        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_em_user_group_action.this);
        builder.setTitle("Are you sure ?");
        builder.setMessage("do you want to remove this user from group ?");
        builder.setPositiveButton("Yes", new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        leaveGroup(obj.getUserIDP(), "Removing User");
                    }
                });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();

            }
        });
        builder.show();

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

    private void showErrorDialog(String ErrorMessage) {
        CustomeMessageDialog dialog = new CustomeMessageDialog(this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {

            }
        });
        dialog.setDialogTye("Error");
        dialog.setDialogMssage(ErrorMessage);
        dialog.ShowDialog();
    }

    /**
     * Converts a "yyyy-MM-dd HH:mm:ss" server value into day, abbreviated month, year and a
     * 12-hour time with an AM/PM marker, using the same time zone for parsing and formatting.
     */
    private String formateDate(String date) {
        SimpleDateFormat spf;
        try {
            // Input must match this pattern, with a 24-hour HH; a value that does not parse
            // yields "", so the label reads just "Created on : ".
            spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            spf.setTimeZone(TimeZone.getTimeZone("India"));
            Date newDate = spf.parse(date);

            // hh and a give a 12-hour clock with a marker, and MMM takes the month abbreviation
            // from the device's default locale.
            spf = new SimpleDateFormat("dd MMM ,yyyy hh:mm a", Locale.getDefault());
            spf.setTimeZone(TimeZone.getTimeZone("India"));
            date = spf.format(newDate);
        } catch (ParseException e) {
            date = "";
            e.printStackTrace();
        }
        return date;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the pending request keeps replies from reaching a destroyed screen, and
        // dismissing the dialog avoids leaking its window.
        webserviceCall.cancelRequest();
        if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }
    }

    private void showdialogue(final String message) {

        // Posted to the UI thread so that it works from any caller. Each call replaces
        // ringProgressDialog, so closeDialogue always dismisses the latest dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ringProgressDialog = ProgressDialog.show(Activity_em_user_group_action.this, "Please wait ...", message, true);
                ringProgressDialog.setCancelable(true);
            }
        });

    }

    private void closeDialogue() {
        // Relies on ringProgressDialog never being null, which holds because initialize creates
        // one before any request is made.
        if (ringProgressDialog.isShowing())
            ringProgressDialog.dismiss();

    }
}
