package com.nortevio.chart.interfaces;

import com.nortevio.chart.dataCenter.KlineServiceType;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QueryType;

/**
 * Hears whether a chart data request of one instrument (market and code), line type, query and
 * K-line service succeeded; the data itself is read from the data provider.
 */
public interface IResponseListener {
    void processSuccessResponse(String market, String code, LineType lineType, QueryType queryType, KlineServiceType klineServiceType);

    void processErrorResponse(Throwable e, String market, String code, LineType lineType, QueryType queryType, KlineServiceType klineServiceType);
}
