/*
 * Reports whether an active network is connected. The activities and DownloadAsync check it before
 * each backend request and treat false as no network.
 */
package com.calletor.mouwatensalah.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SynchronizeData {
    private final Context context;

    public SynchronizeData(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // When there is no active network, getActiveNetworkInfo gives null, which counts as
        // offline.
        return network != null && network.isConnected();
    }
}
