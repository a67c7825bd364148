/*
 * Lets a host app open the account-opening web flow and exchange login state with it. start saves
 * the host's parameters in MemoryStorage and launches OpenMainActivity with the URL. The web side
 * later calls _notifyAction, which records the content and target module and forwards the action
 * to the delegate from setDelegate. The host answers with setupLoginInfo or onLogout; these save
 * or remove the login info and post message 60098 to the target module's web fragment. All state
 * is static and shared by every caller.
 */
package com.jalvirex.android.interf;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.fragment.BaseWebFragment;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.module.ModuleManager;
import com.android.thinkive.framework.module.ModuleMessage;
import com.android.thinkive.framework.storage.MemoryStorage;
import com.android.thinkive.framework.util.Log;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalvirex.android.common.Constant;
import com.jalvirex.android.ui.OpenMainActivity;
import com.jalvirex.fxc.open.base.common.BaseConstant;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描    述：开放平台对第三方提供接口
 */
@NBSInstrumented
public class TKOpenPluginManager {

    /**
     * While null, _notifyAction still records the content and module, but no callback runs.
     */
    public static TKOpenDelegate s_delegate;

    /**
     * Target of sendMessageToH5. It starts at the base default and is replaced by the moduleName
     * of each _notifyAction, which is an empty string when that key is missing.
     */
    private static String s_targetModule = BaseConstant.OPEN_MODEL_NAME;

    /**
     * 三方app存放登录信息默认的key
     */
    public static final String KEY_ACCOUNT_INFO = "fxcAccountInfo";

    /**
     * 打开开户主页面方法
     *
     * @param context context
     * @param url     开启开户功能的h5页面地址
     * @param params  h5页面需要附加的Map型参数key对应h5的参数名称,value为三方应用的参数值(不能为null)
     */
    public static void start(Context context, String url, Map<String, String> params) {
        // A null saveKey makes the other overload store each map entry under its own key.
        start(context, url, null, params);
    }

    /**
     * 打开开户主页面方法
     *
     * @param context context
     * @param url     开启开户功能的h5页面地址
     * @param saveKey 保存指定的三方loginInfo 的键值
     * @param params  h5页面需要附加的Map型参数key对应h5的参数名称,value为三方应用的参数值（第三方的loginInfo 不用传）
     */
    public static void start(Context context, String url, String saveKey, Map<String, String> params) {
        // Any exception from saving or starting the activity becomes a long toast instead of
        // propagating.
        try {
            // 根据map保存用户数据
            if (params != null) {
                MemoryStorage memoryStorage = new MemoryStorage();
                // Without a saveKey each pair becomes its own entry; with one, the whole map is
                // stored as one JSON object string, so {a=1, b=2} under key "info" is saved as a
                // single text holding both pairs.
                if (saveKey == null) {
                    for (String key : params.keySet()) {
                        memoryStorage.saveData(key, params.get(key));
                    }
                } else {
                    JSONObject jsonObject = new JSONObject(params);
                    memoryStorage.saveData(saveKey, jsonObject.toString());
                }
            }
            Intent intent = new Intent(context, OpenMainActivity.class);
            intent.putExtra(Constant.TARGET_URL, url);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "参数异常，启动开户失败！", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * 设置委托回调
     */
    public static void setDelegate(TKOpenDelegate delegate) {
        s_delegate = delegate;
    }

    /**
     * 保存登录信息
     *
     * @param loginInfo 三方应用登录后返回的信息, key-value对
     */
    public static void setupLoginInfo(Map<String, String> loginInfo) {
        Log.d("setup loginInfo = " + loginInfo);
        // A null or empty map throws IllegalArgumentException before anything is saved.
        if (null != loginInfo && loginInfo.size() > 0) {
            // 保存第三方登录信息
            MemoryStorage memoryStorage = new MemoryStorage();
            JSONObject jsonObject = new JSONObject(loginInfo);
            memoryStorage.saveData(KEY_ACCOUNT_INFO, jsonObject.toString());
            Log.d("save loginInfo success = " + new MemoryStorage().loadData(KEY_ACCOUNT_INFO));

            // 通知开户H5页面登录成功
            JSONObject msgJSONObject = null;
            try {
                // Copies the last _notifyAction content so the reply echoes its fields, with
                // actionType overwritten to "1"; if no action came first, only actionType is sent.
                if (s_temp_content != null) {
                    msgJSONObject = new JSONObject(s_temp_content.toString());
                } else {
                    msgJSONObject = new JSONObject();
                }
                msgJSONObject.put("actionType", "1");
                sendMessageToH5(msgJSONObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            throw new IllegalArgumentException("loginInfo == null");
        }
    }

    /**
     * 通知H5退出登录
     */
    public static void onLogout() {
        //清空三方数据
        new MemoryStorage().removeData(KEY_ACCOUNT_INFO);
        // Unlike setupLoginInfo, the logout notice does not reuse the last action content; it
        // carries only actionType "2".
        JSONObject jsonObject = new JSONObject();
        try {
            //表示对H5退出登录
            jsonObject.put("actionType", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMessageToH5(jsonObject);
    }

    private static JSONObject s_temp_content;

    /**
     * 此接口是给openModule模块自己使用的, 三方应用不能使用此接口
     */
    public static void _notifyAction(Context context, JSONObject content) {
        // This must run before setupLoginInfo if the page's fields are to be echoed back; a
        // missing params key gives the delegate a null paramObj.
        s_temp_content = content;
        s_targetModule = content.optString("moduleName");
        if (null != s_delegate) {
            String actionType = content.optString("actionType");
            JSONObject paramObj = content.optJSONObject("params");
            s_delegate.onStartAction(context, actionType, paramObj);
        }
    }

    /**
     * 发消息给H5页面
     */
    private static void sendMessageToH5(final JSONObject jsonObject) {
        // The module is looked up again inside the runnable, and s_targetModule is read when the
        // runnable runs, so a later _notifyAction can change the target; the module must be a
        // BaseWebFragment or the cast throws.
        if (null != s_targetModule && null != ModuleManager.getInstance().getModule(s_targetModule)) {
            ThinkiveInitializer.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    AppMessage msg = new AppMessage(s_targetModule, 60098, jsonObject);
                    ((BaseWebFragment) ModuleManager.getInstance().getModule(s_targetModule)).sendMessageToH5(msg);
                    Log.d("60098 notify H5 =" + msg.getContent());
                }
            });
        } else {
            Log.e("targetModule == null");
        }
    }

    public static void closeOpenMain(){
        // Goes through the module manager to a module fixed as openMain, so it does not depend on
        // s_targetModule or on any earlier _notifyAction.
        ModuleMessage moduleMessage = new ModuleMessage();
        moduleMessage.setMsgNo("60096");

        // 关闭模块
        moduleMessage.setAction(4);
        moduleMessage.setToModule("openMain");

        ModuleManager.getInstance().sendModuleMessage(moduleMessage);
    }

}
