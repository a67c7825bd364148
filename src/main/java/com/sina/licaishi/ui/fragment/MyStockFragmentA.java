/*
 * Shows the user's watch-list of stocks under a header for three market indices, and keeps the
 * list, its sort state and the index quotes in step. Data comes in through loadData, which reads
 * the current list from the parent fragment tagged 自选. renderLoadStocksSuccessData then filters
 * and merges that list, re-applies any active sort and hands the result to the adapter. Sorting is
 * a three-state cycle stored as the string tags "0", "1" and "-1" on the price and rate column
 * headers; header clicks post EventBus codes that onMessageEvent routes to priceSortChanged or
 * rateSortChanged. Index quotes are posted to the main looper before they touch views, and the
 * shared stocks list, group_id and TagB are read and written by many of these paths.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.sina.licaishi.model.MStockTopModel;
import com.sina.licaishi.model.MStocksModel;
import cn.bravelix.perofficial.model.StockDeleteCallBackModel;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import com.sina.lcs.aquote.home.ChoiceGroupActivity;
import com.sina.lcs.aquote.home.MyStockSelectedActivity;
import com.sina.licaishi.ui.activity.StockImportByImageActivity;
import com.sina.lcs.quotation.optional.ui.group.OptionStockEditActivity;
import com.sina.licaishi.ui.adapter.MyStockListAdapter;
import cn.bravelix.perofficial.ui.adapter.CommonPopupSelectedAdapter;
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

@NBSInstrumented
public class MyStockFragmentA extends BaseFragment implements View.OnClickListener {
    private static final String TAG = MyStockFragmentA.class.getSimpleName();

    /**
     * Caches the host activity; updateAdapterList returns early while this is null, so quotes that
     * arrive after onDetach are ignored.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mActivity = getActivity();
    }

    /**
     * Clears the cached activity so that quote updates and list building stop using it once the
     * fragment is detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        this.mActivity = null;
    }

    /**
     * 适配 ListView
     */
    private static final int ADAPTER_LIST = 5;
    /*悬浮列表*/
    private PopupWindow selectWin;
    /**
     * One bottom bar serves two prompts: a login prompt for visitors (setBottomLayout) and an
     * import prompt (event 111222 with value 1). Event 110001 hides it.
     */
    private RelativeLayout lay_bottom;
    /**
     * Bound to the main looper so that quote callbacks can move their view updates onto the UI
     * thread.
     */
    protected Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    private RelativeLayout emp_tip;
    private TextView tv_stocks_login;
    private View pWinView;
    private ListView popView;
    private CommonPopupSelectedAdapter sAdapter;
    public String version = "-1";
    private Activity mActivity;
    /**
     * The list the adapter shows. The sort methods reorder it in place, while
     * renderLoadStocksSuccessData swaps in a new ArrayList and renderStockListViewData then passes
     * that new list to the adapter.
     */
    private ArrayList<MOptionalModel> stocks = new ArrayList<>();
    /**
     * Label pushed to the parent tab through setTvName: 编辑 while no column is sorted and 取消排序
     * while a sort is active.
     */
    private String TagB = "编辑";
    private ImageView iv_stock_add;
    private int default_error_IMG = R.drawable.box_icon_error;
    private int default_success_img = R.drawable.box_icon_success;
    private SmartRefreshLayout smartRefreshLayouts;
    private ListView listView;
    private TextView tv_add_operation;
    /**
     * Its view tag holds the price sort state: "0" unsorted, "1" comparator order reversed (marked
     * 降序 in the code), "-1" plain comparator order.
     */
    private TextView tv_stock_price_tag;// 现价排序标识
    /**
     * Uses the same three-state tag as the price header. Its text (涨跌幅, 涨跌额 or 总市值) also chooses
     * which comparator sorts the list.
     */
    private TextView tv_stock_rate_tag;// 总市值
    private TextView tv_stock_group;
    private LinearLayout ask_more;
    private View headerView;
    private View lay_sort_head;
    private MyStockListAdapter adapter;
    /**
     * Set by the long-click handler before the popup opens; the popup's delete, pin and edit
     * actions all read it.
     */
    private MOptionalModel selectedModel;

    private RelativeLayout layoutArrow;
    private ImageView ivPopupArrow;
    private IndexPopupDialog indexPopupDialog;

    private SubArrayNew mSubArray;

    /**
     * Parallel to TAB_TAB_NAMES by index, and currentTabPosition indexes both arrays. All three
     * symbols are subscribed together, not just the selected one.
     */
    private static final String[] TAB_TAB_SYMBOLS = {"sh000001", "sz399001", "sz399006"};
    private static final String[] TAB_TAB_NAMES = {"上证指数", "深证成指", "创业板指"};

    /**
     * Starts at 0 and changes only in the index popup's tab listener. The quote listener and the
     * header text both read it.
     */
    private int currentTabPosition;
    /**
     * Replaced in initData by a fixed-size list view of TAB_TAB_SYMBOLS; the quote listener
     * compares incoming quote ids against the entry at currentTabPosition.
     */
    private List<String> tabSymbols = new ArrayList<>();
    /**
     * Built by prepareJson. subscribePopupQuote and unSubscribePopupQuote both do nothing while it
     * is null, so prepareJson must run first.
     */
    private SubArrayNew mTopIndexSubArray;

    /**
     * Handles only SUBSCRIBE_QUOTE_BACK. The update is posted to the main thread and applied only
     * when the quote belongs to the selected index. For example, with currentTabPosition 1 only a
     * quoteId equal to sz399001 reaches updateQuote, and quotes for the other two subscribed
     * indices are dropped.
     */
    QuoteListener mQuoteListenerTab = new QuoteListener() {
        @Override
        public void onProcess(final Command command, final Quote result) {
            switch (command) {
                case SUBSCRIBE_QUOTE_BACK:
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null
                                    && tabSymbols.get(currentTabPosition).equals(result.quoteId)) {
                                updateQuote(result);
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        // Failures are ignored, so the header keeps the last values it rendered.
        @Override
        public void onFailure() {

        }
    };
    private ImageView iv_close_bottomlayout;

    private TextView tvStockTabName;
    private View stock_tab;
    private TextView tvStockTabPrice;
    private TextView tvStockTabApplies;
    private TextView tvStockTabRise;

    private TextView tvStockPoint;
    private TextView tvStockNews;
    private TextView tvStockAnnouncement;
    private TextView tvStockCouse;
    /**
     * 分组id
     */
    String group_id = "";
    private String currentGroupName;
    private TextView tv_stock_bottom_text;
    /**
     * Set in onDestroy and reset in initData; mHandler checks it so that a delivered message does
     * nothing once the fragment is destroyed.
     */
    private boolean isDestroy = false;
    /**
     * A handler on the creating thread's looper that rebuilds the adapter on ADAPTER_LIST.
     * onDestroy also empties its queue.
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
     * Returns the field itself, not a copy, so callers see later in-place sorts but not the new
     * list that a reload swaps in.
     */
    public ArrayList<MOptionalModel> getList() {
        return stocks;
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_selected_stock;
    }

    /**
     * 处理 Menu 的点击
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item id is handled here; every id falls through to the superclass.
        int id = item.getItemId();

        switch (id) {
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /*悬浮框隐藏*/
    public void choseWindowDismiss() {
        // Only dismisses the popup; the dismiss listener set in initView then hides lcs_empty_bg.
        if (selectWin != null) {
            selectWin.dismiss();
            Drawable on = getResources().getDrawable(R.drawable.optional_icon_arrow_default);
            on.setBounds(0, 0, on.getMinimumWidth(), on.getMinimumHeight());
        }
    }

    @Override
    public void initData() {
        // The order matters. tabSymbols must be set before quotes arrive, and initView must create
        // the views before initViewListener and setBottomLayout use them. MyOnResume runs last to
        // subscribe to quotes and load the list.
        tabSymbols = Arrays.asList(TAB_TAB_SYMBOLS);
        isDestroy = false;
        setHasOptionsMenu(true);
        initView();
        initViewListener();
        setBottomLayout();
        MyOnResume();
    }

    /**
     * Opens the detail page for an index symbol that was clicked in the index popup's chart.
     */
    protected void clickChart(String symbol) {
        Router.startPage(true, getActivity(), ProductDetailFrag.class.getName(), Router.createArgs("详情", "STOCK_SYMBOL", symbol));
    }


    @SuppressLint("StaticFieldLeak")
    private void setBottomLayout() {
        // Only visitors change the bar here: it becomes a login prompt with the close icon hidden.
        // For logged-in users, visibility is left to events 110001 and 111222.
        if (UserUtil.isVisitor()) {
            lay_bottom.setVisibility(View.VISIBLE);
            iv_close_bottomlayout.setVisibility(View.GONE);
            tv_stocks_login.setText("登录");
            tv_stock_bottom_text.setText("点击登录，轻松管理自选股");
        }
    }

    private void resetPopupContainerView() {
        // Shows the new index name and a -- placeholder price until the first quote for the newly
        // selected symbol arrives.
        tvStockTabName.setText(TAB_TAB_NAMES[currentTabPosition]);
        tvStockTabPrice.setText("--");
    }

    private void showIndexPopup() {
        int[] location = new int[2];
        layoutArrow.getLocationOnScreen(location);

        // The arrow points up on every call, and the dialog's dismiss listener turns it back down.
        ivPopupArrow.setImageResource(R.drawable.icon_index_popup_up);
        // The first call builds the dialog and its listeners once. Later calls reuse it and show
        // it again only when it has no dialog window or is hidden, so a tap while it is open
        // changes nothing but the arrow.
        if (indexPopupDialog == null) {
            indexPopupDialog = new IndexPopupDialog(getActivity(), Arrays.asList(TAB_TAB_NAMES), 1);
            indexPopupDialog.setListener(new IndexChartClickListener() {
                @Override
                public void onChartClicked(String symbol) {
                    clickChart(symbol);
                }
            });
            // Anchors the dialog under the index tab, using the toolbar and scrollbar of the
            // parent fragment tagged 自选.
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
                    // Unsubscribes and resubscribes even when the same tab is picked again; the
                    // symbol set is identical, so this only re-requests quotes. Only a changed
                    // position moves the dialog, resets the header and clears the dialog's data.
                    unSubscribePopupQuote();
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
            // Reached when the dialog exists but is not showing; it is moved to the current tab
            // and re-anchored before it is shown.
            indexPopupDialog.setPosition(currentTabPosition);
            indexPopupDialog.setTopView(stock_tab, ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).getCurToolbar(), ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).getScrollbar());
            indexPopupDialog.show(getChildFragmentManager(), "indexPopupDialog");
        }
    }

    /**
     * Looks up every view and builds the group popup and the adapter. It must run before
     * initViewListener, which uses these fields.
     */
    private void initView() {

        smartRefreshLayouts = contentView.findViewById(R.id.swipe_fresh_stocks);
        listView = contentView.findViewById(R.id.lv_stocks);
        // The header is inflated once and added here; renderStockListViewData and adapterStockList
        // later remove and re-add this same instance.
        headerView = LayoutInflater.from(mActivity).inflate(R.layout.user_stock_header, null);
        listView.addHeaderView(headerView);


        lay_sort_head = findViewById(R.id.lay_sort_head);
        tvStockTabName = findViewById(R.id.tv_stock_tab_name);
        stock_tab = findViewById(R.id.stock_tab);
        tvStockTabPrice = findViewById(R.id.tv_stock_tab_price);
        tvStockTabApplies = findViewById(R.id.tv_stock_tab_applies);
        tvStockTabRise = findViewById(R.id.tv_stock_tab_rise);

        tvStockPoint = findViewById(R.id.tv_stock_point);
        tvStockNews = findViewById(R.id.tv_stock_news);
        tvStockAnnouncement = findViewById(R.id.tv_stock_announcement);
        tvStockCouse = findViewById(R.id.tv_stock_course);
        tvStockPoint.setOnClickListener(this);
        tvStockNews.setOnClickListener(this);
        tvStockAnnouncement.setOnClickListener(this);
        tvStockCouse.setOnClickListener(this);
        layoutArrow = findViewById(R.id.layout_arrow);
        ivPopupArrow = findViewById(R.id.img_tab_arrow);
        layoutArrow.setOnClickListener(this);


        tv_stock_price_tag = findViewById(R.id.tv_stock_price_tag);
        tv_stock_rate_tag = findViewById(R.id.tv_stock_rate_tag);

        lay_bottom = contentView.findViewById(R.id.lay_bottom);
        tv_stock_bottom_text = contentView.findViewById(R.id.tv_stock_bottom_text);
        tv_stocks_login = contentView.findViewById(R.id.tv_stocks_login);
        ask_more = contentView.findViewById(R.id.ask_more);
        ask_more.setOnClickListener(this);
        iv_close_bottomlayout = contentView.findViewById(R.id.iv_close_bottomlayout);
        iv_close_bottomlayout.setOnClickListener(this);
        emp_tip = headerView.findViewById(R.id.emp_optional_tip);

        tv_add_operation = headerView.findViewById(R.id.tv_add_operation);

        iv_stock_add = headerView.findViewById(R.id.iv_stock_add);

        tv_stock_group = contentView.findViewById(R.id.tv_stock_group);


        // The group popup spans the full width. Taps on its own root view or on lcs_empty_bg
        // dismiss it, and dismissing hides lcs_empty_bg again.
        pWinView = LayoutInflater.from(getContext()).inflate(R.layout.plan_main_select_list, null);
        selectWin = new PopupWindow(pWinView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        popView = (ListView) pWinView.findViewById(R.id.lv_scts);
        tvStockTabName.setText(TAB_TAB_NAMES[currentTabPosition]);

        selectWin.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                findViewById(R.id.lcs_empty_bg).setVisibility(View.GONE);

            }
        });
        selectWin.setTouchable(true);
        selectWin.setBackgroundDrawable(new ColorDrawable());
        pWinView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectWin.dismiss();
                Drawable on = getResources().getDrawable(R.drawable.optional_icon_arrow_default);
                on.setBounds(0, 0, on.getMinimumWidth(), on.getMinimumHeight());
            }
        });

        findViewById(R.id.lcs_empty_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectWin.dismiss();
                Drawable on = getResources().getDrawable(R.drawable.optional_icon_arrow_default);
                on.setBounds(0, 0, on.getMinimumWidth(), on.getMinimumHeight());
            }
        });

        // 自选股分组点击列表事件
        popView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectWin.dismiss();
            }
        });

        // Both sort headers start in the unsorted state "0", which Sort treats as "no sort to
        // re-apply".
        tv_stock_price_tag.setTag("0");
        tv_stock_rate_tag.setTag("0");

        adapter = new MyStockListAdapter(mActivity, stocks);
        adapter.setType(1000010);
        listView.setAdapter(adapter);
        // Only pull-to-refresh is enabled, because loading more is switched off.
        smartRefreshLayouts.setEnableLoadMore(false);


    }

    private void initViewListener() {
        tv_stock_price_tag.setOnClickListener(this);
        tv_stock_rate_tag.setOnClickListener(this);

        // A pull calls loadData(true), and renderLoadStocksSuccessData ends the refresh animation
        // once the list has been rendered.
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData(true);
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on footer rows are ignored, and row 0 is the header. A tap at position 3
                // opens the detail page at productPosition 2 of a list built from every stock, so
                // the detail page can move through the whole watch-list. The analytics event is
                // sent for every non-footer tap, including the header.
                if (position >= (listView.getAdapter().getCount() - listView.getFooterViewsCount())) {
                    return;
                }
                //跳转到股票报价界面
                if (position > 0) {
                    int productPosition = position - 1;
                    List<StockRankBean> list = new ArrayList<>();
                    for (MOptionalModel model : stocks) {
                        StockRankBean productBean = new StockRankBean();
                        productBean.setStockName(model.getTitle());
                        productBean.setStockId(model.getSymbol());
                        list.add(productBean);
                    }
                    Router.startPage(true, getContext(), ProductDetailFrag.class.getName(), Router.createArgs("详情", "PRODUCT_LIST", list, "PRODUCT_POSITION", productPosition));
                }
                StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_3606.getCode());
            }
        });

        findViewById(R.id.edit_optional_stock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turn2StockSortActivity();
                StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_3600.getCode());
            }
        });

        findViewById(R.id.add_optional_stock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAddMyStock();
                StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_3601.getCode());
            }
        });
        // Always returns true, so a long press never also fires the item click. With the header
        // present, position 1 maps to stocks index 0, and a press on the header becomes -1 and is
        // consumed without a popup.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= (listView.getAdapter().getCount() - listView.getFooterViewsCount())) {
                    return true;
                }
                // 去掉头部占用的位置
                if (listView.getHeaderViewsCount() > 0) {
                    position -= 1;
                }
                if (position < 0) {
                    return true;
                }
                selectedModel = stocks.get(position);
                showItemLongClickDialog(view);
                return true;
            }
        });

        iv_stock_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toAddMyStock();
                StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_3603.getCode());
            }
        });

        // Opens the image-import screen with an extra that names this fragment as the caller.
        tv_add_operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), StockImportByImageActivity.class);
                intent.putExtra("MyStockFragment","MyStockFragment");
                startActivity(intent);

            }
        });


        // Finishes the whole host activity, not just this fragment.
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }


    /**
     * 展示编辑小弹窗
     *
     * @param view
     */
    private void showItemLongClickDialog(View view) {
        // Builds a new popup for each long press. It is focusable and outside-touchable over a
        // transparent background, so a tap outside closes it.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.stocks_item_popupwindow, null);

        final PopupWindow mItemLongPopupWindow = new PopupWindow();
        mItemLongPopupWindow.setContentView(contentView);
        mItemLongPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mItemLongPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mItemLongPopupWindow.setTouchable(true);
        mItemLongPopupWindow.setFocusable(true);
        mItemLongPopupWindow.setOutsideTouchable(true);
        mItemLongPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mItemLongPopupWindow.update();
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        // x is half the screen width minus 70dp and y is the row's top minus 30dp, both in pixels.
        // On a 1080px-wide screen at density 3, x = 540 - 210 = 330, and a row whose top is at 900
        // puts the popup at y 810.
        mItemLongPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, cn.finalteam.toolsfinal.DeviceUtils.getScreenPix(getActivity()).widthPixels / 2 - cn.finalteam.toolsfinal.DeviceUtils.dip2px(getContext(), 70.0F), location[1] - cn.finalteam.toolsfinal.DeviceUtils.dip2px(getContext(), 30.0F));
        contentView.findViewById(R.id.tv_stockitem_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action closes the popup first and then works on selectedModel, which the
                // long-click handler set.
                mItemLongPopupWindow.dismiss();
                deleteStock(selectedModel.getSymbol());
                EventTracker.getInstance(UserUtil.getUId(getContext())).trackClickOptionalDelete();
            }
        });

        contentView.findViewById(R.id.tv_stockitem_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemLongPopupWindow.dismiss();
                popTopStock();
                EventTracker.getInstance(UserUtil.getUId(getContext())).trackClickOptionalTop();
            }
        });
        contentView.findViewById(R.id.tv_stockitem_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemLongPopupWindow.dismiss();
                updateSelfChoose(selectedModel);
            }
        });
    }

    /*自选股信息更新*/
    private void updateSelfChoose(MOptionalModel model) {
        // Passes the stock's symbol and an empty second argument to the common module's update
        // screen.
        ModuleProtocolUtils.getCommonModuleProtocol(getContext()).turntoUpdateSelfActivity(getContext(), model.getSymbol(), "");
    }

    /*删除自选股*/
    private void deleteStock(String symbol) {

        // group_id is refreshed from the database's selected group first. When no group is
        // selected, the previous value (initially empty) is sent.
        MGroupModel groupModel = DBManager.getInstance().getStocksGroupDao().isSelectGroup(getContext());
        if (groupModel != null) {
            group_id = groupModel.group_id;
        }
        CommenApi.deleteStock(OptionStockEditActivity.class.getName(), group_id, symbol, new VolleyCallback<StockDeleteCallBackModel>() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void onSuccess(StockDeleteCallBackModel BeanJson) {
                // The AsyncTask does no background work; it runs loadData and the 2000001
                // broadcast in onPostExecute on the main thread. onMessageEvent answers code
                // 2000001 with loadData(false) as well.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        loadData(true);
                        EventBus.getDefault().post(new NetworkEvent(2000001, 1));
                    }
                }.execute();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        });
    }


    /**
     * 置顶
     */
    private void popTopStock() {
        // Does nothing when the list is empty. Server code 0 means success and broadcasts 2000002,
        // while any other code shows the server's message; the list is not reloaded here.
        if ((stocks != null) && (!stocks.isEmpty())) {
            MGroupModel groupModel = DBManager.getInstance().getStocksGroupDao().isSelectGroup(getContext());
            if (groupModel != null) {
                group_id = groupModel.group_id;
            }
            CommenApi.topStockInGroup(OptionStockEditActivity.class.getName(), group_id, selectedModel.getSymbol(), new VolleyCallback<MStockTopModel>() {
                @Override
                public void onSuccess(MStockTopModel BeanJson) {
                    if (BeanJson.getCode() == 0) {
                        ToastUtil.show("置顶成功");
                        EventBus.getDefault().post(new NetworkEvent(2000002, 0));
                    } else {
                        ToastUtil.show("" + BeanJson.getMsg());
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    ToastUtil.show(errorMsg);
                }
            });


        }
    }


    /**
     * 添加股票
     */
    private void toAddMyStock() {
        // Passes the current group id and name to the add screen and waits for a result under
        // request code 2177.
        Intent intent = new Intent(mActivity, MyStockSelectedActivity.class);
        intent.putExtra(MyStockSelectedActivity.GROUP_ID, group_id);
        intent.putExtra(MyStockSelectedActivity.GROUP_NAME, currentGroupName);
        startActivityForResult(intent, 2177);
    }

    /**
     * 跳转到编辑界面
     */
    private void turn2StockSortActivity() {
        // Sends the list as it is shown now, including any active sort, to the edit screen.
        Intent intent = new Intent(mActivity, OptionStockEditActivity.class);
        intent.putExtra("stock_list", stocks);
        startActivityForResult(intent, 136);


    }


    /**
     * 默认从本地加载数据
     */
    @SuppressLint("StaticFieldLeak")
    private void loadLocalData() {
        // The only list source in this class: it takes getCurrentStockList from the parent
        // fragment tagged 自选 and renders it, passing along the isInit flag.
        renderLoadStocksSuccessData(isInit, ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).getCurrentStockList());
    }

    /**
     * Runs on the main thread. The code chooses the action, and getData carries a payload that
     * depends on the code: a group name for 10090 and 10012, a column label for 1000010, and an
     * int flag for 9988 and 111222.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent status) {
        if (status.getCode() == 10090) {
            String stock = "成功移动到" + status.getData();
            DialogUtil.showCenterImageTitleDialog(getContext(), stock, default_success_img);
        } else if (status.getCode() == 10012) {
            String stock = "成功添加到" + status.getData();
            DialogUtil.showCenterImageTitleDialog(getContext(), stock, default_success_img);
        } else if (status.getCode() == 1000010) {
            // Switches which figure the rate column shows; any other label leaves the text
            // unchanged. In every case the rate sort returns to "0" and the tab label is set to
            // the current TagB, without re-sorting the list.
            if ("涨跌额".equals(status.getData().toString())) {
                tv_stock_rate_tag.setText("涨跌额");
                adapter.setTagForUp("涨跌额");
                adapter.notifyDataSetChanged();
            } else if ("总市值".equals(status.getData().toString())) {
                tv_stock_rate_tag.setText("总市值");
                adapter.setTagForUp("总市值");
                adapter.notifyDataSetChanged();
            } else if ("涨跌幅".equals(status.getData().toString())) {
                tv_stock_rate_tag.setText("涨跌幅");
                adapter.setTagForUp("涨跌幅");
                adapter.notifyDataSetChanged();

            }
            ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvName(TagB, 1);
            tv_stock_rate_tag.setTag("0");
            tv_stock_rate_tag.setTextColor(getResources().getColor(R.color.color_grey));
            tv_stock_rate_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_updown_default), null);
        } else if (9988 == status.getCode()) {
            // A value of 1 resubscribes and reloads through MyOnResume; any other value runs this
            // fragment's onPause directly.
            if (((int) status.getData()) == 1) {
                MyOnResume();
            } else {
                onPause();
            }
        } else if (2000001 == status.getCode()) {
            loadData(false);
        } else if (110002 == status.getCode()) {
            initAfter();

        } else if (110001 == status.getCode()) {
            lay_bottom.setVisibility(View.GONE);
        } else if (310001 == status.getCode()) {

            // Codes 310001 and 310011 are posted by the header clicks in onClick, so every sort
            // step goes through the event bus.
            priceSortChanged();

        } else if (310011 == status.getCode()) {
            rateSortChanged();

        } else if (111222 == status.getCode()) {
            if (lay_bottom != null) {
                // A value of 1 turns the bar into an import prompt with its close icon visible;
                // any other value hides it.
                if ((int) (status.getData()) == 1) {
                    lay_bottom.setVisibility(View.VISIBLE);
                    iv_close_bottomlayout.setVisibility(View.VISIBLE);
                    tv_stock_bottom_text.setText("导入本地股票到账号");
                    tv_stocks_login.setText("一键导入");
                } else {
                    lay_bottom.setVisibility(View.GONE);
                }
            }

        }
    }



    /**
     * Applies one streamed quote to every stock whose symbol equals the lower-cased quote id, then
     * refreshes the adapter. It returns early when detached, when the list is empty or when the
     * quote is null. For example, LsPri 10.50 and PreClPri 10.00 give cur_price 10.50, a change of
     * 0.50 and d_rate 0.05, which is stored as drift_rate 5.00 after multiplying by 100.
     */
    @SuppressLint("StaticFieldLeak")
    public void updateAdapterList(Quote quote) {

                if (mActivity == null) {
                    return;
                }
                if (stocks == null || stocks.size() <= 0) {
                    return;
                }
                if (quote == null) {
                    return;
                }

                // j advances with i, so each pass reads the same index as the loop counter.
                int j = 0;
                for (int i = 0; i < stocks.size(); i++) {
                    MOptionalModel model = stocks.get(j);
                    if (model != null && !TextUtils.isEmpty(model.getSymbol())) {
                        if (quote.quoteId.toLowerCase().equals(model.getSymbol())) {
                            model.setCur_price(""
                                    + NumberUtil.formatWithTwoDecimal(quote.LsPri));
                            double d_rate = 0.0;
                            // A previous close of 0 would make the division meaningless, so the
                            // rate is forced to 0.
                            if (quote.PreClPri == 0) {
                                d_rate = 0.0;
                            } else
                                d_rate = (quote.LsPri - quote.PreClPri) / quote.PreClPri;

                            // pre_close_price holds LsPri minus PreClPri, the absolute change, and
                            // is written to both drift_date and pre_cl_pri.
                            double pre_close_price = quote.LsPri - quote.PreClPri;
                            model.setState_code(quote.Status);
                            model.setTitle(quote.quoteName);
                            model.setDrift_rate(""
                                    + NumberUtil.formatWithTwoDecimal(d_rate * 100));
                            model.setDrift_date(""
                                    + NumberUtil.formatWithTwoDecimal(pre_close_price));
                            // The total value is stored as its raw string, without the two-decimal
                            // formatting used for the other fields.
                            model.setAll_rate("" + quote.TotVal);
                            model.setPre_cl_pri("" + NumberUtil.formatWithTwoDecimal(pre_close_price));
                        }
                    }
                    j++;
                }
            adapter.refreshData(stocks);

    }


    /**
     * Does nothing until the fragment has a view, so calls made before the view is created or
     * after it is destroyed are skipped.
     */
    @SuppressLint("StaticFieldLeak")
    public void loadData(final boolean isInit) {
        if (getView() != null) {
            loadLocalData();
        }
    }

    /**
     * Re-applies the sort saved in the header tags after a reload, without moving the three-state
     * cycle forward. The price tag is checked first. Stocks that pass isStockNormalByQuote are
     * sorted, and the rest keep their order and are appended after them.
     */
    private void Sort() {
        String rate = (String) tv_stock_rate_tag.getTag();
        String price = (String) tv_stock_price_tag.getTag();
        Map<String, List<MOptionalModel>> stockMap;
        if (getActivity().getSupportFragmentManager() != null) {
            // "1" sorts with the comparator and then reverses, while "-1" keeps the comparator's
            // order. For example, if the comparator orders the normal stocks as [A, B, C], "1"
            // gives [C, B, A], and the non-normal stocks follow in either case.
            if ("1".equals(price)) {
                TagB = "取消排序";
                ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvName(TagB, 1);

                stockMap = dealOptionList();
                Collections.sort(stockMap.get("normal"), new StockPriceComparable());
                Collections.reverse(stockMap.get("normal"));
                stocks.clear();
                stocks.addAll(stockMap.get("normal"));
                stocks.addAll(stockMap.get("bad"));
            } else if ("-1".equals(price)) {
                TagB = "取消排序";
                ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvName(TagB, 1);

                stockMap = dealOptionList();
                Collections.sort(stockMap.get("normal"), new StockPriceComparable());
                stocks.clear();
                stocks.addAll(stockMap.get("normal"));
                stocks.addAll(stockMap.get("bad"));
            } else if ("1".equals(rate)) {
                TagB = "取消排序";
                stockMap = dealOptionList();
                // The rate column's text chooses the comparator. With any other text, the normal
                // group stays unsorted but is still placed ahead of the rest.
                if (tv_stock_rate_tag.getText().toString().equals("总市值")) {
                    Collections.sort(stockMap.get("normal"), new StockMarketValueComparable());
                    Collections.reverse(stockMap.get("normal"));
                } else if (tv_stock_rate_tag.getText().toString().equals("涨跌额")) {
                    Collections.sort(stockMap.get("normal"), new StockFluctuationComparable());
                    Collections.reverse(stockMap.get("normal"));
                } else if (tv_stock_rate_tag.getText().toString().equals("涨跌幅")) {
                    Collections.sort(stockMap.get("normal"), new StockRateComparable());
                    Collections.reverse(stockMap.get("normal"));
                }
                stocks.clear();
                stocks.addAll(stockMap.get("normal"));
                stocks.addAll(stockMap.get("bad"));
                ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvName(TagB, 1);

            } else if ("-1".equals(rate)) {
                TagB = "取消排序";
                stockMap = dealOptionList();
                if (tv_stock_rate_tag.getText().toString().equals("总市值")) {
                    Collections.sort(stockMap.get("normal"), new StockMarketValueComparable());
                } else if (tv_stock_rate_tag.getText().toString().equals("涨跌额")) {
                    Collections.sort(stockMap.get("normal"), new StockFluctuationComparable());
                } else if (tv_stock_rate_tag.getText().toString().equals("涨跌幅")) {
                    Collections.sort(stockMap.get("normal"), new StockRateComparable());
                }
                stocks.clear();
                stocks.addAll(stockMap.get("normal"));
                stocks.addAll(stockMap.get("bad"));
                ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvName(TagB, 1);

            }
        }
    }

    /**
     * Publishes a copy of the list to LCSApp.userOptionalList before Sort reorders it, so that
     * global copy keeps the order the list was loaded in.
     */
    private void renderStockListViewData() {
        if (stocks != null) {
            LCSApp.userOptionalList = new ArrayList<>(stocks);
            if (stocks.size() > 0) {

                Sort();
                adapter.setTagForUp(tv_stock_rate_tag.getText().toString());
                adapter.refreshData(stocks);

                // Removing and then re-adding the same header leaves one copy of headerView on the
                // list, whatever the earlier header count was.
                if (listView.getHeaderViewsCount() > 0 && headerView != null) {
                    listView.removeHeaderView(headerView);
                }
                listView.addHeaderView(headerView);

                if (lay_sort_head != null) {
                    lay_sort_head.setVisibility(View.VISIBLE);
                }
                emp_tip.setVisibility(View.GONE);

            } else {
                // For an empty list, the header is kept so the empty tip inside it can show, and
                // the sort header row is hidden.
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
        }
    }


    /**
     * Keeps only entries with stock type 1. For each one, it copies the title, state code, state
     * type and stock type from the entry with the same symbol in the list shown now, so values
     * written by updateAdapterList survive a reload. For example, a shown symbol X whose title
     * came from a quote keeps that title, while new symbols keep their loaded values. The
     * parameter shadows the field, so this.stocks is still the old list until the swap below.
     */
    private void renderLoadStocksSuccessData(boolean isInit, List<MOptionalModel> stocks) {
        if (isInit) {
            dismissProgressBar();
        }
        List<MOptionalModel> list = new ArrayList<>();
        for (MOptionalModel model : stocks) {
            if (model != null && model.getStockType() == 1) {
                list.add(model);
            }
        }
        for (MOptionalModel model : list) {
            for (MOptionalModel model1 : this.stocks) {
                if (model.getSymbol().equals(model1.getSymbol())) {
                    model.setTitle(model1.getTitle());
                    model.setState_code(model1.getState_code());
                    model.setState_type(model1.getState_type());
                    model.setStockType(model1.getStockType());
                    break;
                }
            }
        }
        // From here the field refers to a new list, which renderStockListViewData passes to the
        // adapter.
        this.stocks = new ArrayList<>(list);
        // An empty list resets both headers to "0" and TagB to 编辑. A NullPointerException inside
        // this block is printed and rendering continues.
        if (this.stocks.size() == 0) {
            TagB = "编辑";
            try {
                if (getActivity() != null) {
                    ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvName(TagB, 1);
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
        // setBottomLayout runs on every render, so a visitor keeps seeing the login prompt.
        setBottomLayout();
        renderStockListViewData();
        if (smartRefreshLayouts.isRefreshing()) {
            smartRefreshLayouts.finishRefresh(true);
        }
        // The parent's tab button is hidden for an empty list and shown otherwise.
        if (getActivity() != null) {
            if (this.stocks.isEmpty()) {
                ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvVisibility(false, 1);
            } else {
                ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvVisibility(true, 1);
            }
        }
    }

    /**
     * Shows the empty tip. The sort header row is hidden for visitors and shown for logged-in
     * users.
     */
    public void showStockListEmpty() {

        if (UserUtil.isVisitor()) {
            lay_sort_head.setVisibility(View.GONE);
        } else {
            lay_sort_head.setVisibility(View.VISIBLE);
        }
        if (emp_tip.getVisibility() != View.VISIBLE) {
            emp_tip.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Handles ADAPTER_LIST: it resets the header, hides the empty tip and binds a new adapter over
     * the current list, replacing the instance built in initView.
     */
    private void adapterStockList() {
        if (listView.getHeaderViewsCount() > 0 && headerView != null) {
            listView.removeHeaderView(headerView);
        }
        emp_tip.setVisibility(View.GONE);
        listView.addHeaderView(headerView);
        adapter = new MyStockListAdapter(mActivity, stocks);
        listView.setAdapter(adapter);
    }

    /**
     * Builds the subscription body that lists the three index symbols. Subscribe and unsubscribe
     * both serialise this same object.
     */
    private void prepareJson() {

        mTopIndexSubArray = new SubArrayNew();
        SubArrayNew.SubAryBean indexSubArrayBean = new SubArrayNew.SubAryBean();
        indexSubArrayBean.setCn(Arrays.asList(TAB_TAB_SYMBOLS));
        mTopIndexSubArray.setSubAry(indexSubArrayBean);

    }

    /**
     * Sends the index subscription, then reads the selected group id on a background thread. Back
     * on the main thread, initAfter reloads the list, so group_id is already current for the add,
     * delete and pin calls.
     */
    @SuppressLint("StaticFieldLeak")
    public void MyOnResume() {
        prepareJson();
        subscribePopupQuote();

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                MGroupModel groupModel = DBManager.getInstance().getStocksGroupDao().isSelectGroup(getContext());
                if (groupModel != null) {
                    group_id = groupModel.group_id;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                initAfter();
            }
        }.execute();
    }


    /**
     * Reloads the list and closes the group popup if it is open; event 110002 also leads here.
     */
    final void initAfter() {
        loadData(true);
        if (selectWin != null && selectWin.isShowing()) {
            selectWin.dismiss();
        }
    }

    /**
     * Stops index quotes by unsubscribing and removing the listener. Event 9988 with a value other
     * than 1 also calls this method directly.
     */
    @Override
    public void onPause() {
        super.onPause();
        unSubscribePopupQuote();
        if (selectWin.isShowing()) {
            choseWindowDismiss();
        }
        // Ends analytics page timing under the name MyStockSelectedMainFragment.
        com.umeng.analytics.MobclickAgent.onPageEnd("MyStockSelectedMainFragment");

    }


    /**
     * Empties the handler's queue before marking the fragment destroyed, so no queued ADAPTER_LIST
     * reaches adapterStockList afterwards.
     */
    @Override
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        isDestroy = true;
        super.onDestroy();
    }

    private boolean isDestroyFragment() {
        return isDestroy;
    }

    @Override
    public void reloadData() {
        loadData(false);
    }

    /**
     * The listener is registered before the request is sent, so the first reply has a receiver.
     */
    private void subscribePopupQuote() {
        if (mTopIndexSubArray != null) {
            String result = mTopIndexSubArray.toJson();
            QuoteProxy.getInstance().addListener(mQuoteListenerTab);
            QuoteProxy.getInstance().send(
                    PacketFactory.buildPacket(Command.SUBSCRIBE_QUOTE, result), null);
        }
    }

    /**
     * A public entry point that returns both headers to "0" and reloads the unsorted list. Unlike
     * the cycle methods, it does not change TagB.
     */
    public void resetSortState() {
        tv_stock_rate_tag.setTag("0");
        tv_stock_rate_tag.setTextColor(getResources().getColor(R.color.color_grey));
        tv_stock_price_tag.setTextColor(getResources().getColor(R.color.color_grey));
        tv_stock_rate_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_updown_default), null);
        // 现价
        tv_stock_price_tag.setTag("0");
        tv_stock_price_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_updown_default), null);

        loadLocalData();

    }

    /**
     * Splits the shown list into "normal" and "bad" using isStockNormalByQuote, and each part
     * keeps its current relative order. A null or empty list yields a map with no keys, which the
     * two cycle methods check through stockMap.size() > 0 before calling get.
     */
    private Map<String, List<MOptionalModel>> dealOptionList() {
        Map<String, List<MOptionalModel>> stockMap = new HashMap<>();
        if (stocks != null && !stocks.isEmpty()) {
            List<MOptionalModel> normalList = new ArrayList<>();
            List<MOptionalModel> badList = new ArrayList<>();
            for (MOptionalModel model : stocks) {
                if (SinaLcsUtil.isStockNormalByQuote(model)) {
                    normalList.add(model);
                } else {
                    badList.add(model);
                }
            }
            stockMap.put("normal", normalList);
            stockMap.put("bad", badList);

        }
        return stockMap;
    }

    /**
     * Unsubscribing reuses the SUBSCRIBE_QUOTE command with every SubAry in the JSON renamed to
     * UnSubAry, listing the same three symbols. The listener is removed only after the send.
     */
    private void unSubscribePopupQuote() {
        if (mTopIndexSubArray != null) {
            String result = mTopIndexSubArray.toJson();
            result = result.replace("SubAry", "UnSubAry");
            QuoteProxy.getInstance().send(
                    PacketFactory.buildPacket(Command.SUBSCRIBE_QUOTE, result), null);
            QuoteProxy.getInstance().removeListener(mQuoteListenerTab);
        }
    }


    /**
     * Every click first calls isLogin on the common module protocol and then dispatches on the
     * view id.
     */
    @Override
    public void onClick(View v) {
        ModuleProtocolUtils.getCommonModuleProtocol(mActivity).isLogin(getActivity());
        switch (v.getId()) {
            case R.id.iv_close_bottomlayout:
                // Asks for confirmation before deleting the local group for users who are not
                // logged in. Nothing is deleted unless a selected group exists, and stocks go
                // before their group; event 110001 then hides the bar and the isshowstocks
                // preference is set to false. The tracking call runs as soon as the dialog opens,
                // whatever the user chooses.
                DialogUtil.showCenterTitleDialog(getContext(), "确定要删除本地数据？", new DialogUtil.TitleDialogCallback() {
                    @Override
                    public void sure(CenterTitleDialog di, View view1) {
                        if (DBManager.getInstance().getStocksGroupDao().isSelectGroup(getContext()) != null) {
                            MGroupModel moGroupsModel = DBManager.getInstance().getStocksGroupDao().getGroupUnlogin(getContext());
                            DBManager.getInstance().getStocksGroupDao().deleteStocks(moGroupsModel.group_id, getContext());
                            DBManager.getInstance().getStocksGroupDao().deleteGroupsBygid(getContext(), moGroupsModel);

                            EventBus.getDefault().post(new NetworkEvent(110001, 0));
                            PreferenceUtil.put(getContext(), "isshowstocks", false);
                        }
                    }

                    @Override
                    public void cancel(CenterTitleDialog di, View view) {

                    }
                });
                EventTracker.getInstance(UserUtil.getUId(getContext())).trackClickCancelImport();
                break;
            case R.id.ask_more:
                // Resets both sort headers and TagB before either branch. Visitors go to login.
                // Others get every local stock symbol joined with a trailing comma, so two stocks
                // A and B give "A,B,", and that string is passed to ChoiceGroupActivity.
                TagB = "编辑";
                ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvName(TagB, 1);
                tv_stock_rate_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_updown_default), null);
                tv_stock_rate_tag.setTag("0");
                tv_stock_rate_tag.setTextColor(getResources().getColor(R.color.color_grey));
                tv_stock_price_tag.setTextColor(getResources().getColor(R.color.color_grey));
                tv_stock_price_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_updown_default), null);
                tv_stock_price_tag.setTag("0");

                if (UserUtil.isVisitor()) {
                    turn2LoginActivity();
                    EventTracker.getInstance(UserUtil.getUId(getContext())).trackClickLogin();


                } else {
                    List<MStocksModel> stockListByGroupIdAndDevId = DBManager.getInstance().getStocksGroupDao().getStockListByGroupIdAndDevId(getContext());
                    StringBuilder symbol = new StringBuilder();
                    for(MStocksModel model : stockListByGroupIdAndDevId){
                        symbol.append(model.symbol).append(",");
                    }
                    Intent intent = new Intent(getContext(), ChoiceGroupActivity.class);
                    intent.putExtra("movetag",MyStockFragment.class.getSimpleName());
                    intent.putExtra("symbols", symbol.toString());
                    startActivity(intent);
                    EventTracker.getInstance(UserUtil.getUId(getContext())).trackClickImport();

                }
                break;
            // Both header clicks close the group popup first and then post their sort event;
            // onMessageEvent does the actual sort.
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
            case R.id.layout_arrow:
                showIndexPopup();
                break;
            case R.id.tv_stock_point:
                EventTracker.getInstance(UserUtil.getUId(getContext())).trackClickOptionalView();
                Router.startPage(true, getActivity(), StockPointListFragment.class.getName(), Router.createArgs("自选股观点", "STOCK_SYMBOL", "-1"));
                break;
            case R.id.tv_stock_news:
                EventTracker.getInstance(UserUtil.getUId(getContext())).trackClickOptionalNews();
                Router.startPage(true, getActivity(), Lcs_Discover_NewsIndex_fragment.class.getName(), Router.createArgs("自选股新闻"));
                break;
            case R.id.tv_stock_announcement:
                EventTracker.getInstance(UserUtil.getUId(getContext())).trackClickOptionalAnnouncement();
                Router.startPage(true, getActivity(), Lcs_Discover_Notice_fragment.class.getName(), Router.createArgs("自选股公告"));
                break;
            // Opens the course screen inside a plugin, identified by its package and activity
            // class names.
            case R.id.tv_stock_course:
                EventTracker.getInstance(UserUtil.getUId(getContext())).trackClickOptionalCourse();
                PluginUtils.getInstance().openActivity(getActivity(), null, "sina.com.cn.courseplugin", "sina.com.cn.courseplugin.ui.activity.CourseMainActivityNew");
                break;
            default:
                break;
        }

    }

    /*涨跌幅/总市值/涨跌额排序*/
    private void rateSortChanged() {


        // Moves the rate column through "0" → "1" → "-1" → "0". "0" sorts reversed (marked 降序),
        // "1" sorts in comparator order, and any other tag resets to "0" and reloads the unsorted
        // list from the parent. The price header is reset first, so only one column stays sorted.
        // On an empty list nothing happens, not even the analytics event.
        Map<String, List<MOptionalModel>> stockMap = dealOptionList();

        if (stockMap.size() > 0) {
            StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_3605.getCode());
            Map<String, List<MOptionalModel>> stockMap1;

            String tag = (String) tv_stock_rate_tag.getTag();
            // 将现价重置
            tv_stock_price_tag.setTag("0");
            tv_stock_price_tag.setTextColor(getResources().getColor(R.color.color_grey));
            tv_stock_price_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_updown_default), null);

            if ("0".equals(tag)) {
                TagB = "取消排序";
                ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvName(TagB, 1);

                tv_stock_rate_tag.setTag("1");
                tv_stock_rate_tag.setTextColor(getResources().getColor(R.color.lcs_red));
                tv_stock_rate_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_down_pre), null);
                // 降序
                stockMap1 = dealOptionList();
                if (tv_stock_rate_tag.getText().toString().equals("总市值")) {
                    Collections.sort(stockMap1.get("normal"), new StockMarketValueComparable());
                    Collections.reverse(stockMap1.get("normal"));
                } else if (tv_stock_rate_tag.getText().toString().equals("涨跌额")) {
                    Collections.sort(stockMap1.get("normal"), new StockFluctuationComparable());
                    Collections.reverse(stockMap1.get("normal"));
                } else if (tv_stock_rate_tag.getText().toString().equals("涨跌幅")) {
                    Collections.sort(stockMap1.get("normal"), new StockRateComparable());
                    Collections.reverse(stockMap1.get("normal"));
                }
                // Normal stocks come first in their new order, followed by the bad ones in their
                // earlier order; the adapter is then refreshed with the same list.
                stocks.clear();
                stocks.addAll(stockMap1.get("normal"));
                stocks.addAll(stockMap1.get("bad"));
                adapter.refreshData(stocks);
            } else if ("1".equals(tag)) {
                TagB = "取消排序";
                ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvName(TagB, 1);

                tv_stock_rate_tag.setTag("-1");
                tv_stock_rate_tag.setTextColor(getResources().getColor(R.color.lcs_red));
                tv_stock_rate_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_updownup_pre), null);
                stockMap1 = dealOptionList();
                if (tv_stock_rate_tag.getText().toString().equals("总市值")) {
                    Collections.sort(stockMap1.get("normal"), new StockMarketValueComparable());
                } else if (tv_stock_rate_tag.getText().toString().equals("涨跌额")) {
                    Collections.sort(stockMap1.get("normal"), new StockFluctuationComparable());
                } else if (tv_stock_rate_tag.getText().toString().equals("涨跌幅")) {
                    Collections.sort(stockMap1.get("normal"), new StockRateComparable());
                }
                stocks.clear();
                stocks.addAll(stockMap1.get("normal"));
                stocks.addAll(stockMap1.get("bad"));
                adapter.refreshData(stocks);

            } else {
                TagB = "编辑";
                ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvName(TagB, 1);
                tv_stock_rate_tag.setTag("0");
                tv_stock_rate_tag.setTextColor(getResources().getColor(R.color.color_grey));
                tv_stock_rate_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_updown_default), null);
                loadLocalData();
            }
        }

    }

    /*自选股现价排序*/
    private void priceSortChanged() {
        // Runs the same cycle as rateSortChanged for the price column, always using
        // StockPriceComparable, and resets the rate header first.
        Map<String, List<MOptionalModel>> stockMap = dealOptionList();
        if (stockMap.size() > 0) {
            StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_3604.getCode());

            Map<String, List<MOptionalModel>> stockMap1;

            String tag = (String) tv_stock_price_tag.getTag();
            // 将涨跌重置
            tv_stock_rate_tag.setTag("0");
            tv_stock_rate_tag.setTextColor(getResources().getColor(R.color.color_grey));
            tv_stock_rate_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_updown_default), null);

            if ("0".equals(tag)) {
                TagB = "取消排序";
                ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvName(TagB, 1);

                tv_stock_price_tag.setTag("1");
                tv_stock_price_tag.setTextColor(getResources().getColor(R.color.lcs_red));
                tv_stock_price_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_down_pre), null);
                // 降序
                stockMap1 = dealOptionList();
                Collections.sort(stockMap1.get("normal"), new StockPriceComparable());
                Collections.reverse(stockMap1.get("normal"));
                stocks.clear();
                stocks.addAll(stockMap1.get("normal"));
                stocks.addAll(stockMap1.get("bad"));
                adapter.refreshData(stocks);

            } else if ("1".equals(tag)) {
                TagB = "取消排序";
                ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvName(TagB, 1);
                tv_stock_price_tag.setTag("-1");
                tv_stock_price_tag.setTextColor(getResources().getColor(R.color.lcs_red));
                tv_stock_price_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_updownup_pre), null);
                stockMap1 = dealOptionList();
                Collections.sort(stockMap1.get("normal"), new StockPriceComparable());
                stocks.clear();
                stocks.addAll(stockMap1.get("normal"));
                stocks.addAll(stockMap1.get("bad"));
                adapter.refreshData(stocks);


            } else {
                TagB = "编辑";
                ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvName(TagB, 1);
                tv_stock_price_tag.setTag("0");
                tv_stock_price_tag.setTextColor(getResources().getColor(R.color.color_grey));
                tv_stock_price_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_updown_default), null);
                // Unlike the rate reset, the list is cleared before reloading, although
                // loadLocalData replaces it anyway.
                stocks.clear();
                loadLocalData();
            }

        }
    }

    /**
     * Renders a quote for the selected index. The rise is LsPri minus PreClPri: 3030 against a
     * previous close of 3000 gives 30, and the percentage text comes from divideText(30, 3000),
     * with an empty result shown as --. Price colour compares against the previous close and the
     * rise against 0. The open popup is then re-anchored and given the same quote.
     */
    private void updateQuote(Quote quote) {
        double price = quote.LsPri;
        double openPrice = quote.PreClPri;

        tvStockTabName.setText(TAB_TAB_NAMES[currentTabPosition]);

        DecimalTextUtils.setComparedText(tvStockTabPrice, price, openPrice, true);


        double riseValue = price - openPrice;
        DecimalTextUtils.setComparedText(tvStockTabRise, riseValue, 0, true);


        String applies = DecimalTextUtils.divideText(riseValue, openPrice);
        if (TextUtils.isEmpty(applies)) {
            DecimalTextUtils.setValueText(tvStockTabApplies, "--");
        } else {
            DecimalTextUtils.setComparedTextPlain(tvStockTabApplies, applies, 0, true);
        }

        if (indexPopupDialog != null && getActivity() != null) {
            View toolbar = ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).getCurToolbar();
            indexPopupDialog.setTopView(stock_tab, toolbar, ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).getScrollbar());
            indexPopupDialog.refreshData(quote);
        }

    }

}
