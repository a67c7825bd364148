/*
 * Re-encodes a bitmap as JPEG at falling quality until the data is at most 300 KB or quality runs
 * out, then decodes it into a new Bitmap.
 */
package cn.bravelix.perofficial.util;

import android.graphics.Bitmap;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@NBSInstrumented
public class ShareUtils {

    /**
     * 压缩图片
     */
    public static Bitmap compressImage(Bitmap image) {

        if (image != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                int options = 100;
                // Size is counted in whole KB by integer division, so up to 307,199 bytes passes.
                // The first pass repeats quality 100 and the last tries 10, after which options is
                // 0 and the loop stops even if the data is still larger. The decoded result keeps
                // the same pixel size.
                while (baos.toByteArray().length / 1024 > 300 && options > 0) {    //循环判断如果压缩后图片是否大于300kb,大于继续压缩
                    baos.reset();//重置baos即清空baos
                    image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
                    options -= 10;//每次都减少10
                }
                ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//读入图片
                Bitmap tempBitmap = NBSBitmapFactoryInstrumentation.decodeStream(isBm, null, null);
                isBm.close();
                baos.close();
                return tempBitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        // A null input, or any exception, returns the argument unchanged.
        return image;
    }
}
