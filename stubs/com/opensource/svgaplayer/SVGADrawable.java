/* Stand-in for SVGAPlayer (com.opensource.svgaplayer, not served; its logging package is in the
 * tree): the members the sources call; SVGA 1.x (zip) and 2.x (zlib protobuf) files are decoded and
 * played. */
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** Draws one frame of a movie, scaled to fit its bounds and centred. */
public class SVGADrawable extends Drawable {
    private final SVGAVideoEntity videoItem;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private int currentFrame;
    private boolean cleared;

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public SVGAVideoEntity getVideoItem() {
        return videoItem;
    }

    public int getCurrentFrame() {
        return currentFrame;
    }

    public void setCurrentFrame(int frame) {
        if (currentFrame != frame) {
            currentFrame = frame;
            invalidateSelf();
        }
    }

    /** A cleared drawable draws nothing. */
    public void setCleared(boolean cleared) {
        if (this.cleared != cleared) {
            this.cleared = cleared;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (cleared || videoItem.viewBoxWidth <= 0 || videoItem.viewBoxHeight <= 0) {
            return;
        }
        Rect bounds = getBounds();
        // The movie is always fitted whole and centred, whatever the ImageView's scaleType,
        // whereas SVGAPlayer's drawer follows the scaleType; for example, bounds of 200x100 at the
        // origin and a 100x100 viewBox give scale 1, dx 50, dy 0.
        float scale = Math.min(bounds.width() / videoItem.viewBoxWidth, bounds.height() / videoItem.viewBoxHeight);
        float dx = bounds.left + (bounds.width() - videoItem.viewBoxWidth * scale) / 2f;
        float dy = bounds.top + (bounds.height() - videoItem.viewBoxHeight * scale) / 2f;
        for (SVGAVideoEntity.Sprite sprite : videoItem.sprites) {
            if (currentFrame >= sprite.frames.size()) {
                continue;
            }
            SVGAVideoEntity.Frame frame = sprite.frames.get(currentFrame);
            // Only a sprite's bitmap is drawn, whereas SVGAPlayer also draws a sprite's vector
            // shapes, which this draw has no code for.
            Bitmap bitmap = sprite.imageKey == null ? null : videoItem.images.get(sprite.imageKey);
            if (bitmap == null || frame.alpha <= 0 || frame.width <= 0 || frame.height <= 0) {
                continue;
            }
            matrix.reset();
            matrix.postScale(frame.width / bitmap.getWidth(), frame.height / bitmap.getHeight());
            matrix.postTranslate(frame.x, frame.y);
            Matrix transform = new Matrix();
            transform.setValues(new float[]{frame.a, frame.c, frame.tx, frame.b, frame.d, frame.ty, 0, 0, 1});
            matrix.postConcat(transform);
            matrix.postScale(scale, scale);
            matrix.postTranslate(dx, dy);
            paint.setAlpha((int) (frame.alpha * 255));
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
