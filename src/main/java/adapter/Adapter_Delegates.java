/*
 * Shows speaker records as rows with a name, a designation and a round profile photo, and forwards
 * row taps to this adapter's listener. Each bind reads one item, loads its photo through Glide,
 * and tags the image with a transition name taken from getSpeakerIDF. The listener receives that
 * image view along with the item.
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

public class Adapter_Delegates extends RecyclerView.Adapter<Adapter_Delegates.MyViewHolder> {

    private List<Model_em_user_Speaker> list_speaker;
    private Context context;

    /**
     * Per instance, so each list's rows call the listener set on their own adapter.
     * It must be set before the first tap, because onClick calls it directly.
     */
    public ClickListener clickListener;
    private PrefManager pref;

    public interface ClickListener {
        void onItemClick(int position, Model_em_user_Speaker speaker, View v, ImageView img_toan);
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The list is kept by reference, not copied. PrefManager is built from a static application
     * context; the context argument is used only for the Glide requests.
     */
    public Adapter_Delegates(List<Model_em_user_Speaker> list_speaker, Context context) {
        this.list_speaker = list_speaker;
        this.context = context;
        pref = new PrefManager(JaltaLixInfo.mContext);
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_user_name, tv_user_designation;
        ImageView iv_profile;

        public MyViewHolder(View itemView) {
            super(itemView);

            iv_profile = (ImageView) itemView.findViewById(R.id.raw_em_user_speaker_ask_iv);
            tv_user_name = (TextView) itemView.findViewById(R.id.raw_em_user_speaker_ask_tv_name);
            tv_user_designation = (TextView) itemView.findViewById(R.id.raw_em_user_speaker_ask_tv_designation);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_delegates, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final Model_em_user_Speaker obj = list_speaker.get(position);

        holder.tv_user_designation.setText(obj.getDesignation());
        // Plain string concatenation, so a null first or last name shows as the text "null".
        holder.tv_user_name.setText(obj.getFirstName() + " " + obj.getLastName());
        // Keyed by getSpeakerIDF, so the image can be matched by that id in a shared-element
        // transition.
        ViewCompat.setTransitionName(holder.iv_profile, obj.getSpeakerIDF());

        // Calling dontTransform first clears Glide's default transformations, and the later
        // transform call adds CircleTransform, so only the circle crop applies. Reversing the two
        // calls would drop the circle. The placeholder shows while the image loads.
        Glide.with(context)
                .load(Global_variable.IMAGE_BASEPATH + obj.getPhoto())
                .apply(new RequestOptions().dontAnimate().dontTransform()
                        .transform(new CircleTransform(JaltaLixInfo.mContext))
                        .placeholder(R.drawable.ic_emptyuser)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .into(holder.iv_profile);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // getAdapterPosition is read at tap time, so it follows later inserts and
                // removals, while obj stays the item bound earlier. The position can be
                // RecyclerView.NO_POSITION (-1) while the row is being removed.
                clickListener.onItemClick(holder.getAdapterPosition(), obj, view, holder.iv_profile);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list_speaker.size();
    }
}
