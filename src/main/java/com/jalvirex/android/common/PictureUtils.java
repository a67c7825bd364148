package com.jalvirex.android.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The scanner screens' photo files: a capture saved as a JPEG, read back, or decoded smaller.
 */
public class PictureUtils {

    /** Saves the bitmap as dir/name (JPEG, replacing an older file) and answers its path; null when it could not be saved. */
    public static String saveBitmap(Context context, Bitmap bitmap, String dir, String name) {
        if (bitmap == null) {
            return null;
        }
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /** The image in the file, or null when there is none. */
    public static Bitmap loadBitmapWithFile(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /** The JPEG bytes decoded at the largest power-of-two reduction that still covers reqWidth x reqHeight. */
    public static Bitmap getSmallBitmap(byte[] data, int reqWidth, int reqHeight) {
        if (data == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
