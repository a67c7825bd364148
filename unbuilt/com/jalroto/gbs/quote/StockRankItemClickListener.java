/*
 * Adapter item-click callback that hands the view and position to the stock ranking activity's
 * static item handler, with instances made only through create.
 */
package com.jalroto.gbs.quote;

import android.view.View;

import com.jalroto.gbs.quote.adapter.StockRankAdapter;

final class StockRankItemClickListener implements StockRankAdapter.OnItemClickListener {

    private final StockRankActivity activity;

    private StockRankItemClickListener(StockRankActivity activity) {
        this.activity = activity;
    }

    public static StockRankAdapter.OnItemClickListener create(StockRankActivity activity) {
        return new StockRankItemClickListener(activity);
    }

    @Override
    public void onItemClick(View view, int position) {
        StockRankActivity.handleItemClick(activity, view, position);
    }

}
