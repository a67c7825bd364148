/* Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout, not served): the members the
 * sources call; the served SmartRefreshLayout 2.x kernel does the pulling and refreshing. */
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class TwinklingRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout {

    private RefreshListenerAdapter mRefreshListener;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(layout -> {
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            }
        });
        setOnLoadMoreListener(layout -> {
            if (mRefreshListener != null) {
                mRefreshListener.onLoadMore(this);
            }
        });
    }

    /**
     * This overload only swaps the adapter that the two kernel listeners set in the constructor
     * forward to; calling SmartRefreshLayout's own setOnRefreshListener or setOnLoadMoreListener
     * instead replaces that forwarding, and the adapter then gets no calls.
     */
    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        setEnableLoadMore(enableLoadmore);
    }

    public void finishRefreshing() {
        finishRefresh();
        if (mRefreshListener != null) {
            mRefreshListener.onFinishRefresh();
        }
    }

    public void setHeaderView(final IHeaderView headerView) {
        if (headerView != null) {
            setRefreshHeader(new HeaderBridge(headerView));
        }
    }

    /** An IHeaderView as the kernel's header. */
    private static class HeaderBridge implements com.scwang.smart.refresh.layout.api.RefreshHeader {
        private final IHeaderView mHeader;

        HeaderBridge(IHeaderView header) {
            mHeader = header;
        }

        @NonNull
        @Override
        public View getView() {
            return mHeader.getView();
        }

        @NonNull
        @Override
        public SpinnerStyle getSpinnerStyle() {
            return SpinnerStyle.Translate;
        }

        @Override
        public void setPrimaryColors(int... colors) {
        }

        @Override
        public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        }

        @Override
        public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
            if (isDragging) {
                mHeader.onPullingDown(percent, maxDragHeight, height);
            } else {
                mHeader.onPullReleasing(percent, maxDragHeight, height);
            }
        }

        @Override
        public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        }

        @Override
        public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
            mHeader.startAnim(maxDragHeight, height);
        }

        @Override
        public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
            // The kernel closes the header as soon as this returns; the header's end callback has
            // nothing left to wait for.
            mHeader.onFinish(() -> {
            });
            return 0;
        }

        @Override
        public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
        }

        @Override
        public boolean isSupportHorizontalDrag() {
            return false;
        }

        @Override
        public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            if (newState == RefreshState.None) {
                mHeader.reset();
            }
        }
    }
}
