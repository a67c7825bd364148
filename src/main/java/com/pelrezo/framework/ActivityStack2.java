package com.pelrezo.framework;

import android.app.Activity;

import java.util.Stack;

/**
 * The app's open activities, in the order they were opened (base activities push themselves in
 * onCreate and remove themselves in onDestroy).
 */
public class ActivityStack2 {
    private static final ActivityStack2 INSTANCE = new ActivityStack2();
    private final Stack<Activity> activities = new Stack<>();

    private ActivityStack2() {
    }

    public static ActivityStack2 getInstance() {
        return INSTANCE;
    }

    public void pushActivity(Activity activity) {
        if (activity != null) {
            activities.push(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
