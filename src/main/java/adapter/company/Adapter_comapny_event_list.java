/*
 * Shows a list of company events in a RecyclerView, one raw_em_company_event_list row per model.
 * onCreateViewHolder inflates a row and MyViewHolder looks up its views once. onBindViewHolder
 * then fills them from the model at the given position, passing both dates through formateDate and
 * loading the logo and venue image with Glide from URLs built on Global_variable prefixes. The
 * constructor stores the list reference it is given without copying it, and both getItemCount and
 * onBindViewHolder read from it, so rows reflect later changes to that list once the adapter is
 * notified.
 */
package adapter.company;

import Model.Model_em_company_event;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jaltalix.eventinfo.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import utils.Global_variable;

public class Adapter_comapny_event_list extends RecyclerView.Adapter<Adapter_comapny_event_list.MyViewHolder> {
    private Context mContext;
    private List<Model_em_company_event> EventList;
    /**
     * Returns the same list the adapter binds from, so edits made through it change the rows after
     * the next notify.
     */
    public List<Model_em_company_event> getEventList() {
        return EventList;
    }

    public Adapter_comapny_event_list(List<Model_em_company_event> list, Context mContext) {
        this.mContext = mContext;
        this.EventList=list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_em_company_event_list, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Model_em_company_event info = EventList.get(position);
        holder.tv_eventName.setText(info.getEventName());
        holder.tv_eventSlogan.setText(info.getEventSlogan());
        holder.tv_eventStartDate.setText(formateDate(info.getEventStartDate()));
        holder.tv_eventEndDate.setText(formateDate(info.getEventEndDate()));
        // Venue name and address go on two lines, with the second line prefixed by "Address : ".
        holder.tv_address.setText(info.getEventVenueName() + "\n" + "Address : " + info.getEventAddress());
        // DiskCacheStrategy.ALL keeps both the source and the decoded image on disk, so a recycled
        // row that binds the same logo again does not need to fetch it anew.
        Glide.with(mContext).load(Global_variable.EVENT_LOGO + info.getEventLogo()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.iv_event_logo);
        String img;
        String img_path = Global_variable.EVENT_VENUE_IMAGE;
        // An empty venue image name falls back to "novenue.jpg" under the same EVENT_VENUE_IMAGE
        // prefix, so every row requests some venue picture.
        if (!info.getEventVenueImage().equals("")) {
            img = info.getEventVenueImage();
        } else {
            img = "novenue.jpg";
        }
        img = img_path + img;
        Glide.with(mContext).load(img).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.iv_event_venue);
    }

    /**
     * Parses a "yyyy-MM-dd" string and rewrites it as "dd - MMM - yyyy" in the default locale, so
     * a month of 03 becomes its short name, for example Mar in an English locale.
     */
    private String formateDate(String date) {

        SimpleDateFormat daysdate = new SimpleDateFormat("yyyy-mm-dd", Locale.getDefault());
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date Exdate = inputFormat.parse(date);
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd - MMM - yyyy", Locale.getDefault());
            return outputFormat.format(Exdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public int getItemCount() {
        return this.EventList.size();
    }

    /**
     * Holds the views of one event row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_eventName, tv_eventSlogan, tv_eventStartDate, tv_eventEndDate,tv_address;
        ImageView iv_event_logo, iv_event_venue;

        public MyViewHolder(View view) {
            super(view);
            iv_event_logo = view.findViewById(R.id.raw_company_event_list_iv_eventName);
            iv_event_venue = view.findViewById(R.id.raw_company_event_list_iv_eventVenue);
            tv_eventName = view.findViewById(R.id.raw_company_event_list_eventName);
            tv_eventSlogan = view.findViewById(R.id.raw_company_event_list_tv_eventSlogan);
            tv_eventStartDate = view.findViewById(R.id.raw_company_event_list_eventStartDate);
            tv_eventEndDate = view.findViewById(R.id.raw_company_event_list_eventEndDate);
            tv_address = view.findViewById(R.id.raw_company_event_list_tv_address);
        }
    }

}
