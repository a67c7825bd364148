/*
 * A RecyclerView that keeps its normal touch handling but reports every touch event it receives as
 * consumed.
 */
package com.sina.licaishicircle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class ConsumeTouchEvtRecycleView extends RecyclerView {
    public ConsumeTouchEvtRecycleView(Context context) {
        super(context);
    }

    public ConsumeTouchEvtRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ConsumeTouchEvtRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Scrolling still runs in super. Returning true anyway keeps the rest of each gesture
        // coming here and stops events reaching a parent's onTouchEvent.
        super.onTouchEvent(e);
        return true;
    }

}
