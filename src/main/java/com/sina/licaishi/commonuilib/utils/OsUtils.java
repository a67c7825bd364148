package com.sina.licaishi.commonuilib.utils;

import android.os.Build;

import java.util.Locale;

/**
 * Facts about the phone's system.
 */
public class OsUtils {

    /** The phone maker's name in lower case (e.g. "xiaomi", "huawei"); "" when unknown. */
    public static String getName() {
        String maker = Build.MANUFACTURER;
        return maker == null ? "" : maker.toLowerCase(Locale.ROOT);
    }
}
