/*
 * Fetches the download action from the backend in the background and saves the raw reply as
 * download.json in private app storage. When there is no network, or the request fails and gives
 * null, nothing is written and any earlier file stays as it was.
 */
package com.calletor.mouwatensalah.tools;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;

public class DownloadAsync extends AsyncTask<Void, Void, Void> {
    private final Context context;

    public DownloadAsync(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "download");
        // The connectivity check comes first so that no request is tried while offline.
        String result = new SynchronizeData(context).isNetworkAvailable()
                ? new Communication().getRequestFromUrl("https://backend.example/api/download", params) : null;
        if (result != null) {
            new LocallyFiles(context).saveLocallyFile("download.json", result);
        }
        return null;
    }
}
