/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): values kept on
 * disk across runs (in the app's private preferences). */
package com.android.thinkive.framework.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class DatabaseStorage {
    private final SharedPreferences preferences;

    public DatabaseStorage(Context context) {
        preferences = context.getSharedPreferences("thinkive_storage", Context.MODE_PRIVATE);
    }

    public void saveData(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String loadData(String key) {
        return preferences.getString(key, null);
    }
}
