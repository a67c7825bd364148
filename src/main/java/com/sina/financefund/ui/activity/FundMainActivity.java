/*
 * Shows the fund home screen: an account summary header plus a list of the user's funds, or up to
 * two recommended funds when the user holds none. Data arrives through named commands sent to
 * CommandCenter, and each result is posted to a Handler that updates the views. A successful fund
 * load renders the list and then fetches the user profile, which sets the account status used by
 * the person-centre menu item. A generation counter ties each recommendation reply to the list
 * that asked for it, so a late reply cannot add rows to a newer list. Broadcast receivers for
 * screen-on and system-dialog events live from initData until onDestroy.
 */
package com.sina.financefund.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.R;
import com.sina.financefund.broadcastReceiver.HomeWatcherReceiver;
import com.sina.financefund.broadcastReceiver.LockPatternReceiver;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.log.Log;
import com.sina.financefund.model.FundModel;
import com.sina.financefund.model.NewUserModel;
import com.sina.financefund.model.UserModel;
import com.sina.financefund.model.VFundModel;
import com.sina.financefund.statistic.StatisticFundUtil;
import com.sina.financefund.statistic.UMengFundStatisticEvent;
import com.sina.financefund.ui.adapter.FundMainRecycleViewAdapter;
import com.android.uilib.widget.MaterialDialog;
import com.sina.financefund.util.LockPatternPreferenceUtil;
import com.sina.financefund.util.ToastUtil;
import com.sina.financefund.util.UserInfoPreferencesUtil;
import com.sina.financefund.util.UserUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the app bar offset listener, the receiver of fund row clicks from the list adapter, and
 * the owner of the receivers it registers; its views are looked up once in initUI and used by
 * every later callback.
 */
@NBSInstrumented
public class FundMainActivity extends FundBaseActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener, FundMainRecycleViewAdapter.FundClickListener, TraceFieldInterface {
    /**
     * Values for Message.what. Command callbacks post these to the handler below, which does all
     * view updates.
     */
    private final static int GET_FUND_MAIN_DATA = 1;
    private final static int GET_DATA_ERROR = 2;
    private final static int GET_USER_INFO_SUCC = 3;
    private final static int GET_USER_INFO_FAIL = 4;
    private final static int GET_RECOMMEND_FUND_SUCC = 5;
    private final static int GET_RECOMMEND_FUND_FAIL = 6;
    /**
     * 锁屏图案设置状态
     */
    public static final String LOCK_PATTERN_STATUS = "lockPatternStatus";
    /**
     * Latest fund summary from getFundMainList. It is null until the first successful load, and
     * the header and auto-invest routing read it when it is null too.
     */
    private VFundModel data;
    private RecyclerView recyclerView;
    private FundMainRecycleViewAdapter recycleViewAdapter;
    private SmartRefreshLayout smartRefreshLayouts;
    private TextView noNetTip;
    private TextView uName;
    private TextView lastLoginTime;
    private TextView totalAssets;
    private TextView dyProfit;
    private TextView lastDayProfit;
    private TextView totalProfit;
    private TextView toBuy;
    private TextView toSell;
    private TextView toAutoInvest;
    private TextView toSearch;
    private LockPatternReceiver lockReceiver;
    private HomeWatcherReceiver homeWatcherReceiver;
    public static final String NO_ACTION_BAR = "noactionbar";
    private LinearLayoutManager layoutManager;
    /**
     * Rows given to the adapter: Integer entries mixed with FundModel items. The adapter decides
     * how each Integer is drawn.
     */
    private List<Object> list;
    /**
     * Goes up by one each time renderFundList builds a new list. A recommendation reply is used
     * only when the value it captured still equals this.
     */
    private int listGeneration;
    private AppBarLayout appBarLayout;
    private TextView empTip;
    private LinearLayout fundmain_emptip_root;
    private Context context = this;
    /**
     * Account status from checkUserStatus: -1 until user info has loaded, then 0, 1 or 2. turnUI
     * routes on it.
     */
    private int ustatus = -1;
    private UserModel userModel;
    private MaterialDialog materialDialog;

    /**
     * The layout must be set before setToolBar and initview look up views by id, or findViewById
     * would return null.
     */
    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fund_main_new);
        setToolBar();
        initview();
    }

    /**
     * Binds the list views and header TextViews, then attaches listeners. It opens the lock screen
     * right away when the stored preference asks for it.
     */
    private void initview() {
        recyclerView = (RecyclerView) this.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        smartRefreshLayouts = (SmartRefreshLayout) this.findViewById(R.id.swiperefresh);
        noNetTip = (TextView) this.findViewById(R.id.tv_fundmain_nonet);
        uName = (TextView) this.findViewById(R.id.tv_fundmain_name);
        lastLoginTime = (TextView) this.findViewById(R.id.tv_fundmain_lasttime);
        totalAssets = (TextView) this.findViewById(R.id.tv_fundmain_totalassets);
        dyProfit = (TextView) this.findViewById(R.id.tv_fundmain_dyprofit);
        lastDayProfit = (TextView) this.findViewById(R.id.tv_fundmain_lastday_profit);
        totalProfit = (TextView) this.findViewById(R.id.tv_fundmain_total_profit);
        toBuy = (TextView) this.findViewById(R.id.fundmain_buy);
        toSell = (TextView) this.findViewById(R.id.fundmain_sell);
        toAutoInvest = (TextView) this.findViewById(R.id.fundmain_auto_invest);
        toSearch = (TextView) this.findViewById(R.id.fundmain_search);
        // Only pull-down refresh is used; the list is always loaded whole, so paging is off.
        smartRefreshLayouts.setEnableLoadMore(false);
        setViewListener();
        if (LockPatternPreferenceUtil.isOpenLockActivity(this)) {
            startLockPattern();
        }
    }

    /**
     * Hides the theme's action bar and installs collapse_toolbar as the support action bar so the
     * title and up arrow sit inside the collapsing header.
     */
    private void setToolBar() {
        getSupportActionBar().hide();
        Toolbar toolbar = (Toolbar) findViewById(R.id.collapse_toolbar);
        toolbar.setTitle("我的基金");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        // The collapsing layout's own title is turned off so only the toolbar title "我的基金" is
        // drawn; the expanded and collapsed colours set below apply to that layout only.
        collapsingToolbarLayout.setTitleEnabled(false);
        ImageView topBannerImageView = (ImageView) findViewById(R.id.iv_banner);
        topBannerImageView.setImageResource(R.drawable.fundmain_new_bg);
        collapsingToolbarLayout.setContentScrimResource(R.drawable.lcs_actionbar_bg);
        collapsingToolbarLayout.setExpandedTitleColor(Color.WHITE);
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Opens LockActivity with the no-action-bar flag false and a "from" extra of "HOME", so that
     * screen can tell it was started from here.
     */
    private void startLockPattern() {
        Intent intent = new Intent();
        intent.setClass(this, LockActivity.class);
        intent.putExtra(NO_ACTION_BAR, false);
        intent.putExtra("from", "HOME");
        startActivity(intent);
    }

    /**
     * Every branch runs on the looper this Handler was built on. Command results are turned into
     * messages here instead of touching views inside the callbacks.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The fund load worked: hide the error tip, show the list, and stop both the
                // progress bar and any pull refresh still running.
                case GET_FUND_MAIN_DATA:
                    noNetTip.setVisibility(View.GONE);
                    smartRefreshLayouts.setVisibility(View.VISIBLE);
                    renderFundList();
                    if (isShowingProgressBar()) {
                        dismissProgressBar();
                    }
                    if (smartRefreshLayouts.isRefreshing()) {
                        smartRefreshLayouts.finishRefresh(true);
                    }
                    // User info is fetched only after a successful fund load. On failure the
                    // status stays at its old value, -1 on a first load.
                    getUserInfo();
                    break;

                // The load failed: swap the list for the tappable tip, which calls loadData(true)
                // again when tapped.
                case GET_DATA_ERROR:
                    noNetTip.setVisibility(View.VISIBLE);
                    smartRefreshLayouts.setVisibility(View.GONE);
                    // Both branches set the same tip text. Only the toast differs: it shows the
                    // server's message when there is one, or a fixed fallback when obj is null or
                    // empty.
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                        noNetTip.setText(R.string.tv_fundmain_no_net_tips);
                        ToastUtil.makeToast(context, msg.obj.toString());
                    } else {
                        noNetTip.setText(R.string.tv_fundmain_no_net_tips);
                        ToastUtil.makeToast(context, "网络错误，请重试！");
                    }
                    if (isShowingProgressBar()) {
                        dismissProgressBar();
                    }
                    if (smartRefreshLayouts.isRefreshing()) {
                        smartRefreshLayouts.finishRefresh(true);
                    }
                    break;
                // Works out ustatus from the userModel that the command callback set just before
                // posting this message.
                case GET_USER_INFO_SUCC:
                    checkUserStatus();
                    if (isShowingProgressBar()) {
                        dismissProgressBar();
                    }
                    if (smartRefreshLayouts.isRefreshing()) {
                        smartRefreshLayouts.finishRefresh(true);
                    }
                    break;
                case GET_USER_INFO_FAIL:
                    if (isShowingProgressBar()) {
                        dismissProgressBar();
                    }
                    if (smartRefreshLayouts.isRefreshing()) {
                        smartRefreshLayouts.finishRefresh(true);
                    }
                    break;
                case GET_RECOMMEND_FUND_SUCC:
                    // Drops replies for an older list. For example, the first render sets the
                    // generation to 1 and the request captures 1; a refresh moves it to 2, so a
                    // late reply with arg1 = 1 is ignored.
                    if (msg.arg1 != listGeneration) {
                        break;
                    }
                    Map<String, List<FundModel>> remap = (Map<String, List<FundModel>>) msg.obj;
                    List<FundModel> fmList = remap.get("hot_list");
                    if (fmList != null && !fmList.isEmpty()) {
                        // show at most two recommended funds
                        int size = fmList.size() > 2 ? 2 : fmList.size();
                        List<FundModel> tempList = new ArrayList<FundModel>();
                        for (int i = 0; i < size; i++) {
                            FundModel fm = fmList.get(i);
                            // Each recommended fund gets client type 1 before it is added after
                            // the Integer entries that renderFundList put in for the empty case.
                            fm.setClient_type(1);
                            list.add(fm);
                        }
                        // The adapter holds this same list object, so one notify is enough to show
                        // the added rows.
                        recycleViewAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Wires the tip, pull refresh and the four shortcut buttons. The NBS trace enter and exit
     * calls wrap each click body.
     */
    private void setViewListener() {
        noNetTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                loadData(true);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // A pull refresh passes false because the refresh layout already shows its own indicator;
        // a full-screen progress bar would double it.
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData(false);
            }
        });

        toBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                turn2BuyActivity();
                StatisticFundUtil.setStatictic(FundMainActivity.this, UMengFundStatisticEvent.LCS_1400.getCode());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        toSell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                StatisticFundUtil.setStatictic(FundMainActivity.this, UMengFundStatisticEvent.LCS_1401.getCode());
                // When isToLogin returns true, the trace is closed before the early return so each
                // enter still has its matching exit.
                if (UserUtil.isToLogin(FundMainActivity.this)) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                FundMainActivity.this.startActivity(new Intent(context, FundsSellMainActivity.class));
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        toAutoInvest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                turn2AutoInvestActivity();
                StatisticFundUtil.setStatictic(FundMainActivity.this, UMengFundStatisticEvent.LCS_1402.getCode());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        toSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                StatisticFundUtil.setStatictic(FundMainActivity.this, UMengFundStatisticEvent.LCS_1403.getCode());
                if (UserUtil.isToLogin(FundMainActivity.this)) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                FundMainActivity.this.startActivity(new Intent(context, TradeRecordActivity.class));
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    /**
     * Added here and removed in onPause, so offset events only reach a visible screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        appBarLayout.addOnOffsetChangedListener(this);
    }

    /**
     * Clears any earlier summary, keeps launch extras, draws an empty header, registers receivers,
     * then starts the first load with a progress bar.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        data = null;
        if (getIntent() != null) {
            String wbactoken = getIntent().getStringExtra("wb_actoken");
            String fcVersion = getIntent().getStringExtra("fc_v");
            // A token or version is stored only when the extra is non-empty, so a launch without
            // them keeps the values already saved.
            if (!TextUtils.isEmpty(wbactoken)) {
                UserInfoPreferencesUtil.setWeiboToken(this, wbactoken);
            }
            if (!TextUtils.isEmpty(fcVersion)) {
                UserInfoPreferencesUtil.setfcVersion(this, fcVersion);
            }
        }
        // data is null at this point, so the header shows its blank or label-only text until the
        // load finishes.
        initHeaderViewData();
        registerScreenActionReceiver();
        registerHomeKeyReceiver();
        loadData(true);
    }

    private void getUserInfo() {
        // Fetches the profile; the result is kept in userModel before GET_USER_INFO_SUCC is
        // posted. A TTException from sendCommand is only printed, so neither message is posted.
        Command command = Command.create("/finacefund/IUserModule/getUserInfo", this);
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {
            @Override
            public void onCommandResult(CommandResult result) {
                CommandResult.ResultType type = result.getResultType();
                switch (type) {
                    case Success:
                        NewUserModel newUserModel = (NewUserModel) result.getResult();
                        userModel = newUserModel.getUser_info();
                        Message message = new Message();
                        message.what = GET_USER_INFO_SUCC;
                        handler.sendMessage(message);
                        break;
                    case Failed:
                        Message msg = new Message();
                        msg.obj = result.getError().getMessage();
                        msg.what = GET_USER_INFO_FAIL;
                        handler.sendMessage(msg);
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
        }
    }

    /**
     * Checks fields in order: no handset gives 0, then a handset but no id card gives 1, otherwise
     * 2. A null userModel leaves ustatus unchanged.
     */
    private void checkUserStatus() {
        if (userModel != null) {
            if (TextUtils.isEmpty(userModel.getHandset())) {

                ustatus = 0;
            } else if (TextUtils.isEmpty(userModel.getId_card())) {
                ustatus = 1;
            } else {
                ustatus = 2;
            }
        }
    }

    /**
     * Dialog for status 1. Its button opens the bank card step and dismisses the dialog that the
     * field points to.
     */
    private void showOpenDialog() {
        materialDialog = new MaterialDialog(this).setCanceledOnTouchOutside(true).setTitle("提示").setMessage("您还没有开通基金账户<br>开通后才能购买")
                .setPositiveButton("去开通", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        startActivity(new Intent(context, OpenAccountBankCardActivity.class));
                        materialDialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
        materialDialog.show();
    }

    /**
     * Status 0 opens OpenAccountPVActivity and status 1 shows the dialog. Anything else, including
     * -1 before user info loads, goes to account management when type is 0 and to buying
     * otherwise.
     */
    private void turnUI(int type) {
        if (ustatus == 0) {
            startActivity(new Intent(context, OpenAccountPVActivity.class));
        } else if (ustatus == 1) {
            showOpenDialog();
        } else {
            if (type == 0) {
                startActivity(new Intent(this, AccountManagementActivity.class));
            } else {
                turn2BuyActivity();
            }
        }
    }

    /**
     * The receiver is kept in a field so onDestroy can unregister the same instance.
     */
    private void registerScreenActionReceiver() {
        Log.i(TAG, "registerScreenActionReceiver");
        lockReceiver = new LockPatternReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(lockReceiver, filter);
    }

    private void registerHomeKeyReceiver() {
        Log.i(TAG, "registerHomeKeyReceiver");
        // The home-key flag is reset to false before listening begins, so an old value from an
        // earlier session is not read as a fresh press.
        LockPatternPreferenceUtil.setHomeKeyCliked(this, false);
        homeWatcherReceiver = new HomeWatcherReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeWatcherReceiver, filter);
    }

    /**
     * Each unregister is guarded by a null check, so the receivers are only unregistered if
     * initData registered them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterScreenActionReceiver();
        unregisterHomeKeyReceiver();
    }

    private void unregisterScreenActionReceiver() {
        if (lockReceiver != null) {
            unregisterReceiver(lockReceiver);
        }
    }

    private void unregisterHomeKeyReceiver() {
        if (homeWatcherReceiver != null) {
            unregisterReceiver(homeWatcherReceiver);
        }
    }

    /**
     * Cancels commands matching the "/finacefund/" pattern; every command this screen sends uses
     * that prefix. This stops late callbacks from posting to a closing screen.
     */
    @Override
    public void finish() {
        CommandCenter.getInstance().cancelCommand("/finacefund/.*");
        super.finish();
    }

    /**
     * isShow decides whether the blocking progress bar appears. Success stores the result in data
     * and failure passes the error text, each through the handler.
     */
    private void loadData(boolean isShow) {
        if (isShow) {
            showProgressBar();
        }
        Command command = Command.create("/finacefund/IApiModule/getFundMainList", this, 200, 1);
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {
            @Override
            public void onCommandResult(final CommandResult result) {
                CommandResult.ResultType type = result.getResultType();
                switch (type) {
                    case Success:
                        // data is written in the callback and read later by the handler, so the
                        // message must be sent after this assignment.
                        data = (VFundModel) result.getResult();
                        Message message = new Message();
                        message.what = GET_FUND_MAIN_DATA;
                        handler.sendMessage(message);
                        break;
                    case Failed:
                        Message msg = new Message();
                        msg.obj = result.getError().getMessage();
                        msg.what = GET_DATA_ERROR;
                        handler.sendMessage(msg);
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
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Builds a new list and a new adapter on every load, so rows from an earlier load never
     * remain. A null summary is sent down the error path with its own message.
     */
    private void renderFundList() {
        if (data != null) {
            initHeaderViewData();
            int x = 1;
            list = new ArrayList<Object>();
            // The generation goes up before getRecommendFundList captures it, so only requests
            // made for this list match it.
            listGeneration++;
            list.add(x);
            // With holdings, the Integer entry is followed by the funds. Without them, two more
            // Integer entries are added and recommendations are requested, to be added later.
            if (data.getData() != null && !data.getData().isEmpty()) {
                list.addAll(data.getData());
            } else {
                x = 3;
                list.add(x);
                list.add(2);
                getRecommendFundList();
            }
            // The click listener is set on each new adapter; the old adapter is dropped with its
            // list.
            recycleViewAdapter = new FundMainRecycleViewAdapter(this, list);
            recyclerView.setAdapter(recycleViewAdapter);
            recycleViewAdapter.setFundClickListener(this);
        } else {
            Message message = new Message();
            message.obj = "数据为空！";
            message.what = GET_DATA_ERROR;
            handler.sendMessage(message);
        }

    }

    /**
     * Reads the five header values from data, or uses nulls when data is null. Each update method
     * handles null and visitor mode itself.
     */
    private void initHeaderViewData() {
        String userName = null;
        String incomeDate = null;
        String totalMoney = null;
        String lastDayIncome = null;
        String totalIncome = null;
        if (data != null) {
            userName = data.getUsername();
            incomeDate = data.getIncome_date();
            totalMoney = data.getTotalmoney();
            lastDayIncome = data.getLastday_income();
            totalIncome = data.getIncome();
        }
        updateUserNameUI(userName);
        updateRecentUpdateTimeUI(incomeDate);
        updateTotalAssetsUI(totalMoney);
        updateLastDayProfitUI(lastDayIncome);
        updateFloatProfitUI(totalIncome);
    }

    /**
     * Visitors and missing names both give empty text. A formatting failure from the string
     * resource is caught and also gives empty text.
     */
    private void updateUserNameUI(String userName) {
        if (UserUtil.isVisitor(this)) {
            uName.setText(null);
        } else {
            if (TextUtils.isEmpty(userName)) {
                uName.setText(null);
            } else {
                try {
                    uName.setText(getString(R.string.tv_fundmain_name, userName));
                } catch (Throwable e) {
                    uName.setText(null);
                }
            }
        }
    }

    private void updateRecentUpdateTimeUI(String incomeDate) {
        if (UserUtil.isVisitor(this)) {
            lastLoginTime.setText(null);
        } else {
            if (TextUtils.isEmpty(incomeDate)) {
                lastLoginTime.setText("");
            } else {
                try {
                    lastLoginTime.setText(getString(R.string.tv_fundmain_recent_update_time, incomeDate));
                } catch (Throwable e) {
                    lastLoginTime.setText("");
                }
            }
        }
    }

    /**
     * Rounds to two decimals: "1234.5" shows as "1234.50". Text that is not a number throws
     * NumberFormatException, which is caught and gives empty text.
     */
    private void updateTotalAssetsUI(String totalMoney) {
        if (UserUtil.isVisitor(this)) {
            totalAssets.setText(null);
        } else {
            if (!TextUtils.isEmpty(totalMoney)) {
                try {
                    totalAssets.setText(String.format("%.2f", Double.parseDouble(totalMoney)));
                } catch (Exception e) {
                    totalAssets.setText("");
                }
            } else {
                totalAssets.setText("");
            }
        }
    }

    /**
     * Visitors, empty values and values that fail to parse all show only the "最新收益:" label. A
     * valid value such as "3.456" becomes "3.46" inside the resource format.
     */
    private void updateLastDayProfitUI(String lastDayIncome) {
        if (UserUtil.isVisitor(this)) {
            lastDayProfit.setText("最新收益:");
        } else {
            if (!TextUtils.isEmpty(lastDayIncome)) {
                try {
                    double value = Double.parseDouble(lastDayIncome);
                    lastDayProfit.setText(String.format(getResources().getString(R.string.tv_fundmain_recent_profit), String.format("%.2f", value)));
                } catch (Exception e) {
                    lastDayProfit.setText("最新收益:");
                }
            } else {
                lastDayProfit.setText("最新收益:");
            }
        }
    }

    /**
     * Same rules as the last-day profit: the "累计收益:" label alone unless the income parses, then
     * the two-decimal value goes into the resource format.
     */
    private void updateFloatProfitUI(String totalIncome) {
        if (UserUtil.isVisitor(this)) {
            totalProfit.setText("累计收益:");
        } else {
            if (!TextUtils.isEmpty(totalIncome)) {
                try {
                    double value = Double.parseDouble(totalIncome);
                    totalProfit.setText(String.format(getResources().getString(R.string.tv_fundmain_total_profit), String.format("%.2f", value)));
                } catch (Exception e) {
                    totalProfit.setText("累计收益:");
                }
            } else {
                totalProfit.setText("累计收益:");
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }


    /**
     * buyType 1 opens the buy screen in its general buy mode.
     */
    private void turn2BuyActivity() {
        Intent intent = new Intent(context, FundsBuyMainActivity.class);
        intent.putExtra("buyType", 1);
        startActivity(intent);
    }

    /**
     * Goes to auto-invest management only when the summary says have_valuagr is "1". A null
     * summary or any other value opens the buy screen with buyType 2.
     */
    private void turn2AutoInvestActivity() {
        boolean isValuaggr = false;
        if (data != null && "1".equals(data.getHave_valuagr())) {
            isValuaggr = true;
        }
        if (isValuaggr) {
            startActivity(new Intent(context, FundAutoInvestManageActivity.class));
        } else {
            Intent intent = new Intent(context, FundsBuyMainActivity.class);
            intent.putExtra("buyType", 2);
            startActivity(intent);
        }
    }

    /**
     * Type 0 opens fund detail, 1 buys and 2 sells. Buying and selling go ahead only when their
     * flag is exactly "1"; a refused buy shows a toast, a refused sell does nothing.
     */
    @Override
    public void fundOnclick(int type, FundModel fundModel) {
        if (fundModel == null) {
            return;
        }
        if (fundModel != null) {
            String fundcode = fundModel.getFundcode();
            boolean isMoneyFund = false;
            // isMoneyFund is true when the type string contains "货币", and it is passed to the
            // detail screen.
            if (!TextUtils.isEmpty(fundModel.getFundtype_str())
                    && fundModel.getFundtype_str().contains("货币")) {
                isMoneyFund = true;
            }
            if (type == 0) {
                Intent intent = new Intent(context, FundDetailNewActivity.class);

                intent.putExtra("fundcode", fundcode).
                        putExtra("isMoneyFund", isMoneyFund);

                startActivity(intent);
            } else if (type == 1) {
                String buyflag = fundModel.getBuyflag();
                if (!TextUtils.isEmpty(buyflag) && "1".equals(buyflag)) {
                    Intent intent = new Intent(this, FundBuyActivity.class);
                    intent.putExtra("fundcode", fundcode);
                    startActivity(intent);
                } else {
                    ToastUtil.makeToast(this, "不可买入");
                }
            } else if (type == 2) {
                String saleflag = fundModel.getSaleflag();
                if (!TextUtils.isEmpty(saleflag) && "1".equals(saleflag)) {
                    Intent intent2 = new Intent();
                    // When tac_list holds more than one entry, the sale first goes through
                    // FundsSellBankConfirmActivity; with none or one entry it goes straight to
                    // FundSellActivity.
                    if (fundModel.getTac_list() != null && fundModel.getTac_list().getTotal() > 1) {
                        intent2.setClass(this, FundsSellBankConfirmActivity.class);
                    } else {
                        intent2.setClass(this, FundSellActivity.class);
                    }
                    intent2.putExtra("fundcode", fundcode);
                    intent2.putExtra("fundModel", fundModel);
                    this.startActivity(intent2);
                }
            } else {
                Log.e(TAG, "未知的操作类型fundOnclick type=" + type);
            }
        }
    }

    /**
     * Asks for the "hot" collection. The reply carries the generation captured at call time in
     * arg1, so the handler can match it against listGeneration.
     */
    private void getRecommendFundList() {
        // Must be read here, on the calling thread, right after renderFundList has raised the
        // counter; reading it in the callback would get whatever value is current when the reply
        // comes.
        final int generation = listGeneration;
        Command command = Command.create("/finacefund/IApiModule/getBuyCollections", this, "hot");
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {
            @Override
            public void onCommandResult(CommandResult result) {
                CommandResult.ResultType type = result.getResultType();
                switch (type) {
                    case Success:
                        Message msg = null;
                        Map<String, List<FundModel>> rmap = (Map<String, List<FundModel>>) result.getResult();
                        msg = handler.obtainMessage(GET_RECOMMEND_FUND_SUCC);
                        msg.obj = rmap;
                        msg.arg1 = generation;
                        handler.sendMessage(msg);
                        break;
                    case Failed:
                        handler.sendEmptyMessage(GET_RECOMMEND_FUND_FAIL);
                        break;
                    default:
                        break;
                }
            }
        });
        try {
            CommandCenter.getInstance().sendCommand(command);
        } catch (TTException e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.fund_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The person-centre item routes by ustatus through turnUI(0) only when the user is already
        // logged in; isToLogin handles the other case. The statistic is recorded either way.
        if (id == R.id.action_person_center) {
            if (!UserUtil.isToLogin(this)) {
                turnUI(0);
            }
            StatisticFundUtil.setStatictic(FundMainActivity.this, UMengFundStatisticEvent.LCS_1408.getCode());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the add in onResume, so the activity is not left registered on the app bar
        // after it stops being visible.
        appBarLayout.removeOnOffsetChangedListener(this);
    }

    /**
     * Offset 0 means the header is fully open. Pull refresh is allowed only then, so a pull on a
     * collapsed header scrolls instead of refreshing.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == 0) {
            smartRefreshLayouts.setEnabled(true);
        } else {
            smartRefreshLayouts.setEnabled(false);
        }

    }

    /**
     * Reloads with the progress bar shown, like the first load in initData.
     */
    @Override
    public void reloadData() {
        loadData(true);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // The NBS tracing and state-monitor calls in these lifecycle methods run before the
        // matching super call.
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
