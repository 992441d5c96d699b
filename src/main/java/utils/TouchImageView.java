/*
 * Keeps its own Matrix as the image matrix and the zoom in currentScale, where 1 means the fitted
 * size. fitImage resets both whenever the drawable or the view size changes. Pinches scale the
 * matrix around the fingers' focus, and one-finger drags move it only while zoomed. After each
 * change fixTranslation shifts the matrix so the image stays placed over the view, and only then
 * is setImageMatrix called.
 */
package utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that fits its image to the view and lets the user zoom it with two fingers (up to
 * MAX_SCALE) and move it with one finger while zoomed.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * Scale 1 is the fitted size, so zooming out below the fit is never allowed.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    /**
     * fitImage checks this for null because the superclass constructor can call setImageDrawable
     * before field initialisers have run.
     */
    private Matrix matrix = new Matrix();
    private float currentScale = 1f;
    private PointF last = new PointF();
    private ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // MATRIX scale type makes the view draw with the matrix set here rather than its own
        // fitting.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Example: at scale 3.5 a factor of 1.5 would give 5.25, clamped to 4; factor then
                // becomes 4 / 3.5 ≈ 1.143, so the matrix grows just to the limit.
                float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, currentScale * factor));
                factor = newScale / currentScale;
                currentScale = newScale;
                // Scaling about the focus keeps the point under the fingers in place;
                // fixTranslation then pulls in any edge that left the view.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixTranslation();
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable is refitted and the zoom reset.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before layout the width is 0 and fitImage returns early; this call does the fit once the
        // size is known.
        fitImage();
    }

    /**
     * Scales the image to fit the view, centred, and resets the zoom.
     */
    private void fitImage() {
        Drawable d = getDrawable();
        // Skips the fit with no drawable, during construction, before layout, or for drawables
        // with no intrinsic size, which report -1.
        if (d == null || matrix == null || getWidth() == 0 || getHeight() == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, getWidth(), getHeight());
        // CENTER keeps the aspect ratio: a 2000x1000 image in a 1000x1000 view is scaled by 0.5 to
        // 1000x500 and placed 250 px down.
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        currentScale = 1f;
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first, so isInProgress below is current when a move
        // is handled.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Records the start point so the first move gives a delta from where the finger
                // went down.
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // At fit size the whole image already lies inside the view, so drags are ignored
                // then.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && currentScale > MIN_SCALE) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    fixTranslation();
                    setImageMatrix(matrix);
                }
                // Updated on every move, dragging or not, so a drag that starts right after a
                // pinch does not jump.
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen carries on the move from where it is.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                // Takes the pointer that did not just lift: index 1 when pointer 0 leaves,
                // otherwise 0.
                last.set(event.getX(index), event.getY(index));
                break;
        }
        // While zoomed, a parent such as a ViewPager must not take the move.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(currentScale > MIN_SCALE);
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    /**
     * Keeps the image over the view: centred where it is smaller than the view, edge to edge
     * otherwise.
     */
    private void fixTranslation() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // mapRect gives the image's current on-screen bounds under the matrix.
        matrix.mapRect(rect);
        float dx = offset(rect.left, rect.right, getWidth());
        float dy = offset(rect.top, rect.bottom, getHeight());
        // Added after the existing scale and translation, so it moves the image in screen pixels.
        matrix.postTranslate(dx, dy);
    }

    /**
     * One axis at a time. Example with a 1000 px view: an image 500 wide at left 100 returns 150,
     * centring it at 250; one 2000 wide at left 50 returns -50, pinning the left edge; one
     * spanning -1500 to 500 returns 500, pinning the right edge; otherwise 0.
     */
    private float offset(float start, float end, float viewSize) {
        float size = end - start;
        if (size <= viewSize) {
            return (viewSize - size) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }
}
