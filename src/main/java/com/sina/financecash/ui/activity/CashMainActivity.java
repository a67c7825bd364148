/*
 * Runs the cash account home screen: it loads account data through CashApi into a list with
 * swipe-to-delete rows, offers an upgrade icon, and sends deposit, withdraw, save-plan and
 * salary-financing actions to other screens. Network callbacks do not touch views; they post
 * Messages with sendMessage, and handleMessage applies the results on the handler side. cashModel
 * is shared state: the load callback writes it, and the buy and withdraw checks and the upgrade
 * message read it. canClickBtn lets only one navigation check run at a time, and each path sets it
 * back to true. Coming back from a screen started for a result triggers reloadData.
 */
package com.sina.financecash.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import com.android.uilib.listview.swipeRecyclerView.SwipeMenu;
import com.android.uilib.listview.swipeRecyclerView.SwipeMenuCreator;
import com.android.uilib.listview.swipeRecyclerView.SwipeMenuItem;
import com.android.uilib.listview.swipeRecyclerView.SwipeMenuRecyclerView;
import com.sina.financecash.api.CashApi;
import com.sina.financecash.flow.CashOpenAccountFlow;
import com.sina.financecash.flow.CashUpgradeFlow;
import com.sina.financecash.model.VCashModel;
import com.sina.financecash.model.VCashSavePlanDelModel;
import com.sina.financecash.ui.adapter.CashMainAdapter;
import com.sina.financecash.util.ActivityUtil;
import com.sina.financecash.util.UserUtil;
import com.sina.financefund.Abase;
import com.sina.financefund.R;
import com.sina.financefund.statistic.StatisticFundUtil;
import com.sina.financefund.statistic.UMengFundStatisticEvent;
import com.sina.licaishilibrary.util.NumberUtil;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.ToastUtil;
import com.pelrezo.framework.util.ScreenUtil;
import com.pelrezo.framework.util.NumberParseUtil;

public class CashMainActivity extends CashBaseActivity implements View.OnClickListener{
    private SwipeRefreshLayout swipeRefresh;

    /**
     * Built in initContainer; it holds the list data and turns an adapter position into a save
     * plan id for deletion.
     */
    private CashMainAdapter cashMainAdapter;
    private ImageView ivUpgradeCash;

    /**
     * Null until the first successful load, and reset to null by initData; every check that reads
     * it treats null as "cannot buy" or "deposit first".
     */
    private VCashModel cashModel;
    private CashOpenAccountFlow cashOpenAccountFlow;

    /**
     * These request codes share the 3840 base so onActivityResult can tell which screen returned,
     * e.g. 3840 + 1 = 3841 for deposit and 3840 + 5 = 3845 for save plans.
     */
    private final int REQUEST_CODE_DEPOSIT = 3840 + 1;
    private final int REQUEST_CODE_WITHDRAW = 3840 + 2;
    private final int REQUEST_CODE_ADD_SAVE_PLAN = 3840 + 5;
    private final int REQUEST_CODE_ADD_SALARY_FINISHING_SETTING = 3840 + 6;
    private final int REQUEST_CODE_ADD_SALARY_FINISHING = 3840 + 7;
    /**
     * What values for Messages posted from network callbacks; handleMessage acts on them only when
     * the base handler has not consumed the message.
     */
    private final int GET_CASH_MAIN_DATA_SUCC = 1;
    private final int GET_CASH_MAIN_DATA_FAIL = 2;
    private final int DEL_SAVE_PLAN_SUCC = 257;
    private final int DEL_SAVE_PLAN_FAIL = 258;
    /**
     * Type given to the swipe delete item; the menu click listener switches on this type rather
     * than on the item index.
     */
    private final int TYPE_DELETE = 1;

    /**
     * Cleared when a navigation action starts and set back when it ends (for deposit-type actions,
     * only once the async open-account check reports back), so repeated taps in between are
     * ignored.
     */
    private boolean canClickBtn = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The open-account flow is created and started before the base class's onCreate runs;
        // onDestroy tears it down behind a null check.
        cashOpenAccountFlow = new CashOpenAccountFlow(this);
        cashOpenAccountFlow.onCreate();

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (null != cashOpenAccountFlow) {
            cashOpenAccountFlow.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        // The layout must be set before the init helpers, because each one looks up views by id.
        setContentView(R.layout.activity_cash_main);

        initTopBar();
        initContainer();
        initBottomBar();
        initFloatView();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Drops any stale model and unlocks the buttons, then does the first load with the
        // progress bar shown.
        cashModel = null;
        canClickBtn = true;
        loadData(true);
    }

    @Override
    public void reloadData() {
        // Silent reload with no progress bar; used after deletions and after returning from
        // launched screens.
        loadData(false);
    }

    private void initTopBar() {
        // The system action bar is hidden, and the Toolbar from the layout takes its place,
        // borrowing the navigation icon from the base class's toolbar.
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.hide();
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_newToolbar);
        toolbar.setTitle(getResources().getString(R.string.cash_title_main));
        toolbar.setNavigationIcon(this.toolbar.getNavigationIcon());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back navigation hides the keyboard first, then closes this screen through
                // Abase's activity manager.
                hiddenKeyboard();
                Abase.getActManager().finishActivity(CashMainActivity.this);
            }
        });
        toolbar.inflateMenu(R.menu.cash_main);
        toolbar.setOnClickListener(this);
        //设置按钮的点击事件
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (null != item) {
                    int id = item.getItemId();
                    if (R.id.cashTradeLog == id) {
                        turn2CashTradeRecordActivity();
                    }
                }
                // Returns false for every item, the trade log one included, so the click is
                // reported as not handled.
                return false;
            }
        });
    }

    private void initContainer() {
        swipeRefresh = (SwipeRefreshLayout)findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeResources(R.color.main_red, R.color.main_red, R.color.main_red, R.color.main_red);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads without the progress bar; handleMessage stops the
                // spinner on both success and failure.
                loadData(false);
            }
        });

        // Each row's swipe menu gets a single delete item, 57dp wide, tagged with TYPE_DELETE so
        // the click listener can tell it apart.
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
                deleteItem.setType(TYPE_DELETE);
                deleteItem.setBackground(R.color.red_f54850);
                deleteItem.setTitleSize(14);
                deleteItem.setTitle(R.string.tv_delete);
                deleteItem.setTitleColor(ContextCompat.getColor(activity, R.color.white));
                deleteItem.setWidth((int)ScreenUtil.dpToPx(activity, 57.0F));
                menu.addMenuItem(deleteItem);
            }
        };

        SwipeMenuRecyclerView swipeMenuRecyclerView = (SwipeMenuRecyclerView)findViewById(R.id.swipeRecyclerView);
        swipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        swipeMenuRecyclerView.setMenuCreator(swipeMenuCreator);
        cashMainAdapter = new CashMainAdapter(this, swipeMenuRecyclerView);
        swipeMenuRecyclerView.setAdapter(cashMainAdapter);
        swipeMenuRecyclerView.setOpenInterpolator(new BounceInterpolator());
        swipeMenuRecyclerView.setCloseInterpolator(new BounceInterpolator());
        swipeMenuRecyclerView.setOnMenuItemClickListener(new SwipeMenuRecyclerView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Only TYPE_DELETE is handled; it deletes the save plan at the row's adapter
                // position, and false is returned either way.
                switch (menu.getMenuItem(index).getType()) {
                    case TYPE_DELETE:
                        delSavePlan(position);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Always the same string resource, whatever the account state.
     */
    private int getWithdrawText() {
        return R.string.tv_cash_withdraw;
    }

    private void initBottomBar() {
        Button btnWithdraw = (Button) findViewById(R.id.btnWithdraw);
        Button btnDeposit = (Button) findViewById(R.id.btnDeposit);

        btnWithdraw.setText(getWithdrawText());
        btnWithdraw.setOnClickListener(this);
        btnDeposit.setOnClickListener(this);
    }

    private void initFloatView() {
        ivUpgradeCash = (ImageView) findViewById(R.id.ivUpgradeCash);
    }

    private void updateCashInfo(VCashModel cashModel) {
        if (null != cashMainAdapter) {
            // A full notifyDataSetChanged, because the whole model is replaced at once.
            cashMainAdapter.setData(cashModel);
            cashMainAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The upgrade is offered only when the income's cash_update_flag equals "1". The flow then
     * starts at once without forcing the dialog, and a tap on the icon hides it and reruns the
     * flow with the dialog forced. Any other case hides the icon.
     */
    private void showCashUpgradeView() {
        if (cashModel != null && cashModel.getIncome() != null) {
            if ("1".equals(cashModel.getIncome().getCash_update_flag())) {
                upgradeCash(false);
                ivUpgradeCash.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ivUpgradeCash.setVisibility(View.GONE);
                        upgradeCash(true);
                    }
                });
                return;
            }
        }

        ivUpgradeCash.setVisibility(View.GONE);
    }

    /**
     * Builds the upgrade dialog text around income.update_time, which stays null when the model or
     * income is missing.
     */
    private String getUpgradeDialogMessage() {
        String dialogMessage;
        String updateTime = null;
        if (cashModel != null && cashModel.getIncome() != null) {
            updateTime = cashModel.getIncome().getUpdate_time();
        }

        try {
            dialogMessage = String.format(
                    getResources().getString(R.string.tv_cash_upgrade_message_format), updateTime);
        } catch (Throwable e) {
            // On any Throwable from resource lookup or formatting, the built-in text is joined
            // around updateTime with NumberUtil.mergeStr in place of the resource format.
            dialogMessage = NumberUtil.mergeStr(
                    NumberUtil.mergeStr(
                            "        “私房宝+”将支持快速取出（最快5秒到账），" +
                                    "随时用钱随时提现，大大提高您的用钱效率。\n" +
                                    "        现支持快速升级为“私房宝+”（一键转购，预估“",
                            updateTime),
                    "”确认）。"
            );
        }

        return dialogMessage;
    }

    /**
     * Each call builds a new CashUpgradeFlow. Only a SUCCESS result hides the icon; CANCEL,
     * FAILURE and any other value leave it visible.
     */
    private void upgradeCash(boolean isForceShowDialog) {
        CashUpgradeFlow.UpgradeParam param = new CashUpgradeFlow.UpgradeParam();
        param.isForceShowDialog = isForceShowDialog;
        param.dialogMessage = getUpgradeDialogMessage();

        CashUpgradeFlow upgradeFlow = new CashUpgradeFlow(activity);
        upgradeFlow.upgrade(param, new CashUpgradeFlow.UpgradeListener() {
            @Override
            public void onFinish(int result) {
                if (CANCEL == result) {
                    //取消购买， 仍然显示提示
                    ivUpgradeCash.setVisibility(View.VISIBLE);
                } else if (FAILURE == result) {
                    //购买失败 仍然显示提示
                    ivUpgradeCash.setVisibility(View.VISIBLE);
                } else if (SUCCESS == result) {
                    //购买成功 隐藏提示
                    ivUpgradeCash.setVisibility(View.GONE);
                } else {
                    ivUpgradeCash.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The fixed query arguments are passed through to CashApi.getCashData unchanged; their meaning
     * is set by that API.
     */
    private void loadData(boolean isShowProgress) {
        if (isShowProgress) {
            showProgressBar();
        }
        CashApi.getCashData(this, TAG, "1,2,6,7", "1", "1", "10", new VolleyCallback<VCashModel>() {
            @Override
            public void onSuccess(VCashModel userObject) {
                Message msg = new Message();
                msg.what = GET_CASH_MAIN_DATA_SUCC;
                // The model is stored before the message is posted, so the SUCC branch of
                // handleMessage reads the fresh cashModel.
                cashModel = userObject;
                sendMessage(msg);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                Message msg = new Message();
                msg.what = GET_CASH_MAIN_DATA_FAIL;
                // The error text rides in msg.obj, but the FAIL branch only clears the progress
                // bar and refresh spinner; no toast is shown.
                msg.obj = strMsg;
                sendMessage(msg);
            }
        });
    }

    /**
     * Resolves the save plan id from the adapter position; if the adapter is null, the id stays
     * null and is still passed to CashApi.delSavePlan.
     */
    private void delSavePlan(int position) {
        showProgressBar();
        String savePlanId = null;
        if (null != cashMainAdapter) {
            savePlanId = cashMainAdapter.getSavePlanId(position);
        }

        CashApi.delSavePlan(this, TAG, savePlanId, new VolleyCallback<VCashSavePlanDelModel>() {
            // An anonymous class cannot take constructor arguments, so init stores the position
            // and returns the callback itself for the API call.
            private int position;

            VolleyCallback<VCashSavePlanDelModel> init(int position) {
                this.position = position;
                return this;
            }

            @Override
            public void onSuccess(VCashSavePlanDelModel data) {
                // Success needs a non-null response with code 0; otherwise the server's msg is
                // used, or NETWORK_ERROR_MSG when that is null or empty.
                if (null != data && data.code == 0) {
                    Message msg = new Message();
                    msg.what = DEL_SAVE_PLAN_SUCC;
                    // Boxed as an Integer; handleMessage unboxes it and uses a value >= 0 as the
                    // success signal.
                    msg.obj = position;
                    sendMessage(msg);
                } else {
                    String strMsg = null;
                    if (null != data) {
                        strMsg = data.msg;
                    }

                    if (TextUtils.isEmpty(strMsg)) {
                        strMsg = NETWORK_ERROR_MSG;
                    }

                    Message msg = new Message();
                    msg.what = DEL_SAVE_PLAN_FAIL;
                    msg.obj = strMsg;
                    sendMessage(msg);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                Message msg = new Message();
                msg.what = DEL_SAVE_PLAN_FAIL;
                msg.obj = strMsg;
                sendMessage(msg);
            }
        }.init(position));
    }

    @Override
    protected boolean handleMessage(Message msg) {
        // The base class handles the message first; this method returns true whether or not it
        // acted, and a null message is only reached when the base declines it.
        if (!super.handleMessage(msg)) {
            if (null == msg) {
                return true;
            }

            switch (msg.what) {
                case GET_CASH_MAIN_DATA_SUCC:
                    if (isShowingProgressBar()) {
                        dismissProgressBar();
                    }
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                    //update
                    updateCashInfo(cashModel);
                    showCashUpgradeView();
                    break;
                case GET_CASH_MAIN_DATA_FAIL:
                    if (isShowingProgressBar()) {
                        dismissProgressBar();
                    }
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                    break;
                case DEL_SAVE_PLAN_SUCC:
                    {
                        int position = -1;
                        try {
                            // A null or non-Integer obj throws here and is swallowed, so position
                            // stays -1 and the network error toast appears instead of the success
                            // toast.
                            position = (int)msg.obj;
                        } catch (Throwable ignore) {

                        }

                        if (isShowingProgressBar()) {
                            dismissProgressBar();
                        }
                        if (position >= 0) {
                            // The position serves only as a success flag; the list is refreshed by
                            // reloading everything, not by removing one row.
                            reloadData();
                            ToastUtil.show(activity, activity.getString(R.string.tv_fundmain_save_del_succ_tips));
                        } else {
                            ToastUtil.show(activity, NETWORK_ERROR_MSG);
                        }
                        break;
                    }
                case DEL_SAVE_PLAN_FAIL:
                    {
                        String strMsg;
                        try {
                            // A failed cast and an empty or null string both end up as
                            // NETWORK_ERROR_MSG.
                            strMsg = (String) msg.obj;
                        } catch (Throwable ignore) {
                            strMsg = NETWORK_ERROR_MSG;
                        }

                        if (TextUtils.isEmpty(strMsg)) {
                            strMsg = NETWORK_ERROR_MSG;
                        }

                        if (isShowingProgressBar()) {
                            dismissProgressBar();
                        }

                        ToastUtil.show(activity, strMsg);
                        break;
                    }
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the two bottom buttons are acted on; other views registered with this listener,
        // such as the toolbar, fall through.
        int id = v.getId();
        if (R.id.btnWithdraw == id) {
            turn2CashWithdrawSelectActivity();
        } else if (R.id.btnDeposit == id) {
            turn2CashDepositActivity();
        }
    }

    /**
     * Withdrawal is allowed only when cash_use_share parses above 0. Otherwise, cash above 0 gives
     * the "confirming" toast, and zero cash, or a missing model or income, gives the "deposit
     * first" toast. Example: cash_use_share "0" and cash "100" gives the confirming toast and
     * false.
     */
    private boolean isCanWithdraw() {
        String strMsg = "请先存入私房宝";
        if (cashModel != null && cashModel.getIncome() != null) {
            if (NumberParseUtil.string2float(cashModel.getIncome().getCash_use_share()) > 0) {
                strMsg = null;
            } else if (NumberParseUtil.string2float(cashModel.getIncome().getCash()) > 0) {
                strMsg = "存入金额确认中，暂无法取出";
            } else {
                strMsg = "请先存入私房宝";
            }
        }

        if (!TextUtils.isEmpty(strMsg)) {
            showToast(strMsg);
            return false;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every known request code reloads whatever the result code; the two salary codes also
        // show a success toast, but only on RESULT_OK. Unknown codes are ignored.
        if (REQUEST_CODE_DEPOSIT == requestCode) {
            reloadData();
        } else if (REQUEST_CODE_WITHDRAW == requestCode) {
            reloadData();
        } else if (REQUEST_CODE_ADD_SAVE_PLAN == requestCode) {
            reloadData();
        } else if (REQUEST_CODE_ADD_SALARY_FINISHING_SETTING == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                showToast(getString(R.string.tv_setting_salary_financing_success));
            }
            reloadData();
        } else if (REQUEST_CODE_ADD_SALARY_FINISHING == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                showToast(getString(R.string.tv_stop_salary_financing_success));
            }
            reloadData();
        }
    }

    /**
     * Opens account detail and records a statistic event only when UserUtil.isToLogin returns
     * false; the withdraw path treats true as not logged in.
     */
    public void turn2CashAccountDetailActivity() {
        if (!UserUtil.isToLogin(this, false)) {
            ActivityUtil.turn2CashAccountDetailActivity(activity);
            StatisticFundUtil.setStatictic(activity, UMengFundStatisticEvent.LCS_1003.getCode());
        }
    }

    public void turn2CashSevenDayYearActivity() {
        if (!UserUtil.isToLogin(this, false)) {
            ActivityUtil.turn2CashSevenDayYearActivity(activity);
            StatisticFundUtil.setStatictic(activity, UMengFundStatisticEvent.LCS_1005.getCode());
        }
    }

    /**
     * Opens the help page with no login check, then records a statistic event.
     */
    public void turn2CashHelpActivity() {
        ActivityUtil.turn2LinkDetailActivity(activity, "https://cash.example/html5/static/help.html", null, null, false);
        StatisticFundUtil.setStatictic(activity, UMengFundStatisticEvent.LCS_1004.getCode());
    }
    /**
     * Opens the trade record screen with argument 0 after the same login gate, then records a
     * statistic event.
     */
    private void turn2CashTradeRecordActivity() {
        if (!UserUtil.isToLogin(activity, false)) {
            ActivityUtil.turn2CashTradeRecordActivity(activity, 0);
            StatisticFundUtil.setStatictic(this, UMengFundStatisticEvent.LCS_1002.getCode());
        }
    }
    /**
     * Everything here runs synchronously, and the lock is released on each exit: login required,
     * withdrawal allowed, or withdrawal refused.
     */
    private void turn2CashWithdrawSelectActivity() {
        if (canClickBtn) {
            canClickBtn = false;
            //未登录
            if (UserUtil.isToLogin(activity, false)) {
                canClickBtn = true;
                return;
            }

            if (isCanWithdraw()) {
                ActivityUtil.turn2CashWithdrawSelectActivity(activity, REQUEST_CODE_WITHDRAW);
                StatisticFundUtil.setStatictic(activity, UMengFundStatisticEvent.LCS_1000.getCode());
                canClickBtn = true;
            } else {
                canClickBtn = true;
            }
        }
    }

    /**
     * A deposit needs can_buy equal to "1", then an async open-account check. The lock stays set
     * until the listener's onFinish, and the deposit screen opens only when isOpen is true. When
     * buying is not allowed, buy_message or NETWORK_ERROR_MSG is shown.
     */
    private void turn2CashDepositActivity() {
        if (canClickBtn) {
            canClickBtn = false;
            boolean canBuy = false;
            if (null != cashModel && "1".equals(cashModel.getCan_buy())) {
                canBuy = true;
            }

            if (canBuy) {
                cashOpenAccountFlow.checkIsOpenAccount(new CashOpenAccountFlow.OpenAccountListener() {
                    @Override
                    public void onFinish(boolean isOpen, int resultCode) {
                        if (isOpen) {
                            ActivityUtil.turn2CashDepositActivity(activity, REQUEST_CODE_DEPOSIT);
                            StatisticFundUtil.setStatictic(activity, UMengFundStatisticEvent.LCS_1001.getCode());
                        }

                        canClickBtn = true;
                    }
                });
            } else {
                String strMsg = null;
                if (null != cashModel) {
                    strMsg = cashModel.getBuy_message();
                }

                if (TextUtils.isEmpty(strMsg)) {
                    strMsg = NETWORK_ERROR_MSG;
                }

                showToast(strMsg);

                canClickBtn = true;
            }
        }
    }

    /**
     * Same gate as deposit, but it opens the save plan screen under REQUEST_CODE_ADD_SAVE_PLAN, so
     * coming back reloads the list.
     */
    public void turn2CashSavePlanActivity() {
        if (canClickBtn) {
            canClickBtn = false;
            boolean canBuy = false;
            if (null != cashModel && "1".equals(cashModel.getCan_buy())) {
                canBuy = true;
            }

            if (canBuy) {
                cashOpenAccountFlow.checkIsOpenAccount(new CashOpenAccountFlow.OpenAccountListener() {
                    @Override
                    public void onFinish(boolean isOpen, int resultCode) {
                        if (isOpen) {
                            ActivityUtil.turn2CashSavePlanActivity(activity, REQUEST_CODE_ADD_SAVE_PLAN);
                        }

                        canClickBtn = true;
                    }
                });
            } else {
                String strMsg = null;
                if (null != cashModel) {
                    strMsg = cashModel.getBuy_message();
                }

                if (TextUtils.isEmpty(strMsg)) {
                    strMsg = NETWORK_ERROR_MSG;
                }

                showToast(strMsg);
                canClickBtn = true;
            }
        }
    }

    /**
     * dreamId is handed to the listener through init. The deposit screen is opened with it under
     * the save-plan request code, so coming back reloads the same way as after adding a save plan.
     */
    public void turn2CashSavePlanActivityBuy(String dreamId) {
        if (canClickBtn) {
            canClickBtn = false;
            boolean canBuy = false;
            if (null != cashModel && "1".equals(cashModel.getCan_buy())) {
                canBuy = true;
            }

            if (canBuy) {
                cashOpenAccountFlow.checkIsOpenAccount(new CashOpenAccountFlow.OpenAccountListener() {
                    private String dreamId;

                    CashOpenAccountFlow.OpenAccountListener init(String dreamId) {
                        this.dreamId = dreamId;
                        return this;
                    }

                    @Override
                    public void onFinish(boolean isOpen, int resultCode) {
                        if (isOpen) {
                            ActivityUtil.turn2CashDepositActivity(activity,
                                    REQUEST_CODE_ADD_SAVE_PLAN, dreamId);
                        }

                        canClickBtn = true;
                    }
                }.init(dreamId));
            } else {
                String strMsg = null;
                if (null != cashModel) {
                    strMsg = cashModel.getBuy_message();
                }

                if (TextUtils.isEmpty(strMsg)) {
                    strMsg = NETWORK_ERROR_MSG;
                }

                showToast(strMsg);
                canClickBtn = true;
            }
        }
    }

    /**
     * Same can_buy and open-account gate; the setting screen is started for a result, so a
     * RESULT_OK return shows the setting-success toast and then reloads.
     */
    public void turn2CashSalaryFinancingSettingActivity() {
        if (canClickBtn) {
            canClickBtn = false;
            boolean canBuy = false;
            if (null != cashModel && "1".equals(cashModel.getCan_buy())) {
                canBuy = true;
            }

            if (canBuy) {
                cashOpenAccountFlow.checkIsOpenAccount(new CashOpenAccountFlow.OpenAccountListener() {
                    @Override
                    public void onFinish(boolean isOpen, int resultCode) {
                        if (isOpen) {
                            startActivityForResult(
                                    CashSalaryFinancingSettingActivity.getInstance(activity, 0, null),
                                    REQUEST_CODE_ADD_SALARY_FINISHING_SETTING);
                        }

                        canClickBtn = true;
                    }
                });
            } else {
                String strMsg = null;
                if (null != cashModel) {
                    strMsg = cashModel.getBuy_message();
                }

                if (TextUtils.isEmpty(strMsg)) {
                    strMsg = NETWORK_ERROR_MSG;
                }

                showToast(strMsg);
                canClickBtn = true;
            }
        }
    }

    /**
     * Unlike the setting path, there is no can_buy check and no click lock here; a RESULT_OK
     * return shows the stop-success toast, and any return reloads.
     */
    public void turn2CashSalaryFinancingActivity() {
        startActivityForResult(CashSalaryFinancingActivity.getInstance(this),
                REQUEST_CODE_ADD_SALARY_FINISHING);
    }

}
