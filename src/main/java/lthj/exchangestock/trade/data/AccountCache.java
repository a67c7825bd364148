package lthj.exchangestock.trade.data;

/**
 * What the trading screens share while the app runs: the screen width the calendar cells are
 * sized from, and the date picked last ("yyyy-MM-dd"), set by the screen that opens the picker.
 */
public class AccountCache {

    private static final AccountCache INSTANCE = new AccountCache();

    public int screenWidth;
    public String selectedDate;

    private AccountCache() {
    }

    public static AccountCache getInstance() {
        return INSTANCE;
    }
}
