/*
 * Each row shows one event day. The current day gets "Today" with a today icon, and other days get
 * their day number with a calendar icon; both icons are tinted with the accent color, and the row
 * also shows the event date. The day label's color comes from comparing the current date stored in
 * PrefManager with the row's date, which separates past, current and upcoming days.
 */
package adapter;

import Model.Model_event_day;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltalix.eventinfo.JaltaLixInfo;
import com.jaltalix.eventinfo.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import utils.Global_variable;
import utils.PrefManager;

public class Adapter_user_event_day extends RecyclerView.Adapter<Adapter_user_event_day.MyViewHolder> {
    private List<Model_event_day> list_Day;
    private Context context;
    private PrefManager pref;



    public Adapter_user_event_day(List<Model_event_day> list_Day, Context context) {
        this.list_Day = list_Day;
        this.context = context;
        pref = new PrefManager(JaltaLixInfo.mContext);


        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_day, tv_date;
        ImageView iv_calender;

        public MyViewHolder(View view) {
            super(view);

            tv_day = (TextView) view.findViewById(R.id.raw_em_user_event_day_tv);
            iv_calender = (ImageView) view.findViewById(R.id.raw_em_user_event_day_iv);
            tv_date = (TextView) view.findViewById(R.id.raw_em_user_event_day_tv_date);

        }
    }

    @Override
    public Adapter_user_event_day.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_em_user_event_day, parent, false);

        return new Adapter_user_event_day.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final Adapter_user_event_day.MyViewHolder holder, final int position) {
        Model_event_day model_event_day = list_Day.get(position);

        SimpleDateFormat newSimpleDateFormat = new SimpleDateFormat("dd - MMM - yyyy", Locale.getDefault());
        try {
            SimpleDateFormat currentDate = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

            // The stored date must be in year/month/day form with slashes, and it parses to
            // midnight of that day. If parsing fails, the label keeps the color this recycled row
            // had before.
            Date date = currentDate.parse(pref.getCurrentDate());


            // Example: a stored "2021/03/05" against a row dated 4 March puts the current date
            // after it, so the row gets the first color, and a row dated 6 March falls to the last
            // branch. equals compares exact milliseconds, so the middle branch matches only when
            // the row's date is also exactly midnight.
            if (date.after(model_event_day.getDate())) {
                holder.tv_day.setTextColor(Color.parseColor("#2196F3"));
            } else if(date.equals(model_event_day.getDate())) {
                holder.tv_day.setTextColor(Color.parseColor("#21b11e"));
            }else  {
                holder.tv_day.setTextColor(Color.parseColor("#df1f3e"));
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }


        SimpleDateFormat newSimpleDateFormatEvent = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        // The isCurrentDay flag, not the date comparison above, picks the label text and icon, so
        // the two can disagree.
        if (model_event_day.isCurrentDay()) {

            holder.tv_day.setText("Today");
            holder.tv_date.setText("Event date : " + newSimpleDateFormatEvent.format(model_event_day.getDate()));
            holder.iv_calender.setImageDrawable(Global_variable.changeDrawableColor(context, R.mipmap.ic_today, Global_variable.fetchAccentColor(context)));

        } else {

            holder.tv_date.setText("Event date : " + newSimpleDateFormatEvent.format(model_event_day.getDate()));
            holder.tv_day.setText("Day : " + model_event_day.getDayNumber());
            holder.iv_calender.setImageDrawable(Global_variable.changeDrawableColor(context, R.mipmap.ic_calender, Global_variable.fetchAccentColor(context)));
        }
    }

    @Override
    public int getItemCount() {
        return list_Day.size();
    }

}
