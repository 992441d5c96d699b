/*
 * Pairs a java.util.Date with a day-number string and a flag marking the current day. It makes the
 * three values Parcelable so they can pass between Android components.
 */
package Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Model_event_day implements Parcelable {
    private Date date;
    private String day_number;
    private boolean isCurrentDay;

    public Model_event_day(Date date, String day_number, boolean isCurrentDay) {
        this.date = date;
        this.day_number = day_number;
        this.isCurrentDay = isCurrentDay;

    }

    /**
     * Reads the label, then the flag byte, then the time in milliseconds, matching writeToParcel.
     * Any nonzero byte counts as true. The Date is rebuilt as a new instance from those
     * milliseconds.
     */
    protected Model_event_day(Parcel in) {
        day_number = in.readString();
        isCurrentDay = in.readByte() != 0;
        date = new Date(in.readLong());
    }


    public static final Creator<Model_event_day> CREATOR = new Creator<Model_event_day>() {
        @Override
        public Model_event_day createFromParcel(Parcel in) {
            return new Model_event_day(in);
        }

        @Override
        public Model_event_day[] newArray(int size) {
            return new Model_event_day[size];
        }
    };

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getDayNumber() {
        return day_number;
    }

    public void setDayNumber(String day_number) {
        this.day_number = day_number;
    }

    public boolean isCurrentDay() {
        return isCurrentDay;
    }

    public void setCurrentDay(boolean currentDay) {
        isCurrentDay = currentDay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the label, then the flag as 1 or 0, then date.getTime(). The date must be non-null
     * here, or this call throws a NullPointerException.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(day_number);
        parcel.writeByte((byte) (isCurrentDay ? 1 : 0));
        parcel.writeLong(date.getTime());
    }
}
