/*
 * Creates and checks app folders on external storage: a hidden one whose name starts with a dot,
 * and a visible one. Each create method builds the File, makes the folder only if it is missing,
 * and keeps it in dir. getDirectoryFile therefore returns the folder from the last create call, or
 * null before any. Exceptions are shown as a toast rather than thrown.
 */
package utils;

import android.app.Activity;
import android.os.Environment;

import java.io.File;

public class CreateDir extends Activity {

    /**
     * The leading dot marks this folder hidden by Unix naming convention.
     */
    String jaltaLix_path = (Environment.getExternalStorageDirectory() + File.separator + ".Jaltalix");
    String jaltaLix_path_visible = (Environment.getExternalStorageDirectory() + File.separator + "Jaltalix");
    File dir;
    ToastMessage tmsg;

    public void createdirectory() {

        tmsg=new ToastMessage(this);
        try {
            dir = new File(jaltaLix_path);

        if (dir.exists() == false) {
            // mkdir makes only the final folder, not missing parents, and its boolean result is
            // not checked, so only thrown exceptions reach the toast.
            dir.mkdir();

        }

        } catch (Exception e) {
            tmsg.message(e.getMessage());
        }

    }

    public void createdVisibleirectory() {

        tmsg=new ToastMessage(this);
        try {
            dir = new File(jaltaLix_path_visible);

            if (dir.exists() == false) {
                dir.mkdir();

            }

        } catch (Exception e) {
            tmsg.message(e.getMessage());
        }

    }

    public String getDirectory() {

        // Always the hidden folder's path, even after createdVisibleirectory.
        return jaltaLix_path;
    }
    public boolean isExist(String path) {

        // True only if something exists at the path right now, whether a file or a folder.
        File videoFile = new File(path);
        return videoFile.exists();
    }
    public File getDirectoryFile(){
        return dir;
    }

}
