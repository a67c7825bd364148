/*
 * Holds the user's login and trade-login state, persisted through the session service, and reacts
 * to server error codes. The constructor restores the uid, token and any trade token from the
 * session, then subscribes to ApiResult posts on RxBus. User-expiry, kick and re-login codes ask
 * the user service to show login over the activity in activityRef. Trade expiry and kick end the
 * trade session and notify listeners; trade reset only notifies. The single instance lives on
 * TradeInitHelper, which therefore must be initialised first.
 */
package com.sina.ggt.trade.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sina.arouter.IUserService;
import com.sina.ggt.trade.TradeInitHelper;
import com.sina.ggt.trade.core.RxBus;
import com.sina.ggt.trade.core.api.rx.ApiResult;
import com.sina.ggt.trade.core.api.rx.RxApiRequest;
import com.sina.utils.SPUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import mobi.cangol.mobile.logging.Log;
import mobi.cangol.mobile.service.session.SessionService;

import rx.functions.Action1;

/**
 * 用户登陆以及信息验证类
 */
public class AccountVerify {

    private static final String TAG = "AccountVerify";
    /**
     * Session keys for the persisted account, uid and token; KEY_USER and KEY_USER_AUTH are used
     * only as Bundle keys when saving and restoring state.
     */
    private static final String KEY_UID = "UID";
    private static final String KEY_ACCOUNT = "ACCOUNT";
    private static final String KEY_USER = "USER";
    private static final String KEY_USER_AUTH = "USER_AUTH";

    private static final String KEY_TRADE_TOKEN_SP = "TRADE_TOKEN_SP";
    private static final String KEY_TRADE_TOKEN = "TRADE_TOKEN";
    private static final String KEY_TRADE_ACCOUNT = "TRADE_ACCOUNT";
    private static final String KEY_USER_TOKEN = "TOKEN";


    /**
     * Matched against ApiResult.getCode() by the constructor's subscriber; both re-login codes and
     * both user codes lead to loginFdAccount.
     */
    public static final String TRADE_LOGIN_AGAIN_ERROR_CODE = "-1101";
    public static final String TRADE_RELOGIN_ERROR_CODE = "-1005";
    public static final String TRADE_EXPIRE_ERROR_CODE = "1101";
    public static final String TRADE_KICK_ERROR_CODE = "1102";
    public static final String TRADE_RESET_ERROR_CODE = "1107";

    public static final String USER_EXPIRE_ERROR_CODE = "1001";
    public static final String USER_KICK_ERROR_CODE = "1002";


    /**
     * Register and unregister lock on this list; the notify methods iterate it and skip null
     * entries.
     */
    protected ArrayList<OnLoginListener> listeners = new ArrayList<>();
    private boolean isLogin;
    private UserAuth userAuth;
    private String tradeToken;
    private User user;
    private Counselor mCounselor;
    private boolean isTradeLogin;

    private RxApiRequest mApiRequest = new RxApiRequest();

    public IUserService mIUserService;
    /**
     * Set by BaseActivity on resume and cleared on pause, so it is null while no BaseActivity is
     * in the foreground.
     */
    public WeakReference<Activity> activityRef;


    private AccountVerify() {
        // Login counts as restored only when both uid and token were saved; either one alone
        // leaves isLogin false.
        if (getSession().getString(KEY_UID, null) != null && getSession().getString(KEY_USER_TOKEN, null) != null) {
            userAuth = new UserAuth(getSession().getString(KEY_UID, null), getSession().getString(KEY_USER_TOKEN, null));
            setLogin(true);
        }
        // Restores the trade token but not isTradeLogin, so getTradeToken keeps reading it from
        // the session until loginTrade runs.
        if (getSession().getString(KEY_TRADE_TOKEN, null) != null) {
            tradeToken = getSession().getString(KEY_TRADE_TOKEN, null);
        }
        RxBus.getDefault().toObservable(ApiResult.class).subscribe(new Action1<ApiResult>() {
            @Override
            public void call(ApiResult result) {
                Log.d(TAG, "code=" + result.getCode());
                if (USER_EXPIRE_ERROR_CODE.equals(result.getCode())) {
                    loginFdAccount();
                } else if (USER_KICK_ERROR_CODE.equals(result.getCode())) {
                    loginFdAccount();
                } else if (TRADE_EXPIRE_ERROR_CODE.equals(result.getCode())) {
                    // Trade expiry and kick clear the trade session before notifying, so listeners
                    // already see the logged-out state; the server message is then toasted.
                    logoutTrade();
                    notifyTradeExpire();
                    Toast.makeText(TradeInitHelper.mBase, result.getMessage(), Toast.LENGTH_SHORT).show();
                } else if (TRADE_KICK_ERROR_CODE.equals(result.getCode())) {
                    logoutTrade();
                    notifyTradeKick(result.getMessage());
                    Toast.makeText(TradeInitHelper.mBase, result.getMessage(), Toast.LENGTH_SHORT).show();
                } else if (TRADE_RESET_ERROR_CODE.equals(result.getCode())) {
                    // Reset keeps the trade session and only notifies listeners and shows the
                    // message.
                    notifyTradeReset(result.getMessage());
                    Toast.makeText(TradeInitHelper.mBase, result.getMessage(), Toast.LENGTH_SHORT).show();
                } else if (TRADE_LOGIN_AGAIN_ERROR_CODE.equals(result.getCode())) {
                    loginFdAccount();
                } else if (TRADE_RELOGIN_ERROR_CODE.equals(result.getCode())) {
                    loginFdAccount();
                }
            }
        });
        Log.d("userAuth=" + userAuth);

        // Resolves the user service through ARouter at path "/user/service"; getUserToken,
        // getTradeAccount and loginFdAccount depend on it.
        mIUserService = (IUserService) ARouter.getInstance().build("/user/service").navigation();

    }

    private void loginFdAccount() {
        // Does nothing when no activity is registered; the weakly held activity is passed through
        // even if it has already been collected.
        if (activityRef != null) {
            mIUserService.loginFdAccount(activityRef.get());
        }
    }

    /**
     * Reads TradeInitHelper's singleton, so calling this before TradeInitHelper.init fails.
     */
    public SessionService getSession() {
        return TradeInitHelper.getInstance().getSession();
    }

    public void onSaveState(Bundle outState) {
        outState.putParcelable(KEY_USER, user);
        outState.putParcelable(KEY_USER_AUTH, userAuth);
    }

    /**
     * Restores the user and auth objects only; isLogin is left as it was.
     */
    public void restoreState(Bundle savedInstanceState) {
        user = savedInstanceState.getParcelable(KEY_USER);
        userAuth = savedInstanceState.getParcelable(KEY_USER_AUTH);
    }

    public IUserService getIUserService() {
        return mIUserService;
    }

    /**
     * 获取实例方法
     *
     * @param context Context
     * @return AccountVerify
     */
    public static AccountVerify getInstance(Context context) {
        if (TradeInitHelper.getInstance().getAccountVerify() == null) {
            synchronized (AccountVerify.class) {
                if (TradeInitHelper.getInstance().getAccountVerify() == null) {
                    TradeInitHelper.getInstance().setAccountVerify(new AccountVerify());
                }
            }
        }
        return TradeInitHelper.getInstance().getAccountVerify();
    }


    /**
     * Persists account, uid and token to the session and marks the user logged in; listeners are
     * not called from here.
     */
    public void login(String account, User user) {
        userAuth = new UserAuth(user.getUid(), user.getToken());
        saveUserToken(account, userAuth.getUid(), userAuth.getToken());
        isLogin = true;
        this.user = user;
    }

    public Counselor getCounselor() {
        return mCounselor;
    }

    public void setCounselor(Counselor counselor) {
        mCounselor = counselor;
    }

    /**
     * 注册成功
     *
     * @param userAuth UserAuth
     */
    public void registerOk(String mobile, UserAuth userAuth) {
        this.userAuth = userAuth;
        saveUserToken(mobile, userAuth.getUid(), userAuth.getToken());
        isLogin = true;
    }

    /**
     * 获取用户信息
     */
    public User getUser() {
        // Never returns null: an empty User is created on demand and kept.
        if (user == null) {
            user = new User();
        }
        return user;
    }

    /**
     * 更新用户信息
     */
    public void updateUser(User user) {
        this.user = user;
        notifyUpdate();
    }

    /**
     * check Level 2 user
     *
     * @return true if the user exist and the user level==2
     */
    public boolean isLevel2() {
        // Compares the level as the string "2"; a null user gives false.
        if (user != null && "2".equals(user.getLevel())) {
            return true;
        }
        return false;
    }

    /**
     * check user login
     *
     * @return true if user has login
     */
    public boolean isLogin() {
        return isLogin;
    }


    /**
     * 保存token到本地
     *
     * @param mobile Mobile
     * @param uid    Uid
     * @param token  Token
     */
    private void saveUserToken(String mobile, String uid, String token) {
        Log.d(TAG, "saveUserToken:" + mobile + "," + uid);
        getSession().saveString(KEY_ACCOUNT, mobile);
        getSession().saveString(KEY_UID, uid);
        getSession().saveString(KEY_USER_TOKEN, token);
    }

    /**
     * 获取用户账号
     */
    public String getAccount() {
        return getSession().getString(KEY_ACCOUNT, null);
    }

    /**
     * 获取用户Uid
     */
    public String getUserId() {
        // Uses the in-memory uid while logged in; otherwise reads the session, which logout
        // clears, so it returns null afterwards.
        if (userAuth != null && isLogin) {
            return userAuth.getUid();
        }
        return getSession().getString(KEY_UID, null);
    }

    /**
     * 获取用户Token
     */
    public String getUserToken() {
        // Comes from the user service, not from the token saved by saveUserToken; null when no
        // service was resolved.
        if (mIUserService != null) {
            return mIUserService.getLoginToken();
        }
        return null;
    }

    /**
     * 退出登陆
     */
    public void logout() {
        logout(true);
    }

    /**
     * @param notify true to notify the listeners of the logout
     */
    private void logout(boolean notify) {
        // Clears memory and session state, including the trade token and the "counselor" entry.
        // KEY_ACCOUNT is kept, so getAccount still returns the last account after logout.
        isLogin = false;
        isTradeLogin = false;
        tradeToken = null;
        user = null;
        userAuth = null;
        mCounselor = null;
        getSession().remove("counselor");
        getSession().remove(KEY_UID);
        getSession().remove(KEY_USER_TOKEN);
        getSession().remove(KEY_TRADE_TOKEN);
        getSession().remove(KEY_TRADE_ACCOUNT);

        if (notify) {
            notifyLogout();
        }
    }

    /**
     * 重置登陆状态
     */
    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    /**
     * cancel all subscription
     */
    public void destroy() {
        mApiRequest.unAllSubscription();
    }

    /**
     * register login result report
     *
     * @param listener 监听登入回调状态
     */
    public void registerLoginListener(OnLoginListener listener) {
        // A null listener throws; a listener that is already registered is logged and not added
        // twice.
        if (listener == null) throw new IllegalArgumentException("The OnLoginListener is null.");
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                Log.d(TAG, "OnLoginListener " + listener + " is already registered.");
            }
            if (!listeners.contains(listener))
                listeners.add(listener);
        }
    }

    /**
     * unregister login result report
     *
     * @param listener OnLoginListener
     */
    public void unregisterLoginListener(OnLoginListener listener) {
        if (listener == null) throw new IllegalArgumentException("The OnLoginListener is null.");
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            } else {
                Log.d(TAG, "OnLoginListener " + listener + " is not exist.");
            }
        }
    }

    private void notifyLogin() {
        for (OnLoginListener l : listeners) {
            if (l == null) continue;
            l.login();
        }
    }

    private void notifyLogout() {
        for (OnLoginListener l : listeners) {
            if (l == null) continue;
            l.logout();
        }
    }

    private void notifyExpire() {
        for (OnLoginListener l : listeners) {
            if (l == null) continue;
            l.expire();
        }
    }

    private void notifyKick(String message) {
        for (OnLoginListener l : listeners) {
            if (l == null) continue;
            l.kick(message);
        }
    }

    private void notifyUpdate() {
        for (OnLoginListener l : listeners) {
            if (l == null) continue;
            l.update();
        }
    }

    private void notifyTradeExpire() {
        for (OnLoginListener l : listeners) {
            if (l == null) continue;
            l.tradeExpire();
        }
    }

    private void notifyTradeKick(String message) {
        for (OnLoginListener l : listeners) {
            if (l == null) continue;
            l.tradeKick(message);
        }
    }

    private void notifyTradeReset(String message) {
        for (OnLoginListener l : listeners) {
            if (l == null) continue;
            l.tradeReset(message);
        }
    }

    /**
     * 数据监听
     */
    public interface OnLoginListener {
        /**
         * login event
         */
        void login();

        /**
         * logout event
         */
        void logout();

        /**
         * expire event
         */
        void expire();

        /**
         * kick event
         */
        void kick(String message);

        /**
         * 交易session过期
         */
        void tradeExpire();

        /**
         * 交易session被挤下线
         */
        void tradeKick(String message);

        /**
         * user info update event
         */
        void update();

        /**
         * 交易用户重置
         */
        void tradeReset(String message);
    }


    /**
     * Trade login is separate from user login: this sets and persists only the trade token.
     */
    public void loginTrade(String token) {
        tradeToken = token;
        isTradeLogin = true;
        getSession().saveString(KEY_TRADE_TOKEN, token);
    }

    public void logoutTrade() {
        // Leaves the user login intact and removes only the trade token from memory and the
        // session.
        tradeToken = null;
        isTradeLogin = false;
        getSession().remove(KEY_TRADE_TOKEN);
    }

    public boolean isTradeLogin() {
        return isTradeLogin;
    }

    public String getTradeToken() {
        // Uses the in-memory token after loginTrade; otherwise falls back to the session copy,
        // which survives restarts.
        return isTradeLogin ? tradeToken : getSession().getString(KEY_TRADE_TOKEN, null);
    }

    public String getTradeAccount() {
        if (mIUserService != null) {
            return mIUserService.getTradeAccount();
        }
        return null;
    }

    /**
     * 得到红绿转换状态
     */
    public boolean getColorState() {
        // Read from SPUtil's store under "colorstate", not from the session used elsewhere in this
        // class.
        return SPUtil.getInstance().getBoolean("colorstate");
    }

}
