package qr_reader;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Follows one detected code and reports it to the callback once, when it first comes into view.
 * The report is made on the main thread, so the callback can show dialogs and start requests.
 */
public class BarcodeTracker extends Tracker<Barcode> {

    private BarcodeGraphicTrackerCallback mListener;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public BarcodeTracker(BarcodeGraphicTrackerCallback listener) {
        mListener = listener;
    }

    @Override
    public void onNewItem(int id, final Barcode item) {
        if (item.displayValue != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onDetectedQrCode(item);
                }
            });
        }
    }

    public interface BarcodeGraphicTrackerCallback {
        void onDetectedQrCode(Barcode barcode);
    }
}
