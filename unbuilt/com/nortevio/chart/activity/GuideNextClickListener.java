/*
 * Click listener that holds a DragSortActivity and forwards each click, with the clicked view, to
 * the static DragSortActivity.handleGuideNextClick; it is built only through create.
 */
package com.nortevio.chart.activity;

import android.view.View;

final class GuideNextClickListener implements View.OnClickListener {
    private final DragSortActivity activity;

    private GuideNextClickListener(DragSortActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(DragSortActivity activity) {
        return new GuideNextClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        DragSortActivity.handleGuideNextClick(this.activity, v);
    }
}
