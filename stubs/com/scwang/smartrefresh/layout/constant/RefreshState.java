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
    Refreshing, Loading, TwoLevel,
    RefreshFinish, LoadFinish, TwoLevelFinish;

    /** Whether the header or footer is open (refreshing, loading or on its way there), as in 2.x. */
    public final boolean isOpening =
            com.scwang.smart.refresh.layout.constant.RefreshState.valueOf(name()).isOpening;
}
