/*
 * Shows extra plan details: it downloads an HTML page, cuts out its body and inserts it into a
 * local asset template. That template is rendered in a WebView whose base URL is the app's www
 * asset folder. Page script calls native code through prompt(). onJsPrompt parses a JSON message
 * and, for "PlanStats", fetches profit data for the given date. It then sends the result back with
 * the same token by calling LcsBridge.callByNative with URL-encoded JSON. Failed chart requests
 * are retried, counted by a static counter that all instances share. The progress bar is shown by
 * the download and chart requests and dismissed when the page reports 100% progress, on chart
 * success, or on failure.
 */
package com.sina.licaishi.ui.activity;

import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity2;
import com.android.uilib.browser.SinaWebView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.LCSApi;
import com.sina.licaishi.api.PlanerApi;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

@NBSInstrumented
public class PlannerDetailExtActivity extends BaseActionBarActivity2 {
    public NBSTraceUnit _nbs_trace;

    private TextView view_title;
    private ImageView view_back, view_share;
    private RelativeLayout view_Toolbar;
    private SinaWebView webView;

    /**
     * Relative references in the assembled HTML resolve against the www asset folder.
     */
    private String base_url = "file:///android_asset/www/";
    private MPlanerModel plnModel;
    private int index;

    /**
     * The counter is reset to 0 after a success or after giving up. Trace from 0: the first call
     * makes it 1; if that fails, 1 < 2 so it retries and reaches 2; if that fails too, it resets
     * to 0. That is two attempts in all.
     */
    private static int loadChartDataTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_planner_detail);
        toolbar.setVisibility(View.GONE);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        webView = (SinaWebView) findViewById(R.id.wb_plandetail);
        view_title = (TextView) findViewById(R.id.view_title);
        view_back = (ImageView) findViewById(R.id.view_back);
        view_share = (ImageView) findViewById(R.id.view_share);
        view_Toolbar = (RelativeLayout) findViewById(R.id.view_Toolbar);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        // These file-URL access setters exist from API 16, so older devices keep their defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webView.setWebChromeClient(new MyWebChromeClient());

        // plnModel must be present: loadData and loadChartData dereference it without a check.
        // index defaults to 1.
        plnModel = (MPlanerModel) getIntent().getSerializableExtra("planerModel");
        index = getIntent().getIntExtra("index", 1);

        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        view_share.setVisibility(View.GONE);
        view_title.setText("计划相关");
        hideDivider();
        loadData();
    }

    private void loadData() {
        showProgressBar();
        // The request carries the plan id, a fixed info=ext, and the index as i.
        String url = "https://planner.example/wap/app1PlanDetail?pln_id=" + plnModel.getPln_id() + "&info=ext&i=" + index;
        LCSApi.downloadUrl(PlannerDetailExtActivity.class.getSimpleName(), url,
                new VolleyCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        String template = getTemplate("planDetailExt.html");
                        String string = (String) data;
                        // Example: for "<html><body class=a>X</body></html>", bodyOpen is 6, the
                        // closing ">" is at 19, so bodyStart is 20; bodyEnd is 21 and the result
                        // is "X".
                        int bodyOpen = string.indexOf("<body");
                        int bodyStart = bodyOpen < 0 ? -1 : string.indexOf(">", bodyOpen) + 1;
                        int bodyEnd = string.indexOf("</body>");
                        // The whole response is kept if there is no "<body" (bodyStart -1), if
                        // "<body" has no ">" (indexOf gives -1, plus 1 is 0), or if "</body>" is
                        // missing or comes first.
                        String subString = (bodyStart <= 0 || bodyEnd < bodyStart) ? string : string.substring(bodyStart, bodyEnd);
                        // replace substitutes every "<div></div>" in the template. If the template
                        // could not be read, it is empty and so is the page.
                        subString = template.replace("<div></div>", subString);
                        // Success does not dismiss the progress bar here; MyWebChromeClient does
                        // that when loading reaches 100.
                        webView.loadDataWithBaseURL(base_url, subString, "text/html", "UTF-8",
                                "");
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        // A "no connection" error code gets the empty layout. Any other error gets
                        // a reload layout whose click restores the content layout and downloads
                        // again.
                        if (errorNo == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                            showEmptyLayout(getString(R.string.empty_tip));
                        } else {
                            showReloadLayout(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    showContentLayout();
                                    loadData();
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                        }
                        dismissProgressBar();
                    }
                });
    }

    /**
     * 读取资源HTML文件
     */
    private String getTemplate(String file) {
        AssetManager assetManager = getAssets();
        BufferedReader bufReader = null;
        StringBuilder buffer = new StringBuilder();
        try {
            // Reads the asset under www/client/ as UTF-8 and appends a "\n" after each line, so
            // the output ends with a newline. On an IOException it returns whatever was read so
            // far, possibly an empty string.
            bufReader = new BufferedReader(new InputStreamReader(assetManager.open("www/client/" +
                    file), "utf-8"));
            String line;
            while ((line = bufReader.readLine()) != null) {
                buffer.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buffer.toString();
    }

    @NBSInstrumented
    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // This is the only place the progress bar from a successful download is dismissed.
            if (newProgress == 100) {
                dismissProgressBar();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                                  JsPromptResult result) {
            // The message must be JSON with a string "name" and a "param" holding JSON text;
            // "token" falls back to 0 when absent. A missing name or param, or bad JSON, throws
            // and is caught, and the prompt is still confirmed below.
            Log.i("JsPrompt", "message == " + message);
            try {
                JSONObject receivedObject = NBSJSONObjectInstrumentation.init(message);
                String actionName = receivedObject.getString("name");
                int token = receivedObject.optInt("token");
                String param = receivedObject.getString("param");
                JSONObject paramObject = NBSJSONObjectInstrumentation.init(param);
                if (actionName.equals("PlanStats")) {
                    // optInt gives 0 when "date" is absent or not numeric, and that 0 is still
                    // sent to the profit request.
                    int date = paramObject.optInt("date");
                    loadChartData(token, date);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Confirming and returning true completes the prompt without showing a dialog, for
            // every message whether or not it parsed.
            result.confirm();
            return true;
        }
    }

    /**
     * Each call bumps the shared attempt counter before the request; onFailure uses it to cap
     * retries.
     */
    public void loadChartData(final int token, int time) {
        loadChartDataTime++;
        showProgressBar();
        PlanerApi.getPlannerProfitByTime(PlannerDetailExtActivity.class.getSimpleName(),plnModel.getPln_id(), time,
                new VolleyCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        try {
                            // Reply shape: {"token": t, "ret": {"isSuccess": true, "data":
                            // {...}}}. If data is not a JSONObject the cast throws, the catch
                            // drops it, and the page gets no reply for that token.
                            JSONObject receviceUI =new JSONObject();
                            receviceUI.putOpt("token", token);
                            JSONObject ret =new JSONObject();
                            ret.putOpt("isSuccess",true);
                            ret.putOpt("data",(JSONObject) data);
                            receviceUI.putOpt("ret",ret);
                            callbackJs(receviceUI);
                        } catch (Exception e) {

                        }
                        loadChartDataTime = 0;
                        dismissProgressBar();
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        dismissProgressBar();
                        // The progress bar is dismissed before the retry, and the retry shows it
                        // again.
                        if (loadChartDataTime < 2) {
                            loadChartData(token, time);
                        } else {
                            loadChartDataTime = 0;
                        }
                    }
                });

    }

    private void callbackJs(JSONObject jsonObj) {
        String result=!(jsonObj instanceof JSONObject)?jsonObj.toString():NBSJSONObjectInstrumentation.toString(jsonObj);
        try {
            // URLEncoder writes spaces as "+", so those are turned into "%20". If encoding throws,
            // the plain JSON text is passed on.
            result = URLEncoder.encode(result, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.i("JsPrompt", "call back " + (!(jsonObj instanceof JSONObject)?jsonObj.toString():NBSJSONObjectInstrumentation.toString(jsonObj)));
        // A javascript: URL runs the call inside the loaded page, passing the encoded reply text
        // as the argument.
        webView.loadUrl("javascript:LcsBridge.callByNative(" + result + ")");
    }

    @Override
    public void reloadData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        MobclickAgent.onResume(this);
        // Pairs with the analytics pause in onPause, and ends the performance-agent resume span
        // opened at the start of this method.
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),"com.sina.licaishi.ui.activity.PlannerDetailExtActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
