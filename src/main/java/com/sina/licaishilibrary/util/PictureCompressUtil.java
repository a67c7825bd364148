package com.sina.licaishilibrary.util;

import android.content.Context;

import java.io.File;

/**
 * Where compressed pictures are written before they are uploaded.
 */
public class PictureCompressUtil {

    /** The app's cache folder for compressed pictures (created when missing). */
    public static String getCachePath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        File pics = new File(dir, "compress");
        if (!pics.exists()) {
            pics.mkdirs();
        }
        return pics.getAbsolutePath();
    }
}
