/*
 * Holds one attendee record as seven strings and lets Android pass it between components by
 * flattening it into a Parcel and rebuilding it through CREATOR. writeToParcel writes the fields
 * in a fixed order, and the Parcel constructor reads them back in that same order, so the two
 * lists must always be edited together. Nothing is validated or parsed: each value, including the
 * contact number and photo reference, stays whatever string the caller supplied, null included.
 */
package Model;

import android.os.Parcel;
import android.os.Parcelable;

public class Model_attendee implements Parcelable {
    /**
     * All seven fields are plain strings with no defaults, so any field a caller never sets stays
     * null.
     */
    private String UserIDP, Salutation, FirstName, LastName, Contact1, Email1, Photo;

    public Model_attendee( String userIDP, String salutation, String firstName, String lastName, String contact1, String email1, String photo) {
        UserIDP = userIDP;
        Salutation = salutation;
        FirstName = firstName;
        LastName = lastName;
        Contact1 = contact1;
        Email1 = email1;
        Photo = photo;
    }

    /**
     * Reads by position. The first string in the parcel becomes UserIDP and the seventh becomes
     * Photo, matching writeToParcel, and a null written there reads back as null.
     */
    protected Model_attendee(Parcel in) {
        UserIDP = in.readString();
        Salutation = in.readString();
        FirstName = in.readString();
        LastName = in.readString();
        Contact1 = in.readString();
        Email1 = in.readString();
        Photo = in.readString();
    }

    /**
     * Android finds this object by its exact name CREATOR. newArray only allocates, so every slot
     * is null until filled.
     */
    public static final Creator<Model_attendee> CREATOR = new Creator<Model_attendee>() {
        @Override
        public Model_attendee createFromParcel(Parcel in) {
            return new Model_attendee(in);
        }

        @Override
        public Model_attendee[] newArray(int size) {
            return new Model_attendee[size];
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

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(UserIDP);
        parcel.writeString(Salutation);
        parcel.writeString(FirstName);
        parcel.writeString(LastName);
        parcel.writeString(Contact1);
        parcel.writeString(Email1);
        parcel.writeString(Photo);
    }
}
