/*
 * Passes a sub-chart indicator pick from the chooser on to the fragment's subKlineIndexContainer.
 */
package com.nortevio.chart;

/**
 * 副图指标选择监听事件
 */
class SubKlineIndicatorChooseListener implements ProductChartFrag.IndicatorChooseListener {
    final ProductChartFrag productChartFrag;

    SubKlineIndicatorChooseListener(ProductChartFrag fragment){
        productChartFrag = fragment;
    }
    @Override
    public void indicatorChoose(String type, boolean isChecked) {
        // The type goes on as given, null or empty included.
        productChartFrag.subKlineIndexContainer.setIndicatorByType(type);
    }
}
