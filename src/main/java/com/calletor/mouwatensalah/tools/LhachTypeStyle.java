package com.calletor.mouwatensalah.tools;

/** The styles of the app's font, each a file in assets/fonts. */
public enum LhachTypeStyle {
    REGULAR
}
