/*
 * Shows a portfolio's funds so the user can plan a rebalance: which funds to move money out of and
 * into, plus a required reason. The page either receives a full PortfolioModel in the intent or
 * only its com_id; in the second case initData fetches the portfolio through PortfolioApi, and the
 * callback posts LOAD_DATA_SUCC or LOAD_DATA_FAIL to handleMessage, which builds the list or shows
 * the empty text. Each fund row starts with its current rate as both old and new radius, plus a
 * share amount looked up in radiusModelList. Tapping a call-out row opens AdjustModifyActivity for
 * a result, which is merged back into AdjustMainAdapter. The next button runs EditFlow and then
 * opens AdjustConfirmActivity.
 */
package com.sina.portfolio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.uilib.view.WrapperEditText;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.financefund.R;
import com.sina.financefund.model.FundModel;
import com.sina.portfolio.api.PortfolioApi;
import com.sina.portfolio.flow.EditFlow;
import com.sina.portfolio.model.PortfolioFundModel;
import com.sina.portfolio.model.PortfolioModel;
import com.sina.portfolio.model.PortfolioRadiusModel;
import com.sina.portfolio.ui.adapter.AdjustMainAdapter;
import com.sina.portfolio.util.PortfolioUtil;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.ArrayList;

/**
 * initBasicData sets pageType, portfolioModel and radiusModelList, and initData reads them, so
 * initBasicData has to run before initData.
 */
@NBSInstrumented
public class AdjustMainActivity extends BaseActivity implements
        View.OnClickListener, AdjustMainAdapter.AdapterListener {
    /**
     * Page modes carried in the "pageType" extra. INIT means only a com_id was passed and the
     * portfolio must be loaded. UN_INIT means the full model came with the intent.
     */
    private final static int  PAGE_TYPE_INIT = 1;
    private final static int  PAGE_TYPE_UN_INIT = 2;
    public NBSTraceUnit _nbs_trace;
    /**
     * what codes for messages passed through sendMessage. Network and adapter callbacks use them
     * instead of changing views in place, and handleMessage applies them.
     */
    private final int UPDATE_BOTTOM_BUTTON   = 1;
    private final int LOAD_DATA_SUCC         = 3;
    private final int LOAD_DATA_FAIL         = 4;
    /**
     * Request code for AdjustModifyActivity. onActivityResult acts only on this code together with
     * result code 2.
     */
    private final int REQUEST_CODE_MODIFY = 1;
    private ListView  listView;
    private Button btnNext;
    private WrapperEditText wedReason;
    private TextView tvPageEmpty;
    private PortfolioModel portfolioModel;
    private AdjustMainAdapter adjustMainAdapter;
    /**
     * Guard against repeated taps on btnNext. onClick clears it, and it is set back when the
     * reason is empty or when EditFlow finishes.
     */
    private boolean canClickButton;
    private EditFlow editFlow;
    private int pageType;
    /**
     * Per-fund share amounts passed by the caller. getPortfolioFundShareValue matches them to
     * funds by fundcode, and the field may be null.
     */
    private ArrayList<PortfolioRadiusModel> radiusModelList;

    public AdjustMainActivity() {
    }

    /**
     * Builds the UN_INIT intent. The portfolio is already known, so initData shows it without a
     * network request; both models travel as Serializable extras.
     */
    public static Intent getAdjustMainIntent(Context context, PortfolioModel portfolioModel, ArrayList<PortfolioRadiusModel> radiusModelList){
        Intent intent=new Intent();
        intent.putExtra("pageType",PAGE_TYPE_UN_INIT);
        intent.putExtra("portfolioModel",portfolioModel);
        intent.putExtra("radiusModelList",radiusModelList);
        intent.setClass(context,AdjustMainActivity.class);
        return intent;
    }
    /**
     * Builds the INIT intent with only the portfolio id, so initData loads the portfolio from the
     * server.
     */
    public static Intent getAdjustMainIntent(Context context, String comId, ArrayList<PortfolioRadiusModel> radiusModelList){
        Intent intent=new Intent();
        intent.putExtra("pageType",PAGE_TYPE_INIT);
        intent.putExtra("com_id",comId);
        intent.putExtra("radiusModelList",radiusModelList);
        intent.setClass(context,AdjustMainActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// EditFlow is created and its onCreate is called before super.onCreate; onDestroy releases
    	// it before super.onDestroy.
    	NBSTraceEngine.startTracing(this.getClass().getName());
        editFlow = new EditFlow(this);
        editFlow.onCreate();
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }
    
    @Override
    protected void onDestroy() {
        if (editFlow != null){
            editFlow.onDestroy();
        }
        super.onDestroy();
    }
    
    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_portfolio_adjust_main);
        
        initBasicData();
        initContainer();
    }

    /**
     * Reads the launch intent. A missing pageType defaults to INIT, and an unknown one, such as 3,
     * takes the last branch, which builds the same com_id-only model as INIT. If the intent itself
     * is null, pageType stays 0 and portfolioModel stays null, so loadData later sends a null
     * comId.
     */
    private void initBasicData() {
        portfolioModel = null;
        canClickButton = true;

        Intent intent = getIntent();
        if (intent != null){
            pageType = intent.getIntExtra("pageType",PAGE_TYPE_INIT);
            if(PAGE_TYPE_INIT == pageType) {
                portfolioModel = new PortfolioModel();
                portfolioModel.com_id = intent.getStringExtra("com_id");
            }else if(PAGE_TYPE_UN_INIT == pageType){
                // The cast is wrapped so an extra of the wrong type leaves the model null instead
                // of crashing. showFundList then shows an empty list.
                try {
                    portfolioModel = (PortfolioModel) intent.getSerializableExtra("portfolioModel");
                } catch (Throwable e) {
                    portfolioModel = null;
                }
            }else {
                portfolioModel = new PortfolioModel();
                portfolioModel.com_id = intent.getStringExtra("com_id");
            }
            try {
                // Unchecked cast: only the ArrayList type is checked here, not the element type.
                radiusModelList = (ArrayList<PortfolioRadiusModel>) intent.getSerializableExtra("radiusModelList");
            } catch (Throwable e) {
                radiusModelList = null;
            }
        }
    }

    /**
     * The reason box and the next button sit in a footer view added to the list, so they scroll
     * with the fund rows. The button starts disabled, and both the list and the empty text start
     * hidden until the data decides which one to show.
     */
    private void initContainer() {
    	View bottomView = LayoutInflater.from(activity).inflate(R.layout.lay_portfolio_fund_adjust_main_bottom, null);
        listView = (ListView) findViewById(R.id.listView);
        wedReason = (WrapperEditText) bottomView.findViewById(R.id.wedReason);
    	btnNext = (Button) bottomView.findViewById(R.id.btnNext);
        tvPageEmpty = (TextView) findViewById(R.id.tvPageEmpty);

        listView.addFooterView(bottomView);
    	
    	btnNext.setOnClickListener(this);
    	updateBottomButton(false);

        // Touching the list hides the keyboard. Returning false lets the list still handle the
        // touch and scroll.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                hiddenKeyboard();
                return false;
            }
        });

        listView.setVisibility(View.GONE);
        tvPageEmpty.setVisibility(View.GONE);
    }

    /**
     * Turns portfolioModel.fund_list into adapter rows and skips null entries. oldRadius and
     * newRadius both start at the fund's current rate, so a row counts as unchanged until the user
     * edits it. With no funds the adapter gets an empty list, but the list and its footer are
     * still shown instead of the empty text.
     */
    private void showFundList() {
        ArrayList<PortfolioFundModel> fundList=new ArrayList<PortfolioFundModel>();
        if(portfolioModel != null && portfolioModel.fund_list != null && portfolioModel.fund_list.size() > 0){
            for(FundModel fundModel:portfolioModel.fund_list){
                if(fundModel==null){
                    continue;
                }
                PortfolioFundModel portfolioFundModel=new PortfolioFundModel();
                portfolioFundModel.oldRadius = fundModel.getRate();
                portfolioFundModel.newRadius = fundModel.getRate();
                portfolioFundModel.shareValue = getPortfolioFundShareValue(fundModel.getFundcode());
                portfolioFundModel.fundModel = fundModel;

                fundList.add(portfolioFundModel);
            }
        }

        // A new adapter is built on every call, so any edits held by an earlier adapter are
        // dropped.
        ArrayList adapterFundDataArrayList = new ArrayList();
        if (fundList.size() > 0){
            adapterFundDataArrayList.addAll(fundList);
        }
        adjustMainAdapter = new AdjustMainAdapter(this, adapterFundDataArrayList, this);
        listView.setAdapter(adjustMainAdapter);

        listView.setVisibility(View.VISIBLE);
        tvPageEmpty.setVisibility(View.GONE);
    }

    private void showEmpty(){
        listView.setVisibility(View.GONE);
        tvPageEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up the fund's share amount by exact fundcode match. It returns "0.0" when the code is
     * empty, the list is null or empty, or nothing matches. The loop does not stop at a match, so
     * if two entries share a code, the later entry's sum wins.
     */
    private String getPortfolioFundShareValue(String fundcode){
        String shareValue="0.0";
        if(!TextUtils.isEmpty(fundcode) && radiusModelList!=null && radiusModelList.size()>0){
            for(PortfolioRadiusModel portfolioFund:radiusModelList){
                if(portfolioFund != null && fundcode.equals(portfolioFund.fundcode)){
                    shareValue=portfolioFund.sum;
                }
            }
        }
        return shareValue;
    }

    /**
     * The enabled state is both visual (focused or grey shape) and functional (clickable).
     * onAdapterChanged drives it through UPDATE_BOTTOM_BUTTON.
     */
    private void updateBottomButton(boolean editedState){
        setBackgroundDrawableForButton(btnNext, editedState ? R.drawable.btn_focused_shape : R.drawable.btn_grey_shape);
        btnNext.setClickable(editedState);
    }
    
    @Override
    public void reloadData() {
        
    }

    /**
     * Only UN_INIT skips the request, because its model came with the intent. INIT and any other
     * pageType load from the server.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        if(PAGE_TYPE_INIT == pageType){
            loadData();
        }else if(PAGE_TYPE_UN_INIT == pageType){
            showFundList();
        }else {
            loadData();
        }
    }

    /**
     * The progress bar shown here is dismissed in handleMessage for both success and failure. A
     * response counts as success only if it is non-null with a non-empty com_id; anything else
     * becomes LOAD_DATA_FAIL with NETWORK_ERROR_MSG.
     */
    private void loadData() {
        showProgressBar();

        String comId = null;
        if (portfolioModel != null){
            comId = portfolioModel.com_id;
        }
        PortfolioApi.getPortfolioInfo(activity, TAG, comId, new VolleyCallback<PortfolioModel>() {
            @Override
            public void onSuccess(PortfolioModel obj) {
                if (obj != null && !TextUtils.isEmpty(obj.com_id)){
                    Message message = new Message();
                    message.what = LOAD_DATA_SUCC;
                    message.obj = obj;
                    sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = LOAD_DATA_FAIL;
                    message.obj = NETWORK_ERROR_MSG;
                    sendMessage(message);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                Message message = new Message();
                message.what = LOAD_DATA_FAIL;
                // An empty server message is replaced by NETWORK_ERROR_MSG so the toast always has
                // text.
                message.obj = TextUtils.isEmpty(errMsg) ? NETWORK_ERROR_MSG : errMsg;
                sendMessage(message);
            }
        });
    }

	@Override
	public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
		int id = v.getId();
		// canClickButton is cleared before toNext, so a second tap during the EditFlow call is
		// ignored until toNext sets it back.
		if (id == R.id.btnNext && canClickButton){
            canClickButton = false;
            toNext();
		}
        NBSActionInstrumentation.onClickEventExit();
	}
	
	/**
	 * The reason text goes through PortfolioUtil.trim before toNext checks it for emptiness.
	 */
	private String getAdjustReason(){
	    return PortfolioUtil.trim(wedReason.getText());
	}
	
	/**
	 * Requires a non-empty reason, then hands the adjusted rows to EditFlow. Only a legal result
	 * opens AdjustConfirmActivity with the portfolio, rows and reason. Both the empty-reason
	 * return and onFinish set canClickButton back to true.
	 */
	private void toNext(){
	    final String adjustReason = getAdjustReason();
	    if (TextUtils.isEmpty(adjustReason)){
	        showToast(R.string.tips_portfolio_adjust_main_reason_empty);
	        canClickButton = true;
	        return;
	    }

        final ArrayList<AdjustMainAdapter.AdapterFundData> fundList = adjustMainAdapter.getAllAdjustedFundAdapterList();

        EditFlow.EditParam editParam = new EditFlow.EditParam();
        editParam.fundList = fundList;
        editFlow.edit(editParam, new EditFlow.EditListener() {
        	
        	// The anonymous listener stores the rows and the reason in its own fields through
        	// initData. initData returns the listener itself so it can be passed inline to edit.
        	public EditFlow.EditListener initData(ArrayList<AdjustMainAdapter.AdapterFundData> fundList, String adjustReason){
        		this.fundList = fundList;
        		this.adjustReason = adjustReason;
        		return this;
        	}
        	
        	private ArrayList<AdjustMainAdapter.AdapterFundData> fundList;
        	private String adjustReason;
        	
            @Override
            public void onFinish(boolean islegalRet, int errCode, Object result) {
                if (islegalRet){
                	Intent intent = AdjustConfirmActivity.getAdjustConfirmIntent(activity, portfolioModel, fundList, adjustReason);
                	startActivity(intent);
                }
                canClickButton = true;
            }
        }.initData(fundList, adjustReason));
	}

    /**
     * Base-class handling runs first; if it consumes the message, nothing else happens here. Every
     * message, including null and unknown what codes, is reported as handled.
     */
    @Override
    protected boolean handleMessage(Message msg) {
        if (super.handleMessage(msg)){
            return true;
        }
        if (msg == null){
            return true;
        }

        if (UPDATE_BOTTOM_BUTTON == msg.what){
            // A missing or non-Boolean obj counts as not edited, so the button stays disabled.
            boolean editedState = (msg.obj != null && msg.obj instanceof Boolean ? ((Boolean)msg.obj) : false);
            updateBottomButton(editedState);
        } else if (LOAD_DATA_SUCC == msg.what){
            // On success the server copy replaces portfolioModel before the rows are built.
            // getPortfolioTotalValue and AdjustConfirmActivity then use the loaded data.
            if(msg.obj != null && msg.obj instanceof PortfolioModel){
                portfolioModel = (PortfolioModel) msg.obj;
                showFundList();
                dismissProgressBar();
            }else {
                showEmpty();
                dismissProgressBar();
                showToast(NETWORK_ERROR_MSG);
            }
        } else if (LOAD_DATA_FAIL == msg.what){
            String errMsg = null;
            if (msg.obj != null && msg.obj instanceof String){
                errMsg = (String) msg.obj;
            }
            errMsg = TextUtils.isEmpty(errMsg) ? NETWORK_ERROR_MSG : errMsg;

            showEmpty();
            dismissProgressBar();
            showToast(errMsg);
        }
        return true;
    }

    /**
     * Merges the modify screen's result into the adapter. Only result code 2 with data is applied;
     * AdjustModifyActivity.closeActivity(false) sends that code with the call-out index, call-out
     * fund and call-in list. Extras that cannot be read become null, and the call-in list passes
     * through PortfolioUtil.filterCallInFundList before the adapter update.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        if ( REQUEST_CODE_MODIFY == requestCode && 2 == resultCode && data != null ){
        	
        	int callOutFundIndex = data.getIntExtra("callOutFundIndex", -1);
        	PortfolioFundModel callOutFund = null;
            try {
            	callOutFund = (PortfolioFundModel) data.getSerializableExtra("callOutFund");
            } catch (Throwable e) {
            }

        	ArrayList<PortfolioFundModel> callInFundList = null;
            try {
            	callInFundList = (ArrayList<PortfolioFundModel>) data.getSerializableExtra("callInFundList");
            } catch (Throwable e) {
            }
            callInFundList = PortfolioUtil.filterCallInFundList(callInFundList);

            adjustMainAdapter.updateCallOutFundData(callOutFundIndex, callOutFund, callInFundList);
            adjustMainAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts the edit state rather than changing the button directly; handleMessage applies it.
     */
    @Override
    public void onAdapterChanged(boolean editedState) {
        Message msg = new Message();
        msg.what = UPDATE_BOTTOM_BUTTON;
        msg.obj = editedState;
        sendMessage(msg);
    }

    /**
     * Total portfolio amount passed to the modify screen. It is "0.0" when no model is loaded.
     */
    private String getPortfolioTotalValue(){
    	return portfolioModel != null ? portfolioModel.total_money : "0.0";
    }
    
    /**
     * Blocks moving money out of a fund whose withdrawstate is not "1", and shows a toast. A null
     * fund or a null fundModel passes the check, so the modify screen still opens.
     */
    private boolean checkCallOutFund(PortfolioFundModel callOutFund){
    	boolean flag = true;
    	if (callOutFund != null && callOutFund.fundModel != null && !"1".equals(callOutFund.fundModel.getWithdrawstate())){
    		showToast(R.string.tips_portfolio_call_out_cannot_withdraw);
    		flag = false;
    	}
    	return flag;
    }
    
	/**
	 * Both call-out handlers run the same check and open AdjustModifyActivity with the row index.
	 * That index comes back in the result to find the row to update.
	 */
	@Override
	public void onCallOutClick(int index, PortfolioFundModel callOutFund, ArrayList<PortfolioFundModel> callInFundList) {
		if (checkCallOutFund(callOutFund)){
			Intent intent = AdjustModifyActivity.getAdjustModifyIntent(activity, getPortfolioTotalValue(), index, callOutFund, callInFundList);
	        startActivityForResult(intent, REQUEST_CODE_MODIFY);
		}
	}

	@Override
	public void onEditCallOutClick(int index, PortfolioFundModel callOutFund, ArrayList<PortfolioFundModel> callInFundList) {
		if (checkCallOutFund(callOutFund)){
			Intent intent = AdjustModifyActivity.getAdjustModifyIntent(activity, getPortfolioTotalValue(), index, callOutFund, callInFundList);
	        startActivityForResult(intent, REQUEST_CODE_MODIFY);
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
