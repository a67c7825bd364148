package lthj.exchangestock.trade.utils;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Date;

import lthj.exchangestock.trade.config.TradeConfig;
import lthj.exchangestock.trade.core.model.LoginResult;
import lthj.exchangestock.trade.core.model.TradeResponse;
import lthj.exchangestock.trade.db.entity.TraderLogin;

/**
 * The trader login's answers: a login the server accepted makes its trader the session's current
 * one; an error goes to the page with its message.
 */
public class LoginHelper {

    private static final LoginHelper INSTANCE = new LoginHelper();

    public interface LoginCallback {
        void onSuccess();
    }

    public interface LoginErrorCallback {
        void onCancel();

        void onConfirm();

        void onError(TradeResponse response, String m_strErrMsg);
    }

    private LoginHelper() {
    }

    public static LoginHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Takes an accepted login answer (after TradeConfig.saveLoginInfo): the trader's account is the
     * one the server names (else the login account), stamped with the login time; then the
     * callback, once that trader is the current one.
     */
    public void handleLogin(Activity activity, TradeResponse response, LoginCallback callback) {
        TraderLogin traderLogin = ((LoginResult) response).traderLogin;
        if (traderLogin == null) {
            DialogUtils.showMessage(activity, "登录失败");
            return;
        }
        String acnt = ((LoginResult) response).userInfo == null ? null : ((LoginResult) response).userInfo.acnt;
        traderLogin.traderAcc = TextUtils.isEmpty(acnt) ? traderLogin.loginAcc : acnt;
        traderLogin.loginTime = new Date();
        TradeConfig.login(traderLogin);
        // an answer without the trader's data logs nobody in (not the trader logged in before)
        if (TradeConfig.getTraderList().isEmpty() || TradeConfig.getTraderList().get(0).traderLogin != traderLogin) {
            DialogUtils.showMessage(activity, "登录失败");
            return;
        }
        callback.onSuccess();
    }

    /**
     * Hands a failed request to the page with its message (the server's, else the one given).
     */
    public void handleError(Activity activity, TradeResponse response, String log, LoginErrorCallback callback) {
        String message = response != null && !TextUtils.isEmpty(response.m_strErrMsg) ? response.m_strErrMsg : log;
        callback.onError(response, message == null ? "" : message);
    }
}
