/*
 * Holds one company's profile as twelve strings and makes it Parcelable. The plain constructor and
 * the setters fill it from caller data. writeToParcel flattens it, and CREATOR rebuilds it through
 * the Parcel constructor, which reads the strings in the same order they were written. Contact
 * numbers, emails and the logo and brochure references are stored unchecked, so their format and
 * validity are the caller's concern.
 */
package Model;

import android.os.Parcel;
import android.os.Parcelable;

public class Model_em_company_profile implements Parcelable {
    /**
     * ContactPersonNumber, Contact1 and Contact2 are separate, independent strings, and no field
     * is derived from another.
     */
    private String CompanyIDP, CompanyName, CompanyDetails, Logo, Segment, ContactPerson, ContactPersonNumber,
        Contact1, Contact2, Email1, Email2, Brochure;

    /**
     * Takes twelve positional String parameters. A swapped pair, such as email1 and email2, still
     * compiles and is stored in swapped fields.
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

    /**
     * Reads in writeToParcel's order, with CompanyIDP first and Brochure twelfth. A null written
     * for any field comes back as null.
     */
    protected Model_em_company_profile(Parcel in) {
        CompanyIDP = in.readString();
        CompanyName = in.readString();
        CompanyDetails = in.readString();
        Logo = in.readString();
        Segment = in.readString();
        ContactPerson = in.readString();
        ContactPersonNumber = in.readString();
        Contact1 = in.readString();
        Contact2 = in.readString();
        Email1 = in.readString();
        Email2 = in.readString();
        Brochure = in.readString();
    }

    /**
     * Android looks this up under the exact name CREATOR. newArray returns an array whose slots
     * are all null.
     */
    public static final Creator<Model_em_company_profile> CREATOR = new Creator<Model_em_company_profile>() {
        @Override
        public Model_em_company_profile createFromParcel(Parcel in) {
            return new Model_em_company_profile(in);
        }

        @Override
        public Model_em_company_profile[] newArray(int size) {
            return new Model_em_company_profile[size];
        }
    };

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

    /**
     * Returns zero because only strings are written and no file descriptors are involved.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is unused. The order of these writes must match the Parcel constructor,
     * or fields read back into the wrong slots.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(CompanyIDP);
        parcel.writeString(CompanyName);
        parcel.writeString(CompanyDetails);
        parcel.writeString(Logo);
        parcel.writeString(Segment);
        parcel.writeString(ContactPerson);
        parcel.writeString(ContactPersonNumber);
        parcel.writeString(Contact1);
        parcel.writeString(Contact2);
        parcel.writeString(Email1);
        parcel.writeString(Email2);
        parcel.writeString(Brochure);
    }

}
