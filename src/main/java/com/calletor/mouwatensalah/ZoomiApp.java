/*
 * Initializes ActiveAndroid when the application process starts, before any activity is created.
 */
package com.calletor.mouwatensalah;

import android.app.Application;

import com.activeandroid.ActiveAndroid;

public class ZoomiApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
    }
}
