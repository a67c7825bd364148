/*
 * Passes a main-chart indicator pick from the chooser on to the fragment's
 * mainKlineIndexContainer, along with whether it was checked.
 */
package com.nortevio.chart;

import android.text.TextUtils;

/**
 * 主图指标选择监听事件
 */
class MainKlineIndicatorChooseListener implements ProductChartFrag.IndicatorChooseListener {
    final ProductChartFrag productChartFrag;

    MainKlineIndicatorChooseListener(ProductChartFrag fragment){
        productChartFrag = fragment;
    }

    @Override
    public void indicatorChoose(String type, boolean isChecked) {
        // TextUtils.isEmpty is true for both null and empty, so such a type is dropped and the
        // container is left as it was.
        if (!TextUtils.isEmpty(type)) {
            productChartFrag.mainKlineIndexContainer.setIndicatorByType(type, isChecked);
        }
    }
}
