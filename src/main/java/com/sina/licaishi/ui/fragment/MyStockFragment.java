/*
 * Shows the stocks of the currently selected group in a list, with a header that tracks one of
 * three mainland indices and two sortable value columns. Data flows from the server list call in
 * loadData into the local stock database, then through loadLocalPriceFromSymbol or loadLocalData
 * into renderLoadStocksSuccessData. That method replaces the shared stocks list, re-applies the
 * current sort and subscribes live quotes for every listed symbol. Quote pushes reach a listener,
 * are posted to the main thread, and updateAdapterList patches the matching rows in place. Sort
 * state lives in the string tags of the two column headers and is read back by Sort after every
 * reload. The parent fragment found under the tag 自选 receives the toolbar label, the current list
 * and visibility changes.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmetec.EventTracker;
import com.sina.licaishi.commonuilib.dialog.CenterTitleDialog;
import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import com.nortevio.base.base.Router;
import com.nortevio.base.util.DecimalTextUtils;
import com.nortevio.chart.listener.IndexChartClickListener;
import com.nortevio.chart.widget.IndexPopupDialog;
import com.prisalio.gbs.quote.PacketFactory;
import com.prisalio.gbs.quote.QuoteProxy;
import com.prisalio.gbs.quote.listener.QuoteListener;
import com.prisalio.gbs.quote.model.Quote;
import com.prisalio.gbs.quote.network.Command;
import com.nortevio.chart.model.SubArrayNew;
import com.jalroto.gbs.stock.fragment.ProductDetailFrag;
import com.jalroto.gbs.stock.fragment.StockPointListFragment;
import com.jalroto.javabean.StockRankBean;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.db.DBManager;
import com.sina.licaishi.model.MGroupModel;
import com.sina.licaishi.model.MGroupStocksModel;
import com.sina.licaishi.model.MStockTopModel;
import com.sina.licaishi.model.MStocksModel;
import com.sina.licaishi.model.MStocksModelType;
import cn.bravelix.perofficial.model.StockDeleteCallBackModel;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import com.sina.lcs.aquote.home.ChoiceGroupActivity;
import com.sina.lcs.aquote.home.MyStockSelectedActivity;
import com.sina.licaishi.ui.activity.StockImportByImageActivity;
import com.sina.lcs.quotation.optional.ui.group.OptionStockEditActivity;
import cn.bravelix.perofficial.ui.activity.WelcomeActivity;
import com.sina.licaishi.ui.adapter.MyStockListAdapter;
import cn.bravelix.perofficial.ui.adapter.CommonPopupSelectedAdapter;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import com.sina.licaishi.util.PluginUtils;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishi_discover.sections.ui.fragment.Lcs_Discover_NewsIndex_fragment;
import com.sina.licaishi_discover.sections.ui.fragment.Lcs_Discover_Notice_fragment;
import com.sina.licaishilibrary.model.MOptionalModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.util.NumberUtil;
import com.sina.licaishilibrary.util.SinaLcsUtil;
import com.sina.licaishilibrary.util.StockFluctuationComparable;
import com.sina.licaishilibrary.util.StockMarketValueComparable;
import com.sina.licaishilibrary.util.StockPriceComparable;
import com.sina.licaishilibrary.util.StockRateComparable;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.PreferenceUtil;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Bus events, quote pushes, click handlers and AsyncTask completion steps all change the same
 * stocks list and column-header tags from the main thread; no locking is used.
 */
@NBSInstrumented
public class MyStockFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = MyStockFragment.class.getSimpleName();
    /**
     * Version sent with each list request; it starts at "-1", is replaced from the stored
     * group-stocks record before each request and from every successful response, and is also
     * written to preferences per group id.
     */
    public String version = "-1";
    /**
     * Bound to the main looper, so quote callbacks can hand view and list updates to the UI thread
     * whatever thread QuoteProxy calls them on.
     */
    protected Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * The list the adapter shows and that every sort, delete and quote update works on;
     * renderLoadStocksSuccessData swaps in a new list object, and the adapter then receives it
     * through refreshData.
     */
    ArrayList<MOptionalModel> stocks = new ArrayList<MOptionalModel>();
    /**
     * Quote listener for the listed stocks; subscribeQuote adds it and unSubscribeQuote removes
     * it.
     */
    QuoteListener mQuoteListener = new QuoteListener() {
        @Override
        public void onFailure() {
        }

        @Override
        public void onProcess(Command command, final Quote result) {
            // The check runs on the callback's thread and drops pushes once the list is empty or
            // the view is gone; the update itself is re-posted because updateAdapterList touches
            // the adapter.
            if (stocks != null && stocks.size() > 0 && getView() != null) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateAdapterList(result);
                        // The cast assumes this fragment is a child of StockTabFragment; a null
                        // parent just skips forwarding the quote.
                        StockTabFragment parentFragment = (StockTabFragment) getParentFragment();
                        if (parentFragment != null) {
                            parentFragment.updateStockData(result);
                        }
                    }
                });
            }

        }
    };
    private Activity mActivity;
    private SubArrayNew mSubArray;
    private RelativeLayout emp_tip;
    private ListView listView;
    private MyStockListAdapter adapter;
    private View headerView;
    private View lay_sort_head;
    private TextView tv_stock_price_tag;
    private TextView tv_stock_rate_tag;
    /**
     * Name of the selected group; set on group switches and passed to the add screen, null until
     * the first switch.
     */
    String currentGroupName;
    private RelativeLayout layoutArrow;
    private CommonPopupSelectedAdapter sAdapter;
    private ImageView ivPopupArrow;
    private PopupWindow selectWin;
    private LinearLayout ask_more;
    private RelativeLayout lay_bottom;
    /**
     * Label pushed to the parent toolbar: "编辑" while the list is unsorted or empty, "取消排序" while
     * either column is sorted.
     */
    private String TagB = "编辑";
    private TextView tv_stock_bottom_text;
    private TextView tv_stocks_login;
    private ImageView iv_close_bottomlayout;
    private TextView tv_add_operation;
    private ImageView iv_stock_add;
    private ListView popView;
    private TextView tv_stock_group;
    private View pWinView;
    /**
     * Built on the first tap of the index header and reused afterwards; updateQuote refreshes it
     * whenever it exists.
     */
    private IndexPopupDialog indexPopupDialog;
    private TextView tvStockTabName;
    private TextView tvStockTabPrice;
    private TextView tvStockTabApplies;
    private TextView tvStockTabRise;
    private TextView tvStockPoint;
    private TextView tvStockNews;
    private TextView tvStockAnnouncement;
    private TextView tvStockCouse;
    private View stock_tab;
    /**
     * Parallel arrays indexed by currentTabPosition: the symbol at an index is the header's
     * subscribed index and the name at the same index is its label, so both must keep the same
     * length and order.
     */
    private static final String[] TAB_TAB_SYMBOLS = new String[]{"sh000001", "sz399001", "sz399006"};
    private static final String[] TAB_TAB_NAMES = new String[]{"上证指数", "深证成指", "创业板指"};
    /**
     * Replaced in initData by a fixed-size list view of TAB_TAB_SYMBOLS; mQuoteListenerTab reads
     * it to pick out quotes for the selected index.
     */
    private List<String> tabSymbols = new ArrayList<>();
    QuoteListener mQuoteListenerTab = new QuoteListener() {
        @Override
        public void onFailure() {
        }

        @Override
        public void onProcess(Command command, final Quote result) {
            // Only subscription replies are handled, and a reply is applied only when its quoteId
            // equals the selected index's symbol; pushes for the other two indices, which are
            // subscribed together, are ignored.
            switch (command) {
                case SUBSCRIBE_QUOTE_BACK:
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null && tabSymbols.get(currentTabPosition).equals(result.quoteId)) {
                                updateQuote(result);
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Row chosen by the last long press; the popup's delete, pin and edit actions read it after
     * the popup closes.
     */
    private MOptionalModel selectedModel;
    /**
     * Refreshed from the database's selected group before delete, pin and add; when no group is
     * selected it keeps its previous value, initially empty.
     */
    String group_id = "";
    /**
     * Index into TAB_TAB_SYMBOLS and TAB_TAB_NAMES; 0 until another tab is picked in the index
     * popup.
     */
    private int currentTabPosition;
    /**
     * Subscription payload for the three header indices, built in prepareJson; while null,
     * subscribePopupQuote and unSubscribePopupQuote return at once.
     */
    private SubArrayNew mTopIndexSubArray;
    /**
     * Icons for centre dialogs; the move and add messages in onMessageEvent use the success icon.
     */
    private int default_error_IMG = R.drawable.box_icon_error;
    private int default_success_img = R.drawable.box_icon_success;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_selected_stock;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached activity used for inflating views and starting screens; it is cleared on detach,
        // so code that runs after detach cannot rely on it.
        mActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so this fragment does not keep the detached activity.
        mActivity = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the live list, not a copy; a caller keeps seeing sorts and edits only until
     * renderLoadStocksSuccessData replaces the list object.
     */
    public ArrayList<MOptionalModel> getList() {
        return stocks;
    }

    public void choseWindowDismiss() {
        if (selectWin != null) {
            selectWin.dismiss();
            Drawable chooseDrawable = getResources().getDrawable(R.drawable.optional_icon_arrow_default);
            chooseDrawable.setBounds(0, 0, chooseDrawable.getMinimumWidth(), chooseDrawable.getMinimumHeight());
        }
    }

    @Override
    public void initData() {

        // Set first because the tab quote listener indexes tabSymbols by currentTabPosition.
        tabSymbols = Arrays.asList(TAB_TAB_SYMBOLS);
        isDestroy = false;
        setHasOptionsMenu(true);
        // Views must be bound before the group, listener and bottom-bar steps, which all use them.
        initView();
        initDefaultStockGroup();
        initViewListener();
        setBottomLayout();
        // Starts the first load and both quote subscriptions.
        MyOnResume();
    }

    /**
     * Marks the database's default group as selected, so later isSelectGroup lookups during loads
     * and edits find a group; nothing changes when there is no default group or it has no id.
     */
    private void initDefaultStockGroup() {
        MGroupModel mGroupModel = DBManager.getInstance().getStocksGroupDao().getDefaultGroup(getContext());
        if (mGroupModel != null) {
            if (mGroupModel.group_id != null) {
                DBManager.getInstance().getStocksGroupDao().setSelectGroup(mGroupModel.group_id, getContext());
            }
        }
    }

    /**
     * Opens the detail page for an index symbol picked in the index popup's chart.
     */
    protected void clickChart(String symbol) {
        Router.startPage(true, getActivity(), ProductDetailFrag.class.getName(), Router.createArgs("详情", "STOCK_SYMBOL", symbol));
    }

    @SuppressLint("StaticFieldLeak")
    private void setBottomLayout() {
        // Visitors always get the login bar without a close button. For other users the decision
        // moves to onMessageEvent: code 111222 is posted with 1 when the device-level local list
        // has entries and 0 otherwise, which shows an import bar or hides the bar.
        if (UserUtil.isVisitor()) {
            lay_bottom.setVisibility(View.VISIBLE);
            iv_close_bottomlayout.setVisibility(View.GONE);
            tv_stocks_login.setText("登录");
            tv_stock_bottom_text.setText("点击登录，轻松管理自选股");
        } else {
            Integer ShowLocal = DBManager.getInstance().getStocksGroupDao().getStockListByGroupIdAndDevId(getContext()).size() > 0 ? 1 : 0;
            EventBus.getDefault().post(new NetworkEvent(111222, ShowLocal));
        }

    }

    /**
     * Shows the new index name and a placeholder price until the first quote for that index
     * arrives through updateQuote.
     */
    private void resetPopupContainerView() {
        tvStockTabName.setText(TAB_TAB_NAMES[currentTabPosition]);
        tvStockTabPrice.setText("--");
    }

    /**
     * 顶部弹出框 显示沪深 创业板 列表信息
     */
    private void showIndexPopup() {
        int[] location = new int[2];
        layoutArrow.getLocationOnScreen(location);
        ivPopupArrow.setImageResource(R.drawable.icon_index_popup_up);
        // The dialog is built once and reused; later calls re-show it only when it is not already
        // visible, after updating its position and anchor views.
        if (indexPopupDialog == null) {
            indexPopupDialog = new IndexPopupDialog(getActivity(), Arrays.asList(TAB_TAB_NAMES), 1);
            indexPopupDialog.setListener(new IndexChartClickListener() {
                @Override
                public void onChartClicked(String symbol) {
                    clickChart(symbol);
                }
            });
            // Anchors the dialog to the header tab and to the toolbar and scrollbar of the
            // fragment tagged 自选; the lookup assumes that fragment exists and is a
            // StockTabFragment.
            indexPopupDialog.setTopView(stock_tab, ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).getCurToolbar(), ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).getScrollbar());
            indexPopupDialog.setOnDismissListener(new IndexPopupDialog.OnDismissListener() {

                @Override
                public void onDismiss() {
                    ivPopupArrow.setImageResource(R.drawable.icon_index_popup_down);
                }
            });
            indexPopupDialog.setOnTabSelectedListener(new IndexPopupDialog.OnTabSelectedListener() {

                @Override
                public void onTabSelected(int position) {
                    // The subscription is dropped and then always renewed, even when the same tab
                    // is picked again, so the header keeps receiving pushes.
                    unSubscribePopupQuote();
                    // Only a real change resets the header text and the dialog data, so re-tapping
                    // the current tab keeps what is shown.
                    if (position != currentTabPosition) {
                        currentTabPosition = position;
                        indexPopupDialog.setPosition(position);
                        resetPopupContainerView();
                        indexPopupDialog.resetData();
                    }
                    subscribePopupQuote();
                    indexPopupDialog.setTopView(stock_tab, ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).getCurToolbar(), ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).getScrollbar());
                }
            });
            indexPopupDialog.show(getChildFragmentManager(), "indexPopupDialog");
        } else if (indexPopupDialog.getDialog() == null || !indexPopupDialog.getDialog().isShowing()) {
            indexPopupDialog.setPosition(currentTabPosition);
            indexPopupDialog.setTopView(stock_tab, ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).getCurToolbar(), ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).getScrollbar());
            indexPopupDialog.show(getChildFragmentManager(), "indexPopupDialog");
        }
    }


    /**
     * Pull-to-refresh container; pulling calls loadData(true), and each load path finishes an
     * active refresh when it is done.
     */
    SmartRefreshLayout smartRefreshLayouts;

    private void initView() {

        smartRefreshLayouts = (SmartRefreshLayout) contentView.findViewById(R.id.swipe_fresh_stocks);
        listView = (ListView) contentView.findViewById(R.id.lv_stocks);
        // The header holds the empty tip and the add buttons; it is added before setAdapter, which
        // ListView on older platform versions requires, and is later removed and re-added so that
        // exactly one copy stays attached.
        headerView = LayoutInflater.from(mActivity).inflate(R.layout.user_stock_header, null);
        listView.addHeaderView(headerView);
        lay_sort_head = findViewById(R.id.lay_sort_head);
        tvStockTabName = (TextView) findViewById(R.id.tv_stock_tab_name);
        stock_tab = findViewById(R.id.stock_tab);
        tvStockTabPrice = (TextView) findViewById(R.id.tv_stock_tab_price);
        tvStockTabApplies = (TextView) findViewById(R.id.tv_stock_tab_applies);
        tvStockTabRise = (TextView) findViewById(R.id.tv_stock_tab_rise);
        tvStockPoint = (TextView) findViewById(R.id.tv_stock_point);
        tvStockNews = (TextView) findViewById(R.id.tv_stock_news);
        tvStockAnnouncement = (TextView) findViewById(R.id.tv_stock_announcement);
        tvStockCouse = (TextView) findViewById(R.id.tv_stock_course);
        tvStockPoint.setOnClickListener(this);
        tvStockNews.setOnClickListener(this);
        tvStockAnnouncement.setOnClickListener(this);
        tvStockCouse.setOnClickListener(this);

        layoutArrow = (RelativeLayout) findViewById(R.id.layout_arrow);
        ivPopupArrow = (ImageView) findViewById(R.id.img_tab_arrow);
        layoutArrow.setOnClickListener(this);
        tv_stock_price_tag = (TextView) findViewById(R.id.tv_stock_price_tag);
        tv_stock_rate_tag = (TextView) findViewById(R.id.tv_stock_rate_tag);
        lay_bottom = (RelativeLayout) contentView.findViewById(R.id.lay_bottom);
        tv_stock_bottom_text = (TextView) contentView.findViewById(R.id.tv_stock_bottom_text);
        tv_stocks_login = (TextView) contentView.findViewById(R.id.tv_stocks_login);
        ask_more = (LinearLayout) contentView.findViewById(R.id.ask_more);
        ask_more.setOnClickListener(this);
        iv_close_bottomlayout = (ImageView) contentView.findViewById(R.id.iv_close_bottomlayout);
        iv_close_bottomlayout.setOnClickListener(this);
        emp_tip = (RelativeLayout) headerView.findViewById(R.id.emp_optional_tip);
        tv_add_operation = (TextView) headerView.findViewById(R.id.tv_add_operation);
        iv_stock_add = (ImageView) headerView.findViewById(R.id.iv_stock_add);
        tv_stock_group = (TextView) contentView.findViewById(R.id.tv_stock_group);
        pWinView = LayoutInflater.from(getContext()).inflate(R.layout.plan_main_select_list, null);
        selectWin = new PopupWindow(pWinView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popView = (ListView) pWinView.findViewById(R.id.lv_scts);
        // Closing the group popup also hides the dimming view behind it; a tap on that view, on
        // the popup content or on a popup item dismisses it.
        selectWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                findViewById(R.id.lcs_empty_bg).setVisibility(View.GONE);
            }
        });

        tvStockTabName.setText(TAB_TAB_NAMES[currentTabPosition]);
        selectWin.setTouchable(true);
        selectWin.setBackgroundDrawable(new ColorDrawable());
        pWinView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectWin.dismiss();
                Drawable chooseDrawable = getResources().getDrawable(R.drawable.optional_icon_arrow_default);
                chooseDrawable.setBounds(0, 0, chooseDrawable.getMinimumWidth(), chooseDrawable.getMinimumHeight());

            }
        });
        findViewById(R.id.lcs_empty_bg).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectWin.dismiss();
                Drawable chooseDrawable = getResources().getDrawable(R.drawable.optional_icon_arrow_default);
                chooseDrawable.setBounds(0, 0, chooseDrawable.getMinimumWidth(), chooseDrawable.getMinimumHeight());

            }
        });

        popView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectWin.dismiss();
            }
        });
        // Tag "0" means unsorted for both columns; "1" and "-1" are the two sort directions that
        // priceSortChanged and rateSortChanged set and Sort reads back.
        tv_stock_price_tag.setTag("0");
        tv_stock_rate_tag.setTag("0");
        // The adapter starts over the initial empty list; later data reaches it through
        // refreshData.
        adapter = new MyStockListAdapter(mActivity, stocks);
        listView.setAdapter(adapter);
        // Only pull-down refresh is used; the list has no paging.
        smartRefreshLayouts.setEnableLoadMore(false);
    }

    private void initViewListener() {

        tv_stock_price_tag.setOnClickListener(this);
        tv_stock_rate_tag.setOnClickListener(this);

        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData(true);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Footer taps are ignored, and position 0 is the header, so the list index is
                // position minus one; a tap at position 3 opens stocks.get(2).
                if (position < (listView.getAdapter().getCount() - listView.getFooterViewsCount())) {
                    if (position > 0) {
                        int index = position - 1;
                        MOptionalModel mOptionalModel = stocks.get(index);
                        if (mOptionalModel == null) {
                            return;
                        }
                        // Type 1 stocks open the in-app detail page with the whole list as name
                        // and symbol pairs plus the tapped index, so that page can move between
                        // neighbours; other types go to the module detail screen with "31" for
                        // type 2 and "41" for every other type.
                        if (mOptionalModel.getStockType() == 1) {
                            List<StockRankBean> list = new ArrayList<>();
                            for (MOptionalModel model : stocks) {
                                StockRankBean bean = new StockRankBean();
                                bean.setStockName(model.getTitle());
                                bean.setStockId(model.getSymbol());
                                list.add(bean);
                            }
                            Router.startPage(true, getContext(), ProductDetailFrag.class.getName(),
                                    Router.createArgs("详情",
                                            "PRODUCT_LIST", list,
                                            "PRODUCT_POSITION", index));

                        } else {
                            ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance()).getCommonModuleProtocol().turnToGmgStockDetail(getActivity(),
                                    mOptionalModel.getSymbol(),
                                    mOptionalModel.getTitle(),
                                    mOptionalModel.getStockType() == 2 ? "31" : "41");
                        }
                    }
                    // The statistic is recorded for any non-footer tap, the header row included.
                    StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_3606.getCode());
                }
            }
        });
        // 编辑我的自选
        findViewById(R.id.edit_optional_stock).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                turn2StockSortActivity();
                StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_3600.getCode());
            }
        });
        // 添加自选
        findViewById(R.id.add_optional_stock).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toAddMyStock();
                StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_3601.getCode());
            }
        });
        // The long-press listener is set here and set again after each list refresh, replacing the
        // earlier one each time.
        initListLoongListener();
        iv_stock_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toAddMyStock();
                StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_3603.getCode());
            }
        });
        // Opens image import; the extra tells that screen which fragment started it.
        tv_add_operation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), StockImportByImageActivity.class);
                intent.putExtra("MyStockFragment", "MyStockFragment");
                startActivity(intent);
            }
        });
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                getActivity().finish();
            }
        });
    }

    /**
     * 自选条目长按
     */
    private void initListLoongListener() {
        if (listView != null)
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // Footer taps are skipped; with a header attached the position is shifted down
                    // by one so it indexes stocks, and the header row itself becomes -1 and opens
                    // nothing. Returning true consumes the press so no normal click follows.
                    if (position < (listView.getAdapter().getCount() - listView.getFooterViewsCount())) {
                        if (listView.getHeaderViewsCount() > 0) {
                            position--;
                        }
                        if (position >= 0) {
                            selectedModel = stocks.get(position);
                            showItemLongClickDialog(view);
                        }
                    }
                    return true;
                }
            });
    }

    /**
     * 自选条目长按弹窗
     */
    private void showItemLongClickDialog(View view) {
        // Each long press builds a new focusable popup that closes on an outside touch; the
        // transparent background is set so it draws nothing behind its own layout.
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.stocks_item_popupwindow, null);
        final PopupWindow mItemLongPopupWindow = new PopupWindow();
        mItemLongPopupWindow.setContentView(popupView);
        mItemLongPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mItemLongPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mItemLongPopupWindow.setTouchable(true);
        mItemLongPopupWindow.setFocusable(true);
        mItemLongPopupWindow.setOutsideTouchable(true);
        mItemLongPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mItemLongPopupWindow.update();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // x is half the screen width minus 70dp and y is the row's screen top minus 30dp; on a
        // 1080-pixel-wide screen at density 3 that is x = 540 - 210 = 330, with y 90 pixels above
        // the row.
        mItemLongPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, cn.finalteam.toolsfinal.DeviceUtils.getScreenPix(getActivity()).widthPixels / 2 - cn.finalteam.toolsfinal.DeviceUtils.dip2px(getContext(), 70.0F), location[1] - cn.finalteam.toolsfinal.DeviceUtils.dip2px(getContext(), 30.0F));
        popupView.findViewById(R.id.tv_stockitem_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemLongPopupWindow.dismiss();

                // Deletes the row remembered by the long press; the popup is closed first so it
                // does not stay open during the request.
                deleteStock(selectedModel.getSymbol());
                EventTracker.getInstance(UserUtil.getUId(getContext())).trackClickOptionalDelete();
            }
        });
        popupView.findViewById(R.id.tv_stockitem_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemLongPopupWindow.dismiss();
                popTopStock();
                EventTracker.getInstance(UserUtil.getUId(getContext())).trackClickOptionalTop();
            }
        });
        popupView.findViewById(R.id.tv_stockitem_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemLongPopupWindow.dismiss();
                updateSelfChoose(selectedModel);
            }
        });
    }

    /**
     * Opens the module's edit screen for this symbol with an empty second argument.
     */
    private void updateSelfChoose(MOptionalModel selectedModel) {
        ModuleProtocolUtils.getCommonModuleProtocol(getContext()).turntoUpdateSelfActivity(getContext(),selectedModel.getSymbol(),"");
    }

    /**
     * 删除自选
     */
    private void deleteStock(final String symbol) {

        // The symbol is removed on the server first; the local row is deleted in the background
        // only after success, and loadLocalData then rebuilds the list on the main thread. On
        // failure the server message is shown and local data stays as it was.
        MGroupModel mGroupModel = DBManager.getInstance().getStocksGroupDao().isSelectGroup(getContext());
        if (mGroupModel != null) {
            group_id = mGroupModel.group_id;
        }
        CommenApi.deleteStock(OptionStockEditActivity.class.getName(), group_id, symbol, new VolleyCallback<StockDeleteCallBackModel>() {

            @SuppressLint("StaticFieldLeak")
            @Override
            public void onSuccess(final StockDeleteCallBackModel state) {
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        DBManager.getInstance().getStocksGroupDao().deleteStocksByCodes(group_id, getContext(), symbol);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        loadLocalData();
                    }
                }.execute();
            }

            @Override
            public void onFailure(int resultCode, String errorString) {
                ToastUtil.show(errorString);
            }
        });
    }

    /**
     * Moves the long-pressed stock to the front of the local list, then asks the server to pin it
     * in the selected group; success reloads the list without a progress bar, and a non-zero
     * response code shows the server message instead.
     */
    private void popTopStock() {
        if (stocks == null || stocks.isEmpty()) {
            return;
        }
        MGroupModel mGroupModel = DBManager.getInstance().getStocksGroupDao().isSelectGroup(getContext());
        if (mGroupModel != null) {
            group_id = mGroupModel.group_id;
        }
        StringBuilder symbols = new StringBuilder();
        // Walking from the end means a removal does not shift entries still to be checked; for [A,
        // B, C] with C pinned, C is removed at index 2 and inserted at 0, giving [C, A, B].
        for (int i = stocks.size() - 1; i >= 0; i--) {
            if (stocks.get(i).getSymbol().equals(selectedModel.getSymbol())) {
                MOptionalModel model = stocks.remove(i);
                stocks.add(0, model);
            }
        }
        for (MOptionalModel stock : stocks) {
            symbols.append(stock.getSymbol()).append(",");
        }
        CommenApi.topStockInGroup(OptionStockEditActivity.class.getName(), group_id, selectedModel.getSymbol(), new VolleyCallback<MStockTopModel>() {
            @Override
            public void onSuccess(MStockTopModel model) {
                if (model.getCode() == 0) {
                    ToastUtil.show("置顶成功");
                    loadData(false);
                } else {
                    ToastUtil.show("" + model.getMsg());
                }
            }

            @Override
            public void onFailure(int resultCode, String errorString) {
                ToastUtil.show(errorString);
            }
        });
    }


    /**
     * Passes the selected group's id and the current group name to the add screen; its result
     * comes back under request code 2177.
     */
    private void toAddMyStock() {
        MGroupModel mGroupModel = DBManager.getInstance().getStocksGroupDao().isSelectGroup(getContext());
        if (mGroupModel != null) {
            group_id = mGroupModel.group_id;
        }
        Intent intent = new Intent(mActivity, MyStockSelectedActivity.class);
        intent.putExtra(MyStockSelectedActivity.GROUP_ID, group_id);
        intent.putExtra(MyStockSelectedActivity.GROUP_NAME, currentGroupName);
        startActivityForResult(intent, 2177);
    }

    /**
     * Hands the current list to the edit screen as an extra, with request code 136.
     */
    private void turn2StockSortActivity() {
        Intent intent = new Intent(mActivity, OptionStockEditActivity.class);
        intent.putExtra("stock_list", stocks);
        startActivityForResult(intent, 136);
    }

    /**
     * Rebuilds the list from the stored rows of the selected group, or of group id "" when none is
     * selected, and renders it; the database reads run on the calling thread. A row stored with
     * type 0 is shown and subscribed as type 1.
     */
    @SuppressLint("StaticFieldLeak")
    final void loadLocalData() {
        MGroupModel stocksModel = DBManager.getInstance().getStocksGroupDao().isSelectGroup(getActivity());
        List<MStocksModel> listg = DBManager.getInstance().getStocksGroupDao().getStockListByGroupId(stocksModel != null ? stocksModel.group_id : "", LCSApp.getInstance());
        List<MOptionalModel> listState = new ArrayList<>();

        if (listg != null && listg.size() > 0) {
            for (MStocksModel mStocksModel : listg) {
                MOptionalModel optionalModel = new MOptionalModel();
                optionalModel.setSymbol(mStocksModel.symbol);
                optionalModel.setTitle(mStocksModel.name);
                optionalModel.setCur_price(mStocksModel.cur_price);
                optionalModel.setDrift_rate(mStocksModel.drift_rate);
                optionalModel.setState_code(mStocksModel.state_code);
                optionalModel.setDrift_date(mStocksModel.drift_date);
                optionalModel.setAll_rate(mStocksModel.all_rate);
                optionalModel.setPre_cl_pri(mStocksModel.Pre_cl_pri);
                optionalModel.setState_type(mStocksModel.state_type);
                optionalModel.setStockType(mStocksModel.type == 0 ? 1 : mStocksModel.type);
                listState.add(optionalModel);
            }
        }
        renderLoadStocksSuccessData(isInit, listState);
    }

    /**
     * 网络请求返回后，列表为空时从本地数据库补全股票列表，再刷新UI
     */
    @SuppressLint("StaticFieldLeak")
    final void loadLocalPriceFromSymbol(final boolean showProgress, final List<MOptionalModel> list) {
        // When the server returned an empty list, the selected group's stored stocks are appended
        // in the background with name, symbol and type only, leaving prices to later quote pushes;
        // a non-empty list passes through untouched. Rendering runs on the main thread and is
        // skipped if the fragment has lost its context in the meantime.
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPostExecute(String result) {
                if (getContext() == null) {
                    return;
                }
                if (list != null) {
                    renderLoadStocksSuccessData(showProgress, list);
                }
            }

            @Override
            protected String doInBackground(String... params) {
                if (list != null && list.size() == 0) {
                    MGroupModel selectedGroup = DBManager.getInstance().getStocksGroupDao().isSelectGroup(getContext());
                    List<MStocksModel> listg = DBManager.getInstance().getStocksGroupDao().getStockListByGroupId(selectedGroup != null ? selectedGroup.group_id : "", getContext());
                    if (listg != null) {
                        List<MOptionalModel> listState = new ArrayList<>();
                        if (listg.size() > 0) {
                            for (MStocksModel GroupStocks : listg) {
                                MOptionalModel model = new MOptionalModel();
                                model.setTitle(GroupStocks.name);//数据库保存的name
                                model.setSymbol(GroupStocks.symbol);
                                model.setStockType(GroupStocks.type == 0 ? 1 : GroupStocks.type);
                                listState.add(model);
                            }
                        }
                        list.addAll(listState);
                    }
                }
                return null;
            }

        }.execute();
    }

    /**
     * Switches to another group: the selection is saved on a separate thread, the name is pushed
     * to the parent, both sort tags are reset so the new list arrives unsorted, and a full load
     * with progress follows.
     */
    private void reloadStockListData(final MGroupModel mGroupModel) {
        if (mGroupModel != null) {
            //设置选中分组
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    DBManager.getInstance().getStocksGroupDao().setSelectGroup(mGroupModel.group_id, getContext());
                }
            }.start();

            currentGroupName = mGroupModel.group_name;
            StockTabFragment parentFragment = (StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选");
            parentFragment.setStockGroupName(currentGroupName);
            tv_stock_rate_tag.setTag("0");
            tv_stock_price_tag.setTag("0");
            loadData(true);
        }

    }

    /**
     * Dispatches by event code on the main thread. Codes 310001 and 310011 come from this
     * fragment's own column-header clicks, and 111222 and 110001 from setBottomLayout and the
     * delete-local dialog, so those paths loop back through the bus instead of calling their
     * handlers directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(NetworkEvent event) {
        // Codes 10090 and 10011 show the same moved message and 10012 an added message, each with
        // the event data appended.
        if (10090 == event.getCode()) {
            String message = "成功移动到" + event.getData();
            DialogUtil.showCenterImageTitleDialog(getContext(), message, default_success_img);
        } else if (10011 == event.getCode()) {
            String message = "成功移动到" + event.getData();
            DialogUtil.showCenterImageTitleDialog(getContext(), message, default_success_img);
        } else if (10012 == event.getCode()) {
            String message = "成功添加到" + event.getData();
            DialogUtil.showCenterImageTitleDialog(getContext(), message, default_success_img);
        } else if (1000010 == event.getCode()) {
            // Code 1000010 chooses which value the second column shows, using the event data as
            // its label; any other label leaves the text unchanged but still resets that column's
            // sort tag, colour and icon below.
            if ("涨跌额".equals(event.getData().toString() + "")) {
                tv_stock_rate_tag.setText("涨跌额");
                adapter.setTagForUp("涨跌额");
                adapter.notifyDataSetChanged();
            } else if ("总市值".equals(event.getData().toString() + "")) {
                tv_stock_rate_tag.setText("总市值");
                adapter.setTagForUp("总市值");
                adapter.notifyDataSetChanged();
            } else if ("涨跌幅".equals(event.getData().toString())) {
                tv_stock_rate_tag.setText("涨跌幅");
                adapter.setTagForUp("涨跌幅");
                adapter.notifyDataSetChanged();
            }
            initListLoongListener();
            StockTabFragment parentFragment = (StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选");
            parentFragment.setTvName(TagB, 0);
            tv_stock_rate_tag.setTag("0");
            tv_stock_rate_tag.setTextColor(getResources().getColor(R.color.color_grey));
            Drawable riseDrawable = getResources().getDrawable(R.drawable.optional_icon_updown_default);
            tv_stock_rate_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, riseDrawable, null);
        } else if (9988 == event.getCode()) {
            // Data 1 reruns MyOnResume; any other value calls onPause on this fragment, which
            // drops both quote subscriptions.
            if (((Integer) event.getData()) == 1) {
                MyOnResume();
            } else {
                onPause();//切换到后台
            }
        } else if (10100 == event.getCode()) {
            // The event carries the new MGroupModel; after reloadStockListData the name is set on
            // the parent once more.
            reloadStockListData((MGroupModel) event.getData());
            currentGroupName = ((MGroupModel) event.getData()).group_name;
            StockTabFragment parentFragment = (StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选");
            parentFragment.setStockGroupName(currentGroupName);
        } else if (2000001 == event.getCode() || 2000002 == event.getCode()) {
            // Codes 2000001 and 2000002 reload without a progress bar.
            loadData(false);
        } else if (110001 == event.getCode()) {
            lay_bottom.setVisibility(View.GONE);
        } else if (310001 == event.getCode()) {
            priceSortChanged();
        } else if (310011 == event.getCode()) {
            rateSortChanged();
        } else if (111222 == event.getCode()) {
            // 1 means stocks exist locally on this device, so an import bar with a close button is
            // shown; 0 hides the bar.
            if (((Integer) event.getData()) == 1) {
                lay_bottom.setVisibility(View.VISIBLE);
                iv_close_bottomlayout.setVisibility(View.VISIBLE);
                tv_stock_bottom_text.setText("导入本地股票到账号");
                tv_stocks_login.setText("一键导入");
            } else {
                lay_bottom.setVisibility(View.GONE);
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void updateAdapterList(Quote quote) {
        // Patches the first row whose symbol matches the quote, ignoring case and dots, so "BRK.B"
        // matches quote id "brkb"; rows after the first match are not checked.
        if (stocks != null && stocks.size() > 0 && quote != null) {
            for (int index = 0; index < stocks.size(); index++) {
                MOptionalModel model = stocks.get(index);
                if (model != null && !TextUtils.isEmpty(model.getSymbol())) {
                    String quoteId = quote.quoteId.toLowerCase();
                    String symbol = model.getSymbol().toLowerCase();
                    if (symbol.contains(".")) {
                        symbol = symbol.replace(".", "");
                    }
                    if (quoteId.equals(symbol)) {
                        model.setCur_price("" + NumberUtil.formatWithTwoDecimal(quote.LsPri));
                        // The rate is (last - previous close) / previous close, and 0 when the
                        // previous close is 0; with last 10.50 and close 10.00 the rate is 0.05,
                        // so drift_rate gets 5.0 through the two-decimal formatter and drift_date
                        // gets the change 0.50.
                        double rate = quote.PreClPri == 0.0 ? 0.0 : (quote.LsPri - quote.PreClPri) / quote.PreClPri;
                        double change = quote.LsPri - quote.PreClPri;
                        model.setState_code(quote.Status);
                        model.setTitle(quote.quoteName);
                        model.setDrift_rate("" + NumberUtil.formatWithTwoDecimal(rate * 100.0));
                        model.setDrift_date("" + NumberUtil.formatWithTwoDecimal(change));
                        // TotVal is stored as given, without the two-decimal formatting used for
                        // the other fields.
                        model.setAll_rate("" + quote.TotVal);
                        model.setPre_cl_pri("" + NumberUtil.formatWithTwoDecimal(quote.PreClPri));
                        break;
                    }
                }
            }
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    return null;
                }
            }.execute();
            // The adapter is refreshed even when no row matched, and the long-press listener is
            // set again.
            adapter.refreshData(stocks);
            initListLoongListener();
        }
    }

    /**
     * Fetches the group list and stores it in the database on a background thread, one addGroups
     * call per group; failures are ignored, so the local groups stay as they were.
     */
    final void initStockGroup() {
        CommenApi.getStockGroups(WelcomeActivity.class.getName(), new VolleyCallback<List<MGroupModel>>() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void onSuccess(final List<MGroupModel> models) {

                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        if (models != null) {
                            for (MGroupModel mGroupModel : models) {
                                DBManager.getInstance().getStocksGroupDao().addGroups(Collections.singletonList(mGroupModel), getContext());
                            }
                        }
                        return null;
                    }
                }.execute();
            }

            @Override
            public void onFailure(int resultCode, String errorString) {
            }
        });
    }

    /**
     * 加载网络请求到的数据
     */
    @SuppressLint("StaticFieldLeak")
    public void loadData(final boolean isInit) {
        // Runs only while the view exists; the database reads happen on the background thread and
        // only the request is started there. Group id "" is sent when no group is selected.
        if (getView() != null) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPostExecute(Void aVoid) {
                }

                @Override
                protected Void doInBackground(Void... args) {
                    final MGroupModel groupModel = DBManager.getInstance().getStocksGroupDao().isSelectGroup(getContext());
                    String stockids = "";
                    String devid = cn.bravelix.perofficial.util.deviceid.SylDeviceId.Companion.getDeviceId(getContext());
                    // The version comes from the stored group-stocks record looked up with group
                    // id ""; without such a record the last in-memory version is sent.
                    MGroupStocksModel groupStockModel = DBManager.getInstance().getStocksGroupDao().getStockListByGroupIdAndStockId("", LCSApp.getInstance());
                    if (groupStockModel != null) {
                        version = groupStockModel.version;
                    }
                    CommenApi.getMyStocksList(MyStockFragment.class.getName(), groupModel != null ? groupModel.group_id : "", version, new VolleyCallback<MGroupStocksModel>() {

                        @Override
                        public void onSuccess(MGroupStocksModel groupStocks) {
                            // The response's version is kept in memory and saved per group id, so
                            // the next request sends it.
                            version = groupStocks.version;
                            LcsSharedPreferenceUtil.writeversion2(groupModel != null ? groupModel.group_id : "", version, FrameworkApp.getInstance());
                            List<MOptionalModel> list = new ArrayList<>();
                            // A non-null list replaces the group's stored stocks: each stored row
                            // of the group is deleted by symbol, then the response is added in one
                            // call. A null list leaves the database alone and the stored list is
                            // shown instead.
                            if (groupStocks.list != null) {
                                List<MStocksModel> listg = DBManager.getInstance().getStocksGroupDao().getStockListByGroupId(groupModel != null ? groupModel.group_id : "", LCSApp.getInstance());
                                if (listg != null) {
                                    for (MStocksModel mStocksModel : listg) {
                                        if (mStocksModel != null) {
                                            DBManager.getInstance().getStocksGroupDao().deleteStocksByCodes(groupModel != null ? groupModel.group_id : "", getContext(), mStocksModel.symbol);
                                        }
                                    }
                                }
                                DBManager.getInstance().getStocksGroupDao().addStocks(groupStocks, LCSApp.getInstance());
                                for (MStocksModelType m : groupStocks.list) {
                                    MOptionalModel model = new MOptionalModel();
                                    model.setTitle(m.name);
                                    model.setSymbol(m.symbol);
                                    // The type is taken from the response as is, unlike
                                    // loadLocalData, which turns 0 into 1.
                                    model.setStockType(m.type);
                                    list.add(model);
                                }
                                // isInit is passed on as showProgress, so only loads started with
                                // true dismiss the progress bar.
                                loadLocalPriceFromSymbol(isInit, list);
                            } else {
                                if (smartRefreshLayouts.isRefreshing()) {
                                    smartRefreshLayouts.finishRefresh(true);
                                }
                                loadLocalData();
                            }
                        }

                        @Override
                        public void onFailure(int resultCode, String errorString) {
                            // On a network failure the stored list is shown, so the screen still
                            // has data without a connection.
                            dismissProgressBar();
                            if (smartRefreshLayouts.isRefreshing()) {
                                smartRefreshLayouts.finishRefresh(true);
                            }
                            loadLocalData();
                        }
                    });
                    return null;
                }
            }.execute();
        }
    }

    /**
     * Splits the current list, keeping its order, into "normal" and "bad" by isStockNormalByQuote,
     * so sorting touches only normal rows and bad rows always follow them. An empty list gives an
     * empty map, which callers use as the no-stock test: the size is 2 with stocks and 0 without.
     */
    private Map<String, List<MOptionalModel>> dealOptionList() {
        Map<String, List<MOptionalModel>> map = new HashMap<>();
        if (stocks == null || stocks.isEmpty()) {
            return map;
        }
        List<MOptionalModel> normal = new ArrayList<>();
        List<MOptionalModel> bad = new ArrayList<>();
        for (MOptionalModel model : stocks) {
            if (SinaLcsUtil.isStockNormalByQuote(model)) {
                normal.add(model);
            } else {
                bad.add(model);
            }
        }
        map.put("normal", normal);
        map.put("bad", bad);
        return map;
    }

    /**
     * Re-applies the sort stored in the column tags after the list has been replaced. The price
     * tag is checked before the rate tag, and the click handlers reset one tag whenever they set
     * the other. Tag "1" sorts with the comparator and then reverses, "-1" keeps the comparator's
     * order, and "0" on both leaves the server order.
     */
    private void Sort() {
        String rateTag = (String) tv_stock_rate_tag.getTag();
        String priceTag = (String) tv_stock_price_tag.getTag();
        if ("1".equals(priceTag)) {
            TagB = "取消排序";
            StockTabFragment parentFragment = (StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选");
            parentFragment.setTvName(TagB, 0);
            Map<String, List<MOptionalModel>> map = dealOptionList();
            // For prices 5, 12 and 8, if the comparator orders them 5, 8, 12, tag "1" yields 12,
            // 8, 5 followed by the bad rows.
            Collections.sort(map.get("normal"), new StockPriceComparable());
            Collections.reverse(map.get("normal"));
            stocks.clear();
            stocks.addAll(map.get("normal"));
            stocks.addAll(map.get("bad"));
        } else if ("-1".equals(priceTag)) {
            TagB = "取消排序";
            StockTabFragment parentFragment = (StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选");
            parentFragment.setTvName(TagB, 0);
            Map<String, List<MOptionalModel>> map = dealOptionList();
            Collections.sort(map.get("normal"), new StockPriceComparable());
            stocks.clear();
            stocks.addAll(map.get("normal"));
            stocks.addAll(map.get("bad"));
        } else if ("1".equals(rateTag)) {
            TagB = "取消排序";
            Map<String, List<MOptionalModel>> map = dealOptionList();
            // The rate column's comparator is picked from its label text; a label other than the
            // three handled here leaves the normal rows in their own order.
            if (tv_stock_rate_tag.getText().toString().equals("总市值")) {
                Collections.sort(map.get("normal"), new StockMarketValueComparable());
                Collections.reverse(map.get("normal"));
            } else if (tv_stock_rate_tag.getText().toString().equals("涨跌额")) {
                Collections.sort(map.get("normal"), new StockFluctuationComparable());
                Collections.reverse(map.get("normal"));
            } else if (tv_stock_rate_tag.getText().toString().equals("涨跌幅")) {
                Collections.sort(map.get("normal"), new StockRateComparable());
                Collections.reverse(map.get("normal"));
            }
            stocks.clear();
            stocks.addAll(map.get("normal"));
            stocks.addAll(map.get("bad"));
            StockTabFragment parentFragment = (StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选");
            parentFragment.setTvName(TagB, 0);
        } else if ("-1".equals(rateTag)) {
            TagB = "取消排序";
            Map<String, List<MOptionalModel>> map = dealOptionList();
            if (tv_stock_rate_tag.getText().toString().equals("总市值")) {
                Collections.sort(map.get("normal"), new StockMarketValueComparable());
            } else if (tv_stock_rate_tag.getText().toString().equals("涨跌额")) {
                Collections.sort(map.get("normal"), new StockFluctuationComparable());
            } else if (tv_stock_rate_tag.getText().toString().equals("涨跌幅")) {
                Collections.sort(map.get("normal"), new StockRateComparable());
            }
            stocks.clear();
            stocks.addAll(map.get("normal"));
            stocks.addAll(map.get("bad"));
            StockTabFragment parentFragment = (StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选");
            parentFragment.setTvName(TagB, 0);
        }
    }

    /**
     * 根据服务器返回值刷新UI
     */
    private void renderStockListViewData() {
        // Runs after the list has been replaced: a non-empty list is sorted, subscribed and shown
        // with the sort header, an empty one shows the empty tip; in both cases the header is
        // removed and added back so that exactly one copy stays attached.
        if (stocks != null) {
            if (stocks.size() > 0) {
                Sort();
                // Subscription follows sorting and rebuilds the payload from the sorted list
                // before the adapter refresh.
                subscribeQuote();
                adapter.setTagForUp(tv_stock_rate_tag.getText().toString());
                adapter.refreshData(stocks);
                if (listView.getHeaderViewsCount() > 0 && headerView != null) {
                    listView.removeHeaderView(headerView);
                }
                listView.addHeaderView(headerView);
                if (lay_sort_head != null) {
                    lay_sort_head.setVisibility(View.VISIBLE);

                }
                emp_tip.setVisibility(View.GONE);
            } else {
                if (listView.getHeaderViewsCount() > 0 && headerView != null) {
                    listView.removeHeaderView(headerView);
                }
                listView.addHeaderView(headerView);
                adapter.refreshData(stocks);
                if (lay_sort_head != null) {
                    lay_sort_head.setVisibility(View.GONE);
                }
                if (emp_tip != null) {
                    emp_tip.setVisibility(View.VISIBLE);
                }
            }
            initListLoongListener();
        }
    }

    /**
     * 根据服务器返回值刷新UI
     */
    final void renderLoadStocksSuccessData(boolean showProgress, List<MOptionalModel> list) {
        // Single entry point for showing a freshly loaded list: the parent receives the list
        // first, event 110002 with 0 is posted on every render, and the progress bar is dismissed
        // only for loads that showed one.
        if (getActivity() != null) {
            StockTabFragment parentFragment = (StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选");
            parentFragment.setCurrentStockList(list);
            EventBus.getDefault().post(new NetworkEvent(110002, 0));
            if (showProgress) {
                dismissProgressBar();
            }

            // 沿用当前列表中同代码股票的名称、状态和类型
            for (MOptionalModel sm : list) {
                // The inner loop stops at the first match, so with duplicate symbols only the
                // first entry's values are copied; prices are not copied and keep what the new
                // list holds.
                for (MOptionalModel mOptionalModel : stocks) {
                    if (sm.getSymbol().equals(mOptionalModel.getSymbol())) {
                        sm.setTitle(mOptionalModel.getTitle());
                        sm.setState_code(mOptionalModel.getState_code());
                        sm.setState_type(mOptionalModel.getState_type());
                        sm.setStockType(mOptionalModel.getStockType());
                        break;
                    }
                }
            }

            if (list != null) {
                // A copy is taken, so later sorting of stocks does not reorder the list handed to
                // the parent fragment.
                stocks = new ArrayList<MOptionalModel>(list);
            } else {
                stocks = new ArrayList<MOptionalModel>();
            }
            // With no stocks left, the toolbar label and both sort columns return to their
            // defaults; the catch covers a missing activity or parent fragment.
            if (stocks.size() == 0) {
                TagB = "编辑";
                try {
                    if (getActivity().getSupportFragmentManager() != null) {
                        StockTabFragment tabFragment = (StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选");
                        tabFragment.setTvName(TagB, 0);
                    }

                    tv_stock_price_tag.setTag("0");
                    tv_stock_rate_tag.setTag("0");
                    tv_stock_rate_tag.setTextColor(getResources().getColor(R.color.color_grey));
                    tv_stock_price_tag.setTextColor(getResources().getColor(R.color.color_grey));
                    tv_stock_price_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_updown_default), null);
                    tv_stock_rate_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_updown_default), null);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            // The bottom bar is checked again because the local list may have changed.
            setBottomLayout();
            renderStockListViewData();
            if (smartRefreshLayouts.isRefreshing()) {
                smartRefreshLayouts.finishRefresh(true);
            }
            if (getActivity() != null) {
                // The parent's toolbar label is hidden for an empty list and shown otherwise.
                if (stocks.isEmpty()) {
                    StockTabFragment tabFragment = (StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选");
                    tabFragment.setTvVisibility(false, 0);
                } else {
                    StockTabFragment tabFragment = (StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选");
                    tabFragment.setTvVisibility(true, 0);
                }

            }
        }
    }

    /**
     * 展示自选为空的提示
     */
    public void showStockListEmpty() {

        // Called from prepareJson when the list is empty.
        lay_sort_head.setVisibility(View.GONE);
        if (emp_tip.getVisibility() != View.VISIBLE) {
            emp_tip.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Set in onDestroy and cleared in initData; mHandler drops messages while it is true.
     */
    private boolean isDestroy = false;

    private boolean isDestroyFragment() {
        return isDestroy;
    }

    /**
     * Message code that makes mHandler rebuild the adapter through adapterStockList.
     */
    private static final int ADAPTER_LIST = 5; // 适配器加载数据
    /**
     * Uses the looper of the thread that constructs the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isDestroyFragment()) {
                return;
            }
            switch (msg.what) {
                case ADAPTER_LIST:
                    adapterStockList();
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 适配器加载股票列表
     */
    private void adapterStockList() {

        // Unlike renderStockListViewData, this builds a new adapter over stocks and always hides
        // the empty tip.
        if (listView.getHeaderViewsCount() > 0 && headerView != null) {
            listView.removeHeaderView(headerView);
        }
        emp_tip.setVisibility(View.GONE);
        listView.addHeaderView(headerView);
        adapter = new MyStockListAdapter(mActivity, stocks);
        listView.setAdapter(adapter);
    }

    @SuppressLint("StaticFieldLeak")
    public void MyOnResume() {
        // Builds both subscription payloads and subscribes the index header, then runs the
        // visitor-only group fetch off the main thread and, back on it, calls initAfter to load
        // the list. Called at the end of initData and when event 9988 carries 1.
        prepareJson();
        subscribePopupQuote();
        // 实现所有异步请求
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPostExecute(Void result) {
                initAfter();
            }

            /**
             * 耗时操作
             */
            @Override
            protected Void doInBackground(Void... params) {
                if (UserUtil.isVisitor()) {
                    // initStockGroup only starts a request, so initAfter can run before the
                    // fetched groups are stored.
                    initStockGroup();
                }
                return null;
            }

        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    final void initAfter() {
        // Quotes are subscribed for the list as it stands before the new load finishes, so rows
        // already shown keep updating; the load resubscribes through renderStockListViewData.
        loadData(true);
        if (stocks != null && stocks.size() > 0) {
            subscribeQuote();
        }
        if (selectWin != null && selectWin.isShowing()) {
            selectWin.dismiss();
        }

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPostExecute(Void result) {
            }

            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }
        }.execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both quote subscriptions are dropped on pause and restored by MyOnResume; the group
        // popup is closed so it is not left open.
        unSubscribeQuote();
        unSubscribePopupQuote();
        if (selectWin.isShowing()) {
            choseWindowDismiss();
        }
        com.umeng.analytics.MobclickAgent.onPageEnd("MyStockSelectedMainFragment");
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // Pending messages are cleared and the flag is set, so anything still queued is
            // ignored.
            mHandler.removeCallbacksAndMessages(null);
        }
        isDestroy = true;
        super.onDestroy();
    }

    @Override
    public void reloadData() {
        // Reloads without a progress bar.
        loadData(false);
    }

    private void subscribePopupQuote() {
        // Returns until prepareJson has built the payload; the tab listener is added before the
        // subscribe packet is sent so the first reply finds it.
        if (mTopIndexSubArray == null) {
            return;
        }
        String temp = mTopIndexSubArray.toJson();
        QuoteProxy.getInstance().addListener(mQuoteListenerTab);
        QuoteProxy.getInstance().send(PacketFactory.buildPacket(Command.SUBSCRIBE_QUOTE, temp), null);
    }

    /**
     * 重置排序按钮
     */
    public void resetSortState() {

        // Clears both sort tags and their styling, then reloads the stored order from the
        // database.
        tv_stock_rate_tag.setTag("0");
        tv_stock_rate_tag.setTextColor(getResources().getColor(R.color.color_grey));
        tv_stock_price_tag.setTextColor(getResources().getColor(R.color.color_grey));
        tv_stock_rate_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_updown_default), null);
        tv_stock_price_tag.setTag("0");
        tv_stock_price_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_updown_default), null);
        loadLocalData();
    }

    private void subscribeQuote() {
        // Rebuilds the payload from the current list, then adds mQuoteListener and sends one
        // subscribe packet with the symbols grouped by market.
        prepareJson();
        if (mSubArray == null) {
            renderStockListViewData();
            if (smartRefreshLayouts.isRefreshing()) {
                smartRefreshLayouts.finishRefresh(true);
            }
            return;
        }

        String temp = mSubArray.toJson();
        QuoteProxy.getInstance().addListener(mQuoteListener);
        QuoteProxy.getInstance().send(PacketFactory.buildPacket(Command.SUBSCRIBE_QUOTE, temp), null);
    }

    private void unSubscribeQuote() {
        if (mSubArray == null) {
            return;
        }
        // The unsubscribe packet is the subscribe JSON with its SubAry key renamed to UnSubAry,
        // sent under the same command; the listener is removed only after the packet is sent.
        String temp = mSubArray.toJson().replace("SubAry", "UnSubAry");
        QuoteProxy.getInstance().send(PacketFactory.buildPacket(Command.SUBSCRIBE_QUOTE, temp), null);
        QuoteProxy.getInstance().removeListener(mQuoteListener);

    }

    private void unSubscribePopupQuote() {
        if (mTopIndexSubArray == null) {
            return;
        }
        String temp = mTopIndexSubArray.toJson().replace("SubAry", "UnSubAry");
        QuoteProxy.getInstance().send(PacketFactory.buildPacket(Command.SUBSCRIBE_QUOTE, temp), null);
        QuoteProxy.getInstance().removeListener(mQuoteListenerTab);
    }

    private void prepareJson() {
        // Groups the list's symbols by type into the three market lists of the payload and builds
        // the fixed payload for the header indices. Null rows, empty symbols and types other than
        // 1, 2 and 3 are left out, and an empty list still yields a payload with three empty
        // market lists.
        List<String> cn = new ArrayList<>();
        List<String> hk = new ArrayList<>();
        List<String> us = new ArrayList<>();
        if (stocks != null && stocks.size() > 0) {
            for (int index = 0; index < stocks.size(); index++) {
                MOptionalModel model = stocks.get(index);
                if (model != null) {
                    if (model.getStockType() == 1) {
                        String symbol = model.getSymbol();
                        if (!TextUtils.isEmpty(symbol)) {
                            cn.add(symbol);
                        }
                    } else if (model.getStockType() == 2) {
                        String symbol = model.getSymbol();
                        if (!TextUtils.isEmpty(symbol)) {
                            // Type 2 symbols are uppercased and their HK part made lower case, so
                            // "hk12345" and "HK12345" both become "hk12345".
                            hk.add(symbol.toUpperCase().replace("HK", "hk"));
                        }
                    } else if (model.getStockType() == 3) {
                        String symbol = model.getSymbol();
                        // 转换美股代码格式
                        String symStr;
                        // A leading dot is dropped and the rest lowercased (".abc" gives "abc"); a
                        // dotted symbol becomes its uppercased first part plus its lowercased
                        // second part ("xy.z" gives "XYz"); anything else is uppercased ("abc"
                        // gives "ABC").
                        if (symbol.startsWith(".")) {
                            String symbolTemp = symbol.substring(1);
                            symStr = symbolTemp.toLowerCase();
                        } else if (symbol.contains(".")) {
                            String[] symbolStr = symbol.split("\\.");
                            String value = "";
                            if (symbolStr.length > 1) {
                                value = symbolStr[1].toLowerCase();
                            }
                            symStr = symbolStr[0].toUpperCase() + value;
                        } else {
                            symStr = symbol.toUpperCase();
                        }
                        us.add(symStr);
                    }
                }
            }
        } else {
            showStockListEmpty();
        }
        SubArrayNew.SubAryBean bean = new SubArrayNew.SubAryBean();
        bean.setCn(cn);
        bean.setHk(hk);
        bean.setUs(us);
        mSubArray = new SubArrayNew();
        mSubArray.setSubAry(bean);

        mTopIndexSubArray = new SubArrayNew();
        SubArrayNew.SubAryBean topIndexBean = new SubArrayNew.SubAryBean();
        // Always all three index symbols, whichever tab is selected; mQuoteListenerTab filters for
        // the current one.
        topIndexBean.setCn(Arrays.asList(TAB_TAB_SYMBOLS));
        mTopIndexSubArray.setSubAry(topIndexBean);
    }

    @Override
    public void onClick(View v) {
        // Every click first goes through the module's isLogin call and is then handled by view id;
        // the two column headers only post bus events, which onMessageEvent turns into the sort
        // handlers.
        ModuleProtocolUtils.getCommonModuleProtocol(mActivity).isLogin(getActivity());
        switch (v.getId()) {
            case R.id.tv_stock_rate_tag:
                if (selectWin.isShowing()) {
                    choseWindowDismiss();
                }
                EventBus.getDefault().post(new NetworkEvent(310011, 0));
                break;
            case R.id.tv_stock_price_tag:
                if (selectWin.isShowing()) {
                    choseWindowDismiss();
                }
                EventBus.getDefault().post(new NetworkEvent(310001, 0));
                EventTracker.getInstance(UserUtil.getUId(getContext())).trackClickRiseAndFall();
                break;
            case R.id.ask_more:
                // The import bar resets the toolbar label and both sort columns, then sends a
                // visitor to login or, for other users, opens group choice with all device-local
                // symbols joined by commas, such as "s1,s2," with a trailing comma.
                TagB = "编辑";
                StockTabFragment parentFragmentT = (StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选");
                parentFragmentT.setTvName(TagB, 0);
                Drawable chooseDrawableG = getResources().getDrawable(R.drawable.optional_icon_updown_default);
                tv_stock_rate_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, chooseDrawableG, null);
                tv_stock_rate_tag.setTag("0");
                tv_stock_rate_tag.setTextColor(getResources().getColor(R.color.color_grey));
                tv_stock_price_tag.setTextColor(getResources().getColor(R.color.color_grey));
                tv_stock_price_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_updown_default), null);
                tv_stock_price_tag.setTag("0");
                if (UserUtil.isVisitor()) {
                    turn2LoginActivity();
                    EventTracker.getInstance(UserUtil.getUId(getContext())).trackClickLogin();
                } else {
                    List<MStocksModel> optionalList = DBManager.getInstance().getStocksGroupDao().getStockListByGroupIdAndDevId(getContext());
                    StringBuilder stringBuilder = new StringBuilder();
                    for (MStocksModel m :
                            optionalList) {
                        stringBuilder.append(m.symbol).append(",");
                    }
                    Intent intent = new Intent(getContext(), ChoiceGroupActivity.class);
                    intent.putExtra("movetag", MyStockFragment.class.getSimpleName());
                    intent.putExtra("symbols", stringBuilder.toString());
                    startActivity(intent);
                    EventTracker.getInstance(UserUtil.getUId(getContext())).trackClickImport();
                }
                break;
            case R.id.iv_close_bottomlayout:
                // Deleting local data needs a selected group; it then deletes the stocks and the
                // group returned by getGroupUnlogin, hides the bar through event 110001 and stores
                // false under "isshowstocks". The tracking call below runs as soon as the dialog
                // opens, whatever is picked.
                DialogUtil.showCenterTitleDialog(getContext(), "确定要删除本地数据？", new DialogUtil.TitleDialogCallback() {
                    @Override
                    public void sure(CenterTitleDialog dialog, View view) {
                        if (DBManager.getInstance().getStocksGroupDao().isSelectGroup(getContext()) != null) {
                            MGroupModel mGroupModel = DBManager.getInstance().getStocksGroupDao().getGroupUnlogin(getContext());
                            DBManager.getInstance().getStocksGroupDao().deleteStocks(mGroupModel.group_id, getContext());
                            DBManager.getInstance().getStocksGroupDao().deleteGroupsBygid(getContext(), mGroupModel);
                            EventBus.getDefault().post(new NetworkEvent(110001, 0));
                            PreferenceUtil.put(getContext(), "isshowstocks", false);
                        }
                    }

                    @Override
                    public void cancel(CenterTitleDialog dialog, View view) {

                    }
                });
                EventTracker.getInstance(UserUtil.getUId(getContext())).trackClickCancelImport();
                break;

            case R.id.layout_arrow://更换指数
                showIndexPopup();
                break;
            case R.id.tv_stock_point://自选股观点
                EventTracker.getInstance(UserUtil.getUId(getContext())).trackClickOptionalView();
                Router.startPage(true, getActivity(), StockPointListFragment.class.getName(), Router.createArgs("自选股观点", "STOCK_SYMBOL", "-1"));
                break;
            case R.id.tv_stock_news://自选股新闻
                EventTracker.getInstance(UserUtil.getUId(getContext())).trackClickOptionalNews();
                Router.startPage(true, getActivity(), Lcs_Discover_NewsIndex_fragment.class.getName(), Router.createArgs("自选股新闻"));
                break;
            case R.id.tv_stock_announcement://自选股公告
                EventTracker.getInstance(UserUtil.getUId(getContext())).trackClickOptionalAnnouncement();
                Router.startPage(true, getActivity(), Lcs_Discover_Notice_fragment.class.getName(), Router.createArgs("自选股公告"));
                break;
            case R.id.tv_stock_course://课程
                EventTracker.getInstance(UserUtil.getUId(getContext())).trackClickOptionalCourse();
                // Opens a screen from a separately packaged plugin by package and class name.
                PluginUtils.getInstance().openActivity(getActivity(), null, "sina.com.cn.courseplugin", "sina.com.cn.courseplugin.ui.activity.CourseMainActivityNew");
                break;
            default:
                break;
        }
    }

    private void rateSortChanged() {
        // Cycles the rate column through three states per click: "0" to "1" (comparator order
        // reversed, down icon), "1" to "-1" (comparator order, up icon), and "-1" to "0", which
        // restores the stored order from the database. The price column is reset first, so a rate
        // sort replaces any price sort, and nothing happens when the list is empty.
        boolean hasStock = dealOptionList().size() > 0;
        if (hasStock) {
            StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_3605.getCode());
            String rateTag = (String) tv_stock_rate_tag.getTag();
            tv_stock_price_tag.setTag("0");
            tv_stock_price_tag.setTextColor(getResources().getColor(R.color.color_grey));
            tv_stock_price_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_updown_default), null);
            if ("0".equals(rateTag)) {
                TagB = "取消排序";
                StockTabFragment parentFragment = (StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选");
                parentFragment.setTvName(TagB, 0);
                tv_stock_rate_tag.setTag("1");
                tv_stock_rate_tag.setTextColor(getResources().getColor(R.color.lcs_red));
                Drawable chooseDrawableG = getResources().getDrawable(R.drawable.optional_icon_down_pre);
                tv_stock_rate_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, chooseDrawableG, null);
                Map<String, List<MOptionalModel>> map = dealOptionList();
                // The comparator follows the column's current label; an unhandled label leaves the
                // normal rows unsorted although the state still advances.
                if (tv_stock_rate_tag.getText().toString().equals("总市值")) {
                    Collections.sort(map.get("normal"), new StockMarketValueComparable());
                    Collections.reverse(map.get("normal"));
                } else if (tv_stock_rate_tag.getText().toString().equals("涨跌额")) {
                    Collections.sort(map.get("normal"), new StockFluctuationComparable());
                    Collections.reverse(map.get("normal"));
                } else if (tv_stock_rate_tag.getText().toString().equals("涨跌幅")) {
                    Collections.sort(map.get("normal"), new StockRateComparable());
                    Collections.reverse(map.get("normal"));
                }
                stocks.clear();
                stocks.addAll(map.get("normal"));
                stocks.addAll(map.get("bad"));
                adapter.refreshData(stocks);
                initListLoongListener();
            } else if ("1".equals(rateTag)) {
                TagB = "取消排序";
                StockTabFragment parentFragment = (StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选");
                parentFragment.setTvName(TagB, 0);
                tv_stock_rate_tag.setTag("-1");
                tv_stock_rate_tag.setTextColor(getResources().getColor(R.color.lcs_red));
                Drawable chooseDrawableG = getResources().getDrawable(R.drawable.optional_icon_updownup_pre);
                tv_stock_rate_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, chooseDrawableG, null);
                Map<String, List<MOptionalModel>> map = dealOptionList();
                if (tv_stock_rate_tag.getText().toString().equals("总市值")) {
                    Collections.sort(map.get("normal"), new StockMarketValueComparable());
                } else if (tv_stock_rate_tag.getText().toString().equals("涨跌额")) {
                    Collections.sort(map.get("normal"), new StockFluctuationComparable());
                } else if (tv_stock_rate_tag.getText().toString().equals("涨跌幅")) {
                    Collections.sort(map.get("normal"), new StockRateComparable());
                }
                stocks.clear();
                stocks.addAll(map.get("normal"));
                stocks.addAll(map.get("bad"));
                adapter.refreshData(stocks);
                initListLoongListener();
            } else {
                TagB = "编辑";
                StockTabFragment parentFragment = (StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选");
                parentFragment.setTvName(TagB, 0);
                tv_stock_rate_tag.setTag("0");
                tv_stock_rate_tag.setTextColor(getResources().getColor(R.color.color_grey));
                Drawable chooseDrawableN = getResources().getDrawable(R.drawable.optional_icon_updown_default);
                tv_stock_rate_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, chooseDrawableN, null);
                loadLocalData();
            }
        }
    }

    private void priceSortChanged() {
        // Same three-state cycle as rateSortChanged, with the price comparator and the rate column
        // reset; on the way back to "0" the list is cleared before loadLocalData refills it from
        // the database.
        boolean hasStock = dealOptionList().size() > 0;
        if (hasStock) {
            StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_3604.getCode());
            String priceTag = (String) tv_stock_price_tag.getTag();
            tv_stock_rate_tag.setTag("0");
            tv_stock_rate_tag.setTextColor(getResources().getColor(R.color.color_grey));
            tv_stock_rate_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_updown_default), null);
            if ("0".equals(priceTag)) {
                TagB = "取消排序";
                StockTabFragment parentFragment = (StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选");
                parentFragment.setTvName(TagB, 0);
                tv_stock_price_tag.setTag("1");
                tv_stock_price_tag.setTextColor(getResources().getColor(R.color.lcs_red));
                Drawable chooseDrawableG = getResources().getDrawable(R.drawable.optional_icon_down_pre);
                tv_stock_price_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, chooseDrawableG, null);
                Map<String, List<MOptionalModel>> map = dealOptionList();
                Collections.sort(map.get("normal"), new StockPriceComparable());
                Collections.reverse(map.get("normal"));
                stocks.clear();
                stocks.addAll(map.get("normal"));
                stocks.addAll(map.get("bad"));
                adapter.refreshData(stocks);
                initListLoongListener();
            } else if ("1".equals(priceTag)) {
                TagB = "取消排序";
                StockTabFragment parentFragment = (StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选");
                parentFragment.setTvName(TagB, 0);
                tv_stock_price_tag.setTag("-1");
                tv_stock_price_tag.setTextColor(getResources().getColor(R.color.lcs_red));
                Drawable chooseDrawableG = getResources().getDrawable(R.drawable.optional_icon_updownup_pre);
                tv_stock_price_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, chooseDrawableG, null);
                Map<String, List<MOptionalModel>> map = dealOptionList();
                Collections.sort(map.get("normal"), new StockPriceComparable());
                stocks.clear();
                stocks.addAll(map.get("normal"));
                stocks.addAll(map.get("bad"));
                adapter.refreshData(stocks);
                initListLoongListener();
            } else {
                TagB = "编辑";
                //原始数据
                StockTabFragment parentFragment = (StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选");
                parentFragment.setTvName(TagB, 0);
                tv_stock_price_tag.setTag("0");
                tv_stock_price_tag.setTextColor(getResources().getColor(R.color.color_grey));
                Drawable chooseDrawableN = getResources().getDrawable(R.drawable.optional_icon_updown_default);
                tv_stock_price_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, chooseDrawableN, null);
                stocks.clear();
                loadLocalData();
            }
        }
    }

    private void updateQuote(Quote result) {
        // Fills the header for the selected index: the price coloured against the previous close,
        // the change as last minus previous close coloured against zero, and the ratio from
        // divideText, or "--" when that text is empty. With last 3050 and previous close 3000 the
        // change is 50 and the ratio is built from 50 / 3000.
        double lastPrice = result.LsPri, previousClosePrice = result.PreClPri;
        tvStockTabName.setText(TAB_TAB_NAMES[currentTabPosition]);
        DecimalTextUtils.setComparedText(tvStockTabPrice, lastPrice, previousClosePrice, true);
        double riseVal = lastPrice - previousClosePrice;
        DecimalTextUtils.setComparedText(tvStockTabRise, riseVal, 0.0d, true);
        String divideText = DecimalTextUtils.divideText(riseVal, previousClosePrice);
        if (TextUtils.isEmpty(divideText)) {
            DecimalTextUtils.setValueText(tvStockTabApplies, "--");
        } else {
            DecimalTextUtils.setComparedTextPlain(tvStockTabApplies, divideText, 0.0d, true);
        }
        //更新弹窗
        if (indexPopupDialog != null&&getActivity()!=null) {
            // The popup gets the same quote and is re-anchored in case the header has moved; this
            // step is skipped once the fragment has no activity.
            View curToolbar = ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).getCurToolbar();
            indexPopupDialog.setTopView(stock_tab, curToolbar, ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).getScrollbar());
            indexPopupDialog.refreshData(result);
        }
    }

}
