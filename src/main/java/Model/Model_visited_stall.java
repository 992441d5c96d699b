/*
 * Records a stall together with its company, a date and two attendance values: a boolean
 * isAttended and a string isAllattended. It implements Parcelable for transfer between Android
 * components. The boolean travels as a single byte placed between the string fields. The Parcel
 * constructor and writeToParcel must therefore keep the same mixed order of seven strings and one
 * byte.
 */
package Model;

import android.os.Parcel;
import android.os.Parcelable;

public class Model_visited_stall implements Parcelable {

    private String StallIDP, StallName, Date, isAllattended, CompanyIDP, CompanyName, Logo;
    private boolean isAttended;

    /**
     * The constructor takes isAttended before isAllattended, but the Parcel layout puts
     * isAllattended first. These two orders are independent; only the Parcel constructor and
     * writeToParcel must match each other.
     */
    public Model_visited_stall(String stallIDP, String stallName, String date, boolean isAttended, String isAllattended, String companyIDP, String companyName, String logo) {
        StallIDP = stallIDP;
        StallName = stallName;
        Date = date;
        this.isAttended = isAttended;
        this.isAllattended = isAllattended;
        CompanyIDP = companyIDP;
        CompanyName = companyName;
        Logo = logo;
    }


    protected Model_visited_stall(Parcel in) {
        StallIDP = in.readString();
        StallName = in.readString();
        Date = in.readString();
        isAllattended = in.readString();
        // Any nonzero byte becomes true, and writeToParcel only ever writes 1 or 0.
        isAttended = in.readByte() != 0;
        CompanyIDP = in.readString();
        CompanyName = in.readString();
        Logo = in.readString();
    }

    public static final Creator<Model_visited_stall> CREATOR = new Creator<Model_visited_stall>() {
        @Override
        public Model_visited_stall createFromParcel(Parcel in) {
            return new Model_visited_stall(in);
        }

        @Override
        public Model_visited_stall[] newArray(int size) {
            return new Model_visited_stall[size];
        }
    };

    /**
     * getIsAllattended and getAllattended both return the same isAllattended field, and both
     * setters overwrite it, so either accessor pair reads and writes the same value.
     */
    public String getIsAllattended() {
        return isAllattended;
    }

    public void setIsAllattended(String isAllattended) {
        this.isAllattended = isAllattended;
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

    /**
     * isAttended() and getAttended() return the same boolean, and setAttended is the only setter
     * for it.
     */
    public boolean isAttended() {
        return isAttended;
    }


    public String getAllattended() {
        return isAllattended;
    }

    public void setAllattended(String allattended) {
        isAllattended = allattended;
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

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public boolean getAttended() {
        return isAttended;
    }

    public void setAttended(boolean attended) {
        isAttended = attended;
    }

    /**
     * Writes the three stall strings, then isAllattended, then the flag byte, then the three
     * company strings, which is the order the Parcel constructor reads. The flags argument is
     * unused.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(StallIDP);
        dest.writeString(StallName);
        dest.writeString(Date);
        dest.writeString(isAllattended);
        dest.writeByte((byte) (isAttended ? 1 : 0));
        dest.writeString(CompanyIDP);
        dest.writeString(CompanyName);
        dest.writeString(Logo);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
