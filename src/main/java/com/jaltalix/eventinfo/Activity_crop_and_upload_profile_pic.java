/*
 * Crops a picture for a profile photo and returns the result to the calling activity. It reads a
 * file path from the "ImagePath" extra, decodes it to a bitmap through Compressor and shows it in
 * a crop view locked to a square. Done writes the cropped bitmap as a JPEG to a "Jaltalix" folder
 * and returns its path under "result" with RESULT_OK. Cancel, a failed decode and a failed write
 * each return RESULT_CANCELED.
 */
package com.jaltalix.eventinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.theartofdev.edmodo.cropper.CropImageView;

import id.zelory.compressor.Compressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import utils.Global_variable;

public class Activity_crop_and_upload_profile_pic extends AppCompatActivity
{
    CropImageView iv_crop;
    private static final String IMAGE_DIRECTORY_NAME = "Jaltalix";
    static File mediaStorageDir;
    Button btn_cancel, btn_done;
    String imagePath;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which would throw if the order
        // were reversed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop_and_upload_profile_pic);
        init();
        getIntentData();
        btn_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent resultintent = new Intent();
                // The caller gets RESULT_CANCELED and no path.
                setResult(RESULT_CANCELED, resultintent);
                finish();
            }
        });
        btn_done.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Sets the shared static mediaStorageDir on every save, so the path used below
                // always reflects the current storage state.
                createDirectory();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                Bitmap bm = iv_crop.getCroppedImage();
                // Encodes the crop at JPEG quality 100 into memory first, then writes those bytes
                // to the file in one call.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                // File names are IMG_ followed by the current time in milliseconds, so saves made
                // at different times never overwrite each other.
                File file = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg");
                try
                {
                    file.createNewFile();
                    // try-with-resources closes the stream even when the write throws, and the
                    // IOException is then reported as a cancelled result.
                    try (FileOutputStream fileOutputStream = new FileOutputStream(file))
                    {
                        fileOutputStream.write(baos.toByteArray());
                    }
                } catch (IOException e)
                {
                    e.printStackTrace();
                    setResult(RESULT_CANCELED, new Intent());
                    finish();
                    return;
                }

                Intent resultIntent = new Intent();
                resultIntent.putExtra("result", file.getPath());
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });
    }

    /**
     * When external storage is mounted, the folder is made in public Pictures; otherwise it goes
     * under the app's private files directory. mkdirs runs only if the folder is missing.
     */
    private void createDirectory()
    {
        // External sdcard location
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
        {
            // When storage is mounted, files go under the public Pictures folder in an
            // "Jaltalix" subfolder.
            mediaStorageDir = new File(
                    Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES),
                    IMAGE_DIRECTORY_NAME);
            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists())
            {
                mediaStorageDir.mkdirs();
            }

        } else
        {
            mediaStorageDir = new File(getFilesDir(),
                    IMAGE_DIRECTORY_NAME);
            if (!mediaStorageDir.exists())
            {
                mediaStorageDir.mkdirs();
            }

        }
    }

    private void getIntentData()
    {
        imagePath = getIntent().getExtras().getString("ImagePath");
        Global_variable.Printdata("Selected...path....Crop" + imagePath);
        File actualImage = new File(imagePath);
        Bitmap compressed = null;
        try {
            // Quality 100 asks Compressor for no extra JPEG loss while decoding; an IOException
            // leaves compressed null.
            compressed = new Compressor(this)
                    .setQuality(100)
                    .compressToBitmap(actualImage);
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        // A null bitmap ends the screen with RESULT_CANCELED, and the return stops the crop view
        // from being set up with nothing.
        if (compressed == null)
        {
            setResult(RESULT_CANCELED, new Intent());
            finish();
            return;
        }
        iv_crop.setImageBitmap(compressed);
        // The crop view's minimum size is 512 by 512 pixels, and the 1:1 aspect ratio keeps the
        // crop window square.
        iv_crop.setMinimumHeight(512);
        iv_crop.setMinimumWidth(512);
        iv_crop.setAspectRatio(1, 1);
        iv_crop.setCropShape(CropImageView.CropShape.RECTANGLE);

    }

    private void init()
    {
        iv_crop = (CropImageView) findViewById(R.id.ep_crop_and_upload_profile_pic_iv_crop);
        btn_cancel = (Button) findViewById(R.id.ep_crop_and_upload_profile_pic_btn_cancel);
        btn_done = (Button) findViewById(R.id.ep_crop_and_upload_profile_pic_btn_done);

    }

}
