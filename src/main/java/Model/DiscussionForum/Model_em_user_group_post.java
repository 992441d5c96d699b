/*
 * Holds one post in a group discussion as seventeen strings and one int. The strings cover its id,
 * topic, description, media, like and comment counts, the viewer's like and save markers, author
 * details, a comment user's id and names with reply text, and a completion status; the int is
 * pdfDownloadID. The constructor, the Parcel constructor and writeToParcel handle these fields in
 * one fixed order, so a post written to a Parcel comes back field for field. The getters and
 * setters read or replace single fields and keep no other state.
 */
package Model.DiscussionForum;

import android.os.Parcel;
import android.os.Parcelable;

public class Model_em_user_group_post implements Parcelable {
    /**
     * Counts such as TotalLikes and TotalComments and markers such as MyLike and MySave are stored
     * as Strings. Nothing here converts them, so a caller that changes a like count must parse and
     * format it itself.
     */
    private String DiscussionForumIDP,Topic,Description,Media,TotalLikes,TotalComments,MyLike,MySave,TimeStamp,UserName,UserImage,UserID,CommentUserID,CommentUserFirstName,CommentUserLastName,ReplyContent,CompleteStatus;
    /**
     * The only non-String field. It is package-private, so classes in this package can read and
     * set it directly as well as through the accessors.
     */
    int pdfDownloadID;

    /**
     * Takes eighteen positional arguments, seventeen of them Strings. Neighbours such as
     * commentUserFirstName and commentUserLastName can be swapped without a compile error, so
     * calls must match this order exactly.
     */
    public Model_em_user_group_post(String discussionForumIDP, String topic, String description, String media, String totalLikes, String totalComments, String myLike, String mySave, String timeStamp, String userName, String userImage, String userID, String commentUserID, String commentUserFirstName, String commentUserLastName, String replyContent, String completeStatus, int pdfDownloadID) {
        DiscussionForumIDP = discussionForumIDP;
        Topic = topic;
        Description = description;
        Media = media;
        TotalLikes = totalLikes;
        TotalComments = totalComments;
        MyLike = myLike;
        MySave = mySave;
        TimeStamp = timeStamp;
        UserName = userName;
        UserImage = userImage;
        UserID = userID;
        CommentUserID = commentUserID;
        CommentUserFirstName = commentUserFirstName;
        CommentUserLastName = commentUserLastName;
        ReplyContent = replyContent;
        CompleteStatus = completeStatus;
        this.pdfDownloadID = pdfDownloadID;
    }

    /**
     * Reads seventeen strings, then one int, matching writeToParcel. The int must stay last on
     * both sides; reading it earlier, or with readString, would misalign every value after it.
     */
    protected Model_em_user_group_post(Parcel in) {
        DiscussionForumIDP = in.readString();
        Topic = in.readString();
        Description = in.readString();
        Media = in.readString();
        TotalLikes = in.readString();
        TotalComments = in.readString();
        MyLike = in.readString();
        MySave = in.readString();
        TimeStamp = in.readString();
        UserName = in.readString();
        UserImage = in.readString();
        UserID = in.readString();
        CommentUserID = in.readString();
        CommentUserFirstName = in.readString();
        CommentUserLastName = in.readString();
        ReplyContent = in.readString();
        CompleteStatus = in.readString();
        pdfDownloadID = in.readInt();
    }

    /**
     * The Parcelable contract requires this field under exactly this name. createFromParcel
     * delegates to the Parcel constructor above.
     */
    public static final Creator<Model_em_user_group_post> CREATOR = new Creator<Model_em_user_group_post>() {
        @Override
        public Model_em_user_group_post createFromParcel(Parcel in) {
            return new Model_em_user_group_post(in);
        }

        @Override
        public Model_em_user_group_post[] newArray(int size) {
            return new Model_em_user_group_post[size];
        }
    };

    public String getDiscussionForumIDP() {
        return DiscussionForumIDP;
    }

    public void setDiscussionForumIDP(String discussionForumIDP) {
        DiscussionForumIDP = discussionForumIDP;
    }

    public String getTopic() {
        return Topic;
    }

    public void setTopic(String topic) {
        Topic = topic;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getMedia() {
        return Media;
    }

    public void setMedia(String media) {
        Media = media;
    }

    public String getTotalLikes() {
        return TotalLikes;
    }

    public void setTotalLikes(String totalLikes) {
        TotalLikes = totalLikes;
    }

    public String getTotalComments() {
        return TotalComments;
    }

    public void setTotalComments(String totalComments) {
        TotalComments = totalComments;
    }

    public String getMyLike() {
        return MyLike;
    }

    public void setMyLike(String myLike) {
        MyLike = myLike;
    }

    public String getMySave() {
        return MySave;
    }

    public void setMySave(String mySave) {
        MySave = mySave;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        TimeStamp = timeStamp;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserImage() {
        return UserImage;
    }

    public void setUserImage(String userImage) {
        UserImage = userImage;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getCommentUserID() {
        return CommentUserID;
    }

    public void setCommentUserID(String commentUserID) {
        CommentUserID = commentUserID;
    }

    public String getCommentUserFirstName() {
        return CommentUserFirstName;
    }

    public void setCommentUserFirstName(String commentUserFirstName) {
        CommentUserFirstName = commentUserFirstName;
    }

    public String getCommentUserLastName() {
        return CommentUserLastName;
    }

    public void setCommentUserLastName(String commentUserLastName) {
        CommentUserLastName = commentUserLastName;
    }

    public String getReplyContent() {
        return ReplyContent;
    }

    public void setReplyContent(String replyContent) {
        ReplyContent = replyContent;
    }

    public String getCompleteStatus() {
        return CompleteStatus;
    }

    public void setCompleteStatus(String completeStatus) {
        CompleteStatus = completeStatus;
    }

    /**
     * Returns the int last set by the constructor, the Parcel constructor, the setter or direct
     * field access; the class gives no particular value a meaning.
     */
    public int getPdfDownloadID() {
        return pdfDownloadID;
    }

    public void setPdfDownloadID(int pdfDownloadID) {
        this.pdfDownloadID = pdfDownloadID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here defines the parcel layout: DiscussionForumIDP first, CompleteStatus
     * seventeenth, then pdfDownloadID as an int. Keep it in step with the Parcel constructor
     * whenever fields are added or removed.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(DiscussionForumIDP);
        dest.writeString(Topic);
        dest.writeString(Description);
        dest.writeString(Media);
        dest.writeString(TotalLikes);
        dest.writeString(TotalComments);
        dest.writeString(MyLike);
        dest.writeString(MySave);
        dest.writeString(TimeStamp);
        dest.writeString(UserName);
        dest.writeString(UserImage);
        dest.writeString(UserID);
        dest.writeString(CommentUserID);
        dest.writeString(CommentUserFirstName);
        dest.writeString(CommentUserLastName);
        dest.writeString(ReplyContent);
        dest.writeString(CompleteStatus);
        dest.writeInt(pdfDownloadID);
    }
}
