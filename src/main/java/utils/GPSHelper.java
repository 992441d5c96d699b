/*
 * Holds the last position it was given in two fields. getMyLocation fills them through its own
 * onLocationChanged from the newest last-known fix among the enabled providers. With no such fix
 * it asks the network provider, or else GPS, for one update on the main looper; that fix lands
 * later through onLocationChanged, so the getters reflect it only afterwards. Without either
 * location permission nothing is read or requested and the fields keep whatever they held.
 */
package utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

/**
 * Current position of the device for the "navigate to venue" links. getMyLocation() takes the
 * newest last-known fix of all providers; latitude and longitude stay 0 when there is none or
 * the location permission is not granted.
 */
public class GPSHelper implements LocationListener {

    private Context mContext;
    /**
     * Can be null when the service is unavailable; getMyLocation checks for that before using it.
     */
    private LocationManager locationManager;
    private double latitude;
    private double longitude;

    public GPSHelper(Context context) {
        mContext = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The lint check is silenced because the runtime permission test at the start of the method
     * guards every location call.
     */
    @SuppressWarnings("MissingPermission")
    public void getMyLocation() {
        // Fine or coarse permission alone is enough; the method stops only when both are missing.
        if (locationManager == null
                || (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        Location best = null;
        // getProviders(true) lists enabled providers only. Example: a GPS fix timed 1000 and a
        // network fix timed 1500 leaves the network fix as best.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            // Strict comparison: on equal times the provider listed first is kept.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best != null) {
            // Routing the fix through the listener method means both paths set the fields the same
            // way.
            onLocationChanged(best);
        } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // No fix yet: ask for one, so the next call has a last-known position.
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, Looper.getMainLooper());
        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // GPS is asked only when the network provider is off; the reply arrives on the main
            // thread.
            locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, this, Looper.getMainLooper());
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Both coordinates are replaced together, so a later fix overwrites the earlier pair.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
