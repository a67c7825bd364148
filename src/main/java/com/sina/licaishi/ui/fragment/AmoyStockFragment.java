/*
 * Shows one user's stock holdings and their position-adjustment history in a single RecyclerView,
 * with two tabs that follow the scroll position. initData reads p_uid, builds the views, attaches
 * listeners and calls loadData, whose result goes to setData. setData rebuilds datalist as typed
 * rows (pending orders, stock groups, excellent records, then a title row), starts
 * getSymbolRecord(false) to append the adjustment records after that title, and subscribes to live
 * quotes for the collected symbols. Quote pushes are posted to the main looper and handled by
 * UpdataList, which edits the rows in place and re-sorts each group by cumulative gain. datalist
 * is the one list shared by setData, getSymbolRecord and UpdataList.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.util.FooterUtil;
import com.android.uilib.view.blurview.RecyclerOnScrollListener;
import com.androidkun.xtablayout.XTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.lcs.asocket.AQuoteManager;
import com.sina.lcs.asocket.MessageListener;
import com.sina.lcs.asocket.lcspacket.QuotePackageBuilder;
import com.prisalio.gbs.quote.network.Command;
import com.sina.lcs.lcs_quote_service.astock.model.AQuote;
import com.nortevio.chart.model.SubArrayNew;
import com.sina.lcs.stock_chart.util.DataHelper;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import com.sina.licaishi.model.SymbolListAndNiceModel;
import com.sina.licaishi.model.SymbolRecordModel;
import com.sina.licaishi.ui.adapter.AmoyStockAdapter;
import cn.bravelix.perofficial.ui.fragment.kotlin.DimensionUtils;
import com.sina.licaishicircle.model.VMCircleHomeModel;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 功能:
 * 在投股票、调仓记录
 */
public class AmoyStockFragment extends BaseFragment {

    /**
     * Views looked up in initView; they stay null until initData has run.
     */
    private XTabLayout tabLayout;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private TextView left_btn;
    private TextView right_btn;
    private LinearLayout ll_empty_layout;
    private TextView tv_empty_txt;

    /**
     * Renders datalist by each row's type and is wrapped by recyclerViewHeaderFooterAdapter, which
     * is what the RecyclerView actually holds.
     */
    private AmoyStockAdapter amoyStockAdapter;
    /**
     * Flat list of rows, each a VMCircleHomeModel whose type string tells the adapter and
     * UpdataList how to cast content; setData orders them as pending orders, groups, excellent
     * records, the title row, then the adjustment records.
     */
    private List<VMCircleHomeModel> datalist;
    /**
     * Symbols to subscribe to, refilled by setData from pending orders and group stocks only.
     */
    private List<String> symbolsList;

    private LinearLayoutManager linearLayoutManager;
    private RecyclerViewHeaderFooterAdapter recyclerViewHeaderFooterAdapter;
    private FooterUtil footerUtil;

    /**
     * Set false when a refresh returned no records, which stops a later load-more from showing the
     * "没有更多" footer; set true again by any refresh that returns data.
     */
    boolean isEmptyfor = true;
    //底部的加载提示view
    LinearLayout bigFootView;
    /**
     * Image and text inside bigFootView, shown only when the records list is empty.
     */
    ImageView emimageView;
    TextView emtextView;
    /**
     * Record filter sent to the server, "0" to "3", set by the adapter's all/in/out/revert
     * buttons.
     */
    private String type = "0";
    /**
     * Left as "" when the arguments carry no p_uid.
     */
    private String p_uid = "";
    /**
     * Page size sent to the server as a string.
     */
    private String num = "20";
    /**
     * 1-based page of adjustment records last requested; 0 until the first request.
     */
    private int page = 0;
    /**
     * Total page count from the last load-more response, used to detect the end.
     */
    private int allpages;
    /**
     * Gates onBottom; cleared when a load-more passes the last page and set again by each filter
     * button.
     */
    private boolean isNeedLoadMore = true;
    /**
     * True when the holdings request returned none of weituo, group and nice; together with
     * isNeedShowEmpty2 it switches on the whole-page empty layout.
     */
    private boolean isNeedShowEmpty1 = false;//是否需要显示界面的空
    /**
     * True when the last refresh of adjustment records returned null data.
     */
    private boolean isNeedShowEmpty2 = false;//是否需要显示界面的空
    /**
     * Keeps the first time the title row reaches the top from selecting the records tab; initView
     * sets it false and onScrolled sets it true.
     */
    private boolean isfirstLoad = false;

    /**
     * Index in datalist of the "TYPE_ADJUSTMENT_RECORD_TITLE" row, found in setData and used both
     * for tab syncing and as the records button's scroll target.
     */
    private int scrollToPosition;
    /**
     * mShouldScroll and mToPosition hold the second step of smoothMoveToPosition when the target
     * lay below the visible rows.
     */
    private boolean mShouldScroll;
    private int mToPosition;

    /**
     * Quote subscription payload; setData fills in the symbols and both subscribe and unsubscribe
     * serialize it.
     */
    private SubArrayNew subArray = new SubArrayNew();

    //用于在主线程刷新ui
    protected Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Registered in subscribeQuote and removed in unsubscribeQuote; a null quote is dropped before
     * it reaches the main thread.
     */
    MessageListener mQuoteListener = new MessageListener() {
        @Override
        public void onProcess(int command, final AQuote result) {
            if (result != null) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Captured final so the posted Runnable sees the quote that arrived.
                        UpdataList(result);
                    }
                });
            }
        }

        // Quote failures are ignored; the list keeps its last prices.
        @Override
        public void onFailure(Throwable throwable) {
        }
    };

    /**
     * Finds every row holding aData.quoteId and rewrites its price fields in place, then refreshes
     * the adapter. For each row the day change is newPrice - prePrice, e.g. last 11 and previous
     * close 10 give 1, turned into a percent by DataHelper. Group stocks also get a cumulative
     * gain against deal_price, and every group is re-sorted by it on each call, whether or not it
     * held the symbol.
     */
    private void UpdataList(AQuote aData) {
        final double newPrice = aData.LsPri;
        final double prePrice = aData.PreClPri;
        // A quote can arrive before initView has created datalist.
        if (datalist == null) {
            return;
        }
        for (int i = 0; i < datalist.size(); i++) {

            // Pending-order rows hold the whole weituo list as content, so every matching entry in
            // it is updated.
            if ("TYPE_UNFILLEND_COMMISSION".equals(datalist.get(i).type)) {
                List<SymbolListAndNiceModel.WeituoEntity> weituolist = (List<SymbolListAndNiceModel.WeituoEntity>) datalist.get(i).content;
                for (int j = 0; j < (weituolist).size(); j++) {
                    // The symbol of each entry must be non-null, since equals is called on it.
                    if ((weituolist.get(j)).symbol.equals(aData.quoteId)) {
                        (((List<SymbolListAndNiceModel.WeituoEntity>) datalist.get(i).content).get(j)).now_price = newPrice;

                        double tempUpdown = newPrice - prePrice;

                        String changePercent = DataHelper.calculatePercent(tempUpdown, prePrice);
                        (((List<SymbolListAndNiceModel.WeituoEntity>) datalist.get(i).content).get(j)).updropPercent = changePercent;
                        (((List<SymbolListAndNiceModel.WeituoEntity>) datalist.get(i).content).get(j)).status = aData.Status;
                        (((List<SymbolListAndNiceModel.WeituoEntity>) datalist.get(i).content).get(j)).zuo_price = prePrice;
                    }
                }
            } else if ("TYPE_STOCK_GROUP".equals(datalist.get(i).type)) {

                // Group rows hold a single GroupEntity, as set in setData.
                SymbolListAndNiceModel.GroupEntity temGroupEntity = (SymbolListAndNiceModel.GroupEntity) datalist.get(i).content;

                List<SymbolListAndNiceModel.GroupEntity.SymbolListEntity> stocklist = temGroupEntity.symbol_list;

                // A group without symbol_list is skipped, but later rows are still processed.
                if (stocklist == null) {
                    continue;
                }

                for (int j = 0; j < stocklist.size(); j++) {
                    //更新涨跌幅 累计涨跌幅
                    if (stocklist.get(j).symbol.equals(aData.quoteId)) {
                        double tempUpdown = newPrice - prePrice;

                        String changePercent = DataHelper.calculatePercent(tempUpdown, prePrice);

                        ((SymbolListAndNiceModel.GroupEntity) datalist.get(i).content).symbol_list.get(j).updropPercent = changePercent;
                        ((SymbolListAndNiceModel.GroupEntity) datalist.get(i).content).symbol_list.get(j).now_price = newPrice;
                        ((SymbolListAndNiceModel.GroupEntity) datalist.get(i).content).symbol_list.get(j).status = aData.Status;

                        // deal_price is a string and must parse as a nonzero number; a non-numeric
                        // value makes parseDouble throw, and zero gives an infinite or NaN ratio
                        // that BigDecimal.valueOf rejects.
                        double oldprice = Double.parseDouble(((SymbolListAndNiceModel.GroupEntity) datalist.get(i).content).symbol_list.get(j).deal_price);

                        // Cumulative gain in percent: deal price 8 and last 10 give (10 - 8) / 8 *
                        // 100 = 25.
                        double cumulative = (newPrice - oldprice) / oldprice * 100;

                        BigDecimal bg = BigDecimal.valueOf(cumulative);
                        // Rounded half-up to two places, so 25 becomes "25.00" and 12.345 becomes
                        // "12.35".
                        String result = bg.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                        ((SymbolListAndNiceModel.GroupEntity) datalist.get(i).content).symbol_list.get(j).cumulative = result;
                        ((SymbolListAndNiceModel.GroupEntity) datalist.get(i).content).symbol_list.get(j).zuo_price = prePrice;

                    }
                    //交换数据 按照累计上涨的幅度排序
                    for (int k = j + 1; k < stocklist.size(); k++) {
                        // Exchange sort into descending cumulative order: for each j, any later
                        // entry with a larger value swaps in. Cumulatives [1.00, 5.00, 3.00]
                        // become [5.00, 1.00, 3.00] at j=0 and [5.00, 3.00, 1.00] at j=1. An entry
                        // whose cumulative is still null, which is every one not yet quoted, is
                        // never swapped.
                        if (stocklist.get(j).cumulative != null && stocklist.get(k).cumulative != null && Double.parseDouble(stocklist.get(j).cumulative)
                                < Double.parseDouble(stocklist.get(k).cumulative)) {
                            // The swap copies fields rather than exchanging list elements, so each
                            // entry object stays in its slot; only these nine fields move and any
                            // other field of the entity stays where it was.
                            SymbolListAndNiceModel.GroupEntity.SymbolListEntity entity = new SymbolListAndNiceModel.GroupEntity.SymbolListEntity();

                            entity.symbol = stocklist.get(j).symbol;
                            entity.name = stocklist.get(j).name;
                            entity.deal_price = stocklist.get(j).deal_price;
                            entity.summary = stocklist.get(j).summary;
                            entity.now_price = stocklist.get(j).now_price;
                            entity.zuo_price = stocklist.get(j).zuo_price;
                            entity.updropPercent = stocklist.get(j).updropPercent;
                            entity.status = stocklist.get(j).status;
                            entity.cumulative = stocklist.get(j).cumulative;

                            ((SymbolListAndNiceModel.GroupEntity) datalist.get(i).content).symbol_list.get(j).symbol = stocklist.get(k).symbol;
                            ((SymbolListAndNiceModel.GroupEntity) datalist.get(i).content).symbol_list.get(j).name = stocklist.get(k).name;
                            ((SymbolListAndNiceModel.GroupEntity) datalist.get(i).content).symbol_list.get(j).deal_price = stocklist.get(k).deal_price;
                            ((SymbolListAndNiceModel.GroupEntity) datalist.get(i).content).symbol_list.get(j).summary = stocklist.get(k).summary;
                            ((SymbolListAndNiceModel.GroupEntity) datalist.get(i).content).symbol_list.get(j).now_price = stocklist.get(k).now_price;
                            ((SymbolListAndNiceModel.GroupEntity) datalist.get(i).content).symbol_list.get(j).zuo_price = stocklist.get(k).zuo_price;
                            ((SymbolListAndNiceModel.GroupEntity) datalist.get(i).content).symbol_list.get(j).updropPercent = stocklist.get(k).updropPercent;
                            ((SymbolListAndNiceModel.GroupEntity) datalist.get(i).content).symbol_list.get(j).status = stocklist.get(k).status;
                            ((SymbolListAndNiceModel.GroupEntity) datalist.get(i).content).symbol_list.get(j).cumulative = stocklist.get(k).cumulative;

                            ((SymbolListAndNiceModel.GroupEntity) datalist.get(i).content).symbol_list.get(k).symbol = entity.symbol;
                            ((SymbolListAndNiceModel.GroupEntity) datalist.get(i).content).symbol_list.get(k).name = entity.name;
                            ((SymbolListAndNiceModel.GroupEntity) datalist.get(i).content).symbol_list.get(k).deal_price = entity.deal_price;
                            ((SymbolListAndNiceModel.GroupEntity) datalist.get(i).content).symbol_list.get(k).summary = entity.summary;
                            ((SymbolListAndNiceModel.GroupEntity) datalist.get(i).content).symbol_list.get(k).now_price = entity.now_price;
                            ((SymbolListAndNiceModel.GroupEntity) datalist.get(i).content).symbol_list.get(k).zuo_price = entity.zuo_price;
                            ((SymbolListAndNiceModel.GroupEntity) datalist.get(i).content).symbol_list.get(k).updropPercent = entity.updropPercent;
                            ((SymbolListAndNiceModel.GroupEntity) datalist.get(i).content).symbol_list.get(k).status = entity.status;
                            ((SymbolListAndNiceModel.GroupEntity) datalist.get(i).content).symbol_list.get(k).cumulative = entity.cumulative;

                        }
                    }
                }
            }

        }
        // Passes false here, while setData passes true before its own refresh.
        amoyStockAdapter.setRefreshType(false);
        amoyStockAdapter.refreshData(datalist);
    }

    public void subscribeQuote() {
        // The JSON is taken from subArray as it stands, so a call before setData sends whatever
        // symbols it held before.
        String subArrayJson = subArray.toJson();
        // The listener is added before the packet is sent so the first pushed quote has a
        // receiver.
        AQuoteManager.getInstance().addMessageListener(mQuoteListener);
        AQuoteManager.getInstance().sendPacket(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, subArrayJson));
    }

    public void unsubscribeQuote() {
        // Unsubscribing sends the same payload under the same command with the "SubAry" key
        // renamed to "UnSubAry".
        String subArrayJson = subArray.toJson().replace("SubAry", "UnSubAry");
        AQuoteManager.getInstance().sendPacket(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, subArrayJson));
        AQuoteManager.getInstance().removeMessageListener(mQuoteListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume subscribes again with the current symbol list; setData also subscribes once
        // it has new symbols.
        subscribeQuote();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing unsubscribes and removes the listener, so no quotes are applied while the
        // fragment is in the background.
        unsubscribeQuote();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also unsubscribes on destroy, even after onPause has already done so.
        unsubscribeQuote();
    }

    @Override
    public void reloadData() {

    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_amoy_stock;
    }

    @Override
    public void initData() {
        // Arguments come first because the adapter is built with p_uid, views before listeners
        // because the listeners attach to them, and the load last.
        getArgumentData();
        initView();
        setListener();

        loadData(true);
    }

    private void getArgumentData() {
        // Throws if the fragment was created without arguments; an empty p_uid keeps the ""
        // default.
        if (!TextUtils.isEmpty(getArguments().getString("p_uid"))) {
            p_uid = getArguments().getString("p_uid");
        }
    }

    private void initView() {
        datalist = new ArrayList<>();
        symbolsList = new ArrayList<>();

        recyclerView = (RecyclerView) findViewById(R.id.amoy_recyclerview);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.amoy_smartrefreshlayout);
        tabLayout = (XTabLayout) findViewById(R.id.amoy_xtablayout);
        left_btn = (TextView) findViewById(R.id.left_btn);
        right_btn = (TextView) findViewById(R.id.right_btn);
        ll_empty_layout = (LinearLayout) findViewById(R.id.ll_empty_layout);
        tv_empty_txt = (TextView) findViewById(R.id.tv_empty_txt);

        // Tab 0 stands for the holdings and tab 1 for the records; the scroll listener and both
        // buttons select them by these indexes.
        tabLayout.addTab(tabLayout.newTab().setText("当前关注"));
        tabLayout.addTab(tabLayout.newTab().setText("调仓记录"));

        linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        amoyStockAdapter = new AmoyStockAdapter(getContext(), recyclerView, p_uid);

        // The adapter is wrapped so footers can be added, and gets the wrapper back through
        // setAdapter.
        recyclerViewHeaderFooterAdapter =
                new RecyclerViewHeaderFooterAdapter(linearLayoutManager, amoyStockAdapter);
        footerUtil = new FooterUtil(getContext());
        recyclerViewHeaderFooterAdapter.addFooter(footerUtil.getFooterView());
        amoyStockAdapter.setAdapter(recyclerViewHeaderFooterAdapter);
        recyclerView.setAdapter(recyclerViewHeaderFooterAdapter);
        isfirstLoad = false;
    }

    private void setListener() {
        // The refresh layout's own load-more is off; paging comes from onBottom instead.
        smartRefreshLayout.setEnableLoadMore(false);
        //下拉刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh reloads everything without the progress bar and ends the animation
                // after 500 ms, whether or not the request has returned.
                ll_empty_layout.setVisibility(View.GONE);
                loadData(false);
                smartRefreshLayout.finishRefresh(500);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerOnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs the alignment step that smoothMoveToPosition left pending, on the first
                // scroll-state change after it.
                if (mShouldScroll) {
                    mShouldScroll = false;
                    smoothMoveToPosition(recyclerView, mToPosition);
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // The title row's view exists only while it is laid out, so tabs change only when
                // it is near the viewport.
                View view = linearLayoutManager.findViewByPosition(scrollToPosition);
                if (view != null) {
                    // Title at or above the top edge means records are showing, so tab 1;
                    // otherwise tab 0. When both sections are empty, the tabs are left to the
                    // buttons.
                    if (view.getTop() <= 0 && !(isNeedShowEmpty1 && isNeedShowEmpty2)) {
                        if (tabLayout != null && tabLayout.getTabAt(1) != null) {
                            if (isfirstLoad) {
                                Objects.requireNonNull(tabLayout.getTabAt(1)).select();
                            }
                        }
                        isfirstLoad = true;
                    } else {
                        if (tabLayout != null && tabLayout.getTabAt(0) != null) {
                            Objects.requireNonNull(tabLayout.getTabAt(0)).select();
                        }
                    }

                }
            }

            @Override
            public void onBottom() {
                super.onBottom();
                // Each time the list reaches its bottom while more pages may exist, the next page
                // is requested.
                if (isNeedLoadMore) {
                    footerUtil.setLoading(true);
                    getSymbolRecord(true);
                }
            }
        });

        // Selection callbacks are empty; tabs are only outputs of scrolling and the two buttons.
        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });

        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the whole page empty there is nothing to scroll, so the button just selects
                // its tab and swaps the empty text.
                if (isNeedShowEmpty1 && isNeedShowEmpty2) {
                    if (tabLayout != null && tabLayout.getTabAt(0) != null) {
                        Objects.requireNonNull(tabLayout.getTabAt(0)).select();
                    }
                    tv_empty_txt.setText("暂无关注");
                } else {
                    recyclerView.smoothScrollToPosition(0);
                }
            }
        });

        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNeedShowEmpty1 && isNeedShowEmpty2) {
                    if (tabLayout != null && tabLayout.getTabAt(1) != null) {
                        Objects.requireNonNull(tabLayout.getTabAt(1)).select();
                    }
                    tv_empty_txt.setText("暂无记录");
                } else {
                    // Scrolls so the title row reaches the top; the statistic event is sent on
                    // every click, in either branch.
                    smoothMoveToPosition(recyclerView, scrollToPosition);
                }
                LCSApp.getInstance().sensorStatisticEvent.action("tg_record_tab");
            }
        });

        // Each filter restarts the records at page 1 with its type and allows paging again.
        amoyStockAdapter.setOnButClickListener(new AmoyStockAdapter.OnButClickListener() {
            @Override
            public void all() {
                type = "0";
                getSymbolRecord(false);
                isNeedLoadMore = true;
            }

            @Override
            public void in() {
                type = "1";
                getSymbolRecord(false);
                isNeedLoadMore = true;
            }

            @Override
            public void out() {
                type = "2";
                getSymbolRecord(false);
                isNeedLoadMore = true;

            }

            @Override
            public void revert() {
                type = "3";
                getSymbolRecord(false);
                isNeedLoadMore = true;
            }
        });
    }

    /**
     * Manages the spacer footer after the records: on add it is built once and reused, with
     * empty-state art shown at 4/5 of the screen height when isEmpty, and hidden otherwise at 2/5
     * when half or 4/5 when not. On a 2000 px screen that is 800 or 1600 px. Removing drops the
     * reference, so the next add builds a new one.
     */
    private void addOrRemoveFoot(boolean isAdd, boolean isEmpty, boolean half) {
        if (isAdd) {
            if (bigFootView == null) {
                bigFootView = new LinearLayout(getContext());
                bigFootView.setOrientation(LinearLayout.VERTICAL);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (half) {
                    lp.height = DimensionUtils.getScreenHeigh(getContext()) * 2 / 5;
                } else {
                    lp.height = DimensionUtils.getScreenHeigh(getContext()) * 4 / 5;
                }
                lp.width = DimensionUtils.getScreenWidth(getContext());
                bigFootView.setLayoutParams(lp);
                bigFootView.setGravity(Gravity.CENTER_HORIZONTAL);
                // Tagged "isNeedAddBottom" so other code can recognise this footer by its tag.
                bigFootView.setTag("isNeedAddBottom");
                emimageView = new ImageView(getContext());
                LinearLayout.LayoutParams iparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                iparams.width = DimensionUtils.dp2px(getContext(), 160);
                iparams.height = DimensionUtils.dp2px(getContext(), 160);
                iparams.topMargin = DimensionUtils.dp2px(getContext(), 47);
                emimageView.setImageResource(R.drawable.common_empyt_lion);
                emimageView.setLayoutParams(iparams);
                emtextView = new TextView(getContext());
                emtextView.setText("暂无记录");
                emtextView.setTextSize(14);
                emtextView.setTextColor(Color.parseColor("#b0b0b0"));
                LinearLayout.LayoutParams tparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tparams.gravity = Gravity.CENTER_HORIZONTAL;
                tparams.topMargin = DimensionUtils.dp2px(getContext(), 20);
                emtextView.setLayoutParams(tparams);
                bigFootView.addView(emimageView);
                bigFootView.addView(emtextView);
                // Only added when first built, so repeated calls with isAdd do not stack footers.
                recyclerViewHeaderFooterAdapter.addFooter(bigFootView);
            }
            if (isEmpty) {
                emimageView.setVisibility(View.VISIBLE);
                emtextView.setVisibility(View.VISIBLE);
                // Existing params are edited in place, so the height changes without new layout
                // params being set.
                bigFootView.getLayoutParams().height = DimensionUtils.getScreenHeigh(getContext()) * 4 / 5;
            } else {
                emimageView.setVisibility(View.GONE);
                emtextView.setVisibility(View.GONE);
                if (half) {
                    bigFootView.getLayoutParams().height = DimensionUtils.getScreenHeigh(getContext()) * 2 / 5;
                } else {
                    bigFootView.getLayoutParams().height = DimensionUtils.getScreenHeigh(getContext()) * 4 / 5;
                }
            }
        } else {
            if (bigFootView != null) {
                recyclerViewHeaderFooterAdapter.removeFooter(bigFootView);
                bigFootView = null;
            }
        }
    }

    /**
     * Requests one page of adjustment records for the current type: isAdd moves to the next page
     * and appends, otherwise the request is page 1 and the old record rows are replaced. After a
     * refresh page is 1 and two load-mores request 2 and 3; a failed load-more steps page back so
     * the same page is retried.
     */
    private void getSymbolRecord(boolean isAdd) {
        if (isAdd) {
            page++;
        } else {
            page = 1;
        }

        CommenApi.getSymbolRecord(AmoyStockFragment.class.getSimpleName(), p_uid, type, page + "", num, new VolleyCallback<SymbolRecordModel>() {
            @Override
            public void onSuccess(SymbolRecordModel AggregateModel) {
                if (AggregateModel != null) {
                    isNeedShowEmpty2 = false;
                    if (isAdd) {//加载更多
                        // The response must carry page info; a page past its pages count means
                        // there is no more data.
                        allpages = AggregateModel.page.pages;
                        if (AggregateModel.data != null && page <= allpages) {
                            footerUtil.getFooterView().setVisibility(View.VISIBLE);
                            footerUtil.setFooterState(0, "加载更多");
                            isNeedLoadMore = true;
                            for (int j = 0; j < AggregateModel.data.size(); j++) {
                                VMCircleHomeModel vmCircleHomeModel = new VMCircleHomeModel();
                                vmCircleHomeModel.type = "TYPE_ADJUSTMENT_RECORD";
                                vmCircleHomeModel.content = AggregateModel.data.get(j);
                                datalist.add(vmCircleHomeModel);
                            }
                            amoyStockAdapter.refreshData(datalist);
                        } else {//没有更多了
                            // After an empty refresh the "没有更多" footer is not shown again.
                            if (isEmptyfor) {
                                footerUtil.getFooterView().setVisibility(View.VISIBLE);
                                footerUtil.setFooterState(0, "没有更多");
                            }
                            isNeedLoadMore = false;
                        }
                    } else {//下拉刷新
                        // A refresh removes only the record rows and keeps the holdings sections
                        // and the title above them.
                        List<VMCircleHomeModel> adjrecordlist = new ArrayList<>();
                        for (int j = 0; j < datalist.size(); j++) {
                            if ((datalist.get(j)).type.equals("TYPE_ADJUSTMENT_RECORD")) {
                                adjrecordlist.add(datalist.get(j));
                            }
                        }

                        datalist.removeAll(adjrecordlist);

                        if (AggregateModel.data != null) {
                            footerUtil.getFooterView().setVisibility(View.VISIBLE);
                            for (int j = 0; j < AggregateModel.data.size(); j++) {
                                VMCircleHomeModel vmCircleHomeModel = new VMCircleHomeModel();
                                vmCircleHomeModel.type = "TYPE_ADJUSTMENT_RECORD";
                                vmCircleHomeModel.content = AggregateModel.data.get(j);
                                datalist.add(vmCircleHomeModel);
                            }

                            amoyStockAdapter.refreshData(datalist);

                            // A short first page means no more pages: 3 to 6 rows get a 2/5-screen
                            // spacer, 0 to 2 rows a 4/5 one, e.g. 5 rows gives half true. With 7
                            // or more rows the spacer is removed.
                            if (AggregateModel.data.size() < 7) {
                                footerUtil.setFooterState(0, "没有更多");
                                addOrRemoveFoot(true, false, AggregateModel.data.size() >= 3);
                            } else {
                                addOrRemoveFoot(false, false, false);
                            }
                            isEmptyfor = true;
                        } else {
                            // Null data is the empty case: the load footer hides, the spacer shows
                            // its empty art, and the whole-page empty layout appears only if the
                            // holdings are empty too.
                            footerUtil.getFooterView().setVisibility(View.GONE);
                            addOrRemoveFoot(true, true, false);
                            isEmptyfor = false;
                            amoyStockAdapter.refreshData(datalist);

                            isNeedShowEmpty2 = true;
                            if (isNeedShowEmpty1 && isNeedShowEmpty2) {
                                ll_empty_layout.setVisibility(View.VISIBLE);
                            } else {
                                ll_empty_layout.setVisibility(View.GONE);
                            }
                        }
                    }
                }

            }

            @Override
            public void onFailure(int errCode, String msg) {
                // Undoes the increment from the failed load-more.
                if (isAdd) {
                    page--;
                }
                // The fragment may be detached by the time the request fails.
                if (getContext() != null) {
                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    /**
     * Fetches the holdings in one request; only the first load shows the progress bar, while
     * pull-to-refresh relies on the refresh animation.
     */
    private void loadData(boolean isshowloading) {
        if (isshowloading) {
            showProgressBar();
        }
        CommenApi.getSymbolListAndNice(AmoyStockFragment.class.getSimpleName(), p_uid, new VolleyCallback<SymbolListAndNiceModel>() {
            @Override
            public void onSuccess(SymbolListAndNiceModel symbolListAndNiceModel) {
                if (isshowloading) {
                    dismissProgressBar();
                }
                setData(symbolListAndNiceModel);
            }

            @Override
            public void onFailure(int errCode, String msg) {
                if (isshowloading) {
                    dismissProgressBar();
                }
                if (getContext() != null) {
                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Rebuilds datalist from a holdings response, then starts the records request and resubscribes
     * quotes. A null response changes nothing.
     */
    private void setData(SymbolListAndNiceModel symbolListAndNiceModel) {
        if (symbolListAndNiceModel != null) {
            if (symbolListAndNiceModel.nice == null && symbolListAndNiceModel.group == null && symbolListAndNiceModel.weituo == null) {
                // Only all three being null marks the holdings empty; three empty lists leave
                // isNeedShowEmpty1 at its previous value, and any non-empty section clears it.
                isNeedShowEmpty1 = true;
            }
            if (symbolsList != null) {
                symbolsList.clear();
            }
            // a refresh rebuilds all sections, so drop the previous ones first
            datalist.clear();
            if (symbolListAndNiceModel.weituo != null && symbolListAndNiceModel.weituo.size() > 0) {
                VMCircleHomeModel vmCircleHomeModel = new VMCircleHomeModel();
                vmCircleHomeModel.type = "TYPE_UNFILLEND_COMMISSION";
                // The whole weituo list becomes a single row, matching the list cast in
                // UpdataList.
                vmCircleHomeModel.content = symbolListAndNiceModel.weituo;
                datalist.add(vmCircleHomeModel);
                for (int j = 0; j < symbolListAndNiceModel.weituo.size(); j++) {

                    symbolsList.add(symbolListAndNiceModel.weituo.get(j).symbol);
                }
                isNeedShowEmpty1 = false;
            }
            if (symbolListAndNiceModel.group != null && symbolListAndNiceModel.group.size() > 0) {
                for (int i = 0; i < symbolListAndNiceModel.group.size(); i++) {
                    // Each group becomes its own row, with its stocks added to the subscription.
                    VMCircleHomeModel vmCircleHomeModel = new VMCircleHomeModel();
                    vmCircleHomeModel.type = "TYPE_STOCK_GROUP";
                    vmCircleHomeModel.content = symbolListAndNiceModel.group.get(i);
                    datalist.add(vmCircleHomeModel);
                    if (symbolListAndNiceModel.group.get(i).symbol_list != null) {
                        for (int j = 0; j < symbolListAndNiceModel.group.get(i).symbol_list.size(); j++) {
                            symbolsList.add(symbolListAndNiceModel.group.get(i).symbol_list.get(j).symbol);
                        }
                    }
                }
                isNeedShowEmpty1 = false;
            }
            if (symbolListAndNiceModel.nice != null && symbolListAndNiceModel.nice.size() > 0) {
                VMCircleHomeModel vmCircleHomeModel = new VMCircleHomeModel();
                // Excellent records get one row but add no symbols, so they receive no live
                // quotes.
                vmCircleHomeModel.type = "TYPE_EXCELLENT_RECORD";
                vmCircleHomeModel.content = symbolListAndNiceModel.nice;
                datalist.add(vmCircleHomeModel);
                isNeedShowEmpty1 = false;
            }
            // The title row is appended every time, with no content, and separates the holdings
            // from the records.
            VMCircleHomeModel vmCircleHomeModel = new VMCircleHomeModel();
            vmCircleHomeModel.type = "TYPE_ADJUSTMENT_RECORD_TITLE";
            datalist.add(vmCircleHomeModel);


            // Sent before the adapter refresh below; its rows come back later and are appended
            // after the title row.
            getSymbolRecord(false);

            // Records only arrive with the later response, so at this point the title is the last
            // row.
            for (int i = 0; i < datalist.size(); i++) {
                if (datalist.get(i).type.equals("TYPE_ADJUSTMENT_RECORD_TITLE")) {
                    scrollToPosition = i;
                }
            }
            amoyStockAdapter.setRefreshType(true);
            amoyStockAdapter.refreshData(datalist);

            //订阅股票
            SubArrayNew.SubAryBean subAray = new SubArrayNew.SubAryBean();

            // A symbol both pending and in a group is listed twice.
            subAray.setCn(symbolsList);

            subArray.setSubAry(subAray);
            subscribeQuote();
        }
    }

    /**
     * Brings position to the top of the list in one of three ways, by where it sits relative to
     * the visible rows. Above them it is scrolled to directly. Among them, e.g. visible 3 to 9 and
     * target 5, the list scrolls by the top of child 2. Below them, e.g. target 12, it first
     * scrolls the row into view and records the target, and onScrollStateChanged finishes by
     * calling this again once row 12 is visible.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {

        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            int movePosition = position - firstItem;
            // Guards against a row counted between firstItem and lastItem but not present as a
            // child.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            mRecyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }

}
