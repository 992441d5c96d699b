/*
 * Binds each Model_Event_Pics to an inflated item_event_pics row. Each holder loads imgUrl into
 * ivImage with Glide and the zoom_in transition. It hides the row's progressBar when the load
 * ends, whether it succeeded or failed.
 */
package com.jaltalix.eventinfo

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class EventPicsAdapter(val context: Context, val listEventPics: List<Model_Event_Pics>) :
    RecyclerView.Adapter<EventPicsAdapter.MyViewHolder>() {

    class MyViewHolder : RecyclerView.ViewHolder {
        constructor(v: View) : super(v) {

        }

        /**
         * position is accepted but not used in the binding.
         */
        fun setData(modelEventPic: Model_Event_Pics, position: Int) {

            Glide.with(itemView.context)
                .load(modelEventPic.imgUrl)
                .transition(GenericTransitionOptions.with(R.anim.zoom_in))
                .listener(object : RequestListener<Drawable> {
                    // Returning false lets Glide go on with its own failure handling, such as
                    // showing an error drawable, after the progress bar is hidden.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        itemView.findViewById<View>(R.id.progressBar).visibility = View.GONE
                        return false
                    }

                    // Returning false lets Glide set the drawable on the ImageView and run the
                    // transition itself.
                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        itemView.findViewById<View>(R.id.progressBar).visibility = View.GONE
                        return false
                    }
                })
                .into(itemView.findViewById<View>(R.id.ivImage) as ImageView)

            // The image becomes clickable, but a tap does nothing.
            itemView.findViewById<View>(R.id.ivImage).setOnClickListener {

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflaterView = LayoutInflater.from(context)
        // attachToRoot is false because RecyclerView attaches the row itself; parent only provides
        // layout params.
        val v = inflaterView.inflate(R.layout.item_event_pics, parent, false)
        return MyViewHolder(v)
    }

    override fun getItemCount(): Int {
        // Reads the list passed to the constructor on each call, so the count matches that list's
        // current size.
        return listEventPics.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Each bind looks up the model by adapter position and delegates all view work to the
        // holder.
        val modelEventPic = listEventPics[position]
        holder.setData(modelEventPic, position)
    }
}
