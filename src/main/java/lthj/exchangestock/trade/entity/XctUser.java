/*
 * Keeps a user's trader entries and an index, curTraderIndex, pointing to the current one. login
 * inserts or replaces an entry at the front and selects it, while logout only clears that entry's
 * login flag. The getCur methods walk from the selected entry to one field; most catch any
 * exception from a missing link, log it and return a default.
 */
package lthj.exchangestock.trade.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.common.AppContext;
import lthj.exchangestock.common.log.AppLogger;
import lthj.exchangestock.trade.db.manager.TraderDbManager;
import lthj.exchangestock.trade.db.entity.Broker;
import lthj.exchangestock.trade.db.entity.TraderLogin;
import lthj.exchangestock.trade.db.entity.UserSetting;

import org.json.JSONObject;

public class XctUser {

    private static final String TAG = XctUser.class.getSimpleName();
    public String userId;
    public List<TraderInfo> traders = new ArrayList<TraderInfo>();
    public List<Broker> brokers = new ArrayList<>();
    public UserSetting setting;
    /**
     * -1 means no trader is selected; login sets it to 0.
     */
    public int curTraderIndex = -1;

    public XctUser() {

    }

    /**
     * Does nothing if any argument is null. A match needs equal traderId and traderAcc, so both
     * must be non-null on traderLogin and every stored entry needs a traderLogin. With traders [A,
     * B, C] and a match on B, set gives [A, info, C], remove hands back info and leaves [A, C],
     * and add gives [info, A, C] with index 0. Without a match, info is simply prepended.
     */
    public void login(Broker broker, final TraderLogin traderLogin, TraderOther traderOther) {
        if (broker == null || traderLogin == null || traderOther == null) {
            return;
        }
        boolean included = false;
        TraderInfo info = new TraderInfo();
        info.broker = broker;
        info.traderLogin = traderLogin;
        info.traderOther = traderOther;
        info.login = true;
        TraderInfo sameTrader = null;
        for (int i = 0; i < traders.size(); i++) {
            TraderInfo trader = traders.get(i);
            if (traderLogin.traderId.equals(trader.traderLogin.traderId) && traderLogin.traderAcc.equals(trader.traderLogin.traderAcc)) {
                traders.set(i, info);
                included = true;
                sameTrader = traders.remove(i);
                curTraderIndex = i;
                break;
            }
        }
        // the logged-in trader always moves to the front
        if (!included) {
            traders.add(0, info);
        } else {
            traders.add(0, sameTrader);
        }
        curTraderIndex = 0;
        // The in-memory list is updated synchronously, but the database save runs on the shared
        // executor and may finish after this method returns.
        AppContext.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                TraderDbManager.getInstance().getTraderLoginDao().save(traderLogin);
            }
        });
    }

    /**
     * Leaves the entry and curTraderIndex in place, so the getCur getters still return its data.
     */
    public void logout() {
        setCurTradeLoginState(false);
    }

    /**
     * 交易登录态
     *
     * @return true：交易已登陆；false：交易未登录
     */
    public boolean isCurTradeLogin() {
        TraderInfo curTraderInfo = getCurTraderInfo();
        if (curTraderInfo != null && curTraderInfo.login) {
            return true;
        } else {
            return false;
        }
    }

    public void setCurTradeLoginState(boolean state) {
        TraderInfo curTraderInfo = getCurTraderInfo();
        if (curTraderInfo != null) {
            curTraderInfo.login = state;
        }
    }

    /**
     * A null link is caught and logged, giving "", but a traderAcc that is itself null is returned
     * as null.
     */
    public String getCurTraderAcc() {
        String traderAcc = "";
        try {
            traderAcc = getCurTraderInfo().traderLogin.traderAcc;
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return traderAcc;
    }

    public String getCurTraderId() {
        String traderId = "";
        try {
            traderId = getCurTraderInfo().getTraderId();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return traderId;
    }

    /**
     * Joins id and account with an underscore unless both are empty. Id "12" with account "" gives
     * "12_", and a null id with account "x" gives "null_x".
     */
    public String getCurTraderUuid() {
        String traderUuid = "";
        try {
            String traderId = getCurTraderId();
            String traderAcc = getCurTraderAcc();
            if (TextUtils.isEmpty(traderId) && TextUtils.isEmpty(traderAcc)) {
            } else {
                traderUuid = traderId + "_" + traderAcc;
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return traderUuid;
    }

    public String getCurSuitFunc() {
        String sSuitFunc = "";
        try {
            sSuitFunc = getCurTraderInfo().broker.suitFunc;
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return sSuitFunc;
    }

    public String getCurLoginAcc() {
        String sLoginAcc = "";
        try {
            sLoginAcc = getCurTraderInfo().traderLogin.loginAcc;
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return sLoginAcc;
    }

    public String getCurLoginPwd() {
        String sLoginPwd = "";
        try {
            sLoginPwd = getCurTraderInfo().traderLogin.loginPwd;
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return sLoginPwd;
    }

    public String getCurLoginType() {
        String sAccType = "";
        try {
            sAccType = getCurTraderInfo().traderLogin.getAccTypeCode();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return sAccType;
    }

    /**
     * Unlike most getters, it returns null on failure and logs a fixed message instead of the
     * exception.
     */
    public String getCurDeptNo() {
        String deptNo = null;
        try {
            deptNo = getCurTraderInfo().traderOther.deptNo;
        } catch (Exception e) {
            AppLogger.log(TAG, "营业部id为空");
        }
        return deptNo;
    }

    public JSONObject getCurExtra() {
        JSONObject extra = null;
        try {
            extra = getCurTraderInfo().traderOther.extra.json;
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return extra;
    }

    public TraderInfo getCurTraderInfo() {
        // Returns null when the index is -1 or at or past the end of the list.
        return -1 != curTraderIndex && curTraderIndex < traders.size() ? traders.get(curTraderIndex) : null;
    }

    /**
     * Returns null for an empty type, no current trader, a null account list or no match;
     * otherwise it returns the first account whose acntType equals the argument.
     */
    public TraderOther.StkAcnt getStkAcnt(String acntType) {
        TraderOther.StkAcnt stkAcnt = null;
        if (TextUtils.isEmpty(acntType)) {
            return stkAcnt;
        }
        try {
            for (TraderOther.StkAcnt sa : getCurTraderInfo().traderOther.stkAcnts) {
                if (acntType.equals(sa.acntType)) {
                    stkAcnt = sa;
                    break;
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return stkAcnt;
    }
}
