/*
 * Defines a Glide BitmapTransformation that centre-crops to the target size and then rounds the
 * corners. Its identity for equals, hashCode and the disk cache key rests only on the radius, so
 * loads with the same radius share cached results.
 */
package com.sina.licaishi.commonuilib.imageloader;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * <p>Description: Glide的变换: centre crop to the target size, then round the corners.</p>
 */
public class GlideRoundCenterCropTransform extends BitmapTransformation {

    /**
     * The corner radius in pixels, passed to roundedCorners.
     */
    private final int radius;

    public GlideRoundCenterCropTransform(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first rounds the corners of the final image; in the other order the crop would
        // cut the rounded corners away.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    public String getId() {
        // E.g. radius 16 gives "GlideRoundCenterCropTransform16".
        return GlideRoundCenterCropTransform.class.getSimpleName() + radius;
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal exactly when their radii match, which Glide uses to match memory
        // cache keys.
        return o instanceof GlideRoundCenterCropTransform && ((GlideRoundCenterCropTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The UTF-8 bytes of the id feed the disk cache key, so changing the id's format would
        // stop matching entries written before.
        messageDigest.update(getId().getBytes(Charset.forName("UTF-8")));
    }
}
