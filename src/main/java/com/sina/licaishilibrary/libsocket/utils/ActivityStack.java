package com.sina.licaishilibrary.libsocket.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Stack;

/**
 * The app's open activities, newest on top. register(Application) keeps it: each activity is
 * pushed when created and removed when destroyed; takeInstance() reads the top one and
 * popInstance() takes it off.
 */
public class ActivityStack {

    private static final Stack<Activity> STACK = new Stack<>();
    private static boolean registered;

    public static synchronized void register(Application application) {
        if (registered || application == null) {
            return;
        }
        registered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                pushInstance(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (ActivityStack.class) {
                    STACK.remove(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static synchronized void pushInstance(Activity activity) {
        if (activity != null) {
            STACK.push(activity);
        }
    }

    /** The top activity, or null when none is open. */
    public static synchronized Activity takeInstance() {
        return STACK.isEmpty() ? null : STACK.peek();
    }

    /** Takes the top activity off the stack; null when none is open. */
    public static synchronized Activity popInstance() {
        return STACK.isEmpty() ? null : STACK.pop();
    }
}
