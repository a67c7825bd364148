/*
 * Edits the stocks in one watch-list group: it loads the group's rows from the server into a
 * draggable, checkable list and lets the user select, delete, move to another group, pin to the
 * top, reorder by drag, or open warning settings. stockList is the single list shared by the
 * adapter and every handler, and checkedMap holds the selection keyed by symbol. After each change
 * the header and button looks are recomputed from those two sizes. Delete, pin and sort requests
 * go through the option-stock controller and set a local-change flag in SPUtil. The activity
 * listens on EventBus, so some posted codes, including one it posts itself, trigger a reload.
 */
package com.sina.lcs.quotation.optional.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pelredex.ReportEvent;
import com.pelredex.EventSender;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.aquote.application.BaseActivity;
import com.sina.lcs.aquote.event.CloseActivityEvent;
import com.sina.lcs.baseui.dslv.DragSortListView;
import com.sina.lcs.quotation.LcsQuotationInitHelper;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.model.MGroupModel;
import com.sina.lcs.quotation.model.MGroupStocksModel;
import com.sina.lcs.quotation.model.MStocksModel;
import com.sina.lcs.quotation.optional.SPUtil;
import com.sina.lcs.quotation.optional.dialog.OptionDialogUtil;
import com.sina.lcs.quotation.optional.net.ConsumerError;
import com.sina.lcs.quotation.optional.net.ConsumerResult;
import com.sina.lcs.quotation.optional.net.IMOptStockImpl;
import com.sina.lcs.quotation.optional.ui.strategy.StrategyStockFragment;
import com.sina.lcs.quotation.optional.ui.warn.WarnSettingActivity;
import com.sina.lcs.quotation.util.FragmentUtils;
import com.sina.lcs.quotation.util.MyStockHelper;
import com.sina.lcs.quotation.util.StockDetailNavHelper;
import com.sina.licaishi.commonuilib.dialog.CenterTitleDialog;
import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import com.pelrezo.framework.network.volley.NetworkEvent;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every request's Disposable is added to compositeDisposable, which comes from the superclass; the
 * activity is registered on EventBus from onCreate until onDestroy.
 */
@NBSInstrumented
public class OptionStockEditActivity extends BaseActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    private ImageView iv_back;
    private TextView tv_all;
    private TextView tv_move;
    private TextView tv_delete;
    private CheckedTextView ctv_all;
    private DragSortListView option_listview;
    private RelativeLayout optionlayout;
    private LinearLayout layout_move;
    private RelativeLayout rl_all;
    // 自选股列表
    private List<MStocksModel> stockList = new ArrayList<>();
    // 选中股票列表
    private Map<String, MStocksModel> checkedMap = new HashMap<>();
    // 移动按钮
    private ImageView iv_move;
    private StockSortListAdapter adapter;
    private TextView tv_group_name;
    /**
     * Group whose stocks are edited. It is read from the intent and replaced by the server's
     * group_id when the intent carried "-1"; every request and the move and strategy screens use
     * its current value.
     */
    private String groupId;
    private String groupName;
    private MGroupModel mGroupModel;
    /**
     * Placeholder shown instead of optionlayout when the group has no stocks.
     */
    private NestedScrollView llEmpty;
    private ConstraintLayout lladdStock;

    /**
     * Intent extra keys that callers use to pass the group id and name.
     */
    public static final String GROUP_ID = "cur_group_id";//分组id
    public static final String GROUP_NAME = "cur_group_name";//分组名称
    private View mStrategyContainer;
    /**
     * Created on the first empty load and reused afterwards.
     */
    private StrategyStockFragment mStrategyStockFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcs_quotation_activity_stock_sort2);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getIntentData();
        initView();
        setViewListener();
        getStockList(groupId);
        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Either extra may be absent, leaving its field null; a null id is then passed unchanged to
     * the requests.
     */
    private void getIntentData() {
        groupId = getIntent().getStringExtra(GROUP_ID);
        groupName = getIntent().getStringExtra(GROUP_NAME);
        Log.e("TAG", "intent==groupId==" + groupId + "==groupName===" + groupName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
        if (event instanceof CloseActivityEvent) {
            if (event != null) {
                finish();
            }
        } else if (event instanceof NetworkEvent) {
            NetworkEvent mNetEvent = (NetworkEvent) event;
            if (2000005 == mNetEvent.getCode() || 2000003 == mNetEvent.getCode()
                    || 10090 == mNetEvent.getCode()) {
                getStockList(groupId);
            }
        }
    }

    /**
     * The adapter is built on stockList itself, so the rows refresh when that list is edited and
     * notifyDataSetChanged is called.
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_all = (TextView) findViewById(R.id.stocl_cancel);
        ctv_all = (CheckedTextView) findViewById(R.id.ctv_all);
        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        tv_move = (TextView) findViewById(R.id.stocl_move);
        iv_move = (ImageView) findViewById(R.id.iv_move);
        layout_move = (LinearLayout) findViewById(R.id.layout_move);
        tv_delete = (TextView) findViewById(R.id.stocl_detele);
        option_listview = (DragSortListView) findViewById(R.id.stock_option_listview);
        optionlayout = (RelativeLayout) findViewById(R.id.stock_optionlayout);
        tv_group_name = (TextView) findViewById(R.id.tv_symbol_name);
        llEmpty = (NestedScrollView) findViewById(R.id.llEmpty);
        lladdStock = (ConstraintLayout) findViewById(R.id.ll_add_Stock);
        mStrategyContainer = findViewById(R.id.fragment_strategy_stock);

        iv_back.setOnClickListener(this);
        adapter = new StockSortListAdapter(stockList);
        option_listview.setAdapter(adapter);
    }

    /**
     * Drag drops go to onDrop; the select-all row, delete, move and add-stock views share this
     * activity's onClick.
     */
    private void setViewListener() {
        option_listview.setDropListener(onDrop);
        rl_all.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        layout_move.setOnClickListener(this);
        lladdStock.setOnClickListener(this);
    }

    /**
     * Asks the controller for the group's stocks and applies the result. A null model or null list
     * is ignored, leaving the screen as it was. A non-empty list clears the selection and replaces
     * stockList. An empty one shows the placeholder and strategy card without clearing stockList.
     * Errors are only logged.
     */
    private void getStockList(String groupId) {
        Disposable rd =
                IMOptStockImpl.getOptionStockController().
                        getStockList(groupId).subscribe(new ConsumerResult<MGroupStocksModel>() {
                    @Override
                    public void accept(MGroupStocksModel groupStocksModel) {
                        if (groupStocksModel == null || groupStocksModel.list == null) {
                            return;
                        }
                        // Compares the argument, not the field, so the id is replaced only for a
                        // request made with "-1"; later requests then use the server's id. This
                        // runs before showStrategyStockCard, so a fragment created in this
                        // callback receives the replaced id.
                        if (TextUtils.equals("-1", groupId)) {
                            OptionStockEditActivity.this.groupId = groupStocksModel.group_id;
                        }
                        if (groupStocksModel.list.size() > 0) {
                            llEmpty.setVisibility(View.GONE);
                            optionlayout.setVisibility(View.VISIBLE);
                            // The selection is reset before the rows change, since checked symbols
                            // may no longer be in the new list.
                            setDefaultstyle();// 默认样式
                            stockList.clear();
                            stockList.addAll(groupStocksModel.list);
                            adapter.notifyDataSetChanged();
                        } else {
                            llEmpty.setVisibility(View.VISIBLE);
                            optionlayout.setVisibility(View.GONE);
                            showStrategyStockCard();
                        }
                    }
                }, new ConsumerError<Throwable>() {
                    @Override
                    public void onError(int code, String message) {
                        Log.d("getStockList", "message=" + message);
                    }
                });


        compositeDisposable.add(rd);
    }

    /**
     * Only the confirm button deletes; cancel does nothing and keeps the selection.
     */
    private void showDeleteDialog() {
        DialogUtil.showCenterTitleDialog(OptionStockEditActivity.this, "确认删除嘛？", new DialogUtil.TitleDialogCallback() {
            @Override
            public void sure(CenterTitleDialog customDialog, View view) {
                deleteStock();
            }

            @Override
            public void cancel(CenterTitleDialog customDialog, View view) {

            }
        });
    }

    /**
     * Removes the comma-joined symbols from the group on the server, then mirrors the removal
     * locally. A null or empty response list stops before any local change, so the rows stay on
     * screen. When the first returned group reports a stock_num of "0", the cached local list is
     * removed. Errors show a dialog and change nothing locally.
     */
    private void deleteStock(final String groupId, final String symbol) {
        Disposable rd =
                IMOptStockImpl.getOptionStockController().
                        deleteStock(groupId, symbol).subscribe(new ConsumerResult<List<MGroupModel>>() {
                    @Override
                    public void accept(List<MGroupModel> list) {

                        if (list == null || list.size() == 0) {
                            return;
                        }
                        if (list.get(0) != null) {
                            if (list.get(0).stock_num.equals("0")) {
                                SPUtil.remove(OptionStockEditActivity.this, "local_optional_list");
                            }
                        }

                        // Flags that the locally stored watch list changed, as the pin and sort
                        // calls also do.
                        SPUtil.setParam(getApplicationContext(), "local_optional_change", true);
                        List<MStocksModel> tempList = new ArrayList<>();
                        for (MStocksModel stocksModel : OptionStockEditActivity.this.stockList) {
                            // symbol is the comma-joined list that was sent to the server. Each
                            // local row whose symbol is one of the entries in that list is dropped,
                            // and the order of the rest is kept.
                            if (Arrays.asList(symbol.split(",")).contains(stocksModel.symbol)) {
                                continue;
                            } else {
                                tempList.add(stocksModel);
                            }
                        }
                        stockList.clear();
                        stockList.addAll(tempList);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // Runs after the rows are gone, so the header and buttons return to their
                        // unselected look and no removed symbol stays in checkedMap.
                        setDefaultstyle();// 默认样式
                        // When the list is empty after deletion, the cache is dropped and the
                        // posted code is one this activity reloads on. Otherwise a different code
                        // is posted, which this activity does not react to.
                        if (stockList.size() == 0) {
                            SPUtil.remove(OptionStockEditActivity.this, "local_optional_list");
                            EventBus.getDefault().post(new NetworkEvent(2000003, symbol));
                        } else {
                            EventBus.getDefault().post(new NetworkEvent(2000001, symbol));
                        }

                    }
                }, new ConsumerError<Throwable>() {
                    @Override
                    public void onError(int code, String message) {
                        OptionDialogUtil.showErrorDialog(message);
                    }
                });

        compositeDisposable.add(rd);
    }


    // 列表默认样式
    private void setDefaultstyle() {
        checkedMap.clear();
        tv_all.setText("全选");
        ctv_all.setChecked(false);
        tv_delete.setText("删除");
        tv_delete.setTextColor(getResources().getColor(R.color.lcs_color_gray2));
        tv_delete.setTextColor(getResources().getColor(R.color.lcs_color_gray2));
        tv_move.setTextColor(getResources().getColor(R.color.lcs_color_gray2));
        iv_move.setImageResource(R.drawable.lcs_quotation_stock_edit_gray);
    }


    /**
     * Joins the checked symbols with commas and passes them to deleteStock(String, String). The
     * empty check keeps the trailing-comma trim valid: with one symbol "A" the builder holds "A,"
     * and the substring is "A". The keys come from a HashMap, so their order in the string is
     * unspecified.
     */
    private void deleteStock() {
        // 获取所有选中股票列表
        if (checkedMap == null || checkedMap.isEmpty()) {
            return;
        }
        Set<String> keySet = checkedMap.keySet();
        Iterator<String> it = keySet.iterator();
        StringBuilder builder = new StringBuilder();
        while (it.hasNext()) {
            builder.append(it.next());
            builder.append(",");
        }

        String symbol = builder.toString().substring(0, builder.toString().length() - 1);
        deleteStock(groupId, symbol);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.rl_all) {
            // 全选或取消全选
            if (stockList.size() == checkedMap.size()) {
                tv_all.setText("全选");
                ctv_all.setChecked(false);
                tv_move.setTextColor(getResources().getColor(R.color.lcs_color_gray2));
                iv_move.setImageResource(R.drawable.lcs_quotation_stock_edit_gray);
                tv_delete.setTextColor(getResources().getColor(R.color.lcs_color_gray2));
                tv_delete.setText("删除");
                checkedMap.clear();

            } else {
                tv_all.setText("取消");
                ctv_all.setChecked(true);
                // 选择数量
                int j = stockList.size();
                tv_move.setTextColor(getResources().getColor(R.color.lcs_color_black));
                iv_move.setImageResource(R.drawable.lcs_quotation_stock_edit);
                tv_delete.setTextColor(getResources().getColor(R.color.lcs_color_black));
                tv_delete.setText("删除" + "(" + j + ")");
                for (int i = 0; i < stockList.size(); i++) {
                    MStocksModel model = stockList.get(i);
                    checkedMap.put(model.symbol, model);
                }
            }
            EventSender.sendAppClick(new ReportEvent().setElementContent("自选-自选股管理-全选点击"));
            // Rebinds the rows so each checkbox reads the new checkedMap.
            adapter.notifyDataSetChanged();// 刷新选中的股票列表
        } else if (v.getId() == R.id.layout_move) {//修改至分组
            // Move and delete act only when at least one row is checked; the analytics click is
            // sent either way.
            if (!checkedMap.isEmpty()) {
                moveGroup();
            }
            EventSender.sendAppClick(new ReportEvent().setElementContent("自选-自选股管理-修改至分组点击"));
        } else if (v.getId() == R.id.stocl_detele) {//删除
            if (!checkedMap.isEmpty()) {
                showDeleteDialog();
            }
            EventSender.sendAppClick(new ReportEvent().setElementContent("自选-自选股管理-删除点击"));
        } else if (v.getId() == R.id.ll_add_Stock) {
            EventSender.sendAppClick(new ReportEvent().setElementContent("自选-搜索添加股票点击"));
            StockDetailNavHelper.startStockSearchActivity(this);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //修改自选股
    private void moveGroup() {
        Set<String> keySet = checkedMap.keySet();
        Iterator<String> it = keySet.iterator();
        StringBuilder builder = new StringBuilder();
        while (it.hasNext()) {
            builder.append(it.next());
            builder.append(",");
        }
        String symbols = builder.toString().substring(0, builder.toString().length() - 1);
        //展示 自选股分组列表
        MyStockHelper.INSTANCE.turnToOptionGroupMoveActivity(this, symbols, groupId);
    }

    /**
     * Drops the first two characters for display, so "abcdef" shows as "cdef"; null or empty input
     * is returned as is.
     */
    private String gettwo(String symbol) {
        if (!TextUtils.isEmpty(symbol)) {
            return symbol.substring(2);
        } else {
            return symbol;
        }
    }

    // 调用置顶接口
    public void setTopStock(MStocksModel stocks) {
        Disposable rd =
                IMOptStockImpl.getOptionStockController().
                        setTopStock(groupId, stocks.symbol).subscribe(new ConsumerResult<List<MGroupStocksModel>>() {
                    @Override
                    public void accept(List<MGroupStocksModel> list) {
                        SPUtil.setParam(getApplicationContext(), "local_optional_change", true);
                        EventBus.getDefault().post(new NetworkEvent(2000002, 1));
                    }
                }, new ConsumerError<Throwable>() {
                    @Override
                    public void onError(int code, String message) {
                        OptionDialogUtil.showErrorDialog(message);
                        getStockList(groupId);
                    }
                });

        compositeDisposable.add(rd);
    }


    // 拖动排序回调监听
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {

        @Override
        public void drop(int from, int to) {
            // 交换位置
            MStocksModel item = adapter.getItem(from);
            adapter.remove(item);
            adapter.insert(item, to);
            syncStocklist();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With no rows it finishes. Otherwise it only sends the current order through syncStocklist,
     * and the activity stays open.
     */
    private void doFinish() {
        if (stockList == null || stockList.isEmpty()) {
            finish();
        } else {
            syncStocklist();
        }
    }


    /**
     * Sends the full current order of stockList as a comma-joined symbol string, first row first,
     * so the server's order matches the screen. The trailing-comma trim needs at least one row. On
     * success only the change flag is set; an error shows a dialog and does not restore the
     * previous order.
     */
    private void syncStocklist() {
        StringBuilder builder = new StringBuilder();
        for (MStocksModel stks : stockList) {
            builder.append(stks.symbol);
            builder.append(",");
        }
        String symbols = builder.toString().substring(0, builder.toString().length() - 1);
        Disposable rd =
                IMOptStockImpl.getOptionStockController().
                        syncStockList(groupId, symbols).subscribe(new ConsumerResult<Object>() {
                    @Override
                    public void accept(Object o) {
                        //标记本地自选股列表已变更
                        SPUtil.setParam(LcsQuotationInitHelper.getInstance().getContext(), "local_optional_change", true);
                    }
                }, new ConsumerError<Throwable>() {
                    @Override
                    public void onError(int code, String message) {
                        OptionDialogUtil.showErrorDialog(message);
                    }
                });
        compositeDisposable.add(rd);
    }

    /**
     * ArrayAdapter over stockList. The base class inflates the row layout and writes each item's
     * text into tv_invisible, and getView then fills the visible fields.
     */
    private class StockSortListAdapter extends ArrayAdapter<MStocksModel> {
        public StockSortListAdapter(List<MStocksModel> stockList) {
            super(OptionStockEditActivity.this, R.layout.lcs_quotation_list_item_checkable2, R.id.tv_invisible,
                    stockList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);

            // A view different from convertView was freshly inflated and has no holder yet, so one
            // is built and stored as its tag; a recycled view keeps its holder.
            if (view != convertView && view != null) { // 新创建convertView
                ViewHolder holder = new ViewHolder();
                holder.tv_symbol_code = (TextView) view.findViewById(R.id.tv_symbol_code);
                holder.tv_symbol_name = (TextView) view.findViewById(R.id.tv_symbol_name);
                holder.iv_up = (RelativeLayout) view.findViewById(R.id.layout_iv_up);
                holder.iv_warn = (RelativeLayout) view.findViewById(R.id.layout_iv_warn);
                holder.checkedTextView = (CheckedTextView) view.findViewById(R.id.stockcheckbox);
                holder.check_layout = (LinearLayout) view.findViewById(R.id.check_layout);
                view.setTag(holder);
            }

            // 获取数据项
            MStocksModel stocks = getItem(position);
            // 获取Holder
            ViewHolder holder = (ViewHolder) view.getTag();

            // 获取数据项的属性值,并显示之
            String name = stocks.name;
            //获取正常的股票code
            String code = stocks.symbol;
            // Type 3 shows the symbol whole; every other type shows it with the first two
            // characters dropped by gettwo.
            if (3 == stocks.type) {
                holder.tv_symbol_code.setText(code);
            } else {
                holder.tv_symbol_code.setText(gettwo(code));
            }
            holder.tv_symbol_name.setText(name);
            // New listeners are set on every bind so each one captures this row's current
            // position; a redraw after reordering replaces them with fresh positions.
            holder.iv_up.setOnClickListener(new IvUpClickListener(position));
            holder.iv_warn.setOnClickListener(new IvWarnClickListener(position));
            holder.check_layout.setOnClickListener(new CheckClickListener(position));
            // The checkbox state comes from checkedMap by symbol, so it follows the stock through
            // view recycling and reordering.
            if (checkedMap.containsKey(code)) {
                holder.checkedTextView.setChecked(true);
            } else {
                holder.checkedTextView.setChecked(false);
            }
            return view;
        }
    }

    /**
     * Cached child views of one row, stored in the row's tag by getView.
     */
    private class ViewHolder {
        public TextView tv_symbol_code;
        public TextView tv_symbol_name;
        public RelativeLayout iv_up;
        public RelativeLayout iv_warn;
        public CheckedTextView checkedTextView;
        public LinearLayout check_layout;
    }

    @NBSInstrumented
    private class IvUpClickListener implements View.OnClickListener {
        public int position;

        IvUpClickListener(int p) {
            position = p;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The row moves to the top locally before the server call. If the call fails, an error
            // is shown and the list is reloaded from the server.
            MStocksModel stocks = stockList.get(position);
            stockList.remove(position);
            stockList.add(0, stocks);
            adapter.notifyDataSetChanged();
            setTopStock(stocks);
            EventSender.sendAppClick(new ReportEvent().setElementContent("自选-自选股管理-置顶点击"));
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    @NBSInstrumented
    private class IvWarnClickListener implements View.OnClickListener {
        public int position;

        IvWarnClickListener(int p) {
            position = p;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            MStocksModel stocks = stockList.get(position);
            Intent intent = new Intent(OptionStockEditActivity.this, WarnSettingActivity.class);
            intent.putExtra("symbol", stocks.symbol);
            startActivity(intent);
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    @NBSInstrumented
    private class CheckClickListener implements View.OnClickListener {
        private int postion;

        CheckClickListener(int p) {
            postion = p;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            MStocksModel stocks = stockList.get(postion);

            int j = 0;
            // 选择选中股票列表
            if (stocks != null) {
                String symbol = stocks.symbol;
                if (checkedMap.containsKey(symbol)) {
                    checkedMap.remove(symbol);
                } else {
                    checkedMap.put(symbol, stocks);
                }
            }
            j = checkedMap.size();

            // 查看选中列表是否为空，若为空，则改变删除文字的颜色，不可点击
            if (checkedMap.size() > 0) {
                tv_move.setTextColor(getResources().getColor(R.color.lcs_color_black));
                iv_move.setImageResource(R.drawable.lcs_quotation_stock_edit);
                tv_delete.setTextColor(getResources().getColor(R.color.lcs_color_black));
                tv_delete.setText("删除" + "(" + j + ")");
            } else {
                tv_move.setTextColor(getResources().getColor(R.color.lcs_color_gray2));
                iv_move.setImageResource(R.drawable.lcs_quotation_stock_edit_gray);
                tv_delete.setTextColor(getResources().getColor(R.color.lcs_color_gray2));
                tv_delete.setText("删除");
            }

            // 查看选中列表选中股票数是否等于全部股票数，更新全选按钮状态
            if (stockList.size() == checkedMap.size()) {
                tv_all.setText("取消");
                ctv_all.setChecked(true);
            } else {
                tv_all.setText("全选");
                ctv_all.setChecked(false);
            }
            EventSender.sendAppClick(new ReportEvent().setElementContent("自选-自选股管理-复选框点击").setSymbol(stocks.symbol).setStockName(stocks.name));
            // Redraws all rows so the tapped checkbox shows the toggle.
            adapter.notifyDataSetChanged();
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }


    /**
     * The arguments hold the group id and name as they are when the fragment is created; later
     * changes to the fields do not reach it.
     */
    private StrategyStockFragment createStrategyStockFragment() {
        mStrategyStockFragment = new StrategyStockFragment();
        Bundle bundle = new Bundle();
        bundle.putString("strategy_group_id", groupId);
        bundle.putString("strategy_group_name", groupName);
        mStrategyStockFragment.setArguments(bundle);
        return mStrategyStockFragment;
    }

    /**
     * Adds the strategy fragment to its container once; while it is attached, later empty loads do
     * nothing here. Before adding, any fragment already registered under the same tag is removed,
     * so two fragments do not stack in the container.
     */
    private void showStrategyStockCard() {
        if (mStrategyStockFragment == null) {
            createStrategyStockFragment();
        }
        if (!mStrategyStockFragment.isAdded()) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("StrategyStockFragment");
            if (fragment != null) {
                FragmentUtils.removeFragment(getSupportFragmentManager(), fragment);
            }
            FragmentUtils.pushFragment(getSupportFragmentManager(), R.id.fragment_strategy_stock, mStrategyStockFragment, "StrategyStockFragment");
        }
    }

    /**
     * This override and the three lifecycle overrides after it only wrap the superclass calls with
     * tracing hooks.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
