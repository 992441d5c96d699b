/*
 * Tests the document screens reached from an event page under Robolectric, against the stub
 * server: certificates, e-books, coupons shared in or out of the app, memories upload and gallery,
 * and accommodation. Each test logs in, taps the first event's row in home, then taps a module
 * tile by its label. tile and nextScreen advance the main looper in steps until a screen is
 * started or another outcome shows, skipping permission-request intents on the way. Results are
 * checked on screen, in files under external storage, and in server.store's tables and files. List
 * rows are found among the rows laid out at the time, by exact text.
 */
package com.jaltalix.eventinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import droidninja.filepicker.FilePickerActivity;

/** Certificates, e-books, coupons, memories, event photos and accommodation, from the event page. */
public class DocumentsTest extends ServerTest {

    /**
     * This is the account most tests use. certificateRules also logs in with a second account,
     * password secret2, which has several certificates.
     */
    private static final String USER = "9876543210", PASSWORD = "secret1";

    /** Glide and FileProvider keep the folders of the test that used them first; the shares here need this test's. */
    @Before
    public void forgetEarlierTestsFolders() {
        Glide.tearDown();
        // sCache maps each authority to its resolved paths, so an empty map makes the next
        // getUriForFile resolve them again against this test's folders.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    @Test
    public void certificateIsMadeDownloadedShownAndShared() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity_em_user_certificate screen = open(Activity_em_user_certificate.class, tile(openEvent(USER, PASSWORD), "Certificate"));
        // The viewer shows once the server has made the certificate and it has been downloaded.
        // The downloading panel is gone by then.
        waitFor(() -> screen.findViewById(R.id.mdp_pdfViewer_certificate).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.mdp_pdfViewer_ll_downloading).getVisibility());
        assertNotNull(server.store.file("assets/admin/document/certificate/certificate_1_1.pdf"));
        File pdf = new File(Environment.getExternalStorageDirectory(), ".Jaltalix/certificate_Certificate-of-Participation-1-1.pdf");
        // The download lands in the app's hidden folder on external storage, under a name built
        // from the certificate's title.
        assertTrue(pdf.length() > 0);
        screen.findViewById(R.id.em_user_certificate_ib_share).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        // The shared stream is a file URI whose path is that downloaded copy.
        assertEquals(pdf.getPath(), share.getParcelableExtra(Intent.EXTRA_STREAM).toString().replace("file://", ""));
    }

    @Test
    public void certificateRules() {
        // several certificates: a picker of their names
        Activity_em_user_event_page page = openEvent("9876500002", "secret2");
        tile(page, "Certificate");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView names = ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        assertEquals("Select Certificate", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
        assertEquals("Speaker Certificate", names.getItemAtPosition(1));
        // Choosing item 1 starts the certificate screen with that name as certificateName.
        shadowOf(names).performItemClick(1);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("Speaker Certificate", next.getStringExtra("certificateName"));
        // none: an error
        for (JSONObject c : server.store.where("certificates", "EventIDP", "1")) server.store.delete("certificates", c);
        // With all of event 1's certificates deleted, the tile shows the error dialog instead of
        // any screen.
        page = openEvent(USER, PASSWORD);
        tile(page, "Certificate");
        waitFor(() -> messageShown() != null);
        assertEquals("No Certificates found", messageShown());
    }

    @Test
    public void eBookIsDownloadedReadAndRemoved() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity_em_user_event_ebook_list books = open(Activity_em_user_event_ebook_list.class, tile(openEvent(USER, PASSWORD), "E-books"));
        RecyclerView list = books.findViewById(R.id.em_user_event_ebook_list_rv);
        waitFor(() -> row(list, "Summit abstract book") != null);
        View row = row(list, "Summit abstract book");
        // The row shows the page count as "<n> Pages".
        assertEquals("1 Pages", text(row, R.id.raw_em_user_event_ebook_tv_pages));
        row.findViewById(R.id.raw_em_user_event_ebook_btn_download).performClick();
        // After the download the row shows its read button, and the file is saved in the app
        // folder under the book's file name.
        waitFor(() -> row(list, "Summit abstract book").findViewById(R.id.raw_em_user_event_ebook_btn_read).getVisibility() == View.VISIBLE);
        File book = new File(Environment.getExternalStorageDirectory(), ".Jaltalix/hcs_abstracts.pdf");
        assertTrue(book.length() > 0);
        row(list, "Summit abstract book").findViewById(R.id.raw_em_user_event_ebook_btn_read).performClick();
        Intent read = shadowOf(books).getNextStartedActivity();
        assertEquals("hcs_abstracts.pdf", read.getStringExtra("FileName"));
        // The viewer gets the file name through "FileName" and shows the book title in its action
        // bar.
        Activity_em_PDFViewer viewer = open(Activity_em_PDFViewer.class, read);
        assertEquals("Summit abstract book", viewer.getSupportActionBar().getTitle());
        row(list, "Summit abstract book").findViewById(R.id.raw_em_user_event_ebook_btn_remove).performClick();
        // The condition holds at once and only gives queued work a turn before the file and the
        // row are checked.
        waitFor(() -> true);
        assertFalse(book.exists());
        assertEquals(View.VISIBLE, row(list, "Summit abstract book").findViewById(R.id.raw_em_user_event_ebook_btn_download).getVisibility());
    }

    @Test
    public void eBooksWithoutStoragePermissionAskForItThenDownload() {
        Activity_em_user_event_ebook_list books = open(Activity_em_user_event_ebook_list.class, tile(openEvent(USER, PASSWORD), "E-books"));
        RecyclerView list = books.findViewById(R.id.em_user_event_ebook_list_rv);
        waitFor(() -> row(list, "Hypertension guideline summary") != null);
        // Opening the list without the permission asks for storage first. Once it is granted, a
        // download goes through.
        ShadowActivity.PermissionsRequest asked = shadowOf(books).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(list, "Hypertension guideline summary").findViewById(R.id.raw_em_user_event_ebook_btn_download).performClick();
        waitFor(() -> row(list, "Hypertension guideline summary").findViewById(R.id.raw_em_user_event_ebook_btn_read).getVisibility() == View.VISIBLE);
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".Jaltalix/hcs_hypertension.pdf").exists());
    }

    @Test
    public void couponSharedWithADelegateLeavesTheList() throws Exception {
        // The screen is kept as a controller so that it can be paused and resumed later, which
        // reloads the list.
        ActivityController<Activity_em_user_coupons> controller = controller(Activity_em_user_coupons.class, tile(openEvent(USER, PASSWORD), "My Coupons"));
        Activity_em_user_coupons coupons = controller.get();
        RecyclerView list = coupons.findViewById(R.id.em_user_my_coupons_list_rv);
        waitFor(() -> row(list, "Dinner") != null);
        // Four coupons are listed, and the first one is already used.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("( Used )", text(list.getChildAt(0), R.id.raw_em_user_coupon_tv_status));
        // Way 0 shares with a delegate, which opens the delegate list. Tapping a person shares the
        // coupon, and OK closes that list.
        shareVia(row(list, "Dinner"), 0);
        Activity_Delegates delegates = open(Activity_Delegates.class, shadowOf(coupons).getNextStartedActivity());
        RecyclerView people = delegates.findViewById(R.id.em_user_ask_to_speaker_list_rv);
        waitFor(() -> row(people, "Ravi Kumar") != null);
        row(people, "Ravi Kumar").performClick();
        waitFor(() -> messageShown() != null);
        assertEquals("Coupon shared successfully!", messageShown());
        ShadowDialog.getLatestDialog().findViewById(R.id.em_dialogue_info_btn_ok).performClick();
        assertTrue(delegates.isFinishing());
        // Coupon usage 3 now belongs to user 2.
        assertEquals("2", server.store.find("coupon_usages", "CouponUsageIDP", "3").getString("UserIDP"));
        // Pause and resume reload the list, and the shared coupon has left it.
        controller.pause().resume();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertNull(row(list, "Dinner"));
    }

    @Test
    public void couponSharedOutsideAsksForStorageThenSharesItsQrImage() throws Exception {
        Activity_em_user_coupons coupons = open(Activity_em_user_coupons.class, tile(openEvent(USER, PASSWORD), "My Coupons"));
        RecyclerView list = coupons.findViewById(R.id.em_user_my_coupons_list_rv);
        waitFor(() -> row(list, "Dinner") != null);
        // Way 1 shares outside the app. The server marks the coupon as used outside and makes its
        // QR image before the screen asks for storage.
        shareVia(row(list, "Dinner"), 1);
        waitFor(() -> shadowOf(coupons).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(coupons).getLastRequestedPermission().requestedPermissions[0]);
        JSONObject coupon = server.store.find("coupon_usages", "CouponUsageIDP", "3");
        assertEquals("1", coupon.getString("SharedCouponUsedOutsideStatus"));
        assertNotNull(server.store.file("assets/admin/images/sharedQR/3.png"));
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant result is handed to the screen directly with request code 1. The screen then
        // saves the image to the app folder and starts the share.
        coupons.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent share = nextScreen(coupons);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".Jaltalix/ShareImg_1.jpg").length() > 0);
    }

    @Test
    public void pickedAndTakenPhotosAreUploadedAndAppearInTheGallery() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Two photos are written in the public Pictures folder for the picker to list.
        photo(new File(pictures, "stage.jpg"));
        photo(new File(pictures, "team.jpg"));
        Activity_Capture_Memories hub = open(Activity_Capture_Memories.class, tile(openEvent(USER, PASSWORD), "Memories"));
        hub.findViewById(R.id.cvUploadMemories).performClick();
        Activity_em_user_memories memories = open(Activity_em_user_memories.class, shadowOf(hub).getNextStartedActivity());
        memories.findViewById(R.id.llChooseFromGallery).performClick();
        Intent pick = shadowOf(memories).getNextStartedActivityForResult().intent;
        FilePickerActivity picker = open(FilePickerActivity.class, pick);
        // The picker's grid and done button are found by type among its views. Tapping positions 0
        // and 1 picks both photos.
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        find(picker.getWindow().getDecorView(), Button.class).performClick();
        // The picker's result is handed back by hand, since activities built with Robolectric do
        // not pass results to each other.
        shadowOf(memories).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        memories.findViewById(R.id.llCaptureFromCamera).performClick();
        Intent camera = shadowOf(memories).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("Heart Care Summit", camera.getStringExtra("eventName"));
        // The camera's result is given as the path of a photo written here, under "filePath".
        File taken = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "EP_1.jpg");
        photo(taken);
        shadowOf(memories).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("filePath", taken.getPath()));
        RecyclerView chosen = memories.findViewById(R.id.em_user_memories_rv);
        // Two picked photos and one taken make three.
        assertEquals(3, chosen.getAdapter().getItemCount());
        memories.findViewById(R.id.em_user_memories_tv_upload).performClick();
        waitFor(() -> messageShown() != null);
        assertEquals("3 photo(s) uploaded to the event memories", messageShown());
        // User 1 had one memory before, so there are four after the upload, and the stored file
        // for one new memory is not empty.
        assertEquals(4, server.store.where("memories", "UserIDP", "1").size());
        assertTrue(server.store.file("media/memories/memory_6.jpg").length > 0);
        hub.findViewById(R.id.cvViewEventMemories).performClick();
        Activity_Event_Gallery gallery = open(Activity_Event_Gallery.class, shadowOf(hub).getNextStartedActivity());
        RecyclerView photos = gallery.findViewById(R.id.rvImages);
        waitFor(() -> photos.getChildCount() > 0);
        // The gallery lists six photos for the event. A photo tapped here opens the big view with
        // "no share".
        assertEquals(6, photos.getAdapter().getItemCount());
        photos.getChildAt(0).findViewById(R.id.ivImage).performClick();
        assertEquals("no share", shadowOf(gallery).getNextStartedActivity().getStringExtra("from"));
    }

    @Test
    public void memoriesRules() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity_Capture_Memories hub = open(Activity_Capture_Memories.class, tile(openEvent(USER, PASSWORD), "Memories"));
        hub.findViewById(R.id.cvUploadMemories).performClick();
        Activity_em_user_memories memories = open(Activity_em_user_memories.class, shadowOf(hub).getNextStartedActivity());
        // nothing picked: nothing is uploaded
        memories.findViewById(R.id.em_user_memories_tv_upload).performClick();
        // Upload with nothing chosen only shows a toast.
        assertEquals("Select at least one image", ShadowToast.getTextOfLatestToast());
        // the picker left without a choice: the screen starts afresh
        memories.findViewById(R.id.llChooseFromGallery).performClick();
        Intent pick = shadowOf(memories).getNextStartedActivityForResult().intent;
        // A cancelled pick makes the screen start itself again and finish. User 1 still has one
        // memory.
        shadowOf(memories).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(Activity_em_user_memories.class.getName(), shadowOf(memories).getNextStartedActivity().getComponent().getClassName());
        assertTrue(memories.isFinishing());
        assertEquals(1, server.store.where("memories", "UserIDP", "1").size());
    }

    @Test
    public void myPhotoOpensFullScreenAndIsShared() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity_Capture_Memories hub = open(Activity_Capture_Memories.class, tile(openEvent(USER, PASSWORD), "Memories"));
        hub.findViewById(R.id.cvShareToFriends).performClick();
        Activity_Share_With_Friends mine = open(Activity_Share_With_Friends.class, shadowOf(hub).getNextStartedActivity());
        RecyclerView photos = mine.findViewById(R.id.rvImages);
        waitFor(() -> photos.getAdapter() != null && photos.getChildCount() > 0);
        // Only user 1's one photo is listed.
        assertEquals(1, photos.getAdapter().getItemCount());
        photos.getChildAt(0).findViewById(R.id.ivImage).performClick();
        Intent big = shadowOf(mine).getNextStartedActivity();
        // Opened from this list, the big view gets "share", and its page shows a visible share
        // icon.
        assertEquals("share", big.getStringExtra("from"));
        Activity_Big_Image_With_ViewPager pager = open(Activity_Big_Image_With_ViewPager.class, big);
        ViewPager pages = pager.findViewById(R.id.viewpagerBigImg);
        View share = pages.getChildAt(0).findViewById(R.id.ivShare);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        // nextScreen skips any permission request. The chooser wraps an image/jpeg send that
        // carries a stream.
        Intent chooser = nextScreen(pager);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void accommodationListOpensTheHotelsDetails() {
        Activity_em_user_event_page page = openEvent(USER, PASSWORD);
        ActivityMyAccommodation stays = open(ActivityMyAccommodation.class, tile(page, "My Accommodation"));
        RecyclerView list = stays.findViewById(R.id.rvMyAccommodation);
        waitFor(() -> row(list, "Green Park Inn") != null);
        // Two hotels are listed.
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, "Hotel Riverside").findViewById(R.id.llShowMoreDetails).performClick();
        Intent next = shadowOf(stays).getNextStartedActivity();
        // The detail intent carries the picture URL, made of the server_url string plus the image
        // path under ws/hotelimage/.
        assertEquals(stays.getString(R.string.server_url) + "ws/hotelimage/riverside.jpg", next.getStringExtra(ActivityMyAccommodation.Companion.getEXTRA_HOTEL_PIC_URL()));
        ActivityHotelDetails hotel = open(ActivityHotelDetails.class, next);
        // The hotel's details load after the screen opens, so the address is awaited before the
        // fields are checked.
        waitFor(() -> text(hotel.getWindow().getDecorView(), R.id.tvHotelAddress).length() > 0);
        assertEquals("22 River Road, Pune", text(hotel.getWindow().getDecorView(), R.id.tvHotelAddress));
        assertEquals("Neha Shah", text(hotel.getWindow().getDecorView(), R.id.tvContactPerson));
    }

    @Test
    public void listsShowTheirLatestReplyAndEmptyMessages() {
        // the accommodation list after a refresh shows the new reply
        ActivityController<ActivityMyAccommodation> controller = controller(ActivityMyAccommodation.class, tile(openEvent(USER, PASSWORD), "My Accommodation"));
        RecyclerView list = controller.get().findViewById(R.id.rvMyAccommodation);
        waitFor(() -> row(list, "Green Park Inn") != null);
        // Hotel 1 is deleted and the list reloaded with pause and resume, which leaves one row.
        server.store.delete("accommodations", server.store.find("accommodations", "HotelIDP", "1"));
        controller.pause().resume();
        waitFor(() -> row(list, "Hotel Riverside") == null);
        assertEquals(1, list.getAdapter().getItemCount());
        // empty lists
        for (String table : new String[]{"accommodations", "coupon_usages", "materials", "memories"}) {
            for (JSONObject row : server.store.rows(table)) server.store.delete(table, row);
        }
        controller.pause().resume();
        waitFor(() -> "No Accommodation details found".equals(text(controller.get().getWindow().getDecorView(), R.id.tvError)));
        Activity_em_user_event_page page = openEvent(USER, PASSWORD);
        Activity_em_user_coupons coupons = open(Activity_em_user_coupons.class, tile(page, "My Coupons"));
        waitFor(() -> "No coupons to show".equals(text(coupons.getWindow().getDecorView(), R.id.em_user_my_coupons_tv_error)));
        Activity_em_user_event_ebook_list books = open(Activity_em_user_event_ebook_list.class, tile(page, "E-books"));
        waitFor(() -> "No E-books to show".equals(text(books.getWindow().getDecorView(), R.id.em_user_event_ebook_tv_error)));
        Activity_Capture_Memories hub = open(Activity_Capture_Memories.class, tile(page, "Memories"));
        hub.findViewById(R.id.cvViewEventMemories).performClick();
        Activity_Event_Gallery gallery = open(Activity_Event_Gallery.class, nextScreen(hub));
        // With no memories, the gallery shows its error panel.
        waitFor(() -> gallery.findViewById(R.id.pm_add_records_list_ll_error).getVisibility() == View.VISIBLE);
    }

    /** Taps the coupon row's share area, the way (0 delegate, 1 other) and Yes. */
    private static void shareVia(View row, int way) {
        // This taps the row's share area and picks the way. The list dialog is then replaced by a
        // confirmation dialog, whose positive button is Yes.
        row.findViewById(R.id.llShareCoupon).performClick();
        AlertDialog ways = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(ways.getListView()).performItemClick(way);
        waitFor(() -> ShadowDialog.getLatestDialog() != ways);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    /** Logs in, opens home and taps the first event (Heart Care Summit): its page. */
    private static Activity_em_user_event_page openEvent(String user, String password) {
        Activity_em_user_home home = open(Activity_em_user_home.class, logIn(user, password, false));
        RecyclerView events = home.findViewById(R.id.fragment_em_user_events_rv);
        waitFor(() -> row(events, "Heart Care Summit") != null);
        View row = row(events, "Heart Care Summit");
        // Down and up events at the row's centre, 50 ms apart, are sent to the list itself, so its
        // own touch handling sees a tap on that row.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        events.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        events.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The event page is built from the intent the tap started.
        return open(Activity_em_user_event_page.class, shadowOf(home).getNextStartedActivity());
    }

    /** Taps the event page's tile with that label: the screen it starts (null if none). */
    private static Intent tile(Activity_em_user_event_page page, String label) {
        RecyclerView tiles = page.findViewById(R.id.em_user_event_page_module_rv);
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            // Each position is scrolled into view first, because findViewByPosition returns null
            // for a row that is not laid out.
            tiles.scrollToPosition(i);
            waitFor(() -> true);
            View v = tiles.getLayoutManager().findViewByPosition(i);
            if (text(v, R.id.raw_em_event_module_tv_title).equals(label)) {
                // The dialog that is latest before the click tells a new one apart. A new dialog
                // that is showing and not a ProgressDialog ends the wait with null instead of a
                // screen.
                Dialog before = ShadowDialog.getLatestDialog();
                v.findViewById(R.id.raw_em_event_module_cv_main).performClick();
                return nextScreen(page, () -> ShadowDialog.getLatestDialog() != before
                        && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
            }
        }
        // A label on no tile fails the test.
        throw new AssertionError("no tile " + label);
    }

    /** Waits, while time passes, for the app to start a screen past any permission prompt: that screen's Intent. */
    private static Intent nextScreen(Activity from) {
        // With no other outcome, it waits only for a started screen.
        return nextScreen(from, () -> false);
    }

    /** The same, or null once the other outcome shows. */
    private static Intent nextScreen(Activity from, BooleanSupplier otherwise) {
        // The one-element array lets the lambda hand the intent out.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            // Each check advances the main-looper clock 100 ms, so delayed work runs while waitFor
            // keeps checking.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent i = shadowOf(from).getNextStartedActivity();
            // Permission requests show up as started activities. Each is consumed and ignored, so
            // the wait goes on to the real screen.
            if (i != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) next[0] = i;
            return next[0] != null || otherwise.getAsBoolean();
        });
        return next[0];
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return controller(screen, intent).get();
    }

    private static <T extends Activity> ActivityController<T> controller(Class<T> screen, Intent intent) {
        // The intent must target the screen before that screen is built from it.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Writes a small photo where the picker looks. */
    private static void photo(File file) throws Exception {
        file.getParentFile().mkdirs();
        // The file is a small 80 by 60 solid blue JPEG at quality 90. Parent folders are made
        // first, so any path will do.
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The text of the app's message dialog on screen, or null. */
    private static String messageShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when no dialog is showing or the latest dialog has no info view.
        TextView message = d == null || !d.isShowing() ? null : d.findViewById(R.id.em_dialogue_info_tv_info);
        return message == null ? null : message.getText().toString();
    }

    private static String text(View parent, int id) {
        TextView v = parent.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    /** The shown row holding a view with exactly that text, or null. */
    private static View row(RecyclerView list, String text) {
        // Only attached children are searched, so a row scrolled out of view gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (has(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean has(View v, String text) {
        // A TextView matches only on its whole text. Other groups are searched depth-first.
        if (v instanceof TextView) return ((TextView) v).getText().toString().equals(text);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (has(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // The search is depth-first in child order, root included, and returns the first view of
        // the type, or null.
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
