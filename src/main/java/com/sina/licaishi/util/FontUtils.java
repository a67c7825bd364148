/*
 * Holds one shared Typeface loaded from a bundled font. init must run before getInstance, which
 * returns null until then; later init calls keep the first instance.
 */
package com.sina.licaishi.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontUtils {

    private static FontUtils ourInstance = null;
    private Typeface numberTf;

    public static void init(Context context){
        if(ourInstance == null){
            ourInstance = new FontUtils(context);
        }
    }

    public static FontUtils getInstance() {
        return ourInstance;
    }

    private FontUtils(Context context) {
        // Reads the font from the assets folder; init ensures this happens only once per process.
        numberTf = Typeface.createFromAsset(context.getAssets(), "fonts/number.otf");
    }

    public void on(TextView view){
        view.setTypeface(numberTf);
    }

    public Typeface getNumberTf() {
        return numberTf;
    }
}
