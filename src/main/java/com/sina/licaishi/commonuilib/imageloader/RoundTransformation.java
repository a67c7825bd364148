/*
 * A Glide bitmap transformation that redraws a decoded bitmap with its corners rounded by a fixed
 * radius. It also writes that radius into Glide's disk cache key, so results with different radii
 * are cached apart.
 */
package com.sina.licaishi.commonuilib.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * <p>Description: Glide的圆角变换</p>
 */
public class RoundTransformation extends BitmapTransformation {

    private final float radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundTransformation(float radius) {
        super();
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output keeps the source's own size; outWidth and outHeight are not used. A bitmap
        // from Glide's pool is reused when one is returned, otherwise a new one is created.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (null == bitmap) bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The source is painted through a shader, so drawRoundRect fills the rounded shape with
        // the image's own pixels.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0f, 0f, width, height), radius, radius, paint);
        return bitmap;
    }

    public String getId() {
        // For example, radius 8 gives "RoundTransformation8.0".
        return RoundTransformation.class.getSimpleName() + radius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getId().getBytes(Charset.forName("UTF-8")));
    }
}
