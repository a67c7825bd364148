/*
 * Records where each gesture started and lets an outside listener decide whether this layout takes
 * the touch stream from its children. Without a listener it uses the standard RelativeLayout
 * behaviour.
 */
package com.sina.licaishi_discover.sections.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 自定义RelativeLayout，实现事件分发前拦截事件传递
 */
public class InterceptRelativeLayout extends RelativeLayout {

    /**
     * 手指按下时候的x坐标
     */
    private float downX;
    /**
     * 手指按下时候的y坐标
     */
    private float downY;

    public InterceptRelativeLayout(Context context) {
        super(context);
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // InterceptRelativeLayout事件分发执行流程顺序：
    // 1.dispatchTouchEvent
    // 2.onInterceptTouchEvent
    // 3.onTouchEvent

    private OnInterceptListener mOnInterceptListener;

    public interface OnInterceptListener {
        boolean onInterceptTouchEvent(MotionEvent ev, float downX, float downY);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // These coordinates are relative to this layout and are kept for the whole
                // gesture, so later MOVE events are reported with the same starting point.
                downX = ev.getX();
                downY = ev.getY();
                break;
            default:
                break;
        }

        if (mOnInterceptListener != null) {
            // If the listener returns true, the framework sends ACTION_CANCEL to the child that
            // had the touch. The rest of the gesture then goes to this layout's onTouchEvent.
            return mOnInterceptListener.onInterceptTouchEvent(ev, downX, downY);
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOnInterceptListener(OnInterceptListener listener) {
        mOnInterceptListener = listener;
    }
}
