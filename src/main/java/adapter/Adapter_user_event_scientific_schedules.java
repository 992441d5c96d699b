/*
 * Binds an expandable schedule list in which each group is a hall row and each child is a session
 * row. The library calls the two create methods to inflate rows, then onBindGroupViewHolder and
 * onBindChildViewHolder to fill them. Every group must be a
 * Model_em_user_event_scientific_schedule_title whose title joins a hall name and a date marker
 * with '&'. Each session button passes its session model and the tapped view to the one
 * clickListener stored on the adapter.
 */
package adapter;

import Model.Model_em_user_event_scientific_schedule;
import Model.Model_em_user_event_scientific_schedule_title;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltalix.eventinfo.R;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class Adapter_user_event_scientific_schedules extends ExpandableRecyclerViewAdapter<HallViewHolder, SessionViewHolder> {

    public Adapter_user_event_scientific_schedules(List<? extends ExpandableGroup> groups, Context context) {
        super(groups);
        // Used during binding to load drawables and passed on to HallViewHolder.
        mcontext = context;
    }

    Context mcontext;
    String dateHeader = null;

    /**
     * Per instance, so each list's rows call the listener set on their own adapter. It must be set
     * before any button is tapped.
     */
    public ClickListener clickListener;

    public interface ClickListener {
        void onItemClick(Model_em_user_event_scientific_schedule model, View view);
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public HallViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.raw_em_user_event_scientific_schedule_hall, parent, false);
        return new HallViewHolder(view);
    }

    @Override
    public SessionViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.raw_em_user_event_scientific_schedule_hall_session, parent, false);
        return new SessionViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(SessionViewHolder holder, int flatPosition,
        ExpandableGroup group, int childIndex) {
        // The cast throws ClassCastException if the list holds a group of another type, and
        // childIndex counts within this group's own items, not the flat list.
        Model_em_user_event_scientific_schedule_title title = (Model_em_user_event_scientific_schedule_title) group;
        Model_em_user_event_scientific_schedule obj = title.getItems()
            .get(childIndex);

        holder.setSessionName(obj.getSession_name());
        holder.setSessionTime(obj.getSession_StartTime() + " - " + obj.getSession_EndTime());

        // Both branches set a background because holders are recycled, so a reused row would
        // otherwise keep the rounded bottom from an earlier last session.
        if (obj.isLastRcord()) {
            holder.ll_main.setBackground(mcontext.getResources().getDrawable
                (R.drawable.botton_rounded_corner));
        } else {
            holder.ll_main.setBackground(mcontext.getResources().getDrawable
                (R.drawable.flat_corner));
        }

        // INVISIBLE keeps the feedback button's space in the row, while GONE below removes the
        // join button's space.
        if (obj.isFeedback()) {
            holder.btn_Feedback.setVisibility(View.VISIBLE);
        } else {
            holder.btn_Feedback.setVisibility(View.INVISIBLE);
        }

        if (obj.isJoinsession()) {
            holder.btn_join.setVisibility(View.VISIBLE);
        } else {
            holder.btn_join.setVisibility(View.GONE);
        }

        // Listeners are attached again on every bind and capture obj, so a tap reports the session
        // the row shows now. Callers tell the three buttons apart by the view passed in.
        holder.btn_Feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClick(obj, view);
            }
        });

        holder.btn_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClick(obj, view);
            }
        });

        holder.btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClick(obj, view);
            }
        });
    }

    @Override
    public void onBindGroupViewHolder(HallViewHolder holder, int flatPosition,
        ExpandableGroup group) {
        // The title must contain '&', because with none, separated[1] throws
        // ArrayIndexOutOfBoundsException. For 'Hall A&same date' the split gives ['Hall A', 'same
        // date'], so setHallDate gets false, and any other second part is passed with true.
        String[] separated = group.getTitle().split("&");

        if (separated[1].equals("same date")) {
            holder.setHallDate(separated[1], false);
            holder.setHallViewHolderData(separated[0], mcontext);
        } else {
            holder.setHallDate(separated[1], true);
            holder.setHallViewHolderData(separated[0], mcontext);
        }
    }
}
