/*
 * Confirms a fund purchase, a new automatic-investment plan, or an edit to an existing plan, using
 * the Intent extras passed from the previous page. initData reads those extras into fields and
 * shows the fee block or the plan block to match the buy type. For a plan page whose next-charge
 * date is missing, it also queries that date. A confirm tap first checks the trade password, then
 * submits the order that matches the buy type and account type. Every asynchronous Command result
 * is posted as a numbered Message to one Handler, which updates the UI, polls purchase status,
 * opens result pages and releases the confirm-button guard.
 */
package com.sina.financefund.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sina.financefund.Abase;
import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.R;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.log.Log;
import com.sina.financefund.model.AddNewAutoInvestModel;
import com.sina.financefund.model.AutoInvestNextDateModel;
import com.sina.financefund.model.BuyFundModel;
import com.sina.financefund.model.EditAutoInvestModel;
import com.sina.financefund.model.FundBuyStateModel;
import com.sina.financefund.model.RiskModel;
import com.sina.financefund.util.ProgressDialogUtil;
import com.sina.financefund.util.StringUtil;
import com.sina.financefund.util.ToastUtil;

/**
 * 买入/定投确认页面
 */
public class FundBuyConfirmActivity extends FundBaseActivity{
    /**
     * Account type codes compared with the "payAccountType" extra, which falls back to the bank
     * code when absent. They choose the order route in toBuy and the capsource strings sent with
     * each order.
     */
    private final int PAY_ACCOUNT_TYPE_CASH = 0x100;
    private final int PAY_ACCOUNT_TYPE_CASH_PLUS = 0x101;
    private final int PAY_ACCOUNT_TYPE_BANK = 0x102;

    /**
     * Buy type codes compared with the "buyType" extra. A missing extra reads as 0, which matches
     * none of them; updatePageUI and the non-cash branch of toBuy treat that case as a plain fund
     * purchase.
     */
    private final int BUY_TYPE_FUND = 0x01;
    private final int BUY_TYPE_AUTO_INVEST = 0x02;
    private final int BUY_TYPE_AUTO_INVEST_EDIT = 0x03;
    
    private Context context = this;
    private TextView fundName, fundCode, fundAccount, fundExpens,
      forgetPswd,fundCalExpens,fundExpensShow;
    private View vFundFee;
  //定投布局中需要用来显示数据的文本与布局
    private View vAutoInvestFee;
    private TextView tvAutoInvestInvest;//定投本期投资
    private TextView tvAutoInvestPeriod;//定投周期
    private TextView tvAutoInvestDate;//定投日期
    private TextView tvAutoInvestAccount;//定投收款账户
    private TextView tvAutoInvestNextCharge;//下次扣款日期
    private TextView tvAutoInvestDesc;//定投协议
    
    private EditText pswd;// 支付密码
    private Button btnConfirm;// 确认按钮
    private Bundle fund;
    private int payAccountType;
    /**
     * Guard against repeated confirm taps. onClick clears it, and each terminal Handler outcome or
     * early validation failure sets it back to true, so the button works again only after one
     * submission has finished.
     */
    private boolean canClickConfirmBtn = true;
    /**
     * Start time in milliseconds of the current status-polling round. -1 means no round is
     * running; confirmBuyAgain stamps it on the first query, and the Handler measures the
     * five-second polling limit from it.
     */
    private long queryBuyStateStartTime;
    /**
     * Order serial from the first status query, kept so that delayed RE_CONFIRM messages can
     * repeat the query without the original model.
     */
    private String applyserial;
    private int buyType;
    //以下为定投的相关变量，用来存储从上一页面传递过来的相关数据
    private String autoinvestperiod;
    private String autoinvestdate;
    private String autoinvestdesc;
    private String autoinvestnextcharge;
    private String autoinvestxyh;
    
    /**
     * Sent as the date argument of both the add-plan and edit-plan requests. It starts from the
     * extra of the same name and is replaced by the server's jyrq when the next-charge query
     * succeeds.
     */
    private String newAutoInvestJyrqParameter;//新建或修改定投时提交的jyrq的参数
    /**
     * Turned into a string and sent as the second argument of the next-charge date query.
     */
    private int autoInvestNextDateJyrqParameter;//查询“下次扣款日期”的jyrq的参数值
    /**
     * Sent as a string, both as the cycle argument of the add and edit requests and as the first
     * argument of the next-charge query.
     */
    private int autoinvestcycleunit;//定投周期单位
    /**
     * Sent as a string as the jyzq argument of the add and edit requests.
     */
    private int autoinvestjyzq;//交易周期
    
    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fund_buy_confirm);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        fundName = (TextView) findViewById(R.id.tv_fund_buy_name);
        fundCode = (TextView) findViewById(R.id.tv_fund_buy_code);
        fundAccount = (TextView) findViewById(R.id.tv_fund_buy_account);
        fundExpens = (TextView) findViewById(R.id.tv_fund_buy_expens);
        fundCalExpens = (TextView) findViewById(R.id.tv_fund_buy_calexpens);
        fundExpensShow = (TextView) findViewById(R.id.tv_fund_buy_expensuppershow);
        btnConfirm = (Button) findViewById(R.id.btn_tobuy_confirm);
        pswd = (EditText) findViewById(R.id.et_buy_password);
        forgetPswd = (TextView) findViewById(R.id.tv_forget_pswd);
        vFundFee = findViewById(R.id.vFundFee);
        
        //定投布局中需要用来显示数据的文本与布局
        vAutoInvestFee = findViewById(R.id.vAutoInvestFee);
        tvAutoInvestInvest = (TextView) findViewById(R.id.tvAutoInvestInvest);
        tvAutoInvestPeriod = (TextView) findViewById(R.id.tvAutoInvestPeriod);
        tvAutoInvestDate = (TextView) findViewById(R.id.tvAutoInvestDate);
        tvAutoInvestAccount = (TextView) findViewById(R.id.tvAutoInvestAccount);
        tvAutoInvestNextCharge = (TextView) findViewById(R.id.tvAutoInvestNextCharge);
        tvAutoInvestDesc = (TextView) findViewById(R.id.tvAutoInvestDesc);
        
        
        // Must run after the lookups above, because the listeners reference btnConfirm, pswd and
        // forgetPswd.
        setViewListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        canClickConfirmBtn = true;
        queryBuyStateStartTime = -1;
        // With no extras, every field keeps its default: buyType 0, the plain-purchase layout, and
        // a null next-charge date.
        fund = getIntent().getExtras();
        if (fund != null) {
            // Cash is routed to toBuyFundByCash. Cash-plus and bank only change the capsource
            // value that goes with the order.
            payAccountType = fund.getInt("payAccountType", PAY_ACCOUNT_TYPE_BANK);
            fundName.setText(fund.getString("fund_name"));
            fundCode.setText(fund.getString("fundcode") + "  "
                    + fund.getString("fundtype_name"));
            fundAccount.setText(fund.getString("fund_account"));
            fundExpens.setText(fund.getString("applysum") + " 元");
            // A non-empty fee string is rounded to two decimals. For example, "3.456" shows as
            // "3.46 元". A non-numeric value makes parseDouble throw.
            if(TextUtils.isEmpty(fund.getString("fund_calexpens"))){
            	fundCalExpens.setText("");
            }else{
            	fundCalExpens.setText(String.format("%.2f", Double.parseDouble(fund.getString("fund_calexpens")))+" 元");
            	
            }
            // Precondition: "applysum" must be present and parse as a number, because this line
            // calls Double.parseDouble on it with no guard.
            fundExpensShow.setText(StringUtil.number2CNMontrayUnit(Double.parseDouble(fund.getString("applysum"))));
           
           // getInt returns 0 when the key is missing, and 0 selects the plain-purchase path.
           buyType = fund.getInt("buyType");
           // Only the two plan types load plan fields. The edit type also reads autoinvestxyh,
           // which toEditAutoInvestFund sends as the plan identifier.
           if(BUY_TYPE_AUTO_INVEST==buyType){
        	   autoinvestperiod = fund.getString("autoinvestperiod");
        	   autoinvestdate = fund.getString("autoinvestdate");
        	   autoinvestdesc = fund.getString("autoinvestdesc");
        	   autoinvestnextcharge = fund.getString("autoinvestnextcharge");
        	   autoinvestcycleunit = fund.getInt("autoinvestcycleunit");
        	   autoinvestjyzq = fund.getInt("autoinvestjyzq");
        	   autoInvestNextDateJyrqParameter = fund.getInt("autoInvestNextDateJyrqParameter");
        	   newAutoInvestJyrqParameter = fund.getString("newAutoInvestJyrqParameter");
           }else if(BUY_TYPE_AUTO_INVEST_EDIT==buyType){
        	   autoinvestperiod = fund.getString("autoinvestperiod");
        	   autoinvestdate = fund.getString("autoinvestdate");
        	   autoinvestdesc = fund.getString("autoinvestdesc");
        	   autoinvestnextcharge = fund.getString("autoinvestnextcharge");
        	   autoinvestxyh = fund.getString("autoinvestxyh");
        	   autoinvestcycleunit = fund.getInt("autoinvestcycleunit");
        	   autoinvestjyzq = fund.getInt("autoinvestjyzq");
        	   autoInvestNextDateJyrqParameter = fund.getInt("autoInvestNextDateJyrqParameter");
        	   newAutoInvestJyrqParameter = fund.getString("newAutoInvestJyrqParameter");
           }
            
        }
        // The page first shows the next-charge date that was passed in. checkAutoInvestNextCharge
        // may then replace that date and jyrq asynchronously.
        updatePageUI();
        checkAutoInvestNextCharge();
    }
    
    /***
     * 当“下次扣款日期”为空或不完整的时候，启动网络请求获取数据
     * */
    private void checkAutoInvestNextCharge(){
    	// A null, empty or shorter-than-10-character date starts a query. For example, "2"
    	// triggers a query, while any value of 10 or more characters is trusted as complete.
    	if (TextUtils.isEmpty(autoinvestnextcharge)||autoinvestnextcharge.length()<10){
    		showProgressBar();
    		// This local shadows the period text field and holds the numeric cycle unit as a
    		// string.
    		String autoinvestperiod = autoinvestcycleunit+"";
    		String autoinvesJyrqParameter = autoInvestNextDateJyrqParameter+"";
    		// The request is skipped when mActivityState equals 3. The callback checks again, so a
    		// result that arrives after the state becomes 3 is dropped without touching the
    		// Handler.
    		if (3 != mActivityState){
    			if (TextUtils.isEmpty(autoinvestperiod) || TextUtils.isEmpty(autoinvesJyrqParameter)){
    				return;
    			}
    			Command command = Command.create(
    					"/finacefund/IApiModule/getAutoInvestNextDate",
    					this.getApplicationContext(), autoinvestperiod, autoinvesJyrqParameter);
    			command.addOnCommandResultListener(new Command.OnCommandResultListener() {

    				@Override
    				public void onCommandResult(CommandResult result) {
    					if (3 != mActivityState )
    					{
    						CommandResult.ResultType resultType = result.getResultType();
    						// Success carries the model and Failed carries the error text, both as
    						// Handler messages. Any other result type is ignored, so the progress
    						// dialog stays up.
    						switch (resultType) {
    						case Success:
    							AutoInvestNextDateModel model = (AutoInvestNextDateModel)result.getResult();
    							Message msg1 = new Message();
      							msg1.what = GET_AUTO_INVEST_NEXT_CHARGE_SUCC;
      							msg1.obj = model;	
      							handler.sendMessage(msg1);
    							break;
    						case Failed:
    							Message msg2 = new Message();
      							msg2.obj = result.getError().getMessage();
      							msg2.what = GET_AUTO_INVEST_NEXT_CHARGE_FAIL;
      							handler.sendMessage(msg2);
    							break;
    						default:
    							break;
    						}
    					}
    				}
    			});

    			// A send failure is only logged. No Handler message follows, so the dialog shown
    			// above is not dismissed here.
    			try {
    				CommandCenter.getInstance().sendCommand(command);
    			} catch (TTException e) {
    				e.printStackTrace();
    				com.sina.financefund.log.Log.e(TAG, e.getMessage(), e);
    			}
    		}
    	}
    }

    /**
     * 根据不同的初始化数据更新对应的页面控件的显示
     */
    private void updatePageUI(){
        // Chooses the layout and the action-bar title. An unknown or zero buyType gets the
        // plain-purchase layout.
        if(BUY_TYPE_FUND==buyType){
            updateFundPageUI();
        }else if (BUY_TYPE_AUTO_INVEST==buyType){
            updateAutoInvestPageUI();
        }else if(BUY_TYPE_AUTO_INVEST_EDIT==buyType){
        	updateAutoInvestEditPageUI();
        }else{
            updateFundPageUI();
        }
    }

    /**
     * 初始化基金交易页面的UI
     */
    private void updateFundPageUI(){
        ActionBar actionBar = getSupportActionBar();
        if(null != actionBar){
            actionBar.setTitle(R.string.fund_buy_confirm_title);
        }
        // Plain purchases show only the fee block and hide the plan block. The two plan layouts do
        // the reverse.
        vFundFee.setVisibility(View.VISIBLE);
        vAutoInvestFee.setVisibility(View.GONE);
    }
    
    /**
     * 初始化加入基金定投页面的UI
     */
    private void updateAutoInvestPageUI(){
        ActionBar actionBar = getSupportActionBar();
        if(null != actionBar){
            actionBar.setTitle(R.string.fund_buy_auto_invest_confirm_title);
        }
        // When extras are null, the amount falls back to "--" and the account below falls back to
        // "---".
        if(fund!=null){
            tvAutoInvestInvest.setText(fund.getString("applysum") + " 元");
        }else{
            tvAutoInvestInvest.setText("--");
        }

        tvAutoInvestPeriod.setText(autoinvestperiod);
        tvAutoInvestDate.setText(autoinvestdate);

        if(fund!=null){
            tvAutoInvestAccount.setText(fund.getString("fund_account"));
        }else{
            tvAutoInvestAccount.setText("---");
        }
        // Shares the setter with the next-charge Handler branch, so a fetched date lands in the
        // same view.
        updateAutoInvestNextChargeUI();
        tvAutoInvestDesc.setText(autoinvestdesc);
        vFundFee.setVisibility(View.GONE);
        vAutoInvestFee.setVisibility(View.VISIBLE);
    }
    /**
     * 初始化修改加入基金定投页面的UI
     */
    private void updateAutoInvestEditPageUI(){
    	// Same content as updateAutoInvestPageUI. Only the action-bar title differs.
    	ActionBar actionBar = getSupportActionBar();
    	if(null != actionBar){
    		actionBar.setTitle(R.string.fund_buy_auto_invest_edit_confirm_title);
    	}
    	if(fund!=null){
    		tvAutoInvestInvest.setText(fund.getString("applysum") + " 元");
    	}else{
    		tvAutoInvestInvest.setText("--");
    	}

    	tvAutoInvestPeriod.setText(autoinvestperiod);
    	tvAutoInvestDate.setText(autoinvestdate);

    	if(fund!=null){
    		tvAutoInvestAccount.setText(fund.getString("fund_account"));
    	}else{
    		tvAutoInvestAccount.setText("---");
    	}
    	updateAutoInvestNextChargeUI();
    	tvAutoInvestDesc.setText(autoinvestdesc);
    	vFundFee.setVisibility(View.GONE);
    	vAutoInvestFee.setVisibility(View.VISIBLE);
    }
    
    
    
    /**
     * Also called from the GET_AUTO_INVEST_NEXT_CHARGE_SUCC branch after the field is updated.
     */
    private void updateAutoInvestNextChargeUI(){
        tvAutoInvestNextCharge.setText(autoinvestnextcharge);
    }

    @Override
    public void reloadData() {
        // nothing to do
    }

    @Override
    public void showProgressBar() {
        // Shows a loading dialog with no timer, so each path must dismiss it itself. The Handler
        // branches check isShowingProgressBar before dismissing.
        ProgressDialogUtil.showLoadingWithoutTimer(this);
    }

    @Override
    public void dismissProgressBar() {
        ProgressDialogUtil.dismiss(this);
    }

    /**
     * 验证用户交易密码
     */
    private void verifyTradePwd() {
        Log.i(TAG, "modifyTradePassword");
        // The password is checked again even though onClick already rejects empty input. The empty
        // branch resets the guard and dismisses the dialog opened in onClick.
        String oldPwd = pswd.getText().toString();
       
        if (TextUtils.isEmpty(oldPwd)) {
        	if (isShowingProgressBar())
        		dismissProgressBar();
        	ToastUtil.makeToast(FundBuyConfirmActivity.this, "交易密码为空");
        	canClickConfirmBtn = true;
        } else {
        	Command command = Command.create("/finacefund/IUserModule/verifyTradePwd", this.getApplicationContext(),
                    oldPwd);
            command.addOnCommandResultListener(new Command.OnCommandResultListener() {

                @Override
                public void onCommandResult(CommandResult result) {
                	 // A successful check only posts VERIFY_TRADE_PWD_SUCC. The order itself is
                	 // submitted later from the Handler through toBuy.
                	 CommandResult.ResultType resultType = result.getResultType();
                     switch (resultType) {
                        case Success:

                            Message msg = new Message();
                            msg.what = VERIFY_TRADE_PWD_SUCC;
                            handler.sendMessage(msg);
                            break;
                        case Failed:
                        	String verifyResult = result.getError().getMessage();
                            Log.i(TAG, "Failed verifyResult is " + verifyResult);
                            Message msg2 = new Message();
                            msg2.obj = verifyResult;
                            msg2.what = VERIFY_TRADE_PWD_FAIL;
                            handler.sendMessage(msg2);
                            break;
                        default:
                            break;
                    }
                }
            });

            // Unlike the order methods, a send failure here becomes a VERIFY_TRADE_PWD_FAIL
            // message. That message dismisses the dialog and re-enables the button.
            try {
                CommandCenter.getInstance().sendCommand(command);
            } catch (TTException e) {
                e.printStackTrace();
                com.sina.financefund.log.Log.e(TAG, e.getMessage(), e);
                Message msg2 = new Message();
                msg2.obj = e.getMessage();
                msg2.what = VERIFY_TRADE_PWD_FAIL;
                handler.sendMessage(msg2);
            }
        	
        }
    }

    /**
     * 买入操作
     */
    private void toBuy() {
        // A cash account submits only for the plain buy type. With a cash account and a plan type,
        // no request is sent. Other account types dispatch on buyType.
        if(payAccountType==PAY_ACCOUNT_TYPE_CASH){
            if(BUY_TYPE_FUND==buyType)toBuyFundByCash();
        }else{
            if(BUY_TYPE_FUND==buyType)toBuyFund();
            else if(BUY_TYPE_AUTO_INVEST==buyType)toBuyAutoInvestFund();
            else if(BUY_TYPE_AUTO_INVEST_EDIT==buyType)toEditAutoInvestFund();
            else toBuyFund();
        }
    }

    /**
     * 用现金宝赎回
     */
    private void toBuyFundByCash(){
        // Like every submit method here, this dereferences fund, so it depends on the extras
        // having been present.
        String sum = fund.getString("applysum");
        String tradeacco = fund.getString("tradeacco");
        String tradepwd = pswd.getText().toString();
        String fundcode = fund.getString("fundcode");
        showProgressBar();
        // Sends fixed literal arguments together with the amount, trade account, password and fund
        // code. Its outcome comes back as OLD_CASH_BUY_SUCC or OLD_CASH_BUY_FAIL, not through
        // status polling.
        Command command = Command.create("/finacefund/IApiModule/submitSellFundOrd",
                context, "x2005", sum, "002325", "1", "A", tradeacco, tradepwd, "2", "", "1", fundcode);
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {
            @Override
            public void onCommandResult(CommandResult result) {
                CommandResult.ResultType resultType = result.getResultType();
                switch (resultType) {
                    case Success:
                        Message msg = new Message();
                        msg.obj = result.getResult();
                        msg.what = OLD_CASH_BUY_SUCC;
                        handler.sendMessage(msg);
                        break;
                    case Failed:
                        Message msg2 = new Message();
                        msg2.obj = result.getError().getMessage();
                        msg2.what = OLD_CASH_BUY_FAIL;
                        handler.sendMessage(msg2);
                        break;
                    default:
                        break;
                }
            }
        });
        try {
            CommandCenter.getInstance().sendCommand(command);
        } catch (TTException e) {
            e.printStackTrace();
            com.sina.financefund.log.Log.e(TAG, e.getMessage(), e);
        }
    }
    /***
     * 修改定投的接口调用
     */
    private void toEditAutoInvestFund(){
    	// The request takes the cycle from autoinvestcycleunit and the date from
    	// newAutoInvestJyrqParameter. It sends a fixed "A" share type, and the businflag argument
    	// is read from the "sharetype" extra.
    	String applysum = fund.getString("applysum");
    	String autoinvestcycle = autoinvestcycleunit+"";
    	String autoinvestdate = newAutoInvestJyrqParameter;
    	String sharetype = "A";
    	String businflag = fund.getString("sharetype");
    	String businflagxyh = autoinvestxyh;
    	String tradeacco = fund.getString("tradeacco");
    	String enddate = "99991231";
    	String tradepwd = pswd.getText().toString();
    	String jyzq = autoinvestjyzq+"";
    	String autoinvestdesc = this.autoinvestdesc;
    	// Argument order matters to the command: plan identifier, amount, share type, cycle, date,
    	// businflag, trade account, end date, password, jyzq, then description.
    	Command command = Command.create(
    			"/finacefund/IApiModule/editAutoInvest", this.getApplicationContext(), 
    			businflagxyh, applysum, sharetype, autoinvestcycle, autoinvestdate, businflag, tradeacco, 
    			enddate, tradepwd, jyzq, autoinvestdesc);
    	
    	command.addOnCommandResultListener(new Command.OnCommandResultListener() {
			
			@Override
			public void onCommandResult(CommandResult result) {
				CommandResult.ResultType resultType = result.getResultType();
				switch (resultType){
				case Success:
					String code = null;
					String applyserial  = null;
					String msgFailed = null;
					Object object = result.getResult();
					// A null or non-model result leaves code, serial and message null. That case
					// is then decided by the failure fallback below.
					if (object != null && object instanceof EditAutoInvestModel) {
						EditAutoInvestModel model = (EditAutoInvestModel) object;
						 code = model.getCode();
						 applyserial = model.getApplyserial();
						 msgFailed = model.getMsg();
					}
					Message msg = new Message();
					// A non-empty serial counts as success outright. Without one, an edit still
					// succeeds when code is "0" or the message is "成功". Otherwise the server
					// message, or a default text if it is empty, is shown as the failure.
					if (!TextUtils.isEmpty(applyserial)) {
						msg.what = EDIT_AUTO_INVEST_SUCCESS;
					} else {
						if (BUY_TYPE_AUTO_INVEST_EDIT == buyType){
							if ("0".equals(code) || "成功".equals(msgFailed)) {
								msg.what = EDIT_AUTO_INVEST_SUCCESS;
							}else {
								msg.obj = TextUtils.isEmpty(msgFailed) ? "修改定投失败, 请重试!" : msgFailed;
								msg.what = EDIT_AUTO_INVEST_FAILURE;
							}
						}else{
							msg.obj = TextUtils.isEmpty(msgFailed) ? "修改定投失败, 请重试!" : msgFailed;
							msg.what = EDIT_AUTO_INVEST_FAILURE;
						}
					}
					
					handler.sendMessage(msg);
					
					break;
				case Failed:
					Message msg2 = new Message();
					// An empty error message is replaced with the default edit-failure text, so
					// the toast is never blank.
					String msgfaile2d = result.getError().getMessage();
					msg2.obj = TextUtils.isEmpty(msgfaile2d) ? "修改定投失败, 请重试!" : msgfaile2d;
					msg2.what = EDIT_AUTO_INVEST_FAILURE;
					handler.sendMessage(msg2);
					break;
			default:
				break;
			}
				
			}
		});
    	
    	// A send failure is only printed. No Handler message follows, so the dialog and the click
    	// guard stay as they were.
    	try {
    		CommandCenter.getInstance().sendCommand(command);
    	} catch (TTException e) {
    		e.printStackTrace();
    	}
    }

    /**
     * 基金定投操作
     */
    private void toBuyAutoInvestFund(){
    	String applysum = fund.getString("applysum");
    	String autoinvestcycle = autoinvestcycleunit+"";
    	String autoinvestdate =newAutoInvestJyrqParameter;
    	String starttime = "000000";
    	String sharetype = fund.getString("sharetype");
    	String tradeacco = fund.getString("tradeacco");
    	String enddate = "99991231";
    	String tradepwd = pswd.getText().toString();
    	
    	String bankacco = fund.getString("bankacco");
    	String jyzq = autoinvestjyzq+"";
    	String fundcode = fund.getString("fundcode");
    	String autoinvestdesc = this.autoinvestdesc;
    	// Capsource is "01" for cash-plus and empty for every other account type.
    	String capsource = getBuyAutoInvestBusintype();
    	// The add request sends fixed start-time, end-date and businflag literals alongside the
    	// values from the extras.
    	String businflag = "0";
    	Command command = Command.create("/finacefund/IApiModule/addNewAutoInvest",
    			this.getApplicationContext(), applysum, autoinvestcycle, autoinvestdate, 
    			starttime, sharetype, tradeacco, enddate, tradepwd, bankacco, jyzq, fundcode, autoinvestdesc, capsource, businflag);
    	command.addOnCommandResultListener(new Command.OnCommandResultListener() {
    		@Override
    		public void onCommandResult(CommandResult result) {
    			CommandResult.ResultType resultType = result.getResultType();
    			switch (resultType) {
    			case Success:
    				Object object = result.getResult();
    				String applyserial = null;
    				String msgFailed = null;
    				if (object != null && object instanceof AddNewAutoInvestModel) {
    					AddNewAutoInvestModel model = (AddNewAutoInvestModel) object;
    					applyserial = model.getApplyserial();
    					msgFailed = model.getMsg();
    				}
    				Message msg = new Message();
    				// Success requires a non-empty serial. For example, a result with a null
    				// serial and msg "余额不足" posts that message as the failure text.
    				if (!TextUtils.isEmpty(applyserial)) {
    					msg.what = ADD_NEW_AUTO_INVEST_SUCCESS;
    				} else {
    					msg.obj = TextUtils.isEmpty(msgFailed) ? "购买定投失败!" : msgFailed;
    					msg.what = ADD_NEW_AUTO_INVEST_FAILURE;
    				}
    				handler.sendMessage(msg);
    				break;
    			case Failed:
    				Message msg2 = new Message();
    				String msgfaile2d = result.getError().getMessage();
    				msg2.obj = TextUtils.isEmpty(msgfaile2d) ? "购买定投失败!" : msgfaile2d;
    				msg2.what = ADD_NEW_AUTO_INVEST_FAILURE;
    				handler.sendMessage(msg2);
    				break;
    			default:
    				break;
    			}
    		}
    	});
    	try {
    		CommandCenter.getInstance().sendCommand(command);
    	} catch (TTException e) {
    		e.printStackTrace();
    		com.sina.financefund.log.Log.e(TAG, e.getMessage(), e);
    	}
    }

    /**
     * 基金交易的资金来源参数，由支付账户类型决定
     * @return
     */
    private String getBuyFundCapsource(){
        // Cash-plus gives "1" and bank gives "0". Any other value, including cash, gives an empty
        // string; cash orders never reach toBuyFund anyway.
        if(PAY_ACCOUNT_TYPE_CASH_PLUS==payAccountType)return "1";
        if(PAY_ACCOUNT_TYPE_BANK==payAccountType)return "0";
        return "";
    }
    
    /**
     * 风险匹配提示类型，没有风险匹配数据时为0
     * @return
     */
    private int getTip_type(){
    	// Reads the "riskmatch" extra. Any Throwable from the read or the cast, such as a value of
    	// another type, is swallowed and leaves the model null, which gives a tip type of 0.
    	RiskModel riskModel = null;
    	try{
    		riskModel = (RiskModel) fund.getSerializable("riskmatch");
    	}catch(Throwable t){}
        if(riskModel != null)
        	return riskModel.getTip_type();
        else
        	return 0;
    }
    /**
     * 基金定投的资金来源参数，由支付账户类型决定
     * @return
     */
    private String getBuyAutoInvestBusintype(){
        if(PAY_ACCOUNT_TYPE_CASH_PLUS==payAccountType)return "01";
        if(PAY_ACCOUNT_TYPE_BANK==payAccountType)return "";
        return "";
    }

    /**
     * 普通基金买入操作
     */
    private void toBuyFund() {
        // Most order fields are passed through from the extras as they are. Missing keys arrive as
        // null arguments.
        String fundinfo = fund.getString("fundtype");
        String aplysum = fund.getString("applysum");
        String businflag = fund.getString("businflag");
        String fundCodeStr = fund.getString("fundcode");
        String sharetype = fund.getString("sharetype");
        String acco = fund.getString("tradeacco");
        String detailcapmode = fund.getString("detailcapitalmode");
        String melonmethod = fund.getString("melonmethod");

        String tradepwd = pswd.getText().toString();
        String certificatetype = "";

        String capsource = getBuyFundCapsource();//判断是现金还是银行卡
        String iscash = "";
        // Passed as an int, not a string, as the last order argument.
        int tip_type = getTip_type();
        Command command = Command.create("/finacefund/IApiModule/submitBuyFundOrd",
                this.getApplicationContext(), fundinfo, aplysum, businflag, fundCodeStr, sharetype,
                acco, tradepwd, detailcapmode, melonmethod, certificatetype, capsource,iscash,tip_type);
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {

            @Override
            public void onCommandResult(CommandResult result) {
                CommandResult.ResultType resultType = result.getResultType();
                switch (resultType) {
                    case Success:
                        Message msg = new Message();
                        msg.obj = result.getResult();
                        // A successful submit does not end the flow. GET_DATA_SUCC starts the
                        // status polling that decides between the success page and the failure
                        // page.
                        msg.what = GET_DATA_SUCC;
                        handler.sendMessage(msg);
                        break;
                    case Failed:
                        Message msg2 = new Message();
                        msg2.obj = result.getError().getMessage();
                        msg2.what = GET_DATA_ERROR;
                        handler.sendMessage(msg2);
                        break;
                    default:
                        break;
                }
            }
        });

        try {
            CommandCenter.getInstance().sendCommand(command);
        } catch (TTException e) {
            e.printStackTrace();
            com.sina.financefund.log.Log.e(TAG, e.getMessage(), e);
        }
    }

    /** 买入成功页面跳转
     * @param from  从哪里来的
     * @param result 成功结果
     */
    private void turn2FundBuyOrSellSuccessActivity(int from, int result) {
        // The first argument is stored as "from" and the second as "resultFlag". The Handler
        // passes 1 when a status reports completion and 2 when polling times out.
        Intent intent = new Intent();
        intent.putExtra("from", from);
        intent.putExtra("resultFlag", result);
        intent.setClass(context, FundBuyOrSellSuccessActivity.class);
        startActivity(intent);
    }
    
    /**买入失败页面跳转
     * @param from  从哪里来的
     * @param result 失败提示文本
     */
    private void turn2FundBuyOrSellFailedActivity(int from,String result){
        // The failure page receives the tip text under "tip". The Handler always supplies a
        // non-empty default for this flow.
        Intent intent = new Intent();
        intent.putExtra("from", from);
        intent.putExtra("tip", result);
        intent.setClass(context,FundBuyOrSellFailedActivity.class);
        startActivity(intent);
    }

    /**
     * Queries the status of an order. Only the first call of a round records the start time and
     * serial; later RE_CONFIRM calls reuse the stored serial.
     */
    private void confirmBuyAgain(String applyserial) {
        if (-1 == queryBuyStateStartTime) {
            // 第一次查询买入状态
            queryBuyStateStartTime = System.currentTimeMillis();
            this.applyserial = applyserial;

        }
        // Success posts the status model as CONFIRM_SUCC and Failed posts the error as
        // CONFIRM_ERROR, which ends the round as a failure.
        Command command = Command.create("/finacefund/IApiModule/buyfkkstate", this, applyserial);
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {

            @Override
            public void onCommandResult(CommandResult result) {
                CommandResult.ResultType resultType = result.getResultType();
                switch (resultType) {
                    case Success:
                        Message msg = new Message();
                        msg.obj = result.getResult();
                        msg.what = CONFIRM_SUCC;
                        handler.sendMessage(msg);
                        break;
                    case Failed:
                        Message msg2 = new Message();
                        msg2.what = CONFIRM_ERROR;
                        msg2.obj = result.getError().getMessage();
                        handler.sendMessage(msg2);
                        break;
                    default:
                        break;
                }
            }
        });
        try {
            CommandCenter.getInstance().sendCommand(command);
        } catch (TTException e) {
            e.printStackTrace();
            com.sina.financefund.log.Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Message codes that route each Command result into the Handler. Each one has its own case
     * below.
     */
    private static final int GET_DATA_SUCC = 1;

    private static final int GET_DATA_ERROR = 2;

    private static final int CONFIRM_SUCC = 3;

    private static final int CONFIRM_ERROR = 4;

    private static final int VERIFY_TRADE_PWD_SUCC = 5;

    private static final int VERIFY_TRADE_PWD_FAIL = 6;
    
    //根据“下次扣款日期”的接口调用结构
    private static final int GET_AUTO_INVEST_NEXT_CHARGE_SUCC = 7;
    private static final int GET_AUTO_INVEST_NEXT_CHARGE_FAIL = 8;
    
    //修改定投
    private static final int EDIT_AUTO_INVEST_SUCCESS = 9;
    private static final int EDIT_AUTO_INVEST_FAILURE = 10;
    
    //新建定投
    private static final int ADD_NEW_AUTO_INVEST_SUCCESS = 11;
    private static final int ADD_NEW_AUTO_INVEST_FAILURE = 12;
    
    private static final int OLD_CASH_BUY_SUCC = 13;

    private static final int OLD_CASH_BUY_FAIL = 14;
    
    /**
     * Posted with a delay to repeat the status query. Its value only needs to stay distinct from
     * the other codes.
     */
    private static final int RE_CONFIRM = 1793;

    /**
     * Created when the activity is constructed, so it is bound to that thread's Looper. Command
     * callbacks only post here, and all UI changes, navigation and guard resets happen in this
     * method.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_DATA_SUCC:
                    // Resets the sentinel so that confirmBuyAgain starts a new five-second round
                    // for this order.
                    queryBuyStateStartTime = -1;
                    String applyserial = null;
                    // A result that is not a BuyFundModel still starts polling, with a null
                    // serial.
                    if (msg.obj != null && msg.obj instanceof BuyFundModel) {
                        BuyFundModel model = (BuyFundModel) msg.obj;
                        applyserial = model.applyserial;
                    }
                    confirmBuyAgain(applyserial);
                    break;
                // A submit failure and a status-query failure end the same way. Both dismiss the
                // dialog, open the failure page with the server text or a default, and re-enable
                // the button.
                case GET_DATA_ERROR:
                case CONFIRM_ERROR:
                    // 如果进度框显示着，移除
                    if (isShowingProgressBar())
                        dismissProgressBar();
                    String failedtip = "买入失败，请重试！";
                    if(msg.obj!=null && !TextUtils.isEmpty(msg.obj.toString())){
                        failedtip = msg.obj.toString();
                    }
                    turn2FundBuyOrSellFailedActivity(2,failedtip);
                    canClickConfirmBtn = true;
                    break;
                case CONFIRM_SUCC:
                    // Only a FundBuyStateModel is inspected. Any other result falls through to the
                    // generic failure below.
                    if (msg.obj != null && msg.obj instanceof FundBuyStateModel) {
                        FundBuyStateModel state = (FundBuyStateModel) msg.obj;
                        // kkstat "1" ends the round as a failure, using the explanation text when
                        // there is one.
                        if ("1".equals(state.getKkstat())) {
                            // 失败
                            // 移除进度条
                            if (isShowingProgressBar())
                                dismissProgressBar();
                            // 交易失败
                            String opresult = "买入失败，请重试！";
                            if ( !TextUtils.isEmpty(state.getExplain())){
                                opresult = state.getExplain();
                            }
                            turn2FundBuyOrSellFailedActivity(2, opresult);
                            canClickConfirmBtn = true;
                            return;
                        }
                        // kkstat "2" ends the round with result flag 1 on the success page.
                        if ("2".equals(state.getKkstat())) {
                            // 移除进度条
                            if (isShowingProgressBar())
                                dismissProgressBar();
                            // 成功
                            turn2FundBuyOrSellSuccessActivity(2,1);
                            canClickConfirmBtn = true;
                            return;
                        }
                        // 其他继续轮询
                        
                        long currentTime = System.currentTimeMillis();
                        // Any other kkstat keeps polling until five seconds have passed since the
                        // first query. At that point the success page opens with result flag 2.
                        if (currentTime - queryBuyStateStartTime >= 5 * 1000) {
                            // 移除进度条
                            if (isShowingProgressBar())
                                dismissProgressBar();
                            // 待确认
                            turn2FundBuyOrSellSuccessActivity(2, 2);
                            canClickConfirmBtn = true;
                            return;
                        }
                        long sendMessageTimeInterval = 1 * 1000;
                        try{ //为了尽量减少异常，捕获异常
                            // Worked example: after 1300 ms elapsed, leftTime is 3700 and the
                            // whole seconds are 3, so delta is 700 ms and rounds up to 1000. For
                            // elapsed times under five seconds the fraction always rounds to 1000
                            // or to 0, and 0 is replaced by 1000 below.
                            long leftTime = 5 * 1000 - (currentTime - queryBuyStateStartTime);
                            double leftSeconds = (leftTime * 1.0) / 1000;
                            double leftSeconds_round_down = Double.valueOf(leftSeconds).intValue();
                            long delta =  leftTime - (long)(leftSeconds_round_down * 1000);
                            double delta_sneconds = (delta * 1.0) / 1000;
                            // 向上取整
                            double finalInterval = Math.ceil(delta_sneconds);
                            sendMessageTimeInterval = Double.valueOf(finalInterval * 1000).intValue();
                            if (sendMessageTimeInterval <= 0) {
                                sendMessageTimeInterval = 1 * 1000;
                            }
                        }catch (Throwable e){}
                        // The delayed message goes through the same Handler, so the next query is
                        // issued from handleMessage and not from the network callback.
                        handler.sendEmptyMessageDelayed(RE_CONFIRM, sendMessageTimeInterval);
                        return;
                    }
                    // A successful status call whose result is not a FundBuyStateModel is treated
                    // as a failure with the default text.
                    if (isShowingProgressBar())
                        dismissProgressBar();
                    String opresult = "买入失败，请重试！";
                    turn2FundBuyOrSellFailedActivity(2, opresult);
                    canClickConfirmBtn = true;
                    break;
                case RE_CONFIRM:
                    // Reuses the serial saved by the first confirmBuyAgain of this round.
                    confirmBuyAgain(FundBuyConfirmActivity.this.applyserial);
                    break;
                case VERIFY_TRADE_PWD_SUCC:
                	// A verified password leads straight to order submission. The progress dialog
                	// from onClick stays up until the order outcome dismisses it.
                	toBuy();
                    break;
                case VERIFY_TRADE_PWD_FAIL:
                	if (isShowingProgressBar())
                		dismissProgressBar();
                	// Shows the error text from the verify command, or from the TTException, as a
                	// toast.
                	ToastUtil.makeToast(FundBuyConfirmActivity.this, (String)msg.obj);
                	canClickConfirmBtn = true;
                    break;
                case GET_AUTO_INVEST_NEXT_CHARGE_SUCC:
                	// A non-model result only dismisses the dialog, and the date shown stays the
                	// same.
                	if(msg.obj!=null){
                		if(msg.obj instanceof AutoInvestNextDateModel){
                			AutoInvestNextDateModel model = (AutoInvestNextDateModel) msg.obj;
                			// Replaces the jyrq parameter as well as the date, so a later add or
                			// edit submits the value the server returned.
                			newAutoInvestJyrqParameter = model.getJyrq();
                			autoinvestnextcharge = model.getNextdate();
                			updateAutoInvestNextChargeUI();
                		}
                	}
                	if (isShowingProgressBar()) {
                		dismissProgressBar();
                	}
                	break;
                case GET_AUTO_INVEST_NEXT_CHARGE_FAIL:
                	if (isShowingProgressBar()) {
                		dismissProgressBar();
                	}
                	// The failure is only shown as a toast. The stale date stays on screen, and
                	// the confirm flow still works.
                	ToastUtil.makeToast(FundBuyConfirmActivity.this, (String)msg.obj);
                	break;
                case EDIT_AUTO_INVEST_SUCCESS:
                	if (isShowingProgressBar())	
                		dismissProgressBar();
                	ToastUtil.makeToast(FundBuyConfirmActivity.this, "定投修改成功");
                	// Each finishActivity call is wrapped separately, so a failure closing one
                	// screen does not stop the rest from closing.
                	try {
                		Abase.getActManager().finishActivity(FundDetailNewActivity.class);
                	} catch (Throwable t) {
                	}
                	try {
                		Abase.getActManager().finishActivity(FundBuyActivity.class);
                	} catch (Throwable t) {
                	}
                	try {
                		Abase.getActManager().finishActivity(FundBuyConfirmActivity.class);
                	} catch (Throwable t) {
                	}
                	
                	canClickConfirmBtn = true;
                	
                	break;
                case EDIT_AUTO_INVEST_FAILURE:
                	if (isShowingProgressBar())	
                		dismissProgressBar();
                	
                	ToastUtil.makeToast(FundBuyConfirmActivity.this, (String)msg.obj);
                	// Failure closes only the buy page and this page. The detail page stays open,
                	// unlike in the success branch.
                	try {
                		Abase.getActManager().finishActivity(FundBuyActivity.class);
                	} catch (Throwable t) {
                	}
                	try {
                		Abase.getActManager().finishActivity(FundBuyConfirmActivity.class);
                	} catch (Throwable t) {
                	}
                	canClickConfirmBtn = true;
                	
                	break;
                case ADD_NEW_AUTO_INVEST_SUCCESS:
                	if (isShowingProgressBar())	
                		dismissProgressBar();
                	ToastUtil.makeToast(FundBuyConfirmActivity.this, "定投创建成功");
                	// Checked before any screen is closed, so that the branch below knows whether
                	// to open the plan management screen or return to it.
                	boolean manageActivityExists = false;
                	try {
                		manageActivityExists = Abase.getActManager().checkActivityIsExisted(FundAutoInvestManageActivity.class);
                	} catch (Throwable t){
                	}
                    try {
                		Abase.getActManager().finishActivity(FundsBuyMainActivity.class);
                	} catch (Throwable t) {
                	}
                	try {
                		Abase.getActManager().finishActivity(FundDetailNewActivity.class);
                	} catch (Throwable t) {
                	}
                	try {
                		Abase.getActManager().finishActivity(FundBuyActivity.class);
                	} catch (Throwable t) {
                	}
                	try {
                		Abase.getActManager().finishActivity(FundAutoInvestDetailActivity.class);
                	} catch (Throwable t) {
                	}
                	// When the management screen is not open, it is started fresh. Otherwise,
                	// every activity above it is finished so that it comes to the front.
                	if (!manageActivityExists) {
                		try{
                			Intent manageActivityIntent = new Intent(context,FundAutoInvestManageActivity.class);
                			startActivity(manageActivityIntent);
                		} catch (Throwable t){
                		}
                	} else {
                		try{
                			Abase.getActManager().finishActivityUppers(FundAutoInvestManageActivity.class);
                		} catch (Throwable t){
                		}
                	}
                	// This page is closed last, after the navigation target has been chosen.
                	try {
                		Abase.getActManager().finishActivity(FundBuyConfirmActivity.class);
                	} catch (Throwable t) {
                	}
                	canClickConfirmBtn = true;
                	
                	break;
                case ADD_NEW_AUTO_INVEST_FAILURE:
                	if (isShowingProgressBar())	
                		dismissProgressBar();
                	ToastUtil.makeToast(FundBuyConfirmActivity.this, (String)msg.obj);
                	try {
                		Abase.getActManager().finishActivity(FundBuyActivity.class);
                	} catch (Throwable t) {
                	}
                	try {
                		Abase.getActManager().finishActivity(FundBuyConfirmActivity.class);
                	} catch (Throwable t) {
                	}
                	canClickConfirmBtn = true;
                break;
                case OLD_CASH_BUY_SUCC:
                	if (isShowingProgressBar()) {
                		dismissProgressBar();
                	}
                	// The outcome is final here, with no status polling, and it uses the same
                	// result flags as the plain-purchase path.
                	turn2FundBuyOrSellSuccessActivity(2,1);
                	canClickConfirmBtn = true;
                	break;
                case OLD_CASH_BUY_FAIL:
                	if(isShowingProgressBar()) {
                		dismissProgressBar();
                	}
                	// Passes the raw error text with no default, so it can be null or empty.
                	turn2FundBuyOrSellFailedActivity(2, (String)msg.obj);
                	canClickConfirmBtn = true;
                	break;
                default:
                    break;
            }
        }
    };

    private void setViewListener() {
        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // While a submission is in progress, taps are ignored until a Handler outcome
                // restores the flag.
                if (!canClickConfirmBtn) {
                    return;
                }
                canClickConfirmBtn = false;
                // Empty input is rejected before any dialog or request starts, and the guard is
                // restored right away.
                if (TextUtils.isEmpty(pswd.getText().toString())) {
                    ToastUtil.makeToast(context,"请输入交易密码！");
                    canClickConfirmBtn = true;
                    return;
                }
                // The dialog shown here stays up through password verification and order
                // submission, until a Handler branch dismisses it.
                showProgressBar();
                verifyTradePwd();
            }
        });
        forgetPswd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens VerifyIdentityActivity. No state on this page changes.
                startActivity(new Intent(context, VerifyIdentityActivity.class));
            }
        });

    }

}
