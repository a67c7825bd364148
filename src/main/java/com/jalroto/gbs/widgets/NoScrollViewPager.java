/*
 * Switches swipe paging on or off. While the flag is false, both touch hooks return false without
 * calling the superclass, so the pager neither intercepts nor handles touches and its child views
 * still receive them.
 */
package com.jalroto.gbs.widgets;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Description: 用于控制ViewPager 是否可以左右滑动
 */
public class NoScrollViewPager extends ViewPager {

    /**
     * Starts true, so the pager swipes normally until setCanSroll(false) is called.
     */
    private boolean canSroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isCanSroll() {
        return canSroll;
    }

    public void setCanSroll(boolean canSroll) {
        this.canSroll = canSroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (canSroll) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canSroll) {
            return super.onTouchEvent(ev);
        }
        return false;
    }
}
