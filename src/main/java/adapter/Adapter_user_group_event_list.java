/*
 * Shows one card per event with its name, address, slogan, start and end dates, logo and venue
 * picture. The list passed to the constructor is kept by reference and read by onBindViewHolder,
 * getItemCount and getEventList, so the caller's later edits show only after the adapter is
 * notified. Images load through Glide with every disk cache level on, and both dates pass through
 * formateDate before display.
 */
package adapter;

import Model.Model_em_user_event;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jaltalix.eventinfo.JaltaLixInfo;
import com.jaltalix.eventinfo.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import utils.Global_variable;

public class Adapter_user_group_event_list extends RecyclerView.Adapter<Adapter_user_group_event_list.MyViewHolder> {

    /**
     * Per-instance list, also returned by getEventList.
     */
    private List<Model_em_user_event> EventList;
    private Activity mActivity;

    public List<Model_em_user_event> getEventList() {
        return EventList;
    }

    public Adapter_user_group_event_list(List<Model_em_user_event> eventList,
        Activity activity) {
        mActivity = activity;
        this.EventList = eventList;
        this.notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.raw_em_user_event_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        Model_em_user_event model = EventList.get(position);

        holder.tv_eventName.setText(model.getEventName());
        holder.tv_eventAddress.setText(model.getEventAddress());
        holder.tv_eventStartDate.setText(formateDate(model.getEventStartDate()));
        holder.tv_eventEndDate.setText(formateDate(model.getEventEndDate()));
        holder.tv_slogan.setText(model.getEventSlogan());

        // The logo URL is the EVENT_LOGO prefix followed by the model's file name, and Glide is
        // given JaltaLixInfo.mContext rather than the row's own context.
        Glide.with(JaltaLixInfo.mContext).load(Global_variable.EVENT_LOGO + model.getEventLogo())
            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
            .into(holder.iv_event_logo);

        String url = "";

        // An empty venue name falls back to novenue.jpg under the same prefix, so every row
        // requests some image. A null name would throw NullPointerException at equals.
        if (!model.getEventVenueImage().equals("")) {
            url = Global_variable.EVENT_VENUE_IMAGE + model.getEventVenueImage();
        } else {
            url = Global_variable.EVENT_VENUE_IMAGE + "novenue.jpg";
        }

        // A new Glide load into an ImageView replaces the request left on it by a previous bind,
        // so a recycled row ends up with this event's venue.
        Glide.with(JaltaLixInfo.mContext).load(url)
            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
            .into(holder.iv_event_venue);

    }

    /**
     * Parses the leading yyyy-MM-dd part of the text and formats it again as the abbreviated
     * month, a two-digit day, then ' ,' and the year, in the device locale. DateFormat.parse stops
     * after the pattern, so a trailing time part is ignored. Text that does not begin with a date
     * is logged and gives an empty string, which leaves the field blank.
     */
    private String formateDate(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-mm-dd",
            Locale.getDefault());
        try {
            Date date_1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date);
            return new SimpleDateFormat("MMM dd ,yyyy", Locale.getDefault()).format(date_1);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public int getItemCount() {
        return EventList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_eventName, tv_eventAddress, tv_eventStartDate, tv_eventEndDate, tv_slogan;
        ImageView iv_event_venue, iv_event_logo;

        public MyViewHolder(View view) {
            super(view);

            iv_event_venue = view.findViewById(R.id.raw_user_event_list_iv_eventVenue);
            iv_event_logo = view.findViewById(R.id.raw_user_event_list_iv_eventLogo);
            tv_eventName = view.findViewById(R.id.raw_user_event_list_tv_eventName);
            tv_slogan = view.findViewById(R.id.raw_user_event_list_tv_eventSlogan);
            tv_eventAddress = view.findViewById(R.id.raw_user_event_list_tv_eventAddress);
            tv_eventStartDate = view.findViewById(R.id.raw_user_event_list_tv_startDate);
            tv_eventEndDate = view.findViewById(R.id.raw_user_event_list_tv_endDate);
        }
    }
}
