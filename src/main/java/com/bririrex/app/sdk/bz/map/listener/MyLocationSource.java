package com.bririrex.app.sdk.bz.map.listener;

import android.location.Location;

import com.google.android.gms.maps.LocationSource;

/**
 * The Google map's location source fed by the app's own fixes (setMyLocationData) instead of the
 * phone's provider. While paused, fixes are kept and the last one is handed over on resume.
 */
public class MyLocationSource implements LocationSource {

    private OnLocationChangedListener listener;
    private Location lastLocation;
    private boolean paused;

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        listener = onLocationChangedListener;
        if (lastLocation != null && !paused) {
            listener.onLocationChanged(lastLocation);
        }
    }

    @Override
    public void deactivate() {
        listener = null;
    }

    public void setLocation(Location location) {
        lastLocation = location;
        if (listener != null && !paused && location != null) {
            listener.onLocationChanged(location);
        }
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
        if (listener != null && lastLocation != null) {
            listener.onLocationChanged(lastLocation);
        }
    }
}
