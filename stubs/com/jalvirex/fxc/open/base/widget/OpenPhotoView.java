/* Stand-in for the Thinkive account-opening SDK's OpenPhotoView (com.jalvirex.fxc.open.base.widget,
 * not served): the camera preview of the photo and face screens, a device part. No camera is driven
 * here: the view shows no preview, and taking a picture answers "no picture" (null data). */
package com.jalvirex.fxc.open.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.jalvirex.fxc.open.base.tools.OpenJpegCallback;

public class OpenPhotoView extends SurfaceView {
    public static final int BEHIND_CAMERA = 0;
    public static final int FRONT_CAMERA = 1;

    private int cameraOrientation = BEHIND_CAMERA;
    private OpenJpegCallback jpegCallback;

    public OpenPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCamera_Orientation(int orientation) {
        cameraOrientation = orientation;
    }

    public void setMyJpegCallback(OpenJpegCallback callback) {
        jpegCallback = callback;
    }

    public void open(int orientation) {
        cameraOrientation = orientation;
    }

    public void startPreView() {
    }

    public void takePicture() {
        if (jpegCallback != null) {
            jpegCallback.onMyJpegCallback(null, null);
        }
    }

    public void close() {
    }
}
