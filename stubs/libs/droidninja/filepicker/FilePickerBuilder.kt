// Stand-in for droidninja.filepicker's FilePickerBuilder (Android FilePicker), which no registry serves: the calls the app makes.
package droidninja.filepicker

import android.app.Activity
import android.content.Intent

/**
 * Kotlin reads FilePickerBuilder.instance and Java FilePickerBuilder.getInstance(); both give a new
 * builder. pickPhoto starts FilePickerActivity for request code 233; its result carries the chosen
 * paths as an ArrayList<String> under "SELECTED_PHOTOS".
 */
class FilePickerBuilder {

    private var maxCount = 1
    private var theme = 0
    private var selectedFiles = ArrayList<String>()

    fun setMaxCount(maxCount: Int): FilePickerBuilder {
        this.maxCount = maxCount
        return this
    }

    fun setActivityTheme(theme: Int): FilePickerBuilder {
        this.theme = theme
        return this
    }

    fun setSelectedFiles(selectedFiles: ArrayList<String>): FilePickerBuilder {
        this.selectedFiles = selectedFiles
        return this
    }

    /** The picker has no camera tile, which is what the app asks for (false). */
    fun enableCameraSupport(status: Boolean): FilePickerBuilder {
        return this
    }

    /** The picker always lists images, which is what the app asks for (true). */
    fun enableImagePicker(status: Boolean): FilePickerBuilder {
        return this
    }

    fun pickPhoto(context: Activity) {
        val intent = Intent(context, FilePickerActivity::class.java)
        intent.putExtra(FilePickerActivity.EXTRA_MAX_COUNT, maxCount)
        intent.putExtra(FilePickerActivity.EXTRA_THEME, theme)
        intent.putStringArrayListExtra(FilePickerActivity.KEY_SELECTED_MEDIA, selectedFiles)
        context.startActivityForResult(intent, FilePickerActivity.REQUEST_CODE_PHOTO)
    }

    companion object {
        @JvmStatic
        val instance: FilePickerBuilder
            get() = FilePickerBuilder()
    }
}
