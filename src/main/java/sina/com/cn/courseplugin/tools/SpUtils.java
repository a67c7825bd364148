/*
 * Reads and writes strings in one shared preferences file named "SharedPrefsStrList". When no
 * context is given, it falls back to the application context from FrameworkApp.
 */
package sina.com.cn.courseplugin.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrezo.framework.FrameworkApp;

public class SpUtils {
    /**
     * These hold the most recently used preferences and editor, and each call replaces them.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;

    public static void putString(String key, String value) {
        putString(null, key, value);
    }

    public static void putString(Context context, String key, String value) {
        Context sContext = (context != null) ? context : FrameworkApp.getInstance().getApplicationContext();
        // Mode 0 is private access, and commit writes to disk synchronously before returning.
        editor = sContext.getSharedPreferences("SharedPrefsStrList", 0).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(Context context, String key, String defValue) {
        Context sContext = (context != null) ? context : FrameworkApp.getInstance().getApplicationContext();
        prefs = sContext.getSharedPreferences("SharedPrefsStrList",
                0);
        return prefs.getString(key, defValue);
    }
}
