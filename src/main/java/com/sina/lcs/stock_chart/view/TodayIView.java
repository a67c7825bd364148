package com.sina.lcs.stock_chart.view;

import com.nortevio.base.constant.LoadType;
import com.nortevio.base.view.DataLoadView;

import java.util.List;

/**
 * A data view that takes the day's fund flows in two parts: the per-minute list and the main one.
 */
public interface TodayIView<T> extends DataLoadView<T> {

    /** isMain: false for the per-minute flows, true for the main flows. */
    void showDatas(List<T> datas, LoadType loadType, boolean isMain);
}
