/*
 * Shows the user's watch list of stocks in a pull-to-refresh list, with sorting by price or change
 * rate, per-stock actions from a long-press dialog, and a bottom bar or footer describing the
 * login state. initData starts loading: loadData fetches the saved list from the server (or, for a
 * visitor failure, from local storage), keeps it in stocks with an unsorted snapshot in
 * LCSApp.userOptionalList, then posts GET_QH_INFO to mHandler. The handler drives a quote polling
 * loop: while the fragment is resumed it requests quotes for three fixed symbols plus every listed
 * symbol, stores them in map, copies them onto the rows and schedules the next request 5000 ms
 * later. Sorting rewrites stocks in place and undoing it refills from the snapshot; returning from
 * the edit, add or search screens resets sorting and reloads. onDestroy clears queued messages and
 * sets a flag the handler checks, which ends the loop.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.uilib.widget.MaterialDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import com.sina.licaishi.ui.activity.GuestQuestionActivity;
import com.sina.lcs.aquote.home.MyStockSelectedActivity;
import cn.com.galvevio.caidao.licaishi_search_lib.sections.searchresult.ui.SearchResultActivity;
import com.sina.licaishi.ui.activity.StockSortActivity2;
import com.sina.licaishi.ui.adapter.MyStockListAdapter;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishi_library.stock.model.StockModel;
import com.sina.licaishilibrary.model.MOptionalModel;
import com.sina.licaishilibrary.model.VMLUserModel;
import com.sina.licaishilibrary.user.UserLoginType;
import com.sina.licaishilibrary.util.SinaLcsUtil;
import com.sina.licaishilibrary.util.StockPriceComparable;
import com.sina.licaishilibrary.util.StockRateComparable;
import com.sina.push.spns.utils.LogUtil;
import com.pelrezo.framework.model.MStockHqModel;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.SearchTextUtil;
import com.pelrezo.framework.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on inherited members such as contentView, findViewById, the progress bar calls,
 * turn2LoginActivity and the initData and reloadData hooks, and is itself the click listener for
 * the two sort labels and the login-state label.
 */
@NBSInstrumented
public class StockFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_stock_price_tag;    //当前价格排序按钮
    private TextView tv_stock_rate_tag;     //涨跌幅排序按钮
    private SwipeRefreshLayout swipe_fresh_stocks;
    /**
     * lay_bottom sits in the fragment layout and lay_bottom1 in the list footer; setBottomState
     * shows one of them and hides the other.
     */
    private LinearLayout lay_bottom, lay_bottom1;
    private ListView listView;
    /**
     * Holds the empty-list tip. It is removed and re-added whenever the adapter is rebuilt, so the
     * list keeps one header and list position 0 is always this header.
     */
    private View headerView;
    private View footView;
    private View lay_sort_head;
    /**
     * Working list behind the adapter. Sorting, deletion and quote updates change this list in
     * place and then call notifyDataSetChanged; a load replaces it with a new list and a new
     * adapter.
     */
    private ArrayList<MOptionalModel> stocks;
    private MyStockListAdapter adapter;
    /**
     * Message codes for mHandler: GET_QH_INFO starts a quote request, GET_QH_INFO_SUCC carries its
     * result, UPDATE_DATA copies quotes onto the rows and ADAPTER_LIST rebuilds the adapter.
     */
    private static final int GET_QH_INFO = 1;
    private static final int GET_QH_INFO_SUCC = 2;
    private static final int UPDATE_DATA = 4;
    private static final int ADAPTER_LIST = 5;
    private MenuItem editMenuItem;//编辑按钮
    /**
     * Latest quote result keyed by symbol, replaced by each successful quote request and null
     * until the first one arrives; the model builders and updateAdapterList read it.
     */
    private Map<String, MStockHqModel> map;
    private Activity mActivity;
    /**
     * Symbols sent with the quote request: the three fixed ones first, then each listed stock's
     * symbol.
     */
    private List<String> qhList;
    private MaterialDialog materialDialog;
    /**
     * Row chosen by the last long press; all three dialog buttons act on it.
     */
    private MOptionalModel selectedModel;
    /**
     * True between onResume and onPause; GET_QH_INFO only makes a network request while it is set.
     */
    private boolean isWindowVisible;
    private RelativeLayout emp_tip;
    private boolean isFirst;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for inflation, intents and dialogs throughout the fragment; onDetach sets it back
        // to null.
        this.mActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mActivity = null;
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_selected_stock;
    }

    @Override
    public void initData() {
        // Clearing the flag lets mHandler process messages again. Views must be found before
        // listeners are attached, and loadData(true) shows the progress bar for this first load.
        isDestroy = false;
        setHasOptionsMenu(true);
        initView();
        initViewListener();
        loadData(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {}
        return super.onOptionsItemSelected(item);
    }

    /**
     * Looks up the list and sort controls and attaches the header and footer, so list positions
     * run header first, then the stocks, then the footer.
     */
    private void initView() {
        swipe_fresh_stocks = ((SwipeRefreshLayout) contentView.findViewById(R.id.swipe_fresh_stocks));
        swipe_fresh_stocks.setColorSchemeResources(R.color.lcs_red, R.color.lcs_red, R.color.lcs_red, R.color.lcs_red);

        listView = (ListView) contentView.findViewById(R.id.lv_stocks);
        // Inflated without a parent because the ListView attaches header and footer itself.
        headerView = LayoutInflater.from(mActivity).inflate(R.layout.user_stock_header, null);
        footView = LayoutInflater.from(mActivity).inflate(R.layout.stock_list_foot, null);

        listView.addHeaderView(headerView);
        listView.addFooterView(footView);
        lay_sort_head = findViewById(R.id.lay_sort_head);
        tv_stock_price_tag = (TextView) findViewById(R.id.tv_stock_price_tag);
        tv_stock_rate_tag = (TextView) findViewById(R.id.tv_stock_rate_tag);

        //底部按钮
        lay_bottom = (LinearLayout) contentView.findViewById(R.id.lay_bottom);
        // lay_bottom1 lives in the footer and emp_tip in the header, so they are looked up in
        // those inflated views rather than in contentView.
        lay_bottom1 = (LinearLayout) footView.findViewById(R.id.lay_bottom1);
        emp_tip = (RelativeLayout) headerView.findViewById(R.id.emp_optional_tip);
    }

    /**
     * A true argument shows the footer bar and hides the fixed bar; false does the reverse. The
     * label text is then chosen from the current session: a logged-in user with user info gets the
     * account name matching the stored login type, while a visitor or missing user info gets the
     * not-logged-in prompt. Other login types clear tv_login_state.
     */
    private void setBottomState(boolean isVisitor) {
        TextView tv_login_state = (TextView) contentView.findViewById(R.id.tv_login_state);
        TextView tv_login_state1 = (TextView) footView.findViewById(R.id.tv_login_state1);
        if (isVisitor) {
            lay_bottom1.setVisibility(View.VISIBLE);
            lay_bottom.setVisibility(View.GONE);
            if (!UserUtil.isVisitor()) {
                VMLUserModel userInfo = UserUtil.getUserInfo(mActivity);
                if (userInfo != null && userInfo.getUser() != null) {
                    if (UserLoginType.WEIBO.equals(UserUtil.getUserLoginType(LCSApp.getInstance()))) {
                        tv_login_state1.setText("您已登录，帐号：" + userInfo.getUser().getWb_name());
                    } else if (UserLoginType.WECHAT.equals(UserUtil.getUserLoginType(LCSApp.getInstance()))) {
                        tv_login_state1.setText("您已登录，帐号：" + userInfo.getUser().getWx_name());
                    } else {
                        //未知
                        tv_login_state.setText(null);
                    }
                } else {
                    tv_login_state1.setText("您还未登录，请登录！");
                }
            } else {
                tv_login_state1.setText("您还未登录，请登录！");
            }
        } else {
            lay_bottom.setVisibility(View.VISIBLE);
            lay_bottom1.setVisibility(View.GONE);
            if (!UserUtil.isVisitor()) {
                VMLUserModel userInfo = UserUtil.getUserInfo(mActivity);
                if (userInfo != null && userInfo.getUser() != null) {
                    if (UserLoginType.WEIBO.equals(UserUtil.getUserLoginType(LCSApp.getInstance()))) {
                        tv_login_state.setText("您已登录，帐号：" + userInfo.getUser().getWb_name());
                    } else if (UserLoginType.WECHAT.equals(UserUtil.getUserLoginType(LCSApp.getInstance()))) {
                        tv_login_state.setText("您已登录，帐号：" + userInfo.getUser().getWx_name());
                    } else {
                        //未知
                        tv_login_state.setText(null);
                    }
                } else {
                    tv_login_state.setText("您还未登录，请登录！");
                }
            } else {
                tv_login_state.setText("您还未登录，请登录！");
            }
        }
    }

    /**
     * 使用StockModel
     */
    private StockModel getStockModel(MOptionalModel optionalModel) {
        // Builds the model handed to the search result screen from a list row; returns null for a
        // null row. The type falls back to the quote's type only when the row has none: a row with
        // an empty type whose symbol has a quote of type T gets T. The quote stays null when the
        // symbol is empty or no quotes have loaded.
        if (optionalModel != null) {
            String symbol = optionalModel.getSymbol();
            String type = optionalModel.getType();
            String title = optionalModel.getTitle();
            MStockHqModel stock_hq_sz = null;
            if (!TextUtils.isEmpty(symbol)) {
                if (map != null) {
                    stock_hq_sz = map.get(symbol);
                    if (TextUtils.isEmpty(type) && stock_hq_sz != null) {
                        type = stock_hq_sz.getType();
                    }
                }
            }

            StockModel stockModel = new StockModel();
            stockModel.setType(type);
            stockModel.setSymbol(symbol);
            stockModel.setName(title);
            stockModel.setStock_hq_sz(stock_hq_sz);
            return stockModel;
        }

        return null;
    }

    /**
     * 使用StockModel
     */
    private StockModel getIndexStockModel(String mSymbol) {
        // Builds a model from the quote alone, taking type and name from it. Returns null for an
        // empty symbol, before any quotes have loaded, or when the symbol has no quote.
        StockModel stockModel = null;
        if (!TextUtils.isEmpty(mSymbol) && map != null) {
            MStockHqModel optionalModel = null;
            optionalModel = map.get(mSymbol);
            if (optionalModel != null) {
                String type = optionalModel.getType();
                String name = optionalModel.getName();

                stockModel = new StockModel();
                stockModel.setType(type);
                stockModel.setSymbol(mSymbol);
                stockModel.setName(name);
                stockModel.setStock_hq_sz(optionalModel);
            }
        }

        return stockModel;
    }

    /**
     * Wires every control: the sort and login labels go to onClick, pull-to-refresh reloads, row
     * taps open the search result screen, long presses open the action dialog, and the edit, add,
     * empty-tip and back controls open their screens.
     */
    private void initViewListener() {
        contentView.findViewById(R.id.tv_login_state).setOnClickListener(this);
        tv_stock_price_tag.setOnClickListener(this);
        tv_stock_rate_tag.setOnClickListener(this);
        contentView.findViewById(R.id.tv_login_state).setOnClickListener(this);
        // Reloads with the progress bar; the refresh spinner is stopped by
        // responseLoadStocksResult or by the quote callbacks.
        swipe_fresh_stocks.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Positions at or past the adapter count minus the footer count are footer rows.
                // Example: 3 stocks, one header and one footer give 5 positions, and position 4
                // returns here.
                if (position >= listView.getAdapter().getCount() - listView.getFooterViewsCount()) {
                    NBSEventTraceEngine.onItemClickExit();
                    return;
                }
                // Position 0 is the header and does nothing; any other position is shifted down by
                // one to index stocks, so position 2 opens stocks.get(1).
                if (position > 0) {
                    position--;
                    String symbol = stocks.get(position).getSymbol();
                    Intent intent = new Intent(mActivity, SearchResultActivity.class);
                    // Without a symbol the keyword comes from the title, converted to search text,
                    // lowercased and then formatted.
                    if (!TextUtils.isEmpty(symbol)) {
                        intent.putExtra("keyword", stocks.get(position).getSymbol());
                    } else {
                        intent.putExtra("keyword", SearchTextUtil.formatKeyword(SearchTextUtil.toSearchText(stocks.get(position).getTitle()).toLowerCase()));
                    }
                    intent.putExtra("isAdd", 1);
                    intent.putExtra("add_stock", "MyStockSelectedFragment");
                    intent.putExtra("symbol", stocks.get(position).getSymbol());
                    intent.putExtra("stock_name", stocks.get(position).getTitle());
                    // getStockModel gives a model with a null quote when quotes have not loaded or
                    // the symbol is empty.
                    intent.putExtra("stockModel", getStockModel(stocks.get(position)));
                    // Request code 102 makes onActivityResult reset sorting and reload when the
                    // search screen returns; the read time is reported right after the screen is
                    // started.
                    startActivityForResult(intent, 102);
                    updateSymbolReadTime(stocks.get(position).getSymbol());
                }
                // Sent for header taps as well, since it sits outside the position check.
                StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_3606.getCode());
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        //编辑选股
        findViewById(R.id.edit_optional_stock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                turn2StockSortActivity();
                StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_3600.getCode());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        //添加自选股
        findViewById(R.id.add_optional_stock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Sorting is cleared before leaving; on return, request code 136 resets it again
                // and reloads.
                resetSortState();
                toAddMyStock();
                StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_3601.getCode());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        //listView Item 长按监听
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Footer presses are ignored. After the header shift a press on the header becomes
                // -1, which the next check skips. Returning true in every case consumes the long
                // press, so no item click follows it.
                if (position < listView.getAdapter().getCount() - listView.getFooterViewsCount()) {
                    if (listView.getHeaderViewsCount() > 0) {
                        position--;
                    }
                    if (position >= 0) {
                        selectedModel = stocks.get(position);
                        showItemLongClickDialog();
                    }
                }
                return true;
            }
        });
        emp_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                toAddMyStock();
                StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_3603.getCode());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        //返回按钮
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                getActivity().finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Opens the action dialog for selectedModel: two ask buttons open the question screen, free or
     * not, and a third deletes the stock. The ask buttons stop with a toast when the state type is
     * 3 and also stop when UserUtil.isToLogin returns true; in both cases the dialog stays open.
     * The dialog is dismissed only after an action runs.
     */
    private void showItemLongClickDialog() {
        View rootView = LayoutInflater.from(mActivity).inflate(R.layout.stock_operation_lay, null);
        materialDialog = new MaterialDialog(mActivity).setContentView(rootView);
        materialDialog.setCanceledOnTouchOutside(true);
        materialDialog.show();

        // Read once when the dialog opens, so quote updates made while it is showing do not change
        // what the ask buttons allow.
        final boolean ask_flag = selectedModel.getState_type() != 3;

        rootView.findViewById(R.id.tv_operation_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                //免费提问
                if (!ask_flag) { //股票是否退市
                    ToastUtil.show(LCSApp.getInstance(), "此股票已退市，暂不支持提问");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (UserUtil.isToLogin(mActivity)) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                turn2GuestQuestionActivity(selectedModel.getSymbol(), selectedModel.getTitle(), true);
                materialDialog.dismiss();
                materialDialog = null;
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        rootView.findViewById(R.id.tv_pay_operation_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                //快速提问
                if (!ask_flag) {
                    ToastUtil.show(LCSApp.getInstance(), "此股票已退市，暂不支持提问");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (UserUtil.isToLogin(mActivity)) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                turn2GuestQuestionActivity(selectedModel.getSymbol(), selectedModel.getTitle(), false);
                materialDialog.dismiss();
                materialDialog = null;
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        rootView.findViewById(R.id.tv_operation_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                //删除
                checkDeling(selectedModel);
                materialDialog.dismiss();
                materialDialog = null;
                StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_3607.getCode());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Opens the question screen for one stock with fixed category extras; isFreeAsk tells it which
     * of the two ask buttons was used.
     */
    private void turn2GuestQuestionActivity(String symbol, String title, boolean isFreeAsk) {
        Intent intent = new Intent(mActivity, GuestQuestionActivity.class);
        intent.putExtra("symbol", symbol);
        intent.putExtra("name", title);
        intent.putExtra("ind_name", "A股");
        intent.putExtra("ind_id", 1);
        intent.putExtra("free", isFreeAsk);
        startActivity(intent);
    }

    /**
     * 删除操作
     */
    public void checkDeling(final MOptionalModel optionalModel) {
        // When UserUtil.isVisitor(-1001) holds the deletion is local only: the visitor store, the
        // saved snapshot and stocks drop the row at once. Otherwise the server is asked to delete
        // the symbol, and the lists and quote map change only on success; a failure shows the
        // server message and leaves everything as it was. In both paths an emptied list hides the
        // sort header and shows the empty tip.
        final String symbol = optionalModel.getSymbol();
        if (UserUtil.isVisitor(-1001)) {
            UserUtil.removeVisitorStock(LCSApp.getInstance(), optionalModel);
            LCSApp.getInstance();
            LCSApp.userOptionalList.remove(optionalModel);
            stocks.remove(optionalModel);
            // userOptionalList keeps its unsorted order with the stock dropped. The sort buttons later
            // restore the unsorted view from this copy.
            //删除后判断数据是否为空
            if (stocks != null && stocks.size() <= 0) {
                showStockListEmpty();
            }
            adapter.notifyDataSetChanged();
        } else {
            CommenApi.addMyStock(StockFragment.class.getSimpleName(), "del", symbol, new HttpCallback() {
                @Override
                public void onSuccess(Object result) {
                    if (map != null) {
                        // After this, getStockModel and getIndexStockModel find no quote for the
                        // deleted symbol, and later polls do not request it because qhList is
                        // built from stocks.
                        map.remove(symbol);
                    }
                    stocks.remove(optionalModel);
                    LCSApp.getInstance();
                    LCSApp.userOptionalList.remove(optionalModel);

                    //删除后判断数据是否为空
                    if (stocks != null && stocks.size() <= 0) {
                        showStockListEmpty();
                    }
                    adapter.notifyDataSetChanged();

                }

                @Override
                public void onFailure(int statusCode, String msg) {
                    ToastUtil.show(LCSApp.getInstance(), msg);
                }
            });

            Map<String, String> map = new HashMap<>();
            map.put("type", "del");
        }
    }

    /**
     * Opens the stock picker with request code 136, whose result resets sorting and reloads the
     * list.
     */
    private void toAddMyStock() {
        Intent intent = new Intent(mActivity, MyStockSelectedActivity.class);
        startActivityForResult(intent, 136);
    }

    /**
     * 编辑选股
     */
    private void turn2StockSortActivity() {
        // Passes stocks as a serializable extra in its current, possibly sorted, order; request
        // code 136 triggers a reset and reload on return.
        Intent intent = new Intent(mActivity, StockSortActivity2.class);
        intent.putExtra("stock_list", stocks);
        startActivityForResult(intent, 136);
    }

    /**
     * Both request codes run the same steps whatever the result code: the edit title is restored
     * if that item exists, sorting is reset so the snapshot order returns, and the list reloads
     * without the progress bar.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 136) {
            if (editMenuItem != null) {
                editMenuItem.setTitle("编辑");
            }
            resetSortState();
            loadData(false);
        } else if (requestCode == 102) {
            if (editMenuItem != null) {
                editMenuItem.setTitle("编辑");
            }
            resetSortState();
            loadData(false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadData(boolean showProgress) {
        // getQHInfo builds its own qhList, so this list is replaced before any quote request uses
        // it.
        qhList = new ArrayList<>();
        qhList.add("sh000001");
        qhList.add("sz399001");
        qhList.add("sz399006");
        loadStocks(showProgress);
    }


    /**
     * Requests quotes for the three fixed symbols followed by each listed symbol, so 2 stocks give
     * a 5-symbol request. With no stocks only the fixed symbols are sent and the empty tip is
     * shown. Success stores the result in map and hands it to the handler; failure retries
     * GET_QH_INFO after 5000 ms. Both stop the refresh spinner.
     */
    private void getQHInfo() {
        qhList = new ArrayList<>();
        qhList.add("sh000001");
        qhList.add("sz399001");
        qhList.add("sz399006");
        if (stocks != null && stocks.size() > 0) {
            for (int i = 0; i < stocks.size(); i++) {
                qhList.add(stocks.get(i).getSymbol());
            }
        } else {
            showStockListEmpty();
        }

        CommenApi.getQHInfo(StockFragment.class.getSimpleName(), qhList, new VolleyCallback() {
            @Override
            public void onSuccess(Object result) {
                if (swipe_fresh_stocks.isRefreshing()) {
                    swipe_fresh_stocks.setRefreshing(false);
                }
                // Unchecked cast: the callback delivers the quote map as a plain Object.
                map = (Map<String, MStockHqModel>) result;
                Message msg = new Message();
                msg.what = GET_QH_INFO_SUCC;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                if (swipe_fresh_stocks.isRefreshing()) {
                    swipe_fresh_stocks.setRefreshing(false);
                }
                mHandler.sendEmptyMessageDelayed(GET_QH_INFO, 5000);
            }
        });
    }

    /**
     * Rows are updated only when the result holds more than two entries; a reply with two or fewer
     * leaves them as they are. The next request is scheduled 5000 ms later in every case, which
     * keeps the polling loop running.
     */
    protected void renderQHinfo(Map<String, MStockHqModel> map) {
        if (map.size() > 2) {
            Message msg = new Message();
            msg.what = UPDATE_DATA;
            mHandler.sendMessage(msg);
        }
        mHandler.sendEmptyMessageDelayed(GET_QH_INFO, 5000);
    }

    /**
     * Copies name, price, change rate, state code and state type from the quote map onto each row
     * whose symbol has a quote; rows with no quote keep their old values. Does nothing when the
     * list or the map is empty or null. The snapshot in LCSApp.userOptionalList holds the same row
     * objects, so it sees these values too.
     */
    private void updateAdapterList() {
        if (stocks != null && stocks.size() > 0 && map != null && map.size() > 0) {
            for (int i = 0; i < stocks.size(); i++) {
                int valueIndex = i;
                MOptionalModel m = stocks.get(valueIndex);
                if (m != null && !TextUtils.isEmpty(m.getSymbol())) {
                    String symbol = m.getSymbol();
                    MStockHqModel HqModel = map.get(symbol);
                    if (HqModel != null) {
                        m.setTitle(HqModel.getName());
                        m.setCur_price(HqModel.getCur_price());
                        m.setDrift_rate(HqModel.getDrift_rate());
                        m.setState_code(HqModel.getState_code());
                        m.setState_type(HqModel.getState_type());
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Writes a row's price and signed change rate into two labels. An empty rate shows "--" in
     * both, and a null item leaves them untouched.
     */
    private void setQhIndex(TextView first, TextView third, MOptionalModel item) {
        if (item != null) {
            LCSApp.getInstance().getResources();
            try {
                String rate = item.getDrift_rate();
                if (!TextUtils.isEmpty(rate)) {
                    // The parsed float only drives the sign test; the label shows the original
                    // string.
                    float drift_rate = Float.parseFloat(item.getDrift_rate());
                    String cur_price = item.getCur_price();
                    String driftRate = rate;
                    // Only strictly positive rates get a plus sign: "1.25" shows "+1.25%", "0"
                    // shows "0%" and "-0.5" shows "-0.5%".
                    if (drift_rate > 0) {
                        driftRate = "+" + rate;
                    }

                    first.setText(cur_price);
                    third.setText(driftRate + "%");
                } else {
                    first.setText("--");
                    third.setText("--");
                }
            } catch (Exception e) {
                e.printStackTrace();
                first.setText("--");
                third.setText("--");
            }
        }
    }

    /**
     * Fetches the saved watch list from the server and routes the outcome to the success or
     * failure renderer, telling each whether this call showed the progress bar.
     */
    private void loadStocks(boolean showProgress) {
        if (showProgress) {
            showProgressBar();
        }
        CommenApi.getMyOptionalList(StockFragment.class.getSimpleName(), new VolleyCallback<List<MOptionalModel>>() {
            // Anonymous classes cannot take constructor arguments, so initData stores showProgress
            // in isInit and returns the callback itself for chaining.
            private boolean isInit;

            public VolleyCallback<List<MOptionalModel>> initData(boolean isInit) {
                this.isInit = isInit;
                return this;
            }

            @Override
            public void onSuccess(List<MOptionalModel> optionalSymbols) {
                renderLoadStocksSuccessData(isInit, optionalSymbols);
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                renderLoadStocksFailureData(isInit, statusCode, msg);
            }
        }.initData(showProgress));
    }

    /**
     * Does nothing while stocks is null. Otherwise it saves the snapshot, builds a fresh adapter
     * over stocks and re-adds the header; the two branches differ only in showing the sort header
     * or the empty tip.
     */
    private void renderStockListViewData() {
        //数据源不为空
        if (stocks != null) {
            // A copy of the loaded order; the sort labels and resetSortState refill stocks from it
            // to undo sorting, and deletions remove rows from it.
            LCSApp.userOptionalList = new ArrayList<>(stocks);

            if (stocks.size() > 0) {
                adapter = new MyStockListAdapter(mActivity, stocks);
                listView.setAdapter(adapter);
                //防止多次加载
                if (listView.getHeaderViewsCount() > 0) {
                    if (headerView != null)
                        listView.removeHeaderView(headerView);
                }
                // Removing first and then re-adding leaves one copy of the header, keeping the
                // offset of one that the click listeners subtract.
                listView.addHeaderView(headerView);
                if (lay_sort_head != null)
                    lay_sort_head.setVisibility(View.VISIBLE);
                emp_tip.setVisibility(View.GONE);
            } else {
                adapter = new MyStockListAdapter(mActivity, stocks);
                listView.setAdapter(adapter);
                //防止多次加载
                if (listView.getHeaderViewsCount() > 0) {
                    if (headerView != null)
                        listView.removeHeaderView(headerView);
                }
                listView.addHeaderView(headerView);
                if (lay_sort_head != null)
                    lay_sort_head.setVisibility(View.GONE);
                if (emp_tip != null) {
                    emp_tip.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Common end of both load outcomes: draws the list, posts GET_QH_INFO to start quote polling
     * and stops the pull spinner.
     */
    private void responseLoadStocksResult() {
        renderStockListViewData();
        Message msg = new Message();
        msg.what = GET_QH_INFO;
        mHandler.sendMessage(msg);

        if (swipe_fresh_stocks.isRefreshing()) {
            swipe_fresh_stocks.setRefreshing(false);
        }
    }

    private void renderLoadStocksSuccessData(boolean isInit, List<MOptionalModel> result) {
        if (isInit) {
            // The progress bar is dismissed only when this load showed it.
            dismissProgressBar();
        }

        if (result != null) {
            // Copied into a new list, so later sorting and removals change this fragment's list
            // and not the one the callback returned.
            stocks = new ArrayList<>(result);
        } else {
            stocks = new ArrayList<>();
        }
        responseLoadStocksResult();
    }

    private void renderLoadStocksFailureData(boolean isInit, int statusCode, String msg) {
        if (isInit) {
            dismissProgressBar();
        }
        LogUtil.debug("onFailUre:   " + statusCode + "  :  " + msg);
        // A visitor status code loads the locally stored visitor stocks, or an empty list when
        // there are none or the fragment is detached. Any other failure keeps the list already
        // shown, or an empty one on the first load.
        if (UserUtil.isVisitor(statusCode)) {
            if (mActivity != null) {
                List<MOptionalModel> dataList = UserUtil.getVistorStock(mActivity);
                if (dataList != null) {
                    stocks = new ArrayList<>(dataList);
                } else {
                    stocks = new ArrayList<>();
                }
            } else {
                stocks = new ArrayList<>();
            }
        } else {
            if (stocks == null) {
                stocks = new ArrayList<>();
            }
        }
        responseLoadStocksResult();
    }

    /**
     * Switches the header to its empty state without rebuilding the adapter; used when a deletion
     * or a quote request finds no stocks.
     */
    public void showStockListEmpty() {
        if (lay_sort_head.getVisibility() == View.VISIBLE) {
            lay_sort_head.setVisibility(View.GONE);
        }
        if (emp_tip.getVisibility() != View.VISIBLE) {
            emp_tip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs for the ADAPTER_LIST message: builds a fresh adapter over stocks with the header
     * re-added once and the empty tip hidden. Unlike renderStockListViewData it changes neither
     * the snapshot nor the sort header.
     */
    private void adapterStockList() {
        //防止多次加载
        if (listView.getHeaderViewsCount() > 0) {
            if (headerView != null)
                listView.removeHeaderView(headerView);
        }
        emp_tip.setVisibility(View.GONE);
        listView.addHeaderView(headerView);
        adapter = new MyStockListAdapter(mActivity, stocks);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // While this is true the next GET_QH_INFO message requests quotes; onPause clears it, and
        // the page start and end are recorded for analytics.
        isWindowVisible = true;
        MobclickAgent.onPageStart("MyStockSelectedMainFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        isWindowVisible = false;
        MobclickAgent.onPageEnd("MyStockSelectedMainFragment");
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // Dropping queued messages ends the polling loop; the flag set next makes the handler
            // ignore anything posted later, such as by a network callback that returns afterwards.
            mHandler.removeCallbacksAndMessages(null);
        }
        isDestroy = true;
        super.onDestroy();
    }

    /**
     * Runs list and quote updates as messages. Built with the no-argument Handler constructor, it
     * uses the looper of the thread that constructs the fragment, and the network callbacks post
     * to it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages arriving after onDestroy are dropped here, so nothing reschedules the loop.
            if (!isDestroyFragment()) {
                switch (msg.what) {
                    case ADAPTER_LIST:
                        adapterStockList();
                        break;
                    case GET_QH_INFO:
                        if (isNeedQH()) {
                            getQHInfo();
                        } else {
                            // While paused no request is made, but the check repeats every 5000
                            // ms, so polling resumes within about five seconds of onResume.
                            mHandler.sendEmptyMessageDelayed(GET_QH_INFO, 5000);
                        }
                        break;
                    case GET_QH_INFO_SUCC:
                        Map<String, MStockHqModel> list = (Map<String, MStockHqModel>) msg.obj;
                        renderQHinfo(list);
                        break;
                    case UPDATE_DATA:
                        updateAdapterList();
                        break;
                }
                super.handleMessage(msg);
            }
        }
    };
    /**
     * Set in onDestroy and cleared in initData; the handler ignores messages while it is true.
     */
    private boolean isDestroy = false;

    private boolean isDestroyFragment() {
        return isDestroy;
    }

    private boolean isNeedQH() {
        return isWindowVisible;
    }

    /**
     * Reloads the list without the progress bar when BaseFragment calls this hook.
     */
    @Override
    public void reloadData() {
        loadData(false);
    }

    /**
     * 更新自选股的阅读时间
     *
     * @param symbol
     */
    private void updateSymbolReadTime(String symbol) {

        // Reports that the stock was opened; success and failure are both ignored.
        CommenApi.updateReadTime(StockFragment.class.getSimpleName(), symbol, new VolleyCallback() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onFailure(int statusCode, String msg) {

            }
        });
    }

    /**
     * 跳转搜索结果页
     *
     * @param indexName
     */
    private void turn2SearchResultActivity(String indexName, String indexQuery) {
        // Started from the host activity rather than this fragment, so no result returns here and
        // no reload follows.
        Intent intent = new Intent(mActivity, SearchResultActivity.class);
        intent.putExtra("keyword", indexName);
        intent.putExtra("symbol", indexQuery);
        intent.putExtra("add_stock", "MyStockSelectedFragment");
        intent.putExtra("stock_name", indexName);
        intent.putExtra("stockModel", getIndexStockModel(indexQuery));
        mActivity.startActivity(intent);
    }

    /**
     * Each sort label's tag holds its state and cycles on taps: "0" becomes "1" (sorted then
     * reversed, down arrow), "1" becomes "-1" (sorted only, up arrow), and any other tag,
     * including none, restores the snapshot order and becomes "0". Tapping one label first resets
     * the other's tag and icon, so only one sort is active. The sorts reorder stocks in place and
     * keep the adapter.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_stock_rate_tag://涨跌幅排序
                StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_3605.getCode());
                String rate = (String) tv_stock_rate_tag.getTag();
                tv_stock_price_tag.setTag("0");
                tv_stock_price_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.stock_triangle), null);
                if ("0".equals(rate)) {
                    if (editMenuItem != null) {
                        editMenuItem.setTitle("取消排序");
                    }
                    tv_stock_rate_tag.setTag("1");
                    tv_stock_rate_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.down_arrow), null);
                    //根据涨跌幅从大到小  不正常的置尾

                    Map<String, List<MOptionalModel>> stocklistMap = dealOptionList();
                    // Only rows that SinaLcsUtil.isStockNormal accepts are sorted; the rest are
                    // appended after them in their current order.
                    Collections.sort(stocklistMap.get("normal"), new StockRateComparable());
                    Collections.reverse(stocklistMap.get("normal"));
                    stocks.clear();
                    stocks.addAll(stocklistMap.get("normal"));
                    stocks.addAll(stocklistMap.get("bad"));
                    adapter.notifyDataSetChanged();
                } else if ("1".equals(rate)) {
                    if (editMenuItem != null) {
                        editMenuItem.setTitle("取消排序");
                    }
                    tv_stock_rate_tag.setTag("-1");
                    tv_stock_rate_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.top_arrow), null);

                    //根据涨跌幅从小到大  不正常的置尾
                    Map<String, List<MOptionalModel>> stocklistMap = dealOptionList();
                    // Same split and comparator as the first tap but without the reverse, so the
                    // order is the opposite of the first tap.
                    Collections.sort(stocklistMap.get("normal"), new StockRateComparable());
                    stocks.clear();
                    stocks.addAll(stocklistMap.get("normal"));
                    stocks.addAll(stocklistMap.get("bad"));
                    adapter.notifyDataSetChanged();

                } else {
                    if (editMenuItem != null) {
                        editMenuItem.setTitle("编辑");
                    }
                    tv_stock_rate_tag.setTag("0");
                    tv_stock_rate_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.stock_triangle), null);
                    //恢复原始列表
                    stocks.clear();
                    // Restores the order saved when the list was last loaded, less any deleted
                    // stocks.
                    stocks.addAll(LCSApp.getInstance().userOptionalList);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_stock_price_tag://价格排序
                StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_3604.getCode());
                String price = (String) tv_stock_price_tag.getTag();
                tv_stock_rate_tag.setTag("0");
                tv_stock_rate_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.stock_triangle), null);
                if ("0".equals(price)) {
                    if (editMenuItem != null) {
                        editMenuItem.setTitle("取消排序");
                    }
                    tv_stock_price_tag.setTag("1");
                    tv_stock_price_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.down_arrow), null);
                    //根据价格从大到小  不正常的置尾
                    Map<String, List<MOptionalModel>> stocklistMap = dealOptionList();
                    // Same split as the rate sort, compared by price instead.
                    Collections.sort(stocklistMap.get("normal"), new StockPriceComparable());
                    Collections.reverse(stocklistMap.get("normal"));
                    stocks.clear();
                    stocks.addAll(stocklistMap.get("normal"));
                    stocks.addAll(stocklistMap.get("bad"));
                    adapter.notifyDataSetChanged();
                } else if ("1".equals(price)) {
                    if (editMenuItem != null) {
                        editMenuItem.setTitle("取消排序");
                    }
                    tv_stock_price_tag.setTag("-1");
                    tv_stock_price_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.top_arrow), null);
                    //根据价格从小到大  不正常的置尾

                    Map<String, List<MOptionalModel>> stocklistMap = dealOptionList();
                    Collections.sort(stocklistMap.get("normal"), new StockPriceComparable());
                    stocks.clear();
                    stocks.addAll(stocklistMap.get("normal"));
                    stocks.addAll(stocklistMap.get("bad"));
                    adapter.notifyDataSetChanged();
                } else {
                    if (editMenuItem != null) {
                        editMenuItem.setTitle("编辑");
                    }
                    tv_stock_price_tag.setTag("0");
                    tv_stock_price_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.stock_triangle), null);
                    //恢复原始列表
                    stocks.clear();
                    stocks.addAll(LCSApp.getInstance().userOptionalList);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_login_state:
                // Only visitors are sent to the login screen; for logged-in users the tap just
                // records the analytics event.
                if (UserUtil.isVisitor()) {
                    turn2LoginActivity();
                }
                StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_3608.getCode());
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 重置为未排序状态
     */
    private void resetSortState() {
        // Acts only when a sort is active, meaning either tag is not "0"; a tag that was never set
        // also counts as active and triggers a restore.
        if (!"0".equals(tv_stock_price_tag.getTag()) || !"0".equals(tv_stock_rate_tag.getTag())) {
            LogUtil.debug("resetsorts_________");
            tv_stock_rate_tag.setTag("0");
            tv_stock_rate_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.stock_triangle), null);
            tv_stock_price_tag.setTag("0");
            tv_stock_price_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.stock_triangle), null);
            stocks.clear();
            // Rows keep their latest quote values after the restore because the snapshot holds the
            // same row objects.
            stocks.addAll(LCSApp.getInstance().userOptionalList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 分拣出正常、不正常的Stock
     *
     * @return
     */
    private Map<String, List<MOptionalModel>> dealOptionList() {
        // Splits stocks by SinaLcsUtil.isStockNormal into a "normal" and a "bad" list, each in the
        // current order. For a null or empty list it returns a map with neither key.
        Map<String, List<MOptionalModel>> map = new HashMap<>();
        if (stocks == null || stocks.isEmpty()) {
            return map;
        }

        List<MOptionalModel> stocksNormal = new ArrayList<>();
        List<MOptionalModel> stocksBad = new ArrayList<>();
        for (MOptionalModel stock : stocks) {
            if (SinaLcsUtil.isStockNormal(stock)) {
                stocksNormal.add(stock);
            } else {
                stocksBad.add(stock);
            }
        }

        map.put("normal", stocksNormal);
        map.put("bad", stocksBad);
        return map;
    }
}
