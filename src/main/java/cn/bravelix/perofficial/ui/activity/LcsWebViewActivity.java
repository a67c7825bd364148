/*
 * Hosts a web page inside the app, picked by the "type" extra: type 1 builds a profile card page
 * from a serialized MLcsModel and enables sharing, and type 2 loads a fixed application page. The
 * page URL is signed, cookies are synced for it, and it is loaded by loadData, which also runs
 * when the base class asks for a refresh. Share fields are written into the static Constants, so
 * they act as global state shared with whatever code reads them. Pages talk to native code through
 * window.prompt: onJsPrompt parses a JSON command and shows an alert, a toast or a confirm dialog.
 * The confirm dialog sends its result back by running a javascript: URL that carries the page's
 * token. Links using the app's custom open scheme are passed on to an ACTION_VIEW intent.
 */
package cn.bravelix.perofficial.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import cn.bravelix.perofficial.api.CommenApi;
import com.android.uilib.browser.DomainType;
import com.android.uilib.browser.SinaWebView;
import com.android.uilib.widget.MaterialDialog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.constants.Constants;
import com.sina.licaishilibrary.model.MLcsModel;
import com.pelrezo.framework.network.httpserver.UrlSigner;
import com.pelrezo.framework.util.ToastUtil;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

@NBSInstrumented
public class LcsWebViewActivity extends BaseShareActivity implements BaseShareActivity.RefreshListener {

    /**
     * Trace unit for the performance agent; the lifecycle overrides at the end only wrap super
     * calls with its hooks.
     */
    public NBSTraceUnit _nbs_trace;
    /**
     * 1 when extras exist without a "type" key; stays 0 when the intent has no extras, and then
     * neither url nor title is set.
     */
    private int type;
    private String url;
    private String title;
    private MLcsModel model;
    private SinaWebView webView;
    /**
     * Holds whichever dialog was created last; the button listeners dismiss through this field.
     */
    private MaterialDialog materialDialog;
    //分享描述信息
    private String share_description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_planner_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // initView must run first because getIntentData inside it sets type and model, which the
        // check below reads.
        initView();
        if (type == 1) {
            renderShareData();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 绑定分享数据
     */
    private void renderShareData() {
        if (model != null) {
            setShare_relation_id(model.getS_uid());
            setShare_type(5);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share menu is inflated only for the card page, the only type that also gets share
        // data bound in onCreate.
        if (type == 1) {
            getMenuInflater().inflate(R.menu.share_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        int id = item.getItemId();
        if (id == R.id.action_share) {
            // The share dialog is opened before super so that base-class menu handling, such as
            // home-as-up, still runs for every item.
            createShareDialog();
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        // Enter and exit hooks bracket the whole handler, so the recorded time includes the dialog
        // creation.
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return onOptionsItemSelected;
    }

    private void initView() {
        getIntentData();
        setTitle(title);
        webView = (SinaWebView) findViewById(R.id.wb_plandetail);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setDefaultTextEncodingName("utf-8");
        SensorsDataAPI.sharedInstance().showUpX5WebView(webView, true);
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebClient());
        // This activity registers itself so that a base-class refresh comes back through
        // refreshPage into loadData.
        setRefreshListener(this);
        loadData();
        // setShareData runs after loadData but reads only url, title and share_description, which
        // getIntentData has already filled.
        setShareData();
    }

    /**
     * 获取传递进来的数据
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt("type", 1);
            model = (MLcsModel) bundle.getSerializable("MLcsModel");
            switch (type) {
                case 1:
                    // Card title, summary and URL all come from the model, and the URL ends with
                    // the model's s_uid.
                    title = model.getName() + "的市盈率名片";
                    share_description = "简介：" + model.getSummary();
                    url = "https://app.example/card/" + model.getS_uid();
                    break;
                case 2:
                    url = "https://app.example/web/plannerReplay";
                    title = "理财师入驻";
                    break;
                default:
                    break;
            }
        }
    }

    private void setShareData() {
        // These static fields are global: the activity that called setShareData last decides what
        // any share flow reads from them.
        Constants.SHARE_TYPE = 1;
        Constants.SHARE_URL = url;
        Constants.SHART_TITLE = title;
        Constants.SHARE_SUMMARY = share_description;
        Constants.SHARE_WEIBO_DESCRIPTION = share_description;
        setShare_data(getIntent().getExtras());
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void refreshPage() {
        loadData();
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress == 100) {
                dismissProgressBar();
            }
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            Log.i("JsPrompt", "message == " + message);
            try {
                JSONObject json = new JSONObject(message);
                String name = json.getString("name");
                int token = json.optInt("token");
                JSONObject param = new JSONObject(json.getString("param"));//接口参数
                //分析H5调用JS类型
                if (name.equals("alert")) {
                    showAlert(param);//弹窗
                } else if (name.equals("toast")) {
                    ToastUtil.showToast(LcsWebViewActivity.this, param.optString("content"));
                } else if (name.equals("confirm")) {
                    showConfirmDialog(param, token);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Confirming and returning true answers the page's prompt call at once and suppresses
            // the default prompt UI, whatever the command was.
            result.confirm();
            return true;
        }
    }

    private class MyWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only URLs with this exact prefix are diverted; everything else keeps the WebView's
            // default navigation.
            if (url.startsWith("sinalicaishi://com.sina.licaishi/open?")) {
                turn2H5ControllerActivity(url);
                // Returning true keeps the WebView from trying to load the custom-scheme URL
                // itself.
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private void turn2H5ControllerActivity(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * 加载H5
     */
    private void loadData() {
        // The signed URL is used both for the cookie sync and for the load, so cookies are set for
        // the address that is actually requested.
        String url = UrlSigner.Companion.getInstance().sign(this.url);
        try {
            webView.synCookies(this, CommenApi.getSinaCookie(), url,DomainType.SINA);
        } catch (Exception ignored) {
        }
        SensorsDataAutoTrackHelper.loadUrl(webView,  url);
    }

    /**
     * JS调用native 弹出带确定按钮弹窗
     */
    private void showAlert(JSONObject param) {
        // The alert has a single button that only closes the dialog and sends nothing back to the
        // page.
        materialDialog = new MaterialDialog(this);

        materialDialog.setTitle(param.optString("title")).setMessage(param.optString("content")).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                materialDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        materialDialog.show();
    }

    /**
     * JS调用native 弹出带ok，cancel按钮弹窗
     */
    private void showConfirmDialog(final JSONObject param, final int token) {
        materialDialog = new MaterialDialog(this);
        // Builds an HTML message rendered by Html.fromHtml: code "600000" and price "10.5", with
        // name and count empty, give "代码:600000<br>价格:10.5<br>" followed by the content text.
        StringBuilder data = new StringBuilder();
        if (!TextUtils.isEmpty(param.optString("code"))) {
            data.append("代码:");
            data.append(param.optString("code"));
            data.append("<br>");
        }
        if (!TextUtils.isEmpty(param.optString("name"))) {
            data.append("名称:");
            data.append(param.optString("name"));
            data.append("<br>");
        }
        if (!TextUtils.isEmpty(param.optString("price"))) {
            data.append("价格:");
            data.append(param.optString("price"));
            data.append("<br>");
        }
        if (!TextUtils.isEmpty(param.optString("count"))) {
            data.append("数量");
            data.append(param.optString("count"));
            data.append("<br>");
        }

        data.append(param.optString("content"));
        materialDialog.setTitle(param.optString("title")).setMessage(Html.fromHtml(data.toString())).
                setPositiveButton(param.optString("btnOK"), new View.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        try {
                            JSONObject responseParam = new JSONObject();
                            // The token echoes the one sent in the prompt, so the page can match
                            // this answer to its confirm request; OK sends isSuccess true and
                            // Cancel sends false.
                            responseParam.putOpt("token", token);
                            JSONObject responseRet = new JSONObject();
                            responseRet.putOpt("isSuccess", true);
                            responseParam.putOpt("ret", responseRet);
                            callbackJs(responseParam);
                        } catch (Exception e) {

                        }
                        materialDialog.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }).setNegativeButton(param.optString("btnCancel"), new View.OnClickListener() {


            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                try {
                    JSONObject responseParam = new JSONObject();
                    responseParam.putOpt("token", token);
                    JSONObject responseRet = new JSONObject();
                    responseRet.putOpt("isSuccess", false);
                    responseParam.putOpt("ret", responseRet);
                    callbackJs(responseParam);
                } catch (Exception e) {

                }
                materialDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        materialDialog.show();
    }

    private void callbackJs(JSONObject responseParam) {

        // The instrumented toString is used to serialise the reply, for example
        // {"token":7,"ret":{"isSuccess":true}}.
        String jsonStr = responseParam instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(responseParam) : responseParam.toString();
        try {
            // URLEncoder uses form encoding and turns spaces into "+"; switching them to "%20"
            // leaves standard percent-encoding inside the javascript: URL.
            jsonStr = URLEncoder.encode(jsonStr, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Log.i("JsPrompt", "call back " + (responseParam instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(responseParam) : responseParam.toString()));
        // The reply is delivered by loading a javascript: URL that calls LcsBridge.callByNative
        // with the encoded JSON as its argument.
        SensorsDataAutoTrackHelper.loadUrl(webView, "javascript:LcsBridge.callByNative(" + jsonStr + ")");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is reported to the monitoring agent before the base class handles it.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
 return super.onKeyDown(keyCode,event);    }

 @Override
 public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
super.onRestart();
   NBSAppInstrumentation.activityRestartEndIns();   }

 @Override
 public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
super.onResume();
   NBSAppInstrumentation.activityResumeEndIns();   }

 @Override
 public void onStart() {
        // The state monitor is told on start and on stop, so the agent can track whether the app
        // is in the foreground.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
super.onStart();
   NBSAppInstrumentation.activityStartEndIns();   }

 @Override
 public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
super.onStop();
 }}
