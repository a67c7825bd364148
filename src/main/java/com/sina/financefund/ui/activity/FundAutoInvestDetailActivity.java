/*
 * Shows one fund auto-invest plan with a paged list of its log entries, and lets the user edit,
 * pause, resume or stop the plan. Server calls are Command objects sent through CommandCenter;
 * their result listeners mostly post a message to mHandler, which then updates fields and views.
 * Loading runs loadData, then the GET_MYAUTOINVEST_SUCC message, which stores the plan, rebuilds
 * the list and bottom bar, and advances pageno. A state change runs editAutoInvestState (password
 * dialog), verifyTradePwd, doEditAutoInvestState, then reloadData. Editing runs getUserInfo,
 * checkUserStatus, then FundBuyActivity; isLoadingData keeps page loads from overlapping.
 */
package com.sina.financefund.ui.activity;

import com.pelrezo.framework.util.OnRcvScrollListener;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.widget.MaterialDialog;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financefund.AbaseApp;
import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.R;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.log.Log;
import com.sina.financefund.model.EditAutoInvestModel;
import com.sina.financefund.model.FundAutoInvestLogModel;
import com.sina.financefund.model.FundAutoInvestModel;
import com.sina.financefund.model.FundMyAutoInvestDetailModel;
import com.sina.financefund.model.NewUserModel;
import com.sina.financefund.model.RiskModel;
import com.sina.financefund.model.UserModel;
import com.sina.financefund.net.error.NetworkErrorCode;
import com.sina.financefund.ui.intermediary.AutoInvestDetailIntermediary;
import com.sina.financefund.util.ToastUtil;
import com.sina.financefund.util.UserUtil;
import com.sina.fund.base.util.RiskUtil;
import com.sina.licaishi_library.stock.util.DataUtil;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 定投设置页
 *
 */
@NBSInstrumented
public class FundAutoInvestDetailActivity extends FundBaseActivity implements SwipeRefreshLayout.OnRefreshListener, TraceFieldInterface {

    /**
     * Pull-to-refresh container; its spinner is stopped in mHandler after a load succeeds or
     * fails, and in loadData's default branch.
     */
    private SwipeRefreshLayout swipeContainer;

    private AutoInvestDetailIntermediary investIntermediary;

    /**
     * Page count from the last response's getPages(), or 0 when there was no response; onBottom
     * stops requesting once pageno passes it.
     */
    private long totalPages;
    /**
     * Next page to request, starting at 1; refresh, reload and risk-evaluation return reset it to
     * 1, and each GET_MYAUTOINVEST_SUCC increments it.
     */
    private int pageno;

    /**
     * Plan record (valuavgrinfo) from the last successful load, or null before one arrives; every
     * getter below falls back when it is null.
     */
    private FundAutoInvestModel autoInvestModel;

    /**
     * Identifiers read from the launching Intent in initData and sent unchanged with every
     * getMyAutoInvestDetail request.
     */
    private String fundcode;
    private String tradeacco;
    private String xyh;
    /**
     * Stops repeated edit clicks while the user-info request is in flight; set false on click, set
     * back to true on GET_USER_INFO_FAIL and in each branch of checkUserStatus.
     */
    private boolean canClickEditBtn;

    private LinearLayout llBottomBar;
    private LinearLayout llOperate;
    private TextView tvEdit;
    private TextView tvPause;
    private TextView tvStop;
    private TextView tvStopped;

    private MaterialDialog materialDialog;
    private UserModel userModel;

    /**
     * Request code for FundBuyActivity; onActivityResult reloads the plan when it comes back.
     */
    private final int REQUEST_CODE_EDIT = 0x00000100;

    /**
     * Message codes for mHandler, one success and one failure code per kind of request, so
     * handleMessage can tell results apart.
     */
    private final int GET_MYAUTOINVEST_SUCC = 0x00000001;
    private final int GET_MYAUTOINVEST_FAIL = 0x00000002;
    private final int EDIT_AUTOINVEST_SUCC = 0x00000003;
    private final int EDIT_AUTOINVEST_FAIL = 0x00000004;
    private final int VERIFY_TRADE_PWD_SUCC = 0x00000005;
    private final int VERIFY_TRADE_PWD_FAIL = 0x00000006;
    private final int GET_USER_INFO_SUCC = 0x00000007;
    private final int GET_USER_INFO_FAIL = 0x00000008;

    /**
     * Plan state codes as returned by getState(); all comparisons call equals on these constants,
     * so a null state matches none of them.
     */
    private final String STATE_DOING = "A";
    private final String STATE_PAUSE = "P";
    private final String STATE_STOP = "H";

    /**
     * Modify codes chosen in editAutoInvestState; they are read only when EDIT_AUTOINVEST_SUCC
     * picks which toast to show.
     */
    private final String MODIFY_TYPE_PAUSE = "P";
    private final String MODIFY_TYPE_RESUME = "R";
    private final String MODIFY_TYPE_STOP = "H";

    private String modifyType;

    /**
     * True while a detail page request is running; it is set before loadData and cleared in
     * mHandler, so scroll, refresh and reload skip starting a second request.
     */
    private boolean isLoadingData = false;

    /**
     * Inflates the layout, binds views, wires the list, scroll paging, pull-to-refresh and the
     * three bottom buttons; data loading itself starts in initData.
     */
    @Override
    public void initUI(Bundle savedInstanceState) {

        setContentView(R.layout.activity_fund_autoinvest_detail);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.tv_fund_auto_invest_detail_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        llBottomBar = (LinearLayout) findViewById(R.id.llBottomBar);
        llOperate = (LinearLayout) findViewById(R.id.llOperate);
        tvEdit = (TextView) findViewById(R.id.tvEdit);
        tvPause = (TextView) findViewById(R.id.tvPause);
        tvStop = (TextView) findViewById(R.id.tvStop);
        tvStopped = (TextView) findViewById(R.id.tvStopped);
        // Hidden until the first response, because updateBottomBarUI makes it visible in every
        // branch.
        llBottomBar.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The intermediary and adapter hold references to each other, so the intermediary can
        // drive the adapter when refreshData is called.
        investIntermediary = new AutoInvestDetailIntermediary(this);
        RecyclerViewHeaderFooterAdapter adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, investIntermediary);
        investIntermediary.setAdapter(adapter);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // Scrolling to the bottom asks for the next page only if no load is running; the flag is
        // claimed first and released here when no pages remain, otherwise mHandler releases it.
        mRecyclerView.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                if (!isLoadingData) {
                    isLoadingData = true;
                    // Example: with totalPages 3, after page 3 loads pageno becomes 4, so 4 <= 3
                    // fails and no further request is sent.
                    if (pageno <= totalPages) {
                        loadData(false);
                    } else {
                        isLoadingData = false;
                    }
                }
            }
        });
        swipeContainer.setColorSchemeResources(R.color.lcs_red, R.color.lcs_red, R.color.lcs_red, R.color.lcs_red);
        swipeContainer.setOnRefreshListener(this);

        // Edit is allowed only for a running plan (state A), when UserUtil.isToLogin returns
        // false, and when no earlier click is still waiting for user info.
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                String status = getAutoInvestState(autoInvestModel);
                if (STATE_DOING.equals(status) && !UserUtil.isToLogin(FundAutoInvestDetailActivity.this) && canClickEditBtn) {
                    canClickEditBtn = false;
                    // When AbaseApp.isLogin is false, a NetworkEvent with code -1001 is posted on
                    // the default EventBus and the button is re-enabled, since no user-info
                    // request will follow.
                    if (!AbaseApp.isLogin(FundAutoInvestDetailActivity.this)) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new NetworkEvent(-1001,null));
                        canClickEditBtn = true;
                    } else {
                        getUserInfo();
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // This button serves as both pause and resume: a running plan goes straight to the
        // password dialog to pause, while a paused plan first passes the risk check and then
        // resumes with target state A.
        tvPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                String status = getAutoInvestState(autoInvestModel);
                if (STATE_DOING.equals(status)) {
                    editAutoInvestState(STATE_PAUSE);
                } else if(STATE_PAUSE.equals(status)) {
                    // The label shown here is switched to resume by updateBottomBarUI when the
                    // state is P.
                    riskNew(8195, STATE_DOING);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Stop uses the same password flow from a running or a paused plan; for other states the
        // click does nothing, and updateBottomBarUI has disabled the button anyway.
        tvStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                String status = getAutoInvestState(autoInvestModel);
                if(STATE_DOING.equals(status)) {
                    editAutoInvestState(STATE_STOP);
                } else if(STATE_PAUSE.equals(status)) {
                    editAutoInvestState(STATE_STOP);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    /**
     * 获取风险匹配信息
     * @return
     */
    private RiskModel getRiskModel() {
        // Risk-match data comes from the loaded plan; before a plan loads it is null and
        // RiskUtil.evaluate receives null.
        return (autoInvestModel != null) ? autoInvestModel.getRiskmatch() : null;
    }

    /**
     * 调風評
     * @param requesrCode
     * @param state
     */
    private void riskNew(int requesrCode, String state) {
        // RiskUtil.evaluate picks one callback: toEvaluate opens risk evaluation with request code
        // 32769, which onActivityResult answers with a fresh load; toProcess continues to the
        // password dialog for the given state; cancelled does nothing.
        RiskUtil.evaluate(FundAutoInvestDetailActivity.this, requesrCode, getRiskModel(), new RiskUtil.RiskListener() {

            // An anonymous class has no constructor, so init stores the target state and returns
            // the same listener for RiskUtil.evaluate.
            private String state;

            private RiskUtil.RiskListener init(String state) {
                this.state = state;
                return this;
            }

            @Override
            public void toEvaluate() {
                RiskUtil.toRiskEvaluate(FundAutoInvestDetailActivity.this, 32769);
            }

            @Override
            public void toProcess() {
                editAutoInvestState(state);
            }

            @Override
            public void cancelled() {

            }
        }.init(state));

    }


    /**
     * Fetches the current user; on success the user_info part is stored in userModel and
     * GET_USER_INFO_SUCC leads to checkUserStatus, while on failure GET_USER_INFO_FAIL only
     * re-enables the edit button.
     */
    private void getUserInfo() {
        Command command = Command.create("/finacefund/IUserModule/getUserInfo", FundAutoInvestDetailActivity.this);
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {
            @Override
            public void onCommandResult(CommandResult commandResult) {
                switch (commandResult.getResultType()) {
                    case Success:
                        // userModel is assigned before the message is sent, so checkUserStatus in
                        // mHandler sees the new value.
                        userModel = ((NewUserModel) commandResult.getResult()).getUser_info();
                        Message msg = new Message();
                        msg.what = GET_USER_INFO_SUCC;
                        mHandler.sendMessage(msg);
                        break;
                    case Failed:
                        String errMsg = commandResult.getError().getMessage();
                        Message msg1 = new Message();
                        msg1.obj = errMsg;
                        msg1.what = GET_USER_INFO_FAIL;
                        mHandler.sendMessage(msg1);
                        break;
                }
            }
        });
        try {
            CommandCenter.getInstance().sendCommand(command);
        } catch (TTException e) {
            e.printStackTrace();
        }
    }


    /**
     * Chooses one of three pages from the fetched user: no phone number opens
     * OpenAccountPVActivity, a phone without an ID card shows the open-account dialog, and both
     * present opens FundBuyActivity to edit the plan; with no userModel nothing happens.
     */
    private void checkUserStatus() {
        if (userModel != null) {
            if (TextUtils.isEmpty(userModel.getHandset())) {
                //跳转至无密码手机开通引导页
                startActivity(new Intent(FundAutoInvestDetailActivity.this, OpenAccountPVActivity.class));
                canClickEditBtn = true;
            } else {
                if (TextUtils.isEmpty(userModel.getId_card())) {
                    //跳去开户
                    showOpenDialog();
                    canClickEditBtn = true;
                } else {
                    // Passes buyType 3 and the current plan's fields so the buy page starts from
                    // the existing plan; the result comes back under REQUEST_CODE_EDIT, which
                    // triggers reloadData.
                    Intent intent = new Intent(FundAutoInvestDetailActivity.this, FundBuyActivity.class);
                    intent.putExtra("fundcode", fundcode);
                    intent.putExtra("buyType", 3);
                    intent.putExtra("autoinvestcardtype", getAutoInvestCardtype());
                    intent.putExtra("autoinvestbankacco", getAutoInvestBankAcco());
                    intent.putExtra("autoinvestbankname", getAutoInvestBankName());
                    intent.putExtra("autoinvestinvest", getAutoInvestInvest());
                    intent.putExtra("autoinvestdesc", getAutoInvestDesc());
                    intent.putExtra("autoinvestcycleunit", getAutoInvestCycleUnit());
                    intent.putExtra("autoinvestjyzq", getAutoInvestJyzq());
                    intent.putExtra("autoinvestjyrq", getAutoInvestJyrq());
                    intent.putExtra("autoinvestxyh", getAutoInvestXyh());
                    startActivityForResult(intent, REQUEST_CODE_EDIT);
                    canClickEditBtn = true;
                }
            }
        }
    }

    /**
     * The getters below read fields of the loaded plan and fall back when none is loaded: null for
     * the strings, 0 for cycle unit, and 1 for jyzq and jyrq.
     */
    private String getAutoInvestXyh() {
        return (autoInvestModel != null) ? autoInvestModel.getXyh() : null;
    }

    private String getAutoInvestCardtype() {
        return (autoInvestModel != null) ? autoInvestModel.getCardtype() : null;
    }

    private String getAutoInvestBankAcco() {
        return (autoInvestModel != null) ? autoInvestModel.getFixbankacco() : null;
    }

    private String getAutoInvestBankName() {
        return (autoInvestModel != null) ? autoInvestModel.getBankname() : null;
    }

    private String getAutoInvestInvest() {
        return (autoInvestModel != null) ? autoInvestModel.getApplysum() : null;
    }

    private String getAutoInvestDesc() {
        return (autoInvestModel != null) ? autoInvestModel.getDesc() : null;
    }

    /**
     * The model keeps these numeric fields as strings; DataUtil.string2int converts them for the
     * Intent extras.
     */
    private int getAutoInvestCycleUnit() {
        return (autoInvestModel != null) ? DataUtil.string2int(autoInvestModel.getCycleunit()) : 0;
    }

    private int getAutoInvestJyzq() {
        return (autoInvestModel != null) ? DataUtil.string2int(autoInvestModel.getJyzq()) : 1;
    }

    private int getAutoInvestJyrq() {
        return (autoInvestModel != null) ? DataUtil.string2int(autoInvestModel.getJyrq()) : 1;
    }

    /**
     * Any dialog already showing is dismissed before a new one replaces materialDialog, because
     * the field holds only one dialog at a time.
     */
    private void showOpenDialog() {
        if (materialDialog != null && materialDialog.isShowIng()) {
            materialDialog.dismiss();
        }

        materialDialog = new MaterialDialog(FundAutoInvestDetailActivity.this).setCanceledOnTouchOutside(true).setTitle("提示");
        materialDialog.setMessage("您还没有开通基金账户<br>开通后才能购买");
        materialDialog.setPositiveButton("去开通", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                startActivity(new Intent(FundAutoInvestDetailActivity.this, OpenAccountBankCardActivity.class));
                materialDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        materialDialog.show();
    }

    /**
     * Reads the state of the model passed in, not the field, and returns null for a null model so
     * the equals checks in the click handlers all fail.
     */
    private String getAutoInvestState(FundAutoInvestModel autoInvestModel) {
        return (autoInvestModel != null) ? autoInvestModel.getState() : null;
    }

    /**
     * Target state and typed password are kept in fields because verification is asynchronous;
     * mHandler reads both again on VERIFY_TRADE_PWD_SUCC.
     */
    private String newState;
    private String tradePassword;

    /**
     * 根据状态修改定投
     *
     * @param newState
     */
    private void editAutoInvestState(String newState) {
        tradePassword = null;
        this.newState = newState;
        modifyType = null;
        if (materialDialog != null && materialDialog.isShowIng()) {
            materialDialog.dismiss();
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_auto_invest_tradepassword_input,
                null);
        TextView tvTopMessage = (TextView) contentView.findViewById(R.id.tvTopMessage);
        final EditText mEtPwd = (EditText) contentView.findViewById(R.id.et_buy_password);
        if (STATE_DOING.equals(this.newState)) {
            tvTopMessage.setText(getResources().getString(
                    R.string.tv_fund_auto_invest_detail_edit_tip_resume));
            modifyType = MODIFY_TYPE_RESUME;
        } else if (STATE_PAUSE.equals(this.newState)) {
            tvTopMessage.setText(getResources().getString(
                    R.string.tv_fund_auto_invest_detail_edit_tip_pause));
            modifyType = MODIFY_TYPE_PAUSE;
        } else if (STATE_STOP.equals(this.newState)) {
            tvTopMessage.setText(getResources().getString(
                    R.string.tv_fund_auto_invest_detail_edit_tip_stop));
            modifyType = MODIFY_TYPE_STOP;
        }
        // Only afterTextChanged does work; it copies the whole text on each change, so
        // tradePassword holds the latest input when OK is pressed.
        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 得到 满足输入要求的密码文本
                if (s != null) {
                    tradePassword = s.toString();
                } else {
                    tradePassword = null;
                }

            }
        });
        materialDialog = new MaterialDialog(this);
        materialDialog.setContentView(contentView);
        materialDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Verification starts before the dialog closes; with an empty password
                // verifyTradePwd only shows a toast and sends no request.
                verifyTradePwd(tradePassword);
                materialDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        })
                .setNegativeButton(R.string.cancel, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // Cancelling clears the stored password so it is not reused by a later
                        // dialog.
                        tradePassword = null;
                        materialDialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                }).setMessage(R.string.login_msg).show();

    }

    /**
     * 验证交易码
     *
     * @param tradePassword
     */
    private void verifyTradePwd(String tradePassword) {
        // An empty password stops here with a toast and no progress bar; otherwise the progress
        // bar is shown and stays up until the edit finishes or a failure message hides it.
        if (TextUtils.isEmpty(tradePassword)) {
            ToastUtil.makeToast(getApplicationContext(), "交易密码为空");
        } else {
            showProgressBar();
            Command command = Command.create("/finacefund/IUserModule/verifyTradePwd", FundAutoInvestDetailActivity.this, tradePassword);
            command.addOnCommandResultListener(new Command.OnCommandResultListener() {
                @Override
                public void onCommandResult(CommandResult commandResult) {

                    switch (commandResult.getResultType()) {
                        // Success does not hide the progress bar; mHandler goes on to
                        // doEditAutoInvestState, whose result messages hide it.
                        case Success:
                            Message msg = new Message();
                            msg.what = VERIFY_TRADE_PWD_SUCC;
                            mHandler.sendMessage(msg);
                            break;
                        case Failed:
                            String errMsg = commandResult.getError().getMessage();
                            Message msg1 = new Message();
                            msg1.obj = errMsg;
                            msg1.what = VERIFY_TRADE_PWD_FAIL;
                            mHandler.sendMessage(msg1);
                            break;
                    }
                }
            });
            // If sending throws, the same failure message is posted, so the stored password is
            // cleared and the progress bar is hidden.
            try {
                CommandCenter.getInstance().sendCommand(command);
            } catch (TTException e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage(), e);
                Message msg1 = new Message();
                msg1.obj = e.getMessage();
                msg1.what = VERIFY_TRADE_PWD_FAIL;
                mHandler.sendMessage(msg1);
            }
        }
    }


    /**
     * 修改定投
     *
     * @param newState
     */
    private void doEditAutoInvestState(final String newState, final String tradePassword) {
        // Sends every field of the loaded plan unchanged with only the state replaced by newState,
        // plus the verified password; when no plan is loaded no request is sent.
        if (autoInvestModel != null) {
            String xyh = autoInvestModel.getXyh();
            String applysum = autoInvestModel.getApplysum();
            String cycleunit = autoInvestModel.getCycleunit();
            String jyrq = autoInvestModel.getJyrq();
            String sharetype = autoInvestModel.getSharetype();
            String tradeacco = autoInvestModel.getTradeacco();
            String zzrq = autoInvestModel.getZzrq();
            String jyzq = autoInvestModel.getJyzq();
            String desc = autoInvestModel.getDesc();
            Command command = Command.create("/finacefund/IApiModule/editAutoInvest",
                    FundAutoInvestDetailActivity.this.getApplicationContext(), xyh, applysum, newState, cycleunit,
                    jyrq, sharetype, tradeacco, zzrq, tradePassword, jyzq, desc);
            command.addOnCommandResultListener(new Command.OnCommandResultListener() {
                @Override
                public void onCommandResult(CommandResult commandResult) {

                    switch (commandResult.getResultType()) {
                        case Success:
                            // A Success result can still report isSuccess() false; then the
                            // server's message is shown, or the generic unknown-error text when
                            // that message is empty.
                            EditAutoInvestModel editGz = (EditAutoInvestModel) commandResult.getResult();
                            if (editGz != null) {
                                if (editGz.isSuccess()) {
                                    Message msg = new Message();
                                    msg.what = EDIT_AUTOINVEST_SUCC;
                                    mHandler.sendMessage(msg);
                                } else {
                                    Message msg = new Message();
                                    msg.what = EDIT_AUTOINVEST_FAIL;
                                    String msgcontent = editGz.getMsg();
                                    if (TextUtils.isEmpty(msgcontent)) {
                                        msgcontent = NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription();
                                    }
                                    msg.obj = msgcontent;
                                    mHandler.sendMessage(msg);
                                }

                            } else {
                                Message msg = new Message();
                                msg.what = EDIT_AUTOINVEST_FAIL;
                                msg.obj = NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription();
                                mHandler.sendMessage(msg);
                            }
                            break;
                        // A Failed result always shows the generic unknown-error text rather than
                        // the command's own error.
                        case Failed:
                            Message msg = new Message();
                            msg.what = EDIT_AUTOINVEST_FAIL;
                            msg.obj = NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription();
                            mHandler.sendMessage(msg);
                            break;
                        // Any other result type only hides the progress bar, and nothing is posted
                        // to mHandler.
                        default:
                            dismissProgressBar();

                            break;
                    }
                }
            });
            try {
                CommandCenter.getInstance().sendCommand(command);
            } catch (TTException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Page 1 rebuilds the whole list: the plan header first (an empty FundAutoInvestModel when
     * missing), then the log rows, or the Integer 0 when there are none; later pages pass only
     * that page's rows to refreshData.
     */
    private void updateAutoInvestLogListUI(FundMyAutoInvestDetailModel myAutoInvestDetailModel) {
        if (pageno == 1) {
            List<Object> datalist = new ArrayList<Object>();
            datalist.add((myAutoInvestDetailModel != null && myAutoInvestDetailModel.getValuavgrinfo() != null)
                    ? myAutoInvestDetailModel.getValuavgrinfo() : new FundAutoInvestModel());
            if (myAutoInvestDetailModel != null) {
                List<FundAutoInvestLogModel> datalist1 = myAutoInvestDetailModel.getData();
                if (datalist1 != null && datalist1.size() > 0) {
                    // Example: a first page with 10 log entries gives 11 items; a first page with
                    // no entries gives two items, the header and 0.
                    datalist.addAll(datalist1);
                } else {
                    datalist.add(0);
                }
            } else {
                datalist.add(0);
            }
            investIntermediary.refreshData(datalist);
        } else {
            investIntermediary.refreshData(myAutoInvestDetailModel.getData());
        }

    }

    /**
     * Disabled buttons are greyed out and also made non-clickable, so stale clicks cannot start an
     * edit for a state that no longer allows it.
     */
    private void setClickable(TextView tv, boolean enable) {
        if (enable) {
            tv.setTextColor(getResources().getColor(R.color.lcs_red));
            tv.setEnabled(true);
            tv.setClickable(true);
        } else {
            tv.setTextColor(getResources().getColor(R.color.grey_aoaoao));
            tv.setEnabled(false);
            tv.setClickable(false);
        }
    }

    /**
     * A response without a plan sets autoInvestModel to null, which makes every state check fail
     * and every getter return its fallback.
     */
    private void updateLocalData(FundMyAutoInvestDetailModel myAutoInvestDetailModel) {
        if (myAutoInvestDetailModel != null) {
            this.totalPages = myAutoInvestDetailModel.getPages();
        } else {
            this.totalPages = 0;
        }
        this.autoInvestModel = (myAutoInvestDetailModel != null && myAutoInvestDetailModel.getValuavgrinfo() != null) ? myAutoInvestDetailModel
                .getValuavgrinfo()
                : null;
    }

    /**
     * Bottom bar per state: A enables all three buttons with the pause label; P disables edit and
     * shows the resume label; H hides the buttons and shows the stopped text; any other state
     * keeps the buttons visible but disabled.
     */
    private void updateBottomBarUI(FundMyAutoInvestDetailModel myAutoInvestDetailModel) {
        FundAutoInvestModel fundAutoInvestModel = (myAutoInvestDetailModel != null && myAutoInvestDetailModel
                .getValuavgrinfo() != null) ? myAutoInvestDetailModel.getValuavgrinfo() : null;
        String state = (fundAutoInvestModel != null) ? fundAutoInvestModel.getState() : null;
        if (STATE_DOING.equals(state)) {
            tvPause.setText(getResources().getText(R.string.tv_fund_auto_invest_detail_pause));
            setClickable(tvEdit, true);
            setClickable(tvPause, true);
            setClickable(tvStop, true);
            llOperate.setVisibility(View.VISIBLE);
            tvStopped.setVisibility(View.GONE);
            llBottomBar.setVisibility(View.VISIBLE);
        } else if (STATE_PAUSE.equals(state)) {
            tvPause.setText(getResources().getText(R.string.tv_fund_auto_invest_detail_resume));
            setClickable(tvEdit, false);
            setClickable(tvPause, true);
            setClickable(tvStop, true);
            llOperate.setVisibility(View.VISIBLE);
            tvStopped.setVisibility(View.GONE);
            llBottomBar.setVisibility(View.VISIBLE);
        } else if (STATE_STOP.equals(state)) {
            tvPause.setText(getResources().getText(R.string.tv_fund_auto_invest_detail_pause));
            setClickable(tvEdit, false);
            setClickable(tvPause, false);
            setClickable(tvStop, false);
            llOperate.setVisibility(View.GONE);
            tvStopped.setVisibility(View.VISIBLE);
            llBottomBar.setVisibility(View.VISIBLE);
        } else {
            tvPause.setText(getResources().getText(R.string.tv_fund_auto_invest_detail_pause));
            setClickable(tvEdit, false);
            setClickable(tvPause, false);
            setClickable(tvStop, false);
            llOperate.setVisibility(View.VISIBLE);
            tvStopped.setVisibility(View.GONE);
            llBottomBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Requests one page of 10 log entries for pageno together with the plan identifiers; the
     * progress bar is shown only for the first load and for the return from risk evaluation.
     */
    private void loadData(boolean showProgressBar) {
        if (showProgressBar) {
            showProgressBar();
        }
        Command command = Command.create("/finacefund/IApiModule/getMyAutoInvestDetail", FundAutoInvestDetailActivity.this
                .getApplicationContext(),
                10, pageno, fundcode, tradeacco, xyh);
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {

            @Override
            public void onCommandResult(final CommandResult commandResult) {
                switch (commandResult.getResultType()) {
                    case Success:
                        FundMyAutoInvestDetailModel myAutoInvestDetailModel = (FundMyAutoInvestDetailModel) commandResult
                                .getResult();
                        // The response model travels in msg.obj, and mHandler checks its type
                        // before using it.
                        Message msg = mHandler.obtainMessage(GET_MYAUTOINVEST_SUCC);
                        msg.obj = myAutoInvestDetailModel;
                        mHandler.sendMessage(msg);
                        break;
                    case Failed:
                        mHandler.sendEmptyMessage(GET_MYAUTOINVEST_FAIL);
                        break;
                    // Result types other than Success and Failed stop the spinners here directly,
                    // without posting a message.
                    default:
                        if (swipeContainer.isRefreshing()) {
                            swipeContainer.setRefreshing(false);
                        }
                        dismissProgressBar();

                        break;
                }
            }
        });
        try {
            CommandCenter.getInstance().sendCommand(command);
        } catch (TTException e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts paging from page 1 unless a load is already running; onRefresh below uses the same
     * logic for pull-to-refresh.
     */
    @Override
    public void reloadData() {
        if (!isLoadingData) {
            isLoadingData = true;
            pageno = 1;
            loadData(false);
        }
    }


    /**
     * Created while the activity is being constructed, so messages are handled on that thread's
     * looper, where views and fields can be updated together.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_MYAUTOINVEST_SUCC:
                    Object object = msg.obj;
                    if (object != null && (object instanceof FundMyAutoInvestDetailModel)) {
                        FundMyAutoInvestDetailModel myAutoInvestDetailModel = (FundMyAutoInvestDetailModel) object;
                        // Order matters: updateLocalData stores totalPages and the plan first, so
                        // later clicks see the same plan that the list and bottom bar show.
                        updateLocalData(myAutoInvestDetailModel);
                        updateAutoInvestLogListUI(myAutoInvestDetailModel);
                        updateBottomBarUI(myAutoInvestDetailModel);
                    }
                    // pageno advances even when msg.obj is not a detail model, so that page is not
                    // requested again.
                    pageno++;


                    if (swipeContainer.isRefreshing()) {
                        swipeContainer.setRefreshing(false);
                    }

                    dismissProgressBar();
                    // Clearing the flag on both success and failure is what lets onBottom,
                    // onRefresh and reloadData start new loads.
                    isLoadingData = false;
                    break;
                case GET_MYAUTOINVEST_FAIL:
                    if (swipeContainer.isRefreshing()) {
                        swipeContainer.setRefreshing(false);
                    }

                    dismissProgressBar();
                    isLoadingData = false;
                    break;
                case EDIT_AUTOINVEST_SUCC:
                    // Reloads from page 1 so the bar shows the new state; if a load is already
                    // running, reloadData does nothing and that load's result is used.
                    reloadData();
                    dismissProgressBar();

                    if (MODIFY_TYPE_RESUME.equals(modifyType)) {
                        ToastUtil.makeToast(getApplicationContext(),
                                "定投已恢复");
                    } else if (MODIFY_TYPE_PAUSE.equals(modifyType)) {
                        ToastUtil.makeToast(getApplicationContext(),
                                "定投已暂停");
                    } else if (MODIFY_TYPE_STOP.equals(modifyType)) {
                        ToastUtil.makeToast(getApplicationContext(),
                                "定投已终止");
                    }
                    break;
                case EDIT_AUTOINVEST_FAIL:
                    dismissProgressBar();
                    ToastUtil.makeToast(getApplicationContext(), (String) msg.obj);
                    break;
                case VERIFY_TRADE_PWD_SUCC:
                    // Uses the target state and password saved by editAutoInvestState, since this
                    // message carries no data.
                    doEditAutoInvestState(newState, tradePassword);
                    break;
                case VERIFY_TRADE_PWD_FAIL:
                    // The password is cleared after a failed check, so the next attempt needs a
                    // new dialog.
                    tradePassword = null;
                    dismissProgressBar();
                    ToastUtil.makeToast(getApplicationContext(), (String) msg.obj);
                    break;
                case GET_USER_INFO_SUCC:
                    checkUserStatus();
                    break;
                case GET_USER_INFO_FAIL:
                    canClickEditBtn = true;
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * isLoadingData is set before the first request so scrolling or pulling cannot start a
     * parallel page-1 load; updateLocalData(null) resets totalPages to 0 and clears the plan.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        isLoadingData = true;
        this.autoInvestModel = null;
        this.totalPages = 0;
        this.pageno = 1;
        this.canClickEditBtn = true;
        Intent intent = getIntent();
        if (intent != null) {
            fundcode = intent.getStringExtra("fundcode");
            tradeacco = intent.getStringExtra("tradeacco");
            xyh = intent.getStringExtra("xyh");
        }
        updateLocalData(null);
        loadData(true);
    }

    @Override
    public void onRefresh() {
        if (!isLoadingData) {
            isLoadingData = true;
            pageno = 1;
            loadData(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the buy page or request code 16 reloads through reloadData, which skips
        // if a load is running.
        if (requestCode == REQUEST_CODE_EDIT) {
            reloadData();
        } else if (requestCode == 16) {
            reloadData();
        } else if (requestCode == 32769) {
            // 风险测评返回后重新加载
            isLoadingData = true;
            pageno = 1;
            loadData(true);
        }
    }

    /**
     * These lifecycle overrides report the event to the tracing engine with the class name, then
     * call the superclass method.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
