/*
 * Home screen shown after login, with a navigation drawer, a three-tab pager of event and group
 * lists, and a toolbar notification badge. onCreate calls init to find the views, build the user
 * model and set up the pager, then reads the launching intent, which may jump to the third tab.
 * After that it handles the camera permission flow, starts the notification-check service and
 * wires the drawer toggle. Each onStart sends two web requests, one for question and answer counts
 * and one for the unread notification count; their replies come back through WebserviceResponse,
 * keyed by request code, and update the drawer badges and the toolbar counter. Sign-out clears the
 * stored session but keeps the theme and FCM token.
 */
package com.jaltalix.eventinfo;

import Model.Model_user_profile_view;

import android.Manifest;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jaltalix.eventinfo.DiscussionForum.Activity_em_user_my_profile;
import com.jaltalix.eventinfo.DiscussionForum.Fargment_user_group;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import interfaces.WebserviceCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import services.Eventmanager_fcmtoken;
import services.NotificationCheckService;

import utils.CircleTransform;
import utils.CreateDir;
import utils.Global_variable;
import utils.PrefManager;
import utils.PrivacyPolicyDialog;
import utils.ToastMessage;
import utils.WebserviseCall;

/**
 * Acts as the drawer's item listener, so menu taps reach onNavigationItemSelected, and as the
 * WebserviceCallback that webserviceCall reports replies to.
 */
public class Activity_em_user_home extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, WebserviceCallback {
    /**
     * Key under which MyprofileView stores the user model in the intent for the profile screen;
     * the receiving screen has to read the same key.
     */
    public static final String EXTRA_MODEL_OBJECT = "image_url";
    Toolbar toolbar;
    NavigationView navigationView;
    DrawerLayout drawer;
    private View navHeader;
    ImageView nav_iv_profile;
    TextView nav_txt_Email, nav_txt_userName, nav_txt_answer_count, nav_txt_question_count;
    ToastMessage tmsg;
    /**
     * Set by the first back press and cleared 3000 ms later by a Handler; a second press while it
     * is true sends the user to the launcher.
     */
    private Boolean exit = false;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Both request codes are passed to webserviceCall and handed back in WebserviceResponse, which
     * uses them to tell the two replies apart, so they must stay distinct.
     */
    private static final int requestCode_QusetionAnswerCount = 2;
    private static final int requestCode_NotificationCount = 12;
    /**
     * One request object serves both count requests, and onDestroy cancels through this same
     * instance.
     */
    WebserviseCall webserviceCall = new WebserviseCall();
    ImageView iv_notification;
    /**
     * Last unread count parsed from the server; setNotificationCounter shows the badge only when
     * it is above zero.
     */
    int notificationCnt = 0;
    TextView tv_notification;

    AppBarLayout appBarLayout;

    /**
     * Built in init from the stored login data, then placed in the "My Groups" fragment's
     * arguments and in the profile screen's intent.
     */
    Model_user_profile_view obj_user;

    //Camera permission
    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    /**
     * Request code for the app-settings screen opened from the permission dialog; onActivityResult
     * checks for it to re-test the permission.
     */
    private static final int REQUEST_PERMISSION_SETTING = 101;
    /**
     * Preferences file holding, per permission name, a flag saying the permission has been asked
     * for before; getPermissions uses it to choose between asking directly and sending the user to
     * settings.
     */
    private SharedPreferences permissionStatus;
    String[] permissionsRequired = new String[]{Manifest.permission.CAMERA};
    /**
     * Set when the user is sent to the settings screen, so that onPostResume re-tests the
     * permission on return.
     */
    private boolean sentToSettings = false;

    TextView tv_toolbarTitle;
    PrefManager pref;

    /**
     * Holds the "from" extra of the launching intent, replaced with "Background" when the extra is
     * absent.
     */
    String str_From = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before any view is inflated, so whatever theme it applies
        // is already in effect when the layout is built.
        JaltaLixInfo.ThemeCheck(Activity_em_user_home.this);
        super.onCreate(savedInstanceState);
       // From KitKat on, the window is laid out without limits and the navigation bar is made
       // translucent, so content can extend behind the system bars.
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
           Window w = getWindow();
           w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
           w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
       }

        // Measures the display in pixels so the inflated root view can be given layout params
        // equal to the full screen width and height.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int wph = dm.heightPixels; // get pixel height screen
        int wpw = dm.widthPixels; // get pixel width screen
        setContentView(getLayoutInflater().inflate(R.layout.activity_em_user_home, null), new ViewGroup.LayoutParams(wpw, wph));

        // Has to run first: it finds the drawer, toolbar, tabs and pager that getintent, the
        // drawer toggle and the click listener below all use.
        init();

        getintent();

        //Get Camera Permissions for only home activity
        getPermissions();

        //Start Service
        startNotificationservice();
        // Connects the drawer to the toolbar's hamburger button; on close it clears the checked
        // state of every menu item so no entry stays highlighted the next time the drawer opens.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

                //uncheck all navigation items
                int size = navigationView.getMenu().size();
                for (int i = 0; i < size; i++) {
                    navigationView.getMenu().getItem(i).setChecked(false);
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        //Setting the actionbarToggle to drawer layout
        drawer.addDrawerListener(toggle);

        //calling sync state is necessary or else your hamburger icon wont show up
        toggle.syncState();
        // Sends drawer menu taps to onNavigationItemSelected in this activity.
        navigationView.setNavigationItemSelectedListener(this);


        //set titles in navigation header

        setNavigationDrawerTitleText();


        //notification count

        iv_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passToNotificationList();
            }
        });
    }

    /**
     * Selects index 2, the "My Groups" tab, moving both the tab strip indicator and the pager
     * page; it depends on the tab order that setupViewPager sets.
     */
    private void changeTabselection() {
        tabLayout.setScrollPosition(2, 0f, true);
        viewPager.setCurrentItem(2);
    }

    /**
     * Only the value "notificationChat" changes what is shown; any other value leaves the first
     * tab open, and a missing extra becomes "Background".
     */
    private void getintent() {
        Intent intent_Home = getIntent();
        Global_variable.Printdata("From data......" + intent_Home.getStringExtra("from"));
        str_From = intent_Home.getStringExtra("from");
        if (str_From == null)
            str_From = "Background";
        else {
            if (str_From.equals("notificationChat"))
                changeTabselection();
        }
    }

    /**
     * Hides the badge right away because the user is now opening the list; the list screen is told
     * it was started with "from" = "Activity".
     */
    private void passToNotificationList() {

        tv_notification.setVisibility(View.GONE);
        Intent i_Notification = new Intent(Activity_em_user_home.this, Activity_em_user_notification_list.class);
        i_Notification.putExtra("from", "Activity");
        startActivity(i_Notification);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls cancelRequest on the shared request object once the activity is being torn down,
        // because that object's callback target is this activity.
        webserviceCall.cancelRequest();
    }

    /**
     * Reads the "Email" and "Name" keys from the stored login map and builds the picture URL as
     * IMAGE_BASEPATH plus the stored file name. It runs from both onCreate and onResume, so
     * profile edits made on another screen show up when the user comes back.
     */
    private void setNavigationDrawerTitleText() {
        HashMap<String, String> user = pref.getUserLoginData();

        nav_txt_Email.setText(user.get("Email"));
        nav_txt_userName.setText(user.get("Name"));
        String user_profilePic_url = Global_variable.IMAGE_BASEPATH + pref.getProfilePic();
        LoadProfileImage(user_profilePic_url);
    }

    /**
     * Glide loads the picture into the drawer header with a circular crop and no animation,
     * showing the empty-user drawable while it loads.
     */
    private void LoadProfileImage(String url) {

        //Glide library
        Glide.with(this).load(url)
                .apply(new RequestOptions()
                        .dontAnimate()
                        .dontTransform()
                        .transform(new CircleTransform(this))
                        .placeholder(R.drawable.ic_emptyuser)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .into(nav_iv_profile);
    }

    //Camera permission
    private void getPermissions() {
        // There are three branches: if a rationale should be shown, a dialog asks again; if there
        // is no rationale but the stored flag says the permission was requested before, a dialog
        // sends the user to the app settings; otherwise the permission is requested directly.
        if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[0])) {
                //Show Information about why you need the permission
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Multiple Permissions");
                builder.setMessage("This app needs Camera permission");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(Activity_em_user_home.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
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
                if (permissionStatus.getBoolean(permissionsRequired[0], false)) {
                    //Permission was requested before,
                    // Redirect to Settings after showing Information about why you need the permission
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Need Multiple Permissions");
                    builder.setMessage("This app needs Camera permission");
                    builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Marks the trip to settings so that onPostResume re-tests the
                            // permission when the user returns.
                            sentToSettings = true;
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                            Toast.makeText(getBaseContext(), "Go to Permissions to Grant Camera access", Toast.LENGTH_LONG).show();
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
                    ActivityCompat.requestPermissions(this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                }
            }

            // Whichever branch ran, the flag is written so that a later launch without a rationale
            // takes the settings-dialog branch instead of requesting directly.
            SharedPreferences.Editor editor = permissionStatus.edit();
            editor.putBoolean(permissionsRequired[0], true);
            editor.commit();
        } else {
            //You already have the permission, just go ahead.
            proceedAfterPermission();
        }

    }

    /**
     * Reached once the camera permission is held; for now it only writes a log line.
     */
    private void proceedAfterPermission() {
        //We've got the permission, now we can proceed further
        Global_variable.Printdata("We got All Permissions");
    }

    /**
     * Handles only PERMISSION_CALLBACK_CONSTANT. If every result is granted it proceeds; if the
     * user denied but a rationale may still be shown, the explanation dialog appears again;
     * otherwise a toast reports the failure.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CALLBACK_CONSTANT) {
            //check if all permissions are granted
            boolean allgranted = false;
            // allgranted is true only if every entry is PERMISSION_GRANTED; the loop stops at the
            // first denial, so {GRANTED, DENIED} gives false.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    allgranted = true;
                } else {
                    allgranted = false;
                    break;
                }
            }

            if (allgranted) {
                proceedAfterPermission();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[0])) {
                //permission denied, explain the use of the permission and ask again
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Multiple Permissions");
                builder.setMessage("This app needs Camera permission");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(Activity_em_user_home.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the app-settings screen re-tests the permission, because the user may
        // have granted it there.
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED) {
                //Got Permission
                proceedAfterPermission();
            }
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Repeats the settings check on every resume after a trip to settings, since the activity
        // result may not be the only way the user comes back.
        if (sentToSettings) {
            if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED) {
                //Got Permission
                proceedAfterPermission();
            }
        }
    }

    private void init() {


        // Only writes a log line; the encrypted value is not stored anywhere.
        Global_variable.Printdata("encripted ::: " + Global_variable.encrypt(getApplicationContext(), "notification/user_notification_list.php"));
        tmsg = new ToastMessage(getApplicationContext());
        pref = new PrefManager(getApplicationContext());

        drawer = (DrawerLayout) findViewById(R.id.em_user_home_dwawer_layout);

        toolbar = (Toolbar) findViewById(R.id.app_bar_main_user_toolbar);
        tv_toolbarTitle = (TextView) findViewById(R.id.app_bar_main_user_tv_toolbar_title);
        tv_notification = (TextView) findViewById(R.id.app_bar_main_user_tv_notification);
        // The badge stays hidden until a count above zero arrives from the server.
        tv_notification.setVisibility(View.GONE);
        iv_notification = (ImageView) findViewById(R.id.app_bar_main_user_iv_notification);


        navigationView = (NavigationView) findViewById(R.id.em_user_home_nav_view);
        navigationView.setItemIconTintList(null);//keep original menu icon colors
        // Index 0 is the drawer's header view, and the email, name and picture views are looked up
        // inside it.
        navHeader = navigationView.getHeaderView(0);

        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_main_user_appBar);

        nav_txt_Email = (TextView) navHeader.findViewById(R.id.nav_header_main_user_txt_email);
        nav_txt_userName = (TextView) navHeader.findViewById(R.id.nav_header_main_user_txt_name);

        nav_iv_profile = (ImageView) navHeader.findViewById(R.id.nav_header_main_user_iv_profile);

        // The answer and question counters are the action views of their menu items, so the counts
        // appear beside those drawer entries.
        nav_txt_answer_count = (TextView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.nav_user_my_answers));

        nav_txt_question_count = (TextView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.nav_user_my_questions));

        //Camera permissions

        permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        // The privacy dialog is shown on every creation of this screen until the accepted flag is
        // stored.
        boolean privacyAccepted = pref.getIsPrivacyPolicyAccepted();
        if (!privacyAccepted) {
            PrivacyPolicyDialog dialog = new PrivacyPolicyDialog();
            dialog.showDialog(Activity_em_user_home.this);
        }
        HashMap<String, String> user = pref.getUserLoginData();

        // obj_user has to be built before setupViewPager runs, because the "My Groups" fragment's
        // bundle carries it.
        obj_user = new Model_user_profile_view(
                user.get("UserIDP"),
                user.get("Name"),
                user.get("Name"),
                user.get("Contact"),
                user.get("Email"),
                user.get("Designation"),
                user.get("Photo"),
                user.get("Profile"));

        viewPager = (ViewPager) findViewById(R.id.app_bar_main_user_viewpager);
        setupViewPager(viewPager);

        // Wiring the tabs after the adapter is set lets the tab labels come from the adapter's
        // getPageTitle.
        tabLayout = (TabLayout) findViewById(R.id.app_bar_main_user_tab);
        tabLayout.setupWithViewPager(viewPager);


    }

    /**
     * Page order is fixed: 0 "All Events", 1 "Group Events", 2 "My Groups". Only the third
     * fragment gets arguments, the user model under the key "userObject".
     */
    private void setupViewPager(ViewPager viewPager) {
        
        Bundle user_profile = new Bundle();
        user_profile.putParcelable("userObject",obj_user);

        Fargment_user_group fargment_user_group = new Fargment_user_group();
        fargment_user_group.setArguments(user_profile);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Fargment_my_events(), "All Events");
        adapter.addFragment(new Fragment_group_events(), "Group Events");
        adapter.addFragment(fargment_user_group,"My Groups");
        viewPager.setAdapter(adapter);

    }

    /**
     * Keeps fragments and titles in two parallel lists where the same index means the same page;
     * getCount, getItem and getPageTitle all read by that index.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Adds to both lists together so the indices stay in step; it must be called before the
         * adapter is set on the pager.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        //calling a method to display appropriate screen

        displaySelectedScreen(item.getItemId());
        // Returning true marks the tapped item as handled and selected.
        return true;
    }

    /**
     * Both counts are requested again each time the screen becomes visible. The FCM token service
     * is started only when the stored status is exactly "false"; a null or literal "null" status
     * does nothing.
     */
    @Override
    protected void onStart() {
        super.onStart();

        getQusestionAnswerCount();
        getNotificationList();

        //start Service for FCM token
        PrefManager pref = new PrefManager(getApplicationContext());
        String status = pref.getFcmTokenStatus();
            if(status != null && !"null".equals(status)) {
                if (status.equals("false")) {
                    startFCMService();
                } else {
                    Global_variable.Printdata("call :: FCM token updated");
                }
            }

    }

    /**
     * Sends {"UserIDP": id} as Base64-encoded JSON, tagged with requestCode_QusetionAnswerCount;
     * the reply arrives later in WebserviceResponse and is not returned here.
     */
    private void getQusestionAnswerCount() {
        //call web service
        String url = Global_variable.URL_my_question_answer_count;
        JSONObject object = new JSONObject();
        try {
            object.put("UserIDP", Global_variable.getIDP());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Global_variable.Printdata("json object ::: " + object);
        webserviceCall.withBodyParameter(url, requestCode_QusetionAnswerCount, Activity_em_user_home.this, Global_variable.encodeBase64(object.toString()), true);
    }

    /**
     * Same request shape as the count request above, sent to the notification-count URL and tagged
     * with requestCode_NotificationCount.
     */
    private void getNotificationList() {
        String url = Global_variable.URL_user_notification_cnt;
        JSONObject object = new JSONObject();
        try {
            object.put("UserIDP", Global_variable.getIDP());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Global_variable.Printdata("json object ::: " + object);
        webserviceCall.withBodyParameter(url, requestCode_NotificationCount, Activity_em_user_home.this, Global_variable.encodeBase64(object.toString()), true);

    }

    /**
     * Starts the token service only if a service with that class name is not already listed as
     * running.
     */
    private void startFCMService() {
        if (!isMyServiceRunning(Eventmanager_fcmtoken.class)) {
            Global_variable.Printdata("service started");
            startService(new Intent(Activity_em_user_home.this, Eventmanager_fcmtoken.class));
        }
    }

    /**
     * Compares the fully qualified class name with each running service's component class name and
     * returns true on the first match.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void displaySelectedScreen(int itemId) {

        // Ids with no case fall through; the drawer is still closed after the switch.
        switch (itemId) {

            case R.id.nav_user_my_credit:
                startActivity(new Intent(Activity_em_user_home.this, Activity_em_user_creadit_points_view.class));
                break;

            case R.id.nav_user_my_questions:
                goToQuestion();
                break;
            case R.id.nav_user_my_answers:
                goToAnswer();
                break;
            case R.id.nav_user_my_qr:
                startActivity(new Intent(Activity_em_user_home.this, Activity_em_user_my_qr.class));
                break;

            case R.id.nav_user_my_profile:
                MyprofileView();
                break;

            case R.id.nav_user_changePassword:
                startActivity(new Intent(Activity_em_user_home.this, Activity_em_user_change_password.class));
                break;
            case R.id.nav_user_share_app:
                shareTextMsg();
                break;
            case R.id.nav_privacy_policy:
                String url = "http://policy-host.example/privacypolicy_event_prime.html";
                Global_variable.WebviewWithURL(url, "Privacy Policy for Event Prime");
                break;

            case R.id.nav_user_sign_out:
                signOut();
                break;
            case R.id.nav_user_change_theme:
                changeTheme();
                break;
            case R.id.nav_user_exit:
                // Opens the launcher as a new task instead of finishing, so this activity stays in
                // the back stack.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
                break;
            case R.id.nav_user_about_us:
                startActivity(new Intent(Activity_em_user_home.this, Activity_em_about_us.class));
                break;
            case R.id.nav_user_redeem_points:
                GotoRedeemPoints();
                break;

        }

        //closing drawer on item click
        drawer.closeDrawer(GravityCompat.START);
    }

    /**
     * Opens the QR reader with "from" = "redeempoints" and request code 0; onActivityResult has no
     * branch for code 0, so the result is not handled here.
     */
    private void GotoRedeemPoints() {

        Intent i = new Intent(getApplicationContext(), Activity_em_qrreader.class);
        i.putExtra("from", "redeempoints");
        startActivityForResult(i, 0);
    }

    private void goToAnswer() {
        startActivity(new Intent(JaltaLixInfo.mContext, Activity_em_user_answers.class));
    }

    private void goToQuestion() {
        startActivity(new Intent(JaltaLixInfo.mContext, Activity_em_user_questions.class));
    }

    //share message method
    private void shareTextMsg() {
        // Offers the share text through a system chooser; any exception while launching is caught
        // and ignored.
        try {
            Intent sendIntent = new Intent();
            String msg = "I am using Jaltalix App to manage events App link is :- \n"
                    + "https://play.google.com/store/apps/details?id=com.jaltalix.eventinfo";

            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Jaltalix App link : ");
            sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
            startActivity(Intent.createChooser(sendIntent, "Share download links "));
        } catch (Exception e) {
        }
    }

    private void MyprofileView() {

        Intent intent = new Intent(Activity_em_user_home.this, Activity_em_user_my_profile.class);
        // The user model is cast to Parcelable to select the matching putExtra overload and is
        // stored under EXTRA_MODEL_OBJECT.
        intent.putExtra(EXTRA_MODEL_OBJECT, (Parcelable) obj_user);
        startActivity(intent);

    }


    /**
     * Theme and FCM token are read before clearSession, which would otherwise discard them, and
     * are written back afterwards. Saving the status "false" makes the next onStart after login
     * start the token service again. Stored files and shown notifications are then removed before
     * the login screen opens.
     */
    private void signOut() {

        //get Theme from setting page before clear sessions
        String userTheme = themeColor();

        //get current savedUser fcmToken
        PrefManager pref = new PrefManager(this);
        String FcmToken = pref.getFcmTokan();
        pref.clearSession();
        //set Fcmtoken, Theme after clear
        PrefManager pref2 = new PrefManager(this);
        pref2.setTheme(userTheme);
        // The token is restored only when it is neither null nor the literal string "null";
        // otherwise only the theme survives.
        if (FcmToken != null && !"null".equals(FcmToken)) {
            pref2.setFcmTokan(FcmToken);
            pref2.setFcmTokenStatus("false");
        }

        deleteDirectory();
        clearAllNotification();
        finish();
        startActivity(new Intent(this, Activity_em_login.class));
    }

    /**
     * createdirectory is called first so the path exists before it is listed; only direct children
     * are deleted, and File.delete does not remove subdirectories that still contain files.
     */
    private void deleteDirectory() {
        //remove the stored user files from the device
        CreateDir dir = new CreateDir();
        dir.createdirectory();
        File dir_delete = new File(dir.getDirectory());
        if (dir_delete.isDirectory()) {
            String[] children = dir_delete.list();
            for (int i = 0; i < children.length; i++) {
                new File(dir_delete, children[i]).delete();
            }
        }
    }


    private void clearAllNotification() {
        NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancelAll();
    }

    /**
     * Returns the stored theme name, or null if none was saved.
     */
    public String themeColor() {

        String theme = null;
        PrefManager pref = new PrefManager(getApplicationContext());
        theme = pref.getTheme();

        return theme;
    }

    /**
     * Shows seven theme names with the stored one preselected. Index 5 ("Blue") is the default
     * when nothing is stored or the name is not in the list; for example, a stored "Teal" selects
     * index 4.
     */
    private void changeTheme() {
        final PrefManager pref = new PrefManager(this);

        String cheked_selection = pref.getTheme();

        if (cheked_selection == null) {
            cheked_selection = "";
        }

        final String[] theme_array = {"Red", "Orange", "Lime", "Green", "Teal", "Blue", "Purple"};
        int select_index = 5;

        for (int i = 0; i < theme_array.length; i++) {
            if (cheked_selection.equals(theme_array[i])) {
                select_index = i;
                break;
            }
        }

        // Custom dialog title filled with the accent colour and white text.
        TextView myMsg = new TextView(this);
        myMsg.setText("Select Theme");
        myMsg.setBackgroundColor(Global_variable.fetchAccentColor(this));
        myMsg.setPadding(20, 50, 20, 50);
        myMsg.setGravity(Gravity.CENTER);
        myMsg.setTextColor(Color.WHITE);
        myMsg.setTextSize(20f);
        //build the Alert

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Activity_em_user_home.this).setCustomTitle(myMsg)
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }

                        }).setSingleChoiceItems(theme_array, select_index, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Saves the chosen name, then finishes the activity and restarts it with
                        // the same intent, so ThemeCheck in onCreate runs again with the new
                        // value.
                        pref.setTheme(theme_array[which]);
                        Intent i = getIntent();
                        finish();
                        startActivity(i);
                        dialog.dismiss();
                    }
                });

        // Create the AlertDialog object
        builder.show();
    }

    @Override
    public void onBackPressed() {

        // Closes the drawer first, and the press still goes on to the exit logic below.
        if (drawer.isShown()) {
            drawer.closeDrawer(GravityCompat.START);
        }

        // Example: a press at 0 s shows the toast, and a second press at 2 s goes to the launcher;
        // if the second press comes at 4 s, the flag has already been reset and the toast shows
        // again.
        if (exit) {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
        } else {
            tmsg.message("Press Back again to Exit.");
            exit = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exit = false;
                }
            }, 3000);

        }

    }

    @Override
    public void WebserviceResponse(String result, Boolean status, String msg, int request_code) {
        Global_variable.Printdata("Request Code...." + request_code);
        // Only successful replies are handled; failed replies and unknown request codes are
        // ignored.
        if (status) {
            switch (request_code) {

                case requestCode_QusetionAnswerCount:
                    ProcessResponsequestionAnswerCnt(result);
                    break;
                case requestCode_NotificationCount:
                    ProcessResponseNotificationCnt(result);
                    break;
            }

        }
    }


    /**
     * Expects {"Status": "OK", "Data": Base64 of a JSON array} whose first element holds
     * TotalQuestions and TotalAnswers; any other status or a JSONException leaves the drawer
     * counts unchanged.
     */
    private void ProcessResponsequestionAnswerCnt(String result) {
        String responseStatus;
        try {
            JSONObject jobject = null;

            Global_variable.Printdata("responce ProcessResponsequestionAnswerCnt ::: " + result);
            jobject = new JSONObject(String.valueOf(result));
            responseStatus = jobject.getString("Status");

            if (responseStatus.equals("OK")) {
                String data = jobject.getString("Data");
                JSONArray jsonArray = new JSONArray(Global_variable.decodeBase64(data));
                JSONObject jsonObject = jsonArray.getJSONObject(0);

                Global_variable.Printdata("responce data ::: " + jsonArray);

                // Argument order is questions first, then answers, matching
                // updateQuestionAnswerCount's parameters.
                updateQuestionAnswerCount(jsonObject.getString("TotalQuestions"), jsonObject.getString("TotalAnswers"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Styles both drawer counters in bold with the accent colour; a count of exactly "0" is shown
     * as empty text, and any other string is shown as it is.
     */
    private void updateQuestionAnswerCount(String question_count, String ans_count) {

        nav_txt_answer_count.setGravity(Gravity.CENTER_VERTICAL);
        nav_txt_answer_count.setTypeface(null, Typeface.BOLD);
        nav_txt_answer_count.setTextColor(Global_variable.fetchAccentColor(Activity_em_user_home.this));

        if (ans_count.equals("0"))
            nav_txt_answer_count.setText("");
        else
            nav_txt_answer_count.setText(ans_count);

        nav_txt_question_count.setGravity(Gravity.CENTER_VERTICAL);
        nav_txt_question_count.setTypeface(null, Typeface.BOLD);
        nav_txt_question_count.setTextColor(Global_variable.fetchAccentColor(Activity_em_user_home.this));

        if (question_count.equals("0"))
            nav_txt_question_count.setText("");
        else
            nav_txt_question_count.setText(question_count);

    }


    /**
     * Starts the notification-check service only when it is not already running, so re-creating
     * this screen does not start it again.
     */
    private void startNotificationservice() {

        if (!isMyServiceRunning(NotificationCheckService.class)) {
            Global_variable.Printdata("service started");
            startService(new Intent(this, NotificationCheckService.class));
        }


    }

    /**
     * Same response shape as the question and answer count; the first element's "Total" string is
     * parsed to an int and passed on to the badge.
     */
    private void ProcessResponseNotificationCnt(String result) {

        String responseStatus;
        try {
            JSONObject jobject = null;

            Global_variable.Printdata("responce ::: " + result);
            jobject = new JSONObject(String.valueOf(result));
            responseStatus = jobject.getString("Status");

            if (responseStatus.equals("OK")) {
                String data = jobject.getString("Data");
                JSONArray jsonArray = new JSONArray(Global_variable.decodeBase64(data));
                JSONObject jsonObject = jsonArray.getJSONObject(0);

                notificationCnt = Integer.parseInt(jsonObject.getString("Total").toString());
                Global_variable.Printdata("call ::: notificationCnt  " + notificationCnt);
                setNotificationCounter();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the count on the badge when it is positive, for example 3 shows "3", and hides the
     * badge at zero or below.
     */
    private void setNotificationCounter() {

        if (notificationCnt > 0) {
            tv_notification.setVisibility(View.VISIBLE);
            tv_notification.setText(String.valueOf(notificationCnt));
            Global_variable.Printdata("call ::: notificationCnt if ");
        } else {
                    Global_variable.Printdata("call ::: notificationCnt else ");
            tv_notification.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the drawer header on every resume so that name, email or picture changes made
        // elsewhere appear here.
        setNavigationDrawerTitleText();

    }

}
