/*
 * Waits for scrolling of a vertically stacked list inside this NestedScrollView to settle after
 * the finger lifts, then asks a listener to load only a window of items around what is visible.
 * The scroll listener stores the latest scrollY, and on ACTION_UP the touch listener starts an 80
 * ms polling timer. The timer turns scrollY into item positions using the height of the first
 * RecyclerView item, which setRecyclerView measures. If the visible range leaves the window
 * [mFirstDataPos, mLastDataPos], a new window padded by mExtraItemCount is reported through
 * onLoadData. Every global layout of this view also calls onRefreshFinished.
 */
package com.jalroto.gbs.widgets;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * describle 用于改善NestedScrollView包裹过多条目而导致的内存占用过大问题 此类只适用于垂直排列的Item
 */

public class PartialLoadNestedScrollView extends NestedScrollView {

    /**
     * 用于委托监听
     */
    private OnLoadDataListener mOnLoadDataListener;
    /**
     * 目标RecyclerView
     */
    private RecyclerView mRecyclerView;
    /**
     * itemViewHeight: item条目的高度
     */
    private int itemViewHeight;
    /**
     * timeDisposable: 计时器
     */
    private Disposable timeDisposable;

    /**
     * view:代表此NestedScrollView
     */
    private View view = this;

    /**
     * mScrollY:当前的scrollY值
     */
    private int mScrollY = 0;

    /**
     * mOldScrollY:timing方法中上一次记录的scrollY，用于判断是否已停止滑动
     */
    private int mOldScrollY = 0;

    /**
     * needTiming: 用于控制是否需要启动新的计时器,true则表示需要新建计时器，false则表示不需要
     */
    private boolean needTiming = true;

    /**
     * isFingerUp:为true时，表示手指是抬起状态；为false时，表示手指是按下状态
     */
    private boolean isFingerUp = true;

    /**
     * mFistDataPos: 当前允许显示Item的起始位置
     */
    private int mFirstDataPos = 0;

    /**
     * mExtraItemCount 可见范围之外额外加载的条目数
     */
    private int mExtraItemCount = 8;

    /**
     * mLastDataPos: 当前允许显示item的结束位置
     */
    private int mLastDataPos = 20;

    /**
     * totalItems:总共条目数
     */
    private int totalItems = 200;

    /**
     * 监听NestedScrollView的滚动变化
     */
    private NestedScrollView.OnScrollChangeListener onScrollChangeListener = (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
        Log.i("123", "scrollY:" + scrollY + "   oldY:" + oldScrollY);
        // Only the latest vertical offset is kept. The polling timer compares it with mOldScrollY
        // to decide that scrolling has stopped.
        mScrollY = scrollY;
    };

    /**
     * 监听NestedScrollView的触摸事件
     */
    private OnTouchListener onTouchListener = (v, event) -> {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                v.performClick();
                //当每次手指从触摸状态移开时
                //将状态变量置为【true】，代表此时手指处于抬起状态
                isFingerUp = true;
                //如果手指松开时需要新建新的计时器
                if (needTiming) {
                    // needTiming is cleared before the timer starts and set back only when the
                    // timer sees scrolling stop. Repeated ACTION_UP events during a fling
                    // therefore do not start overlapping timers.
                    Log.i("123", "-------------------------------");
                    //将其变为【false】，在计时器结束前不再新建计时器
                    needTiming = false;
                    //同时new新的timer【计时器】
                    timing(view);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                isFingerUp = false;
                break;
        }
        // Returning false leaves the event unconsumed, so NestedScrollView still scrolls and
        // flings as usual.
        return false;
    };

    public PartialLoadNestedScrollView(Context context) {
        this(context, null);
    }

    public PartialLoadNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartialLoadNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Both listeners are registered here, and the other two constructors chain into this one,
        // so every instance gets them.
        setOnScrollChangeListener(onScrollChangeListener);

        setOnTouchListener(onTouchListener);

        // This runs on every global layout of the view, not just the first, and is never removed,
        // so onRefreshFinished can be reported many times. The listener may be set after
        // construction, hence the null check.
        getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Log.i("123", "addOnGlobalLayoutListener:");
            if (mOnLoadDataListener != null) {
                mOnLoadDataListener.onRefreshFinished();
            }
        });
    }

    /**
     * 此方法是用来延迟0.08秒判断滑动停止
     * @param view  用于取得当前可见区域的高度
     */
    private void timing(View view) {

        // The interval ticks every 80 ms on RxJava's computation scheduler and is moved to the
        // main thread before view state is read. It keeps running until two consecutive ticks see
        // the same scrollY, for example 1200 on one tick and 1200 on the next.
        timeDisposable =
                Observable.interval(80, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(l -> {
                            Log.i("123", "scrollY:" + mScrollY + "   mScrollY:" + mScrollY);
                            //如果在当前延迟时间段内，scrollY值两次不变
                            if (mScrollY == mOldScrollY) {
                                Log.i("123", "stop------------");
                                //则说明此时没有在滑动
                                //则关闭此计时器
                                timeDisposable.dispose();
                                //此时再次将状态变量设置为【true】，那么下次手指抬起时，需要启动新的计时器任务
                                needTiming = true;
                                //取得当前可见的Item的起始位置
                                int firstVisiblePos = mScrollY / itemViewHeight;
                                //取得当前可见的Item的终止位置
                                int lastVisiblePos = (mScrollY + view.getHeight()) / itemViewHeight;
                                // Positions come from dividing pixel offsets by the first item's
                                // height. They are exact only when every item has that same height
                                // and setRecyclerView has already measured it.
                                Log.i("123", "first visible:" + firstVisiblePos + "   last visible:" + lastVisiblePos);
                                Log.i("123", "is need get data:" + isNeedGetData(firstVisiblePos, lastVisiblePos));
                                //如果上面的Item和下面的Item出现不在允许显示的范围内，那么则重新调用回调方法，抛出此数据
                                if (isNeedGetData(firstVisiblePos, lastVisiblePos)) {
                                    // Worked example with itemViewHeight 100, view height 800 and
                                    // scrollY 3000: the visible positions are 30 to 38, which lies
                                    // outside the initial window 0..20. The window becomes 22 to
                                    // 46 and onLoadData receives begin 22, count 24.
                                    mFirstDataPos = (firstVisiblePos - mExtraItemCount) > 0 ? firstVisiblePos - mExtraItemCount : 0;
                                    // The start is clamped to 0 and the end to totalItems. Near
                                    // either edge the window is therefore shorter than the visible
                                    // range plus twice mExtraItemCount.
                                    mLastDataPos = (lastVisiblePos + mExtraItemCount) > totalItems ? totalItems : lastVisiblePos + mExtraItemCount;
                                    if (mOnLoadDataListener != null) {
                                        // The second argument is a count of items, not an end
                                        // position.
                                        mOnLoadDataListener.onLoadData(mFirstDataPos, (mLastDataPos - mFirstDataPos));
                                    }
                                }
                            }
                            // This is updated on every tick, including the one that stops the
                            // timer, so each comparison uses the offset from the previous tick.
                            mOldScrollY = mScrollY;
                        });
    }

    /**
     * 将托管的RecyclerView绑定到当前的NestedScrollView，同时得到第一个Item项的高度
     * @param recyclerView  托管的recyclerView
     */
    public void setRecyclerView(@NonNull RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
        // The first item may not be laid out yet when this is called, so its height is read inside
        // a layout listener rather than immediately.
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Measured once, on the first layout that has a laid-out view at position 0,
                // after which the listener removes itself.
                View firstItem = mRecyclerView.getLayoutManager().findViewByPosition(0);
                if (firstItem == null) {
                    return;
                }
                itemViewHeight = firstItem.getHeight();
                mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 判断此时可见条目是否超出了允许范围内
     * @param firstPos  当前可见的起始位置
     * @param lastPos   当前可见的终止位置
     * @return  如果超出允许范围，那么表示需要抛出数据，否则不需要
     */
    private boolean isNeedGetData(int firstPos, int lastPos) {
        // Returns true when the visible range reaches past either end of the current window. For
        // example, visible 5..18 inside window 0..20 needs no load, while 5..22 does.
        return firstPos < mFirstDataPos || lastPos > mLastDataPos;
    }

    /**
     * 设置数据加载回调
     */
    public void setLoadDataListener(OnLoadDataListener listener) {
        this.mOnLoadDataListener = listener;
    }

    public void setTotalItems(int totalItems) {
        // This only caps mLastDataPos the next time a window is computed; the current window stays
        // as it is.
        this.totalItems = totalItems;
    }

    /**
     * 加载子View
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Log.i("123", "onFinishInflate");
    }

    /**
     * onLoadData receives a start position and an item count. onRefreshFinished fires on each
     * global layout of the scroll view.
     */
    public interface OnLoadDataListener {
        void onLoadData(int beginPos, int count);

        void onRefreshFinished();
    }

}
