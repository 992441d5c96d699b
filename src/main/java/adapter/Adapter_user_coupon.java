/*
 * Each row binds a coupon's type, its used date as reformatted by formateDate, and a status label
 * colored by the usage flag. The share area is hidden once the coupon is used. getCouponList
 * returns the same list the rows read, so callers can look up the coupon behind a reported
 * position.
 */
package adapter;

import Model.Model_em_user_coupon;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltalix.eventinfo.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lists coupons with their type, used date and used/unused status. The share area reports clicks
 * to this adapter's listener.
 */
public class Adapter_user_coupon extends RecyclerView.Adapter<Adapter_user_coupon.MyViewHolder> {
    private List<Model_em_user_coupon> list_coupon;
    /**
     * Per instance, so each list's rows call the listener set on their own adapter.
     */
    public ClickListener clickListener;
    public Context ctx;



    public void setOnItemClickListener(Adapter_user_coupon.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Returns the backing list itself, so changes made through it show in the rows only after a
     * notify call.
     */
    public List<Model_em_user_coupon> getCouponList() {
        return list_coupon;
    }

    public Adapter_user_coupon(List<Model_em_user_coupon> list_coupon, Context ctx) {
        this.list_coupon = list_coupon;
        this.ctx = ctx;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llShareCoupon;
        TextView tv_coupon_name, tv_status, tv_date;

        public MyViewHolder(View view) {
            super(view);

            tv_coupon_name = (TextView) view.findViewById(R.id.raw_em_user_coupon_tv_name);
            tv_status = (TextView) view.findViewById(R.id.raw_em_user_coupon_tv_status);
            tv_date = (TextView) view.findViewById(R.id.raw_em_user_coupon_tv_date);
            llShareCoupon = (LinearLayout) view.findViewById(R.id.llShareCoupon);

        }
    }

    @Override
    public Adapter_user_coupon.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_em_user_coupon, parent, false);

        return new Adapter_user_coupon.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final Adapter_user_coupon.MyViewHolder holder, final int position) {
        Model_em_user_coupon model_em_user_coupon = list_coupon.get(position);

        holder.tv_coupon_name.setText(model_em_user_coupon.getCouponType());
        holder.tv_date.setText(formateDate(model_em_user_coupon.getUsedDate()));
        holder.llShareCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position passed here is the one captured at bind time, not
                // getAdapterPosition. It can point at a different coupon if the list changes
                // without this row being rebound.
                clickListener.onItemClick(position,holder.llShareCoupon);
            }
        });
        // Only the exact strings "true" and "false" are handled. Any other value leaves the status
        // text, color and share visibility from whatever coupon this recycled row showed before.
        if (model_em_user_coupon.getUsage().equals("true")) {
            holder.tv_status.setText("( Used )");
            holder.tv_status.setTextColor(Color.parseColor("#F44336"));
            // INVISIBLE rather than GONE keeps the share area's space, so used and unused rows
            // keep the same layout.
            holder.llShareCoupon.setVisibility(View.INVISIBLE);
        } else if (model_em_user_coupon.getUsage().equals("false")) {
            holder.tv_status.setText("( Unused )");
            holder.tv_status.setTextColor(Color.parseColor("#4CAF50"));
            // recycled rows may still have the share button hidden
            holder.llShareCoupon.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return list_coupon.size();
    }

    /**
     * Reads the date as day-month-year with dashes and writes it as day, short month name, comma
     * and year in the default locale. For example, "05-03-2021" becomes "05 Mar ,2021" in an
     * English locale. A string that fails to parse yields an empty string, so the row shows a
     * blank date.
     */
    private String formateDate(String inputDate) {

        Date mDate = null;
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-mm-dd", Locale.getDefault());
        String outputDate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            mDate = sdf.parse(inputDate);
            outputDate = new SimpleDateFormat("dd MMM ,yyyy", Locale.getDefault()).format(mDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputDate;
    }

    public interface ClickListener {
        void onItemClick(int position,View view);
    }

}
