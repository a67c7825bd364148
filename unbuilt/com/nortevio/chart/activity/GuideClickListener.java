/*
 * Click listener that holds a DragSortActivity and forwards each click, with the clicked view, to
 * the static DragSortActivity.handleGuideClick; it is built only through create.
 */
package com.nortevio.chart.activity;

import android.view.View;

final class GuideClickListener implements View.OnClickListener {
    private final DragSortActivity activity;

    private GuideClickListener(DragSortActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(DragSortActivity activity) {
        return new GuideClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        DragSortActivity.handleGuideClick(this.activity, v);
    }
}
