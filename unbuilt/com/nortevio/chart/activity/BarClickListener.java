/*
 * Click listener that holds a DragSortActivity and forwards each click, with the clicked view, to
 * the static DragSortActivity.handleBarClick; it is built only through create.
 */
package com.nortevio.chart.activity;

import android.view.View;

final class BarClickListener implements View.OnClickListener {
    private final DragSortActivity activity;

    private BarClickListener(DragSortActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(DragSortActivity activity) {
        return new BarClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        DragSortActivity.handleBarClick(this.activity, v);
    }
}
