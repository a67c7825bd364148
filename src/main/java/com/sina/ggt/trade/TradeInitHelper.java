/*
 * Bootstraps shared services for the trade module: a default pull-to-refresh header, the image
 * loader and the Retrofit API client, both using the config service's cache dir, plus the theme
 * read from session values. It also stores the AccountVerify singleton. init(CoreApplication) must
 * be called before the first getInstance(). The Holder class builds the instance on first access,
 * and the constructor throws NullPointerException when mBase is still null.
 */
package com.sina.ggt.trade;

import android.content.Context;
import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sina.arouter.IUserService;
import com.sina.ggt.trade.image.ImageLoader;
import com.sina.fdzq.resource.view.SmartRefreshHeader;
import com.sina.fdzq.resource.view.theme.ThemeFactory;
import com.sina.ggt.trade.account.AccountVerify;
import com.sina.ggt.trade.core.api.rx.ApiRetrofit;

import mobi.cangol.mobile.CoreApplication;
import mobi.cangol.mobile.service.conf.ConfigService;
import mobi.cangol.mobile.service.session.SessionService;

public class TradeInitHelper {
    public static CoreApplication mBase;
    private static final String TAG = "";

    private TradeInitHelper() {
        if (mBase == null) {
            throw new NullPointerException("TradeInitHelper#mBase=null");
        }
        // init() must run before initHttp(), which reads the mConfigService that init() assigns.
        init();
        initHttp();
        initTheme();
    }


    public static void init(CoreApplication context) {
        mBase = context;
    }

    public static TradeInitHelper getInstance() {
        return Holder.INSTANCE;
    }

    public SessionService getSession() {
        return mBase.getSession();
    }

    private ConfigService mConfigService;

    private void init() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public
            @NonNull
            RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Every SmartRefreshLayout without its own header gets this one, 50 units tall.
                layout.setHeaderHeight(50.0F);
                return new SmartRefreshHeader(context);
            }
        });
        mConfigService = (ConfigService) mBase.getAppService("ConfigService");
        ImageLoader.getInstance().init(mBase, mConfigService.getCacheDir(), 0);
    }

    private AccountVerify mAccountVerify;

    /**
     * Backing storage for the instance that AccountVerify.getInstance creates lazily.
     */
    public AccountVerify getAccountVerify() {
        return mAccountVerify;
    }

    public void setAccountVerify(AccountVerify manager) {
        this.mAccountVerify = manager;
    }

    private IUserService mUserService;

    public IUserService getUserService() {
        return mUserService;
    }

    public static class Holder {
        public static TradeInitHelper INSTANCE = new TradeInitHelper();
    }

    /**
     * 主题皮肤
     */

    private void initTheme() {
        ThemeFactory themeFactory = ThemeFactory.instance(mBase);
        // Falls back to theme type 0 and red-up/green-down true when the session holds no saved
        // value.
        themeFactory.setDefaultTheme(getSession().getInt("THEME_TYPE", 0));
        themeFactory.getDefaultTheme().setRedUpGreenDown(getSession().getBoolean("THEME_REDUPGREENDOWN", true));

    }

    private void initHttp() {
        ApiRetrofit.createInstance(mBase, mConfigService.getCacheDir());
    }


    public int getDevMode() {
        // Returns -1 in dev mode and 1 otherwise.
        return mBase.isDevMode() ? -1 : 1;
    }

    /**
     * Cancels the account request subscriptions; creates the AccountVerify instance if none exists
     * yet.
     */
    public void exit(){
        AccountVerify.getInstance(mBase).destroy();
    }
}
