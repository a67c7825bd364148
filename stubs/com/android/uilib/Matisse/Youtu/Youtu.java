/* Stand-in for the Tencent Youtu open API SDK's client class (Youtu, kept in the uilib module;
 * not served): only its image encoder, which the app's own OCR request uses. */
package com.android.uilib.Matisse.Youtu;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Youtu {

    /**
     * The bitmap as JPEG, base64-encoded without line breaks (the request's "image" field); like
     * the SDK's, it declares the stream's IOException.
     */
    public static String bitmapToBase64(Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
