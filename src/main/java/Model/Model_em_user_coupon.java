/*
 * Records one coupon use as six strings and makes it Parcelable: coupon type, usage, used date,
 * two linking identifiers and a shared-outside status. writeToParcel and the Parcel constructor
 * list the fields in the same order, which is what lets CREATOR rebuild an equal object on the
 * receiving side.
 */
package Model;

import android.os.Parcel;
import android.os.Parcelable;

public class Model_em_user_coupon implements Parcelable {
    /**
     * These fields are package-private, so code in package Model can reach them without the
     * setters. All of them are strings, including UsedDate, which is never parsed.
     */
    String CouponType,Usage,UsedDate,couponUsageIDP,eventCouponIDF,sharedCouponUsedOutsideStatus;

    public Model_em_user_coupon(String couponType, String usage, String usedDate, String couponUsageIDP, String eventCouponIDF, String sharedCouponUsedOutsideStatus) {
        CouponType = couponType;
        Usage = usage;
        UsedDate = usedDate;
        this.couponUsageIDP = couponUsageIDP;
        this.eventCouponIDF = eventCouponIDF;
        this.sharedCouponUsedOutsideStatus = sharedCouponUsedOutsideStatus;
    }

    /**
     * Reads by position in writeToParcel's order. A new field must be added at the same position
     * in both methods.
     */
    protected Model_em_user_coupon(Parcel in) {
        CouponType = in.readString();
        Usage = in.readString();
        UsedDate = in.readString();
        couponUsageIDP = in.readString();
        eventCouponIDF = in.readString();
        sharedCouponUsedOutsideStatus = in.readString();
    }

    public static final Creator<Model_em_user_coupon> CREATOR = new Creator<Model_em_user_coupon>() {
        @Override
        public Model_em_user_coupon createFromParcel(Parcel in) {
            return new Model_em_user_coupon(in);
        }

        @Override
        public Model_em_user_coupon[] newArray(int size) {
            return new Model_em_user_coupon[size];
        }
    };

    public String getCouponType() {
        return CouponType;
    }

    public void setCouponType(String couponType) {
        CouponType = couponType;
    }

    public String getUsage() {
        return Usage;
    }

    public void setUsage(String usage) {
        Usage = usage;
    }

    public String getUsedDate() {
        return UsedDate;
    }

    public void setUsedDate(String usedDate) {
        UsedDate = usedDate;
    }

    public String getCouponUsageIDP() {
        return couponUsageIDP;
    }

    public void setCouponUsageIDP(String couponUsageIDP) {
        this.couponUsageIDP = couponUsageIDP;
    }

    public String getEventCouponIDF() {
        return eventCouponIDF;
    }

    public void setEventCouponIDF(String eventCouponIDF) {
        this.eventCouponIDF = eventCouponIDF;
    }

    public String getSharedCouponUsedOutsideStatus() {
        return sharedCouponUsedOutsideStatus;
    }

    public void setSharedCouponUsedOutsideStatus(String sharedCouponUsedOutsideStatus) {
        this.sharedCouponUsedOutsideStatus = sharedCouponUsedOutsideStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored. Six strings are written back to back with no names, and the
     * Parcel constructor relies on exactly this order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(CouponType);
        parcel.writeString(Usage);
        parcel.writeString(UsedDate);
        parcel.writeString(couponUsageIDP);
        parcel.writeString(eventCouponIDF);
        parcel.writeString(sharedCouponUsedOutsideStatus);

    }

}
