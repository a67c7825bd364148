/* Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh, not served): the 1.x API that the
 * sources call, handed on to the served 2.0.5 kernel (com.scwang.smart.refresh). */
package com.scwang.smartrefresh.layout.constant;

/** States of the layout, in the order and with the names of the 2.x kernel's RefreshState. */
public enum RefreshState {
    None,
    PullDownToRefresh, PullUpToLoad,
    PullDownCanceled, PullUpCanceled,
    ReleaseToRefresh, ReleaseToLoad, ReleaseToTwoLevel,
    TwoLevelReleased, RefreshReleased, LoadReleased,
    Refreshing(true), Loading(true), TwoLevel(true),
    RefreshFinish, LoadFinish, TwoLevelFinish;

    /** Refreshing, loading or in the second level: the header or footer stands open. */
    public final boolean isOpening;

    RefreshState() {
        this(false);
    }

    RefreshState(boolean isOpening) {
        this.isOpening = isOpening;
    }
}
