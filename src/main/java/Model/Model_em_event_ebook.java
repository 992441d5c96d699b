/*
 * Describes one e-book entry and makes it Parcelable. Its title, file name, password, status,
 * offline and download state, file size and page count are all held as strings. Values come from
 * the constructor or the setters. writeToParcel writes them out and the Parcel constructor reads
 * them back in the same order. Nothing here parses the numeric-looking fields or changes the
 * download state on its own; each setter just replaces the stored string.
 */
package Model;

import android.os.Parcel;
import android.os.Parcelable;

public class Model_em_event_ebook implements Parcelable {
    /**
     * FileSizeBytes and FilePages are strings, so a caller that needs arithmetic must parse them
     * and handle null or non-numeric text.
     */
    private String Title, FileName, Password, Status, isOffline, downloadStatus, downloadID, FileSizeBytes, FilePages;

    public Model_em_event_ebook(String title, String fileName, String password, String status, String isOffline, String downloadStatus, String downloadID, String fileSizeBytes, String filePages) {
        Title = title;
        FileName = fileName;
        Password = password;
        Status = status;
        this.isOffline = isOffline;
        this.downloadStatus = downloadStatus;
        this.downloadID = downloadID;
        FileSizeBytes = fileSizeBytes;
        FilePages = filePages;
    }

    /**
     * Reads in the same order as writeToParcel, with Title first and FilePages ninth. If the two
     * orders differ, every following field is shifted.
     */
    protected Model_em_event_ebook(Parcel in) {
        Title = in.readString();
        FileName = in.readString();
        Password = in.readString();
        Status = in.readString();
        isOffline = in.readString();
        downloadStatus = in.readString();
        downloadID = in.readString();
        FileSizeBytes = in.readString();
        FilePages = in.readString();

    }

    public static final Creator<Model_em_event_ebook> CREATOR = new Creator<Model_em_event_ebook>() {
        @Override
        public Model_em_event_ebook createFromParcel(Parcel in) {
            return new Model_em_event_ebook(in);
        }

        @Override
        public Model_em_event_ebook[] newArray(int size) {
            return new Model_em_event_ebook[size];
        }
    };

    /**
     * Returned unparsed; for example, a size of 2048 bytes comes back as the text "2048".
     */
    public String getFileSizeBytes() {
        return FileSizeBytes;
    }

    public void setFileSizeBytes(String fileSizeBytes) {
        FileSizeBytes = fileSizeBytes;
    }

    public String getFilePages() {
        return FilePages;
    }

    public void setFilePages(String filePages) {
        FilePages = filePages;
    }

    public String getDownloadID() {
        return downloadID;
    }

    public void setDownloadID(String downloadID) {
        this.downloadID = downloadID;
    }

    public String getIsOffline() {
        return isOffline;
    }

    public void setIsOffline(String isOffline) {
        this.isOffline = isOffline;
    }

    public String getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored. These nine writes, in this order, define the parcel layout.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(Title);
        parcel.writeString(FileName);
        parcel.writeString(Password);
        parcel.writeString(Status);
        parcel.writeString(isOffline);
        parcel.writeString(downloadStatus);
        parcel.writeString(downloadID);
        parcel.writeString(FileSizeBytes);
        parcel.writeString(FilePages);
    }
}
