/*
 * Registers three router actions under string keys; any caller must send these exact names to
 * reach them.
 */
package com.sina.licaishi.router;

import com.sina.licaishi.lcs_router.RouterProvider;

/**
 * 该类放在宿主
 */
public class LcsHostProvider extends RouterProvider {

    @Override
    public void registerActions() {
        registerAction("SensorStatisticAction", new SensorStatisticAction());
        registerAction("LoginUserAction", new LoginUserAction());
        registerAction("StockContestServiceAction", new StockContestServiceAction());
    }
}
