/*
 * Binds a list of Model_stall records to RecyclerView rows. Each row shows the stall name, a "by"
 * line with a clickable span over the company name, and the company logo loaded with Glide. Each
 * row's logo view gets the stall's company identifier as its transition name. A tap hands the
 * position, the record and that logo view to the listener.
 */
package adapter;

import Model.Model_stall;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jaltalix.eventinfo.R;

import java.util.List;

import utils.Global_variable;

public class Adapter_user_view_all_stall extends RecyclerView.Adapter<Adapter_user_view_all_stall.MyViewHolder> {

    private List<Model_stall> list_stall;
    private Context context;

    /**
     * This field is static, so every instance shares it. The last listener set through any adapter
     * is the one that all rows of all these adapters call.
     */
    public static Adapter_user_view_all_stall.ClickListener clickListener;

    public void setOnItemClickListener(Adapter_user_view_all_stall.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public Adapter_user_view_all_stall(List<Model_stall> list_stall, Context context) {
        this.list_stall = list_stall;
        this.context = context;
        notifyDataSetChanged();
    }

    @Override
    public Adapter_user_view_all_stall.MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_em_user_all_stall, parent, false);
        final Adapter_user_view_all_stall.MyViewHolder holder = new Adapter_user_view_all_stall.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final Adapter_user_view_all_stall.MyViewHolder holder, int position) {

        final Model_stall stall = list_stall.get(position);

        String str = "by " + stall.getCompanyName();
        SpannableString ss = new SpannableString(str);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }
        };
        // The span starts after the three characters of "by ", so only the company name is inside
        // it.
        ss.setSpan(clickableSpan, 3, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.tv_company_name.setText(ss);
        holder.tv_stall_name.setText(stall.getStallName());

        // Tags the logo view with a transition name from getCompanyIDP, so a shared-element
        // transition can match it with the view passed to the listener. Rows with the same
        // identifier get the same name.
        ViewCompat.setTransitionName(holder.iv_company_logo, stall.getCompanyIDP());

        // The logo image loads into the background view, not into the view that carries the
        // transition name.
        Glide.with(context)
                .load(Global_variable.COMPANY_LOGO + stall.getLogo())
                .into(holder.iv_company_logo_bg);


        /**
         * Passes the clicked stall and its logo view to the listener
         * */
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position at tap time, which can differ from the bound position after
                // inserts or moves.
                clickListener.onItemClick(holder.getAdapterPosition(), stall, holder.iv_company_logo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list_stall.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_company_logo;
        ImageView iv_company_logo_bg;

        TextView tv_company_name;
        TextView tv_stall_name;

        public MyViewHolder(View itemView) {
            super(itemView);

            iv_company_logo = (ImageView) itemView.findViewById(R.id.raw_em_user_all_stall_iv);
            iv_company_logo_bg = (ImageView) itemView.findViewById(R.id.raw_em_user_all_stall_iv_event_logo);

            tv_company_name = (TextView) itemView.findViewById(R.id.raw_em_user_all_stall_tv_company_name);
            tv_stall_name = (TextView) itemView.findViewById(R.id.raw_em_user_all_stall_tv_stall_name);
        }
    }

    public interface ClickListener {
        void onItemClick(int position, Model_stall model_stall, ImageView logo);
    }
}
