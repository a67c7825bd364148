/*
 * Reports which index the given view moved from and to; DEFAULT_LISTENER only writes both names to
 * the debug log.
 */
package com.nortevio.stock.chart.gesture;

import android.util.Log;
import android.view.View;

/**
 * 指标切换监听
 */
public interface IndexSwitchListener {
    IndexSwitchListener DEFAULT_LISTENER = new IndexSwitchListener() {
        @Override
        public void onIndexSwitched(View indexView, String previousIndex, String currentIndex) {
            Log.d("OnIndexChangedListener", "===previousIndex: " + previousIndex + ", currentIndex: " + currentIndex);
        }
    };

    void onIndexSwitched(View indexView, String previousIndex, String currentIndex);
}
