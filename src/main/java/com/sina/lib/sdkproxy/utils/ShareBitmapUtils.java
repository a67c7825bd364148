package com.sina.lib.sdkproxy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * Bitmaps for sharing: encoded to bytes, squeezed under a size, drawn from a view or a resource.
 */
public class ShareBitmapUtils {

    /**
     * The bitmap as JPEG bytes at full quality.
     */
    public static byte[] bmpToByteArray(Bitmap bitmap) {
        return bmpToByteArray(bitmap, 100);
    }

    public static byte[] bmpToByteArray(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(0, Math.min(100, quality)), out);
        return out.toByteArray();
    }

    /**
     * The bitmap re-encoded as JPEG at the highest quality whose size stays under maxBytes, then
     * scaled down further if even the lowest quality is too big. null stays null.
     */
    public static Bitmap compress(Bitmap bitmap, int maxBytes) {
        if (bitmap == null) {
            return null;
        }
        byte[] data = bmpToByteArray(bitmap, 100);
        int quality = 100;
        while (data.length > maxBytes && quality > 10) {
            quality -= 10;
            data = bmpToByteArray(bitmap, quality);
        }
        Bitmap result = BitmapFactory.decodeByteArray(data, 0, data.length);
        while (data.length > maxBytes && result.getWidth() > 1 && result.getHeight() > 1) {
            result = Bitmap.createScaledBitmap(result, result.getWidth() / 2, result.getHeight() / 2, true);
            data = bmpToByteArray(result, quality);
        }
        return result;
    }

    public static Bitmap decodeResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * What the view shows, drawn on white at its laid-out size (measured to its own size first
     * if it has not been laid out).
     */
    public static Bitmap decodeFromView(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
