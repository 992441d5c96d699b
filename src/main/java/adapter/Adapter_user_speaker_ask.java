/*
 * Binds speaker models to rows with a name, a designation, a round photo and two action views.
 * Glide loads the photo from Global_variable.IMAGE_BASEPATH plus the photo value. The photo view
 * takes the id from getSpeakerIDF as its transition name. Both actions pass the current position,
 * the model, the tapped view and the photo view to this instance's listener.
 */
package adapter;

import Model.Model_em_user_Speaker;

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
 * Speaker rows with two actions, ask a question and view the profile. Both go to the listener set
 * on this adapter, which must be set before a tap. The listener tells the
 * actions apart by the View it receives.
 */
public class Adapter_user_speaker_ask extends RecyclerView.Adapter<Adapter_user_speaker_ask.MyViewHolder> {

    private List<Model_em_user_Speaker> list_speaker;
    private Context context;
    private PrefManager pref;

    public void setOnItemClickListener(ClickListener clickListener) {
        // Sets an instance field, so two adapters of this class can send taps to different
        // handlers.
        this.clickListener = clickListener;
    }

    public ClickListener clickListener;

    public Adapter_user_speaker_ask(List<Model_em_user_Speaker> list_speaker, Context context) {
        this.list_speaker = list_speaker;
        this.context = context;
        // Built from JaltaLixInfo.mContext rather than the context argument, which in this class
        // is used only for Glide.
        pref = new PrefManager(JaltaLixInfo.mContext);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_em_user_speaker_ask, parent, false);

        return new MyViewHolder(mRoot);
    }

    /**
     * Bind View Holder With Adapter View Onto the UI View
     */

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Model_em_user_Speaker obj = list_speaker.get(position);

        holder.tv_user_designation.setText(obj.getDesignation());
        holder.tv_user_name.setText(obj.getFirstName() + " " + obj.getLastName());
        // Keyed by the speaker id and set on every bind, so a recycled photo view never keeps
        // another speaker's id.
        ViewCompat.setTransitionName(holder.iv_profile, obj.getSpeakerIDF());

        // Built on every bind. The circle transform comes after dontTransform, so the circle
        // applies. The placeholder shows while loading.
        final RequestOptions myoptions = new RequestOptions()
                .dontAnimate()
                .dontTransform()
                .transform(new CircleTransform(JaltaLixInfo.mContext))
                .placeholder(R.drawable.ic_emptyuser);

        // The URL is the base path joined with getPhoto(). Loading into the holder's view replaces
        // any earlier request on that recycled view.
        Glide.with(context)
                .load(Global_variable.IMAGE_BASEPATH + obj.getPhoto())
                .apply(myoptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .into(holder.iv_profile);

        holder.tv_ask_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so the index follows inserts and
                // removes. It is RecyclerView.NO_POSITION (-1) while the item is removed and
                // layout is pending.
                clickListener.onItemClick(holder.getAdapterPosition(), obj, v, holder.iv_profile);
            }
        });

        holder.tv_view_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same call as the ask action, and only v differs, so one handler serves both
                // actions.
                clickListener.onItemClick(holder.getAdapterPosition(), obj, v, holder.iv_profile);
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
        /**
         * Looked up once per holder and reused on every bind.
         */
        TextView tv_user_name, tv_user_designation, tv_ask_question, tv_view_profile;
        ImageView iv_profile;

        public MyViewHolder(View v) {
            super(v);
            iv_profile = (ImageView) v.findViewById(R.id.raw_em_user_speaker_ask_iv);
            tv_user_name = (TextView) v.findViewById(R.id.raw_em_user_speaker_ask_tv_name);
            tv_user_designation = (TextView) v.findViewById(R.id.raw_em_user_speaker_ask_tv_designation);
            tv_ask_question = (TextView) v.findViewById(R.id.raw_em_user_speaker_ask_tv_ask_question);
            tv_view_profile = (TextView) v.findViewById(R.id.raw_em_user_speaker_ask_tv_view_profile);
        }
    }

    /**
     * OnItem Click Interface
     */
    public interface ClickListener {
        /**
         * v is the tapped action view. profile is the photo view, whose transition name is the
         * speaker id.
         */
        void onItemClick(int position, Model_em_user_Speaker obj, View v,ImageView profile);
    }

}
