/*
 * Shows one fund's detail page. It fetches trade and basic data, heavy-holding stocks, period
 * performance and chart timing through CommandCenter, and the results reach the views through one
 * Handler keyed by the GET_* codes. initUI builds the views and a single placeholder tab, and
 * initData reads the intent extras and starts the three data loads when a fund code is present. A
 * finished trade-data load, success or failure, triggers the chart-time request, whose answer
 * rebuilds the TabHost into two or three tabs that swap fragments between two containers. The
 * scroll offset is shared state: onScrollChanged records it, moves the cover header and sets the
 * title text, and tab switches and history fragments reuse it.
 */
package com.sina.financefund.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.uilib.androids.view.ViewHelper;
import com.android.uilib.widget.observablescrollview.ObservableScrollView;
import com.android.uilib.widget.observablescrollview.ObservableScrollViewCallbacks;
import com.android.uilib.widget.observablescrollview.ScrollState;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financefund.Abase;
import com.sina.financefund.AbaseApp;
import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.FundType;
import com.sina.financefund.R;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.log.Log;
import com.sina.financefund.model.FundBuyModel;
import com.sina.financefund.model.FundDetailHvModel;
import com.sina.financefund.model.FundDetailHvUModel;
import com.sina.financefund.model.FundModel;
import com.sina.financefund.model.FundPersModel;
import com.sina.financefund.model.NewUserModel;
import com.sina.financefund.model.UserModel;
import com.sina.financefund.model.VFundDetailHvUModel;
import com.sina.financefund.model.VFundPersModel;
import com.sina.financefund.ui.fragment.FundAccumuFragment;
import com.sina.financefund.ui.fragment.FundEmptyFragment;
import com.sina.financefund.ui.fragment.FundHisLiFragment;
import com.sina.financefund.ui.fragment.FundMoneyChartFragment;
import com.sina.financefund.ui.fragment.FundMoneyHisLiFragment;
import com.sina.financefund.ui.fragment.FundPredictFragment;
import com.android.uilib.widget.MaterialDialog;
import com.sina.financefund.util.DateUtils;
import com.sina.financefund.util.ToastUtil;
import com.sina.financefund.util.UserInfoPreferencesUtil;
import com.sina.financefund.util.UserUtil;
import com.android.uilib.util.ViewUtil;
import com.sina.portfolio.model.PortfolioFundModel;
import com.sina.portfolio.util.PortfolioUtil;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.ScreenUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

@NBSInstrumented
public class FundDetailNewActivity extends FundBaseActivity implements ObservableScrollViewCallbacks, TraceFieldInterface {

    private static final String TAG = FundDetailNewActivity.class.getSimpleName();
    /**
     * Message codes for the handler. Each command callback posts one of them, and handleMessage
     * dispatches on msg.what. Codes 8 and 9 carry the chart-time result, with the success string
     * in msg.obj, and code 5 is not posted anywhere in this class.
     */
    private static final int GET_DATA_SUCC=1;// 基金交易信息及基础信息 数据获取成功
    private static final int GET_DATA_FAILED = 2;//基金交易信息及基础信息 数据获取失败
    private static final int GET_HV_SUCCESS = 3; //重仓股数据获取成功
    private static final int GET_PF_SUCC = 4; // 基金表现数据获取
    private static final int GET_PAGE_FINISH = 5; // 页面处理结束
    private static final int GET_USER_INFO_SUCC = 6; // 获取用户信息成功
    private static final int GET_USER_INFO_FAIL = 7; // 获取用户信息失败
    private static final int GET_PDATA_SUCC = 8;
    private static final int GET_PDATA_FAIL = 9;

    /**
     * Holds the activity itself. It is used for intents, toasts, dialogs, inflation and dp
     * conversion.
     */
    private Context context = this;
    /**
     * The fragment most recently chosen by the active tab listener. It is placed with the tag
     * "frag" in whichever container that tab uses, replacing the previous one there.
     */
    private Fragment frag;
    private TextView tv_m7;
    private TextView tv_ins;
    private TextView tv_mhis;
    private TextView tv_pre;
    private TextView tv_his;

    /**
     * The main scrolling content. Its callbacks drive onScrollChanged, and it is set to GONE while
     * a history tab shows flHistoryLayout in its place.
     */
    private ObservableScrollView svContent;

    private TextView mainTitle;
    private TextView subTitle;
    private TextView back_icon;

    private LinearLayout ll_funddetail_root;
    private LinearLayout ll_funddetail_header;
    private LinearLayout ll_funddetail_bonus;
    private LinearLayout ll_funddetail_rate;
    private LinearLayout buyRoot;
    private LinearLayout ll_funddetail_more;
    private LinearLayout ll_funddetail_difftype;

    private RelativeLayout errRelativeLayout;
    private TextView errTip;

    private TextView tv_funddetail_name;
    private TextView tv_funddetail_codetype;
    private TextView tv_funddetail_nav;
    private TextView tv_funddetail_incres;
    private TextView tv_funddetail_time;
    private TextView tv_funddetail_incresmonth;
    private TextView tv_funddetail_incresyear;
    private TextView tv_funddetail_navall;
    private TextView tv_funddetail_ascale;
    private LinearLayout fund_detail_morepers;
    private TextView tv_funddetail_showmore;

    private TextView tv_funddetail_expens_ratio;
    private TextView tv_funddetail_sina_ratio;
    private TextView tv_funddetail_status;
    private Button btn_funddetail_toAutoInvest;
    private Button btn_funddetail_tobuy;

    private LinearLayout ll_funddetail_actionbarroot;
    private ActionBar actionBar;

    private String fundCode;
    /**
     * Trade and basic data from loadData. It stays null until the first success and is read by
     * showFundInfo, onScrollChanged, the money chart fragment, checkUserStatus and several click
     * handlers.
     */
    private FundBuyModel buyModel;
    /**
     * Filled by getUserInfo's success callback just before GET_USER_INFO_SUCC is posted.
     * checkUserStatus reads it to choose account opening, the open-account dialog or the buy
     * screen.
     */
    private UserModel userModel;
    /**
     * Starts from the intent extra and is set to true, never back to false, when loaded data
     * carries the money-fund type code. initFmData reads it to pick the two money tabs.
     */
    private boolean isMoneyFund;
    /**
     * Tap guard shared by the buy and auto-invest buttons. A tap clears it, and each outcome that
     * ends the attempt sets it again, so a second tap while user info is loading is ignored.
     */
    private boolean canClickBuyBtn = true;
    /**
     * 0 when no purchase is pending. The buy button sets 1 and the auto-invest button sets 2
     * before getUserInfo runs, and checkUserStatus forwards the value to FundBuyActivity and then
     * resets it.
     */
    private int buyType = 0;

    private TabHost tabHost;

    private View vBgEmptySpace;

    /**
     * Header block drawn above the scroll view and moved up with the scroll. vTopSpace reserves
     * the same height inside the scroll content so the content starts below it.
     */
    private LinearLayout llCoverLayout;
    private View vTopSpace;

    /**
     * Container used only by the history tabs, shown in place of svContent while one of those tabs
     * is selected.
     */
    private FrameLayout flHistoryLayout;

    private Fragment fragment1;
    private Fragment fragment2;
    private Fragment fragment3;

    private LinearLayout ll_funddetail_hvroot;
    private LinearLayout ll_funddetail_header_top;
    private TextView tv_funddetail_hv;
    private FundDetailHvModel hvModel;
    private MaterialDialog materialDialog;

    private TextView tv_dunddetail_pers_ny;
    private TextView tv_dunddetail_pers_nyv;
    private TextView tv_dunddetail_pers_m;
    private TextView tv_dunddetail_pers_mv;
    private TextView tv_dunddetail_pers_s;
    private TextView tv_dunddetail_pers_sv;
    private TextView tv_dunddetail_pers_nf;
    private TextView tv_dunddetail_pers_nfv;
    private TextView tv_dunddetail_pers_nfo;
    private TextView tv_dunddetail_pers_nfov;
    private TextView tv_dunddetail_pers_nft;
    private TextView tv_dunddetail_pers_nftv;
    /**
     * Period performance from loadPfsData. It stays null until success, and updatePfsUI does
     * nothing while it is null.
     */
    private VFundPersModel pfModel;

    // 基金加自选相关
    private LinearLayout llBuyFund;
    private LinearLayout llAddFund;
    private TextView tvAddFund;
    /**
     * This field and the next four come from the extras written by getFundAddIntent. They are
     * handed unchanged to the portfolio add-or-remove call and returned in the result intent.
     */
    private int searchPageType;
    private ArrayList<PortfolioFundModel> selectedList;
    private ArrayList<String> exclList;
    /**
     * A value of 2 shows the add-or-remove bar. Any other value, including the default 1, shows
     * the buy bar.
     */
    private int pageType;
    private FundModel addFundModel;
    /**
     * Selects the label, background and clickability of the add-or-remove button in
     * updateBottomBarUI. Only 2 and 3 make a tap do anything.
     */
    private int fundAddType;
    /**
     * Last vertical scroll offset of svContent in pixels. initUI resets it to 0, and only
     * onScrollChanged writes it. Tab switches use it to restore the scroll and to offset the
     * history lists.
     */
    private int scrollDistance;
	
	/**
	 * Builds the intent used to open the page from a portfolio search. pageType is always 2, so
	 * initData shows the add-or-remove bar. The keys match those initData reads, including the
	 * lower-case "fundcode", and the two lists and the model travel as Serializable extras.
	 */
	public static Intent getFundAddIntent(Context ctx, int searchPageType, ArrayList<PortfolioFundModel> selectedList,
			ArrayList<String> exclList, String fundCode, FundModel addFundModel, int fundAddType) {
		Intent intent = new Intent(ctx, FundDetailNewActivity.class);
		intent.putExtra("searchPageType", searchPageType);
		intent.putExtra("selectedList", selectedList);
		intent.putExtra("exclList", exclList);
		intent.putExtra("fundcode", fundCode);
		intent.putExtra("pageType", 2);
		intent.putExtra("addFundModel", addFundModel);
		intent.putExtra("fundAddType", fundAddType);
		return intent;
	}

    @Override
    public void initUI(Bundle paramBundle) {
        // The layout must be set first, because initView looks up every view field in it.
        setContentView(R.layout.activity_fund_detail_new);
        // The three slots are shared by every tab layout in initFmData and are cleared here and
        // each time initFmData builds the real tabs, so a slot only holds a fragment of the
        // current layout.
        fragment1 = null;
        fragment2 = null;
        fragment3 = null;
        scrollDistance = 0;

        // The support action bar is set up and then hidden. The visible title row uses the
        // layout's own toolbar and title views, which initView binds.
        actionBar = getSupportActionBar();
        if(actionBar!=null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(null);
            actionBar.hide();
        }
        // initView must run before setViewListener and updatePageUI, which use the fields it
        // fills. initFmData(true, null) then installs a single placeholder tab, which stays until
        // the chart-time request answers.
        initView();
        setViewListener();
        updatePageUI();
        initFmData(true, null);
        // Gives the cover spacer a starting height before the real cover height can be measured.
        initTopSpaceHeight();
    }

    @Override
    public void initData(Bundle paramBundle) {
        // Each extra falls back to a default when the caller did not send it. searchPageType,
        // pageType and fundAddType fall back to 1, isMoneyFund falls back to false, and the two
        // lists and the model are then null.
        searchPageType = getIntent().getIntExtra("searchPageType", 1);
        selectedList = (ArrayList<PortfolioFundModel>) getIntent()
            .getSerializableExtra("selectedList");
        exclList = (ArrayList<String>) getIntent()
            .getSerializableExtra("exclList");
        pageType = getIntent().getIntExtra("pageType", 1);
        addFundModel = (FundModel) getIntent().getSerializableExtra("addFundModel");
        fundAddType = getIntent().getIntExtra("fundAddType", 1);
        this.fundCode = getIntent().getStringExtra("fundcode");
        isMoneyFund = getIntent().getBooleanExtra("isMoneyFund", false);

        // Uses llBuyFund, llAddFund and tvAddFund, so those views must already be bound by
        // initView.
        updateBottomBarUI();

        String wbactoken = getIntent().getStringExtra("wb_actoken");
        String fc_v = getIntent().getStringExtra("fc_v");

        // The token and version are written to preferences only when present, so an intent without
        // them keeps the values already stored.
        if (!TextUtils.isEmpty(wbactoken)) {
            UserInfoPreferencesUtil.setWeiboToken(this, wbactoken);
        }

        if (!TextUtils.isEmpty(fc_v)) {
            UserInfoPreferencesUtil.setfcVersion(this, fc_v);
        }

        // Without a fund code no request is sent, and the page keeps its placeholder tab and empty
        // fields. The three loads run independently and may finish in any order, and each one
        // posts its own handler code.
        if (!TextUtils.isEmpty(fundCode)) {
            loadData(true);
            loadHvData();
            loadPfsData();
        }

    }

    /**
     * Requests the chart timing string for the fund. Success posts the string as GET_PDATA_SUCC,
     * which rebuilds the tabs. Failure posts GET_PDATA_FAIL, which the handler ignores, so the
     * placeholder tab remains. A TTException while sending is only printed, and no message
     * follows.
     */
    private void preInitFmData() {
        Command command = Command.create("/finacefund/IApiModule/preFundChartData",
            this, fundCode);
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {
            @Override
            public void onCommandResult(CommandResult result) {
                CommandResult.ResultType rt = result.getResultType();
                switch (rt) {
                    case Success: {
                        Message msg = new Message();
                        msg.what = GET_PDATA_SUCC;
                        msg.obj = (String) result.getResult();
                        handler.sendMessage(msg);
                    }
                    break;
                    case Failed: {
                        Message msg = new Message();
                        msg.what = GET_PDATA_FAIL;
                        handler.sendMessage(msg);
                    }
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
     * Sets the top spacer to 70 dp, converted to pixels, so the content starts under the cover
     * before the cover is measured. updateTopSpaceHeight later replaces this with the measured
     * height. Nothing happens when the spacer or its layout params are missing.
     */
    private void initTopSpaceHeight() {
        if((vTopSpace!=null) && (vTopSpace.getLayoutParams()!=null)) {
            vTopSpace.getLayoutParams().height = (int) (ScreenUtil.dpToPx(context, 70.0F));
        }
    }

    /**
     * Registers a one-shot layout listener on the cover, because getCoverLayoutHeight reads a
     * measured height that exists only after a layout pass. The listener removes itself first,
     * using the older method name below API 16, and then copies the height into vTopSpace. A
     * failed removal is swallowed, so the height is still applied.
     */
    private void updateTopSpaceHeight() {
        llCoverLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    if (Build.VERSION.SDK_INT < 16) {
                        llCoverLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        llCoverLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                } catch (Throwable e) {
                }
                vTopSpace.getLayoutParams().height = getCoverLayoutHeight();
            }
        });
    }

    /**
     * Rebuilds the TabHost. With init true it adds one placeholder tab whose selection shows an
     * empty fragment. Otherwise it picks one of three layouts: two money tabs when isMoneyFund,
     * three tabs with a live estimate when time is non-empty, and two tabs in all other cases.
     * Each layout's listener creates fragments on first use and switches between svContent with
     * flOtherLayout and the separate flHistoryLayout. time is final because those listeners
     * capture it.
     */
    private void initFmData(boolean init, final String time) {
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();
        // The previous listener is dropped before the tabs are cleared, so the old layout's branch
        // and its captured time no longer react to tab changes.
        tabHost.setOnTabChangedListener(null);
        tabHost.clearAllTabs();

        if (init) {
            // The placeholder tab puts an empty fragment in flOtherLayout and makes sure the main
            // content, not the history container, is visible at the stored scroll.
            tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String tabId) {
                    FragmentTransaction ft = getSupportFragmentManager()
                            .beginTransaction();
                    ft.replace(R.id.flOtherLayout, new FundEmptyFragment(), "frag");
                    ft.commitAllowingStateLoss();

                    svContent.scrollTo(0, scrollDistance);
                    flHistoryLayout.setVisibility(View.GONE);
                    svContent.setVisibility(View.VISIBLE);
                }
            });
            // The indicator is a bare View, so the placeholder tab has no visible label. Its
            // content comes from DummyTabFactory, like every tab here.
            tabHost.addTab(tabHost.newTabSpec("first").setIndicator(new View(context)).setContent(new DummyTabFactory(this)));
            tabHost.getCurrentTabView();
        } else {
            fragment1 = null;
            fragment2 = null;
            fragment3 = null;
            // Money funds take priority over the time check. For example, a non-money fund with an
            // empty time falls through to the final two-tab layout.
            if(isMoneyFund) {
                tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                    @Override
                    public void onTabChanged(String tabId) {
                        FragmentTransaction ft = getSupportFragmentManager()
                                .beginTransaction();
                        int resId = R.id.flOtherLayout;
                        if (TextUtils.equals("first", tabId)) {
                            // The header block is shown for the chart tab and hidden for the
                            // history tab, which draws its own list in flHistoryLayout.
                            if(ll_funddetail_root.getVisibility()!=View.VISIBLE) {
                                ll_funddetail_root.setVisibility(View.VISIBLE);
                            }

                            // Built once per tab layout and reused on later tab switches.
                            if (fragment1 == null) {
                                fragment1 = new FundMoneyChartFragment(fundCode, time, buyModel, isMoneyFund);
                            }
                            frag = fragment1;
                            resId = R.id.flOtherLayout;

                            // Restoring the stored offset keeps svContent in step with the cover
                            // layout, which onScrollChanged has already moved by the same amount.
                            svContent.scrollTo(0, scrollDistance);
                            flHistoryLayout.setVisibility(View.GONE);
                            svContent.setVisibility(View.VISIBLE);

                        } else if (TextUtils.equals("second", tabId)) {
                            if(ll_funddetail_root.getVisibility()!=View.GONE) {
                                ll_funddetail_root.setVisibility(View.GONE);
                            }

                            // A new history fragment gets the currently visible header height as
                            // its marginTop argument, so its list starts under the header. A
                            // reused one is told the current scroll through scrollY instead.
                            if (fragment2 == null) {
                                fragment2 = new FundMoneyHisLiFragment(FundDetailNewActivity.this, fundCode, time);
                                Bundle bundle = new Bundle();
                                bundle.putInt("marginTop", getSpaceMarginTop());
                                fragment2.setArguments(bundle);
                            } else {
                                ((FundMoneyHisLiFragment)fragment2).scrollY(scrollDistance);
                            }
                            frag = fragment2;

                            resId = R.id.flHistoryLayout;

                            flHistoryLayout.setVisibility(View.VISIBLE);
                            svContent.setVisibility(View.GONE);

                        }
                        // replace removes whatever fragment the container holds before adding the
                        // new one. commitAllowingStateLoss lets the swap go ahead even if the
                        // activity state has already been saved.
                        ft.replace(resId, frag, "frag");
                        ft.commitAllowingStateLoss();
                    }
                });

                tv_m7 = (TextView) mInflater
                        .inflate(R.layout.fundchart_tab_indicator, null);
                tv_m7.setText("7日年化收益");
                tabHost.addTab(tabHost.newTabSpec("first").setIndicator(tv_m7).setContent(new DummyTabFactory(this)));

                tv_mhis = (TextView) mInflater
                        .inflate(R.layout.fundchart_tab_indicator, null);
                tv_mhis.setText("历史净值");
                tabHost.addTab(tabHost.newTabSpec("second").setIndicator(tv_mhis).setContent(new DummyTabFactory(this)));
            }
            else if(!TextUtils.isEmpty(time)){
                tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                    @Override
                    public void onTabChanged(String tabId) {
                        FragmentTransaction ft = getSupportFragmentManager()
                                .beginTransaction();
                        int resId = R.id.flOtherLayout;
                        if (TextUtils.equals("first", tabId)) {
                            if(ll_funddetail_root.getVisibility()!=View.VISIBLE) {
                                ll_funddetail_root.setVisibility(View.VISIBLE);
                            }
                            // A reused estimate fragment has the same two keys written into the
                            // arguments Bundle that setArguments gave it when it was created.
                            if (fragment1 == null) {
                                fragment1 = new FundPredictFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("fund_symbol", fundCode);
                                bundle.putString("orig_time", time);
                                fragment1.setArguments(bundle);
                            } else {
                                Bundle bundle = fragment1.getArguments();
                                bundle.putString("fund_symbol", fundCode);
                                bundle.putString("orig_time", time);
                            }
                            frag = fragment1;
                            resId = R.id.flOtherLayout;

                            svContent.scrollTo(0, scrollDistance);
                            flHistoryLayout.setVisibility(View.GONE);
                            svContent.setVisibility(View.VISIBLE);
                        } else if (TextUtils.equals("second", tabId)) {
                            // Unlike the history tab, the cumulative tab keeps the header visible
                            // and uses flOtherLayout inside the scroll view.
                            if(ll_funddetail_root.getVisibility()!=View.VISIBLE) {
                                ll_funddetail_root.setVisibility(View.VISIBLE);
                            }
                            if (fragment2 == null) {
                                fragment2 = new FundAccumuFragment(fundCode);
                            }
                            frag = fragment2;
                            resId = R.id.flOtherLayout;

                            svContent.scrollTo(0, scrollDistance);
                            flHistoryLayout.setVisibility(View.GONE);
                            svContent.setVisibility(View.VISIBLE);
                        } else if(TextUtils.equals("third", tabId)) {
                            if(ll_funddetail_root.getVisibility()!=View.GONE) {
                                ll_funddetail_root.setVisibility(View.GONE);
                            }

                            if (fragment3 == null) {
                                fragment3 = new FundHisLiFragment(FundDetailNewActivity.this, fundCode, time);
                                Bundle bundle = new Bundle();
                                bundle.putInt("marginTop", getSpaceMarginTop());
                                fragment3.setArguments(bundle);
                            } else {
                                ((FundHisLiFragment)fragment3).scrollY(scrollDistance);
                            }
                            frag = fragment3;

                            resId = R.id.flHistoryLayout;

                            flHistoryLayout.setVisibility(View.VISIBLE);
                            svContent.setVisibility(View.GONE);
                        }

                        ft.replace(resId, frag, "frag");
                        ft.commitAllowingStateLoss();
                    }
                });
                // Each indicator is inflated from the shared tab layout. The tags "first",
                // "second" and "third" must match the tabId checks in the listener above.
                tv_pre = (TextView) mInflater
                        .inflate(R.layout.fundchart_tab_indicator, null);
                tv_pre.setText("实时估值");
                tabHost.addTab(tabHost.newTabSpec("first").setIndicator(tv_pre).setContent(new DummyTabFactory(this)));

                tv_ins = (TextView) mInflater
                        .inflate(R.layout.fundchart_tab_indicator, null);
                tv_ins.setText("累计收益");
                tabHost.addTab(tabHost.newTabSpec("second").setIndicator(tv_ins).setContent(new DummyTabFactory(this)));

                tv_his = (TextView) mInflater
                        .inflate(R.layout.fundchart_tab_indicator, null);
                tv_his.setText("历史净值");
                tabHost.addTab(tabHost.newTabSpec("third").setIndicator(tv_his).setContent(new DummyTabFactory(this)));
            }
            else {
                tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                    @Override
                    public void onTabChanged(String tabId) {
                        FragmentTransaction ft = getSupportFragmentManager()
                                .beginTransaction();
                        int resId = R.id.flOtherLayout;
                        if (TextUtils.equals("first", tabId)) {
                            if(ll_funddetail_root.getVisibility()!=View.VISIBLE) {
                                ll_funddetail_root.setVisibility(View.VISIBLE);
                            }
                            if (fragment1 == null) {
                                fragment1 = new FundAccumuFragment(fundCode);
                            }
                            frag = fragment1;
                            resId = R.id.flOtherLayout;

                            svContent.scrollTo(0, scrollDistance);
                            flHistoryLayout.setVisibility(View.GONE);
                            svContent.setVisibility(View.VISIBLE);
                        } else if (TextUtils.equals("second", tabId)) {
                            if(ll_funddetail_root.getVisibility()!=View.GONE) {
                                ll_funddetail_root.setVisibility(View.GONE);
                            }

                            if (fragment2 == null) {
                                fragment2 = new FundHisLiFragment(FundDetailNewActivity.this, fundCode, time);
                                Bundle bundle = new Bundle();
                                bundle.putInt("marginTop", getSpaceMarginTop());
                                fragment2.setArguments(bundle);
                            } else {
                                ((FundHisLiFragment)fragment2).scrollY(scrollDistance);
                            }
                            frag = fragment2;

                            resId = R.id.flHistoryLayout;

                            flHistoryLayout.setVisibility(View.VISIBLE);
                            svContent.setVisibility(View.GONE);
                        }

                        ft.replace(resId, frag, "frag");
                        ft.commitAllowingStateLoss();
                    }
                });
                tv_ins = (TextView) mInflater
                        .inflate(R.layout.fundchart_tab_indicator, null);
                tv_ins.setText("累计收益");
                tabHost.addTab(tabHost.newTabSpec("first").setIndicator(tv_ins).setContent(new DummyTabFactory(this)));

                tv_his = (TextView) mInflater
                        .inflate(R.layout.fundchart_tab_indicator, null);
                tv_his.setText("历史净值");
                tabHost.addTab(tabHost.newTabSpec("second").setIndicator(tv_his).setContent(new DummyTabFactory(this)));
            }

            // Selects the first tab once the chosen layout has been built.
            tabHost.setCurrentTab(0);
        }
    }

    /**
     * Returns how much of the header block is still on screen, clamped at 0. With a header height
     * of 300, a scroll of 120 gives 180, and a scroll of 400 gives -100, which becomes 0. Without
     * the header view the start value is -100, so the result is always 0.
     */
    private int getSpaceMarginTop() {
        int res = -100;

        if(ll_funddetail_header_top!=null) {
            res = ll_funddetail_header_top.getMeasuredHeight();
        }
        res -= scrollDistance;

        if(res<0) {
            res = 0;
        }

        return res;
    }

	/**
	 * Called by svContent as it scrolls. It stores the offset and moves the cover up by the same
	 * number of pixels, so scrollY 50 gives translationY -50. It then sets the top margin of the
	 * background spacer and chooses the subtitle text.
	 */
	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        this.scrollDistance = scrollY;

        ViewHelper.setTranslationY(llCoverLayout, -scrollDistance);

        // The cast assumes the spacer sits in a RelativeLayout. Any failure here is swallowed, so
        // the subtitle update below still runs.
        try {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)vBgEmptySpace.getLayoutParams();
            int marginTop = getSpaceMarginTop();
            lp.setMargins(0, marginTop, 0, 0);
            vBgEmptySpace.setLayoutParams(lp);
        } catch (Throwable tx) {
        }

        // With no data the subtitle is cleared. With data and a measured header of height h, the
        // nav date is shown while scrollY is at most 0 or below h, and the figures are shown once
        // scrollY reaches h. With h of 300, scrollY 120 gives the date and scrollY 320 gives the
        // figures.
        if(subTitle!=null) {
            if((buyModel!=null)) {
                int mulLen = -100;
                if(ll_funddetail_header_top!=null) {
                    mulLen = ll_funddetail_header_top.getMeasuredHeight();
                }
                if(mulLen>0) {
                    if((scrollY>0)) {
                        if(scrollY>=mulLen) {
                            // Money funds are detected by the fund type text containing 货币. For
                            // example, income "1.2345" and ratio "0.0321" give the subtitle
                            // "1.2345 3.21%".
                            if (!TextUtils.isEmpty(buyModel.getFundtype_str())
                                    && buyModel.getFundtype_str().contains("货币")) {
                                //标题栏文字 货币型
                                double income = 0;
                                // An empty or unparsable string leaves the value at 0, so the text
                                // becomes 0.0000 or 0.00%.
                                if(!TextUtils.isEmpty(buyModel.getHf_income())) {
                                    try {
                                        income = Double.parseDouble(buyModel.getHf_income());
                                    } catch (Throwable t) {
                                    }
                                }
                                String strIncome = "0.0000";
                                try {
                                    strIncome = String.format("%.4f", income);
                                } catch (Throwable e) {
                                }

                                double incomeratio = 0;
                                if(!TextUtils.isEmpty(buyModel.getIncomeratio())) {
                                    try {
                                        incomeratio = Double.parseDouble(buyModel.getIncomeratio());
                                    } catch (Throwable t) {
                                    }
                                }
                                String strIncomeratio = "0.00%";
                                try {
                                    strIncomeratio = String.format("%.2f", incomeratio*100) + "%";
                                } catch (Throwable e) {
                                }

                                subTitle.setText(strIncome + " " + strIncomeratio);

                            } else {
                                //标题栏文字 非货币型
                                double netvalue = 0;
                                if(!TextUtils.isEmpty(buyModel.getNetvalue())) {
                                    try {
                                        netvalue = Double.valueOf(buyModel.getNetvalue());
                                    } catch (Throwable t) {
                                    }
                                }
                                String strNetvalue = "0.0000";
                                try {
                                    strNetvalue = String.format("%.4f", netvalue);
                                } catch (Throwable e) {
                                }

                                double dayincratio = 0;
                                if(!TextUtils.isEmpty(buyModel.getDayincratio())) {
                                    try {
                                        dayincratio = Double.valueOf(buyModel.getDayincratio());
                                    } catch (Throwable t) {
                                    }
                                }
                                String strDayincratio = "0.00%";
                                try {
                                    strDayincratio = String.format("%.2f", dayincratio*100) + "%";
                                } catch (Throwable e) {
                                }

                                double incomvalue = netvalue * dayincratio;
                                String strIncomvalue = "0.0000";
                                try {
                                    strIncomvalue = String.format("%.4f", incomvalue);
                                } catch (Throwable e) {
                                }

                                subTitle.setText(strNetvalue + " " + strIncomvalue + " " + strDayincratio);
                            }
                        }
                        else {
                            //标题栏 净值日期
                            String strDate = DateUtils.format2Y_M_D(buyModel.getNavdate());
                            subTitle.setText(strDate);
                        }
                    }
                    else {
                        //标题栏 净值日期
                        String strDate = DateUtils.format2Y_M_D(buyModel.getNavdate());
                        subTitle.setText(strDate);
                    }
                }
                else {
                    //标题栏 净值日期
                    String strDate = DateUtils.format2Y_M_D(buyModel.getNavdate());
                    subTitle.setText(strDate);
                }
            }
            else {
                subTitle.setText(null);
            }
        }
	}

	/**
	 * Required by the scroll callback interface. Touch down and touch up need no handling on this
	 * page.
	 */
	@Override
	public void onDownMotionEvent() {
	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {
	}

    /**
     * Decides where a buy or auto-invest attempt goes after user info arrives. Each branch resets
     * the tap guard and buyType and hides the progress bar. When userModel is null, none of the
     * branches run.
     */
    private void checkUserStatus() {
        if (userModel != null) {

            if (TextUtils.isEmpty(userModel.getHandset())) {//手机号为空

                // A user with no phone number is sent to account opening.
                startActivity(new Intent(context,
                        OpenAccountPVActivity.class));
                canClickBuyBtn = true;
                buyType = 0;
                if (isShowingProgressBar()) {
                    dismissProgressBar();
                }
            } else if (TextUtils.isEmpty(userModel.getId_card())) {
                showOpenDialog();
                canClickBuyBtn = true;
                buyType = 0;
                if (isShowingProgressBar()) {
                    dismissProgressBar();
                }
            } else {
                // Only when both are present does the purchase screen open. It receives the fund
                // code from buyModel and the pending buyType, 1 for buy or 2 for auto-invest.
                Intent intent = new Intent(context,
                        FundBuyActivity.class);
                intent.putExtra("fundcode", buyModel.getFundcode());
                intent.putExtra("buyType", buyType);
                startActivity(intent);
                canClickBuyBtn = true;
                buyType = 0;
                if (isShowingProgressBar()) {
                    dismissProgressBar();
                }
            }
        }

    }

    /**
     * The dialog is kept in a field so that its button listener can dismiss it. The positive
     * button opens bank-card account opening, and a tap outside the dialog also closes it.
     */
    private void showOpenDialog() {
        materialDialog = new MaterialDialog(this)
                .setCanceledOnTouchOutside(true)
                .setTitle("提示")
                .setMessage("您还没有开通基金账户<br>开通后才能购买")
                .setPositiveButton("去开通", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(context,
                                OpenAccountBankCardActivity.class));
                        materialDialog.dismiss();

                    }
                });
        materialDialog.show();
    }

    /**
     * Joins the non-empty stock names with commas and keeps the trailing comma, so names "A" and
     * "B" give "A,B,". With no names the text is cleared, and while hvModel is null the view is
     * left as it is.
     */
    private void updateHvUI() {
        if (hvModel != null) {
            VFundDetailHvUModel vdata = hvModel.getStock();
            StringBuffer sb = new StringBuffer();
            if (vdata != null && !vdata.getData().isEmpty()) {
                for (FundDetailHvUModel item : vdata.getData()) {
                    String name = item.getName();
                    if (!TextUtils.isEmpty(name)) {
                        sb.append(name + ",");
                    }
                }
            }
            if (!TextUtils.isEmpty(sb)) {
                tv_funddetail_hv.setText(sb.toString());
            } else {
                tv_funddetail_hv.setText("");
            }
        }
    }

    /**
     * Clears the menu and returns true, so the menu is shown with no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        return true;
    }

    /**
     * Installs the custom action-bar view and rebinds mainTitle and subTitle to the views inside
     * it. The sign of incomeratio selects the root background: zero or above uses the default
     * drawable, below zero the green one. Tapping its back view closes the page.
     */
    private void showCustoactionBar(double incomeratio, String strTitle, String strSubTitle) {
        if(actionBar!=null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.custom_actionbar);

            ll_funddetail_actionbarroot = (LinearLayout) actionBar.getCustomView().findViewById(R.id.ll_funddetail_actionbarroot);

            //actionbar背景
            if (incomeratio >= 0) {
                actionBar.setBackgroundDrawable(null);
                ll_funddetail_actionbarroot.setBackgroundDrawable(null);
                if(view_root!=null) {
                    view_root.setBackgroundDrawable(getResources().getDrawable(R.drawable.lockpattern_background));
                }
            } else {
                actionBar.setBackgroundDrawable(null);
                ll_funddetail_actionbarroot.setBackgroundDrawable(null);
                if(view_root!=null) {
                    view_root.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_bg_green));
                }
            }

            mainTitle = (TextView) actionBar.getCustomView().findViewById(R.id.ab_main_title);
            subTitle = (TextView) actionBar.getCustomView().findViewById(R.id.ab_sub_title);

            back_icon = (TextView) actionBar.getCustomView().findViewById(R.id.back_icon_my);
            back_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FundDetailNewActivity.this.finish();
                }
            });
            mainTitle.setText(strTitle);
            subTitle.setText(strSubTitle);
        }
    }

    /**
     * Only the sign of incomeratio matters, so callers may pass it scaled or unscaled. Zero or
     * above uses the default background and below zero the green one. Each title is set only when
     * its view exists.
     */
    private void updatePageHeaderBarUI(double incomeratio, String strTitle, String strSubTitle) {
        if (incomeratio >= 0) {
            //actionbar背景
            if(view_root!=null) {
                view_root.setBackgroundDrawable(getResources().getDrawable(R.drawable.lockpattern_background));
            }
        } else {
            if(view_root!=null) {
                view_root.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_bg_green));
            }
        }

        if(mainTitle!=null) {
            mainTitle.setText(strTitle);
        }
        if(subTitle!=null) {
            subTitle.setText(strSubTitle);
        }
    }

    /**
     * Fills the header, status, fee and button sections from buyModel, and does nothing when it is
     * null. Each numeric field is parsed in its own try, so one bad value shows a dash placeholder
     * without stopping the rest.
     */
    protected void showFundInfo() {
        if (buyModel != null) {
            // Scrolls back to the top before the header is refilled.
            svContent.scrollTo(0, 0);
            String tempString = "";
            tv_funddetail_name.setText(buyModel.getFundname());
            tv_funddetail_codetype.setText(buyModel.getFundtype_str());

            // Both branches call updateTopSpaceHeight, because the header content, and so the
            // cover height, changes with the fund type. The extra rows in ll_funddetail_difftype
            // are hidden only for money funds.
            if (!TextUtils.isEmpty(buyModel.getFundtype_str())
                    && buyModel.getFundtype_str().contains("货币")) {
                updateTopSpaceHeight();

                ll_funddetail_difftype.setVisibility(View.GONE);

                try {
                    // A null or non-numeric income makes parseDouble throw, and the catch clears
                    // the text and logs the error.
                    tempString = String.format("%.4f", Double.parseDouble(buyModel.getHf_income()));
                    tv_funddetail_nav.setText(getString(
                            R.string.funddetail_moneynav, tempString));
                } catch (Exception e) {
                    tv_funddetail_nav.setText("");
                    Log.e(TAG, e.getMessage(), e);
                }

                try {
                    tempString = String.format("%.2f", Double.parseDouble(buyModel.getIncomeratio())*100);
                    tv_funddetail_incres.setText(getString(
                            R.string.funddetail_7nav, (tempString + "%")));

                    // The header receives the ratio times 100, the title "name(code)" and the
                    // formatted nav date. Only the sign of the ratio affects the background.
                    updatePageHeaderBarUI(Double.parseDouble(buyModel.getIncomeratio())*100, buyModel.getFundname() + "(" + buyModel.getFundcode() + ")",
                        DateUtils.format2Y_M_D(buyModel.getNavdate()));
                } catch (Exception e) {
                    tv_funddetail_incres.setText(getString(
                            R.string.funddetail_7nav, "--.--"));
                    Log.e(TAG, e.getMessage(), e);
                }
            } else {
                updateTopSpaceHeight();

                ll_funddetail_difftype.setVisibility(View.VISIBLE);

                try {
                    tempString = String.format("%.4f", Double.parseDouble(buyModel.getNetvalue()));
                    tv_funddetail_nav.setText(getString(R.string.funddetail_nav,
                            tempString));
                } catch (Exception e) {
                    tv_funddetail_nav.setText(getString(R.string.funddetail_nav,
                            "--.--"));
                }
                try {
                    // The day ratio is a fraction scaled to percent, so "0.0123" shows as "1.23%".
                    // The header call below passes the unscaled ratio, which gives the same result
                    // because only its sign is used.
                    tempString = String.format("%.2f", Double.parseDouble(buyModel.getDayincratio())*100);
                    tv_funddetail_incres.setText(getString(
                            R.string.funddetail_nav_incres, (tempString + "%")));

                    ll_funddetail_header_top.setBackgroundDrawable(null);
                    updatePageHeaderBarUI(Double.parseDouble(buyModel.getDayincratio()), buyModel.getFundname() + "(" + buyModel.getFundcode() + ")",
                        DateUtils.format2Y_M_D(buyModel.getNavdate()));
                } catch (Exception e) {
                    tv_funddetail_incres.setText(getString(
                            R.string.funddetail_nav_incres, "--.--"));
                    Log.e(TAG, e.getMessage(), e);

                    ll_funddetail_header_top.setBackgroundDrawable(null);
                }
            }
            try {
                tv_funddetail_time.setText(DateUtils.format2Y_M_D(buyModel.getNavdate()));
            } catch (Exception e) {
                tv_funddetail_time.setText("--");
            }
            try {
                // The month change is formatted and coloured by sign: "0.05" gives "5.00%" in red,
                // a negative value gives green, and exactly 0 gives grey. When parsing fails the
                // text becomes "--" and the colour stays as it was.
                tempString = String.format("%.2f", Double.parseDouble(buyModel.getMonthincratio())*100);
                tv_funddetail_incresmonth.setText((tempString + "%"));

                double val = Double.parseDouble(buyModel.getMonthincratio())*100;
                if(val>0) {
                    tv_funddetail_incresmonth.setTextColor(getResources().getColor(R.color.main_red));
                }
                else if(val<0) {
                    tv_funddetail_incresmonth.setTextColor(getResources().getColor(R.color.green_sell));
                }
                else if(val==0) {
                    tv_funddetail_incresmonth.setTextColor(getResources().getColor(R.color.light_grey));
                }
            } catch (Exception e) {
                tv_funddetail_incresmonth.setText("--");
            }
            try {
                // Same rule as the month change, with "--.--" as the placeholder when parsing
                // fails.
                tempString = String.format("%.2f", Double.parseDouble(buyModel.getYearincratio())*100);
                tv_funddetail_incresyear.setText((tempString + "%"));

                double val = Double.parseDouble(buyModel.getYearincratio())*100;
                if(val>0) {
                    tv_funddetail_incresyear.setTextColor(getResources().getColor(R.color.main_red));
                }
                else if(val<0) {
                    tv_funddetail_incresyear.setTextColor(getResources().getColor(R.color.green_sell));
                }
                else if(val==0) {
                    tv_funddetail_incresyear.setTextColor(getResources().getColor(R.color.light_grey));
                }
            } catch (Exception e) {
                tv_funddetail_incresyear.setText("--.--");
            }
            try {
                tempString=String.format("%.4f", Double.parseDouble(buyModel.getTotalnetvalue()));
                tv_funddetail_navall.setText(tempString);
            } catch (Exception e) {
                tv_funddetail_navall.setText("--.--");
            }
            try {
                tv_funddetail_ascale.setText(buyModel.getFundscale_format());
            } catch (Exception e) {
                tv_funddetail_ascale.setText("--.--");
            }

            // 购买状态处理
            StringBuffer states = new StringBuffer();
            // A canbuy value of exactly "1" means open, and anything else, null included, means
            // paused. The same rule applies to withdrawstate.
            if ("1".equals(buyModel.getCanbuy())) {
                states.append("开放购买");
            } else {
                states.append("暂停购买");
            }
            if ("1".equals(buyModel.getWithdrawstate())) {
                states.append(",开放赎回");
            } else {
                states.append("，暂停赎回");
            }
            tv_funddetail_status.setText(states.toString());
            // 费率数据处理，如：四舍五入。如果费率与原费率相同，如1%相同，则原费率访问样式为无分隔线样式，如：1%，否则显示成两个对比着的费率，如1.5%-1%
            float feerate = 0;// 基金费率
            String strFeerate = buyModel.getFeerate();
            if (!TextUtils.isEmpty(strFeerate)) {
                try {
                    feerate = Float.parseFloat(strFeerate) * 100;
                } catch (Throwable e) {
                }
            }

            float sinafeerate = 0;// 优惠费率
            String strsinafeerate = buyModel.getSinafeerate();
            if (!TextUtils.isEmpty(strsinafeerate)) {
                try {
                    sinafeerate = Float.parseFloat(strsinafeerate) * 100;
                } catch (Throwable e) {
                }
            }

            // Equal rates show one plain figure and hide the preferential field. Different rates
            // show the full rate struck through next to the preferential one, such as 1.50% and
            // 0.15%. When both are absent, both are 0, so the single figure reads 0.00%.
            if (feerate == sinafeerate) {
                try {
                    tv_funddetail_expens_ratio.setText(String.format("%.2f", feerate)
                            + "%");
                } catch (Throwable e) {
                    tv_funddetail_expens_ratio.setText("--.--");
                }
                tv_funddetail_sina_ratio.setText("--.--");
                // setFlags replaces every paint flag, so passing only anti-alias removes the
                // strike-through that initView set.
                tv_funddetail_expens_ratio.getPaint().setFlags(
                        Paint.ANTI_ALIAS_FLAG);
                tv_funddetail_expens_ratio.setVisibility(View.VISIBLE);
                tv_funddetail_sina_ratio.setVisibility(View.INVISIBLE);
            } else {
                try {
                    tv_funddetail_expens_ratio.setText(String.format("%.2f", feerate)
                            + "%");
                } catch (Throwable e) {
                    tv_funddetail_expens_ratio.setText("--.--");
                }
                try {
                    tv_funddetail_sina_ratio.setText(String.format("%.2f", sinafeerate)
                            + "%");
                } catch (Throwable e) {
                    tv_funddetail_sina_ratio.setText("--.--");
                }
                tv_funddetail_expens_ratio.getPaint().setFlags(
                        Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                tv_funddetail_expens_ratio.setVisibility(View.VISIBLE);
                tv_funddetail_sina_ratio.setVisibility(View.VISIBLE);
            }
            // This has to run after setViewListener, because setOnClickListener makes a view
            // clickable. A later setClickable(false) is what actually disables the button.
            if("1".equals(buyModel.getValuagrstate())) {
                btn_funddetail_toAutoInvest
                        .setBackgroundDrawable(getResources()
                                .getDrawable(R.drawable.btn_yellow_shape));
                btn_funddetail_toAutoInvest.setClickable(true);
                btn_funddetail_toAutoInvest.setFocusable(true);
            }
            else {
                btn_funddetail_toAutoInvest
                        .setBackgroundDrawable(getResources()
                                .getDrawable(R.drawable.btn_grey_shape));
                btn_funddetail_toAutoInvest.setClickable(false);
                btn_funddetail_toAutoInvest.setFocusable(false);
            }
            if("1".equals(buyModel.getCanbuy())) {
                btn_funddetail_tobuy
                        .setBackgroundDrawable(getResources()
                                .getDrawable(R.drawable.btn_focused_shape));
                btn_funddetail_tobuy.setClickable(true);
                btn_funddetail_tobuy.setFocusable(true);
            }
            else {
                btn_funddetail_tobuy
                        .setBackgroundDrawable(getResources()
                                .getDrawable(R.drawable.btn_grey_shape));
                btn_funddetail_tobuy.setClickable(false);
                btn_funddetail_tobuy.setFocusable(false);
            }

        }
    }

    /**
     * The tabs only select which fragment to show, and the real content goes into the fragment
     * containers. Each tab therefore gets an empty ImageView with zero minimum size.
     */
    static class DummyTabFactory implements TabHost.TabContentFactory {
        private Context context;

        public DummyTabFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            ImageView imageView = new ImageView(context);
            imageView.setMinimumWidth(0);
            imageView.setMinimumHeight(0);
            return imageView;
        }

    }

    /**
     * Binds every view field used elsewhere and sets up the scroll view. Later methods assume
     * these lookups found their views in activity_fund_detail_new.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        Toolbar mActionBarToolbar = (Toolbar) findViewById(R.id.tb_newToolbar);
        // Reuses the navigation icon of the base class's toolbar, and tapping it closes the page.
        mActionBarToolbar.setNavigationIcon(toolbar.getNavigationIcon());
        mActionBarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FundDetailNewActivity.this.finish();
            }
        });

        // mainTitle and subTitle start as the layout's own title views. showCustoactionBar would
        // rebind them to the action bar's custom view.
        mainTitle = (TextView) findViewById(R.id.ab_main_title);
        subTitle = (TextView) findViewById(R.id.ab_sub_title);

        ll_funddetail_root=(LinearLayout)findViewById(R.id.ll_funddetail_root);

        svContent = (ObservableScrollView) findViewById(R.id.sv_funddetail_content);
        svContent.setHorizontalFadingEdgeEnabled(false);
        svContent.setVerticalFadingEdgeEnabled(false);

        // Over-scroll is disabled, and this activity registers as the scroll callback so that
        // onScrollChanged sees every offset.
        svContent.setOverScrollMode(View.OVER_SCROLL_NEVER);
        svContent.setScrollViewCallbacks(this);
        svContent.scrollTo(0, 0);

        vBgEmptySpace = findViewById(R.id.vBgEmptySpace);

        llCoverLayout = (LinearLayout) findViewById(R.id.llCoverLayout);
        vTopSpace = findViewById(R.id.vTopSpace);

        flHistoryLayout = (FrameLayout) findViewById(R.id.flHistoryLayout);

        buyRoot = (LinearLayout) findViewById(R.id.ll_funddetail_buyroot);


        errRelativeLayout = (RelativeLayout) findViewById(R.id.rl_nonet_tip);
        errTip = (TextView) findViewById(R.id.tv_nonet_tip);

        tv_funddetail_name = (TextView) findViewById(R.id.tv_funddetail_name);
        tv_funddetail_codetype = (TextView) findViewById(R.id.tv_funddetail_codetype);
        tv_funddetail_nav = (TextView) findViewById(R.id.tv_funddetail_nav);
        tv_funddetail_incres = (TextView) findViewById(R.id.tv_funddetail_incres);
        tv_funddetail_time = (TextView) findViewById(R.id.tv_funddetail_time);
        tv_funddetail_incresmonth = (TextView) findViewById(R.id.tv_funddetail_incresmonth);
        tv_funddetail_incresyear = (TextView) findViewById(R.id.tv_funddetail_incresyear);
        tv_funddetail_navall = (TextView) findViewById(R.id.tv_funddetail_navall);
        tv_funddetail_ascale = (TextView) findViewById(R.id.tv_funddetail_ascale);
        fund_detail_morepers = (LinearLayout) findViewById(R.id.fund_detail_morepers);
        tv_funddetail_showmore = (TextView) findViewById(R.id.tv_funddetail_showmore);
        ll_funddetail_header = (LinearLayout) findViewById(R.id.ll_funddetail_header);

        ll_funddetail_difftype = (LinearLayout) findViewById(R.id.ll_funddetail_difftype);

        tv_funddetail_sina_ratio = (TextView) findViewById(R.id.tv_funddetail_sina_ratio);
        tv_funddetail_expens_ratio = (TextView) findViewById(R.id.tv_funddetail_expens_ratio);
        // The full fee rate starts struck through, and showFundInfo sets the flags again once both
        // rates are known.
        tv_funddetail_expens_ratio.getPaint().setFlags(
                Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        tv_funddetail_status = (TextView) findViewById(R.id.tv_funddetail_status);

        llBuyFund = (LinearLayout) findViewById(R.id.llBuyFund);
        btn_funddetail_toAutoInvest = (Button) findViewById(R.id.btn_funddetail_toAutoInvest);
        btn_funddetail_tobuy = (Button) findViewById(R.id.btn_funddetail_tobuy);
        llAddFund = (LinearLayout) findViewById(R.id.llAddFund);
        tvAddFund = (TextView) findViewById(R.id.tvAddFund);
        ll_funddetail_more = (LinearLayout) findViewById(R.id.ll_funddetail_detailmore);
        ll_funddetail_rate = (LinearLayout) findViewById(R.id.ll_funddetail_rate);
        ll_funddetail_bonus = (LinearLayout) findViewById(R.id.ll_funddetail_bonus);

        ll_funddetail_hvroot = (LinearLayout) findViewById(R.id.ll_funddetail_hvroot);
        ll_funddetail_header_top = (LinearLayout) findViewById(R.id.ll_funddetail_header_top);
        tv_funddetail_hv = (TextView) findViewById(R.id.tv_funddetail_hv);

        tv_dunddetail_pers_ny = (TextView) findViewById(R.id.tv_dunddetail_pers_ny);
        tv_dunddetail_pers_nyv = (TextView) findViewById(R.id.tv_dunddetail_pers_nyv);
        tv_dunddetail_pers_m = (TextView) findViewById(R.id.tv_dunddetail_pers_m);
        tv_dunddetail_pers_mv = (TextView) findViewById(R.id.tv_dunddetail_pers_mv);
        tv_dunddetail_pers_s = (TextView) findViewById(R.id.tv_dunddetail_pers_s);
        tv_dunddetail_pers_sv = (TextView) findViewById(R.id.tv_dunddetail_pers_sv);
        tv_dunddetail_pers_nf = (TextView) findViewById(R.id.tv_dunddetail_pers_nf);
        tv_dunddetail_pers_nfv = (TextView) findViewById(R.id.tv_dunddetail_pers_nfv);
        tv_dunddetail_pers_nfo = (TextView) findViewById(R.id.tv_dunddetail_pers_nfo);
        tv_dunddetail_pers_nfov = (TextView) findViewById(R.id.tv_dunddetail_pers_nfov);
        tv_dunddetail_pers_nft = (TextView) findViewById(R.id.tv_dunddetail_pers_nft);
        tv_dunddetail_pers_nftv = (TextView) findViewById(R.id.tv_dunddetail_pers_nftv);

    }

    /**
     * Measured height of the cover. It is 0 before the first layout pass, which is why
     * updateTopSpaceHeight reads it inside a layout listener.
     */
    public int getCoverLayoutHeight() {
        return llCoverLayout.getMeasuredHeight();
    }

    /**
     * Resets the page backgrounds before any data arrives. ll_funddetail_actionbarroot is still
     * null at this point unless showCustoactionBar has run.
     */
    private void updatePageUI() {
        if(view_root!=null) {
            view_root.setBackgroundDrawable(getResources().getDrawable(R.drawable.lockpattern_background));
        }

        // some preparation
        if(ll_funddetail_header_top!=null) {
            ll_funddetail_header_top.setBackgroundDrawable(null);
        }
        if(actionBar!=null) {
            actionBar.setBackgroundDrawable(null);
        }
        if(ll_funddetail_actionbarroot!=null) {
            ll_funddetail_actionbarroot.setBackgroundDrawable(null);
        }
    }

    /**
     * pageType 2 shows the add-or-remove bar, and any other value shows the buy bar. For the
     * add-or-remove bar, fundAddType 1 gives a grey add label that cannot be tapped, 2 a
     * highlighted add label that can, 3 a grey delete label that can, and other values the same as
     * 1.
     */
    private void updateBottomBarUI() {
        if (1 == pageType) {
            llBuyFund.setVisibility(View.VISIBLE);
            llAddFund.setVisibility(View.GONE);
        } else if (2 == pageType) {
            llBuyFund.setVisibility(View.GONE);
            llAddFund.setVisibility(View.VISIBLE);

            if (1 == fundAddType) {
                tvAddFund.setText(R.string.tv_portfolio_search_add);
                tvAddFund.setTextColor(Color.parseColor("#FFFFFF"));
                ViewUtil.setBackgroundDrawableForTextView(tvAddFund, R.drawable.btn_grey_a0a0a0_shape);
                tvAddFund.setClickable(false);

            } else if (2 == fundAddType) {
                tvAddFund.setText(R.string.tv_portfolio_search_add);
                tvAddFund.setTextColor(Color.parseColor("#FFFFFF"));
                ViewUtil.setBackgroundDrawableForTextView(tvAddFund, R.drawable.btn_focused_shape);
                tvAddFund.setClickable(true);
            } else if (3 == fundAddType) {
                tvAddFund.setText(R.string.tv_portfolio_search_delete);
                tvAddFund.setTextColor(Color.parseColor("#FFFFFF"));
                ViewUtil.setBackgroundDrawableForTextView(tvAddFund, R.drawable.btn_grey_a0a0a0_shape);
                tvAddFund.setClickable(true);
            } else {
                tvAddFund.setText(R.string.tv_portfolio_search_add);
                tvAddFund.setTextColor(Color.parseColor("#FFFFFF"));
                ViewUtil.setBackgroundDrawableForTextView(tvAddFund, R.drawable.btn_grey_a0a0a0_shape);
                tvAddFund.setClickable(false);
            }
        } else { // 默认为买基金页面
            llBuyFund.setVisibility(View.VISIBLE);
            llAddFund.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches every click handler. It runs before showFundInfo, so the button states set there
     * override the clickability these listeners switch on.
     */
    private void setViewListener() {
        // Passes the current hvModel as the "data" extra. It is null if the heavy-holding request
        // has not succeeded.
        ll_funddetail_hvroot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        FundDetailHeavilyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", hvModel);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Tapping the error tip retries only the trade data, without the progress bar. The
        // heavy-holding and performance loads are not repeated.
        errTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData(false);
            }
        });

        btn_funddetail_toAutoInvest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When UserUtil.isToLogin is true, the attempt ends at once. When AbaseApp reports
                // no login, a NetworkEvent with code -1001 is posted on the default EventBus.
                // Otherwise buyType 2 is recorded, the progress bar is shown and user info is
                // fetched. The tap guard is set again on the first two paths.
                if(canClickBuyBtn) {
                    canClickBuyBtn = false;
                    if (UserUtil.isToLogin(FundDetailNewActivity.this)) {
                        canClickBuyBtn = true;
                    } else {
                        if (!AbaseApp.isLogin(FundDetailNewActivity.this)) {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new NetworkEvent(-1001, null));
                            canClickBuyBtn = true;
                        } else {
                            buyType = 2;
                            showProgressBar();
                            getUserInfo();
                        }
                    }
                }
            }

        });
        btn_funddetail_tobuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the auto-invest button, except that buyType is set to 1.
                if(canClickBuyBtn) {
                    canClickBuyBtn = false;
                    if (UserUtil.isToLogin(FundDetailNewActivity.this)) {
                        canClickBuyBtn = true;
                    } else {
                        if (!AbaseApp.isLogin(FundDetailNewActivity.this)) {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new NetworkEvent(-1001, null));
                            canClickBuyBtn = true;
                        } else {
                            buyType = 1;
                            showProgressBar();
                            getUserInfo();
                        }
                    }
                }
            }

        });

        tvAddFund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only types 2 and 3 react to a tap, and PortfolioUtil performs the add or the
                // removal. Types 1 and any other value do nothing, matching the unclickable state
                // set in updateBottomBarUI.
                if ((2 == fundAddType) || (3 == fundAddType)) {
                    boolean retValue = PortfolioUtil.addOrRemoveFundFromPortfolio(getApplicationContext(), addFundModel,
                            selectedList, exclList, searchPageType, tvAddFund);
                    // On success the model and the add type go back with result code 1, the
                    // keyboard is hidden, and the activity is finished through the app's activity
                    // manager. A false result leaves the page open.
                    if (true == retValue) {
                        Intent intent = new Intent();
                        intent.putExtra("addFundModel", addFundModel);
                        intent.putExtra("fundAddType", fundAddType);
                        setResult(1, intent);

                        // 收起键盘
                        hiddenKeyboard();

                        Abase.getActManager().finishActivity(FundDetailNewActivity.this);
                    }
                }
            }
        });

        ll_funddetail_bonus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, FundDetailBonusActivity.class).putExtra("symbol", fundCode));
            }
        });

        ll_funddetail_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads five fields from buyModel, so it relies on the trade data having loaded.
                Intent intent = new Intent(context, FundDetailRateActivity.class);
                intent.putExtra("fundcode", buyModel.getFundcode());
                intent.putExtra("withdrawstate", buyModel.getWithdrawstate());
                intent.putExtra("valuagrstate", buyModel.getValuagrstate());
                intent.putExtra("declarestate", buyModel.getDeclarestate());
                intent.putExtra("minvalue", buyModel.getMinvalue());
                startActivity(intent);
            }
        });
        ll_funddetail_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fund type and risk level also come from buyModel, while the code comes from
                // the intent.
                startActivity(new Intent(context, FundDetailMoreActivity.class).putExtra("fundcode", fundCode)
                        .putExtra("fundtype", buyModel.getFundtype_str()).putExtra("fundrisk", buyModel.getFundrisklevel_str()));
            }
        });
        findViewById(R.id.ll_funddetail_permsmore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the extra performance rows and swaps the arrow icon and label between
                // the expand and collapse states.
                if (fund_detail_morepers.getVisibility() != View.VISIBLE) {
                    // 点击展开
                    fund_detail_morepers.setVisibility(View.VISIBLE);
                    tv_funddetail_showmore.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.fund_detail_canup), null);
                    tv_funddetail_showmore.setText("点击收起");
                } else {
                    fund_detail_morepers.setVisibility(View.GONE);
                    tv_funddetail_showmore.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.fund_detail_candown), null);
                    tv_funddetail_showmore.setText("点击展开");
                }
            }
        });
    }

    /**
     * Single dispatch point for the async results, so views are changed here and not in the
     * command callbacks. It is created during construction with the no-argument Handler
     * constructor, so it uses the looper of the thread that builds the activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case GET_DATA_SUCC: {
                    // Success shows the content, fills it and hides the progress bar, and only
                    // then asks for the chart timing. The failure case also asks, so the tabs can
                    // still be built while the error tip is showing.
                    showContent();
                    showFundInfo();
                    if (isShowingProgressBar()) {
                        dismissProgressBar();
                    }
                    preInitFmData();
                }
                break;
                case GET_DATA_FAILED: {
                    showErrTip();
                    String errString = "无法连接到网络，请检查网络配置";
                    // A failed command puts its error message in obj. A send exception posts an
                    // empty message, so the default network text is used.
                    if (null != msg.obj) {
                        errString = msg.obj.toString();
                    }
                    ToastUtil.makeToast(context, errString);
                    if (isShowingProgressBar()) {
                        dismissProgressBar();
                    }
                    preInitFmData();
                }
                break;
                case GET_HV_SUCCESS:
                    updateHvUI();
                    break;
                case GET_PF_SUCC:
                    updatePfsUI();
                    break;
                case GET_USER_INFO_SUCC: {
                    // Routes to account opening, the open-account dialog or the buy screen, based
                    // on the userModel just stored.
                    checkUserStatus();
                }
                break;
                case GET_USER_INFO_FAIL: {
                    buyType = 0;
                    canClickBuyBtn = true;
                    if (isShowingProgressBar()) {
                        dismissProgressBar();
                    }
                    ToastUtil.makeToast(context, "无法连接到网络，请检查网络配置");
                }
                break;
                case GET_PDATA_SUCC: {
                    // isDestroyed stops the tabs from being rebuilt, and fragments from being
                    // committed, after the activity is gone. The result string is split on "=" and
                    // the second piece is kept.
                    if(!isDestroyed()) {
                        String originTime = ((String) msg.obj).split("=")[1];

                        String navDate = "";
                        // Values of 10 characters or fewer give an empty navDate, which makes
                        // initFmData choose the two-tab layout for a non-money fund.
                        if (originTime.length() > 10) {
                            // Takes up to 10 characters that end 3 before the end. For a
                            // 13-character value, this is characters 0 to 9, so "1234567890123"
                            // gives "1234567890".
                            String dd = originTime.substring(Math.max(0, originTime.length() - 13), originTime.length() - 3);
                            navDate = dd;
                        }
                        initFmData(false, navDate);
                    }
                }
                    break;
                // Failure is ignored, so the placeholder tab from initUI stays in place.
                case GET_PDATA_FAIL: {
                }
                    break;
            }
        };
    };

    /**
     * Fetches the current user for a pending purchase. Success stores user_info and posts
     * GET_USER_INFO_SUCC. Failure, or an exception while sending, posts GET_USER_INFO_FAIL, which
     * resets the tap guard, clears buyType, hides the progress bar and shows a toast.
     */
    private void getUserInfo() {
        Command command = Command.create("/finacefund/IUserModule/getUserInfo",
                this);

        command.addOnCommandResultListener(new Command.OnCommandResultListener() {

            @Override
            public void onCommandResult(CommandResult result) {
                CommandResult.ResultType rt = result.getResultType();
                switch (rt) {
                    case Success: {
                        NewUserModel data = (NewUserModel) result
                                .getResult();
                        // user_info is stored before the message is posted, so checkUserStatus
                        // reads the new value.
                        userModel = data.getUser_info();
                        Message msg = new Message();
                        msg.what = GET_USER_INFO_SUCC;
                        handler.sendMessage(msg);
                    }
                    break;
                    case Failed: {
                        Message msg = new Message();
                        msg.obj = result.getError().getMessage();
                        msg.what = GET_USER_INFO_FAIL;
                        handler.sendMessage(msg);
                    }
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
            // A send failure posts the same failure code, so the tap guard and progress bar are
            // reset just as for a failed request.
            handler.sendEmptyMessage(GET_USER_INFO_FAIL);
        }
    }

    /**
     * Loads trade and basic data for fundCode. isAutoLoad shows the progress bar, which
     * GET_DATA_SUCC and GET_DATA_FAILED hide again. The retry tap passes false.
     */
    private void loadData(boolean isAutoLoad) {
        if (isAutoLoad) {
            showProgressBar();
        }
        Command command = Command.create("/finacefund/IApiModule/tradeFundInfo",
                this, fundCode, "0,1", "0");

        command.addOnCommandResultListener(new Command.OnCommandResultListener() {

            @Override
            public void onCommandResult(CommandResult result) {
                CommandResult.ResultType rt = result.getResultType();
                switch (rt) {
                    case Success: {
                        buyModel = (FundBuyModel) result.getResult();
                        // Compares the fund type code, not the type text that showFundInfo checks.
                        // A match switches to the money tabs at the next initFmData.
                        if(FundType.FUND_HUOBI.getCode().equals(buyModel.getFundtype())) {
                            isMoneyFund = true;
                        }
                        Message msg = new Message();
                        msg.what = GET_DATA_SUCC;
                        handler.sendMessage(msg);
                    }
                    break;
                    case Failed: {
                        Message msg = new Message();
                        msg.obj = result.getError().getMessage();
                        msg.what = GET_DATA_FAILED;
                        handler.sendMessage(msg);
                    }
                    break;
                }
            }
        });

        try {
            CommandCenter.getInstance().sendCommand(command);

        } catch (TTException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
            handler.sendEmptyMessage(GET_DATA_FAILED);
        }
    }

    /**
     * Shows the content and buy bar and hides the error tip. Each view is changed only when its
     * state differs.
     */
    private void showContent() {
        if (svContent.getVisibility() != View.VISIBLE) {
            svContent.setVisibility(View.VISIBLE);
        }
        if (buyRoot.getVisibility() != View.VISIBLE) {
            buyRoot.setVisibility(View.VISIBLE);
        }
        if (errRelativeLayout.getVisibility() != View.GONE) {
            errRelativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The inverse of showContent: it hides the content and buy bar and shows the error tip.
     */
    private void showErrTip() {
        if (svContent.getVisibility() != View.GONE) {
            svContent.setVisibility(View.GONE);
        }
        if (buyRoot.getVisibility() != View.GONE) {
            buyRoot.setVisibility(View.GONE);
        }
        if (errRelativeLayout.getVisibility() != View.VISIBLE) {
            errRelativeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void reloadData() {
    }

    /**
     * Tells the instrumentation engine about the lifecycle event before calling the superclass.
     * onPostResume, onStart and onStop below follow the same pattern.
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
    public void onStart(){
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    /**
     * Only success is handled. A failed request or a send error leaves the heavy-holding text
     * unchanged.
     */
    private void loadHvData() {
        Command command = Command.create("/finacefund/IApiModule/getFundHvList",
                this, fundCode);
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {

            @Override
            public void onCommandResult(CommandResult result) {
                CommandResult.ResultType rt = result.getResultType();
                switch (rt) {
                    case Success: {
                        hvModel = (FundDetailHvModel) result.getResult();
                        Message msg = new Message();
                        msg.what = GET_HV_SUCCESS;
                        handler.sendMessage(msg);
                    }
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
     * Like loadHvData, only success is handled. Otherwise the performance rows keep their layout
     * defaults.
     */
    private void loadPfsData() {
        Command command = Command.create("/finacefund/IApiModule/getFundPfsData",
                this, fundCode);
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {

            @Override
            public void onCommandResult(CommandResult result) {
                CommandResult.ResultType rt = result.getResultType();
                switch (rt) {
                    case Success: {
                        pfModel = (VFundPersModel) result.getResult();
                        Message msg = new Message();
                        msg.what = GET_PF_SUCC;
                        handler.sendMessage(msg);
                    }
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
     * Fills six periods: this year, one month, three months, half a year, one year and three
     * years. Each present period gets a return percentage and a rank, and a null period leaves its
     * row as it is.
     */
    private void updatePfsUI() {
        if (pfModel != null) {
            FundPersModel ny = pfModel.getThisYear();// 今年收益
            // The rate string is multiplied by 100 as a BigDecimal before it becomes a double, so
            // "0.0523" gives 5.23, which shows as "5.23%" in the up colour. A null or non-numeric
            // rate throws and shows --.--.
            BigDecimal bg = new BigDecimal(100);
            if (ny != null) {
                // 区间投资回报率
                try {
                    double rate = new BigDecimal(ny.getRate()).multiply(bg)
                            .doubleValue();
                    tv_dunddetail_pers_ny.setText(String.format("%.2f", rate) + "%");
                    changeTVColor(rate, tv_dunddetail_pers_ny);
                } catch (Exception e) {
                    tv_dunddetail_pers_ny.setText("--.--");
                }
                // 同类基金排名
                tv_dunddetail_pers_nyv.setText(ny.getRank().equals("-1") ? "--" :
                        (ny.getRank() + "/" + ny.getSum()));
            }

            FundPersModel om = pfModel.getOneMonth();// 近一月
            if (om != null) {
                // 区间投资回报率
                try {
                    double rate = new BigDecimal(om.getRate()).multiply(bg)
                            .doubleValue();
                    tv_dunddetail_pers_m.setText(String.format("%.2f", rate) + "%");
                    changeTVColor(rate, tv_dunddetail_pers_m);
                } catch (Exception e) {
                    tv_dunddetail_pers_m.setText("--.--");
                }
                // 同类基金排名
                tv_dunddetail_pers_mv.setText(om.getRank().equals("-1") ? "--" :
                        (om.getRank() + "/" + om.getSum()));
            }

            FundPersModel tm = pfModel.getThreeMonth();// 近三月
            if (tm != null) {
                // 区间投资回报率
                try {
                    tv_dunddetail_pers_s.setText(String.format("%.2f",
                            new BigDecimal(tm.getRate()).multiply(bg)
                                    .doubleValue())
                            + "%");
                    changeTVColor(new BigDecimal(tm.getRate()).multiply(bg)
                            .doubleValue(), tv_dunddetail_pers_s);
                } catch (Exception e) {
                    tv_dunddetail_pers_s.setText("--.--");
                }
                // 同类基金排名
                String st = tm.getRank();
                // Same rank rule with the literal compared first. A rank of "-1" shows --, and
                // otherwise, for example, rank "12" with sum "345" shows 12/345.
                tv_dunddetail_pers_sv.setText("-1".equals(st) ? "--" : (st + "/" + tm
                        .getSum()));
            }

            FundPersModel sm = pfModel.getHalfYear();// 近6月
            if (sm != null) {
                // 区间投资回报率
                try {
                    tv_dunddetail_pers_nf.setText(String.format("%.2f",
                            new BigDecimal(sm.getRate()).multiply(bg)
                                    .doubleValue())
                            + "%");
                    changeTVColor(new BigDecimal(sm.getRate()).multiply(bg)
                            .doubleValue(), tv_dunddetail_pers_nf);
                } catch (Exception e) {
                    tv_dunddetail_pers_nf.setText("--.--");
                }
                // 同类基金排名
                tv_dunddetail_pers_nfv.setText(sm.getRank().equals("-1") ? "--" :
                        (sm.getRank() + "/" + sm.getSum()));
            }

            FundPersModel yy = pfModel.getOneYear();// 近一年
            if (yy != null) {
                // 区间投资回报率
                try {
                    tv_dunddetail_pers_nfo.setText(String.format("%.2f",
                            new BigDecimal(yy.getRate()).multiply(bg)
                                    .doubleValue())
                            + "%");
                    changeTVColor(new BigDecimal(yy.getRate()).multiply(bg)
                            .doubleValue(), tv_dunddetail_pers_nfo);
                } catch (Exception e) {
                    tv_dunddetail_pers_nfo.setText("--.--");
                }
                // 同类基金排名
                tv_dunddetail_pers_nfov.setText(yy.getRank().equals("-1") ? "--" :
                        (yy.getRank() + "/" + yy.getSum()));
            }

            FundPersModel ze = pfModel.getThreeYear();// 近三年
            if (ze != null) {
                // 区间投资回报率
                try {
                    tv_dunddetail_pers_nft.setText(String.format("%.2f",
                            new BigDecimal(ze.getRate()).multiply(bg)
                                    .doubleValue())
                            + "%");
                    changeTVColor(new BigDecimal(ze.getRate()).multiply(bg)
                            .doubleValue(), tv_dunddetail_pers_nft);
                } catch (Exception e) {
                    tv_dunddetail_pers_nft.setText("--.--");
                }
                // 同类基金排名
                tv_dunddetail_pers_nftv.setText(ze.getRank().equals("-1") ? "--" :
                        (ze.getRank() + "/" + ze.getSum()));
            }
        }
    }

    /**
     * Colours a return by sign, with positive in the fund red and negative in green. A value of
     * exactly 0 leaves the current colour.
     */
    private void changeTVColor(double rate, TextView tv) {
        if (rate > 0) {
            tv.setTextColor(getResources().getColor(R.color.fundmain_red));
        } else if (rate < 0) {
            tv.setTextColor(getResources().getColor(R.color.green_sell));
        }
    }
}
