/* Stand-in for the Thinkive account-opening SDK's OpenJpegCallback (com.jalvirex.fxc.open.base.tools,
 * not served): told of a picture the camera view took (JPEG bytes, or null when it took none). */
package com.jalvirex.fxc.open.base.tools;

import android.hardware.Camera;

public interface OpenJpegCallback {
    void onMyJpegCallback(byte[] data, Camera camera);
}
