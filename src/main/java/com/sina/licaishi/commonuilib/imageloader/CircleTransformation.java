/*
 * A Glide bitmap transformation that cuts the centered square out of the source and draws it as a
 * circle, optionally with a stroked border ring. The output side equals the shorter side of the
 * input, and outWidth and outHeight are not consulted. Whether a border is drawn depends only on
 * which constructor built the instance.
 */
package com.sina.licaishi.commonuilib.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.ColorInt;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * <p>Description: Glide的图片变换</p>
 */

public class CircleTransformation extends BitmapTransformation {
    /**
     * Null when the no-argument constructor is used, which is how transform knows to skip the
     * border.
     */
    private Paint mBorderPaint;
    private float mBorderWidth;
    private Paint paint;

    public CircleTransformation() {
        super();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public CircleTransformation(float borderWidth, @ColorInt int borderColor) {
        super();
        mBorderPaint = new Paint();
        mBorderPaint.setDither(true);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(borderColor);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(borderWidth);
        mBorderWidth = borderWidth;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // For a 300x200 source, min is 200, x is 50 and y is 0. The shader is shifted left by 50,
        // so source columns 50 through 249 fill the square.
        int min = Math.min(toTransform.getWidth(), toTransform.getHeight());
        int x = (toTransform.getWidth() - min) / 2;
        int y = (toTransform.getHeight() - min) / 2;

        // Reuses a pooled bitmap of the target size and allocates a new one only when the pool has
        // none.
        Bitmap bitmap = pool.get(min, min, Bitmap.Config.ARGB_8888);
        if (null == bitmap) bitmap = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The translation is only needed when the source is not already square.
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        float cornerRadius = min / 2.0f;
        canvas.drawCircle(cornerRadius, cornerRadius, cornerRadius, paint);
        // The radius shrinks by half the stroke because a stroke is centered on its path. With a
        // 200 side and width 4, the radius is 98 and the ring spans 96 to 100, staying inside the
        // bitmap.
        if (mBorderPaint != null) canvas.drawCircle(cornerRadius, cornerRadius, cornerRadius - mBorderWidth / 2, mBorderPaint);

        return bitmap;
    }

    public String getId() {
        return CircleTransformation.class.getSimpleName();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
