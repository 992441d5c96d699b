/*
 * Drives a single capture from permission to result. onCreate only asks for the camera permission.
 * The camera is opened in onResume or, on a first grant, in onRequestPermissionsResult, and it is
 * released in onPause, so it is held only while the screen is in front. startPreview needs both
 * mCamera and surfaceHolder, so the preview begins from whichever of openCamera and surfaceCreated
 * runs second. A tap runs pictureCallback, which decodes, rotates, stamps and saves the shot, then
 * ends the activity with its path.
 */
package com.jaltalix.eventinfo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes one photo with the back camera for the memories screen. The photo is turned upright,
 * stamped with the "eventName" extra in a white band below it and saved as a JPEG; its path comes
 * back as the "filePath" extra with RESULT_OK.
 */
@SuppressWarnings("deprecation")
public class CameraActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    private static final String TAG = "CameraActivity";
    /**
     * Sent with the permission request and checked in onRequestPermissionsResult; results carrying
     * any other code are passed over.
     */
    private static final int RC_HANDLE_CAMERA_PERM = 2;

    private Camera mCamera;
    /**
     * Degrees the back sensor is turned; 90 stays in use if no back camera is found, and the same
     * number turns both the preview and the saved photo.
     */
    private int cameraOrientation = 90;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; startPreview does nothing while it is
     * null.
     */
    private SurfaceHolder surfaceHolder;
    private Button btn_capture;
    /**
     * Null or empty leaves the saved photo unstamped.
     */
    private String eventName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JaltaLixInfo.ThemeCheck(CameraActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        eventName = getIntent().getStringExtra("eventName");

        SurfaceView surfaceView = findViewById(R.id.camera_preview);
        surfaceView.getHolder().addCallback(this);

        btn_capture = findViewById(R.id.camera_btn_capture);
        btn_capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the camera is open does nothing.
                if (mCamera != null) {
                    // Kept disabled so a second tap cannot start another capture; both outcomes of
                    // the callback finish the activity, so it is never re-enabled.
                    btn_capture.setEnabled(false);
                    mCamera.takePicture(null, null, pictureCallback);
                }
            }
        });

        // Only a request is made here; the camera opens from onRequestPermissionsResult once the
        // permission is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, RC_HANDLE_CAMERA_PERM);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the camera released by onPause; openCamera ignores the call if the permission
        // result already opened it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != RC_HANDLE_CAMERA_PERM) {
            return;
        }
        // An empty result array counts as a refusal and closes the screen.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            Toast.makeText(this, "Camera permission is needed to take a photo", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void openCamera() {
        // onResume and the permission result can both reach here; the check stops a second open
        // from replacing the held camera.
        if (mCamera != null) {
            return;
        }
        try {
            // Camera.open() opens the first back-facing camera; a thrown error is logged and
            // leaves mCamera null for the check below.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            Log.e(TAG, "Could not open camera.", e);
        }
        if (mCamera == null) {
            Toast.makeText(this, "Camera not available", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Takes the orientation of the first back camera found, so that the preview and the saved
        // photo turn by the same amount.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraOrientation = info.orientation;
                break;
            }
        }
        // The screen is held in portrait.
        mCamera.setDisplayOrientation(cameraOrientation);
        // Does nothing yet if the surface is not ready; surfaceCreated starts the preview then.
        startPreview();
    }

    private void startPreview() {
        if (mCamera == null || surfaceHolder == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(surfaceHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "Could not start preview.", e);
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // Releasing and nulling the field lets the next onResume open a fresh camera.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera stays open until onPause; only the preview stops so it is not drawn to a
        // destroyed surface.
        surfaceHolder = null;
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    private final Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File file = new File(dir, "EP_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // If the bytes cannot be decoded, the raw camera JPEG is written as is, without
                // rotation or stamp.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null) {
                    // Rotation comes before stamping so the band lands below the upright image;
                    // quality is 90 of 100.
                    stampImage(rotateImage(bitmap)).compress(Bitmap.CompressFormat.JPEG, 90, out);
                } else {
                    out.write(data);
                }
                out.flush();
            } catch (IOException e) {
                Log.e(TAG, "Could not save photo.", e);
                Toast.makeText(CameraActivity.this, "Could not save photo", Toast.LENGTH_LONG).show();
                // Any write failure ends the screen with RESULT_CANCELED and no path.
                setResult(Activity.RESULT_CANCELED);
                finish();
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("filePath", file.getAbsolutePath());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };

    private Bitmap rotateImage(Bitmap bitmap) {
        if (cameraOrientation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(cameraOrientation);
        // For 90 degrees width and height swap: a 4000x3000 capture becomes 3000x4000; the last
        // argument filters the resampling.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Adds a white band of 15% of the height below the photo with the event name centred in it.
     */
    private Bitmap stampImage(Bitmap bitmap) {
        if (eventName == null || eventName.isEmpty()) {
            return bitmap;
        }
        // A 3000x4000 photo gets a 600-pixel band, making the result 3000x4600.
        int band = (int) (bitmap.getHeight() * 0.15);
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + band, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The white shows only in the band, since the photo is drawn over the top part.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0f, 0f, null);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        // Starts at 5% of the photo height: 200 pixels for a 4000-pixel-high photo.
        paint.setTextSize(bitmap.getHeight() * 0.05f);
        // Long names are shrunk to fit the width.
        float width = paint.measureText(eventName);
        if (width > bitmap.getWidth() * 0.9f) {
            // Scales by the overflow ratio: text measuring 3600 against a 2700 limit (90% of 3000)
            // shrinks by 0.75, from 200 to 150.
            paint.setTextSize(paint.getTextSize() * bitmap.getWidth() * 0.9f / width);
        }
        Rect bounds = new Rect();
        paint.getTextBounds(eventName, 0, eventName.length(), bounds);
        // x centres the measured width; y is the band's middle plus half the text height, so the
        // glyphs sit near the band's vertical centre.
        canvas.drawText(eventName, (bitmap.getWidth() - paint.measureText(eventName)) / 2f,
                bitmap.getHeight() + band / 2f + bounds.height() / 2f, paint);
        return result;
    }
}
