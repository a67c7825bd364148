/* Stand-in for the Thinkive account-opening SDK's copy of PhotoView's PhotoViewAttacher
 * (com.jalvirex.fxc.open.base.widget.photoview, not served): attached to an image, it keeps the
 * caller's listeners and reports a tap as onPhotoTap (x, y as fractions of the view) until cleanup;
 * the image's pinch zoom is not here, so the matrix and fling listeners are never called. */
package com.jalvirex.fxc.open.base.widget.photoview;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher {
    private ImageView imageView;
    private OnPhotoTapListener photoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && photoTapListener != null && v.getWidth() > 0
                    && v.getHeight() > 0) {
                photoTapListener.onPhotoTap(v, event.getX() / v.getWidth(), event.getY() / v.getHeight());
            }
            return false;
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnSingleFlingListener(OnSingleFlingListener listener) {
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
    }

    public void cleanup() {
        if (imageView != null) {
            imageView.setOnTouchListener(null);
            imageView = null;
        }
        photoTapListener = null;
    }

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }

    public interface OnSingleFlingListener {
        boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
    }

    public interface OnMatrixChangedListener {
        void onMatrixChanged(RectF rect);
    }
}
