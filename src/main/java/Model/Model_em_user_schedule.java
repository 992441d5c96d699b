/*
 * Carries one scheduled session as seven plain strings: its name, start and end times, hall, date,
 * completion status and attendance status. It implements Parcelable so the record can pass between
 * Android components. writeToParcel and the Parcel constructor must walk the fields in the same
 * order, SessionName to AttendStatus, since the Parcel stores values only by position.
 */
package Model;

import android.os.Parcel;
import android.os.Parcelable;

public class Model_em_user_schedule implements Parcelable {

    /**
     * The fields are package-private, so other classes in the Model package can read or write them
     * directly, bypassing the setters. Times and the date stay as raw strings, and nothing here
     * parses or compares them.
     */
    String SessionName;
    String StartTime;
    String EndTime;
    String HallName;
    String Date;
    String CompletedStatus;
    String AttendStatus;

    public Model_em_user_schedule(String sessionName, String startTime, String endTime, String hallName, String date, String completedStatus, String attendStatus) {
        SessionName = sessionName;
        StartTime = startTime;
        EndTime = endTime;
        HallName = hallName;
        Date = date;
        CompletedStatus = completedStatus;
        AttendStatus = attendStatus;
    }

    /**
     * Rebuilds an instance by reading the seven strings in the order writeToParcel wrote them. A
     * field written as null comes back as null.
     */
    protected Model_em_user_schedule(Parcel in) {
        SessionName = in.readString();
        StartTime = in.readString();
        EndTime = in.readString();
        HallName = in.readString();
        Date = in.readString();
        CompletedStatus = in.readString();
        AttendStatus = in.readString();
    }

    /**
     * Any change in the order or number of writes here must be mirrored in the Parcel constructor.
     * The flags argument is unused.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SessionName);
        dest.writeString(StartTime);
        dest.writeString(EndTime);
        dest.writeString(HallName);
        dest.writeString(Date);
        dest.writeString(CompletedStatus);
        dest.writeString(AttendStatus);
    }

    public static final Creator<Model_em_user_schedule> CREATOR = new Creator<Model_em_user_schedule>() {
        @Override
        public Model_em_user_schedule createFromParcel(Parcel in) {
            return new Model_em_user_schedule(in);
        }

        @Override
        public Model_em_user_schedule[] newArray(int size) {
            return new Model_em_user_schedule[size];
        }
    };

    public String getSessionName() {
        return SessionName;
    }

    public void setSessionName(String sessionName) {
        SessionName = sessionName;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getHallName() {
        return HallName;
    }

    public void setHallName(String hallName) {
        HallName = hallName;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getCompletedStatus() {
        return CompletedStatus;
    }

    public void setCompletedStatus(String completedStatus) {
        CompletedStatus = completedStatus;
    }

    public String getAttendStatus() {
        return AttendStatus;
    }

    public void setAttendStatus(String attendStatus) {
        AttendStatus = attendStatus;
    }



    /**
     * Returns 0 since none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
