/*
 * Bundles the parts of a file upload request: a target url, a file type, a list of file paths,
 * header parameters, an int request code and a WebserviceCallback. Only url, fileType,
 * listFilePath and requestCode pass through the Parcel. An instance rebuilt by the Parcel
 * constructor therefore has headerParams and webserviceCallback null.
 */
package Model.DiscussionForum;

import android.os.Parcel;
import android.os.Parcelable;

import interfaces.WebserviceCallback;

import java.util.List;
import java.util.Map;

public class Model_image_upload implements Parcelable {
    private String url,fileType;
    /**
     * The list and the map are stored as the references passed in, with no copy, so later changes
     * made by the caller show through the getters.
     */
    private List<String> listFilePath;
    private Map<String, String> headerParams;
    private int requestCode;
    private WebserviceCallback webserviceCallback;

    public Model_image_upload(String url, String fileType, List<String> listFilePath, Map<String, String> headerParams, int requestCode,WebserviceCallback webserviceCallback) {
        this.url = url;
        this.fileType = fileType;
        this.listFilePath = listFilePath;
        this.headerParams = headerParams;
        this.requestCode = requestCode;
        this.webserviceCallback = webserviceCallback;
    }

    /**
     * Reads in writeToParcel's order. createStringArrayList returns a new list, or null if a null
     * list was written.
     */
    protected Model_image_upload(Parcel in) {
        url = in.readString();
        fileType = in.readString();
        listFilePath = in.createStringArrayList();
        requestCode = in.readInt();
    }

    public static final Creator<Model_image_upload> CREATOR = new Creator<Model_image_upload>() {
        @Override
        public Model_image_upload createFromParcel(Parcel in) {
            return new Model_image_upload(in);
        }

        @Override
        public Model_image_upload[] newArray(int size) {
            return new Model_image_upload[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public List<String> getListFilePath() {
        return listFilePath;
    }

    public void setListFilePath(List<String> listFilePath) {
        this.listFilePath = listFilePath;
    }

    public Map<String, String> getHeaderParams() {
        return headerParams;
    }

    public void setHeaderParams(Map<String, String> headerParams) {
        this.headerParams = headerParams;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * On an object rebuilt from a Parcel this returns null until setWebserviceCallback is called,
     * because the callback is never written to the parcel.
     */
    public WebserviceCallback getWebserviceCallback() {
        return webserviceCallback;
    }

    public void setWebserviceCallback(WebserviceCallback webserviceCallback) {
        this.webserviceCallback = webserviceCallback;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes four values in order: url, fileType, the path list, then requestCode. The header map
     * and the callback are not part of the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(fileType);
        dest.writeStringList(listFilePath);
        dest.writeInt(requestCode);
    }
}
