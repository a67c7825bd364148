/*
 * Builds one dot child per adapter page when a ViewPager is attached, and dims every dot except
 * the current page's through alpha. setViewPager detaches the shared listener from any previous
 * pager and rebuilds the dots from the adapter's count at that moment, so later count changes need
 * another call. After that the listener calls select on each page change.
 */
package com.android.uilib.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of round dots under a ViewPager, one per page; the dot of the current page is drawn
 * white, the others half transparent.
 */
public class CircleIndicator extends LinearLayout {

    private ViewPager viewPager;
    private int dotSize;
    private int dotMargin;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public CircleIndicator(Context context) {
        super(context);
        init();
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        // Converts 5dp and 3dp to pixels, rounded to the nearest whole: at density 2.75, 5dp gives
        // (int)(13.75 + 0.5) = 14.
        dotSize = (int) (5 * density + 0.5f);
        dotMargin = (int) (3 * density + 0.5f);
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        // The old dots go before the null checks, so passing null or a pager without an adapter
        // leaves an empty row.
        removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(dotSize, dotSize);
            // Each dot gets the margin on both sides, so neighbouring dots sit two margins apart.
            lp.leftMargin = lp.rightMargin = dotMargin;
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(0xFFFFFFFF);
            dot.setBackground(shape);
            addView(dot, lp);
        }
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Marks the starting page, because onPageSelected only fires on later changes.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A position with no matching dot leaves every dot dimmed.
            getChildAt(i).setAlpha(i == position ? 1f : 0.5f);
        }
    }
}
