/*
 * Shows a ranked list of hot stocks on a collapsing-toolbar screen, with pull-to-refresh, two
 * sortable header columns and a long-press action dialog. Loading takes two network steps, both
 * routed through the handler. loadData fetches a map whose "hot_stocks" entry holds symbol codes
 * and passes them to getQHInfo for quotes. The quote result comes back through the handler, which
 * keeps the first 20 rows, stores an unsorted copy in cache_orign and pushes the list to the
 * intermediary for display. The price and change-rate headers keep their sort state as an Integer
 * view tag (0, 1 or 2); onClick cycles that tag, and the handler reads it again whenever new data
 * arrives.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.widget.MaterialDialog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import com.sina.licaishi.ui.intermediary.HotCommentStockIntermediary;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.MOptionalModel;
import com.sina.licaishilibrary.util.SinaLcsUtil;
import com.sina.licaishilibrary.util.StockPriceComparable;
import com.sina.licaishilibrary.util.StockRateComparable;
import com.pelrezo.framework.model.MStockHqModel;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.HtmlColorUtil;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 48小时热度榜
 */
@NBSInstrumented
public class HotCommentStockActivity extends BaseActionBarActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {
    /**
     * Supplies rows to the adapter and exposes item lookup, view types and click callbacks; each
     * list change in this class is pushed through its refreshData.
     */
    private HotCommentStockIntermediary intermediary;
    private AppBarLayout appBarLayout;
    private ImageView iv_banner;
    private TextView tv_subtitle;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private RecyclerViewHeaderFooterAdapter adapter;
    private TextView tv_now_price;
    private TextView tv_buy_ups_and_downs;
    /**
     * Set by the pull-to-refresh listener and cleared by the handler once a quote result is
     * applied; while it is true the handler resets both column sorts instead of reapplying them.
     */
    private boolean drop_down = false;
    /**
     * The list currently shown, which header clicks reorder in place; it is null until the first
     * quote result arrives, and onClick ignores clicks until then.
     */
    private List<MOptionalModel> sortModel;
    private MaterialDialog materialDialog;
    /**
     * Unsorted copy of the latest quote list after trimming to 20 rows; sorting starts from it,
     * and a column that cycles back to state 0 restores its order.
     */
    private List<MOptionalModel> cache_orign;
    private static final int GETALLDATA_SUCCESS = 1;
    private static final int GET_QH_INFO_SUCC = 2;//请求行情信息
    private static final String INIT = "init";
    private boolean isfirst = true;

    /**
     * Created during field initialization on the UI thread, so the results of both network
     * callbacks are processed on that thread, whichever thread delivered them.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GETALLDATA_SUCCESS:
                    Map map = (Map) msg.obj;
                    // The first response is expected to be a map with a "hot_stocks" key holding
                    // symbol codes, and those codes drive the second request.
                    List<String> codes = (List<String>) map.get("hot_stocks");
                    msg.getData();
                    getQHInfo(codes);

                    break;
                case GET_QH_INFO_SUCC:
                    List<MOptionalModel> data = (List<MOptionalModel>) msg.obj;
                    //过滤掉数量大于20的数据
                    if (data != null) {
                        // Walking backward from the last index keeps removal positions valid; for
                        // 25 rows, indices 24 down to 20 are removed, leaving 20.
                        for (int i = data.size() - 1; i >= 20; i--) {
                            data.remove(i);
                        }


                    }

                    // The casts need both tags to be Integers, which initView guarantees by
                    // setting them to 0 before any data arrives.
                    int currentStateNow_price = (int) tv_now_price.getTag();
                    int currentStateBuy_ups_and_downs = (int) tv_buy_ups_and_downs.getTag();
                    if (data != null) {

                        if (cache_orign != null) {
                            cache_orign.clear();
                        }
                        // Collections.copy needs a destination at least as long as the source, so
                        // the list is pre-sized with the same number of nulls and then
                        // overwritten; it is a separate list object, so later in-place sorts of
                        // sortModel leave it in the original order.
                        cache_orign = new ArrayList<>(Arrays.asList(new MOptionalModel[data.size()]));
                        Collections.copy(cache_orign, data);
                    }
                    // sortModel and data are the same list object, so the sorts below also reorder
                    // the list that refreshData receives.
                    sortModel = data;
                    if (drop_down) {  //如果是下拉刷新。排序全部恢复默认，

                        // Tag 0 together with the plain triangle icon marks a column as unsorted.
                        tv_now_price.setTag(0);
                        tv_now_price.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.stock_triangle), null);
                        tv_buy_ups_and_downs.setTag(0);
                        tv_buy_ups_and_downs.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.stock_triangle), null);
                    } else {
                        // Reapplies the active ordering to the fresh rows: state 1 sorts by the
                        // comparator and then reverses, and state 2 keeps comparator order. At
                        // most one column is non-zero, because each header click resets the other
                        // one and a refresh resets both.
                        switch (currentStateNow_price) {
                            case 1:
                                Collections.sort(sortModel, new StockPriceComparable());
                                Collections.reverse(sortModel);
                                break;
                            case 2:
                                Collections.sort(sortModel, new StockPriceComparable());
                                break;
                        }
                        switch (currentStateBuy_ups_and_downs) {
                            case 1:
                                Collections.sort(sortModel, new StockRateComparable());
                                Collections.reverse(sortModel);
                                break;

                            case 2:
                                Collections.sort(sortModel, new StockRateComparable());
                                break;
                        }
                    }
                    // Cleared only once a quote result is handled, so a refresh whose requests do
                    // not complete leaves it set, and the next handled result still resets the
                    // sorts.
                    drop_down = false;
                    intermediary.refreshData(data);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after the views and the first load are set
        // up.
        NBSTraceEngine.startTracing(getClass().getName());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_comment_stock);
        // setToolBar and initView look up the views that initData's callbacks use later, such as
        // swipeRefreshLayout, so they must run first.
        setToolBar();
        initView();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void setToolBar() {
        // Hides the action bar supplied by the base activity, then installs the layout's
        // collapsing toolbar as the support action bar and enables its up arrow.
        getSupportActionBar().hide();
        setSupportActionBar((Toolbar) findViewById(R.id.collapse_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        iv_banner = (ImageView) findViewById(R.id.iv_banner);
        iv_banner.setImageResource(R.drawable.banner_fortyeighthour_hot_stock);
        collapsingToolbarLayout.setTitle(getResources().getString(R.string.tv_hot_stock_title));
        tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
        tv_subtitle.setText(R.string.tv_hot_stock_subtitle);
        // Scrim drawn as the toolbar collapses; both title colors are white, so the title keeps
        // the same color whether expanded or collapsed.
        collapsingToolbarLayout.setContentScrimResource(R.drawable.bg_mine);
        collapsingToolbarLayout.setExpandedTitleColor(Color.WHITE); //设置还没收缩时状态下字体颜色
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);
    }

    private void initData() {
        // true marks the initial load, which shows the progress bar; pull-to-refresh calls
        // loadData(false) and relies on the swipe spinner instead.
        loadData(true);
    }

    private void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swip_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.lcs_red, R.color.lcs_red, R.color.lcs_red, R.color.lcs_red);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before the request, so the handler resets the column sorts when this
                // refresh's data arrives.
                drop_down = true;
                loadData(false);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        tv_now_price = (TextView) findViewById(R.id.now_price);
        tv_buy_ups_and_downs = (TextView) findViewById(R.id.buy_ups_and_downs);
        // Both headers start in sort state 0; onClick and the handler cast these tags to int, so
        // they must be set before any click or data.
        tv_now_price.setTag(0);
        tv_buy_ups_and_downs.setTag(0);
        intermediary = new HotCommentStockIntermediary(this);
        // The adapter draws rows through the intermediary, and the intermediary keeps a reference
        // back to the adapter so that it can refresh it.
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        intermediary.setAdapter(adapter);
        recyclerView.setAdapter(adapter);
        initListener();
    }

    private void initListener() {
        tv_now_price.setOnClickListener(this);
        tv_buy_ups_and_downs.setOnClickListener(this);
        intermediary.setOnItemLongClickListener(new HotCommentStockIntermediary.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(int position) {
                // The view type is passed to the dialog, where type 0 selects the add action and
                // any other type the delete action.
                int type = intermediary.getItemViewType(position);
                showItemLongClickDialog(type, position, intermediary.getItem(position));
            }
        });
        intermediary.setOnItemClickListener(new HotCommentStockIntermediary.OnItemClickListner() {
            @Override
            public void OnItemClick(int position) {
                String symbol = intermediary.getItem(position).getSymbol();
                // A null or empty symbol skips conversion and is passed unchanged to the stock
                // detail screen.
                if (!TextUtils.isEmpty(symbol)) {
                    symbol = HtmlColorUtil.convertSymbol(symbol).toLowerCase();
                    symbol = HtmlColorUtil.formatSymbol(symbol);
                }
                ActivityTurn2Control.turn2StockDetailActivity(HotCommentStockActivity.this, symbol);
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // With no data or an empty result there is nothing to sort, so the click only closes the
        // instrumentation bracket and returns.
        if (sortModel == null || sortModel.size() < 1) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (v.getId()) {
            // Price header cycle: tag 0 goes to reversed comparator order (tag 1, down arrow), 1
            // to comparator order (tag 2, up arrow), and 2 back to the original order (tag 0,
            // triangle). The rate header is reset to state 0 first.
            case R.id.now_price:
                tv_buy_ups_and_downs.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.stock_triangle), null);
                tv_buy_ups_and_downs.setTag(0);
                TextView tv_price = (TextView) v;
                int currentStateNow_price = (int) v.getTag();
                switch (currentStateNow_price) {
                    case 0:
                        tv_price.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.down_arrow), null);
                        // Starts from the unsorted cache, because sortModel may still hold the
                        // rate column's ordering.
                        List<MOptionalModel> copyList = new ArrayList<>(Arrays.asList(new MOptionalModel[cache_orign.size()]));
                        Collections.copy(copyList, cache_orign);
                        sortModel.clear();
                        sortModel.addAll(copyList);
                        // dealOptionList splits rows using SinaLcsUtil.isStockNormal; only the
                        // normal rows are sorted, and the rest are appended after them in their
                        // current order.
                        Map<String, List<MOptionalModel>> map = dealOptionList();
                        Collections.sort(map.get("normal"), new StockPriceComparable());
                        Collections.reverse(map.get("normal"));
                        sortModel.clear();
                        sortModel.addAll(map.get("normal"));
                        sortModel.addAll(map.get("bad"));
                        intermediary.refreshData(sortModel);


                        v.setTag(1);
                        recyclerView.scrollToPosition(0);
                        break;
                    case 1:
                        tv_price.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.top_arrow), null);
                        // Going from state 1 to 2 splits the current list again and sorts its
                        // normal rows by the comparator alone, without restarting from the cache.
                        v.setTag(2);
                        Map<String, List<MOptionalModel>> map2 = dealOptionList();
                        Collections.sort(map2.get("normal"), new StockPriceComparable());
                        sortModel.clear();
                        sortModel.addAll(map2.get("normal"));
                        sortModel.addAll(map2.get("bad"));
                        intermediary.refreshData(sortModel);
                        recyclerView.scrollToPosition(0);
                        break;
                    default:
                        // Restores the cached original order, including rows that isStockNormal
                        // rejects, in their original positions.
                        sortModel.clear();
                        List<MOptionalModel> copyList2 = new ArrayList<>(Arrays.asList(new MOptionalModel[cache_orign.size()]));
                        Collections.copy(copyList2, cache_orign);
                        sortModel.clear();
                        sortModel.addAll(copyList2);
                        intermediary.refreshData(sortModel);

                        adapter.notifyDataSetChanged();

                        v.setTag(0);
                        tv_price.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.stock_triangle), null);
                        recyclerView.scrollToPosition(0);
                        break;
                }
                break;
            // Rate header cycle, the same as the price cycle but using StockRateComparable; the
            // price header is reset to state 0 first.
            case R.id.buy_ups_and_downs:
                tv_now_price.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.stock_triangle), null);
                tv_now_price.setTag(0);
                TextView tv_buy = (TextView) v;
                int currentStateBuy_ups_and_downs = (int) v.getTag();
                switch (currentStateBuy_ups_and_downs) {
                    case 0:
                        tv_buy.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.down_arrow), null);
                        List<MOptionalModel> copyList3 = new ArrayList<>(Arrays.asList(new MOptionalModel[cache_orign.size()]));
                        Collections.copy(copyList3, cache_orign);
                        sortModel.clear();
                        sortModel.addAll(copyList3);
                        Map<String, List<MOptionalModel>> map3 = dealOptionList();
                        Collections.sort(map3.get("normal"), new StockRateComparable());
                        Collections.reverse(map3.get("normal"));
                        sortModel.clear();
                        sortModel.addAll(map3.get("normal"));
                        sortModel.addAll(map3.get("bad"));
                        intermediary.refreshData(sortModel);

                        v.setTag(1);
                        recyclerView.scrollToPosition(0);
                        break;
                    case 1:
                        tv_buy.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.top_arrow), null);
                        v.setTag(2);
                        Map<String, List<MOptionalModel>> map4 = dealOptionList();
                        Collections.sort(map4.get("normal"), new StockRateComparable());
                        sortModel.clear();
                        sortModel.addAll(map4.get("normal"));
                        sortModel.addAll(map4.get("bad"));
                        intermediary.refreshData(sortModel);
                        recyclerView.scrollToPosition(0);
                        break;
                    default:
                        v.setTag(0);
                        tv_buy.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.stock_triangle), null);
                        List<MOptionalModel> copyList4 = new ArrayList<>(Arrays.asList(new MOptionalModel[cache_orign.size()]));
                        Collections.copy(copyList4, cache_orign);
                        sortModel.clear();
                        sortModel.addAll(copyList4);
                        intermediary.refreshData(sortModel);
                        adapter.notifyDataSetChanged();

                        recyclerView.scrollToPosition(0);
                        break;
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 处理自选股集合
     */
    private Map<String, List<MOptionalModel>> dealOptionList() {
        // Empty when sortModel is null or empty; otherwise both keys are present, possibly with
        // empty lists. onClick calls it only after its non-empty check.
        Map<String, List<MOptionalModel>> listMap = new HashMap<String, List<MOptionalModel>>();
        if (sortModel != null && !sortModel.isEmpty()) {
            List<MOptionalModel> opList = new ArrayList<>();
            List<MOptionalModel> notOpList = new ArrayList<>();
            for (MOptionalModel optionModel : sortModel) {
                if (SinaLcsUtil.isStockNormal(optionModel)) {
                    opList.add(optionModel);
                } else {
                    notOpList.add(optionModel);
                }
            }
            listMap.put("normal", opList);
            listMap.put("bad", notOpList);
        }
        return listMap;
    }


    /**
     * Builds one MOptionalModel per quote entry, copying name, price, rate, code and the two state
     * fields, in the iteration order of the returned map. The list is then posted as
     * GET_QH_INFO_SUCC, where it is trimmed and sorted.
     */
    public void getQHInfo(final List<String> symbols) {
        CommenApi.getQHInfo(HotCommentStockActivity.class.getSimpleName(), symbols, new VolleyCallback() {
            @Override
            public void onSuccess(Object obj) {
                Map<String, MStockHqModel> resultMap = (Map<String, MStockHqModel>) obj;
                List<MOptionalModel> optionalList = new ArrayList<MOptionalModel>();
                Iterator iterator_ = resultMap.entrySet().iterator();
                while (iterator_.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator_.next();
                    MOptionalModel optionModel = new MOptionalModel();
                    MStockHqModel mStockHqModel = (MStockHqModel) entry.getValue();
                    optionModel.setTitle(mStockHqModel.getName());
                    optionModel.setCur_price(mStockHqModel.getCur_price());
                    optionModel.setDrift_rate(mStockHqModel.getDrift_rate());
                    optionModel.setSymbol(mStockHqModel.getCode());
                    optionModel.setState_type(mStockHqModel.getState_type());
                    optionModel.setState_code(mStockHqModel.getState_code());
                    optionalList.add(optionModel);
                }
                Message message = handler.obtainMessage();
                message.what = GET_QH_INFO_SUCC;
                message.obj = optionalList;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int code, String errMsg) {
            }
        });
    }

    private void loadData(final boolean isInit) {
        if (isInit) {
            showProgressBar();
        }

        // The request is tagged with the activity's simple class name, as every CommenApi call in
        // this class is.
        CommenApi.getOptional(HotCommentStockActivity.class.getSimpleName(), "1,2", new VolleyCallback() {
            @Override
            public void onSuccess(Object obj) {
                Map<String, List<MOptionalModel>> resultMap = (Map<String, List<MOptionalModel>>) obj;
                // The INIT flag travels in the message's Bundle alongside the result map.
                Message message = handler.obtainMessage(GETALLDATA_SUCCESS);
                message.obj = resultMap;
                Bundle bundle = new Bundle();
                bundle.putBoolean(INIT, isInit);
                message.setData(bundle);
                message.sendToTarget();
                // The progress bar and swipe spinner are cleared on both success and failure, so
                // neither stays visible after a request ends; the isRefreshing check covers loads
                // started by pull-to-refresh.
                dismissProgressBar();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int code, String errMsg) {
                dismissProgressBar();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });


    }

    /**
     * 长按弹出操作对话框 加自选 取消 提问
     */
    private void showItemLongClickDialog(final int type, final int position, final MOptionalModel item) {

        View view = LayoutInflater.from(this).inflate(R.layout.stock_operation_lay, null);

        TextView tv_add_choose = (TextView) view.findViewById(R.id.tv_operation_two);
        // For type 0 the second action is relabelled as add; for other types it keeps the label
        // from the layout.
        if (type == 0) {
            tv_add_choose.setText(R.string.buy_add_choose);
        }

        materialDialog = new MaterialDialog(this).setContentView(view);
        materialDialog.setCanceledOnTouchOutside(true);
        materialDialog.show();
        // Rows whose state_type is 3 cannot open a question; both question buttons check this
        // before they check login.
        final boolean ask_flag = (item.getState_type() != 3);
        view.findViewById(R.id.tv_operation_one).setOnClickListener(new View.OnClickListener() {//提问
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!ask_flag) {
                    ToastUtil.showToast(LCSApp.getInstance(), "此股票已退市，暂不支持提问");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // When isToLogin returns true the handler stops here and the dialog stays open;
                // only the other branch opens the question screen and then dismisses and releases
                // the dialog.
                if (UserUtil.isToLogin(HotCommentStockActivity.this)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                } else {
                    turn2GuestQuestionActivity(item.getSymbol(), item.getTitle(), true);
                    materialDialog.dismiss();
                    materialDialog = null;
                    NBSActionInstrumentation.onClickEventExit();
                }
            }
        });
        // Same checks as the first action, but opens the question screen with free set to false.
        view.findViewById(R.id.tv_pay_operation_one).setOnClickListener(new View.OnClickListener() {//付费
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!ask_flag) {
                    ToastUtil.showToast(LCSApp.getInstance(), "此股票已退市，暂不支持提问");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (UserUtil.isToLogin(HotCommentStockActivity.this)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                } else {
                    turn2GuestQuestionActivity(item.getSymbol(), item.getTitle(), false);
                    materialDialog.dismiss();
                    materialDialog = null;
                    NBSActionInstrumentation.onClickEventExit();
                }
            }
        });
        view.findViewById(R.id.tv_operation_two).setOnClickListener(new View.OnClickListener() {//加自选
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (UserUtil.isToLogin(HotCommentStockActivity.this)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Adds for type 0 rows and deletes for all other types, using the position
                // captured when the dialog opened.
                if (type == 0) {
                    checkadding(position, true);
                } else {
                    checkadding(position, false);
                }

                // Dismissed right after the request is sent; checkadding reports the result later
                // with a toast.
                materialDialog.dismiss();
                materialDialog = null;
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    private void updateSymbolReadTime(String symbol) {
        CommenApi.updateReadTime(HotCommentStockActivity.class.getSimpleName(), symbol, new VolleyCallback() {
            @Override
            public void onSuccess(Object obj) {

            }

            @Override
            public void onFailure(int code, String errMsg) {
            }
        });

    }


    /**
     * Passes the stock symbol and name, fixed market extras and the free flag to
     * GuestQuestionActivity.
     */
    private void turn2GuestQuestionActivity(String symbol, String stock_name, boolean free) {
        Intent intent = new Intent(this, GuestQuestionActivity.class);
        intent.putExtra("symbol", symbol);
        intent.putExtra("name", stock_name);
        intent.putExtra("ind_name", "A股");
        intent.putExtra("ind_id", 1);
        intent.putExtra("free", free);
        startActivity(intent);
    }

    public void checkadding(final int position, final boolean task_add) {//是否加自选

        // The row is looked up once, when the action is chosen; task_add selects the "add" or
        // "del" request type.
        final MOptionalModel itemList = intermediary.getItem(position);
        String symbol = itemList.getSymbol();
        String type;
        if (task_add) {
            type = "add";
        } else {
            type = "del";
        }
        CommenApi.addMyStock(HotCommentStockActivity.class.getSimpleName(), type, symbol, new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                // On success rows are redrawn for both add and delete, then the app-wide
                // userOptionalList is updated to match the request.
                adapter.notifyDataSetChanged();
                if (task_add) {
                    // The item captured above is used, not looked up by position again when the
                    // response arrives.
                    LCSApp.userOptionalList.add(itemList);
                    ToastUtil.showToast(LCSApp.getInstance(), getString(R.string.add_success));

                } else {
                    // List.remove(Object) relies on MOptionalModel equality to find the matching
                    // entry.
                    LCSApp.userOptionalList.remove(itemList);
                    ToastUtil.showToast(LCSApp.getInstance(), getString(R.string.del_success));
                }
            }

            @Override
            public void onFailure(int code, String errMsg) {
                // On failure the error message from the callback is shown as a toast, and the list
                // stays unchanged.
                ToastUtil.showToast(LCSApp.getInstance(), errMsg);
            }
        });
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Pull-to-refresh is enabled only while the app bar is fully expanded (offset 0); any
        // collapse disables it.
        if (verticalOffset == 0) {
            swipeRefreshLayout.setEnabled(true);
        } else {
            swipeRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Registered here and removed in onPause, so offset callbacks arrive only while the
        // activity is resumed.
        appBarLayout.addOnOffsetChangedListener(this);
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.sina.licaishi.ui.activity.HotCommentStockActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to tracing, then defers to the superclass for the result.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Tracing hooks bracket the superclass restart call.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // Tells the application state monitor that the activity started before forwarding to the
        // superclass; onStop reports the matching stop.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    public NBSTraceUnit _nbs_trace;
}
