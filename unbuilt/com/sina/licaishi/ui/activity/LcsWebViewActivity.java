/*
 * Hosts a web page in a SinaWebView, in a mode chosen by the intent's "type" extra. Type 1 builds
 * a planner card page from an MLcsModel and offers a share menu, while type 2 opens a fixed page.
 * Before each load it fetches a cookie, syncs it into the WebView for the page's URL, and retries
 * that fetch a bounded number of times before loading without it. The page talks to native code
 * through prompt(): a JSON request shows an alert, toast or confirm dialog, and the confirm answer
 * goes back to the page's LcsBridge object with the request's token. Links in the app's own scheme
 * leave the page as a system VIEW intent, and share data is written into static Constants fields.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseShareActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.uilib.browser.CookieModel;
import com.android.uilib.browser.DomainType;
import com.android.uilib.browser.SinaWebView;
import com.android.uilib.widget.MaterialDialog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import com.sina.licaishilibrary.constants.Constants;
import com.sina.licaishilibrary.model.MLcsModel;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

@NBSInstrumented
public class LcsWebViewActivity extends BaseShareActivity implements BaseShareActivity.RefreshListener{
    public NBSTraceUnit _nbs_trace;
    private SinaWebView webView;
    private String url;
    private MLcsModel model;
    /**
     * Defaults to 1 when the extras lack "type", and stays 0 when there are no extras at all,
     * which leaves url and title unset.
     */
    private int type;
    private String title;
    private String share_description;
    /**
     * A message with what == 1 and a String obj replaces the action bar title; any other code is
     * ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    setTitle((String)msg.obj);
                    break;
                default:
                    break;
            };
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_planner_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initView();
        // Runs after initView because getIntentData, called from there, is what sets type and
        // model.
        if(type == 1){
            renderShareData();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void renderShareData() {
        if(model != null){
            setShare_relation_id(model.getS_uid());
            setShare_type(5);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the planner card mode gets the share action.
        if(type == 1){
            MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(R.menu.share_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        switch (item.getItemId()) {
            case R.id.action_share:
                createShareDialog();
                break;
        }
        // The base class still sees every item, including the share item handled above.
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    private void initView() {
        // Must run first: setTitle, loadData and setShareData all read the url, title and
        // description set here.
        getIntentData();
        setTitle(title);
        webView = (SinaWebView) findViewById(R.id.wb_plandetail);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is required for the page's prompt()-based bridge handled by
        // MyWebChromeClient.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setDefaultTextEncodingName("utf-8");
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebClient());
        // Registers this activity so the base class's refresh request lands in refreshPage.
        setRefreshListener(this);
        loadData(false);
        setShareData();
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            type = bundle.getInt("type", 1);
            // Type 1 dereferences the model at once, so the "MLcsModel" extra must be present
            // whenever type is 1.
            model = (MLcsModel) bundle.getSerializable("MLcsModel");
            switch (type) {
                default:
                    break;
                case 1:
                    title = model.getName() + "的示例理财师名片";
                    share_description = "简介：" + model.getSummary();
                    url = "https://finance-app.example/card/" + model.getS_uid();
                    break;
                case 2:
                    url = "https://finance-app.example/web/plannerReplay";
                    title = "理财师入驻";
                    break;
            }
        }
    }

    private void setShareData() {
        // These are static fields, so the values outlive this activity and are read by share code
        // elsewhere; the intent extras are passed on as well.
        Constants.SHARE_TYPE = 1;
        Constants.SHARE_URL = url;
        Constants.SHART_TITLE = title;
        Constants.SHARE_SUMMARY = share_description;
        Constants.SHARE_WEIBO_DESCRIPTION = share_description;
        setShare_data(getIntent().getExtras());
    }

    @NBSInstrumented
    private class MyWebChromeClient extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Hides the progress bar shown by cookie retries once the page finishes loading.
            if(newProgress == 100){
                dismissProgressBar();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page's own title is not applied; the action bar keeps the title from the intent.
            super.onReceivedTitle(view, title);
        }

        // Bridge calls from the page arrive as JSON through prompt()
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // Expects a message like {"name":"confirm","token":7,"param":"{...}"}, where param is
            // itself a JSON string parsed a second time. Unknown names do nothing, and parse
            // errors are only printed.
            Log.i("JsPrompt","message == "+message);
            try {
                JSONObject param = new JSONObject(message);
                String name = param.getString("name");
                int token = param.optInt("token");
                JSONObject parameter = new JSONObject(param.getString("param"));
                if(name.equals("alert")){
                    showAlert(parameter);
                }else if(name.equals("toast")){
                    ToastUtil.showToast(LcsWebViewActivity.this, parameter.optString("content"));
                }else if(name.equals("confirm")){
                    showConfirmDialog(parameter, token);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // The prompt is always completed and true returned, so the WebView never shows its own
            // prompt dialog, even when the message could not be parsed.
            result.confirm();
            return true;
        }
    }

    @NBSInstrumented
    private class MyWebClient extends NBSWebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links in the app's own scheme are handed to the system as a VIEW intent instead of
            // being loaded in this WebView.
            if (url.startsWith("sinalicaishi://com.sina.licaishi/open?")) {
                turn2H5ControllerActivity(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public void refreshPage() {
        // A refresh goes through the cookie fetch again rather than reloading the WebView
        // directly.
        loadData(false);
    }

    private void turn2H5ControllerActivity(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri_web = Uri.parse(url);
        intent.setData(uri_web);
        startActivity(intent);
    }

    private void loadData(boolean show_progress){
        if(show_progress){
            showProgressBar();
        }
        CommenApi.getCookie(LcsWebViewActivity.class.getSimpleName(), new VolleyCallback() {
            @Override
            public void onSuccess(Object object) {
                CookieModel cookieModel = (CookieModel) object;
                // The cookie is synced for this url before loadUrl so the first request already
                // carries it.
                webView.synCookies(LcsWebViewActivity.this, cookieModel, url, DomainType.SINA);
                webView.loadUrl(url);
                // Resetting the counter gives each later load its own full set of retries.
                cookie_count = 0;
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // retry fetching the cookie a few times before loading without it
                if(cookie_count <= 2){
                    cookie_count++;
                    loadData(true);
                }else{
                    cookie_count = 0;
                    webView.loadUrl(url);
                }
            }
        });
    }

    private int cookie_count = 0;
    /**
     * One dialog field shared by alert and confirm; each click handler dismisses whichever dialog
     * is current.
     */
    private MaterialDialog materialDialog;
    private void showAlert(JSONObject param) {
        materialDialog = new MaterialDialog(this);
        // Missing title or content keys become empty strings through optString.
        materialDialog.setTitle(param.optString("title")).setMessage(param.optString("content")).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                materialDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        materialDialog.show();
    }

    private void showConfirmDialog(final JSONObject param, final int token) {
        materialDialog = new MaterialDialog(this);
        StringBuilder stringBuilder = new StringBuilder();
        // Each optional field (code, name, price, count) adds a labelled line ending in <br> only
        // when it is non-empty, and content comes last. The whole string is rendered as HTML, so
        // with only name and content present the dialog shows two lines.
        if(!TextUtils.isEmpty(param.optString("code"))){
            stringBuilder.append("代码:").append(param.optString("code")).append("<br>");
        }
        if(!TextUtils.isEmpty(param.optString("name"))){
            stringBuilder.append("名称:").append(param.optString("name")).append("<br>");
        }
        if(!TextUtils.isEmpty(param.optString("price"))){
            stringBuilder.append("价格:").append(param.optString("price")).append("<br>");
        }
        if(!TextUtils.isEmpty(param.optString("count"))){
            stringBuilder.append("数量").append(param.optString("count")).append("<br>");
        }
        stringBuilder.append(param.optString("content"));
        // Button labels come from the page's btnOK and btnCancel values.
        materialDialog.setTitle(param.optString("title")).setMessage(Html.fromHtml(stringBuilder.toString())).setPositiveButton(param.optString("btnOK"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                try{
                    // Replies {"token":t,"ret":{"isSuccess":true}} so the page can match the
                    // answer to the confirm request that asked; the cancel button sends false.
                    JSONObject userActionRet = new JSONObject();
                    userActionRet.putOpt("token", token);
                    JSONObject ret = new JSONObject();
                    ret.putOpt("isSuccess", true);
                    userActionRet.putOpt("ret", ret);
                    callbackJs(userActionRet);
                }catch (Exception e){

                }
                materialDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        }).setNegativeButton(param.optString("btnCancel"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                try{
                    JSONObject userActionRet = new JSONObject();
                    userActionRet.putOpt("token", token);
                    JSONObject ret = new JSONObject();
                    ret.putOpt("isSuccess", false);
                    userActionRet.putOpt("ret", ret);
                    callbackJs(userActionRet);
                }catch (Exception e){

                }
                materialDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        materialDialog.show();
    }

    private void callbackJs(JSONObject object){
        String message = object instanceof JSONObject?object.toString():object.toString();
        try {
            // The JSON is URL-encoded as UTF-8 and then placed as the argument of
            // LcsBridge.callByNative, run through a javascript: URL.
            message = URLEncoder.encode(message, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.i("JsPrompt","call back "+(object instanceof JSONObject?object.toString():object.toString()));
        webView.loadUrl("javascript:LcsBridge.callByNative("+message +")");
    }

    @Override
    public void reloadData() {
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Analytics resume and pause are paired across onResume and onPause.
        MobclickAgent.onResume(this);
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.sina.licaishi.ui.activity.LcsWebViewActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
