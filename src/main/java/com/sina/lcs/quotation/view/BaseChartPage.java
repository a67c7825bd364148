package com.sina.lcs.quotation.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.IMarker;
import com.sina.lcs.stock_chart.model.LineType;

/**
 * One period's page of the quote chart (the intraday line, five days, a K line). The chart
 * fragment builds its view once and passes on the selected period and the lifecycle, so that a
 * page subscribes to its data only while its period is selected.
 */
public interface BaseChartPage {
    /** Builds the page's view in rootView's context (not attached); markView is the cross-line marker, may be null. */
    View buildView(Context context, ViewGroup rootView, IMarker markView);

    View getView();

    void onChangePeriod(LineType selectedLineType);

    void onPause(LineType selectedLineType);

    void onResume(LineType selectedLineType);

    void onDestroyView(LineType selectedLineType);

    /** Fixed heights of the main chart and the chart under it. */
    void resetSize(int mainHeight, int subHeight);

    void hideCrossLines();
}
