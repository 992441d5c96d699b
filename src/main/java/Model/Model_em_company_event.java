/*
 * Carries one event's full description in twenty-seven string fields and makes it Parcelable, so
 * it can travel in Intents or Bundles. Data enters through the all-argument constructor or through
 * the Parcel constructor that CREATOR calls, and leaves through the getters or writeToParcel. A
 * parcel stores values by position with no names, so the field order in writeToParcel and in the
 * Parcel constructor must stay identical. Dates, the timestamp and the status flags are kept as
 * raw strings, so any parsing or comparison is left to callers.
 */
package Model;

import android.os.Parcel;
import android.os.Parcelable;

public class Model_em_company_event implements Parcelable {
    /**
     * Every field is a String and none is checked against another. For example, EventStartDate and
     * EventEndDate are never compared, so an end before the start is stored without complaint.
     */
    private String EventIDP, Category, EventName, EventCode, EventDetails, EventSlogan, Username, Password, EventLogo, EventStartDate,
        EventEndDate, EventVenueName, EventAddress, Contact1, Contact2, Contact3, Email1, Email2, WebsiteURL, Brochure,
        TimeStamp, StallVisitPriceStatus, StallVisitPriceMessage, EventVenueImage, FacultyURL, ScientificScheduleURlStatus,
        ScientificScheduleURL;

    /**
     * All twenty-seven parameters are Strings taken by position. Passing two of them in swapped
     * order still compiles and stores each value in the other's field, so check any call against
     * this parameter order.
     */
    public Model_em_company_event(String eventIDP, String category, String eventName, String eventCode, String eventDetails, String eventSlogan, String username, String password, String eventLogo, String eventStartDate, String eventEndDate, String eventVenueName, String eventAddress, String contact1, String contact2, String contact3, String email1, String email2, String websiteURL, String brochure, String timeStamp, String stallVisitPriceStatus, String stallVisitPriceMessage, String eventVenueImage, String facultyURL, String scientificScheduleURlStatus, String scientificScheduleURL) {
        EventIDP = eventIDP;
        Category = category;
        EventName = eventName;
        EventCode = eventCode;
        EventDetails = eventDetails;
        EventSlogan = eventSlogan;
        Username = username;
        Password = password;
        EventLogo = eventLogo;
        EventStartDate = eventStartDate;
        EventEndDate = eventEndDate;
        EventVenueName = eventVenueName;
        EventAddress = eventAddress;
        Contact1 = contact1;
        Contact2 = contact2;
        Contact3 = contact3;
        Email1 = email1;
        Email2 = email2;
        WebsiteURL = websiteURL;
        Brochure = brochure;
        TimeStamp = timeStamp;
        StallVisitPriceStatus = stallVisitPriceStatus;
        StallVisitPriceMessage = stallVisitPriceMessage;
        EventVenueImage = eventVenueImage;
        FacultyURL = facultyURL;
        ScientificScheduleURlStatus = scientificScheduleURlStatus;
        ScientificScheduleURL = scientificScheduleURL;
    }

    /**
     * Mirrors writeToParcel one for one, from EventIDP first to ScientificScheduleURL last.
     * Suppose writeToParcel gains a string before Contact1 but this constructor does not. Contact1
     * then receives that new value, and each later field receives the value meant for the field
     * before it.
     */
    protected Model_em_company_event(Parcel in) {
        EventIDP = in.readString();
        Category = in.readString();
        EventName = in.readString();
        EventCode = in.readString();
        EventDetails = in.readString();
        EventSlogan = in.readString();
        Username = in.readString();
        Password = in.readString();
        EventLogo = in.readString();
        EventStartDate = in.readString();
        EventEndDate = in.readString();
        EventVenueName = in.readString();
        EventAddress = in.readString();
        Contact1 = in.readString();
        Contact2 = in.readString();
        Contact3 = in.readString();
        Email1 = in.readString();
        Email2 = in.readString();
        WebsiteURL = in.readString();
        Brochure = in.readString();
        TimeStamp = in.readString();
        StallVisitPriceStatus = in.readString();
        StallVisitPriceMessage = in.readString();
        EventVenueImage = in.readString();
        FacultyURL = in.readString();
        ScientificScheduleURlStatus = in.readString();
        ScientificScheduleURL = in.readString();

    }

    /**
     * Must stay public, static, final and named CREATOR, because Android looks it up by reflection
     * when unparceling. newArray only allocates and leaves each slot null.
     */
    public static final Creator<Model_em_company_event> CREATOR = new Creator<Model_em_company_event>() {
        @Override
        public Model_em_company_event createFromParcel(Parcel in) {
            return new Model_em_company_event(in);
        }

        @Override
        public Model_em_company_event[] newArray(int size) {
            return new Model_em_company_event[size];
        }
    };


    public String getEventIDP() {
        return EventIDP;
    }

    public void setEventIDP(String eventIDP) {
        EventIDP = eventIDP;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getEventName() {
        return EventName;
    }

    public void setEventName(String eventName) {
        EventName = eventName;
    }

    public String getEventCode() {
        return EventCode;
    }

    public void setEventCode(String eventCode) {
        EventCode = eventCode;
    }

    public String getEventDetails() {
        return EventDetails;
    }

    public void setEventDetails(String eventDetails) {
        EventDetails = eventDetails;
    }

    public String getEventSlogan() {
        return EventSlogan;
    }

    public void setEventSlogan(String eventSlogan) {
        EventSlogan = eventSlogan;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getEventLogo() {
        return EventLogo;
    }

    public void setEventLogo(String eventLogo) {
        EventLogo = eventLogo;
    }

    /**
     * The date comes back exactly as stored. Its format depends on whoever built the object, so
     * any parsing must assume that format.
     */
    public String getEventStartDate() {
        return EventStartDate;
    }

    public void setEventStartDate(String eventStartDate) {
        EventStartDate = eventStartDate;
    }

    public String getEventEndDate() {
        return EventEndDate;
    }

    public void setEventEndDate(String eventEndDate) {
        EventEndDate = eventEndDate;
    }

    public String getEventVenueName() {
        return EventVenueName;
    }

    public void setEventVenueName(String eventVenueName) {
        EventVenueName = eventVenueName;
    }

    public String getEventAddress() {
        return EventAddress;
    }

    public void setEventAddress(String eventAddress) {
        EventAddress = eventAddress;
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

    public String getContact3() {
        return Contact3;
    }

    public void setContact3(String contact3) {
        Contact3 = contact3;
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

    public String getWebsiteURL() {
        return WebsiteURL;
    }

    public void setWebsiteURL(String websiteURL) {
        WebsiteURL = websiteURL;
    }

    public String getBrochure() {
        return Brochure;
    }

    public void setBrochure(String brochure) {
        Brochure = brochure;
    }

    /**
     * TimeStamp is a string, not a number, so sorting or comparing events by it needs a conversion
     * by the caller; this class performs none.
     */
    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        TimeStamp = timeStamp;
    }

    /**
     * StallVisitPriceStatus and ScientificScheduleURlStatus are free strings rather than booleans
     * or enums, so callers decide which values count as set. The setters accept any value, null
     * included.
     */
    public String getStallVisitPriceStatus() {
        return StallVisitPriceStatus;
    }

    public void setStallVisitPriceStatus(String stallVisitPriceStatus) {
        StallVisitPriceStatus = stallVisitPriceStatus;
    }

    public String getStallVisitPriceMessage() {
        return StallVisitPriceMessage;
    }

    public void setStallVisitPriceMessage(String stallVisitPriceMessage) {
        StallVisitPriceMessage = stallVisitPriceMessage;
    }

    public String getEventVenueImage() {
        return EventVenueImage;
    }

    public void setEventVenueImage(String eventVenueImage) {
        EventVenueImage = eventVenueImage;
    }

    public String getFacultyURL() {
        return FacultyURL;
    }

    public void setFacultyURL(String facultyURL) {
        FacultyURL = facultyURL;
    }

    /**
     * This status is stored separately from ScientificScheduleURL, and nothing here keeps the two
     * consistent, so a status and a URL can disagree.
     */
    public String getScientificScheduleURlStatus() {
        return ScientificScheduleURlStatus;
    }

    public void setScientificScheduleURlStatus(String scientificScheduleURlStatus) {
        ScientificScheduleURlStatus = scientificScheduleURlStatus;
    }

    public String getScientificScheduleURL() {
        return ScientificScheduleURL;
    }

    public void setScientificScheduleURL(String scientificScheduleURL) {
        ScientificScheduleURL = scientificScheduleURL;
    }

    /**
     * Returns 0 because only plain strings go into the parcel and no field holds a file
     * descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not used, so every field is written the same way regardless of it. The
     * strings are written back to back without names, so this order is the layout the Parcel
     * constructor depends on.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(EventIDP);
        parcel.writeString(Category);
        parcel.writeString(EventName);
        parcel.writeString(EventCode);
        parcel.writeString(EventDetails);
        parcel.writeString(EventSlogan);
        parcel.writeString(Username);
        parcel.writeString(Password);
        parcel.writeString(EventLogo);
        parcel.writeString(EventStartDate);
        parcel.writeString(EventEndDate);
        parcel.writeString(EventVenueName);
        parcel.writeString(EventAddress);
        parcel.writeString(Contact1);
        parcel.writeString(Contact2);
        parcel.writeString(Contact3);
        parcel.writeString(Email1);
        parcel.writeString(Email2);
        parcel.writeString(WebsiteURL);
        parcel.writeString(Brochure);
        parcel.writeString(TimeStamp);
        parcel.writeString(StallVisitPriceStatus);
        parcel.writeString(StallVisitPriceMessage);
        parcel.writeString(EventVenueImage);
        parcel.writeString(FacultyURL);
        parcel.writeString(ScientificScheduleURlStatus);
        parcel.writeString(ScientificScheduleURL);
    }
}
