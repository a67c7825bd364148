/*
 * Shrinks a bitmap by JPEG re-encoding until the encoded size is at most 300 KB, then decodes the
 * result back into a new bitmap.
 */
package com.sina.licaishi.util;

import android.graphics.Bitmap;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@NBSInstrumented
public class ShareUtils {

    public static Bitmap compressImage(Bitmap bmp) {
        if (null != bmp) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int options = 100;
                bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
                // The first pass re-encodes at quality 100, then drops by 10 each pass. A 500 KB
                // image steps through 100, 90, 80 and so on until it fits, and the lowest quality
                // tried is 10.
                while (baos.toByteArray().length / 1024 > 300 && options > 0) {
                    baos.reset(); // 重置baos即清空baos
                    bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
                    options -= 10;// 每次都减少10
                }
                ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
                Bitmap byteQuantityBitmap = NBSBitmapFactoryInstrumentation.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
                isBm.close();
                baos.close();
                return byteQuantityBitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A null input or any exception returns the original bitmap unchanged.
        return bmp;
    }

}
