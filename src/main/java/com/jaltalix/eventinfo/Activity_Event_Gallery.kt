/*
 * Shows the photos of one event in a three-column grid, fetched from a web service. onCreate
 * applies the theme, reads the event passed in the intent, sets up the toolbar and
 * pull-to-refresh, then requests the photos; each refresh repeats that request. The reply arrives
 * through WebserviceResponse, which hands successful bodies to ProcessFetchImages to build
 * parallel file-name and folder lists and install a new adapter. Failures, non-OK replies and
 * empty results hide the list and show the error view instead.
 */
package com.jaltalix.eventinfo

import Model.Model_em_user_event
import adapter.Adapter_Event_Gallery
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import interfaces.WebserviceCallback
import kotlinx.android.synthetic.main.activity_event_gallery.*
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import utils.Global_variable
import utils.WebserviseCall

class Activity_Event_Gallery : AppCompatActivity(), WebserviceCallback {
    internal var webserviceCall = WebserviseCall()
    internal var mAdapter: Adapter_Event_Gallery? = null
    internal var listImages: MutableList<String>? = null
    internal var listFolderName: MutableList<String>? = null
    private var obj_event: Model_em_user_event? = null
    /**
     * Tags the photo request so WebserviceResponse can match the reply; no other request code is
     * handled.
     */
    private val requestCode_fetchImages = 210

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so whatever it sets on the activity comes before the
        // layout is inflated.
        JaltaLixInfo.ThemeCheck(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_gallery)
        // init must run first: the fetch reads obj_event and the views that init prepares.
        init()
        fetchUploadedImages()
    }

    fun init() {
        val i = intent
        val b = i.extras
        // The launching intent must carry extras with "eventObj"; without extras this throws, and
        // a missing event throws later in fetchUploadedImages.
        obj_event = b!!.getParcelable("eventObj")

        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }
        supportActionBar!!.title = "Event Photos"
        toolbar.setTitleTextColor(Color.WHITE)
        toolbar.setNavigationOnClickListener { finish() }
        pm_add_records_list_swipeRefresh.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.RED, Color.CYAN)

        rvImages.layoutManager = GridLayoutManager(this, 3)
        pm_add_records_list_swipeRefresh.setOnRefreshListener { fetchUploadedImages() }
    }

    private fun fetchUploadedImages() {
        val pdata = JSONObject()
        try {
            pdata.put("EventIDP", obj_event!!.getEventIDP())
            pdata.put("UserIDP", Global_variable.getIDP())
            pdata.put("viewtype", "all")
            // The spinner starts here and is stopped in both the success and the failure paths of
            // the reply.
            pm_add_records_list_swipeRefresh.setRefreshing(true)
            pm_add_records_list_ll_error.setVisibility(View.GONE)
            // request body is sent base64-encoded
            webserviceCall.withBodyParameter(Global_variable.URL_Event_Photos, requestCode_fetchImages, this,
                    Global_variable.encodeBase64(pdata.toString()), false)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    override fun WebserviceResponse(response: String?, status: Boolean?, error: String?, requestcode: Int) {
        // A null status throws here; the callback expects it always to be set.
        if (status!!) {
            if (requestcode == requestCode_fetchImages) {
                ProcessFetchImages(response!!)
            }
        } else {
            pm_add_records_list_swipeRefresh.isRefreshing = false
            pm_add_records_list_recordFound.visibility = View.GONE
            pm_add_records_list_ll_error.visibility = View.VISIBLE
            // Only this exact, case-sensitive text picks the connection message; any other error
            // text gets the generic one.
            if (error.equals("internet unavailable", ignoreCase = false)) {
                Toast.makeText(this, "Internet connection not available", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, "Some error occurred", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun ProcessFetchImages(response: String) {
        pm_add_records_list_swipeRefresh.isRefreshing = false
        try {
            // Both lists are rebuilt on every reply, so a refresh replaces the grid instead of
            // appending to it.
            listImages = ArrayList()
            listFolderName = ArrayList()
            val responce = JSONObject(response)
            if (responce.getString("Status")=="OK") {
                pm_add_records_list_recordFound.visibility = View.VISIBLE
                pm_add_records_list_ll_error.visibility = View.GONE
                // Data is base64 text holding a JSON array; each element must have FileName and
                // MemoriesIDP, or the JSONException ends parsing and no new adapter is set.
                val data = JSONArray(Global_variable.decodeBase64(responce.getString("Data")))
                if (data.length() > 0) {
                    pm_add_records_list_recordFound.visibility = View.VISIBLE
                    pm_add_records_list_ll_error.visibility = View.GONE

                    for (i in 0 until data.length()) {
                        val objectData = data.getJSONObject(i)
                        listImages!!.add(objectData.getString("FileName"))
                        // Index i in both lists describes the same photo, e.g. listImages[2] sits
                        // in folder listFolderName[2].
                        listFolderName!!.add(objectData.getString("MemoriesIDP"))
                    }
                    // "all" matches the viewtype sent in the request body.
                    mAdapter = Adapter_Event_Gallery(this@Activity_Event_Gallery, listImages, listFolderName, "all")
                    rvImages.layoutManager = GridLayoutManager(this@Activity_Event_Gallery, 3)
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
            // JSON errors are only logged; the spinner was already stopped at the top of this
            // method.
            e.printStackTrace()
        }

    }
}
