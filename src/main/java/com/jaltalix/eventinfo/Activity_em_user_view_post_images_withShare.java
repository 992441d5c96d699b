/*
 * Shows a zoomable image from the "img_url" intent extra and lets the user share it. Glide loads
 * the bitmap into the view and swaps the progress bar for the image when it is ready. The share
 * icon runs ShareTask, which downloads the original file on a background thread and then offers it
 * to other apps through a FileProvider content URI and a chooser.
 */
package com.jaltalix.eventinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

import utils.TouchImageView;

public class Activity_em_user_view_post_images_withShare extends AppCompatActivity {
    ProgressBar progressbar;
    String img_url;
    private TouchImageView image;
    ImageView ivShare;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        JaltaLixInfo.ThemeCheck(Activity_em_user_view_post_images_withShare.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_em_user_view_post_images);
        initialize();
        getIntentData();
        // A bitmap target is used instead of loading straight into the view, so the progress bar
        // can be hidden at the moment the image arrives.
        Glide.with(this).asBitmap().load(img_url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                image.setImageBitmap(resource);
                progressbar.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareTask(Activity_em_user_view_post_images_withShare.this).execute(img_url);
            }
        });
    }

    private void getIntentData() {
        // getExtras() is read directly, so the activity has to be started with the "img_url"
        // extra.
        img_url = getIntent().getExtras().getString("img_url");
    }

    private void initialize() {
        progressbar = (ProgressBar) findViewById(R.id.activity_em_user_view_post_images_progress);
        image = (TouchImageView) findViewById(R.id.activity_em_user_view_post_images_iv);
        ivShare = (ImageView) findViewById(R.id.activity_em_user_view_post_images_ivShare);
        // The layout is shared with the plain image viewer, so the share icon is made visible
        // here.
        ivShare.setVisibility(View.VISIBLE);
        progressbar.setVisibility(View.VISIBLE);
        image.setVisibility(View.GONE);
    }

    /**
     * Gets the image file off the UI thread, then starts the share chooser back on it.
     */
    class ShareTask extends AsyncTask<String, Void, File> {

        private final Context context;

        public ShareTask(Context context) {
            this.context = context;
        }

        @Override
        protected File doInBackground(String... params) {
            String img_URl = params[0];

            try {
                // downloadOnly with SIZE_ORIGINAL fetches the unresized file through Glide's
                // cache. get() blocks, which is allowed here only because this runs in
                // doInBackground. Any failure is logged and yields null.
                return (File) Glide.with(context).downloadOnly().load(img_URl).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            } catch (Exception ex) {
                Log.w("SHARE", "Sharing " + img_url + " failed", ex);
                return null;
            }
        }

        @Override
        protected void onPostExecute(File result) {
            if (result == null) {
                // A null file means the download failed, and nothing is shown to the user.
                return; // fail
            }
            // The authority string has to match the FileProvider declared in the manifest, or
            // getUriForFile throws.
            Uri uriToImage = FileProvider.getUriForFile(context, "com.jaltalix.eventinfo.imagefileprovider", result);
            share(uriToImage);
        }

        private void share(Uri result) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // The stream is declared as JPEG whatever format the download actually has.
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share image");
            shareIntent.putExtra(Intent.EXTRA_STREAM, result);
            context.startActivity(Intent.createChooser(shareIntent, "Share image"));

        }
    }
}
