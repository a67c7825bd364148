/*
 * Bundles a trader's broker, login record, extra data and login flag, and reads ids and account
 * fields from them with null checks.
 */
package lthj.exchangestock.trade.entity;

import android.text.TextUtils;

import lthj.exchangestock.trade.db.entity.Broker;
import lthj.exchangestock.trade.db.entity.TraderLogin;

public class TraderInfo {
    public Broker broker;
    public TraderLogin traderLogin;
    public TraderOther traderOther;
    public boolean login;

    /**
     * Prefers the broker id and falls back to the login record's traderId when the broker is null
     * or its id is empty; with neither present it returns null.
     */
    public String getTraderId() {
        String traderId = broker != null ? broker.id : null;
        if (TextUtils.isEmpty(traderId)) {
            if (traderLogin != null) {
                traderId = traderLogin.traderId;
            }
        }
        return traderId;
    }

    public String getLoginAcc() {
        String loginAcc = null;
        if (traderLogin != null) {
            loginAcc = traderLogin.loginAcc;
        }
        return loginAcc;
    }

    public String getAccountType() {
        String accountType = null;
        if (traderLogin != null) {
            accountType = traderLogin.accType;
        }
        return accountType;
    }
}
