package lthj.exchangestock.trade.core.model;

import java.util.List;
import java.util.Map;

import lthj.exchangestock.trade.db.entity.AssociateStock;

/**
 * Looks a stock code up on the trade server when the local table has no match.
 */
public class StockSearchRequest extends TradeResponse {

    public String keyword;
    public List<AssociateStock> stockList;

    @Override
    public String getRequestPath() {
        return "stockSearch";
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = super.getRequestParams();
        params.put("keyword", keyword);
        return params;
    }
}
