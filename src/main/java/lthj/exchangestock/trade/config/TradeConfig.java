package lthj.exchangestock.trade.config;

import java.util.List;

import lthj.exchangestock.trade.db.entity.Broker;
import lthj.exchangestock.trade.db.entity.TraderLogin;
import lthj.exchangestock.trade.db.entity.UserSetting;
import lthj.exchangestock.trade.db.manager.DbManager2;
import lthj.exchangestock.trade.db.manager.TraderDbManager;
import lthj.exchangestock.trade.entity.TraderInfo;
import lthj.exchangestock.trade.entity.TraderOther;
import lthj.exchangestock.trade.entity.XctUser;

/**
 * The trading session: the user and the trader logged in through the trader login.
 */
public class TradeConfig {

    private static final XctUser user = new XctUser();
    private static String token;
    private static String sessionInfo;
    private static Broker loginBroker;
    private static TraderOther loginOther;
    private static boolean unlocked;

    private TradeConfig() {
    }

    /**
     * The current trader's shareholder account of the given market code, or null while no trader
     * is logged in or the trader has none there.
     */
    public static TraderOther.StkAcnt getStkAcnt(String acntType) {
        return user.getStkAcnt(acntType);
    }

    /**
     * The title of the assets page.
     */
    public static String getAssetsTitle() {
        return "资产";
    }

    /**
     * The current trader's account ("" while no trader is logged in).
     */
    public static String getAccountId() {
        return user.getCurTraderAcc();
    }

    /**
     * The current trader's broker's suitability flags, one character per business ("" while no
     * trader is logged in).
     */
    public static String getSuitConfig() {
        return user.getCurSuitFunc();
    }

    /**
     * The user's trading preferences, read from the database once; screens edit this instance and
     * save it.
     */
    public static synchronized UserSetting getUserSetting() {
        if (user.setting == null) {
            user.setting = DbManager2.getInstance().getUserSettingDao().load(user.userId);
        }
        return user.setting;
    }

    /**
     * Whether the session has its user (init ran).
     */
    public static boolean isInitialized() {
        return user.userId != null;
    }

    /**
     * Whether a trader is logged in: the trading screens may open.
     */
    public static boolean isReady() {
        return user.isCurTradeLogin();
    }

    /**
     * Starts the session of the user (the phone it was opened with).
     */
    public static synchronized void init(String userId) {
        if (userId != null && !userId.equals(user.userId)) {
            user.userId = userId;
            user.setting = null;
        }
    }

    public static String getUserId() {
        return user.userId;
    }

    /**
     * The trading SDK's session token, from its start-up answer (null before).
     */
    public static String getToken() {
        return token;
    }

    public static void setToken(String sdkToken) {
        token = sdkToken;
    }

    /**
     * The broker of the id: the one of this session, else the one saved on the device, else null.
     */
    public static synchronized Broker getBroker(String traderId) {
        for (Broker broker : user.brokers) {
            if (traderId != null && traderId.equals(broker.id)) {
                return broker;
            }
        }
        Broker saved = TraderDbManager.getInstance().getBrokerDao().load(traderId);
        if (saved != null) {
            user.brokers.add(saved);
        }
        return saved;
    }

    public static synchronized void saveBroker(Broker broker) {
        for (int i = 0; i < user.brokers.size(); i++) {
            if (user.brokers.get(i).id != null && user.brokers.get(i).id.equals(broker.id)) {
                user.brokers.set(i, broker);
                return;
            }
        }
        user.brokers.add(broker);
    }

    /**
     * The traders logged in this session, the latest first.
     */
    public static List<TraderInfo> getTraderList() {
        return user.traders;
    }

    /**
     * Keeps a login answer (the broker, the trader's data, the session) until the login is
     * handled (login).
     */
    public static void saveLoginInfo(Broker broker, TraderOther userInfo, String session) {
        loginBroker = broker;
        loginOther = userInfo;
        sessionInfo = session;
    }

    /**
     * Makes the trader of the kept login answer the current trader (logged out until
     * setLoggedIn(true)).
     */
    public static void login(TraderLogin traderLogin) {
        user.login(loginBroker, traderLogin, loginOther);
    }

    public static void setLoggedIn(boolean loggedIn) {
        user.setCurTradeLoginState(loggedIn);
    }

    public static void logout() {
        user.logout();
    }

    /**
     * Logs the trader out and forgets the session.
     */
    public static void clearSession() {
        user.logout();
        sessionInfo = null;
        loginOther = null;
    }

    /**
     * The password that unlocks the locked trading screens: the current trader's.
     */
    public static String getUnlockPassword() {
        return user.getCurLoginPwd();
    }

    public static void setUnlocked(boolean isUnlocked) {
        unlocked = isUnlocked;
    }
}
