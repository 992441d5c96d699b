/*
 * Holds one speaker's identifier, name parts, designation and photo reference as six strings and
 * makes them Parcelable. The fields are written in a fixed order and read back in that order
 * through CREATOR. Name parts stay separate, and nothing here joins them into a display name.
 */
package Model;

import android.os.Parcel;
import android.os.Parcelable;

public class Model_em_user_Speaker  implements Parcelable {
    /**
     * These fields have no access modifier, so other classes in package Model can read or change
     * them directly without going through the setters.
     */
    String SpeakerIDF;
    String Salutation;
    String FirstName;
    String LastName;
    String Designation;
    String Photo;

    public Model_em_user_Speaker(String speakerIDF, String salutation, String firstName, String lastName, String designation, String photo) {
        SpeakerIDF = speakerIDF;
        Salutation = salutation;
        FirstName = firstName;
        LastName = lastName;
        Designation = designation;
        Photo = photo;
    }

    /**
     * Reads SpeakerIDF first and Photo sixth, matching writeToParcel, so the two methods must
     * change together.
     */
    protected Model_em_user_Speaker(Parcel in) {
        SpeakerIDF = in.readString();
        Salutation = in.readString();
        FirstName = in.readString();
        LastName = in.readString();
        Designation = in.readString();
        Photo = in.readString();
    }

    /**
     * Android finds this object under the name CREATOR. newArray leaves every slot null.
     */
    public static final Creator<Model_em_user_Speaker> CREATOR = new Creator<Model_em_user_Speaker>() {
        @Override
        public Model_em_user_Speaker createFromParcel(Parcel in) {
            return new Model_em_user_Speaker(in);
        }

        @Override
        public Model_em_user_Speaker[] newArray(int size) {
            return new Model_em_user_Speaker[size];
        }
    };

    public String getSpeakerIDF() {
        return SpeakerIDF;
    }

    public void setSpeakerIDF(String speakerIDF) {
        SpeakerIDF = speakerIDF;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(SpeakerIDF);
        parcel.writeString(Salutation);
        parcel.writeString(FirstName);
        parcel.writeString(LastName);
        parcel.writeString(Designation);
        parcel.writeString(Photo);
    }
}
