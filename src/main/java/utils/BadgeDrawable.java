/*
 * Builder collects a number and colour, and the constructor measures the digits once to fix the
 * badge's bounds. draw() paints a pill whose ends are half circles, then centres the white number
 * in it. toSpannable() puts the badge into text as an ImageSpan over one space.
 */
package utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

/**
 * A rounded badge with a number in it, built with Builder and put into text through toSpannable().
 */
public class BadgeDrawable extends Drawable {

    public static final int TYPE_NUMBER = 1;

    private int type;
    private int number;
    private int badgeColor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Rect textBounds = new Rect();
    /**
     * Text size in pixels; the badge's height is derived from it.
     */
    private float textSize = 36f;

    private BadgeDrawable(Builder builder) {
        type = builder.type;
        number = builder.number;
        badgeColor = builder.badgeColor;
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        String text = getText();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // Example: 36 * 1.4 = 50.4, truncated to 50. The width is max(50, text width + 25), so a
        // narrow single digit gives a 50x50 circle, and text 80 px wide gives a 105x50 pill.
        int height = (int) (textSize * 1.4f);
        int width = Math.max(height, textBounds.width() + height / 2);
        setBounds(0, 0, width, height);
    }

    private String getText() {
        return String.valueOf(number);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        rect.set(bounds);
        // A radius of half the height makes both ends fully round.
        float radius = bounds.height() / 2f;
        paint.setColor(badgeColor);
        canvas.drawRoundRect(rect, radius, radius, paint);

        paint.setColor(Color.WHITE);
        String text = getText();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // The baseline sits half the text's height below the centre, which centres the digits
        // vertically.
        canvas.drawText(text, rect.centerX(), rect.centerY() + textBounds.height() / 2f, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        // Bounds are fixed in the constructor, so the intrinsic size is those bounds; ImageSpan
        // sizes the badge from them.
        return getBounds().width();
    }

    @Override
    public int getIntrinsicHeight() {
        return getBounds().height();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the corners outside the rounded shape stay transparent.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * A one-character text with this badge as its image, ready for a TextView.
     */
    public SpannableString toSpannable() {
        SpannableString spanStr = new SpannableString(" ");
        // The image replaces the single space character and is aligned with the bottom of the text
        // line.
        spanStr.setSpan(new ImageSpan(this, ImageSpan.ALIGN_BOTTOM), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    public static class Builder {
        private int type = TYPE_NUMBER;
        private int number;
        private int badgeColor = Color.RED;

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder number(int number) {
            this.number = number;
            return this;
        }

        public Builder badgeColor(int badgeColor) {
            this.badgeColor = badgeColor;
            return this;
        }

        public BadgeDrawable build() {
            return new BadgeDrawable(this);
        }
    }
}
