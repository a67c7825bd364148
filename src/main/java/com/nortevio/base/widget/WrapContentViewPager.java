/*
 * Makes a ViewPager's height follow its current page. When the adapter is an ItemPagerAdapter,
 * onMeasure measures the current item's view with unbounded height and forces the pager to exactly
 * that height. A page-change listener requests layout on each selection, so the height is
 * recomputed after a swipe.
 */
package com.nortevio.base.widget;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.nortevio.base.adapter.ItemPagerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class WrapContentViewPager extends ViewPager {

    public WrapContentViewPager(Context context) {
        super(context);
    }

    /**
     * The listener is registered only here, in the attribute constructor used by XML inflation. A
     * pager built with the one-argument constructor does not re-measure on page selection.
     */
    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The trace enter and exit calls bracket the layout request.
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                requestLayout();
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof ItemPagerAdapter) {
            ItemPagerAdapter pagerAdapter = (ItemPagerAdapter) adapter;
            View item = pagerAdapter.getItem(getCurrentItem()).getView();
            if (item != null) {
                // An UNSPECIFIED height lets the page report its full content height.
                item.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = item.getMeasuredHeight();
            }
        }
        // A height of 0 (no view, another adapter type, or an empty page) keeps the parent's
        // original height spec.
        if (height != 0) heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
