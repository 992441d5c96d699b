/*
 * Wraps the camera for a detector. Builder fills in the settings, and start() opens the camera
 * through createCamera(), which picks the supported preview size and fps range nearest the
 * request, applies focus, flash and display orientation, and registers two frame buffers. Each
 * filled buffer reaches FrameProcessingRunnable.setNextFrame through the preview callback, and the
 * worker thread started by start() turns it into a Frame for the detector before handing the
 * buffer back. mCameraLock orders start, stop, release and setFlashMode. stop() joins the worker
 * before it releases the camera, and release() must come last because it frees the detector.
 */
package qr_reader;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import android.view.Surface;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Runs the camera (android.hardware.Camera) into a SurfaceHolder and hands each NV21 preview
 * frame to the detector on a worker thread. A frame arriving while the previous one is still being
 * detected replaces the waiting one, so the detector always gets the newest frame.
 */
@SuppressWarnings("deprecation")
public class CameraSource {

    private static final String TAG = "CameraSource";

    private Context mContext;
    private Detector<?> mDetector;
    private int mFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * These defaults are used unless setRequestedPreviewSize gets two positive sides; createCamera
     * turns them into the nearest supported size.
     */
    private int mRequestedPreviewWidth = 1024;
    private int mRequestedPreviewHeight = 768;
    private float mRequestedFps = 30.0f;
    /**
     * With null, createCamera leaves the camera's own focus mode alone; mFlashMode below works the
     * same way.
     */
    private String mFocusMode = null;
    private String mFlashMode = null;

    /**
     * Guards mCamera and mProcessingThread, so a start() and a stop() on different threads cannot
     * interleave while the camera is opened or released.
     */
    private final Object mCameraLock = new Object();
    private Camera mCamera;
    /**
     * Written by createCamera and not cleared by stop(). The worker thread reads it for each
     * Frame, and CameraSourcePreview reads it for layout.
     */
    private Camera.Size mPreviewSize;
    private Thread mProcessingThread;
    /**
     * One runnable serves the whole life of the source; each start() runs it on a fresh Thread.
     */
    private FrameProcessingRunnable mFrameProcessor;

    /**
     * Private, so instances come only from Builder.
     */
    private CameraSource() {
    }

    public static class Builder {

        /**
         * Each setter writes straight into this instance, and build() returns that same object.
         */
        private final CameraSource mCameraSource = new CameraSource();

        /**
         * Both arguments are required; a null context or detector throws IllegalArgumentException
         * here rather than failing later in start().
         */
        public Builder(Context context, Detector<?> detector) {
            if (context == null) {
                throw new IllegalArgumentException("No context supplied.");
            }
            if (detector == null) {
                throw new IllegalArgumentException("No detector supplied.");
            }
            mCameraSource.mContext = context;
            mCameraSource.mDetector = detector;
        }

        /**
         * Camera.CameraInfo.CAMERA_FACING_BACK (0) or CAMERA_FACING_FRONT (1).
         */
        public Builder setFacing(int facing) {
            mCameraSource.mFacing = facing;
            return this;
        }

        /**
         * The supported preview size nearest to this one is used.
         */
        public Builder setRequestedPreviewSize(int width, int height) {
            // A zero or negative side leaves both earlier values in place, so a half-valid request
            // is ignored as a whole.
            if (width > 0 && height > 0) {
                mCameraSource.mRequestedPreviewWidth = width;
                mCameraSource.mRequestedPreviewHeight = height;
            }
            return this;
        }

        public Builder setRequestedFps(float fps) {
            // An fps of zero or less is ignored and the previous value stays.
            if (fps > 0) {
                mCameraSource.mRequestedFps = fps;
            }
            return this;
        }

        /**
         * A Camera.Parameters focus mode, or null to keep the camera's own.
         */
        public Builder setFocusMode(String mode) {
            mCameraSource.mFocusMode = mode;
            return this;
        }

        /**
         * A Camera.Parameters flash mode, or null to keep the camera's own.
         */
        public Builder setFlashMode(String mode) {
            mCameraSource.mFlashMode = mode;
            return this;
        }

        public CameraSource build() {
            // This is an inner-class instance, so it can read mPreviewSize. start() uses it, which
            // is why build() must run before start().
            mCameraSource.mFrameProcessor = mCameraSource.new FrameProcessingRunnable(mCameraSource.mDetector);
            return mCameraSource;
        }
    }

    /**
     * Opens the camera and starts the preview into the holder and the frame hand-over to the
     * detector. Does nothing when already started.
     */
    public CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        synchronized (mCameraLock) {
            // A second start() while the camera is open returns at once, and the new surface
            // holder is not used.
            if (mCamera != null) {
                return this;
            }
            // Throws IOException when no camera has the requested facing or the camera cannot be
            // opened; mCamera is then still null.
            mCamera = createCamera();
            try {
                mCamera.setPreviewDisplay(surfaceHolder);
                mCamera.startPreview();
            } catch (IOException | RuntimeException e) {
                // The camera is released and the field cleared before the exception is rethrown,
                // so a later start() can try again from scratch.
                mCamera.release();
                mCamera = null;
                throw e;
            }

            // A Thread can only be started once, so each start() makes a new one. setActive(true)
            // comes before it so that run() does not exit at once after an earlier stop() left
            // mActive false.
            mProcessingThread = new Thread(mFrameProcessor);
            mFrameProcessor.setActive(true);
            mProcessingThread.start();
        }
        return this;
    }

    /**
     * Stops the preview and the frame hand-over and frees the camera for other apps. start() can
     * be called again afterwards.
     */
    public void stop() {
        synchronized (mCameraLock) {
            // This wakes the worker from wait() so it returns. Joining it before the camera is
            // released means no detection is still running when the buffers' camera goes away.
            mFrameProcessor.setActive(false);
            if (mProcessingThread != null) {
                try {
                    mProcessingThread.join();
                } catch (InterruptedException e) {
                    // If the join is interrupted it is only logged; the thread reference is
                    // dropped anyway and the camera is still released.
                    Log.d(TAG, "Frame processing thread interrupted on stop.");
                }
                mProcessingThread = null;
            }

            if (mCamera != null) {
                mCamera.stopPreview();
                // Clearing the buffer callback ends the calls into setNextFrame before the camera
                // is released.
                mCamera.setPreviewCallbackWithBuffer(null);
                try {
                    mCamera.setPreviewDisplay(null);
                } catch (IOException e) {
                    Log.e(TAG, "Failed to clear camera preview: " + e);
                }
                mCamera.release();
                mCamera = null;
            }
        }
    }

    /**
     * Stops the camera and releases the detector. The source can't be used again.
     */
    public void release() {
        synchronized (mCameraLock) {
            // stop() re-enters mCameraLock, which a Java monitor allows. Because it joins the
            // worker first, the detector is not released while receiveFrame is running.
            stop();
            mFrameProcessor.release();
        }
    }

    /**
     * The preview size in use (camera orientation, i.e. landscape), or null before start().
     */
    public Camera.Size getPreviewSize() {
        return mPreviewSize;
    }

    /**
     * Sets a Camera.Parameters flash mode, now if the camera is open and on the next start.
     * Returns false when the camera does not support the mode.
     */
    public boolean setFlashMode(String mode) {
        synchronized (mCameraLock) {
            // The mode is kept for the next createCamera even when the camera is closed or the
            // mode is null; in both of those cases the method returns false.
            mFlashMode = mode;
            if (mCamera != null && mode != null) {
                Camera.Parameters parameters = mCamera.getParameters();
                List<String> supported = parameters.getSupportedFlashModes();
                if (supported != null && supported.contains(mode)) {
                    parameters.setFlashMode(mode);
                    mCamera.setParameters(parameters);
                    return true;
                }
            }
            return false;
        }
    }

    private Camera createCamera() throws IOException {
        // getIdForFacing returns -1 when no camera faces the requested way.
        int cameraId = getIdForFacing(mFacing);
        if (cameraId == -1) {
            throw new IOException("Could not find requested camera.");
        }
        Camera camera = Camera.open(cameraId);
        if (camera == null) {
            throw new IOException("Could not open camera " + cameraId);
        }

        try {
            Camera.Parameters parameters = camera.getParameters();
            // This is null only when the camera lists no sizes. The camera's current size is then
            // recorded instead, so mPreviewSize is set whenever createCamera succeeds.
            mPreviewSize = selectPreviewSize(parameters);
            if (mPreviewSize != null) {
                parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
            } else {
                mPreviewSize = parameters.getPreviewSize();
            }
            // Null when no ranges are listed; the camera's default range is then left as it is.
            int[] fpsRange = selectFpsRange(parameters);
            if (fpsRange != null) {
                parameters.setPreviewFpsRange(fpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX], fpsRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
            }
            // NV21 has to match both the buffer size below and the format given to each Frame in
            // run().
            parameters.setPreviewFormat(ImageFormat.NV21);

            if (mFocusMode != null) {
                List<String> focusModes = parameters.getSupportedFocusModes();
                // An unsupported focus mode is only logged and the camera keeps its own mode; an
                // unsupported flash mode below is skipped without a log.
                if (focusModes != null && focusModes.contains(mFocusMode)) {
                    parameters.setFocusMode(mFocusMode);
                } else {
                    Log.i(TAG, "Camera focus mode: " + mFocusMode + " is not supported on this device.");
                }
            }
            if (mFlashMode != null) {
                List<String> flashModes = parameters.getSupportedFlashModes();
                if (flashModes != null && flashModes.contains(mFlashMode)) {
                    parameters.setFlashMode(mFlashMode);
                }
            }
            camera.setParameters(parameters);
            // Rotates only the on-screen preview; the frame bytes given to the detector stay in
            // camera orientation.
            camera.setDisplayOrientation(getDisplayOrientation(cameraId));

            // Two buffers: one being filled by the camera while the other is detected.
            int bufferSize = mPreviewSize.width * mPreviewSize.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8 + 1;
            // For a 1024x768 preview, NV21's 12 bits per pixel give 1024*768*12/8 + 1 = 1179649
            // bytes per buffer.
            camera.setPreviewCallbackWithBuffer(new CameraPreviewCallback());
            camera.addCallbackBuffer(new byte[bufferSize]);
            camera.addCallbackBuffer(new byte[bufferSize]);
        } catch (RuntimeException e) {
            camera.release();
            throw e;
        }
        return camera;
    }

    /**
     * Returns the first camera index whose facing matches, or -1 when there is none.
     */
    private static int getIdForFacing(int facing) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); ++i) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The supported size whose sides are nearest to the requested ones. The request may be in
     * portrait (screen size); camera sizes are landscape, so the request is turned to match.
     */
    private Camera.Size selectPreviewSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        // Example: a portrait request of 768x1024 becomes 1024x768. A 1280x720 size then scores
        // 256+48=304 and 1024x768 scores 0, so 1024x768 wins. On a tie the earlier size is kept
        // because the test is strict.
        int wantWidth = Math.max(mRequestedPreviewWidth, mRequestedPreviewHeight);
        int wantHeight = Math.min(mRequestedPreviewWidth, mRequestedPreviewHeight);
        Camera.Size best = null;
        int minDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int diff = Math.abs(size.width - wantWidth) + Math.abs(size.height - wantHeight);
            if (diff < minDiff) {
                best = size;
                minDiff = diff;
            }
        }
        return best;
    }

    private int[] selectFpsRange(Camera.Parameters parameters) {
        List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
        if (ranges == null || ranges.isEmpty()) {
            return null;
        }
        // Camera fps ranges are scaled by 1000. For 30 fps, desired is 30000, so a range
        // [15000,30000] scores 15000 and [30000,30000] scores 0.
        int desired = (int) (mRequestedFps * 1000.0f);
        int[] best = null;
        int minDiff = Integer.MAX_VALUE;
        for (int[] range : ranges) {
            int diff = Math.abs(desired - range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX])
                    + Math.abs(desired - range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
            if (diff < minDiff) {
                best = range;
                minDiff = diff;
            }
        }
        return best;
    }

    private int getDisplayOrientation(int cameraId) {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        // ROTATION_0 falls through the switch, leaving degrees at 0.
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // A front camera's preview is mirrored, so the angle is negated. Example: orientation
            // 270 at rotation 0 gives (360-270)%360=90. For the back camera below, orientation 90
            // at rotation 90 gives 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    private class CameraPreviewCallback implements Camera.PreviewCallback {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Only hands the buffer over, so the camera callback returns without waiting for
            // detection.
            mFrameProcessor.setNextFrame(data, camera);
        }
    }

    /**
     * Waits for preview frames and runs detection on the newest one, then gives its buffer back to
     * the camera.
     */
    private class FrameProcessingRunnable implements Runnable {

        private Detector<?> mDetector;
        private final Object mLock = new Object();
        private boolean mActive = true;
        /**
         * The single waiting slot. A newer frame replaces it, so at most one frame waits while
         * another is being detected.
         */
        private byte[] mPendingFrameData;
        private Camera mPendingCamera;

        FrameProcessingRunnable(Detector<?> detector) {
            mDetector = detector;
        }

        void release() {
            mDetector.release();
            mDetector = null;
        }

        /**
         * notifyAll wakes a waiting run() so it sees the change without waiting for another frame.
         */
        void setActive(boolean active) {
            synchronized (mLock) {
                mActive = active;
                mLock.notifyAll();
            }
        }

        void setNextFrame(byte[] data, Camera camera) {
            synchronized (mLock) {
                if (mPendingFrameData != null && mPendingCamera != null) {
                    // The waiting frame is dropped; its buffer goes back to the camera.
                    mPendingCamera.addCallbackBuffer(mPendingFrameData);
                }
                mPendingFrameData = data;
                mPendingCamera = camera;
                mLock.notifyAll();
            }
        }

        @Override
        public void run() {
            byte[] data;
            Camera camera;
            int width;
            int height;
            while (true) {
                synchronized (mLock) {
                    // Sleeps until a frame is waiting or the runnable is made inactive; a spurious
                    // wake-up loops back here.
                    while (mActive && mPendingFrameData == null) {
                        try {
                            mLock.wait();
                        } catch (InterruptedException e) {
                            Log.d(TAG, "Frame processing loop terminated.", e);
                            return;
                        }
                    }
                    // When inactive, any waiting frame is dropped and the thread ends, which lets
                    // stop() finish its join.
                    if (!mActive) {
                        mPendingFrameData = null;
                        mPendingCamera = null;
                        return;
                    }
                    // The frame is taken and the slot cleared under the lock, so setNextFrame can
                    // fill the slot again while this frame is detected.
                    data = mPendingFrameData;
                    camera = mPendingCamera;
                    mPendingFrameData = null;
                    mPendingCamera = null;
                    width = mPreviewSize.width;
                    height = mPreviewSize.height;
                }

                // Detection runs outside mLock so new frames can arrive during it.
                try {
                    Frame frame = new Frame.Builder()
                            .setImageData(ByteBuffer.wrap(data), width, height, ImageFormat.NV21)
                            .build();
                    mDetector.receiveFrame(frame);
                } catch (Throwable t) {
                    Log.e(TAG, "Exception thrown from receiver.", t);
                } finally {
                    // The buffer goes back in finally. With only two buffers, one that was never
                    // returned would halve the supply, and after two such losses the camera would
                    // have nowhere to put frames.
                    if (camera != null) {
                        camera.addCallbackBuffer(data);
                    }
                }
            }
        }
    }
}
