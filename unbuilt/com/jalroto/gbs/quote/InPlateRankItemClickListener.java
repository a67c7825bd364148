/*
 * Adapter item-click callback that forwards the view and position to the activity's static item
 * handler; instances come only from create, which wraps the given activity.
 */
package com.jalroto.gbs.quote;

import android.view.View;

import com.jalroto.gbs.quote.adapter.StockRankAdapter;

final class InPlateRankItemClickListener implements StockRankAdapter.OnItemClickListener {

    private final InPlateRankActivity activity;

    private InPlateRankItemClickListener(InPlateRankActivity activity) {
        this.activity = activity;
    }

    public static StockRankAdapter.OnItemClickListener create(InPlateRankActivity activity) {
        return new InPlateRankItemClickListener(activity);
    }

    @Override
    public void onItemClick(View view, int position) {
        InPlateRankActivity.handleItemClick(activity, view, position);
    }

}
