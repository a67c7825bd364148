/* Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh, not served): the 1.x API that the
 * sources call, handed on to the served 2.0.5 kernel (com.scwang.smart.refresh). */
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.NonNull;

/**
 * A refresh header. Headers written for 1.0.x follow the drag through onPullingDown and onReleasing
 * instead of onMoving, and have no onReleased: the defaults below hand the 1.1.x calls on to those.
 */
public interface RefreshHeader extends RefreshInternal {
    default void onPullingDown(float percent, int offset, int headerHeight, int maxDragHeight) {
    }

    default void onReleasing(float percent, int offset, int headerHeight, int maxDragHeight) {
    }

    @Override
    default void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (isDragging) {
            onPullingDown(percent, offset, height, maxDragHeight);
        } else {
            onReleasing(percent, offset, height, maxDragHeight);
        }
    }

    @Override
    default void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }
}
