/*
 * Sizes a ViewPager to its tallest child. Each child is measured with unbounded height, and the
 * largest result becomes an exact height spec. With no children, the height is estimated from the
 * screen width and orientation.
 */
package cn.bravelix.perofficial.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.android.uilib.FlowLayout.UIUtils;
import com.sina.lcs.playerlibrary.AlivcLiveRoom.ScreenUtils;

public class MeasureViewPager extends ViewPager
{

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for(int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children get the pager's width spec but no height limit, so each reports its natural
            // height.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height) height = h;
        }
        // Without children, estimate the height from the screen width
        if (getChildCount() <= 0) {
            // Reads orientation from the hosting Activity, so when the pager is empty its context
            // must be an Activity or the cast fails.
            if (((Activity) getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                // For a 1080px screen at density 3: (1080 − 39) / 4 − 96 = 164.25, truncated to
                // 164, times 1.00833 × 2 ≈ 330.7, plus 315 gives 645.
                height = (int) ((int) ((ScreenUtils.getWidth(getContext()) -  UIUtils.dp2px(13, getContext())) / 4f-UIUtils.dp2px(32, getContext())) * 1.0083333333333333 * 2 + UIUtils.dp2px(105, getContext()));

            } else {
                // Landscape takes 45% of the width minus 120dp, split three ways, then applies the
                // same doubling and adds a 108dp margin.
                height = (int) ((int) ((ScreenUtils.getWidth(getContext()) * 0.45 -UIUtils.dp2px(120, getContext())) / 3.0)  * 1.0083333333333333 * 2 + UIUtils.dp2px(108, getContext()));
            }
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public MeasureViewPager(@NonNull Context context)
    {
        super(context);
    }

    public MeasureViewPager(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }
}
