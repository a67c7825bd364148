/*
 * Drives phone binding for a logged-in user who has no bound phone. startBindActivity first tries
 * the one-key authorization page configured by OneKeyConfig, and falls back to BindActivity if
 * that page cannot open. A token returned by the page is parsed and sent through
 * UserApi.oneKeyBind. A successful bind, like the onWx, onWb and onHw login callbacks, stores the
 * user info and closes the one-key page.
 */
package cn.bravelix.perofficial.common.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.ViewModelStoreOwner;

import cn.bravelix.perofficial.api.UserApi;
import cn.bravelix.perofficial.common.login.onekeylogin.OneKeyConfig;
import cn.bravelix.perofficial.model.LoginModel;
import cn.bravelix.perofficial.model.kotlin.OkTokenModel;
import cn.bravelix.perofficial.ui.activity.kotlin.BindActivity;
import cn.bravelix.perofficial.util.AbScreenUtils;
import cn.bravelix.perofficial.util.UserUtil;

import com.alibaba.fastjson.JSON;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.pelredex.AppClickEvent;
import com.pelredex.AppVisitEvent;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;

import java.io.Serializable;

public class BindHandler {

    /**
     * Does nothing unless a bind is needed. It does not check the show interval that
     * BindShowManager keeps.
     */
    public static void startBindActivity(Activity activity) {
        if (!isNeedBind(activity)) return;
        startOneKeyBind(activity);
    }

    /**
     * Opens the bind screen with no extras.
     */
    public static void startNormalBindActivity(Context context) {
        Intent intent = new Intent(context, BindActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens BindActivity with type "2" and the extra data, and expects a result under request code
     * 2304.
     */
    public static void startHwBindActivity(Activity activity, Serializable extraData) {
        Intent intent = new Intent(activity, BindActivity.class);
        intent.putExtra("type", "2");
        intent.putExtra("extraData", extraData);
        activity.startActivityForResult(intent, 2304);
    }

    /**
     * True only when the user is logged in and no phone is bound.
     */
    public static boolean isNeedBind(Context context) {
        return UserUtil.isLogin() && !UserUtil.isBoundPhone(context);
    }


    //-------------------------------------------------------------------------
    //==============start==============one key bind==============start==========
    //-------------------------------------------------------------------------

    private static void showLoadingView(ShanYanUIConfig uiConfig) {
        if (uiConfig != null && uiConfig.getLoadingView() != null) {
            uiConfig.getLoadingView().setVisibility(View.VISIBLE);
        }
    }

    private static void hideLoadingView(ShanYanUIConfig uiConfig) {
        if (uiConfig != null && uiConfig.getLoadingView() != null) {
            uiConfig.getLoadingView().setVisibility(View.GONE);
        }
    }

    private static void startOneKeyBind(Activity activity) {
        // Does nothing for a null, finishing or destroyed activity.
        if (!isActivityStatusOk(activity)) return;
        ShanYanUIConfig uiConfig = OneKeyConfig.getBindConfig(activity);
        OneKeyLoginManager.getInstance().setAuthThemeConfig(uiConfig);
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                // Any code other than 1000 takes the fallback: hide the loading view, open the
                // normal bind screen and close the one-key page.
                if (code != 1000) {
                    hideLoadingView(uiConfig);
                    startNormalBindActivity(activity);
                    finishOkBindActivity();
                } else {
                    new AppVisitEvent().setElementContent("一键绑定页访问").markFirstTime().send();
                }
                Log.e("lcs_ok", "=onGranted=getOpenLoginAuthStatus==getAuthCode=" + code + "result=" + result);
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                // 结果中含 token，不写入日志
                Log.e("lcs_ok", "=onGranted=getOneKeyLoginStatus==getAuthCode=" + code);
                // Every result, success or not, is counted as a bind click and passed on.
                // onOneKeyTokenSuccess decides what to do from the content.
                new AppClickEvent().setElementContent("一键绑定页_绑定按钮").send();
                onOneKeyTokenSuccess(uiConfig, activity, result);
            }
        });
    }

    private static boolean isActivityStatusOk(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Closes the one-key page. It is called on each success path and on the empty and unparsable
     * token cases.
     */
    public static void finishOkBindActivity() {
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }

    /**
     * There are three stops before the request. An empty result or unparsable JSON closes the
     * one-key page. A model with no token only hides the loading view and leaves the page open.
     */
    private static void onOneKeyTokenSuccess(ShanYanUIConfig uiConfig, Activity activity, String result) {
        if (TextUtils.isEmpty(result)) {
            // 一键绑定token返回为空
            AbScreenUtils.showToast(activity.getApplicationContext(), "一键绑定token返回为空");
            finishOkBindActivity();
            return;
        }
        OkTokenModel okTokenModel;
        try {
            okTokenModel = JSON.parseObject(result, OkTokenModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            finishOkBindActivity();
            return;
        }

        if (okTokenModel == null || TextUtils.isEmpty(okTokenModel.getToken())) {
            hideLoadingView(uiConfig);
            return;
        }
        // The activity must implement ViewModelStoreOwner, or this cast throws.
        UserApi.oneKeyBind("OkBind", (ViewModelStoreOwner) activity, okTokenModel.getToken(), new HttpCallback<LoginModel>() {
            @Override
            public void onSuccess(LoginModel loginModel) {
                // Success requires code "0". Any other code shows the server message and leaves
                // the page open.
                if ("0".equals(loginModel.getCode())) {
                    onOneKeyBindSuccess(loginModel);
                } else {
                    onOneKeyBindFailed(uiConfig, loginModel.getMsg());
                }
            }

            @Override
            public void onFailure(int code, String message) {
                onOneKeyBindFailed(uiConfig, message);
            }
        });
    }

    private static void onOneKeyBindSuccess(LoginModel loginModel) {
        onBindSuccess(loginModel);
        finishOkBindActivity();
    }

    /**
     * Same handling as a one-key success: store the user info, then close the one-key page.
     */
    public static void onWxLoginSuccess(LoginModel loginModel) {
        onBindSuccess(loginModel);
        finishOkBindActivity();
    }

    public static void onWbLoginSuccess(LoginModel loginModel) {
        onBindSuccess(loginModel);
        finishOkBindActivity();
    }

    public static void onHwLoginSuccess(LoginModel loginModel) {
        onBindSuccess(loginModel);
        finishOkBindActivity();
    }


    /**
     * Uses the user info from the response when present; otherwise it requests the info from
     * UserApi with no callback.
     */
    private static void onBindSuccess(LoginModel loginModel) {
        if (loginModel != null && loginModel.getUser_info() != null) {
            UserUtil.updateUserInfo(loginModel.getUser_info());
        } else {
            UserApi.getUserInfo("BindHandler", null);
        }
    }


    /**
     * Shows the message as a toast and does not close the one-key page.
     */
    private static void onOneKeyBindFailed(ShanYanUIConfig uiConfig, String msg) {
        hideLoadingView(uiConfig);
        ToastUtil.showToast(msg);
    }
    //-------------------------------------------------------------------------
    //==============end==============one key bind================end============
    //-------------------------------------------------------------------------

}
