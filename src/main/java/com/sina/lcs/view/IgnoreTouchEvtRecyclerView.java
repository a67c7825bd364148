/*
 * RecyclerView whose onTouchEvent skips the superclass handling and consumes nothing, so dragging
 * never scrolls it and unconsumed touches are offered to its parent views; scrolling has to come
 * from code.
 */
package com.sina.lcs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class IgnoreTouchEvtRecyclerView extends RecyclerView {
    public IgnoreTouchEvtRecyclerView(Context context) {
        super(context);
    }

    public IgnoreTouchEvtRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IgnoreTouchEvtRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }


}
