/*
 * Converts the radius to pixels once from the display density. For each image it centre-crops to
 * the target size, then rounds the corners with Glide's TransformationUtils, using 0 for excepted
 * corners. getId joins the class name with every setting, and equals, hashCode and the disk cache
 * key all come from it, so instances with the same settings share cached results.
 */
package sina.com.cn.courseplugin.ui.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation: centre crop, then round the corners by a radius in dp. A corner whose
 * "except" flag is set stays square (left top, right top, left bottom, right bottom).
 */
public class RoundCornerTransform extends BitmapTransformation {

    private final float radiusPx;
    private final boolean exceptLeftTop;
    private final boolean exceptRightTop;
    private final boolean exceptLeftBottom;
    private final boolean exceptRightBottom;

    public RoundCornerTransform(Context context, float radiusDp, boolean exceptLeftTop, boolean exceptRightTop,
                                boolean exceptLeftBottom, boolean exceptRightBottom) {
        // For example, 4 dp at density 3 becomes 12 px.
        this.radiusPx = radiusDp * context.getResources().getDisplayMetrics().density;
        this.exceptLeftTop = exceptLeftTop;
        this.exceptRightTop = exceptRightTop;
        this.exceptLeftBottom = exceptLeftBottom;
        this.exceptRightBottom = exceptRightBottom;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // roundedCorners takes top-left, top-right, bottom-right, bottom-left, which is why the
        // bottom flags are passed in the reverse of the field order.
        return TransformationUtils.roundedCorners(pool, cropped,
                exceptLeftTop ? 0 : radiusPx, exceptRightTop ? 0 : radiusPx,
                exceptRightBottom ? 0 : radiusPx, exceptLeftBottom ? 0 : radiusPx);
    }

    private String getId() {
        // Every setting is part of the id; any new setting that changes the output must be added
        // here, or cached images made with other settings would be reused.
        return RoundCornerTransform.class.getName() + radiusPx + exceptLeftTop + exceptRightTop + exceptLeftBottom + exceptRightBottom;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundCornerTransform && ((RoundCornerTransform) o).getId().equals(getId());
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getId().getBytes(Charset.forName("UTF-8")));
    }
}
