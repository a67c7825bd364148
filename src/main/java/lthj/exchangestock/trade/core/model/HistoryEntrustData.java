/*
 * Builds the historyEntrust request from the base fields plus the range's two dates, and the rows
 * come back in the inherited QueryRecordsResponse fields.
 */
package lthj.exchangestock.trade.core.model;

import java.util.Map;

/**
 * The orders between two days, sent as "yyyyMMdd".
 */
public class HistoryEntrustData extends QueryRecordsResponse {

    public String startDate;
    public String endDate;

    @Override
    public String getRequestPath() {
        return "historyEntrust";
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = super.getRequestParams();
        // Both dates are sent exactly as set, null included.
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        return params;
    }
}
