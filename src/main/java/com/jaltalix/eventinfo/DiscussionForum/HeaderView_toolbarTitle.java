/*
 * A LinearLayout used as a title-and-subtitle header. All four constructors simply pass through to
 * LinearLayout. bindTo looks up the two child TextViews by id and then shows or hides each one by
 * its text. The one-argument form passes an empty subtitle, which hides the subtitle view.
 */
package com.jaltalix.eventinfo.DiscussionForum;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalix.eventinfo.R;

public class HeaderView_toolbarTitle extends LinearLayout
{
    TextView title,subTitle;


    public HeaderView_toolbarTitle(Context context) {
        super(context);
    }

    public HeaderView_toolbarTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderView_toolbarTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public HeaderView_toolbarTitle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
    public void bindTo(String titleText) {
        bindTo(titleText, "");
    }
    public void bindTo(String titleText, String subtitleText) {
        // The children are looked up again on every bind. This means bindTo only works once the
        // header's layout, with both ids, has been inflated.
        title = (TextView) findViewById(R.id.header_view_title);
        subTitle = (TextView) findViewById(R.id.header_view_sub_title);
        hideOrSetText(title, titleText);
        hideOrSetText(subTitle, subtitleText); }
    /**
     * Null or empty text hides the view. Setting text makes the view visible again, so a view
     * hidden by an earlier empty bind is shown.
     */
    private void hideOrSetText(TextView view, String text)
    {
        if (text == null || text.equals("")) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }
}
