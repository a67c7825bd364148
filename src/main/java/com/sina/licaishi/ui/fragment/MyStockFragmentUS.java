/*
 * Shows a watchlist that keeps only entries of stock type 3, lets the user sort them by price or
 * by a switchable rate column, and shows a live quote for one of the three symbols in
 * TAB_TAB_SYMBOLS in a header tab. Data enters through loadData, which takes the list from the
 * sibling StockTabFragment tagged "自选"; renderLoadStocksSuccessData then filters and merges it,
 * re-applies the active sort and hands the list to MyStockListAdapter. Sort state lives in the
 * string tags "0", "1" and "-1" on the two column headers, and each header click goes out through
 * EventBus and comes back to priceSortChanged or rateSortChanged. Tab quotes arrive on a
 * QuoteProxy listener that posts to the main thread, and MyOnResume must build the subscription
 * before subscribing or unsubscribing does anything. Long-press actions delete, pin or edit the
 * selected row, and StockDeleteCallback finishes a deletion.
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
import android.widget.Toast;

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
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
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
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import com.sina.lcs.aquote.home.ChoiceGroupActivity;
import com.sina.lcs.aquote.home.MyStockSelectedActivity;
import com.sina.licaishi.ui.activity.StockImportByImageActivity;
import com.sina.lcs.quotation.optional.ui.group.OptionStockEditActivity;
import com.sina.licaishi.ui.adapter.MyStockListAdapter;
import cn.bravelix.perofficial.ui.adapter.CommonPopupSelectedAdapter;
import cn.bravelix.perofficial.util.UserUtil;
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
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class MyStockFragmentUS extends BaseFragment implements View.OnClickListener {
    private static final String TAG = MyStockFragmentUS.class.getSimpleName();
    /**
     * Public and non-final so StockDeleteCallback can set it to "3.0" after a server-side delete
     * succeeds.
     */
    public String version = "-1";
    /**
     * Bound to the main looper, so quote callbacks posted through it may touch views whatever
     * thread QuoteProxy delivers them on.
     */
    protected Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Message what value that mHandler answers by rebuilding the adapter through adapterStockList.
     */
    private static final int ADAPTER_LIST = 5;
    private TextView tv_stock_group;
    private RelativeLayout lay_bottom;
    private TextView tv_stocks_login;
    /**
     * Set in onAttach and cleared in onDetach; updateAdapterList returns early while it is null,
     * and the adapter, the header inflater, intents and toasts are built from it.
     */
    private Activity mActivity;
    private View headerView;
    private TextView tv_stock_price_tag, tv_stock_rate_tag;
    private LinearLayout ask_more;
    private TextView tv_stock_bottom_text;
    private RelativeLayout emp_tip;
    private ImageView iv_close_bottomlayout;
    private ImageView iv_stock_add;
    private TextView tv_add_operation;
    private PopupWindow selectWin;
    private View pWinView;
    private ListView popView;
    private CommonPopupSelectedAdapter sAdapter;
    private MyStockListAdapter adapter;
    private SmartRefreshLayout smartRefreshLayouts;
    private ListView listView;
    /**
     * Backing list for the list view. renderLoadStocksSuccessData replaces it with a new
     * ArrayList, while the sort methods clear and refill the same object, so each change has to
     * end with adapter.refreshData(stocks) for the rows to follow.
     */
    private ArrayList<MOptionalModel> stocks = new ArrayList<>();
    /**
     * Sort header row; renderStockListViewData shows it only while the list is non-empty.
     */
    private View lay_sort_head;
    private View stock_tab;
    private TextView tvStockTabName, tvStockTabPrice, tvStockTabRise, tvStockTabApplies;
    private ImageView ivPopupArrow;
    private TextView tvStockPoint, tvStockNews, tvStockAnnouncement, tvStockCouse;
    private RelativeLayout layoutArrow;

    /**
     * Caches the host activity as soon as the fragment attaches, because initView inflates the
     * list header and builds the adapter from it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mActivity = null;
    }

    /**
     * Returns the current list object, not a copy; renderLoadStocksSuccessData later assigns a new
     * list to the field, so a reference kept from here can stop matching what is displayed.
     */
    public ArrayList<MOptionalModel> getList() {
        return stocks;
    }

    /**
     * Label pushed to the sibling StockTabFragment through setTvName(TagB, 3): "取消排序" while a
     * price or rate sort is active, "编辑" once sorting is reset or the list becomes empty.
     */
    private String TagB = "编辑";
    private int default_error_IMG = R.drawable.box_icon_error;

    /**
     * Icon for the centered success dialogs shown by onMessageEvent for codes 10090 and 10012.
     */
    private int default_success_img = R.drawable.box_icon_success;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_selected_stock;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Built lazily on the first showIndexPopup call and reused on later calls, so its listeners
     * are attached only once.
     */
    private IndexPopupDialog indexPopupDialog;
    /**
     * Index shared by TAB_TAB_SYMBOLS, TAB_TAB_NAMES and tabSymbols; it starts at 0, and the quote
     * listener drops every quote whose id is not tabSymbols.get(currentTabPosition).
     */
    private int currentTabPosition;
    /**
     * Parallel to TAB_TAB_NAMES by index; prepareJson also uses the whole array as the
     * subscription list, so all three symbols stay subscribed whichever tab is shown.
     */
    private static final String[] TAB_TAB_SYMBOLS = {"dji", "inx", "ixic"};
    private static final String[] TAB_TAB_NAMES = {"道琼斯", "标普500", "纳斯达克"};
    /**
     * Replaced in initData by a fixed-size Arrays.asList view of TAB_TAB_SYMBOLS, which the quote
     * listener indexes with currentTabPosition.
     */
    private List<String> tabSymbols = new ArrayList<>();

    /**
     * Closes the group pop-up window if initView has created it; onPause and the column-header
     * clicks call this only after checking that the window is showing.
     */
    public void choseWindowDismiss() {
        if (selectWin != null) {
            selectWin.dismiss();
            Drawable after = getResources().getDrawable(R.drawable.optional_icon_arrow_default);
            after.setBounds(0, 0, after.getMinimumWidth(), after.getMinimumHeight());
        }
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // The order matters: initView finds the views that initViewListener and setBottomLayout
        // dereference, and MyOnResume runs last to build the quote subscription and register the
        // listener.
        tabSymbols = Arrays.asList(TAB_TAB_SYMBOLS);
        // Cleared here because mHandler drops every message once onDestroy has set this flag.
        isDestroy = false;
        setHasOptionsMenu(true);
        initView();
        initViewListener();
        setBottomLayout();
        MyOnResume();
    }

    /**
     * Opens the detail page for the symbol whose chart was tapped in the popup dialog.
     */
    protected void clickChart(String symbol) {
        Router.startPage(true, getActivity(), ProductDetailFrag.class.getName(), Router.createArgs("详情", "STOCK_SYMBOL", symbol));
    }

    /**
     * Only visitors change anything here: the bottom bar becomes a login prompt with its close
     * button hidden. For logged-in users the bar keeps whatever state events 110001 and 111222
     * gave it.
     */
    @SuppressLint("StaticFieldLeak")
    private void setBottomLayout() {
        if (UserUtil.isVisitor()) {
            lay_bottom.setVisibility(View.VISIBLE);
            iv_close_bottomlayout.setVisibility(View.GONE);
            tv_stocks_login.setText("登录");
            tv_stock_bottom_text.setText("点击登录，轻松管理自选股");
        }
    }

    /**
     * Runs when the popup switches tabs; the price shows "--" until a quote for the new symbol
     * passes the listener filter and updateQuote fills it in.
     */
    private void resetPopupContainerView() {
        tvStockTabName.setText(TAB_TAB_NAMES[currentTabPosition]);
        tvStockTabPrice.setText("--");
    }

    /**
     * On the first call it builds the dialog, wires the chart, dismiss and tab listeners, and
     * shows it. On later calls it only restores the position and top view and shows the dialog
     * again when none is visible.
     */
    private void showIndexPopup() {
        int[] location = new int[2];
        layoutArrow.getLocationOnScreen(location);
        ivPopupArrow.setImageResource(R.drawable.icon_index_popup_up);
        if (indexPopupDialog == null) {
            indexPopupDialog = new IndexPopupDialog(getActivity(),
                    Arrays.asList(TAB_TAB_NAMES), 1);
            indexPopupDialog.setListener(new IndexChartClickListener() {
                @Override
                public void onChartClicked(String symbol) {
                    clickChart(symbol);
                }
            });
            // The host activity must hold a StockTabFragment tagged "自选"; the dialog is anchored
            // to stock_tab plus that fragment's toolbar and scrollbar, and the same lookup recurs
            // throughout this class.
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
                    // Pairs the removeListener inside unSubscribePopupQuote with the addListener
                    // inside subscribePopupQuote, so re-subscribing after a tab change leaves one
                    // registration in place.
                    unSubscribePopupQuote();
                    if (position != currentTabPosition) {
                        currentTabPosition = position;
                        // The dialog is reset and its old chart cleared only when the position
                        // really changes; tapping the current tab just re-subscribes.
                        indexPopupDialog.setPosition(position);
                        resetPopupContainerView();
                        indexPopupDialog.resetData();
                    }
                    subscribePopupQuote();
                    indexPopupDialog.setTopView(stock_tab, ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).getCurToolbar(), ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).getScrollbar());
                }
            });
            indexPopupDialog.show(getChildFragmentManager(), "indexPopupDialog");
        } else {
            // getDialog is null before the dialog is created and after it is torn down, so the
            // dialog is shown again only when nothing is on screen; this avoids showing the same
            // DialogFragment twice.
            if (indexPopupDialog.getDialog() == null || !indexPopupDialog.getDialog().isShowing()) {
                indexPopupDialog.setPosition(currentTabPosition);
                indexPopupDialog.setTopView(stock_tab, ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).getCurToolbar(), ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).getScrollbar());
                indexPopupDialog.show(getChildFragmentManager(), "indexPopupDialog");
            }
        }
    }

    /**
     * The list header is added here and then removed and re-added by the render methods, which
     * keeps exactly one copy of it on the list.
     */
    private void initView() {
        //我的自选股页面
        smartRefreshLayouts = (SmartRefreshLayout) contentView.findViewById(R.id.swipe_fresh_stocks);
        listView = (ListView) contentView.findViewById(R.id.lv_stocks);
        // Inflated with no parent because ListView.addHeaderView attaches it itself.
        headerView = LayoutInflater.from(mActivity).inflate(R.layout.user_stock_header, null);
        listView.addHeaderView(headerView);
        lay_sort_head = findViewById(R.id.lay_sort_head);
        tvStockTabName = (TextView) findViewById(R.id.tv_stock_tab_name);
        stock_tab = findViewById(R.id.stock_tab);
        tvStockTabPrice = (TextView) findViewById(R.id.tv_stock_tab_price);
        tvStockTabApplies = (TextView) findViewById(R.id.tv_stock_tab_applies);
        tvStockTabRise = (TextView) findViewById(R.id.tv_stock_tab_rise);
        tvStockPoint = (TextView) findViewById(R.id.tv_stock_point);
        // Repurposes the first shortcut tab as "ETF". The new icon copies the bounds of the
        // layout's existing top drawable (index 1 of getCompoundDrawables) so it keeps the same
        // size, which means the layout must define a top drawable.
        tvStockPoint.setText("ETF");
        Drawable drawable = getResources().getDrawable(R.drawable.icon_etf);
        drawable.setBounds(tvStockPoint.getCompoundDrawables()[1].getBounds());
        tvStockPoint.setCompoundDrawables(null, drawable, null, null);
        tvStockNews = (TextView) findViewById(R.id.tv_stock_news);
        tvStockAnnouncement = (TextView) findViewById(R.id.tv_stock_announcement);
        // Same bounds-copying swap as above, turning this tab into "开户" with its own icon.
        tvStockCouse = (TextView) findViewById(R.id.tv_stock_course);
        tvStockCouse.setText("开户");
        Drawable drawable1 = getResources().getDrawable(R.drawable.icon_open_account);
        drawable1.setBounds(tvStockCouse.getCompoundDrawables()[1].getBounds());
        tvStockCouse.setCompoundDrawables(null, drawable1, null, null);
        tvStockPoint.setOnClickListener(this);
        tvStockNews.setOnClickListener(this);
        tvStockAnnouncement.setOnClickListener(this);
        tvStockCouse.setOnClickListener(this);
        layoutArrow = (RelativeLayout) findViewById(R.id.layout_arrow);
        ivPopupArrow = (ImageView) findViewById(R.id.img_tab_arrow);
        ivPopupArrow.setVisibility(View.GONE);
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
        // The group-selection pop-up spans the full width; selectWin is created here
        // unconditionally, and onPause and onClick rely on it being non-null.
        pWinView = LayoutInflater.from(getContext()).inflate(R.layout.plan_main_select_list, null);
        selectWin = new PopupWindow(pWinView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popView = (ListView) pWinView.findViewById(R.id.lv_scts);
        // lcs_empty_bg acts as a dimming layer behind the pop-up, so it is hidden whenever the
        // pop-up closes, whatever closed it.
        selectWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                findViewById(R.id.lcs_empty_bg).setVisibility(View.GONE);
            }
        });
        tvStockTabName.setText(TAB_TAB_NAMES[currentTabPosition]);
        //点击屏幕空白处pop消失
        selectWin.setTouchable(true);
        // PopupWindow handles touches outside itself only when it has a background drawable, so an
        // empty ColorDrawable is enough.
        selectWin.setBackgroundDrawable(new ColorDrawable());
        pWinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectWin.dismiss();
                Drawable after = getResources().getDrawable(R.drawable.optional_icon_arrow_default);
                after.setBounds(0, 0, after.getMinimumWidth(), after.getMinimumHeight());
            }
        });
        findViewById(R.id.lcs_empty_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectWin.dismiss();
                Drawable after = getResources().getDrawable(R.drawable.optional_icon_arrow_default);
                after.setBounds(0, 0, after.getMinimumWidth(), after.getMinimumHeight());
            }
        });
        popView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectWin.dismiss();
            }
        });
        // Sort tags start at "0" (unsorted); Sort, priceSortChanged and rateSortChanged compare
        // them as the strings "0", "1" and "-1".
        tv_stock_price_tag.setTag("0");
        tv_stock_rate_tag.setTag("0");
        // The adapter is built over the current stocks object; after renderLoadStocksSuccessData
        // swaps the field, only refreshData passes the new list to the adapter.
        adapter = new MyStockListAdapter(mActivity, stocks);
        adapter.setType(1000010);
        listView.setAdapter(adapter);
        // Only pull-to-refresh is enabled, and it ends up in loadData.
        smartRefreshLayouts.setEnableLoadMore(false);
    }

    /**
     * initviewlisoter
     */
    private void initViewListener() {
        tv_stock_price_tag.setOnClickListener(this);
        tv_stock_rate_tag.setOnClickListener(this);
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(true);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Positions at or beyond the first footer are ignored; position 0 is the header
                // view, so tapping the third stock row gives position 3 and opens stocks.get(2).
                if (position >= listView.getAdapter().getCount() - listView.getFooterViewsCount()) return;
                if (position > 0) {
                    int mPos = position - 1;
                    MOptionalModel model = stocks.get(mPos);
                    if (model == null) return;
                    ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance()).getCommonModuleProtocol().turnToGmgStockDetail(getActivity(), model.getSymbol(), model.getTitle(), "31");
                }
                // Recorded for every non-footer tap, header included, after any navigation has
                // started.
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
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Same footer guard as the click listener; the header offset is subtracted only
                // when a header is present, and a negative result means the header itself was
                // long-pressed.
                if (position >= listView.getAdapter().getCount() - listView.getFooterViewsCount()) return true;
                if (listView.getHeaderViewsCount() > 0) {
                    position--;
                }
                if (position < 0) return true;
                // Kept in a field because the pop-up buttons read it later, when they are tapped.
                selectedModel = stocks.get(position);
                showItemLongClickDialog(view);
                return true;
            }
        });
        iv_stock_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAddMyStock();
                StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_3603.getCode());
            }
        });
        tv_add_operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra marks which screen launched the image import.
                Intent i = new Intent(getActivity(), StockImportByImageActivity.class);
                i.putExtra("MyStockFragment", "MyStockFragment");
                startActivity(i);
            }
        });
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * Builds a new focusable pop-up on each long press, with delete, pin and edit actions that all
     * work on selectedModel. It appears centred horizontally just above the pressed row.
     */
    private void showItemLongClickDialog(View popWindowAnchor) {
        //显示PopupWindow
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.stocks_item_popupwindow, null);
        final PopupWindow mItemLongPopupWindow = new PopupWindow();
        mItemLongPopupWindow.setContentView(contentView);
        mItemLongPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mItemLongPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置布局的触摸
        mItemLongPopupWindow.setTouchable(true);
        mItemLongPopupWindow.setFocusable(true);
        // 设置点击窗口外边窗口消失
        mItemLongPopupWindow.setOutsideTouchable(true);
        // 需要设置一下此参数，点击外边可消失 否则点击外边可点击window底部其他item视图
        mItemLongPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mItemLongPopupWindow.update();

        int[] location = new int[2];
        popWindowAnchor.getLocationOnScreen(location);
        // x is half the screen width minus 70 dp and y is the row's top minus 30 dp; on a
        // 1080-pixel-wide screen where 70 dp converts to 210 px, x = 540 − 210 = 330.
        mItemLongPopupWindow.showAtLocation(popWindowAnchor, Gravity.NO_GRAVITY, cn.finalteam.toolsfinal.DeviceUtils.getScreenPix(getActivity()).widthPixels / 2 - cn.finalteam.toolsfinal.DeviceUtils.dip2px(getContext(), 70.0F), location[1] - cn.finalteam.toolsfinal.DeviceUtils.dip2px(getContext(), 30.0F));

        contentView.findViewById(R.id.tv_stockitem_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemLongPopupWindow.dismiss();
                // The row is not removed locally here; StockDeleteCallback deletes it from the
                // database and reloads only after the server reports success.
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

    //进入编辑页
    private void updateSelfChoose(MOptionalModel model) {
        // Opens the edit screen for the row's symbol, passing an empty string as the second
        // argument.
        ModuleProtocolUtils.getCommonModuleProtocol(getContext()).turntoUpdateSelfActivity(getContext(), model.getSymbol(), "");
    }

    /**
     * Row picked by the last long press; read by the pop-up actions and by popTopStock.
     */
    private MOptionalModel selectedModel;
    /**
     * Package-private so StockDeleteCallback can read it. It is refreshed from the selected
     * database group before pinning or deleting, keeps its previous value when no group is
     * selected, and is also sent to the add-stock screen.
     */
    String group_id = "";

    //置顶
    private void popTopStock() {
        // Nothing to pin on an empty list; otherwise selectedModel must have been set by a long
        // press.
        if (stocks == null || stocks.isEmpty()) return;
        MGroupModel model = DBManager.getInstance().getStocksGroupDao().isSelectGroup(getContext());
        if (model != null) group_id = model.group_id;
        CommenApi.topStockInGroup(OptionStockEditActivity.class.getName(), group_id, selectedModel.getSymbol(), new VolleyCallback<MStockTopModel>() {
            @Override
            public void onSuccess(MStockTopModel response) {
                // Response code 0 means success; the NetworkEvent 2000002 goes out on the
                // EventBus, and any other code shows the server message as a toast.
                if (response.getCode() == 0) {
                    ToastUtil.show("置顶成功");
                    EventBus.getDefault().post(new NetworkEvent(2000002, 0));
                } else {
                    ToastUtil.show("" + response.getMsg());
                }
            }

            @Override
            public void onFailure(int errorNo, String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        });
    }

    //删除item
    private void deleteStock(final String symbol) {
        // Resolves the selected group first so the server request and the later database delete in
        // StockDeleteCallback both use the same group_id.
        MGroupModel model = DBManager.getInstance().getStocksGroupDao().isSelectGroup(getContext());
        if (model != null) group_id = model.group_id;
        CommenApi.deleteStock(OptionStockEditActivity.class.getName(), group_id, symbol, new StockDeleteCallback(this, symbol));
    }

    /**
     * 跳转到我的自选股搜索界面
     */
    private void toAddMyStock() {
        // Opens the search screen for the current group with request code 2177.
        Intent intent = new Intent(mActivity, MyStockSelectedActivity.class);
        intent.putExtra(MyStockSelectedActivity.GROUP_ID, group_id);
        intent.putExtra(MyStockSelectedActivity.GROUP_NAME, currentGroupName);
        startActivityForResult(intent, 2177);
    }

    /**
     * 跳转到股票排序界面
     */
    private void turn2StockSortActivity() {
        Intent i = new Intent(mActivity, OptionStockEditActivity.class);
        // ArrayList takes the Serializable putExtra overload, so every MOptionalModel in the list
        // must serialize for the edit screen to receive it.
        i.putExtra("stock_list", stocks);
        startActivityForResult(i, 136);
    }

    @SuppressLint("StaticFieldLeak")
    private void loadLocalData() {
        // Reads nothing from the database directly; the list comes from the sibling
        // StockTabFragment's getCurrentStockList, and isInit from the base class decides whether
        // the progress bar is dismissed.
        List<MOptionalModel> selectedStocksFromDB = ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).getCurrentStockList();
        renderLoadStocksSuccessData(isInit, selectedStocksFromDB);
    }

    /**
     * EventBus delivers on the main thread, so every branch may touch views. Codes 310001 and
     * 310011 arrive from this fragment's own header clicks, 110001 from the close-bar dialog, and
     * the rest from other senders.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent messageEvent) {
        if (messageEvent.getCode() == 10090) {
            String title = "成功移动到" + messageEvent.getData();
            DialogUtil.showCenterImageTitleDialog(getContext(), title, default_success_img);
        } else if (messageEvent.getCode() == 10012) {
            String title = "成功添加到" + messageEvent.getData();
            DialogUtil.showCenterImageTitleDialog(getContext(), title, default_success_img);
        } else if (messageEvent.getCode() == 1000010) {
            // The data's text must equal one of the three labels to change the column; in every
            // case the rate tag then drops back to "0", so the next header click starts again at
            // the "1" state.
            if ("涨跌额".equals(messageEvent.getData().toString())) {
                tv_stock_rate_tag.setText("涨跌额");
                adapter.setTagForUp("涨跌额");
                adapter.notifyDataSetChanged();
            } else if ("总市值".equals(messageEvent.getData().toString())) {
                tv_stock_rate_tag.setText("总市值");
                adapter.setTagForUp("总市值");
                adapter.notifyDataSetChanged();
            } else if ("涨跌幅".equals(messageEvent.getData().toString())) {
                tv_stock_rate_tag.setText("涨跌幅");
                adapter.setTagForUp("涨跌幅");
                adapter.notifyDataSetChanged();
            }
            ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvName(TagB, 3);
            tv_stock_rate_tag.setTag("0");
            tv_stock_rate_tag.setTextColor(getResources().getColor(R.color.color_grey));
            tv_stock_rate_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_updown_default), null);
        } else if (9988 == messageEvent.getCode()) {
            // The data must be an Integer here and in the 111222 branch; 1 runs MyOnResume to
            // rebuild and resubscribe, and any other value calls this fragment's onPause, which
            // unsubscribes quotes.
            int status = (Integer) messageEvent.getData();
            if (status == 1) {
                MyOnResume();
            } else {
                onPause();
            }
        } else if (2000001 == messageEvent.getCode()) {
            loadData(false);
        } else if (110002 == messageEvent.getCode()) {
            initAfter();
        } else if (110001 == messageEvent.getCode()) {
            lay_bottom.setVisibility(View.GONE);
        } else if (310001 == messageEvent.getCode()) {
            priceSortChanged();
        } else if (310011 == messageEvent.getCode()) {
            rateSortChanged();
        } else if (111222 == messageEvent.getCode()) {
            if (lay_bottom != null) {
                int importBarState = (int) messageEvent.getData();
                if (importBarState == 1) {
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
     * Splits the rows by whether their quote is normal. Sorting only the "normal" list and
     * appending "bad" keeps those rows at the bottom in either direction. With an empty list the
     * map has no keys, which is why the sort callers check its size first.
     */
    private Map<String, List<MOptionalModel>> dealOptionList() {
        Map<String, List<MOptionalModel>> map = new HashMap<>();
        if (stocks != null && !stocks.isEmpty()) {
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
        }
        return map;
    }

    /**
     * Copies one pushed quote onto every row whose symbol matches, then refreshes the adapter
     * once; the list order is not changed.
     */
    @SuppressLint("StaticFieldLeak")
    public void updateAdapterList(Quote result){
        if(mActivity == null || stocks == null || stocks.size() <= 0){
            return;
        }


        if( result != null){
            int indexPos = 0;
            for(int i=0; i<stocks.size();i++){
                // indexPos moves in step with i, so this reads the same row as stocks.get(i).
                MOptionalModel model = stocks.get(indexPos);
                if(model == null || TextUtils.isEmpty(model.getSymbol())){
                    indexPos++;
                    continue;
                }
                // Matching ignores case and dots in the stored symbol, so a row "BRK.B" matches a
                // quote id "brkb".
                String quoteTag = result.quoteId.toLowerCase();
                String symboTag = model.getSymbol().toLowerCase();
                if(symboTag.contains(".")){
                    symboTag = symboTag.replace(".", "");
                }

                if(quoteTag.equals(symboTag)){
                    model.setCur_price("" + NumberUtil.formatWithTwoDecimal(result.LsPri));
                    double precn = 0.0;
                    // A zero previous close leaves the rate at 0 instead of dividing by zero; with
                    // LsPri 105 and PreClPri 100, precn is 0.05, the rate is formatted from 5.0
                    // and the change from 5.0.
                    if(result.PreClPri != 0){
                         precn = (result.LsPri -  result.PreClPri) / result.PreClPri;
                    }

                    double pre = result.LsPri -  result.PreClPri;
                    model.setState_code(result.Status);
                    model.setTitle(result.quoteName);
                    model.setDrift_rate("" + NumberUtil.formatWithTwoDecimal(precn * 100.0));
                    model.setDrift_date("" + NumberUtil.formatWithTwoDecimal(pre));
                    model.setAll_rate("" + result.TotVal);
                    model.setPre_cl_pri("" + NumberUtil.formatWithTwoDecimal(pre));

                }
                indexPos++;
            }

            adapter.refreshData(stocks);
        }

    }

    /**
     * Skipped while the fragment has no view, because loading renders straight into views found in
     * initView.
     */
    @SuppressLint("StaticFieldLeak")
    public void loadData(final boolean isPullRefresh) {
        if (getView() != null) {
            loadLocalData();
        }
    }

    /**
     * Re-applies whichever column is active after new data arrives; the price tag is checked
     * first. Tag "1" uses the reversed comparator order, "-1" the comparator order, and "0" on
     * both leaves the incoming order.
     */
    private void Sort() {
        String rate = (String) tv_stock_rate_tag.getTag();
        String price = (String) tv_stock_price_tag.getTag();
        if ("1".equals(price)) {
            TagB = "取消排序";
            ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvName(TagB, 3);
            Map<String, List<MOptionalModel>> map = dealOptionList();
            // Sort is reached only with a non-empty list, so both map keys exist here.
            Collections.sort(map.get("normal"), new StockPriceComparable());
            Collections.reverse(map.get("normal"));
            stocks.clear();
            stocks.addAll(map.get("normal"));
            stocks.addAll(map.get("bad"));
        } else if ("-1".equals(price)) {
            TagB = "取消排序";
            ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvName(TagB, 3);
            Map<String, List<MOptionalModel>> map = dealOptionList();
            Collections.sort(map.get("normal"), new StockPriceComparable());
            stocks.clear();
            stocks.addAll(map.get("normal"));
            stocks.addAll(map.get("bad"));
        } else if ("1".equals(rate)) {
            TagB = "取消排序";
            Map<String, List<MOptionalModel>> map = dealOptionList();
            // The comparator follows the rate column's current label; a label that matches none of
            // the three leaves the normal rows unsorted but still ahead of the bad ones.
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
            ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvName(TagB, 3);
        } else if ("-1".equals(rate)) {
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
            ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvName(TagB, 3);
        }
    }

    /**
     * Publishes the list globally, then sorts and displays it, or switches to the empty state.
     */
    private void renderStockListViewData() {
        if (stocks != null) {
            //赋值会员自选数据
            LCSApp.userOptionalList = new ArrayList<>(stocks);
            if (stocks.size() > 0) {
                Sort();
                adapter.setTagForUp(tv_stock_rate_tag.getText().toString());
                adapter.refreshData(stocks);
                // Removing and re-adding the header keeps a single copy of it; the empty branch
                // needs it too, because emp_tip lives inside the header.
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
                if (lay_sort_head != null) lay_sort_head.setVisibility(View.GONE);
                if (emp_tip != null) emp_tip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Group name sent to the add-stock screen together with group_id.
     */
    private String currentGroupName;//当前组名称

    /**
     * Keeps only models of stock type 3, copies title, state code, state type and stock type from
     * the previous row with the same symbol, replaces stocks, resets the sort headers when nothing
     * is left, and renders. The input list and every kept model's symbol must be non-null.
     */
    private void renderLoadStocksSuccessData(boolean init, List<MOptionalModel> mOptionalZxgModels) {
        if (init) {
            dismissProgressBar();
        }
        List<MOptionalModel> filteredList = new ArrayList<>();
        for (MOptionalModel model : mOptionalZxgModels) {
            if (model != null && model.getStockType() == 3) {
                filteredList.add(model);
            }
        }

        // Matching on symbol carries quote-derived fields across reloads; for example, a reloaded
        // "AAPL" takes the title that updateAdapterList wrote onto the old "AAPL" row. This is a
        // nested scan, n × m comparisons.
        for (MOptionalModel model : filteredList) {
            for (MOptionalModel model2 : stocks) {
                if (model.getSymbol().equals(model2.getSymbol())) {
                    model.setTitle(model2.getTitle());
                    model.setState_code(model2.getState_code());
                    model.setState_type(model2.getState_type());
                    model.setStockType(model2.getStockType());
                    break;
                }
            }
        }
        // A new list object, so the adapter picks it up only through refreshData in
        // renderStockListViewData.
        this.stocks = new ArrayList<>(filteredList);
        if (stocks.size() == 0) {
            TagB = "编辑";
            // The NullPointerException catch covers a missing activity or a missing sibling
            // fragment, so the header reset is skipped rather than crashing.
            try {
                if (getActivity().getSupportFragmentManager() != null) {
                    ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvName(TagB, 3);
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
        setBottomLayout();
        renderStockListViewData();
        if (smartRefreshLayouts.isRefreshing()) {
            smartRefreshLayouts.finishRefresh(true);
        }
        // The sibling's toolbar text is hidden for an empty list and shown otherwise.
        if (getActivity() != null) {
            if (stocks.isEmpty()) {
                ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvVisibility(false, 3);
            } else {
                ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvVisibility(true, 3);
            }
        }
    }

    /**
     * Visitors never see the sort header; the empty tip is shown either way.
     */
    public void showStockListEmpty() {
        if (UserUtil.isVisitor()) {
            lay_sort_head.setVisibility(View.GONE);
        } else {
            lay_sort_head.setVisibility(View.VISIBLE);
        }
        if (emp_tip.getVisibility() != View.VISIBLE)
            emp_tip.setVisibility(View.VISIBLE);
    }


    /**
     * Replaces the adapter with a new one over the current list, running only through an
     * ADAPTER_LIST message.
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
     * Created on the thread that builds the fragment; messages arriving after onDestroy are
     * ignored by the isDestroy check.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (!isDestroyFragment()) {
                switch (msg.what) {
                    case ADAPTER_LIST:
                        adapterStockList();
                        break;
                }
                super.handleMessage(msg);
            }
        }

    };

    private boolean isDestroy = false;

    @Override
    public void onDestroy() {
        // 防止内存泄漏
        if (mHandler != null) {
            // Pending ADAPTER_LIST messages are dropped so none rebuilds the adapter after
            // destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
        isDestroy = true;
        super.onDestroy();
    }

    private boolean isDestroyFragment() {
        return isDestroy;
    }

    /**
     * 刷新数据
     */
    @Override
    public void reloadData() {
        loadData(false);
    }

    /**
     * mTopIndexSubArray stays null until prepareJson runs, and until then subscribePopupQuote and
     * unSubscribePopupQuote do nothing.
     */
    private SubArrayNew mSubArray, mTopIndexSubArray;

    /**
     * Builds a new subscription object on every call, listing all three tab symbols under its US
     * field.
     */
    private void prepareJson() {
        mTopIndexSubArray = new SubArrayNew();
        SubArrayNew.SubAryBean bean = new SubArrayNew.SubAryBean();
        bean.setUs(Arrays.asList(TAB_TAB_SYMBOLS));
        mTopIndexSubArray.setSubAry(bean);
    }

    /**
     * Builds the subscription, subscribes to tab quotes, then counts in the background the stocks
     * of the device's local group that are not in the un-uploaded set. With un-uploaded {AAPL} and
     * group {AAPL, TSLA}, the count is 1.
     */
    @SuppressLint("StaticFieldLeak")
    public void MyOnResume() {
        prepareJson();
        subscribePopupQuote();
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                List<MOptionalModel> oList = DBManager.getInstance().getStocksGroupDao().getUnUploadedStocks(UserUtil.getUId(getContext()), getContext());
                int size = 0;
                if (oList != null) {
                    // ConcurrentHashMap rejects null keys and values, so a model with a null
                    // symbol throws here.
                    Map<String, String> stockMap = new ConcurrentHashMap<String, String>();
                    for (MOptionalModel model : oList) {
                        if (model != null) {
                            stockMap.put(model.getSymbol(), model.getSymbol());
                        }
                    }
                    List<MStocksModel> stockModels = DBManager.getInstance().getStocksGroupDao().getStockListByGroupIdAndDevId(getContext());
                    if (stockModels != null && stockModels.size() > 0) {
                        for (MStocksModel stock : stockModels) {
                            String cacheSymbol = stockMap.get(stock.symbol);
                            // A group stock counts when its symbol is absent from the un-uploaded
                            // map.
                            if (null == cacheSymbol || cacheSymbol.equals("")) {
                                size++;
                            }
                        }
                    }
                }
                return size;
            }
        }.execute();
    }

    /**
     * Reached from event 110002: reloads the list and closes the group pop-up if it is open.
     */
    final void initAfter() {
        loadData(true);
        if (selectWin != null && selectWin.isShowing()) {
            selectWin.dismiss();
        }
    }

    /**
     * Unsubscribing on pause stops tab quotes from arriving while the fragment is not in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        unSubscribePopupQuote();

        if (selectWin.isShowing()) {
            choseWindowDismiss();
        }
        com.umeng.analytics.MobclickAgent.onPageEnd("MyStockSelectedMainFragment");
    }

    /**
     * Registers the listener before sending the subscribe packet so the first pushed quotes are
     * not missed; without mTopIndexSubArray nothing is registered.
     */
    private void subscribePopupQuote() {
        if (mTopIndexSubArray != null) {
            String topIndexJson = mTopIndexSubArray.toJson();
            QuoteProxy.getInstance().addListener(mQuoteListenerTab);
            QuoteProxy.getInstance().send(PacketFactory
                    .buildPacket(Command.SUBSCRIBE_QUOTE, topIndexJson), null);
        }
    }

    /**
     * Sends the same JSON with every "SubAry" replaced by "UnSubAry" under the same command, then
     * removes the listener.
     */
    private void unSubscribePopupQuote() {
        if (mTopIndexSubArray != null) {
            String topIndexJson = mTopIndexSubArray.toJson();
            topIndexJson = topIndexJson.replace("SubAry", "UnSubAry");
            QuoteProxy.getInstance().send(PacketFactory
                    .buildPacket(Command.SUBSCRIBE_QUOTE, topIndexJson), null);
            QuoteProxy.getInstance().removeListener(mQuoteListenerTab);
        }
    }

    /**
     * Handles only SUBSCRIBE_QUOTE_BACK_US and hops to the main thread before touching views.
     */
    QuoteListener mQuoteListenerTab = new QuoteListener() {
        @Override
        public void onProcess(Command command, final Quote result) {
            switch (command) {
                case SUBSCRIBE_QUOTE_BACK_US:
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Matching is exact and case-sensitive here, unlike updateAdapterList,
                            // which lowercases and strips dots; quotes for the other two symbols
                            // are dropped.
                            if (result != null && tabSymbols.get(currentTabPosition).equals(result.quoteId)) {
                                updateQuote(result);
                            }

                        }
                    });

                    break;
            }
        }

        @Override
        public void onFailure() {

        }
    };

    /**
     * The trace-engine enter and exit calls bracket every branch.
     */
    @Override
    public void onClick(final View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Context mContext = mActivity;
        ModuleProtocolUtils.getCommonModuleProtocol(mContext).isLogin(getActivity());
        switch (v.getId()) {
            case R.id.iv_close_bottomlayout:
                // On confirm, and only when a selected group exists, deletes the stocks and group
                // kept for the logged-out state, posts 110001 (which hides lay_bottom), and turns
                // off the "isshowstocks" preference. The tracker fires when the dialog opens, not
                // on confirm.
                DialogUtil.showCenterTitleDialog(getContext(), "确定要删除本地数据？", new DialogUtil.TitleDialogCallback() {

                    @Override
                    public void sure(CenterTitleDialog dialog, View view) {
                        if (DBManager.getInstance().getStocksGroupDao().isSelectGroup(getContext()) != null) {
                            MGroupModel model = DBManager.getInstance().getStocksGroupDao().getGroupUnlogin(getContext());
                            DBManager.getInstance().getStocksGroupDao().deleteStocks(model.group_id, getContext());
                            DBManager.getInstance().getStocksGroupDao().deleteGroupsBygid(getContext(), model);
                            EventBus.getDefault().post(new NetworkEvent(110001, 0));
                            PreferenceUtil.put(getContext(), "isshowstocks", Boolean.valueOf(false));
                        }
                    }

                    @Override
                    public void cancel(CenterTitleDialog dialog, View view) {

                    }
                });
                EventTracker.getInstance(UserUtil.getUId(getContext())).trackClickCancelImport();
                break;
            case R.id.ask_more:
                // Resets both sort headers to "0" before leaving; visitors go to login, and others
                // get every local group symbol joined as "AAPL,TSLA," (with a trailing comma) for
                // ChoiceGroupActivity.
                TagB = "编辑";
                ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvName(TagB, 3);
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
                    List<MStocksModel> lists = DBManager.getInstance().getStocksGroupDao().getStockListByGroupIdAndDevId(getContext());
                    StringBuilder builder = new StringBuilder();
                    for (MStocksModel t : lists) {
                        builder.append(t.symbol);
                        builder.append(",");
                    }
                    Intent intent = new Intent(getContext(), ChoiceGroupActivity.class);
                    intent.putExtra("movetag", MyStockFragment.class.getSimpleName());
                    intent.putExtra("symbols", builder.toString());
                    startActivity(intent);
                    EventTracker.getInstance(UserUtil.getUId(getContext())).trackClickImport();
                }
                break;
            case R.id.tv_stock_rate_tag:
                // The sort itself happens when the posted 310011 event comes back through
                // onMessageEvent to rateSortChanged.
                if (selectWin.isShowing()) {
                    choseWindowDismiss();
                }
                EventBus.getDefault().post(new NetworkEvent(310011, 0));
                break;
            case R.id.tv_stock_price_tag:
                if (selectWin.isShowing()) {
                    choseWindowDismiss();
                }
                // Event 310001 likewise comes back through onMessageEvent to priceSortChanged.
                EventBus.getDefault().post(new NetworkEvent(310001, 0));
                EventTracker.getInstance(UserUtil.getUId(getContext())).trackClickRiseAndFall();
                break;
            case R.id.layout_arrow:
                showIndexPopup();
                break;
            case R.id.tv_stock_point:
                ModuleProtocolUtils.getCommonModuleProtocol(getActivity()).jumpToH5(getActivity(), "http://finance.example/wap/EFTHelp?type=us", false, true, "了解美股ETF", true);
                break;
            case R.id.tv_stock_news:
                Toast.makeText(mActivity, "敬请期待", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_stock_announcement:
                Toast.makeText(mActivity, "敬请期待", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_stock_course:
                Toast.makeText(mActivity, "敬请期待", Toast.LENGTH_SHORT).show();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Cycles the rate column through "0" → "1" (reversed comparator order, down icon) → "-1"
     * (comparator order, up icon) → reset to "0" with a reload. An empty list yields an empty map
     * and skips everything.
     */
    private void rateSortChanged() {
        Map<String, List<MOptionalModel>> listMap = dealOptionList();
        if (listMap.size() > 0) {
            StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_3605.getCode());
            String Type = (String) tv_stock_rate_tag.getTag();
            // The price column is reset first, so at most one column holds a non-zero tag, which
            // Sort relies on.
            tv_stock_price_tag.setTag("0");
            tv_stock_price_tag.setTextColor(getResources().getColor(R.color.color_grey));
            tv_stock_price_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_updown_default), null);
            if ("0".equals(Type)) {
                TagB = "取消排序";
                ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvName(TagB, 3);
                tv_stock_rate_tag.setTag("1");
                tv_stock_rate_tag.setTextColor(getResources().getColor(R.color.lcs_red));
                tv_stock_rate_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_down_pre), null);
                Map<String, List<MOptionalModel>> map = dealOptionList();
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
            } else if ("1".equals(Type)) {
                TagB = "取消排序";
                ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvName(TagB, 3);
                tv_stock_rate_tag.setTag("-1");
                tv_stock_rate_tag.setTextColor(getResources().getColor(R.color.lcs_red));
                tv_stock_rate_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_updownup_pre), null);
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
            } else {
                TagB = "编辑";
                ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvName(TagB, 3);
                tv_stock_rate_tag.setTag("0");
                tv_stock_rate_tag.setTextColor(getResources().getColor(R.color.color_grey));
                tv_stock_rate_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_updown_default), null);
                loadLocalData();
            }
        }
    }

    /**
     * Same three-state cycle as rateSortChanged, always with StockPriceComparable, after the rate
     * column is reset.
     */
    private void priceSortChanged() {
        Map<String, List<MOptionalModel>> listMap = dealOptionList();
        if (listMap.size() > 0) {
            StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_3604.getCode());
            String Type = (String) tv_stock_price_tag.getTag();
            tv_stock_rate_tag.setTag("0");
            tv_stock_rate_tag.setTextColor(getResources().getColor(R.color.color_grey));
            tv_stock_rate_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_updown_default), null);
            if ("0".equals(Type)) {
                TagB = "取消排序";
                ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvName(TagB, 3);
                tv_stock_price_tag.setTag("1");
                tv_stock_price_tag.setTextColor(getResources().getColor(R.color.lcs_red));
                tv_stock_price_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_down_pre), null);
                Map<String, List<MOptionalModel>> map = dealOptionList();
                Collections.sort(map.get("normal"), new StockPriceComparable());
                Collections.reverse(map.get("normal"));
                stocks.clear();
                stocks.addAll(map.get("normal"));
                stocks.addAll(map.get("bad"));
                adapter.refreshData(stocks);
            } else if ("1".equals(Type)) {
                TagB = "取消排序";
                ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvName(TagB, 3);
                tv_stock_price_tag.setTag("-1");
                tv_stock_price_tag.setTextColor(getResources().getColor(R.color.lcs_red));
                tv_stock_price_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_updownup_pre), null);
                Map<String, List<MOptionalModel>> map = dealOptionList();
                Collections.sort(map.get("normal"), new StockPriceComparable());
                stocks.clear();
                stocks.addAll(map.get("normal"));
                stocks.addAll(map.get("bad"));
                adapter.refreshData(stocks);
            } else {
                TagB = "编辑";
                ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvName(TagB, 3);
                tv_stock_price_tag.setTag("0");
                tv_stock_price_tag.setTextColor(getResources().getColor(R.color.color_grey));
                tv_stock_price_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_updown_default), null);
                // Clearing first means renderLoadStocksSuccessData finds no previous rows, so no
                // titles or states are carried over on this reload.
                stocks.clear();
                loadLocalData();
            }
        }
    }

    /**
     * Resets both columns to "0" and reloads; TagB is left unchanged.
     */
    public void resetSortState() {
        tv_stock_rate_tag.setTag("0");
        tv_stock_rate_tag.setTextColor(getResources().getColor(R.color.color_grey));
        tv_stock_price_tag.setTextColor(getResources().getColor(R.color.color_grey));
        tv_stock_rate_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_updown_default), null);
        tv_stock_price_tag.setTag("0");
        tv_stock_price_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_updown_default), null);
        loadLocalData();
    }

    /**
     * Fills the tab with the quote: price coloured against the previous close, change coloured
     * against zero, and the ratio text. With 105 and 100, the change is 5 and divideText receives
     * 5 and 100.
     */
    private void updateQuote(Quote quote) {
        double lastClosePrice = quote.LsPri;
        double previousClosePrice = quote.PreClPri;
        tvStockTabName.setText(TAB_TAB_NAMES[currentTabPosition]);
        DecimalTextUtils.setComparedText(tvStockTabPrice, lastClosePrice, previousClosePrice, true);
        double value = lastClosePrice - previousClosePrice;
        DecimalTextUtils.setComparedText(tvStockTabRise, value, 0.0, true);
        // An empty result from divideText shows "--" instead of a coloured value.
        String divideValue = DecimalTextUtils.divideText(value, previousClosePrice);
        if (TextUtils.isEmpty(divideValue)) {
            DecimalTextUtils.setValueText(tvStockTabApplies, "--");
        } else {
            DecimalTextUtils.setComparedTextPlain(tvStockTabApplies, divideValue, 0.0, true);
        }
        //更新当前index
        if (indexPopupDialog != null && getActivity() != null) {
            // Re-anchors the dialog before refreshing it, because the sibling's toolbar may have
            // changed since the dialog was shown.
            View indexToolbar = ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).getCurToolbar();
            indexPopupDialog.setTopView(stock_tab, indexToolbar, ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).getScrollbar());
            indexPopupDialog.refreshData(quote);
        }
    }

}
