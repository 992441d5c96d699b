/*
 * Carries one session of an event: date, hall and session identifiers, name, detail, start and end
 * times, plus Feedback and Joinsession flags. It has the same fields as
 * Model_em_user_event_scientific_schedule minus Type and lastRcord, and is passed between
 * components through a Parcel, with writeToParcel and the Parcel constructor agreeing on one field
 * order.
 */
package Model;

import android.os.Parcel;
import android.os.Parcelable;

public class Model_em_user_event_session implements Parcelable {
    /**
     * Dates and times are kept as text, so sorting sessions by start time needs the caller to
     * parse them; nothing here compares or validates them.
     */
    private String Event_date, Hall_IDP, Hall_name, Session_IDP, Session_name, Session_detail, Session_StartTime, Session_EndTime,Session_timeSessionIDP;
    private boolean Feedback,Joinsession;

    /**
     * Stores the arguments unchanged; the nine strings come in the same order as the parcel
     * layout, followed by the two flags.
     */
    public Model_em_user_event_session(String event_date, String hall_IDP, String hall_name, String session_IDP, String session_name, String session_detail, String session_StartTime, String session_EndTime, String session_timeSessionIDP, boolean feedback,boolean joinsession) {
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
        Joinsession=joinsession;
    }

    /**
     * Reads the nine strings and then the two flag bytes in writeToParcel's order; any nonzero
     * byte is read as true.
     */
    protected Model_em_user_event_session(Parcel in) {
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
        Joinsession = in.readByte() != 0;
    }

    public boolean isFeedback() {
        return Feedback;
    }

    public void setFeedback(boolean Feedback) {
        this.Feedback = Feedback;
    }

    public boolean isJoinsession() {
        return Joinsession;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so no this
     * qualifier is needed here.
     */
    public void setJoinsession(boolean joinsession) {
        Joinsession = joinsession;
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

    public String getSession_EndTime() {
        return Session_EndTime;
    }

    public void setSession_EndTime(String session_EndTime) {
        Session_EndTime = session_EndTime;
    }

    /**
     * Public static field Parcelable requires; it rebuilds sessions through the Parcel constructor
     * and allocates arrays of them.
     */
    public static final Creator<Model_em_user_event_session> CREATOR = new Creator<Model_em_user_event_session>() {
        @Override
        public Model_em_user_event_session createFromParcel(Parcel in) {
            return new Model_em_user_event_session(in);
        }

        @Override
        public Model_em_user_event_session[] newArray(int size) {
            return new Model_em_user_event_session[size];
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
        // Each flag is one byte, 1 for true and 0 for false; a new field has to be written after
        // these and read at the same place in the constructor.
        parcel.writeByte((byte) (Feedback ? 1 : 0));
        parcel.writeByte((byte) (Joinsession ? 1 : 0));
    }
}
