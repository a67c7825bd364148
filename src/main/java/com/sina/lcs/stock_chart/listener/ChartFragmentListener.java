package com.sina.lcs.stock_chart.listener;

import com.sina.lcs.lcs_quote_service.astock.model.BSPointViewModel;
import com.sina.lcs.stock_chart.model.LineType;

/**
 * The page that hosts a stock chart fragment hears of its period changes, its buy/sell points,
 * the cross line and drags (to stop its own scrolling meanwhile), and is asked to turn the screen.
 */
public interface ChartFragmentListener {
    void onLineTypeChanged(LineType lineType, String indexType);

    void onUpdateRemindChanged(LineType lineType, BSPointViewModel data);

    /** True when the page turned to the other orientation. */
    boolean onRequestOrientation(int orientation);

    void onShowHighLight();

    void onHideHighLight();

    void onChartDragStart();

    void onChartDragEnd();
}
