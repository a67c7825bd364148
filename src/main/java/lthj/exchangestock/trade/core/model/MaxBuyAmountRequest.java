package lthj.exchangestock.trade.core.model;

import java.util.Map;

/**
 * The most of a stock the trader can buy at a price (priceType "0" a limit price, else the market
 * order's type); the answer carries maxAmount.
 */
public class MaxBuyAmountRequest extends TradeResponse {

    public final String stockCode;
    public final String stockType;
    public String price;
    public String priceType;
    public String maxAmount;

    public MaxBuyAmountRequest(String stockCode, String stockType) {
        this.stockCode = stockCode;
        this.stockType = stockType;
    }

    @Override
    public String getRequestPath() {
        return "maxBuyAmount";
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = super.getRequestParams();
        params.put("stockCode", stockCode);
        params.put("stockType", stockType);
        params.put("price", price);
        params.put("priceType", priceType);
        return params;
    }
}
