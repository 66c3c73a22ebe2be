package com.calletor.mouwatensalah.tools;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/** Registers the device with the push service; the token goes to the backend with sign-in and registration. */
public class SenderPush {
    /** The push service project that sends to this app. */
    private static final String SENDER_ID = "mouwatensalah";
    public static String TOKEN;
    private final Context context;

    public SenderPush(Context context) {
        this.context = context;
    }

    public void Registrar() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                TOKEN = GoogleCloudMessaging.getInstance(context).register(SENDER_ID);
                return null;
            }
        }.execute();
    }
}
