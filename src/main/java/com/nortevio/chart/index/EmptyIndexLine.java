/*
 * An index line that does nothing: it hands a null config to IndexLineBase, and all three compute
 * methods have empty bodies, so selecting it computes and stores nothing here.
 */
package com.nortevio.chart.index;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;

import java.util.List;

public class EmptyIndexLine extends IndexLineBase<QuoteData> {

    public EmptyIndexLine() {
        super(null);
    }

    @Override
    protected void computeIndexDataOfQuotePrice(List<QuoteData> data, int lastValidIndex, int currentIndex) {

    }

    @Override
    protected void computeIndexData(List<QuoteData> data, int lastValidIndex, int currentIndex) {

    }

    @Override
    public void computeIndexData(List<QuoteData> data, String categoryId, LineType lineType) {

    }
}
