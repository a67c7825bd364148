package com.sina.lcs.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The number font (assets/fonts/number.otf) for price and change texts. The font is loaded once,
 * with the application context of the first caller.
 */
public class FontUtils {

    private static FontUtils instance;
    private final Typeface numberTf;

    public static synchronized FontUtils getInstance(Context context) {
        if (instance == null) {
            instance = new FontUtils(context.getApplicationContext());
        }
        return instance;
    }

    private FontUtils(Context context) {
        numberTf = Typeface.createFromAsset(context.getAssets(), "fonts/number.otf");
    }

    /** Shows view's text in the number font. */
    public void on(TextView view) {
        view.setTypeface(numberTf);
    }
}
