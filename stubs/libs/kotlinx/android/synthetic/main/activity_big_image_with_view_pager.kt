// Stands in for the Kotlin Android Extensions plugin's synthetic view properties for layout activity_big_image_with_view_pager.
package kotlinx.android.synthetic.main.activity_big_image_with_view_pager

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.jaltalix.eventinfo.R

val Activity.viewpagerBigImg: ViewPager get() = findViewById<ViewPager>(R.id.viewpagerBigImg)!!
