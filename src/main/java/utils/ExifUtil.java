/*
 * Reads the EXIF orientation tag of the image behind a content URI and turns it into a Matrix of
 * rotation and mirror steps, then builds a new bitmap with that matrix applied. A missing stream
 * or an IOException while reading leaves the input bitmap as the result.
 */
package utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class ExifUtil {

    /**
     * Returns the bitmap turned and flipped upright as the EXIF orientation of the image at uri
     * says. The bitmap itself is returned when there is nothing to do or the EXIF can't be read.
     */
    public static Bitmap rotateMyBitmap(Uri uri, ContentResolver contentResolver, Bitmap bitmap) {
        // Assigned only inside the try; every failure path returns, so the switch always sees a
        // read value.
        int orientation;
        try {
            InputStream in = contentResolver.openInputStream(uri);
            if (in == null) {
                return bitmap;
            }
            try {
                ExifInterface exif = new ExifInterface(in);
                // Images without the tag read as ORIENTATION_NORMAL, which falls through to the
                // default branch.
                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            } finally {
                // The finally closes the stream even when ExifInterface throws on a damaged image.
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return bitmap;
        }

        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                // postScale applies after the rotation: a half turn followed by a left-right
                // mirror is the same as flipping top to bottom.
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                // Quarter turn clockwise, then mirror left to right.
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                // -90 turns counter-clockwise, the same as a 270 degree turn.
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            // Normal, undefined and any unlisted value make no new bitmap.
            default:
                return bitmap;
        }
        // The new bitmap takes the rotated bounds: a 4000x3000 bitmap with ROTATE_90 comes back
        // 3000x4000; filtering smooths the result.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
