/*
 * Shows a drawable through an image matrix built from two parts. baseMatrix fits the picture
 * centered in the view, and suppMatrix holds the user's zoom and pan on top of it. Pinch and
 * double tap go through zoomBy, which keeps the total zoom in scale between 1 and MAX_SCALE, and
 * drags pan only while zoomed. A new drawable or a new view size resets both parts, so any zoom is
 * lost, and applyMatrix combines them after every change.
 */
package com.pelrezo.framework.finalteam.widget.zoonview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A picture view that fits its picture in the middle and lets it be zoomed (pinch, or double tap
 * to switch between 1x and 2x) and moved while zoomed. A single tap goes to the
 * OnPhotoTapListener.
 */
public class PhotoView extends AppCompatImageView {

    private static final float MAX_SCALE = 3f;

    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan, applied after baseMatrix so their focus points are in view coordinates.
     */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Total zoom on top of the fit; at 1 the view shows the plain fit and suppMatrix is empty.
     */
    private float scale = 1f;
    private PhotoViewAttacher.OnPhotoTapListener photoTapListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null && getWidth() > 0 && getHeight() > 0) {
                    // The tap's place is given as a fraction of the view, e.g. x 270 on a
                    // 1080-wide view gives 0.25.
                    photoTapListener.onPhotoTap(PhotoView.this, e.getX() / getWidth(), e.getY() / getHeight());
                    return true;
                }
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // At 1x this zooms to 2x; above 1x the factor 1/scale brings it back to 1x, e.g.
                // the factor is 0.4 from 2.5.
                zoomBy((scale > 1f ? 1f : 2f) / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale <= 1f) {
                    return false;
                }
                // distanceX is the previous position minus the current one, so negating it moves
                // the picture with the finger.
                suppMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public float getScale() {
        return scale;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The superclass constructor can set a drawable before this class's fields are assigned,
        // and baseMatrix is still null then.
        if (baseMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            resetMatrix();
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        // The compound |= evaluates both detectors on every event, so a pinch does not hide events
        // from the gesture detector.
        handled |= gestureDetector.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        // The factor is recomputed from the clamped target. At 2.5 a pinch of 1.5 would reach
        // 3.75, so target is 3 and the applied factor is 1.2.
        factor = target / scale;
        scale = target;
        // Back at 1x the zoom matrix is cleared instead of scaled, which also drops any pan, so
        // the picture returns exactly to its fit.
        if (scale == 1f) {
            suppMatrix.reset();
        } else {
            suppMatrix.postScale(factor, factor, focusX, focusY);
        }
        applyMatrix();
    }

    /** Fits the picture in the middle of the view and drops any zoom. */
    private void resetMatrix() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        suppMatrix.reset();
        scale = 1f;
        int vw = getWidth(), vh = getHeight();
        // Until the view is laid out, or when the drawable has no intrinsic size, baseMatrix stays
        // identity and the picture is drawn at its own size from the top left.
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
            // The smaller ratio fits the whole picture. A 400x400 drawable in a 1000x500 view gets
            // s 1.25, is drawn 500x500 and moves 250 right to be centered.
            float s = Math.min(vw / dw, vh / dh);
            baseMatrix.postScale(s, s);
            baseMatrix.postTranslate((vw - dw * s) / 2f, (vh - dh * s) / 2f);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }
}
