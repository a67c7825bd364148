/*
 * Reads and writes typed values in one private shared-preferences file through static methods, so
 * the stored values are shared across the whole process. init must run before put or get, because
 * both use static fields that stay null until then. put picks the typed setter from the value's
 * runtime class, and get picks the typed getter from the default value's runtime class.
 */
package sina.com.cn.courseplugin.channnel;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;

    /**
     * The editor is created once and reused by every later put.
     */
    public static void init(Context context) {
        preferences = context.getSharedPreferences("lcs_common_data", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Values of other types, such as Double or null, write nothing, but the pending edits are
     * still committed.
     */
    public static boolean put(String key, Object object) {
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        }

        // commit writes synchronously and returns whether the write succeeded, and that result is
        // what put returns.
        return editor.commit();
    }

    /**
     * A default of an unsupported type, or null, is returned unchanged without reading the stored
     * value. For example, get("k", 5) calls getInt and returns an Integer.
     */
    public static Object get(String key, Object defaultValue) {
        Object result = defaultValue;
        if (defaultValue instanceof String) {
            result = preferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            result = preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            result = preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            result = preferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            result = preferences.getLong(key, (Long) defaultValue);
        }
        return result;
    }
}
