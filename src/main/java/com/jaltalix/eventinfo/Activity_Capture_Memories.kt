/*
 * Shows a memories menu of three cards, each opening another screen with the same event passed as
 * the "eventObj" extra. onCreate installs the toolbar and then calls init, which reads the event,
 * slides the cards in one after another and deals with write-storage permission. When that
 * permission is already held, a CreateDir is created and its directory method is called. Otherwise
 * the permission is requested, first with an explanatory dialog when Android asks for a rationale.
 */
package com.jaltalix.eventinfo

import Model.Model_em_user_event
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.activity_capture_memories.*
import utils.CreateDir

class Activity_Capture_Memories : AppCompatActivity() {

    /**
     * Created only when write permission is already granted during init; it stays null otherwise.
     */
    internal var dr: CreateDir? = null
    /**
     * Loaded from the "eventObj" extra in init and forwarded unchanged to each card's activity.
     */
    private var obj_event: Model_em_user_event? = null
    /**
     * Request code sent with the permission request, so the result callback can recognise it.
     */
    private val ACCESS_EXTERNAL_STORAGE_STATE = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        JaltaLixInfo.ThemeCheck(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_capture_memories)

        // Must come before init, because init dereferences supportActionBar with !!.
        setSupportActionBar(em_view_event_detail_toolbar)
        init()

        // The listeners read obj_event only when tapped, after init has already loaded it.
        cvUploadMemories!!.setOnClickListener { view ->
            val intent = Intent(this@Activity_Capture_Memories,
                    Activity_em_user_memories::class.java)
            intent.putExtra("eventObj", obj_event)
            startActivity(intent)
        }

        cvShareToFriends.setOnClickListener { view ->
            val intent = Intent(this@Activity_Capture_Memories,
                    Activity_Share_With_Friends::class.java)
            intent.putExtra("eventObj", obj_event)
            startActivity(intent)
        }

        cvViewEventMemories!!.setOnClickListener { view ->
            val intent = Intent(this@Activity_Capture_Memories,
                    Activity_Event_Gallery::class.java)
            intent.putExtra("eventObj", obj_event)
            startActivity(intent)
        }
    }

    private fun init() {
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }
        supportActionBar!!.setTitle("Memories")
        em_view_event_detail_toolbar.setNavigationOnClickListener { finish() }

        val extras = intent.extras
        // The extras!! throws if there are no extras; getParcelable returns null if the key is
        // absent.
        obj_event = extras!!.getParcelable<Model_em_user_event>("eventObj")

        // All three cards are hidden first, so each one appears only when its own animation
        // starts.
        cvUploadMemories!!.setVisibility(View.GONE)
        cvViewEventMemories!!.setVisibility(View.GONE)
        cvShareToFriends!!.setVisibility(View.GONE)

        // Cards slide in one after another, 500 ms apart
        cvUploadMemories!!.setVisibility(View.VISIBLE)
        cvUploadMemories!!.setAnimation(inFromLeftAnimation())

        // Timeline: Upload at 0 ms, View Memories at 500 ms, Share at 1000 ms; each slide lasts
        // 700 ms, so the slides overlap. The no-argument Handler posts to the main thread's looper
        // here.
        Handler().postDelayed({
            cvViewEventMemories!!.setVisibility(View.VISIBLE)
            cvViewEventMemories!!.setAnimation(inFromLeftAnimation())
            Handler().postDelayed({
                cvShareToFriends!!.setVisibility(View.VISIBLE)
                cvShareToFriends!!.setAnimation(inFromLeftAnimation())

            }, 500)
        }, 500)

        // Runs the CreateDir setup only when permission is held now; a grant given later through
        // the request does not run it here.
        if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            dr = CreateDir()
            dr!!.createdVisibleirectory()
        } else {
            getWritePermission()
        }
    }

    internal fun inFromLeftAnimation(): Animation {
        // X moves from -1 parent width, fully off-screen to the left, to 0, its laid-out place; Y
        // stays unchanged.
        val inFromLeft = TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, (-1).toFloat(), Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f)
        inFromLeft.duration = 700
        // Accelerate starts slowly and ends fast, over 700 ms.
        inFromLeft.interpolator = AccelerateInterpolator()
        return inFromLeft
    }

    private fun outToRightAnimation(): Animation {
        // Moves the view by one parent width to the right over 500 ms.
        val outtoRight = TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f)
        outtoRight.duration = 500
        outtoRight.interpolator = AccelerateInterpolator()
        return outtoRight
    }

    private fun outToLeftAnimation(): Animation {
        // Moves the view by one parent width to the left over 500 ms.
        val outtoLeft = TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f)
        outtoLeft.duration = 500
        outtoLeft.interpolator = AccelerateInterpolator()
        return outtoLeft
    }

    private fun getWritePermission() {
        // True when the user has denied the permission before without blocking further prompts, so
        // a dialog explains the request first.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            val builder = AlertDialog.Builder(this)
            builder.setTitle("Need write permission")
            builder.setMessage("This app needs write permission.")
            builder.setPositiveButton("Grant") { di, arg1 ->
                di.cancel()
                ActivityCompat.requestPermissions(this@Activity_Capture_Memories,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        ACCESS_EXTERNAL_STORAGE_STATE)
            }
            // Cancel only closes the dialog, so no request is made and dr stays null.
            builder.setNegativeButton("Cancel") { di, arg1 -> di.cancel() }
            builder.show()
        } else {
            // No rationale is needed, so the system permission prompt is shown directly.
            ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    ACCESS_EXTERNAL_STORAGE_STATE)
        }
    }
}
