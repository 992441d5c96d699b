/*
 * Shows one image from the URL passed as the "img_url" extra in a zoomable TouchImageView. The
 * progress bar is visible and the image hidden until Glide delivers the bitmap, and then the two
 * swap. A failed load hides the bar and shows a toast.
 */
package com.jaltalix.eventinfo.DiscussionForum;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jaltalix.eventinfo.JaltaLixInfo;
import com.jaltalix.eventinfo.R;

import utils.TouchImageView;

public class Activity_em_user_view_post_images extends AppCompatActivity {
    ProgressBar progressbar;
    private TouchImageView image;
    String img_url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        JaltaLixInfo.ThemeCheck(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_em_user_view_post_images);
        initialize();
        getIntentData();

        // The URL is loaded as a bitmap into a custom target, so the view is filled and its
        // visibility switched only once the download finishes.
        Glide.with(Activity_em_user_view_post_images.this)
                .asBitmap()
                .load(img_url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        image.setImageBitmap(bitmap);
                        progressbar.setVisibility(View.GONE);
                        image.setVisibility(View.VISIBLE);
                    }

                    // On failure the image stays hidden and only the progress bar is removed.
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        progressbar.setVisibility(View.GONE);
                        Toast.makeText(Activity_em_user_view_post_images.this, "Unable to load image", Toast.LENGTH_SHORT).show();
                    }
                });


          }

    /**
     * Assumes the intent has extras; the "img_url" string goes straight to Glide.
     */
    private void getIntentData() {
        Bundle extras;
        extras = getIntent().getExtras();
        img_url = extras.getString("img_url");


    }

    /**
     * Starting state before loading: progress bar shown, image hidden.
     */
    private void initialize() {
        progressbar = (ProgressBar) findViewById(R.id.activity_em_user_view_post_images_progress);
        image = (TouchImageView) findViewById(R.id.activity_em_user_view_post_images_iv);
        progressbar.setVisibility(View.VISIBLE);
        image.setVisibility(View.GONE);


    }


}
