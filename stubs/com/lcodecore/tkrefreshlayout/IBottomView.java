/* Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout, not served): the members the
 * sources call; the served SmartRefreshLayout 2.x kernel does the pulling and refreshing. */
package com.lcodecore.tkrefreshlayout;

import android.view.View;

/** A pull-to-load-more footer. fraction is the pull distance over the footer height. */
public interface IBottomView {
    View getView();

    void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight);

    void startAnim(float maxBottomHeight, float bottomHeight);

    void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight);

    void onFinish();

    void reset();
}
