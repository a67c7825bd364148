package com.sina.lcs.stock_chart.view;

import com.sina.lcs.stock_chart.listener.OnChartTabListener;
import com.sina.lcs.stock_chart.model.LineType;
import com.sina.lcs.stock_chart.widget.LineTypeTab;

/**
 * A row of chart period tabs (portrait or landscape) as the chart fragment drives it.
 */
public interface ChartTabLayout {

    void setOnLineTypeChangeListener(OnChartTabListener listener);

    /** Marks the tab of this line type and index as selected. */
    void switchSelected(LineType lineType, String index);

    /** Clicks the tab of this line type and index, as the user would. */
    void performClick(LineType lineType, String index);

    void showSignalMsg(int signalNum);

    int curSignalMsg();

    LineTypeTab getLineTypeTab1d();

    void set5AVGVisiable(boolean visiable);

    void setMinite(boolean minite);

    void setDKVisiable(boolean visiable);

    void setKPVisiable(boolean visiable);

    void set5mVisiable(boolean visiable);
}
