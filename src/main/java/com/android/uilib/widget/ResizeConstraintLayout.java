package com.android.uilib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A ConstraintLayout that tells its listener when its size changes, as ResizeLayout does, e.g.
 * when the soft keyboard opens or closes under an adjustResize window.
 */
public class ResizeConstraintLayout extends ConstraintLayout {

    private ResizeLayout.OnResizeListener onResizeListener;

    public ResizeConstraintLayout(Context context) {
        super(context);
    }

    public ResizeConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(ResizeLayout.OnResizeListener listener) {
        onResizeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onResizeListener != null) {
            onResizeListener.OnResize(w, h, oldw, oldh);
        }
    }
}
