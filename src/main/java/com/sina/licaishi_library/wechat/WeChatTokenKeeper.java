/*
 * Stores, reads and wipes one WeChat login token string in its own SharedPreferences file; every
 * method is static, opens that file by name on each call, and returns early on a null context.
 */
package com.sina.licaishi_library.wechat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the WeChat login token under a fixed key in a dedicated preferences file.
 */
public class WeChatTokenKeeper {
    private static final String PREFERENCES_NAME = "wechat_login_android_licaishi";
    private static final String KEY_WECHAT_TOKEN = "wechat_token";

    public static void writeWeChatToken(Context context, String token) {
        // A null token is ignored rather than stored, so it never overwrites a token already
        // saved.
        if (context == null || token == null)
            return;

        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(KEY_WECHAT_TOKEN, token);
        // commit writes synchronously before returning, so a read right after sees the token.
        editor.commit();
    }

    public static String readWeChatToken(Context context) {
        if (context == null) {
            return null;
        }

        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);
        // Null when nothing was ever written, or after clear.
        return pref.getString(KEY_WECHAT_TOKEN, null);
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
        // Removes every key in the file, not only the token.
        editor.clear();
        editor.commit();
    }
}
