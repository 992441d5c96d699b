/*
 * Shows a company's stalls in a RecyclerView. Each row holds a "by <company>" line, the stall
 * name, and the company logo twice: blurred as a background and with rounded corners in front.
 * onBindViewHolder records the bound model on the holder and starts two Glide bitmap loads of the
 * same logo URL. Each load's callback compares that record before drawing, so a result that
 * arrives late is dropped once the row has been recycled. Row taps go to the ClickListener set
 * through setOnItemClickListener, which must be set before any row is tapped because the click
 * handler calls it without a check.
 */
package adapter.company;

import Model.company.Model_em_company_stall_list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jaltalix.eventinfo.R;

import java.util.List;

import jp.wasabeef.blurry.Blurry;

import utils.Global_variable;

/**
 * Binds each stall to one raw_em_company_stall row and passes row taps to this adapter's
 * ClickListener.
 */
public class Adapter_company_stall_list extends RecyclerView.Adapter<Adapter_company_stall_list.MyViewHolder> {
    /**
     * The list reference passed to the constructor is stored without copying, so later changes to
     * it show up in getItemCount and binding.
     */
    private List<Model_em_company_stall_list> stall_list;
    /**
     * Per instance, so each list's rows call the listener set on their own adapter.
     */
    public ClickListener clickListener;
    /**
     * Context used by both Glide and Blurry for every image load in onBindViewHolder.
     */
    private Context ctx;

    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public Adapter_company_stall_list(List<Model_em_company_stall_list> list, Context mContext) {
        this.ctx = mContext;
        stall_list = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_em_company_stall, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Model_em_company_stall_list info = stall_list.get(position);
        // Set before either load starts, so both callbacks can tell whether this holder still
        // shows this stall.
        holder.boundInfo = info;
        String txtSpanned = "by " + info.getCompanyName();
        SpannableString SpanString = new SpannableString(txtSpanned);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
            }
        };
        // The span starts at index 3 to skip "by ". For a five-letter company name, txtSpanned has
        // length 8 and the span covers indexes 3 to 8, which is the name only.
        SpanString.setSpan(clickableSpan, 3, txtSpanned.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_company_name.setText(SpanString);
        holder.tv_stall_name.setText(info.getStallName());
        // The logo view is given the company ID as its transition name and is also passed to the
        // listener on tap, so both sides of a shared-element transition can match it.
        ViewCompat.setTransitionName(holder.iv_company_logo, info.getCompanyIDP());
        Glide.with(ctx).asBitmap().load(Global_variable.COMPANY_LOGO + info.getLogo())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // This is a reference check, not equals. When the holder has been rebound
                        // to another stall, this bitmap belongs to an old row and is not drawn.
                        if (holder.boundInfo != info) {
                            return;
                        }
                        // sampling(2) shrinks the bitmap before blurring, which makes the
                        // background blur cheaper to compute.
                        Blurry.with(ctx).sampling(2).from(resource).into(holder.iv_company_logo_bg);
                    }
                });
        Glide.with(ctx).asBitmap().load(Global_variable.COMPANY_LOGO + info.getLogo())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (holder.boundInfo != info) {
                            return;
                        }
                        // Builds a copy with the same size and config, painted through a clamped
                        // BitmapShader inside a rectangle with a 25-pixel corner radius. Pixels
                        // outside the rounded corners keep the new bitmap's initial value.
                        final Bitmap roundedBitmap = Bitmap.createBitmap(resource.getWidth(), resource.getHeight(), resource.getConfig());
                        Canvas canvas = new Canvas(roundedBitmap);
                        Paint paint = new Paint();
                        paint.setAntiAlias(true);
                        paint.setShader(new BitmapShader(resource, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
                        canvas.drawRoundRect(new RectF(0, 0, resource.getWidth(), resource.getHeight()), 25, 25, paint);
                        holder.iv_company_logo.setImageBitmap(roundedBitmap);
                    }
                });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it reflects any inserts or removals since
                // binding. It can be RecyclerView.NO_POSITION while the row is being removed.
                clickListener.onItemClick(holder.getAdapterPosition(), info, holder.iv_company_logo, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return stall_list.size();
    }

    /**
     * Holds the views of one stall row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_company_name, tv_stall_name;
        ImageView iv_company_logo_bg, iv_company_logo;
        /**
         * The model most recently bound to this holder, compared by reference in the image
         * callbacks.
         */
        Model_em_company_stall_list boundInfo;

        public MyViewHolder(View view) {
            super(view);
            iv_company_logo = view.findViewById(R.id.raw_em_company_stall_iv);
            tv_company_name = view.findViewById(R.id.raw_em_company_stall_tv_company_name);
            tv_stall_name = view.findViewById(R.id.raw_em_company_stall_tv_stall_name);
            iv_company_logo_bg = view.findViewById(R.id.raw_em_company_stall_iv_event_logo_bg);

        }


    }

    /**
     * Receives the tapped position, its stall model, the logo ImageView that carries the
     * transition name, and the tapped row view.
     */
    public interface ClickListener {
        void onItemClick(int position, Model_em_company_stall_list model_company, ImageView img, View v);
    }

}
