package com.jaltalix.eventinfo;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title block showing a title and an optional subtitle. Both TextViews come from the layout this
 * view is inflated with.
 */
public class HeaderView_toolbarTitle extends LinearLayout {

    TextView title;
    TextView subTitle;

    public HeaderView_toolbarTitle(Context context) {
        super(context);
    }

    public HeaderView_toolbarTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderView_toolbarTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument super constructor exists only from API 21. TargetApi just silences lint.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HeaderView_toolbarTitle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * The subtitle is hidden.
     */
    public void bindTo(final String title) {
        bindTo(title, "");
    }

    /**
     * Looks up both children on every call. Both ids must exist in the inflated layout.
     */
    public void bindTo(final String title, final String subTitle) {
        this.title = (TextView) findViewById(R.id.header_view_title);
        this.subTitle = (TextView) findViewById(R.id.header_view_sub_title);
        hideOrSetText(this.title, title);
        hideOrSetText(this.subTitle, subTitle);
    }

    /**
     * Null or empty text sets the view to GONE. Setting text makes the view visible again, so a
     * view hidden by an earlier empty bind is shown.
     */
    private void hideOrSetText(final TextView view, final String text) {
        if (text != null && !text.equals("")) {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
