package lthj.exchangestock.trade.config;

import lthj.exchangestock.trade.db.entity.UserSetting;
import lthj.exchangestock.trade.db.manager.DbManager2;
import lthj.exchangestock.trade.entity.TraderOther;
import lthj.exchangestock.trade.entity.XctUser;

/**
 * The trading session: the user and the trader logged in through the trader login.
 */
public class TradeConfig {

    private static final XctUser user = new XctUser();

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
}
