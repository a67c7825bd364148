/*
 * Converts objects to JSON and back through one shared Gson instance. All three fromJson forms end
 * in the Type version, which turns null or empty input and Gson parse errors into null.
 */
package com.pelrezo.framework.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * JSON to and from objects with Gson. The fromJson methods give null for null, empty or
 * unreadable text.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        // The cast picks the Type overload instead of calling this one again.
        return fromJson(json, (Type) cls);
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        return fromJson(json, typeToken.getType());
    }

    public static <T> T fromJson(String json, Type type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
