/*
 * Binds profile models to rows with a prefixed full name, the designation and a round photo. Glide
 * loads the photo from Global_variable.IMAGE_BASEPATH plus the model's photo value. Each photo
 * view carries the user id as its transition name, and the tap callback passes that view along
 * with the position and the model.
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

/**
 * Shows user profiles with a round photo. A row tap passes the position, the model and the photo
 * view to this adapter's clickListener. Each instance has its own listener, and it must be set
 * before any tap.
 */
public class Adapter_user_profile_view extends RecyclerView.Adapter<Adapter_user_profile_view.MyViewHolder> {

    private List<Model_user_profile_view> list_user_profile;
    private Context context;
    private PrefManager pref;

    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public ClickListener clickListener;

    /**
     * Keeps the caller's list reference, so later changes to that list show only after a notify
     * call on this adapter.
     */
    public Adapter_user_profile_view(List<Model_user_profile_view> list_user_profile, Context context) {
        this.list_user_profile = list_user_profile;
        this.context = context;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_em_user_profile_view, parent, false);

        return new MyViewHolder(mRoot);
    }

    /**
     * Bind View Holder With Adapter View Onto the UI View
     */

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Model_user_profile_view obj = list_user_profile.get(position);

        // A null first or last name prints as the text null after the "Name : " prefix.
        holder.tv_userName.setText("Name : " + obj.getFirstName() + " " + obj.getLastName());
        holder.tv_designation.setText(obj.getDesignation());

        // Built on every bind. The circle transform is added after dontTransform, so the circle is
        // the transformation that applies. The placeholder shows while the photo loads.
        final RequestOptions myoptions = new RequestOptions()
                .dontAnimate()
                .dontTransform()
                .transform(new CircleTransform(JaltaLixInfo.mContext))
                .placeholder(R.drawable.ic_emptyuser);

        // The URL is the base path joined with getPhoto(). Loading into the holder's view replaces
        // any earlier request on that recycled view, so a row does not end up with another row's
        // photo.
        Glide.with(context)
                .load(Global_variable.IMAGE_BASEPATH + obj.getPhoto())
                .apply(myoptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .into(holder.iv_profile);

        // Set on every bind so a recycled view never keeps another user's id. It lets a
        // shared-element transition match the photo view that the listener receives.
        ViewCompat.setTransitionName(holder.iv_profile, obj.getUserIDP());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so it follows inserts and removes above
                // the row. It is RecyclerView.NO_POSITION (-1) while the item is removed and
                // layout is pending.
                clickListener.onItemClick(holder.getAdapterPosition(), obj, holder.iv_profile);
            }
        });
    }

    /**
     * Returns the total no of items in the list
     */
    @Override
    public int getItemCount() {
        return list_user_profile.size();
    }

    /**
     * ViewHolder class
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_userName,tv_designation;
        ImageView iv_profile;

        public MyViewHolder(View v) {
            super(v);
            tv_userName = (TextView) v.findViewById(R.id.raw_em_user_profile_view_tv_name);
            iv_profile = (ImageView) v.findViewById(R.id.raw_em_user_profile_view_iv_user_profile);
            tv_designation = (TextView) v.findViewById(R.id.raw_em_user_profile_view_tv_designation);
        }
    }

    /**
     * OnItem Click Interface
     */
    public interface ClickListener {
        /**
         * iv_profile is the tapped row's photo view, which carries the transition name set in
         * onBindViewHolder.
         */
        void onItemClick(int position, Model_user_profile_view obj, ImageView iv_profile);
    }
}
