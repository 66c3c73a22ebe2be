/*
 * Registers with Google Cloud Messaging on a background thread and keeps the token in the static
 * TOKEN, which stays null until registration finishes. InscriptionActivity sends the token with
 * each form.
 */
package com.calletor.mouwatensalah.tools;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class SenderPush {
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
                // The register call blocks, so it has to stay off the main thread.
                TOKEN = GoogleCloudMessaging.getInstance(context).register(SENDER_ID);
                return null;
            }
        }.execute();
    }
}
