/*
 * Holds one reply in a discussion thread as eleven strings and lets it be written to and rebuilt
 * from an Android Parcel. The constructor, the Parcel constructor and writeToParcel all work on
 * the same eleven fields. The Parcel constructor must read them in exactly the order writeToParcel
 * writes them, because a Parcel holds values by position with no field names. The getters and
 * setters only read or replace single fields.
 */
package Model.DiscussionForum;

import android.os.Parcel;
import android.os.Parcelable;

public class Model_em_user_comment_reply implements Parcelable {
    /**
     * Every value, including the reply count and the image status, is kept as a String. Nothing
     * here parses or checks them, so callers convert them themselves.
     */
    String UserIDP,Salutation, FirstName, LastName, Photo, DiscussionReply_ReplyIDP, ReplyContent, ImageStatus, Image, ReplyCount,TimeStamp;

    /**
     * timeStamp comes before replyCount here, the reverse of the field declaration. Both are
     * Strings, so a call that follows the field list would swap the two values without a compile
     * error.
     */
    public Model_em_user_comment_reply(String userIDP, String salutation, String firstName, String lastName, String photo, String DiscussionReply_ReplyIDP, String replyContent, String imageStatus, String image, String timeStamp,String replyCount) {
        UserIDP = userIDP;
        Salutation = salutation;
        FirstName = firstName;
        LastName = lastName;
        Photo = photo;
        this.DiscussionReply_ReplyIDP = DiscussionReply_ReplyIDP;
        ReplyContent = replyContent;
        ImageStatus = imageStatus;
        Image = image;
        TimeStamp = timeStamp;
        ReplyCount = replyCount;
    }

    /**
     * Reads the eleven strings in writeToParcel's sequence, ending with TimeStamp then ReplyCount.
     * A new field must go at the same position in both methods, or every later field shifts by one
     * slot.
     */
    protected Model_em_user_comment_reply(Parcel in) {
        UserIDP = in.readString();
        Salutation = in.readString();
        FirstName = in.readString();
        LastName = in.readString();
        Photo = in.readString();
        DiscussionReply_ReplyIDP = in.readString();
        ReplyContent = in.readString();
        ImageStatus = in.readString();
        Image = in.readString();
        TimeStamp = in.readString();
        ReplyCount = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(UserIDP);
        dest.writeString(Salutation);
        dest.writeString(FirstName);
        dest.writeString(LastName);
        dest.writeString(Photo);
        dest.writeString(DiscussionReply_ReplyIDP);
        dest.writeString(ReplyContent);
        dest.writeString(ImageStatus);
        dest.writeString(Image);
        dest.writeString(TimeStamp);
        dest.writeString(ReplyCount);
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR to rebuild replies from a Parcel. newArray
     * returns an array of the given size filled with nulls.
     */
    public static final Creator<Model_em_user_comment_reply> CREATOR = new Creator<Model_em_user_comment_reply>() {
        @Override
        public Model_em_user_comment_reply createFromParcel(Parcel in) {
            return new Model_em_user_comment_reply(in);
        }

        @Override
        public Model_em_user_comment_reply[] newArray(int size) {
            return new Model_em_user_comment_reply[size];
        }
    };

    public String getUserIDP() {
        return UserIDP;
    }

    public void setUserIDP(String userIDP) {
        UserIDP = userIDP;
    }

    public String getSalutation() {
        return Salutation;
    }

    public void setSalutation(String salutation) {
        Salutation = salutation;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getDiscussionReply_ReplyIDP() {
        return DiscussionReply_ReplyIDP;
    }

    public void setDiscussionReply_ReplyIDP(String discussionReply_ReplyIDP) {
        DiscussionReply_ReplyIDP = discussionReply_ReplyIDP;
    }

    public String getReplyContent() {
        return ReplyContent;
    }

    public void setReplyContent(String replyContent) {
        ReplyContent = replyContent;
    }

    public String getImageStatus() {
        return ImageStatus;
    }

    public void setImageStatus(String imageStatus) {
        ImageStatus = imageStatus;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        TimeStamp = timeStamp;
    }

    /**
     * Returns the count as stored text, so a value such as "3" is not converted and null stays
     * null.
     */
    public String getReplyCount() {
        return ReplyCount;
    }

    public void setReplyCount(String replyCount) {
        ReplyCount = replyCount;
    }
}
