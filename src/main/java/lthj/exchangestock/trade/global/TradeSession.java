package lthj.exchangestock.trade.global;

/**
 * What the trading pages share while the app runs: the market's state as the last quote gave it
 * ("status**数据时间:time").
 */
public class TradeSession {

    private static final TradeSession INSTANCE = new TradeSession();

    public String marketStatusText;

    private TradeSession() {
    }

    public static TradeSession getInstance() {
        return INSTANCE;
    }
}
