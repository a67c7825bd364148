/*
 * Persists a Weibo OAuth2 token as four separate preference entries and rebuilds it from them:
 * writeAccessToken stores uid, token, refresh token and expiry time under fixed keys,
 * readAccessToken reads the same keys into a new Oauth2AccessToken, and clear wipes the file. Each
 * method opens the file by name on every call and returns early on a null context.
 */
package com.sina.licaishi_library.weibo;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token (uid, token, refresh token, expiry) in a dedicated preferences file.
 */
public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_IN = "expires_in";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null)
            return;

        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        // The SharedPreferences editor treats a null string as a removal, so a token field that is
        // null reads back later as the empty-string default.
        editor.putString(KEY_UID, token.getUid());
        editor.putString(KEY_ACCESS_TOKEN, token.getToken());
        editor.putString(KEY_REFRESH_TOKEN, token.getRefreshToken());
        // The expiry goes in as a long and is read back with getLong under the same key; the
        // stored and read types must match.
        editor.putLong(KEY_EXPIRES_IN, token.getExpiresTime());
        editor.commit();
    }

    /**
     * The stored token; an empty one (no fields set) when none is stored, null for a null context.
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        if (context == null) {
            return null;
        }

        // Missing keys fall back to empty strings and an expiry of 0, so callers test the fields
        // rather than testing for null.
        Oauth2AccessToken token = new Oauth2AccessToken();
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);
        token.setUid(pref.getString(KEY_UID, ""));
        token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
        token.setRefreshToken(pref.getString(KEY_REFRESH_TOKEN, ""));
        token.setExpiresTime(pref.getLong(KEY_EXPIRES_IN, 0));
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
        // Removes every entry in the file, so all four fields go at once.
        editor.clear();
        editor.commit();
    }
}
