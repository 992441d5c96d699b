// Stands in for the Kotlin Android Extensions plugin's synthetic view properties for layout activity_capture_memories.
package kotlinx.android.synthetic.main.activity_capture_memories

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import com.jaltalix.eventinfo.R

val Activity.em_view_event_detail_toolbar: Toolbar get() = findViewById<Toolbar>(R.id.em_view_event_detail_toolbar)!!
val Activity.cvUploadMemories: CardView get() = findViewById<CardView>(R.id.cvUploadMemories)!!
val Activity.cvShareToFriends: CardView get() = findViewById<CardView>(R.id.cvShareToFriends)!!
val Activity.cvViewEventMemories: CardView get() = findViewById<CardView>(R.id.cvViewEventMemories)!!
