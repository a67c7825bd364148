/* Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout, not served): the members the
 * sources call; the served SmartRefreshLayout 2.x kernel does the pulling and refreshing. */
package com.lcodecore.tkrefreshlayout;

/** Listener of the layout's refresh and load-more; subclasses override what they need. */
public abstract class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }

    public void onFinishRefresh() {
    }
}
