/*
 * Holds K-line rows. preAppend puts an older batch in front of the held rows, together with its
 * Gkp data when both sides have some, and append adds a newer batch at the end. Batches that
 * ChartHelper.listEmpty reports as empty are ignored.
 */
package com.nortevio.chart.dataProvider;

import com.nortevio.chart.model.QuoteDataList;
import com.nortevio.chart.util.ChartHelper;

public class KlineDataProvider extends QuoteDataProvider {

    KlineDataProvider() {
        super();
    }

    @Override
    public void preAppend(QuoteDataList newList) {
        if (ChartHelper.listEmpty(newList)) {
            return;
        }
        quoteDataList.data.addAll(0, newList.data);
        if (quoteDataList.gkpResponse != null && newList.gkpResponse != null) {
            quoteDataList.gkpResponse.getData().addAll(0,newList.gkpResponse.getData());
        }
    }

    @Override
    public void append(QuoteDataList newList) {
        if (ChartHelper.listEmpty(newList)) {
            return;
        }
        quoteDataList.data.addAll(newList.data);
    }

    @Override
    public boolean canFetchHistory() {
        return isDataInitial();
    }
}
