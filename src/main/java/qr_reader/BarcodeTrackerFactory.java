package qr_reader;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Makes a BarcodeTracker for each code the detector finds, all reporting to the same callback.
 */
public class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {

    private BarcodeTracker.BarcodeGraphicTrackerCallback mListener;

    public BarcodeTrackerFactory(BarcodeTracker.BarcodeGraphicTrackerCallback listener) {
        mListener = listener;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        return new BarcodeTracker(mListener);
    }
}
