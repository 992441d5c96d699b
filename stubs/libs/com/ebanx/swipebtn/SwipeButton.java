// Stand-in for SwipeButton (com.ebanx.swipebtn.SwipeButton), which no registry serves: a plain working swipe button.
package com.ebanx.swipebtn;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A bar with a label (android:text) and a thumb at its start. Dragging the thumb more than half
 * way across, or a tap, toggles the active state; the thumb then rests at the end (active) or the
 * start, and the listener hears the new state.
 */
public class SwipeButton extends FrameLayout {

    private final View thumb;
    private final int touchSlop;
    private OnStateChangeListener onStateChangeListener;
    private boolean active;
    private float downX;

    public SwipeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence text = a.getText(0);
        a.recycle();
        TypedValue accent = new TypedValue();
        int thumbColor = context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                ? accent.data : Color.DKGRAY;

        TextView label = new TextView(context);
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        thumb = new View(context);
        thumb.setBackgroundColor(thumbColor);
        int thumbWidth = Math.round(56 * getResources().getDisplayMetrics().density);
        addView(thumb, new LayoutParams(thumbWidth, LayoutParams.MATCH_PARENT, Gravity.START));
        setClickable(true);
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float travel = Math.max(0, getWidth() - thumb.getWidth());
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                thumb.setTranslationX(Math.min(travel, Math.max(0, (active ? travel : 0) + dx)));
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(dx) < touchSlop) {
                    performClick();
                } else if (active ? dx < -travel / 2 : dx > travel / 2) {
                    toggle();
                } else {
                    settle();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        toggle();
        return true;
    }

    private void toggle() {
        active = !active;
        settle();
        if (onStateChangeListener != null) {
            onStateChangeListener.onStateChange(active);
        }
    }

    private void settle() {
        thumb.animate().translationX(active ? Math.max(0, getWidth() - thumb.getWidth()) : 0).start();
    }
}
