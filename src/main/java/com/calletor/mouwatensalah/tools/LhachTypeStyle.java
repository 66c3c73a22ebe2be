package com.calletor.mouwatensalah.tools;

/**
 * Font styles. Each name, lower-cased, picks an asset file in LhachTypeFace.
 */
public enum LhachTypeStyle {
    REGULAR
}
