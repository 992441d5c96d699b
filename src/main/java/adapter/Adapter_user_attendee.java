/*
 * Binds attendee profiles into rows that show the full name, the designation and a round profile
 * photo, and reports a row tap to one listener held in a static field. Because that field is
 * static, calling setOnItemClickListener on any instance replaces the listener for every instance,
 * so the last one set receives taps from all attendee lists. Each photo view gets the user's id as
 * its transition name, and the tapped row hands that view to the listener, so a shared-element
 * transition can match it.
 */
package adapter;

import Model.Model_user_profile_view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jaltalix.eventinfo.JaltaLixInfo;
import com.jaltalix.eventinfo.R;

import java.util.List;

import utils.CircleTransform;
import utils.Global_variable;
import utils.PrefManager;

public class Adapter_user_attendee extends RecyclerView.Adapter<Adapter_user_attendee.MyViewHolder> {
    private List<Model_user_profile_view> list_attendee;
    private Context context;
    private PrefManager pref;
    /**
     * Static and shared by all instances. It must be set before any row is tapped, because the
     * click handler calls it without a null check.
     */
    public static Adapter_user_attendee.ClickListener clickListener;


    public void setOnItemClickListener(Adapter_user_attendee.ClickListener clickListener) {
        Adapter_user_attendee.clickListener = clickListener;
    }

    public Adapter_user_attendee(List<Model_user_profile_view> list_attendee, Context context) {
        this.list_attendee = list_attendee;
        this.context = context;
        pref = new PrefManager(JaltaLixInfo.mContext);
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_user_name, tv_user_designation;

        ImageView iv_profile;

        public MyViewHolder(View view) {
            super(view);

            iv_profile = (ImageView) view.findViewById(R.id.raw_em_user_attendee_iv);
            tv_user_name = (TextView) view.findViewById(R.id.raw_em_user_attendee_tv_name);
            tv_user_designation = (TextView) view.findViewById(R.id.raw_em_user_attendee_tv_designation);
        }
    }

    @Override
    public Adapter_user_attendee.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_em_user_attendee, parent, false);

        return new Adapter_user_attendee.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final Adapter_user_attendee.MyViewHolder holder, final int position) {
        final Model_user_profile_view obj = list_attendee.get(position);

        holder.tv_user_designation.setText(obj.getDesignation());
        // First and last name are joined with one space, so an empty last name leaves a trailing
        // space.
        holder.tv_user_name.setText(obj.getFirstName() + " " + obj.getLastName());

        // The id gives each row's photo a distinct transition name as long as user ids are unique
        // in the list.
        ViewCompat.setTransitionName(holder.iv_profile, obj.getUserIDP());

        // dontTransform clears Glide's default transformations, and the transform call after it
        // makes CircleTransform the only one. The placeholder shows until the photo arrives.
        Glide.with(context)
                .load(Global_variable.IMAGE_BASEPATH + obj.getPhoto())
                .apply(new RequestOptions()
                        .dontAnimate()
                        .dontTransform().transform(new CircleTransform(JaltaLixInfo.mContext)).placeholder(R.drawable.ic_emptyuser)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(holder.iv_profile);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, so it reflects later inserts or removals,
                // while obj is the item that was bound to this row.
                clickListener.onItemClick(holder.getAdapterPosition(), obj, holder.iv_profile);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list_attendee.size();
    }

    public interface ClickListener {
        void onItemClick(int position, Model_user_profile_view obj, ImageView iv_profile);
    }

}
