/*
 * Drives the simulated-trading account tab: initView binds views and listeners once, and each
 * onResume starts a background loop that re-requests account data every ten seconds, alongside one
 * medal request. Account data flows from requestAccountData into initHoldData. When there are no
 * holdings, initHoldData fills the totals from cash alone. Otherwise it collects the held symbols
 * for refreshQuote, whose callback writes quote prices into the shared mHoldData list, sums market
 * value, redraws the hold list and fills the asset totals. Pull-to-refresh runs the same account
 * and medal requests. A single onClick launches trade screens, share actions or the rules page,
 * reading the cached account, succInfo and medal data.
 */
package com.sina.licaishi.mock_trade.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pelredex.ReportEvent;
import com.pelredex.EventSender;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishi.commonuilib.view.LcsLottieHeader;
import com.sina.licaishi.mock_trade.MockTradeInitHelper;
import com.sina.licaishi.mock_trade.MockTradeMedalListActivity;
import com.sina.licaishi.mock_trade.R;
import com.sina.licaishi.mock_trade.SimulatedTradeActivity;
import com.sina.licaishi.mock_trade.TradeBaseFragment;
import com.sina.licaishi.mock_trade.adapter.MockTradeAnalogHoldAdapter;
import com.sina.licaishi.mock_trade.api.StockApi;
import com.sina.licaishi.mock_trade.model.MAccountData;
import com.sina.licaishi.mock_trade.model.MMedalsModel;
import com.sina.licaishi.mock_trade.model.NBanner;
import com.sina.licaishi.mock_trade.utils.NumberUtils;
import com.pelrezo.framework.network.volley.HttpCallback;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 百万大赛页面-模拟市场tab
 */
@NBSInstrumented
public class AnalogMarketFragment extends TradeBaseFragment implements View.OnClickListener {

    /**
     * Summary, best-return, rank and medal text views; initView binds every one, and the account,
     * quote and medal callbacks write their text.
     */
    private TextView tvAnalogShare;
    private TextView tvAnalogAllMoney;
    private TextView tvAnalogFloating;
    private TextView tvAnalogAllValue;
    private TextView tvAnalogTodayWin;
    private TextView tvAnalogHold;
    private TextView tvAnalogMoreOrLess;
    private TextView tvAnalogWin;
    private TextView tvAnalogAllWin;
    private TextView tvAnalogBestHeightDayWin;
    private TextView tvAnalogBestHeightWeekWin;
    private TextView tvAnalogAllPosition;
    private TextView tvAnalogPositionToday;
    private TextView tvAnalogPositionWeek;
    private TextView tvAnalogMoreMedal;
    private TextView tvAnalogNohold;


    private RecyclerView recyclerViewHoldList;
    private NestedScrollView scrollView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Created once in initView with an empty list; showHoldList later replaces its data with
     * either the first four holdings or all of them.
     */
    private MockTradeAnalogHoldAdapter mockTradeAnalogHoldAdapter;

    private LinearLayout layoutAnalogBuy;
    private LinearLayout layoutAnalogSell;
    private LinearLayout layoutAnalogCancle;
    private LinearLayout layoutAnalogSearch;
    private LinearLayout layoutAnalogHold;
    private LinearLayout layoutAnalogRecord;
    /**
     * The four position rows are click targets for sharing a medal, while the Pic layouts and img
     * views below switch between an earned medal and a placeholder image.
     */
    private LinearLayout layoutAnalogPositionAll;
    private LinearLayout layoutAnalogPositionDay;
    private LinearLayout layoutAnalogPositionWeek;
    private LinearLayout layoutAnalogPositionMonth;
    private RelativeLayout layoutAnalogMedalPicAll;
    private RelativeLayout layoutAnalogMedalPicDay;
    private RelativeLayout layoutAnalogMedalPicWeek;
    private RelativeLayout layoutAnalogMedalPicMonth;
    private RelativeLayout layoutTitlebar;
    private RelativeLayout layoutRule;
    private TextView tvAnalogMedalDay;
    private TextView tvAnalogMedalWeek;
    private TextView tvAnalogMedalMonth;
    private TextView tvAnalogMedalAll;
    private TextView tvAnalogMedalRankDay;
    private TextView tvAnalogMedalRankAll;
    private TextView tvAnalogMedalRankWeek;
    private TextView tvAnalogMedalRankMonth;
    private ImageView imgRecordClose;
    private ImageView imgMedalAll;
    private ImageView imgMedalDay;
    private ImageView imgMedalWeek;
    private ImageView imgMedalMonth;

    /**
     * Makes the progress bar show only on the first onResume; requestAccountData dismisses it.
     */
    private boolean isInit;
    /**
     * Polling thread, replaced on every onResume and stopped in onStop by clearing its flag.
     */
    private LoadThread loadThread;
    private FrameLayout mBannerLayout;
    /**
     * Built lazily in setBannerFragment and attached at most once as a child fragment.
     */
    private TradeBannerFragment mBannerFragment;//模拟交易顶部banner

    /**
     * Flipped by the more/less button; when true showHoldList shows every holding, otherwise only
     * the first four.
     */
    private boolean holdListOpen;//更多持仓

    /**
     * Last non-null account response; the share click needs it, and refreshQuote reads available,
     * frozen, initial and yesterday money from it.
     */
    private MAccountData mAccountData;//用户信息
    /**
     * Taken from the account data; refreshQuote updates price, value, rise value and rise rate on
     * these same entries in place.
     */
    private List<MAccountData.HoldInfoBean> mHoldData;//持仓数据
    /**
     * Reassigned on every initHoldData; the record click does nothing while it is null.
     */
    private MAccountData.SuccInfoBean succInfo;//优秀战绩数据
    /**
     * Set from the current scroll offset on the share click and consumed by the next onResume,
     * which resets it to the sentinel so later resumes do not jump again.
     */
    private int scrollY = 1000001;//页面scrollview的滚动位置,1000001表示未记录
    /**
     * Rules page opened both by the toolbar rules button and by the in-content rule row.
     */
    private String h5_rule = "http://stock.example/wap/oneMillionStockGod.html#/TransactionRule";

    /**
     * Only replaced by a non-null medal response; the four medal share clicks read it.
     */
    private MMedalsModel medalsModel;
    /**
     * Read from the "hide" argument; true skips the fragment's own toolbar, shows the rule row
     * instead and sends visit and leave events.
     */
    private Boolean titlebarhide = false;

    @Override
    public void initView() {
        // Arguments are optional; without them the flag stays false and the toolbar path is used.
        if (getArguments() != null) {
            titlebarhide = getArguments().getBoolean("hide", false);
        }

        tvAnalogWin = findViewById(R.id.tv_mock_trade_win);
        tvAnalogShare = findViewById(R.id.tv_mock_trade_analog_market_share);
        tvAnalogAllMoney = findViewById(R.id.tv_mock_trade_analog_market_all_money);
        tvAnalogFloating = findViewById(R.id.tv_mock_trade_analog_market_floating);
        tvAnalogAllValue = findViewById(R.id.tv_mock_trade_analog_market_all_value);
        tvAnalogTodayWin = findViewById(R.id.tv_mock_trade_analog_market_today_win);
        tvAnalogHold = findViewById(R.id.tv_mock_trade_analog_market_hold_position);
        tvAnalogMoreOrLess = findViewById(R.id.tv_mock_trade_analog_market_more_or_less);
        tvAnalogAllWin = findViewById(R.id.tv_mock_trade_analog_market_all_win_value);
        tvAnalogBestHeightDayWin = findViewById(R.id.tv_mock_trade_analog_market_best_height_day_value);
        tvAnalogBestHeightWeekWin = findViewById(R.id.tv_mock_trade_analog_market_best_win_week_value);
        tvAnalogAllPosition = findViewById(R.id.tv_mock_trade_analog_market_all_win_position);
        tvAnalogPositionToday = findViewById(R.id.tv_mock_trade_analog_market_today_position);
        tvAnalogPositionWeek = findViewById(R.id.tv_mock_trade_analog_market_week_position);
        tvAnalogMoreMedal = findViewById(R.id.tv_mock_trade_analog_market_more_medal);
        tvAnalogMedalAll = findViewById(R.id.tv_mock_trade_analog_market_position_date_all);
        tvAnalogMedalDay = findViewById(R.id.tv_mock_trade_analog_market_position_date_day);
        tvAnalogMedalWeek = findViewById(R.id.tv_mock_trade_analog_market_position_date_week);
        tvAnalogMedalMonth = findViewById(R.id.tv_mock_trade_analog_market_position_date_month);
        tvAnalogNohold = findViewById(R.id.tv_mock_trade_analog_market_no_hold);

        tvAnalogMedalRankDay = findViewById(R.id.tv_mock_trade_medal_rank_day);
        tvAnalogMedalRankAll = findViewById(R.id.tv_mock_trade_medal_rank_all);
        tvAnalogMedalRankWeek = findViewById(R.id.tv_mock_trade_medal_rank_week);
        tvAnalogMedalRankMonth = findViewById(R.id.tv_mock_trade_medal_rank_month);

        scrollView = findViewById(R.id.scroll_mock_trade_analog_market);
        smartRefreshLayout = findViewById(R.id.mock_trade_analog_refresh);
        // Only pull-to-refresh is used, so loading more is switched off.
        smartRefreshLayout.setEnableLoadMore(false);
        layoutAnalogBuy = findViewById(R.id.layout_mock_trade_analog_market_layout_buy);
        layoutAnalogSell = findViewById(R.id.layout_mock_trade_analog_market_sell);
        layoutAnalogCancle = findViewById(R.id.layout_mock_trade_analog_market_cancle);
        layoutAnalogSearch = findViewById(R.id.layout_mock_trade_analog_market_search);
        layoutAnalogPositionAll = findViewById(R.id.layout_mock_trade_analog_market_medal_all_position);
        layoutAnalogPositionDay = findViewById(R.id.layout_mock_trade_analog_market_medal_day_position);
        layoutAnalogPositionWeek = findViewById(R.id.layout_mock_trade_analog_market_medal_week_position);
        layoutAnalogPositionMonth = findViewById(R.id.layout_mock_trade_analog_market_medal_month_position);
        layoutAnalogHold = findViewById(R.id.layout_mock_trade_analog_market_hold);
        layoutAnalogRecord = findViewById(R.id.layout_mock_trade_analog_market_record);
        layoutAnalogMedalPicAll = findViewById(R.id.layout_mock_trade_analog_market_medal_all);
        layoutAnalogMedalPicDay = findViewById(R.id.layout_mock_trade_analog_market_medal_day);
        layoutAnalogMedalPicWeek = findViewById(R.id.layout_mock_trade_analog_market_medal_week);
        layoutAnalogMedalPicMonth = findViewById(R.id.layout_mock_trade_analog_market_medal_month);
        layoutTitlebar = findViewById(R.id.layout_mock_trade_analog_market_titlebar);
        layoutRule = findViewById(R.id.layout_mock_trade_analog_market_rule);
        imgRecordClose = findViewById(R.id.img_mock_trade_analog_market_record_close);
        recyclerViewHoldList = findViewById(R.id.recyclerView_mock_trade_analog_market_hold);
        imgMedalAll = findViewById(R.id.img_mock_trade_medal_all);
        imgMedalDay = findViewById(R.id.img_mock_trade_medal_day);
        imgMedalWeek = findViewById(R.id.img_mock_trade_medal_week);
        imgMedalMonth = findViewById(R.id.img_mock_trade_medal_month);
        mBannerLayout = findViewById(R.id.fragment_banner);

        tvAnalogShare.setOnClickListener(this);
        layoutAnalogBuy.setOnClickListener(this);
        layoutAnalogSell.setOnClickListener(this);
        layoutAnalogCancle.setOnClickListener(this);
        layoutAnalogSearch.setOnClickListener(this);
        layoutAnalogRecord.setOnClickListener(this);
        tvAnalogMoreOrLess.setOnClickListener(this);
        tvAnalogMoreMedal.setOnClickListener(this);
        layoutAnalogPositionAll.setOnClickListener(this);
        layoutAnalogPositionDay.setOnClickListener(this);
        layoutAnalogPositionWeek.setOnClickListener(this);
        layoutAnalogPositionMonth.setOnClickListener(this);
        layoutRule.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerViewHoldList.setLayoutManager(layoutManager);
        // Each adapter callback first reports a click event carrying the holding's symbol and
        // name, then acts on that symbol. For the trade screen, the second argument picks the
        // operation, 0 for buy and 1 for sell, matching the event texts, and the account id comes
        // from the shared service.
        mockTradeAnalogHoldAdapter = new MockTradeAnalogHoldAdapter(getActivity(), new ArrayList<>(), new MockTradeAnalogHoldAdapter.StockOperationClickListener() {
            @Override
            public void onBuyClick(MAccountData.HoldInfoBean holdInfoBean) {
                EventSender.sendAppClick(new ReportEvent().setElementContent("模拟交易_持仓个股_买入")
                        .setSymbol(holdInfoBean.getSymbol())
                        .setStockName(holdInfoBean.getName()));
                // 买入
                SimulatedTradeActivity.startTradeActivity(getActivity(), 0, holdInfoBean.getSymbol(),
                        MockTradeInitHelper.getInstance().getMockTradeService().getAccountId(), 1, false);
            }

            @Override
            public void onSellClick(MAccountData.HoldInfoBean holdInfoBean) {
                EventSender.sendAppClick(new ReportEvent().setElementContent("模拟交易_持仓个股_卖出")
                        .setSymbol(holdInfoBean.getSymbol())
                        .setStockName(holdInfoBean.getName()));
                // 卖出
                SimulatedTradeActivity.startTradeActivity(getActivity(), 1, holdInfoBean.getSymbol(),
                        MockTradeInitHelper.getInstance().getMockTradeService().getAccountId(), 1, false);
            }

            // Opens the quote screen for the holding's symbol through the shared service.
            @Override
            public void onQuoteClick(MAccountData.HoldInfoBean holdInfoBean) {
                EventSender.sendAppClick(new ReportEvent().setElementContent("模拟交易_持仓个股_行情")
                        .setSymbol(holdInfoBean.getSymbol())
                        .setStockName(holdInfoBean.getName()));
                // 行情
                MockTradeInitHelper.getInstance().getMockTradeService().showStockQuote(getActivity(), holdInfoBean.getSymbol());
            }

            // Hands the holding's symbol to the service's expert-answer screen.
            @Override
            public void onFamouseClick(MAccountData.HoldInfoBean holdInfoBean) {
                EventSender.sendAppClick(new ReportEvent().setElementContent("模拟交易_持仓个股_名师解答")
                        .setSymbol(holdInfoBean.getSymbol())
                        .setStockName(holdInfoBean.getName()));
                // 名师解答
                MockTradeInitHelper.getInstance().getMockTradeService().onAnalogMarketTurnToFamouse(getActivity(), holdInfoBean.getSymbol());
            }
        });
        recyclerViewHoldList.setAdapter(mockTradeAnalogHoldAdapter);
        // With nested scrolling off, the list moves with the outer NestedScrollView instead of
        // scrolling on its own.
        recyclerViewHoldList.setNestedScrollingEnabled(false);

        smartRefreshLayout.setRefreshHeader(new LcsLottieHeader(mActivity));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                reloadData();
                loadMedalData();
            }
        });
        // Exactly one of the toolbar and the rule row is shown, and initToolbar runs only when the
        // fragment owns its title bar.
        if (titlebarhide) {
            layoutTitlebar.setVisibility(View.GONE);
            layoutRule.setVisibility(View.VISIBLE);
        } else {
            layoutTitlebar.setVisibility(View.VISIBLE);
            layoutRule.setVisibility(View.GONE);
            initToolbar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the position saved by the share click, since the share flow can leave and
        // return to this screen.
        if (scrollY != 1000001) {
            NestedScrollView scrollView = findViewById(R.id.scroll_mock_trade_analog_market);
            scrollView.scrollTo(0, scrollY);
            scrollY = 1000001;
        }
        // The spinner is shown once per fragment instance, not on every resume.
        if (!this.isInit) {
            showProgressBar();
            this.isInit = true;
        }
        // Clearing the flag makes the previous thread leave its loop after its current sleep, and
        // dropping the reference leaves only the new thread polling.
        if (loadThread != null) {
            loadThread.threadNeedLoad = false;
            loadThread = null;
        }

        // Medals are requested once per resume, not on the ten-second loop.
        loadMedalData();

        // The new thread calls reloadData immediately and then again every 10000 ms while its flag
        // stays true.
        loadThread = new LoadThread();
        loadThread.threadNeedLoad = true;
        loadThread.start();
        // Visit and leave events are sent only when the tab is embedded without its own title bar.
        if (titlebarhide) {
            EventSender.sendAppVisit(new ReportEvent().setElementContent("自选-模拟tab访问"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (titlebarhide)
            EventSender.sendAppLeave(new ReportEvent().setElementContent("自选-模拟tab离开"));
    }

    //获取奖章
    private void loadMedalData() {
        // Fetches the account's medal summary for day, week, month and overall.
        StockApi.queryTradeMedal(getActivity(), MockTradeInitHelper.getInstance().getMockTradeService().getAccountId(), new HttpCallback<MMedalsModel>() {

            @Override
            public void onSuccess(MMedalsModel mMedalsModel) {
                // A detached fragment has no usable views, so the result is dropped.
                if (getActivity() == null || getContext() == null) return;
                // A null result only hides the more-medals entry; the four medal blocks keep
                // whatever they showed before.
                if (mMedalsModel == null) {
                    tvAnalogMoreMedal.setVisibility(View.GONE);
                } else {
                    tvAnalogMoreMedal.setVisibility(View.VISIBLE);
                    medalsModel = mMedalsModel;
                    // Each period follows one pattern. When present, the placeholder image is
                    // hidden and the medal block and date text are shown, filled with date and
                    // rank. When absent, the placeholder is shown, the block is hidden and the
                    // date text goes INVISIBLE, so it still keeps its layout space.
                    MMedalsModel.WeekBean weekBean = mMedalsModel.getWeek();
                    if (weekBean != null) {
                        imgMedalWeek.setVisibility(View.GONE);
                        layoutAnalogMedalPicWeek.setVisibility(View.VISIBLE);
                        tvAnalogMedalWeek.setVisibility(View.VISIBLE);
                        tvAnalogMedalWeek.setText(weekBean.getDate() + "");
                        tvAnalogMedalRankWeek.setText(weekBean.getRank() + "");
                    } else {
                        imgMedalWeek.setVisibility(View.VISIBLE);
                        layoutAnalogMedalPicWeek.setVisibility(View.GONE);
                        tvAnalogMedalWeek.setVisibility(View.INVISIBLE);
                    }

                    MMedalsModel.MonthBean monthBean = mMedalsModel.getMonth();
                    if (monthBean != null) {
                        imgMedalMonth.setVisibility(View.GONE);
                        layoutAnalogMedalPicMonth.setVisibility(View.VISIBLE);
                        tvAnalogMedalMonth.setVisibility(View.VISIBLE);
                        tvAnalogMedalMonth.setText(monthBean.getDate() + "");
                        tvAnalogMedalRankMonth.setText(monthBean.getRank() + "");

                    } else {
                        imgMedalMonth.setVisibility(View.VISIBLE);
                        layoutAnalogMedalPicMonth.setVisibility(View.GONE);
                        tvAnalogMedalMonth.setVisibility(View.INVISIBLE);
                    }

                    MMedalsModel.TotalBean totalBean = mMedalsModel.getTotal();
                    if (totalBean != null) {
                        imgMedalAll.setVisibility(View.GONE);
                        layoutAnalogMedalPicAll.setVisibility(View.VISIBLE);
                        tvAnalogMedalAll.setVisibility(View.VISIBLE);
                        tvAnalogMedalAll.setText(totalBean.getDate() + "");
                        tvAnalogMedalRankAll.setText(totalBean.getRank() + "");
                    } else {
                        imgMedalAll.setVisibility(View.VISIBLE);
                        layoutAnalogMedalPicAll.setVisibility(View.GONE);
                        tvAnalogMedalAll.setVisibility(View.INVISIBLE);
                    }

                    MMedalsModel.DayBean dayBean = mMedalsModel.getDay();
                    if (dayBean != null) {
                        imgMedalDay.setVisibility(View.GONE);
                        layoutAnalogMedalPicDay.setVisibility(View.VISIBLE);
                        tvAnalogMedalDay.setVisibility(View.VISIBLE);
                        tvAnalogMedalDay.setText(dayBean.getDate() + "");
                        tvAnalogMedalRankDay.setText(dayBean.getRank() + "");
                    } else {
                        imgMedalDay.setVisibility(View.VISIBLE);
                        layoutAnalogMedalPicDay.setVisibility(View.GONE);
                        tvAnalogMedalDay.setVisibility(View.INVISIBLE);
                    }

                }
            }

            @Override
            public void onFailure(int status, String errMsg) {
                // On failure only the more-medals entry is hidden; cached medalsModel stays as it
                // was.
                if (getActivity() == null || getContext() == null) return;
                tvAnalogMoreMedal.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 初始话导航头部
     */
    private void initToolbar() {
        // The casts below require the host activity to be an AppCompatActivity.
        Toolbar actionbar = findViewById(R.id.analog_market_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(actionbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);

            // The back arrow finishes the host activity, wrapped in the instrumentation enter and
            // exit calls.
            actionbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    getActivity().finish();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
        // Status bar is set to opaque white before the common UI helper is applied.
        StatusBarUtil.setStatusBarColor(getActivity(), 0xffffffff);
        StatusBarUtil.setCommonUI(getActivity(), true);

        // Toolbar rules button opens the same page as the in-content rule row.
        findViewById(R.id.mock_trade_match_market_rules).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                MockTradeInitHelper.getInstance().getMockTradeService().jumpToLinkDetail(getActivity(), h5_rule, false, false);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.mock_trade_fragment_analog_market;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // One listener dispatches on view id. Every early return repeats the exit and tracking
        // calls so they stay paired with the enter call at the top.
        int i = v.getId();
        if (i == R.id.tv_mock_trade_analog_market_share) {
            // Nothing can be shared until the first account response has been stored.
            if (mAccountData == null) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            EventSender.sendAppClick(new ReportEvent().setElementContent("模拟交易_分享战绩"));
            // Saved so onResume can scroll back here after the share screen closes.
            scrollY = scrollView.getScrollY();
            Map<String, String> map = new HashMap<>();
            // A win rate of zero is shared as "--"; any other value becomes formatNumber's text
            // followed by "%".
            map.put("mock_trade_win_rate", mAccountData.getSucc() == 0 ? "--" : NumberUtils.formatNumber(mAccountData.getSucc()) + "%");
            MockTradeInitHelper.getInstance().getMockTradeService().shareMockTradeWin(getActivity(), map);

        } else if (i == R.id.layout_mock_trade_analog_market_layout_buy) {
            EventSender.sendAppClick(new ReportEvent().setElementContent("模拟交易_买入"));
            // Second argument picks the operation: 0 buy, 1 sell, 2 cancel and 3 query, matching
            // the event texts. No symbol is passed here, unlike the per-holding buttons.
            SimulatedTradeActivity.startTradeActivity(getActivity(), 0,
                    MockTradeInitHelper.getInstance().getMockTradeService().getAccountId(), 1, false);

        } else if (i == R.id.layout_mock_trade_analog_market_sell) {
            EventSender.sendAppClick(new ReportEvent().setElementContent("模拟交易_卖出"));
            SimulatedTradeActivity.startTradeActivity(getActivity(), 1,
                    MockTradeInitHelper.getInstance().getMockTradeService().getAccountId(), 1, false);

        } else if (i == R.id.layout_mock_trade_analog_market_cancle) {
            EventSender.sendAppClick(new ReportEvent().setElementContent("模拟交易_撤单"));
            SimulatedTradeActivity.startTradeActivity(getActivity(), 2,
                    MockTradeInitHelper.getInstance().getMockTradeService().getAccountId(), 1, false);


        } else if (i == R.id.layout_mock_trade_analog_market_search) {
            EventSender.sendAppClick(new ReportEvent().setElementContent("模拟交易_查询"));
            SimulatedTradeActivity.startTradeActivity(getActivity(), 3,
                    MockTradeInitHelper.getInstance().getMockTradeService().getAccountId(), 1, false);


        } else if (i == R.id.tv_mock_trade_analog_market_more_medal) {
            // Opens the medal list with isMatch false and reports the click through the service.
            Intent intent = new Intent(getActivity(), MockTradeMedalListActivity.class);
            intent.putExtra("isMatch", false);
            startActivity(intent);
            MockTradeInitHelper.getInstance().getMockTradeService().click_moni_medal_more();

        } else if (i == R.id.layout_mock_trade_analog_market_record) {
            // The record row is shown only when succInfo exists, but a click before any account
            // data arrives is also ignored here.
            if (succInfo == null) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            EventSender.sendAppClick(new ReportEvent().setElementContent("模拟交易_我的持仓_优秀战绩提示"));
            Map<String, String> map = new HashMap<>();
            map.put("mock_trade_clear_name", succInfo.getName());
            // A symbol longer than two characters loses its first two, a shorter one is kept as
            // is, and an empty or null symbol gives an empty string; for example, an
            // eight-character symbol is reduced to its last six.
            String code = TextUtils.isEmpty(succInfo.getSymbol()) ? "" : succInfo.getSymbol().length() > 2 ? succInfo.getSymbol().substring(2) : succInfo.getSymbol();
            map.put("mock_trade_clear_code", code);
            // Profit, cost and sale price each go through format2Number and are turned into
            // strings by the empty-string prefix.
            map.put("mock_trade_clear_value", "" + NumberUtils.format2Number(succInfo.getProfit()));
            map.put("mock_trade_clear_cost", "" + NumberUtils.format2Number(succInfo.getCost()));
            map.put("mock_trade_clear_price", "" + NumberUtils.format2Number(succInfo.getSale()));
            MockTradeInitHelper.getInstance().getMockTradeService().shareMockTradeClearance(getActivity(), map);

        } else if (i == R.id.layout_mock_trade_analog_market_medal_all_position) {
            // A medal is shared only when its period exists in the cached medal data.
            if (medalsModel == null || medalsModel.getTotal() == null) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            Map<String, String> map = new HashMap<>();
            //奖章类型 0：全局，1：周奖章，2：日奖章 3:月奖章
            map.put("mock_trade_medal_type", "0");
            map.put("mock_trade_medal_date", medalsModel.getTotal().getDate());
            map.put("mock_trade_medal_rank", medalsModel.getTotal().getRank() + "");
            MockTradeInitHelper.getInstance().getMockTradeService().shareMockTradeMedal(getActivity(), map);

        } else if (i == R.id.layout_mock_trade_analog_market_medal_week_position) {
            if (medalsModel == null || medalsModel.getWeek() == null) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("mock_trade_medal_type", "1");
            map.put("mock_trade_medal_date", medalsModel.getWeek().getDate());
            map.put("mock_trade_medal_rank", medalsModel.getWeek().getRank() + "");
            MockTradeInitHelper.getInstance().getMockTradeService().shareMockTradeMedal(getActivity(), map);

        } else if (i == R.id.layout_mock_trade_analog_market_medal_day_position) {
            if (medalsModel == null || medalsModel.getDay() == null) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("mock_trade_medal_type", "2");
            map.put("mock_trade_medal_date", medalsModel.getDay().getDate());
            map.put("mock_trade_medal_rank", medalsModel.getDay().getRank() + "");
            MockTradeInitHelper.getInstance().getMockTradeService().shareMockTradeMedal(getActivity(), map);

        } else if (i == R.id.layout_mock_trade_analog_market_medal_month_position) {
            if (medalsModel == null || medalsModel.getMonth() == null) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("mock_trade_medal_type", "3");
            map.put("mock_trade_medal_date", medalsModel.getMonth().getDate());
            map.put("mock_trade_medal_rank", medalsModel.getMonth().getRank() + "");
            MockTradeInitHelper.getInstance().getMockTradeService().shareMockTradeMedal(getActivity(), map);

        } else if (i == R.id.layout_mock_trade_analog_market_rule) {
            // Same rules page as the toolbar button, reached from the embedded layout.
            MockTradeInitHelper.getInstance().getMockTradeService().jumpToLinkDetail(getActivity(), h5_rule, false, false);

        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 设置顶部banner
     */
    private void setBannerFragment(List<NBanner> bannerList) {
        // A non-empty list shows the banner area and its divider; null or empty hides both.
        if (bannerList != null && bannerList.size() > 0) {
            // Returning when already visible means the first banner list sticks, and later lists
            // are not passed on while the banner stays shown.
            if (mBannerLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            mBannerLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.view_banner_divider).setVisibility(View.VISIBLE);
            // The fragment is built once with the list as a Serializable argument, so the cast
            // requires the list's implementation to be serializable.
            if (mBannerFragment == null) {
                mBannerFragment = new TradeBannerFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("bannerList", (Serializable) bannerList);
                mBannerFragment.setArguments(bundle);
            }
            // The isAdded check keeps the child fragment from being added twice when the banner is
            // hidden and shown again.
            if (!mBannerFragment.isAdded()) {
                getChildFragmentManager().beginTransaction().add(R.id.fragment_banner, mBannerFragment).commit();
            }
        } else {
            mBannerLayout.setVisibility(View.GONE);
            findViewById(R.id.view_banner_divider).setVisibility(View.GONE);
        }
    }

    @Override
    public void reloadData() {
        // Called by the polling thread, by pull-to-refresh and through the base class, and always
        // goes through the account request.
        requestAccountData();
    }

    /**
     * 请求个人信息数据
     */
    private void requestAccountData() {
        // Fetches the account summary; on success it fills returns and ranks, then hands on to
        // initHoldData and the banner.
        StockApi.queryAccountData(getActivity(), MockTradeInitHelper.getInstance().getMockTradeService().getAccountId(), new HttpCallback<MAccountData>() {
            @Override
            public void onSuccess(MAccountData mAccountData) {
                // A null response leaves every view and the cached account untouched.
                if (mAccountData == null) return;
                if (getActivity() == null || getContext() == null) return;
                // The callback parameter shadows the field, so the field is assigned through the
                // outer instance.
                AnalogMarketFragment.this.mAccountData = mAccountData;
                // Builds "prefix + rate + suffix" where the prefix is six characters and the
                // suffix five; for example, if formatNumber returned "12.5", the text is 16
                // characters and the middle span runs from 6 to 11.
                String giveCount = "总收益战胜了" + (mAccountData.getSucc() == 0 ? "--" : NumberUtils.formatNumber(mAccountData.getSucc()) + "%") + "的参赛选手";
                SpannableString giveCountString = new SpannableString(giveCount);
                // The three spans together cover every character, so the base color set in the
                // zero branch does not show once a non-zero rate arrives.
                if (mAccountData.getSucc() != 0) {
                    ForegroundColorSpan foregroundColorSpanGrey = new ForegroundColorSpan(Color.parseColor("#999999"));
                    giveCountString.setSpan(foregroundColorSpanGrey, 0, 6, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // 同一个span对象只能标记一个区间,尾部需要单独的span
                    ForegroundColorSpan foregroundColorSpanGreyEnd = new ForegroundColorSpan(Color.parseColor("#999999"));
                    giveCountString.setSpan(foregroundColorSpanGreyEnd, giveCountString.length() - 5, giveCountString.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan foregroundColorSpanRed = new ForegroundColorSpan(Color.parseColor("#F22121"));
                    giveCountString.setSpan(foregroundColorSpanRed, 6, giveCountString.length() - 5, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvAnalogWin.setText(giveCountString);
                } else {
                    // With a zero rate the whole line, including "--", takes a single color
                    // through setTextColor.
                    tvAnalogWin.setTextColor(Color.parseColor("#999999"));
                    tvAnalogWin.setText(giveCount);
                }
                //最高日收益
                NumberUtils.setQuoteRateText(tvAnalogBestHeightDayWin, mAccountData.getDay_rate());
                //最高周收益
                NumberUtils.setQuoteRateText(tvAnalogBestHeightWeekWin, mAccountData.getWeek_rate());
                // On the first day or week of the match the best daily or weekly return is
                // overwritten with "--" after it was formatted.
                if (mAccountData.getMatch_info() != null) {
                    if (mAccountData.getMatch_info().getIs_firstday() == 1) {
                        tvAnalogBestHeightDayWin.setText("--");
                    }
                    if (mAccountData.getMatch_info().getIs_firstweek() == 1) {
                        tvAnalogBestHeightWeekWin.setText("--");
                    }
                }
                //总排名
                tvAnalogAllPosition.setText(mAccountData.getAll_rank() == 0 ? "--" : "" + mAccountData.getAll_rank());
                //日排名
                tvAnalogPositionToday.setText(mAccountData.getCur_rank() == 0 ? "--" : "" + mAccountData.getCur_rank());
                //周排名
                tvAnalogPositionWeek.setText(mAccountData.getWeek_rank() == 0 ? "--" : "" + mAccountData.getWeek_rank());
                //持仓列表数据
                initHoldData();
                // The banner list is read from the stored account after the hold data has been
                // processed.
                setBannerFragment(AnalogMarketFragment.this.mAccountData.getBanner());
                // The spinner is dismissed here even though the quote request may still be
                // running.
                dismissProgressBar();
            }

            @Override
            public void onFailure(int i, String s) {
                // Failure clears both the spinner and the refresh header; cached data stays on
                // screen.
                dismissProgressBar();
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * 初始化持仓数据,优秀战绩数据
     */
    private void initHoldData() {
        // Without account data, only the refresh header is stopped.
        if (mAccountData == null) {
            if (smartRefreshLayout != null)
                smartRefreshLayout.finishRefresh();
            return;
        }
        //展示优秀战绩
        succInfo = mAccountData.getSucc_info();
        if (succInfo != null && MockTradeInitHelper.getInstance().getMockTradeService().shouldShowShareButton()) {
            layoutAnalogRecord.setVisibility(View.VISIBLE);
            //关闭按钮点击事件
            imgRecordClose.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    layoutAnalogRecord.setVisibility(View.GONE);
                    MockTradeInitHelper.getInstance().getMockTradeService().setCloseShareButton();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

        } else {
            layoutAnalogRecord.setVisibility(View.GONE);
        }

        // An empty or missing holding list fills the totals at once from cash alone; otherwise the
        // totals wait for refreshQuote.
        mHoldData = mAccountData.getHold_info();
        if (mHoldData == null || mHoldData.isEmpty()) {
            layoutAnalogHold.setVisibility(View.GONE);
            tvAnalogNohold.setVisibility(View.VISIBLE);
            findViewById(R.id.mock_trade_view_hold_list_divider).setVisibility(View.VISIBLE);
            layoutAnalogHold.setVisibility(View.GONE);
            //现金
            double cash = mAccountData.getAvailable_money() + mAccountData.getFreeze_money();
            // Example: available 900,000 and frozen 100,000 with initial 1,000,000 give cash
            // 1,000,000, market value 0, total rate 0 and floating 0. Today's return is cash minus
            // yesterday's money, and no "+" is added in this branch.
            NumberUtils.setQuoteText(tvAnalogAllMoney, cash);
            //市值
            NumberUtils.setQuoteText(tvAnalogAllValue, 0);
            tvAnalogAllMoney.setTextColor(Color.parseColor("#333333"));
            tvAnalogAllValue.setTextColor(Color.parseColor("#333333"));
            //总收益率
            NumberUtils.setQuoteRateText(tvAnalogAllWin, (cash / mAccountData.getInit_money() - 1) * 100);
            //浮动盈亏
            NumberUtils.setQuoteText(tvAnalogFloating, cash - mAccountData.getInit_money());
            //今日收益
            NumberUtils.setQuoteText(tvAnalogTodayWin, cash - mAccountData.getYesterday_money());
            // This branch makes no quote request, so it ends the refresh itself.
            if (smartRefreshLayout != null) {
                smartRefreshLayout.finishRefresh();
            }
        } else {
            // Totals, the list contents and finishRefresh are left to the quote callback.
            tvAnalogNohold.setVisibility(View.GONE);
            layoutAnalogHold.setVisibility(View.VISIBLE);
            layoutAnalogHold.setVisibility(View.VISIBLE);
            tvAnalogHold.setText("我的持仓(" + mHoldData.size() + ")");
            // Symbols are collected in holding order for one batched quote request.
            List<String> listCodes = new ArrayList<>();
            for (MAccountData.HoldInfoBean model : mHoldData) {
                listCodes.add(model.getSymbol());
            }
            refreshQuote(listCodes);
        }
    }

    /**
     * 展示持仓数据列表
     */
    private void showHoldList() {
        // Rebuilds the visible slice of mHoldData and redraws the toggle button; it also runs
        // again on each toggle.
        tvAnalogHold.setText("我的持仓(" + mHoldData.size() + ")");
        List<MAccountData.HoldInfoBean> mData = new ArrayList<>();
        // More than four holdings enables the toggle; for example, six holdings show four while
        // collapsed and all six when open.
        if (mHoldData.size() > 4) {
            tvAnalogMoreOrLess.setVisibility(View.VISIBLE);
            findViewById(R.id.mock_trade_view_hold_list_divider).setVisibility(View.VISIBLE);
            // Index 2 is the right-hand compound drawable, which the layout must already set, and
            // the new arrow reuses its bounds.
            Drawable currentDrawable = tvAnalogMoreOrLess.getCompoundDrawables()[2];
            Drawable drawable = getResources().getDrawable(holdListOpen ?
                    R.drawable.mock_trade_icon_mock_trade_arrow_up : R.drawable.mock_trade_icon_mock_trade_arrow_down);
            tvAnalogMoreOrLess.setText(holdListOpen ? "收起更多" : "查看更多");
            drawable.setBounds(currentDrawable.getBounds());
            tvAnalogMoreOrLess.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            if (holdListOpen) {
                mData.addAll(mHoldData);
            } else {
                // addAll copies the four-item subList view into mData, so the adapter gets its own
                // list.
                mData.addAll(mHoldData.subList(0, 4));
            }
            // Replaces the fragment-wide listener set in initView, so this button's clicks flip
            // holdListOpen and redraw instead of reaching onClick.
            tvAnalogMoreOrLess.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (holdListOpen) {
                        holdListOpen = false;
                    } else {
                        holdListOpen = true;
                    }
                    showHoldList();
                    MockTradeInitHelper.getInstance().getMockTradeService().click_moni_stock_more();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            // Four or fewer holdings are shown in full, with the toggle and divider hidden.
            tvAnalogMoreOrLess.setVisibility(View.GONE);
            mData.addAll(mHoldData);
            findViewById(R.id.mock_trade_view_hold_list_divider).setVisibility(View.GONE);
        }
        if (mockTradeAnalogHoldAdapter != null) {
            mockTradeAnalogHoldAdapter.setData(mData);
        }
    }

    /**
     * 获取持仓数据报价
     */
    private void refreshQuote(final List<String> listCodes) {
        // Requests live quotes for the held symbols, then recomputes each holding and the account
        // totals.
        StockApi.queryQuotes(getActivity(), listCodes, new HttpCallback<List<MAccountData.HoldInfoBean>>() {
            @Override
            public void onSuccess(List<MAccountData.HoldInfoBean> dataList) {
                if (getActivity() == null || getContext() == null) return;
                // No holdings or no quotes leaves the previous list, the totals and the refresh
                // header as they were.
                if (mHoldData == null || dataList == null || dataList.isEmpty()) return;
                double value = 0;
                // Each quote is matched by symbol against every holding. Duplicate symbols in
                // either list update, and add to the sum, once per match.
                for (MAccountData.HoldInfoBean iHold : dataList) {
                    String code = iHold.getSymbol();
                    for (MAccountData.HoldInfoBean mHold : mHoldData) {
                        if (mHold.getSymbol().equals(code)) {
                            // A zero quote price falls back to the holding's close price.
                            if (iHold.getPrice() != 0) {
                                mHold.setPrice(iHold.getPrice());
                            } else {
                                mHold.setPrice(mHold.getClose_price());
                            }
                            //市值
                            double mValue = computeQuoteValue(mHold);
                            mHold.setValue(mValue);
                            //日收益
                            mHold.setRiseValue(computeQuoteWin(mHold));
                            //日收益率
                            mHold.setRiseRate(computeQuoteWinRate(mHold));
                            value = value + computeQuoteValue(mHold);
                        }
                    }
                }
                // The list is redrawn with the updated holdings before the totals are written.
                showHoldList();
                //总资产
                double cash = mAccountData.getAvailable_money() + value + mAccountData.getFreeze_money();
                NumberUtils.setQuoteText(tvAnalogAllMoney, cash);
                //市值
                NumberUtils.setQuoteText(tvAnalogAllValue, value);
                tvAnalogAllMoney.setTextColor(Color.parseColor("#333333"));
                tvAnalogAllValue.setTextColor(Color.parseColor("#333333"));
                //总收益率
                NumberUtils.setQuoteRateText(tvAnalogAllWin, (cash / mAccountData.getInit_money() - 1) * 100);
                //浮动盈亏
                double float_money = cash - mAccountData.getInit_money();
                NumberUtils.setQuoteText(tvAnalogFloating, float_money);
                // The "+" is added only for positive amounts; zero and negative values keep the
                // formatted text.
                if (float_money > 0) {
                    tvAnalogFloating.setText("+" + tvAnalogFloating.getText().toString());
                }
                //今日收益
                NumberUtils.setQuoteText(tvAnalogTodayWin, cash - mAccountData.getYesterday_money());
                // Same rule for today's return against yesterday's money.
                if (cash - mAccountData.getYesterday_money() > 0) {
                    tvAnalogTodayWin.setText("+" + tvAnalogTodayWin.getText().toString());
                }
                if (smartRefreshLayout != null)
                    smartRefreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(int i, String s) {
                // A failed quote request stops the refresh header and leaves the totals from the
                // last success.
                if (smartRefreshLayout != null)
                    smartRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Polls account data until its flag is cleared. The flag is checked only after each ten-second
     * sleep, so a stopped thread may make no further call but can take up to ten seconds to exit.
     */
    class LoadThread extends Thread {
        boolean threadNeedLoad;

        @Override
        public void run() {
            super.run();
            try {
                while (threadNeedLoad) {
                    reloadData();
                    // Ten seconds between account requests.
                    sleep(10000);
                }

            } catch (InterruptedException e) {
                // An interrupt ends the loop and the thread.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops polling while the fragment is not visible; onResume starts a fresh thread.
        if (loadThread != null) {
            loadThread.threadNeedLoad = false;
            loadThread = null;
        }
    }

    /**
     * Request handles disposed in onDestroy.
     */
    private List<Disposable> mRequest = new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only handles that are not yet disposed are disposed.
        if (mRequest != null && mRequest.size() > 0) {
            for (int i = 0; i < mRequest.size(); i++) {
                if (!mRequest.get(i).isDisposed()) {
                    mRequest.get(i).dispose();
                }
            }
        }
    }

    /**
     * ---------------------------------------
     * 计算报价相关
     * ---------------------------------------
     */
    /**
     * 计算市值,市值：现价乘持仓数
     */
    private double computeQuoteValue(MAccountData.HoldInfoBean iHold) {
        // A null holding counts as zero; otherwise value is price times shares held.
        if (iHold == null) return 0;
        return iHold.getPrice() * iHold.getHold();
    }

    private double computeQuoteWin(MAccountData.HoldInfoBean iHold) {
        if (iHold == null) return 0;
        // Position gain against cost: current value minus cost times shares held.
        return computeQuoteValue(iHold) - iHold.getCost() * iHold.getHold();
    }

    private double computeQuoteWinRate(MAccountData.HoldInfoBean iHold) {
        if (iHold == null) return 0;
        // Returns a fraction, not a percentage: price 11 over cost 10 gives 0.1.
        return iHold.getPrice() / iHold.getCost() - 1;
    }
}
