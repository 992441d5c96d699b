/*
 * Child row of an expandable RecyclerView group for one session. It looks up the name and time
 * labels, three buttons and the main layout once, at creation. Its setters write the session name
 * and time.
 */
package adapter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalix.eventinfo.R;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

public class SessionViewHolder extends ChildViewHolder {

    private TextView tv_sessionName;
    private TextView tv_sessionTime;
    /**
     * The buttons and the layout are package-private, so other classes in this package can attach
     * handlers or change their visibility.
     */
    Button btn_Feedback;
    Button btn_join;
    Button btn_more;
    LinearLayout ll_main;

    public SessionViewHolder(View itemView) {
        super(itemView);

        tv_sessionName = (TextView) itemView.findViewById(R.id.em_user_event_scientific_schedule_hall_session_tv_ssessionName);
        tv_sessionTime = (TextView) itemView.findViewById(R.id.em_user_event_scientific_schedule_hall_session_tv_ssessionTime);
        btn_Feedback = (Button) itemView.findViewById(R.id.em_user_event_scientific_schedule_hall_session_btn_Feedback);
        btn_join = (Button) itemView.findViewById(R.id.raw_user_event_summery_btn_join_session);
        btn_more = (Button) itemView.findViewById(R.id.raw_user_event_summery_btn_more);
        ll_main = (LinearLayout) itemView.findViewById(R.id.em_user_event_scientific_schedule_hall_session_ll_main);
    }

    public void setSessionName(String name) {
        tv_sessionName.setText(name);
    }

    public void setSessionTime(String time) {
        tv_sessionTime.setText(time);
    }

    public void setFeedbackVisibility(boolean isAnimated) {
    }
}
