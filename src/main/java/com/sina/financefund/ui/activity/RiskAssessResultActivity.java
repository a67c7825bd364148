/*
 * Shows the outcome of a risk assessment that arrives in the launching intent as a serialized
 * model. The screen shows the ability text and a notice split over two lines. When the model's
 * alert flag asks for it, a dialog offers a new assessment or a pause of automatic investment.
 * Pausing runs in stages: CashPwdView collects the trade password, verifyTradePwd sends it as a
 * command through CommandCenter, and the result listener posts a message to mHandler, which either
 * starts the pause request or shows the error as a toast. mTradepassword is the state shared
 * across these stages; it is written before verification and read only after a success message
 * arrives.
 */
package com.sina.financefund.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financecash.view.CashPwdView;
import com.sina.financefund.Abase;
import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.R;
import com.sina.financefund.api.FundApi;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.log.Log;
import com.sina.financefund.model.RiskAssessResultModel;
import com.sina.financefund.util.ToastUtil;
import com.sina.fund.base.util.DialogUtil;
import com.sina.fund.base.util.RiskUtil;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.lang.ref.WeakReference;

/**
 * @ClassName RiskAssessResultActivity
 * @Description 风险评估测试结果界面
 */
@NBSInstrumented
public class RiskAssessResultActivity extends FundBaseActivity implements View.OnClickListener, TraceFieldInterface {
    private TextView mRiskAbilityTextView;
    private TextView mRiskNoticeTextView;
    /**
     * Message codes for mHandler: success starts the pause request, and failure shows the text
     * placed in msg.obj as a toast.
     */
    private static int VERIFY_TRADE_PWD_SUCC = 1;
    private static int VERIFY_TRADE_PWD_FAIL = 2;
    /**
     * Intent extra key under which the launcher must put a RiskAssessResultModel; initData reads
     * it without a null check.
     */
    public static final String ASSESS_RESULT = "assessresult";
    /**
     * Trade password from the password view, kept so toPauseInvestment can send it once
     * verification has succeeded.
     */
    private String mTradepassword;
    private String riskAbility;
    private String riskNotice;
    /**
     * Created during construction on the main thread, so messages posted from the command listener
     * are handled on the main looper.
     */
    private Handler mHandler = new ActivityHandler(this);

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_risk_assess_result);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.tv_risk_assessment);
        // Views are looked up before listeners are set and before initData fills them.
        initView();
        setViewListener();
    }

    private void initView(){
        mRiskAbilityTextView = (TextView) findViewById(R.id.tv_risk_ability);
        mRiskNoticeTextView = (TextView) findViewById(R.id.tv_risk_notice);
    }


    private void setViewListener(){
        findViewById(R.id.btn_sure).setOnClickListener(this);
        findViewById(R.id.btn_assess_again).setOnClickListener(this);
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The model and its notice must both be non-null, since both are dereferenced directly.
        RiskAssessResultModel resultModel = (RiskAssessResultModel) getIntent().getSerializableExtra(ASSESS_RESULT);
        riskAbility = resultModel.getRiskability_format();
        riskNotice = resultModel.getRisk_notic();
        StringBuilder noticeStringBuilder = new StringBuilder(riskNotice);
        // A line break goes in at the middle index: a 9-character notice becomes its first 4
        // characters, a newline, then the other 5. An empty notice becomes just a newline.
        noticeStringBuilder.insert(riskNotice.length()/2,"\n");
        mRiskAbilityTextView.setText(riskAbility);
        mRiskNoticeTextView.setText(noticeStringBuilder.toString());
        // Called last, after both text views are filled, so the dialog appears over the finished
        // result.
        showRiskAssessAlertDialog(resultModel.getRisk_alert_flag());
    }

    /**设置测评类型不匹配弹出框
     * 弹出框显示的内容，根据返回的类型来区分*/
    private void showRiskAssessAlertDialog(String alertFlag){
        // Only flags "1" and "2" show a dialog; a null, empty or other value leaves the result
        // screen as it is.
        if (!TextUtils.isEmpty(alertFlag)) {
            if ("1".equals(alertFlag)) {
                // Flag "1": confirm opens a new evaluation and closes this screen, and cancel
                // starts the password step for pausing automatic investment.
                DialogUtil.showMaterialDailog(this, null, getString(R.string.tv_risk_assess_result_tip1), false
                        , getString(R.string.tv_again_risk_assess), getString(R.string.tv_pause_auto_investment), new DialogUtil.DialogCallBack() {
                            @Override
                            public void onConfirm() {
                                RiskUtil.toRiskEvaluate(RiskAssessResultActivity.this);
                                Abase.getActManager().finishActivity(RiskAssessResultActivity.this);
                            }

                            @Override
                            public void onCancel() {
                                toPauseAutoInvestment();
                            }
                        });
            } else if ("2".equals(alertFlag)) {
                // Flag "2": confirm only closes the dialog and keeps the current setup, while
                // cancel opens a new evaluation and closes this screen.
                DialogUtil.showMaterialDailog(this, null, getString(R.string.tv_risk_assess_result_tip2), false
                        , getString(R.string.tv_continue_auto_investment), getString(R.string.tv_again_risk_assess), new DialogUtil.DialogCallBack() {
                            @Override
                            public void onConfirm() {

                            }

                            @Override
                            public void onCancel() {
                                RiskUtil.toRiskEvaluate(RiskAssessResultActivity.this);
                                Abase.getActManager().finishActivity(RiskAssessResultActivity.this);
                            }
                        });
            }
        }
    }

    private void toPauseAutoInvestment(){
        // A cancelled or failed password entry does nothing, so no progress bar is shown in that
        // case.
        CashPwdView cashPwd = new CashPwdView(this);
        cashPwd.show(new CashPwdView.CashPwdViewListener() {
            @Override
            public void onFinish(boolean isSuccess, int errorMsg, String errorStr) {
                if (isSuccess) {
                    // The progress bar shown here is dismissed by mHandler after either
                    // verification message.
                    showProgressBar();
                    // On success the callback's third argument carries the entered password. It is
                    // stored before verification so the later pause request can reuse it.
                    mTradepassword = errorStr;
                    verifyTradePwd(mTradepassword);
                }
            }
        });
    }

    /**校验交易密码*/
    private void verifyTradePwd(String tradePwd){
        // The command names a route plus the application context and the password. The listener
        // below turns the result into a handler message; result types other than Success or Failed
        // post nothing.
        Command command = Command.create("/finacefund/IUserModule/verifyTradePwd", getApplicationContext(),tradePwd);
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {
            @Override
            public void onCommandResult(CommandResult result) {
                CommandResult.ResultType type = result.getResultType();
                if (type == CommandResult.ResultType.Success) {
                    Message msg = Message.obtain();
                    msg.what = VERIFY_TRADE_PWD_SUCC;
                    mHandler.sendMessage(msg);
                } else if (type == CommandResult.ResultType.Failed) {

                    Message msg = Message.obtain();
                    // The failure text travels in msg.obj and is cast back to String for the
                    // toast.
                    msg.obj = result.getError().getMessage();
                    msg.what = VERIFY_TRADE_PWD_FAIL;
                    mHandler.sendMessage(msg);
                }
            }
        });

        // A rejected command is logged and reported as a failed verification.
        try {
            CommandCenter.getInstance().sendCommand(command);
        } catch (TTException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
            // obtainMessage targets mHandler, so this failure takes the same toast-and-dismiss
            // path as a Failed result.
            mHandler.obtainMessage(VERIFY_TRADE_PWD_FAIL, e.getMessage()).sendToTarget();
        }
    }

    @Override
    public void onClick(View v) {
        // Click handling is wrapped in enter and exit calls to the tracing agent.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        // Both buttons close this screen through the shared activity manager; re-assess first
        // opens the evaluation flow.
        if (id == R.id.btn_sure) {
            Abase.getActManager().finishActivity(RiskAssessResultActivity.class);
        } else if (id == R.id.btn_assess_again) {
            RiskUtil.toRiskEvaluate(this);
            Abase.getActManager().finishActivity(RiskAssessResultActivity.class);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void toPauseInvestment(){
        // A null or empty password skips the request. Either outcome is reported only as a toast
        // of the returned message.
        if (!TextUtils.isEmpty(mTradepassword)) {
            FundApi.toPauseMultiPValutrade(this, "RiskAssessResultActivity", mTradepassword, new VolleyCallback<DataWrapper>() {
                @Override
                public void onSuccess(DataWrapper response) {
                    ToastUtil.makeToast(RiskAssessResultActivity.this, response.getMsg());
                }

                @Override
                public void onFailure(int errorType, String msg) {
                    ToastUtil.makeToast(RiskAssessResultActivity.this, msg);
                }
            });
        }
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each lifecycle override reports the class name to the tracing agent before delegating to
        // the superclass.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    private class ActivityHandler extends Handler{
        /**
         * Held weakly so a queued message does not keep a finished activity reachable; if the
         * activity has been collected, the message is dropped.
         */
        private final WeakReference<RiskAssessResultActivity> mActivity;

        private ActivityHandler(RiskAssessResultActivity activity){
            mActivity = new WeakReference<RiskAssessResultActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RiskAssessResultActivity activity = mActivity.get();
            if (activity != null) {
                if (msg.what == VERIFY_TRADE_PWD_SUCC) {
                    toPauseInvestment();
                } else if (msg.what == VERIFY_TRADE_PWD_FAIL) {
                    ToastUtil.makeToast(activity, (String) msg.obj);
                }
                // Dismissal runs for both codes and is guarded so a bar that is already hidden is
                // left alone.
                if (activity.isShowingProgressBar()) {
                    activity.dismissProgressBar();
                }
            }
        }
    }

}
