/*
 * Each row binds an event's name, address, slogan, formatted start and end dates, its logo and a
 * venue image. Both images load through Glide from fixed base paths in Global_variable. A venue
 * with no image name falls back to a shared default image under the venue path.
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

public class Adapter_user_event_list extends RecyclerView.Adapter<Adapter_user_event_list.MyViewHolder> {
    /**
     * Per instance, so constructing an instance sets the list of that instance only.
     */
    private List<Model_em_user_event> EventList;
    private  Activity mActivity;

    /**
     * Returns this adapter's event list, the same list the rows are bound from.
     */
    public List<Model_em_user_event> getEventList() {

        return EventList;
    }

    public Adapter_user_event_list(List<Model_em_user_event> model_em_user_events, Activity context) {
        mActivity = context;
        EventList = model_em_user_events;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_eventName, tv_eventAddress, tv_slogan, tv_eventStartDate, tv_eventEndDate;
        ImageView iv_event_logo, iv_event_venue;

        public MyViewHolder(View view) {
            super(view);

            iv_event_venue = (ImageView) view.findViewById(R.id.raw_user_event_list_iv_eventVenue);
            iv_event_logo = (ImageView) view.findViewById(R.id.raw_user_event_list_iv_eventLogo);
            tv_eventName = (TextView) view.findViewById(R.id.raw_user_event_list_tv_eventName);
            tv_slogan = (TextView) view.findViewById(R.id.raw_user_event_list_tv_eventSlogan);
            tv_eventAddress = (TextView) view.findViewById(R.id.raw_user_event_list_tv_eventAddress);
            tv_eventStartDate = (TextView) view.findViewById(R.id.raw_user_event_list_tv_startDate);
            tv_eventEndDate = (TextView) view.findViewById(R.id.raw_user_event_list_tv_endDate);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_em_user_event_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Rows read straight from EventList by bind position, so the list must not change without
        // a matching notify call.
        Model_em_user_event model_em_user_event = EventList.get(position);

        holder.tv_eventName.setText(model_em_user_event.getEventName());
        holder.tv_eventAddress.setText(model_em_user_event.getEventAddress());
        // Start and end dates go through the same formatter, so a bad value blanks only its own
        // field.
        holder.tv_eventStartDate.setText(formateDate(model_em_user_event.getEventStartDate()));
        holder.tv_eventEndDate.setText(formateDate(model_em_user_event.getEventEndDate()));
        holder.tv_slogan.setText(model_em_user_event.getEventSlogan());

        // This loads through JaltaLixInfo.mContext, so the request follows that context's
        // lifecycle, not mActivity's. ALL caches both the original and the transformed image on
        // disk.
        Glide.with(JaltaLixInfo.mContext)
                .load(Global_variable.EVENT_LOGO + model_em_user_event.getEventLogo())
                .apply(new RequestOptions().
                        diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.iv_event_logo);


        // An empty venue image name would otherwise load the bare base path, so the row requests
        // the default image instead.
        String image_url;
        if (!model_em_user_event.getEventVenueImage().equals("")) {
            image_url = Global_variable.EVENT_VENUE_IMAGE + model_em_user_event.getEventVenueImage();
        } else {
            image_url = Global_variable.EVENT_VENUE_IMAGE + "novenue.jpg";
        }
        // As with the logo, ALL disk caching lets the default venue image be fetched once and
        // reused by every row that falls back to it.
        Glide.with(JaltaLixInfo.mContext)
                .load(image_url)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.iv_event_venue);

    }

    /**
     * Parses year-month-day with dashes and writes the short month name, day, comma and year in
     * the default locale. For example, "2021-03-05" becomes "Mar 05 ,2021" in an English locale. A
     * string that does not parse gives an empty string, so the row shows no date rather than
     * failing.
     */
    private String formateDate(String inputDate) {

        Date mDate = null;
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-mm-dd", Locale.getDefault());
        String outputDate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            mDate = sdf.parse(inputDate);
            outputDate = new SimpleDateFormat("MMM dd ,yyyy", Locale.getDefault()).format(mDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputDate;
    }

    @Override
    public int getItemCount() {
        return EventList.size();
    }

}
