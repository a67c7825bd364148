package com.sina.lcs.stock_chart.listener;

import com.sina.lcs.stock_chart.model.LineType;

/**
 * Told by a chart tab row when the user picks another period tab.
 */
public interface OnChartTabListener {

    /** Does nothing and shows no signal info; the tab rows start with it. */
    OnChartTabListener EMPTY = new OnChartTabListener() {
        @Override
        public void onLineTypeChanged(LineType currentPeriod, LineType oldPeriod, String index) {
        }

        @Override
        public boolean displaySignalInfo() {
            return false;
        }
    };

    void onLineTypeChanged(LineType currentPeriod, LineType oldPeriod, String index);

    /** True when a day K tab should open on the long/short ("多空") signal index; false unless a page says so. */
    default boolean displaySignalInfo() {
        return false;
    }
}
