/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): the framework's
 * global state: the main-thread handler, the application context (kept from the first framework
 * screen that starts) and the stack of its open activities. */
package com.android.thinkive.framework;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ThinkiveInitializer {
    private static final ThinkiveInitializer INSTANCE = new ThinkiveInitializer();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Activity> activities = new LinkedHashMap<>();
    private Context context;

    private ThinkiveInitializer() {
    }

    public static ThinkiveInitializer getInstance() {
        return INSTANCE;
    }

    public Handler getHandler() {
        return handler;
    }

    public Context getContext() {
        return context;
    }

    /** Keeps the application context of a framework screen that starts, for getContext(). */
    public void attach(Context context) {
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public void pushActivity(String name, Activity activity) {
        attach(activity);
        activities.put(name, activity);
    }

    public void popActivity(String name) {
        activities.remove(name);
    }

    public void exit() {
        for (Activity activity : activities.values()) {
            activity.finish();
        }
        activities.clear();
    }
}
