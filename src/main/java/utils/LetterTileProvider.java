/*
 * Builds a new ARGB bitmap on each call: the background colour comes from hashing the key into a
 * fixed palette, then one upper-case character is drawn in the middle with a shared white
 * TextPaint. A given key always maps to the same colour. The paint, bounds rectangle and char
 * buffer are reused across calls, so each call overwrites the previous call's text size and
 * measured bounds.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * Draws a square tile in a colour picked from the key, with the first letter of the name in the
 * middle (or "#" when the name does not start with a letter or digit).
 */
public class LetterTileProvider {

    /**
     * Seventeen colours; the index is the key's hash modulo 17.
     */
    private static final int[] TILE_COLORS = {
            0xFFE57373, 0xFFF06292, 0xFFBA68C8, 0xFF9575CD, 0xFF7986CB, 0xFF64B5F6,
            0xFF4FC3F7, 0xFF4DD0E1, 0xFF4DB6AC, 0xFF81C784, 0xFFAED581, 0xFFFF8A65,
            0xFFD4E157, 0xFFFFD54F, 0xFFFFB74D, 0xFFA1887F, 0xFF90A4AE
    };

    private final TextPaint mPaint = new TextPaint();
    private final Rect mBounds = new Rect();
    /**
     * One-char buffer, so drawText and getTextBounds work from a char array without making a
     * String per tile.
     */
    private final char[] mFirstChar = new char[1];

    /**
     * The context is not kept or used.
     */
    public LetterTileProvider(Context context) {
        mPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setAntiAlias(true);
    }

    public Bitmap getLetterTile(String displayName, String key, int width, int height) {
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas c = new Canvas(bitmap);
        c.drawColor(pickColor(key));

        // trim skips leading spaces: " anna" gives 'a', which the next line turns into 'A'; a null
        // or blank name gives '#'.
        char firstChar = (displayName == null || displayName.trim().isEmpty()) ? '#' : displayName.trim().charAt(0);
        // Punctuation and symbols become '#'; letters of any script pass
        // Character.isLetterOrDigit.
        mFirstChar[0] = Character.isLetterOrDigit(firstChar) ? Character.toUpperCase(firstChar) : '#';
        // The glyph is sized to 60% of the tile height: a 100 px tile gets 60 px text.
        mPaint.setTextSize(height * 0.6f);
        mPaint.getTextBounds(mFirstChar, 0, 1, mBounds);
        // The y given to drawText is the baseline; dropping it half the glyph's measured height
        // below the centre roughly centres the glyph box on the tile.
        c.drawText(mFirstChar, 0, 1, width / 2f, height / 2f + (mBounds.bottom - mBounds.top) / 2f, mPaint);
        return bitmap;
    }

    private int pickColor(String key) {
        if (key == null) {
            return TILE_COLORS[0];
        }
        // Example: a key hash of 40 gives 40 % 17 = 6, the seventh colour.
        return TILE_COLORS[Math.abs(key.hashCode()) % TILE_COLORS.length];
    }
}
