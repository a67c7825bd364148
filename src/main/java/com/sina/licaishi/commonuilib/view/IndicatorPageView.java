package com.sina.licaishi.commonuilib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sina.licaishi.commonuilib.R;

/**
 * A ViewPager with a row of page indicators under it: one indicator per page, the current one
 * selected.
 */
public class IndicatorPageView extends FrameLayout {

    private ViewPager viewPager;
    private LinearLayout indicatorContainer;
    private int indicatorResId;

    public IndicatorPageView(Context context) {
        this(context, null);
    }

    public IndicatorPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.lcs_common_lib_indicator_page_view, this, true);
        viewPager = findViewById(R.id.vp_quote_choose);
        indicatorContainer = findViewById(R.id.banner_indicator_container);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        setAdapter(adapter, indicatorResId);
    }

    /**
     * @param indicatorResId background of each indicator, a selector on the selected state
     */
    public void setAdapter(PagerAdapter adapter, int indicatorResId) {
        this.indicatorResId = indicatorResId;
        viewPager.setAdapter(adapter);
        indicatorContainer.removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        // A single page needs no indicator.
        if (count > 1) {
            int size = (int) (6 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.leftMargin = size / 2;
                params.rightMargin = size / 2;
                if (indicatorResId != 0) {
                    dot.setBackgroundResource(indicatorResId);
                }
                indicatorContainer.addView(dot, params);
            }
        }
        selectIndicator(viewPager.getCurrentItem());
    }

    private void selectIndicator(int position) {
        for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
            indicatorContainer.getChildAt(i).setSelected(i == position);
        }
    }
}
