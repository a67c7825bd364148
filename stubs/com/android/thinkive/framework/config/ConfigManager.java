/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): reads the
 * framework's configuration file from the app's assets. No such file is shipped, so no key has a
 * value. */
package com.android.thinkive.framework.config;

import android.content.Context;

public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public static ConfigManager getInstance(Context context) {
        return INSTANCE;
    }

    public String getSystemConfigValue(String key) {
        return null;
    }
}
