// Stands in for the Kotlin Android Extensions plugin's synthetic view properties for layout activity_share_with_friends.
package kotlinx.android.synthetic.main.activity_share_with_friends

import android.app.Activity
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jaltalix.eventinfo.R

/**
 * A view absent from the layout throws here on read; the plugin gives null instead.
 */
val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
val Activity.pm_add_records_list_swipeRefresh: SwipeRefreshLayout get() = findViewById<SwipeRefreshLayout>(R.id.pm_add_records_list_swipeRefresh)!!
val Activity.rvImages: RecyclerView get() = findViewById<RecyclerView>(R.id.rvImages)!!
val Activity.pm_add_records_list_ll_error: LinearLayout get() = findViewById<LinearLayout>(R.id.pm_add_records_list_ll_error)!!
val Activity.pm_add_records_list_recordFound: LinearLayout get() = findViewById<LinearLayout>(R.id.pm_add_records_list_recordFound)!!
