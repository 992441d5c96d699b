/*
 * Feeds each intercepted touch on the RecyclerView to a GestureDetector: a completed single tap
 * over a row calls onClick, and the detector's long-press callback calls onLongClick. The listener
 * never claims the touch stream, so rows and their child views still get their own events. Rows
 * without an adapter position, such as ones being removed, report nothing.
 */
package utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns taps and long presses on a RecyclerView row into ClickListener calls with the row's
 * adapter position.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private ClickListener clickListener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent return true for the ACTION_UP
                // of a tap, which is the signal onInterceptTouchEvent uses to report a click.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The long press is raised by the detector's own timer after a held ACTION_DOWN,
                // so the row is looked up again from the press position here.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                // A null clickListener turns both callbacks off.
                if (child != null && clickListener != null && recyclerView.getChildAdapterPosition(child) != RecyclerView.NO_POSITION) {
                    clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // A tap on a row is reported; the event still goes on to the row's own views.
        if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)
                && rv.getChildAdapterPosition(child) != RecyclerView.NO_POSITION) {
            clickListener.onClick(child, rv.getChildAdapterPosition(child));
        }
        // Returning false never takes over the gesture, which is also why onTouchEvent below gets
        // no calls and stays empty.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
}
