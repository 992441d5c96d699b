/*
 * Lets the user pick phone contacts and then either create a new group with them or add them to an
 * existing group, depending on the "action" intent extra. Once READ_CONTACTS is granted, a cold
 * RxJava observable reads the device phone table on an IO thread, reduces numbers to ten digits
 * and delivers the list on the main thread. That list becomes lis_contact, the master list behind
 * the RecyclerView. Taps toggle selection and keep a row of removable chips in step through
 * selectionJSONArray, while search text filters lis_contact by display name. The create/add button
 * posts the selected numbers as Base64-encoded JSON through WebserviseCall, and WebserviceResponse
 * routes the reply by request code.
 */
package com.jaltalix.eventinfo.DiscussionForum;

import Model.DiscussionForum.Model_contact;
import Model.DiscussionForum.Model_em_user_group;

import adapter.DiscussionForum.Adapter_contact;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltalix.eventinfo.JaltaLixInfo;
import com.jaltalix.eventinfo.R;

import interfaces.WebserviceCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.ContactsConsentDialog;
import utils.CustomeMessageDialog;
import utils.Global_variable;
import utils.PrefManager;
import utils.RecyclerTouchListener;
import utils.WebserviseCall;

/**
 * Implements WebserviceCallback so that WebserviseCall reports both the create-group reply and the
 * add-member reply back to WebserviceResponse on this activity.
 */
public class Activity_em_user_create_group extends AppCompatActivity implements WebserviceCallback {
    /**
     * Request code for the app-details settings screen; onActivityResult only reacts to this code.
     */
    private static final int REQUEST_PERMISSION_SETTING = 101;
    Toolbar toolbar;
    RecyclerView recyclerView;
    PrefManager pref;
    Adapter_contact mAdapter;
    LinearLayout ll_search, ll_create_group, container_contact_selection;
    EditText ed_search;
    /**
     * Preferences file holding a flag keyed by the READ_CONTACTS permission name, written once the
     * permission has been asked for. getPermissions reads it to tell a first request from a later
     * one.
     */
    private SharedPreferences permissionStatus;
    /**
     * Built in init. Each subscribe runs getContactsOperation again, because Observable.create
     * gives a cold source.
     */
    Observable<ArrayList<Model_contact>> operationObservable;
    private ProgressDialog ringProgressDialog;
    /**
     * action picks which request the button sends, "add" or "create"; the group type ID and name
     * are read from the intent only for "create".
     */
    String action, str_group_type_ID, str_group_name;
    TextView tv_create_group;
    /**
     * Set when the user is sent to the settings screen, so that onPostResume knows to recheck the
     * permission on return.
     */
    private boolean sentToSettings = false;
    /**
     * Master list of loaded contacts. Selection and filter flags live on its Model_contact
     * objects, and filterList holds the same objects, so a flag set through one list is seen in
     * the other.
     */
    ArrayList<Model_contact> lis_contact = new ArrayList<>();
    /**
     * Contacts matching the current search. After a tap it is replaced by whatever list the
     * adapter currently holds.
     */
    private ArrayList<Model_contact> filterList = new ArrayList<>();
    /**
     * Running count of selected contacts. It goes up on selection and down on deselection or chip
     * removal.
     */
    int selection_Count = 0;
    /**
     * Ordered {number, name} entries that mirror the current selection and drive the chip row in
     * container_contact_selection.
     */
    JSONArray selectionJSONArray = new JSONArray();
    WebserviseCall webserviceCall = new WebserviseCall();
    /**
     * Request codes passed to WebserviseCall and echoed back in WebserviceResponse to tell the two
     * replies apart.
     */
    private final int REQUESTCODE_CREATEGROUP = 108, REQUESTCODE_ADDMEMBER = 109;
    HorizontalScrollView horizontal_scroll_search;

    /**
     * Request code used for every READ_CONTACTS request; onRequestPermissionsResult only handles
     * this code.
     */
    private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;

    /**
     * Target group in "add" mode, received as a Parcelable; it supplies GroupName and GroupIDP for
     * the add-member request.
     */
    Model_em_user_group obj_group;
    /**
     * Mobile numbers of the group's current members, used to hide them from the list in "add"
     * mode.
     */
    ArrayList<String> listMemnerNumber = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        JaltaLixInfo.ThemeCheck(Activity_em_user_create_group.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_em_user_create_group);
        // Order matters. init finds the views and builds operationObservable, and getIntentData
        // needs tv_create_group and sets action. getContactList may subscribe at once if the
        // permission is already granted, and its onNext reads action.
        init();
        getIntentData();
        getContactList();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Hides the keyboard when the list is touched. Returning false lets the RecyclerView still
        // scroll and handle the touch.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                return false;
            }
        });
        // Selection is handled here rather than in the adapter's own listener, which
        // setRecycleView leaves empty.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The adapter flips the tapped row first, then the row is read back from the
                // adapter's list, because position refers to whichever list (full or filtered) is
                // on screen.
                mAdapter.check(position);
                filterList = mAdapter.getContactList();
                Model_contact model_chat_members = filterList.get(position);
                // The new selection state sets the direction: selecting adds a chip, and
                // deselecting removes the chip with the same number.
                if (model_chat_members.isSelected()) {
                    selection_Count++;
                    contatcSlectionAction(true, model_chat_members.getMobileNumber(), model_chat_members.getDisplayName());
                } else {
                    selection_Count--;
                    contatcSlectionAction(false, model_chat_members.getMobileNumber(), model_chat_members.getDisplayName());
                }
                for (int i = 0; i < lis_contact.size(); i++) {
                    Model_contact m = lis_contact.get(i);
                    if (m.getMobileNumber().equals(model_chat_members.getMobileNumber())) {
                        if (m.isFilter()) {
                            m.setFilter(true);
                            lis_contact.set(i, m);
                        } else {
                            m.setFilter(false);
                            lis_contact.set(i, m);
                        }

                    }
                }
                // If the adapter was showing a filtered subset, its size differs from lis_contact,
                // so the full list is shown again after each pick. For example, tapping one of 3
                // matches out of 120 contacts redraws all 120.
                if (filterList.size() != lis_contact.size()) {
                    setRecycleView(lis_contact);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Enters search mode: the toolbar is hidden and the chip/search strip replaces the
                // search button. onBackPressed reverses this while the action bar is hidden.
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null && actionBar.isShowing()) {
                    actionBar.hide();
                    ed_search.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(ed_search, InputMethodManager.SHOW_IMPLICIT);
                    // Clearing the text runs the TextWatcher with an empty string, which shows
                    // lis_contact again.
                    ed_search.setText("");
                    ll_search.setVisibility(View.GONE);
                    horizontal_scroll_search.setVisibility(View.VISIBLE);
                }
            }
        });
        // The row and its label dispatch on action the same way. Any action other than "add" or
        // "create" makes the tap do nothing beyond hiding the keyboard.
        ll_create_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeybord();
                if (action.equals("add")) {
                    addMemebrs();
                } else if (action.equals("create")) {
                    createGroupDialoge();
                }
            }
        });
        tv_create_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeybord();
                if (action.equals("add")) {
                    addMemebrs();
                } else if (action.equals("create")) {
                    createGroupDialoge();
                }
            }
        });
        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The text is trimmed, so whitespace-only input counts as empty and restores the
                // full list.
                String searchText = ed_search.getText().toString().trim();
                filterListWithString(searchText);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Sends the selected contacts to the add-member service for obj_group. Only isSelected items
     * of lis_contact are sent, each as {"Mobile": number}, and with nothing selected the "data"
     * array goes out empty. The reply arrives later in WebserviceResponse under
     * REQUESTCODE_ADDMEMBER, which closes the progress dialog shown here.
     */
    private void addMemebrs() {
        showdialogue("Adding member");
        HashMap<String, String> user = pref.getUserLoginData();
        JSONArray arr_mbers = new JSONArray();
        for (int p = 0; p < lis_contact.size(); p++) {
            Model_contact obj_chat_members = lis_contact.get(p);
            if (obj_chat_members.isSelected()) {
                JSONObject objJson = new JSONObject();
                try {
                    objJson.put("Mobile", obj_chat_members.getMobileNumber());
                    arr_mbers.put(objJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        JSONObject obj_json = new JSONObject();
        try {
            // If any put throws, the keys added before it stay and the request still goes out with
            // that partial object.
            obj_json.put("UserIDP", Global_variable.getIDP());
            obj_json.put("UserName", user.get("Name"));
            obj_json.put("GroupName", obj_group.getGroup_name());
            obj_json.put("GroupIDP", obj_group.getGroup_id());
            obj_json.put("data", arr_mbers);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Global_variable.Printdata("json object ::: " + obj_json);
        // The whole JSON text is Base64 encoded and sent as the request body.
        String enc_data = Global_variable.encodeBase64(obj_json.toString());
        webserviceCall.withBodyParameter(Global_variable.URL_add_member, REQUESTCODE_ADDMEMBER, Activity_em_user_create_group.this, enc_data, false);
    }

    /**
     * Reads the mode from the intent. For "add" it also takes the group parcel and a JSON array
     * string of member objects, whose "mobile" values fill listMemnerNumber; a parse error stops
     * reading at that element and keeps the numbers read so far. For "create" it reads the group
     * type ID and the name used in the create request.
     */
    private void getIntentData() {
        action = getIntent().getStringExtra("action");
        // The action extra must be present, since equals is called on it directly.
        if (action.equals("add")) {
            tv_create_group.setText("Add contact");
            obj_group = getIntent().getExtras().getParcelable("obj_group");
            try {
                JSONArray arr = new JSONArray(getIntent().getStringExtra("list"));
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject jsonObject = arr.getJSONObject(i);
                    listMemnerNumber.add(jsonObject.getString("mobile"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (action.equals("create")) {
            str_group_type_ID = getIntent().getStringExtra("groupTypeIDP");
            str_group_name = getIntent().getStringExtra("groupName");
        }
    }

    /**
     * getCurrentFocus is null when no view has focus; in that case a null token is passed instead
     * of dereferencing it.
     */
    public void hideKeybord() {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? null :
                        getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Forwards straight to callWebserviceCreateGroup without showing any dialog of its own.
     */
    private void createGroupDialoge() {

        callWebserviceCreateGroup();

    }

    /**
     * Builds the create-group request from the selected numbers of lis_contact as {"Mobile": ...}
     * entries. It adds the user's ID and name, plus the group name and GroupType taken from the
     * intent. The JSON is Base64 encoded and posted with REQUESTCODE_CREATEGROUP, and the progress
     * dialog stays until WebserviceResponse closes it.
     */
    private void callWebserviceCreateGroup() {
        showdialogue("Creating group");
        HashMap<String, String> user = pref.getUserLoginData();
        JSONArray arr_mbers = new JSONArray();
        for (int p = 0; p < lis_contact.size(); p++) {
            Model_contact obj_chat_members = lis_contact.get(p);
            if (obj_chat_members.isSelected()) {
                JSONObject objJson = new JSONObject();
                try {
                    objJson.put("Mobile", obj_chat_members.getMobileNumber());
                    arr_mbers.put(objJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        JSONObject obj_json = new JSONObject();
        try {
            obj_json.put("UserIDP", Global_variable.getIDP());
            obj_json.put("UserName", user.get("Name"));
            obj_json.put("GroupName", str_group_name);
            obj_json.put("data", arr_mbers);
            obj_json.put("GroupType", str_group_type_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Global_variable.Printdata("json object ::: " + obj_json);
        String enc_data = Global_variable.encodeBase64(obj_json.toString());
        webserviceCall.withBodyParameter(Global_variable.URL_user_create_group, REQUESTCODE_CREATEGROUP, Activity_em_user_create_group.this, enc_data, false);
    }

    /**
     * Posts to the UI thread so callers off that thread can use it. Each call creates a new dialog
     * and overwrites ringProgressDialog. The dialog is cancelable, so the user can dismiss it
     * before the reply arrives.
     */
    private void showdialogue(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ringProgressDialog = ProgressDialog.show(Activity_em_user_create_group.this, "Please wait ...", msg, true);
                ringProgressDialog.setCancelable(true);
            }

        });
    }

    /**
     * ringProgressDialog must already exist from showdialogue; WebserviceResponse calls this for
     * every reply. If the user already cancelled the dialog, isShowing is false and nothing
     * happens.
     */
    private void closeDialogue() {
        if (ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }
    }

    /**
     * Refilters from scratch on every keystroke, because clearFilter resets all flags so matches
     * for the previous text do not carry over. Non-empty text shows the matches, or an empty
     * filtered adapter; empty text shows lis_contact again. For example, typing "ra" then "ram"
     * first flags every name containing "ra", then clears them and flags only names containing
     * "ram".
     */
    private void filterListWithString(String searchText) {
        clearFilter();
        if (searchText.length() > 0) {
            ArrayList<Model_contact> f = getfilteredList(searchText);
            if (f.size() > 0) {
                setRecycleViewWithFilter(f, searchText);
            } else {
                // With no match an empty list is shown.
                filterList = new ArrayList<>();
                clearFilter();
                setRecycleViewWithFilter(filterList, searchText);


            }
        } else if (searchText.length() == 0) {
            Global_variable.Printdata("List......" + lis_contact.size());
            filterList = new ArrayList<>();
            clearFilter();
            setRecycleView(lis_contact);
        }
    }

    /**
     * Keeps selectionJSONArray and the chip row in step with a selection change. Adding appends
     * {number, name}, and removing deletes entries whose number matches. The chip row is then
     * rebuilt from scratch: one inflated chip per entry, each removing its contact when tapped,
     * followed by a fresh inline search field. Any text typed in the old inline field is therefore
     * lost.
     */
    private void contatcSlectionAction(boolean isAdded, final String number, String name) {
        if (isAdded) {
            JSONObject object = new JSONObject();
            try {
                object.put("number", number);
                object.put("name", name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            selectionJSONArray.put(object);
        } else {
            for (int i = 0; i < selectionJSONArray.length(); i++) {
                try {
                    JSONObject jsonObject = selectionJSONArray.getJSONObject(i);
                    String jsnontect_number = jsonObject.get("number").toString();
                    if (jsnontect_number.equals(number)) {
                        selectionJSONArray.remove(i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        if (selectionJSONArray.length() > 0) {
            try {
                container_contact_selection.removeAllViews();
                for (int i = 0; i < selectionJSONArray.length(); i++) {
                    JSONObject jsonObject_contatc = selectionJSONArray.getJSONObject(i);
                    LayoutInflater layoutInflater
                            = (LayoutInflater) getBaseContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflated with a null parent, so the LayoutParams passed to addView decide
                    // the chip's size and margins.
                    View addView = layoutInflater.inflate(R.layout.raw_em_select_contact, null);
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params1.setMargins(5, 3, 0, 0);

                    TextView tv = (TextView) addView.findViewById(R.id.raw_em_select_contact_tv_name);
                    tv.setText(jsonObject_contatc.getString("name"));

                    final String contactNumber = jsonObject_contatc.getString("number");
                    final String contactName = jsonObject_contatc.getString("name");

                    addView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            removeFromList(contactNumber, contactName);
                        }
                    });

                    // Chips are appended in selection order, so they read left to right from the
                    // oldest selection to the newest.
                    container_contact_selection.addView(addView, params1);
                }
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params2.setMargins(5, 3, 0, 0);
                // A new inline search field is made on every rebuild and filters through the same
                // path as ed_search. Its width is a fixed 250 pixels, and the transparent
                // background blends it into the strip.
                final EditText et = new EditText(this);
                LinearLayout.LayoutParams pms = new LinearLayout.LayoutParams(250, ViewGroup.LayoutParams.WRAP_CONTENT);
                et.setLayoutParams(pms);
                et.setHint("Search text");
                et.setTextSize(14);
                et.requestFocus();
                et.setBackgroundColor(Color.parseColor("#00000000"));
                container_contact_selection.addView(et, params2);

                // Scrolls the strip to its right end so the newest chip and the inline search
                // field stay in view.
                horizontal_scroll_search.fullScroll(View.FOCUS_RIGHT);

                et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        String searchText = et.getText().toString().trim();
                        filterListWithString(searchText);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // If search mode is not active yet, the strip replaces the search button while the
            // toolbar stays visible; the keyboard is not opened on this path.
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null && actionBar.isShowing()) {
                ed_search.requestFocus();
                ll_search.setVisibility(View.GONE);
                horizontal_scroll_search.setVisibility(View.VISIBLE);
            }

        } else {
            // With no selection left, the strip holds only the inline search field. The outer
            // search box is then reset and the keyboard requested.
            container_contact_selection.removeAllViews();
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params2.setMargins(5, 3, 0, 0);
            final EditText et = new EditText(this);
            LinearLayout.LayoutParams pms = new LinearLayout.LayoutParams(250, ViewGroup.LayoutParams.WRAP_CONTENT);
            et.setLayoutParams(pms);
            et.setHint("Search text");
            et.setTextSize(14);
            et.requestFocus();
            et.setBackgroundColor(Color.parseColor("#00000000"));
            container_contact_selection.addView(et, params2);
            horizontal_scroll_search.fullScroll(View.FOCUS_RIGHT);

            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    String searchText = et.getText().toString().trim();
                    filterListWithString(searchText);
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null && actionBar.isShowing()) {
                ed_search.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(ed_search, InputMethodManager.SHOW_IMPLICIT);
                // Clearing ed_search runs its watcher with empty text, which shows the full list
                // again.
                ed_search.setText("");
                ll_search.setVisibility(View.GONE);
                horizontal_scroll_search.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Chip tap handler. It unselects the first contact in lis_contact with that number, removes
     * the chip, asks the adapter to uncheck the row and redraws the full list. Any filtered view
     * on screen is replaced by all contacts.
     */
    private void removeFromList(String number, String name) {
        for (int i = 0; i < lis_contact.size(); i++) {
            Model_contact chat_members = lis_contact.get(i);
            Global_variable.Printdata("number...." + number + "," + chat_members.getMobileNumber());
            if (chat_members.getMobileNumber().equals(number)) {
                chat_members.setSelected(false);
                lis_contact.set(i, chat_members);
                break;
            }
        }
        // Decremented whether or not a contact with that number was found above.
        selection_Count = (selection_Count - 1);
        contatcSlectionAction(false, number, name);
        mAdapter.UncheckContact(number);
        setRecycleView(lis_contact);
    }

    /**
     * Sets the filter flag of every contact in lis_contact to false. It must run before
     * getfilteredList, which only ever sets flags to true.
     */
    private void clearFilter() {
        for (int i = 0; i < lis_contact.size(); i++) {
            Model_contact m = lis_contact.get(i);
            m.setFilter(false);
            lis_contact.set(i, m);
        }
    }

    /**
     * Case-insensitive substring match on display name. Pattern.quote makes characters such as "."
     * or "+" in the search text match literally. Matches are flagged on the shared objects and
     * then collected in lis_contact order, so the alphabetical order from the query is kept. The
     * result is also stored in filterList. Example: "an" against Anita, Bob and Dhanraj gives
     * [Anita, Dhanraj].
     */
    public ArrayList<Model_contact> getfilteredList(String searchText) {
        String text = searchText.toLowerCase();
        filterList = new ArrayList<>();
        for (int i = 0; i < lis_contact.size(); i++) {
            Model_contact m = lis_contact.get(i);
            if (m.getDisplayName().matches("(?i).*" + Pattern.quote(text) + ".*")) {
                m.setFilter(true);
                lis_contact.set(i, m);
            }
        }
        for (int i = 0; i < lis_contact.size(); i++) {
            Model_contact m = lis_contact.get(i);
            if (m.isFilter()) {
                filterList.add(m);
            }
        }
        return filterList;
    }

    private void getContactList() {
        getPermissions();

    }


    /**
     * Shows ContactsConsentDialog until the disclaimer is accepted. After acceptance it fetches
     * contacts if READ_CONTACTS is granted and otherwise starts the permission flow.
     */
    private void showContactListConsentDialog() {
        if (!pref.getIsContactsDisclaimerAccepted()) {
            ContactsConsentDialog dialog = new ContactsConsentDialog();
            dialog.showDialog(this);
        } else {
            //Proceed further
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                startFetchingContacts();
            } else {
                getPermissions();
            }
        }
    }

    /**
     * Each call subscribes again and so re-reads the whole phone table; the new list replaces
     * lis_contact on the main thread. onError takes no action, so after an error the list stays as
     * it was. A fetch can start from the permission result, the settings return or a resume, and
     * each one replaces lis_contact with fresh, unselected objects.
     */
    public void startFetchingContacts() {
        operationObservable
                .subscribe(new Subscriber<ArrayList<Model_contact>>() {
                    @Override
                    public void onCompleted() {
                        Global_variable.Printdata("Data on complete....");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ArrayList<Model_contact> chatMembersArrayList) {
                        Global_variable.Printdata("Return Value...." + chatMembersArrayList.size());
                        lis_contact = chatMembersArrayList;
                        // In "add" mode, existing members are removed, and i-- rechecks the index
                        // the next contact shifted into. For example, with members at indexes 4
                        // and 5, removing index 4 moves the second one to 4, and i-- makes the
                        // loop look at 4 again.
                        if (action.equals("add")) {
                            for (int i = 0; i < lis_contact.size(); i++) {
                                Model_contact contact = lis_contact.get(i);
                                if (listMemnerNumber.contains(contact.getMobileNumber())) {
                                    lis_contact.remove(i);
                                    i--;
                                }
                            }
                            setRecycleView(lis_contact);
                        } else if (action.equals("create")) {
                            setRecycleView(lis_contact);
                        }
                    }
                });


    }

    /**
     * Looks up views, sets up the RecyclerView and toolbar, and builds operationObservable. It
     * must run before any call to startFetchingContacts.
     */
    private void init() {
        pref = new PrefManager(getApplicationContext());
        permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        recyclerView = (RecyclerView) findViewById(R.id.em_user_create_group_rv);
        // Fixed size lets the RecyclerView skip a full relayout when only item contents change.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        toolbar = (Toolbar) findViewById(R.id.em_user_create_group_toolbar);
        toolbar.setTitleTextColor(0xFFFFFFFF);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Called outside the null check above; it relies on setSupportActionBar having installed
        // the toolbar.
        getSupportActionBar().setTitle("Select Contacts");
        container_contact_selection = (LinearLayout) findViewById(R.id.container_selected_contact);
        ll_search = (LinearLayout) findViewById(R.id.em_user_create_group_ll_search);
        ll_create_group = (LinearLayout) findViewById(R.id.em_user_create_group_ll_create_group);
        tv_create_group = (TextView) findViewById(R.id.em_user_create_group_tv_create_group);
        horizontal_scroll_search = (HorizontalScrollView) findViewById(R.id.em_user_create_group_hlc_search);
        ed_search = (EditText) findViewById(R.id.em_user_create_group_ed_search);
        // The contacts query runs inside the subscription. subscribeOn(Schedulers.io()) moves it
        // off the main thread, and observeOn(mainThread) delivers onNext where views may be
        // touched.
        operationObservable = Observable.create(new Observable.OnSubscribe<ArrayList<Model_contact>>() {
            @Override
            public void call(Subscriber<? super ArrayList<Model_contact>> subscriber) {
                ArrayList<Model_contact> chatMembersArrayList = getContactsOperation();
                subscriber.onNext(chatMembersArrayList);
                subscriber.onCompleted();
            }
        });
        operationObservable = operationObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        Window window = getWindow();
        // Drawing the system bar background is needed for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(ContextCompat.getColor(this, Global_variable.getPrimaryDarkColor()));
    }

    /**
     * Reads every phone row, sorted by display name, into Model_contact items that start
     * unselected and unfiltered. Numbers are cut to their digits and, when longer than ten, to the
     * last ten; only exactly ten-digit results are kept. The user's own "Contact" number is
     * skipped, and a repeated number is skipped, so the first name in sort order wins. Example:
     * "+1 (555) 010-4477" becomes "15550104477", then "5550104477", while "12345" is dropped.
     */
    public ArrayList<Model_contact> getContactsOperation() {
        ArrayList<Model_contact> list_cont = new ArrayList<Model_contact>();
        ArrayList<String> listDuplicateNumber = new ArrayList<String>();
        ContentResolver contentResolver = getContentResolver();
        Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        HashMap<String, String> user = pref.getUserLoginData();
        String str_contact = user.get("Contact");

        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            String image_uri = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));
            // Rows with a null or empty number are skipped before normalising.
            if (number != null && !number.equals("")) {
                String number_internal = number.replaceAll("[^\\d]", "");
                if (number_internal.length() > 10) {
                    String firstTwoNumbers = number_internal.substring(number_internal.length() - 10);
                    number_internal = firstTwoNumbers;
                }
                Global_variable.Printdata("Contact1 : " + name + ", Number " + number_internal + ", image_uri " + image_uri + ", number_formatted " + number_internal);
                // The duplicate check uses a list, so each row scans every number kept so far.
                if (number_internal.length() == 10 && !number_internal.equals(str_contact) && !listDuplicateNumber.contains(number_internal)) {
                    Model_contact obj_members = new Model_contact(name, image_uri, number_internal, false, false);
                    list_cont.add(obj_members);
                    listDuplicateNumber.add(number_internal);
                }
            }
        }
        cursor.close();
        return list_cont;
    }

    /**
     * Starts or continues the READ_CONTACTS flow, fetching at once if the permission is already
     * granted. Otherwise it takes one of three paths: a rationale dialog whose Grant asks again; a
     * dialog whose Grant opens the app's settings page, when the permissionStatus flag shows an
     * earlier request; or a plain request. The flag is written after any of these, so a second
     * call takes the settings path when no rationale is due.
     */
    public void getPermissions() {

        //check for permission
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                //Show Information about why you need the permission
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Read Contacts permission");
                builder.setMessage("This app needs Read Contacts permission.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(Activity_em_user_create_group.this, new String[]{Manifest.permission.READ_CONTACTS}, EXTERNAL_STORAGE_PERMISSION_CONSTANT);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else if (permissionStatus.getBoolean(Manifest.permission.READ_CONTACTS, false)) {
                //Permission was requested before without a rationale being shown,
                // Redirect to Settings after showing Information about why you need the permission
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Read Contacts permission");
                builder.setMessage("This app needs Read Contacts permission.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Marks the trip so onPostResume rechecks the permission. The settings
                        // screen is also started for a result, which onActivityResult handles.
                        sentToSettings = true;
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                        Toast.makeText(getBaseContext(), "Go to permissions to grant read contact", Toast.LENGTH_LONG).show();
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
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, EXTERNAL_STORAGE_PERMISSION_CONSTANT);
            }

            SharedPreferences.Editor editor = permissionStatus.edit();
            editor.putBoolean(Manifest.permission.READ_CONTACTS, true);
            // apply writes to disk in the background, but the in-memory value is seen by the next
            // getBoolean at once.
            editor.apply();

        } else {
            //You already have the permission, just go ahead.
            proceedAfterPermission();
        }

    }

    /**
     * Common step after a grant from any path: the dialog, the settings page or an earlier grant.
     */
    private void proceedAfterPermission() {
        //We've got the permission, now we can proceed further
        Global_variable.Printdata("We got All Permissions");
        startFetchingContacts();
    }

    /**
     * Always installs a new adapter, even for an empty list, so a search with no matches clears
     * the screen. The search text is handed to the adapter together with the matches.
     */
    private void setRecycleViewWithFilter(ArrayList<Model_contact> f, String text) {
        mAdapter = new Adapter_contact(f, Activity_em_user_create_group.this, text);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * An empty list leaves the current adapter in place, so the previous rows stay visible.
     * Otherwise each call creates a new adapter over the given list.
     */
    private void setRecycleView(ArrayList<Model_contact> f) {
        if (f.size() > 0) {
            mAdapter = new Adapter_contact(f, Activity_em_user_create_group.this);
            recyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new Adapter_contact.ClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Result of requests made with EXTERNAL_STORAGE_PERMISSION_CONSTANT. A grant fetches
        // contacts. On denial, if Android still allows a rationale, the user is offered another
        // request; otherwise only a toast is shown and the list stays empty.
        if (requestCode == EXTERNAL_STORAGE_PERMISSION_CONSTANT) {
            // An empty result array, which Android gives when the request is interrupted, counts
            // as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //The Read Contacts permission is granted, continue loading contacts
                proceedAfterPermission();
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Need Read Contacts permission");
                    builder.setMessage("This app needs Read Contacts permission");
                    builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            ActivityCompat.requestPermissions(Activity_em_user_create_group.this, new String[]{Manifest.permission.READ_CONTACTS}, EXTERNAL_STORAGE_PERMISSION_CONSTANT);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the settings page: contacts are fetched only if the user granted the
        // permission there.
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                //Got Permission
                proceedAfterPermission();
            }
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // sentToSettings is reset here, so only the first resume after settings starts a fetch.
        // Returning from settings can also fetch through onActivityResult.
        if (sentToSettings) {
            sentToSettings = false;
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                //Got Permission
                proceedAfterPermission();
            }
        }
    }

    @Override
    public void onBackPressed() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && !actionBar.isShowing()) {
            actionBar.show();
            ll_search.setVisibility(View.VISIBLE);
            horizontal_scroll_search.setVisibility(View.GONE);
            filterList = new ArrayList<>();
            clearFilter();
            setRecycleView(lis_contact);
        } else {
            finish();
        }
    }

    @Override
    public void WebserviceResponse(String response, Boolean isSuccess, String methodName, int requestCode) {
        // Closes the progress dialog for every reply, successful or not. A failed call gets no
        // further handling here, and unknown request codes are ignored.
        closeDialogue();
        if (isSuccess) {
            switch (requestCode) {
                case REQUESTCODE_CREATEGROUP:
                    ProcessResponseCreateGroup(response);
                    break;
                case REQUESTCODE_ADDMEMBER:
                    ProcessResponseAddMember(response);
                    break;
            }
        }
    }

    /**
     * Status "OK" closes the activity at once, and "ERROR" shows the server message. Any other
     * Status, or text that is not JSON, does nothing beyond the stack trace.
     */
    private void ProcessResponseAddMember(String responce) {
        try {
            Global_variable.Printdata("responce ::: " + responce);
            JSONObject jsonObject = new JSONObject(String.valueOf(responce));
            if (jsonObject.getString("Status").equals("OK")) {
                finish();
            } else if (jsonObject.getString("Status").equals("ERROR")) {
                showErrorDialog(jsonObject.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On success, the server message is shown first, and the activity closes only when the user
     * confirms it.
     */
    private void ProcessResponseCreateGroup(String responce) {
        try {
            Global_variable.Printdata("responce ::: " + responce);
            JSONObject jsonObject = new JSONObject(String.valueOf(responce));
            if (jsonObject.getString("Status").equals("OK")) {
                showSucessDialog(jsonObject.getString("Message"));
            } else if (jsonObject.getString("Status").equals("ERROR")) {
                showErrorDialog(jsonObject.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showSucessDialog(String msg) {
        // The dialog is not cancelable, so the user must press its button, and onSucess then
        // closes the activity.
        CustomeMessageDialog customeMessageDialog = new CustomeMessageDialog(this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {
                finish();
            }
        });
        customeMessageDialog.setDialogTye("Sucess");
        customeMessageDialog.setDialogMssage(msg);
        customeMessageDialog.setCancelable(false);
        customeMessageDialog.ShowDialog();
    }

    private void showErrorDialog(String msg) {
        // The button is labelled "Retry" but the listener takes no action. The activity stays open
        // with the selection intact, so the user can press the create/add button again.
        CustomeMessageDialog customeMessageDialog = new CustomeMessageDialog(this, new CustomeMessageDialog.DialgClickListener() {
            @Override
            public void onSucess() {

            }
        });
        customeMessageDialog.setButtonOkText("Retry");
        customeMessageDialog.setDialogTye("Error");
        customeMessageDialog.setDialogMssage(msg);
        customeMessageDialog.setCancelable(false);
        customeMessageDialog.ShowDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks WebserviseCall to cancel its request, then dismisses a progress dialog that is
        // still showing so it does not outlive the activity window.
        webserviceCall.cancelRequest();
        if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }
    }
}
