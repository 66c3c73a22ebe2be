package io.nlopez.smartlocation;

import com.google.android.gms.location.DetectedActivity;

/** Stand-in for SmartLocation (a device, not served). */
public interface OnActivityUpdatedListener {
    void onActivityUpdated(DetectedActivity detectedActivity);
}
