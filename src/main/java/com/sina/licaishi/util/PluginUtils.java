package com.sina.licaishi.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

/**
 * Opens a screen of a plugin module (pluginName: the plugin's package, activityName: the screen's
 * class) with the given string extras. A plugin that is not installed opens nothing: the call
 * answers false.
 */
public class PluginUtils {

    private static volatile PluginUtils instance;

    private PluginUtils() {
    }

    public static PluginUtils getInstance() {
        if (instance == null) {
            synchronized (PluginUtils.class) {
                if (instance == null) {
                    instance = new PluginUtils();
                }
            }
        }
        return instance;
    }

    public boolean openActivity(Context context, Map<String, String> extras, String pluginName, String activityName) {
        if (context == null) {
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(pluginName, activityName);
        if (extras != null) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
