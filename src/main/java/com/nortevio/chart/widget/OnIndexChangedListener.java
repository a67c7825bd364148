/*
 * Callback for two events: the selected indicator switching from one name to another, and an
 * indicator's settings changing. DEFAULT handles both by only writing a debug log line.
 */
package com.nortevio.chart.widget;

import android.util.Log;

public interface OnIndexChangedListener {

    OnIndexChangedListener DEFAULT = new OnIndexChangedListener() {
        @Override
        public void onIndexSwitched(String before, String after) {
            Log.d("OnIndexChangedListener", "===previousIndex: "+before + ", currentIndex: "+after);
        }

        @Override
        public void onIndexSettingChanged(String indexName) {
            Log.d("OnIndexChangedListener", "===indexName: "+indexName);
        }
    };

    void onIndexSwitched(String before, String after);

    void onIndexSettingChanged(String indexName);
}
