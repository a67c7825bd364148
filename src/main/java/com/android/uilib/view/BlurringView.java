/*
 * Takes a snapshot of another view at one eighth of its size, blurs it with RenderScript and
 * stretches the result over this view on each draw. setBlurredView picks the source, and drawing
 * does nothing until that source has been laid out with a non-zero size. The blur object is made
 * on the first draw that needs it and released when the view leaves the window, so a later draw
 * builds a new one.
 */
package com.android.uilib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.android.uilib.view.blurview.RenderScriptBlur;

/**
 * Draws a blurred copy of another view (the one given to {@link #setBlurredView}), scaled down
 * before the blur and drawn back at full size; call invalidate to take a new picture of it.
 */
public class BlurringView extends View {

    private static final int DOWNSAMPLE = 8;
    private static final float RADIUS = 15f;

    private View blurredView;
    private RenderScriptBlur blur;
    private final Rect dest = new Rect();

    public BlurringView(Context context) {
        super(context);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurredView == null || blurredView.getWidth() == 0 || blurredView.getHeight() == 0) {
            return;
        }
        // Integer division floored at 1: a 1080x20 source gives a 135x2 bitmap, and a 5-pixel-wide
        // one still gets 1 pixel, since createBitmap needs positive sizes.
        int w = Math.max(1, blurredView.getWidth() / DOWNSAMPLE);
        int h = Math.max(1, blurredView.getHeight() / DOWNSAMPLE);
        Bitmap small = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas smallCanvas = new Canvas(small);
        // Shrinking the canvas by 1/8 lets the source draw itself at its full size into the small
        // bitmap.
        smallCanvas.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
        blurredView.draw(smallCanvas);
        if (blur == null) {
            // true lets the blur write into small, which is a new local bitmap on every draw.
            blur = new RenderScriptBlur(getContext(), true);
        }
        Bitmap blurred = blur.blur(small, RADIUS);
        dest.set(0, 0, getWidth(), getHeight());
        // A null source rect takes the whole bitmap, and dest stretches it over this view, undoing
        // the downsampling.
        canvas.drawBitmap(blurred, null, dest, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (blur != null) {
            blur.destroy();
            blur = null;
        }
    }
}
