package cn.bravelix.perofficial.util;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Which vendor's system the phone runs, read from the build's manufacturer and brand (push
 * channels and notification handling differ by vendor).
 */
public class RomUtil {

    /**
     * Huawei's EMUI (Huawei and Honor phones).
     */
    public static boolean isEmui() {
        return is("huawei") || is("honor");
    }

    /**
     * Xiaomi's MIUI (Xiaomi and Redmi phones).
     */
    public static boolean isMiui() {
        return is("xiaomi") || is("redmi");
    }

    public static boolean isOppo() {
        return is("oppo") || is("realme") || is("oneplus");
    }

    /**
     * Meizu's Flyme.
     */
    public static boolean isFlyme() {
        return is("meizu") || (!TextUtils.isEmpty(Build.DISPLAY) && Build.DISPLAY.toLowerCase(Locale.ROOT).contains("flyme"));
    }

    private static boolean is(String vendor) {
        return vendor.equalsIgnoreCase(Build.MANUFACTURER) || vendor.equalsIgnoreCase(Build.BRAND);
    }
}
