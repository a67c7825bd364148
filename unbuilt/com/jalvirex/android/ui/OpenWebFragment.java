/*
 * Web fragment that loads the address given in its arguments and answers messages from that page.
 * It registers as a web module under BaseConstant.OPEN_MODEL_NAME, so onMessageReceive gets each
 * message id. A fixed set of ids is sent straight back to the page; other known ids get a matching
 * handler that runs with the activity or the stored context. While started, it listens for the
 * "open.web.refresh" broadcast and reloads the page each time. The address lives in a static field
 * shared by every instance, which first load, restore and refresh all read.
 */
package com.jalvirex.android.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.thinkive.framework.fragment.BaseWebFragment;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.framework.module.IWebModule;
import com.android.thinkive.framework.module.ModuleManager;
import com.android.thinkive.framework.module.ModuleMessage;
import com.android.thinkive.framework.util.logger.Logger;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.jalvirex.android.common.OpenWebViewClientX5;
import com.jalvirex.android.message.handler.Message50101;
import com.jalvirex.android.message.handler.Message50114;
import com.jalvirex.android.message.handler.Message50115;
import com.jalvirex.android.message.handler.Message50231;
import com.jalvirex.android.message.handler.Message50240;
import com.jalvirex.android.message.handler.Message60000;
import com.jalvirex.android.message.handler.Message60001;
import com.jalvirex.android.message.handler.Message60003;
import com.jalvirex.android.message.handler.Message60004;
import com.jalvirex.android.message.handler.Message60005;
import com.jalvirex.android.message.handler.Message60006;
import com.jalvirex.android.message.handler.Message60008;
import com.jalvirex.android.message.handler.Message60013;
import com.jalvirex.android.message.handler.Message60014;
import com.jalvirex.android.message.handler.Message60016;
import com.jalvirex.android.message.handler.Message60017;
import com.jalvirex.android.message.handler.Message60018;
import com.jalvirex.android.message.handler.Message60019;
import com.jalvirex.android.message.handler.Message60020;
import com.jalvirex.android.message.handler.Message60099;
import com.jalvirex.fxc.open.base.WebViewCompat;
import com.jalvirex.fxc.open.base.common.BaseConstant;
import com.jalvirex.fxc.open.base.common.Common;
import com.jalvirex.fxc.open.base.tools.MyLogger;

import org.json.JSONObject;

@NBSInstrumented
public class OpenWebFragment extends BaseWebFragment implements IWebModule {
    /**
     * Default address, overwritten in onActivityCreated whenever a non-empty url argument is
     * present; being static, the last value set by any instance is what restore and refresh
     * reload.
     */
    public static String url = "https://open.example:12203/m/GTDcode/views/main/gtdCode.html?recommend_mobile=Y%252BySw5oF98fLCPJXb9VSb2jbn8HbLztXSAfz00XSIPKEXpGEAd6F5b%252F6oUA%252FCzpoo7mLgf7EhYpC%250A2l5EbIwpvkHcMYgX9%252FnJbZEnLdkxhsu5Z%252F9S%252F2dL3I5O%252FZU4Qw19xDFYXo2IAP35ssBmn9FvXxhE%250A%252BE8iSd%252BHSd5zsf%252F%252FJT8%253D%250A"	;
    public NBSTraceUnit _nbs_trace;
    /**
     * A new receiver is created and registered in each onStart and unregistered in onStop.
     */
    private OpenWebRefreshReceiver receiver;
    /**
     * Set from onAttach; onCreate reads it, so attachment must come first.
     */
    private Context mContext;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setFragmentContext(context);
    }
    private void setFragmentContext(Context context) {
        this.mContext = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API 23 the Activity overload also stores the context; from API 23 on, the Context
        // overload alone does it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setFragmentContext(activity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        ModuleManager.getInstance().registerModule(this, BaseConstant.OPEN_MODEL_NAME);
        // Web content debugging follows the application's debuggable flag; mContext must already
        // be set here.
        WebViewCompat.setWebContentsDebuggingEnabled((mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // Tells the base fragment not to use the web view cache.
        setDisableWebViewCache(true);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tracing wraps the base fragment's view creation, which supplies the layout and web view.
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.jalvirex.android.ui.OpenWebFragment");
        View view = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), container, "com.jalvirex.android.ui.OpenWebFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public String returnWebViewName() {
        // Same name as the module registration, tying this web view to the module.
        return BaseConstant.OPEN_MODEL_NAME;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Clients and settings are applied only when the base fragment created a web view.
        if (null != getWebView()) {
            getWebView().setWebViewClient(new OpenWebViewClientX5(mContext));
            getWebView().setWebChromeClient(new OpenWebChromeClient(getActivity(), getWebView()));

            // DOM storage is turned on so the page can use web storage.
            getWebView().getSettings().setDomStorageEnabled(true);
            // Text zoom fixed at 100 percent keeps page text independent of the system font size
            // setting.
            getWebView().getSettings().setTextZoom(100);
        }

        // A missing or empty url argument shows a tip and finishes the activity instead of
        // loading.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("url"))) {
            url = getArguments().getString("url");
            loadUrl(url);
            MyLogger.d("OpenWebFragment----loadurl：" + url);
        } else {
            Common.tips(getActivity(), "url不能为空！");
            getActivity().finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("assert_url", 1);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Reloads the static address when the saved state holds 1 under "loadurl".
        if (savedInstanceState != null && savedInstanceState.getInt("loadurl") == 1) {
            MyLogger.d("onViewStateRestored----loadurl");
            loadUrl(url);
        }
    }

    @Override
    public void sendMessageByWebModule(AppMessage appMessage) {
        MyLogger.d("loan module send message = " + appMessage.getContent());
        // Messages sent to this module are passed on to the page unchanged.
        sendMessageToH5(appMessage);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.jalvirex.android.ui.OpenWebFragment");
        super.onStart();
        IntentFilter intentFilter = new IntentFilter("open.web.refresh");
        receiver = new OpenWebRefreshReceiver();
        // Registered on the activity; the receiver stays active only between onStart and onStop.
        getActivity().registerReceiver(receiver, intentFilter);
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.jalvirex.android.ui.OpenWebFragment");
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin( this.getClass().getName(), "com.jalvirex.android.ui.OpenWebFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd( this.getClass().getName(), "com.jalvirex.android.ui.OpenWebFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters the receiver created in the matching onStart.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public String onMessageReceive(AppMessage appMessage) {
        IMessageHandler handler;
        // 1.接收消息
        int what = appMessage.getMsgId();
        JSONObject msgData = appMessage.getContent();
        // The content is turned into a string through the tracing helper when it is a JSONObject.
        Logger.json(msgData instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) msgData) : msgData.toString());

        // 2.获取消息处理类
        switch (what) {
            // Each listed id gets a new handler instance per message; none are reused.
            case 50101:
                handler = new Message50101();
                break;
            case 50114:
                handler = new Message50114();
                break;
            case 50115:
                handler = new Message50115();
                break;
            case 50231:
                handler = new Message50231();
                break;
            case 50240:
                handler = new Message50240();
                break;
            case 50241:
            case 60051:
            case 60052:
            case 60053:
            case 60054:
            case 60055:
            case 60056:
            case 60057:
            // These ids need no native handling: they go straight back to the page, and the call
            // is answered with a result built from code 1.
            case 60050:
                // 直接转发给H5
                sendMessageToH5(appMessage);
                return MessageManager.getInstance().buildMessageReturn(1, null, null);
            case 60000:
                handler = new Message60000();
                break;
            case 60001:
                handler = new Message60001();
                break;
            case 60003:
                handler = new Message60003();
                break;
            case 60004:
                handler = new Message60004();
                break;
            case 60005:
                handler = new Message60005();
                break;
            case 60006:
                handler = new Message60006();
                break;
            case 60008:
                handler = new Message60008();
                break;
            case 60013:
                handler = new Message60013();
                break;
            case 60014:
                handler = new Message60014();
                break;
            case 60016:
                handler = new Message60016();
                break;
            case 60017:
                handler = new Message60017();
                break;
            case 60018:
                handler = new Message60018();
                break;
            case 60019:
                handler = new Message60019();
                break;
            case 60020:
                handler = new Message60020();
                break;
            case 60099:
                handler = new Message60099();
                break;
            default:
                // Unknown ids get no handler, so the method returns null.
                handler = null;
                break;
        }

        // The handler runs with the activity when attached, otherwise with the context stored in
        // onAttach.
        return null == handler ? null : handler.handlerMessage(null == getActivity() ? mContext : getActivity(), appMessage);
    }


    /**
     * Module messages are ignored here.
     */
    @Override
    public void onModuleMessage(ModuleMessage moduleMessage) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        ModuleManager.getInstance().unRegisterModule(BaseConstant.OPEN_MODEL_NAME);
    }

    @Override
    public void onPause() {
        // Pause is reported with the current visibility before super.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
    }

    class OpenWebRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // On each refresh broadcast, the web view's URL prefix is set to a fixed value and the
            // static address is loaded again.
            Log.e("asos", "refresh");
            getWebView().setUrlPrefix("111222");
            loadUrl(url);
        }
    }


}
