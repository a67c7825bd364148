/*
 * Lets the user split one call-out fund's share among one or more call-in funds. The call-out
 * fund, its row index, the portfolio total and any existing call-in list arrive in the intent. The
 * call-out fund's original share (oldRadius) caps what AdjustModifyAdapter can assign, and each
 * adapter change recomputes the call-out fund's remaining newRadius. New call-in funds come from
 * SearchActivity, and its result is merged into the adapter. The done button either validates
 * through AdjustFlow or, when nothing was adjusted, returns at once; both ways finish with result
 * code 2, carrying the index, call-out fund and call-in list back to the caller.
 */
package com.sina.portfolio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.financefund.Abase;
import com.sina.financefund.R;
import com.sina.financefund.util.DataUtil;
import com.sina.portfolio.flow.AdjustFlow;
import com.sina.portfolio.model.PortfolioFundModel;
import com.sina.portfolio.ui.adapter.AdjustModifyAdapter;
import com.sina.portfolio.util.PortfolioUtil;

import java.util.ArrayList;

/**
 * After the adapter is built, callInFundList is replaced by the list the adapter returns. Search,
 * AdjustFlow and the result intent all use that list.
 */
@NBSInstrumented
public class AdjustModifyActivity extends BaseActivity implements
        View.OnClickListener,AdjustModifyAdapter.AdapterListener {
    public NBSTraceUnit _nbs_trace;
    private final int REQUEST_CODE_SEARCH = 1; // 请求代码：搜索基金
    private TextView tvCallOutFundInfo;  // 转出基金代码、名称
    private TextView tvCallOutFundRadius; // 转出基金的实时仓位
    private AdjustModifyAdapter fundListAdapter;  // 转入基金列表适配器
    private AdjustFlow adjustFlow;
    private String portfolioTotalValue; // 组合总金额
    private int callOutFundIndex;  // 转出基金的index
    private PortfolioFundModel callOutFund; // 转出基金的信息
    private ArrayList<String> exclFundCodeArray; // 排除的基金代码列表，包含转出基金
    private ArrayList<PortfolioFundModel> callInFundList; // 已经添加到转入基金列表中的基金列表
    private boolean canClickButton;

    /**
     * These extra keys have to match the ones initBasicData reads: "totalValue", "index", "fund"
     * and "fundList".
     */
    public static Intent getAdjustModifyIntent(Context context, String portfolioTotalValue, int callOutFundIndex, PortfolioFundModel callOutFund, ArrayList<PortfolioFundModel> callInFundList) {
        Intent intent = new Intent();
        intent.putExtra("totalValue", portfolioTotalValue);
        intent.putExtra("index", callOutFundIndex);
        intent.putExtra("fund", callOutFund);
        intent.putExtra("fundList", callInFundList);
        intent.setClass(context, AdjustModifyActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // AdjustFlow is created and started before super.onCreate and released in onDestroy before
        // super.onDestroy.
        NBSTraceEngine.startTracing(this.getClass().getName());
        adjustFlow = new AdjustFlow(this);
        adjustFlow.onCreate();

        super.onCreate(savedInstanceState);

        // 清除基金限额缓存数据
        DataUtil.clearFundLimitData(activity);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        if (adjustFlow != null) {
            adjustFlow.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_portfolio_adjust_modify);
        initBasicData();
        initContainer();
    }

    /**
     * Defaults are set first so a missing intent still leaves a usable state: index -1, total
     * "0.0" and no funds. If the intent exists but lacks "totalValue", getStringExtra returns null
     * and overwrites the "0.0" default.
     */
    private void initBasicData() {
        canClickButton = true;
        portfolioTotalValue = "0.0";
        callOutFundIndex = -1;
        callOutFund = null;
        exclFundCodeArray = new ArrayList<String>();
        callInFundList = null;

        Intent intent = getIntent();
        if (intent != null) {
            portfolioTotalValue = intent.getStringExtra("totalValue");
            callOutFundIndex = intent.getIntExtra("index", -1);
            try {
                callOutFund = (PortfolioFundModel) intent.getSerializableExtra("fund");
            } catch (Throwable e) {
                callOutFund = null;
            }

            try {
                callInFundList = (ArrayList<PortfolioFundModel>) intent.getSerializableExtra("fundList");
            } catch (Throwable e) {
                callInFundList = null;
            }
        }
        // The call-out fund's own code goes into the exclusion list, so search will not offer it
        // as a call-in target.
        if (callOutFund != null && callOutFund.fundModel != null){
            exclFundCodeArray.add(callOutFund.fundModel.getFundcode());
        }
    }

    /**
     * The header shows the call-out fund, and the footer holds the add link and the done button.
     * updateCallOutFundUI has to run after the header's text views are found.
     */
    private void initContainer() {
        View headView = LayoutInflater.from(activity).inflate(R.layout.lay_portfolio_fund_adjust_modify_top, null);
        tvCallOutFundInfo = (TextView) headView.findViewById(R.id.tvCallOutFundInfo);
        tvCallOutFundRadius = (TextView) headView.findViewById(R.id.tvCallOutFundRadius);
        
        View footView = LayoutInflater.from(activity).inflate(R.layout.lay_portfolio_fund_adjust_modify_bottom, null);
        TextView tvAddCallInFund = (TextView) footView.findViewById(R.id.tvAddCallInFund);
        Button btnDone = (Button) footView.findViewById(R.id.btnDone);
        
        updateCallOutFundUI();

        tvAddCallInFund.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.addHeaderView(headView);
        listView.addFooterView(footView);

        //初始化用于显示转入基金列表的adpater
        fundListAdapter = new AdjustModifyAdapter(this, getMaxAvailRadius(), callInFundList, this);
        listView.setAdapter(fundListAdapter);
        // From here on, callInFundList is the list returned by the adapter, not the copy read from
        // the intent.
        callInFundList = fundListAdapter.getFundModelArrayList();
    }
    
    /**
     * The cap is the call-out fund's original share (oldRadius), not newRadius, so it stays fixed
     * while the user edits. It is 0 when no call-out fund was passed.
     */
    private float getMaxAvailRadius(){
    	float maxAvailRadius = 0.0F;
    	if (callOutFund != null){
    		maxAvailRadius = callOutFund.oldRadius;
    	}
    	return maxAvailRadius;
    }
    
    /**
     * Counts call-in rows through the adapter, and gives 0 before the adapter exists.
     */
    private int getCallInFundCount(){
    	int count = 0;
    	if (fundListAdapter != null){
			count += fundListAdapter.getCallInFundListSize();
		}
    	return count;
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }
    
    private String getFundRadiusText(float radius) {
        return PortfolioUtil.getFundRadiusText(radius) + "%";
    }
    
    /**
     * With no call-out fund, both texts are set to null. With a fund but no fundModel, the info
     * text is a single space. The radius shown is newRadius, the share left after the call-in
     * assignments, followed by "%".
     */
    private void updateCallOutFundUI() {
        String info = null;
        String subInfo = null;
        if (callOutFund != null){
            String fundCode = "";
            String fundName = "";
            if (callOutFund.fundModel != null) {
                fundCode = callOutFund.fundModel.getFundcode();
                fundName = callOutFund.fundModel.getFundname();
            }

            info = fundCode + " " + fundName;
            subInfo = getFundRadiusText(callOutFund.newRadius);
        }
        tvCallOutFundInfo.setText(info);
        tvCallOutFundRadius.setText(subInfo);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // The add text opens the fund search for the call-in list, leaving out the call-out fund;
        // its result comes back in onActivityResult.
        if (id == R.id.tvAddCallInFund) {
            startActivityForResult(SearchActivity.getEditPortCallInSearchIntent(activity, callInFundList, exclFundCodeArray), REQUEST_CODE_SEARCH);
        }
        // btnDone acts only when canClickButton is true, which blocks repeated taps.
        if (id != R.id.tvAddCallInFund && id == R.id.btnDone && canClickButton) {
            canClickButton = false;
        	// If PortfolioUtil.checkCallInAdjusted reports a change, AdjustFlow validates it and
        	// the page closes only on a legal result. Otherwise the list goes to
        	// adjustCallInFundList with false and the page closes right away.
        	if (PortfolioUtil.checkCallInAdjusted(callInFundList)){
            	AdjustFlow.AdjustParam adjustParam = new AdjustFlow.AdjustParam();
            	adjustParam.portfolioTotalValue = portfolioTotalValue;
            	adjustParam.callOutFund = callOutFund;
            	adjustParam.callInFundList = callInFundList;
            	adjustFlow.adjust(adjustParam, new AdjustFlow.AdjustListener() {
        			@Override
        			public void onFinish(boolean islegalRet, int errCode, Object result) {
                        if (islegalRet){
                        	PortfolioUtil.adjustCallInFundList(true, callInFundList);
                        	closeActivity(false);
                        } 
                        // Re-enabled even after an illegal result, so the user can correct the
                        // amounts and tap again.
                        canClickButton = true;
        			}
        		});
        	} else {
            	PortfolioUtil.adjustCallInFundList(false, callInFundList);
        		closeActivity(false);
        		canClickButton = true;
        	}
        }
        NBSActionInstrumentation.onClickEventExit();
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only result code 2 with data from the search screen is applied; the returned list
		// refreshes the adapter's call-in rows.
		if (REQUEST_CODE_SEARCH == requestCode && 2 == resultCode && data != null){
        ArrayList<PortfolioFundModel> fundModelArrayList = (ArrayList<PortfolioFundModel>) data.getSerializableExtra("fundModelArrayList");
        fundListAdapter.refreshPortfolioFundList(fundModelArrayList);
		}
	}
	
    /**
     * confirmed false gives result code 2, the code AdjustMainActivity.onActivityResult applies;
     * true would give 1, which it ignores. Both callers here pass false.
     */
    private void closeActivity(boolean confirmed){
        int resultCode = confirmed ? 1 : 2;
        Intent intent = new Intent();
        intent.putExtra("callOutFundIndex", callOutFundIndex);
        intent.putExtra("callOutFund", callOutFund);
        intent.putExtra("callInFundList", callInFundList);
        setResult(resultCode, intent);
        
        hiddenKeyboard();
        Abase.getActManager().finishActivity(this);
    }

	/**
	 * The adapter calls this with its value. The call-out fund's newRadius becomes
	 * PortfolioUtil.minus of the fixed cap and that value, and the header is redrawn. Without a
	 * call-out fund nothing changes.
	 */
	@Override
	public void onAdapterChanged(float adapterValue){
    	if (callOutFund != null){
    		float maxAvailRadius = getMaxAvailRadius();
            callOutFund.newRadius = PortfolioUtil.minus(maxAvailRadius, adapterValue);
            updateCallOutFundUI();
        }
    }

    /**
     * The remaining overrides only add instrumentation calls around the superclass lifecycle and
     * key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
    	super.onRestart();
    	NBSAppInstrumentation.activityRestartEndIns();
    }
    
    @Override
    protected void onResume() {
    	NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
    	super.onResume();
    	NBSAppInstrumentation.activityResumeEndIns();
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
