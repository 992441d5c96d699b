// Stands in for the Kotlin Android Extensions plugin's synthetic view properties for layout activity_view_event_pics.
package kotlinx.android.synthetic.main.activity_view_event_pics

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.jaltalix.eventinfo.R

val Activity.rvEventPics: RecyclerView get() = findViewById<RecyclerView>(R.id.rvEventPics)!!
