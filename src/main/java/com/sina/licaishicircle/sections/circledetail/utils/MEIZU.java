package com.sina.licaishicircle.sections.circledetail.utils;

import android.os.Build;

/**
 * Meizu's Flyme system.
 */
public class MEIZU {

    /** True when the phone runs Flyme. */
    public static boolean isMeizuFlymeOS() {
        String display = Build.DISPLAY;
        return "Meizu".equalsIgnoreCase(Build.MANUFACTURER) || (display != null && display.toLowerCase().contains("flyme"));
    }
}
