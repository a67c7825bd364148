/* Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh, not served): the 1.x API that the
 * sources call, handed on to the served 2.0.5 kernel (com.scwang.smart.refresh). */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.OnTwoLevelListener;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

/**
 * A header with a second floor: it shows the refresh header among its children; pulled past the
 * floor rate and released, it opens the second level (unless the listener says no) instead of
 * refreshing.
 */
public class TwoLevelHeader extends InternalAbstract implements RefreshHeader {

    protected float mMaxRage = 2.5f;
    protected float mFloorRage = 1.9f;
    protected boolean mMaxRageSet;
    protected RefreshState mState = RefreshState.None;
    protected RefreshKernel mRefreshKernel;
    protected OnTwoLevelListener mTwoLevelListener;

    public TwoLevelHeader(Context context) {
        this(context, null);
    }

    public TwoLevelHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoLevelHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSpinnerStyle = SpinnerStyle.FixedBehind;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                mWrappedInternal = (RefreshHeader) child;
                bringChildToFront(child);
                break;
            }
        }
    }

    public TwoLevelHeader setFloorRage(float rate) {
        mFloorRage = rate;
        if (mMaxRage < rate + 0.5f) {
            mMaxRage = rate + 0.5f;
            mMaxRageSet = false;
        }
        return this;
    }

    public TwoLevelHeader setOnTwoLevelListener(OnTwoLevelListener listener) {
        mTwoLevelListener = listener;
        return this;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        mRefreshKernel = kernel;
        if (!mMaxRageSet) {
            // Setting the rate initializes the header again with the new drag height.
            mMaxRageSet = true;
            kernel.getRefreshLayout().setHeaderMaxDragRate(mMaxRage);
            return;
        }
        super.onInitialized(kernel, height, maxDragHeight);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight);
        if (isDragging && mRefreshKernel != null) {
            // This stub only switches between ReleaseToRefresh and ReleaseToTwoLevel against the
            // floor rate. With 1.9, a drag at percent 2.0 goes to ReleaseToTwoLevel and one at 1.8
            // goes back. The library's header also translates its wrapped refresh header's view by
            // the offset, while super here only forwards the call.
            if (mState == RefreshState.ReleaseToRefresh && percent >= mFloorRage) {
                mRefreshKernel.setState(RefreshState.ReleaseToTwoLevel);
            } else if (mState == RefreshState.ReleaseToTwoLevel && percent < mFloorRage) {
                mRefreshKernel.setState(RefreshState.ReleaseToRefresh);
            }
        }
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        super.onStateChanged(refreshLayout, oldState, newState);
        mState = newState;
        if (newState == RefreshState.TwoLevelReleased && mRefreshKernel != null) {
            mRefreshKernel.startTwoLevel(mTwoLevelListener == null || mTwoLevelListener.onTwoLevel(refreshLayout));
        }
    }
}
