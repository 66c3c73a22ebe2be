package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** Stand-in for ActiveAndroid (not served): a small working replacement over android.database.sqlite. */
public final class ActiveAndroid {
    public static SQLiteDatabase database;

    public static void initialize(Context context) {
        database = context.openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
    }
}
