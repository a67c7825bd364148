/*
 * Lets the user pick a stock for a trade screen and returns it to the caller as the "stock" extra
 * with RESULT_OK. Typing into the search field queries local associate stocks through NumberUtils,
 * removes unsupported types and fills a result list, while resultHandler switches between that
 * list and the no-result layout. Clearing the field brings back a two-page ViewPager of history
 * and positions. Positions come from a PositionResponse request, and the no-result button sends a
 * StockSearchRequest; replies to both arrive in onDataLoaded or onLoadError. A custom
 * InputPopupWindow stands in for the keyboard and is hidden on list drags, back presses and
 * selection.
 */
package lthj.exchangestock.trade.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lthj.exchangestock.common.keyboard.InputPopupWindow;
import lthj.exchangestock.common.log.AppLogger;
import lthj.exchangestock.common.view.TextTabView;
import lthj.exchangestock.trade.core.model.PositionResponse;
import lthj.exchangestock.trade.core.model.StockSearchRequest;
import lthj.exchangestock.trade.core.model.TradeResponse;
import lthj.exchangestock.trade.core.RequestManager;
import lthj.exchangestock.trade.core.RequestMode;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.callback.ResponseListener2;
import lthj.exchangestock.trade.config.TradeConfig;
import lthj.exchangestock.trade.db.manager.DbManager2;
import lthj.exchangestock.trade.db.entity.AssociateStock;
import lthj.exchangestock.trade.adapter.AssociateStockAdapter;
import lthj.exchangestock.trade.adapter.EmptyPromptAdapter;
import lthj.exchangestock.trade.adapter.PositionStockAdapter;
import lthj.exchangestock.common.log.BasePagerAdapter;
import lthj.exchangestock.trade.entity.ExchStock;
import lthj.exchangestock.trade.entity.PositionStock;
import lthj.exchangestock.trade.utils.AssociateStockUtils;
import lthj.exchangestock.trade.utils.NumberUtils;
import lthj.exchangestock.trade.view.EntrustSearchTitle;
import lthj.exchangestock.trade.view.PullDownView;

/**
 * 搜索框页面
 * 交易页面搜索框
 */
@NBSInstrumented
public class EntrustSearchActivity extends BaseActivity2 implements View.OnClickListener, ResponseListener2 {
    /**
     * 页面初始位置
     */
    private int currentTabIndex = 0;
    /**
     * 搜索框
     */
    private EditText searchEdit;
    /**
     * 取消按钮
     */
    private View cancelView;
    /**
     * 默认页面（历史记录与持仓）
     */
    public LinearLayout associateLayout;
    /**
     * 页面搜索
     */
    private LinearLayout searchLayout;
    /**
     * 联想查询列表
     */
    private ListView associateListView;
    /**
     * 未查询到搜索结果
     */
    private LinearLayout noDataLayout;
    /**
     * 未查询到搜索结果时的查询按钮
     */
    private Button noDataButton;
    /**
     * 输入框弹出键盘
     */
    private InputPopupWindow inputPopup;
    /**
     * 顶部切换Tab
     */
    private TextTabView tabView;
    /**
     * 滑动页面
     */
    private ViewPager viewPager;
    /**
     * 历史记录列表
     */
    private ListView historyListView;
    /**
     * 我的持仓列表
     */
    public ListView positionListView;
    /**
     * 我的持仓列表下拉view
     */
    private PullDownView pullDownView;
    /**
     * 刷新持仓
     */
    public Button refreshButton;
    /**
     * 延迟让输入框获取焦点并弹出键盘
     */
    private Handler focusHandler = new Handler() {
        // handleMessage never reads msg.what, so the code 100 sent from initViews is only a
        // trigger; it runs on the thread that created the activity, half a second after initViews.
        @Override
        public void handleMessage(Message msg) {
            /* 允许输入框获取焦点 */
            searchEdit.setFocusable(true);
            searchEdit.requestFocus();
            // Only tab 0 (history) opens the keyboard automatically, so starting on the positions
            // tab (intent extra "position" equal to 1) gives the field focus without showing the
            // popup.
            if (currentTabIndex == 0) {
                /* 输入框弹出软键盘 */
                showInputPopup(searchEdit);
            }
        }
    };
    /**
     * 为搜索框添加监听
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        /**
         * 输入框内容改变时查询联想股票
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Messages to resultHandler are queued and handled after this callback returns, in the
            // order sent. This 0 is therefore followed by 1 or 2 below, and only the last one
            // decides whether the list is visible. When the text is empty, only 0 is sent.
            resultHandler.sendEmptyMessage(0);
            if (s.length() > 0) {
                /* 隐藏默认页面，显示搜索页面 */
                setSearchVisible(View.GONE);
                /* 查询联想股票 */
                List<AssociateStock> associateStockList = NumberUtils.queryAssociateStocks(String.valueOf(s));


                // Case 1 shows the no-result layout, whose button lets the user send the same text
                // as a server search instead.
                if (associateStockList.size() == 0) {
                    resultHandler.sendEmptyMessage(1);
                } else {
                    resultHandler.sendEmptyMessage(2);
                    // The list is checked again after filtering. For example, three matches that
                    // are all unsupported types leave nothing to show, so a one-row prompt
                    // replaces the adapter.
                    AssociateStockUtils.prepareStocks(associateStockList);
                    /* 即使查询到，依然要过滤不支持的股票类型 */
                    AssociateStockUtils.filterUnsupported(associateStockList);
                    if (associateStockList.size() == 0) {
                        setSearchVisible(View.GONE);
                        resultHandler.sendEmptyMessage(2);
                        String info = "不支持此类股票代码的交易";
                        showEmptyMessage(info, associateListView);
                    } else {
                        // The click listener gets the same list as the adapter, so a row position
                        // indexes straight into it.
                        associateListView.setAdapter(new AssociateStockAdapter(associateStockList));
                        associateListView.setOnItemClickListener(new AssociateItemClickListener(associateStockList, false));
                    }
                }
            } else {
                // Empty text, for example after the last character is deleted, returns to the
                // history and positions pager.
                setSearchVisible(View.VISIBLE);
            }
        }

        /**
         * 输入框数据变化之前
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * 输入框数据变化之后
         */
        @Override
        public void afterTextChanged(Editable s) {
        }


    };


    /**
     * The watcher and the server callbacks change these visibilities only through this handler.
     * What 0 shows the no-result layout, 1 shows it and hides the list, 2 hides it and shows the
     * list, and other values do nothing.
     */
    Handler resultHandler = new Handler() {
        /**
         * 切换无结果提示与联想列表的显示
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    noDataLayout.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    noDataLayout.setVisibility(View.VISIBLE);
                    associateListView.setVisibility(View.GONE);
                    break;
                case 2:
                    noDataLayout.setVisibility(View.GONE);
                    associateListView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The NBS calls bracket creation, so the traced span covers inflation and initViews.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.stockassociate_main, null);
        setContentView(view);
        initViews(view);//初始化控件
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 初始化界面控件
     */
    private void initViews(View view) {
        /* 获取上个页面传入的初始页面位置 */
        Intent intent = getIntent();
        if (intent != null) {
            // The extra picks the starting page: 0 is history and 1 is positions. A missing extra
            // keeps 0.
            currentTabIndex = intent.getIntExtra("position", 0);
        }


        /* 取消按钮 */
        EntrustSearchTitle title = (EntrustSearchTitle) view.findViewById(R.id.xct_lthj_rrcb_id_title_rlayout);
        // The title view supplies both the cancel control and the search field, so both are read
        // from it rather than from the root layout.
        cancelView = title.getCancelView();
        cancelView.setOnClickListener(this);

        /* 查询框:输入搜索关键字 */
        searchEdit = title.getEditText();
        searchEdit.setTag("true");
        searchEdit.addTextChangedListener(searchWatcher);

        /* 顶部Tab摘要 */
        tabView = (TextTabView) view.findViewById(R.id.view_lthj_entrust_search_fragment_tab);
        // Tab order has to match the page order in initViewPager, because the tab index is passed
        // directly to the ViewPager as its item.
        tabView.setTabs("历史记录", "我的持仓");
        tabView.setOnTabClickListener(new TextTabView.OnTabClickListener() {
            @Override
            public void onTabClick(TextTabView.Tab tab, int index) {
                currentTabIndex = index;
                viewPager.setCurrentItem(index);
                // Positions are fetched again each time this tab is clicked.
                if (1 == index) {
                    requestPositions();
                }
            }
        });

        /* 默认页面与搜索页面 */
        associateLayout = (LinearLayout) view.findViewById(R.id.stockassociate_view);
        searchLayout = (LinearLayout) view.findViewById(R.id.stockassociate_search);
        // The history list uses the same id, but each lookup is scoped to a different inflated
        // view, so the two ids resolve to different lists.
        associateListView = (ListView) view.findViewById(R.id.xct_lthj_MyListView);
        /* 作用:列表滚动时输入框弹出软键盘隐藏 */
        associateListView.setOnTouchListener(new ListTouchListener());

        /* 无匹配查询结果 */
        noDataLayout = (LinearLayout) view.findViewById(R.id.stockassociate_search_nodata);
        noDataButton = (Button) view.findViewById(R.id.stockassociate_search_nodata_btn);
        noDataButton.setOnClickListener(this);

        // The pager is assigned before initViewPager, which sets its adapter and starting page,
        // and before the tab listener above can use it.
        viewPager = (ViewPager) view.findViewById(R.id.myassets_subtime_viewpager);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        initViewPager();

        /* 绑定软键盘的输入框弹出 */
        bindEditTouch(searchEdit);


        /* 设置选中页面 */
        tabView.setTabSelected(currentTabIndex);
        /* 输入窗口的软键盘 */
        inputPopup = new InputPopupWindow(this);
        /* 延迟获取焦点并弹出键盘 */
        focusHandler.sendEmptyMessageDelayed(100, 500);

    }

    /**
     * 页面滚动初始化控件
     */
    private void initViewPager() {
        // Page 0 is history and page 1 is positions; tab indexes and currentTabIndex assume this
        // order.
        ArrayList<View> list = new ArrayList<View>();

        View historyView = View.inflate(this, R.layout.stockassociate_hisrecord, null);
        initHistoryView(historyView);

        View myAssetsView = View.inflate(this, R.layout.stockassociate_myassets, null);
        initPositionView(myAssetsView);

        list.add(historyView);
        list.add(myAssetsView);

        viewPager.setAdapter(new BasePagerAdapter<View>(list));
        // The index from the intent is used, so the pager opens on the same page that the tab is
        // set to afterwards.
        viewPager.setCurrentItem(currentTabIndex);
    }

    /**
     * 初始化查看历史记录控件
     */
    private void initHistoryView(View view) {
        historyListView = (ListView) view.findViewById(R.id.xct_lthj_MyListView);
        historyListView.setOnTouchListener(new ListTouchListener());
        // History is read from the database only here, when the page is built.
        loadHistory();
    }

    /**
     * 初始化我的持仓控件
     */
    private void initPositionView(View view) {
        pullDownView = (PullDownView) view.findViewById(R.id.xct_lthj_MyListViewL);
        // Pulling down reloads positions through the same request as a tab click. onLoadMore is
        // empty, so there is no paging.
        pullDownView.setOnPullDownListener(new PullDownView.OnPullDownListener() {
            @Override
            public void onRefresh() {
                requestPositions();
            }

            @Override
            public void onLoadMore() {
            }
        });
        positionListView = pullDownView.getListView();
        positionListView.setOnTouchListener(new ListTouchListener());
    }

    /**
     * 点击输入框时弹出自定义键盘
     */
    private void bindEditTouch(final EditText editText) {
        // Returning true consumes every touch, so the EditText's own touch handling, such as
        // cursor placement and the system keyboard, never runs. Only ACTION_DOWN focuses the field
        // and opens the custom popup.
        editText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    editText.requestFocus();
                    showInputPopup((EditText) v);
                }
                return true;
            }
        });
    }

    private void showInputPopup(EditText editText) {
        // A visible popup is hidden first. A fresh InputPopupWindow is then built and attached,
        // replacing the one made in initViews. For any field other than searchEdit, the existing
        // popup is only hidden.
        if (inputPopup != null && inputPopup.popupWindow.isShowing()) {
            inputPopup.hide();
        }
        if (editText == searchEdit) {
            inputPopup = new InputPopupWindow(this);
            inputPopup.attachEditText(editText);
            /* 显示键盘 */
            inputPopup.show();
        }

    }

    /**
     * 空股票数据时显示空友好的提示
     */
    public void showEmptyMessage(String info, ListView listView) {
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        Map<String, String> map = new HashMap<String, String>();
        map.put("content", info);
        data.add(map);
        // The layout is chosen by prefix. A message that starts with the same wording as the
        // loading prompt in requestPositions gets the request layout; anything else, such as the
        // empty-history text, gets the plain no-data layout.
        int layout = info.indexOf("星辰财富正在") != 0 ? R.layout.pulldown_nodata : R.layout.pulldown_nodata_request;
        EmptyPromptAdapter adapter = new EmptyPromptAdapter(this, data, layout, new String[]{"content"},
                new int[]{R.id.pulldown_nodata_prompt});
        // The divider is made transparent so the single prompt row has no line. The click listener
        // is then cleared, so tapping the prompt selects nothing and no earlier listener indexes
        // an old stock list.
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.lthj_trade_color_transparent)));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(null);
    }

    /**
     * 请求我的持仓
     */
    public void requestPositions() {
        try {
            // The list is made visible and a loading prompt is shown before the request. The reply
            // goes to onDataLoaded or onLoadError with this activity as listener. Exceptions are
            // only logged, which leaves the prompt on screen.
            positionListView.setVisibility(View.VISIBLE);
            pullDownView.showMessage(this, "星辰财富正在为您准备数据...");
            RequestManager.request(EntrustSearchActivity.this, new PositionResponse(), this, RequestMode.LoadMode.NEVER, true);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * 通知选择了某只股票
     */
    private void finishWithResult(ExchStock exchStock) {
        // 返回包裹数据的Intent
        Intent intent = new Intent();
        // The caller reads the chosen stock back under the key "stock"; both AssociateStock and
        // PositionStock arrive here as ExchStock.
        intent.putExtra("stock", exchStock);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 选择某只股票
     */
    public void onStockSelected(ExchStock exchStock) {
        // Focus is cleared and the custom keyboard hidden before the activity finishes.
        searchEdit.clearFocus();
        resetSearch();
        finishWithResult(exchStock);
    }

    /**
     * 切换默认页面与搜索页面
     */
    private void setSearchVisible(int visibility) {
        // Only VISIBLE and GONE are handled. VISIBLE shows the default pager and hides search
        // results, GONE does the reverse, and any other value, such as INVISIBLE, changes nothing.
        if (visibility == View.VISIBLE) {
            /* 显示默认页面，隐藏搜索页面 */
            associateLayout.setVisibility(visibility);
            searchLayout.setVisibility(View.GONE);
        } else if (visibility == View.GONE) {
            associateLayout.setVisibility(visibility);
            searchLayout.setVisibility(View.VISIBLE);
        }
    }

    private void resetSearch() {
        searchEdit.setTag("true");
        if (inputPopup != null) {
            inputPopup.hide();
        }
    }

    /**
     * 加载本地历史记录
     */
    private void loadHistory() {
        // History is keyed by the current account id, the same key AssociateItemClickListener
        // saves under.
        List<AssociateStock> associateStocks = DbManager2.getInstance().getHistoryDao().queryHistory(TradeConfig.getAccountId());
        AssociateStockUtils.prepareStocks(associateStocks);
        // An empty result shows a one-row prompt instead of stock rows.
        if (associateStocks.size() > 0) {
            historyListView.setHeaderDividersEnabled(true);
            historyListView.setAdapter(new AssociateStockAdapter(associateStocks));
            historyListView.setOnItemClickListener(new AssociateItemClickListener(associateStocks, true));
        } else {
            showEmptyMessage("您的历史数据为空", historyListView);
        }
    }

    @Override
    public void onDataLoaded(TradeResponse response) {
        // Server search replies arrive as StockSearchRequest. A non-null error message is treated
        // as "code not found" and passed to onLoadError, which puts that prompt in the result
        // list.
        if (response instanceof StockSearchRequest) {
            StockSearchRequest searchResponse = (StockSearchRequest) response;
            /* 隐藏默认页面，显示搜索页面 */
            setSearchVisible(View.GONE);
            /* 根据错误信息判断股票代码是否存在 */
            if (searchResponse.m_strErrMsg != null) {
                /* 未查询到股票代码 */
                onLoadError("股票代码不存在，请重新输入", searchResponse);
            } else {
                resultHandler.sendEmptyMessage(2);
                // A null or empty stock list also shows the not-found prompt, handled here instead
                // of in onLoadError. Either way the list ends up visible (what 2), holding one
                // prompt row.
                if (searchResponse.stockList != null && searchResponse.stockList.size() > 0) {
                    associateListView.setAdapter(new AssociateStockAdapter(searchResponse.stockList));
                    associateListView.setOnItemClickListener(new AssociateItemClickListener(searchResponse.stockList, false));
                } else {
                    showEmptyMessage("股票代码不存在，请重新输入", associateListView);
                }
            }
        } else if (response instanceof PositionResponse) {
            PositionResponse positionResponse = (PositionResponse) response;
            // Any non-zero resCode counts as failure, and the server's message is shown in the
            // pull-down view through onLoadError.
            if (positionResponse.resCode != 0) {
                onLoadError(positionResponse.m_strErrMsg, response);
            } else {
                try {
                    List<PositionStock> postionList = positionResponse.positionList;
                    if (postionList != null && postionList.size() > 0) {
                        showPositions(postionList);
                    } else {
                        // A success with zero positions is reported as an error message, so
                        // showPositions only receives a non-empty list from here.
                        onLoadError("当前无持仓数据", response);
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        // The result starts as true, so the search key, matched below with an empty branch, is
        // consumed and does nothing.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            // 截取按下搜索键事件
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //返回键 如果软键盘可见 则软键盘消失
            if (inputPopup != null && inputPopup.popupWindow.isShowing()) {
                // Back first closes a visible custom keyboard and consumes the press; only a later
                // back press reaches the superclass.
                inputPopup.hide();
            } else {
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onLoadError(String exceptionMsg, TradeResponse response) {
        // Position failures are shown in the pull-down view. Every other response, including a
        // search error, becomes a single row in the result list.
        if (response instanceof PositionResponse) {       // 请求持仓数据失败
            pullDownView.showMessage(this, exceptionMsg);
        } else {
            /* 隐藏默认页面，显示搜索页面 */
            setSearchVisible(View.GONE);
            /* 设置页面提示 */
            resultHandler.sendEmptyMessage(2);
            String tip = exceptionMsg;
            showEmptyMessage(tip, associateListView);
        }
    }

    /**
     * 显示股票持仓数据
     */
    private void showPositions(List<PositionStock> postionList) {
        try {
            // The empty check repeats the one in onDataLoaded, so a direct call with null or an
            // empty list still shows a prompt.
            if (postionList == null || postionList.size() == 0) {
                showEmptyMessage("当前无持仓数据", positionListView);
            } else {
                // The adapter and the click listener share one list, so a row position indexes the
                // matching PositionStock.
                positionListView.setAdapter(new PositionStockAdapter(postionList));
                positionListView.setOnItemClickListener(new PositionItemClickListener(postionList));
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The manual search sends the raw field text as the keyword, with this activity as
        // listener; the reply arrives in onDataLoaded or onLoadError.
        if (v == noDataButton) {
            StockSearchRequest searchRequest = new StockSearchRequest();
            searchRequest.keyword = searchEdit.getText().toString();
            RequestManager.request(EntrustSearchActivity.this, searchRequest, EntrustSearchActivity.this, RequestMode.LoadMode.NEVER, false);
        } else if (v == cancelView) {
            // 键盘显示时先关闭键盘再退出
            if (inputPopup != null && inputPopup.popupWindow.isShowing()) {
                // Here the popup window is dismissed directly rather than through
                // inputPopup.hide(). The activity then finishes without setResult, so the caller
                // gets RESULT_CANCELED.
                inputPopup.popupWindow.dismiss();
            }
            finish();
        } else if (v == refreshButton) {
            requestPositions();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 联想及历史股票列表条目点击事件
     */
    @NBSInstrumented
    private class AssociateItemClickListener implements AdapterView.OnItemClickListener {
        private List<AssociateStock> stockList;

        public AssociateItemClickListener(List<AssociateStock> stockList, boolean isCache) {
            this.stockList = stockList;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSActionInstrumentation.onItemClickEnter(view,position,this);
            // The entry is saved to history for the current account before the activity finishes,
            // including picks that came from the history list itself.
            AssociateStock associateStock = stockList.get(position);
            DbManager2.getInstance().getHistoryDao().saveHistory(associateStock, TradeConfig.getAccountId());
            searchEdit.setTag("false");
            onStockSelected(associateStock);
            NBSActionInstrumentation.onItemClickExit();
        }
    }

    /**
     * 滚动页面事件
     */
    @NBSInstrumented
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            NBSActionInstrumentation.onPageSelectedEnter(position,this);
            // currentTabIndex and the tab highlight are updated on swipes too, so later readers
            // such as focusHandler see the page that was swiped to.
            currentTabIndex = viewPager.getCurrentItem();
            tabView.setTabSelected(position);
            NBSActionInstrumentation.onPageSelectedExit();
        }
    }

    /**
     * 持仓股票点击事件
     */
    @NBSInstrumented
    private class PositionItemClickListener implements AdapterView.OnItemClickListener {
        private List<PositionStock> stockList;

        PositionItemClickListener(List<PositionStock> stockList) {
            this.stockList = stockList;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSActionInstrumentation.onItemClickEnter(view,position,this);
            // Picks from positions are not written to history, unlike associate and history picks.
            searchEdit.setTag("false");
            onStockSelected(stockList.get(position));
            NBSActionInstrumentation.onItemClickExit();
        }

    }

    /**
     * 列表滚动时隐藏输入框弹出的软键盘
     */
    private class ListTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_MOVE hides the keyboard, so a plain tap on a row still selects it;
            // returning false lets the list handle the touch and scroll normally.
            if (event.getAction() == MotionEvent.ACTION_MOVE && inputPopup != null) {
                inputPopup.hide();
            }
            return false;
        }
    }

    @Override
    protected void onRestart() {
        // These lifecycle overrides only wrap the superclass calls with NBS begin and end calls,
        // so the measured time includes the superclass work.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
