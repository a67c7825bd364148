/*
 * Builds one default-configured Gson in a static initializer and returns that same instance to
 * every caller.
 */
package com.sina.lcs.aquote.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtil {

    private static Gson gson;

    static {
        gson = new GsonBuilder().create();
    }

    public static Gson getGson() {
        return gson;
    }
}
