package lthj.exchangestock.trade.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the trading screens share while the app runs: the screen width the calendar cells are
 * sized from, the date picked last ("yyyy-MM-dd"), set by the screen that opens the picker, and
 * the transfer page's drawable amount, bank rows (BankName, MoneyType, Other) and the passwords
 * typed per bank label ([0] fund, [1] bank).
 */
public class AccountCache {

    private static final AccountCache INSTANCE = new AccountCache();

    public int screenWidth;
    public int screenHeight;
    /**
     * The height of the splash screen's layout, read once it is laid out.
     */
    public int layoutHeight;
    /**
     * The login account of the last session (null until read).
     */
    public String account;
    /**
     * The broker's trade servers as a JSON array of {ip, port}, and its key.
     */
    public String serverAddresses;
    public String brokerKey;
    private boolean locked;
    private long lastActionTime;
    /**
     * The height of the registration page's view, read once it is laid out.
     */
    public int rootViewHeight;
    public String selectedDate;
    public String drawCapital;
    /**
     * A note on the assets the assets page shows; cleared when the page reloads.
     */
    public String assetsTip;
    public List<Map<String, String>> bankList = new ArrayList<>();
    public Map<String, String[]> savedPasswords = new HashMap<>();

    private AccountCache() {
    }

    public static AccountCache getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the session's state: unlocked, the last action now.
     */
    public synchronized void init() {
        locked = false;
        lastActionTime = System.currentTimeMillis();
    }

    /**
     * Forgets what the session's screens shared.
     */
    public synchronized void clear() {
        account = null;
        selectedDate = null;
        drawCapital = null;
        assetsTip = null;
        serverAddresses = null;
        brokerKey = null;
        bankList.clear();
        savedPasswords.clear();
        locked = false;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setLastActionTime(long time) {
        lastActionTime = time;
    }
}
