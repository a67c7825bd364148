/*
 * Creates a portfolio in a chain of steps that hand off through messages to handleMessage.
 * createPortfolio stores the parameters and the listener, then posts START. The flow checks the
 * parameters, loads the fund purchase limits, runs risk and amount checks that can pause on a
 * dialog, and then calls the create API. The network callbacks never act directly: they post
 * success or failure codes, and handleMessage turns these into the next step or a final result.
 * The newParam and newListener fields hold the state of one run, and each outcome is reported
 * through returnResult.
 */
package com.sina.portfolio.flow;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.sina.financefund.api.FundApi;
import com.sina.financefund.model.FundLimitModel;
import com.sina.financefund.model.GetLimitModel;
import com.sina.licaishilibrary.util.NumberUtil;
import com.sina.portfolio.api.PortfolioApi;
import com.sina.portfolio.model.CreatePortfolioModel;
import com.sina.portfolio.model.PortfolioFundModel;
import com.sina.portfolio.util.PortfolioUtil;
import com.sina.portfolio.util.ViewUtil;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class NewFlow extends BaseFlow {
	
	/**
	 * Message codes keep the step in the high bits and the outcome in the low bits, so START is
	 * 4097, the limit results are 8193 and 8194, and the create results are 12289 and 12290.
	 */
	private final int START = (1<<12)+1;
	private final int GET_FUND_LIMIT_DATA_SUCC = (2<<12)+1;
	private final int GET_FUND_LIMIT_DATA_FAIL = (2<<12)+2;
	private final int CREATE_PORTFOLIO_SUCC = (3<<12)+1;
	private final int CREATE_PORTFOLIO_FAIL = (3<<12)+2;
	
	/**
	 * isLegalParam requires every string here to be non-empty and fundList to hold at least one
	 * entry. The group value also selects the amount cap in getMaxBuyMoney.
	 */
	public static class NewParam {
		public String title;
		public String description;
		public String group;
		public String risk;
		public String matchId;
		public ArrayList<PortfolioFundModel> fundList;
	}
	
	public interface NewListener {
		/**
		 * Success is 512, the three user-choice endings are 769 to 771, and the errors are 258,
		 * 260 and 261.
		 */
		int RESULT_TYPE_SUCCESS = 1<<9;
		int RESULT_TYPE_RISK_CANCEL = (3<<8)+1;
		int RESULT_TYPE_CALL_IN_CANCEL = (3<<8)+2;
		int RESULT_TYPE_MAX_PURCHASE = (3<<8)+3;
		int RESULT_TYPE_CREATE_ERROR = (1<<8)+5;
		int RESULT_TYPE_LOAD_LIMIT_ERROR = (1<<8)+4;
		int RESULT_TYPE_PARAM_ERROR = (1<<8)+2;
		/**
		 * isFinishActivity is true only on success, where obj is the com_id String; every other
		 * result passes null.
		 */
		void onFinish(boolean isFinishActivity, int resultType, Object obj);
	}
	
	private NewParam newParam;
	
	private NewListener newListener;
	
	public NewFlow(Activity activity) {
		super(activity);
	}

	@Override
	public void onCreate() {
		// Clearing here and in onDestroy makes returnResult a no-op until createPortfolio supplies
		// a new listener, so a callback that arrives late reports nothing.
		newListener = null;
		newParam = null;
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		newListener = null;
		newParam = null;
		super.onDestroy();
	}
	
	/**
	 * The parameters are stored before START is posted, because startCreate reads the field and
	 * not an argument.
	 */
	public void createPortfolio(NewParam newParam, NewListener listener) {
		this.newParam = newParam;
		this.newListener = listener;
		
		Message msg = new Message();
		msg.what = START;
		sendMessage(msg);
	}

	@Override
	protected boolean handleMessage(Message msg) {
		// Codes the base class consumes are not processed again, and the method returns true for
		// every message, including unknown codes.
		boolean handled = super.handleMessage(msg);
		if (handled || msg == null) {
			return true;
		}
		switch (msg.what) {
		case START:
			startCreate();
			break;
		case GET_FUND_LIMIT_DATA_SUCC:
			GetLimitModel limitModel = null;
			// The instanceof test yields null for any other payload; loadLimitData posts this code
			// only with a non-null model.
			if (msg.obj != null && (msg.obj instanceof GetLimitModel)) {
				limitModel = (GetLimitModel) msg.obj;
			}
			verifyRiskData(limitModel);
			break;
		case GET_FUND_LIMIT_DATA_FAIL:
			// Both paths in loadLimitData put a String here, the failure path possibly a null one,
			// and an empty message falls back to NETWORK_ERROR_MSG.
			String errorMsg = (String) msg.obj;
			if (TextUtils.isEmpty(errorMsg)) {
				errorMsg = NETWORK_ERROR_MSG;
			}
			dismissProgressBar();
			showToast(errorMsg);
			returnResult(false, NewListener.RESULT_TYPE_LOAD_LIMIT_ERROR, null);
			break;
		case CREATE_PORTFOLIO_SUCC:
			// 返回 com_id
			String comId = null;
			// doCreate already checks com_id before it posts this code; the check is repeated here
			// so that an empty id still ends as CREATE_ERROR rather than SUCCESS.
			if (msg.obj != null && (msg.obj instanceof CreatePortfolioModel)) {
				comId = ((CreatePortfolioModel) msg.obj).com_id;
			}
			if (TextUtils.isEmpty(comId)) {
				dismissProgressBar();
				showToast(NETWORK_ERROR_MSG);
				returnResult(false, NewListener.RESULT_TYPE_CREATE_ERROR, null);
			} else {
				dismissProgressBar();
				returnResult(true, NewListener.RESULT_TYPE_SUCCESS, comId);
			}
			break;
		case CREATE_PORTFOLIO_FAIL:
			// The errorMsg declared in an earlier case shares the switch scope but is unassigned
			// on this path, so it must be set before use.
			errorMsg = null;
			if (msg.obj != null && (msg.obj instanceof String)) {
				errorMsg = (String) msg.obj;
			}
			if (TextUtils.isEmpty(errorMsg)) {
				errorMsg = NETWORK_ERROR_MSG;
			}
			dismissProgressBar();
			showToast(errorMsg);
			returnResult(false, NewListener.RESULT_TYPE_CREATE_ERROR, null);
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * If the check fails, verifyParams has already reported PARAM_ERROR, and the progress bar is
	 * not yet shown, so there is nothing to dismiss.
	 */
	private void startCreate() {
		if (verifyParams(newParam)) {
			showProgressBar();
			String fundCodeStr = PortfolioUtil.getFundListFundCodes(newParam.fundList);
			loadLimitData(fundCodeStr);
		}
	}
	
	private boolean isLegalParam(NewParam newParam) {
		if (newParam == null) {
			return false;
		}
		if (!TextUtils.isEmpty(newParam.title) && !TextUtils.isEmpty(newParam.description) 
				&& !TextUtils.isEmpty(newParam.group) && !TextUtils.isEmpty(newParam.risk) 
				&& !TextUtils.isEmpty(newParam.matchId) && newParam.fundList != null 
				&& newParam.fundList.size() > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Group "1" raises the cap to 10000; every other value, "2" included, keeps 5000.
	 */
	private double getMaxBuyMoney(String group) {
		double maxBuyMoney = 5000;
		if ("1".equals(group)) {
			maxBuyMoney = 10000;
		} else if ("2".equals(group)) {
			
		}
		return maxBuyMoney;
	}
	
	/**
	 * Returns the largest PortfolioUtil.divide result of each fund's purchase limit over its
	 * ratio, which is 0 on null input or when every entry is skipped. If divide gives the plain
	 * quotient, a 3000 limit at ratio 0.3 yields 10000.
	 */
	private double getActualMaxBuyMoney(HashMap<String, FundLimitModel> limitMap, ArrayList<PortfolioFundModel> fundList) {
		double actualMaxBuyMoney = 0;
		if (limitMap == null || fundList == null) {
			return actualMaxBuyMoney;
		}
		String fundcode;
		double fundMax;
		float radius;
		double temp;
		double maxBuyMoney;
		for (PortfolioFundModel portfolioModel : fundList) {
			if (portfolioModel == null || portfolioModel.fundModel == null) {
				continue;
			}
			fundcode = portfolioModel.fundModel.getFundcode();
			fundMax = PortfolioUtil.getFundPurchaseMoney(fundcode, limitMap);
			fundMax = PortfolioUtil.formatPrecision(fundMax);
			radius = portfolioModel.newRadius;
			temp = NumberUtil.float2double(radius);
			maxBuyMoney = PortfolioUtil.divide(fundMax, temp);
			if(maxBuyMoney > actualMaxBuyMoney) {
				actualMaxBuyMoney = maxBuyMoney;
			}
		}
		return actualMaxBuyMoney;
	}
	
	/**
	 * The caller must pass a non-null model; only the map inside is checked for null and for being
	 * empty.
	 */
	private boolean isLegalLimitMode(GetLimitModel limitModel) {
		HashMap<String, FundLimitModel> limitModelHashMap = null;
		limitModelHashMap = limitModel.list;
		if (limitModelHashMap != null && limitModelHashMap.size() > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Reports PARAM_ERROR itself, so callers only stop on false and do not report again.
	 */
	private boolean verifyParams(NewParam newParam) {
		if (!isLegalParam(newParam)) {
			showToast(NETWORK_ERROR_MSG);
			returnResult(false, NewListener.RESULT_TYPE_PARAM_ERROR, null);
			return false;
		}
		return true;
	}
	
	private void loadLimitData(String fundCodes) {
		// 调取接口  现购上限  用户风险等级
		FundApi.getFundsLimitData(activity, TAG, fundCodes, new VolleyCallback<GetLimitModel>() {

			@Override
			public void onSuccess(GetLimitModel limitModel) {
				// A null body is treated as a failure so that the success handler always receives
				// a model.
				if(limitModel != null){
					Message msg = new Message();
					msg.what = GET_FUND_LIMIT_DATA_SUCC;
					msg.obj = limitModel;
					sendMessage(msg);
				}else{
					Message msg = new Message();
					msg.what = GET_FUND_LIMIT_DATA_FAIL;
					msg.obj = NETWORK_ERROR_MSG;
					sendMessage(msg);
				}
			}

			@Override
			public void onFailure(int code, String message) {
				Message msg = new Message();
				msg.what = GET_FUND_LIMIT_DATA_FAIL;
				msg.obj = message;
				sendMessage(msg);
			}
		});
	}
	
	/**
	 * riskLevelResult is set to null here, so the flow goes straight to verifyBuyData unless a
	 * non-empty result is assigned before the check.
	 */
	private void verifyRiskData(GetLimitModel model) {
		// 验证风险等级 风险匹配  弹窗（如果验证风险等级不合理）
		if (!isLegalLimitMode(model)) {
			dismissProgressBar();
			showToast(NETWORK_ERROR_MSG);
			returnResult(false, NewListener.RESULT_TYPE_LOAD_LIMIT_ERROR, null);
			return;
		}
		// 验证结果
		String riskLevelResult = null;
		
		// 用户风险等级
		String userRiskLevel = model.userrisklevel;
		// 基金信息列表
		HashMap<String, FundLimitModel> limitMap = model.list;
		
		String userRiskLevelDisplay = PortfolioUtil.getUserRiskLevelStr(userRiskLevel);
		if (!TextUtils.isEmpty(riskLevelResult)) {
			dismissProgressBar();
			// 需要跳转至重大风险提醒弹窗
			ViewUtil.showPortfolioRiskDialog(1, activity, userRiskLevelDisplay, riskLevelResult, 
					new ViewUtil.DialogClickListener() {
				private NewParam newParam;
				private GetLimitModel limitModel;
				// An anonymous class has no constructor, so initData stores the parameters and the
				// model and returns this for inline use. The dialog keeps these references even
				// after onDestroy clears the field.
				public ViewUtil.DialogClickListener initData(NewParam newParam, GetLimitModel limitModel) {
					this.newParam = newParam;
					this.limitModel = limitModel;
					return this;
				}

				@Override
				public void onOkClick() {
					// The progress bar was dismissed before the dialog, so it is shown again for
					// the steps that follow.
					showProgressBar();
					verifyBuyData(newParam, limitModel);
				}

				@Override
				public void onCancelClick() {
					// 取消
					returnResult(false, NewListener.RESULT_TYPE_RISK_CANCEL, null);
				}

				@Override
				public void onError() {
					showToast(NETWORK_ERROR_MSG);
					returnResult(false, NewListener.RESULT_TYPE_PARAM_ERROR, null);
				}
			}.initData(newParam, model));
		} else {
			// 验证风险通过
			verifyBuyData(newParam, model);
		}
	}
	
	/**
	 * The parameters are checked again because this step can run after a dialog, when the field
	 * may have changed.
	 */
	private void verifyBuyData(NewParam newParam, GetLimitModel model) {
		// 验证金额  根据分组   弹窗提醒（如果验证金额不合理）
		if (!isLegalLimitMode(model)) {
			dismissProgressBar();
			showToast(NETWORK_ERROR_MSG);
			returnResult(false, NewListener.RESULT_TYPE_LOAD_LIMIT_ERROR, null);
			return;
		}
		if (!verifyParams(newParam)) {
			return;
		}
		double max = 0;
		double temp;
		int fundCount = newParam.fundList.size();
		String fundcode;
		float radius;
		double fundMax;
		
		String fundName = "";
		String fundLimitMax = "";
		String radiusMax = "";
		String buyMax = "";
		
		HashMap<String, FundLimitModel> limitMap = model.list;
		for (int i=0; i< fundCount; i++) {
			PortfolioFundModel fundModel = newParam.fundList.get(i);
			if (fundModel == null || fundModel.fundModel == null) {
				continue;
			}
			fundcode = fundModel.fundModel.getFundcode();
			fundMax = PortfolioUtil.getFundPurchaseMoney(fundcode, limitMap);
			fundMax = PortfolioUtil.formatPrecision(fundMax);
			
			radius = fundModel.newRadius;
			
			// 计算比例对应的组合总额最大值
			temp = NumberUtil.float2double(radius);
			// This is the portfolio total at which this fund reaches its limit, and the fund with
			// the largest such total supplies the dialog values.
			temp = PortfolioUtil.divide(fundMax, temp);
			if (temp > max) {
				max = temp;
				// 记录下主要值
				fundName = fundModel.fundModel.getFundname();
				fundLimitMax = NumberUtil.formatWithTwoDecimal(fundMax);
				radiusMax = NumberUtil.formatWithTwoDecimal(radius);
				buyMax = NumberUtil.formatWithTwoDecimal(temp);
			}
		}
		
		// A maximum of zero means no fund produced a positive total, for example when every entry
		// was skipped, so the limit data is treated as unusable.
		if (max <= 0) {
			dismissProgressBar();
			showToast(NETWORK_ERROR_MSG);
			returnResult(false, NewListener.RESULT_TYPE_LOAD_LIMIT_ERROR, null);
			return;
		}
		
		// 验证分组
		double maxBuyMoney = getMaxBuyMoney(newParam.group);
		// Example: in group "1" a largest total of 12000 exceeds 10000 and shows the dialog, while
		// 9000 goes straight on. In any other group the threshold is 5000.
		if (max > maxBuyMoney) {
			// 弹窗提醒  现购上限判断
			dismissProgressBar();
			ViewUtil.showNewPortfolioMoneyDialog(activity, fundName, fundLimitMax, radiusMax, buyMax, 
					new ViewUtil.DialogClickListener() {
				
				private NewParam newParam;
				private GetLimitModel limitModel;
				public ViewUtil.DialogClickListener initData(NewParam newParam, GetLimitModel limitModel) {
					this.newParam = newParam;
					this.limitModel = limitModel;
					return this;
				}

				@Override
				public void onOkClick() {
					showProgressBar();
					verifyMaxBuyData(newParam, limitModel);
				}

				@Override
				public void onCancelClick() {
					// 取消
					returnResult(false, NewListener.RESULT_TYPE_CALL_IN_CANCEL, null);
				}

				@Override
				public void onError() {
					showToast(NETWORK_ERROR_MSG);
					returnResult(false, NewListener.RESULT_TYPE_PARAM_ERROR, null);
				}
			}.initData(this.newParam, model));
		} else {
			// This path and the dialog both pass the field this.newParam on, not the method's
			// parameter.
			verifyMaxBuyData(this.newParam, model);
		}
	}
	
	private void verifyMaxBuyData(NewParam newParam, GetLimitModel model) {
		// 验证金额是否超过现购上限 弹窗提醒（如果验证金额不合理）
		if (!isLegalLimitMode(model)) {
			dismissProgressBar();
			showToast(NETWORK_ERROR_MSG);
			returnResult(false, NewListener.RESULT_TYPE_LOAD_LIMIT_ERROR, null);
			return;
		}
		if (!verifyParams(newParam)) {
			return;
		}
		HashMap<String, FundLimitModel> limitMap = model.list;
		
		String actualMax = "";
		String fundName = "";
		String radius = "";
		String actualLimit = ""; 
		String fundLimit = "";
		
		double actualMaxBuyMoney = getActualMaxBuyMoney(limitMap, newParam.fundList);
		double maxBuyMoney = getMaxBuyMoney(newParam.group);
		// The amount to check is the larger of the group cap and the largest per-fund total. For
		// example, a 5000 cap and a 4000 total give 5000.
		actualMaxBuyMoney = maxBuyMoney > actualMaxBuyMoney ? maxBuyMoney : actualMaxBuyMoney;
		
		boolean isOverLimit = false;
		for (PortfolioFundModel fundModel : newParam.fundList) {
			if (fundModel == null || fundModel.fundModel == null) {
				continue;
			}
			// This uses getFundMaxPurchaseMoney, not the getFundPurchaseMoney that verifyBuyData
			// and getActualMaxBuyMoney use.
			double fundPurchaseMoney = PortfolioUtil.getFundMaxPurchaseMoney(fundModel.fundModel.getFundcode(), limitMap);
			fundPurchaseMoney = PortfolioUtil.formatPrecision(fundPurchaseMoney);
			float ratio = fundModel.newRadius;
			// Continuing the example: 5000 at ratio 0.4 gives 2000, which is over the limit if
			// this fund allows only 1500.
			double purchaseMoney = PortfolioUtil.multiply(actualMaxBuyMoney, NumberUtil.float2double(ratio));
			if (purchaseMoney > fundPurchaseMoney) {
				actualMax = NumberUtil.formatWithTwoDecimal(actualMaxBuyMoney);
				fundName = fundModel.fundModel.getFundname();
				radius = NumberUtil.formatWithTwoDecimal(ratio);
				actualLimit = NumberUtil.formatWithTwoDecimal(purchaseMoney);
				fundLimit = NumberUtil.formatWithTwoDecimal(fundPurchaseMoney);
				isOverLimit = true;
				// Only the first fund over its limit is reported, in list order.
				break;
			}
		}
		if(isOverLimit){
			dismissProgressBar();
			// 需要跳转至现购上限弹窗提醒  金额限制问题
			ViewUtil.showNewPortfolioMaxMoneyDialog(activity, actualMax, fundName, radius, 
					actualLimit, fundLimit, new ViewUtil.DialogClickListener() {
						
						@Override
						public void onOkClick() {
							// 确定
							returnResult(false, NewListener.RESULT_TYPE_MAX_PURCHASE, null);
						}
						
						@Override
						public void onCancelClick() {
							// 取消
							returnResult(false, NewListener.RESULT_TYPE_CALL_IN_CANCEL, null);
						}
						
						@Override
						public void onError() {
							showToast(NETWORK_ERROR_MSG);
							returnResult(false, NewListener.RESULT_TYPE_PARAM_ERROR, null);
						}
					});
		}else{
			// 执行组合创建，返回 com_id
			doCreate(this.newParam);
		}
	}
	
	private void doCreate(NewParam newParam) {
		// The progress bar may still be visible from an earlier step, so it is dismissed here
		// because verifyParams does not dismiss it.
		if (!verifyParams(newParam)) {
			dismissProgressBar();
			return;
		}
		String title = newParam.title;
		String description = newParam.description;
		String group = newParam.group;
		String risk = newParam.risk;
		String matchId = newParam.matchId;
		// The content comes from the field's fund list, while the other values come from the
		// parameter.
		String portfolioContent = PortfolioUtil.getPortfolioContent(this.newParam.fundList);
		PortfolioApi.createPortfolio(activity, TAG, title, description, group, risk, portfolioContent, matchId, 
				new VolleyCallback<CreatePortfolioModel>() {
					@Override
					public void onSuccess(CreatePortfolioModel model) {
						// Posts success only with a non-empty com_id, and posts NETWORK_ERROR_MSG
						// when the body is unusable.
						if(model!= null && !TextUtils.isEmpty(model.com_id)){
							Message msg = new Message();
							msg.what = CREATE_PORTFOLIO_SUCC;
							msg.obj = model;
							sendMessage(msg);
						}else{
							Message msg = new Message();
							msg.what = CREATE_PORTFOLIO_FAIL;
							msg.obj = NETWORK_ERROR_MSG;
							sendMessage(msg);
						}
					}

					@Override
					public void onFailure(int code, String message) {
						Message msg = new Message();
						msg.what = CREATE_PORTFOLIO_FAIL;
						msg.obj = message;
						sendMessage(msg);
					}
				});
	}
	
	/**
	 * The listener is cleared after the first delivery, so later results of the same run, such as
	 * a late network callback, are dropped.
	 */
	private void returnResult(boolean isFinishActivity, int resultType, Object obj) {
		if (newListener != null) {
			newListener.onFinish(isFinishActivity, resultType, obj);
			newListener = null;
		}
	}
}
