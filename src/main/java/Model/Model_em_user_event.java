/*
 * Holds one event record as 36 text fields and moves it between Android components through a
 * Parcel. Objects come either from the full constructor, with arguments in field order, or from
 * CREATOR, which rebuilds them from a Parcel written by writeToParcel. The two Parcel paths must
 * walk the fields in the same sequence, because a Parcel carries no field names and a shift of one
 * slot would put, say, the event name into the category. After construction every field can be
 * read or replaced through its getter and setter, and none of them checks or converts the value.
 */
package Model;

import android.os.Parcel;
import android.os.Parcelable;

public class Model_em_user_event implements Parcelable {
    /**
     * Every field is a String, including the flags, dates and coordinates, and no value is parsed,
     * so a start date or a latitude stays exactly as supplied and any conversion is up to the
     * caller. A field may also hold null, which writeString and readString carry through as null.
     */
    private String EventIDP,
            Category,
            EventName,
            EventCode,
            EventDetails,
            EventSlogan,
            Username,
            Password,
            EventLogo,
            EventStartDate,
            EventEndDate,
            EventVenueName,
            EventAddress,
            Contact1,
            Contact2,
            Contact3,
            Email1,
            Email2,
            WebsiteURL,
            Brochure,
            TimeStamp,
            StallVisitPriceStatus,
            StallVisitPriceMessage,
            EventVenueImage,
            isRegistered,
            FacultyURL,
            ScientificScheduleURlStatus,
            ScientificScheduleURL,
            RegisterURLStatus,
            RegisterURL,
            EventIcons,
            Latitude,
            Longitude,
            CertificateURL,
            isGroupevent,
            EventNavigation;

    /**
     * Takes one argument per field in declaration order and stores each unchanged; because all 36
     * parameters share the String type, swapping two arguments still compiles, so callers must
     * match positions by hand.
     */
    public Model_em_user_event(String eventIDP, String category, String eventName, String eventCode, String eventDetails, String eventSlogan, String username, String password, String eventLogo, String eventStartDate, String eventEndDate, String eventVenueName, String eventAddress, String contact1, String contact2, String contact3, String email1, String email2, String websiteURL, String brochure, String timeStamp, String stallVisitPriceStatus, String stallVisitPriceMessage, String eventVenueImage, String isRegistered, String facultyURL, String scientificScheduleURlStatus, String scientificScheduleURL, String registerURLStatus, String registerURL, String eventIcons, String latitude, String longitude, String certificateURL, String isGroupevent, String eventNavigation) {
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
        // The this qualifier is needed because the parameter has the field's exact name; a bare
        // assignment would copy the parameter onto itself and leave the field null.
        this.isRegistered = isRegistered;
        FacultyURL = facultyURL;
        ScientificScheduleURlStatus = scientificScheduleURlStatus;
        ScientificScheduleURL = scientificScheduleURL;
        RegisterURLStatus = registerURLStatus;
        RegisterURL = registerURL;
        EventIcons = eventIcons;
        Latitude = latitude;
        Longitude = longitude;
        CertificateURL = certificateURL;
        // Same shadowing as isRegistered: without this, isGroupevent would stay null.
        this.isGroupevent = isGroupevent;
        EventNavigation = eventNavigation;
    }

    /**
     * Rebuilds an object for CREATOR by reading 36 strings in exactly the order writeToParcel
     * writes them; adding, removing or reordering a field means changing both methods together, or
     * values land in the wrong fields.
     */
    protected Model_em_user_event(Parcel in) {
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
        isRegistered = in.readString();
        FacultyURL = in.readString();
        ScientificScheduleURlStatus = in.readString();
        ScientificScheduleURL = in.readString();
        RegisterURLStatus = in.readString();
        RegisterURL = in.readString();
        EventIcons = in.readString();
        Latitude = in.readString();
        Longitude = in.readString();
        CertificateURL = in.readString();
        isGroupevent = in.readString();
        EventNavigation = in.readString();
    }

    /**
     * The Parcelable machinery looks up this public static field named CREATOR to turn parcel data
     * back into objects, so renaming it or making it non-static breaks unparcelling.
     */
    public static final Creator<Model_em_user_event> CREATOR = new Creator<Model_em_user_event>() {
        @Override
        public Model_em_user_event createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which consumes the 36 strings this class wrote.
            return new Model_em_user_event(in);
        }

        @Override
        public Model_em_user_event[] newArray(int size) {
            // Allocates an array of the given size with every slot null.
            return new Model_em_user_event[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the contents include no file descriptors; every field is plain text.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in declaration order, which the Parcel constructor mirrors read for
        // read; flags is not used because no field is itself Parcelable.
        dest.writeString(EventIDP);
        dest.writeString(Category);
        dest.writeString(EventName);
        dest.writeString(EventCode);
        dest.writeString(EventDetails);
        dest.writeString(EventSlogan);
        dest.writeString(Username);
        dest.writeString(Password);
        dest.writeString(EventLogo);
        dest.writeString(EventStartDate);
        dest.writeString(EventEndDate);
        dest.writeString(EventVenueName);
        dest.writeString(EventAddress);
        dest.writeString(Contact1);
        dest.writeString(Contact2);
        dest.writeString(Contact3);
        dest.writeString(Email1);
        dest.writeString(Email2);
        dest.writeString(WebsiteURL);
        dest.writeString(Brochure);
        dest.writeString(TimeStamp);
        dest.writeString(StallVisitPriceStatus);
        dest.writeString(StallVisitPriceMessage);
        dest.writeString(EventVenueImage);
        dest.writeString(isRegistered);
        dest.writeString(FacultyURL);
        dest.writeString(ScientificScheduleURlStatus);
        dest.writeString(ScientificScheduleURL);
        dest.writeString(RegisterURLStatus);
        dest.writeString(RegisterURL);
        dest.writeString(EventIcons);
        dest.writeString(Latitude);
        dest.writeString(Longitude);
        dest.writeString(CertificateURL);
        dest.writeString(isGroupevent);
        dest.writeString(EventNavigation);
    }

    public String getEventIDP() {
        return EventIDP;
    }

    /**
     * Replaces the identifier only; nothing else in the object is derived from it, so the other
     * fields keep their values.
     */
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
     * The start date is raw text; this class neither parses it nor checks it against the end date.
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

    /**
     * Contact1 to Contact3 are three independent slots; none is required, and the class does not
     * move a later one forward when an earlier one is empty.
     */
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

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        TimeStamp = timeStamp;
    }

    /**
     * Returns the status text unchanged; the class never reads this value itself, including when
     * setting or returning the price message.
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

    /**
     * Returns the registration flag as stored text, not a boolean, so callers compare the string
     * themselves, and it is null if never set.
     */
    public String getIsRegistered() {
        return isRegistered;
    }

    public void setIsRegistered(String isRegistered) {
        this.isRegistered = isRegistered;
    }

    public String getFacultyURL() {
        return FacultyURL;
    }

    public void setFacultyURL(String facultyURL) {
        FacultyURL = facultyURL;
    }

    public String getScientificScheduleURlStatus() {
        return ScientificScheduleURlStatus;
    }

    /**
     * The status and its URL are separate fields, and neither setter touches the other, so
     * changing one leaves the other as it was.
     */
    public void setScientificScheduleURlStatus(String scientificScheduleURlStatus) {
        ScientificScheduleURlStatus = scientificScheduleURlStatus;
    }

    public String getScientificScheduleURL() {
        return ScientificScheduleURL;
    }

    public void setScientificScheduleURL(String scientificScheduleURL) {
        ScientificScheduleURL = scientificScheduleURL;
    }

    public String getRegisterURLStatus() {
        return RegisterURLStatus;
    }

    /**
     * As with the schedule pair, the register status and RegisterURL are updated independently.
     */
    public void setRegisterURLStatus(String registerURLStatus) {
        RegisterURLStatus = registerURLStatus;
    }

    public String getRegisterURL() {
        return RegisterURL;
    }

    public void setRegisterURL(String registerURL) {
        RegisterURL = registerURL;
    }

    public String getEventIcons() {
        return EventIcons;
    }

    public void setEventIcons(String eventIcons) {
        EventIcons = eventIcons;
    }

    public String getLatitude() {
        return Latitude;
    }

    /**
     * Latitude is kept as text; turning it into a number needs a parse that can fail on empty or
     * malformed values.
     */
    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getCertificateURL() {
        return CertificateURL;
    }

    public void setCertificateURL(String certificateURL) {
        CertificateURL = certificateURL;
    }

    /**
     * Like getIsRegistered, the group flag comes back as text rather than as a boolean.
     */
    public String getIsGroupevent() {
        return isGroupevent;
    }

    public void setIsGroupevent(String isGroupevent) {
        this.isGroupevent = isGroupevent;
    }

    public String getEventNavigation() {
        return EventNavigation;
    }

    /**
     * Last of the 36 setters; like the others it stores any value, null included, and the new
     * value is what the next writeToParcel sends.
     */
    public void setEventNavigation(String eventNavigation) {
        EventNavigation = eventNavigation;
    }
}
