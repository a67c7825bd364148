/*
 * Holds the integral store module's process-wide setup: init stores the application and debug flag
 * in static fields, and getInstance lazily builds one shared helper. That helper looks up the
 * app's service through ARouter at SERVICE_PATH the first time it is asked, then keeps it.
 */
package com.sina.lcs.lcs_integral_store;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Sets up the integral store module: the app calls init with itself once at start; the module
 * then finds the app's {@link ILcsIntergralStoreService}.
 */
public class LcsIntegralStoreInitHelper {

    public static final String SERVICE_PATH = "/integralstore/helpservice";

    private static Application mApplication;
    private static boolean isDebug;
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a helper that is
     * only partly built.
     */
    private static volatile LcsIntegralStoreInitHelper sInstance;

    private ILcsIntergralStoreService lcsIntegralStoreService;

    private LcsIntegralStoreInitHelper() {
    }

    public static void init(Application application, boolean isDebug) {
        mApplication = application;
        LcsIntegralStoreInitHelper.isDebug = isDebug;
    }

    public static LcsIntegralStoreInitHelper getInstance() {
        if (sInstance == null) {
            synchronized (LcsIntegralStoreInitHelper.class) {
                if (sInstance == null) {
                    sInstance = new LcsIntegralStoreInitHelper();
                }
            }
        }
        return sInstance;
    }

    public static Application getApplication() {
        return mApplication;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public ILcsIntergralStoreService getLcsIntegralStoreService() {
        // A null lookup result is not kept, so the ARouter lookup is tried again on each later
        // call until it finds the service.
        if (lcsIntegralStoreService == null) {
            lcsIntegralStoreService = (ILcsIntergralStoreService) ARouter.getInstance().build(SERVICE_PATH).navigation();
        }
        return lcsIntegralStoreService;
    }
}
