/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): turns JSON into
 * objects (with Gson). */
package com.android.thinkive.framework.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public final class JsonParseUtil {
    private static final Gson GSON = new Gson();

    private JsonParseUtil() {
    }

    public static <T> T parseJsonToObject(JSONObject json, Class<T> type) {
        return GSON.fromJson(json.toString(), type);
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> paseJsonToList(String json, Class<T> type) {
        return (List<T>) GSON.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }
}
