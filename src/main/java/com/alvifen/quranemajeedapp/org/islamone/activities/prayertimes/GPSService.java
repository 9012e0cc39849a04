package com.alvifen.quranemajeedapp.org.islamone.activities.prayertimes;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Reads the device location through LocationManager. Construction only checks the providers and
 * takes the last known fix; updates are requested only by requestLocationUpdates, so a check-only
 * instance keeps nothing running.
 */
public class GPSService implements LocationListener {

    private final LocationManager locationManager;
    private boolean canGetLocation;
    private Location location;
    private Runnable onLocationChanged;

    public GPSService(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // Without an enabled provider no location can be found, so callers send the user to
            // the location settings.
            canGetLocation = isGPSEnabled || isNetworkEnabled;
            if (isNetworkEnabled) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (isGPSEnabled) {
                // The GPS fix is taken when it is newer than the network one.
                Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (gpsLocation != null && (location == null || gpsLocation.getTime() > location.getTime())) {
                    location = gpsLocation;
                }
            }
        } catch (SecurityException e) {
            // Location permission not granted
            canGetLocation = false;
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    /**
     * The last fix, or null when none is known yet.
     */
    public Location getLocation() {
        return location;
    }

    /**
     * Listens on every enabled provider and runs the callback on the main thread for each new fix.
     * Must be ended with stopUsingGPS.
     */
    public void requestLocationUpdates(Runnable onLocationChanged) {
        this.onLocationChanged = onLocationChanged;
        try {
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 100, this, Looper.getMainLooper());
            }
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 100, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // Location permission not granted
        }
    }

    public void stopUsingGPS() {
        onLocationChanged = null;
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
        if (onLocationChanged != null) {
            onLocationChanged.run();
        }
    }

    // Required by LocationListener before API 30, which has no default implementations.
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
