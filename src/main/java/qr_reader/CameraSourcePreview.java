/*
 * Lays out a single SurfaceView for a CameraSource. start() records the request, and
 * startIfReady() starts the camera on the view's holder only when a request is pending and the
 * surface exists. The surface callback and onLayout both retry that check. onLayout sizes the
 * surface from the camera's preview size so that the preview covers the view and stays centred.
 */
package qr_reader;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * Shows a CameraSource's preview. The camera starts once start() has been called and the surface
 * exists; the preview fills the view, cropped to keep its proportions.
 */
@SuppressWarnings("deprecation")
public class CameraSourcePreview extends ViewGroup {

    private static final String TAG = "CameraSourcePreview";

    private SurfaceView mSurfaceView;
    /**
     * Set by start() and cleared once the camera has started, so each request starts the camera at
     * most once.
     */
    private boolean mStartRequested;
    private boolean mSurfaceAvailable;
    private CameraSource mCameraSource;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStartRequested = false;
        mSurfaceAvailable = false;

        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(mSurfaceView);
    }

    public void start(CameraSource cameraSource) throws IOException {
        // A null source stops the current one before the field is cleared, since stop() needs the
        // old reference.
        if (cameraSource == null) {
            stop();
        }

        mCameraSource = cameraSource;

        if (mCameraSource != null) {
            mStartRequested = true;
            startIfReady();
        }
    }

    public void stop() {
        if (mCameraSource != null) {
            mCameraSource.stop();
        }
    }

    public void release() {
        if (mCameraSource != null) {
            mCameraSource.release();
            mCameraSource = null;
        }
    }

    /**
     * Called from start(), surfaceCreated and onLayout, so whichever of these comes last does the
     * start. requestLayout() follows because the preview size is known only after start.
     */
    private void startIfReady() throws IOException {
        if (mStartRequested && mSurfaceAvailable) {
            mCameraSource.start(mSurfaceView.getHolder());
            mStartRequested = false;
            requestLayout();
        }
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            mSurfaceAvailable = true;
            try {
                startIfReady();
            } catch (IOException e) {
                Log.e(TAG, "Could not start camera source.", e);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            // Only the flag is cleared here; the camera keeps running until stop() is called.
            mSurfaceAvailable = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }

    /**
     * Example: a 1080x1920 portrait view with a 1024x768 preview turns the preview to 768x1024.
     * The scale is max(1.40625, 1.875) = 1.875, so the child is 1440x1920 placed at x=-180, y=0.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int layoutWidth = right - left;
        int layoutHeight = bottom - top;

        int previewWidth = layoutWidth;
        int previewHeight = layoutHeight;
        Camera.Size size = mCameraSource != null ? mCameraSource.getPreviewSize() : null;
        if (size != null) {
            previewWidth = size.width;
            previewHeight = size.height;
            // Camera sizes are landscape; in portrait the preview is turned.
            if (isPortraitMode()) {
                int tmp = previewWidth;
                previewWidth = previewHeight;
                previewHeight = tmp;
            }
        }

        int childWidth = layoutWidth;
        int childHeight = layoutHeight;
        if (previewWidth > 0 && previewHeight > 0) {
            // Scale up to cover the whole view, then centre; the overflow is cut off.
            float scale = Math.max((float) layoutWidth / previewWidth, (float) layoutHeight / previewHeight);
            childWidth = (int) (previewWidth * scale);
            childHeight = (int) (previewHeight * scale);
        }
        int x = (layoutWidth - childWidth) / 2;
        int y = (layoutHeight - childHeight) / 2;
        for (int i = 0; i < getChildCount(); ++i) {
            getChildAt(i).layout(x, y, x + childWidth, y + childHeight);
        }

        try {
            startIfReady();
        } catch (IOException e) {
            Log.e(TAG, "Could not start camera source.", e);
        }
    }

    private boolean isPortraitMode() {
        // Any orientation other than landscape, including an undefined one, counts as portrait.
        return getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
