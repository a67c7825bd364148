/*
 * Static helpers that build router requests for two plugin providers and send them through the
 * shared RouterManager singleton. Each call pairs a fixed provider name with an action, attaches
 * an optional parameter map, and returns whatever RouterResult the router produces.
 */
package cn.bravelix.perofficial.router;

import android.content.Context;

import com.sina.licaishi.lcs_router.RouterManager;
import com.sina.licaishi.lcs_router.RouterRequest;
import com.sina.licaishi.lcs_router.RouterResult;
import com.pelrezo.framework.util.ToastUtil;

import java.util.HashMap;

/**
 * 插件方法统一管理
 */
public class LcsPluginRouterManager {
    private static final String COURSE_PLUGIN_PROVIDER = "coursePlugin";
    private static final String COURSE_PLUGIN_ACTION = "courseAction";
    private static final String STOCK_CONTEST_PROVIDER = "stockContestProvider";
    private static final String STOCK_CONTEST_ACTION = "CommonStockContestAction";
    public static final String LOGIN_SUCCESS_EVENT = "login_success_event";

    /**
     * Calls the course plugin's fixed action with no parameters and toasts the result's value, but
     * only when the router returns a result.
     */
    public static void callCoursePluginTestAction(Context context) {
        RouterResult routerResult = callCoursePluginProvider(context, COURSE_PLUGIN_ACTION, null);
        if (routerResult != null) {
            ToastUtil.showToast(routerResult.getValue().toString());
        }
    }

    private static RouterResult callCoursePluginProvider(Context context, String action, HashMap<String, Object> params) {
        RouterRequest request = new RouterRequest.Builder(COURSE_PLUGIN_PROVIDER, action)
                .data(params)
                .build();
        return RouterManager.getInstance().router(context, request);
    }

    /**
     * The caller's action is not the router action. Every request goes to
     * CommonStockContestAction, and the given action travels in value1 for that action to dispatch
     * on.
     */
    public static RouterResult callStockContestPluginAction(Context context, String action, HashMap<String, Object> params) {
        return callStockContestPluginProvider(context, STOCK_CONTEST_ACTION, action, params);
    }

    /**
     * action selects the router action; action1 is carried as the request's value1 and params as
     * its data.
     */
    private static RouterResult callStockContestPluginProvider(Context context, String action, String action1, HashMap<String, Object> params) {
        RouterRequest request = new RouterRequest.Builder(STOCK_CONTEST_PROVIDER, action)
                .value1(action1)
                .data(params)
                .build();
        return RouterManager.getInstance().router(context, request);
    }
}
