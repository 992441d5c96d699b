// Stand-in for Google Mobile Vision's Barcode (com.google.android.gms.vision.barcode), which no registry serves.
package com.google.android.gms.vision.barcode;

import android.graphics.Rect;

/**
 * One decoded code: its text (rawValue, and the same as displayValue) and where it lies in the frame.
 */
public class Barcode {

    public static final int ALL_FORMATS = 0;
    public static final int QR_CODE = 256;

    public String rawValue;
    public String displayValue;
    private final Rect boundingBox;

    public Barcode(String value, Rect boundingBox) {
        this.rawValue = value;
        this.displayValue = value;
        this.boundingBox = boundingBox;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }
}
