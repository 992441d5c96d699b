/*
 * Represents one notification entry as five strings: an identifier, type, title, message and idf.
 * It implements Parcelable for hand-off between Android components. The values travel through the
 * Parcel in the fixed order NotificationIDP, type, title, message, idf, and the Parcel constructor
 * and writeToParcel must both keep it.
 */
package Model;

import android.os.Parcel;
import android.os.Parcelable;

public class Model_notification_list implements Parcelable {

    private String NotificationIDP, type, title, message, idf;

    /**
     * The first argument fills NotificationIDP, and the rest map to the same-named fields. No
     * argument is checked, so nulls are stored.
     */
    public Model_notification_list(String notificationidp, String type, String title, String message, String idf) {
        NotificationIDP = notificationidp;
        this.type = type;
        this.title = title;
        this.message = message;
        this.idf = idf;
    }

    /**
     * Reads the five strings back in the order writeToParcel writes them. Reordering one side
     * alone would, for example, put the title into type and the message into title.
     */
    protected Model_notification_list(Parcel in) {
        NotificationIDP = in.readString();
        type = in.readString();
        title = in.readString();
        message = in.readString();
        idf = in.readString();
    }

    public static final Creator<Model_notification_list> CREATOR = new Creator<Model_notification_list>() {
        @Override
        public Model_notification_list createFromParcel(Parcel in) {
            return new Model_notification_list(in);
        }

        @Override
        public Model_notification_list[] newArray(int size) {
            return new Model_notification_list[size];
        }
    };

    public String getNotificationIDP() {
        return NotificationIDP;
    }

    public void setNotificationIDP(String notificationIDP) {
        NotificationIDP = notificationIDP;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getIdf() {
        return idf;
    }

    public void setIdf(String idf) {
        this.idf = idf;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored. Null strings are written and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(NotificationIDP);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(message);
        dest.writeString(idf);
    }
}
