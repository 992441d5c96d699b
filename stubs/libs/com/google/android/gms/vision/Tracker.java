// Stand-in for Google Mobile Vision's Tracker (com.google.android.gms.vision), which no registry serves.
package com.google.android.gms.vision;

/**
 * Follows one detected item: onNewItem when it first appears, onUpdate on each frame that holds
 * it, onMissing on a frame without it, then onDone.
 */
public class Tracker<T> {

    public void onNewItem(int id, T item) {
    }

    public void onUpdate(Detector.Detections<T> detections, T item) {
    }

    public void onMissing(Detector.Detections<T> detections) {
    }

    public void onDone() {
    }
}
