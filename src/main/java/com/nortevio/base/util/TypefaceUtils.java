/*
 * Loads the DIN fonts from assets once and keeps them in static fields for every later caller. A
 * null context returns Typeface.DEFAULT without caching anything, so a later call with a context
 * still loads the font.
 */
package com.nortevio.base.util;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceUtils {

    private static Typeface mediumTypeface;
    private static Typeface regularTypeface;

    public static Typeface getMediumTypeface(Context context) {
        if (context == null) {
            return Typeface.DEFAULT;
        }
        // Once cached, the font is reused and later contexts are not consulted.
        if (mediumTypeface == null) {
            mediumTypeface = Typeface.createFromAsset(context.getAssets(), "font/DIN-Medium.otf");
        }
        return mediumTypeface;
    }

    public static Typeface getRegularTypeface(Context context) {
        if (context == null) {
            return Typeface.DEFAULT;
        }
        if (regularTypeface == null) {
            regularTypeface = Typeface.createFromAsset(context.getAssets(), "font/DIN-Regular.otf");
        }
        return regularTypeface;
    }
}
