/*
 * Shows a read-only list of sessions as RecyclerView rows. onCreateViewHolder inflates
 * item_sessions_list, and onBindViewHolder hands the session at each position to the holder's
 * setData. setData writes the name, hall, date and start–end time range into the row and sets its
 * calendar icon.
 */
package adapter

import Model.Model_Sessions_List

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jaltalix.eventinfo.R

import utils.Global_variable

class Adapter_Session_List(


        val mContext: Context,
       val listSession: List<Model_Sessions_List>


) : RecyclerView.Adapter<Adapter_Session_List.MyViewHolder>() {


    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun setData(model_Sessions_List: Model_Sessions_List) {

            itemView.findViewById<TextView>(R.id.tvSessionName).text = model_Sessions_List.sessionName
            itemView.findViewById<TextView>(R.id.tvSessionHall).text = model_Sessions_List.sessionHall
            itemView.findViewById<TextView>(R.id.tvSessionDate).text = model_Sessions_List.sessionDate
            // Times are joined with a spaced dash, so "09:00" and "10:30" appear as "09:00 -
            // 10:30".
            itemView.findViewById<TextView>(R.id.tvSessionTime).text = model_Sessions_List.sessionStartTime +" - "+model_Sessions_List.sessionEndTime

            // On every bind, this passes the ic_calender resource, Color.BLACK and the row's own
            // context to Global_variable.changeDrawableColor and shows the returned drawable.
            itemView.findViewById<ImageView>(R.id.iv_calender).setImageDrawable(Global_variable.changeDrawableColor(itemView.context, R.mipmap.ic_calender, Color.BLACK));

        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        // This inflates with the adapter's context rather than the parent's, and attachToRoot is
        // false because RecyclerView adds the row.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_sessions_list, parent, false)

        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {

        return listSession.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        val itemData = listSession[position]

        holder.setData(itemData)

    }
}
