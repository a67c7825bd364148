/*
 * A RelativeLayout that shows a ViewPager carousel with a row of indicator dots over it. The
 * caller sets indicator drawables and an adapter, then calls refreshData, which rebuilds the dots,
 * replaces the pager and picks the starting page. With auto-play on, the wrapper adapter reports
 * 0x7FFF pages and maps each position to a real item by modulo, and the pager starts near the
 * middle so it can be swiped both ways. A weakly held task posted on this view advances one page
 * per interval and reposts itself. Touch, visibility and detach events stop and restart it. Items
 * are either views built by reflection for a BannerAdapter or pages delegated to a plain
 * PagerAdapter.
 */
package com.android.uilib.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class BannerView extends RelativeLayout implements ViewPager.OnPageChangeListener {
    /**
     * Layout-size shorthands. All three name WRAP_CONTENT or MATCH_PARENT and are used only as
     * LayoutParams sizes.
     */
    private static final int RWC = ViewGroup.LayoutParams.WRAP_CONTENT;
    private static final int LWC = ViewGroup.LayoutParams.WRAP_CONTENT;
    private static final int RMP = ViewGroup.LayoutParams.MATCH_PARENT;
    private BannerAdapterWrapper mAdapterWrapper;
    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    private LinearLayout mPointRealContainerLl;
    private boolean mAutoPlayAble = true;
    /**
     * Delay in milliseconds between automatic page advances, passed straight to postDelayed.
     */
    private int mAutoPlayInterval = 3000;
    /**
     * Read only by initView during construction, so only this default placement takes effect.
     */
    private int mPointGravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    private AutoPlayTask mAutoPlayTask;
    /**
     * Margins and padding are raw pixel values, as setMargins and setPadding take pixels.
     */
    private int mPointLeftRightMargin;
    private int mPointTopBottomMargin;
    private int mPointContainerLeftRightPadding;
    private boolean mIsNeedShowIndicatorOnOnlyOnePage = true;
    private Drawable mPageIndicatorDrawable;
    private Drawable mCurrentPageIndicatorDrawabel;
    private OnItemClickListener mOnItemClickListener;

    /**
     * initDefaultAttrs must run first because initView reads the padding and margin fields it
     * sets.
     */
    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaultAttrs(context);
        initView(context);
    }

    /**
     * 设置当前页的指示器图片
     */
    public void setCurrentPageIndicatorDrawabel(Drawable currentPageIndicatorDrawabel) {
        // Takes effect at the next switchToPoint. Dots already shown are not redrawn.
        this.mCurrentPageIndicatorDrawabel = currentPageIndicatorDrawabel;
    }

    /**
     * 设置普通没页的指示器图片
     */
    public void setPageIndicatorDrawabel(Drawable pageIndicatorDrawabel) {
        // Applied to each dot when initIndicator runs during refreshData.
        this.mPageIndicatorDrawable = pageIndicatorDrawabel;
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化默认属性
     */
    private void initDefaultAttrs(Context context) {
        // The task holds this view only weakly, so a pending post does not keep the banner
        // reachable.
        mAutoPlayTask = new AutoPlayTask(this);
        mPointLeftRightMargin = 9;
        mPointTopBottomMargin = 6;
        mPointContainerLeftRightPadding = 30;
    }

    /**
     * 初始化View
     */
    private void initView(Context context) {
        RelativeLayout pointContainerRl = new RelativeLayout(context);
        pointContainerRl.setPadding(mPointContainerLeftRightPadding, mPointTopBottomMargin,
                mPointContainerLeftRightPadding, mPointTopBottomMargin);
        LayoutParams containerRlLp = new LayoutParams(RMP, RWC);
        // Only an explicit TOP vertical gravity pins the dot row to the top. Anything else,
        // including the default BOTTOM, pins it to the bottom.
        if ((mPointGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
            containerRlLp.addRule(ALIGN_PARENT_TOP);
        } else {
            containerRlLp.addRule(ALIGN_PARENT_BOTTOM);
        }
        addView(pointContainerRl, containerRlLp);
        LayoutParams pointRealContainerLp = new LayoutParams(LWC, RWC);
        pointRealContainerLp.addRule(RelativeLayout.CENTER_VERTICAL);
        mPointRealContainerLl = new LinearLayout(context);
        mPointRealContainerLl.setOrientation(LinearLayout.HORIZONTAL);
        pointContainerRl.addView(mPointRealContainerLl, pointRealContainerLp);
        // These rules are added after addView, but the params object is the one attached to the
        // child, so they still apply at layout.
        int horizontalGravity = mPointGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontalGravity == Gravity.LEFT) {
            pointRealContainerLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (horizontalGravity == Gravity.RIGHT) {
            pointRealContainerLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            pointRealContainerLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
    }

    /**
     * 设置自动轮播
     */
    public void setAutoPlayAble(boolean autoPlayAble) {
        // Also changes the wrapper's page count (0x7FFF versus the real count), so set it before
        // refreshData.
        mAutoPlayAble = autoPlayAble;
    }

    /**
     * 设置自动轮播轮播时间间隔
     */
    public void setAutoPlayInterval(int autoPlayInterval) {
        mAutoPlayInterval = autoPlayInterval;
    }

    /**
     * 设置适配器
     */
    public void setAdapter(@NonNull PagerAdapter adapter) {
        // Uses ImageView as the item class. The pager is updated only if it already exists, and
        // the dots still need refreshData.
        mAdapter = adapter;
        mAdapterWrapper = new BannerAdapterWrapper(adapter, ImageView.class);
        if (mViewPager != null) {
            mViewPager.setAdapter(mAdapterWrapper);
        }
    }

    /**
     * 设置适配器
     */
    public <T extends View> void setAdapter(@NonNull Class<T> itemClass, @NonNull PagerAdapter adapter) {
        // Does not touch the pager. Nothing is shown until refreshData recreates it with this
        // wrapper.
        mAdapter = adapter;
        mAdapterWrapper = new BannerAdapterWrapper<T>(adapter, itemClass);
    }

    /**
     * 刷新，重新设置
     */
    public void refreshData() {
        // Order matters: indicators must exist before initCurruntItem highlights one, and
        // initViewPager needs the wrapper from setAdapter(Class, PagerAdapter).
        initIndicator();
        initViewPager();
        initCurruntItem();

    }

    /**
     * 获取内部ViewPager,可用于添加页面切换监听
     */
    public ViewPager getViewPager() {
        // Null until the first refreshData, and replaced by a new instance on each refresh, so
        // listeners added to an older instance are lost.
        return mViewPager;
    }

    private void initIndicator() {
        if (mPointRealContainerLl != null) {
            mPointRealContainerLl.removeAllViews();
            // Equivalent to showing dots either when the single-page flag is set or when there is
            // more than one item.
            if (mIsNeedShowIndicatorOnOnlyOnePage ||
                    (!mIsNeedShowIndicatorOnOnlyOnePage && mAdapter.getCount() > 1)) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LWC, RWC);
                lp.setMargins(mPointLeftRightMargin, mPointTopBottomMargin,
                        mPointLeftRightMargin, mPointTopBottomMargin);

                // One dot per real item, so an empty adapter yields no dots.
                for (int index = 0; index < mAdapter.getCount(); index++) {
                    ImageView pointIv = new ImageView(getContext());
                    pointIv.setLayoutParams(lp);
                    pointIv.setBackgroundDrawable(mPageIndicatorDrawable);
                    mPointRealContainerLl.addView(pointIv);
                }
            }
        }
    }

    private void initViewPager() {
        if (mViewPager != null) {
            // Removes the old pager only when it is still a child of this banner.
            if (equals(mViewPager.getParent())) {
                removeView(mViewPager);
                mViewPager = null;
            }
        }
        mViewPager = new ViewPager(getContext());
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mAdapterWrapper);
        // Index 0 puts the pager beneath the dot row added in initView, so the dots draw on top.
        addView(mViewPager, 0, new LayoutParams(RMP, RMP));
        // The wrapper's override builds the item views. Without it, mViews stays empty and
        // instantiateItem returns null for every page.
        mAdapterWrapper.notifyDataSetChanged();
        mViewPager.addOnPageChangeListener(this);
    }

    private void initCurruntItem() {
        if (mAdapter.getCount() != 0) {
            if (mAutoPlayAble) {
                // 从中间位置开始，使左右都可以无限滑动
                int baseItem = 0x7FFF / 2;
                // Rounds down to a multiple of the item count so the first real item shows first.
                // With 5 items, 16383 % 5 is 3, giving 16380, and 16380 % 5 is 0.
                int currentIndex = baseItem - (baseItem % mAdapter.getCount());
                mViewPager.setCurrentItem(currentIndex);
                startAutoPlay();
            } else {
                // Without auto-play the pager stays at position 0, and the first dot is
                // highlighted directly.
                switchToPoint(0);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Pauses auto-play while a finger is down and resumes it on release or cancel. The event
        // is still passed on, so swiping works as usual.
        if (mAutoPlayAble) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    stopAutoPlay();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    startAutoPlay();
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setIsNeedShowIndicatorOnOnlyOnePage(boolean isNeedShowIndicatorOnOnlyOnePage) {
        mIsNeedShowIndicatorOnOnlyOnePage = isNeedShowIndicatorOnOnlyOnePage;
    }


    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // GONE matches neither branch, so it leaves any pending advance in place.
        if (visibility == View.VISIBLE) {
            startAutoPlay();
        } else if (visibility == View.INVISIBLE) {
            stopAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending advance so the task does not keep firing after the view leaves the
        // window.
        stopAutoPlay();
    }

    public void startAutoPlay() {
        // Clearing first means repeated calls never queue two advances at once.
        stopAutoPlay();
        if (mAutoPlayAble) {
            postDelayed(mAutoPlayTask, mAutoPlayInterval);
        }
    }

    public void stopAutoPlay() {
        if (mAutoPlayAble) {
            removeCallbacks(mAutoPlayTask);
        }
    }

    private void switchToPoint(int newPosition) {
        if (mPointRealContainerLl != null && mAdapter != null) {
            if (mIsNeedShowIndicatorOnOnlyOnePage ||
                    (!mIsNeedShowIndicatorOnOnlyOnePage && mAdapter.getCount() > 1)) {
                // Resets every dot, then highlights one. newPosition must be below the dot count,
                // which the modulo in onPageSelected ensures.
                for (int index = 0; index < mPointRealContainerLl.getChildCount(); index++) {
                    ((ImageView) mPointRealContainerLl.getChildAt(index)).setBackgroundDrawable(mPageIndicatorDrawable);
                }
                ((ImageView) mPointRealContainerLl.getChildAt(newPosition)).setBackgroundDrawable(mCurrentPageIndicatorDrawabel);
            }
        }
    }

    private void switchToNextPage() {
        if (mViewPager != null) {
            // Steps one virtual position forward. With auto-play, the 0x7FFF range makes this look
            // like endless looping.
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        }
    }

    /**
     * 设置条目点击事件
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        // Maps the virtual position to a real item. With 5 items, position 16381 lights dot 1.
        switchToPoint(position % mAdapter.getCount());
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * BannerView 项 点击事件
     */
    public interface OnItemClickListener {
        /**
         * 项 点击事件
         * @param banner     BannerView
         * @param itemView   条目View
         * @param position   条目索引
         */
        void onBannerItemClick(BannerView banner, View itemView, int position);
    }

    /**
     * banner自定义View配置Adapter
     */
    public static abstract class BannerAdapter<T extends View> extends PagerAdapter {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // BannerAdapter pages are the item views themselves, so identity is the match.
            return view == object;
        }

        /**
         * 配置自定义的ItemView
         * @param banner   当前的BannerView
         * @param itemView 自定义的itemView
         * @param position 当前ItemView的索引
         */
        public abstract void configItemView(BannerView banner, T itemView, int position);
    }

    /**
     * Adapts the caller's adapter to the virtual page range and, for BannerAdapter, owns the item
     * views it configures.
     */
    private class BannerAdapterWrapper<T extends View> extends PagerAdapter {
        private Class<T> mItemViewClass;
        /**
         * One view per real item, rebuilt on every notifyDataSetChanged.
         */
        private List<T> mViews = new ArrayList<>();
        private PagerAdapter mAdapter;
        /**
         * Used with auto-play when there are fewer than 3 items. It gives the pager 3 distinct
         * views so neighbouring pages never need the same view at once.
         */
        private List<T> mHackyViews;
        /**
         * Records the virtual position each view was last added for, so destroyItem can tell a
         * stale request from the view's current use.
         */
        private Map<View, Integer> mPagePositions = new HashMap<>();

        public BannerAdapterWrapper(PagerAdapter adapter, Class<T> itemViewClass) {
            mAdapter = adapter;
            mItemViewClass = itemViewClass;
        }

        @Override
        public void notifyDataSetChanged() {
            mViews.clear();
            int count = mAdapter.getCount();
            for (int index = 0; index < count; index++) {
                T chilItemView = getItemView(mItemViewClass);
                mViews.add(chilItemView);
            }
            // Count 1: one copy plus one extra makes 2, then a third is added. Count 2: two copies
            // plus one extra makes 3. Count 0: the list ends with a single view.
            if (mAutoPlayAble && count < 3) {
                mHackyViews = new ArrayList<>(mViews);
                T chilItemView = getItemView(mItemViewClass);
                mHackyViews.add(chilItemView);
                if (mHackyViews.size() == 2) {
                    T view = getItemView(mItemViewClass);
                    mHackyViews.add(view);
                }
            }
            super.notifyDataSetChanged();
        }

        @SuppressWarnings("unchecked")
        private T getItemView(Class<T> itemViewClass) {
            View itemView = null;
            try {
                // The item class needs a constructor taking only a Context. On failure the trace
                // is printed and null is returned.
                Constructor<T> viewConstructor = itemViewClass.getDeclaredConstructor(Context.class);
                itemView = viewConstructor.newInstance(getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return (T) itemView;
        }

        @Override
        public int getCount() {
            // Auto-play reports 32767 virtual pages. Otherwise it reports the real count, and an
            // empty or absent adapter reports 0.
            return mAdapter == null || mAdapter.getCount() == 0 ? 0
                    : (mAutoPlayAble ? 0x7FFF : mAdapter.getCount());
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Real item index, used for configuration and click reporting.
            final int finalPosition = position % mAdapter.getCount();
            T childItemView = null;
            // If views have not been built for this index, the method returns null.
            if (finalPosition < mViews.size()) {
                if (mAdapter instanceof BannerAdapter) {
                    if (mHackyViews == null) {
                        childItemView = mViews.get(finalPosition);
                    } else {
                        int viewsCount = mHackyViews.size();
                        // Views rotate by virtual position while data comes from the real index.
                        // With 1 item, positions 16380, 16381 and 16382 get views 0, 1 and 2, each
                        // configured as item 0.
                        childItemView = mHackyViews.get(position % viewsCount);
                    }
                    ((BannerAdapter) mAdapter).configItemView(BannerView.this, childItemView, finalPosition);
                    // A reused view may still be attached here, and a View can have only one
                    // parent, so it is detached before being added again.
                    if (container.equals(childItemView.getParent())) {
                        container.removeView(childItemView);
                    }
                    container.addView(childItemView);
                    mPagePositions.put(childItemView, position);
                } else {
                    // Plain adapters build the page for the real index. A result that is not the
                    // item class is returned unchanged and gets no click listener.
                    Object object = mAdapter.instantiateItem(container, finalPosition);
                    if (mItemViewClass.isInstance(object)) {
                        childItemView = mItemViewClass.cast(object);
                    } else {
                        return object;
                    }
                }
                if (mOnItemClickListener != null && childItemView != null) {
                    // Set again on each instantiation. It reports the real index, not the virtual
                    // position.
                    childItemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSEventTraceEngine.onClickEventEnter(view, this);
                            mOnItemClickListener.onBannerItemClick(BannerView.this, view, finalPosition);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }
            }
            return childItemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Item class pages are views and are removed directly, unless the view is already
            // reused for another position. Other pages go back to the adapter.
            if (object != null && !mItemViewClass.isInstance(object)) {
                mAdapter.destroyItem(container, position % mAdapter.getCount(), object);
                return;
            }
            // With 3 rotated views, the view shown at 16380 is reused at 16383. The later destroy
            // request for 16380 finds owner 16383 and leaves the view in place.
            Integer owner = mPagePositions.get(object);
            if (owner == null || owner == position) {
                container.removeView((View) object);
                mPagePositions.remove(object);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Accepts either direct identity or the wrapped adapter's own check, covering both
            // kinds of page.
            return view == object || mAdapter.isViewFromObject(view, object);
        }
    }

    /**
     * 自动轮播任务，持有弱引用以避免内存泄漏
     */
    private static class AutoPlayTask implements Runnable {
        private final WeakReference<BannerView> mBanner;

        private AutoPlayTask(BannerView banner) {
            mBanner = new WeakReference<>(banner);
        }

        @Override
        public void run() {
            BannerView banner = mBanner.get();
            if (banner != null) {
                // Advances, then reposts itself. It keeps running every interval until removed by
                // stopAutoPlay or until the banner is collected.
                banner.switchToNextPage();
                banner.startAutoPlay();
            }
        }
    }
}
