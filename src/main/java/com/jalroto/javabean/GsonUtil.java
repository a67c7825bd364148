/*
 * Holds one default Gson instance shared by every toJson implementation here.
 */
package com.jalroto.javabean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtil {
    private static Gson gson = new GsonBuilder().create();

    public static Gson getGson() {
        return gson;
    }
}
