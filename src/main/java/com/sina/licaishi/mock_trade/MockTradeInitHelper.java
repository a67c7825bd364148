/*
 * Stores the application and debug flag for the mock trade module, and sets up Volley and ARouter.
 * It also exposes a lazily created singleton that carries the mock trade service. init must run
 * before getInstance is first called. The Holder class creates the instance on first access, and
 * the constructor throws if no application is stored yet. The constructor then looks the service
 * up through ARouter, which init has already initialised.
 */
package com.sina.licaishi.mock_trade;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sina.lcs.protocol.service.mocktrade.IMockTradeService;
import com.pelrezo.framework.network.volley.VolleyConfig;
import com.pelrezo.framework.network.volley.VolleyUtil;

/**
 *@描述 初始化Helper
 *
 *@包名 com.sina.licaishi.mock_trade
 */
public class MockTradeInitHelper {

    private static Application mApplication;

    private static boolean isDebug;

    private IMockTradeService mockTradeService;

    public static void init(Context context, boolean isDebug) {
        // The context is cast to Application, so callers must pass the application object itself;
        // any other Context throws ClassCastException.
        mApplication = (Application) context;
        MockTradeInitHelper.isDebug = isDebug;
        initVolley();
        initRouter();
    }

    private MockTradeInitHelper() {
        if (mApplication == null) {
            throw new NullPointerException("请先调用 #MockTradeInitHelper.init()");
        }
        initService();
    }

    /**
     * 初始化 Volley
     */
    private static void initVolley() {
        VolleyUtil.init(new VolleyConfig.Builder().setContext(mApplication).build());
    }

    private static void initRouter() {
        if (isDebug) {
            ARouter.openLog();     // 打印日志
            ARouter.openDebug();   // 开启调试模式
        }
        ARouter.init(mApplication);
    }

    /**
     * 初始化 Service
     */
    private void initService() {
        // Resolves the service by its route path once. The result is kept for the life of the
        // singleton.
        mockTradeService = (IMockTradeService)
                ARouter.getInstance().build("/mock/trade/helpservice").navigation();
    }

    public static class Holder {
        public static MockTradeInitHelper INSTANCE = new MockTradeInitHelper();
    }

    public static MockTradeInitHelper getInstance() {
        return Holder.INSTANCE;
    }

    public static Application getApplication() {
        return mApplication;
    }

    public IMockTradeService getMockTradeService() {
        return mockTradeService;
    }
}
