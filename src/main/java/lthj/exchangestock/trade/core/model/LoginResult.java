package lthj.exchangestock.trade.core.model;

import java.util.Map;

import lthj.exchangestock.trade.db.entity.TraderLogin;
import lthj.exchangestock.trade.entity.TraderOther;

/**
 * The trader login: sends the login as typed (trader, account, password, account type) and gets
 * the trader's data (userInfo) and the session (sessionInfo) back.
 */
public class LoginResult extends TradeResponse {

    /**
     * The login as sent; not read from the answer.
     */
    public transient TraderLogin traderLogin;
    public TraderOther userInfo;
    public String sessionInfo;

    public LoginResult(TraderLogin traderLogin) {
        this.traderLogin = traderLogin;
    }

    @Override
    public String getRequestPath() {
        return "login";
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = super.getRequestParams();
        params.put("userId", traderLogin.userId);
        params.put("traderId", traderLogin.traderId);
        params.put("loginAcc", traderLogin.loginAcc);
        params.put("loginPwd", traderLogin.loginPwd);
        params.put("accType", traderLogin.getAccTypeCode());
        params.put("authWay", traderLogin.authWay);
        return params;
    }
}
