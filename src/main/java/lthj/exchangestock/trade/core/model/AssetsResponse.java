package lthj.exchangestock.trade.core.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The trader's funds in a currency ("0" CNY unless set): rows of named values (DrawCap, the
 * amount that may be drawn, ...) and extra information.
 */
public class AssetsResponse extends TradeResponse {

    public String currency = "0";
    public List<Map<String, String>> rows;
    public HashMap<String, String> extraInfo;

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
