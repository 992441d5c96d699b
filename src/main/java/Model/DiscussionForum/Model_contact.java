package Model.DiscussionForum;

/**
 * One phone contact offered when a group is created. selected marks a contact picked as member,
 * filter marks a contact matching the current search text.
 */
public class Model_contact {
    String DisplayName, PhotoPath, MobileNumber;
    boolean selected, filter;

    public Model_contact(String displayName, String photoPath, String mobileNumber, boolean selected, boolean filter) {
        DisplayName = displayName;
        PhotoPath = photoPath;
        MobileNumber = mobileNumber;
        this.selected = selected;
        this.filter = filter;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public String getPhotoPath() {
        return PhotoPath;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isFilter() {
        return filter;
    }

    public void setFilter(boolean filter) {
        this.filter = filter;
    }
}
