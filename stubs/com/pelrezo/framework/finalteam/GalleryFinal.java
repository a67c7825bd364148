/*
 * Stand-in for the GalleryFinal photo picker (cn.finalteam.galleryfinal, repackaged under
 * com.pelrezo.framework.finalteam; not served): only the members the sources call.
 */
package com.pelrezo.framework.finalteam;

import com.pelrezo.framework.finalteam.model.PhotoInfo;

import java.util.List;

/**
 * The picker's entry: init keeps the set-up; openGallerySingle and openCamera would show the
 * picker's own screens, which are not in this build, so the callback hears a failure at once
 * (the same path as a picker that could not open).
 */
public class GalleryFinal {
    public static final String NO_PICKER = "相册不可用";
    private static CoreConfig coreConfig;

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    public static CoreConfig getCoreConfig() {
        return coreConfig;
    }

    public static void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
        fail(requestCode, callback);
    }

    public static void openCamera(int requestCode, OnHanlderResultCallback callback) {
        fail(requestCode, callback);
    }

    private static void fail(int requestCode, OnHanlderResultCallback callback) {
        if (callback != null) {
            callback.onHanlderFailure(requestCode, NO_PICKER);
        }
    }
}
