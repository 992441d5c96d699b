/*
 * Header row of an expandable RecyclerView group, showing a hall name, an optional date, and hall
 * and arrow icons tinted with the accent colour. Expanding or collapsing swaps the row background
 * between two drawables and rotates the arrow. Both use the context stored by
 * setHallViewHolderData, so that method must run before expand or collapse.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalix.eventinfo.R;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import utils.Global_variable;

public class HallViewHolder extends GroupViewHolder {

    Context mContext;

    private TextView tv_hallName;
    private TextView tv_date;
    private ImageView iv_arrow;
    private ImageView iv_hall;
    LinearLayout ll_main;

    public HallViewHolder(View itemView) {
        super(itemView);

        tv_hallName = (TextView) itemView.findViewById(R.id.em_user_event_scientific_schedule_tv_hallName);
        tv_date = (TextView) itemView.findViewById(R.id.em_user_event_scientific_schedule_tv_date);
        iv_arrow = (ImageView) itemView.findViewById(R.id.em_user_event_scientific_schedule_iv_arrow_down);
        iv_hall = (ImageView) itemView.findViewById(R.id.em_user_event_scientific_schedule_iv_hall);
        ll_main = (LinearLayout) itemView.findViewById(R.id.em_user_event_scientific_schedule_ll_main);
    }

    public void setHallViewHolderData(String hallName, Context ctx) {
        mContext = ctx;
        tv_hallName.setText(hallName);

        // Both icons are tinted with the accent colour fetched from the given context.
        iv_hall.setImageDrawable(Global_variable.changeDrawableColor(ctx, R.drawable.ic_hall, Global_variable.fetchAccentColor(ctx)));
        iv_arrow.setImageDrawable(Global_variable.changeDrawableColor(ctx, R.drawable.ic_arrow_down, Global_variable.fetchAccentColor(ctx)));
    }

    /**
     * The date text is always updated, but it is visible only when isSestart is true.
     */
    public void setHallDate(String date, boolean isSestart) {
        if (isSestart) {
            tv_date.setText(date);
            tv_date.setVisibility(View.VISIBLE);
        } else {
            tv_date.setText(date);
            tv_date.setVisibility(View.GONE);
        }
    }

    @Override
    public void expand() {
        animateExpand();
    }

    @Override
    public void collapse() {
        animateCollapse();
    }

    private void animateExpand() {
        ll_main.setBackground(mContext.getResources().getDrawable(R.drawable.top_rounded_corner));
        // The rotation is absolute, so repeated expands stay at 180 degrees instead of adding up.
        // Collapse returns it to 0.
        iv_arrow.animate().rotation(180).start();
    }

    private void animateCollapse() {
        ll_main.setBackground(mContext.getResources().getDrawable(R.drawable.all_rounded_corner));
        iv_arrow.animate().rotation(0).start();
    }
}
