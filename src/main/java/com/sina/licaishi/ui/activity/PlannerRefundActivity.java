/*
 * Shows a plan's refund or old-user-privilege page and carries out the user's choice. Remote HTML
 * is downloaded, its body is cut out and placed into a local asset template, and the result is
 * loaded into a WebView. Script in that page calls prompt() with a JSON message, and its "name"
 * picks a confirmation dialog or a jump to the previous plan. Confirming a dialog sends a refund
 * request, opens the payment fragment, or just closes the screen. The lifecycle overrides report
 * to the tracing and analytics libraries around the framework calls.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import com.android.uilib.browser.SinaWebView;
import com.android.uilib.widget.MaterialDialog;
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
import com.sina.licaishi.ui.fragment.PlanPayFragement;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

@NBSInstrumented
public class PlannerRefundActivity extends BaseActionBarActivity {

    public NBSTraceUnit _nbs_trace;
    /**
     * Holds the dialog built most recently; each show method overwrites it, and the button
     * listeners dismiss through this field rather than through a captured reference.
     */
    private MaterialDialog materialDialog;
    /**
     * Given to loadDataWithBaseURL so that relative paths in the template resolve against the
     * bundled www assets.
     */
    private String base_url = "file:///android_asset/www/";
    private SinaWebView webView;
    /**
     * Read from the "planerModel" extra. Callers must supply it, because loadData, the refund
     * request and the "before" jump all read ids from it.
     */
    private MPlanerModel plnModel;
    /**
     * Comes from the "type" extra and defaults to 0. Zero selects refund mode; any other value
     * selects buy mode.
     */
    private int type;
    /**
     * Sent as the info query parameter, so the server returns the page for the chosen mode.
     */
    private String info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_planner_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        // The layout must hold a SinaWebView with this id, or the cast fails.
        webView = (SinaWebView) this.findViewById(R.id.wb_plandetail);
        WebSettings webSetting = webView.getSettings();
        // Script must be enabled, because the page reaches native code only through prompt()
        // calls.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setTextSize(WebSettings.TextSize.NORMAL);
        // This client hides the progress bar when loading ends and also receives the page's prompt
        // messages.
        webView.setWebChromeClient(new MyWebChromeClient());
        plnModel = (MPlanerModel) getIntent().getSerializableExtra("planerModel");
        type = getIntent().getIntExtra("type", 0);
        // For example, type 3 gives the buy title and info "buy".
        if(type == 0){
            setTitle("退款");
            info = "refund";
        }else{
            setTitle("老用户特权");
            info = "buy";
        }
        loadData();
    }

    private void loadData() {
        // The bar is hidden on failure, or later when the WebView reports full progress; onSuccess
        // does not hide it.
        showProgressBar();
        // The id and info are joined without URL encoding, so pln_id 42 in refund mode ends the
        // query with "pln_id=42&info=refund".
        String url = "https://planner.example/wap/app1PlanDetail?pln_id=" + plnModel.getPln_id() + "&info=" + info;
        LCSApi.downloadUrl(PlannerRefundActivity.class.getSimpleName(), url, new VolleyCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The template is read again on every success. If the asset can't be read, this is
                // empty or partial, and the replace below finds no placeholder.
                String pageHtml = getTemplate("planRefund.html");
                String htmlText = result;
                // Trace: in "<html><body class=x>Hi</body></html>", "<body" is at 6 and its '>' at
                // 19, so start is 20. "</body>" is at 22, which leaves "Hi".
                int start = htmlText.indexOf("<body");
                // With no "<body", start is 0. If the tag has no closing '>', indexOf gives -1 and
                // the +1 also makes start 0.
                start = start < 0 ? 0 : htmlText.indexOf('>', start) + 1;
                int end = htmlText.indexOf("</body>", start);
                // Without a closing body tag, everything to the end of the response is kept.
                if (end < 0) {
                    end = htmlText.length();
                }
                htmlText = htmlText.substring(start, end);
                // insert the downloaded body into the local template's placeholder
                pageHtml = pageHtml.replace("<div></div>", htmlText);
                // An empty string is passed as the history URL.
                webView.loadDataWithBaseURL(base_url, pageHtml, "text/html", "UTF-8", "");
            }

            @Override
            public void onFailure(int statusCode, String message) {
                // The no-connection code shows a plain empty view. Every other failure shows a
                // reload view whose click repeats the whole download.
                if (statusCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                    showEmptyLayout(getString(R.string.empty_tip));
                } else {
                    showReloadLayout(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // Content is shown again before the retry, so the reload view doesn't
                            // stay up while the new request runs.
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
     * Reads the asset under www/client/ as UTF-8 and adds "\n" after each line, so line endings
     * are normalized and a final newline always follows. IO errors are logged, and whatever was
     * read before the error is returned.
     */
    private String getTemplate(String fileName) {
        AssetManager assetManager = getAssets();
        BufferedReader in = null;
        StringBuilder sb = new StringBuilder();
        try {
            String str = "";
            in = new BufferedReader(new InputStreamReader(assetManager.open("www/client/" + fileName), "utf-8"));
            while ((str = in.readLine()) != null) {
                sb.append(str).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The reader is null when open() itself threw, so close is skipped then.
            if(in != null){
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    @NBSInstrumented
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Only full progress hides the bar. The download success path depends on this to clear
            // the indicator started in loadData.
            if (newProgress == 100) {
                dismissProgressBar();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            Log.i("JsPrompt", "message == " + message);
            try {
                JSONObject object = NBSJSONObjectInstrumentation.init(message);
                String name = object.getString("name");
                object.optInt("token");
                NBSJSONObjectInstrumentation.init(object.getString("param"));
                if (name.equals("before")) {
                    // The previous plan's id is turned into a string with "" + before it is passed
                    // on.
                    turn2PlannerDetailActivity("" + plnModel.getPrev_pln_id());
                }else if(name.equals("surrender-privilege")){
                    showNoprivilegeDialog();
                }else if(name.equals("privilege")){
                    showPrivilegeDialog();
                }else if(name.equals("refund")){
                    showRefundDialog(1);
                }else if(name.equals("no-refund")){
                    showRefundDialog(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The prompt is always confirmed and true returned, so the page's prompt() call
            // returns without showing a native prompt dialog.
            result.confirm();
            return true;
        }
    }

    /**
     * Type 1 shows the apply-for-refund text. Any other value keeps the no-refund text, and the
     * value is sent unchanged to dealPlanRefund.
     */
    private void showRefundDialog(final int type){
        String title = "您是否确定不退款";
        String content = "选择不退款后，您将继续享有老用户特权，优先购买理财师下一期计划，但下一期计划购买时仍需支付服务费！";
        if(type == 1){
            title = "您是否确定申请退款?";
            content = "申请退款后，将全额退还给您本次计划的服务费，同时您将失去优先购买下一期计划的老用户特权！";
        }
        materialDialog = new MaterialDialog(this)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // The dialog is closed first, so the progress bar from dealPlanRefund
                        // isn't hidden behind it.
                        materialDialog.dismiss();
                        dealPlanRefund(type);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        materialDialog.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                })
                .setCanceledOnTouchOutside(true);
        materialDialog.show();
    }

    /**
     * On success it shows a toast, sets result code 2 for the caller and finishes. On failure it
     * shows the server's message and stays open, so the user can choose again from the page.
     */
    private void dealPlanRefund(int refundType){
        showProgressBar();
        PlanerApi.planRefund(PlannerRefundActivity.class.getSimpleName(), "" + plnModel.getPln_id(),refundType, new VolleyCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                ToastUtil.showToast(PlannerRefundActivity.this, "操作成功");
                dismissProgressBar();
                // The result has to be set before finish() for the caller to receive it.
                setResult(2);
                finish();
            }

            @Override
            public void onFailure(int statusCode, String message) {
                ToastUtil.showToast(PlannerRefundActivity.this, message);
                dismissProgressBar();
            }
        });
    }

    private void showPrivilegeDialog(){
        // Confirming leads to the payment fragment. Cancelling or touching outside only closes the
        // dialog.
        materialDialog = new MaterialDialog(this)
                .setTitle("确认行使老用户特权？")
                .setMessage("行使老用户特权后，您可以优先以特权价购买该理财师的最新上架计划！")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        materialDialog.dismiss();
                        showPlanPayFragment();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        materialDialog.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                })
                .setCanceledOnTouchOutside(true);
        materialDialog.show();
    }

    private void showNoprivilegeDialog(){
        // Confirming closes this screen without any request, which keeps the privilege for the
        // next plan.
        materialDialog = new MaterialDialog(this)
                .setTitle("确认不行使老用户特权?")
                .setMessage("老用户特权保留至下期")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        materialDialog.dismiss();
                        finish();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        materialDialog.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                })
                .setCanceledOnTouchOutside(true);
        materialDialog.show();
    }

    /**
     * The fragment gets the same plan model, shows full-screen with a translucent theme, and
     * finishes this activity when it is dismissed. Any way of closing payment therefore ends this
     * screen too.
     */
    private void showPlanPayFragment(){
        PlanPayFragement fragement = new PlanPayFragement();
        Bundle bundle = new Bundle();
        bundle.putSerializable("planerModel", plnModel);
        fragement.setArguments(bundle);
        fragement.setStyle(android.R.style.Theme_Translucent_NoTitleBar, android.R.style.Theme_Translucent_NoTitleBar);
        fragement.show(getSupportFragmentManager(), "pkgpayfragment");
        fragement.setOnDismissListener(new PlanPayFragement.OnDismissListener() {
            @Override
            public void dismiss() {
                finish();
            }
        });
    }

    private void turn2PlannerDetailActivity(String plnId) {
        // The new model carries only the id. FromWhere 5 tells the detail screen where it was
        // opened from, and finishing here keeps this page out of the back stack.
        Intent i = new Intent(this, PlannerDetailActivity.class);
        MPlanerModel plnModel = new MPlanerModel();
        plnModel.setPln_id(plnId);
        i.putExtra("planerModel", plnModel);
        i.putExtra("FromWhere", 5);
        startActivity(i);
        finish();
    }

    /**
     * Serializes the object and URL-encodes it for a javascript: URL. Spaces become %20 instead of
     * the "+" that URLEncoder gives. If UTF-8 encoding failed, the raw JSON would be used.
     */
    private void callbackJs(JSONObject obj) {
        String jsonStr = obj instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) obj) : obj.toString();
        try {
            jsonStr = URLEncoder.encode(jsonStr, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String logStr = obj instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) obj) : obj.toString();
        // The log holds the text before encoding, so it stays readable.
        Log.i("JsPrompt", "call back " + logStr);
        webView.loadUrl("javascript:LcsBridge.callByNative(" + jsonStr + ")");
    }

    @Override
    public void onResume() {
        // Resume tracing begins before super and ends after the analytics call, so the whole
        // resume is measured.
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        MobclickAgent.onResume(this);
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),"com.sina.licaishi.ui.activity.PlannerRefundActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the analytics onResume so each visit's duration can be measured.
        MobclickAgent.onPause(this);
    }

    @Override
    public void reloadData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is reported and then handled as usual, so Back still closes the screen.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // The start is reported before super and the end after it, bracketing the framework's
        // start work.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }


    @Override
    protected void onStop() {
        // The stop is reported before the framework stop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
