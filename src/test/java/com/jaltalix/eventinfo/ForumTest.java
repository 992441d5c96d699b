/*
 * Robolectric tests that drive the app's discussion-forum screens from the home screen's groups
 * tab. They seed and check the `server.store` records inherited from `ServerTest`, which take the
 * tables, lookup fields and uploaded files the screens work with. The tests never launch screens
 * directly: each one taps a view, then `next` takes the intent the app started and builds that
 * screen. `show` and `back` keep the `screens` deque and each screen's lifecycle in step, so the
 * screen underneath is restarted and resumed when the front one leaves, as on a phone. Screen work
 * is asynchronous, so each check is written as a condition handed to `waitFor`.
 */
package com.jaltalix.eventinfo;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.jaltalix.eventinfo.DiscussionForum.Activity_em_user_create_group;
import com.jaltalix.eventinfo.DiscussionForum.Activity_em_user_create_group_type_selection;
import com.jaltalix.eventinfo.DiscussionForum.Activity_em_user_group_action;
import com.jaltalix.eventinfo.DiscussionForum.Activity_em_user_group_comments_reply;
import com.jaltalix.eventinfo.DiscussionForum.Activity_em_user_group_create_post;
import com.jaltalix.eventinfo.DiscussionForum.Activity_em_user_group_post_comments;
import com.jaltalix.eventinfo.DiscussionForum.Activity_em_user_group_post_list;
import com.jaltalix.eventinfo.DiscussionForum.Activity_em_user_my_profile;
import com.jaltalix.eventinfo.DiscussionForum.Activity_em_user_view_post_images;
import com.jaltalix.eventinfo.DiscussionForum.Activity_user_discussionforum_profile;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import customFilePicker.CustomeFilePicker;
import droidninja.filepicker.FilePickerActivity;
import stubserver.Media;
import utils.PrefManager;

/** The discussion forum from home's My Groups tab, against the stand-in server. */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ForumTest extends ServerTest {

    /** The screens the test has opened, the one in front first. */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    /**
     * Row texts are joined in list order, so the first assert also fixes the order of the three
     * groups.
     */
    @Test
    public void myGroupsListsTheGroupsWithTheirNewsAndOpensThem() {
        RecyclerView groups = myGroups().findViewById(R.id.fragment_em_user_group_rv);
        assertEquals("Residents Forum Speakers Lounge Cardiology Study Group", texts(groups));
        // Badges are read from the rows' count views: the first group shows none, the other two
        // show 2 each.
        assertEquals(Arrays.asList(0, 2, 2), Arrays.asList(badge(groups, 0), badge(groups, 1), badge(groups, 2)));
        // This group opens straight into a comments screen rather than a post list, so the test
        // takes that screen next.
        tapGroup(groups, "Speakers Lounge");
        RecyclerView chat = next(Activity_em_user_group_post_comments.class).findViewById(R.id.em_user_group_post_comments_rv);
        waitFor(() -> chat.getAdapter() != null);
        assertTrue(texts(item(chat, 0)).startsWith("Meera Iyer See you all at the summit."));
        back();
        // `back` restarts and resumes home, and the badge of the group just opened falls to 0
        // without a new login.
        waitFor(() -> badge(groups, 1) == 0);
        RecyclerView posts = forum(groups, "Cardiology Study Group");
        // The post list's action bar shows the name of the group tapped.
        assertEquals("Cardiology Study Group", ((Activity_em_user_group_post_list) top()).getSupportActionBar().getTitle().toString());
        assertTrue(texts(item(posts, 0)).startsWith("Karan Mehta"));
    }

    @Test
    public void aNewForumIsCreatedWithTheContactsPicked() {
        // Four contacts are set up, one of them with the number the logged-in user signs in with.
        addressBook("Sunil Rao", "98765 11111", "Meera Iyer", "+91 98765 00040", "Me", "9876543210", "Plumber", "12345");
        Activity home = myGroups();
        home.findViewById(R.id.fragment_em_user_group_btn_create_group).performClick();
        // A leading and trailing space are typed on purpose; the stored group name found below has
        // none.
        Activity type = next(Activity_em_user_create_group_type_selection.class);
        ((EditText) type.findViewById(R.id.pm_user_create_group_type_selection_ed_group_name)).setText(" Echo Club ");
        ((RadioButton) type.findViewById(R.id.pm_user_create_group_type_selection_rd_forum)).setChecked(true);
        type.findViewById(R.id.pm_user_create_group_type_selection_btn_next).performClick();
        // The first Next only opens an agreement dialog, and agreeing is what requests the
        // contacts permission; once the permission is granted, a second Next goes on to the
        // contact picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAgree).performClick();
        assertArrayEquals(new String[]{READ_CONTACTS}, shadowOf(type).getLastRequestedPermission().requestedPermissions);
        grant(READ_CONTACTS);
        type.findViewById(R.id.pm_user_create_group_type_selection_btn_next).performClick();
        Activity pick = next(Activity_em_user_create_group.class);
        RecyclerView contacts = pick.findViewById(R.id.em_user_create_group_rv);
        waitFor(() -> contacts.getAdapter() != null);
        // Only two contacts are listed, sorted by name, with their numbers shown as bare digits
        // (spaces and the +91 prefix gone); the entry with the user's own number and the
        // five-digit one are not listed.
        assertEquals("Meera Iyer 9876500040 Sunil Rao 9876511111", texts(contacts));
        touch(contacts, 0, false);
        touch(contacts, 1, false);
        pick.findViewById(R.id.em_user_create_group_tv_create_group).performClick();
        waitFor(() -> message().startsWith("Group"));
        // Two members means the creator (user 1) plus the one registered contact; the second
        // contact picked has no account, and the message says so.
        assertEquals("Group Echo Club created with 2 members. 1 selected contact is not registered and was not added", message());
        JSONObject group = server.store.find("forum_groups", "GroupName", "Echo Club");
        // The creator is the admin, and choosing the forum radio stores group type 1.
        assertEquals("1 1", group.optString("GroupAdmin") + " " + group.optString("GroupTypeIDP"));
        assertEquals("[1, 40]", members(group.optString("GroupIDP")));
        ShadowDialog.getLatestDialog().findViewById(R.id.em_dialogue_info_btn_ok).performClick();
        // Dismissing the result dialog closes the contact picker.
        assertTrue(pick.isFinishing());
    }

    @Test
    public void theAdminRemovesAndAddsMembersAndDeletesTheGroup() {
        // These contacts let the add-member picker further down offer people who are not in group
        // 1 yet.
        addressBook("Karan Mehta", "9876500041", "Priya Nair", "9876500042", "Meera Iyer", "9876500040");
        forum(myGroups().findViewById(R.id.fragment_em_user_group_rv), "Cardiology Study Group");
        shadowOf(top()).clickMenuItem(R.id.action_edit_group);
        Activity detail = next(Activity_em_user_group_action.class);
        RecyclerView members = detail.findViewById(R.id.em_user_group_action_rv);
        waitFor(() -> members.getAdapter() != null);
        // Four members, the admin first and labelled as such.
        assertEquals("Dr. Asha Rao admin Dr. Karan Mehta Dr. Meera Iyer Mr. Ravi Kumar", texts(members));
        // The admin's own row keeps its delete icon invisible, so the admin cannot be removed
        // here.
        assertEquals(View.INVISIBLE, item(members, 0).findViewById(R.id.raw_em_group_action_iv_delete).getVisibility());
        // Removing the row-1 member asks for confirmation; after the positive button, the store
        // keeps members 1, 2 and 40.
        item(members, 1).findViewById(R.id.raw_em_group_action_iv_delete).performClick();
        button(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> members.getAdapter().getItemCount() == 3);
        assertEquals("[1, 2, 40]", members("1"));

        detail.findViewById(R.id.em_user_group_action_btn_add_member).performClick();
        Activity add = next(Activity_em_user_create_group.class);
        grant(READ_CONTACTS);
        // The test grants the permission and then delivers the permission result itself, with
        // request code 100, so the screen goes on to load the contacts.
        add.onRequestPermissionsResult(100, new String[]{READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        RecyclerView contacts = add.findViewById(R.id.em_user_create_group_rv);
        waitFor(() -> contacts.getAdapter() != null);
        // The contact whose number belongs to member 40 is not offered, because that person is
        // already in the group.
        assertEquals("Karan Mehta 9876500041 Priya Nair 9876500042", texts(contacts));
        touch(contacts, 1, false);
        add.findViewById(R.id.em_user_create_group_tv_create_group).performClick();
        // Choosing the second contact and confirming adds member 42 and closes the picker.
        waitFor(add::isFinishing);
        assertEquals("[1, 2, 40, 42]", members("1"));
        back();
        // Back on the member screen, the resumed list shows four rows again.
        waitFor(() -> members.getAdapter().getItemCount() == 4);

        // The action card reads "Delete Group" for the admin here.
        assertEquals("Delete Group", ((TextView) detail.findViewById(R.id.em_user_group_action_tv_action)).getText().toString());
        detail.findViewById(R.id.em_user_group_action_cv_action).performClick();
        button(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(detail::isFinishing);
        // Deleting keeps the group record but sets Active to 0, and every member row is removed.
        assertEquals("0", server.store.find("forum_groups", "GroupIDP", "1").optString("Active"));
        assertEquals("[]", members("1"));
        // After the group is deleted, the app starts the home screen again.
        next(Activity_em_user_home.class);
    }

    @Test
    public void postsAreLikedSavedDeletedAndTheirAuthorsShown() {
        RecyclerView posts = forum(myGroups().findViewById(R.id.fragment_em_user_group_rv), "Cardiology Study Group");
        // Row 1 is post 11 in the store; liking and saving it change the card at once, before the
        // calls below are confirmed.
        item(posts, 1).findViewById(R.id.raw_em_user_group_post_ll_likes).performClick();
        item(posts, 1).findViewById(R.id.raw_em_user_group_post_ll_save).performClick();
        assertTrue(texts(item(posts, 1)).endsWith("1 like 0 Comment Saved"));
        waitFor(() -> server.store.where("forum_saves", "DiscussionForumIDP", "11").size() == 1
                && server.store.find("forum_likes", "DiscussionForumIDP", "11") != null);
        // The like is stored under the logged-in user's id, 1.
        assertEquals("1", server.store.find("forum_likes", "DiscussionForumIDP", "11").optString("UserIDP"));

        // Tapping the author's name on a post opens that person's forum profile.
        item(posts, 0).findViewById(R.id.raw_em_user_group_post_tv_user_name).performClick();
        Activity profile = next(Activity_user_discussionforum_profile.class);
        assertEquals("Profile Karan Echocardiographer karan@example.com 9876500041 Runs the echo lab Explore", texts(profile.getWindow().getDecorView()));
        back();

        // The option menu is hidden on row 0, while row 3 (post 9) offers it with a Delete entry.
        assertEquals(View.INVISIBLE, item(posts, 0).findViewById(R.id.raw_em_user_group_post_tv_option_menu).getVisibility());
        item(posts, 3).findViewById(R.id.raw_em_user_group_post_tv_option_menu).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.Delete, 0);
        button(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Post deleted.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.store.find("forum_posts", "DiscussionForumIDP", "9"));
        // After the toast, the reloaded list has ten rows and none of them shows the deleted
        // post's topic.
        waitFor(() -> posts.getAdapter().getItemCount() == 10 && !texts(posts).contains("Anticoagulation"));
    }

    @Test
    public void aPostIsCreatedWithTwoPhotos() throws Exception {
        // The photo picker and the uploads read and write shared storage, so those permissions are
        // granted first.
        grant(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        RecyclerView posts = forum(myGroups().findViewById(R.id.fragment_em_user_group_rv), "Residents Forum");
        top().findViewById(R.id.em_user_group_post_list_fab_create_post).performClick();
        Activity create = next(Activity_em_user_group_create_post.class);
        type(create, R.id.em_user_group_create_post_ed_title, "Ward round photos");
        type(create, R.id.em_user_group_create_post_ed_description, "Two from today");
        create.findViewById(R.id.em_user_group_create_post_ll_add_images).performClick();
        // The add button opens a list dialog, and "Image" leads to the photo picker.
        choose("Image");
        pickPhotos(create, photo("ward1.jpg", Color.RED), photo("ward2.jpg", Color.BLUE));
        // Each picked photo adds one thumbnail to the post form.
        assertEquals(2, ((ViewGroup) create.findViewById(R.id.container_add_contact)).getChildCount());
        create.findViewById(R.id.em_user_group_create_post_btn_submit_post).performClick();
        waitFor(() -> message().equals("Post created successfully"));
        ShadowDialog.getLatestDialog().findViewById(R.id.em_dialogue_info_btn_ok).performClick();
        back();
        // Back on the list, the group's three seeded posts plus the new one make four rows, with
        // the new post on top.
        waitFor(() -> posts.getAdapter().getItemCount() == 4);
        assertTrue(texts(item(posts, 0)).startsWith("Asha Rao"));
        assertTrue(texts(item(posts, 0)).contains("Ward round photos Two from today"));
        JSONArray media = server.store.find("forum_posts", "Topic", "Ward round photos").optJSONArray("Media");
        assertEquals(2, media.length());
        // Media entries keep the picking order: the second file stored is the blue photo.
        assertEquals(Color.BLUE, colour(server.store.file("ws/forum/post_images/" + media.getJSONObject(1).getString("FileName"))));

        ViewGroup strip = item(posts, 0).findViewById(R.id.raw_em_user_group_post_container_post_images);
        // Both thumbnails on the new post's card must be on screen before one is tapped.
        waitFor(() -> strip.getChildCount() == 2 && strip.getChildAt(0).findViewById(R.id.raw_em_select_post_image_iv_post).isShown()
                && strip.getChildAt(1).findViewById(R.id.raw_em_select_post_image_iv_post).isShown());
        strip.getChildAt(1).findViewById(R.id.raw_em_select_post_image_iv_post).performClick();
        Activity image = next(Activity_em_user_view_post_images.class);
        // The full-screen image screen is started with the second file's URL.
        assertTrue(image.getIntent().getStringExtra("img_url").endsWith("/" + media.getJSONObject(1).getString("FileName")));
        waitFor(() -> image.findViewById(R.id.activity_em_user_view_post_images_iv).isShown());
    }

    @Test
    public void aDocumentIsAttachedToAPostAsItsPdf() throws Exception {
        grant(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // A one-file download folder is prepared, so the picker's first entry is this PDF.
        File pdf = new File(Environment.getExternalStorageDirectory(), "Download/handover.pdf");
        pdf.getParentFile().mkdirs();
        Files.write(pdf.toPath(), Media.pdf("Handover", "Checklist"));
        forum(myGroups().findViewById(R.id.fragment_em_user_group_rv), "Residents Forum");
        top().findViewById(R.id.em_user_group_post_list_btn_add_post).performClick();
        Activity create = next(Activity_em_user_group_create_post.class);
        type(create, R.id.em_user_group_create_post_ed_title, "Handover checklist");
        create.findViewById(R.id.em_user_group_create_post_ll_add_images).performClick();
        choose("Document");
        Activity picker = next(CustomeFilePicker.class);
        ListView files = picker.findViewById(R.id.custome_file_picker_lv);
        // Three seconds of main-looper time let the file picker finish listing the folder before
        // the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> files.getAdapter() != null);
        files.performItemClick(null, 0, 0);
        // The picker and the post form are separate controllers, so the picker's result is handed
        // to the form by hand, under the request the form started.
        shadowOf(create).receiveResult(shadowOf(create).peekNextStartedActivityForResult().intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // A remove-PDF control appears once a document is attached.
        assertEquals(View.VISIBLE, create.findViewById(R.id.em_user_group_create_post_ll_remove_pdf).getVisibility());
        create.findViewById(R.id.em_user_group_create_post_btn_submit_post).performClick();
        waitFor(() -> message().equals("Post created successfully"));
        JSONObject file = server.store.find("forum_posts", "Topic", "Handover checklist").optJSONArray("Media").getJSONObject(0);
        // The server records the file as a PDF of one page.
        assertEquals("pdf 1", file.getString("FileType") + " " + file.getString("FilePages"));
        // The uploaded bytes match the file written to the device exactly.
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), server.store.file("ws/forum/post_images/" + file.getString("FileName")));
    }

    @Test
    public void commentsAreWrittenCopiedAndDeletedAndThePostClosedAndReopened() {
        RecyclerView posts = forum(myGroups().findViewById(R.id.fragment_em_user_group_rv), "Cardiology Study Group");
        // Row 7 is post 5 in the store, which starts with no comments.
        item(posts, 7).findViewById(R.id.raw_em_user_group_post_ll_comments).performClick();
        Activity comments = next(Activity_em_user_group_post_comments.class);
        RecyclerView list = comments.findViewById(R.id.em_user_group_post_comments_rv);
        waitFor(() -> comments.findViewById(R.id.em_user_group_post_comments_ll_recordNotfound).isShown());
        type(comments, R.id.em_user_group_post_comments_ed_write_comment_reply, "I will take the first trial");
        comments.findViewById(R.id.em_user_group_post_comments_fab_reply).performClick();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("I will take the first trial", server.store.find("forum_comments", "DiscussionForumIDP", "5").optString("ReplyContent"));
        // Sending a comment empties the input field.
        assertEquals("", ((TextView) comments.findViewById(R.id.em_user_group_post_comments_ed_write_comment_reply)).getText().toString());

        touch(list, 0, true);
        // A long press on the user's own comment offers copying and deleting.
        assertEquals("[Copy text, Delete Message]", items().toString());
        choose("Copy text");
        ClipboardManager clipboard = (ClipboardManager) comments.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the comment text on the system clipboard as the first clip item.
        assertEquals("I will take the first trial", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        touch(list, 0, true);
        choose("Delete Message");
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(server.store.where("forum_comments", "DiscussionForumIDP", "5").isEmpty());

        // Closing the post sets CompleteStatus to 1 and swaps the composer for the closed notice;
        // reopening sets it back to 0.
        shadowOf(comments).clickMenuItem(R.id.disable);
        waitFor(() -> comments.findViewById(R.id.em_user_group_post_comments_ll_comment_disable).isShown());
        assertEquals("1", server.store.find("forum_posts", "DiscussionForumIDP", "5").optString("CompleteStatus"));
        shadowOf(comments).clickMenuItem(R.id.enable);
        waitFor(() -> comments.findViewById(R.id.em_user_group_post_comments_ll_write_comment_reply).isShown());
        assertEquals("0", server.store.find("forum_posts", "DiscussionForumIDP", "5").optString("CompleteStatus"));
        back();
        // After back, the card shows no comments again, since the only one was deleted.
        assertTrue(texts(item(posts, 7)).endsWith("0 like 0 Comment Save"));
    }

    @Test
    public void deletingACommentOrAReplyCountsTheOnesNotYetLoaded() throws Exception {
        // Eleven comments are added to post 5 with Seq 100 to 110; `newest` ends as the last one
        // inserted, Seq 110.
        JSONObject newest = null;
        for (int i = 0; i < 11; i++) {
            newest = server.store.insert("forum_comments", "DiscussionReplyIDP", new JSONObject().put("DiscussionForumIDP", "5").put("UserIDP", "1")
                    .put("ReplyContent", "Trial note " + i).put("Image", "").put("DateTime", "2026-01-05 10:00:00").put("Seq", 100 + i));
        }
        // Eleven replies are attached to that newest comment, Seq 200 to 210.
        for (int i = 0; i < 11; i++) {
            server.store.insert("forum_replies", "DiscussionReply_ReplyIDP", new JSONObject().put("DiscussionReplyIDP", newest.optString("DiscussionReplyIDP"))
                    .put("UserIDP", "1").put("ReplyContent", "Agreed " + i).put("Image", "").put("DateTime", "2026-01-05 11:00:00").put("Seq", 200 + i));
        }
        RecyclerView posts = forum(myGroups().findViewById(R.id.fragment_em_user_group_rv), "Cardiology Study Group");
        item(posts, 7).findViewById(R.id.raw_em_user_group_post_ll_comments).performClick();
        RecyclerView comments = next(Activity_em_user_group_post_comments.class).findViewById(R.id.em_user_group_post_comments_rv);
        waitFor(() -> comments.getAdapter() != null);
        // Row 0 shows the newest comment, whose replies link is a clickable span; clicking the
        // span opens its replies.
        TextView link = item(comments, 0).findViewById(R.id.raw_em_user_group_post_comment_receiver_tv_comment_reply);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        RecyclerView replies = next(Activity_em_user_group_comments_reply.class).findViewById(R.id.em_user_group_comments_reply_rv);
        waitFor(() -> replies.getAdapter() != null);
        touch(replies, 0, true);
        choose("Delete Message");
        // Ten of the eleven replies are loaded; deleting one leaves 9 on screen.
        waitFor(() -> replies.getAdapter().getItemCount() == 9);
        back();
        // The label counts every remaining reply, loaded or not: 11 - 1 = 10.
        assertEquals("10 Replies", ((TextView) item(comments, 0).findViewById(R.id.raw_em_user_group_post_comment_receiver_tv_comment_reply)).getText().toString());
        int shown = comments.getAdapter().getItemCount();
        touch(comments, 0, true);
        choose("Delete Message");
        // The comment count shown is read first, because not all eleven comments need to be
        // loaded.
        waitFor(() -> comments.getAdapter().getItemCount() == shown - 1);
        back();
        // Eleven comments less the deleted one gives the card its "10 Comments".
        assertTrue(texts(item(posts, 7)).endsWith("0 like 10 Comments Save"));
    }

    @Test
    public void repliesAreWrittenWithAPhotoWhichIsSharedAndTheReplyDeleted() throws Exception {
        grant(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        RecyclerView posts = forum(myGroups().findViewById(R.id.fragment_em_user_group_rv), "Cardiology Study Group");
        item(posts, 0).findViewById(R.id.raw_em_user_group_post_ll_comments).performClick();
        RecyclerView comments = next(Activity_em_user_group_post_comments.class).findViewById(R.id.em_user_group_post_comments_rv);
        waitFor(() -> comments.getAdapter() != null);
        // Row 0's comment has no replies yet, so its link reads just "Reply".
        TextView link = item(comments, 0).findViewById(R.id.raw_em_user_group_post_comment_tv_comment_reply);
        assertEquals("Reply", link.getText().toString());
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        Activity replies = next(Activity_em_user_group_comments_reply.class);
        waitFor(() -> replies.findViewById(R.id.em_user_group_comments_reply_ll_recordNotfound).isShown());
        type(replies, R.id.em_user_group_post_comments_reply_ed_write_comment_reply, "See you there");
        replies.findViewById(R.id.em_user_group_post_comments_reply_iv_gallery).performClick();
        // The gallery icon opens the photo picker, answered with one green photo.
        pickPhotos(replies, photo("stage.jpg", Color.GREEN));
        replies.findViewById(R.id.em_user_group_post_comments_reply_fab_reply).performClick();
        RecyclerView list = replies.findViewById(R.id.em_user_group_comments_reply_rv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The reply is stored against comment 4, with the photo saved as its Image file.
        JSONObject reply = server.store.find("forum_replies", "DiscussionReplyIDP", "4");
        assertEquals("See you there", reply.optString("ReplyContent"));
        assertEquals(Color.GREEN, colour(server.store.file("ws/forum/reply_images/" + reply.optString("Image"))));

        touch(list, 0, true);
        // A reply with an image also offers "Share media".
        assertEquals("[Copy text, Share media, Delete Message]", items().toString());
        choose("Share media");
        // Sharing starts a chooser; its wrapped intent carries the image as a file URI whose bytes
        // are still the green photo.
        Intent share = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Color.GREEN, colour(Files.readAllBytes(new File(image.getPath()).toPath())));
        touch(list, 0, true);
        choose("Delete Message");
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(server.store.where("forum_replies", "DiscussionReplyIDP", "4").isEmpty());
    }

    @Test
    public void aPostImageOpensFullScreenAndAPdfInAViewer() throws Exception {
        grant(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // An activity that accepts file-scheme PDF views is added to the package manager, so the
        // app's view intent has something to resolve to.
        ComponentName viewer = new ComponentName("org.example.pdf", "org.example.pdf.Viewer");
        IntentFilter pdfs = new IntentFilter(Intent.ACTION_VIEW);
        pdfs.addCategory(Intent.CATEGORY_DEFAULT);
        pdfs.addDataScheme("file");
        pdfs.addDataType("application/pdf");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, pdfs);
        RecyclerView posts = forum(myGroups().findViewById(R.id.fragment_em_user_group_rv), "Cardiology Study Group");
        // Row 9's file area holds an image, and tapping it opens the full-screen image screen.
        item(posts, 9).findViewById(R.id.raw_em_user_group_post_container_post_ll_file).performClick();
        Activity image = next(Activity_em_user_view_post_images.class);
        waitFor(() -> image.findViewById(R.id.activity_em_user_view_post_images_iv).isShown());
        // Once the image shows, the progress view is gone.
        assertEquals(View.GONE, image.findViewById(R.id.activity_em_user_view_post_images_progress).getVisibility());
        back();

        // The list is scrolled back to the top, and a small scroll from there makes it fetch its
        // second page, which brings the total to 12 rows.
        item(posts, 0);
        posts.scrollBy(0, 50);
        waitFor(() -> posts.getAdapter().getItemCount() == 12);
        // The download icon on row 10, the PDF post, ends in an ACTION_VIEW intent for a local
        // copy of the file.
        item(posts, 10).findViewById(R.id.raw_em_post_pdf_view_iv_download).performClick();
        Intent view = started(Intent.ACTION_VIEW);
        assertEquals("application/pdf", view.getType());
        // The local copy has the same bytes as the server's file.
        assertArrayEquals(server.store.file("ws/forum/post_images/hypertension_update.pdf"), Files.readAllBytes(new File(view.getData().getPath()).toPath()));
    }

    @Test
    public void myProfilePhotoIsPickedCroppedAndUploaded() throws Exception {
        grant(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        Activity home = myGroups();
        ((NavigationView) home.findViewById(R.id.em_user_home_nav_view)).getMenu().performIdentifierAction(R.id.nav_user_my_profile, 0);
        Activity profile = next(Activity_em_user_my_profile.class);
        assertEquals("My profile Asha Rao Cardiologist asha@example.com 9876543210 Consultant cardiologist Explore", texts(profile.getWindow().getDecorView()));
        // Editing the avatar opens the photo picker; the chosen photo then goes to the crop
        // screen.
        profile.findViewById(R.id.em_user_my_profile_iv_avatar_edit).performClick();
        pickPhotos(profile, photo("me.jpg", Color.MAGENTA));
        Activity crop = next(Activity_crop_and_upload_profile_pic.class);
        crop.findViewById(R.id.ep_crop_and_upload_profile_pic_btn_done).performClick();
        // The crop screen's result is handed back to the profile screen, which then uploads the
        // photo.
        shadowOf(profile).receiveResult(shadowOf(profile).peekNextStartedActivityForResult().intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        waitFor(() -> "Profile photo updated".equals(ShadowToast.getTextOfLatestToast()));
        String photo = server.store.find("users", "UserIDP", "1").optString("Photo");
        // The stored photo name begins with the user id and an underscore, and the same name is
        // kept in the app's saved login data.
        assertTrue(photo.startsWith("1_"));
        assertEquals(photo, new PrefManager(profile).getUserLoginData().get("Photo"));
        Bitmap uploaded = BitmapFactory.decodeByteArray(server.store.file("media/users/" + photo), 0, server.store.file("media/users/" + photo).length);
        // The photo was 300 by 200, so equal sides show the upload was cropped square.
        assertEquals(uploaded.getWidth(), uploaded.getHeight());
        assertEquals(Color.MAGENTA, colour(server.store.file("media/users/" + photo)));
    }

    @Test
    public void aBlankGroupNameIsRefused() {
        myGroups().findViewById(R.id.fragment_em_user_group_fab_create_group).performClick();
        Activity type = next(Activity_em_user_create_group_type_selection.class);
        ((EditText) type.findViewById(R.id.pm_user_create_group_type_selection_ed_group_name)).setText("   ");
        type.findViewById(R.id.pm_user_create_group_type_selection_btn_next).performClick();
        assertEquals("Group name is blank", ShadowToast.getTextOfLatestToast());
        // No agreement dialog is shown: the latest dialog has no agree button.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnAgree));
        // The screen stays open after the refusal.
        assertTrue(!type.isFinishing());
    }

    @Test
    public void aPostWithoutSubjectIsNotSent() {
        forum(myGroups().findViewById(R.id.fragment_em_user_group_rv), "Residents Forum");
        top().findViewById(R.id.em_user_group_post_list_fab_create_post).performClick();
        Activity create = next(Activity_em_user_group_create_post.class);
        type(create, R.id.em_user_group_create_post_ed_description, "No subject here");
        create.findViewById(R.id.em_user_group_create_post_btn_submit_post).performClick();
        // The error appears on the title's input layout, not as a toast.
        assertEquals("Post Subject should not be empty", ((TextInputLayout) create.findViewById(R.id.em_user_group_create_post_in_title)).getError().toString());
        // The group still has just its three seeded posts.
        assertEquals(3, server.store.where("forum_posts", "GroupIDP", "3").size());
    }

    @Test
    public void deletingSomeoneElsesCommentOrReplyIsNotOffered() {
        RecyclerView posts = forum(myGroups().findViewById(R.id.fragment_em_user_group_rv), "Residents Forum");
        item(posts, 2).findViewById(R.id.raw_em_user_group_post_ll_comments).performClick();
        RecyclerView comments = next(Activity_em_user_group_post_comments.class).findViewById(R.id.em_user_group_post_comments_rv);
        waitFor(() -> comments.getAdapter() != null);
        // Row 2's comment is someone else's, so its long-press menu has only the copy entry.
        touch(comments, 0, true);
        assertEquals("[Copy text]", items().toString());
    }

    @Test
    public void aClosedPostHidesTheComposerAndOnlyItsCardTurnsGrey() {
        RecyclerView posts = forum(myGroups().findViewById(R.id.fragment_em_user_group_rv), "Cardiology Study Group");
        // Row 5 is a post already closed in the store: its comments screen opens with the closed
        // notice and no composer.
        item(posts, 5).findViewById(R.id.raw_em_user_group_post_ll_comments).performClick();
        Activity closed = next(Activity_em_user_group_post_comments.class);
        assertTrue(closed.findViewById(R.id.em_user_group_post_comments_ll_comment_disable).isShown());
        assertTrue(!closed.findViewById(R.id.em_user_group_post_comments_ll_write_comment_reply).isShown());
        back();
        item(posts, 1).findViewById(R.id.raw_em_user_group_post_ll_comments).performClick();
        Activity comments = next(Activity_em_user_group_post_comments.class);
        // Row 1's post is closed here; row 2's is only opened and left unchanged.
        shadowOf(comments).clickMenuItem(R.id.disable);
        waitFor(() -> comments.findViewById(R.id.em_user_group_post_comments_ll_comment_disable).isShown());
        back();
        item(posts, 2).findViewById(R.id.raw_em_user_group_post_ll_comments).performClick();
        next(Activity_em_user_group_post_comments.class);
        back();
        // Only the card of the post closed in this test turns grey; its neighbours stay white.
        assertEquals(Arrays.asList(false, true, false), Arrays.asList(grey(item(posts, 0)), grey(item(posts, 1)), grey(item(posts, 2))));
    }

    @Test
    public void thePdfPostOfTheSecondPageShowsWithoutStoragePermission() {
        // No storage permission is granted here, unlike the PDF viewer test.
        RecyclerView posts = forum(myGroups().findViewById(R.id.fragment_em_user_group_rv), "Cardiology Study Group");
        posts.scrollBy(0, 50);
        waitFor(() -> posts.getAdapter().getItemCount() == 12);
        // The expected size text is taken from the stored media record rather than written out, so
        // the check follows whatever value is seeded.
        String size = server.store.find("forum_posts", "DiscussionForumIDP", "2").optJSONArray("Media").optJSONObject(0).optString("FileSizeBytes");
        // The PDF card on the second page shows title, description, size, type and page count.
        assertTrue(texts(item(posts, 10)).contains("Hypertension guideline update A two-page summary of what changed this year. " + size + " PDF 1 Pages"));
    }

    // ---- helpers ----

    /** Logs user 1 in, opens home and its My Groups tab; the groups list has loaded. */
    private Activity_em_user_home myGroups() {
        // `logIn` with these credentials gives the intent the home screen is built with.
        Activity_em_user_home home = show(Robolectric.buildActivity(Activity_em_user_home.class, logIn("9876543210", "secret1", false)));
        ((ViewPager) home.findViewById(R.id.app_bar_main_user_viewpager)).setCurrentItem(2);
        RecyclerView groups = home.findViewById(R.id.fragment_em_user_group_rv);
        // Waiting for a laid-out row, not just an adapter, means the list can be read and tapped
        // at once.
        waitFor(() -> groups.getChildCount() > 0);
        return home;
    }

    /**
     * Only rows currently attached to the list are searched, and every row whose text starts with
     * the name is clicked; if none matches, nothing is clicked and the following `next` finds no
     * screen.
     */
    private static void tapGroup(RecyclerView groups, String name) {
        for (int i = 0; i < groups.getChildCount(); i++) {
            if (texts(groups.getChildAt(i)).startsWith(name)) groups.getChildAt(i).performClick();
        }
    }

    /** Taps a forum group and opens its post list; the first page has loaded. */
    private RecyclerView forum(RecyclerView groups, String name) {
        // The group row starts the post-list screen, which `next` then builds.
        tapGroup(groups, name);
        RecyclerView posts = next(Activity_em_user_group_post_list.class).findViewById(R.id.em_user_group_post_list_rv);
        waitFor(() -> posts.getAdapter() != null);
        return posts;
    }

    /** The badge number of a group row (0 when it shows none). */
    private static int badge(RecyclerView groups, int position) {
        // A badge is an ImageSpan inside the count text, so plain text with no spans counts as no
        // badge.
        CharSequence text = ((TextView) item(groups, position).findViewById(R.id.raw_em_group_tv_count)).getText();
        if (!(text instanceof Spanned)) return 0;
        android.text.style.ImageSpan[] spans = ((Spanned) text).getSpans(0, text.length(), android.text.style.ImageSpan.class);
        // Only the first span is read; its drawable's private `number` field is read by
        // reflection.
        return (int) org.robolectric.util.ReflectionHelpers.getField(spans[0].getDrawable(), "number");
    }

    /**
     * Any background colour other than white counts as grey; a background that is not a
     * ColorDrawable fails the cast.
     */
    private static boolean grey(View post) {
        return ((android.graphics.drawable.ColorDrawable) post.findViewById(R.id.raw_em_user_group_post_ll_main).getBackground()).getColor() != Color.WHITE;
    }

    /**
     * `peek` returns null on an empty deque, so this needs at least one screen shown.
     */
    private Activity top() {
        return screens.peek().get();
    }

    /** Puts the screen in front; the one that was in front goes to the background. */
    private <T extends Activity> T show(ActivityController<T> screen) {
        // The screen in front is paused and stopped before the new one runs `setup`, which
        // creates, starts and resumes it.
        if (!screens.isEmpty()) screens.peek().pause().stop();
        screens.push(screen.setup());
        return screen.get();
    }

    /** Builds the screen the app started next (other intents started meanwhile passed over), which must be of that class. */
    private <T extends Activity> T next(Class<T> type) {
        // Intents started before the wanted one, such as a chooser, are consumed and dropped here;
        // the screen is built with the matched intent, so its extras reach it.
        Intent intent = started(i -> i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()));
        return show(Robolectric.buildActivity(type, intent));
    }

    private static Intent started(String action) {
        // Matches on the intent's action alone, so the first started intent with that action is
        // returned.
        return started(i -> action.equals(i.getAction()));
    }

    private static Intent started(java.util.function.Predicate<Intent> wanted) {
        // A one-element array, because a lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each pass drains started intents until one matches, leaving later ones queued for
            // the next call; when the queue empties with no match, the condition is false and
            // `waitFor` asks again.
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (wanted.test(i)) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Leaves the screen in front (and any finished ones under it); the one below comes back. */
    private void back() {
        // The front screen is destroyed, and any screen below it that has already called finish is
        // removed too, as the add-member picker is in the admin test.
        screens.pop().pause().stop().destroy();
        while (screens.peek().get().isFinishing()) screens.pop().destroy();
        // Restarting and resuming the new front screen is what makes it refresh, for example the
        // group badges and the member list.
        screens.peek().restart().resume();
    }

    /** The row of the list at that position, scrolled into view. */
    private static View item(RecyclerView list, int position) {
        // Scrolling first lets rows far down, such as row 10, get bound at all.
        list.scrollToPosition(position);
        waitFor(() -> {
            // Each check runs 20 ms of main-looper work, so layout and binding can happen between
            // checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger on the row: a tap, or held down for a long press. */
    private static void touch(RecyclerView list, int position, boolean hold) {
        // Half a second of queued main-looper work is run before the row is looked up and pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View row = item(list, position);
        // The row's centre, in the list's own coordinates, since the event is dispatched to the
        // list.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding for a second lets the platform's long-press timeout pass while the finger is
        // down.
        if (hold) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A held press ends with CANCEL so no tap follows the long press; a tap ends with UP,
        // which clicks the row.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), hold ? MotionEvent.ACTION_CANCEL : MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps into the field and types the text. */
    private static void type(Activity screen, int field, String text) {
        EditText edit = screen.findViewById(field);
        edit.requestFocus();
        // The shadow's current focus is set as well, so the screen's focused view is this field.
        shadowOf(screen).setCurrentFocus(edit);
        edit.setText(text);
    }

    private static void grant(String... permissions) {
        // Permissions are granted app-wide, so screens opened later in the test see them too.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Fills the phone's address book with (name, number) pairs. */
    private static void addressBook(String... nameNumber) {
        // Each call registers a new AddressBook under the contacts authority; Phone.CONTENT_URI
        // lies under it, so the inserts below land in that provider's rows.
        Robolectric.buildContentProvider(AddressBook.class).create(ContactsContract.AUTHORITY);
        // Arguments are read in pairs; an odd count would index past the end on the last name.
        for (int i = 0; i < nameNumber.length; i += 2) {
            ContentValues row = new ContentValues();
            row.put(Phone.DISPLAY_NAME, nameNumber[i]);
            row.put(Phone.NUMBER, nameNumber[i + 1]);
            RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, row);
        }
    }

    /** A JPEG photo of one colour in the phone's Pictures folder. */
    private static String photo(String name, int colour) throws Exception {
        // The photo goes in the public Pictures folder, and its path is what the photo picker
        // returns.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        // A 300 by 200 bitmap, filled with one colour and saved as JPEG at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** The colour at the middle of an image, rounded to the nearest of the pure colours used here. */
    private static int colour(byte[] image) {
        // Only the middle pixel is read, so a slightly off JPEG edge does not matter.
        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        int c = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Each channel becomes 255 above 127 and 0 otherwise: a pixel read as (250, 3, 0) gives
        // Color.RED.
        return Color.rgb(Color.red(c) > 127 ? 255 : 0, Color.green(c) > 127 ? 255 : 0, Color.blue(c) > 127 ? 255 : 0);
    }

    /** Answers the photo picker the screen opened (request 233) with these files. */
    private static void pickPhotos(Activity screen, String... paths) {
        // Waits for the photo picker's intent, then answers RESULT_OK with the paths in its
        // SELECTED_PHOTOS extra.
        Intent request = started(i -> i.getComponent() != null && i.getComponent().getClassName().equals(FilePickerActivity.class.getName()));
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(paths))));
    }

    /** The user ids of the group's members, in order. */
    private String members(String group) {
        // Ids are read as ints, so sorting is numeric: 40, 1, 2 becomes [1, 2, 40]; a group with
        // no members gives "[]".
        List<Integer> ids = new ArrayList<>();
        for (JSONObject m : server.store.where("forum_members", "GroupIDP", group)) ids.add(m.optInt("UserIDP"));
        ids.sort(null);
        return ids.toString();
    }

    private static Button button(int which) {
        // Works for both the AppCompat and the platform AlertDialog; any other dialog type fails
        // the cast.
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) d).getButton(which) : ((android.app.AlertDialog) d).getButton(which);
    }

    /** The items of the latest list dialog. */
    private static List<String> items() {
        // The latest dialog must be an AppCompat AlertDialog with a list; each entry's text comes
        // from its toString.
        ListView list = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) items.add(list.getItemAtPosition(i).toString());
        return items;
    }

    /**
     * Clicks the entry by its label; a label the dialog lacks gives index -1.
     */
    private static void choose(String item) {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, items().indexOf(item), 0);
    }

    /** The text of the app's message dialog in front ("" if none). */
    private static String message() {
        // Also "" when the latest dialog lacks the message view, such as a plain AlertDialog.
        TextView text = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.em_dialogue_info_tv_info);
        return text == null ? "" : text.getText().toString();
    }

    /** The texts shown in the view and its children, in order, space separated. */
    private static String texts(View v) {
        StringBuilder out = new StringBuilder();
        // Only shown TextViews count, so hidden labels are skipped; buttons are TextViews and are
        // included.
        if (v instanceof TextView && v.isShown()) out.append(((TextView) v).getText().toString().trim()).append(' ');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i))).append(' ');
        }
        // Empty children add extra spaces, which are collapsed here: "A", "", "B" give "A B".
        return out.toString().trim().replaceAll(" +", " ");
    }

    /** The phone's contacts provider: the phone numbers the test adds, by display name. */
    public static class AddressBook extends ContentProvider {
        /**
         * Rows are kept in insertion order; `query` sorts them.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every row gets a null photo URI.
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_URI});
            // Projection, selection and sort order are ignored; rows are sorted by display name
            // with case-sensitive String order.
            rows.stream().sorted((a, b) -> a.getAsString(Phone.DISPLAY_NAME).compareTo(b.getAsString(Phone.DISPLAY_NAME)))
                    .forEach(r -> cursor.addRow(new Object[]{r.getAsString(Phone.DISPLAY_NAME), r.getAsString(Phone.NUMBER), null}));
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Stores the values as given and returns the same URI.
            rows.add(values);
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is offered for any URI.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Nothing is deleted; the count is 0.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Nothing is updated; the count is 0.
            return 0;
        }
    }
}
