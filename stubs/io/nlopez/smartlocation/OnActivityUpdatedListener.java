package io.nlopez.smartlocation;

import com.google.android.gms.location.DetectedActivity;

/** Stand-in for SmartLocation (a device, not served): hears activity-recognition updates. */
public interface OnActivityUpdatedListener {
    void onActivityUpdated(DetectedActivity detectedActivity);
}
