/*
 * Holds a user's profile record as eight strings: an identifier, first and last name, a contact
 * number, an email, a designation, a photo string and a profile string. It implements Parcelable
 * so the record can pass between Android components. Data enters through the constructor or the
 * setters. writeToParcel flattens the eight strings in declaration order, and CREATOR rebuilds
 * them via the Parcel constructor, which reads them back in that same order.
 */
package Model;

import android.os.Parcel;
import android.os.Parcelable;

public class Model_user_profile_view implements Parcelable {

    private String UserIDP;
    private String FirstName;
    private String LastName;
    private String Contact1;
    private String Email1;
    private String Designation;
    private String Photo;
    private String Profile;

    /**
     * Arguments map by position to the eight fields. Neighbouring string arguments such as
     * firstName and lastName can be swapped without any compile error, and nothing here checks
     * them.
     */
    public Model_user_profile_view(String userIDP, String firstName, String lastName, String contact1, String email1, String designation, String photo, String profile) {
        UserIDP = userIDP;
        FirstName = firstName;
        LastName = lastName;
        Contact1 = contact1;
        Email1 = email1;
        Designation = designation;
        Photo = photo;
        Profile = profile;
    }

    /**
     * Reads UserIDP first and Profile last, mirroring writeToParcel step by step. If one side
     * gains or loses a field, every later value lands in the wrong field.
     */
    protected Model_user_profile_view(Parcel in) {
        UserIDP = in.readString();
        FirstName = in.readString();
        LastName = in.readString();
        Contact1 = in.readString();
        Email1 = in.readString();
        Designation = in.readString();
        Photo = in.readString();
        Profile = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(UserIDP);
        dest.writeString(FirstName);
        dest.writeString(LastName);
        dest.writeString(Contact1);
        dest.writeString(Email1);
        dest.writeString(Designation);
        dest.writeString(Photo);
        dest.writeString(Profile);
    }

    /**
     * Android uses this public static CREATOR to rebuild instances from a Parcel and to allocate
     * typed arrays of them.
     */
    public static final Creator<Model_user_profile_view> CREATOR = new Creator<Model_user_profile_view>() {
        @Override
        public Model_user_profile_view createFromParcel(Parcel in) {
            return new Model_user_profile_view(in);
        }

        @Override
        public Model_user_profile_view[] newArray(int size) {
            return new Model_user_profile_view[size];
        }
    };

    public String getUserIDP() {
        return UserIDP;
    }

    public void setUserIDP(String userIDP) {
        UserIDP = userIDP;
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

    public String getContact1() {
        return Contact1;
    }

    public void setContact1(String contact1) {
        Contact1 = contact1;
    }

    public String getEmail1() {
        return Email1;
    }

    public void setEmail1(String email1) {
        Email1 = email1;
    }

    public String getDesignation() {
        return Designation;
    }

    public void setDesignation(String designation) {
        Designation = designation;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getProfile() {
        return Profile;
    }

    public void setProfile(String profile) {
        Profile = profile;
    }

    /**
     * Returns 0 since no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
