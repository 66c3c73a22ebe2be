package com.google.android.gms.location;

/** Stand-in for Play services' DetectedActivity (a device, not served). */
public class DetectedActivity {
}
