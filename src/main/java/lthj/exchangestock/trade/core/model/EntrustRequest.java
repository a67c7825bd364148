package lthj.exchangestock.trade.core.model;

import java.util.Map;

/**
 * Places an order: direction "B" buy or "S" sell, price and amount, priceType "0" a limit order
 * or the market order's type, the shareholder account and its type, the suitability check's key
 * and what the checks add (extraParam). The answer carries the order's number (entNo).
 */
public class EntrustRequest extends TradeResponse {

    public final String stockCode;
    public final String stockType;
    public String direction;
    public String price;
    public String amount;
    public String priceType;
    public String suitKey;
    public String m_strEntAccnt;
    public String m_bEntAcntType;
    public String extraParam;
    /**
     * The back key does not leave the page while the order goes out.
     */
    public transient boolean isInterceptBackKey;
    public String entNo;

    public EntrustRequest(String stockCode, String stockType) {
        this.stockCode = stockCode;
        this.stockType = stockType;
    }

    @Override
    public String getRequestPath() {
        return "entrust";
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = super.getRequestParams();
        params.put("stockCode", stockCode);
        params.put("stockType", stockType);
        params.put("direction", direction);
        params.put("price", price);
        params.put("amount", amount);
        params.put("priceType", priceType);
        params.put("suitKey", suitKey);
        params.put("m_strEntAccnt", m_strEntAccnt);
        params.put("m_bEntAcntType", m_bEntAcntType);
        if (extraParam != null) {
            params.put("extraParam", extraParam);
        }
        return params;
    }
}
