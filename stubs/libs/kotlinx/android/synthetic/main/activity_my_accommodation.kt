// Stands in for the Kotlin Android Extensions plugin's synthetic view properties for layout activity_my_accommodation.
package kotlinx.android.synthetic.main.activity_my_accommodation

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jaltalix.eventinfo.R

/**
 * A view absent from the layout throws here on read; the plugin gives null instead.
 */
val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
val Activity.srLayout: SwipeRefreshLayout get() = findViewById<SwipeRefreshLayout>(R.id.srLayout)!!
val Activity.llError: LinearLayout get() = findViewById<LinearLayout>(R.id.llError)!!
val Activity.rvMyAccommodation: RecyclerView get() = findViewById<RecyclerView>(R.id.rvMyAccommodation)!!
val Activity.ivError: ImageView get() = findViewById<ImageView>(R.id.ivError)!!
val Activity.tvError: TextView get() = findViewById<TextView>(R.id.tvError)!!
