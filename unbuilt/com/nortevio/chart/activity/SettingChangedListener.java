/*
 * Adapter setting listener that holds a DragSortActivity and, whenever an index setting changes,
 * passes the activity and the index name to the static DragSortActivity.handleSettingChanged. The
 * private constructor leaves create as the only way to build one.
 */
package com.nortevio.chart.activity;

import com.nortevio.chart.adapter.IndexSettingBaseAdapter;

final class SettingChangedListener implements IndexSettingBaseAdapter.OnIndexSettingChangedListener {
    private final DragSortActivity activity;

    private SettingChangedListener(DragSortActivity activity) {
        this.activity = activity;
    }

    public static IndexSettingBaseAdapter.OnIndexSettingChangedListener create(DragSortActivity activity) {
        return new SettingChangedListener(activity);
    }

    @Override
    public void onIndexSettingChanged(String indexName) {
        DragSortActivity.handleSettingChanged(this.activity, indexName);
    }
}
