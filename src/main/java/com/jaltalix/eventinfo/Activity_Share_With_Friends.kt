/*
 * Shows the current user's uploaded photos for one event in a pull-to-refresh grid. onCreate runs
 * init, which reads the event from the intent and sets up the toolbar, grid and refresh spinner,
 * and then it calls fetchUploadedImages. That call posts a Base64-encoded JSON request, and the
 * reply returns through WebserviceResponse. WebserviceResponse routes a successful fetch by
 * request code to ProcessFetchImages, which fills two parallel lists and hands them to a new
 * gallery adapter. init must run before any fetch, because the fetch dereferences obj_event. The
 * class also holds helpers that re-encode an image file as JPEG and send it through a share
 * intent, open a one-photo picker and request write-storage permission.
 */
package com.jaltalix.eventinfo

import Model.Model_em_user_event

import adapter.Adapter_Event_Gallery

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide

import droidninja.filepicker.FilePickerBuilder

import interfaces.WebserviceCallback

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.android.synthetic.main.activity_share_with_friends.*

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import utils.Global_variable
import utils.PrefManager
import utils.WebserviseCall

class Activity_Share_With_Friends : AppCompatActivity(), WebserviceCallback {

    /**
     * Event taken from the "eventObj" extra in init; fetchUploadedImages reads eventIDP from it
     * with !!, so it must be set before any fetch.
     */
    private var obj_event: Model_em_user_event? = null
    internal var mAdapter: Adapter_Event_Gallery? = null
    /**
     * Parallel with listFolderName: index j in both lists comes from the same element j of the
     * response array.
     */
    internal var listImages: MutableList<String>? = null
    internal var listFolderName: MutableList<String>? = null
    /**
     * Request code passed with each write-storage permission request made by getWritePermission.
     */
    private val ACCESS_EXTERNAL_STORAGE_STATE = 1
    /**
     * Source image path for shareImage, which dereferences it with !!.
     */
    internal var filePath: String? = null
    internal var list_files: ArrayList<String> = ArrayList()
    internal var fimg: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and before the layout is inflated.
        JaltaLixInfo.ThemeCheck(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_with_friends)
        init()
        // Initial load; the spinner stays on until WebserviceResponse or ProcessFetchImages turns
        // it off.
        fetchUploadedImages()
    }

    private fun init() {
        Global_variable.pref = PrefManager(this)
        // Throws if the intent has no extras; a missing "eventObj" key leaves obj_event null, and
        // the first fetch then throws.
        obj_event = intent.extras!!.getParcelable<Model_em_user_event>("eventObj")

        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }
        supportActionBar!!.title = "Share to Friends"
        // Replaced by the equivalent listener set further down; only the last listener set on a
        // view is kept.
        toolbar.setNavigationOnClickListener { finish() }

        rvImages.setHasFixedSize(true)
        val mLayoutManager = GridLayoutManager(applicationContext, 2)
        rvImages.layoutManager = mLayoutManager
        rvImages.itemAnimator = DefaultItemAnimator()

        toolbar.setTitleTextColor(Color.WHITE)
        toolbar.setNavigationOnClickListener { view -> finish() }

        pm_add_records_list_swipeRefresh.setColorSchemeColors(
            Color.BLUE,
            Color.GREEN,
            Color.RED,
            Color.CYAN
        )


        // Replaces the 2-column manager set above, so the grid shows 3 columns; ProcessFetchImages
        // installs another 3-column manager after each load that has images.
        rvImages.layoutManager = GridLayoutManager(this, 3)
        // A pull-to-refresh sends the same request again; ProcessFetchImages rebuilds the lists,
        // so earlier results are not duplicated.
        pm_add_records_list_swipeRefresh.setOnRefreshListener {
            fetchUploadedImages()
        }

    }

    /**
     * Sends EventIDP, UserIDP and viewtype "individual" as Base64-encoded JSON; the reply returns
     * to WebserviceResponse tagged with requestCode_fetchImages.
     */
    private fun fetchUploadedImages() {
        val obj = JSONObject()
        try {
            obj.put("EventIDP", obj_event!!.eventIDP)
            obj.put("UserIDP", Global_variable.getIDP())
            obj.put("viewtype", "individual")
            // Set only after all three puts succeed, so a JSONException from put leaves the
            // spinner and the error view unchanged.
            pm_add_records_list_swipeRefresh.setRefreshing(true)
            pm_add_records_list_ll_error.visibility = View.GONE
            webserviceCall.withBodyParameter(
                Global_variable.URL_Event_Photos,
                requestCode_fetchImages,
                this,
                Global_variable.encodeBase64(obj.toString()),
                false
            )
        } catch (e: JSONException) {
            // If a put fails, no request is sent.
            e.printStackTrace()
        }

    }

    /**
     * Decodes filePath, writes it back in place as JPEG and offers it through ACTION_SEND, then
     * finishes this activity.
     */
    private fun shareImage() {
        val bitmap = BitmapFactory.decodeFile(filePath)
        val file = File(filePath!!)
        try {
            val fos = FileOutputStream(file)
            // Quality 100 overwrites the source file, so a PNG source ends up holding JPEG data
            // under its old name.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val photoURI: Uri
            if (Build.VERSION.SDK_INT >= 24) {
                photoURI = FileProvider.getUriForFile(
                    this@Activity_Share_With_Friends,
                    "com.jaltalix.eventinfo.fileprovider",
                    file
                )
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            } else {
                photoURI = Uri.fromFile(file)
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI)
            shareIntent.setDataAndType(photoURI, "image/*")
            startActivity(shareIntent)
            // Closes this screen right after handing off; nothing waits for the share to finish.
            finish()
        } catch (e: FileNotFoundException) {
            // FileNotFoundException is a subclass of IOException, so it must be caught first;
            // either way no intent is sent and the activity stays open.
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    /**
     * Opens the picker limited to one gallery image with no camera option; the choice comes back
     * to this activity as an activity result.
     */
    private fun imageBrowse() {

        FilePickerBuilder.instance
            .setMaxCount(1) //optional
            .enableCameraSupport(false)
            .enableImagePicker(true)
            .setActivityTheme(R.style.FilePickerTheme) //optional
            .pickPhoto(this@Activity_Share_With_Friends)

    }

    private fun getWritePermission() {
        val permissionString = Manifest.permission.WRITE_EXTERNAL_STORAGE

        // True after the user has denied the permission once. Grant then requests it, and Cancel
        // only closes the dialog without asking.
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                permissionString
            )
        ) {
            //show a dialog explaining permission and then request the permission
            val dlgAlert = AlertDialog.Builder(this)
            dlgAlert.setTitle("Need write permission")
            dlgAlert.setMessage("This app needs write permission.")
            dlgAlert.setPositiveButton(
                "Grant"
            ) { dialog, which ->
                dialog.cancel()
                ActivityCompat.requestPermissions(
                    this@Activity_Share_With_Friends,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    ACCESS_EXTERNAL_STORAGE_STATE
                )
            }
            dlgAlert.setNegativeButton(
                "Cancel"
            ) { dialog, which -> dialog.cancel() }
            dlgAlert.show()
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                ACCESS_EXTERNAL_STORAGE_STATE
            )
        }
    }

    /**
     * b is dereferenced with !!. A success with any other request code is ignored, and the spinner
     * keeps running.
     */
    override fun WebserviceResponse(
        response: String?,
        b: Boolean?,
        error: String?,
        requestCode: Int
    ) {
        if (b!!) {
            if (requestCode == requestCode_fetchImages) {
                ProcessFetchImages(response!!)
            }
        } else if (error.equals("internet unavailable")) {
            pm_add_records_list_swipeRefresh.isRefreshing = false
            pm_add_records_list_recordFound.visibility = View.GONE
            pm_add_records_list_ll_error.visibility = View.VISIBLE
            Toast.makeText(this, "Internet connection not available", Toast.LENGTH_SHORT).show()
        } else {
            pm_add_records_list_swipeRefresh.isRefreshing = false
            pm_add_records_list_recordFound.visibility = View.GONE
            pm_add_records_list_ll_error.visibility = View.VISIBLE
            Toast.makeText(this, "Some error occurred", Toast.LENGTH_SHORT).show()
        }
    }

    private fun ProcessFetchImages(response: String) {

        // Stopped before parsing, so the spinner also ends when the JSON is invalid.
        pm_add_records_list_swipeRefresh.isRefreshing = false
        try {
            listImages = ArrayList()
            listFolderName = ArrayList()
            val responseObject = JSONObject(response)
            // A reply without "Status" throws JSONException; the catch then leaves the visible
            // views as they were.
            val status = responseObject.getString("Status")

            if (status == "OK") {
                pm_add_records_list_recordFound.visibility = View.VISIBLE
                pm_add_records_list_ll_error.visibility = View.GONE

                // "Data" holds Base64 text that decodes to a JSON array string.
                val array = JSONArray(Global_variable.decodeBase64(responseObject.getString("Data")))
                if (array.length() > 0) {
                    pm_add_records_list_recordFound.visibility = View.VISIBLE
                    pm_add_records_list_ll_error.visibility = View.GONE
                    for (j in 0 until array.length()) {
                        val jsonObject = array.getJSONObject(j)
                        listImages!!.add(jsonObject.getString("FileName"))
                        listFolderName!!.add(jsonObject.getString("MemoriesIDP"))
                        // Preloads each image into Glide's cache without showing it; the URL is
                        // the assets base followed by FileName, so "a.jpg" loads from base +
                        // "a.jpg".
                        Glide.with(this)
                            .load(Global_variable.URL_Event_Photos_Assets + jsonObject.getString("FileName"))
                            .submit()
                    }

                    // A new adapter is built on every successful load and replaces the previous
                    // one.
                    mAdapter = Adapter_Event_Gallery(
                        this@Activity_Share_With_Friends,
                        listImages,
                        listFolderName,
                        "individual"
                    )
                    rvImages.layoutManager = GridLayoutManager(this@Activity_Share_With_Friends, 3)
                    rvImages.adapter = mAdapter
                } else {
                    pm_add_records_list_recordFound.visibility = View.GONE
                    pm_add_records_list_ll_error.visibility = View.VISIBLE
                }
            } else {
                pm_add_records_list_recordFound.visibility = View.GONE
                pm_add_records_list_ll_error.visibility = View.VISIBLE
            }

        } catch (e: JSONException) {
            // On a parse error the previous adapter stays attached, while the lists already point
            // to new empty instances.
            e.printStackTrace()

        }

    }

    companion object {
        private val CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100
        private val EXTERNAL_STORAGE_PERMISSION_CONSTANT = 101
    }

    /**
     * Created with the activity; fetchUploadedImages passes this activity as the callback.
     */
    internal var webserviceCall = WebserviseCall()
    /**
     * Identifies fetch replies in WebserviceResponse; 210 only has to differ from other request
     * codes handled there.
     */
    private val requestCode_fetchImages = 210
}
