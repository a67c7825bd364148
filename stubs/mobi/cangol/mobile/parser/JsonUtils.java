/* Stand-in for the mobi.cangol mobile framework (not served): the members the sources call. */
package mobi.cangol.mobile.parser;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Reads values out of org.json objects and turns JSON into model objects (through Gson). */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    /** The object for the JSON text, or null if it isn't a JSON object. */
    public static JSONObject formatJSONObject(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static String getString(JSONObject obj, String key) {
        return getString(obj, key, null);
    }

    public static String getString(JSONObject obj, String key, String defaultValue) {
        if (obj == null || !obj.has(key) || obj.isNull(key)) {
            return defaultValue;
        }
        return obj.optString(key, defaultValue);
    }

    public static int getInt(JSONObject obj, String key, int defaultValue) {
        if (obj == null || !obj.has(key) || obj.isNull(key)) {
            return defaultValue;
        }
        return obj.optInt(key, defaultValue);
    }

    public static Object getObject(JSONObject obj, String key) {
        return obj == null || obj.isNull(key) ? null : obj.opt(key);
    }

    public static JSONObject getJSONObject(JSONObject obj, String key) {
        return obj == null ? null : obj.optJSONObject(key);
    }

    public static JSONArray getJSONArray(JSONObject obj, String key) {
        return obj == null ? null : obj.optJSONArray(key);
    }

    /** The object the JSON describes; field names (or @SerializedName) give the keys. */
    public static <T> T parserToObject(Class<T> c, JSONObject json, boolean useAnnotation) throws JSONParserException {
        if (json == null) {
            return null;
        }
        try {
            // The useAnnotation flag is ignored in this stub, so keys always come from Gson's
            // field names or @SerializedName. The framework's parser uses the flag to choose
            // between annotated keys and plain field names.
            return GSON.fromJson(json.toString(), c);
        } catch (JsonParseException e) {
            throw new JSONParserException("Cannot parse " + c.getName(), e);
        }
    }

    public static <T> ArrayList<T> parserToList(Class<T> c, JSONArray json, boolean useAnnotation) throws JSONParserException {
        ArrayList<T> list = new ArrayList<>();
        if (json == null) {
            return list;
        }
        for (int i = 0; i < json.length(); i++) {
            JSONObject item = json.optJSONObject(i);
            if (item != null) {
                list.add(parserToObject(c, item, useAnnotation));
            } else if (!json.isNull(i)) {
                try {
                    list.add(GSON.fromJson(String.valueOf(json.opt(i)), c));
                } catch (JsonParseException e) {
                    throw new JSONParserException("Cannot parse " + c.getName(), e);
                }
            }
        }
        return list;
    }
}
