/*
 * A LinearLayout header that shows a title and an optional subtitle. bindTo finds the two child
 * TextViews by id and, for each, sets its text or hides it. It must be called after inflation,
 * when those children exist.
 */
package com.jaltalix.eventinfo;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HeaderView_toolbarTitleMain extends LinearLayout {

    TextView title;
    TextView subTitle;

    public HeaderView_toolbarTitleMain(Context context) {
        super(context);
    }

    public HeaderView_toolbarTitleMain(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderView_toolbarTitleMain(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HeaderView_toolbarTitleMain(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Passes an empty subtitle, so the subtitle view is hidden.
     */
    public void bindTo(final String title) {
        bindTo(title, "");
    }

    /**
     * The children are looked up again on every call, so a header can be rebound with new text at
     * any time after inflation.
     */
    public void bindTo(final String title, final String subTitle) {
        this.title = (TextView) findViewById(R.id.header_view_title);
        this.subTitle = (TextView) findViewById(R.id.header_view_sub_title);
        hideOrSetText(this.title, title);
        hideOrSetText(this.subTitle, subTitle);
    }

    /**
     * Null or empty text makes the view GONE. A later non-empty text sets it and makes it visible
     * again.
     */
    private void hideOrSetText(final TextView view, final String text) {
        if (text != null && !text.equals("")) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
