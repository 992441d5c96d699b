/*
 * Shows event photos as rows, each loaded by Glide from a fixed asset URL plus a file name taken
 * from listImages. Each row has a progress bar that is hidden once the load ends, whether it
 * succeeded or failed. Tapping an image opens a full-screen pager activity with the tapped URL,
 * its position and a copy of all the file names. The strFrom mode decides whether the pager is
 * told to allow sharing.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jaltalix.eventinfo.Activity_Big_Image_With_ViewPager;
import com.jaltalix.eventinfo.R;

import java.util.ArrayList;
import java.util.List;

import utils.Global_variable;

public class Adapter_Event_Gallery extends RecyclerView.Adapter<Adapter_Event_Gallery.MyViewHolder> {

    Context mContext;
    List<String> listImages;
    List<String> listFolderName;
    /**
     * Only the exact strings "all" and "individual" make a tap do anything; any other value,
     * including this empty default, ignores taps. A null passed to the constructor throws at
     * equals on the first tap.
     */
    String strFrom = "";

    public Adapter_Event_Gallery(Context mContext, List<String> listImages, List<String> listFolderName, String from) {
        this.mContext = mContext;
        this.listImages = listImages;
        this.listFolderName = listFolderName;
        this.strFrom = from;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.row_event_gallery, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // listImages holds bare file names. The full URL is built here and again in the click
        // handler, while the pager receives the bare names.
        String imgUrl = Global_variable.URL_Event_Photos_Assets + listImages.get(position);

        Glide.with(mContext)
                .load(imgUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(new RequestListener<Drawable>() {
                    // Both callbacks return false, so Glide still applies the result itself: the
                    // image with a cross-fade on success, or its failure drawable on error. Hiding
                    // the bar on failure as well keeps the spinner from running forever.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(holder.ivImage);


        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position was captured at bind time. It stays correct as long as the caller does
                // not change listImages without notifying the adapter.
                if (strFrom.equals("all")) {
                    viewImagePager(Global_variable.URL_Event_Photos_Assets + listImages.get(position), position);
                } else if (strFrom.equals("individual")) {
                    viewImagePagerWithShare(Global_variable.URL_Event_Photos_Assets + listImages.get(position), position);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return listImages.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView ivImage;
        ProgressBar progressBar;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }


    /**
     * The two launchers differ only in the "from" extra: "no share" here and "share" in
     * viewImagePagerWithShare. The names are copied into a new ArrayList because
     * putStringArrayListExtra requires an ArrayList and listImages is only typed as a List.
     */
    private void viewImagePager(String url, int position) {

        Intent intent = new Intent(mContext, Activity_Big_Image_With_ViewPager.class);
        intent.putExtra("from", "no share");
        intent.putExtra("img_url", url);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("imgsViewPager", new ArrayList<>(listImages));
        mContext.startActivity(intent);

    }


    private void viewImagePagerWithShare(String url, int position) {

        Intent intent = new Intent(mContext, Activity_Big_Image_With_ViewPager.class);
        intent.putExtra("from", "share");
        intent.putExtra("img_url", url);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("imgsViewPager", new ArrayList<>(listImages));
        mContext.startActivity(intent);

    }

}
