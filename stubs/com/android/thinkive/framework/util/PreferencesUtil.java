/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): reads the
 * framework's preferences. */
package com.android.thinkive.framework.util;

import android.content.Context;

public final class PreferencesUtil {
    private PreferencesUtil() {
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences("thinkive_preferences", Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }
}
