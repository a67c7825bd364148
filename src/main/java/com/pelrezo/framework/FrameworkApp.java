package com.pelrezo.framework;

import android.app.Application;

import com.pelredex.ReportEvent;
import com.pelrezo.framework.model.MGiftDataModel;

/**
 * Base Application of the app: reachable from anywhere through getInstance(). The app's own
 * Application class extends it and clears the user's login in clearLoginStatus().
 */
public class FrameworkApp extends Application {
    private static FrameworkApp instance;

    /**
     * Gift panels of the live rooms, loaded once and shared by the gift screens.
     */
    public MGiftDataModel mGiftModels;

    public FrameworkApp() {
        instance = this;
    }

    public static FrameworkApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(ReportEvent.PAGE_TRACKER);
    }

    /**
     * Called when the server says the login has ended (codes -1001, -1030..-1032, -701, or
     * is_login 0). The app's Application subclass drops the stored account here.
     */
    public void clearLoginStatus() {
    }
}
