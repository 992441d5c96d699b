/*
 * Shows a list of hotel accommodations for one event, fetched from a web service and opened into a
 * hotel detail screen with a shared-element animation. init reads the event object from the
 * launching intent, and onResume then asks for the list, which happens on first start and on every
 * return to the screen. The reply comes back through WebserviceResponse, which routes it by
 * request code to processAccommodationList. That method refills the shared list and either builds
 * the RecyclerView adapter or shows an error panel.
 */
package com.jaltalix.eventinfo

import Model.ModelMyAccommodation
import Model.Model_em_user_event

import adapter.AdapterMyAccommodation

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager

import interfaces.WebserviceCallback

import kotlinx.android.synthetic.main.activity_my_accommodation.*

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import utils.Global_variable
import utils.WebserviseCall

class ActivityMyAccommodation : AppCompatActivity(), WebserviceCallback {
    /**
     * Keys for the extras put on the intent that starts ActivityHotelDetails when an item is
     * tapped.
     */
    companion object {
        val EXTRA_IMAGE_TRANSITION_NAME = "image_transition_name"
        val EXTRA_TEXT_TRANSITION_NAME = "text_transition_name"
        val EXTRA_HOTEL_IDP = "extra_hotel_idp"
        val EXTRA_HOTEL_PIC_URL = "extra_hotel_pic_url"
    }

    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced; the adapter then only needs notifyDataSetChanged.
     */
    var listMyAccommodation= ArrayList<ModelMyAccommodation>()
    var mAdapterMyAccommodation: AdapterMyAccommodation? = null
    var webserviceCall: WebserviseCall = WebserviseCall()
    /**
     * Tags the list request so WebserviceResponse can tell its reply apart; any other code is
     * ignored.
     */
    private val requestCodeGetMyAccommodationList: Int = 45
    /**
     * Set from the "eventObj" extra in init; later calls dereference it with !!, so the activity
     * needs that extra to load or show the list.
     */
    private var obj_event: Model_em_user_event? = null
    /**
     * Hold the last tapped row's views, set in the click handler just before they are used as
     * transition targets.
     */
    var sharedTV: TextView? = null
    var sharedIV: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_accommodation)
        init()
    }

    /**
     * Runs after onCreate and again on each return from the detail screen, so the list is
     * re-fetched every time.
     */
    override fun onResume() {
        super.onResume()
        getAccommodationList()
    }

    fun init(){
        // Throws if the activity was started with no extras at all.
        val bundle: Bundle = intent.extras!!
        obj_event = bundle.getParcelable<Model_em_user_event>("eventObj")

        toolbar.title = "My Accommodation"
        setSupportActionBar(toolbar)

        if (supportActionBar != null) {
            getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true)
            getSupportActionBar()!!.setDisplayShowHomeEnabled(true)
        }
        toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    /**
     * Shows the refresh spinner and hides the error panel, then posts EventIDP and UserIDP as
     * JSON; the spinner stays on until WebserviceResponse turns it off.
     */
    private fun getAccommodationList() {
        srLayout.setRefreshing(true)
        llError.visibility = View.GONE

        var obj: JSONObject = JSONObject()
        try {
            obj.put("EventIDP",obj_event!!.getEventIDP())
            obj.put("UserIDP", Global_variable.getIDP())
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        Global_variable.Printdata("json object ::: "+obj)

        // The request body is sent Base64-encoded
        webserviceCall.withBodyParameter(Global_variable.URLMyAccommodationList, requestCodeGetMyAccommodationList, this@ActivityMyAccommodation,
            Global_variable.encodeBase64(obj.toString()), false)
    }

    /**
     * Stops the spinner whatever the outcome; isSucess!! throws if the caller passes null.
     */
    override fun WebserviceResponse(response: String?, isSucess: Boolean?, message: String?, requestCode: Int) {
        srLayout.setRefreshing(false)
        if (isSucess!!){
            when(requestCode){
                requestCodeGetMyAccommodationList-> processAccommodationList(response)
            }
        }
        else{
            rvMyAccommodation.visibility = View.GONE
            llError.visibility = View.VISIBLE
            // A null message compares unequal here, so it falls to the generic error branch.
            if (message.equals("internet unavailable")) {
                ivError.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_nointernet, null))
                tvError.text= "Please check internet connectivity"
            } else {
                ivError.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_no_result_found, null))
                tvError.text= "Some problem occurred"
            }
        }
    }

    private fun processAccommodationList(response: String?) {
        try {
            // Cleared before parsing so a reload never appends to the previous rows.
            listMyAccommodation.clear()
            val obj = JSONObject(response.toString())
            // Any status other than exactly "OK" shows the generic error. A missing "Status" key
            // throws and is caught below, leaving the views as they were apart from an emptied list.
            if (obj.getString("Status").equals("OK")){
                rvMyAccommodation.visibility = View.VISIBLE
                llError.visibility = View.GONE
                // "Data" holds a Base64-encoded JSON array
                val data = JSONArray(Global_variable.decodeBase64(obj.getString("Data")))
                Global_variable.Printdata("json data :::::::::: "+data)

                // An empty array is a successful reply with no rows and gets its own message, not
                // the generic error.
                if (data.length() > 0){
                    for (k in 0 until data.length()){
                        val objAccommodation = data.getJSONObject(k)
                        val hotelIDP = objAccommodation.getString("HotelIDP")
                        val hotelName = objAccommodation.getString("HotelName")
                        // The full image URL is the server_url string resource, then
                        // "ws/hotelimage/", then the server's HotelImage file name.
                        val hotelImg = getString(R.string.server_url) + "ws/hotelimage/"+objAccommodation.getString("HotelImage")
                        val checkIndate = objAccommodation.getString("CheckInDate")
                        val checkOutdate = objAccommodation.getString("CheckOutDate")

                        var accomadation = ModelMyAccommodation(hotelIDP,hotelName,hotelImg,checkIndate,checkOutdate)
                        listMyAccommodation.add(accomadation)
                    }
                    // Runs only once every row has parsed; a missing key in any row throws to the
                    // catch, leaving the list empty.
                    setRecycleView()
                }
                else{
                    rvMyAccommodation.visibility = View.GONE
                    llError.visibility = View.VISIBLE
                    ivError.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_no_result_found, null))
                    tvError.text= "No Accommodation details found"
                }
            }
            else{
                rvMyAccommodation.visibility = View.GONE
                llError.visibility = View.VISIBLE
                ivError.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_no_result_found, null))
                tvError.text= "Some Error Occurred"
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            listMyAccommodation.clear()
            // Safe-call because the adapter does not exist yet if the first load fails.
            mAdapterMyAccommodation?.notifyDataSetChanged()
        }
    }

    /**
     * Builds the layout manager and adapter only on the first successful load; after that the
     * shared list already holds the new rows and only a refresh is needed.
     */
    private fun setRecycleView() {
        if (mAdapterMyAccommodation==null){
            var clickListener: AdapterMyAccommodation.ClickListener? = null
            clickListener = object : AdapterMyAccommodation.ClickListener{
                override fun onItemClick(position: Int, v: Model.ModelMyAccommodation?, imgview: View?, sharedIV_: ImageView?, sharedTV_: TextView?) {
                    // Shared element transitions need API 21+
                    if (Build.VERSION.SDK_INT >= 21) {
                        sharedIV = sharedIV_
                        sharedTV = sharedTV_
                        val intent = Intent(this@ActivityMyAccommodation, ActivityHotelDetails::class.java)

                        // The transition names go to the next screen so it can give its own views
                        // the same names and the animation can match them.
                        intent.putExtra(EXTRA_IMAGE_TRANSITION_NAME, ViewCompat.getTransitionName(sharedIV!!))
                        intent.putExtra(EXTRA_TEXT_TRANSITION_NAME, ViewCompat.getTransitionName(sharedTV!!))

                        intent.putExtra(EXTRA_HOTEL_IDP, listMyAccommodation.get(position).hotelIDP)
                        intent.putExtra(EXTRA_HOTEL_PIC_URL, listMyAccommodation.get(position).hotelPicUrl)

                        // Each Pair links a view on this screen to the transition name the detail
                        // screen is expected to use for it.
                        val p1 = Pair.create<View, String>(sharedIV!!, sharedIV!!.getTransitionName())
                        val p2 = Pair.create<View, String>(sharedTV!!, sharedTV!!.getTransitionName())

                        // Forwards the event so the detail screen has the same event context.
                        intent.putExtra("eventObj", obj_event as Parcelable?)
                        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this@ActivityMyAccommodation, p1, p2)
                        this@ActivityMyAccommodation.startActivity(intent, options.toBundle())
                    }
                }
            }

            rvMyAccommodation.layoutManager = LinearLayoutManager(this)
            // The adapter also receives the event object and the click listener built above.
            mAdapterMyAccommodation = AdapterMyAccommodation(this@ActivityMyAccommodation, listMyAccommodation,obj_event!!, clickListener)
            rvMyAccommodation.adapter = mAdapterMyAccommodation
        }
        else{
            mAdapterMyAccommodation!!.notifyDataSetChanged()
        }
    }
}
