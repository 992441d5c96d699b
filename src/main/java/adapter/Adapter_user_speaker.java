/*
 * Binds profile models to speaker rows with the full name, the designation and a round photo.
 * Glide loads the photo from Global_variable.IMAGE_BASEPATH plus the photo value. Each photo view
 * carries the user id as its transition name. A row tap sends the current position, the model and
 * that photo view to the static clickListener.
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

public class Adapter_user_speaker extends RecyclerView.Adapter<Adapter_user_speaker.MyViewHolder> {

    private List<Model_user_profile_view> list_speaker;
    private Context context;
    private PrefManager pref;

    public void setOnItemClickListener(ClickListener clickListener) {
        // Writes the static field, so every instance shares one listener and the last call on any
        // instance wins. It must be set before any tap, because onClick calls it without a null
        // check.
        Adapter_user_speaker.clickListener = clickListener;
    }

    public static ClickListener clickListener;

    public Adapter_user_speaker(List<Model_user_profile_view> list_speaker, Context context) {
        this.list_speaker = list_speaker;
        this.context = context;
        // Built from JaltaLixInfo.mContext rather than the context argument, which in this class
        // is used only for Glide.
        pref = new PrefManager(JaltaLixInfo.mContext);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_em_user_speaker, parent, false);

        return new MyViewHolder(mRoot);
    }

    /**
     * Bind View Holder With Adapter View Onto the UI View
     */

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Model_user_profile_view obj = list_speaker.get(position);

        holder.tv_user_designation.setText(obj.getDesignation());
        // No label prefix here. A null name part prints as the text null.
        holder.tv_user_name.setText(obj.getFirstName() + " " + obj.getLastName());

        // Set on every bind so a recycled photo view never keeps another user's id.
        ViewCompat.setTransitionName(holder.iv_profile, obj.getUserIDP());

        // Built on every bind. The circle transform comes after dontTransform, so the circle is
        // the transformation that applies. The placeholder shows while loading.
        final RequestOptions myoptions = new RequestOptions()
                .dontAnimate()
                .dontTransform()
                .transform(new CircleTransform(JaltaLixInfo.mContext))
                .placeholder(R.drawable.ic_emptyuser);

        // Loading into the holder's view replaces any earlier request on that recycled view.
        Glide.with(context)
                .load(Global_variable.IMAGE_BASEPATH + obj.getPhoto())
                .apply(myoptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .into(holder.iv_profile);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time. It is RecyclerView.NO_POSITION (-1) if
                // the item was removed and layout is pending.
                clickListener.onItemClick(holder.getAdapterPosition(), obj, holder.iv_profile);
            }
        });
    }

    /**
     * Returns the total no of items in the list
     */
    @Override
    public int getItemCount() {
        return list_speaker.size();
    }

    /**
     * ViewHolder class
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_user_name, tv_user_designation;
        ImageView iv_profile;

        public MyViewHolder(View v) {
            super(v);
            iv_profile = (ImageView) v.findViewById(R.id.raw_em_user_speaker_iv);
            tv_user_name = (TextView) v.findViewById(R.id.raw_em_user_speaker_tv_name);
            tv_user_designation = (TextView) v.findViewById(R.id.raw_em_user_speaker_tv_designation);
        }
    }

    /**
     * OnItem Click Interface
     */
    public interface ClickListener {
        /**
         * iv_profile is the photo view carrying the transition name set in onBindViewHolder.
         */
        void onItemClick(int position, Model_user_profile_view obj, ImageView iv_profile);
    }

}
