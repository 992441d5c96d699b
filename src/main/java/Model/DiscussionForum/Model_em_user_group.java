/*
 * Holds one discussion group as ten strings: name, id, admin, creation value, type id and type,
 * chat status, default discussion, details and a new-notification value. It is Parcelable, so a
 * group can be flattened to a Parcel and rebuilt. Construction sets all ten fields, and the
 * getters and setters read or replace them one at a time. writeToParcel and the Parcel constructor
 * copy the fields in one fixed order.
 */
package Model.DiscussionForum;

import android.os.Parcel;
import android.os.Parcelable;

public class Model_em_user_group implements Parcelable {
    /**
     * All ten values, including ids, flags and the creation value, are plain Strings with no
     * parsing or validation. Null is kept as null and survives a parcel round trip, since
     * Parcel.writeString accepts null.
     */
    private String group_name,group_id,group_admin,GroupCreated,GroupTypeIDP,GroupType,ChatGroupStatus,DefaultDiscussion,DescussionDetails,NewNotification;

    /**
     * Parameters follow the field declaration and the parcel layout: name, id, admin, created,
     * type id, type, chat status, default discussion, details, notification.
     */
    public Model_em_user_group(String group_name, String group_id, String group_admin, String groupCreated,String groupTypeIDP,String groupType, String chatGroupStatus, String defaultDiscussion, String descussionDetails, String newNotification) {
        this.group_name = group_name;
        this.group_id = group_id;
        this.group_admin = group_admin;
        GroupCreated = groupCreated;
        GroupTypeIDP = groupTypeIDP;
        GroupType = groupType;
        ChatGroupStatus = chatGroupStatus;
        DefaultDiscussion = defaultDiscussion;
        DescussionDetails = descussionDetails;
        NewNotification = newNotification;
    }

    /**
     * Must read in writeToParcel's order, group_name first and NewNotification tenth. A Parcel is
     * read by position only, so a mismatch would put, for example, the id into the name.
     */
    protected Model_em_user_group(Parcel in) {
        group_name = in.readString();
        group_id = in.readString();
        group_admin = in.readString();
        GroupCreated = in.readString();
        GroupTypeIDP = in.readString();
        GroupType = in.readString();
        ChatGroupStatus = in.readString();
        DefaultDiscussion = in.readString();
        DescussionDetails = in.readString();
        NewNotification = in.readString();
    }

    /**
     * The Parcelable contract needs a public static field with exactly this name. createFromParcel
     * delegates to the Parcel constructor, and newArray sizes an array of nulls.
     */
    public static final Creator<Model_em_user_group> CREATOR = new Creator<Model_em_user_group>() {
        @Override
        public Model_em_user_group createFromParcel(Parcel in) {
            return new Model_em_user_group(in);
        }

        @Override
        public Model_em_user_group[] newArray(int size) {
            return new Model_em_user_group[size];
        }
    };

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_admin() {
        return group_admin;
    }

    public void setGroup_admin(String group_admin) {
        this.group_admin = group_admin;
    }

    public String getGroupCreated() {
        return GroupCreated;
    }

    public void setGroupCreated(String groupCreated) {
        GroupCreated = groupCreated;
    }

    public String getGroupTypeIDP() {
        return GroupTypeIDP;
    }

    public void setGroupTypeIDP(String groupTypeIDP) {
        GroupTypeIDP = groupTypeIDP;
    }

    public String getGroupType() {
        return GroupType;
    }

    public void setGroupType(String groupType) {
        GroupType = groupType;
    }

    public String getChatGroupStatus() {
        return ChatGroupStatus;
    }

    public void setChatGroupStatus(String chatGroupStatus) {
        ChatGroupStatus = chatGroupStatus;
    }

    public String getDefaultDiscussion() {
        return DefaultDiscussion;
    }

    public void setDefaultDiscussion(String defaultDiscussion) {
        DefaultDiscussion = defaultDiscussion;
    }

    public String getDescussionDetails() {
        return DescussionDetails;
    }

    public void setDescussionDetails(String descussionDetails) {
        DescussionDetails = descussionDetails;
    }

    public String getNewNotification() {
        return NewNotification;
    }

    public void setNewNotification(String newNotification) {
        NewNotification = newNotification;
    }

    /**
     * Writes the fields in declaration order. A field added to the class is lost in transit unless
     * it is written here and read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(group_name);
        dest.writeString(group_id);
        dest.writeString(group_admin);
        dest.writeString(GroupCreated);
        dest.writeString(GroupTypeIDP);
        dest.writeString(GroupType);
        dest.writeString(ChatGroupStatus);
        dest.writeString(DefaultDiscussion);
        dest.writeString(DescussionDetails);
        dest.writeString(NewNotification);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
