package lthj.exchangestock.trade.core.model;

import java.util.HashMap;
import java.util.Map;

import lthj.exchangestock.trade.config.TradeConfig;
import lthj.exchangestock.trade.entity.MarketType;
import lthj.exchangestock.trade.entity.TraderOther;

/**
 * The answer to one trade request: resCode 0 is success, any other code comes with m_strErrMsg.
 * requestType and currPage tell the screen which request and which page the answer belongs to.
 */
public class TradeResponse {

    /**
     * What started a request: the user's click, the automatic refresh, or another request.
     */
    public enum RequestType {
        clickRequestType,
        autoRequestType,
        otherRequestType
    }

    public int resCode;
    public String m_strErrMsg;
    public RequestType requestType;
    public int currPage;
    /**
     * Set when the request failed by an exception (network, parsing) rather than by an answer.
     */
    public boolean isExceptionError;

    /**
     * The current trader's shareholder account for the stock's market, or null when the market
     * is unknown or the trader has no account there.
     */
    public static TraderOther.StkAcnt getAcntByStock(String stockCode, String stockType) {
        MarketType marketType = MarketType.getMarketType(stockCode, stockType);
        return marketType == null ? null : TradeConfig.getStkAcnt(marketType.code);
    }

    /**
     * The path of this request on the trade server (RequestManager); the request classes name theirs.
     */
    public String getRequestPath() {
        return null;
    }

    /**
     * The form fields this request sends.
     */
    public Map<String, String> getRequestParams() {
        return new HashMap<>();
    }
}
