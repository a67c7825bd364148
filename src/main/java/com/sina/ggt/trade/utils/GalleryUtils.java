package com.sina.ggt.trade.utils;

import android.content.Context;

import java.io.File;

/**
 * Files of the trade module's image picking: the camera's output and the picked image's copy live
 * in the app's cache (shared through the FileProvider's "ggt_images" path).
 */
public class GalleryUtils {

    /** The file of the given name in the app's image cache folder (the folder is made if needed). */
    public static File getTempFile(Context context, String name) {
        File dir = new File(context.getCacheDir(), "ggt_images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }
}
