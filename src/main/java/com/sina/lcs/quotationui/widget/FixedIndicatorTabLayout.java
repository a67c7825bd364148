/*
 * Each title becomes an equal-width TextView tab, and the view remembers the selected index.
 * select() recolours the tabs and triggers a redraw, after which dispatchDraw paints an underline
 * under the selected tab. A tab tap selects the tab and moves the pager; a pager page change
 * selects the matching tab.
 */
package com.sina.lcs.quotationui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of fixed tabs of equal width over a ViewPager: showTitls sets the tabs shown (which may be
 * fewer than the pages), setupWithViewPager links them to the pager. The selected tab is bold
 * and dark with a line under it.
 */
public class FixedIndicatorTabLayout extends LinearLayout {
    private static final int COLOR_SELECTED = Color.parseColor("#0E1B34");
    private static final int COLOR_NORMAL = Color.parseColor("#77808F");

    private ViewPager viewPager;
    private int selected;

    public FixedIndicatorTabLayout(Context context) {
        this(context, null);
    }

    public FixedIndicatorTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void showTitls(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                    // The pager needs an adapter by the time a tab is tapped. A tab whose index is
                    // at or past the adapter's count changes only the highlight.
                    if (viewPager != null && index < viewPager.getAdapter().getCount()) {
                        viewPager.setCurrentItem(index);
                    }
                }
            });
            // A width of 0 with weight 1 gives every tab the same share of the row.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // The earlier selection is kept but clamped to the last tab: selected 4 with 3 titles
        // becomes 2. With no titles it becomes 0, and since there is no child, no underline is
        // drawn.
        select(Math.min(selected, Math.max(titles.length - 1, 0)));
    }

    public void setupWithViewPager(ViewPager pager) {
        this.viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // The tabs are brought in line with the pager's current page as soon as the two are
        // linked.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is cast to TextView, which holds because showTitls adds only TextViews
            // after clearing the row.
            TextView tab = (TextView) getChildAt(i);
            boolean on = i == position;
            tab.setTextColor(on ? COLOR_SELECTED : COLOR_NORMAL);
            tab.setTypeface(on ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        // The underline is painted in dispatchDraw, so a redraw is needed for it to move to the
        // new tab.
        invalidate();
    }

    @Override
    protected void dispatchDraw(android.graphics.Canvas canvas) {
        super.dispatchDraw(canvas);
        // A position with no tab, such as a pager page past the last title, draws no underline.
        if (selected >= 0 && selected < getChildCount()) {
            View tab = getChildAt(selected);
            android.graphics.Paint paint = new android.graphics.Paint();
            paint.setColor(COLOR_SELECTED);
            float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
            // The line covers the middle third of the tab and is 2dp tall at the bottom. For a
            // 300px tab the inset is 100, so the line runs from left+100 to right-100.
            float inset = tab.getWidth() / 3f;
            canvas.drawRect(tab.getLeft() + inset, getHeight() - height, tab.getRight() - inset, getHeight(), paint);
        }
    }
}
