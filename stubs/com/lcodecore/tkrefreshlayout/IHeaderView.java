/* Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout, not served): the members the
 * sources call; the served SmartRefreshLayout 2.x kernel does the pulling and refreshing. */
package com.lcodecore.tkrefreshlayout;

import android.view.View;

/** A pull-to-refresh header. fraction is the pull distance over the header height. */
public interface IHeaderView {
    View getView();

    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    void startAnim(float maxHeadHeight, float headHeight);

    /** Refreshing has finished; the header tells the listener when its closing animation ends. */
    void onFinish(OnAnimEndListener animEndListener);

    void reset();
}
