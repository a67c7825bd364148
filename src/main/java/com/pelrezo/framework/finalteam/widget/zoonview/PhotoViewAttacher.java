package com.pelrezo.framework.finalteam.widget.zoonview;

import android.view.View;

/**
 * The listeners of a zoomable picture view.
 */
public class PhotoViewAttacher {

    /** A single tap on the picture; x and y are the tap's place on the view, from 0 to 1. */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private PhotoViewAttacher() {
    }
}
