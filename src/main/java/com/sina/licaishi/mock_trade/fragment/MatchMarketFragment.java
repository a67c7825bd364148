/*
 * Displays a simulated-trading contest account: the overall return and ranks, holdings priced from
 * live quotes, contest prize income and period medals, plus buttons that open trade, share and
 * withdrawal flows. Data starts in requestAccountData, which stores the reply in mAccountData,
 * fills the headline texts and then calls initHoldData and initMatchData. initHoldData sends the
 * held symbols to refreshQuote, whose reply reprices the shared mHoldData list in place, totals
 * the assets and calls showHoldList. Medal data arrives separately through loadMedalData into
 * medalsModel. onResume starts a LoadThread that calls reloadData every ten seconds until onStop
 * or the next onResume clears its flag, and pull-to-refresh reloads both account and medals. Click
 * handlers read whatever mAccountData, succInfo and medalsModel hold at that moment and do nothing
 * when the data they need has not arrived.
 */
package com.sina.licaishi.mock_trade.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pelredex.EventSender;
import com.pelredex.ReportEvent;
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
import com.sina.licaishi.mock_trade.adapter.MockTradeMatchWinAdapter;
import com.sina.licaishi.mock_trade.api.StockApi;
import com.sina.licaishi.mock_trade.model.MAccountData;
import com.sina.licaishi.mock_trade.model.MMedalsModel;
import com.sina.licaishi.mock_trade.utils.NumberUtils;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class MatchMarketFragment extends TradeBaseFragment implements View.OnClickListener {

    /**
     * Read by the share click so the scroll position can be restored when the user comes back to
     * this screen.
     */
    private ScrollView scrollView;
    /**
     * Pull-to-refresh container; onRefresh only starts requests, and the account, holding and
     * quote callbacks are what later call finishRefresh.
     */
    private SmartRefreshLayout smartRefreshLayout;

    /**
     * Sentinel 1000001 means no saved scroll position; the share click stores the real offset
     * here, and onResume scrolls back to it once and then resets it to the sentinel.
     */
    private int scrollY = 1000001;

    /**
     * Rules page opened by the toolbar rules button through jumpToLinkDetail in initToolbar.
     */
    private String h5_rule = "http://h5.example/wap/oneMillionStockGod.html#/Competition/rule";
    private TextView tvAnalogWin, tvAnalogShare, tvAnalogAllMoney, tvAnalogFloating,
            tvAnalogAllValue, tvAnalogTodayWin, tvAnalogHold, tvAnalogMoreOrLess, tvAnalogNohold;
    private LinearLayout layoutAnalogBuy, layoutAnalogSell, layoutAnalogCancle, layoutAnalogSearch, layoutAnalogHold, layoutAnalogRecord;
    private TextView tvAnalogAllWin, tvAnalogBestHeightDayWin, tvAnalogBestHeightWeekWin;
    private TextView tvAnalogAllPosition, tvAnalogPositionToday, tvAnalogPositionWeek;
    private TextView tvAnalogMoreMedal;
    private TextView tvAnalogMedalAll, tvAnalogMedalDay, tvAnalogMedalWeek, tvAnalogMedalMonth;
    private TextView tvAnalogMedalRankAll, tvAnalogMedalRankDay, tvAnalogMedalRankWeek, tvAnalogMedalRankMonth;
    private RecyclerView recyclerViewHoldList, recyclerViewWinList;
    private MockTradeAnalogHoldAdapter mockTradeAnalogHoldAdapter;
    private MockTradeMatchWinAdapter mockTradeMatchWinAdapter;
    private LinearLayout layoutAnalogPositionAll, layoutAnalogPositionDay, layoutAnalogPositionWeek, layoutAnalogPositionMonth;
    private ImageView imgRecordClose, imgMedalAll, imgMedalDay, imgMedalWeek, imgMedalMonth;

    /**
     * Holdings from the latest account reply; refreshQuote writes price, market value and gains
     * into these beans in place, and showHoldList builds the visible rows from them.
     */
    private List<MAccountData.HoldInfoBean> mHoldData;

    /**
     * Disposables released in onDestroy, where each entry not already disposed is disposed.
     */
    private List<Disposable> mRequest = new ArrayList<>();
    /**
     * Last non-null account reply; stays null until the first successful requestAccountData, and
     * most click handlers return early while it is null.
     */
    private MAccountData mAccountData;
    /**
     * Best closed-position record taken from each account reply; the record banner's share click
     * needs it and returns early without it.
     */
    private MAccountData.SuccInfoBean succInfo;
    /**
     * Last non-null medal reply, read by the four medal share clicks to get each period's date and
     * rank.
     */
    private MMedalsModel medalsModel;
    private RelativeLayout layoutAnalogMedalPicAll, layoutAnalogMedalPicDay, layoutAnalogMedalPicWeek, layoutAnalogMedalPicMonth;

    /**
     * Kept across reloads, so a holdings list the user expanded stays expanded after each
     * ten-second refresh rebuilds it.
     */
    private boolean holdListOpen;     //持仓个股折叠
    private TextView tvMatchWithdraw, tvMatchWinMoney, tvMatchWinMoreAndLess;
    private LinearLayout layoutMatchWinList;
    /**
     * Same role for the prize list: initMatchData reads it on every rebuild to decide between
     * three rows and all rows.
     */
    private boolean winListOpen;    //奖项折叠
    /**
     * Current polling thread; onResume replaces it with a new one and onStop stops it.
     */
    private LoadThread loadThread;
    /**
     * Makes the loading indicator appear only on the first resume rather than on every return to
     * the screen.
     */
    private boolean isInit;

    /**
     * Runs before any data arrives: looks up every view, wires listeners and gives both lists
     * empty adapters, which later receive their rows through setData.
     */
    @Override
    public void initView() {
        initToolbar();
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
        tvMatchWinMoney = findViewById(R.id.mock_trade_match_money_num);
        tvMatchWithdraw = findViewById(R.id.tv_mock_trade_match_withdraw);
        tvMatchWinMoreAndLess = findViewById(R.id.tv_mock_trade_match_market_more_or_less);
        layoutMatchWinList = findViewById(R.id.layout_mock_trade_match_win);
        scrollView = findViewById(R.id.scroll_mock_trade_analog_market);
        smartRefreshLayout = findViewById(R.id.mock_trade_analog_refresh);
        // Only pull-down refresh is used; the page has no paging to load more.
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

        imgRecordClose = findViewById(R.id.img_mock_trade_analog_market_record_close);
        recyclerViewHoldList = findViewById(R.id.recyclerView_mock_trade_analog_market_hold);
        recyclerViewWinList = findViewById(R.id.recyclerView_mock_trade_match_win_list);
        imgMedalAll = findViewById(R.id.img_mock_trade_medal_all);
        imgMedalDay = findViewById(R.id.img_mock_trade_medal_day);
        imgMedalWeek = findViewById(R.id.img_mock_trade_medal_week);
        imgMedalMonth = findViewById(R.id.img_mock_trade_medal_month);

        // All of these route to this fragment's onClick, which branches on the view id.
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
        // Withdrawal has its own listener because it decides from the contest state rather than
        // from a view-id branch.
        tvMatchWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The enter and exit instrumentation hooks come in pairs; each early return below
                // calls the exit hooks first so every click is closed.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                //提现
                MockTradeInitHelper.getInstance().getMockTradeService().click("my_game_draw_money",null);
                // Nothing happens unless the account, its contest info and its contest income are
                // all present.
                if (mAccountData != null && mAccountData.getMatch_info() != null && mAccountData.getMatchIncome() != null) {
                    // Only an ended contest with a total of zero or less is refused with a toast;
                    // while the contest is running the dialog opens whatever the total is.
                    if (mAccountData.getMatch_info().getIs_end() != 0
                            && mAccountData.getMatchIncome().getTotal() <= 0) {
                        ToastUtil.showToast("金额不足无法提现");
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    MatchUnFinishDialog dialogFragment = new MatchUnFinishDialog();
                    Bundle bundle = new Bundle();
                    // The dialog gets the ended state as a boolean, derived from any non-zero
                    // is_end, and the contest info URL under the keys it reads.
                    bundle.putBoolean("isMatchEnd", mAccountData.getMatch_info().getIs_end() != 0);
                    bundle.putString("wxCodeUrl", mAccountData.getMatch_info().getUrl());
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(getChildFragmentManager(), "");
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerViewHoldList.setLayoutManager(linearLayoutManager);
        // Each row action logs a click event carrying the stock's symbol and name; buy passes mode
        // 0 and sell passes mode 1, the same codes the bottom buy and sell buttons use.
        mockTradeAnalogHoldAdapter = new MockTradeAnalogHoldAdapter(getActivity(), new ArrayList<>(), new MockTradeAnalogHoldAdapter.StockOperationClickListener() {
            @Override
            public void onBuyClick(MAccountData.HoldInfoBean item) {
                EventSender.sendAppClick(new ReportEvent().setElementContent("模拟交易_持仓个股_买入").setSymbol(item.getSymbol()).setStockName(item.getName()));
                SimulatedTradeActivity.startTradeActivity(getActivity(), 0, item.getSymbol(), MockTradeInitHelper.getInstance().getMockTradeService().getMatchAccountId(), 1, true);
            }

            @Override
            public void onSellClick(MAccountData.HoldInfoBean item) {
                EventSender.sendAppClick(new ReportEvent().setElementContent("模拟交易_持仓个股_卖出").setSymbol(item.getSymbol()).setStockName(item.getName()));
                SimulatedTradeActivity.startTradeActivity(getActivity(), 1, item.getSymbol(), MockTradeInitHelper.getInstance().getMockTradeService().getMatchAccountId(), 1, true);
            }

            @Override
            public void onQuoteClick(MAccountData.HoldInfoBean item) {
                EventSender.sendAppClick(new ReportEvent().setElementContent("模拟交易_持仓个股_行情").setSymbol(item.getSymbol()).setStockName(item.getName()));
                // Quote and expert-answer actions hand only the symbol to the trade service, which
                // opens the matching screen.
                MockTradeInitHelper.getInstance().getMockTradeService().showStockQuote(getActivity(), item.getSymbol());
            }

            @Override
            public void onFamouseClick(MAccountData.HoldInfoBean item) {
                EventSender.sendAppClick(new ReportEvent().setElementContent("模拟交易_持仓个股_名师解答").setSymbol(item.getSymbol()).setStockName(item.getName()));
                MockTradeInitHelper.getInstance().getMockTradeService().onAnalogMarketTurnToFamouse(getActivity(), item.getSymbol());
            }
        });
        recyclerViewHoldList.setAdapter(mockTradeAnalogHoldAdapter);
        // Nested scrolling is off because the list sits inside the ScrollView, which scrolls the
        // whole page.
        recyclerViewHoldList.setNestedScrollingEnabled(false);

        LinearLayoutManager winListManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerViewWinList.setLayoutManager(winListManager);
        mockTradeMatchWinAdapter = new MockTradeMatchWinAdapter(getActivity(), new ArrayList<>());
        recyclerViewWinList.setAdapter(mockTradeMatchWinAdapter);
        // The prize list is set up the same way and starts empty until initMatchData supplies
        // rows.
        recyclerViewWinList.setNestedScrollingEnabled(false);

        // A pull triggers both the account reload and the medal reload; the refresh indicator is
        // finished on the account path, not by the medal reply.
        smartRefreshLayout.setRefreshHeader(new LcsLottieHeader(mActivity));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reloadData();
                loadMedalData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the offset saved when the share button was tapped, then clears it so later
        // resumes do not jump back to an old position.
        if (scrollY != 1000001) {
            ScrollView scrollView = findViewById(R.id.scroll_mock_trade_analog_market);
            scrollView.scrollTo(0, scrollY);
            scrollY = 1000001;
        }
        // The progress bar shown here is dismissed by requestAccountData on success or failure.
        if (!isInit) {
            showProgressBar();
            isInit = true;
        }

        // Clearing the flag asks the previous thread to stop; it leaves its loop at its next
        // check, up to ten seconds later, and is not joined or interrupted.
        if (loadThread != null) {
            loadThread.threadNeedLoad = false;
            loadThread = null;
        }

        // Medals load once per resume; the polling thread only reloads account data.
        loadMedalData();
        // The new thread's first pass calls reloadData at once, so every resume fetches account
        // data immediately and then every ten seconds.
        loadThread = new LoadThread();
        loadThread.threadNeedLoad = true;
        loadThread.start();
    }

    /**
     * Fetches the contest account's medals and, for each of week, month, total and day, either
     * shows the medal picture with its date and rank or shows the placeholder image.
     */
    private void loadMedalData() {
        StockApi.queryTradeMedal(getActivity(), MockTradeInitHelper.getInstance().getMockTradeService().getMatchAccountId(), new HttpCallback<MMedalsModel>() {
            @Override
            public void onSuccess(MMedalsModel model) {
                // The reply can arrive after the fragment has left its activity; returning here
                // keeps the callback off detached views.
                if (getActivity()==null||getContext()==null){
                    return;
                }
                // A null model hides the more-medals link and leaves the four medal slots as they
                // were.
                if (model == null) {
                    tvAnalogMoreMedal.setVisibility(View.GONE);
                    return;
                }
                tvAnalogMoreMedal.setVisibility(View.VISIBLE);
                medalsModel = model;
                //周
                MMedalsModel.WeekBean week = medalsModel.getWeek();
                // A present medal hides the placeholder and shows date and rank; an absent one
                // shows the placeholder and makes the date INVISIBLE, so it still keeps its space
                // in the row.
                if (week != null) {
                    imgMedalWeek.setVisibility(View.GONE);
                    layoutAnalogMedalPicWeek.setVisibility(View.VISIBLE);
                    tvAnalogMedalWeek.setVisibility(View.VISIBLE);
                    tvAnalogMedalWeek.setText(week.getDate() + "");
                    tvAnalogMedalRankWeek.setText(week.getRank() + "");
                } else {
                    imgMedalWeek.setVisibility(View.VISIBLE);
                    layoutAnalogMedalPicWeek.setVisibility(View.GONE);
                    tvAnalogMedalWeek.setVisibility(View.INVISIBLE);
                }

                //月
                MMedalsModel.MonthBean month = medalsModel.getMonth();
                if (month != null) {
                    imgMedalMonth.setVisibility(View.GONE);
                    layoutAnalogMedalPicMonth.setVisibility(View.VISIBLE);
                    tvAnalogMedalMonth.setVisibility(View.VISIBLE);
                    tvAnalogMedalMonth.setText(month.getDate() + "");
                    tvAnalogMedalRankMonth.setText(month.getRank() + "");
                } else {
                    imgMedalMonth.setVisibility(View.VISIBLE);
                    layoutAnalogMedalPicMonth.setVisibility(View.GONE);
                    tvAnalogMedalMonth.setVisibility(View.INVISIBLE);
                }

                //总
                MMedalsModel.TotalBean total = medalsModel.getTotal();
                if (total != null) {
                    imgMedalAll.setVisibility(View.GONE);
                    layoutAnalogMedalPicAll.setVisibility(View.VISIBLE);
                    tvAnalogMedalAll.setVisibility(View.VISIBLE);
                    tvAnalogMedalAll.setText(total.getDate() + "");
                    tvAnalogMedalRankAll.setText(total.getRank() + "");
                } else {
                    imgMedalAll.setVisibility(View.VISIBLE);
                    layoutAnalogMedalPicAll.setVisibility(View.GONE);
                    tvAnalogMedalAll.setVisibility(View.INVISIBLE);
                }

                //日
                MMedalsModel.DayBean day = medalsModel.getDay();
                if (day != null) {
                    imgMedalDay.setVisibility(View.GONE);
                    layoutAnalogMedalPicDay.setVisibility(View.VISIBLE);
                    tvAnalogMedalDay.setVisibility(View.VISIBLE);
                    tvAnalogMedalDay.setText(day.getDate() + "");
                    tvAnalogMedalRankDay.setText(day.getRank() + "");
                } else {
                    imgMedalDay.setVisibility(View.VISIBLE);
                    layoutAnalogMedalPicDay.setVisibility(View.GONE);
                    tvAnalogMedalDay.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // On failure only the more-medals link is hidden; previously shown medals stay on
                // screen.
                if (getActivity()==null||getContext()==null){
                    return;
                }
                tvAnalogMoreMedal.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Installs this fragment's toolbar as the host's action bar, so the host must be an
     * AppCompatActivity or the cast throws.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.analog_market_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // The back arrow is wired only when an action bar exists, and it finishes the whole host
        // activity.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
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

        // Paints the status bar white and applies the shared status-bar style from StatusBarUtil.
        StatusBarUtil.setStatusBarColor(getActivity(), Color.WHITE);
        StatusBarUtil.setCommonUI(getActivity(), true);

        // The rules button opens the h5_rule page through the trade service.
        findViewById(R.id.mock_trade_match_market_rules).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                MockTradeInitHelper.getInstance().getMockTradeService().jumpToLinkDetail(getActivity(), h5_rule, false,false);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.mock_trade_fragment_match_market;
    }

    /**
     * Dispatches every click registered with this fragment by view id; each branch checks the data
     * it needs first.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.tv_mock_trade_analog_market_share) {//分享
            if (mAccountData == null) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            EventSender.sendAppClick(new ReportEvent().setElementContent("模拟交易_分享战绩"));
            // Saves the scroll offset so onResume can restore it after the share screen closes.
            scrollY = scrollView.getScrollY();
            Map<String, String> map = new HashMap<>();
            // The win rate is "--" when succ is 0, otherwise the formatted figure followed by a
            // percent sign.
            map.put("mock_trade_win_rate", mAccountData.getSucc() == 0 ? "--" : NumberUtils.formatNumber(mAccountData.getSucc()) + "%");
            map.put("mock_trade_win_match_title", "百万股神第一季中战胜了");
            MockTradeInitHelper.getInstance().getMockTradeService().shareMockTradeWin(getActivity(), map);


        } else if (id == R.id.layout_mock_trade_analog_market_layout_buy) {//模拟交易买入
            if (mAccountData == null || mAccountData.getMatch_info() == null) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            EventSender.sendAppClick(new ReportEvent().setElementContent("模拟交易_买入"));
            // A non-zero is_end means the contest has ended, and buying is then refused with a
            // toast instead of opening the trade screen.
            if (mAccountData.getMatch_info().getIs_end() != 0) {
                ToastUtil.showToast("比赛已结束");
            } else {
                SimulatedTradeActivity.startTradeActivity(getActivity(), 0, MockTradeInitHelper.getInstance().getMockTradeService().getMatchAccountId(), 1, true);
            }


        } else if (id == R.id.layout_mock_trade_analog_market_sell) {//模拟交易卖出
            if (mAccountData == null || mAccountData.getMatch_info() == null) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            EventSender.sendAppClick(new ReportEvent().setElementContent("模拟交易_卖出"));
            // Selling follows the same contest-ended rule as buying, with mode 1.
            if (mAccountData.getMatch_info().getIs_end() != 0) {
                ToastUtil.showToast("比赛已结束");
            } else {
                SimulatedTradeActivity.startTradeActivity(getActivity(), 1, MockTradeInitHelper.getInstance().getMockTradeService().getMatchAccountId(), 1, true);
            }


        } else if (id == R.id.layout_mock_trade_analog_market_cancle) {//模拟交易撤单
            // Cancel and query open the trade screen with modes 2 and 3 and, unlike buy and sell,
            // do not check mAccountData or the contest state.
            EventSender.sendAppClick(new ReportEvent().setElementContent("模拟交易_撤单"));
            SimulatedTradeActivity.startTradeActivity(getActivity(), 2, MockTradeInitHelper.getInstance().getMockTradeService().getMatchAccountId(), 1, true);


        } else if (id == R.id.layout_mock_trade_analog_market_search) {//模拟交易查询
            EventSender.sendAppClick(new ReportEvent().setElementContent("模拟交易_查询"));
            SimulatedTradeActivity.startTradeActivity(getActivity(), 3, MockTradeInitHelper.getInstance().getMockTradeService().getMatchAccountId(), 1, true);


        } else if (id == R.id.tv_mock_trade_analog_market_more_medal) {//更多勋章
            // The medal list screen is opened in contest mode through the isMatch extra, and the
            // service records the click.
            Intent intentMedal = new Intent(getActivity(), MockTradeMedalListActivity.class);
            intentMedal.putExtra("isMatch", true);
            startActivity(intentMedal);
            MockTradeInitHelper.getInstance().getMockTradeService().click_moni_medal_more();
        } else if (id == R.id.layout_mock_trade_analog_market_record) {//优秀战绩分享
            // The record share needs succInfo from the last account reply; without it the click
            // only closes its instrumentation.
            if (succInfo == null) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            EventSender.sendAppClick(new ReportEvent().setElementContent("模拟交易_我的持仓_优秀战绩提示"));
            Map<String, String> stringMap = new HashMap<>();
            stringMap.put("mock_trade_clear_name", succInfo.getName());
            // Drops the first two characters of any symbol longer than two, e.g. "ab123456"
            // becomes "123456"; a null or empty symbol becomes "" and a symbol of two characters
            // or fewer is kept whole.
            stringMap.put("mock_trade_clear_code", TextUtils.isEmpty(succInfo.getSymbol()) ? "" : (succInfo.getSymbol().length() > 2) ? succInfo.getSymbol().substring(2) : succInfo.getSymbol());
            // Profit, cost and sale price are each passed through format2Number and turned into
            // strings for the share card.
            stringMap.put("mock_trade_clear_value", NumberUtils.format2Number(succInfo.getProfit()) + "");
            stringMap.put("mock_trade_clear_cost", NumberUtils.format2Number(succInfo.getCost()) + "");
            stringMap.put("mock_trade_clear_price", NumberUtils.format2Number(succInfo.getSale()) + "");
            stringMap.put("mock_trade_clear_match_title", "百万股神第一季中清仓所赚收益");
            MockTradeInitHelper.getInstance().getMockTradeService().shareMockTradeClearance(getActivity(), stringMap);
        } else if (id == R.id.layout_mock_trade_analog_market_medal_all_position) {//总冠军
            // Each medal share needs its own period to be present; the type codes sent are 0 for
            // total, 1 for week, 2 for day and 3 for month.
            if (medalsModel == null || medalsModel.getTotal() == null) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            Map<String, String> stringMap = new HashMap<>();
            stringMap.put("mock_trade_medal_type", "0");
            stringMap.put("mock_trade_medal_title", "百万股神第一季");
            stringMap.put("mock_trade_medal_date", medalsModel.getTotal().getDate());
            stringMap.put("mock_trade_medal_rank", medalsModel.getTotal().getRank() + "");
            MockTradeInitHelper.getInstance().getMockTradeService().shareMockTradeMedal(getActivity(), stringMap);
        } else if (id == R.id.layout_mock_trade_analog_market_medal_week_position) {//周冠军
            if (medalsModel == null || medalsModel.getWeek() == null) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            Map<String, String> stringMap = new HashMap<>();
            stringMap.put("mock_trade_medal_type", "1");
            stringMap.put("mock_trade_medal_title", "百万股神第一季");
            stringMap.put("mock_trade_medal_date", medalsModel.getWeek().getDate());
            stringMap.put("mock_trade_medal_rank", medalsModel.getWeek().getRank() + "");
            MockTradeInitHelper.getInstance().getMockTradeService().shareMockTradeMedal(getActivity(), stringMap);
        } else if (id == R.id.layout_mock_trade_analog_market_medal_day_position) {//日冠军
            if (medalsModel == null || medalsModel.getDay() == null) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            Map<String, String> stringMap = new HashMap<>();
            stringMap.put("mock_trade_medal_type", "2");
            stringMap.put("mock_trade_medal_title", "百万股神第一季");
            stringMap.put("mock_trade_medal_date", medalsModel.getDay().getDate());
            stringMap.put("mock_trade_medal_rank", medalsModel.getDay().getRank() + "");
            MockTradeInitHelper.getInstance().getMockTradeService().shareMockTradeMedal(getActivity(), stringMap);
        } else if (id == R.id.layout_mock_trade_analog_market_medal_month_position) {//月冠军
            if (medalsModel == null || medalsModel.getMonth() == null) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            Map<String, String> stringMap = new HashMap<>();
            stringMap.put("mock_trade_medal_type", "3");
            stringMap.put("mock_trade_medal_title", "百万股神第一季");
            stringMap.put("mock_trade_medal_date", medalsModel.getMonth().getDate());
            stringMap.put("mock_trade_medal_rank", medalsModel.getMonth().getRank() + "");
            MockTradeInitHelper.getInstance().getMockTradeService().shareMockTradeMedal(getActivity(), stringMap);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void reloadData() {
        // Entry point used by the polling thread and by pull-to-refresh; it only refetches account
        // data, not medals.
        requestAccountData();
    }

    private void requestAccountData() {
        StockApi.queryAccountData(getActivity(), MockTradeInitHelper.getInstance().getMockTradeService().getMatchAccountId(), new HttpCallback<MAccountData>() {
            @Override
            public void onSuccess(MAccountData mAccountData) {
                // A null reply is ignored entirely, so the earlier values stay on screen.
                if (mAccountData != null) {
                    if (getActivity()==null||getContext()==null){
                        return;
                    }
                    // Stored before the derived views are filled because initHoldData,
                    // initMatchData and the click handlers all read the field.
                    MatchMarketFragment.this.mAccountData = mAccountData;
                    // The sentence is a 6-character prefix, the figure and a 5-character suffix;
                    // e.g. a figure formatted as "12.34" gives "12.34%" in the middle and a
                    // 17-character string.
                    String succ = "总收益战胜了" + ((mAccountData.getSucc() == 0) ? "--" : (NumberUtils.formatNumber(mAccountData.getSucc()) + "%")) + "的参赛选手";
                    SpannableString spannableString = new SpannableString(succ);
                    // With a figure, the prefix [0,6) and the last 5 characters are grey and the
                    // figure between is red; in the example that is grey 0–6, red 6–12, grey
                    // 12–17. With succ 0 the whole "--" sentence is grey.
                    if (mAccountData.getSucc() != 0) {
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, "总收益战胜了".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), succ.length() - 5, succ.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F22121")), "总收益战胜了".length(), succ.length() - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvAnalogWin.setText(spannableString);
                    } else {
                        tvAnalogWin.setTextColor(Color.parseColor("#999999"));
                        tvAnalogWin.setText(succ);
                    }
                    NumberUtils.setQuoteRateText(tvAnalogBestHeightDayWin, mAccountData.getDay_rate());
                    NumberUtils.setQuoteRateText(tvAnalogBestHeightWeekWin, mAccountData.getWeek_rate());
                    // The first-day and first-week flags overwrite the rates just set with "--",
                    // so they must run after setQuoteRateText.
                    if (mAccountData.getMatch_info() != null) {
                        //first day of the match
                        if (mAccountData.getMatch_info().getIs_firstday() == 1) {
                            tvAnalogBestHeightDayWin.setText("--");
                        }
                        //first week of the match
                        if (mAccountData.getMatch_info().getIs_firstweek() == 1) {
                            tvAnalogBestHeightWeekWin.setText("--");
                        }
                    }
                    // A rank of 0 is shown as "--" for all three rank fields.
                    tvAnalogAllPosition.setText(MatchMarketFragment.this.mAccountData.getAll_rank() == 0 ? "--" : (MatchMarketFragment.this.mAccountData.getAll_rank() + ""));
                    tvAnalogPositionToday.setText(mAccountData.getCur_rank() == 0 ? "--" : (mAccountData.getCur_rank() + ""));
                    tvAnalogPositionWeek.setText(mAccountData.getWeek_rank() == 0 ? "--" : (mAccountData.getWeek_rank() + ""));

                    // Holdings are filled before the progress bar is dismissed; the refresh
                    // indicator is finished later on the holding path, possibly only after quotes
                    // return.
                    initHoldData();
                    initMatchData();
                    dismissProgressBar();
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // Failure ends both indicators and keeps the views showing their previous values.
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
                dismissProgressBar();
            }
        });
    }

    /**
     * 比赛PK赛
     */
    private void initMatchData() {
        // Fills the contest prize section from the stored account: the total plus a list of prize
        // entries folded to three rows when there are more than three.
        if (mAccountData == null || mAccountData.getMatchIncome() == null) {
            layoutMatchWinList.setVisibility(View.GONE);
            return;
        }
        // The total is shown after a currency sign as its plain string form.
        tvMatchWinMoney.setText("￥" + mAccountData.getMatchIncome().getTotal());
        // A missing or empty list hides the prize list layout and returns before the toggle is
        // touched.
        if (mAccountData.getMatchIncome().getList() == null || mAccountData.getMatchIncome().getList().isEmpty()) {
            layoutMatchWinList.setVisibility(View.GONE);
            return;
        } else {
            layoutMatchWinList.setVisibility(View.VISIBLE);
            final List<MAccountData.MatchIncome.ListBean> matchWinList = new ArrayList<>();
            // With more than three entries the toggle is shown; collapsed shows the first three
            // via subList(0, 3) and expanded shows all, e.g. 5 entries give 3 rows, then 5 after a
            // tap.
            if (mAccountData.getMatchIncome().getList().size() > 3) {
                tvMatchWinMoreAndLess.setVisibility(View.VISIBLE);
                // Index 2 of getCompoundDrawables is the right-hand drawable; the code relies on
                // the layout giving the toggle one, whose bounds are copied to the up or down
                // arrow.
                final Drawable img = tvMatchWinMoreAndLess.getCompoundDrawables()[2];
                final Drawable img_op = getResources().getDrawable(winListOpen ? R.drawable.mock_trade_icon_mock_trade_arrow_up : R.drawable.mock_trade_icon_mock_trade_arrow_down);
                tvMatchWinMoreAndLess.setText(winListOpen ? "收起更多" : "查看更多");
                img_op.setBounds(img.getBounds());
                tvMatchWinMoreAndLess.setCompoundDrawablesWithIntrinsicBounds(null, null, img_op, null);
                if (winListOpen) {
                    matchWinList.addAll(mAccountData.getMatchIncome().getList());
                } else {
                    // addAll copies the elements of the subList view into matchWinList, so the
                    // adapter gets its own list.
                    matchWinList.addAll(mAccountData.getMatchIncome().getList().subList(0, 3));
                }

                // setOnClickListener replaces the previous listener, so re-registering on every
                // refresh does not stack handlers.
                tvMatchWinMoreAndLess.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);

                        // Flipping the flag and rerunning initMatchData rebuilds the rows from the
                        // stored account without a network request.
                        if (winListOpen) {
                            winListOpen = false;
                        } else {
                            winListOpen = true;
                        }

                        initMatchData();
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                // Three or fewer entries show all rows and hide the toggle.
                tvMatchWinMoreAndLess.setVisibility(View.GONE);
                matchWinList.addAll(mAccountData.getMatchIncome().getList());
            }
            if (mockTradeMatchWinAdapter != null) {
                mockTradeMatchWinAdapter.setData(matchWinList);
            }
        }

    }

    /**
     * 初始化持仓数据
     */
    private void initHoldData() {
        // Updates the best-record banner and the holdings section; with no holdings it computes
        // the asset totals from cash alone, otherwise it leaves the totals to the quote reply.
        if (mAccountData == null) {
            if (smartRefreshLayout != null) {
                smartRefreshLayout.finishRefresh();
            }
            return;
        }
        succInfo = mAccountData.getSucc_info();
        // The banner shows only when there is a record and the service allows it; its close button
        // hides it and reports the close through setCloseShareButton.
        if (succInfo != null && MockTradeInitHelper.getInstance().getMockTradeService().shouldShowShareButton()) {
            layoutAnalogRecord.setVisibility(View.VISIBLE);
            imgRecordClose.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    layoutAnalogRecord.setVisibility(View.GONE);
                    MockTradeInitHelper.getInstance().getMockTradeService().setCloseShareButton();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            layoutAnalogRecord.setVisibility(View.GONE);
        }

        mHoldData = mAccountData.getHold_info();

        // With no holdings, total assets are available plus frozen cash and stock value is 0; e.g.
        // init 1,000,000 and cash 980,000 give a return of (980000/1000000 − 1) × 100 = −2.0 and a
        // floating figure of −20,000.
        if (mHoldData == null || mHoldData.isEmpty()) {
            layoutAnalogHold.setVisibility(View.GONE);
            tvAnalogNohold.setVisibility(View.VISIBLE);
            tvAnalogNohold.setText("暂无持仓");
            findViewById(R.id.mock_trade_view_hold_list_divider).setVisibility(View.VISIBLE);
            layoutAnalogHold.setVisibility(View.GONE);
            double value = mAccountData.getAvailable_money() + mAccountData.getFreeze_money();
            NumberUtils.setQuoteText(tvAnalogAllMoney, value);
            NumberUtils.setQuoteText(tvAnalogAllValue, 0.0);
            tvAnalogAllMoney.setTextColor(Color.parseColor("#333333"));
            tvAnalogAllValue.setTextColor(Color.parseColor("#333333"));
            NumberUtils.setQuoteRateText(tvAnalogAllWin, ((value / mAccountData.getInit_money()) - 1.0) * 100);
            NumberUtils.setQuoteText(tvAnalogFloating, (value - mAccountData.getInit_money()));
            // Today's change is total assets minus yesterday's money.
            NumberUtils.setQuoteText(tvAnalogTodayWin, (value - mAccountData.getYesterday_money()));
            // This path finishes the refresh indicator itself because no quote request follows.
            if (smartRefreshLayout != null) {
                smartRefreshLayout.finishRefresh();
            }
            return;
        } else {
            tvAnalogNohold.setVisibility(View.GONE);
            layoutAnalogHold.setVisibility(View.VISIBLE);
            layoutAnalogHold.setVisibility(View.VISIBLE);
            // The heading shows the holding count, e.g. three holdings give a count of (3).
            tvAnalogHold.setText("我的持仓(" + mHoldData.size() + ")");
            // The symbols of every holding go out in one quote request; rows only appear after the
            // reply, through showHoldList.
            List<String> codes = new ArrayList<>();
            for (MAccountData.HoldInfoBean item : mHoldData) {
                codes.add(item.getSymbol());
            }
            refreshQuote(codes);
        }
    }

    /**
     * 展示持仓列表
     */
    private void showHoldList() {
        // Builds the visible holding rows from mHoldData; it is only reached from refreshQuote
        // after a non-null check and from its own toggle, so mHoldData is set by then.
        List<MAccountData.HoldInfoBean> holdInfoBeans = new ArrayList<>();
        // More than four holdings show the toggle and divider; collapsed shows the first four,
        // e.g. 6 holdings give 4 rows, then 6 after a tap.
        if (mHoldData.size() > 4) {//需要显示更多按钮
            tvAnalogMoreOrLess.setVisibility(View.VISIBLE);
            findViewById(R.id.mock_trade_view_hold_list_divider).setVisibility(View.VISIBLE);
            final Drawable img = tvAnalogMoreOrLess.getCompoundDrawables()[2];
            final Drawable img_op = getResources().getDrawable(holdListOpen ? R.drawable.mock_trade_icon_mock_trade_arrow_up : R.drawable.mock_trade_icon_mock_trade_arrow_down);
            tvAnalogMoreOrLess.setText(holdListOpen ? "收起更多" : "查看更多");
            img_op.setBounds(img.getBounds());
            tvAnalogMoreOrLess.setCompoundDrawablesWithIntrinsicBounds(null, null, img_op, null);

            if (holdListOpen) {
                holdInfoBeans.addAll(mHoldData);
            } else {
                holdInfoBeans.addAll(mHoldData.subList(0, 4));
            }

            tvAnalogMoreOrLess.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);

                    // Flipping the flag and rebuilding uses the stored beans, which keep the
                    // prices from the last quote reply.
                    if (holdListOpen) {
                        holdListOpen = false;
                    } else {
                        holdListOpen = true;
                    }

                    showHoldList();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        } else {//不需要显示更多按钮
            // Four or fewer holdings show every row and hide both toggle and divider.
            tvAnalogMoreOrLess.setVisibility(View.GONE);
            holdInfoBeans.addAll(mHoldData);
            findViewById(R.id.mock_trade_view_hold_list_divider).setVisibility(View.GONE);
        }
        if (mockTradeAnalogHoldAdapter != null) {
            mockTradeAnalogHoldAdapter.setData(holdInfoBeans);
        }

    }

    /**
     * Fetches quotes for the given symbols, reprices matching holdings in mHoldData, then shows
     * the list and fills the asset totals.
     */
    private void refreshQuote(List<String> codes) {
        StockApi.queryQuotes(getActivity(), codes, new HttpCallback<List<MAccountData.HoldInfoBean>>() {
            @Override
            public void onSuccess(List<MAccountData.HoldInfoBean> holdInfoBeans) {
                if (getActivity()==null||getContext()==null){
                    return;
                }
                // A null or empty reply, or no held list, makes this callback do nothing.
                if (mHoldData != null && holdInfoBeans != null && !holdInfoBeans.isEmpty()) {
                    double value = 0.0;
                    for (MAccountData.HoldInfoBean item : holdInfoBeans) {
                        String code = item.getSymbol();
                        // Each quote is matched by symbol against every holding in a nested scan;
                        // holdings whose symbol is missing from the reply keep their old figures
                        // and add nothing to value.
                        for (MAccountData.HoldInfoBean bean : mHoldData) {
                            if (bean.getSymbol().equals(code)) {
                                // A quoted price of 0 falls back to the holding's close price
                                // before the figures are recomputed.
                                if (item.getPrice() != 0) {
                                    bean.setPrice(item.getPrice());
                                } else {
                                    bean.setPrice(bean.getClose_price());
                                }
                                // Market value, gain and gain rate are recomputed from the new
                                // price, and the market value is added to the running stock total.
                                bean.setValue(computeQuoteValue(bean));
                                bean.setRiseValue(computeQuoteWin(bean));
                                bean.setRiseRate(computeQuoteWinRate(bean));
                                value += computeQuoteValue(bean);
                            }
                        }
                    }
                    // The rows are rebuilt before the totals are written.
                    showHoldList();
                    double stockValue = value;
                    // Example: stocks 120,000, available 870,000 and frozen 10,000 give total
                    // assets of 1,000,000; with init 950,000 the floating figure is +50,000 and
                    // the return (1,000,000/950,000 − 1) × 100 ≈ 5.26.
                    value = value + mAccountData.getAvailable_money() + mAccountData.getFreeze_money();
                    NumberUtils.setQuoteText(tvAnalogAllMoney, value);
                    NumberUtils.setQuoteText(tvAnalogAllValue, stockValue);
                    tvAnalogAllMoney.setTextColor(Color.parseColor("#333333"));
                    tvAnalogAllValue.setTextColor(Color.parseColor("#333333"));
                    NumberUtils.setQuoteRateText(tvAnalogAllWin, ((value / mAccountData.getInit_money()) - 1.0) * 100);
                    double temp = value - mAccountData.getInit_money();
                    NumberUtils.setQuoteText(tvAnalogFloating, temp);
                    // A "+" is put in front of positive floating and daily figures after
                    // formatting; negative values keep whatever sign the formatter produces.
                    if (temp > 0) {
                        tvAnalogFloating.setText("+" + tvAnalogFloating.getText().toString());
                    }
                    NumberUtils.setQuoteText(tvAnalogTodayWin, (value - mAccountData.getYesterday_money()));
                    if (value - mAccountData.getYesterday_money() > 0) {
                        tvAnalogTodayWin.setText("+" + tvAnalogTodayWin.getText().toString());
                    }
                    if (smartRefreshLayout != null) {
                        smartRefreshLayout.finishRefresh();
                    }

                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // Quote failure only ends the refresh indicator; holdings and totals keep their
                // previous values.
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
            }
        });
    }

    @Override
    public void onStop() {
        // Stops polling so no reloads run while the screen is hidden; onResume starts a fresh
        // thread on return.
        super.onStop();
        if (loadThread != null) {
            loadThread.threadNeedLoad = false;
            loadThread = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes each tracked request that is still live.
        if (mRequest != null && mRequest.size() > 0) {
            for (int i = 0; i < mRequest.size(); i++) {
                if (!mRequest.get(i).isDisposed()) {
                    mRequest.get(i).dispose();
                }
            }
        }
    }

    /**
     * 计算个股市值
     */
    private double computeQuoteValue(MAccountData.HoldInfoBean bean) {
        // Market value is price × held quantity, e.g. 10.5 × 200 = 2100; a null bean gives 0.
        if (bean == null) {
            return 0.0;
        }
        return (bean.getPrice() * bean.getHold());
    }

    /**
     * 计算个股盈亏
     */
    private double computeQuoteWin(MAccountData.HoldInfoBean bean) {
        // Gain is market value minus cost × quantity, e.g. price 12, cost 10 and 100 held give
        // 1200 − 1000 = 200.
        if (bean == null) {
            return 0.0;
        }
        return computeQuoteValue(bean) - (bean.getCost() * bean.getHold());
    }

    /**
     * Returns a fraction rather than a percent: price 12 over cost 10 gives 0.2; a null bean gives
     * 0.
     */
    private double computeQuoteWinRate(MAccountData.HoldInfoBean bean) {
        if (bean == null) {
            return 0.0;
        }
        return (bean.getPrice() / bean.getCost()) - 1.0;
    }

    /**
     * Polling loop that calls reloadData, sleeps ten seconds and repeats while threadNeedLoad is
     * true; its owner stops it by clearing the flag rather than by interrupting it.
     */
    class LoadThread extends Thread {

        boolean threadNeedLoad;

        @Override
        public void run() {
            super.run();
            try {
                // The flag is checked only between passes, so a cleared flag takes effect after
                // the current sleep ends.
                while (threadNeedLoad) {
                    reloadData();
                    Thread.sleep(10 * 1000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
