/*
 * Shows the replies to a discussion comment in a RecyclerView as chat balloons. onCreateViewHolder
 * inflates a row, and MyViewHolder looks up its views once. onBindViewHolder then fills each row
 * from the reply at that position: it loads any attached image and the author's avatar with Glide,
 * and picks an outgoing or incoming balloon by comparing the reply's user ID with
 * Global_variable.getIDP(). Tapping an attached image opens a full-screen viewer through
 * viewImagePager. The row list comes from the constructor or setNewData, and both call
 * notifyDataSetChanged so the list redraws.
 */
package adapter.DiscussionForum;

import Model.DiscussionForum.Model_em_user_comment_reply;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jaltalix.eventinfo.DiscussionForum.Activity_em_user_group_comments_reply;
import com.jaltalix.eventinfo.DiscussionForum.Activity_em_user_view_post_images;
import com.jaltalix.eventinfo.JaltaLixInfo;
import com.jaltalix.eventinfo.R;

import java.util.ArrayList;
import java.util.List;

import utils.CircleTransform;
import utils.Global_variable;
import utils.PrefManager;

public class Adapter_user_comment_reply extends RecyclerView.Adapter<Adapter_user_comment_reply.MyViewHolder> {
    /**
     * Static, so one listener is shared by every instance of this adapter, and
     * setOnItemClickListener replaces it for all of them.
     */
    public static ClickListener clickListener;
    private Activity mActivity;
    /**
     * Each instance of this adapter keeps its own list. The constructor or setNewData replaces it
     * for this instance only.
     */
    private List<Model_em_user_comment_reply> replyList = new ArrayList<>();
    PrefManager pref;

    /**
     * Side length in pixels given to the attached-image box, which each row makes square.
     */
    int deviceWidth;

    /**
     * Keeps the caller's list object rather than a copy, so the caller's later edits show after
     * the next notify. The list must be non-null, since getItemCount calls size() on it.
     */
    public Adapter_user_comment_reply(List<Model_em_user_comment_reply> reply_list, Activity mActivity, int deviceWidth) {
        this.mActivity = mActivity;
        this.replyList = reply_list;
        pref = new PrefManager(this.mActivity.getApplicationContext());
        this.deviceWidth = deviceWidth;
        this.notifyDataSetChanged();
    }

    /**
     * Swaps in the caller's list object itself and redraws every row.
     */
    public void setNewData(ArrayList<Model_em_user_comment_reply> list) {
        replyList = new ArrayList<>();
        replyList = list;
        this.notifyDataSetChanged();
    }

    /**
     * Position of the row bound most recently, so it follows bind order rather than taps or what
     * is on screen.
     */
    private int currentPosition = 0;

    public int getCurrentPosiotion() {
        return currentPosition;
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        Adapter_user_comment_reply.clickListener = clickListener;
    }

    public List<Model_em_user_comment_reply> getreplyList() {
        return replyList;
    }

    @Override
    public Adapter_user_comment_reply.MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_em_user_comment_reply, parent, false);
        return new Adapter_user_comment_reply.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Model_em_user_comment_reply obj_post = replyList.get(position);
        holder.tv_user_name.setText(obj_post.getFirstName() + " " + obj_post.getLastName());
        holder.tv_postTime.setText(obj_post.getTimeStamp());
        currentPosition = position;
        // An empty reply text hides the text view, which suits an image-only reply. Both branches
        // set visibility because a recycled row may carry the other state.
        if (obj_post.getReplyContent().equals("")) {
            holder.tv_content.setVisibility(View.GONE);
        } else {
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content.setText(Global_variable.getLocalizeConvertValue(obj_post.getReplyContent()));
        }

        if (obj_post.getImageStatus().equals("1")) {
            // Forces the image box to a square of deviceWidth pixels before the bitmap arrives, so
            // the row takes its final height at once; for example, 1080 gives a 1080 by 1080 box.
            holder.ll_imageView_content.getLayoutParams().width = deviceWidth;
            holder.ll_imageView_content.getLayoutParams().height = deviceWidth;
            holder.ll_imageView_content.setVisibility(View.VISIBLE);
            // The image stays hidden and the spinner shows until one of the Glide callbacks
            // reports back.
            holder.iv_content.setVisibility(View.GONE);
            holder.pb_progress.setVisibility(View.VISIBLE);

            final String load_url = Global_variable.URL_reply_imege + obj_post.getImage();
            // Tags the view with the URL it should show. Both callbacks compare against this tag,
            // so a load that finishes after the row was recycled for another reply is dropped
            // instead of showing the wrong picture.
            holder.iv_content.setTag(load_url);
            Glide.with(JaltaLixInfo.mContext)
                    .asBitmap()
                    .load(load_url)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (!load_url.equals(holder.iv_content.getTag())) return;
                            holder.iv_content.setImageBitmap(resource);
                            holder.iv_content.setVisibility(View.VISIBLE);
                            holder.pb_progress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            if (!load_url.equals(holder.iv_content.getTag())) return;
                            // On failure only the spinner is hidden; the image view stays GONE,
                            // leaving the square box empty.
                            holder.pb_progress.setVisibility(View.GONE);
                        }
                    });

        } else {
            // Clearing the tag makes any load still running for this recycled row fail the tag
            // check and leave the row alone.
            holder.iv_content.setTag(null);
            holder.ll_imageView_content.setVisibility(View.GONE);
        }
        // Builds the viewer URL the same way as the load above. The listener is attached even to
        // rows without an image, but there the view sits inside a hidden box.
        holder.iv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewImagePager(Global_variable.URL_reply_imege + obj_post.getImage());
            }
        });

        String url = "";
        // A reply with no photo gets the fixed novenue.jpg image from the venue path instead of a
        // user avatar.
        if (!obj_post.getPhoto().equals("")) {
            url = Global_variable.IMAGE_BASEPATH + obj_post.getPhoto();
        } else {
            url = Global_variable.EVENT_VENUE_IMAGE + "novenue.jpg";
        }

        // Loads the avatar cut to a circle by CircleTransform, showing ic_emptyuser until it
        // arrives.
        Glide.with(JaltaLixInfo.mContext).load(url)
                .apply(((RequestOptions) new RequestOptions()
                        .dontAnimate()
                        .dontTransform()
                        .transform(new CircleTransform(JaltaLixInfo.mContext))
                        .placeholder(R.drawable.ic_emptyuser))
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .into(holder.iv_userIcon);

        // The reply link is hidden on every row, so its listener matters only if the link is made
        // visible. It would then open the reply screen with this reply as the "commentObject"
        // extra.
        holder.tv_reply.setVisibility(View.GONE);
        holder.tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent j = new Intent(JaltaLixInfo.mContext, Activity_em_user_group_comments_reply.class);
                j.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                j.putExtra("commentObject", obj_post);
                JaltaLixInfo.mContext.startActivity(j);
            }
        });

        // Replies whose user ID equals Global_variable.getIDP() become right-aligned outgoing
        // balloons without avatar or name, and all others become left-aligned incoming balloons.
        // Each branch resets the background, visibilities, gravity and paddings, because a
        // recycled row may still carry the other style.
        if (Global_variable.getIDP().equals(obj_post.getUserIDP())) {
            holder.ll_comment.setBackground(ResourcesCompat.getDrawable(JaltaLixInfo.mContext.getResources(), R.drawable.balloon_outgoing_normal, null));

            // INVISIBLE rather than GONE keeps the avatar's space in the layout.
            holder.iv_userIcon.setVisibility(View.INVISIBLE);
            holder.tv_user_name.setVisibility(View.GONE);
            holder.tv_content.setTextColor(Color.BLACK);

            holder.ll_container.setGravity(Gravity.RIGHT);

            holder.ll_comment.setPadding(20, 10, 40, 10);
            holder.tv_content.setPadding(14, 12, 10, 5);
            holder.tv_postTime.setPadding(14, 0, 0, 12);



        } else {
            holder.ll_comment.setBackground(ResourcesCompat.getDrawable(JaltaLixInfo.mContext.getResources(), R.drawable.balloon_incoming_normal, null));

            holder.iv_userIcon.setVisibility(View.VISIBLE);
            holder.tv_user_name.setVisibility(View.VISIBLE);
            holder.tv_content.setTextColor(Color.BLACK);

            holder.ll_container.setGravity(Gravity.LEFT);

            holder.ll_comment.setPadding(40, 10, 20, 15);
            holder.tv_user_name.setPadding(14, 0, 0, 0);
            holder.tv_content.setPadding(14, 0, 10, 5);
            holder.tv_postTime.setPadding(14, 0, 0, 12);

        }


    }


    /**
     * Opens the image viewer with the URL as the "img_url" extra. FLAG_ACTIVITY_NEW_TASK lets the
     * start work from JaltaLixInfo.mContext even when that context is not an Activity.
     */
    private void viewImagePager(String url) {
        Intent j = new Intent(JaltaLixInfo.mContext, Activity_em_user_view_post_images.class);
        j.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        j.putExtra("img_url", url);
        JaltaLixInfo.mContext.startActivity(j);
    }

    @Override
    public int getItemCount() {
        return replyList.size();
    }

    /**
     * Holds a row's views, found once when the row is inflated so that each bind avoids repeated
     * lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_user_name, tv_postTime, tv_content, tv_reply;
        ImageView iv_userIcon, iv_content;
        LinearLayout ll_comment, ll_container, ll_imageView_content;
        ProgressBar pb_progress;

        public MyViewHolder(View view) {
            super(view);
            tv_user_name = (TextView) view.findViewById(R.id.raw_em_user_comment_reply_tv_user_name);
            tv_postTime = (TextView) view.findViewById(R.id.raw_em_user_comment_reply_tv_commentTime);
            tv_content = (TextView) view.findViewById(R.id.raw_em_user_comment_reply_tv_content);
            tv_reply = (TextView) view.findViewById(R.id.raw_em_user_comment_reply_tv_comment_reply);
            iv_userIcon = (ImageView) view.findViewById(R.id.raw_em_user_comment_reply_iv_user);
            iv_content = (ImageView) view.findViewById(R.id.raw_em_user_comment_reply_iv_content);
            ll_comment = (LinearLayout) view.findViewById(R.id.raw_em_user_comment_reply_ll_comment);
            ll_container = (LinearLayout) view.findViewById(R.id.raw_em_user_comment_reply_container);
            ll_imageView_content = (LinearLayout) view.findViewById(R.id.raw_em_user_comment_reply_ll_image_content);
            pb_progress = (ProgressBar) view.findViewById(R.id.raw_em_user_comment_reply_pb_progress);

        }
    }

    /**
     * Callback type that receives a row's position and the tapped view.
     */
    public interface ClickListener {
        void onItemClick(int position, View v);
    }
}
