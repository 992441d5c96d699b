/*
 * Represents one group member as seven strings: id, salutation, first and last name, photo, an
 * admin marker and a mobile number. The member can be flattened to and restored from a Parcel in
 * one fixed seven-field order.
 */
package Model.DiscussionForum;

import android.os.Parcel;
import android.os.Parcelable;

public class Model_em_user_group_member implements Parcelable {
    /**
     * isAdmin is a String, not a boolean, so checks on it are text comparisons done by callers;
     * this class gives it no meaning.
     */
    String UserIDP,Salutation, FirstName, LastName, Photo,isAdmin,Mobile;

    public Model_em_user_group_member(String userIDP, String salutation, String firstName, String lastName, String photo, String isAdmin,String mobile) {
        UserIDP = userIDP;
        Salutation = salutation;
        FirstName = firstName;
        LastName = lastName;
        Photo = photo;
        this.isAdmin = isAdmin;
        Mobile = mobile;
    }

    /**
     * Reads the seven strings in the order writeToParcel writes them, ending with isAdmin then
     * Mobile.
     */
    protected Model_em_user_group_member(Parcel in) {
        UserIDP = in.readString();
        Salutation = in.readString();
        FirstName = in.readString();
        LastName = in.readString();
        Photo = in.readString();
        isAdmin = in.readString();
        Mobile = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(UserIDP);
        dest.writeString(Salutation);
        dest.writeString(FirstName);
        dest.writeString(LastName);
        dest.writeString(Photo);
        dest.writeString(isAdmin);
        dest.writeString(Mobile);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds members through this CREATOR, and newArray returns an array of nulls of the
     * requested size.
     */
    public static final Creator<Model_em_user_group_member> CREATOR = new Creator<Model_em_user_group_member>() {
        @Override
        public Model_em_user_group_member createFromParcel(Parcel in) {
            return new Model_em_user_group_member(in);
        }

        @Override
        public Model_em_user_group_member[] newArray(int size) {
            return new Model_em_user_group_member[size];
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

    public String getIsAdmin() {
        return isAdmin;
    }

    /**
     * Stores whatever string is passed as isAdmin without checking it, including null.
     */
    public void setIsAdmin(String type) {
        isAdmin = type;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }
}
