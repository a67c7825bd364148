/*
 * Stores, reads and clears one token string in a named SharedPreferences file, ignoring calls with
 * a null context.
 */
package com.sina.licaishi_library.huawei;

import android.content.Context;
import android.content.SharedPreferences;

public class HuaweiTokenKeeper {
    private static final String PREFERENCES_NAME = "huawei_login_android_licaishi";
    private static final String KEY_HUAWEI_TOKEN = "huawei_token";

    /**
     * A null context or token makes this a no-op, so a null token never overwrites a stored one.
     */
    public static void writeHuaweiToken(Context context, String token) {
        if (context == null || token == null)
            return;

        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(KEY_HUAWEI_TOKEN, token);
        // commit writes synchronously and returns whether it succeeded; that result is ignored
        // here.
        editor.commit();
    }



    public static String readHuaweiToken(Context context) {
        if (context == null) {
            return null;
        }

        String token = null;
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);
        // Returns null when no token has been stored.
        token = pref.getString(KEY_HUAWEI_TOKEN, null);
        return token;
    }


    /**
     * Clear the saved token.
     */
    public static void clear(Context context) {
        if (context == null) {
            return;
        }

        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        // Removes every key in this preferences file, which this class uses only for the token.
        editor.clear();
        editor.commit();
    }
}
