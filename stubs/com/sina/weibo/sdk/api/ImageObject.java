/* Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk, not served): the calls that the
 * sources make. No Weibo client or server is reachable here, so sign-in and sharing fail the way
 * the SDK reports it when Weibo is missing. */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageObject extends BaseMediaObject {
    public byte[] imageData;
    public String imagePath;

    public void setImageObject(Bitmap bitmap) {
        if (bitmap == null) {
            imageData = null;
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }
}
