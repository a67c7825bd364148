/*
 * ARouter provider contract for trade session state: login status, token and account, plus login,
 * logout and token saving.
 */
package com.sina.arouter;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ITradeService extends IProvider {


    boolean isTradeLogin();

    String getTradeToken();

    String getTradeAccount();

    void tradeLogout();

    void tradeLogin(String account);

    void saveTradeToken(String tradeToken);
}
