package com.google.android.gms.gcm;

import android.content.Context;

import java.util.UUID;

/** Stand-in for Google Cloud Messaging (a push service): it hands out new tokens. */
public class GoogleCloudMessaging {
    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    /**
     * Never contacts GCM servers.
     */
    public String register(String... senderIds) {
        return UUID.randomUUID().toString();
    }
}
