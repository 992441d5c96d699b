package adapter;

import Model.Model_em_user_event_session;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltalix.eventinfo.R;

import java.util.List;

import utils.Global_variable;

/**
 * Flat list of sessions. The date header and the hall row are shown or hidden per row, from
 * markers in the data and from the previous row in the list.
 */
public class Adapter_user_event_summery extends RecyclerView.Adapter<Adapter_user_event_summery.MyViewHolder> {

    private List<Model_em_user_event_session> list_session;
    private Context context;
    /**
     * Per instance, so each list's rows call the listener set on their own adapter. It must be set
     * before any button is tapped.
     */
    public ClickListener clickListener;

    /**
     * Holds the hall name of the row just before the one being bound, or null for the first row.
     * It is set again on every bind, so the order rows are bound in does not matter.
     */
    String str_hall_name = null;

    public Adapter_user_event_summery(List<Model_em_user_event_session> list_session,
        Context context) {
        this.list_session = list_session;
        this.context = context;
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public List<Model_em_user_event_session> getUserEventSummeryList() {
        return list_session;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.raw_em_user_event_summery, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Model_em_user_event_session model = list_session.get(position);

        // event_date must be "date&marker" with a non-empty part after the first '&', or
        // separated[1] throws. For example, "X&same" shows X and hides the header.
        String[] separated = model.getEvent_date().split("&");
        holder.tv_dateHeader.setText(separated[0]);
        holder.tv_session_name.setText(model.getSession_name());
        holder.tv_session_time.setText(
            model.getSession_StartTime() + " - " + model.getSession_EndTime());
        holder.tv_date.setText(separated[0]);

        // Icons are tinted on every bind: the calendar black, the hall in the accent color from
        // Global_variable.
        holder.iv_calender.setImageDrawable(
            Global_variable.changeDrawableColor(context, R.mipmap.ic_calender, Color.BLACK));
        holder.iv_hall.setImageDrawable(
            Global_variable.changeDrawableColor(context, R.drawable.ic_hall,
                Global_variable.fetchAccentColor(context)));
        holder.tv_hallName.setText(model.getHall_name());

        // INVISIBLE keeps the header's height in the row, unlike GONE.
        if (separated[1].equals("same")) {
            holder.tv_dateHeader.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_dateHeader.setVisibility(View.VISIBLE);
        }

        if (model.isFeedback()) {
            holder.btn_feedback.setVisibility(View.VISIBLE);
        } else {
            holder.btn_feedback.setVisibility(View.INVISIBLE);
        }

        // A hall row shows only when the hall differs from the previous row's hall. A null hall
        // name leaves str_hall_name null, so the next row is treated as the first again.
        str_hall_name = position > 0 ? list_session.get(position - 1).getHall_name() : null;
        if (str_hall_name == null) {
            holder.rl_hall.setVisibility(View.VISIBLE);
            str_hall_name = model.getHall_name();
        } else if (str_hall_name.equals(model.getHall_name())) {
            holder.rl_hall.setVisibility(View.INVISIBLE);
        } else if (!str_hall_name.equals(model.getHall_name())) {
            holder.rl_hall.setVisibility(View.VISIBLE);
            str_hall_name = model.getHall_name();
        }

        if (model.isJoinsession()) {
            holder.btn_join.setVisibility(View.VISIBLE);
        } else {
            holder.btn_join.setVisibility(View.GONE);
        }

        // position is fixed at bind time. All three buttons report it, and the listener tells them
        // apart by the view.
        holder.btn_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClick(position, view);
            }
        });

        holder.btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClick(position, view);
            }
        });

        holder.btn_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClick(position, view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list_session.size();
    }

    public interface ClickListener {
        void onItemClick(int position, View view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_session_name, tv_session_time, tv_dateHeader, tv_date, tv_hallName;
        ImageView iv_hall, iv_calender;
        Button btn_join, btn_more, btn_feedback;
        RelativeLayout rl_hall;

        public MyViewHolder(View view) {
            super(view);

            tv_session_name = view.findViewById(R.id.raw_user_event_summery_tv_session_name);
            tv_session_time = view.findViewById(R.id.raw_user_event_summery_tv_time);
            tv_dateHeader = view.findViewById(R.id.raw_user_event_summery_tv_dateHeader);
            iv_hall = view.findViewById(R.id.raw_user_event_summery_iv_hall);
            tv_date = view.findViewById(R.id.raw_user_event_summery_tv_date);
            iv_calender = view.findViewById(R.id.raw_user_event_summery_iv_calender);
            tv_hallName = view.findViewById(R.id.raw_user_event_summery_tv_hallName);
            btn_join = view.findViewById(R.id.raw_user_event_summery_btn_join_session);
            btn_more = view.findViewById(R.id.raw_user_event_summery_btn_more);
            btn_feedback = view.findViewById(R.id.raw_user_event_summery_btn_feedback);
            rl_hall = view.findViewById(R.id.raw_user_event_summery_rl_hall);

        }
    }
}
