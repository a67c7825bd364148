/* Stand-in for the Thinkive account-opening SDK's copy of PhotoView's PhotoViewAttacher
 * (com.jalvirex.fxc.open.base.widget.photoview, not served): only its listener types, which the
 * scanner screens implement. */
package com.jalvirex.fxc.open.base.widget.photoview;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class PhotoViewAttacher {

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
