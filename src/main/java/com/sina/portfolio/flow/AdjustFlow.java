/*
 * Checks that a rebalance moving value out of one fund into several others meets each fund's
 * trading limits before the caller goes ahead. adjust stores the parameters and listener and posts
 * a START message. On the main looper the handler finishes at once if the call-out fund's ratio is
 * unchanged. Otherwise it loads limit data for all the funds involved and, on the success message,
 * builds per-fund amounts and a bit mask of violated limits. Violations are shown as dialogs one
 * at a time, followed by a risk-disclosure dialog if one is needed; results reach the listener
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
import com.sina.portfolio.model.PortfolioFundModel;
import com.sina.portfolio.util.PortfolioUtil;
import com.sina.portfolio.util.ViewUtil;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class AdjustFlow extends BaseFlow {

    /**
     * returnResult clears this after calling it, so one adjust call gets one onFinish and any
     * later results are dropped.
     */
    private AdjustListener adjustListener;
    /**
     * Read by startAdjust and read again by verifyBuyData when the limit data arrives.
     */
    private AdjustParam adjustParam;

    /**
     * These codes need to be distinct only within this flow, because each flow posts to its own
     * handler; the success and failure codes carry a GetLimitModel or an error string in obj.
     */
    private final int START = 0x1001;
    private final int GET_FUND_LIMIT_DATA_SUCC = 0x2001;
    private final int GET_FUND_LIMIT_DATA_FAIL = 0x2002;

    public AdjustFlow(Activity activity) {
        super(activity);
    }

    /**
     * Nothing is checked synchronously: START is handled on the main looper after this returns, so
     * the answer comes only through listener. Calling again before the first run finishes replaces
     * both the param and the listener.
     */
    public void adjust(AdjustParam param, AdjustListener listener) {
        this.adjustParam = param;
        this.adjustListener = listener;

        Message message = new Message();
        message.what = START;
        sendMessage(message);
    }

    @Override
    protected boolean handleMessage(Message msg) {
        // The base class returns false for every message, so control reaches the switch; this
        // method returns true whatever the message was.
        if (super.handleMessage(msg)) {
            //do nothing
        } else if (msg != null) {
            switch (msg.what) {
                case START:
                    startAdjust();
                    break;
                case GET_FUND_LIMIT_DATA_SUCC:
                    GetLimitModel limitModel = null;
                    if (msg.obj != null && msg.obj instanceof GetLimitModel) {
                        limitModel = (GetLimitModel) msg.obj;
                    }
                    verifyBuyData(adjustParam, limitModel);
                    break;
                case GET_FUND_LIMIT_DATA_FAIL:
                    // Holds the Volley failure text, or NETWORK_ERROR_MSG when onSuccess got a
                    // null body; null or empty text falls back to the generic network message.
                    String errorMsg = (String) msg.obj;
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = NETWORK_ERROR_MSG;
                    }
                    // startAdjust showed the progress bar before the request, so it is dismissed
                    // here before the toast and the result.
                    dismissProgressBar();
                    showToast(errorMsg);
                    returnResult(false, AdjustListener.RESULT_TYPE_LOAD_LIMIT_ERROR, null);
                    break;
                default:
                    break;
            }
        }

        return true;
    }

    /**
     * With valid params, an unchanged call-out ratio finishes as success-unadjusted with no
     * network request. Otherwise the progress bar is shown and one request fetches limits for the
     * call-out fund and the call-in funds together. Invalid params have already been reported by
     * verifyParams.
     */
    private void startAdjust() {
        if (verifyParams(adjustParam)) {
            //无调整
            if (!isAdjusted(adjustParam)) {
                returnResult(true, AdjustListener.RESULT_TYPE_SUCCESS_UN_ADJUSTED, null);
            } else {
                showProgressBar();
                String fundCodes = PortfolioUtil.getFundListFundCodes(adjustParam.callOutFund, adjustParam.callInFundList);
                loadLimitData(fundCodes);
            }
        }
    }

    /**
     * Requires callOutFund and its fundModel, because later steps read the fund code, name and
     * ratios from them.
     */
    private boolean isLegalParam(AdjustParam param) {
        boolean result = false;
        if (param != null && param.callOutFund != null && param.callOutFund.fundModel != null) {
            result = true;
        }
        return result;
    }

    /**
     * Expects a non-null model; a null or empty list map counts as failure, so no fund lookups run
     * against missing data.
     */
    private boolean isLegalLimitMode(GetLimitModel limitModel) {
        boolean result = false;
        HashMap<String, FundLimitModel> map = limitModel.list;
        if (map != null && map.size() > 0) {
            result = true;
        }
        return result;
    }

    /**
     * Both halves are needed because every verify step reads callInData and some also read
     * callOutData.
     */
    private boolean isLegalVerifyData(VerifyData data) {
        boolean result = false;
        if (data != null && data.callOutData != null && data.callInData != null) {
            result = true;
        }
        return result;
    }

    /**
     * Reports failure itself (a toast plus a PARAM_ERROR result), so callers only stop when it
     * returns false. It does not dismiss the progress bar; verifyBuyData does that in its else
     * branch.
     */
    private boolean verifyParams(AdjustParam param) {
        boolean result = false;
        if (!isLegalParam(param)) {
            showToast(NETWORK_ERROR_MSG);
            returnResult(false, AdjustListener.RESULT_TYPE_PARAM_ERROR, null);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * This runs after the request, so it dismisses the progress bar before reporting
     * LOAD_LIMIT_ERROR.
     */
    private boolean verifyLimitData(GetLimitModel model) {
        boolean result = false;
        if (!isLegalLimitMode(model)) {
            dismissProgressBar();
            showToast(NETWORK_ERROR_MSG);
            returnResult(false, AdjustListener.RESULT_TYPE_LOAD_LIMIT_ERROR, null);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * A guard shared by the verify steps; a failure is reported as LOAD_LIMIT_ERROR.
     */
    private boolean verifyVerifyData(VerifyData data) {
        boolean result = false;
        if (!isLegalVerifyData(data)) {
            dismissProgressBar();
            showToast(NETWORK_ERROR_MSG);
            returnResult(false, AdjustListener.RESULT_TYPE_LOAD_LIMIT_ERROR, null);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Compares only the call-out fund's new and old ratio, using exact float inequality. For
     * example, an old ratio of 0.3 and a new ratio of 0.3 count as unadjusted even if the call-in
     * ratios differ.
     */
    private boolean isAdjusted(AdjustParam param) {
        boolean result = false;
        if (param.callOutFund != null) {
            PortfolioFundModel callOutFund = param.callOutFund;
            if (callOutFund.newRadius != callOutFund.oldRadius) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Both callbacks post a message instead of acting directly, so limit handling runs through
     * handleMessage on the main looper. The request is tagged with TAG. A null success body
     * becomes a failure message carrying NETWORK_ERROR_MSG.
     */
    private void loadLimitData(String fundCodes) {
        FundApi.getFundsLimitData(activity, TAG, fundCodes, new VolleyCallback<GetLimitModel>() {
            @Override
            public void onSuccess(GetLimitModel limitModel) {
                Message msg = null;
                if (limitModel != null) {
                    msg = new Message();
                    msg.what = GET_FUND_LIMIT_DATA_SUCC;
                    msg.obj = limitModel;
                    sendMessage(msg);
                } else {
                    msg = new Message();
                    msg.what = GET_FUND_LIMIT_DATA_FAIL;
                    msg.obj = NETWORK_ERROR_MSG;
                    sendMessage(msg);
                }
            }

            @Override
            public void onFailure(int error, String message) {
                Message msg = new Message();
                msg.what = GET_FUND_LIMIT_DATA_FAIL;
                msg.obj = message;
                sendMessage(msg);
            }
        });
    }

    /**
     * Precondition: sourceData.fundModel is non-null. isLegalParam ensures this for the call-out
     * fund, and the loop checks it explicitly for each call-in fund.
     */
    private void portfolioFundModel2BaseData(PortfolioFundModel sourceData, BaseData targetData) {
        if (sourceData != null && targetData != null) {
            targetData.fundCode = sourceData.fundModel.getFundcode();
            targetData.fundName = sourceData.fundModel.getFundname();
            targetData.unit = PortfolioUtil.getFundUnit(sourceData.fundModel);
            targetData.companyId = sourceData.fundModel.getCompany_id();
        }
    }

    /**
     * Scales the call-out share value by this fund's new ratio over the call-out fund's old ratio;
     * for example, 1000 with ratios 0.2 and 0.5 gives 1000 × 0.2 / 0.5 = 400.
     */
    private double getRedeemCallInShareValue(double callOutShareValue, float newRadius, float oldRadius) {
        double a = PortfolioUtil.multiply(callOutShareValue, NumberUtil.float2double(newRadius));
        return PortfolioUtil.divide(a, NumberUtil.float2double(oldRadius));
    }

    /**
     * Applies the same proportion to a minimum purchase: shareValue × minPurchase / (portfolio
     * total × old call-out ratio). For example, 1000 × 100 / 5000 = 20.
     */
    private double getMinRedeemCallInShareValue(double callOutShareValue, double minPurchase, double callOutMinRedeemBase) {
        double a = PortfolioUtil.multiply(callOutShareValue, minPurchase);
        double result = PortfolioUtil.divide(a, callOutMinRedeemBase);
        return result;
    }

    /**
     * The buy amount is lowered by 10% before the minimum-purchase check, so a buy of 1000 is
     * tested as 900; a buy exactly at the minimum therefore fails.
     */
    public double getDiscountValue(double value) {
        return PortfolioUtil.multiply(value, 0.9);
    }

    /**
     * The buy amount is raised by 10% before the maximum-purchase check, so a buy of 1000 is
     * tested as 1100 against maxPurchase.
     */
    public double getIncreaseValue(double value) {
        return PortfolioUtil.multiply(value, 1.1);
    }

    /**
     * Fills the call-out figures once. For each usable call-in fund it then computes the buy,
     * redeem and remaining amounts, looks up the fund's limits and sets one bit per violated
     * limit. A second pass stops at the first fund with any bit set, and that fund's dialog
     * decides the result; the risk step runs only when no fund fails.
     */
    private void verifyBuyData(AdjustParam param, GetLimitModel limitModel) {
        // Params are checked again because they are read again here; the else branch dismisses the
        // progress bar because verifyParams does not.
        if (verifyParams(param) && verifyLimitData(limitModel)) {
            double portfolioTotal = NumberUtil.string2double(param.portfolioTotalValue);
            HashMap<String, FundLimitModel> fundLimitMap = limitModel.list;
            String userRiskLevelStr = PortfolioUtil.getUserRiskLevelStr(limitModel.userrisklevel);
            // Gathers the names of call-in funds flagged for risk disclosure across the whole
            // loop, then is checked once after all limits pass.
            StringBuilder riskTipBuilder = new StringBuilder();
            //填充收件用户基金数据
            CallOutData callOutData = new CallOutData();
            ArrayList<CallInData> callInDataList = new ArrayList<>();
            //填充转出基金 --- start
            portfolioFundModel2BaseData(param.callOutFund, callOutData);
            // Limits are looked up by fund code in the map returned by the request.
            FundLimitModel callOutFundLimitModel = PortfolioUtil.getFundLimitDataInfo(callOutData.fundCode, fundLimitMap);
            callOutData.minRedeem = NumberUtil.string2double(PortfolioUtil.getFundMinRedeemMoney(callOutFundLimitModel));
            callOutData.minTurn = NumberUtil.string2double(PortfolioUtil.getFundMinTurnMoney(callOutFundLimitModel));
            callOutData.minRemain = NumberUtil.string2double(PortfolioUtil.getFundMinRemainMoney(callOutFundLimitModel));
            //填充转出基金 --- end
            double callOutMinRedeemBase = PortfolioUtil.multiply(portfolioTotal, NumberUtil.float2double(param.callOutFund.oldRadius));
            double callOutShareValue = NumberUtil.string2double(param.callOutFund.shareValue);
            for (PortfolioFundModel callInModel : param.callInFundList) {
                // Null entries, and entries without a fundModel, are skipped and take part in no
                // check.
                if (callInModel != null && callInModel.fundModel != null) {
                    CallInData callInData = new CallInData();
                    portfolioFundModel2BaseData(callInModel, callInData);
                    // Bits: 1 TA, 2 redeem below the call-out minimum redeem, 4 remainder below
                    // the call-out minimum remain, 8 discounted buy below the minimum purchase,
                    // 0x10 increased buy above the maximum purchase. The mask starts at zero for
                    // each fund.
                    callInData.limit = 0;//收件约束遍历结果 占用比特位宽 TA(0) 转出赎回(1) 转出剩余(2) 转入买入(3) 转入最大买入(4)
                    //填充转入基金
                    callInData.buy = PortfolioUtil.multiply(portfolioTotal, NumberUtil.float2double(callInModel.newRadius));
                    callInData.redeem = getRedeemCallInShareValue(callOutShareValue, callInModel.newRadius, param.callOutFund.oldRadius);
                    // What is left of the call-out share value after this fund's redeem; for
                    // example, 1000 − 400 = 600.
                    callInData.remain = PortfolioUtil.minus(callOutShareValue, callInData.redeem);
                    //填充转入基金limit数据
                    FundLimitModel callInFundLimitModel = PortfolioUtil.getFundLimitDataInfo(callInData.fundCode, fundLimitMap);
                    callInData.buyType = PortfolioUtil.getBuyTypeStr(PortfolioUtil.getFundBuyType(callInFundLimitModel));
                    callInData.minPurchase = PortfolioUtil.getFundPurchaseMoney(callInFundLimitModel);
                    callInData.minRedeem = getMinRedeemCallInShareValue(callOutShareValue, callInData.minPurchase, callOutMinRedeemBase);
                    //转出 赎回数据 < 最小赎回数据
                    if (callInData.redeem < callOutData.minRedeem) {
                        callInData.limit |= 2;
                    }
                    //转出基金有赎回数据 && 转出剩余数据 < 最小剩余数据
                    if (callInData.remain > 0 && callInData.remain < callOutData.minRemain) {
                        callInData.limit |= 4;
                    }
                    //折算后转入基金买入数据 < 最小买入数据
                    if (getDiscountValue(callInData.buy) < callInData.minPurchase) {
                        callInData.limit |= 8;
                    }
                    //最大买入数据
                    callInData.maxPurchase = PortfolioUtil.getFundMaxPurchaseMoney(callInFundLimitModel);
                    if (getIncreaseValue(callInData.buy) > callInData.maxPurchase) {
                        callInData.limit |= 0x10;
                    }
                    //风险揭示
                    if ("1".equals(callInFundLimitModel.risk_tip)) {
                        String tmpRiskTip = "【" + callInData.fundName + "】";
                        if (!TextUtils.isEmpty(riskTipBuilder)) {
                            riskTipBuilder.append("、");
                        }
                        riskTipBuilder.append(tmpRiskTip);
                    }
                    callInDataList.add(callInData);
                }
            }
            //约束条件判断
            for (CallInData callInData : callInDataList) {
                VerifyData verifyData = new VerifyData();
                verifyData.callOutData = callOutData;
                verifyData.callInData = callInData;
                //a、TA收件约束判断
                // b、转出赎回收件约束
                // c、转出剩余收件约束
                // d、转入买入收件约束
                //有一个条件不通过，都直接返回，每次只提示并处理一个收件基金情况
                if (!(verifyTA(verifyData) && verifyCallOutRedeem(verifyData) &&
                        verifyCallOutRemain(verifyData) && verifyCallInBuyData(verifyData)
                        && verifyCallInMaxBuyData(verifyData))) {
                    return;
                }
            }
            //风险揭示收件约束判断
            if (verifyRickData(userRiskLevelStr, riskTipBuilder)) {
                showProgressBar();
                returnResult(true, AdjustListener.RESULT_TYPE_SUCCESS_ADJUSTED, null);
            }
        } else {
            dismissProgressBar();
        }
    }

    /**
     * The verify methods share this pattern. When the fund's bit is clear they return true. When
     * it is set they dismiss the progress bar, show a dialog and return false; OK then reports
     * RE_ADJUST, cancel reports a step-specific type and an error reports PARAM_ERROR. Here the
     * bit is 1.
     */
    private boolean verifyTA(VerifyData data) {
        boolean result = false;
        if (verifyVerifyData(data)) {
            CallInData callInData = data.callInData;
            if ((callInData.limit & 1) != 0) {
                String buyTypeStr = callInData.buyType;
                String callInFundName = callInData.fundName;
                String callInBuyAmount = NumberUtil.formatWithTwoDecimal(callInData.buy);
                dismissProgressBar();
                ViewUtil.showAdjustFundTADialog(activity, buyTypeStr, callInFundName, callInBuyAmount, new ViewUtil.DialogClickListener() {
                    @Override
                    public void onOkClick() {
                        returnResult(false, AdjustListener.RESULT_TYPE_RE_ADJUST, null);
                    }

                    @Override
                    public void onCancelClick() {
                        returnResult(false, AdjustListener.RESULT_TYPE_CALL_OUT_TA_CANCEL, null);
                    }

                    @Override
                    public void onError() {
                        showToast(NETWORK_ERROR_MSG);
                        returnResult(false, AdjustListener.RESULT_TYPE_PARAM_ERROR, null);
                    }
                });
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Bit 2; the dialog shows the call-out fund's minimum redeem next to this fund's redeem
     * amount.
     */
    private boolean verifyCallOutRedeem(VerifyData data) {
        boolean result = false;
        if (!verifyVerifyData(data)) {
            //do nothing
        } else {
            CallOutData callOutData = data.callOutData;
            CallInData callInData = data.callInData;
            if ((callInData.limit & 2) != 0) {
                String callOutFundName = callOutData.fundName;
                String callOutFundMinRedeem = NumberUtil.formatWithTwoDecimal(callOutData.minRedeem);
                String callInRedeem = NumberUtil.formatWithTwoDecimal(callInData.redeem);
                String buyTypeStr = callInData.buyType;
                String callInFundName = callInData.fundName;
                dismissProgressBar();
                ViewUtil.showAdjustCallOutMinRedeemDialog(activity, callOutFundName, callOutFundMinRedeem, callInRedeem, buyTypeStr, callInFundName, new ViewUtil.DialogClickListener() {
                    @Override
                    public void onOkClick() {
                        returnResult(false, AdjustListener.RESULT_TYPE_RE_ADJUST, null);
                    }

                    @Override
                    public void onCancelClick() {
                        returnResult(false, AdjustListener.RESULT_TYPE_CALL_OUT_REDEEM_CANCEL, null);
                    }

                    @Override
                    public void onError() {
                        showToast(NETWORK_ERROR_MSG);
                        returnResult(false, AdjustListener.RESULT_TYPE_PARAM_ERROR, null);
                    }
                });
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Bit 4; the dialog shows the redeem amount, the call-out minimum remain and the actual
     * remainder.
     */
    private boolean verifyCallOutRemain(VerifyData data) {
        boolean result = false;
        if (!verifyVerifyData(data)) {
            //do nothing
        } else {
            CallOutData callOutData = data.callOutData;
            CallInData callInData = data.callInData;
            if ((callInData.limit & 4) != 0) {
                String callOutFundName = callOutData.fundName;
                String callInRedeem = NumberUtil.formatWithTwoDecimal(callInData.redeem);
                String callOutFundMinRemain = NumberUtil.formatWithTwoDecimal(callOutData.minRemain);
                String callOutRemain = NumberUtil.formatWithTwoDecimal(callInData.remain);
                String buyTypeStr = callInData.buyType;
                String callInFundName = callInData.fundName;
                dismissProgressBar();
                ViewUtil.showAdjustCallOutMinRemainDialog(activity, callOutFundName, callInRedeem, callOutFundMinRemain, callOutRemain, buyTypeStr, callInFundName, new ViewUtil.DialogClickListener() {
                    @Override
                    public void onOkClick() {
                        returnResult(false, AdjustListener.RESULT_TYPE_RE_ADJUST, null);
                    }

                    @Override
                    public void onCancelClick() {
                        returnResult(false, AdjustListener.RESULT_TYPE_CALL_OUT_REMAIN_CANCEL, null);
                    }

                    @Override
                    public void onError() {
                        showToast(NETWORK_ERROR_MSG);
                        returnResult(false, AdjustListener.RESULT_TYPE_PARAM_ERROR, null);
                    }
                });
            } else {
                result = true;
            }
        }

        return result;
    }

    /**
     * Bit 8; the dialog shows the discounted buy amount, the same value that was compared against
     * minPurchase.
     */
    private boolean verifyCallInBuyData(VerifyData data) {
        boolean result = false;
        if (!verifyVerifyData(data)) {
            //do nothing
        } else {
            CallInData callInData = data.callInData;
            if ((callInData.limit & 8) != 0) {
                String buyTypeStr = callInData.buyType;
                String callInFundName = callInData.fundName;
                String callInFundMinBuy = NumberUtil.formatWithTwoDecimal(callInData.minPurchase);
                String callInDiscountAmount = NumberUtil.formatWithTwoDecimal(getDiscountValue(callInData.buy));
                dismissProgressBar();
                ViewUtil.showAdjustCallInMoneyDialog(activity, buyTypeStr, callInFundName, callInFundMinBuy, callInDiscountAmount, new ViewUtil.DialogClickListener() {
                    @Override
                    public void onOkClick() {
                        returnResult(false, AdjustListener.RESULT_TYPE_RE_ADJUST, null);
                    }

                    @Override
                    public void onCancelClick() {
                        returnResult(false, AdjustListener.RESULT_TYPE_CALL_IN_CANCEL, null);
                    }

                    @Override
                    public void onError() {
                        showToast(NETWORK_ERROR_MSG);
                        returnResult(false, AdjustListener.RESULT_TYPE_PARAM_ERROR, null);
                    }
                });
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Bit 0x10; both the compared value and the shown value use the increased buy amount. Cancel
     * reports the same CALL_IN_CANCEL as the minimum-purchase step.
     */
    private boolean verifyCallInMaxBuyData(VerifyData data) {
        boolean result = false;
        if (!verifyVerifyData(data)) {

        } else {
            CallInData callInData = data.callInData;
            if ((callInData.limit & 0x10) != 0) {
                String buyTypeStr = callInData.buyType;
                String callInFundName = callInData.fundName;
                String callInFundMaxBuy = NumberUtil.formatWithTwoDecimal(callInData.maxPurchase);
                String callInIncreaseAmount = NumberUtil.formatWithTwoDecimal(getIncreaseValue(callInData.buy));
                dismissProgressBar();
                ViewUtil.showAdjustCallInMaxMoneyDialog(activity, buyTypeStr, callInFundName, callInFundMaxBuy, callInIncreaseAmount, new ViewUtil.DialogClickListener() {
                    @Override
                    public void onOkClick() {
                        returnResult(false, AdjustListener.RESULT_TYPE_RE_ADJUST, null);
                    }

                    @Override
                    public void onCancelClick() {
                        returnResult(false, AdjustListener.RESULT_TYPE_CALL_IN_CANCEL, null);
                    }

                    @Override
                    public void onError() {
                        showToast(NETWORK_ERROR_MSG);
                        returnResult(false, AdjustListener.RESULT_TYPE_PARAM_ERROR, null);
                    }
                });
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * A null or empty builder passes straight through. A non-empty one shows the risk dialog with
     * the user's risk level and returns false, so the caller does not report success a second
     * time.
     */
    private boolean verifyRickData(String riskLevelStr, StringBuilder riskTip) {
        boolean result = false;
        if (riskTip != null && riskTip.length() > 0) {
            dismissProgressBar();
            ViewUtil.showPortfolioRiskDialog(2, activity, riskLevelStr, riskTip.toString(), new ViewUtil.DialogClickListener() {
                @Override
                public void onOkClick() {
                    returnResult(true, AdjustListener.RESULT_TYPE_SUCCESS_ADJUSTED, null);
                }

                @Override
                public void onCancelClick() {
                    returnResult(false, AdjustListener.RESULT_TYPE_RISK_CANCEL, null);
                }

                @Override
                public void onError() {
                    showToast(NETWORK_ERROR_MSG);
                    returnResult(false, AdjustListener.RESULT_TYPE_PARAM_ERROR, null);
                }
            });
        } else {
            result = true;
        }
        return result;
    }


    /**
     * Reports at most once per listener: clearing it after onFinish turns any later call into a
     * no-op.
     */
    private void returnResult(boolean result, int resultType, Object obj) {
        if (adjustListener != null) {
            adjustListener.onFinish(result, resultType, obj);
            adjustListener = null;
        }
    }


    /**
     * The codes group by high byte: 0x01 errors, 0x02 success, 0x03 cancellations, 0x04 back to
     * manual adjustment. In this flow result is true only with the two success codes.
     */
    public interface AdjustListener {

        int RESULT_TYPE_SUCCESS_UN_ADJUSTED = 0x0201;//成功,无调整
        int RESULT_TYPE_SUCCESS_ADJUSTED = 0x0202;//成功,有调整

        int RESULT_TYPE_PARAM_ERROR = 0x0102;//参数错误

        int RESULT_TYPE_CALL_OUT_TA_CANCEL = 0x0301;//转出基金addTA不通过，取消调仓
        int RESULT_TYPE_CALL_OUT_REDEEM_CANCEL = 0x0302;//转出基金赎回不通过，取消调仓
        int RESULT_TYPE_CALL_OUT_REMAIN_CANCEL = 0x0303;//转出基金剩余不通过，取消调仓
        int RESULT_TYPE_CALL_IN_CANCEL = 0x0304;//转入基金金额不通过，返回手动调整页面

        /**
         * Reported when OK is pressed in any limit dialog.
         */
        int RESULT_TYPE_RE_ADJUST = 0x0401;

        int RESULT_TYPE_RISK_CANCEL = 0x0305;//风险基金收件不通过，取消调仓

        int RESULT_TYPE_LOAD_LIMIT_ERROR = 0x0104;//加载基金约束失败

        void onFinish(boolean result, int resultType, Object object);
    }

    /**
     * portfolioTotalValue is a numeric string parsed with NumberUtil.string2double; the fund
     * ratios are multiplied by it to get amounts.
     */
    public static class AdjustParam {
        public String portfolioTotalValue;
        public PortfolioFundModel callOutFund;
        public ArrayList<PortfolioFundModel> callInFundList;
    }

    public abstract static class BaseData {
        public String fundCode;
        public String fundName;
        public String unit;
        public String companyId;
    }

    public static class CallOutData extends BaseData {
        public double minTurn;
        public double minRedeem;
        public double minRemain;
    }

    /**
     * Filled for each call-in fund by verifyBuyData. buy, redeem and remain are derived amounts;
     * buyType, minPurchase and maxPurchase come from the limit map.
     */
    public static class CallInData extends BaseData {
        public int limit;
        public double buy;
        public double redeem;
        public double remain;

        public double minRedeem;// 转出基金换算成转入基金的赎回数据（单位：份）

        public String buyType;
        public double minPurchase;
        public double maxPurchase;
    }

    /**
     * Pairs the shared call-out figures with one call-in fund for a verify step; verifyBuyData
     * replaces both default instances.
     */
    public static class VerifyData {
        public CallOutData callOutData;
        public CallInData callInData;

        public VerifyData() {
            callOutData = new CallOutData();
            callInData = new CallInData();
        }
    }

}
