/*
 * Shows event modules as cards, each with a title and a bundled icon, and passes card taps to this
 * adapter's listener. Each bind reads one Model_event_module, sets its name and loads its icon
 * through Glide by resource id. getUserEventSummeryList returns the held list itself.
 */
package adapter;

import Model.Model_event_module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jaltalix.eventinfo.JaltaLixInfo;
import com.jaltalix.eventinfo.R;

import java.util.List;

public class Adapter_event_module extends RecyclerView.Adapter<Adapter_event_module.MyViewHolder> {

    private List<Model_event_module> list_event_module;
    private Context context;
    String str_hall_name = null;

    public interface ClickListener {
        void onItemClick(int position, View v);
    }

    public ClickListener clickListener;
    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public Adapter_event_module(List<Model_event_module> list, Context context) {
        this.list_event_module = list;
        this.context = context;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so changes made through it appear only after a notify
     * call.
     */
    public List<Model_event_module> getUserEventSummeryList() {
        return list_event_module;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        ImageView iv_icon;
        CardView cv_main;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_title = (TextView) itemView.findViewById(R.id.raw_em_event_module_tv_title);
            iv_icon = (ImageView) itemView.findViewById(R.id.raw_em_event_module_iv_icon);
            cv_main = (CardView) itemView.findViewById(R.id.raw_em_event_module_cv_main);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_em_event_module, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final Model_event_module page_id = list_event_module.get(position);

        holder.tv_title.setText(page_id.getModule_name());

        // Integer.valueOf makes Glide treat the value as a drawable resource id rather than a
        // path. override(200,200) decodes the icon at 200 by 200 pixels. Because the request uses
        // the application context, it is tied to the application's lifecycle rather than a
        // screen's.
        Glide.with(JaltaLixInfo.mContext)
                .load(Integer.valueOf(page_id.getDrawable_icon()))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(200,200))
                .into(holder.iv_icon);

        // The whole card takes the tap, not only its title or icon.
        holder.cv_main.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time. The listener is this adapter's own
                // and must be set before the first tap.
                clickListener.onItemClick(position, view);
            }
        });

    }

    public int getItemCount() {
        return list_event_module.size();
    }

}
