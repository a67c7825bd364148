/*
 * Shows a list of items as pages of a ViewPager, each page made by a fresh holder from the
 * creator, with a row of dots whose filled dot follows the selected page. With looping on, the
 * adapter reports the data repeated LOOP_ROUNDS times and the pager starts on the first page of
 * the middle round, so realPosition turns any pager index back into an item index by modulo.
 * start() posts a runnable on a main-thread handler that moves one page on and posts itself again
 * while mRunning is set. pause() and detaching drop the posted run, and attaching posts it again
 * if still running. setPages must come before start() has any effect.
 */
package com.sina.licaishi.commonuilib.SinaBanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: pages made by a holder creator from a list of items, shown in a ViewPager with a row
 * of indicator dots. With looping on, paging runs on past the last page to the first, and
 * start() turns the pages every delayed time until pause().
 */
public class SinaBannerView<T> extends RelativeLayout {

    /** How many rounds of the data a looping pager holds; it starts in the middle one. */
    private static final int LOOP_ROUNDS = 500;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicatorContainer;
    private final List<View> mIndicators = new ArrayList<>();
    /**
     * Bound to the main looper, so the page turns touch the views on the UI thread whichever
     * thread calls start().
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<T> mDatas = new ArrayList<>();
    private SinaHolderCreator mHolderCreator;
    private BannerAdapter mAdapter;
    private BannerPageClickListener mBannerPageClickListener;
    private boolean mIsCanLoop = true;
    /**
     * Records that auto paging is wanted, apart from whether a run is posted; detaching drops the
     * run but keeps this flag so attaching can resume.
     */
    private boolean mRunning;
    private int mDelayedTime = 3000;

    private final Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            // Ends the chain without posting again when paused, before setPages, or with under two
            // pager pages; only start() or a reattach while running posts it again.
            if (!mRunning || mAdapter == null || mAdapter.getCount() < 2) {
                return;
            }
            int next = mViewPager.getCurrentItem() + 1;
            // Past the last index, looping jumps back to the middle round's first page (3 items:
            // count 1500, so 1499 goes to 750); without looping it wraps to 0.
            if (next >= mAdapter.getCount()) {
                next = mIsCanLoop ? startItem() : 0;
            }
            mViewPager.setCurrentItem(next, true);
            // Posting itself again is what makes each turn schedule the next one mDelayedTime ms
            // later.
            mHandler.postDelayed(this, mDelayedTime);
        }
    };

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    public SinaBannerView(@NonNull Context context) {
        this(context, null);
    }

    public SinaBannerView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SinaBannerView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicatorContainer = new LinearLayout(context);
        mIndicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        mIndicatorContainer.setGravity(Gravity.CENTER);
        LayoutParams indicatorParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        indicatorParams.bottomMargin = dp(8);
        addView(mIndicatorContainer, indicatorParams);
        // Covers swipes and auto turns alike; the pager index is mapped to an item index before
        // the dots are updated.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators(realPosition(position));
            }
        });
    }

    /**
     * Replaces the pages: one page per item, made by the creator's holders.
     */
    public void setPages(List<T> datas, SinaHolderCreator holderCreator) {
        // Copies the items into the view's own list, so later adds or removes on the caller's list
        // don't show until setPages is called again.
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        mHolderCreator = holderCreator;
        // A new adapter replaces all old pages; the start item puts a looping pager mid-range (4
        // items: index 1000, which is item 0).
        mAdapter = new BannerAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(startItem(), false);
        // Built after the current item is set, so the start page's dot is filled; empty data gives
        // no dots.
        buildIndicators();
    }

    /** Whether pages have been set. */
    public boolean isInit() {
        return mAdapter != null;
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        mBannerPageClickListener = listener;
    }

    /** Whether paging runs on from the last page to the first. */
    public void setIsCanLoop(boolean canLoop) {
        if (mIsCanLoop == canLoop) {
            return;
        }
        mIsCanLoop = canLoop;
        if (mAdapter != null) {
            // Reads the item index before the count changes, then keeps the same item (3 items on
            // item 2: looping on goes to 752, off goes to 2).
            int real = realPosition(mViewPager.getCurrentItem());
            mAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(startItem() + real, false);
        }
    }

    public void setIndicatorVisible(boolean visible) {
        mIndicatorContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDelayedTime(int delayedTime) {
        mDelayedTime = delayedTime;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void addPageChangeLisnter(ViewPager.OnPageChangeListener listener) {
        mViewPager.addOnPageChangeListener(listener);
    }

    /** Starts turning the pages automatically (when there are two or more). */
    public void start() {
        if (mAdapter == null) {
            return;
        }
        // Clears any earlier run first, so calling start() twice never leaves two chains posted.
        pause();
        mRunning = true;
        mHandler.postDelayed(mLoopRunnable, mDelayedTime);
    }

    /** Stops the automatic page turns. */
    public void pause() {
        mRunning = false;
        mHandler.removeCallbacks(mLoopRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mLoopRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            // Removing first keeps at most one run pending.
            mHandler.removeCallbacks(mLoopRunnable);
            mHandler.postDelayed(mLoopRunnable, mDelayedTime);
        }
    }

    /**
     * Index of the middle round's first page, size * 250; 0 when not looping or empty.
     */
    private int startItem() {
        if (!mIsCanLoop || mDatas.isEmpty()) {
            return 0;
        }
        return mDatas.size() * (LOOP_ROUNDS / 2);
    }

    /**
     * Maps a pager index to an item, e.g. 752 with 3 items gives 2; 0 when empty.
     */
    private int realPosition(int position) {
        return mDatas.isEmpty() ? 0 : position % mDatas.size();
    }

    private void buildIndicators() {
        mIndicatorContainer.removeAllViews();
        mIndicators.clear();
        for (int i = 0; i < mDatas.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            mIndicatorContainer.addView(dot, lp);
            mIndicators.add(dot);
        }
        updateIndicators(realPosition(mViewPager.getCurrentItem()));
    }

    private void updateIndicators(int selected) {
        for (int i = 0; i < mIndicators.size(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            // Selected dot is opaque white, the rest white at half alpha; a fresh drawable per dot
            // each time.
            shape.setColor(i == selected ? Color.WHITE : 0x80FFFFFF);
            mIndicators.get(i).setBackground(shape);
        }
    }

    private int dp(float dp) {
        // Adds 0.5 before truncating to round to nearest: 6dp at density 2.75 gives 16.5 + 0.5, so
        // 17px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            if (mDatas.isEmpty()) {
                return 0;
            }
            // Looping repeats the data LOOP_ROUNDS times so there is room to page both ways from
            // the middle.
            return mIsCanLoop ? mDatas.size() * LOOP_ROUNDS : mDatas.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page gets its own holder; a null view becomes a blank View so the pager still
            // has a page, and the click listener is read at click time.
            final int real = realPosition(position);
            SinaViewHolder<T> holder = mHolderCreator.createViewHolder();
            View view = holder.createView(container.getContext());
            if (view == null) {
                view = new View(container.getContext());
            }
            holder.onBind(container.getContext(), real, mDatas.get(real));
            final View page = view;
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBannerPageClickListener != null) {
                        mBannerPageClickListener.onPageClick(page, real);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Makes notifyDataSetChanged drop and rebuild every page, which setIsCanLoop relies on
            // when the count changes.
            return POSITION_NONE;
        }
    }
}
