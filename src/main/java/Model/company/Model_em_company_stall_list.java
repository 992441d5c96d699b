/*
 * Carries one exhibition stall entry, together with its owning company's id, name and logo, as
 * eight strings that can travel in a Parcel. The Parcel constructor reads in the same order that
 * writeToParcel writes: the five stall fields first, then the three company fields. CREATOR
 * rebuilds instances from that stream, and the accessors read and replace each field with no
 * checks.
 */
package Model.company;

import android.os.Parcel;
import android.os.Parcelable;

public class Model_em_company_stall_list implements Parcelable {

    /**
     * CompanyIDP, CompanyName and Logo repeat fields of the company profile model. Nothing here
     * keeps the two copies in step.
     */
    private String StallIDP , StallName , StallDetails , StallDimention , StallLocation  ,
            CompanyIDP , CompanyName , Logo ;


    public Model_em_company_stall_list(String stallIDP, String stallName, String stallDetails, String stallDimention, String stallLocation, String companyIDP, String companyName, String logo) {
        StallIDP = stallIDP;
        StallName = stallName;
        StallDetails = stallDetails;
        StallDimention = stallDimention;
        StallLocation = stallLocation;
        CompanyIDP = companyIDP;
        CompanyName = companyName;
        Logo = logo;
    }

    /**
     * The read order must mirror writeToParcel: StallIDP, StallName, StallDetails, StallDimention,
     * StallLocation, CompanyIDP, CompanyName, Logo. Changing the order on one side only shifts
     * every later value into the wrong field.
     */
    protected Model_em_company_stall_list(Parcel in) {
        StallIDP = in.readString();
        StallName = in.readString();
        StallDetails = in.readString();
        StallDimention = in.readString();
        StallLocation = in.readString();
        CompanyIDP = in.readString();
        CompanyName = in.readString();
        Logo = in.readString();
    }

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

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getStallIDP() {
        return StallIDP;
    }

    public void setStallIDP(String stallIDP) {
        StallIDP = stallIDP;
    }

    public String getStallName() {
        return StallName;
    }

    public void setStallName(String stallName) {
        StallName = stallName;
    }

    public String getStallDetails() {
        return StallDetails;
    }

    public void setStallDetails(String stallDetails) {
        StallDetails = stallDetails;
    }

    public String getStallDimention() {
        return StallDimention;
    }

    public void setStallDimention(String stallDimention) {
        StallDimention = stallDimention;
    }

    public String getStallLocation() {
        return StallLocation;
    }

    public void setStallLocation(String stallLocation) {
        StallLocation = stallLocation;
    }

    /**
     * The platform reaches this object through the public static name CREATOR. createFromParcel
     * delegates to the protected Parcel constructor.
     */
    public static final Creator<Model_em_company_stall_list> CREATOR = new Creator<Model_em_company_stall_list>() {
        @Override
        public Model_em_company_stall_list createFromParcel(Parcel in) {
            return new Model_em_company_stall_list(in);
        }

        @Override
        public Model_em_company_stall_list[] newArray(int size) {
            return new Model_em_company_stall_list[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be appended here and read at the same position in the Parcel
        // constructor.
        dest.writeString(this.StallIDP);
        dest.writeString(this.StallName);
        dest.writeString(this.StallDetails);
        dest.writeString(this.StallDimention);
        dest.writeString(this.StallLocation);
        dest.writeString(this.CompanyIDP);
        dest.writeString(this.CompanyName);
        dest.writeString(this.Logo);
    }

}
