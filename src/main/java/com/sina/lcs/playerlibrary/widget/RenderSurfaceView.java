/*
 * Sizes a SurfaceView to fit inside the space its parent offers while keeping a width-to-height
 * ratio, and reports surface creation and destruction to one listener given at construction.
 * setAspectRatio and updateVideoSize store their inputs and request a new layout. onMeasure then
 * takes the ratio from a fixed mode or from the stored video size, and fits the largest box of
 * that ratio into the offered width and height.
 */
package com.sina.lcs.playerlibrary.widget;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.sina.lcs.playerlibrary.render.AspectRatio;

/**
 * The surface the picture is drawn on, sized to the video by the chosen aspect ratio. It hands its
 * holder to the player once the surface exists.
 */
public class RenderSurfaceView extends SurfaceView {

    public interface OnSurfaceListener {
        void onSurfaceCreated(SurfaceHolder holder);

        void onSurfaceDestroyed(SurfaceHolder holder);
    }

    private AspectRatio mAspectRatio = AspectRatio.AspectRatio_FIT_PARENT;
    private int mVideoWidth, mVideoHeight;

    /**
     * The listener is called from the holder callbacks without a null check, so it must not be
     * null; size changes from surfaceChanged are not forwarded.
     */
    public RenderSurfaceView(Context context, final OnSurfaceListener listener) {
        super(context);
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                listener.onSurfaceCreated(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                listener.onSurfaceDestroyed(holder);
            }
        });
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        // A null ratio falls back to fit-parent, so onMeasure never switches on null.
        mAspectRatio = aspectRatio == null ? AspectRatio.AspectRatio_FIT_PARENT : aspectRatio;
        requestLayout();
    }

    public void updateVideoSize(int videoWidth, int videoHeight) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A zero offered size, or the match and fill modes, take exactly the space given.
        if (width == 0 || height == 0 || mAspectRatio == AspectRatio.AspectRatio_MATCH_PARENT
                || mAspectRatio == AspectRatio.AspectRatio_FILL_PARENT) {
            setMeasuredDimension(width, height);
            return;
        }
        float ratio;
        switch (mAspectRatio) {
            case AspectRatio_16_9:
                ratio = 16f / 9f;
                break;
            case AspectRatio_4_3:
                ratio = 4f / 3f;
                break;
            default:
                // Until a video size above zero is known, the view fills the space given rather
                // than dividing by zero.
                if (mVideoWidth <= 0 || mVideoHeight <= 0) {
                    setMeasuredDimension(width, height);
                    return;
                }
                if (mAspectRatio == AspectRatio.AspectRatio_ORIGIN) {
                    // Origin mode shows the video at its own pixel size, with each side clipped to
                    // the space offered.
                    setMeasuredDimension(Math.min(width, mVideoWidth), Math.min(height, mVideoHeight));
                    return;
                }
                ratio = mVideoWidth * 1f / mVideoHeight;
                break;
        }
        // Fits by width when the derived height fits, else by height: in 1080x1080 at 16:9,
        // 1080/1.778 ≈ 607 ≤ 1080 gives 1080x607; in 1920x1080 at 4:3, 1920/1.333 = 1440 > 1080
        // gives 1440x1080.
        if (width / ratio <= height) {
            setMeasuredDimension(width, (int) (width / ratio));
        } else {
            setMeasuredDimension((int) (height * ratio), height);
        }
    }
}
