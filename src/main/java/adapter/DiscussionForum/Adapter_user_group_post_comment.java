/*
 * Renders a RecyclerView of comments on a group post as three kinds of row, chosen per item by its
 * user_type: receiver bubbles, sender bubbles with an avatar, and date-change headers.
 * getItemViewType passes that type to onCreateViewHolder, which inflates the matching layout and
 * holder. onBindViewHolder then casts the holder back by the same type before filling it. The
 * comment list is held by reference and swapped by setNewData, and each bubble bind records its
 * position in currentPosition. Comment images load asynchronously through Glide, with the
 * requested URL stored as the image view's tag so that late results for a recycled row are
 * dropped. Tapping a reply link or an image starts another activity, passing the needed objects or
 * URL as extras.
 */
package adapter.DiscussionForum;

import Model.DiscussionForum.Model_em_user_group;
import Model.DiscussionForum.Model_em_user_group_post;
import Model.DiscussionForum.Model_em_user_post_comment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import utils.CircleTransform;
import utils.Global_variable;
import utils.PrefManager;

/**
 * One adapter serves all three row kinds. The group and main-post objects it keeps are never
 * drawn; they are only forwarded when a reply link is tapped.
 */
public class Adapter_user_group_post_comment extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so every instance of this adapter shares one listener, and setOnItemClickListener on
     * any instance replaces it for all of them.
     */
    static public ClickListener clickListener;
    /**
     * Each instance holds its own list. The constructor and setNewData replace it, and
     * getCommentList hands out this same list.
     */
    private List<Model_em_user_post_comment> commentList = new ArrayList<>();
    /**
     * Not shown in any row; passed as the "GroupObject" extra to the reply screen.
     */
    Model_em_user_group obj_group;
    /**
     * Not shown in any row; passed as the "PostObject" extra to the reply screen.
     */
    Model_em_user_group_post obj_post_main;
    PrefManager pref;
    /**
     * Used as both the width and the height of each comment's image box, so that box is square.
     */
    int deviceWidth;
    private Activity mActivity;
    /**
     * Position of the most recently bound bubble row of either kind; binding a date header leaves
     * it unchanged.
     */
    private int currentPosition = 0;

    /**
     * Keeps the given list itself rather than a copy, so later edits to that list appear here once
     * the caller notifies the adapter. The activity is only used to reach its application context
     * for PrefManager.
     */
    public Adapter_user_group_post_comment(List<Model_em_user_post_comment> commentListData, Activity activity,
                                           Model_em_user_group group, Model_em_user_group_post mainPost, int deviceWidth) {
        obj_group = group;
        mActivity = activity;
        obj_post_main = mainPost;
        commentList = commentListData;
        this.deviceWidth = deviceWidth;
        pref = new PrefManager(mActivity.getApplicationContext());
        notifyDataSetChanged();
    }

    /**
     * Swaps in the new list reference and asks for a full rebind. No diffing is done, so every
     * visible row is redrawn.
     */
    public void setNewData(ArrayList<Model_em_user_post_comment> replyList) {
        commentList = replyList;
        notifyDataSetChanged();
    }

    /**
     * Returns the position written by the latest bubble bind. RecyclerView may bind rows ahead of
     * scrolling, so this is the latest bound row, not necessarily one that is on screen.
     */
    public int getCurrentPosiotion() {
        return currentPosition;
    }

    public void setOnItemClickListener(ClickListener clickListener1) {
        clickListener = clickListener1;
    }

    public List<Model_em_user_post_comment> getCommentList() {
        return commentList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;

        // viewType is whatever getItemViewType returned, so each case pairs a layout with the
        // exact holder class that onBindViewHolder later casts to.
        switch (viewType) {
            case Model_em_user_post_comment.USER_TYPE_RECEIVER:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.raw_em_user_group_post_comment_receiver, parent, false);
                viewHolder = new ViewHolder_Receiver(view);
                break;
            case Model_em_user_post_comment.USER_TYPE_SENDER:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.raw_em_user_group_post_comment_sender, parent, false);
                viewHolder = new ViewHolder_Sender(view);
                break;
            case Model_em_user_post_comment.USER_TYPE_DATE_CHANGE:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.raw_em_user_group_post_comment_dat_change, parent, false);
                viewHolder = new ViewHolder_DateChanged(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts below rely on getItemViewType having read this same user_type. An item must
        // therefore not change type between the two calls unless the adapter is notified.
        Model_em_user_post_comment obj_comment = commentList.get(position);
        // A null item binds nothing, so the holder keeps whatever it showed for its previous item.
        if (obj_comment != null) {
            Global_variable.Printdata("callllllllllll ::::::: " + obj_comment.user_type);
            switch (obj_comment.user_type) {
                case Model_em_user_post_comment.USER_TYPE_RECEIVER:
                    set_ReceiverHolderValue(((ViewHolder_Receiver) holder), obj_comment, position);
                    break;
                case Model_em_user_post_comment.USER_TYPE_SENDER:
                    Global_variable.Printdata("call ::::::::::::: USER_TYPE_SENDER ::: " + obj_comment.getReplyContent());
                    set_SenderHolderValue(((ViewHolder_Sender) holder), obj_comment, position);
                    break;
                case Model_em_user_post_comment.USER_TYPE_DATE_CHANGE:
                    Global_variable.Printdata("call ::::::::::::: USER_TYPE_DATE_CHANGE ::: " + obj_comment.getDateTime());
                    set_DateChangeHolderValue(((ViewHolder_DateChanged) holder), obj_comment, position);

                    break;
            }
        }
    }

    private void set_ReceiverHolderValue(ViewHolder_Receiver holder, Model_em_user_post_comment obj_post, int position) {

        // The KK in the pattern gives hours 00 to 11. After the replace, a time such as 00:30 PM
        // reads 12:30 PM.
        Date date_time = Global_variable.StringToDate(obj_post.getDateTime(), "yyyy-MM-dd HH:mm:ss");
        String str_time = Global_variable.DateToString(date_time, "KK:mm a").replace("00:", "12:");
       
        holder.tv_user_name_receiver.setText(obj_post.getFirstName() + " " + obj_post.getLastName());
        holder.tv_postTime_receiver.setText(str_time);

        // Recorded on every bubble bind; getCurrentPosiotion reads it.
        currentPosition = position;
        // An image-only comment has empty text, so its text view is removed from the layout
        // instead of leaving a blank line.
        if (obj_post.getReplyContent().equals("")) {
            holder.tv_content_receiver.setVisibility(View.GONE);
        } else {
            holder.tv_content_receiver.setVisibility(View.VISIBLE);
            holder.tv_content_receiver.setText(Global_variable.getLocalizeConvertValue(obj_post.getReplyContent()));
        }

        // An image status of "1" marks a comment with an attached image. Its file name is appended
        // to the comment-image base URL.
        if (obj_post.getImageStatus().equals("1")) {

            // The box is made square before the bitmap arrives, so the row keeps its height while
            // the progress bar shows.
            holder.ll_imageView_content_receiver.getLayoutParams().width = deviceWidth;
            holder.ll_imageView_content_receiver.getLayoutParams().height = deviceWidth;

            holder.ll_imageView_content_receiver.setVisibility(View.VISIBLE);
            holder.iv_content_receiver.setVisibility(View.GONE);
            holder.pb_progress_receiver.setVisibility(View.VISIBLE);
            final String load_url = Global_variable.URL_comment_imege + obj_post.getImage();
            // The tag records the URL this holder currently wants. Both callbacks compare against
            // it, so a slow load started for an earlier item in a recycled holder cannot overwrite
            // the newer row.
            holder.iv_content_receiver.setTag(load_url);
            Glide.with(JaltaLixInfo.mContext)
                    .asBitmap()
                    .load(load_url)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (!load_url.equals(holder.iv_content_receiver.getTag())) return;
                            holder.iv_content_receiver.setImageBitmap(resource);
                            holder.iv_content_receiver.setVisibility(View.VISIBLE);
                            holder.pb_progress_receiver.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // On failure only the spinner is hidden. The image view stays GONE,
                            // which leaves an empty square box.
                            if (!load_url.equals(holder.iv_content_receiver.getTag())) return;
                            holder.pb_progress_receiver.setVisibility(View.GONE);
                        }
                    });
        } else {
            // Clearing the tag makes any load still pending from an earlier bind of this holder
            // fail the tag check.
            holder.iv_content_receiver.setTag(null);
            holder.ll_imageView_content_receiver.setVisibility(View.GONE);
        }

        // Opens the full-screen viewer with the same URL that was built for loading.
        holder.iv_content_receiver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewImagePager(Global_variable.URL_comment_imege + obj_post.getImage());
            }
        });
        String img_url = "";
        if (!obj_post.getPhoto().equals("")) {
            img_url = Global_variable.IMAGE_BASEPATH + obj_post.getPhoto();
        } else {
            img_url = Global_variable.EVENT_VENUE_IMAGE + "novenue.jpg";
        }

        // A count of "" or "0" shows the bare word Reply. Any other string is shown as given, so a
        // count of "3" reads "3 Replies".
        String txt_reply = "Reply";
        SpannableString ss = null;
        if (obj_post.getReplyCount().equals("") || obj_post.getReplyCount().equals("0")) {
            ss = new SpannableString(txt_reply);
        } else {
            txt_reply = obj_post.getReplyCount() + " Replies";
            ss = new SpannableString(txt_reply);
        }

        // The whole label becomes one clickable span. It passes the comment, group and main post
        // so the reply screen has its full context. The NEW_TASK flag lets startActivity run from
        // a context that may not be an Activity.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                Intent i = new Intent(JaltaLixInfo.mContext, Activity_em_user_group_comments_reply.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("commentObject", obj_post);
                i.putExtra("GroupObject", obj_group);
                i.putExtra("PostObject", obj_post_main);
                JaltaLixInfo.mContext.startActivity(i);
            }
        };
        ss.setSpan(clickableSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_reply_receiver.setText(ss);
        // LinkMovementMethod is what routes touches on the text to the ClickableSpan; without it
        // the label would not react to taps.
        holder.tv_reply_receiver.setMovementMethod(LinkMovementMethod.getInstance());

        // A status of "true" picks the extended balloon drawable; any other value picks the normal
        // one.
        if (obj_post.getStatus().equals("true")) {
            holder.ll_comment_receiver.setBackground(ResourcesCompat.getDrawable(JaltaLixInfo.mContext.getResources(), R.drawable.balloon_outgoing_normal_ext, null));
        } else {
            holder.ll_comment_receiver.setBackground(ResourcesCompat.getDrawable(JaltaLixInfo.mContext.getResources(), R.drawable.balloon_outgoing_normal, null));
        }

        // Receiver rows never show the avatar or the name, even though the name text was set
        // above.
        holder.iv_userIcon_receiver.setVisibility(View.GONE);
        holder.tv_user_name_receiver.setVisibility(View.GONE);

        // Color and paddings are set on every bind so that a recycled holder does not keep values
        // from another row. setPadding takes raw pixels, not dp.
        holder.tv_content_receiver.setTextColor(Color.BLACK);
        holder.ll_comment_receiver.setPadding(20, 10, 40, 10);
        holder.tv_content_receiver.setPadding(14, 12, 10, 5);
        holder.tv_postTime_receiver.setPadding(14, 0, 0, 12);
    }

    /**
     * Labels a date header by its day offset from today. Offsets -1, 0 and 1 get words; any other
     * offset shows the stored date string as it is.
     */
    private void set_DateChangeHolderValue(ViewHolder_DateChanged holder, Model_em_user_post_comment obj_post, int position) {
        long day_count = getday_count(obj_post.getDateTime());
        if (day_count == -1) {
            holder.tv_date.setText("Yesterday");
        } else if (day_count == 0) {
            holder.tv_date.setText("Today");
        } else if (day_count == 1) {
            holder.tv_date.setText("Tomorrow");
        } else {
            holder.tv_date.setText(obj_post.getDateTime());
        }
    }

    /**
     * Follows the same steps as the receiver bind, and adds a round avatar and a layout that
     * varies with status.
     */
    private void set_SenderHolderValue(ViewHolder_Sender holder, Model_em_user_post_comment obj_post, int position) {

        Date date_time = Global_variable.StringToDate(obj_post.getDateTime(), "yyyy-MM-dd HH:mm:ss");
        String str_time = Global_variable.DateToString(date_time, "KK:mm a").replace("00:", "12:");
        
        holder.tv_user_name.setText(obj_post.getFirstName() + " " + obj_post.getLastName());
        holder.tv_postTime.setText(str_time);

        currentPosition = position;
        // Empty text removes the text view, as in the receiver bind.
        if (obj_post.getReplyContent().equals("")) {
            holder.tv_content.setVisibility(View.GONE);
        } else {
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content.setText(Global_variable.getLocalizeConvertValue(obj_post.getReplyContent()));
        }

        if (obj_post.getImageStatus().equals("1")) {

            holder.ll_imageView_content.getLayoutParams().width = deviceWidth;
            holder.ll_imageView_content.getLayoutParams().height = deviceWidth;

            holder.ll_imageView_content.setVisibility(View.VISIBLE);
            holder.iv_content.setVisibility(View.GONE);
            holder.pb_progress.setVisibility(View.VISIBLE);
            final String load_url = Global_variable.URL_comment_imege + obj_post.getImage();
            // Same tag guard as the receiver bind: the callbacks below act only while this URL is
            // still the holder's tag.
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
                            holder.pb_progress.setVisibility(View.GONE);
                        }
                    });
        } else {
            // Clearing the tag makes any load still pending for this holder fail the check in its
            // callbacks.
            holder.iv_content.setTag(null);
            holder.ll_imageView_content.setVisibility(View.GONE);
        }

        holder.iv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewImagePager(Global_variable.URL_comment_imege + obj_post.getImage());
            }
        });

        // The avatar comes from the user's photo, or from a fixed venue placeholder file when the
        // photo string is empty. While it loads, R.drawable.ic_emptyuser is shown and
        // CircleTransform crops the result round.
        String img_url = "";
        if (!obj_post.getPhoto().equals("")) {
            img_url = Global_variable.IMAGE_BASEPATH + obj_post.getPhoto();
        } else {
            img_url = Global_variable.EVENT_VENUE_IMAGE + "novenue.jpg";
        }
        Glide.with(JaltaLixInfo.mContext)
                .load(img_url)
                .apply((new RequestOptions().dontAnimate().dontTransform())
                                .transform(new CircleTransform(JaltaLixInfo.mContext))
                                .placeholder(R.drawable.ic_emptyuser)
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                ).into(holder.iv_userIcon);

        String txt_reply = "Reply";
        SpannableString ss = null;
        // Same count rule as the receiver bind: "" or "0" shows Reply, anything else shows
        // "<count> Replies".
        if (obj_post.getReplyCount().equals("") || obj_post.getReplyCount().equals("0")) {
            ss = new SpannableString(txt_reply);
        } else {
            txt_reply = obj_post.getReplyCount() + " Replies";
            ss = new SpannableString(txt_reply);
        }

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                Intent i = new Intent(JaltaLixInfo.mContext, Activity_em_user_group_comments_reply.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("commentObject", obj_post);
                i.putExtra("GroupObject", obj_group);
                i.putExtra("PostObject", obj_post_main);
                JaltaLixInfo.mContext.startActivity(i);
            }
        };
        ss.setSpan(clickableSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_reply.setText(ss);
        holder.tv_reply.setMovementMethod(LinkMovementMethod.getInstance());

        // With status "true" the avatar becomes INVISIBLE rather than GONE, so it still takes its
        // width and the bubble stays aligned with rows that show one. The name is removed and the
        // top padding shrinks from 8 to 2.
        if (obj_post.getStatus().equals("true")) {

            holder.iv_userIcon.setVisibility(View.INVISIBLE);
            holder.tv_user_name.setVisibility(View.GONE);
            holder.ll_main.setPadding(0, 2, 0, 0);
            holder.ll_comment.setBackground(ResourcesCompat.getDrawable(JaltaLixInfo.mContext.getResources(), R.drawable.balloon_incoming_normal_ext, null));
        } else {

            holder.iv_userIcon.setVisibility(View.VISIBLE);
            holder.tv_user_name.setVisibility(View.VISIBLE);
            holder.ll_main.setPadding(0, 8, 0, 0);
            holder.ll_comment.setBackground(ResourcesCompat.getDrawable(JaltaLixInfo.mContext.getResources(), R.drawable.balloon_incoming_normal, null));
        }

        // Same per-bind reset as the receiver bind, with the left and right bubble padding
        // swapped.
        holder.tv_content.setTextColor(Color.BLACK);
        holder.ll_comment.setPadding(40, 10, 20, 15);
        holder.tv_user_name.setPadding(14, 0, 0, 0);
        holder.tv_content.setPadding(14, 0, 10, 5);
        holder.tv_postTime.setPadding(14, 0, 0, 12);
    }

    /**
     * Opens the image viewer for a single URL; both bubble kinds call it.
     */
    private void viewImagePager(String img_url) {
        Intent i = new Intent(JaltaLixInfo.mContext, Activity_em_user_view_post_images.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("img_url", img_url);
        JaltaLixInfo.mContext.startActivity(i);
    }

    @Override
    public int getItemCount() {
        // Reads commentList directly, so a list handed to the constructor or setNewData must not
        // be null.
        return commentList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Only the three known types pass through unchanged; any other user_type yields -1.
        int viewType = commentList.get(position).user_type;
        int user_type = -1;
        switch (viewType) {
            case Model_em_user_post_comment.USER_TYPE_RECEIVER:
                user_type = Model_em_user_post_comment.USER_TYPE_RECEIVER;
                break;
            case Model_em_user_post_comment.USER_TYPE_SENDER:
                user_type = Model_em_user_post_comment.USER_TYPE_SENDER;
                break;
            case Model_em_user_post_comment.USER_TYPE_DATE_CHANGE:
                user_type = Model_em_user_post_comment.USER_TYPE_DATE_CHANGE;
                break;
        }
        return user_type;
    }

    /**
     * Parses the header's date with the English pattern dd MMM yyyy and counts whole local days
     * from today to it; a negative result means a past day. If parsing throws, the trace is
     * printed and 0 is returned, so the header reads Today.
     */
    private long getday_count(String date) {
        long day_differ = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getDefault());
            Date date2 = sdf.parse(date);

            long date1 = Global_variable.getCurrentDate().getTime();
            // Adding the zone offset turns epoch milliseconds into local wall-clock milliseconds
            // before the flooring below.
            date1 += sdf.getTimeZone().getOffset(date1);

            // Both values are shifted by the device zone offset and floored to the start of that day,
            // since shifted milliseconds modulo 86,400,000 is the time since local midnight. Both
            // values are floored the same way, so their difference is a whole number of days.
            date1 = date1 - (date1 % (24 * 3600 * 1000));
            long date2_val = date2.getTime();
            date2_val += sdf.getTimeZone().getOffset(date2_val);

            date2_val = date2_val - (date2_val % (24 * 3600 * 1000));
            // Example: a shifted "now" of 129,600,000 floors to 86,400,000, and a parsed date
            // shifted to 172,800,000 stays there. The difference of 86,400,000 divides to 1, which
            // is shown as Tomorrow.
            long diff = date2_val - date1;
            day_differ = diff / (24 * 60 * 60 * 1000);
            // Formats today's date only for the log line below; it does not affect the returned
            // count.
            SimpleDateFormat s = new SimpleDateFormat("MMM dd ,yyyy", Locale.ENGLISH);
            s.setTimeZone(TimeZone.getTimeZone("India"));
            String format = s.format(Global_variable.getCurrentDate().getTime());

            Global_variable.Printdata("Data....." + day_differ + " " + date + " " + format);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day_differ;
    }

    /**
     * Row-click callback type; setOnItemClickListener stores an implementation in the static
     * field.
     */
    public interface ClickListener {
        public void onItemClick(int position, View v);
    }

    /**
     * Sender-row holder. ll_main is the outer layout whose top padding the sender bind changes
     * with status.
     */
    public class ViewHolder_Sender extends RecyclerView.ViewHolder {

        TextView tv_user_name, tv_postTime, tv_content, tv_reply;
        ImageView iv_userIcon, iv_content;
        LinearLayout ll_comment, ll_imageView_content, ll_main;
        ProgressBar pb_progress;

        public ViewHolder_Sender(View v) {
            super(v);
            tv_user_name = v.findViewById(R.id.raw_em_user_group_post_comment_tv_user_name);
            tv_postTime = v.findViewById(R.id.raw_em_user_group_post_comment_tv_commentTime);
            tv_content = v.findViewById(R.id.raw_em_user_group_post_comment_tv_content);
            tv_reply = v.findViewById(R.id.raw_em_user_group_post_comment_tv_comment_reply);
            iv_userIcon = v.findViewById(R.id.raw_em_user_group_post_comment_iv_user);
            iv_content = v.findViewById(R.id.raw_em_user_group_post_comment_iv_content);
            ll_comment = v.findViewById(R.id.raw_em_user_group_post_comment_ll_comment);
            ll_imageView_content = v.findViewById(R.id.raw_em_user_group_post_comment_ll_image_content);
            ll_main = v.findViewById(R.id.raw_em_user_group_post_comment_ll_main);
            pb_progress = v.findViewById(R.id.raw_em_user_group_post_comment_pb_progress);

        }

    }

    /**
     * Receiver-row holder. It has no outer-layout field, so the receiver bind never changes a top
     * padding.
     */
    public class ViewHolder_Receiver extends RecyclerView.ViewHolder {

        TextView tv_user_name_receiver, tv_postTime_receiver, tv_content_receiver, tv_reply_receiver;
        ImageView iv_userIcon_receiver, iv_content_receiver;
        LinearLayout ll_comment_receiver, ll_imageView_content_receiver;

        ProgressBar pb_progress_receiver;

        public ViewHolder_Receiver(View v) {
            super(v);
            tv_user_name_receiver = v.findViewById(R.id.raw_em_user_group_post_comment_receiver_tv_userName);
            tv_postTime_receiver = v.findViewById(R.id.raw_em_user_group_post_comment_receiver_tv_commentTime);
            tv_content_receiver = v.findViewById(R.id.raw_em_user_group_post_comment_receiver_tv_content);
            tv_reply_receiver = v.findViewById(R.id.raw_em_user_group_post_comment_receiver_tv_comment_reply);
            iv_userIcon_receiver = v.findViewById(R.id.raw_em_user_group_post_comment_receiver_iv_user);
            iv_content_receiver = v.findViewById(R.id.raw_em_user_group_post_comment_receiver_iv_content);
            ll_comment_receiver = v.findViewById(R.id.raw_em_user_group_post_comment_receiver_container);
            ll_imageView_content_receiver = v.findViewById(R.id.raw_em_user_group_post_comment_receiver_ll_image_content);
            pb_progress_receiver = v.findViewById(R.id.raw_em_user_group_post_comment_receiver_pb_progress);

        }

    }

    /**
     * Date-header holder, which carries a single text view.
     */
    public class ViewHolder_DateChanged extends RecyclerView.ViewHolder {
        TextView tv_date;

        public ViewHolder_DateChanged(View v) {
            super(v);
            tv_date = v.findViewById(R.id.raw_em_user_group_post_comment_dat_change_tv);
        }
    }
}
