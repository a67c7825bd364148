/*
 * Exposes trade-account login state through the ITradeService interface, registered with ARouter
 * at path /trade/service. Each method forwards to the AccountVerify singleton obtained from the
 * application context. init must run first, because every other method dereferences mContext.
 */
package com.sina.ggt.trade.manager;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sina.arouter.ITradeService;
import com.sina.ggt.trade.account.AccountVerify;

@Route(
        path = "/trade/service",
        name = "交易账号服务"
)

public class ITradeServiceImpl implements ITradeService {

    @Override
    public boolean isTradeLogin() {
        return AccountVerify.getInstance(mContext.getApplicationContext()).isTradeLogin();
    }

    @Override
    public void saveTradeToken(String tokenStr) {
        AccountVerify.getInstance(mContext.getApplicationContext()).loginTrade(tokenStr);
    }

    @Override
    public String getTradeToken() {
        return AccountVerify.getInstance(mContext.getApplicationContext()).getTradeToken();
    }

    @Override
    public void tradeLogout() {
        AccountVerify.getInstance(mContext.getApplicationContext()).logoutTrade();
    }

    @Override
    public String getTradeAccount() {
        return AccountVerify.getInstance(mContext.getApplicationContext()).getTradeAccount();
    }

    /**
     * Makes the same loginTrade call as saveTradeToken, so the two methods have the same effect
     * here.
     */
    @Override
    public void tradeLogin(String sn) {
        AccountVerify.getInstance(mContext.getApplicationContext()).loginTrade(sn);

    }

    @Override
    public void init(Context context) {
        mContext = context;
    }

    /**
     * Null until init sets it; only its application context is passed on.
     */
    private Context mContext;
}
