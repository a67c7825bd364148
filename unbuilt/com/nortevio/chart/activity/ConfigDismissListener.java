/*
 * Popup dismiss listener that holds an IndexSettingBaseAdapter and passes it to the static
 * DragSortActivity.handleConfigDismiss when the popup closes. The private constructor leaves
 * create as the only way to build one.
 */
package com.nortevio.chart.activity;

import android.widget.PopupWindow;

import com.nortevio.chart.adapter.IndexSettingBaseAdapter;

final class ConfigDismissListener implements PopupWindow.OnDismissListener {
    private final IndexSettingBaseAdapter adapter;

    private ConfigDismissListener(IndexSettingBaseAdapter adapter) {
        this.adapter = adapter;
    }

    public static PopupWindow.OnDismissListener create(IndexSettingBaseAdapter adapter) {
        return new ConfigDismissListener(adapter);
    }

    @Override
    public void onDismiss() {
        DragSortActivity.handleConfigDismiss(this.adapter);
    }
}
