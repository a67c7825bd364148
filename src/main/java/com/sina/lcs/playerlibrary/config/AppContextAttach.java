package com.sina.lcs.playerlibrary.config;

import android.content.Context;

/**
 * Keeps the application context for the decoders, which are built without one. The video views and
 * the assist player attach it when they are created.
 */
public class AppContextAttach {

    private static Context mAppContext;

    public static void attach(Context context) {
        if (context != null) {
            mAppContext = context.getApplicationContext();
        }
    }

    public static Context getApplicationContext() {
        return mAppContext;
    }
}
