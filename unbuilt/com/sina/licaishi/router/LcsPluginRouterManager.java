/*
 * Static helpers that build RouterRequests for two plugin providers and dispatch them through the
 * RouterManager singleton. Each request names a fixed provider and action. The stock contest path
 * also carries a screen identifier in value1 next to the params map, while the course path carries
 * only data. Results go back to the caller, except in the course test call, which shows the result
 * value as a short toast.
 */
package com.sina.licaishi.router;

import android.content.Context;
import android.widget.Toast;

import com.sina.licaishi.lcs_router.RouterManager;
import com.sina.licaishi.lcs_router.RouterRequest;
import com.sina.licaishi.lcs_router.RouterResult;

import java.util.HashMap;

public class LcsPluginRouterManager {
    //课程插件所用
    private static final String COURSE_PLUGIN_PROVIDER = "coursePlugin";
    /**
     * Provider and action names must match the keys the plugins register, or the router finds no
     * target.
     */
    private static final String COURSE_PLUGIN_ACTION = "courseAction";

    //模拟大赛插件所用
    private static final String STOCK_CONTEST_PROVIDER = "stockContestProvider";
    private static final String STOCK_CONTEST_ACTION = "CommonStockContestAction";

    //登录
    public static final String LOGIN_SUCCESS_EVENT = "login_success_event";

    /**
     * 调用课程插件事件
     */
    public static void callCoursePluginTestAction(Context context){
        // The test call sends no params, so the course action receives a null data map.
        RouterResult routerResult = callCoursePluginProvider(context, COURSE_PLUGIN_ACTION,null);
        if (routerResult != null){
            // Only a non-null result is shown; its value is rendered with toString.
            Toast.makeText(context,routerResult.getValue().toString(),Toast.LENGTH_SHORT).show();
        }
    }

    private static RouterResult callCoursePluginProvider(Context context,String actionName,HashMap<String, Object> params){
        RouterRequest request = new RouterRequest.Builder(COURSE_PLUGIN_PROVIDER, actionName)
                .data(params)
                .build();
        return RouterManager.getInstance().router(context, request);
    }

    /**
     * 调用模拟大赛的Action
     * @param value 用于传递界面标识的变量
     * @param params 用于传递数据的hashmap
     */
    public static RouterResult callStockContestPluginAction(Context context,String value,HashMap<String, Object> params){
        // Always uses the single shared contest action; value is what tells the plugin which
        // screen or operation is meant.
        return callStockContestPluginProvider(context,STOCK_CONTEST_ACTION,value,params);
    }

    /**
     * 调用模拟大赛插件的公共provider
     * @param actionName 用于标识action
     * @param value 用于传递界面标识的变量
     * @param params 用于传递数据的hashmap
     */
    private static RouterResult callStockContestPluginProvider(Context context,String actionName,String value,HashMap<String, Object> params){
        // value goes into value1 and params into data, so the receiving action reads them from
        // separate slots.
        RouterRequest request = new RouterRequest.Builder(STOCK_CONTEST_PROVIDER, actionName)
                .value1(value)
                .data(params)
                .build();
        return RouterManager.getInstance().router(context, request);
    }
}
