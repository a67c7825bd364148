package com.sina.financefund;

/**
 * Entry to the shared state of the fund screens.
 */
public class Abase {

    private static final ActivityManager actManager = new ActivityManager();

    public static ActivityManager getActManager() {
        return actManager;
    }
}
