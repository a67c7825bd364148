package lthj.exchangestock.trade.core.model;

import java.util.Map;

/**
 * A held stock's cost price and the most of it the trader can sell (maxSellAmount).
 */
public class CostPriceRequest extends TradeResponse {

    public final String stockCode;
    public final String stockType;
    public String costPrice;
    public String maxSellAmount;

    public CostPriceRequest(String stockCode, String stockType) {
        this.stockCode = stockCode;
        this.stockType = stockType;
    }

    @Override
    public String getRequestPath() {
        return "costPrice";
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = super.getRequestParams();
        params.put("stockCode", stockCode);
        params.put("stockType", stockType);
        return params;
    }
}
