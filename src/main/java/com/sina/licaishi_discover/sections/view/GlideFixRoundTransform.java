/*
 * Rounds the corners of an image loaded through Glide. The parent center-crop first scales and
 * crops the bitmap to the requested size. The result is then redrawn into a pooled ARGB_8888
 * bitmap through a shader, so that only a rounded rectangle of it is painted. Each corner can be
 * kept square by a flag set at construction; those corners are refilled from the same shader.
 */
package com.sina.licaishi_discover.sections.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.sina.lcs.aquote.utils.DimensionUtil;

import java.security.MessageDigest;

public class GlideFixRoundTransform extends CenterCrop {

    /**
     * Corner radius in pixels, converted from dp by the constructor. This initial 10 is
     * overwritten on every construction.
     */
    private float radius = 10f;
    private boolean isNotTL, isNotTR, isNotBL, isNotBR;

    public GlideFixRoundTransform(Context context) {
        // The default is a 10 dp radius with all four flags false, so every corner is rounded.
        this(context, 10, false, false, false, false);
    }

    public GlideFixRoundTransform(Context context, int radiusDp, boolean isNotTL, boolean isNotTR, boolean isNotBL, boolean isNotBR) {
        radius = DimensionUtil.dp2px(context, radiusDp);
        this.isNotTL = isNotTL;
        this.isNotTR = isNotTR;
        this.isNotBL = isNotBL;
        this.isNotBR = isNotBR;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = super.transform(pool, toTransform, outWidth, outHeight);
        return roundCrop(pool, bitmap);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // Both bitmaps have the same size and drawing starts at the origin, so the shader maps
        // source pixels one to one onto the result.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // Corners flagged as "not rounded" are painted over with square rects
        try {
            if (isNotTL) {
                canvas.drawRect(0f, 0f, radius, radius, paint);
            }
            if (isNotTR) {
                // For a 200 by 100 bitmap with a 20 px radius, this patch spans x 180..200 and y
                // 0..20, which covers the area the rounded corner left partly empty.
                canvas.drawRect(rectF.right - radius, 0f, rectF.right, radius, paint);
            }
            if (isNotBL) {
                canvas.drawRect(0f, rectF.bottom - radius, radius, rectF.bottom, paint);
            }
            if (isNotBR) {
                canvas.drawRect(rectF.right - radius, rectF.bottom - radius, rectF.right, rectF.bottom, paint);
            }
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    public String getId() {
        return getClass().getName() + Math.round(radius);
    }

}
