/* Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout, not served): the members the
 * sources call; the served SmartRefreshLayout 2.x kernel does the pulling and refreshing. */
package com.lcodecore.tkrefreshlayout;

public interface OnAnimEndListener {
    void onAnimEnd();
}
