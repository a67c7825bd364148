/*
 * Downloads, blurs, darkens and rounds images for display. loadRoundedBlurImage ties the steps
 * together. It downloads on a new background thread with downloadBitmap, then posts to the image
 * view's thread. There blurBitmap blurs and dims the image, and toRoundedBitmap clips it to 6dp
 * corners. blurBitmap uses RenderScript's intrinsic blur on API levels above 16 and otherwise
 * falls back to fastBlur, a pure Java blur made of a horizontal pass and then a vertical pass of
 * weighted moving sums.
 */
package sina.com.cn.courseplugin.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.licaishilibrary.ui.view.RoundedImageView;
import com.pelrezo.framework.util.ScreenUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

@NBSInstrumented
public class ImageUtils {

    /**
     * 加载圆角模糊图
     */
    public static void loadRoundedBlurImage(final Context context, final String url, final RoundedImageView imageView, final int radius) {
        // An empty or null url returns at once and leaves the view unchanged; a failed download
        // also ends quietly.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                final Bitmap bitmap = downloadBitmap(url);
                if (bitmap == null) {
                    return;
                }
                // Blurring and rounding run on the view's thread via post, not on the download
                // thread.
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap blurred = blurBitmap(context, bitmap, radius);
                        imageView.setImageBitmap(toRoundedBitmap(blurred, ScreenUtil.dip2px(context, 6.0F)));
                    }
                });

            }
        }.start();
    }

    /**
     * 生成四角圆角图片
     */
    public static Bitmap toRoundedBitmap(Bitmap src, float roundPx) {
        // The output is a new ARGB_4444 bitmap of the same size; the source is only read.
        Bitmap dst = Bitmap.createBitmap((int) src.getWidth(), (int) src.getHeight(),
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(dst);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
        RectF rectF = new RectF(rect);

        // Draws an anti-aliased rounded rectangle as a mask on a transparent canvas. SRC_IN then
        // keeps source pixels only where the mask is opaque, so the corners outside the radius
        // stay transparent.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, rect, rect, paint);
        return dst;
    }

    /**
     * 下载图片文件, 获取Bitmap对象
     */
    public static Bitmap downloadBitmap(String url) {
        // This is a blocking network read, so run it off the main thread. It returns null on a
        // malformed url or on any IOException.
        URL fileUrl = null;
        Bitmap bitmap = null;
        try {
            fileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (fileUrl == null) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) NBSInstrumentation.openConnection(fileUrl.openConnection());
            conn.setDoInput(true);
            conn.connect();
            // try-with-resources closes the stream, and the finally block disconnects on both
            // success and failure.
            try (InputStream is = conn.getInputStream()) {
                bitmap = NBSBitmapFactoryInstrumentation.decodeStream(is);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * 高斯模糊处理
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
        RenderScript rs = null;
        try {
            // ScriptIntrinsicBlur is available from API 17, so older devices use the Java
            // fallback.
            if (Build.VERSION.SDK_INT > 16) {
                rs = RenderScript.create(context);

                // The blurred result is copied back into the passed bitmap, which then serves only
                // as the source for the dimmed copy.
                final Allocation input = Allocation.createFromBitmap(rs, bitmap);
                final Allocation output = Allocation.createTyped(rs, input.getType());
                ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                scriptIntrinsicBlur.setInput(input);
                //0~25
                scriptIntrinsicBlur.setRadius(radius);
                scriptIntrinsicBlur.forEach(output);
                output.copyTo(bitmap);
                rs.destroy();
                // Clearing rs after destroy keeps the catch block from destroying it a second
                // time.
                rs = null;
                Bitmap faultyBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                        bitmap.getHeight(), Bitmap.Config.ARGB_4444);
                // Scales red, green and blue to 40% and keeps alpha, so a channel value of 200
                // becomes 80. The result is drawn into a darkened ARGB_4444 copy.
                ColorMatrix cm = new ColorMatrix();
                cm.setScale(0.4f, 0.4f, 0.4f, 1);
                Canvas fCanvas = new Canvas(faultyBitmap);
                Paint paint = new Paint();
                paint.setColorFilter(new ColorMatrixColorFilter(cm));
                fCanvas.drawBitmap(bitmap, 0, 0, paint);
                return faultyBitmap;
            } else {
                return fastBlur(bitmap, radius, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (rs != null) {
                rs.destroy();
            }
            return bitmap;
        }
    }

    /**
     * 高斯模糊处理
     */
    public static Bitmap fastBlur(Bitmap bitmap, int radius, boolean canReuseInBitmap) {
        // With canReuseInBitmap, the pixels are blurred in place, which needs a mutable bitmap.
        // Otherwise a mutable copy with the same config is blurred.
        Bitmap bitmap1;
        if (canReuseInBitmap) {
            bitmap1 = bitmap;
        } else {
            bitmap1 = bitmap.copy(bitmap.getConfig(), true);
        }

        // A radius below 1 returns null instead of a bitmap.
        if (radius < 1) {
            return (null);
        }

        int width = bitmap1.getWidth();
        int height = bitmap1.getHeight();
        int widthMutiHeight = width * height;

        int[] pixels = new int[widthMutiHeight];
        bitmap1.getPixels(pixels, 0, width, 0, 0, width, height);

        int widthMinus1 = width - 1;
        int heightMinus1 = height - 1;
        int radius2 = radius + radius + 1;

        // These hold the per-pixel output of the horizontal pass, one array per channel, and the
        // vertical pass reads from them.
        int[] redSum = new int[widthMutiHeight];
        int[] greenSum = new int[widthMutiHeight];
        int[] blueSum = new int[widthMutiHeight];

        // Holds clamped source positions. It is sized for the larger dimension so both passes can
        // reuse it.
        int[] vmin = new int[Math.max(width, height)];

        // radius2 is the window length. Each window entry is weighted by radius + 1 minus its
        // distance from the center, so the weights sum to (radius + 1) squared. For radius 2 the
        // weights are 1, 2, 3, 2, 1, summing to 9, and ((5 + 1) >> 1) squared is also 9. dv turns
        // a weighted sum into its average, and since a channel sum never exceeds 255 times the
        // divisor, lookups stay inside the table.
        int divisor = ((radius2 + 1) >> 1) * ((radius2 + 1) >> 1);
        int[] dv = new int[256 * divisor];
        for (int i = 0; i < 256 * divisor; i++) {
            dv[i] = (i / divisor);
        }

        // A circular buffer holding the red, green and blue values of the pixels currently in the
        // window.
        int[][] stack = new int[radius2][3];

        int stackSize = radius + 1;
        int index = 0;
        for (int y = 0; y < height; y++) {
            int redSumInLoop = 0;
            int greenSumInLoop = 0;
            int blueSumInLoop = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;

            // Primes the window for the row's first pixel. Positions left of the row are clamped
            // to its first pixel, so edge pixels are repeated. Entries at or left of center go
            // into the out sums, and entries right of center go into the in sums.
            for (int i = -radius; i <= radius; i++) {
                int pixel = pixels[index + Math.min(widthMinus1, Math.max(i, 0))];
                int[] sir = stack[i + radius];
                sir[0] = (pixel & 0xff0000) >> 16;
                sir[1] = (pixel & 0x00ff00) >> 8;
                sir[2] = (pixel & 0x0000ff);

                int rbs = stackSize - Math.abs(i);
                redSumInLoop += sir[0] * rbs;
                greenSumInLoop += sir[1] * rbs;
                blueSumInLoop += sir[2] * rbs;

                if (i > 0) {
                    redInSum += sir[0];
                    greenInSum += sir[1];
                    blueInSum += sir[2];
                } else {
                    redOutSum += sir[0];
                    greenOutSum += sir[1];
                    blueOutSum += sir[2];
                }
            }


            int stackpointer = radius;
            for (int x = 0; x < width; x++) {

                // Each step writes the average, then slides the window one pixel right.
                // Subtracting the out sum lowers every left-side weight by one, and the oldest
                // entry leaves the out sum. The pixel at x + radius + 1 (clamped) takes the oldest
                // entry's slot and joins the in sum, and adding the in sum raises the right-side
                // weights. Finally, the new center entry moves from the in sum to the out sum.
                redSum[index] = dv[redSumInLoop];
                greenSum[index] = dv[greenSumInLoop];
                blueSum[index] = dv[blueSumInLoop];

                redSumInLoop -= redOutSum;
                greenSumInLoop -= greenOutSum;
                blueSumInLoop -= blueOutSum;

                int[] stackIn = stack[(stackpointer - radius + radius2) % radius2];
                redOutSum -= stackIn[0];
                greenOutSum -= stackIn[1];
                blueOutSum -= stackIn[2];

                // The clamped source column depends only on x, so it is computed in the first row
                // and reused for every later row.
                if (y == 0) {
                    vmin[x] = Math.min(x + radius + 1, widthMinus1);
                }
                int p = pixels[y * width + vmin[x]];

                stackIn[0] = (p & 0xff0000) >> 16;
                stackIn[1] = (p & 0x00ff00) >> 8;
                stackIn[2] = (p & 0x0000ff);

                redInSum += stackIn[0];
                greenInSum += stackIn[1];
                blueInSum += stackIn[2];

                redSumInLoop += redInSum;
                greenSumInLoop += greenInSum;
                blueSumInLoop += blueInSum;

                stackpointer = (stackpointer + 1) % radius2;
                int[] stackOut = stack[stackpointer % radius2];

                redOutSum += stackOut[0];
                greenOutSum += stackOut[1];
                blueOutSum += stackOut[2];

                redInSum -= stackOut[0];
                greenInSum -= stackOut[1];
                blueInSum -= stackOut[2];

                index++;
            }

        }

        for (int x = 0; x < width; x++) {
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;

            int redSumInLoop = 0;
            int greenSumInLoop = 0;
            int blueSumInLoop = 0;

            // yp starts radius rows above the top, and max(0, yp) clamps those rows to row 0. yp
            // stops advancing once i reaches the last row index, so short images repeat their last
            // row.
            int yp = -radius * width;
            for (int i = -radius; i <= radius; i++) {
                int yi = Math.max(0, yp) + x;

                int[] sir = stack[i + radius];

                sir[0] = redSum[yi];
                sir[1] = greenSum[yi];
                sir[2] = blueSum[yi];

                int rbs = stackSize - Math.abs(i);

                redSumInLoop += redSum[yi] * rbs;
                greenSumInLoop += greenSum[yi] * rbs;
                blueSumInLoop += blueSum[yi] * rbs;

                if (i > 0) {
                    redInSum += sir[0];
                    greenInSum += sir[1];
                    blueInSum += sir[2];
                } else {
                    redOutSum += sir[0];
                    greenOutSum += sir[1];
                    blueOutSum += sir[2];
                }

                if (i < heightMinus1) {
                    yp += width;
                }
            }

            index = x;
            int stackPointer = radius;

            for (int y = 0; y < height; y++) {
                // Keeps the original alpha and packs the averaged red, green and blue into the
                // lower three bytes.
                pixels[index] = (0xff000000 & pixels[index])
                        | (dv[redSumInLoop] << 16) | (dv[greenSumInLoop] << 8) | dv[blueSumInLoop];

                redSumInLoop -= redOutSum;
                greenSumInLoop -= greenOutSum;
                blueSumInLoop -= blueOutSum;

                int[] stackIn = stack[((stackPointer - radius + radius2) % radius2)];

                redOutSum -= stackIn[0];
                greenOutSum -= stackIn[1];
                blueOutSum -= stackIn[2];

                // The row offset of the incoming row (y + radius + 1, at most the last row) is
                // computed in the first column and reused for the others.
                if (x == 0) {
                    vmin[y] = Math.min(y + stackSize, heightMinus1) * width;
                }
                int p = x + vmin[y];

                stackIn[0] = redSum[p];
                stackIn[1] = greenSum[p];
                stackIn[2] = blueSum[p];

                redInSum += stackIn[0];
                greenInSum += stackIn[1];
                blueInSum += stackIn[2];

                redSumInLoop += redInSum;
                greenSumInLoop += greenInSum;
                blueSumInLoop += blueInSum;

                stackPointer = (stackPointer + 1) % radius2;
                int[] stackOut = stack[stackPointer];

                redOutSum += stackOut[0];
                greenOutSum += stackOut[1];
                blueOutSum += stackOut[2];

                redInSum -= stackOut[0];
                greenInSum -= stackOut[1];
                blueInSum -= stackOut[2];

                index += width;
            }
        }

        bitmap1.setPixels(pixels, 0, width, 0, 0, width, height);
        return (bitmap1);
    }
}
