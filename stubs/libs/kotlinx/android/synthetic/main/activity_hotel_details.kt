// Stands in for the Kotlin Android Extensions plugin's synthetic view properties for layout activity_hotel_details.
package kotlinx.android.synthetic.main.activity_hotel_details

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jaltalix.eventinfo.R

/**
 * A view absent from the current layout throws here as soon as it is read, where the Kotlin
 * Android Extensions property gives null instead of throwing.
 */
val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
val Activity.ivEventVenue: ImageView get() = findViewById<ImageView>(R.id.ivEventVenue)!!
val Activity.tvHotelName: TextView get() = findViewById<TextView>(R.id.tvHotelName)!!
val Activity.ivLocation: ImageView get() = findViewById<ImageView>(R.id.ivLocation)!!
val Activity.srLayout: SwipeRefreshLayout get() = findViewById<SwipeRefreshLayout>(R.id.srLayout)!!
val Activity.tvCheckInDate: TextView get() = findViewById<TextView>(R.id.tvCheckInDate)!!
val Activity.tvCheckOutDate: TextView get() = findViewById<TextView>(R.id.tvCheckOutDate)!!
val Activity.tvHotelAddress: TextView get() = findViewById<TextView>(R.id.tvHotelAddress)!!
val Activity.tvHotelDetails: TextView get() = findViewById<TextView>(R.id.tvHotelDetails)!!
val Activity.tvContactPersonHotel: TextView get() = findViewById<TextView>(R.id.tvContactPersonHotel)!!
val Activity.tvContactPersonPhoneNoHotel: TextView get() = findViewById<TextView>(R.id.tvContactPersonPhoneNoHotel)!!
val Activity.tvMobileNo: TextView get() = findViewById<TextView>(R.id.tvMobileNo)!!
val Activity.tvEmail: TextView get() = findViewById<TextView>(R.id.tvEmail)!!
val Activity.tvContactPerson: TextView get() = findViewById<TextView>(R.id.tvContactPerson)!!
val Activity.tvContactPersonPhoneNo: TextView get() = findViewById<TextView>(R.id.tvContactPersonPhoneNo)!!
