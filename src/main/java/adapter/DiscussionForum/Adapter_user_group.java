/*
 * Lists discussion groups. Each row shows a circular letter tile built from the group name, the
 * name itself, and a green number badge for new notifications. The constructor keeps the caller's
 * list, and onBindViewHolder fills one row per group. A tap on a row passes its bind-time position
 * to the listener set by setOnItemClickListener, and getGroupList exposes the same list so a
 * caller can look up the tapped group by that position.
 */
package adapter.DiscussionForum;

import Model.DiscussionForum.Model_em_user_group;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltalix.eventinfo.R;

import java.util.ArrayList;
import java.util.List;

import utils.BadgeDrawable;
import utils.Global_variable;
import utils.LetterTileProvider;

public class Adapter_user_group extends RecyclerView.Adapter<Adapter_user_group.MyViewHolder> {
    private Activity mActivity;
    public ClickListener clickListener;
    private List<Model_em_user_group> groupList;

    public List<Model_em_user_group> getGroupList() {
        return groupList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_em_group, parent, false);
        return new MyViewHolder(v);
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_groupIcon;
        TextView tv_groupName, tv_count;

        public MyViewHolder(View view) {
            super(view);
            iv_groupIcon = (ImageView) view.findViewById(R.id.raw_em_group_iv_groupIcon);
            tv_groupName = (TextView) view.findViewById(R.id.raw_em_group_tv_groupName);
            tv_count = (TextView) view.findViewById(R.id.raw_em_group_tv_count);
        }
    }

    /**
     * Keeps the caller's list object itself, not a copy. The list must be non-null, since
     * getItemCount reads its size.
     */
    public Adapter_user_group(List<Model_em_user_group> groupList, Activity activity) {
        this.mActivity = activity;
        this.groupList = new ArrayList<>();
        this.groupList = groupList;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Model_em_user_group model_em_user_group = groupList.get(position);
        // Every bind builds a new LetterTileProvider and draws a fresh tile, sized
        // letter_tile_size in both directions, and then cuts it to a circle.
        int avatarSize = mActivity.getResources().getDimensionPixelSize(R.dimen.letter_tile_size);
        LetterTileProvider tileProvider = new LetterTileProvider(mActivity.getApplicationContext());
        Bitmap letterTile = tileProvider.getLetterTile(model_em_user_group.getGroup_name(), String.valueOf(position), avatarSize, avatarSize);
        holder.iv_groupIcon.setImageBitmap(Global_variable.getCircularBitmap(letterTile));

        // The listener captures the bind-time position. setOnItemClickListener must run before the
        // first tap, since clickListener is used here without a null check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(position, v);
            }
        });

        holder.tv_groupName.setText(model_em_user_group.getGroup_name());
        // getNewNotification must hold a decimal integer, because parseInt throws
        // NumberFormatException on empty or other text. For example, "3" gives a badge reading 3,
        // and "0" clears the count.
        int count = Integer.parseInt(model_em_user_group.getNewNotification());
        // Only counts above zero build a badge; a recycled row loses its earlier one.
        if (count > 0) {
            BadgeDrawable drawable = new BadgeDrawable.Builder()
                    .type(BadgeDrawable.TYPE_NUMBER)
                    .number(count)
                    .badgeColor(Color.parseColor("#00C853"))//dark green
                    .build();

            // Puts the badge into the text view as a span built from the drawable.
            SpannableString ss = new SpannableString(TextUtils.concat(drawable.toSpannable()));
            holder.tv_count.setText(ss);
        } else {
            holder.tv_count.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return groupList.size();
    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }
}
