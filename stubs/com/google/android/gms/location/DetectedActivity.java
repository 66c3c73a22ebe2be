package com.google.android.gms.location;

/** Stand-in for Play services' DetectedActivity (a device, not served): what activity recognition detected. */
public class DetectedActivity {
}
