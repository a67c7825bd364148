/* Stand-in for RePlugin (com.qihoo360.replugin, not served): loads plugin APKs. No plugin is
 * installed here: a plugin's version is -1, its context is null, its class loader finds none of
 * its classes, and starting a plugin's activity does nothing and answers false. */
package com.qihoo360.replugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public final class RePlugin {
    private RePlugin() {
    }

    public static boolean isPluginInstalled(String pluginName) {
        return false;
    }

    public static int getPluginVersion(String pluginName) {
        return -1;
    }

    public static Context fetchContext(String pluginName) {
        return null;
    }

    public static ClassLoader fetchClassLoader(String pluginName) {
        return new ClassLoader(null) {
        };
    }

    public static ComponentName createComponentName(String pluginName, String className) {
        return new ComponentName(pluginName, className);
    }

    public static Intent createIntent(String pluginName, String className) {
        return new Intent().setComponent(createComponentName(pluginName, className));
    }

    public static boolean startActivity(Context context, Intent intent) {
        return false;
    }

    public static void registerHookingClass(String className, ComponentName target, Class<?> defaultClass) {
    }
}
