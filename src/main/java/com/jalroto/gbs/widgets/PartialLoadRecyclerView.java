/*
 * When a scroll that began with a touch on this view comes to rest, reports the window of item
 * positions to load around the visible rows, and mirrors its scroll deltas onto an optional linked
 * PartialLoadRecyclerView. The item touch listener attaches the internal scroll listener on
 * ACTION_DOWN. The scroll listener is detached when the scroll goes idle, when the finger lifts
 * with the offset unchanged, or when a linked view calls removeScrollListener. A view moved by
 * scrollBy from its partner therefore reports and mirrors nothing unless its own listener is
 * attached. Visible positions come from a LinearLayoutManager, the window extends mExtraItemCount
 * past them within 0 and mTotalItemCount, and external scroll callbacks are forwarded.
 */
package com.jalroto.gbs.widgets;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * describle 部分加载数据的自定义RecycleView。
 */
public class PartialLoadRecyclerView extends RecyclerView {

    private static final String TAG = "PartialLoadRecyclerView";

    /***
     * mOnLoadDataListener: 部分数据加载回调
     */
    private OnLoadDataListener mOnLoadDataListener;

    /**
     * mOnScrollListener: 外部设置的滚动监听
     */
    private OnScrollListener mOnScrollListener;

    /**
     * mOnTouchListener:touch事件
     */
    private onTouchListener mOnTouchListener;

    /**
     * mTotalItemCount: 加载数据的总量
     */
    private int mTotalItemCount = 200;

    /**
     * mExtraItemCount: 多缓存条目，基本上至少需要一屏
     */
    private int mExtraItemCount = 8;

    /**
     * mFistDataPos: 当前允许显示Item的起始位置
     */
    private int mFirstDataPos = 0;

    /**
     * mLastDataPos: 当前允许显示item的结束位置
     */
    private int mLastDataPos = 20;
    /**
     * mLinkageRv: 需要联动改变的RecyclerView
     */
    private PartialLoadRecyclerView mLinkageRv;
    /**
     * Counts additions minus removals of the scroll listener; it is read only by the log output.
     */
    private int scrollListeners = 0;


    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                Log.i("123", this + "   remove scroll:" + --scrollListeners);
                // The listener is detached at rest, so later programmatic scrolls, such as
                // scrollBy from a linked view, go unreported until the next ACTION_DOWN adds it
                // again.
                recyclerView.removeOnScrollListener(onScrollListener);
                // The cast requires a LinearLayoutManager or a subclass of it; any other layout
                // manager throws ClassCastException here.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                //取得当前可见的Item的终止位置
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                //如果上面的Item和下面的Item出现不在允许显示的范围内，那么则重新调用回调方法，抛出此数据
                if (isNeedGetData(firstVisiblePosition, lastVisiblePosition)) {
                    //计算缓存上方的起始位置
                    mFirstDataPos = (firstVisiblePosition - mExtraItemCount) > 0 ? firstVisiblePosition - mExtraItemCount : 0;
                    //计算缓存数据下方的结束位置
                    mLastDataPos = (lastVisiblePosition + mExtraItemCount) > mTotalItemCount ? mTotalItemCount : lastVisiblePosition + mExtraItemCount;
                    // Example: visible 3..12 inside window 0..20 needs nothing. Visible 25..34
                    // gives the window 17..42 and onLoadData(17, 25).
                    if (mOnLoadDataListener != null) {
                        mOnLoadDataListener.onLoadData(mFirstDataPos, (mLastDataPos - mFirstDataPos));
                    }
                }
            }

            //继续执行用户之前的滚动逻辑操作
            if (mOnScrollListener != null) {
                // Every state is forwarded after the load check, but only while this scroll
                // listener is attached to the view.
                mOnScrollListener.onScrollStateChanged(recyclerView, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //继续执行
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrolled(recyclerView, dx, dy);
            }
            if (mLinkageRv != null) {
                // The exact pixel delta is applied to the linked view. That view mirrors it back
                // only if its own scroll listener is attached, which happens after a touch down on
                // it.
                mLinkageRv.scrollBy(dx, dy);
            }
        }
    };

    private RecyclerView.OnItemTouchListener onItemTouchListener = new RecyclerView.OnItemTouchListener() {
        private int lastY;

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // While idle, intercept events are routed to onTouchEvent so that the ACTION_DOWN
            // starting a drag is seen. Returning false leaves normal RecyclerView scrolling in
            // place.
            if (rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                onTouchEvent(rv, e);
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (mOnTouchListener != null) {
                mOnTouchListener.onTouch(rv, e);
            }
            if (e.getAction() == MotionEvent.ACTION_DOWN) {

                // If there is no linked view or it is idle, the current offset is remembered. If it is still
                // settling, its listener is detached and it is stopped, so its remaining fling
                // stops being mirrored.
                if (mLinkageRv == null || mLinkageRv.getScrollState() == SCROLL_STATE_IDLE) {
                    lastY = getScrollY();
                } else if (mLinkageRv.getScrollState() == SCROLL_STATE_SETTLING) {
                    mLinkageRv.removeScrollListener();
                    mLinkageRv.stopScroll();
                }
                // Removing before adding keeps the listener registered at most once, even if an
                // earlier touch left it attached.
                rv.removeOnScrollListener(onScrollListener);
                rv.addOnScrollListener(onScrollListener);
                Log.i("123", this + "  add scroll:" + ++scrollListeners);
            } else if (e.getAction() == MotionEvent.ACTION_UP && rv.getScrollY() == lastY) {
                Log.i("123", this + "   remove scroll:" + --scrollListeners);
                rv.removeOnScrollListener(onScrollListener);
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    };

    public PartialLoadRecyclerView(Context context) {
        this(context, null);
    }

    public PartialLoadRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartialLoadRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The item touch listener is what attaches the scroll listener. It is registered in the
        // constructor that the other two chain into.
        addOnItemTouchListener(onItemTouchListener);
    }

    public void setScrollListener(OnScrollListener mOnScrollListener) {
        this.mOnScrollListener = mOnScrollListener;
    }

    public void setLoadDataListener(OnLoadDataListener mOnLoadDataListener) {
        this.mOnLoadDataListener = mOnLoadDataListener;
    }

    /**
     * @param firstPos 当前处于显示区域中的第一条可见的Item位置
     * @param lastPos  当前处于显示区域中的最后一条可见的Item位置
     */
    private boolean isNeedGetData(int firstPos, int lastPos) {
        return firstPos < mFirstDataPos || lastPos > mLastDataPos;
    }

    public void setTotalItemCount(int totalItemCount) {
        // This only caps mLastDataPos the next time a window is computed.
        this.mTotalItemCount = totalItemCount;
    }

    /**
     * The link is one-way. For two-way mirroring, each view must be given the other.
     */
    public void setLinkageRecyclerView(PartialLoadRecyclerView mLinkageRv) {
        this.mLinkageRv = mLinkageRv;
    }

    /**
     * Public so that a linked view can detach this view's listener. It decrements the log counter
     * whether or not the listener was attached.
     */
    public void removeScrollListener() {
        Log.i("123", this + "   remove scroll:" + --scrollListeners);
        removeOnScrollListener(onScrollListener);
    }


    /**
     * pos is the window start and count its length, not an end position.
     */
    public interface OnLoadDataListener {
        void onLoadData(int pos, int count);
    }


    public interface onTouchListener {
        public void onTouch(RecyclerView rv, MotionEvent event);
    }

    public void setOnTouchListener(onTouchListener onTouchListener) {
        this.mOnTouchListener = onTouchListener;
    }
}
