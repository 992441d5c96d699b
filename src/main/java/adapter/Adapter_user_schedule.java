/*
 * Shows schedule entries as rows with the session name, the hall with its start and end time, a
 * formatted date and a colored status label. The label is picked from two string flags: attend
 * status first, then completed status. Dates go through formateDate, which turns year-month-day
 * text into a short month-name form, or into an empty string when it cannot parse.
 */
package adapter;

import Model.Model_em_user_schedule;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltalix.eventinfo.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Adapter_user_schedule extends RecyclerView.Adapter<Adapter_user_schedule.MyViewHolder> {

    public Context ctx;

    public void setOnItemClickListener(ClickListener clickListener) {
        // Writes a static field, so every instance of this class shares one listener and the last
        // call on any instance wins.
        Adapter_user_schedule.clickListener = clickListener;
    }

    public static ClickListener clickListener;
    private List<Model_em_user_schedule> list_schedule;

    /**
     * Returns the schedule list held by this adapter, the same object the constructor received.
     */
    public List<Model_em_user_schedule> getNotificationList() {
        return list_schedule;
    }

    public Adapter_user_schedule(List<Model_em_user_schedule> list_schedule, Context ctx) {
        this.list_schedule = list_schedule;
        this.ctx = ctx;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_em_user_schedule, parent, false);

        return new MyViewHolder(mRoot);
    }

    /**
     * Bind View Holder With Adapter View Onto the UI View
     */

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Model_em_user_schedule obj = list_schedule.get(position);

        holder.tv_session_name.setText(obj.getSessionName());
        // Reads as hall ( start to end ), with both times shown exactly as the model gives them.
        holder.tv_hall_name.setText(obj.getHallName() + " ( " + obj.getStartTime() + " to " + obj.getEndTime() + " )");
        holder.tv_time.setText(formateDate(obj.getDate()));
        // Attend status decides first, and "true" gives Attended. Completed status is checked only
        // when attend status is "false": "true" gives Completed and "false" gives Upcoming.
        // Matching is exact and case-sensitive, so another value such as "True" leaves tv_status
        // as it was, which in a recycled holder is an earlier row's label. A null flag throws
        // NullPointerException.
        if (obj.getAttendStatus().equals("true")) {
            holder.tv_status.setText("( Attended )");
            // Each of the three labels has its own text color, set together with the text so
            // recycled rows switch both at once.
            holder.tv_status.setTextColor(Color.parseColor("#4CAF50"));
        } else if (obj.getAttendStatus().equals("false")) {
            if (obj.getCompletedStatus().equals("true")) {
                holder.tv_status.setText("( Completed )");
                holder.tv_status.setTextColor(Color.parseColor("#F44336"));
            } else if (obj.getCompletedStatus().equals("false")) {
                holder.tv_status.setText("( Upcoming )");
                holder.tv_status.setTextColor(Color.parseColor("#1E88E5"));
            }
        }
    }

    /**
     * Returns the total no of items in the list
     */
    @Override
    public int getItemCount() {
        return list_schedule.size();
    }

    /**
     * ViewHolder class
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_session_name, tv_hall_name, tv_time,tv_status;

        public MyViewHolder(View v) {
            super(v);
            tv_session_name = (TextView) v.findViewById(R.id.raw_em_user_schedule_tv_session_name);
            tv_hall_name = (TextView) v.findViewById(R.id.raw_em_user_schedule_tv_hall_name);
            tv_time = (TextView) v.findViewById(R.id.raw_em_user_schedule_tv_time);
            tv_status = (TextView) v.findViewById(R.id.raw_em_user_schedule_tv_status);
        }
    }

    /**
     * Output uses the pattern MMM dd ,yyyy in the default locale, so the month abbreviation
     * follows the device language and the day always has two digits.
     */
    private String formateDate(String s) {
        String outputPattern = "yyyy-mm-dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(outputPattern, Locale.getDefault());

        Date date;
        String formattedDate = "";

        try {
            // Reads year, month and day from the start of s, ignoring any trailing text. A
            // mismatch raises ParseException, which is logged and returns an empty string. A null
            // s throws NullPointerException, which is not caught.
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(s);
            outputPattern = "MMM dd ,yyyy";
            inputFormat = new SimpleDateFormat(outputPattern, Locale.getDefault());
            formattedDate = inputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }


    /**
     * OnItem Click Interface
     */
    public interface ClickListener {
        void onItemClick(int position, View v);
    }
}
