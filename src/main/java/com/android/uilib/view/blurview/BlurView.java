/*
 * Paints, under its own children, a blurred snapshot of rootView as seen at this view's position.
 * The root is drawn into a bitmap a quarter of this view's size, offset so that the area behind
 * this view lands at the origin, then blurred and scaled back up by four. Nothing blurred is drawn
 * until setupWith and blurAlgorithm have both been called and the view has a size. The
 * builder-style setters return this, and setupWith and blurRadius also invalidate.
 */
package com.android.uilib.view.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows a blurred copy of what lies behind it in the given root view: the root (over the window
 * background) is drawn at a quarter of the size, blurred with the blur algorithm and drawn as
 * this view's background.
 */
public class BlurView extends FrameLayout {

    private static final float SCALE = 4f;

    private View rootView;
    private Drawable windowBackground;
    private RenderScriptBlur blurAlgorithm;
    private float blurRadius = 16f;
    private boolean drawingRoot;

    public BlurView(Context context) {
        super(context);
        // FrameLayout skips onDraw by default; this turns it back on.
        setWillNotDraw(false);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BlurView setupWith(View rootView) {
        this.rootView = rootView;
        invalidate();
        return this;
    }

    public BlurView windowBackground(Drawable windowBackground) {
        this.windowBackground = windowBackground;
        return this;
    }

    public BlurView blurAlgorithm(RenderScriptBlur blurAlgorithm) {
        this.blurAlgorithm = blurAlgorithm;
        return this;
    }

    public BlurView blurRadius(float radius) {
        this.blurRadius = radius;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rootView != null && blurAlgorithm != null && !drawingRoot && getWidth() > 0 && getHeight() > 0) {
            // A 1000x300 view gives a 250x75 bitmap, and the floor of 1 keeps createBitmap's sizes
            // positive.
            int w = Math.max(1, (int) (getWidth() / SCALE));
            int h = Math.max(1, (int) (getHeight() / SCALE));
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas internal = new Canvas(bitmap);
            int[] rootLocation = new int[2];
            int[] location = new int[2];
            rootView.getLocationOnScreen(rootLocation);
            getLocationOnScreen(location);
            internal.scale(1f / SCALE, 1f / SCALE);
            // After the scale, translating by the root's screen position minus this view's moves
            // the root pixel under this view's top-left corner to the bitmap origin; for example,
            // root at (0,0) and this view at (40,600) translate by (-40,-600).
            internal.translate(rootLocation[0] - location[0], rootLocation[1] - location[1]);
            if (windowBackground != null) {
                windowBackground.draw(internal);
            }
            // rootView.draw reaches this onDraw again when this view lies inside the root. The
            // flag makes that nested call skip the blur, and finally clears it even if drawing
            // throws.
            drawingRoot = true;
            try {
                rootView.draw(internal);
            } finally {
                drawingRoot = false;
            }
            Bitmap blurred = blurAlgorithm.blur(bitmap, blurRadius);
            canvas.save();
            // Scaling by 4 stretches the quarter-size result back over the whole view.
            canvas.scale(SCALE, SCALE);
            canvas.drawBitmap(blurred, 0, 0, null);
            canvas.restore();
        }
        super.onDraw(canvas);
    }
}
