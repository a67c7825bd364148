/*
 * Paints a bitmap through a BitmapShader, stretched to the drawable's bounds, clipped to a rounded
 * rectangle and with an optional stroked border. onBoundsChange() recomputes the fill rectangle,
 * the inset border rectangle and the shader matrix. Each setter invalidates, so the next draw()
 * uses the new values.
 */
package com.pelrezo.framework.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap scaled to the bounds, with rounded corners and an optional border.
 */
public class RoundedDrawable extends Drawable {
    private final Bitmap bitmap;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final RectF borderRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    /**
     * Uses CLAMP, so pixels outside the bitmap repeat its edge colours instead of tiling.
     */
    private final BitmapShader shader;
    private float cornerRadius;
    private float borderWidth;

    public RoundedDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapPaint.setShader(shader);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidateSelf();
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        // Recomputes the border rectangle from the current bounds for the new half-width.
        onBoundsChange(getBounds());
        invalidateSelf();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        bounds.set(rect);
        // The stroke is centred on the path, so insetting by half its width keeps the whole border
        // inside the bounds: a width of 4 on bounds 0..100 gives a border rectangle of 2..98.
        float half = borderWidth / 2f;
        borderRect.set(rect.left + half, rect.top + half, rect.right - half, rect.bottom - half);
        // Each axis is scaled on its own, so the aspect ratio is not kept: a 200x100 bitmap in
        // 100x100 bounds gets a scale of 0.5 by 1.0.
        shaderMatrix.setScale(rect.width() / (float) bitmap.getWidth(), rect.height() / (float) bitmap.getHeight());
        // Shader coordinates are canvas coordinates, so the scaled bitmap is moved to the top-left
        // corner of the bounds.
        shaderMatrix.postTranslate(rect.left, rect.top);
        shader.setLocalMatrix(shaderMatrix);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, bitmapPaint);
        // A zero or negative width draws no border.
        if (borderWidth > 0) {
            canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        bitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bitmapPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent, because the rounded corners leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
