/*
 * Binds a list of accommodations into RecyclerView rows, each showing the hotel name, the stay
 * dates and a picture loaded with Glide. RecyclerView calls onCreateViewHolder to inflate
 * item_my_accommodation, then onBindViewHolder to fill the row at each position from the list.
 * Tapping a row's details area passes the position, the item, the tapped view and the row's
 * picture and name views to the supplied ClickListener. Those two views carry transition names
 * built from the hotel id, so a caller can use them for shared-element transitions.
 */
package adapter

import Model.ModelMyAccommodation
import Model.Model_em_user_event

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jaltalix.eventinfo.R

class AdapterMyAccommodation(

    private val mContext: Context,
    private val listMyAccommodation: ArrayList<ModelMyAccommodation>,
    private val eventModel: Model_em_user_event,
    var clickListener: ClickListener

    ): RecyclerView.Adapter<AdapterMyAccommodation.MyAccommodationViewHolder>() {

        class MyAccommodationViewHolder(view:View):RecyclerView.ViewHolder(view)


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyAccommodationViewHolder {

            /**
             * attachToRoot is false because RecyclerView attaches the row itself, while the parent
             * still supplies layout params.
             */
            val itemView= LayoutInflater.from(parent.context).inflate(R.layout.item_my_accommodation,parent,false)

            return MyAccommodationViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return listMyAccommodation.size
        }

        override fun onBindViewHolder(holder: MyAccommodationViewHolder, position: Int) {


            // position must lie in 0 until getItemCount(), which equals the list size.
            val currentItem = listMyAccommodation[position]

            // set data
           holder.itemView.findViewById<TextView>(R.id.tvHotelName).text = currentItem.hotelName

            // The view with id tvHotelAddress displays the check-in date, and tvHotelDetails
            // displays the check-out date.
            holder.itemView.findViewById<TextView>(R.id.tvHotelAddress).text =currentItem.checkInDate

            holder.itemView.findViewById<TextView>(R.id.tvHotelDetails).text =currentItem.checkOutDate

            // The prefixes keep the two names distinct within a row, so hotel id "12" gives
            // "iv_12" for the image and "tv_12" for the name.
            ViewCompat.setTransitionName(holder.itemView.findViewById<ImageView>(R.id.ivEventVenue), "iv_" + currentItem.hotelIDP)
            ViewCompat.setTransitionName(holder.itemView.findViewById<TextView>(R.id.tvHotelName), "tv_" + currentItem.hotelIDP)
            Glide.with(mContext)
                .load(currentItem.hotelPicUrl)
                .into(holder.itemView.findViewById<ImageView>(R.id.ivEventVenue))


            holder.itemView.findViewById<LinearLayout>(R.id.llShowMoreDetails).setOnClickListener {

                clickListener.onItemClick(position,currentItem,it,holder.itemView.findViewById<ImageView>(R.id.ivEventVenue),holder.itemView.findViewById<TextView>(R.id.tvHotelName))

            }

        }


       interface ClickListener{

        fun onItemClick(position: Int, `object`: ModelMyAccommodation?, v: View?,sharedImageView:ImageView?,sharedTextView:TextView?)

    }
}
