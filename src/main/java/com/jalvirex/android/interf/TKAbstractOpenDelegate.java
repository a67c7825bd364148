/*
 * Routes an open-platform start event to a hook by its action type: "1" goes to onStartLogin, "2"
 * to onLogout, and every other value to onExtAction. onStartAction is final, so subclasses can
 * only override the hooks, which do nothing by default.
 */
package com.jalvirex.android.interf;

import android.content.Context;

import org.json.JSONObject;

/**
 * 描    述：开放平台第三方接入回调管理,大部分第三方可以继承此类, 实现自己的逻辑
 */
public class TKAbstractOpenDelegate implements TKOpenDelegate {
    /**
     * I. 开始事件回调
     * @param actionType 事件类型 1：登录， 2：注销结束
     * @param params 参数
     */
    public final void onStartAction(Context context, String actionType, JSONObject params) {
        // The literal is the receiver of equals, so a null actionType reaches onExtAction instead
        // of throwing.
        if ("1".equals(actionType)) {
            onStartLogin(context,params);
        } else if ("2".equals(actionType)) {
            onLogout(context, params);
        } else {
            onExtAction(context,actionType, params);
        }
    }


    protected void onExtAction(Context context,String actionType, JSONObject params) {
    }

    public void onStartLogin(Context context,JSONObject params) {
    }

    public void onLogout(Context context,JSONObject params) {
    }

}
