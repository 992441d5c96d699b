/*
 * Holds one comment on a post, with its author details, reply id and text, image fields, reply and
 * comment counts, a status, a date-time string and an int user_type, and makes it Parcelable.
 * Three constants, 0, 1 and 2, name the values that user_type can be compared against, but the
 * class itself never branches on them. The Parcel constructor and writeToParcel share one order of
 * fourteen strings followed by the int. That order differs from the constructor's argument order.
 */
package Model.DiscussionForum;

import android.os.Parcel;
import android.os.Parcelable;

public class Model_em_user_post_comment implements Parcelable {
    /**
     * The fourteen descriptive values are Strings kept as given; counts and the image status are
     * not parsed here.
     */
    String UserIDP,Salutation, FirstName, LastName, Photo, DiscussionReplyIDP, ReplyContent, ImageStatus, Image, ReplyCount,TimeStamp,CommentCount,status,dateTime;

    /**
     * The constants are distinct ints 0, 1 and 2. user_type is public and unchecked, so any int,
     * for example 5, can be stored and survives a parcel round trip unchanged.
     */
    public static final int USER_TYPE_RECEIVER = 0;
    public static final int USER_TYPE_SENDER = 1;
    public static final int USER_TYPE_DATE_CHANGE = 2;
    public int user_type;

    /**
     * These static accessors return the constants themselves, so getUserTypeReceiver() always
     * equals USER_TYPE_RECEIVER.
     */
    public static int getUserTypeReceiver() {
        return USER_TYPE_RECEIVER;
    }

    public static int getUserTypeSender() {
        return USER_TYPE_SENDER;
    }

    /**
     * Here user_type comes before dateTime. The parcel instead stores dateTime as the last string
     * and user_type after it as an int.
     */
    public Model_em_user_post_comment(String userIDP, String salutation, String firstName, String lastName, String photo, String discussionReplyIDP, String replyContent, String imageStatus, String image, String timeStamp, String replyCount,String commentCount,String status,int user_type,String dateTime) {
        UserIDP = userIDP;
        Salutation = salutation;
        FirstName = firstName;
        LastName = lastName;
        Photo = photo;
        DiscussionReplyIDP = discussionReplyIDP;
        ReplyContent = replyContent;
        ImageStatus = imageStatus;
        Image = image;
        TimeStamp = timeStamp;
        ReplyCount = replyCount;
        CommentCount = commentCount;
        this.status = status;
        this.user_type = user_type;
        this.dateTime = dateTime;
    }

    /**
     * Makes fourteen readString calls and then one readInt, the exact sequence writeToParcel
     * produces. Reordering dateTime and user_type here to match the constructor would break
     * decoding.
     */
    protected Model_em_user_post_comment(Parcel in) {
        UserIDP = in.readString();
        Salutation = in.readString();
        FirstName = in.readString();
        LastName = in.readString();
        Photo = in.readString();
        DiscussionReplyIDP = in.readString();
        ReplyContent = in.readString();
        ImageStatus = in.readString();
        Image = in.readString();
        TimeStamp = in.readString();
        ReplyCount = in.readString();
        CommentCount = in.readString();
        status = in.readString();
        dateTime = in.readString();
        user_type = in.readInt();
    }

    /**
     * Android looks up this field by name to unmarshal comments, and newArray gives an array of
     * nulls of the given size.
     */
    public static final Creator<Model_em_user_post_comment> CREATOR = new Creator<Model_em_user_post_comment>() {
        @Override
        public Model_em_user_post_comment createFromParcel(Parcel in) {
            return new Model_em_user_post_comment(in);
        }

        @Override
        public Model_em_user_post_comment[] newArray(int size) {
            return new Model_em_user_post_comment[size];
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

    public String getDiscussionReplyIDP() {
        return DiscussionReplyIDP;
    }

    public void setDiscussionReplyIDP(String discussionReplyIDP) {
        DiscussionReplyIDP = discussionReplyIDP;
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

    public String getReplyCount() {
        return ReplyCount;
    }

    public void setReplyCount(String replyCount) {
        ReplyCount = replyCount;
    }

    public String getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(String commentCount) {
        CommentCount = commentCount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * Returns the raw int set by the constructor, the setter, the parcel or direct field access;
     * nothing here maps it to a constant's name.
     */
    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes user_type last and as an int, after the fourteen strings that end with status and
     * dateTime.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(UserIDP);
        dest.writeString(Salutation);
        dest.writeString(FirstName);
        dest.writeString(LastName);
        dest.writeString(Photo);
        dest.writeString(DiscussionReplyIDP);
        dest.writeString(ReplyContent);
        dest.writeString(ImageStatus);
        dest.writeString(Image);
        dest.writeString(TimeStamp);
        dest.writeString(ReplyCount);
        dest.writeString(CommentCount);
        dest.writeString(status);
        dest.writeString(dateTime);
        dest.writeInt(user_type);
    }
}
