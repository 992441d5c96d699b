/*
 * Shows event photos as a swipeable full-screen pager, with an optional share button on each page.
 * onCreate reads the intent extras first, then builds the adapter from the image list and jumps to
 * the starting page. For each page, the adapter inflates an item layout and loads the image with
 * Glide, using the asset base URL plus the page's path. Tapping share starts ShareTask, which
 * downloads the file in the background, turns it into a FileProvider content Uri and opens a share
 * chooser.
 */
package com.jaltalix.eventinfo

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import java.io.File
import kotlinx.android.synthetic.main.activity_big_image_with_view_pager.*
import utils.Global_variable
import utils.TouchImageView

class Activity_Big_Image_With_ViewPager : AppCompatActivity() {

    /**
     * Screen size in pixels, taken from the display metrics in onCreate.
     */
    var width: Int = 0
    var height: Int = 0
    /**
     * Read from the "img_url" extra; it appears in ShareTask's failure log.
     */
    var img_url: String? = ""
    /**
     * "share" shows the share icon and "no share" hides it; any other value leaves the layout's
     * default visibility.
     */
    var strFrom: String? = ""
    /**
     * Page shown first; getInt gives 0 when the extra is missing.
     */
    var imgPosition: Int = 0
    var imgVpAdapter: ImageViewPagerAdapter? = null
    /**
     * Relative image paths; each one is appended to Global_variable.URL_Event_Photos_Assets before
     * loading or sharing.
     */
    internal var imgsViewPager: ArrayList<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        JaltaLixInfo.ThemeCheck(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_big_image_with_view_pager)
        val displayMetrics = resources.displayMetrics
        width = displayMetrics.widthPixels
        height = displayMetrics.heightPixels
        // Must run before setupViewPager, because the adapter reads imgsViewPager and the pager
        // reads imgPosition.
        getIntentData()
        setupViewPager()

    }

    private fun getIntentData() {
        val extras = intent.extras
        // The !! throws if the activity was started without any extras.
        img_url = extras!!.getString("img_url")
        strFrom = extras.getString("from")
        imgPosition = extras.getInt("position")
        imgsViewPager = extras.getStringArrayList("imgsViewPager")

    }

    private fun setupViewPager() {
        imgVpAdapter =
            ImageViewPagerAdapter(
                this,
                imgsViewPager
            )
        viewpagerBigImg.adapter = imgVpAdapter
        // Set after the adapter is attached, so the pager already has pages to select.
        viewpagerBigImg.currentItem = imgPosition

    }

    /**
     * Inner class, so pages can read the outer strFrom and start ShareTask with the activity as
     * context.
     */
    inner class ImageViewPagerAdapter(
        internal var mContext: Context,
        internal var imgsViewPager: ArrayList<String>?
    ) : PagerAdapter() {

        override fun getCount(): Int {
            // Throws if the list extra was missing; an empty list gives zero pages.
            return imgsViewPager!!.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // instantiateItem returns the inflated root view as its key, so an identity check
            // matches a page to its view.
            return view === `object` as RelativeLayout
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {

            val mLayoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflated without attaching; it is added to the container by hand below so the same
            // view can be returned as the key.
            val itemView = mLayoutInflater.inflate(R.layout.item_event_pics_viewpager, container, false)

            if (strFrom == "no share") {
                itemView.findViewById<ImageView>(R.id.ivShare).visibility = View.GONE
            } else if (strFrom == "share") {
                itemView.findViewById<ImageView>(R.id.ivShare).visibility = View.VISIBLE
            }

            val ivImage = itemView.findViewById<View>(R.id.ivImage) as TouchImageView
            val ivShare = itemView.findViewById<View>(R.id.ivShare) as ImageView

            // For the path "a.jpg", the URL becomes the asset base URL followed by "a.jpg";
            // SIZE_ORIGINAL loads the full source resolution instead of the view size.
            Glide.with(mContext).load(Global_variable.URL_Event_Photos_Assets + imgsViewPager!![position])
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(RequestOptions().override(Target.SIZE_ORIGINAL))
                .placeholder(R.mipmap.ic_placeholder)
                .into(ivImage)

            // The lambda captures this page's position, so each page shares its own image.
            ivShare.setOnClickListener {
                ShareTask(this@Activity_Big_Image_With_ViewPager).execute(Global_variable.URL_Event_Photos_Assets + imgsViewPager!![position])

            }

            container.addView(itemView)
            return itemView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as RelativeLayout)
        }
    }

    /**
     * doInBackground downloads on a worker thread, then onPostExecute shares on the main thread.
     */
    inner class ShareTask(private val context: Context) : AsyncTask<String, Void, File>() {

        override fun doInBackground(vararg params: String): File? {
            val imageUrl = params[0]

            return try {
                // get() blocks the worker thread until Glide has the file on disk; any exception
                // is logged and gives null.
                Glide.with(context).downloadOnly().load(imageUrl).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
            } catch (ex: Exception) {
                Log.w("SHARE", "Sharing $img_url failed", ex)
                null
            }

        }

        override fun onPostExecute(result: File?) {
            // A failed download ends quietly, with no chooser shown.
            if (result == null) {
                return
            }

            // Turns the cache file into a content Uri under this authority, so the receiving app
            // can read it.
            val imageFile = FileProvider.getUriForFile(context, "com.jaltalix.eventinfo.imagefileprovider", result)
            share(imageFile)

        }

        private fun share(result: Uri) {

            val intent = Intent(Intent.ACTION_SEND)
            // The MIME type is always image/jpeg, whatever the downloaded file's format.
            intent.type = "image/jpeg"
            intent.putExtra(Intent.EXTRA_SUBJECT, "Share image")
            intent.putExtra(Intent.EXTRA_STREAM, result)
            context.startActivity(Intent.createChooser(intent, "Share image"))

        }

    }

}
