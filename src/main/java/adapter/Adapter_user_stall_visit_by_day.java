/*
 * Binds a list of Model_visited_stall records to RecyclerView rows, one row per record at the same
 * index. The constructor keeps the caller's list and context. getItemCount reports the list size.
 * onBindViewHolder fills each row with the stall name and a "by" line whose company name sits in a
 * clickable span. It also sets a blurred company logo and a visited or still-to-visit badge chosen
 * by isAttended. A row tap sends the adapter position, the bound record and the status icon view
 * to the listener given to setOnItemClickListener.
 */
package adapter;

import Model.Model_visited_stall;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jaltalix.eventinfo.R;

import java.util.List;

import jp.wasabeef.blurry.Blurry;

import utils.Global_variable;

public class Adapter_user_stall_visit_by_day extends RecyclerView.Adapter<Adapter_user_stall_visit_by_day.MyViewHolder> {

    private Context context;
    /**
     * Per instance, so constructing another instance replaces the list of that instance only.
     */
    private List<Model_visited_stall> stall_list;
    /**
     * Per instance, so each list's rows call the listener set on their own adapter. It must be set
     * before a row is clicked, because the click handler calls it directly.
     */
    public Adapter_user_stall_visit_by_day.ClickListener clickListener;

    /**
     * Rows that are already bound pick up a replaced listener, because the click handler reads
     * this field at tap time.
     */
    public void setOnItemClickListener(Adapter_user_stall_visit_by_day.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy. A null list makes getItemCount
     * throw.
     */
    public Adapter_user_stall_visit_by_day(List<Model_visited_stall> stall_list, Context context) {
        this.context = context;
        this.stall_list = stall_list;
        notifyDataSetChanged();
    }

    @Override
    public Adapter_user_stall_visit_by_day.MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is passed
        // only so the row layout's layout params are kept.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_em_user_stall_visit_by_day, parent, false);
        final Adapter_user_stall_visit_by_day.MyViewHolder holder = new Adapter_user_stall_visit_by_day.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final Adapter_user_stall_visit_by_day.MyViewHolder holder, int position) {
        final Model_visited_stall data = stall_list.get(position);

        holder.tv_stall_name.setText(data.getStallName());

        String str = "by " + data.getCompanyName();
        SpannableString ss = new SpannableString(str);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }
        };
        // Offset 3 is the length of "by ", so the span covers only the company name. For "by XYZ"
        // (length 6) it covers indices 3 to 6.
        ss.setSpan(clickableSpan, 3, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.tv_company_name.setText(ss);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan.
        holder.tv_company_name.setMovementMethod(LinkMovementMethod.getInstance());


        // The custom ViewTarget makes Glide hand over the decoded Bitmap instead of showing it.
        // onResourceReady then has Blurry draw a blurred copy, sampled down by 2, into the same
        // ImageView.
        Glide.with(context)
                .asBitmap()
                .load(Global_variable.COMPANY_LOGO + data.getLogo())
                .into(new ViewTarget<ImageView, Bitmap>(holder.iv_eventLogo) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Blurry.with(context).sampling(2).from(resource).into(holder.iv_eventLogo);
                    }
                });


        /**
         * Passes the clicked stall and its visit status icon to the listener
         * */
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition reflects moves made since binding. It is
                // RecyclerView.NO_POSITION (-1) when the row has been removed.
                clickListener.onItemClick(holder.getAdapterPosition(), data, holder.iv_visited);
            }
        });

        // Each branch sets the icon, the label and the colour, so a recycled holder never keeps
        // the previous row's badge.
        if (data.isAttended()) {
            holder.iv_visited.setImageResource(R.drawable.ic_stall_visited);
            holder.tv_visited_status.setText("Visited");
            holder.tv_visited_status.setBackgroundColor(Color.parseColor("#1DD72E"));
        } else {
            holder.iv_visited.setImageResource(R.drawable.ic_stall_not_visited);
            holder.tv_visited_status.setText("Still to visit");
            holder.tv_visited_status.setBackgroundColor(Color.parseColor("#F42635"));
        }

    }

    @Override
    public int getItemCount() {
        return stall_list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_company_name;
        TextView tv_stall_name;
        ImageView iv_visited;
        TextView tv_visited_status;

        ImageView iv_eventLogo;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_company_name = (TextView) itemView.findViewById(R.id.em_user_stall_visit_by_day_tv_company_name);
            tv_stall_name = (TextView) itemView.findViewById(R.id.em_user_stall_visit_by_day_tv_stall_name);
            iv_visited = (ImageView) itemView.findViewById(R.id.em_user_stall_visit_by_day_iv_visit_status);
            tv_visited_status = (TextView) itemView.findViewById(R.id.em_user_stall_visit_by_day_tv_visited_status);

            iv_eventLogo = (ImageView) itemView.findViewById(R.id.em_user_stall_visit_by_day_iv_event_logo);
        }
    }

    /**
     * Receives the adapter position, the tapped row's record and that row's visit status
     * ImageView.
     */
    public interface ClickListener {
        void onItemClick(int position, Model_visited_stall data, ImageView item);
    }
}
