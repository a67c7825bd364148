/*
 * Zooms and pans by setting the view's own scale and translation, so the image keeps its
 * FIT_CENTER layout and the whole view grows around its centre. Until enable() is called, touches
 * go to the normal ImageView handling. After that, each event is passed to both the pinch detector
 * and the tap/scroll detector, and the view claims the whole stream. Every zoom change goes
 * through setZoom, which keeps the scale between 1 and 4 and pulls the translation back into
 * range.
 */
package com.android.uilib.view.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that, once enable() is called, zooms between 1x and 4x with a pinch, toggles 1x/2x on a
 * double tap and pans while zoomed. A single tap is still a click, a long press a long click.
 */
public class PhotoView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;

    private boolean zoomEnabled;
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scale factors multiply: at 1.5x, a factor of 1.2 gives 1.8, which setZoom then
                // clamps.
                setZoom(scale * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A single tap is confirmed only when no second tap follows, so a double tap does
                // not also click.
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 resets to 1, and a zoom of 1 jumps to 2.
                setZoom(scale > 1f ? 1f : 2f);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At scale 1 nothing lies outside the view to pan to, and returning false leaves
                // the drag unhandled.
                if (scale <= 1f) {
                    return false;
                }
                // Scaling about the centre makes the view overhang by width * (scale - 1) / 2 on
                // each side, so a width of 1000 at 2x can move 500 either way. Subtracting the
                // scroll distance moves the content with the finger.
                float maxX = getWidth() * (scale - 1f) / 2f;
                float maxY = getHeight() * (scale - 1f) / 2f;
                setTranslationX(clamp(getTranslationX() - distanceX, -maxX, maxX));
                setTranslationY(clamp(getTranslationY() - distanceY, -maxY, maxY));
                return true;
            }
        });
    }

    /** Turns the pinch, double-tap and pan gestures on. */
    public void enable() {
        zoomEnabled = true;
    }

    private void setZoom(float target) {
        scale = clamp(target, 1f, MAX_SCALE);
        setScaleX(scale);
        setScaleY(scale);
        float maxX = getWidth() * (scale - 1f) / 2f;
        float maxY = getHeight() * (scale - 1f) / 2f;
        // Zooming out shrinks the allowed range, so a translation that was valid at 3x gets
        // clamped, and at 1x both become 0.
        setTranslationX(clamp(getTranslationX(), -maxX, maxX));
        setTranslationY(clamp(getTranslationY(), -maxY, maxY));
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the later move and up events coming, which both detectors need.
        return true;
    }
}
