/*
 * A horizontally scrollable tab strip: a frame holds an indicator layer under a row of equal-width
 * titles. setupWithViewPager or setup builds the titles, either from the pager adapter's page
 * titles or from a given list, as plain TextViews or as views from an OnGetIndicatorViewAdapter,
 * and then marks one selected. The strip listens to the pager, so page changes recolour the titles
 * or call their onSelected/onDeselected. Either onDraw paints a built-in underline under the
 * selected title, or the adapter's IPagerIndicator receives the scroll events. selectedIndex and
 * titleViews, indexed by position, are the state both paths share.
 */
package com.sina.licaishi.commonuilib.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sina.licaishi.commonuilib.indicator.callback.OnGetIndicatorViewAdapter;
import com.sina.licaishi.commonuilib.indicator.callback.OnTitleClickListener;
import com.sina.licaishi.commonuilib.indicator.impl.IPagerIndicator;
import com.sina.licaishi.commonuilib.indicator.impl.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab titles over a ViewPager (or over a plain list of titles), the current one in the
 * selected colour with a line under it. Tapping a title turns the pager to it; turning the pager
 * moves the selection. An {@link OnGetIndicatorViewAdapter} may make the title views instead.
 */
public class TabIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout titleContainer;
    private final FrameLayout indicatorContainer;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds one entry per title, null ones included, so an index here always equals a title
     * position; titleContainer may hold fewer children.
     */
    private final List<View> titleViews = new ArrayList<>();
    private ViewPager viewPager;
    private OnGetIndicatorViewAdapter getIndicatorViewAdapter;
    /**
     * Non-null only when the adapter supplied one. While it is set, the built-in underline is not
     * drawn and pager scroll events go to it.
     */
    private IPagerIndicator pagerIndicator;
    private float mTextSize = 15f;
    private int normalColor = Color.parseColor("#808080");
    private int selectedColor = Color.parseColor("#333333");
    /**
     * Thickness of the built-in underline in pixels.
     */
    private int lineHeight;
    /**
     * Index of the selected title; onDraw reads it and ignores values outside titleViews.
     */
    private int selectedIndex;

    public TabIndicator(Context context) {
        this(context, null);
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        FrameLayout root = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        indicatorContainer = new FrameLayout(context);
        // The indicator layer is added before the title row, so it is drawn beneath the titles.
        root.addView(indicatorContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(titleContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Converts 2dp to pixels and truncates: at density 2.75 that is 5.5, so 5 px.
        lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        linePaint.setColor(Color.parseColor("#E5483C"));
        // Keeps onDraw running for this view; the underline depends on it.
        setWillNotDraw(false);
    }

    public void setGetIndicatorViewAdapter(OnGetIndicatorViewAdapter adapter) {
        getIndicatorViewAdapter = adapter;
        if (viewPager != null) {
            // Rebuilt without a click listener, so taps on the new titles turn the pager. With no
            // pager yet, the adapter is only used by the next build.
            buildTitles(titlesOf(viewPager.getAdapter()), null);
            select(viewPager.getCurrentItem());
        }
    }

    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null) {
            // Detaches from the previous pager; otherwise its page changes would still move this
            // strip's selection.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        buildTitles(titlesOf(pager.getAdapter()), null);
        selectedIndex = pager.getCurrentItem();
        select(selectedIndex);
    }

    /** Tabs over a list of titles without a pager: taps go to the listener. */
    public void setup(ArrayList<String> titles, OnTitleClickListener listener) {
        // Each title's click handler keeps the listener. The viewPager field is left as it is, but
        // taps go to the listener first.
        buildTitles(titles, listener);
        // With an empty list, select loops over nothing and onDraw ignores index 0 as out of
        // range.
        select(0);
    }

    private static List<String> titlesOf(PagerAdapter adapter) {
        List<String> titles = new ArrayList<>();
        // A pager with no adapter gives no titles, and a null page title becomes an empty string.
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                CharSequence title = adapter.getPageTitle(i);
                titles.add(title == null ? "" : title.toString());
            }
        }
        return titles;
    }

    private void buildTitles(List<String> titles, final OnTitleClickListener listener) {
        titleContainer.removeAllViews();
        indicatorContainer.removeAllViews();
        titleViews.clear();
        // Everything from the last build is dropped, including a custom indicator. The underline
        // therefore comes back unless the adapter supplies a new indicator.
        pagerIndicator = null;
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            View title = null;
            if (getIndicatorViewAdapter != null) {
                IPagerTitleView custom = getIndicatorViewAdapter.getTitleView(getContext(), i);
                // The title view must also be a View, or this cast throws ClassCastException; a
                // null from the adapter passes through.
                title = (View) custom;
            } else {
                TextView text = new TextView(getContext());
                text.setText(titles.get(i));
                text.setTextSize(mTextSize);
                text.setGravity(Gravity.CENTER);
                int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
                text.setPadding(pad, 0, pad, 0);
                title = text;
            }
            titleViews.add(title);
            // A null title keeps its slot in titleViews but gets no click handler and no place in
            // the row.
            if (title == null) {
                continue;
            }
            // A click listener the view already has is kept, and in that case this strip does
            // nothing on its tap.
            if (!title.hasOnClickListeners()) {
                title.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With a listener, the strip selects the title itself. With a pager, it
                        // only turns the page, and the selection follows through onPageSelected.
                        if (listener != null) {
                            select(index);
                            listener.onTitleClick(v, index);
                        } else if (viewPager != null) {
                            viewPager.setCurrentItem(index);
                        }
                    }
                });
            }
            // Width 0 with weight 1 splits the row evenly, e.g. four titles on a 1080 px strip get
            // 270 px each. fillViewport stretches the row to at least the strip's width.
            titleContainer.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        if (getIndicatorViewAdapter != null) {
            pagerIndicator = getIndicatorViewAdapter.getIndicator(getContext());
            // An indicator that is not a View still receives the pager callbacks but is never
            // shown.
            if (pagerIndicator instanceof View) {
                indicatorContainer.addView((View) pagerIndicator);
            }
        }
    }

    /**
     * Titles that are IPagerTitleView are told their state along with the title count. A plain
     * TextView just takes the selected or normal colour. A view that is both is treated only as an
     * IPagerTitleView.
     */
    private void select(int index) {
        selectedIndex = index;
        int total = titleViews.size();
        for (int i = 0; i < total; i++) {
            View title = titleViews.get(i);
            if (title instanceof IPagerTitleView) {
                if (i == index) {
                    ((IPagerTitleView) title).onSelected(i, total);
                } else {
                    ((IPagerTitleView) title).onDeselected(i, total);
                }
            } else if (title instanceof TextView) {
                ((TextView) title).setTextColor(i == index ? selectedColor : normalColor);
            }
        }
        // Triggers onDraw so the underline moves to the new title.
        invalidate();
    }

    public PagerAdapter getPagerAdapter() {
        return viewPager == null ? null : viewPager.getAdapter();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public float getmTextSize() {
        return mTextSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No built-in underline is drawn while a custom indicator is set, or for an index outside
        // titleViews, such as 0 when there are no titles.
        if (pagerIndicator != null || selectedIndex < 0 || selectedIndex >= titleViews.size()) {
            return;
        }
        View title = titleViews.get(selectedIndex);
        if (title != null) {
            // The selected title's left and right edges in the row give the line's span, and the
            // line fills the bottom lineHeight pixels. For example, height 120 and lineHeight 5
            // give y 115 to 120.
            canvas.drawRect(title.getLeft(), getHeight() - lineHeight, title.getRight(), getHeight(), linePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll progress only matters to a custom indicator; the built-in underline jumps on
        // selection instead.
        if (pagerIndicator != null) {
            pagerIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Runs for swipes and for setCurrentItem from a title tap alike. The adapter is then told
        // the new position through getSelectedIndex.
        select(position);
        if (pagerIndicator != null) {
            pagerIndicator.onPageSelected(position);
        }
        if (getIndicatorViewAdapter != null) {
            getIndicatorViewAdapter.getSelectedIndex(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pagerIndicator != null) {
            pagerIndicator.onPageScrollStateChanged(state);
        }
    }
}
