/*
 * Inflates a layout holding a ViewPager and a CircleIndicator. Once an adapter is supplied, it
 * binds the indicator to the pager and records the selected page in the public currentIndex.
 * currentIndex stays 0 until setAdapter has been called and a page is selected, and each call to
 * setAdapter adds another page change listener.
 */
package com.jalroto.gbs.widgets;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.android.uilib.view.CircleIndicator;
import com.jalroto.gbs.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Description : 行情指数 customizing ViewPager
 */
public class QuotePagerView extends LinearLayout {

    private ViewPager viewPager;
    private CircleIndicator pageIndicator;
    public int currentIndex = 0;

    public QuotePagerView(Context context) {
        this(context, null);
    }

    public QuotePagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuotePagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_quote_viewpager, this, true);

        viewPager = (ViewPager) findViewById(R.id.vp_quote_choose);
        // Keeps two pages on each side of the current one alive instead of recreating them when
        // they scroll off screen.
        viewPager.setOffscreenPageLimit(2);
        pageIndicator = (CircleIndicator) findViewById(R.id.vp_quote_choose_indicator);
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        pageIndicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                // This is the only place currentIndex is written; the trace enter and exit calls
                // bracket the update.
                currentIndex = position;
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    public PagerAdapter getAdapter() {
        // Returns null until setAdapter has been called.
        return viewPager.getAdapter();
    }
}
