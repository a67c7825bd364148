package com.sina.lcs.lcs_quote_service.model;

import java.util.List;

/**
 * The history quote service's JSON answer to a multi-day query: the minute rows (servicetype MIN)
 * or each day's statistics (servicetype STATISTICS).
 */
public class HistMinResult {
    public List<RspHistoryQuotationData> MinData;
    public List<RspHistoryQuotationData> StatisticsData;
}
