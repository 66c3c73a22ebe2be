package io.nlopez.smartlocation;

import android.location.Location;

/** Stand-in for SmartLocation (a device, not served). */
public interface OnLocationUpdatedListener {
    void onLocationUpdated(Location location);
}
