/*
 * Applies a font from the app's assets chosen by style: REGULAR loads fonts/ooredoo_regular.ttf.
 */
package com.calletor.mouwatensalah.tools;

import android.graphics.Typeface;
import android.widget.TextView;

import java.util.Locale;

public class LhachTypeFace {
    public static void setOoredoo(TextView view, float size, LhachTypeStyle style) {
        // Locale.ROOT keeps the file name the same whatever the device language is.
        view.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), "fonts/ooredoo_" + style.name().toLowerCase(Locale.ROOT) + ".ttf"));
        // A size of zero or less keeps the view's current text size.
        if (size > 0) {
            view.setTextSize(size);
        }
    }
}
