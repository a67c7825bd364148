/*
 * Computes a standard densityDpi from the screen's pixel diagonal and, when that value is lower
 * than the device's own, writes it into the activity's resource configuration so later layouts use
 * the lower density. getStandardDensityDpi does the computation and setDefaultDisplay applies it.
 */
package com.sina.licaishi_discover.sections.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;

public class DisplayUtil {


    /**
     * 设置系统默认显示标准
     * @param activity
     */
    public static void setDefaultDisplay(Activity activity){
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The fraction is truncated, and the configuration is changed only when the computed value
        // is below the device density, so density is only ever lowered.
        int densityDpi = new  Double(getStandardDensityDpi(dm)).intValue();
        if(densityDpi<dm.densityDpi){
            Configuration configuration = activity.getResources().getConfiguration();
            configuration.densityDpi = densityDpi;
            activity.getResources().updateConfiguration(configuration, activity.getResources().getDisplayMetrics());
        }
    }

    /**
     * 屏幕对角线像素数除以4.589作为标准densityDpi
     * @param dm
     * @return
     */
    public static double getStandardDensityDpi(DisplayMetrics dm){
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Example: 1080x1920 gives a diagonal of about 2202.9, and 2202.9 / 4.589 is about 480.
        double diagonal = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
        Log.e("DisplayUtil", "width => "+ Math.pow(width, 2)+"height => "+Math.pow(height, 2) +"densityDpi" +dm.densityDpi);
        return (diagonal /(4.589));
    }
}
