/*
 * Stores the chosen language in the GlobalPreference file and applies it both to the process
 * default locale and to the activity's resources.
 */
package com.calletor.mouwatensalah.tools;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class Languages {
    public static void changeLocalLanguage(Activity activity, String language) {
        // commit writes synchronously, so the reload below reads the new value. The code is
        // lower-cased, so "FR" is stored as "fr".
        activity.getSharedPreferences("GlobalPreference", Context.MODE_PRIVATE).edit().putString("language", language.toLowerCase()).commit();
        loadLocaleLang(activity);
    }

    public static void loadLocaleLang(Activity activity) {
        // When nothing is stored yet, the device's current default language is used.
        Locale locale = new Locale(activity.getSharedPreferences("GlobalPreference", Context.MODE_PRIVATE).getString("language", Locale.getDefault().getLanguage()));
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // Only the resources are updated. Strings fetched after this call come in the new
        // language.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
