/*
 * Binds a list of notification models to rows that show a title, a message, a delete icon and a
 * progress bar. The caller builds the adapter over its own list and sets a listener. On each tap
 * the listener gets the position the row was bound with and the view that was tapped. A delete tap
 * swaps the icon for the spinner before calling back. removeNotification drops an entry from that
 * same list and rebinds every row, which restores the icon and refreshes each captured position.
 */
package adapter;

import Model.Model_notification_list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltalix.eventinfo.R;

import java.util.List;

import utils.Global_variable;

/**
 * Shows notification rows. Taps on a row, its title, its message or its delete icon all go to the
 * one clickListener with the bound position, and each instance has its own listener.
 */
public class Adapter_user_notification extends RecyclerView.Adapter<Adapter_user_notification.MyViewHolder> {

    /**
     * Read on every bind to build the tinted delete icon and to fetch its color resource.
     */
    public Context ctx;

    /**
     * Replaces the listener of this instance only. It must be set before the first tap, or
     * onClick throws NullPointerException.
     */
    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Null until setOnItemClickListener runs. Each handler set in onBindViewHolder reads this
     * field at tap time, so a later set takes effect without a rebind.
     */
    public ClickListener clickListener;
    private List<Model_notification_list> list_notification;

    public void removeNotification(int position) {
        // Changes the list passed to the constructor, since only its reference is stored. A
        // position outside 0..size-1 throws IndexOutOfBoundsException.
        list_notification.remove(position);
        // A full rebind is needed because each click handler keeps the position it was bound with.
        // After removing index 2 of 5, the rows that were 3 and 4 are rebound as 2 and 3.
        notifyDataSetChanged();
    }

    public List<Model_notification_list> getNotificationList() {
        // Returns the held list itself, so edits made through it change the rows once a notify
        // call follows.
        return list_notification;
    }

    public Adapter_user_notification(List<Model_notification_list> list_notification, Context ctx) {
        this.list_notification = list_notification;
        this.ctx = ctx;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is passed only for its layout params.
        View mRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_em_user_notification, parent, false);

        return new MyViewHolder(mRoot);
    }

    /**
     * Bind View Holder With Adapter View Onto the UI View
     */

    @Override
    public void onBindViewHolder(final MyViewHolder holder,final int position) {
        final Model_notification_list obj = list_notification.get(position);

        // Built again on every bind from R.mipmap.ic_cancel and the color color_circle_shadow1,
        // read through ctx.
        holder.iv_notification_delete.setImageDrawable(Global_variable.changeDrawableColor(ctx, R.mipmap.ic_cancel, ctx.getResources().getColor(R.color.color_circle_shadow1)));
        holder.tv_notification_title.setText(obj.getTitle());
        holder.tv_notification_msg.setText(obj.getMessage());
        // Resets the delete state on every bind, since a recycled holder may still show the
        // spinner from an earlier delete tap.
        holder.iv_notification_delete.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.GONE);

        holder.iv_notification_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the delete as in progress until the row is rebound, which
                // removeNotification triggers.
                holder.iv_notification_delete.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                // position is the index captured at bind time, not read again at tap time.
                clickListener.onItemClick(position, v);
            }
        });

        holder.tv_notification_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(position, v);
            }
        });

        holder.tv_notification_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(position, v);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(position, v);
            }
        });
    }

    /**
     * Returns the total no of items in the list
     */
    @Override
    public int getItemCount() {
        // Throws NullPointerException if the constructor was given a null list.
        return list_notification.size();
    }

    /**
     * ViewHolder class
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder in the constructor and reused on every bind.
         */
        TextView tv_notification_title, tv_notification_msg;
        ImageView iv_notification_delete;
        ProgressBar progressBar;

        public MyViewHolder(View v) {
            super(v);
            tv_notification_title = (TextView) v.findViewById(R.id.raw_em_user_notification_tv_title);
            tv_notification_msg = (TextView) v.findViewById(R.id.raw_em_user_notification_tv_msg);
            iv_notification_delete = (ImageView) v.findViewById(R.id.raw_em_user_notification_iv_delete_notification);
            progressBar = (ProgressBar) v.findViewById(R.id.raw_em_user_notification_progressBar);
        }
    }

    /**
     * OnItem Click Interface
     */
    public interface ClickListener {
        /**
         * v is the view that was tapped: the delete icon, the title, the message or the row
         * itself. One listener can route each action by it.
         */
        void onItemClick(int position, View v);
    }
}
