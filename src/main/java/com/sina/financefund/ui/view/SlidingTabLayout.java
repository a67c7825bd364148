/*
 * A horizontally scrolling row of tabs built from a ViewPager adapter. Each tab is a plain
 * TextView or a custom layout. setViewPager rebuilds the tabs and hooks a page listener. Both taps
 * and swipes then end in TabStrip.select, which marks the selected child and moves the underline
 * drawn in TabStrip.onDraw.
 */
package com.sina.financefund.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tab titles over a ViewPager: one tab per page (from the adapter's page titles), a tap
 * turns to the page, and an underline in the indicator colour marks the current page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Indicator thickness in dp, turned into pixels in TabStrip.
     */
    private static final int INDICATOR_HEIGHT_DP = 3;

    private final TabStrip tabStrip;
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    /**
     * When set, tabs share the strip's width equally instead of taking their own width.
     */
    private boolean distributeEvenly;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least the scroll view's width, so equal weights have room to
        // spread.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Must be called before setViewPager, because tabs are built there. A layout id of 0 means
     * plain TextViews.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    /**
     * Only the first colour is used; with none, the default dark colour is kept.
     */
    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setIndicatorColor(colors.length > 0 ? colors[0] : 0xFF333333);
    }

    /**
     * Like setCustomTabView, this takes effect only for tabs built by a later setViewPager.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Clears the old tabs and unhooks the old pager first, so calling it again does not duplicate
     * tabs or listeners. Passing null leaves an empty strip.
     */
    public void setViewPager(ViewPager viewPager) {
        tabStrip.removeAllViews();
        if (this.viewPager != null && pageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            // Swipes reach the strip only through this listener; tab taps go through
            // setCurrentItem, which leads back here.
            pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    tabStrip.select(position);
                }
            };
            viewPager.addOnPageChangeListener(pageChangeListener);
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        // Without an adapter no tabs are built, though the page listener stays attached. Tabs are
        // built once, so later adapter changes need another setViewPager.
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView titleView;
            if (tabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                // If the id is not found, titleView is null and the tab has no title.
                titleView = (TextView) tabView.findViewById(tabViewTextViewId);
            } else {
                titleView = new TextView(getContext());
                tabView = titleView;
            }
            if (distributeEvenly) {
                // A width of 0 with weight 1 gives every tab the same share of the strip.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                tabView.setLayoutParams(lp);
            }
            if (titleView != null) {
                titleView.setText(adapter.getPageTitle(i));
            }
            // A final copy of the index for the click listener.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tabView);
        }
        // Marks the pager's current page, which is needed when it is not page 0.
        tabStrip.select(viewPager.getCurrentItem());
    }

    private static class TabStrip extends LinearLayout {

        private final Paint indicatorPaint = new Paint();
        private final int indicatorHeight;
        /**
         * Starts at 0, so the first tab is underlined until select is called.
         */
        private int selected;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw when it has no background; this makes the indicator draw.
            setWillNotDraw(false);
            // 3 dp in pixels, truncated, e.g. 7 at density 2.5.
            indicatorHeight = (int) (INDICATOR_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
            indicatorPaint.setColor(0xFF333333);
        }

        void setIndicatorColor(int color) {
            indicatorPaint.setColor(color);
            invalidate();
        }

        void select(int position) {
            selected = position;
            for (int i = 0; i < getChildCount(); i++) {
                // Sets the selected state on each child, so state-list colours or backgrounds
                // restyle the tabs.
                getChildAt(i).setSelected(i == position);
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Guards against a selected index with no matching tab, such as before tabs exist.
            if (selected >= 0 && selected < getChildCount()) {
                View tab = getChildAt(selected);
                // Spans the selected tab's left to right edge along the bottom indicatorHeight
                // pixels of the strip.
                canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
            }
        }
    }
}
