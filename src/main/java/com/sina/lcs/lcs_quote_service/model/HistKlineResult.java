package com.sina.lcs.lcs_quote_service.model;

import java.util.List;

/**
 * The history quote service's JSON answer to a K-line query.
 */
public class HistKlineResult {
    public List<RspHistoryQuotationData> KlineData;
}
