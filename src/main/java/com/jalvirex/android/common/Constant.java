package com.jalvirex.android.common;

/**
 * Message numbers the native screens send back to the account-opening H5 page.
 */
public class Constant {

    /** A photo or scan result for the H5 page (the scanners answer under the same number). */
    public static final int FUNCTION_60050 = 60050;
}
