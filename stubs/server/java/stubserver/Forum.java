// Part of the stand-in server: the discussion forum: groups and members, posts, likes, saves, comments,
// replies and the user's profile photo.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Registers the forum endpoint handlers on the server, keeping groups, members, posts, comments,
 * replies, likes, saves and notifications as rows in Store tables. Every handler first resolves
 * the caller through caller() and answers with an error when there is none. Posts, comments and
 * replies each take a Seq from nextSeq, the highest Seq across those three tables plus one. Each
 * member row keeps a SeenSeq mark, and unseen() counts other users' items above it. List handlers
 * sort newest first by Seq and return PAGE rows starting at positioncount.
 */
class Forum {

    /** Where the screens load the files from (POST_IMAGES, POST_IMAGES_THUMBNAIL, URL_comment_imege, URL_reply_imege, IMAGE_BASEPATH). */
    static final String POST_IMAGES = StubServer.API + "forum/post_images/";
    static final String POST_THUMBS = StubServer.API + "forum/post_images/thumb/";
    static final String COMMENT_IMAGES = StubServer.API + "forum/comment_images/";
    static final String REPLY_IMAGES = StubServer.API + "forum/reply_images/";
    static final String USER_PHOTOS = "media/users/";

    /** The lists page by 10: a shorter page tells the screens it is the last one. */
    static final int PAGE = 10;

    private static final Pattern PDF_PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    static void register(StubServer s) {
        Store db = s.store;

        // {UserIDP}: the caller's active groups, newest first; NewNotification = posts, comments and replies by others since
        // the caller last opened the group; a chat room carries its one discussion in DescussionDetails
        s.on("forum/group_list.php", r -> {
            JSONObject me = caller(db, r);
            if (me == null) return StubServer.Reply.error("Please log in again");
            String myId = me.optString("UserIDP");
            List<JSONObject> groups = new ArrayList<>();
            for (JSONObject m : db.where("forum_members", "UserIDP", myId)) {
                JSONObject g = group(db, m.optString("GroupIDP"));
                if (g != null) groups.add(g);
            }
            groups.sort(Comparator.comparingInt((JSONObject g) -> g.optInt("GroupIDP")).reversed());
            JSONArray list = new JSONArray();
            for (JSONObject g : groups) {
                JSONObject type = groupType(db, g.optString("GroupTypeIDP"));
                JSONArray details = new JSONArray();
                JSONObject discussion = db.find("forum_posts", "DiscussionForumIDP", g.optString("DefaultDiscussion"));
                if (type.optString("ChatGroupStatus").equals("1") && discussion != null) details.put(post(db, discussion, myId));
                list.put(new JSONObject().put("GroupName", g.optString("GroupName")).put("GroupIDP", g.optString("GroupIDP"))
                        .put("GroupAdmin", g.optString("GroupAdmin")).put("GroupCreated", g.optString("GroupCreated"))
                        .put("GroupTypeIDP", g.optString("GroupTypeIDP")).put("GroupType", type.optString("GroupType"))
                        .put("ChatGroupStatus", type.optString("ChatGroupStatus")).put("DefaultDiscussion", g.optString("DefaultDiscussion"))
                        .put("DescussionDetails", details.toString()).put("NewNotification", String.valueOf(unseen(db, g, myId))));
            }
            return StubServer.Reply.ok(list);
        });

        // {UserIDP, UserName, GroupName, GroupType: "1" forum | "2" chat room, data: [{Mobile}]}: the caller is the admin; each
        // mobile that belongs to a registered user adds that user, the others are left out; a chat room gets its discussion
        s.on("forum/create_group.php", r -> {
            JSONObject me = caller(db, r);
            if (me == null) return StubServer.Reply.error("Please log in again");
            String name = r.str("GroupName").trim();
            if (name.isEmpty()) return StubServer.Reply.error("Group name is blank");
            JSONObject type = db.find("group_types", "GroupTypeIDP", r.str("GroupType"));
            if (type == null) return StubServer.Reply.error("Unknown group type");
            String myId = me.optString("UserIDP");
            JSONObject g = db.insert("forum_groups", "GroupIDP", new JSONObject().put("GroupName", name).put("GroupAdmin", myId)
                    .put("GroupTypeIDP", type.optString("GroupTypeIDP")).put("GroupCreated", now()).put("DefaultDiscussion", "0")
                    .put("Active", "1"));
            String groupId = g.optString("GroupIDP");
            if (type.optString("ChatGroupStatus").equals("1")) {
                JSONObject p = db.insert("forum_posts", "DiscussionForumIDP", new JSONObject().put("GroupIDP", groupId).put("UserID", myId)
                        .put("Topic", name).put("Description", "").put("Media", new JSONArray()).put("CompleteStatus", "0")
                        .put("DateTime", now()).put("Seq", nextSeq(db)));
                g.put("DefaultDiscussion", p.optString("DiscussionForumIDP"));
            }
            join(db, groupId, myId);
            JSONArray data = r.json.optJSONArray("data");
            List<JSONObject> users = usersByMobile(db, data);
            int added = 0;
            for (JSONObject u : users) {
                if (member(db, groupId, u.optString("UserIDP")) != null) continue;
                join(db, groupId, u.optString("UserIDP"));
                notify(db, u.optString("UserIDP"), "newgroup", "New group", name(me) + " added you to the group " + name, groupId);
                added++;
            }
            int unknown = (data == null ? 0 : data.length()) - users.size();
            return StubServer.Reply.ok("Group " + name + " created with " + (added + 1) + (added == 0 ? " member" : " members")
                    + (unknown == 1 ? ". 1 selected contact is not registered and was not added" : "")
                    + (unknown > 1 ? ". " + unknown + " selected contacts are not registered and were not added" : ""));
        });

        // {UserIDP, UserName, GroupName, GroupIDP, data: [{Mobile}]}: the admin adds registered users by mobile; members are skipped
        s.on("forum/add_member.php", r -> {
            JSONObject me = caller(db, r);
            JSONObject g = group(db, r.str("GroupIDP"));
            if (me == null) return StubServer.Reply.error("Please log in again");
            if (g == null) return StubServer.Reply.error("This group no longer exists");
            if (!g.optString("GroupAdmin").equals(me.optString("UserIDP"))) return StubServer.Reply.error("Only the group admin can add members");
            JSONArray data = r.json.optJSONArray("data");
            if (data == null || data.length() == 0) return StubServer.Reply.error("Select the contacts to add");
            int added = 0;
            for (JSONObject u : usersByMobile(db, data)) {
                if (member(db, g.optString("GroupIDP"), u.optString("UserIDP")) != null) continue;
                join(db, g.optString("GroupIDP"), u.optString("UserIDP"));
                notify(db, u.optString("UserIDP"), "newgroup", "New group",
                        name(me) + " added you to the group " + g.optString("GroupName"), g.optString("GroupIDP"));
                added++;
            }
            if (added == 0) return StubServer.Reply.error("None of the selected contacts is a registered user who is not yet in the group");
            return StubServer.Reply.ok(added + (added == 1 ? " member added" : " members added"));
        });

        // {GroupIDP}: the members, admin first; Photo "null" when none, Mobile the last 10 digits
        s.on("forum/group_members.php", r -> {
            JSONObject me = caller(db, r);
            JSONObject g = group(db, r.str("GroupIDP"));
            if (me == null) return StubServer.Reply.error("Please log in again");
            if (g == null) return StubServer.Reply.error("This group no longer exists");
            if (member(db, g.optString("GroupIDP"), me.optString("UserIDP")) == null) return StubServer.Reply.error("You are not a member of this group");
            List<JSONObject> users = new ArrayList<>();
            for (JSONObject m : db.where("forum_members", "GroupIDP", g.optString("GroupIDP"))) users.add(user(db, m.optString("UserIDP")));
            String admin = g.optString("GroupAdmin");
            users.sort(Comparator.comparing((JSONObject u) -> !u.optString("UserIDP").equals(admin))
                    .thenComparing(u -> u.optString("FirstName") + " " + u.optString("LastName")));
            JSONArray list = new JSONArray();
            for (JSONObject u : users) {
                String photo = u.optString("Photo");
                list.put(new JSONObject().put("UserIDP", u.optString("UserIDP")).put("Salutation", u.optString("Salutation"))
                        .put("FirstName", u.optString("FirstName")).put("LastName", u.optString("LastName"))
                        .put("Photo", photo.isEmpty() ? "null" : photo).put("Mobile", last10(u.optString("Contact1"))));
            }
            return StubServer.Reply.ok(list);
        });

        // {GroupIDP, UserIDP}: the caller leaves (UserIDP = caller), or the admin removes that member; the admin never leaves
        s.on("forum/exit_group.php", r -> {
            JSONObject me = caller(db, r);
            JSONObject g = group(db, r.str("GroupIDP"));
            if (me == null) return StubServer.Reply.error("Please log in again");
            if (g == null) return StubServer.Reply.error("This group no longer exists");
            String myId = me.optString("UserIDP"), who = r.str("UserIDP").isEmpty() ? myId : r.str("UserIDP");
            String admin = g.optString("GroupAdmin");
            if (who.equals(admin)) return StubServer.Reply.error("The group admin cannot leave the group: delete it instead");
            if (!who.equals(myId) && !myId.equals(admin)) return StubServer.Reply.error("Only the group admin can remove members");
            JSONObject m = member(db, g.optString("GroupIDP"), who);
            if (m == null) return StubServer.Reply.error("This user is not a member of the group");
            db.delete("forum_members", m);
            return StubServer.Reply.ok(who.equals(myId) ? "You left the group" : "Member removed");
        });

        // {GroupIDP}: the admin deletes the group: it is closed and all members are removed
        s.on("forum/delete_group.php", r -> {
            JSONObject me = caller(db, r);
            JSONObject g = group(db, r.str("GroupIDP"));
            if (me == null) return StubServer.Reply.error("Please log in again");
            if (g == null) return StubServer.Reply.error("This group no longer exists");
            if (!g.optString("GroupAdmin").equals(me.optString("UserIDP"))) return StubServer.Reply.error("Only the group admin can delete the group");
            g.put("Active", "0");
            for (JSONObject m : db.where("forum_members", "GroupIDP", g.optString("GroupIDP"))) db.delete("forum_members", m);
            return StubServer.Reply.ok("Group deleted");
        });

        // {UserIDP, GroupIDP, positioncount}: 10 posts of the group from that offset, newest first; the first page marks the
        // group seen for the caller
        s.on("forum/post_list.php", r -> {
            JSONObject me = caller(db, r);
            JSONObject g = group(db, r.str("GroupIDP"));
            if (me == null) return StubServer.Reply.error("Please log in again");
            if (g == null) return StubServer.Reply.error("This group no longer exists");
            String myId = me.optString("UserIDP");
            JSONObject m = member(db, g.optString("GroupIDP"), myId);
            if (m == null) return StubServer.Reply.error("You are not a member of this group");
            List<JSONObject> posts = newestFirst(db.where("forum_posts", "GroupIDP", g.optString("GroupIDP")));
            JSONArray list = new JSONArray();
            for (JSONObject p : page(posts, r)) list.put(post(db, p, myId));
            if (offset(r) == 0) m.put("SeenSeq", nextSeq(db) - 1);
            return StubServer.Reply.ok(list);
        });

        // upload, headers groupidp, distopic, disdesc (URL-encoded), filecount, documenttype ("images" | "pdf"), useridp,
        // username; files file1..fileN: the new post, its images under POST_IMAGES with a thumbnail under POST_IMAGES_THUMBNAIL
        s.on("forum/create_post.php", r -> {
            JSONObject me = caller(db, r);
            JSONObject g = group(db, r.header("groupidp"));
            if (me == null) return StubServer.Reply.error("Please log in again");
            if (g == null) return StubServer.Reply.error("This group no longer exists");
            String myId = me.optString("UserIDP");
            if (member(db, g.optString("GroupIDP"), myId) == null) return StubServer.Reply.error("You are not a member of this group");
            String topic = text(r, "distopic").trim();
            if (topic.isEmpty()) return StubServer.Reply.error("Post Subject should not be empty");
            boolean pdf = r.header("documenttype").equals("pdf");
            List<StubServer.Upload> files = new ArrayList<>();
            for (int i = 1; i <= count(r.header("filecount")); i++) {
                StubServer.Upload f = r.files.get("file" + i);
                if (f == null) return StubServer.Reply.error("The attachment did not arrive. Please try again");
                if (pdf && !new String(f.data, 0, Math.min(5, f.data.length), StandardCharsets.ISO_8859_1).equals("%PDF-")) {
                    return StubServer.Reply.error("Only PDF documents can be attached");
                }
                files.add(f);
            }
            JSONObject p = db.insert("forum_posts", "DiscussionForumIDP", new JSONObject().put("GroupIDP", g.optString("GroupIDP"))
                    .put("UserID", myId).put("Topic", topic).put("Description", text(r, "disdesc").trim()).put("CompleteStatus", "0")
                    .put("DateTime", now()).put("Seq", nextSeq(db)));
            String id = p.optString("DiscussionForumIDP");
            JSONArray media = new JSONArray();
            for (int i = 0; i < files.size(); i++) {
                StubServer.Upload f = files.get(i);
                if (pdf) {
                    String name = "post" + id + "_" + (i + 1) + "_" + safe(f.fileName, "document.pdf");
                    db.putFile(POST_IMAGES + name, f.data);
                    media.put(new JSONObject().put("FileType", "pdf").put("FileName", name)
                            .put("FileSizeBytes", String.valueOf(f.data.length)).put("FilePages", String.valueOf(pages(f.data))));
                } else {
                    String name = "post" + id + "_" + (i + 1) + "." + ext(f.fileName);
                    db.putFile(POST_IMAGES + name, f.data);
                    db.putFile(POST_THUMBS + name, thumbnail(f.data, ext(f.fileName)));
                    media.put(new JSONObject().put("FileType", "images").put("FileName", name));
                }
            }
            p.put("Media", media);
            for (JSONObject m : db.where("forum_members", "GroupIDP", g.optString("GroupIDP"))) {
                if (!m.optString("UserIDP").equals(myId)) {
                    notify(db, m.optString("UserIDP"), "newdiscussion", "New discussion",
                            name(me) + " started a discussion in " + g.optString("GroupName") + ": " + topic, id);
                }
            }
            return StubServer.Reply.ok("Post created successfully");
        });

        // {UserIDP, UserName, DiscussionUserIDP, DiscussionForumIDP, status: "true" like | "false" unlike}
        s.on("forum/like_post.php", r -> mark(db, r, "forum_likes", "Post liked", "Like removed"));

        // {UserIDP, DiscussionForumIDP, status: "true" save | "false" unsave}
        s.on("forum/save_post.php", r -> mark(db, r, "forum_saves", "Post saved", "Post removed from saved"));

        // {DiscussionForumIDP}: the author or the group admin deletes the post with its likes, saves, comments and replies
        s.on("forum/delete_post.php", r -> {
            JSONObject me = caller(db, r);
            JSONObject p = db.find("forum_posts", "DiscussionForumIDP", r.str("DiscussionForumIDP"));
            if (me == null) return StubServer.Reply.error("Please log in again");
            if (p == null) return StubServer.Reply.error("This post no longer exists");
            if (!mayModerate(db, p, me.optString("UserIDP"))) return StubServer.Reply.error("You can delete only your own posts");
            String id = p.optString("DiscussionForumIDP");
            for (JSONObject l : db.where("forum_likes", "DiscussionForumIDP", id)) db.delete("forum_likes", l);
            for (JSONObject l : db.where("forum_saves", "DiscussionForumIDP", id)) db.delete("forum_saves", l);
            for (JSONObject c : db.where("forum_comments", "DiscussionForumIDP", id)) deleteComment(db, c);
            db.delete("forum_posts", p);
            return StubServer.Reply.ok("Post deleted");
        });

        // {CompleteStatus: "1" close | "0" reopen, DiscussionForumIDP}: the author or the group admin closes or reopens the post
        s.on("forum/enable_post.php", r -> {
            JSONObject me = caller(db, r);
            JSONObject p = db.find("forum_posts", "DiscussionForumIDP", r.str("DiscussionForumIDP"));
            String status = r.str("CompleteStatus");
            if (me == null) return StubServer.Reply.error("Please log in again");
            if (p == null) return StubServer.Reply.error("This post no longer exists");
            if (!status.equals("0") && !status.equals("1")) return StubServer.Reply.error("Unknown post status");
            if (!mayModerate(db, p, me.optString("UserIDP"))) return StubServer.Reply.error("Only the author or the group admin can close or reopen this post");
            p.put("CompleteStatus", status);
            return StubServer.Reply.ok(status.equals("1") ? "Post closed for comments" : "Post reopened for comments");
        });

        // {DiscussionForumIDP, positioncount, UserIDP}: 10 comments of the post from that offset, newest first; a chat room's
        // first page marks the group seen for the caller
        s.on("forum/comment_list.php", r -> {
            JSONObject me = caller(db, r);
            JSONObject p = db.find("forum_posts", "DiscussionForumIDP", r.str("DiscussionForumIDP"));
            if (me == null) return StubServer.Reply.error("Please log in again");
            if (p == null) return StubServer.Reply.error("This post no longer exists");
            JSONObject m = member(db, p.optString("GroupIDP"), me.optString("UserIDP"));
            if (m == null) return StubServer.Reply.error("You are not a member of this group");
            JSONArray list = new JSONArray();
            for (JSONObject c : page(newestFirst(db.where("forum_comments", "DiscussionForumIDP", p.optString("DiscussionForumIDP"))), r)) {
                list.put(comment(db, c));
            }
            JSONObject g = group(db, p.optString("GroupIDP"));
            if (offset(r) == 0 && g != null && g.optString("DefaultDiscussion").equals(p.optString("DiscussionForumIDP"))) {
                m.put("SeenSeq", nextSeq(db) - 1);
            }
            return StubServer.Reply.ok(list);
        });

        // upload, headers discussionforumidp, comment (URL-encoded), discussionuseridp, imagecount, useridp, username; file image1:
        // the new comment (its photo under URL_comment_imege); a closed post takes none
        s.on("forum/post_comment.php", r -> {
            JSONObject me = caller(db, r);
            JSONObject p = db.find("forum_posts", "DiscussionForumIDP", r.header("discussionforumidp"));
            if (me == null) return StubServer.Reply.error("Please log in again");
            if (p == null) return StubServer.Reply.error("This post no longer exists");
            String myId = me.optString("UserIDP");
            if (member(db, p.optString("GroupIDP"), myId) == null) return StubServer.Reply.error("You are not a member of this group");
            if (p.optString("CompleteStatus").equals("1")) return StubServer.Reply.error("This post is closed for comments");
            String content = text(r, "comment").trim();
            StubServer.Upload image = r.header("imagecount").equals("1") ? r.files.get("image1") : null;
            if (content.isEmpty() && image == null) return StubServer.Reply.error("Write a comment or attach a photo");
            JSONObject c = db.insert("forum_comments", "DiscussionReplyIDP", new JSONObject()
                    .put("DiscussionForumIDP", p.optString("DiscussionForumIDP")).put("UserIDP", myId).put("ReplyContent", content)
                    .put("Image", "").put("DateTime", now()).put("Seq", nextSeq(db)));
            if (image != null) {
                String name = "comment" + c.optString("DiscussionReplyIDP") + "." + ext(image.fileName);
                db.putFile(COMMENT_IMAGES + name, image.data);
                c.put("Image", name);
            }
            if (!p.optString("UserID").equals(myId)) {
                notify(db, p.optString("UserID"), "newcomment", "New comment", name(me) + " commented on " + p.optString("Topic"),
                        p.optString("DiscussionForumIDP"));
            }
            return StubServer.Reply.ok(new JSONArray().put(comment(db, c)));
        });

        // {DiscussionReplyIDP}: the author deletes the comment and its replies
        s.on("forum/delete_comment.php", r -> {
            JSONObject me = caller(db, r);
            JSONObject c = db.find("forum_comments", "DiscussionReplyIDP", r.str("DiscussionReplyIDP"));
            if (me == null) return StubServer.Reply.error("Please log in again");
            if (c == null) return StubServer.Reply.error("This comment no longer exists");
            if (!c.optString("UserIDP").equals(me.optString("UserIDP"))) return StubServer.Reply.error("You can delete only your own comments");
            deleteComment(db, c);
            return StubServer.Reply.ok("Comment deleted");
        });

        // {DiscussionCommentIDP, positioncount}: 10 replies to the comment from that offset, newest first
        s.on("forum/reply_list.php", r -> {
            JSONObject me = caller(db, r);
            JSONObject c = db.find("forum_comments", "DiscussionReplyIDP", r.str("DiscussionCommentIDP"));
            if (me == null) return StubServer.Reply.error("Please log in again");
            if (c == null) return StubServer.Reply.error("This comment no longer exists");
            JSONObject p = db.find("forum_posts", "DiscussionForumIDP", c.optString("DiscussionForumIDP"));
            if (p == null || member(db, p.optString("GroupIDP"), me.optString("UserIDP")) == null) {
                return StubServer.Reply.error("You are not a member of this group");
            }
            JSONArray list = new JSONArray();
            for (JSONObject rep : page(newestFirst(db.where("forum_replies", "DiscussionReplyIDP", c.optString("DiscussionReplyIDP"))), r)) {
                list.put(reply(db, rep));
            }
            return StubServer.Reply.ok(list);
        });

        // upload, headers discussioncommentidp, reply (URL-encoded), discussioncommentuseridp, imagecount, useridp, username;
        // file image1: the new reply (its photo under URL_reply_imege); a closed post takes none
        s.on("forum/comment_reply.php", r -> {
            JSONObject me = caller(db, r);
            JSONObject c = db.find("forum_comments", "DiscussionReplyIDP", r.header("discussioncommentidp"));
            if (me == null) return StubServer.Reply.error("Please log in again");
            if (c == null) return StubServer.Reply.error("This comment no longer exists");
            JSONObject p = db.find("forum_posts", "DiscussionForumIDP", c.optString("DiscussionForumIDP"));
            String myId = me.optString("UserIDP");
            if (p == null || member(db, p.optString("GroupIDP"), myId) == null) return StubServer.Reply.error("You are not a member of this group");
            if (p.optString("CompleteStatus").equals("1")) return StubServer.Reply.error("This post is closed for comments");
            String content = text(r, "reply").trim();
            StubServer.Upload image = r.header("imagecount").equals("1") ? r.files.get("image1") : null;
            if (content.isEmpty() && image == null) return StubServer.Reply.error("Write a reply or attach a photo");
            JSONObject rep = db.insert("forum_replies", "DiscussionReply_ReplyIDP", new JSONObject()
                    .put("DiscussionReplyIDP", c.optString("DiscussionReplyIDP")).put("UserIDP", myId).put("ReplyContent", content)
                    .put("Image", "").put("DateTime", now()).put("Seq", nextSeq(db)));
            if (image != null) {
                String name = "reply" + rep.optString("DiscussionReply_ReplyIDP") + "." + ext(image.fileName);
                db.putFile(REPLY_IMAGES + name, image.data);
                rep.put("Image", name);
            }
            if (!c.optString("UserIDP").equals(myId)) {
                notify(db, c.optString("UserIDP"), "newreply", "New reply", name(me) + " replied to your comment on " + p.optString("Topic"),
                        c.optString("DiscussionReplyIDP"));
            }
            return StubServer.Reply.ok(new JSONArray().put(reply(db, rep)));
        });

        // {DiscussionReply_ReplyIDP}: the author deletes the reply
        s.on("forum/delete_reply.php", r -> {
            JSONObject me = caller(db, r);
            JSONObject rep = db.find("forum_replies", "DiscussionReply_ReplyIDP", r.str("DiscussionReply_ReplyIDP"));
            if (me == null) return StubServer.Reply.error("Please log in again");
            if (rep == null) return StubServer.Reply.error("This reply no longer exists");
            if (!rep.optString("UserIDP").equals(me.optString("UserIDP"))) return StubServer.Reply.error("You can delete only your own replies");
            db.delete("forum_replies", rep);
            return StubServer.Reply.ok("Reply deleted");
        });

        // upload, headers imagecount, useridp; file image1: the caller's new photo under IMAGE_BASEPATH, a new name each time
        s.on("user_profile_photo.php", r -> {
            JSONObject me = caller(db, r);
            if (me == null) return StubServer.Reply.error("Please log in again");
            StubServer.Upload image = r.files.get("image1");
            if (image == null || image.data.length == 0) return StubServer.Reply.error("No photo was received. Please try again");
            String name = me.optString("UserIDP") + "_" + System.currentTimeMillis() + "." + ext(image.fileName);
            db.putFile(USER_PHOTOS + name, image.data);
            me.put("Photo", name);
            return StubServer.Reply.status("OK", "Profile photo updated").data(new JSONArray().put(new JSONObject().put("Photo", name)));
        });
    }

    /** The user of the request: its login headers, else the UserIDP of its body, else an upload's useridp header. */
    static JSONObject caller(Store db, StubServer.Req r) {
        JSONObject u = db.user(r);
        return u != null ? u : db.find("users", "UserIDP", r.header("useridp"));
    }

    static JSONObject user(Store db, String id) {
        JSONObject u = db.find("users", "UserIDP", id);
        return u != null ? u : new JSONObject();
    }

    static String name(JSONObject u) {
        return u.optString("FirstName") + " " + u.optString("LastName");
    }

    /** An active group, or null. */
    static JSONObject group(Store db, String id) {
        JSONObject g = db.find("forum_groups", "GroupIDP", id);
        return g != null && g.optString("Active").equals("1") ? g : null;
    }

    static JSONObject groupType(Store db, String id) {
        JSONObject t = db.find("group_types", "GroupTypeIDP", id);
        return t != null ? t : new JSONObject();
    }

    static JSONObject member(Store db, String groupId, String userId) {
        for (JSONObject m : db.where("forum_members", "GroupIDP", groupId)) {
            if (m.optString("UserIDP").equals(userId)) return m;
        }
        return null;
    }

    /** A new member has seen everything in the group so far. */
    static void join(Store db, String groupId, String userId) throws Exception {
        db.table("forum_members").put(new JSONObject().put("GroupIDP", groupId).put("UserIDP", userId).put("SeenSeq", nextSeq(db) - 1));
    }

    /** The author of the post or the admin of its group. */
    static boolean mayModerate(Store db, JSONObject post, String userId) {
        JSONObject g = db.find("forum_groups", "GroupIDP", post.optString("GroupIDP"));
        return post.optString("UserID").equals(userId) || g != null && g.optString("GroupAdmin").equals(userId);
    }

    /** The registered users whose mobile ends in the same 10 digits as one of the {Mobile} entries. */
    static List<JSONObject> usersByMobile(Store db, JSONArray data) {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject entry = data.optJSONObject(i);
            String mobile = last10(entry == null ? "" : entry.optString("Mobile"));
            if (mobile.length() < 10) continue;
            for (JSONObject u : db.rows("users")) {
                if (last10(u.optString("Contact1")).equals(mobile) && !found.contains(u)) {
                    found.add(u);
                    break;
                }
            }
        }
        return found;
    }

    /** The digits of a phone number, without a country prefix: the last 10 of them. */
    static String last10(String phone) {
        String digits = phone.replaceAll("[^0-9]", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    /** Posts, comments and replies share one running number, so "new since" is one comparison. */
    static int nextSeq(Store db) {
        int max = 0;
        for (String table : new String[]{"forum_posts", "forum_comments", "forum_replies"}) {
            for (JSONObject row : db.rows(table)) max = Math.max(max, row.optInt("Seq"));
        }
        return max + 1;
    }

    /** Posts, comments and replies in the group by others that came after the member last opened it. */
    static int unseen(Store db, JSONObject g, String userId) {
        JSONObject m = member(db, g.optString("GroupIDP"), userId);
        int seen = m == null ? 0 : m.optInt("SeenSeq"), count = 0;
        for (JSONObject p : db.where("forum_posts", "GroupIDP", g.optString("GroupIDP"))) {
            if (p.optInt("Seq") > seen && !p.optString("UserID").equals(userId)) count++;
            for (JSONObject c : db.where("forum_comments", "DiscussionForumIDP", p.optString("DiscussionForumIDP"))) {
                if (c.optInt("Seq") > seen && !c.optString("UserIDP").equals(userId)) count++;
                for (JSONObject rep : db.where("forum_replies", "DiscussionReplyIDP", c.optString("DiscussionReplyIDP"))) {
                    if (rep.optInt("Seq") > seen && !rep.optString("UserIDP").equals(userId)) count++;
                }
            }
        }
        return count;
    }

    static List<JSONObject> newestFirst(List<JSONObject> rows) {
        rows.sort(Comparator.comparingInt((JSONObject row) -> row.optInt("Seq")).reversed());
        return rows;
    }

    static int offset(StubServer.Req r) {
        return Math.max(0, count(r.str("positioncount")));
    }

    /** The 10 rows from the request's positioncount on. */
    static List<JSONObject> page(List<JSONObject> rows, StubServer.Req r) {
        int from = Math.min(offset(r), rows.size());
        return rows.subList(from, Math.min(from + PAGE, rows.size()));
    }

    static int count(String number) {
        try {
            return Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A post as the screens read it: counts and the caller's like / save, its author and its latest comment. */
    static JSONObject post(Store db, JSONObject p, String myId) throws Exception {
        String id = p.optString("DiscussionForumIDP");
        JSONObject author = user(db, p.optString("UserID"));
        List<JSONObject> comments = newestFirst(db.where("forum_comments", "DiscussionForumIDP", id));
        JSONObject latest = comments.isEmpty() ? new JSONObject() : comments.get(0);
        JSONObject latestUser = comments.isEmpty() ? new JSONObject() : user(db, latest.optString("UserIDP"));
        return new JSONObject().put("DiscussionForumIDP", id).put("Topic", p.optString("Topic"))
                .put("Description", p.optString("Description")).put("Media", media(db, p).toString())
                .put("TotalLikes", String.valueOf(db.where("forum_likes", "DiscussionForumIDP", id).size()))
                .put("TotalComments", String.valueOf(comments.size()))
                .put("MyLike", String.valueOf(marked(db, "forum_likes", id, myId) != null))
                .put("MySave", String.valueOf(marked(db, "forum_saves", id, myId) != null))
                .put("TimeStamp", display(p.optString("DateTime"))).put("FirstName", author.optString("FirstName"))
                .put("LastName", author.optString("LastName")).put("Photo", author.optString("Photo"))
                .put("UserID", p.optString("UserID")).put("CompleteStatus", p.optString("CompleteStatus", "0"))
                .put("CommentUserID", latest.optString("UserIDP")).put("CommentUserFirstName", latestUser.optString("FirstName"))
                .put("CommentUserLastName", latestUser.optString("LastName")).put("ReplyContent", latin(latest.optString("ReplyContent")));
    }

    /** The post's attachments; a seeded PDF that has no stored file yet gets one made from the post's text. */
    static JSONArray media(Store db, JSONObject p) throws Exception {
        JSONArray media = p.optJSONArray("Media");
        if (media == null) return new JSONArray();
        for (int i = 0; i < media.length(); i++) {
            JSONObject f = media.getJSONObject(i);
            String path = POST_IMAGES + f.optString("FileName");
            if (f.optString("FileType").equals("pdf") && db.file(path) == null) {
                byte[] pdf = Media.pdf(p.optString("Topic"), p.optString("Description"));
                db.putFile(path, pdf);
                f.put("FileSizeBytes", String.valueOf(pdf.length)).put("FilePages", String.valueOf(pages(pdf)));
            }
        }
        return media;
    }

    static JSONObject comment(Store db, JSONObject c) throws Exception {
        JSONObject u = user(db, c.optString("UserIDP"));
        return new JSONObject().put("UserIDP", c.optString("UserIDP")).put("Salutation", u.optString("Salutation"))
                .put("FirstName", u.optString("FirstName")).put("LastName", u.optString("LastName")).put("Photo", u.optString("Photo"))
                .put("DiscussionReplyIDP", c.optString("DiscussionReplyIDP")).put("ReplyContent", latin(c.optString("ReplyContent")))
                .put("ImageStatus", c.optString("Image").isEmpty() ? "0" : "1").put("Image", c.optString("Image"))
                .put("TimeStamp", display(c.optString("DateTime")))
                .put("ReplyCount", String.valueOf(db.where("forum_replies", "DiscussionReplyIDP", c.optString("DiscussionReplyIDP")).size()))
                .put("CommentCount", String.valueOf(db.where("forum_comments", "DiscussionForumIDP", c.optString("DiscussionForumIDP")).size()))
                .put("DateTime", c.optString("DateTime"));
    }

    static JSONObject reply(Store db, JSONObject rep) throws Exception {
        JSONObject u = user(db, rep.optString("UserIDP"));
        return new JSONObject().put("UserIDP", rep.optString("UserIDP")).put("Salutation", u.optString("Salutation"))
                .put("FirstName", u.optString("FirstName")).put("LastName", u.optString("LastName")).put("Photo", u.optString("Photo"))
                .put("DiscussionReply_ReplyIDP", rep.optString("DiscussionReply_ReplyIDP"))
                .put("ReplyContent", latin(rep.optString("ReplyContent")))
                .put("ImageStatus", rep.optString("Image").isEmpty() ? "0" : "1").put("Image", rep.optString("Image"))
                .put("TimeStamp", display(rep.optString("DateTime")))
                .put("ReplyCount", String.valueOf(db.where("forum_replies", "DiscussionReplyIDP", rep.optString("DiscussionReplyIDP")).size()));
    }

    static void deleteComment(Store db, JSONObject c) {
        for (JSONObject rep : db.where("forum_replies", "DiscussionReplyIDP", c.optString("DiscussionReplyIDP"))) db.delete("forum_replies", rep);
        db.delete("forum_comments", c);
    }

    static JSONObject marked(Store db, String table, String postId, String userId) {
        for (JSONObject row : db.where(table, "DiscussionForumIDP", postId)) {
            if (row.optString("UserIDP").equals(userId)) return row;
        }
        return null;
    }

    /** Sets ("true") or clears the caller's like or save of a post of a group the caller is in. */
    static StubServer.Reply mark(Store db, StubServer.Req r, String table, String set, String cleared) throws Exception {
        JSONObject me = caller(db, r);
        JSONObject p = db.find("forum_posts", "DiscussionForumIDP", r.str("DiscussionForumIDP"));
        if (me == null) return StubServer.Reply.error("Please log in again");
        if (p == null) return StubServer.Reply.error("This post no longer exists");
        String myId = me.optString("UserIDP");
        if (member(db, p.optString("GroupIDP"), myId) == null) return StubServer.Reply.error("You are not a member of this group");
        JSONObject row = marked(db, table, p.optString("DiscussionForumIDP"), myId);
        if (r.str("status").equals("true")) {
            if (row == null) db.table(table).put(new JSONObject().put("DiscussionForumIDP", p.optString("DiscussionForumIDP")).put("UserIDP", myId));
            return StubServer.Reply.ok(set);
        }
        if (row != null) db.delete(table, row);
        return StubServer.Reply.ok(cleared);
    }

    static void notify(Store db, String userId, String type, String title, String message, String idf) throws Exception {
        db.insert("notifications", "NotificationIDP", new JSONObject().put("UserIDP", userId).put("type", type).put("title", title)
                .put("message", message).put("idf", idf).put("Seen", "0"));
    }

    /** An upload's text header: the app URL-encodes it. */
    static String text(StubServer.Req r, String header) throws Exception {
        return URLDecoder.decode(r.header(header), "UTF-8");
    }

    /** Comment and reply texts go out as their UTF-8 bytes read as Latin-1: the screens turn them back (getLocalizeConvertValue). */
    static String latin(String text) {
        return new String(text.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
    }

    static String now() {
        return Store.date(0, "yyyy-MM-dd HH:mm:ss");
    }

    /** "yyyy-MM-dd HH:mm:ss" as the cards show it. */
    static String display(String dateTime) {
        try {
            return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(dateTime));
        } catch (Exception e) {
            return dateTime;
        }
    }

    static String ext(String fileName) {
        String e = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        return e.matches("png|jpe?g") ? e : "jpg";
    }

    static String safe(String fileName, String fallback) {
        String name = fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        return name.isEmpty() ? fallback : name.toLowerCase(Locale.ROOT).endsWith(".pdf") ? name : name + ".pdf";
    }

    static int pages(byte[] pdf) {
        Matcher m = PDF_PAGE.matcher(new String(pdf, StandardCharsets.ISO_8859_1));
        int n = 0;
        while (m.find()) n++;
        return Math.max(n, 1);
    }

    /** The image scaled to at most 300 pixels a side, in its own format; the bytes as they are if it can't be read. */
    static byte[] thumbnail(byte[] data, String ext) {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
            if (img == null) return data;
            double scale = Math.min(1.0, 300.0 / Math.max(img.getWidth(), img.getHeight()));
            int w = Math.max(1, (int) (img.getWidth() * scale)), h = Math.max(1, (int) (img.getHeight() * scale));
            BufferedImage thumb = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = thumb.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(img, 0, 0, w, h, null);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (!ImageIO.write(thumb, ext.equals("png") ? "png" : "jpg", out)) return data;
            return out.toByteArray();
        } catch (Exception e) {
            return data;
        }
    }
}
