package lthj.exchangestock.trade.core.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lthj.exchangestock.trade.entity.TraderAssets;

/**
 * The trader's funds in a currency ("0" CNY unless set): rows of named values (DrawCap, the
 * amount that may be drawn, ...) and extra information; assets, one per currency, for the assets
 * page's cards.
 */
public class AssetsResponse extends TradeResponse {

    public String currency = "0";
    public List<Map<String, String>> rows;
    public HashMap<String, String> extraInfo;
    public List<TraderAssets> assets;

    @Override
    public String getRequestPath() {
        return "assets";
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = super.getRequestParams();
        params.put("currency", currency);
        return params;
    }
}
