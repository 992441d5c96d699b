/*
 * Describes a stall and the company linked to it as eight strings: stall and company identifiers
 * and names, StallDimention, a logo, a chart status and a chart file name. It implements
 * Parcelable so a stall can be handed between Android components. The constructor and setters fill
 * the fields without any checks. writeToParcel and the Parcel constructor must visit the eight
 * fields in the same order, StallIDP through ChartFileName.
 */
package Model;

import android.os.Parcel;
import android.os.Parcelable;

public class Model_stall implements Parcelable {

    /**
     * All values stay as raw strings. StallDimention, Logo and ChartFileName are not parsed or
     * resolved here, and no check ties ChartStatus to ChartFileName.
     */
    private String StallIDP, StallName, StallDimention, CompanyIDP, CompanyName, Logo, ChartStatus, ChartFileName;

    public Model_stall(String stallIDP, String stallName, String stallDimention, String companyIDP, String companyName, String logo, String chartStatus, String chartFileName) {
        StallIDP = stallIDP;
        StallName = stallName;
        StallDimention = stallDimention;
        CompanyIDP = companyIDP;
        CompanyName = companyName;
        Logo = logo;
        ChartStatus = chartStatus;
        ChartFileName = chartFileName;
    }


    /**
     * Reads the strings in the exact order writeToParcel writes them. A null written for a field
     * is read back as null.
     */
    protected Model_stall(Parcel in) {
        StallIDP = in.readString();
        StallName = in.readString();
        StallDimention = in.readString();
        CompanyIDP = in.readString();
        CompanyName = in.readString();
        Logo = in.readString();
        ChartStatus = in.readString();
        ChartFileName = in.readString();
    }

    /**
     * The order here defines the Parcel layout. Adding a field means appending its write here and
     * placing the matching read at the same position in the Parcel constructor. The flags argument
     * is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(StallIDP);
        dest.writeString(StallName);
        dest.writeString(StallDimention);
        dest.writeString(CompanyIDP);
        dest.writeString(CompanyName);
        dest.writeString(Logo);
        dest.writeString(ChartStatus);
        dest.writeString(ChartFileName);
    }

    public static final Creator<Model_stall> CREATOR = new Creator<Model_stall>() {
        @Override
        public Model_stall createFromParcel(Parcel in) {
            return new Model_stall(in);
        }

        @Override
        public Model_stall[] newArray(int size) {
            return new Model_stall[size];
        }
    };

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

    public String getStallDimention() {
        return StallDimention;
    }

    public void setStallDimention(String stallDimention) {
        StallDimention = stallDimention;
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

    public String getChartStatus() {
        return ChartStatus;
    }

    public void setChartStatus(String chartStatus) {
        ChartStatus = chartStatus;
    }

    public String getChartFileName() {
        return ChartFileName;
    }

    public void setChartFileName(String chartFileName) {
        ChartFileName = chartFileName;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
