/*
 * Holds one row of a scientific schedule, either a hall row or a session row, told apart by the
 * int Type. It repeats the session fields of Model_em_user_event_session and adds Type and
 * lastRcord, and it is the child type that Model_em_user_event_scientific_schedule_title groups.
 * Like the other models it is copied through a Parcel by writeToParcel and rebuilt by CREATOR
 * through the Parcel constructor, which reads the same values in the same order.
 */
package Model;

import android.os.Parcel;
import android.os.Parcelable;

public class Model_em_user_event_scientific_schedule implements Parcelable {

    /**
     * Values for Type, 0 for a hall row and 1 for a session row. Nothing here checks Type against
     * them, so any int given to the constructor or setType is kept.
     */
    public static final int HALL_TYPE=0;
    public static final int SESSION_TYPE=1;
    private int Type;
    private String Event_date, Hall_IDP, Hall_name, Session_IDP, Session_name, Session_detail, Session_StartTime, Session_EndTime,Session_timeSessionIDP;
    /**
     * These flags have no access modifier, so classes in package Model can read and write them
     * directly as well as through the accessors.
     */
    boolean Feedback,lastRcord,joinsession;

    /**
     * Stores every argument as given; type comes first here but goes into the Parcel after the
     * booleans, so this argument order says nothing about the parcel layout.
     */
    public Model_em_user_event_scientific_schedule(int type, String event_date, String hall_IDP, String hall_name, String session_IDP, String session_name, String session_detail, String session_StartTime, String session_EndTime, String session_timeSessionIDP,boolean feedback,boolean lastRcord,boolean joinsession) {
        Type = type;
        Event_date = event_date;
        Hall_IDP = hall_IDP;
        Hall_name = hall_name;
        Session_IDP = session_IDP;
        Session_name = session_name;
        Session_detail = session_detail;
        Session_StartTime = session_StartTime;
        Session_EndTime = session_EndTime;
        Session_timeSessionIDP = session_timeSessionIDP;
        Feedback=feedback;
        this.lastRcord=lastRcord;
        this.joinsession=joinsession;
    }

    /**
     * Reads nine strings, then Feedback and lastRcord as bytes, then Type as an int, then
     * joinsession, matching writeToParcel step for step; any byte other than 0 becomes true, so a
     * written 1 reads back as true and 0 as false.
     */
    protected Model_em_user_event_scientific_schedule(Parcel in) {
        Event_date = in.readString();
        Hall_IDP = in.readString();
        Hall_name = in.readString();
        Session_IDP = in.readString();
        Session_name = in.readString();
        Session_detail = in.readString();
        Session_StartTime = in.readString();
        Session_EndTime = in.readString();
        Session_timeSessionIDP = in.readString();
        Feedback = in.readByte() != 0;
        lastRcord = in.readByte() != 0;
        // Type sits between the boolean bytes in the parcel; moving this read without moving
        // writeInt in writeToParcel would shift every later value.
        Type=in.readInt();
        joinsession = in.readByte() != 0;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public boolean isFeedback() {
        return Feedback;
    }

    public void setFeedback(boolean Feedback) {
        this.Feedback = Feedback;
    }

    public String getSession_timeSessionIDP() {
        return Session_timeSessionIDP;
    }

    public void setSession_timeSessionIDP(String session_timeSessionIDP) {
        Session_timeSessionIDP = session_timeSessionIDP;
    }

    public String getEvent_date() {
        return Event_date;
    }

    public void setEvent_date(String event_date) {
        Event_date = event_date;
    }

    public String getHall_IDP() {
        return Hall_IDP;
    }

    public void setHall_IDP(String hall_IDP) {
        Hall_IDP = hall_IDP;
    }

    public String getHall_name() {
        return Hall_name;
    }

    public void setHall_name(String hall_Name) {
        Hall_name = hall_Name;
    }

    public String getSession_IDP() {
        return Session_IDP;
    }

    public void setSession_IDP(String session_IDP) {
        Session_IDP = session_IDP;
    }

    public String getSession_name() {
        return Session_name;
    }

    public void setSession_name(String session_name) {
        Session_name = session_name;
    }

    public String getSession_detail() {
        return Session_detail;
    }

    public void setSession_detail(String session_detail) {
        Session_detail = session_detail;
    }

    public String getSession_StartTime() {
        return Session_StartTime;
    }

    public void setSession_StartTime(String session_StartTime) {
        Session_StartTime = session_StartTime;
    }

    public boolean isLastRcord() {
        return lastRcord;
    }

    /**
     * lastRcord is only stored and returned; no method in this class sets or reads it for its own
     * logic.
     */
    public void setLastRcord(boolean lastRcord) {
        this.lastRcord = lastRcord;
    }

    public String getSession_EndTime() {
        return Session_EndTime;
    }

    public void setSession_EndTime(String session_EndTime) {
        Session_EndTime = session_EndTime;
    }

    public boolean isJoinsession() {
        return joinsession;
    }

    public void setJoinsession(boolean joinsession) {
        this.joinsession = joinsession;
    }


    /**
     * Public static field the Parcelable machinery requires to rebuild rows; createFromParcel
     * hands the Parcel to the protected constructor.
     */
    public static final Creator<Model_em_user_event_scientific_schedule> CREATOR = new Creator<Model_em_user_event_scientific_schedule>() {
        @Override
        public Model_em_user_event_scientific_schedule createFromParcel(Parcel in) {
            return new Model_em_user_event_scientific_schedule(in);
        }

        @Override
        public Model_em_user_event_scientific_schedule[] newArray(int size) {
            return new Model_em_user_event_scientific_schedule[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(Event_date);
        parcel.writeString(Hall_IDP);
        parcel.writeString(Hall_name);
        parcel.writeString(Session_IDP);
        parcel.writeString(Session_name);
        parcel.writeString(Session_detail);
        parcel.writeString(Session_StartTime);
        parcel.writeString(Session_EndTime);
        parcel.writeString(Session_timeSessionIDP);
        // Each boolean goes out as one byte, 1 for true and 0 for false, matching the nonzero test
        // in the Parcel constructor.
        parcel.writeByte((byte) (Feedback ? 1 : 0));
        parcel.writeByte((byte) (lastRcord ? 1 : 0));
        // Must stay at this position to line up with readInt in the Parcel constructor.
        parcel.writeInt(Type);
        parcel.writeByte((byte) (joinsession ? 1 : 0));
    }
}
