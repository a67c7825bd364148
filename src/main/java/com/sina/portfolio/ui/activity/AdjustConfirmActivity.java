/*
 * Confirms a portfolio adjustment: initUI reads the portfolio, the adjusted fund rows and a reason
 * from the Intent, and lists the merged and filtered rows above a footer button. Tapping it runs
 * PwdFlow to get the trade password, then adjust builds the adjust_info JSON and calls
 * PortfolioApi.adjustPortfolio. The callback posts ADJUST_SUCC or ADJUST_FAIL, and handleMessage
 * shows an error toast or opens the result screen and closes the adjustment screens.
 * canClickButton blocks repeat submissions until a path ends. NBS calls only add tracing around
 * lifecycle and input events.
 */
package com.sina.portfolio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.financefund.Abase;
import com.sina.financefund.R;
import com.sina.portfolio.api.PortfolioApi;
import com.sina.portfolio.flow.PwdFlow;
import com.sina.portfolio.model.AdjustInfoModel;
import com.sina.portfolio.model.AdjustPortfolioModel;
import com.sina.portfolio.model.PortfolioFundModel;
import com.sina.portfolio.model.PortfolioModel;
import com.sina.portfolio.ui.adapter.AdjustConfirmAdapter;
import com.sina.portfolio.ui.adapter.AdjustMainAdapter;
import com.sina.portfolio.util.PortfolioUtil;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.ArrayList;

@NBSInstrumented
public class AdjustConfirmActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys must match the ones initUI reads; the fund rows travel as a Serializable
     * ArrayList, read back with getSerializableExtra.
     */
    public static Intent getAdjustConfirmIntent(Context context, PortfolioModel portfolioModel, ArrayList<AdjustMainAdapter.AdapterFundData> adjustFundData, String adjustReason){
        Intent intent = new Intent();
        intent.putExtra("portfolioModel", portfolioModel);
        intent.putExtra("adjustFundDataList", adjustFundData);
        intent.putExtra("adjustReason", adjustReason);
        intent.setClass(context, AdjustConfirmActivity.class);
        return intent;
    }

    public NBSTraceUnit _nbs_trace;

    /** 调仓成功 */
    private final int ADJUST_SUCC = 1;
    /** 调仓失败 */
    private final int ADJUST_FAIL = 2;


    private PwdFlow pwdFlow;
    private PortfolioModel portfolioModel;
    private ArrayList<AdjustMainAdapter.AdapterFundData> adjustFundDataList;
    private String adjustReason;
    private String password;
    /**
     * Double-submit guard: cleared when a confirm tap is accepted and set back to true on every
     * failure path and on success.
     */
    private boolean canClickButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // pwdFlow is created and started before super.onCreate, so it is already set while the
        // superclass's creation runs.
        pwdFlow = new PwdFlow(this);
        pwdFlow.onCreate();
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        if(pwdFlow != null){
            pwdFlow.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void initUI(Bundle bundle) {
        setContentView(R.layout.activity_portfolio_adjust_comfirm);
        // Fields are reset before the Intent is read, so a missing or uncastable extra leaves its
        // field null.
        portfolioModel = null;
        adjustFundDataList = null;
        adjustReason = null;
        password = null;
        canClickButton = true;
        Intent intent = getIntent();
        if(intent != null){
            // Each extra is read in its own try so a wrong-typed value, including a failed cast,
            // nulls only that field instead of crashing.
            try {
                portfolioModel = (PortfolioModel) intent.getSerializableExtra("portfolioModel");
            }catch (Throwable e){
                portfolioModel = null;
            }
            try{
                adjustFundDataList = (ArrayList<AdjustMainAdapter.AdapterFundData>) intent.getSerializableExtra("adjustFundDataList");
            }catch (Throwable e){
                adjustFundDataList = null;
            }
            adjustReason = intent.getStringExtra("adjustReason");
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        // The confirm button sits in the list footer, so it follows the last fund row; this
        // activity handles its click.
        View footer = inflater.inflate(R.layout.lay_portfolio_fund_adjust_comfirm_bottom, null);
        ((Button)footer.findViewById(R.id.btnDone)).setOnClickListener(this);

        ListView listView = (ListView) findViewById(R.id.listView);
        // Footer is added before setAdapter, the order older Android ListView versions require.
        listView.addFooterView(footer);

        // The rows shown come from PortfolioUtil merging then filtering adjustFundDataList; the
        // request payload is built separately in getAdjust_info with a different filter.
        ArrayList<PortfolioFundModel> mergedFundList = PortfolioUtil.mergeAdjustFundDataList(adjustFundDataList);
        ArrayList<PortfolioFundModel> filteredList = PortfolioUtil.filterAdjustFundDataList(mergedFundList);

        AdjustConfirmAdapter adjustConfirm = new AdjustConfirmAdapter(AdjustConfirmActivity.this, filteredList);
        listView.setAdapter(adjustConfirm);
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // Only the confirm button reacts, and only while canClickButton is true; clearing it at
        // once makes taps during verification or the request do nothing.
        if (R.id.btnDone == id && this.canClickButton) {
            this.canClickButton = false;
            if (pwdFlow != null) {
                PwdFlow.PwdParam params = new PwdFlow.PwdParam();
                // PwdFlow is told not to dismiss the progress bar; handleMessage calls
                // dismissProgressBar on each outcome of the request.
                params.isDismissProgressBar = false;
                pwdFlow.verify(params, new PwdFlow.PwdListener() {
                    @Override
                    public void onFinish(boolean isSuccess, int result, Object obj) {
                        if (isSuccess) {
                            // Only a String result is taken as the password; any other success
                            // value, or a failed verification, re-enables the button and sends
                            // nothing.
                            if (obj != null && obj instanceof String) {
                                password = (String) obj;
                                adjust();
                            } else {
                                canClickButton = true;
                            }
                        } else {
                            canClickButton = true;
                        }
                    }
                });
            } else {
                // With no PwdFlow nothing can be verified, so the flag is restored and the tap is
                // a no-op.
                this.canClickButton = true;
            }
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected boolean handleMessage(Message msg) {
        if(super.handleMessage(msg)){
            return true;
        }

        if(msg == null){
            return true;
        }

        switch (msg.what){
            // ADJUST_SUCC means a model arrived; the server verdict is in res. For example res 0
            // with an empty msg yields errMsg NETWORK_ERROR_MSG and a toast, while res 1 leaves
            // errMsg null and takes adjust_day as the date.
            case ADJUST_SUCC:{
                String errMsg = null;
                String adjustDate = null;
                if( msg.obj == null || !(msg.obj instanceof AdjustPortfolioModel)){
                    errMsg = NETWORK_ERROR_MSG;
                }else{
                    AdjustPortfolioModel model = (AdjustPortfolioModel) msg.obj;
                    if (1 != model.res) { // 调仓失败
                        errMsg = model.msg;
                        if(TextUtils.isEmpty(errMsg)){
                            errMsg = NETWORK_ERROR_MSG;
                        }
                    }else { // 调仓成功
                        adjustDate = model.adjust_day;
                    }
                }

                // Success is judged by errMsg being empty, so res 1 with a null adjust_day still
                // opens the result screen with a null date.
                if(TextUtils.isEmpty(errMsg)){
                    dismissProgressBar();
                    canClickButton = true;
                    startActivity(AdjustResultActivity.getAdjustResultIntent(activity, adjustDate));
                    // After the result screen starts, the adjustment screens and this one are
                    // closed; each close has its own try so one failure does not skip the rest.
                    try{
                        Abase.getActManager().finishActivity(AdjustMainActivity.class);
                    }catch(Throwable e){
                        // do nothing
                    }
                    try{
                        Abase.getActManager().finishActivity(AdjustModifyActivity.class);
                    }catch(Throwable e){
                        // do nothing
                    }
                    try{
                        Abase.getActManager().finishActivity(AdjustConfirmActivity.class);
                    }catch(Throwable e){
                        // do nothing
                    }
                }else{
                    dismissProgressBar();
                    showToast(errMsg);
                    canClickButton = true;
                }

                break;
            }
            case ADJUST_FAIL:{
                String errMsg = null;
                // A non-String or empty payload falls back to NETWORK_ERROR_MSG; for example
                // onFailure with a null msg shows that default.
                if(msg.obj != null && msg.obj instanceof String){
                    errMsg = (String)msg.obj;
                }

                if(TextUtils.isEmpty(errMsg)){
                    errMsg = NETWORK_ERROR_MSG;
                }
                dismissProgressBar();
                showToast(errMsg);
                canClickButton = true;
                break;
            }
        }

        return true;
    }


    /**
     * With no portfolioModel this returns an empty string; otherwise com_id is returned as is,
     * null included. getTradeacco follows the same rule.
     */
    private String getCom_id(){
        return this.portfolioModel != null ? this.portfolioModel.com_id : "";
    }

    private String getReason(){
        return this.adjustReason;
    }

    private String getTradeacco(){
        return this.portfolioModel != null ? this.portfolioModel.tradeacco : "";
    }

    private String getTradepassword(){
        return this.password;
    }

    /**
     * Three PortfolioUtil steps: filterConfirmAdjustInfoList narrows the raw rows,
     * adjustMainAdapterData2AdjustInfoData converts them to AdjustInfoModel entries, and
     * getPortfolioAdjustInfoJson turns those into the string.
     */
    private String getAdjust_info(){
        // 生成调仓信息的json string，请求参数需要
        ArrayList<AdjustMainAdapter.AdapterFundData> filteredList = PortfolioUtil.filterConfirmAdjustInfoList(adjustFundDataList);
        ArrayList<AdjustInfoModel> adjustInfoData = PortfolioUtil.adjustMainAdapterData2AdjustInfoData(filteredList);
        return PortfolioUtil.getPortfolioAdjustInfoJson(adjustInfoData);
    }


    /**
     * Called only from PwdFlow's success path once password is set; it gathers the parameters at
     * call time, and the callback hands each result to handleMessage through sendMessage, where
     * the button is re-enabled.
     */
    private void adjust(){
        String com_id = getCom_id();
        String reason = getReason();
        String tradeacco = getTradeacco();
        String tradepassword = getTradepassword();
        String adjust_info = getAdjust_info();

        PortfolioApi.adjustPortfolio(activity, TAG, com_id, reason, tradeacco, tradepassword, adjust_info,
                new VolleyCallback<AdjustPortfolioModel>() {
                    @Override
                    public void onSuccess(AdjustPortfolioModel obj) {
                        // A null body is turned into ADJUST_FAIL with NETWORK_ERROR_MSG, so
                        // ADJUST_SUCC from here always carries a model.
                        if(obj != null){
                            Message msg = new Message();
                            msg.what = ADJUST_SUCC;
                            msg.obj = obj;
                            sendMessage(msg);
                        }else {
                            Message msg = new Message();
                            msg.what = ADJUST_FAIL;
                            msg.obj = NETWORK_ERROR_MSG;
                            sendMessage(msg);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Message errMsg = new Message();
                        errMsg.what = ADJUST_FAIL;
                        errMsg.obj = msg;
                        sendMessage(errMsg);
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These overrides only add NBS tracing calls; the begin and end calls bracket super so its
     * work falls inside the traced span.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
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
