/*
 * Shows one hotel's details for an event. It reads the hotel id, picture URL and event object from
 * the launching intent, loads the picture while the entry transition is postponed, and posts a
 * details request on every resume. The web service reply returns through WebserviceResponse, which
 * parses the JSON, fills the text views and stores latitude and longitude. Those coordinates stay
 * empty until a reply succeeds, and they gate the location icon, which opens directions from the
 * device's current position.
 */
package com.jaltalix.eventinfo

import Model.Model_em_user_event

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import interfaces.WebserviceCallback

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.activity_hotel_details.*

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import utils.GPSHelper
import utils.Global_variable
import utils.WebserviseCall

class ActivityHotelDetails : AppCompatActivity(), WebserviceCallback {

    /**
     * Event passed under "eventObj". Its eventIDP is sent with each details request, so it must be
     * set before onResume calls getHotelDetails.
     */
    private var obj_event: Model_em_user_event? = null
    var hotelIDP = ""

    var webserviceCall = WebserviseCall()
    /**
     * Matched in WebserviceResponse to route the reply to processHospitalDetails.
     */
    private val requestCodeGetHotelDetails = 45

    /**
     * Empty until the details reply is parsed, and the location click does nothing while either
     * value is empty.
     */
    var latitude = ""
    var longitude = ""

    var hotelPicURL = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hotel_details)

        init()
    }

    private fun init() {
        // The entry transition waits until Glide reports the picture loaded or failed. Both
        // listener callbacks resume it, so it does not stay postponed once the load ends.
        supportPostponeEnterTransition()
        val data = intent.extras
        hotelIDP = intent.getStringExtra(ActivityMyAccommodation.EXTRA_HOTEL_IDP)
        hotelPicURL = intent.getStringExtra(ActivityMyAccommodation.EXTRA_HOTEL_PIC_URL)
        obj_event = data!!.getParcelable<Model_em_user_event>("eventObj")

        /**Setup Toolbar*/
        toolbar.title = "Hotel Details"
        setSupportActionBar(findViewById(R.id.toolbar) as Toolbar?)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)

        }
        toolbar.setNavigationOnClickListener {
            supportFinishAfterTransition()

        }

        // transitionName needs API 21. The names come from the launching screen, so the shared
        // image and hotel name animate into these views.
        if (Build.VERSION.SDK_INT >= 21) {
            val imageName = intent.getStringExtra(ActivityMyAccommodation.EXTRA_IMAGE_TRANSITION_NAME)
            ivEventVenue.transitionName = imageName

            val textName = intent.getStringExtra(ActivityMyAccommodation.EXTRA_TEXT_TRANSITION_NAME)
            tvHotelName.transitionName = textName

        }

        Glide.with(this).load(hotelPicURL).listener(object :
                RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                supportStartPostponedEnterTransition()

                // Returning false lets Glide carry on with its default handling of the target.
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                supportStartPostponedEnterTransition()
                return false
            }

        }).into(ivEventVenue)



        /***Click On Location Image*/
        ivLocation.setOnClickListener {
            // The coordinates are set only by processHospitalDetails, so this click waits for a
            // successful reply.
            if (latitude != "" && longitude != "") {
                val gps = GPSHelper(this)

                gps.getMyLocation()
                // The start point is the GPSHelper position and the destination is the hotel, both
                // written as "lat,lng" in the maps query.
                val saddr = gps.latitude.toString() + "," + gps.longitude.toString()
                val df = DecimalFormat("##." + "######")
                val daddr = latitude + "," + longitude
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=$saddr&daddr=$daddr"))
                startActivity(intent)
            }
        }

    }

    /**
     * Fetches again on each resume, so coming back from another screen refreshes the details.
     */
    override fun onResume() {
        super.onResume()
        getHotelDetails()
    }

    /**GetHotelDetails By Hotel IDP*/
    private fun getHotelDetails() {
        // This spinner is cleared in WebserviceResponse for every reply, successful or not.
        srLayout.isRefreshing = true
        val jsonObject = JSONObject()
        try {
            jsonObject.put("EventIDP", obj_event!!.eventIDP)
            jsonObject.put("UserIDP", Global_variable.getIDP())
            jsonObject.put("HotelIDP", hotelIDP)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        Global_variable.Printdata("json object ::: " + jsonObject)
        webserviceCall.withBodyParameter(Global_variable.URLHotelDetails, requestCodeGetHotelDetails, this, Global_variable.encodeBase64(jsonObject.toString()), false)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Only a true status with the matching request code is parsed; otherwise the views keep their
     * previous values.
     */
    override fun WebserviceResponse(response: String?, status: Boolean?, error: String?, requestCode: Int) {
        srLayout.isRefreshing = false
        if (status!!) {
            if (requestCode == requestCodeGetHotelDetails) {
                processHospitalDetails(response)
            }
        }
    }

    /**Process Hotel details json array*/
    private fun processHospitalDetails(response: String?) {
        try {
            val jsonObject = JSONObject(response.toString())
            // The reply holds "Status" and an encoded "Data" string, which is decoded to a JSON
            // array whose first element is the hotel. A missing key or an empty array raises
            // JSONException, which is caught below before any view changes.
            if (jsonObject.getString("Status") == "OK") {
                val jsData = JSONArray(Global_variable.decodeBase64(jsonObject.getString("Data")))
                Global_variable.Printdata("json data :::::::::: " + jsData)
                val jobjData = jsData.getJSONObject(0)
                // optString returns "" for absent fields, so missing values show blank.
                tvHotelName.text = jobjData.optString("HotelName")
                tvCheckInDate.text = jobjData.optString("CheckInTime")
                tvCheckOutDate.text = jobjData.optString("CheckOutTime")
                tvHotelAddress.text = jobjData.optString("Address")
                tvHotelDetails.text = jobjData.optString("Description")
                tvContactPersonHotel.text = jobjData.optString("ContactPersonName")
                tvContactPersonPhoneNoHotel.text = jobjData.optString("ContactPersonNo")

                tvMobileNo.text = jobjData.optString("MobileNo")
                tvEmail.text = jobjData.optString("EmailID")

                tvContactPerson.text = jobjData.optString("AccomodationContactPersonName")
                tvContactPersonPhoneNo.text = jobjData.optString("AccomodationContactPersonNo")

                // Stored for the location click, and "" when absent keeps that click inactive.
                latitude = jobjData.optString("Latitude")
                longitude = jobjData.optString("Longitude")

            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }
}
