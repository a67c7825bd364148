package com.sina.lcs.utils;

/**
 * Text equality that ignores case, for market and symbol codes ("SH" equals "sh"). Two nulls are
 * equal; null and a text are not.
 */
public final class TextEqualsIgnoreCases {

    private TextEqualsIgnoreCases() {
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        return a.toString().equalsIgnoreCase(b.toString());
    }
}
