package lthj.exchangestock.trade.net.message;

import lthj.exchangestock.trade.core.model.TradeResponse;

/**
 * A stock's quote: quoteData holds the last price (0), the change in percent (3), the limit down
 * (4) and up (5) prices, the five sell levels as price/amount pairs (6..15, sell 1 first) and the
 * five buy levels (16..25, buy 1 first); besides the name, the previous close, the suspension flag
 * ("T" suspended), the market's state and the data's time, and the stock's warning (warnData, none
 * when empty).
 */
public class StockQuote extends TradeResponse {

    public String[] quoteData = new String[28];
    public String stockName;
    public String preClosePrice;
    public String stopFlag;
    public String marketStatus;
    public String dataTime;
    public String warnData;
}
