/*
 * Holds one company profile as twelve strings and lets Android carry it between components inside
 * a Parcel. The Parcel constructor and writeToParcel must handle the fields in the same order,
 * because a Parcel stores bare values with no field names. CREATOR is the static hook the platform
 * uses to rebuild an instance from that stream. The getters and setters read and replace each
 * field with no checks.
 */
package Model.company;

import android.os.Parcel;
import android.os.Parcelable;

public class Model_em_company_profile implements Parcelable {

    /**
     * Every value is a String, phone numbers and e-mails included, so nothing is parsed or
     * validated here. Any field may be null, and Parcel writeString and readString carry null
     * through unchanged.
     */
    private String CompanyIDP , CompanyName , CompanyDetails , Logo , Segment , ContactPerson  ,
                    ContactPersonNumber , Contact1 , Contact2, Email1, Email2 , Brochure ;

    /**
     * Stores the arguments exactly as given. All twelve parameters are Strings, so two arguments
     * swapped at a call site still compile and quietly fill the wrong fields.
     */
    public Model_em_company_profile(String companyIDP, String companyName, String companyDetails, String logo, String segment, String contactPerson, String contactPersonNumber, String contact1, String contact2, String email1, String email2, String brochure) {
        CompanyIDP = companyIDP;
        CompanyName = companyName;
        CompanyDetails = companyDetails;
        Logo = logo;
        Segment = segment;
        ContactPerson = contactPerson;
        ContactPersonNumber = contactPersonNumber;
        Contact1 = contact1;
        Contact2 = contact2;
        Email1 = email1;
        Email2 = email2;
        Brochure = brochure;
    }


    // Parcelling part
    protected Model_em_company_profile(Parcel in) {
        // Reads must follow writeToParcel exactly, from CompanyIDP first to Brochure twelfth. For
        // example, if Logo and Segment were read in swapped order, the logo value would land in
        // Segment with no error.
        this.CompanyIDP = in.readString();
        this.CompanyName = in.readString();
        this.CompanyDetails = in.readString();
        this.Logo = in.readString();
        this.Segment = in.readString();
        this.ContactPerson = in.readString();
        this.ContactPersonNumber = in.readString();
        this.Contact1 = in.readString();
        this.Contact2 = in.readString();
        this.Email1 = in.readString();
        this.Email2 = in.readString();
        this.Brochure = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero tells the platform the parcel holds no file descriptors, which holds because only
        // strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be written at the same position here as it is read in the Parcel
        // constructor. The flags argument is not consulted.
        dest.writeString(this.CompanyIDP);
        dest.writeString(this.CompanyName);
        dest.writeString(this.CompanyDetails);
        dest.writeString(this.Logo);
        dest.writeString(this.Segment);
        dest.writeString(this.ContactPerson);
        dest.writeString(this.ContactPersonNumber);
        dest.writeString(this.Contact1);
        dest.writeString(this.Contact2);
        dest.writeString(this.Email1);
        dest.writeString(this.Email2);
        dest.writeString(this.Brochure);

    }

    /**
     * The platform finds this object by the name CREATOR when unparcelling, so it must stay
     * public, static and final. newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<Model_em_company_profile> CREATOR = new Parcelable.Creator<Model_em_company_profile>() {
        @Override
        public Model_em_company_profile createFromParcel(Parcel in) {
            return new Model_em_company_profile(in);
        }

        @Override
        public Model_em_company_profile[] newArray(int size) {
            return new Model_em_company_profile[size];
        }
    };

    // SET GET


    public String getCompanyIDP() {
        return CompanyIDP;
    }

    public void setCompanyIDP(String companyIDP) {
        CompanyIDP = companyIDP;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getCompanyDetails() {
        return CompanyDetails;
    }

    public void setCompanyDetails(String companyDetails) {
        CompanyDetails = companyDetails;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getSegment() {
        return Segment;
    }

    public void setSegment(String segment) {
        Segment = segment;
    }

    public String getContactPerson() {
        return ContactPerson;
    }

    public void setContactPerson(String contactPerson) {
        ContactPerson = contactPerson;
    }

    public String getContactPersonNumber() {
        return ContactPersonNumber;
    }

    public void setContactPersonNumber(String contactPersonNumber) {
        ContactPersonNumber = contactPersonNumber;
    }

    public String getContact1() {
        return Contact1;
    }

    public void setContact1(String contact1) {
        Contact1 = contact1;
    }

    public String getContact2() {
        return Contact2;
    }

    public void setContact2(String contact2) {
        Contact2 = contact2;
    }

    public String getEmail1() {
        return Email1;
    }

    public void setEmail1(String email1) {
        Email1 = email1;
    }

    public String getEmail2() {
        return Email2;
    }

    public void setEmail2(String email2) {
        Email2 = email2;
    }

    public String getBrochure() {
        return Brochure;
    }

    public void setBrochure(String brochure) {
        Brochure = brochure;
    }
}
