/*
 * When the given view is a CoordinatorLayout, this code turns off nested scrolling on the kernel's
 * refresh layout. It then hooks each AppBarLayout child so that its offset changes reach the
 * listener as two flags: the bar is fully expanded (offset >= 0), and the bar is fully collapsed
 * (scroll range plus offset <= 0). Any throwable raised along the way is caught and printed.
 */
package com.scwang.smartrefresh.layout.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.api.RefreshKernel;

/**
 * 滚动兼容 - 联动 CoordinatorLayout 的 AppBarLayout
 *
 */
public class DesignUtil {

    public static void checkCoordinatorLayout(View coordinatorLayout , final RefreshKernel kernel, final com.scwang.smartrefresh.layout.listener.CoordinatorLayoutListener listener){
        try {
            if (coordinatorLayout instanceof CoordinatorLayout) {
                kernel.getRefreshLayout().setEnableNestedScroll(false);
                ViewGroup layout = ((ViewGroup) coordinatorLayout);
                for (int i = layout.getChildCount() - 1; i >= 0; i--) {
                    View child = layout.getChildAt(i);
                    if (child instanceof AppBarLayout) {
                        ((AppBarLayout) child).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                            @Override
                            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                                // Example: with a scroll range of 200, offset 0 gives (true,
                                // false), offset -200 gives (false, true), and offset -50 gives
                                // (false, false).
                                listener.onCoordinatorUpdate(verticalOffset >= 0, appBarLayout.getTotalScrollRange() + verticalOffset <= 0);
                            }
                        });
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
