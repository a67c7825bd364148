/*
 * Drives user login. startLoginActivity reports an already logged-in user at once, or opens the
 * SDK's one-key login page and falls back to the normal login screen when that page cannot open. A
 * token from the page is parsed and sent to the server. The resulting LoginModel, like those
 * passed to the other public on...LoginSuccess entry points, goes through onLoginSuccess, which
 * stores tokens and user data, starts an option sync and, in its callback, notifies the per-call
 * listener and the global listener list. Static state persists across calls: the global listener
 * list, the error dialog and the retry counter used by noticeService.
 */
package cn.bravelix.perofficial.common.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelStoreOwner;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.SwitchConstans;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.api.UserApi;
import cn.bravelix.perofficial.common.login.onekeylogin.OneKeyConfig;
import cn.bravelix.perofficial.model.LoginModel;
import cn.bravelix.perofficial.model.kotlin.OkTokenModel;
import cn.bravelix.perofficial.ui.activity.kotlin.FastLoginActivity;
import cn.bravelix.perofficial.util.AbScreenUtils;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import cn.bravelix.perofficial.util.UserUtil;
import cn.bravelix.perofficial.util.kotlin.UserAttributeHelper;
import cn.bravelix.perofficial.util.report.EventTrack;

import com.alibaba.fastjson.JSON;
import com.android.uilib.widget.MaterialDialog;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.pelredex.AppClickEvent;
import com.pelredex.AppVisitEvent;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.listener.OnLoginListener;
import com.sina.licaishilibrary.model.WbUserModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.user.UserLoginType;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class LoginHandler {

    /**
     * Global login-complete listeners, notified by onLoginFlowComplete; addOnLoginListener keeps
     * this list at most one entry long.
     */
    private static List<OnLoginListener> mOnLoginFlowCompleteListeners = new ArrayList<>();

    public static void addOnLoginListener(OnLoginListener listener) {
        if (listener == null) {
            return;
        }

        if (mOnLoginFlowCompleteListeners.contains(listener)) {
            return;
        } else {
            // Clearing before adding means a new listener replaces any earlier one, so the list
            // never holds more than one; adding the listener already held changes nothing.
            clearOnLoginListener();
            mOnLoginFlowCompleteListeners.add(listener);
        }
    }

    public static void removeOnLoginListener(OnLoginListener listener) {
        if (listener == null) {
            return;
        }

        if (mOnLoginFlowCompleteListeners.contains(listener)) {
            mOnLoginFlowCompleteListeners.remove(listener);
        }
    }

    public static void clearOnLoginListener() {
        mOnLoginFlowCompleteListeners.clear();
    }

    public static void onLoginFlowComplete() {
        // The try wraps the whole loop, so an exception thrown by a listener is printed and any
        // listeners after it in the list are skipped.
        try {
            for(OnLoginListener listener: mOnLoginFlowCompleteListeners) {
                listener.onLoginCompleted();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static so a call made while the dialog is showing reuses that dialog instead of stacking
     * another one.
     */
    public static MaterialDialog errorTipDialog;

    public static void showErrorTipDialog(final Activity activity) {
        if (activity == null) {
            return;
        }
        // A new dialog is built when none exists or the stored one is not showing; either way
        // show() runs on the current instance.
        if (errorTipDialog == null || !errorTipDialog.isShowIng()) {
            errorTipDialog = new MaterialDialog(activity);
            errorTipDialog.setCanceledOnTouchOutside(true)
                    .setMessage(R.string.login_msg).setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm dismisses, starts the login flow with no per-call listener, then
                    // clears the reference so the next call builds a fresh dialog bound to its own
                    // activity.
                    errorTipDialog.dismiss();
                    startLoginActivity(activity);
                    errorTipDialog = null;
                }
            }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorTipDialog.dismiss();
                    errorTipDialog = null;
                }
            });
        }
        errorTipDialog.show();
    }

    /**
     * Per-call callback, separate from the global OnLoginListener list; startLoginActivity and the
     * success handlers invoke it once login finishes, or at once if the user is already logged in.
     */
    public interface OnLoginFlowCompleteListener {
        public void onLoginFlowCompleted();
    }

    public static void startLoginActivity(Activity activity) {
        startLoginActivity(activity, null);
    }

    public static void startLoginActivity(Activity activity, OnLoginFlowCompleteListener listener) {
        // An already logged-in user gets no UI, and the listener fires synchronously inside this
        // call.
        if (UserUtil.isLogin()) {
            if (listener != null) {
                listener.onLoginFlowCompleted();
            }
        } else {
            startOnKeyLogin(activity, listener);
        }
    }

    /**
     * 普通登录 界面
     */
    public static void startNormalLoginActivity(Context context) {
        context.startActivity(new Intent(context, FastLoginActivity.class));
    }


    /**
     * Both loading-view helpers do nothing when the config or its loading view is null.
     */
    private static void showLoadingView(ShanYanUIConfig uiConfig) {
        if (uiConfig == null || uiConfig.getLoadingView() == null) {
            return;
        }
        uiConfig.getLoadingView().setVisibility(View.VISIBLE);
    }

    private static void hideLoadingView(ShanYanUIConfig uiConfig) {
        if (uiConfig == null || uiConfig.getLoadingView() == null) {
            return;
        }
        uiConfig.getLoadingView().setVisibility(View.GONE);
    }

    private static void startOnKeyLogin(Activity activity, OnLoginFlowCompleteListener listener) {

        // Nothing opens for a null, finishing or destroyed activity, and the listener is never
        // called in that case.
        if (! isActivityStatusOk(activity)) {
            return;
        }

        // The config is set on the SDK before openLoginAuth so the page uses it; the same object
        // is captured by the callbacks so they can hide its loading view.
        ShanYanUIConfig uiConfig = OneKeyConfig.getAuthConfig(activity);
        OneKeyLoginManager.getInstance().setAuthThemeConfig(uiConfig);

        ArrayList<com.chuanglan.shanyan_sdk.view.b_2> viewList = uiConfig.getCustomViews();
        final TextView[] mTipsTv = {null};
        // Finds the custom-view entry whose id is R.id.ok_tips_rela and takes the protocol tips
        // TextView from it; the loop stops at the first such entry that yields a TextView, and
        // mTipsTv stays null if none does.
        for (int x = 0; x < viewList.size(); x++) {
            if ((viewList.get(x)).c.getId() == R.id.ok_tips_rela) {
                mTipsTv[0] = (TextView) viewList.get(x).c
                        .findViewById(cn.com.galvevio.licaishi.client.R.id.protocol_tips_text);
                if (mTipsTv[0] != null) {
                    break;
                }
            }
        }

        final TextView finalMTipsTv = mTipsTv[0];
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                // Any status other than 1000 abandons the one-key page: the loading view is
                // hidden, the normal login screen opens and the SDK auth page is told to finish.
                if (code != 1000) {
                    hideLoadingView(uiConfig);
                    startNormalLoginActivity(activity);
                    finishOkLoginActivity();
                } else {
                    new AppVisitEvent().setElementContent("一键登录页访问").send();
                    //高频率弹出框
                    if (null != finalMTipsTv) {
                        // Blinks the tips text by chaining posts on the TextView: hidden now,
                        // shown at 300 ms, hidden at 600 ms, shown at 900 ms, so it ends visible.
                        finalMTipsTv.setVisibility(View.GONE);
                        finalMTipsTv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if ( null == finalMTipsTv) {
                                    return;
                                }

                                finalMTipsTv.setVisibility(View.VISIBLE);
                                finalMTipsTv.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if ( null == finalMTipsTv) {
                                            return;
                                        }

                                        finalMTipsTv.setVisibility(View.GONE);
                                        finalMTipsTv.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if ( null == finalMTipsTv) {
                                                    return;
                                                }

                                                finalMTipsTv.setVisibility(View.VISIBLE);
                                            }
                                        }, 300);

                                    }
                                }, 300);

                            }
                        }, 300);
                    }
                }
                Log.e("lcs_ok", "=onGranted=getOpenLoginAuthStatus==getAuthCode=" + code + "result=" + result);
            }

        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                Log.e("lcs_ok", "=onGranted=getOneKeyLoginStatus==getAuthCode=" + code + "result=" + result);
                // Every status from the login step is forwarded unchanged, and the result string
                // is treated as the token JSON whatever the code is.
                onOneKeyTokenSuccess(uiConfig, activity, result, listener);
            }
        });

    }

    /**
     * Retry counter for noticeService, shared by all calls; set to 0 on a first call, on success
     * and after the last retry.
     */
    private static int repeatCount = 0;

    /**
     * True only for a non-null activity that is neither finishing nor destroyed.
     */
    private static boolean isActivityStatusOk(Activity activity) {

        if (activity == null) {
            return false;
        }

        if (activity.isFinishing()) {
            return false;
        }

        if (activity.isDestroyed()) {
            return false;
        }

        return true;
    }

    /**
     * Called on every exit from the one-key flow: open failure, empty or unparseable token, and
     * the end of a successful login.
     */
    public static void finishOkLoginActivity() {
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }

    private static void onOneKeyTokenSuccess(ShanYanUIConfig uiConfig, Activity activity, String token,
                                             OnLoginFlowCompleteListener listener) {
        // An empty result gets a toast and closes the auth page.
        if (TextUtils.isEmpty(token)) {
            AbScreenUtils.showToast(activity.getApplicationContext(), "一键登录token返回为空");
            finishOkLoginActivity();
            return;
        }

        OkTokenModel tokenModel = null;
        try {
            // fastjson parses the result into OkTokenModel; a parse failure closes the page
            // without a toast.
            tokenModel = JSON.parseObject(token, OkTokenModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            finishOkLoginActivity();
            return;
        }

        // If parsing yields no model or an empty token, nothing further is called and the auth
        // page is not closed here.
        if (tokenModel != null && !TextUtils.isEmpty(tokenModel.getToken())) {
            new AppClickEvent().setElementContent("一键登录页_登录按钮").send();

            // The activity is cast to ViewModelStoreOwner, so it must implement that interface or
            // a ClassCastException is thrown at this point.
            UserApi.oneKeyLogin("OkLogin", (ViewModelStoreOwner) activity, tokenModel.getToken(), new HttpCallback<LoginModel>() {
                @Override
                public void onSuccess(LoginModel loginModel) {
                    onOneKeyLoginSuccess(loginModel, listener);
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    // On server failure the loading view is hidden and the server message is shown
                    // as a toast; the auth page is not closed.
                    hideLoadingView(uiConfig);
                    ToastUtil.showToast(message);
                }
            });
        }
    }

    /**
     * One-key login is recorded as PHONE; unlike the WeChat, Weibo and Huawei handlers it does not
     * close the auth page first, because onLoginSuccess closes it in the sync callback.
     */
    private static void onOneKeyLoginSuccess(LoginModel loginModel, OnLoginFlowCompleteListener listener) {
        onLoginSuccess(UserLoginType.PHONE, loginModel, listener);
    }

    public static void onPhoneCodeLoginSuccess(LoginModel loginModel, OnLoginFlowCompleteListener listener) {
        onLoginSuccess(UserLoginType.PHONE, loginModel, listener);
    }

    public static void onWxLoginSuccess(LoginModel loginModel, OnLoginFlowCompleteListener listener) {
        // The auth page is closed before the shared success handling runs.
        finishOkLoginActivity();
        onLoginSuccess(UserLoginType.WECHAT, loginModel, listener);
    }

    public static void onWbLoginSuccess(LoginModel loginModel, OnLoginFlowCompleteListener listener) {
        finishOkLoginActivity();
        onLoginSuccess(UserLoginType.WEIBO, loginModel, listener);
    }

    public static void onHwLoginSuccess(LoginModel loginModel, OnLoginFlowCompleteListener listener) {
        finishOkLoginActivity();
        onLoginSuccess(UserLoginType.HUAWEI, loginModel, listener);
    }

    public static void onLoginSuccess(UserLoginType userLoginType, LoginModel loginModel, OnLoginFlowCompleteListener listener) {
        // loginModel and its user_info must be non-null. Tokens are saved, user info stored and
        // login state set before handleUserInfo and updateUserInfo, and all of that happens before
        // the option sync starts.
        UserUtil.saveToken(LCSApp.getInstance(), loginModel.getAccess_token(), loginModel.getToken(), -1L);
        //存储用户信息信息
        UserUtil.storeUserInfo(LCSApp.getInstance(), com.pelrezo.framework.json.JsonUtil.toJson(loginModel.getUser_info()));
        UserUtil.login(FrameworkApp.getInstance(), userLoginType, loginModel.getAccess_token());
        handleUserInfo(loginModel.getUser_info().getUser());
        //更新user_info
        UserUtil.updateUserInfo(loginModel.getUser_info());
        // The per-call listener, the global listeners and closing the auth page all happen only
        // when this sync callback fires, not when onLoginSuccess returns.
        UserUtil.syncUserOption(new UserUtil.OnOptionStockSyncListener() {
            @Override
            public void onOptionStockSyncCompleted() {
                if (LCSApp.isTopActivityValid()) {
                    if (listener != null) {
                        listener.onLoginFlowCompleted();
                    }
                    // Global listeners are notified whether or not a per-call listener was
                    // passed. The one-key page is closed either way.
                    onLoginFlowComplete();
                    finishOkLoginActivity();
                } else {
                    if (listener != null) {
                        listener.onLoginFlowCompleted();
                    }
                    onLoginFlowComplete();
                    finishOkLoginActivity();
                }
            }
        });

        //用户登录后保存ufid
        UserUtil.saveUserUfid(LCSApp.getInstance(), loginModel.getUser_info().getUser().getUf_id());
    }

    public static void onLoginSuccess(UserLoginType userLoginType, LoginModel loginModel) {
        // Same flow with no per-call listener; only the global listeners are notified.
        onLoginSuccess(userLoginType, loginModel, null);
    }

    public static void handleUserInfo(WbUserModel wbUserModel) {
        if (wbUserModel == null) {
            return;
        }
        // The phone number and login type are written to shared preferences on every successful
        // login.
        LcsSharedPreferenceUtil.writephonenum(wbUserModel.getPhone(), FrameworkApp.getInstance());
        LcsSharedPreferenceUtil.writeLoginType("3", FrameworkApp.getInstance());

        //保存团队信息
        WbUserModel.Corps corps = wbUserModel.getCorps();
        // Team name and tag colour are stored only when the user model carries corps data;
        // otherwise earlier stored values are left as they are.
        if (corps != null) {
            ModuleProtocolUtils.getCommonModuleProtocol(FrameworkApp.getInstance()).setTeamStatus(SwitchConstans.TEAM_NAME, corps.getTeamName(), FrameworkApp.getInstance());
            ModuleProtocolUtils.getCommonModuleProtocol(FrameworkApp.getInstance()).setTeamStatus(SwitchConstans.TEAM_TAG_COLOR, corps.getTeamTagColor(), FrameworkApp.getInstance());
        }

        //第三方打点登录事件
        EventTrack.sensorEventInitPubParams();
        //通知服务器连接
        noticeService(false);
        org.greenrobot.eventbus.EventBus.getDefault().post(new NetworkEvent(9001, null));
        //获取用户属性
        UserAttributeHelper.INSTANCE.getUserAttribute(LCSApp.getInstance(), "LoginHandler", hasAttribute -> {
            if(hasAttribute){
                EventTrack.sensorEventInitPubParams();
            }
        });
    }


    public static void noticeService(boolean isRetry) {
        // Retries pass true so the counter keeps growing; any other call starts counting from
        // zero.
        if (!isRetry) {
            //如果是第一次调用(不是重试) 把重试次数重置
            repeatCount = 0;
        }
        String cid = LcsSharedPreferenceUtil.readCID(FrameworkApp.getInstance());
        // With no stored CID no request is made and no retry is scheduled.
        if (TextUtils.isEmpty(cid)) {
            return;
        }

        CommenApi.noticeServicePushConnected(FastLoginActivity.class.getSimpleName(), cid, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                Log.i("SPNS", "通知服务器连接成功 == " + o.toString());
                //通知道服务器成功 重试次数重置
                repeatCount = 0;
            }

            @Override
            public void onFailure(int code, String error) {
                Log.i("SPNS", "通知服务器连接 == " + code + "   :　　" + error);
                // Code -1001 ends the attempt with no retry and leaves repeatCount unchanged.
                if (-1001 == code) {
                    return;
                }
                // Retries raise the counter to 1, 2 and then 3, so a server that keeps failing
                // gets four requests in all before the counter is reset to 0.
                if (repeatCount < 3) {
                    //现在重试的情况下递归
                    repeatCount++;
                    noticeService(true);
                } else {
                    //重试3次还失败了以后就算了
                    repeatCount = 0;
                }
            }
        });
    }
}
