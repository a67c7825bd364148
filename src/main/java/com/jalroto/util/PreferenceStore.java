/*
 * Reads one value from a named private SharedPreferences file, choosing the typed getter from the
 * runtime type of the default value.
 */
package com.jalroto.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
  private String prefsName = "";

  public PreferenceStore(String prefsName) {
    this.prefsName = prefsName;
  }

  // get preferences
  public Object get(Context context, String key, Object defaultValue) {
    SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    // A null default, or one of another type such as Double, matches no branch and returns null
    // without reading.
    if (defaultValue instanceof String) {
      // If the value stored under key has a different type, the Android getter throws
      // ClassCastException.
      return prefs.getString(key, (String) defaultValue);
    } else if (defaultValue instanceof Integer) {
      return prefs.getInt(key, (Integer) defaultValue);
    } else if (defaultValue instanceof Boolean) {
      return prefs.getBoolean(key, (Boolean) defaultValue);
    } else if (defaultValue instanceof Float) {
      return prefs.getFloat(key, (Float) defaultValue);
    } else if (defaultValue instanceof Long) {
      return prefs.getLong(key, (Long) defaultValue);
    }
    return null;
  }
}
