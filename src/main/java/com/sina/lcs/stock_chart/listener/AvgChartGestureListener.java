package com.sina.lcs.stock_chart.listener;

import com.nortevio.stock.chart.gesture.HighlightCallback;
import com.nortevio.stock.chart.gesture.HighlightGestureListener;
import com.sina.lcs.quotation.viewmodel.QuotationChartViewModel;

/**
 * Cross-line gestures of an intraday chart and its volume chart: a long press shows the cross line
 * on every chart that observes this listener, lifting the finger hides it. The chart page's view
 * model hears whether the intraday cross line shows (showAvgHighLight).
 */
public class AvgChartGestureListener extends HighlightGestureListener {
    private QuotationChartViewModel quotationChartViewModel;
    private IHighLightListener highLightListener;

    public AvgChartGestureListener() {
        setHighlightCallback(new HighlightCallback() {
            @Override
            public void onHighlightStart() {
                if (quotationChartViewModel != null) {
                    quotationChartViewModel.showAvgHighLight.setValue(true);
                }
                if (highLightListener != null) {
                    highLightListener.onShowHighLight();
                }
            }

            @Override
            public void onHighlightEnd() {
                if (quotationChartViewModel != null) {
                    quotationChartViewModel.showAvgHighLight.setValue(false);
                }
                if (highLightListener != null) {
                    highLightListener.onHideHighLight();
                }
            }
        });
    }

    /** May be null: the cross line then shows without telling a page. */
    public void setQuotationChartViewModel(QuotationChartViewModel quotationChartViewModel) {
        this.quotationChartViewModel = quotationChartViewModel;
    }

    /** Also told when the cross line shows and hides; null stops it. */
    public void setHighLightListener(IHighLightListener highLightListener) {
        this.highLightListener = highLightListener;
    }

    /** Hides the cross line on every observing chart. */
    public void hideHighlight() {
        clearHighlight();
    }
}
