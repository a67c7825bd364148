/*
 * Builds the entrustQuery request, whose answer fills the inherited list and records. The
 * no-argument form sends only the base fields, for all of today's orders. The three-argument form,
 * once account and account type are also set, adds one order's identity so that only that order
 * comes back.
 */
package lthj.exchangestock.trade.core.model;

import java.util.Map;

/**
 * Today's orders; with an order number, stock and account, that one order (the order page's
 * tracking, whose queryIndex tells its latest query).
 */
public class EntrustQueryRequest extends QueryRecordsResponse {

    private transient String entNo;
    private transient String stockCode;
    private transient String stockType;
    private transient String account;
    private transient String accountType;
    private transient int queryIndex;

    public EntrustQueryRequest() {
    }

    public EntrustQueryRequest(String entNo, String stockCode, String stockType) {
        this.entNo = entNo;
        this.stockCode = stockCode;
        this.stockType = stockType;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public int getQueryIndex() {
        return queryIndex;
    }

    /**
     * queryIndex is only stored for the caller, and getRequestParams never sends it.
     */
    public void setQueryIndex(int queryIndex) {
        this.queryIndex = queryIndex;
    }

    @Override
    public String getRequestPath() {
        return "entrustQuery";
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = super.getRequestParams();
        // entNo alone decides whether this is a single-order query. The other four values go in as
        // they stand, so setAccount and setAccountType must be called before this method runs.
        if (entNo != null) {
            params.put("entNo", entNo);
            params.put("stockCode", stockCode);
            params.put("stockType", stockType);
            params.put("m_strEntAccnt", account);
            params.put("m_bEntAcntType", accountType);
        }
        return params;
    }
}
