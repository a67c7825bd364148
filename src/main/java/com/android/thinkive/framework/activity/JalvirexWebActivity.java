/*
 * A web screen that reads a url and an optional title from its launching intent, shows a title bar
 * only when a title is given, and loads the url, closing itself at once if the url is missing. In
 * onCreate it registers itself with the module manager under a fixed key, and finish unregisters
 * that same key. Incoming app messages 50114 and 70008 close the screen. Back presses are routed
 * through the web view's history. Destroying the screen sends message 50108. The lifecycle and key
 * overrides wrap their super calls with tracing calls.
 */
package com.android.thinkive.framework.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.thinkive.framework.R;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.framework.module.IModule;
import com.android.thinkive.framework.module.ModuleManager;
import com.android.thinkive.framework.module.ModuleMessage;
import com.android.thinkive.framework.util.Log;
import com.android.thinkive.framework.view.MyWebView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class JalvirexWebActivity extends BaseWebActivity implements IModule {

    private String url;
    private String title;

    public NBSTraceUnit _nbs_trace;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // Set before super.onCreate so the cache setting is already in place while the base class
        // builds the screen.
        setDisableWebViewCache(true);
        super.onCreate(savedInstanceState);
        // The key must match the one passed to unRegisterModule in finish, or the registration
        // would outlive the screen.
        ModuleManager.getInstance().registerModule(this, "JalvirexWebActivityDispatcher");
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            title = intent.getStringExtra("title");

        }
        // Runs before loadUrl, so the title bar is set before the page starts loading.
        showTitle();

        // A null or empty url ends the screen at once; finish also unregisters the module, so this
        // early exit leaves no registration behind.
        if(!TextUtils.isEmpty(url)) {
            loadUrl(url);
        } else{
            finish();
        }

        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void showTitle(){
        if(!TextUtils.isEmpty(title)){
            // Inflated only when a title is present; with no title the base class's default title
            // bar is left unchanged.
            View contentView = LayoutInflater.from(this).inflate(R.layout.tk_framework_common_web_layout, null);
            setTitleBar(contentView);

            TextView titleTv = (TextView) contentView.findViewById(R.id.tv_title_common_web);
            ImageView backBut = (ImageView) contentView.findViewById(R.id.but_back_common_web);
            // Back goes through onBackPressed, so it follows the page's history rather than always
            // closing.
            backBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    onBackPressed();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            ImageView finishBut = (ImageView) contentView.findViewById(R.id.but_finsh_web);
            // Close calls finish directly, ending the screen whatever the web view's history
            // holds.
            finishBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    finish();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            titleTv.setText(title);
        }
    }
    @Override
    public String returnWebViewName() {
        return "JalvirexWebActivity";
    }

    @Override
    public void finish() {
        // Can run more than once, for example after both a close button press and message 70008;
        // each call unregisters the same key.
        ModuleManager.getInstance().unRegisterModule("JalvirexWebActivityDispatcher");
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Sent before super.onDestroy, while the activity is still a valid context for the message
        // manager.
        showMainNavigationBar();
        super.onDestroy();
    }

    private void showMainNavigationBar(){
        JSONObject param = new JSONObject();

        try {
            param.put("funcNo", "50108");
            param.put("flag", "1");
        } catch (JSONException e) {
            // A put failure is only printed, and the message is still sent with whatever fields
            // were added.
            e.printStackTrace();
        }

        AppMessage message = new AppMessage("", 50108, param);
        MessageManager.getInstance(this).sendMessage(message);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // A fresh default Configuration is applied on every call, so fontScale is reset to 1.0
        // each time resources are fetched.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public String onMessageReceive(final AppMessage appMessage) {
        // The return value is always null, for both known ids and unknown ones.
        int type = appMessage.getMsgId();
        Log.d("home module message = " + appMessage.getContent());
        switch (type) {
            case 50114:
                // Message 50114 closes this screen only when it names this activity's own web
                // view. A message from another web view is ignored.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (appMessage.getWebView() != null && appMessage.getWebView().equals(getWebView())) {
                            finish();
                        }
                    }
                });
                break;
            case 70008:
                // Message 70008 closes the screen with no web view check. Both cases call finish
                // on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
                break;

            default:
                break;
        }
        return null;
    }

    @Override
    public void onModuleMessage(ModuleMessage moduleMessage) {

    }

    @Override
    public void onBackPressed() {
        // Three outcomes. With no history, the default back action runs and the screen closes.
        // With history and the page fully loaded, message 50107 is sent to the page and nothing
        // navigates here. With history while still loading, or with a web view that is not a
        // MyWebView, control falls through to the default back action.
        if(getWebView() != null && getWebView() instanceof MyWebView){
            MyWebView myWebView = (MyWebView) getWebView();
           if(!myWebView.canGoBack()){
               super.onBackPressed();
               return;
           } else if (myWebView.isLoadComplete()) {
               // let the loaded page handle the back event itself
               JSONObject param = new JSONObject();
               sendMessageToH5(new AppMessage(50107, param));
               return;
           }
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        // Records the key press for tracing, then leaves all handling to the base class.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
