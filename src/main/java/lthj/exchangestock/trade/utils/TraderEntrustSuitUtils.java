/*
 * Runs the investor-suitability steps that must pass before an entrust. It reads a per-business
 * flag string, sends a chain of trade requests, and walks the user through assessment, agreement,
 * disclosure and high-risk dialogs before reporting to a SuitStepListener. One shared instance is
 * the ResponseListener2 for every request it sends, and onResponse routes each reply by request
 * type to the handler for the next step. Flag "1" follows RiskCheckRequest, then
 * RiskDisclosureRequest, then AgreementRequest, while flag "2" follows SuitCheckRequest and may
 * then send an AgreementRequest. Each request carries its own listener, context reference, stock
 * and payload, so handlers read these back from the reply; pendingCallback is the only per-flow
 * field.
 */
package lthj.exchangestock.trade.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.common.AppContext;
import lthj.exchangestock.common.log.AppLogger;
import lthj.exchangestock.trade.config.TradeConfig;
import lthj.exchangestock.trade.entity.ExchStock;
import lthj.exchangestock.trade.fragment.ExchExamSupplementFragment;
import lthj.exchangestock.trade.listener.ResponseListener2;
import lthj.exchangestock.trade.core.RequestManager;
import lthj.exchangestock.trade.core.RequestMode;
import lthj.exchangestock.trade.core.model.AgreementRequest;
import lthj.exchangestock.trade.core.model.RiskCheckRequest;
import lthj.exchangestock.trade.core.model.RiskDisclosureRequest;
import lthj.exchangestock.trade.core.model.SuitCheckRequest;
import lthj.exchangestock.trade.core.model.TradeResponse;

/**
 * Handler names don't match the request types they take: handleSuitResult takes
 * RiskDisclosureRequest, handleSignResult takes AgreementRequest and handleAgreementResult takes
 * SuitCheckRequest. Use onResponse as the reference for which is which. Handlers log and swallow
 * their own exceptions through AppLogger.
 */
public class TraderEntrustSuitUtils implements ResponseListener2 {
    /**
     * Guards only the creation of instance in getInstance.
     */
    private static final Object LOCK = new Object();
    private static TraderEntrustSuitUtils instance;
    /**
     * Holds at most one deferred step. Each setter replaces any earlier one, startEntrust clears
     * it, and notifyCallback runs it once and then clears it. Because it lives on the shared
     * instance, a new flow started from anywhere drops a step still waiting from an older flow.
     */
    private ResultCallback pendingCallback;

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private TraderEntrustSuitUtils() {
    }

    /**
     * Builds the single instance lazily. The second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static TraderEntrustSuitUtils getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new TraderEntrustSuitUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Entry point for a buy. It prepares the stock, calls onStart, then picks the path from the
     * flag that resolveSuitStatus returns. The payload is only carried along in the requests;
     * handleRiskResult hands it to the assessment screen when it is a List. Any exception here,
     * including one from onStart or a null stock, is logged and the listener then gets no
     * onFinish.
     */
    public void startEntrust(WeakReference<Context> context, SuitStock stock, String bizType, Object payload, SuitStepListener listener) {
        try {
            stock.initStkAcnt();
            if (listener != null) {
                listener.onStart();
            }
            // Drops a deferred step left from an earlier flow, so a later notifyCallback can't
            // resume it against this one.
            pendingCallback = null;
            String status = resolveSuitStatus(stock.stockCode, bizType);
            // Suitability is off for this business (empty config, unknown type or flag "0"), so
            // finish at once with null and let the caller go ahead.
            if (TextUtils.isEmpty(status)) {
                if (listener != null) {
                    listener.onFinish(null);
                }
                return;
            }
            // Flag "1" starts the risk-check chain and "2" runs the suit check with result
            // dialogs; any other flag finishes with null, like the off case.
            if ("1".equals(status)) {
                requestSuitEntrust(context, stock, payload, listener);
            } else if ("2".equals(status)) {
                requestSuitCheck(context, stock, listener, true);
            } else if (listener != null) {
                listener.onFinish(null);
            }
        } catch (Exception e) {
            AppLogger.log(e);
        }
    }

    /**
     * Runs only the suit check, and silently: show=false means no loading dialog, and
     * handleAgreementResult hands the raw SuitCheckRequest to onFinish instead of showing dialogs.
     * Unlike startEntrust, it doesn't clear pendingCallback. For an empty flag or any flag but
     * "2", it returns after onStart with no onFinish call.
     */
    public void verifyStock(WeakReference<Context> context, SuitStock stock, String bizType, SuitStepListener listener) {
        try {
            stock.initStkAcnt();
            if (listener != null) {
                listener.onStart();
            }
            String status = resolveSuitStatus(stock.stockCode, bizType);
            if (TextUtils.isEmpty(status)) {
                return;
            }
            if ("2".equals(status)) {
                requestSuitCheck(context, stock, listener, false);
            }
        } catch (Exception e) {
            AppLogger.log(e);
        }
    }

    // Maps the business type to a position in the suitability config string and returns the flag there ("" when off).
    private String resolveSuitStatus(String stockCode, String bizType) {
        int index;
        // The config is read as one character per slot. The slot for bizType "5" is 6, so the
        // config needs at least 7 characters for every type to resolve; a shorter one throws from
        // substring, and the callers catch and log that.
        String config = TradeConfig.getSuitConfig();
        if (TextUtils.isEmpty(config)) {
            return "";
        }
        int index2;
        // Type "0" splits on the first two characters of the stock code: "11" or "12" use slot 1
        // and any other prefix uses slot 2. For example, "113050" reads config[1] and "600000"
        // reads config[2]. A non-empty code needs at least two characters for substring(0, 2).
        if ("0".equals(bizType)) {
            if (TextUtils.isEmpty(stockCode)) {
                index2 = -1;
            } else {
                String prefix = stockCode.substring(0, 2);
                index2 = ("11".equals(prefix) || "12".equals(prefix)) ? 1 : 2;
            }
            index = index2;
        } else if ("1".equals(bizType)) {
            index = 3;
        } else if ("2".equals(bizType)) {
            index = 0;
        } else if ("3".equals(bizType)) {
            index = 4;
        } else if ("4".equals(bizType)) {
            index = 5;
        } else if ("5".equals(bizType)) {
            index = 6;
        } else {
            index = -1;
        }
        // No slot for this type means suitability is treated as off.
        if (index == -1) {
            return "";
        }
        // Example: config "2100000" with bizType "2" reads slot 0 and returns "2". With bizType
        // "1" it reads slot 3, gets "0" and returns empty.
        String status = config.substring(index, index + 1);
        if ("0".equals(status)) {
            return "";
        }
        return status;
    }

    /**
     * Shows loading, then sends the risk check. RiskCheckRequest keeps payload, listener, context
     * and stock so handleRiskResult can read them back from the reply. context.get() may give null
     * once the screen is gone, and it is passed on as is.
     */
    private void requestSuitEntrust(WeakReference<Context> context, SuitStock stock, Object payload, SuitStepListener listener) {
        DialogUtils.showLoading(context.get());
        RiskCheckRequest request = new RiskCheckRequest(payload, listener, context, stock);
        RequestManager.request(context.get(), request, this, RequestMode.LoadMode.NEVER, true);
    }

    /**
     * Second step of the flag "1" chain. It builds the RiskDisclosureRequest from the risk-check
     * reply, carrying over its payload, listener, context and stock plus results[4] of the risk
     * check. showLoading is false when called straight from the risk reply, where the loading
     * dialog from requestSuitEntrust has not been dismissed. It is true when resumed through
     * pendingCallback.
     */
    private void requestSignEntrust(final RiskCheckRequest request, boolean showLoading) {
        if (showLoading) {
            DialogUtils.showLoading((Context) request.getContextRef().get());
        }
        RiskDisclosureRequest disclosureRequest = new RiskDisclosureRequest(request.getPayload(), request.getListener(), request.getContextRef(), request.getStock(), request.getResults()[4]);
        RequestManager.request((Context) request.getContextRef().get(), disclosureRequest, this, RequestMode.LoadMode.NEVER, true);
    }

    /**
     * show turns the loading dialog on and is also stored in the request, where
     * handleAgreementResult reads it back as isShowResult to choose between dialogs and a silent
     * onFinish.
     */
    private void requestSuitCheck(WeakReference<Context> context, SuitStock stock, SuitStepListener listener, boolean show) {
        if (show) {
            DialogUtils.showLoading(context.get());
        }
        SuitCheckRequest request = new SuitCheckRequest(listener, context, stock, show);
        RequestManager.request(context.get(), request, this, RequestMode.LoadMode.NEVER, true);
    }

    /**
     * Reads the risk-check reply as two pairs: results[0] with status results[1] for the
     * assessment, and results[2] with status results[3] for identity data. A part needs action
     * when its first value is "0" and its status is not "0". When both first values are "1", or
     * neither part needs action, the flow moves on to the disclosure request.
     */
    private void handleRiskResult(TradeResponse response) {
        try {
            final RiskCheckRequest request = (RiskCheckRequest) response;
            final String[] resultStr = request.getResults();
            final String[] resultInfo = request.getInfo();
            if ("1".equals(resultStr[0]) && "1".equals(resultStr[2])) {
                requestSignEntrust(request, false);
                return;
            }
            boolean riskExpired = "0".equals(resultStr[0]) && !"0".equals(resultStr[1]);
            boolean infoExpired = "0".equals(resultStr[2]) && !"0".equals(resultStr[3]);
            // flag picks the mode passed to ExchExamSupplementFragment.start: 0 for assessment
            // only, 1 for identity data only, 2 for both. Example: results ["0","2","1","0"] give
            // riskExpired true and infoExpired false, so flag 0 with the expired-assessment tip.
            // Results ["0","1","0","1"] give flag 2.
            if (riskExpired || infoExpired) {
                int flag;
                String tipStr = "您的风险信息不完整，需进行测评补充完整信息才可购买此产品";
                String btnStr = "立即测评";
                if (riskExpired && !infoExpired) {
                    // Status "2" swaps in the expired-assessment tip; any other status keeps the
                    // default incomplete-information tip.
                    if ("2".equals(resultStr[1])) {
                        tipStr = "您账户的风险测评信息已过期，需重新测评方可购买此产品。";
                    } else if ("3".equals(resultStr[1])) {
                    }
                    flag = 0;
                } else if (!riskExpired && infoExpired) {
                    btnStr = "资料补充";
                    flag = 1;
                    tipStr = "您的身份资料不完整，需进行资料补充方可购买此产品。";
                } else {
                    tipStr = "您账户的风险测评信息不完整，同时身份资料不完整，需重新进行风险测评及资料补充。";
                    btnStr = "去操作";
                    flag = 2;
                }
                final int index = flag;
                // Closes the loading dialog from requestSuitEntrust before the prompt. Only the
                // action button has a listener here, so nothing in this class calls onFinish if
                // the user doesn't take it.
                DialogUtils.dismissDialog();
                DialogUtils.showDialog((Context) request.getContextRef().get(), "", tipStr, "取消", btnStr, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        DialogUtils.dismissDialog();
                        // Parks the disclosure step before leaving for the assessment screen.
                        // notifyCallback(true) later resumes it with a loading dialog, while false
                        // just drops it.
                        TraderEntrustSuitUtils.this.setSignCallback(request);
                        ArrayList stocks = null;
                        // The payload reaches the screen only when it is a List; otherwise the
                        // screen gets null.
                        if (!(request.getPayload() == null || !(request.getPayload() instanceof List))) {
                            stocks = (ArrayList) request.getPayload();
                        }
                        ExchExamSupplementFragment.start((Context) request.getContextRef().get(), index, false, resultInfo, stocks);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }, null);
                return;
            }
            // Reached when no part needs action although the two first values are not both "1".
            // For example, ["0","0","1","0"] fails the first check, and both expired flags are
            // false.
            requestSignEntrust(request, false);
        } catch (Exception e) {
            AppLogger.log(e);
        }
    }

    /**
     * Only a true result resumes; the captured request supplies listener, context, stock and
     * payload for the resumed step.
     */
    private void setSignCallback(final RiskCheckRequest request) {
        this.pendingCallback = new ResultCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    TraderEntrustSuitUtils.this.requestSignEntrust(request, true);
                }
            }
        };
    }

    /**
     * Lets a caller outside this class park its own completion step in the same slot. It replaces
     * any pending disclosure step, and a false result or a null listener does nothing.
     */
    public void setFinishCallback(final EntrustUtils.FinishCallback listener) {
        this.pendingCallback = new ResultCallback() {
            @Override
            public void onResult(boolean success) {
                if (success && listener != null) {
                    listener.onFinish();
                }
            }
        };
    }

    /**
     * Runs and clears the pending step once; calling again without a new setter does nothing. The
     * field is cleared after the call returns, so a callback set while the step runs is cleared
     * too.
     */
    public void notifyCallback(boolean success) {
        if (this.pendingCallback != null) {
            try {
                this.pendingCallback.onResult(success);
            } catch (Exception e) {
                AppLogger.log(e);
            }
            this.pendingCallback = null;
        }
    }

    /**
     * Third step of the flag "1" chain. It builds an AgreementRequest from the disclosure reply,
     * passing results[2], [4], [5] and [0] of that reply, with "0" and an empty string as the last
     * two arguments; the suit-check paths pass "1" and results[5] there instead. It uses AT_START
     * load mode, unlike the NEVER used by the earlier steps.
     */
    private void submitSignRequest(RiskDisclosureRequest disclosureRequest) {
        AgreementRequest request = new AgreementRequest(disclosureRequest.getPayload(), disclosureRequest.getListener(), disclosureRequest.getContextRef(), disclosureRequest.getStock(), disclosureRequest.getResults()[2], disclosureRequest.getResults()[4], disclosureRequest.getResults()[5], disclosureRequest.getResults()[0], "0", "");
        RequestManager.request((Context) disclosureRequest.getContextRef().get(), request, this, RequestMode.LoadMode.AT_START, true);
    }

    /**
     * Last confirmations before the listener is told to go on. results[5] "0" shows the risk
     * disclosure first, and results[4] "0" adds the high-risk warning after it, or shows it alone.
     * Each path calls onFinish("") only from the listener given with the confirm label, or at once
     * when neither flag is "0".
     */
    private void handleRiskDisclosure(final RiskDisclosureRequest disclosureRequest) {
        Context context;
        if ("0".equals(disclosureRequest.getResults()[5])) {
            DialogUtils.showAgreementDialog((Context) disclosureRequest.getContextRef().get(), "风险揭示书", "尊敬的客户\n请认真阅读风险揭示内容以了解本产品风险和自身风险承受能力，慎重决定是否参与本产品/服务。\n一、在您购买产品或者接受服务前，务必知悉以下风险\n本产品面临的风险包括市场风险、信用风险、操作风险、流动性风险、合规风险以及其他本公司未知的一系列风险。并且因经营机构业务或财产状况变化影响经营机构偿付能力和资产管理能力，可能将影响到您的判断。产品在限售期、封闭期或非开放期内，您无法取回资金也无法解除合同。以上几种情况均可能造成您的本金部分损失甚至全部损失。\n二、了解自身风险承受能力，适度参与本产品\n本公司不承诺确保您的本金不受损失或者取得最低收益。您在参与本产品前应综合考虑自身的资产与收入状况、投资经验、风险偏好，适度参与本产品。\n投资者在参与本产品前，应认真阅读并理解业务规则、投资说明书、产品合同、招募说明书及《风险揭示书》全部具体内容，自主判断产品的投资价值，自主做出投资决策，自行承担投资风险。\n三、申明\n1、本风险揭示书的揭示事项仅为列举性质，未能详尽列明本产品/服务的所有风险。详细《风险揭示书》请您查阅本产品的法律文件或招募说明书。\n2、除本风险揭示书所列举风险外，投资者对其他可能存在的风险因素也应当有所了解和掌握，并确信自己已做好足够的风险评估与财务安排，避免因投资产品而遭受难以承受的损失。\n本人已充分知晓、完全理解并同意接受上述风险揭示所载明的全部内容。购买该产品为本人真实意思表示，自愿承担所有投资亏损", "确认", "放弃购买", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    DialogUtils.dismissDialog();
                    if ("0".equals(disclosureRequest.getResults()[4])) {
                        DialogUtils.showAgreementDialog((Context) disclosureRequest.getContextRef().get(), "高风险或复杂金融产品警示", "尊敬的客户\n您本次购买的产品属于高风险或复杂金融产品。本公司在此郑重提醒，高风险或复杂金融产品可能带来本金较大的损失，甚至全部损失。损失部分由您自行承担，本公司不对收益或者本金部分 做出任何承诺和保证。如您在审慎考虑后仍然坚持购买，请确认以示同意。\n本人（机构）在贵公司的提示下，已经审慎考虑自身的风险承受能力在此确认；\n本人（机构）自愿购买高风险或复杂金融产品/服务，已充分了解高风险或者复杂金融产品/服务的各类风险，愿意承担全部投资亏损;\n本确认函系本人（机构）独立、自主、真实的意思表示，特此确认。\n以上所有提示内容本人已全部阅读并确认", "我同意并签署", "放弃购买", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                DialogUtils.dismissDialog();
                                if (disclosureRequest.getListener() != null) {
                                    disclosureRequest.getListener().onFinish("");
                                }
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        }, null, null, true);
                    } else {
                        DialogUtils.dismissDialog();
                        if (disclosureRequest.getListener() != null) {
                            disclosureRequest.getListener().onFinish("");
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            }, null, null, true);
        } else if ("0".equals(disclosureRequest.getResults()[4])) {
            context = (Context) disclosureRequest.getContextRef().get();
            String str = "高风险或复杂金融产品警示";
            String str2 = "尊敬的客户\n您本次购买的产品属于高风险或复杂金融产品。本公司在此郑重提醒，高风险或复杂金融产品可能带来本金较大的损失，甚至全部损失。损失部分由您自行承担，本公司不对收益或者本金部分 做出任何承诺和保证。如您在审慎考虑后仍然坚持购买，请确认以示同意。\n本人（机构）在贵公司的提示下，已经审慎考虑自身的风险承受能力在此确认；\n本人（机构）自愿购买高风险或复杂金融产品/服务，已充分了解高风险或者复杂金融产品/服务的各类风险，愿意承担全部投资亏损;\n本确认函系本人（机构）独立、自主、真实的意思表示，特此确认。\n以上所有提示内容本人已全部阅读并确认";
            DialogUtils.showAgreementDialog(context, str, str2, "我同意并签署", "放弃购买", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    DialogUtils.dismissDialog();
                    if (disclosureRequest.getListener() != null) {
                        disclosureRequest.getListener().onFinish("");
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            }, null, null, true);
        } else {
            // Neither the disclosure nor the warning is needed, so close any loading dialog and
            // finish now.
            DialogUtils.dismissDialog();
            if (disclosureRequest.getListener() != null) {
                disclosureRequest.getListener().onFinish("");
            }
        }
    }

    /**
     * Chooses by checkFlag and results[0]. checkFlag "0" or code "4" skip the matching form and go
     * straight to the disclosure dialogs. Codes "0" and "1" show the server text in results[2] as
     * a form to confirm, and "2" shows the mismatch table. Any other code shows results[1] as a
     * message, and nothing in this class calls onFinish.
     */
    private void handleSuitResult(TradeResponse response) {
        try {
            DialogUtils.dismissDialog();
            final RiskDisclosureRequest request = (RiskDisclosureRequest) response;
            final String[] resultStr = request.getResults();
            if ("0".equals(request.getCheckFlag()) || "4".equals(resultStr[0])) {
                handleRiskDisclosure(request);
            } else if ("0".equals(resultStr[0]) || "1".equals(resultStr[0])) {
                String title = "适当性匹配意见及投资者确认书";
                String btnStr1 = "";
                String btnStr2 = "继续";
                // Code "1" uses the risk-warning title, the sign label and a decline label. Code
                // "0" keeps the matching-opinion title with a continue label and an empty second
                // label.
                if ("1".equals(resultStr[0])) {
                    title = "产品或服务风险警示及投资者确认书";
                    btnStr2 = "我同意并签署";
                    btnStr1 = "放弃购买";
                }
                DialogUtils.showAgreementDialog((Context) request.getContextRef().get(), title, resultStr[2], btnStr2, btnStr1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        DialogUtils.dismissDialog();
                        // results[6] "1" sends the AgreementRequest, whose reply runs the
                        // disclosure dialogs in handleSignResult. Any other value runs them here
                        // with no signing request.
                        if ("1".equals(resultStr[6])) {
                            TraderEntrustSuitUtils.this.submitSignRequest(request);
                        } else {
                            TraderEntrustSuitUtils.this.handleRiskDisclosure(request);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }, null, null, true);
            } else if ("2".equals(resultStr[0])) {
                // Rows are label/value pairs taken from getInfo in the order 0, 1, 3, 2, so
                // info[3] appears third. Its label is expected return when results[3] is "0" and
                // maximum allowed loss otherwise. Nothing in this class calls onFinish after the
                // table.
                List<String[]> list = new ArrayList<>();
                list.add(new String[]{"风险能力", request.getInfo()[0]});
                list.add(new String[]{"投资品种", request.getInfo()[1]});
                list.add(new String[]{"0".equals(request.getResults()[3]) ? "预期收益" : "允许最大亏损", request.getInfo()[3]});
                list.add(new String[]{"投资期限", request.getInfo()[2]});
                DialogUtils.showMatchDialog((Context) request.getContextRef().get(), list);
            } else {
                DialogUtils.showDialog((Context) request.getContextRef().get(), "", resultStr[1], "", "我知道了", null, null, null);
            }
        } catch (Exception e) {
            AppLogger.log(e);
        }
    }

    /**
     * An empty sign result counts as failure and only shows a toast, with no onFinish. Sign type
     * "0" runs the disclosure and then the high-risk dialogs, chosen by the disclosure and
     * high-risk flags, like handleRiskDisclosure, but finishes with the sign result instead of "".
     * Any other sign type finishes at once with the sign result.
     */
    private void handleSignResult(TradeResponse response) {
        try {
            final AgreementRequest request = (AgreementRequest) response;
            DialogUtils.dismissDialog();
            if (TextUtils.isEmpty(request.getSignResult())) {
                DialogUtils.showToast(AppContext.getContext(), "签署协议失败!");
            } else if ("0".equals(request.getSignType())) {
                Context context;
                if ("0".equals(request.getDisclosureFlag())) {
                    context = (Context) request.getContextRef().get();
                    String str = "风险揭示书";
                    String str2 = "尊敬的客户\n请认真阅读风险揭示内容以了解本产品风险和自身风险承受能力，慎重决定是否参与本产品/服务。\n一、在您购买产品或者接受服务前，务必知悉以下风险\n本产品面临的风险包括市场风险、信用风险、操作风险、流动性风险、合规风险以及其他本公司未知的一系列风险。并且因经营机构业务或财产状况变化影响经营机构偿付能力和资产管理能力，可能将影响到您的判断。产品在限售期、封闭期或非开放期内，您无法取回资金也无法解除合同。以上几种情况均可能造成您的本金部分损失甚至全部损失。\n二、了解自身风险承受能力，适度参与本产品\n本公司不承诺确保您的本金不受损失或者取得最低收益。您在参与本产品前应综合考虑自身的资产与收入状况、投资经验、风险偏好，适度参与本产品。\n投资者在参与本产品前，应认真阅读并理解业务规则、投资说明书、产品合同、招募说明书及《风险揭示书》全部具体内容，自主判断产品的投资价值，自主做出投资决策，自行承担投资风险。\n三、申明\n1、本风险揭示书的揭示事项仅为列举性质，未能详尽列明本产品/服务的所有风险。详细《风险揭示书》请您查阅本产品的法律文件或招募说明书。\n2、除本风险揭示书所列举风险外，投资者对其他可能存在的风险因素也应当有所了解和掌握，并确信自己已做好足够的风险评估与财务安排，避免因投资产品而遭受难以承受的损失。\n本人已充分知晓、完全理解并同意接受上述风险揭示所载明的全部内容。购买该产品为本人真实意思表示，自愿承担所有投资亏损";
                    String btnStr1 = "我同意并签署";
                    String btnStr2 = "放弃购买";

                    DialogUtils.showDialog(context, str, str2, btnStr1, btnStr2, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            DialogUtils.dismissDialog();
                            if ("0".equals(request.getHighRiskFlag())) {
                                Context context = (Context) request.getContextRef().get();
                                String title = "高风险或复杂金融产品警示";
                                String message = "尊敬的客户\n您本次购买的产品属于高风险或复杂金融产品。本公司在此郑重提醒，高风险或复杂金融产品可能带来本金较大的损失，甚至全部损失。损失部分由您自行承担，本公司不对收益或者本金部分 做出任何承诺和保证。如您在审慎考虑后仍然坚持购买，请确认以示同意。\n本人（机构）在贵公司的提示下，已经审慎考虑自身的风险承受能力在此确认；\n本人（机构）自愿购买高风险或复杂金融产品/服务，已充分了解高风险或者复杂金融产品/服务的各类风险，愿意承担全部投资亏损;\n本确认函系本人（机构）独立、自主、真实的意思表示，特此确认。\n以上所有提示内容本人已全部阅读并确认";
                                DialogUtils.showDialog(context, title, message, "我同意并签署", "放弃购买", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSActionInstrumentation.onClickEventEnter(v, this);
                                        DialogUtils.dismissDialog();
                                        if (request.getListener() != null) {
                                            request.getListener().onFinish(request.getSignResult());
                                        }
                                        NBSActionInstrumentation.onClickEventExit();
                                    }
                                }, null, null);
                            } else {
                                DialogUtils.dismissDialog();
                                if (request.getListener() != null) {
                                    request.getListener().onFinish(request.getSignResult());
                                }
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    }, null, null);
                } else if ("0".equals(request.getHighRiskFlag())) {
                    context = (Context) request.getContextRef().get();
                    String message = "高风险或复杂金融产品警示";
                    String message2 = "尊敬的客户\n您本次购买的产品属于高风险或复杂金融产品。本公司在此郑重提醒，高风险或复杂金融产品可能带来本金较大的损失，甚至全部损失。损失部分由您自行承担，本公司不对收益或者本金部分 做出任何承诺和保证。如您在审慎考虑后仍然坚持购买，请确认以示同意。\n本人（机构）在贵公司的提示下，已经审慎考虑自身的风险承受能力在此确认；\n本人（机构）自愿购买高风险或复杂金融产品/服务，已充分了解高风险或者复杂金融产品/服务的各类风险，愿意承担全部投资亏损;\n本确认函系本人（机构）独立、自主、真实的意思表示，特此确认。\n以上所有提示内容本人已全部阅读并确认";
                    String btnStr1 = "我同意并签署";
                    String btnStr2 = "放弃购买";

                    DialogUtils.showDialog(context, message, message2, btnStr1, btnStr2, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            DialogUtils.dismissDialog();
                            if (request.getListener() != null) {
                                request.getListener().onFinish(request.getSignResult());
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    }, null, null);
                } else {
                    DialogUtils.dismissDialog();
                    if (request.getListener() != null) {
                        request.getListener().onFinish(request.getSignResult());
                    }
                }
            } else {
                DialogUtils.dismissDialog();
                if (request.getListener() != null) {
                    request.getListener().onFinish(request.getSignResult());
                }
            }
        } catch (Exception e) {
            AppLogger.log(e);
        }
    }

    /**
     * With isShowResult false, the listener gets the whole SuitCheckRequest, so verifyStock
     * callers read its results themselves. With it true, code "0" shows results[1] and stops. Code
     * "1" shows results[2] as a form titled by results[4], and on confirm sends an
     * AgreementRequest with "1" and results[5] as its last two arguments. Any other code finishes
     * with results[5].
     */
    private void handleAgreementResult(TradeResponse response) {
        try {
            DialogUtils.dismissDialog();
            final SuitCheckRequest request = (SuitCheckRequest) response;
            final String[] results = request.getResults();
            if (request.isShowResult()) {
                if ("0".equals(results[0])) {
                    DialogUtils.showDialog((Context) request.getContextRef().get(), "", results[1], "", "我知道了", null, null, null);
                } else if ("1".equals(results[0])) {
                    String title;
                    if ("1".equals(results[4])) {
                        title = "适当性匹配意见及投资者确认书";
                    } else {
                        title = "产品或服务风险警示及投资者确认书";
                    }
                    DialogUtils.showAgreementDialog((Context) request.getContextRef().get(), title, results[2], "我同意并签署协议", "放弃购买", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            DialogUtils.dismissDialog();
                            AgreementRequest agreementRequest = new AgreementRequest(null, request.getListener(), request.getContextRef(), request.getStock(), results[2], "", "", request.getResults()[0], "1", results[5]);
                            RequestManager.request((Context) request.getContextRef().get(), agreementRequest, TraderEntrustSuitUtils.this, RequestMode.LoadMode.AT_START, true);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    }, null, null, true);
                } else {
                    DialogUtils.dismissDialog();
                    if (request.getListener() != null) {
                        request.getListener().onFinish(request.getResults()[5]);
                    }
                }
            } else {
                DialogUtils.dismissDialog();
                if (request.getListener() != null) {
                    request.getListener().onFinish(request);
                }
            }
        } catch (Exception e) {
            AppLogger.log(e);
        }
    }

    /**
     * Shows the same result dialogs as the shown branch of handleAgreementResult, for a results
     * array the caller already holds, without sending a suit check. The listener closure keeps a
     * strong reference to context and wraps it in a new WeakReference for the request, which uses
     * NEVER load mode. Code "0" only shows results[1], with no onFinish.
     */
    public void showSuitPrompt(final String[] resultStr, final Context context, final SuitStock stockInfo, final SuitStepListener listener) {
        stockInfo.initStkAcnt();
        String title;
        if ("0".equals(resultStr[0])) {
            DialogUtils.showDialog(context, "", resultStr[1], "", "我知道了", null, null, null);
        } else if ("1".equals(resultStr[0])) {
            if ("1".equals(resultStr[4])) {
                title = "适当性匹配意见及投资者确认书";
            } else {
                title = "产品或服务风险警示及投资者确认书";
            }
            DialogUtils.showAgreementDialog(context, title, resultStr[2], "我同意并签署协议", "放弃购买", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    AgreementRequest agreementRequest = new AgreementRequest(null, listener, new WeakReference<>(context), stockInfo, resultStr[2], "", "", resultStr[0], "1", resultStr[5]);
                    RequestManager.request(context, agreementRequest, TraderEntrustSuitUtils.this, RequestMode.LoadMode.NEVER, true);
                    NBSActionInstrumentation.onClickEventExit();
                }
            }, null, null, true);
        } else {
            // Any code but "0" or "1" finishes with results[5], as handleAgreementResult does.
            DialogUtils.dismissDialog();
            if (listener != null) {
                listener.onFinish(resultStr[5]);
            }
        }
    }

    // A silent suit check (no result dialogs) shows no error toast either.
    private void showResultError(TradeResponse response, String resultMsg) {
        try {
            DialogUtils.dismissDialog();
            boolean silent = false;
            if ((response instanceof SuitCheckRequest) && !((SuitCheckRequest) response).isShowResult()) {
                silent = true;
            }
            if (!silent) {
                DialogUtils.showToast(AppContext.getContext(), resultMsg);
            }
        } catch (Exception e) {
            AppLogger.log(e);
        }
    }

    /**
     * A non-zero resCode goes to onError whatever the type. Otherwise the reply is matched against
     * the four request types in this order, and a reply of any other type is dropped.
     */
    @Override
    public void onResponse(TradeResponse response) {
        if (response.resCode != 0) {
            onError(response.m_strErrMsg, response);
        } else if (response instanceof RiskCheckRequest) {
            handleRiskResult(response);
        } else if (response instanceof RiskDisclosureRequest) {
            handleSuitResult(response);
        } else if (response instanceof AgreementRequest) {
            handleSignResult(response);
        } else if (response instanceof SuitCheckRequest) {
            handleAgreementResult(response);
        }
    }

    /**
     * Errors on AgreementRequest always show a toast. Others go through showResultError, which
     * also closes the loading dialog. Neither path calls the step listener, so a failed request
     * ends the flow with no onFinish.
     */
    @Override
    public void onError(String resultMsg, TradeResponse response) {
        String err = NumberUtils.valueOrDefault(resultMsg, "");
        if (response instanceof AgreementRequest) {
            DialogUtils.showToast(AppContext.getContext(), err);
        } else {
            showResultError(response, err);
        }
    }

    /**
     * Stock record that each public entry point prepares with initStkAcnt before use.
     * resolveSuitStatus reads only the inherited stockCode, and the fields added here are not read
     * in this class.
     */
    public static class SuitStock extends ExchStock {
        public String riskLevel;
        public String suitCode;
        public String suitDesc;
        public String suitName;
        public String suitType;
        public String funcId;
        public String queryFlag;
    }

    /**
     * Receives the flag given to notifyCallback; only true makes either stored step act.
     */
    public interface ResultCallback {
        void onResult(boolean z);
    }

    /**
     * startEntrust and verifyStock each call onStart once at entry. onFinish gets a different
     * value per path: null when suitability is off, "" after the disclosure dialogs, the sign
     * result after signing, results[5] from a suit check, or the SuitCheckRequest itself from a
     * silent check. Callers must check its type.
     */
    public interface SuitStepListener {
        void onFinish(Object obj);

        void onStart();
    }
}
