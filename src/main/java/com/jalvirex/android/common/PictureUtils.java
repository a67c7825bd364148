package com.jalvirex.android.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The scanner screens' photo files: a capture saved as a JPEG, read back, or decoded smaller.
 */
public class PictureUtils {

    /** Saves the bitmap as dir/name (JPEG, replacing an older file) and answers its path; null when it could not be saved. */
    public static String saveBitmap(Context context, Bitmap bitmap, String dir, String name) {
        String path = com.jalvirex.fxc.open.base.tools.PictureUtils.saveBitmap(context, bitmap, dir, name);
        return path.isEmpty() ? null : path;
    }

    /** The image in the file, or null when there is none. */
    public static Bitmap loadBitmapWithFile(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /** The JPEG bytes decoded at the largest power-of-two reduction that still covers reqWidth x reqHeight. */
    public static Bitmap getSmallBitmap(byte[] data, int reqWidth, int reqHeight) {
        return com.jalvirex.fxc.open.base.tools.PictureUtils.getSmallBitmap(data, reqWidth, reqHeight);
    }
}
