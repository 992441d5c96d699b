/*
 * Lets a user collect images for one event and upload them as a batch. The event comes from the
 * "eventObj" intent extra. Images arrive in onActivityResult, either from CameraActivity or from
 * the image picker; picker images are compressed, framed, stamped with the event name and saved as
 * new JPEGs. The chosen paths go into list_files, which loadRecycleView shows in a two-column
 * grid, and gotoStep1 and gotoStep2 switch the screen between the picking and uploading states. A
 * swipe on the upload button calls uploadImages, whose progress and final response come back
 * through the WebserviseCall listener and WebserviceResponse, which ends in a success or error
 * dialog.
 */
package com.jaltalix.eventinfo

import Model.DiscussionForum.Model_image_upload
import Model.Model_em_user_event

import adapter.Adapter_capture_memories

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ebanx.swipebtn.OnStateChangeListener
import com.ebanx.swipebtn.SwipeButton
import com.jaltalix.eventinfo.DiscussionForum.Activity_em_user_view_post_images
import com.shuhart.stepview.StepView

import droidninja.filepicker.FilePickerBuilder

import id.zelory.compressor.Compressor

import interfaces.WebserviceCallback

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

import utils.CreateDir
import utils.CustomeMessageDialog
import utils.ExifUtil
import utils.Global_variable
import utils.PrefManager
import utils.WebserviseCall

import widgets.GridRecyclerView

/**
 * Implements WebserviceCallback so that webserviceCall can report the upload result back through
 * WebserviceResponse.
 */
class Activity_em_user_memories : AppCompatActivity(), WebserviceCallback {
    internal var toolbar: Toolbar? = null
    internal var tv_select_images: TextView? = null
    /**
     * Paths of the images chosen so far. Camera results are appended to it, but each picker result
     * replaces it with a new list. Its size gates the upload and picks the progress message.
     */
    internal var list_files: ArrayList<String> = ArrayList()
    internal var webserviceCall: WebserviseCall = WebserviseCall()
    /**
     * One-based index of the image being uploaded. showdialogue resets it to 1, and each progress
     * report of 100 advances it, up to list_files.size at most.
     */
    internal var imageUploadCount = 1
    internal var recyclerView: RecyclerView? = null
    internal var mAdapter: Adapter_capture_memories? = null
    internal var fileUri: Uri? = null
    internal var dr: CreateDir? = null
    internal var imageList: ArrayList<String> = ArrayList<String>()
    internal var stepView: StepView? = null
    /**
     * Path of the last photo returned by CameraActivity under the "filePath" extra.
     */
    internal var filePath: String? = null
    /**
     * Loaded in initialize. addStampToImage draws with it, so initialize must run before any
     * picker result is stamped.
     */
    internal var tf: Typeface? = null
    private var obj_event: Model_em_user_event? = null
    private var permissionStatus: SharedPreferences? = null
    /**
     * Created anew by each showdialogue call. The progress listener and closeDialogue dereference
     * it with !!, so they depend on showdialogue having run first.
     */
    var progress: ProgressDialog? = null



    /**
     * Request codes and directory state shared by all instances. Because mediaStorageDir and
     * timeStamp are static, whichever of getOutputMediaFile or createDirectory ran last decides
     * their values.
     */
    companion object {
        internal var mediaStorageDir: File? = null
        internal var timeStamp: String? = null
        /**
         * Tag that travels with the upload model. WebserviceResponse checks for it before handing
         * the response to ProcessUpload.
         */
        private var requestCode_Upload = 71
        private var IMAGE_DIRECTORY_NAME = "Jaltalix"
        val MEDIA_TYPE_IMAGE = 1
        internal val PICK_IMAGE_REQUEST = 123

        /***** for capture photo*/
        private var CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100

        //create output media for capture Photo
        private fun getOutputMediaFile(type: Int): File? {
            // With storage mounted, the folder is the IMAGE_DIRECTORY_NAME subfolder of the public
            // Pictures directory. The boolean returned by mkdirs is not checked.
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                mediaStorageDir = File(
                    Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES
                    ), IMAGE_DIRECTORY_NAME
                )
                if (!mediaStorageDir!!.exists()) {
                    mediaStorageDir!!.mkdirs()
                }
            } else {
                // When storage is not mounted, the parent is the DIRECTORY_PICTURES name string
                // itself, which gives a relative path.
                mediaStorageDir = File(Environment.DIRECTORY_PICTURES, IMAGE_DIRECTORY_NAME)
                if (!mediaStorageDir!!.exists()) {
                    mediaStorageDir!!.mkdirs()
                }
            }
            // Create a media file name
            timeStamp =
                SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            // Only MEDIA_TYPE_IMAGE yields a file, named "IMG_" followed by the yyyyMMdd_HHmmss
            // stamp and ".jpg". Two calls within the same second get the same name, and any other
            // type returns null.
            return if (type == MEDIA_TYPE_IMAGE) {
                File(mediaStorageDir!!.path + File.separator + "IMG_" + timeStamp + ".jpg")
            } else {
                null
            }
        }
        /**
         * Request code for the read-permission requests in getPermissions.
         * onRequestPermissionsResult does not react to it, so after a grant the user taps select
         * again.
         */
        private var EXTERNAL_STORAGE_PERMISSION_CONSTANT = 101
        /**
         * Used when opening the app settings screen. onActivityResult has no branch for this code,
         * so returning from settings changes nothing here.
         */
        private var REQUEST_PERMISSION_SETTING = 101
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        JaltaLixInfo.ThemeCheck(this)
        super.onCreate(savedInstanceState)
        // On KitKat and later, the window is laid out without limits and with a translucent
        // navigation bar, so content can extend under the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val w = window
            w.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        // The inflated layout gets the display's exact pixel width and height as fixed layout
        // params.
        val dm = DisplayMetrics()
        this.windowManager.defaultDisplay.getMetrics(dm)
        val height = dm.heightPixels
        val width = dm.widthPixels
        val v = layoutInflater.inflate(R.layout.activity_em_user_memories, null)
        val lp = ViewGroup.LayoutParams(width, height)

        setContentView(v, lp)
        // Must come before the listeners below, which dereference toolbar, tv_select_images and
        // stepView with !!. getEventObjectFromIntent fills obj_event, which the camera listener
        // and uploadImages need.
        initialize()
        getEventObjectFromIntent()

        // Passes the event name along. The photo path comes back in onActivityResult under the
        // "filePath" extra.
        val llCaptureFromCamera = findViewById<LinearLayout>(R.id.llCaptureFromCamera)
        llCaptureFromCamera.setOnClickListener{
            val intent =Intent(this@Activity_em_user_memories,CameraActivity::class.java)
            intent.putExtra("eventName",obj_event!!.eventName)
            startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE)

        }

        // Shows the grid and opens the picker without checking any permission, unlike
        // tv_select_images below.
        val llChooseFromGallery = findViewById<LinearLayout>(R.id.llChooseFromGallery)
        llChooseFromGallery.setOnClickListener {
            val rv = findViewById<GridRecyclerView>(R.id.em_user_memories_rv)
            rv.visibility = View.VISIBLE
            imageBrowse()
        }

        toolbar!!.setNavigationOnClickListener{ finish() }

        // With read permission granted, it creates the folder and opens the picker. Otherwise
        // getPermissions asks for access, and the picker only opens on a later tap.
        tv_select_images!!.setOnClickListener{
            if (ActivityCompat.checkSelfPermission(this@Activity_em_user_memories, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                createDirectory()
                imageBrowse()
            } else {
                getPermissions()
            }

        }

        val b = findViewById<SwipeButton>(R.id.em_user_memories_tv_upload)
        b.setOnStateChangeListener(object: OnStateChangeListener {
            override fun onStateChange(state: Boolean) {
                // An upload starts when the swipe button becomes active while files are
                // selected.
                if (!state) return
                // The count check uses list_files, while uploadImages sends the adapter's list.
                // These two can differ once images are deleted from the grid.
                if (list_files.size > 0) {
                    uploadImages()
                } else {
                    Toast.makeText(this@Activity_em_user_memories, "Select at least one image", Toast.LENGTH_SHORT).show()
                }
            }

        })
        // Progress callbacks can arrive off the main thread, so every dialog update is posted with
        // runOnUiThread.
        webserviceCall.setOnProgressUpdateListener(object: WebserviseCall.ProgressUpdateListener {
            override fun onProgressUpdate(progressInt: Int) {
                this@Activity_em_user_memories.runOnUiThread(Runnable {
                    // Example with three files: successive reports of 100 move imageUploadCount
                    // from 1 to 2 to 3, where it stays. Each time the bar resets to 0 and is then
                    // set to progressInt, so it still ends at 100.
                    if (progressInt == 100) {
                        if (imageUploadCount < list_files.size) {
                            imageUploadCount++
                        }
                        progress!!.progress = 0
                    }
                    // More than one file shows the plural message, exactly one the singular, and
                    // none the "Uploading Post" text.
                    if (list_files.size > 0) {
                        if (list_files.size > 1) {
                            progress!!.setMessage("Uploading post images")
                        } else if (list_files.size == 1) {
                            progress!!.setMessage("Uploading post image")
                        }
                    } else {
                        progress!!.setMessage("Uploading Post")
                    }
                    Global_variable.Printdata("Update...." + progressInt)
                    progress!!.progress = progressInt
                })
            }
        })
    }


    /**
     * Binds the same two listeners as onCreate again. Setting a listener replaces the earlier one,
     * so behavior after resume is unchanged.
     */
    override fun onResume() {
        super.onResume()

        val llCaptureFromCamera = findViewById<LinearLayout>(R.id.llCaptureFromCamera)
        llCaptureFromCamera.setOnClickListener{
            val intent =Intent(this@Activity_em_user_memories,CameraActivity::class.java)
            intent.putExtra("eventName",obj_event!!.eventName)
            startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE)

        }

        val llChooseFromGallery = findViewById<LinearLayout>(R.id.llChooseFromGallery)
        llChooseFromGallery.setOnClickListener {
            val rv = findViewById<GridRecyclerView>(R.id.em_user_memories_rv)
            rv.visibility = View.VISIBLE
            imageBrowse()
        }

    }

    /**
     * The first call creates the adapter and attaches it to the grid; later calls pass the new
     * list through setNewdata. The click listener is set again on every call.
     */
    private fun loadRecycleView(list_files: ArrayList<String>?) {
        if (mAdapter != null) {
            mAdapter!!.setNewdata(list_files)
        } else {
            mAdapter = Adapter_capture_memories(list_files, this)
            recyclerView!!.adapter = mAdapter
        }
        mAdapter!!.setOnItemClickListener(object: Adapter_capture_memories.ClickListener {
            // The list_files here is the adapter's list handed to the callback, not the field.
            // Deleting the only remaining image first switches the screen back to step 1 and then
            // removes the item.
            override fun onItemClick(position: Int, list_files: ArrayList<String>?, v: View?) {if (v!!.id == R.id.raw_em_memories_image_delete) {
                if (list_files!!.size == 1) {
                    gotoStep1()
                }
                mAdapter!!.removeImage(position) /// delete post images/
            } else if (v!!.id == R.id.raw_em_memories_image_iv) {
                // Tapping an image opens it on its own screen.
                viewImagePager(list_files!![position])
            }
            }

        })

    }


    /**
     * Requires an "eventObj" parcelable extra, and extras!! throws if the intent has none. It also
     * sets Global_variable.pref, which uploadImages uses.
     */
    private fun getEventObjectFromIntent() {

        val intent = intent
        Global_variable.pref = PrefManager(this)
        obj_event = intent.extras!!.getParcelable("eventObj")

    }

    /**
     * Sends the event id, the adapter's item count and the login fields as form parameters. Each
     * !! throws if a login value is null.
     */
    private fun uploadImages() {

        // Called before the Global_variable getters below read the login values.
        Global_variable.pref.getUserLoginData()
        val jsonParams = HashMap<String, String>()
        jsonParams["eventidp"] = obj_event!!.eventIDP
        jsonParams["imagecount"] = mAdapter!!.getItemCount().toString()
        jsonParams["useridp"] = Global_variable.getIDP()!!
        jsonParams["u"] = Global_variable.getUserName()!!
        jsonParams["p"] = Global_variable.getPassword()!!
        jsonParams["type"] = Global_variable.getUserType()

        // Must come before the upload call so that progress exists when the progress listener and
        // WebserviceResponse dereference it.
        showdialogue("Submitting image")
        val list = mAdapter!!.getList()
        val model = Model_image_upload(
            Global_variable.URL_capture_memories, "image", list, jsonParams,
            requestCode_Upload, this@Activity_em_user_memories
        )
        // One call sends every file in the adapter's list under the field name "image". The result
        // returns through WebserviceResponse tagged with requestCode_Upload.
        webserviceCall.UploadFileswithBodyParameter(model)
    }

    /**
     * Here a true errorStatus marks a usable response. When it is false, an "internet unavailable"
     * error gets its own dialog and any other error shows the timeout message.
     */
    override fun WebserviceResponse(
        response: String, errorStatus: Boolean?, error: String,
        requestCode: Int
    ) {
        this@Activity_em_user_memories.runOnUiThread(Runnable {
            // Dismisses the progress dialog before any result dialog appears. This throws if no
            // progress dialog was ever created.
            closeDialogue()
            if (errorStatus!!) {
                if (requestCode == requestCode_Upload) {
                    ProcessUpload(response)
                }
            } else if (error == "internet unavailable") {
                showinternetUnavailableDialog()
            } else {
                val title = "The server is taking too long to respond OR something is wrong with your internet connection.\n Please try again later"
                showErrorDialog(title)
            }
        })
    }

    /**
     * Non-cancelable, with an empty click listener, so the only effect of the button is closing
     * the dialog.
     */
    private fun showErrorDialog(title: String) {
        val dialgClick = CustomeMessageDialog.DialgClickListener { }
        val dialog = CustomeMessageDialog(this@Activity_em_user_memories, dialgClick)
        dialog.setDialogTye("Error")
        dialog.setDialogMssage(title)
        dialog.setCancelable(false)
        dialog.ShowDialog()
    }

    /**
     * Unlike the error dialog, this one stays cancelable.
     */
    private fun showinternetUnavailableDialog() {
        val dialgClick = CustomeMessageDialog.DialgClickListener { }
        val dialog = CustomeMessageDialog(this@Activity_em_user_memories, dialgClick)
        dialog.setDialogTye("internetUnavailable")
        dialog.ShowDialog()
    }

    private fun ProcessUpload(response: String?) {

        try {
            // If "Status" or "Message" is missing, the JSONException is printed and an error dialog
            // appears.
            val object1 = JSONObject(response)
            val status = object1.getString("Status")
            // A status of "OK" shows the server's message, and its button finishes the activity.
            // Any other status shows that message as an error.
            if (status == "OK") {
                val dialgClick = CustomeMessageDialog.DialgClickListener { finish() }
                val dialog = CustomeMessageDialog(this@Activity_em_user_memories, dialgClick)
                dialog.setDialogTye("Sucess")
                dialog.setDialogMssage(object1.getString("Message"))
                dialog.setCancelable(false)
                dialog.ShowDialog()
            } else {
                val title = object1.getString("Message")
                showErrorDialog(title)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            showErrorDialog("Unexpected response from the server. Please try again later.")
        }
    }

    private fun closeDialogue() {
        if (progress!!.isShowing) {
            progress!!.dismiss()
        }
    }

    /**
     * Builds a new dialog each time. With files selected it uses a horizontal bar starting at 0
     * and resets imageUploadCount to 1. With no files it keeps the default spinner style.
     */
    private fun showdialogue(message: String) {
        this@Activity_em_user_memories.runOnUiThread(Runnable {
            progress = ProgressDialog(this@Activity_em_user_memories)
            if (list_files.size > 0) {
                imageUploadCount = 1
                if (list_files.size > 0) {
                    if (list_files.size > 1) {
                        progress!!.setMessage("Uploading post images")
                    } else if (list_files.size == 1) {
                        progress!!.setMessage("Uploading post image")
                    }
                } else {
                    progress!!.setMessage("Uploading Post")
                }
                progress!!.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                progress!!.progress = 0
            } else {
                progress!!.setMessage("Uploading Post")
            }
            progress!!.setCancelable(false)
            progress!!.show()
        })
    }


    /**
     * Sets up the views, the toolbar, the two-column grid, the step view and the stamp typeface.
     */
    private fun initialize() {
        // Backs the "already asked" flag that getPermissions reads and writes.
        permissionStatus = getSharedPreferences("permissionStatus", Context.MODE_PRIVATE)

        toolbar = findViewById<View>(R.id.em_user_memories_toolbar) as Toolbar
        tv_select_images = findViewById<View>(R.id.em_user_memories_tv_select_images) as TextView
        stepView = findViewById<StepView>(R.id.step_view)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }

        supportActionBar!!.title = "Memories"


        recyclerView = findViewById<View>(R.id.em_user_memories_rv) as RecyclerView

        recyclerView!!.setHasFixedSize(true)
        val mLayoutManager = GridLayoutManager(applicationContext, 2)
        recyclerView!!.layoutManager = mLayoutManager
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        // Without write permission it asks with the ACCESS_EXTERNAL_STORAGE_STATE code. A grant
        // then opens the picker straight away through onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(
                this@Activity_em_user_memories,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            dr = CreateDir()
            dr!!.createdirectory()
        } else {
            getWritePermission()
        }



        // Two labeled steps. gotoStep1 and gotoStep2 move the view between index 0 and index 1.
        stepView!!.state
            .selectedTextColor(
                ContextCompat.getColor(
                    this@Activity_em_user_memories,
                    R.color.colorAccent
                )
            )
            .animationType(2)
            .selectedCircleColor(
                ContextCompat.getColor(
                    this@Activity_em_user_memories,
                    R.color.colorAccent
                )
            )
            .selectedStepNumberColor(ContextCompat.getColor(this@Activity_em_user_memories, R.color.black))
            .steps(object: java.util.ArrayList<String>() {
                init{
                    add("Select Picture")
                    add("Upload Picture")
                }
            })
            .stepsNumber(3)
            .animationDuration(resources.getInteger(android.R.integer.config_shortAnimTime))
            .typeface(Typeface.createFromAsset(assets, "fonts/baloo_thambi_regular.ttf"))
            .commit()
        // Loaded separately from the step view's copy. addStampToImage uses this one for the
        // event-name text.
        tf = Typeface.createFromAsset(assets, "fonts/baloo_thambi_regular.ttf")

    }

    /**
     * Every exception in either branch, including IO and decode errors, ends in the same
     * error toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try
        { /////// capture photo with camera

            // Camera results accumulate: the returned path is added to list_files and the grid
            // reloads. data!! throws when no data comes back, and the catch below handles it.
            // Without write permission the path is dropped and permission is requested.
            if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {

                val extras = data!!.extras
                if (extras != null) {
                    if (ContextCompat.checkSelfPermission(
                            this@Activity_em_user_memories,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        filePath = extras.getString("filePath")
                        gotoStep2()
                        list_files.add(filePath!!)
                        loadRecycleView(list_files)
                    } else {
                        getWritePermission()
                    }
                }
            } /////////  choose image
            else if (requestCode == 233) {

                //when user selected the photos
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Picker results carry the chosen paths in the "SELECTED_PHOTOS" string list.
                    // Each path is turned into a new stamped file before it is listed.
                    if (ContextCompat.checkSelfPermission(
                            this@Activity_em_user_memories,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        dr = CreateDir()
                        dr!!.createdVisibleirectory()

                        // A null result list throws here, and the catch below turns it into the
                        // error toast.
                        val image_uris =
                            data.getStringArrayListExtra("SELECTED_PHOTOS")
                                ?: throw NullPointerException()
                        // An empty selection restarts this screen for the same event and finishes.
                        // The rest of the branch still runs, with zero loop iterations.
                        if (image_uris.size == 0) {
                            val i = Intent(
                                this@Activity_em_user_memories,
                                Activity_em_user_memories::class.java
                            )
                            i.putExtra("eventObj", obj_event)
                            startActivity(i)
                            finish()
                        }
                        // A new list, so this selection replaces earlier ones, including any
                        // camera photos.
                        list_files = ArrayList()
                        gotoStep2()
                        for (i in image_uris.indices) {
                            val filePath = image_uris[i]
                            val file = File(filePath)
                            // Decodes the file into a bitmap that Compressor reduces at quality
                            // 50.
                            val compressedImage = Compressor(this@Activity_em_user_memories)
                                .setQuality(50)
                                .compressToBitmap(file)
                            ExifUtil.rotateMyBitmap(
                                Uri.fromFile(file),
                                contentResolver,
                                compressedImage
                            )
                            // A corner size of 0 keeps square corners, and a 12 dp white stroke
                            // frames the image. At density 2 that stroke is 24 px wide.
                            val newImageBitmap = getRoundedCornerBitmap(
                                compressedImage,
                                Color.WHITE,
                                0, 12, this@Activity_em_user_memories

                            )
                            // Output goes to <external storage root>/Jaltalix, not the
                            // Pictures/Jaltalix folder that createDirectory() makes.
                            // createNewFile throws IOException if this folder is missing.
                            var DCIMFolderPath =
                                Environment.getExternalStorageDirectory()
                                    .toString()
                            DCIMFolderPath += File.separator + IMAGE_DIRECTORY_NAME
                            val eventName = obj_event!!.eventName
                            // Returns a taller bitmap with a white band holding the event name.
                            val newImage1 = addStampToImage(newImageBitmap, eventName)
                            // Millisecond timestamps keep the names distinct between loop
                            // iterations unless two saves fall in the same millisecond.
                            val fileNewImage =
                                File(DCIMFolderPath, "EP_" + System.currentTimeMillis() + ".jpg")
                            fileNewImage.createNewFile()
                            val result = fileNewImage.absolutePath
                            val outFile = FileOutputStream(fileNewImage)
                            // Written at JPEG quality 50, the second lossy step after the
                            // Compressor pass.
                            newImage1.compress(
                                Bitmap.CompressFormat.JPEG,
                                50,
                                outFile as OutputStream
                            ) //keep this 50
                            outFile.flush()
                            outFile.close()
                            //send it to scan faster
                            MediaScannerConnection.scanFile(
                                this@Activity_em_user_memories,
                                arrayOf(result),
                                arrayOf("image/jpeg"),
                                null
                            )
                            // The grid and the upload use the new stamped file, not the picked
                            // original.
                            list_files.add(fileNewImage.absolutePath)
                        }
                        loadRecycleView(list_files)
                    } else {
                        getWritePermission()
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // Cancelling restarts this screen with the same event, so the in-memory
                    // selection is lost.
                    val i = Intent(
                        this@Activity_em_user_memories,
                        Activity_em_user_memories::class.java
                    )
                    i.putExtra("eventObj", obj_event)
                    startActivity(i)
                    finish()
                }
            }
        } catch (tt: Exception) {
            Global_variable.Printdata("Error..." + tt.message)
            Toast.makeText(
                this@Activity_em_user_memories,
                "Could not save the selected images. Please try again.",
                Toast.LENGTH_LONG
            ).show()
        }


    }

    /**
     * Same folder choice as getOutputMediaFile, but when storage is not mounted it falls back to
     * the app's private filesDir. It also sets the static mediaStorageDir.
     */
    private fun createDirectory() {
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            mediaStorageDir = File(
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES
                ), IMAGE_DIRECTORY_NAME
            )
            if (!mediaStorageDir!!.exists()) {
                mediaStorageDir!!.mkdirs()
            }
        } else {
            mediaStorageDir = File(filesDir, IMAGE_DIRECTORY_NAME)
            if (!mediaStorageDir!!.exists()) {
                mediaStorageDir!!.mkdirs()
            }
        }
    }

    /**
     * Shows a rationale dialog when the system advises one and asks directly otherwise. Both paths
     * use ACCESS_EXTERNAL_STORAGE_STATE, so a grant opens the picker.
     */
    private fun getWritePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                this@Activity_em_user_memories,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            val builder = AlertDialog.Builder(this@Activity_em_user_memories)
            builder.setTitle("Need write permission")
            builder.setMessage("This app needs write permission.")
            builder.setPositiveButton("Grant") { dialog, which ->
                dialog.cancel()
                ActivityCompat.requestPermissions(
                    this@Activity_em_user_memories,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    ACCESS_EXTERNAL_STORAGE_STATE
                )
            }
            builder.setNegativeButton("Cancel") { dialog, which -> dialog.cancel() }
            builder.show()
        } else {
            ActivityCompat.requestPermissions(
                this@Activity_em_user_memories,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                ACCESS_EXTERNAL_STORAGE_STATE
            )
        }
    }

    /**
     * Lets the user pick up to 5 photos with the picker's camera turned off. The selection returns
     * to onActivityResult.
     */
    private fun imageBrowse() {
        FilePickerBuilder.instance
            .setMaxCount(5) //optional
            .enableCameraSupport(false)
            .enableImagePicker(true)
            .setActivityTheme(R.style.FilePickerTheme) //optional
            .pickPhoto(this)
    }

    /**
     * Builds a file scheme Uri. Uri.fromFile throws when getOutputMediaFile returns null, which
     * happens for any type other than MEDIA_TYPE_IMAGE.
     */
    fun getOutputMediaFileUri(type: Int): Uri {
        return Uri.fromFile(getOutputMediaFile(type))
    }

    /**
     * The reverse of gotoStep2: it shows the step 1 panel and hides the grid, linearLayout6 and
     * the swipe button.
     */
    private fun gotoStep1() {
        stepView!!.go(0, true)
        val llStep1 = findViewById<LinearLayout>(R.id.llStep1)
        llStep1.visibility = View.VISIBLE
        val rv =
            findViewById<GridRecyclerView>(R.id.em_user_memories_rv)
        rv.visibility = View.GONE

        val linearLayout6 = findViewById<LinearLayout>(R.id.linearLayout6)
        linearLayout6.visibility = View.GONE


        val b = findViewById<SwipeButton>(R.id.em_user_memories_tv_upload)
        b.visibility = View.GONE
    }

    /**
     * Shows the grid, linearLayout6 and the upload button, and hides the step 1 panel.
     */
    private fun gotoStep2() {
        stepView!!.go(1, true)
        val llStep1 = findViewById<LinearLayout>(R.id.llStep1)
        llStep1.visibility = View.GONE
        val rv = findViewById<GridRecyclerView>(R.id.em_user_memories_rv)
        rv.visibility = View.VISIBLE

        val linearLayout6 = findViewById<LinearLayout>(R.id.linearLayout6)
        linearLayout6.visibility = View.VISIBLE

        val b = findViewById<SwipeButton>(R.id.em_user_memories_tv_upload)
        b.visibility = View.VISIBLE
    }

    /**
     * Does nothing when read permission is already granted. Otherwise it follows one of three
     * paths: a rationale dialog, the app settings screen, or a direct request.
     */
    private fun getPermissions() {
        if (ActivityCompat.checkSelfPermission(
                this@Activity_em_user_memories,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this@Activity_em_user_memories,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            ) {
                //Show Information about why you need the permission
                val builder = AlertDialog.Builder(this@Activity_em_user_memories)
                builder.setTitle("Need Storage Permission")
                builder.setMessage("This app needs storage permission.")
                builder.setPositiveButton("Grant") { dialog, which ->
                    dialog.cancel()
                    ActivityCompat.requestPermissions(
                        this@Activity_em_user_memories,
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                        EXTERNAL_STORAGE_PERMISSION_CONSTANT
                    )
                }
                builder.setNegativeButton("Cancel") { dialog, which -> dialog.cancel() }
                builder.show()
            } else if (permissionStatus!!.getBoolean(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    false
                )
            ) {
                //Previously Permission Request was cancelled with 'Dont Ask Again',
                // Redirect to Settings after showing Information about why you need the permission
                val builder = AlertDialog.Builder(this@Activity_em_user_memories)
                builder.setTitle("Need Storage Permission")
                builder.setMessage("This app needs storage permission.")
                builder.setPositiveButton("Grant") { dialog, which ->
                    dialog.cancel()
                    sentToSettings = true
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.fromParts("package", getPackageName(), null)
                    startActivityForResult(intent, REQUEST_PERMISSION_SETTING)
                    Toast.makeText(
                        baseContext,
                        "Go to Permissions to Grant Storage",
                        Toast.LENGTH_LONG
                    ).show()
                }
                builder.setNegativeButton("Cancel") { dialog, which -> dialog.cancel() }
                builder.show()
            } else {
                //just request the permission
                ActivityCompat.requestPermissions(
                    this@Activity_em_user_memories,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    EXTERNAL_STORAGE_PERMISSION_CONSTANT
                )
            }
            // The flag is written after every path. Example: the first tap requests directly and
            // sets the flag; after a "don't ask again" denial, the next tap finds no rationale and
            // the flag set, and opens settings.
            val editor = permissionStatus!!.edit()
            editor.putBoolean(Manifest.permission.READ_EXTERNAL_STORAGE, true)
            editor.apply()
        }
    }

    /**
     * Only the write-permission code is handled, and only a grant opens the picker.
     * Read-permission results change nothing here.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == ACCESS_EXTERNAL_STORAGE_STATE) {
            // the result array is empty when the request was interrupted
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                FilePickerBuilder.instance
                    .setMaxCount(5) //optional
                    .setActivityTheme(R.style.FilePickerTheme) //optional
                    .pickPhoto(this)
            }
        }
    }

    private var sentToSettings = false
    /**
     * Request code for the write-permission requests. A grant with this code opens the picker.
     */
    private val ACCESS_EXTERNAL_STORAGE_STATE = 1

    /**
     * Fills a rounded rectangle the size of the bitmap with opaque white. SRC_IN then keeps the
     * source pixels only inside that shape, and finally a border of the given color is stroked
     * along the same outline.
     */
    fun getRoundedCornerBitmap(
        bitmap: Bitmap,
        color: Int,
        cornerDips: Int,
        borderDips: Int,
        context: Context
    ): Bitmap {
        val output = Bitmap.createBitmap(bitmap.width,
            bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val borderSizePx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            borderDips.toFloat(),
            context.resources.displayMetrics
        ).toInt()
        val cornerSizePx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            cornerDips.toFloat(),
            context.resources.displayMetrics
        )
            .toInt()
        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        val rectF = RectF(rect)
        paint.isAntiAlias = true
        paint.color = Color.WHITE
        paint.style = Paint.Style.FILL
        // Clears the new bitmap to fully transparent before the mask is drawn.
        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawRoundRect(rectF, cornerSizePx.toFloat(), cornerSizePx.toFloat(), paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)
        paint.color = color
        paint.style = Paint.Style.STROKE
        // The stroke is centered on the bitmap's edge, so only about half of it lands inside.
        // Example: 12 dp at density 3 gives a 36 px stroke, about 18 px of which is visible.
        paint.strokeWidth = borderSizePx.toFloat()
        canvas.drawRoundRect(rectF, cornerSizePx.toFloat(), cornerSizePx.toFloat(), paint)
        return output
    }





    /**
     * Adds a white band 15% of the image height below the image and centers the text in it.
     * Example: for a 1000 px tall image the band is 150 px (total 1150), the text is sized to 50
     * px high, and its baseline sits at 1000 + 75 + 25 = 1100.
     */
    private fun addStampToImage(mBitmap: Bitmap ,text: String): Bitmap {

        val marginToAdd =0.15*mBitmap.height
        val marginAddInt =marginToAdd.toInt()

        val bitmapResult = Bitmap.createBitmap(mBitmap.width, mBitmap.height+marginAddInt, Bitmap.Config.ARGB_8888)
        val canvasResult = Canvas(bitmapResult)

        canvasResult.drawColor(Color.WHITE)
        canvasResult.drawBitmap(mBitmap, 0f, 0f, null)

        val res = resources
        val scale = res.displayMetrics.density


        val paintText = Paint()

        // A vertical gradient between two colors over the first 50 px, repeated down the canvas,
        // so the text gets 50 px color stripes.
        val shader1  = LinearGradient(
            0f,
            0f,
            0f,
            50f,
            Color.parseColor("#FF0099"),
            Color.parseColor("#493240"),
            Shader.TileMode.REPEAT
        )
        paintText.typeface=tf
        paintText.shader=shader1

        // The target text height is 5% of the original image height.
        val customFontTextViewHeighInt =(mBitmap.height*0.05).toInt()
        setTextSizeForWidth(paintText, customFontTextViewHeighInt.toFloat(), text)

        val rectText = Rect()
        paintText.getTextBounds(text, 0, text.length, rectText)
        val rect = Rect()
        paintText.getTextBounds(text!!, 0, text.length, rect)
        canvasResult.drawText(
            text,
            ((canvasResult.width / 2) - rect.width() / 2).toFloat(),
            (mBitmap.height + (marginAddInt / 2) + rect.height() / 2).toFloat(),
            paintText
        )

    return bitmapResult;

    }

    /**
     * Measures the text at size 48 and scales that size so the text bounds reach desiredHeight.
     * Example: a bounds height of 32 with a target of 50 gives 48 × 50 / 32 = 75. Empty text has a
     * bounds height of 0, so the float division gives Infinity.
     */
    private fun setTextSizeForWidth(paint: Paint, desiredHeight: Float, text: String) {
        // Pick a reasonably large value for the test. Larger values produce
        // more accurate results, but may cause problems with hardware
        // acceleration.
        val testTextSize = 48f
        paint.textSize = testTextSize
        val bounds = Rect()
        paint.getTextBounds(text, 0, text.length, bounds)

        // Calculate the desired size as a proportion of our testTextSize.
        val desiredTextSize = testTextSize * desiredHeight / bounds.height()
        // Set the paint for that size.

        paint.textSize = desiredTextSize
    }







    /**
     * FLAG_ACTIVITY_NEW_TASK is added before the image screen is started with the path under
     * "img_url".
     */
    private fun viewImagePager(img_url: String) {
        val intent = Intent(this@Activity_em_user_memories, Activity_em_user_view_post_images::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("img_url", img_url)
        startActivity(intent)
    }




}
