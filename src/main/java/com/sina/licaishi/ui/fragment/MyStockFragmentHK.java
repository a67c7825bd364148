/*
 * Shows the watch-list rows of stock type 2, taken from the parent StockTabFragment tagged "自选",
 * plus a strip with live quotes for three index symbols. A load runs loadData, loadLocalData,
 * renderLoadStocksSuccessData, renderStockListViewData and then Sort, while the public
 * updateAdapterList merges pushed row quotes into the shared stocks list. Sort state lives in the
 * tags of the price and rate header views, and header taps reach the sort methods through EventBus
 * codes 310001 and 310011. initData must run first, because the listeners, sort methods and quote
 * subscription all use the views and the subscription body it prepares.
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
import com.umeng.analytics.MobclickAgent;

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
 * Sort state is kept as String tags on tv_stock_price_tag and tv_stock_rate_tag: "0" unsorted, "1"
 * comparator order reversed, "-1" comparator order. Each sort tap resets the other column's tag to
 * "0", so at most one column is sorted at a time.
 */
@NBSInstrumented
public class MyStockFragmentHK extends BaseFragment implements View.OnClickListener {
    /**
     * The what value mHandler acts on; receiving it rebuilds the list adapter over the current
     * rows.
     */
    private static final int ADAPTER_LIST = 5;
    private static final String TAG = MyStockFragmentHK.class.getSimpleName();
    /**
     * Position i here pairs with TAB_TAB_NAMES[i], and currentTabPosition indexes both arrays.
     */
    private static final String[] TAB_TAB_SYMBOLS = {"hkHSI", "hkHSCEI", "hkHSCCI"};
    private static final String[] TAB_TAB_NAMES = {"恒生指数", "国企指数", "红筹指数"};

    private Activity mActivity;
    private TextView tvStockPoint;
    private TextView tvStockNews;
    private TextView tvStockAnnouncement;
    private TextView tvStockCouse;
    private PopupWindow selectWin;
    public String version = "-1";
    /**
     * Quote callbacks post through this handler so the strip is updated on the main looper,
     * whatever thread QuoteProxy calls from.
     */
    protected Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    private ListView listView;
    private MyStockListAdapter adapter;
    private RelativeLayout emp_tip;
    /**
     * Rows shown by the list. renderLoadStocksSuccessData replaces this reference with a new list,
     * and the adapter is handed each new list through refreshData.
     */
    private ArrayList<MOptionalModel> stocks = new ArrayList<>();
    private TextView tv_stock_price_tag;
    private TextView tv_stock_rate_tag;
    private View headerView;
    /**
     * Row chosen by the last long press; the popup's delete, top and edit actions read it when
     * tapped.
     */
    private MOptionalModel selectedModel;
    private RelativeLayout lay_bottom;
    private ImageView iv_close_bottomlayout;
    private TextView tv_stocks_login;
    private LinearLayout ask_more;
    private TextView tv_add_operation;
    private ImageView iv_stock_add;
    private TextView tv_stock_group;
    private SmartRefreshLayout smartRefreshLayouts;
    private View pWinView;
    private ListView popView;
    private CommonPopupSelectedAdapter sAdapter;
    /**
     * Label pushed to the parent's button through setTvName: "取消排序" while a sort is active and
     * "编辑" once it is cleared.
     */
    private String TagB = "编辑";
    private String currentGroupName;
    private RelativeLayout layoutArrow;
    private ImageView ivPopupArrow;
    private IndexPopupDialog indexPopupDialog;
    private TextView tvStockTabName, tvStockTabPrice, tvStockTabApplies, tvStockTabRise;
    private View stock_tab;
    private View lay_sort_head;

    private int default_error_IMG = R.drawable.box_icon_error;
    private int default_success_img = R.drawable.box_icon_success;
    private TextView tv_stock_bottom_text;
    private SubArrayNew mSubArray;
    private SubArrayNew mTopIndexSubArray;
    /**
     * Index into TAB_TAB_SYMBOLS and TAB_TAB_NAMES; starts at 0 and changes only in the index
     * dialog's tab listener.
     */
    private int currentTabPosition;
    private List<String> tabSymbols = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached so the adapter, intents and toasts have a context. It is cleared in onDetach, and
        // updateAdapterList checks it to drop quotes that arrive after detach.
        mActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    public ArrayList<MOptionalModel> getList() {
        return stocks;
    }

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

    public void choseWindowDismiss() {
        // Does nothing until initView has created selectWin.
        if (selectWin != null) {
            selectWin.dismiss();
            Drawable img_off = getResources().getDrawable(R.drawable.optional_icon_arrow_default);
            img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
        }
    }

    @Override
    public void initData() {
        // Must be filled before any quote arrives, because the quote listener calls
        // tabSymbols.get(currentTabPosition), which would throw on the empty initial list.
        tabSymbols = Arrays.asList(TAB_TAB_SYMBOLS);
        isDestroy = false;
        setHasOptionsMenu(true);
        // initView binds every view the later steps use, so it has to run first. MyOnResume then
        // subscribes index quotes and triggers the first load.
        initView();

        initViewListener();
        setBottomLayout();
        MyOnResume();
    }

    protected void clickChart(String symbol) {
        Router.startPage(true, getActivity(), ProductDetailFrag.class.getName(), Router.createArgs("详情", "STOCK_SYMBOL", symbol));
    }

    @SuppressLint("StaticFieldLeak")
    private void setBottomLayout() {

        // Only visitors get the login prompt here. For signed-in users the bar keeps whatever the
        // layout or a later 111222/110001 event set.
        if (UserUtil.isVisitor()) {
            lay_bottom.setVisibility(View.VISIBLE);
            iv_close_bottomlayout.setVisibility(View.GONE);
            tv_stocks_login.setText("登录");
            tv_stock_bottom_text.setText("点击登录，轻松管理自选股");
        }

    }

    private void resetPopupContainerView() {
        tvStockTabName.setText(TAB_TAB_NAMES[currentTabPosition]);
        // The price is cleared to "--" so a quote of the previously selected index is not shown
        // under the new name.
        tvStockTabPrice.setText("--");
    }

    private void showIndexPopup() {
        int[] location = new int[2];
        layoutArrow.getLocationOnScreen(location);
        ivPopupArrow.setImageResource(R.drawable.icon_index_popup_up);
        // The dialog is built once, on the first call, with all its listeners. Later calls only
        // set the position and top views again, and show it if it is not already showing.
        if (indexPopupDialog == null) {
            indexPopupDialog = new IndexPopupDialog(getActivity(), Arrays.asList(TAB_TAB_NAMES), 1);
            indexPopupDialog.setListener(new IndexChartClickListener() {
                @Override
                public void onChartClicked(String symbol) {
                    clickChart(symbol);
                }
            });
            // The casts assume the fragment tagged "自选" is a StockTabFragment: another type throws
            // ClassCastException, and a missing one throws NullPointerException.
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
                    // Unsubscribe and resubscribe run on every tab tap, including a tap on the
                    // current tab. Only a changed position resets the strip text and the dialog's
                    // data.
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
            indexPopupDialog.setPosition(currentTabPosition);
            indexPopupDialog.setTopView(stock_tab, ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).getCurToolbar(), ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).getScrollbar());
            indexPopupDialog.show(getChildFragmentManager(), "indexPopupDialog");
        }

    }

    private void initView() {
        smartRefreshLayouts = (SmartRefreshLayout) contentView.findViewById(R.id.swipe_fresh_stocks);
        listView = (ListView) contentView.findViewById(R.id.lv_stocks);
        // This header holds emp_tip, tv_add_operation and iv_stock_add. The render methods later
        // remove it and add it again, so one copy stays in the list.
        headerView = LayoutInflater.from(mActivity).inflate(R.layout.user_stock_header, null);
        listView.addHeaderView(headerView);
        lay_sort_head = findViewById(R.id.lay_sort_head);

        tvStockTabName = (TextView) findViewById(R.id.tv_stock_tab_name);
        stock_tab = findViewById(R.id.stock_tab);
        tvStockTabPrice = (TextView) findViewById(R.id.tv_stock_tab_price);
        tvStockTabApplies = (TextView) findViewById(R.id.tv_stock_tab_applies);
        tvStockTabRise = (TextView) findViewById(R.id.tv_stock_tab_rise);

        tvStockPoint = (TextView) findViewById(R.id.tv_stock_point);
        tvStockPoint.setText("ETF");
        Drawable drawablePoint = getResources().getDrawable(R.drawable.icon_etf);
        // Index 1 of getCompoundDrawables() is the top drawable, and the new icon reuses its
        // bounds. The layout must give this view a top drawable, or getBounds throws a
        // NullPointerException.
        drawablePoint.setBounds(tvStockPoint.getCompoundDrawables()[1].getBounds());
        tvStockPoint.setCompoundDrawables(null, drawablePoint, null, null);

        tvStockNews = (TextView) findViewById(R.id.tv_stock_news);
        tvStockAnnouncement = (TextView) findViewById(R.id.tv_stock_announcement);
        tvStockCouse = (TextView) findViewById(R.id.tv_stock_course);
        tvStockCouse.setText("开户");
        Drawable drawableCouse = getResources().getDrawable(R.drawable.icon_open_account);
        drawableCouse.setBounds(tvStockCouse.getCompoundDrawables()[1].getBounds());
        tvStockCouse.setCompoundDrawables(null, drawableCouse, null, null);

        tvStockPoint.setOnClickListener(this);
        tvStockNews.setOnClickListener(this);
        tvStockAnnouncement.setOnClickListener(this);
        tvStockCouse.setOnClickListener(this);

        layoutArrow = (RelativeLayout) findViewById(R.id.layout_arrow);
        ivPopupArrow = (ImageView) findViewById(R.id.img_tab_arrow);
        // The arrow starts hidden; showIndexPopup switches its image between up and down as the
        // index dialog opens and closes.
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
        pWinView = LayoutInflater.from(getContext()).inflate(R.layout.plan_main_select_list, null);
        selectWin = new PopupWindow(pWinView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popView = (ListView) pWinView.findViewById(R.id.lv_scts);
        tvStockTabName.setText(TAB_TAB_NAMES[currentTabPosition]);

        // lcs_empty_bg is hidden whenever the group window closes. Tapping either the window's own
        // view or lcs_empty_bg closes it.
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
                Drawable img_off = getResources().getDrawable(R.drawable.optional_icon_arrow_default);
                img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
            }
        });
        findViewById(R.id.lcs_empty_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectWin.dismiss();
                Drawable img_off = getResources().getDrawable(R.drawable.optional_icon_arrow_default);
                img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());

            }
        });

        // Picking an item only closes the window.
        popView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectWin.dismiss();

            }
        });
        // Both sort tags start unsorted ("0"); the sort methods read and cycle these tag values.
        tv_stock_price_tag.setTag("0");
        tv_stock_rate_tag.setTag("0");
        adapter = new MyStockListAdapter(mActivity, stocks);
        adapter.setType(1000010);
        listView.setAdapter(adapter);

        // Only pull-to-refresh is enabled. Its listener reloads, and renderLoadStocksSuccessData
        // ends the refresh animation.
        smartRefreshLayouts.setEnableLoadMore(false);
    }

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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 加载更多会在item底部生成
                if (position >= listView.getAdapter().getCount() - listView.getFooterViewsCount())
                    return;
                // 跳转到
                if (position > 0) {
                    // Position 0 is the header, so list position n maps to stocks.get(n - 1); for
                    // example, position 3 opens stocks.get(2). A tap on the header skips
                    // navigation but still records the statistic below.
                    MOptionalModel model = stocks.get(position - 1);
                    if (model == null) {
                        return;
                    } else {
                        ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance()).getCommonModuleProtocol().turnToGmgStockDetail(getActivity(), model.getSymbol(), model.getTitle(), "31");
                    }
                }

                StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_3606.getCode());
            }
        });
        findViewById(R.id.edit_optional_stock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit opens the sort screen with the current rows; the add button and the
                // header's plus icon both open stock search for the selected group.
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

        // Installed here and again after every refresh or sort. Each call replaces the previous
        // listener, which always reads the current stocks field.
        initLongClickListener();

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
                // Starts the image import screen; the extra tells it that this fragment started
                // it.
                Intent intent = new Intent(getActivity(), StockImportByImageActivity.class);
                intent.putExtra("MyStockFragment", "MyStockFragment");
                startActivity(intent);
            }
        });
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    private void initLongClickListener() {
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Footer rows are ignored. With a header, one is subtracted before indexing:
                // long-pressing position 3 selects stocks.get(2), and the header itself becomes -1
                // and is skipped. Returning true consumes the press, so it does not also fire the
                // item click.
                if (position < listView.getAdapter().getCount() - listView.getFooterViewsCount()) {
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

    private void showItemLongClickDialog(View view) {
        final PopupWindow mItemLongPopupWindow;
        View popupView = LayoutInflater.from(getContext()).inflate(
                R.layout.stocks_item_popupwindow, null);
        // A fresh popup is built on every long press. Being focusable and outside-touchable with a
        // transparent background, it closes on a tap outside.
        mItemLongPopupWindow = new PopupWindow();
        mItemLongPopupWindow.setContentView(popupView);
        mItemLongPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mItemLongPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mItemLongPopupWindow.setTouchable(true);
        mItemLongPopupWindow.setFocusable(true);
        mItemLongPopupWindow.setOutsideTouchable(true);
        mItemLongPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mItemLongPopupWindow.update();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Horizontally the popup starts 70dp left of screen centre, and vertically 30dp above the
        // pressed row's top. For example, on a 1080-pixel-wide screen x is 540 minus dip2px(70).
        mItemLongPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
                cn.finalteam.toolsfinal.DeviceUtils.getScreenPix(getActivity()).widthPixels / 2 - cn.finalteam.toolsfinal.DeviceUtils.dip2px(getContext(), 70.0F),
                location[1] - cn.finalteam.toolsfinal.DeviceUtils.dip2px(getContext(), 30.0F));
        popupView.findViewById(R.id.tv_stockitem_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                mItemLongPopupWindow.dismiss();
                // selectedModel is read at tap time, so it is the row captured by the long press
                // that opened this popup.
                deleteStock(selectedModel.getSymbol());
                EventTracker.getInstance(UserUtil.getUId(getContext())).trackClickOptionalDelete();

            }
        });

        popupView.findViewById(R.id.tv_stockitem_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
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

    private void updateSelfChoose(MOptionalModel selectedModel) {
        ModuleProtocolUtils.getCommonModuleProtocol(getContext()).turntoUpdateSelfActivity(getContext(), selectedModel.getSymbol(), "");
    }


    private void deleteStock(String string) {
        // When no group is selected, the request reuses whatever group_id was stored earlier, or
        // "" if none was. DeleteStockCallback removes the symbol locally only after the server
        // accepts the delete.
        MGroupModel select = DBManager.getInstance().getStocksGroupDao().isSelectGroup(getContext());

        if (select != null) {
            group_id = select.group_id;
        }
        CommenApi.deleteStock(OptionStockEditActivity.class.getName(), group_id, string, new DeleteStockCallback(this, string));

    }


    /**
     * Id of the last group resolved by deleteStock, popTopStock or toAddMyStock. It stays "" until
     * one of them finds a selected group.
     */
    String group_id = "";

    private void popTopStock() {
        // An empty list means no row can have been long-pressed. Otherwise selectedModel supplies
        // the symbol to move to the top of the group.
        if (stocks == null || stocks.isEmpty()) {
            return;
        }

        MGroupModel select = DBManager.getInstance().getStocksGroupDao().isSelectGroup(getContext());

        if (select != null) {
            group_id = select.group_id;
        }
        CommenApi.topStockInGroup(OptionStockEditActivity.class.getName(), group_id, selectedModel.getSymbol(), new VolleyCallback<MStockTopModel>() {
            @Override
            public void onSuccess(MStockTopModel obj) {
                // Only code 0 counts as success. A success also posts NetworkEvent 2000002 for
                // other subscribers.
                if (obj.getCode() == 0) {
                    ToastUtil.show("置顶成功");
                    EventBus.getDefault().post(new NetworkEvent(2000002, 0));
                } else {
                    // String concatenation turns a missing message into the text "null".
                    ToastUtil.show("" + obj.getMsg());
                }
            }

            @Override
            public void onFailure(int errType, String errDesc) {
                ToastUtil.show(errDesc);
            }
        });

    }

    /**
     * Set in onDestroy and reset in initData; mHandler drops messages while it is true.
     */
    private boolean isDestroy = false;

    private boolean isDestroyFragment() {
        return this.isDestroy;
    }

    @Override
    public void onDestroy() {
        // Pending ADAPTER_LIST messages are removed before the flag flips, so none run after
        // destruction.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        this.isDestroy = true;
        super.onDestroy();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment. It
     * rebuilds the adapter on ADAPTER_LIST unless the fragment has been destroyed.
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

    private void toAddMyStock() {
        // Passes the resolved group id and currentGroupName to the add screen and waits for a
        // result under REQUEST_CODE_ADD_STOCKS.
        MGroupModel select = DBManager.getInstance().getStocksGroupDao().isSelectGroup(getContext());
        if (select != null) {
            group_id = select.group_id;
        }
        Intent addMyStock = new Intent(mActivity, MyStockSelectedActivity.class);
        addMyStock.putExtra(MyStockSelectedActivity.GROUP_ID, group_id);
        addMyStock.putExtra(MyStockSelectedActivity.GROUP_NAME, currentGroupName);
        startActivityForResult(addMyStock, REQUEST_CODE_ADD_STOCKS);
    }

    private void turn2StockSortActivity() {
        // Hands the rows to the edit screen in their displayed, possibly sorted, order under
        // request code 136.
        Intent stockSortIntent = new Intent(mActivity, OptionStockEditActivity.class);
        stockSortIntent.putExtra("stock_list", stocks);
        startActivityForResult(stockSortIntent, 136);
    }

    @SuppressLint("StaticFieldLeak")
    private void loadLocalData() {
        // Reads the parent's current list synchronously. The StockTabFragment tagged "自选" must
        // exist and this fragment must be attached, or getActivity() and the lookup yield null.
        List<MOptionalModel> optionalList = ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).getCurrentStockList();
        renderLoadStocksSuccessData(isInit, optionalList);
    }

    private static final int REQUEST_CODE_ADD_STOCKS = 2177;

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent messageEvent) {
        if (messageEvent.getCode() == 10090) {
            // For 10090 and 10012, String.valueOf of the event data is appended to a fixed prefix
            // and shown with the success icon; null data shows as "null".
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("成功移动到");
            stringBuilder.append(messageEvent.getData());
            DialogUtil.showCenterImageTitleDialog(getContext(), stringBuilder.toString(), default_success_img);
        } else if (messageEvent.getCode() == 10012) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("成功添加到");
            stringBuilder.append(messageEvent.getData());
            DialogUtil.showCenterImageTitleDialog(getContext(), stringBuilder.toString(), default_success_img);

        } else if (messageEvent.getCode() == 1000010) {
            // 1000010 switches the rate column among its three labels. Data outside them changes
            // no label, but the rate sort is still reset to "0" below and the rows keep their
            // current order.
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
            initLongClickListener();
            ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvName(TagB, 2);
            tv_stock_rate_tag.setTag("0");
            tv_stock_rate_tag.setTextColor(getResources().getColor(R.color.color_grey));

            tv_stock_rate_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_updown_default), null);

        } else if (9988 == messageEvent.getCode()) {
            // 9988 carries an Integer. A value of 1 reruns MyOnResume (resubscribe and reload),
            // anything else calls onPause directly, which unsubscribes quotes. A non-Integer
            // payload throws ClassCastException.
            if ((Integer) messageEvent.getData() == 1) {
                MyOnResume();

            } else {
                onPause();
            }
        } else if (2000001 == messageEvent.getCode()) {
            // 2000001 reloads from the parent list; 110002 does the same through initAfter and
            // also closes the group window.
            loadData(false);
        } else if (110002 == messageEvent.getCode()) {
            initAfter();
        } else if (110001 == messageEvent.getCode()) {
            // 110001 is posted by the local-data delete confirmed in onClick.
            lay_bottom.setVisibility(View.GONE);
        } else if (310001 == messageEvent.getCode()) {
            priceSortChanged();
        } else if (310011 == messageEvent.getCode()) {
            rateSortChanged();
        } else if (111222 == messageEvent.getCode() && lay_bottom != null) {
            // 111222 shows the bar as an import prompt with its close button when the data is 1,
            // and hides it otherwise. The null check skips this before initView has run.
            if ((Integer) messageEvent.getData() == 1) {
                lay_bottom.setVisibility(View.VISIBLE);
                iv_close_bottomlayout.setVisibility(View.VISIBLE);
                tv_stock_bottom_text.setText("导入本地股票到账号");
                tv_stocks_login.setText("一键导入");

            } else {
                lay_bottom.setVisibility(View.GONE);

            }

        }
    }


    /**
     * Merges one pushed quote into every row whose symbol matches it, then redraws the whole list.
     * The quote id is lowercased but the stored symbol is not, so only lower-case symbols can
     * match.
     */
    @SuppressLint("StaticFieldLeak")
    public void updateAdapterList(Quote result) {
        // Returns before touching views when the fragment is detached or has no rows.
        if (mActivity == null) {
            return;
        }
        if (stocks == null || stocks.size() <= 0) {
            return;
        }
        if (result != null) {
            int i = 0;
            for (int I = 0; I < stocks.size(); I++) {
                MOptionalModel model = stocks.get(i);
                if (model != null && !TextUtils.isEmpty(model.getSymbol())
                        && result.quoteId.toLowerCase().equals(model.getSymbol())) {
                    model.setCur_price(NumberUtil.formatWithTwoDecimal(result.LsPri) + "");
                    // The rate is (last − previous close) / previous close, or 0 when the previous
                    // close is 0. For example, last 105 and previous close 100 give rate 0.05,
                    // stored as the formatted value of 5.0, and drift_date 5.
                    double rate = result.PreClPri == 0 ? 0 : (result.LsPri - result.PreClPri) / result.PreClPri;
                    double drift_date = result.LsPri - result.PreClPri;
                    model.setState_code(result.Status);
                    model.setTitle(result.quoteName);
                    model.setDrift_rate(NumberUtil.formatWithTwoDecimal(rate * 100) + "");
                    model.setDrift_date(NumberUtil.formatWithTwoDecimal(drift_date) + "");
                    // TotVal is stored as-is, without the two-decimal formatting the other fields
                    // get.
                    model.setAll_rate(result.TotVal + "");
                    model.setPre_cl_pri(NumberUtil.formatWithTwoDecimal(result.PreClPri) + "");
                }
                i++;
            }
            // Only a non-null quote reaches the redraw; a null result leaves the list untouched.
            adapter.refreshData(stocks);
            initLongClickListener();

        }
    }


    public void loadData(boolean isNeedRefresh) {
        // Returns when there is no view, so a late callback such as DeleteStockCallback's does
        // nothing once the view is gone.
        if (getView() == null) {
            return;
        }

        loadLocalData();

    }


    private void Sort() {
        // Reapplies the stored sort to stocks without changing the tags, and the price tag wins
        // over the rate tag. Rows failing isStockNormalByQuote stay after the sorted rows in their
        // previous order. It is only called with a non-empty list, so both map keys are present.
        String rate = (String) tv_stock_rate_tag.getTag();
        String price = (String) tv_stock_price_tag.getTag();
        if ("1".equals(price)) {//代表按照价格反序

            TagB = "取消排序";
            ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvName(TagB, 2);
            Map<String, List<MOptionalModel>> mapList = dealOptionList();
            Collections.sort(mapList.get("normal"), new StockPriceComparable());
            Collections.reverse(mapList.get("normal"));
            stocks.clear();
            stocks.addAll(mapList.get("normal"));
            stocks.addAll(mapList.get("bad"));

        } else if ("-1".equals(price)) {//按照价格正序

            TagB = "取消排序";
            ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvName(TagB, 2);
            Map<String, List<MOptionalModel>> mapList = dealOptionList();
            Collections.sort(mapList.get("normal"), new StockPriceComparable());
            stocks.clear();
            stocks.addAll(mapList.get("normal"));
            stocks.addAll(mapList.get("bad"));
        } else if ("1".equals(rate)) {//按照某属性反序
            TagB = "取消排序";
            Map<String, List<MOptionalModel>> mapList = dealOptionList();
            // The comparator follows the rate column's current label. A label other than the three
            // leaves the normal rows in list order.
            if (tv_stock_rate_tag.getText().toString().equals("总市值")) {
                Collections.sort(mapList.get("normal"), new StockMarketValueComparable());
                Collections.reverse(mapList.get("normal"));
            } else if (tv_stock_rate_tag.getText().toString().equals("涨跌额")) {
                Collections.sort(mapList.get("normal"), new StockFluctuationComparable());
                Collections.reverse(mapList.get("normal"));
            } else if (tv_stock_rate_tag.getText().toString().equals("涨跌幅")) {
                Collections.sort(mapList.get("normal"), new StockRateComparable());
                Collections.reverse(mapList.get("normal"));
            }

            stocks.clear();
            stocks.addAll(mapList.get("normal"));
            stocks.addAll(mapList.get("bad"));

            ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvName(TagB, 2);
        } else if ("-1".equals(rate)) {//按照某属性正序
            TagB = "取消排序";
            Map<String, List<MOptionalModel>> mapList = dealOptionList();
            if (tv_stock_rate_tag.getText().toString().equals("总市值")) {
                Collections.sort(mapList.get("normal"), new StockMarketValueComparable());
            } else if (tv_stock_rate_tag.getText().toString().equals("涨跌额")) {
                Collections.sort(mapList.get("normal"), new StockFluctuationComparable());
            } else if (tv_stock_rate_tag.getText().toString().equals("涨跌幅")) {
                Collections.sort(mapList.get("normal"), new StockRateComparable());
            }
            stocks.clear();
            stocks.addAll(mapList.get("normal"));
            stocks.addAll(mapList.get("bad"));
            ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvName(TagB, 2);
        }
    }

    /**
     * Receives quotes for all three index symbols; only the one matching the selected tab updates
     * the strip.
     */
    QuoteListener mQuoteListenerTab = new QuoteListener() {
        @Override
        public void onProcess(Command command, final Quote result) {
            switch (command) {
                case SUBSCRIBE_QUOTE_BACK_HK:
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            // The check is an exact string match, so the quoteId must use the same
                            // casing as the entry in TAB_TAB_SYMBOLS.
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

        @Override
        public void onFailure() {

        }

    };

    private void renderStockListViewData() {
        if (stocks != null) {
            // The shared copy is taken before Sort runs, so it keeps the unsorted order.
            LCSApp.userOptionalList = new ArrayList<>(stocks);
            if (stocks.size() > 0) {

                // Sort runs before refreshData, so a reload keeps the column the user sorted by.
                Sort();
                adapter.setTagForUp(tv_stock_rate_tag.getText().toString());
                adapter.refreshData(stocks);

                // The header is removed if present and then added again, so one copy remains. The
                // non-empty branch hides emp_tip inside it, and the empty branch shows it.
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
            // Reset last, so long presses read the final list.
            initLongClickListener();
        }
    }

    private void renderLoadStocksSuccessData(boolean isInitData, List<MOptionalModel> stocksBack) {
        if (isInitData) {
            dismissProgressBar();
        }
        // Null entries are dropped together with rows of any other stock type.
        List<MOptionalModel> newStocksBack = new ArrayList<>();
        for (MOptionalModel model : stocksBack) {
            if (model != null && model.getStockType() == 2) {//筛选出我的自选中港股的数据
                newStocksBack.add(model);
            }
        }
        // For each kept row, copies the title, state code, state type and stock type from the old
        // row with the same symbol, so values written by updateAdapterList survive a reload. For
        // example, old [A titled X] and incoming [A untitled, B] give A the title X and leave B as
        // sent.
        for (MOptionalModel mOptionalModelBack : newStocksBack) {
            for (MOptionalModel mOptionalModel : stocks) {
                if (mOptionalModelBack.getSymbol().equals(mOptionalModel.getSymbol())) {
                    mOptionalModelBack.setTitle(mOptionalModel.getTitle());
                    mOptionalModelBack.setState_code(mOptionalModel.getState_code());
                    mOptionalModelBack.setState_type(mOptionalModel.getState_type());
                    mOptionalModelBack.setStockType(mOptionalModel.getStockType());
                    break;
                }
            }
        }

        // The field now points to a new list; the adapter receives it in renderStockListViewData.
        stocks = new ArrayList<>(newStocksBack);
        if (stocks.size() == 0) {
            TagB = "编辑";
            // With no rows, the sort state and the parent button label are reset. A missing
            // activity or parent fragment throws a NullPointerException, which is caught so
            // rendering still runs.
            try {
                if (getActivity().getSupportFragmentManager() != null) {
                    ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvName(TagB, 2);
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
        // Ends a pull-to-refresh that started this load.
        if (smartRefreshLayouts.isRefreshing()) {
            smartRefreshLayouts.finishRefresh(true);
        }

        // The parent's button is visible only while there are rows.
        if (getActivity() != null) {
            if (stocks.isEmpty()) {
                ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvVisibility(false, 2);
            } else {
                ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvVisibility(true, 2);
            }
        }
    }

    public void showStockListEmpty() {
        // Visitors get no sort header; signed-in users keep it even when the list is empty.
        if (UserUtil.isVisitor()) {
            lay_sort_head.setVisibility(View.GONE);
        } else {
            lay_sort_head.setVisibility(View.VISIBLE);
        }
        if (emp_tip.getVisibility() != View.VISIBLE) {
            emp_tip.setVisibility(View.VISIBLE);
        }
    }

    private void adapterStockList() {
        // Builds a new adapter over the current stocks object and re-adds the header. It does not
        // set the adapter type or the rate label that initView and renderStockListViewData apply.
        if (listView.getHeaderViewsCount() > 0 && headerView != null) {
            listView.removeHeaderView(headerView);
        }
        emp_tip.setVisibility(View.GONE);
        listView.addHeaderView(headerView);
        adapter = new MyStockListAdapter(mActivity, stocks);
        listView.setAdapter(adapter);
    }

    private void prepareJson() {
        // Builds the subscription body with all three index symbols in its hk list.
        // subscribePopupQuote and unSubscribePopupQuote do nothing until this has run.
        mTopIndexSubArray = new SubArrayNew();
        SubArrayNew.SubAryBean bean = new SubArrayNew.SubAryBean();

        bean.setHk(Arrays.asList(TAB_TAB_SYMBOLS));
        mTopIndexSubArray.setSubAry(bean);
    }

    @SuppressLint("StaticFieldLeak")
    public void MyOnResume() {
        // Called from initData and on event 9988. The database list is read off the main thread
        // only to decide whether to show the empty state; the rows still come from the parent's
        // list through loadData.
        prepareJson();
        subscribePopupQuote();

        new AsyncTask<Void, Void, List<MOptionalModel>>() {
            @Override
            protected List<MOptionalModel> doInBackground(Void... params) {
                return DBManager.getInstance().getStocksGroupDao().getOptionalList();
            }

            @Override
            protected void onPostExecute(List<MOptionalModel> models) {
                if (models == null || models.isEmpty()) {
                    showStockListEmpty();
                }
                loadData(true);
            }
        }.execute();
    }

    final void initAfter() {
        loadData(true);


        //关闭window
        if (selectWin != null && selectWin.isShowing()) {
            selectWin.dismiss();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops index quotes while paused; a later MyOnResume subscribes again.
        unSubscribePopupQuote();
        // selectWin is created in initView, so this assumes initData has already run.
        if (selectWin.isShowing()) {
            choseWindowDismiss();
        }
        MobclickAgent.onPageEnd("MyStockSelectedMainFragment");
    }

    @Override
    public void reloadData() {
        loadData(false);
    }

    private void subscribePopupQuote() {
        // Each call registers mQuoteListenerTab and resends the subscription for all three
        // symbols. Replies are handled in onProcess under SUBSCRIBE_QUOTE_BACK_HK.
        if (mTopIndexSubArray != null) {
            String subscribeJson = mTopIndexSubArray.toJson();
            QuoteProxy.getInstance().addListener(mQuoteListenerTab);
            QuoteProxy.getInstance().send(PacketFactory.buildPacket(Command.SUBSCRIBE_QUOTE, subscribeJson), null);
        }
    }

    public void resetSortState() {
        // Puts both tags back to "0" with grey text and the neutral icon, then reloads from the
        // parent list to restore its order. The parent button label is left as it was.
        tv_stock_rate_tag.setTag("0");
        tv_stock_rate_tag.setTextColor(getResources().getColor(R.color.color_grey));
        tv_stock_price_tag.setTextColor(getResources().getColor(R.color.color_grey));

        tv_stock_rate_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_updown_default), null);

        tv_stock_price_tag.setTag("0");
        tv_stock_price_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_updown_default), null);


        loadLocalData();
    }

    private Map<String, List<MOptionalModel>> dealOptionList() {
        // Splits stocks by isStockNormalByQuote, keeping list order in each part. An empty map is
        // returned when there are no rows, and callers test size() before reading the "normal" and
        // "bad" keys.
        Map<String, List<MOptionalModel>> mapList = new HashMap<>();
        if (stocks == null || stocks.isEmpty()) {
            return mapList;
        }
        List<MOptionalModel> normalList = new ArrayList<>();
        List<MOptionalModel> badList = new ArrayList<>();
        for (MOptionalModel model : stocks) {
            if (SinaLcsUtil.isStockNormalByQuote(model)) {
                normalList.add(model);
            } else {
                badList.add(model);
            }
        }
        mapList.put("normal", normalList);
        mapList.put("bad", badList);

        return mapList;
    }

    private void unSubscribePopupQuote() {
        if (mTopIndexSubArray != null) {
            String subscribeJson = mTopIndexSubArray.toJson();
            // The unsubscribe body is the subscribe body with each "SubAry" renamed to "UnSubAry",
            // sent under the same SUBSCRIBE_QUOTE command. The listener is removed only after
            // sending.
            subscribeJson = subscribeJson.replace("SubAry", "UnSubAry");

            QuoteProxy.getInstance().send(PacketFactory.buildPacket(Command.SUBSCRIBE_QUOTE, subscribeJson), null);
            QuoteProxy.getInstance().removeListener(mQuoteListenerTab);

        }
    }

    @Override
    public void onClick(View v) {
        ModuleProtocolUtils.getCommonModuleProtocol(mActivity).isLogin(getActivity());
        switch (v.getId()) {
            case R.id.iv_close_bottomlayout:
                // Deletion runs only on confirm and only when a selected group exists. It then
                // clears the stocks and group returned by getGroupUnlogin, posts 110001 to hide
                // the bottom bar and stores isshowstocks as false.
                DialogUtil.showCenterTitleDialog(getContext(), "确定要删除本地数据？", new DialogUtil.TitleDialogCallback() {
                    @Override
                    public void sure(CenterTitleDialog dialog, View view) {
                        MGroupModel model = DBManager.getInstance().getStocksGroupDao().isSelectGroup(getContext());
                        if (model != null) {
                            MGroupModel groupModel1 = DBManager.getInstance().getStocksGroupDao().getGroupUnlogin(getContext());
                            DBManager.getInstance().getStocksGroupDao().deleteStocks(groupModel1.group_id, getContext());
                            DBManager.getInstance().getStocksGroupDao().deleteGroupsBygid(getContext(), groupModel1);
                            EventBus.getDefault().post(new NetworkEvent(110001, 0));
                            PreferenceUtil.put(getContext(), "isshowstocks", false);
                        }
                    }

                    @Override
                    public void cancel(CenterTitleDialog dialog, View view) {

                    }
                });

                // Tracked when the dialog opens, before the user confirms or cancels.
                EventTracker.getInstance(UserUtil.getUId(getContext())).trackClickCancelImport();
                break;
            case R.id.ask_more:
                // Any tap on ask_more first clears both sorts. Visitors then go to login; others
                // go to group choice.
                TagB = "编辑";
                ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvName(TagB, 2);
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
                    List<MStocksModel> models = DBManager.getInstance().getStocksGroupDao().getStockListByGroupIdAndDevId(getContext());
                    // Symbols are joined with a trailing comma: two rows A and B give "A,B,", and
                    // no rows give "".
                    StringBuilder builder = new StringBuilder();
                    for (MStocksModel model : models) {
                        builder.append(model.symbol).append(",");
                    }
                    Intent intent = new Intent(getContext(), ChoiceGroupActivity.class);
                    intent.putExtra("movetag", MyStockFragment.class.getSimpleName());
                    intent.putExtra("symbols", builder.toString());
                    startActivity(intent);
                    EventTracker.getInstance(UserUtil.getUId(getContext())).trackClickImport();

                }
                break;
            case R.id.tv_stock_rate_tag:
                // Sort taps are not handled directly. They post 310011/310001, and onMessageEvent
                // calls rateSortChanged/priceSortChanged on the main thread.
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
            case R.id.tv_stock_point: //ETF
                ModuleProtocolUtils.getCommonModuleProtocol(getActivity()).jumpToH5(getActivity(),"http://finance-app.example/wap/EFTHelp?type=hk",false,true,"了解港股ETF",true);
                break;
            case R.id.tv_stock_news://敬请期待
                Toast.makeText(mActivity, "敬请期待", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_stock_announcement://敬请期待
                Toast.makeText(mActivity, "敬请期待", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_stock_course://敬请期待
                Toast.makeText(mActivity, "敬请期待", Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }

    private void rateSortChanged() {
        Map<String, List<MOptionalModel>> mapList = dealOptionList();

        // Cycles the rate tag from "0" to "1" to "-1" and back to "0", after clearing the price
        // sort. "1" reverses the comparator order and "-1" keeps it. With no rows nothing changes,
        // not even the tags.
        if (mapList.size() > 0) {
            StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_3605.getCode());

            String rate = (String) tv_stock_rate_tag.getTag();
            tv_stock_price_tag.setTag("0");

            tv_stock_price_tag.setTextColor(getResources().getColor(R.color.color_grey));
            tv_stock_price_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_updown_default), null);
            if ("0".equals(rate)) {

                TagB = "取消排序";
                ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvName(TagB, 2);
                tv_stock_rate_tag.setTag("1");

                tv_stock_rate_tag.setTextColor(getResources().getColor(R.color.lcs_red));
                tv_stock_rate_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_down_pre), null);
                // The split is rebuilt after the tag change, and the comparator is picked by the
                // column's current label.
                Map<String, List<MOptionalModel>> mapList2 = dealOptionList();
                if (tv_stock_rate_tag.getText().toString().equals("总市值")) {
                    Collections.sort(mapList2.get("normal"), new StockMarketValueComparable());
                    Collections.reverse(mapList2.get("normal"));
                } else if (tv_stock_rate_tag.getText().toString().equals("涨跌额")) {
                    Collections.sort(mapList2.get("normal"), new StockFluctuationComparable());
                    Collections.reverse(mapList2.get("normal"));
                } else if (tv_stock_rate_tag.getText().toString().equals("涨跌幅")) {
                    Collections.sort(mapList2.get("normal"), new StockRateComparable());
                    Collections.reverse(mapList2.get("normal"));
                }

                stocks.clear();
                stocks.addAll(mapList2.get("normal"));
                stocks.addAll(mapList2.get("bad"));

                adapter.refreshData(stocks);
                initLongClickListener();
            } else if ("1".equals(rate)) {


                TagB = "取消排序";
                ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvName(TagB, 2);
                tv_stock_rate_tag.setTag("-1");

                tv_stock_rate_tag.setTextColor(getResources().getColor(R.color.lcs_red));
                tv_stock_rate_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_updownup_pre), null);
                Map<String, List<MOptionalModel>> mapList2 = dealOptionList();
                if (tv_stock_rate_tag.getText().toString().equals("总市值")) {
                    Collections.sort(mapList2.get("normal"), new StockMarketValueComparable());
                } else if (tv_stock_rate_tag.getText().toString().equals("涨跌额")) {
                    Collections.sort(mapList2.get("normal"), new StockFluctuationComparable());
                } else if (tv_stock_rate_tag.getText().toString().equals("涨跌幅")) {
                    Collections.sort(mapList2.get("normal"), new StockRateComparable());
                }
                stocks.clear();
                stocks.addAll(mapList2.get("normal"));
                stocks.addAll(mapList2.get("bad"));
                adapter.refreshData(stocks);
                initLongClickListener();
            } else {

                TagB = "编辑";
                ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvName(TagB, 2);
                tv_stock_rate_tag.setTag("0");

                tv_stock_rate_tag.setTextColor(getResources().getColor(R.color.color_grey));
                tv_stock_rate_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_updown_default), null);

                // The reload replaces stocks in the parent's order. Sort then finds both tags at
                // "0" and leaves that order alone.
                loadLocalData();
            }
        }


    }

    private void priceSortChanged() {
        Map<String, List<MOptionalModel>> mapList = dealOptionList();

        // Runs the same cycle as rateSortChanged for the price tag, always with
        // StockPriceComparable, and resets the rate sort first. For example, from "0" a tap sets
        // "1" with the red down icon, a second tap sets "-1", and a third returns to "0".
        if (mapList.size() > 0) {
            StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_3604.getCode());
            String price = (String) tv_stock_price_tag.getTag();
            tv_stock_rate_tag.setTag("0");

            tv_stock_rate_tag.setTextColor(getResources().getColor(R.color.color_grey));
            tv_stock_rate_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_updown_default), null);
            if ("0".equals(price)) {

                TagB = "取消排序";
                ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvName(TagB, 2);
                tv_stock_price_tag.setTag("1");

                tv_stock_price_tag.setTextColor(getResources().getColor(R.color.lcs_red));
                tv_stock_price_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_down_pre), null);

                Map<String, List<MOptionalModel>> mapList3 = dealOptionList();
                Collections.sort(mapList3.get("normal"), new StockPriceComparable());
                Collections.reverse(mapList3.get("normal"));
                stocks.clear();
                stocks.addAll(mapList3.get("normal"));
                stocks.addAll(mapList3.get("bad"));
                adapter.refreshData(stocks);
                initLongClickListener();
            } else if ("1".equals(price)) {//按照价格正序

                TagB = "取消排序";
                ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvName(TagB, 2);
                tv_stock_price_tag.setTag("-1");

                tv_stock_price_tag.setTextColor(getResources().getColor(R.color.lcs_red));
                tv_stock_price_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_updownup_pre), null);

                Map<String, List<MOptionalModel>> mapList3 = dealOptionList();
                Collections.sort(mapList3.get("normal"), new StockPriceComparable());
                stocks.clear();
                stocks.addAll(mapList3.get("normal"));
                stocks.addAll(mapList3.get("bad"));

                adapter.refreshData(stocks);
                initLongClickListener();
            } else {
                TagB = "编辑";
                ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).setTvName(TagB, 2);
                tv_stock_price_tag.setTag("0");

                tv_stock_price_tag.setTextColor(getResources().getColor(R.color.color_grey));
                tv_stock_price_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optional_icon_updown_default), null);

                // stocks is cleared before the reload; loadLocalData then replaces it with a fresh
                // list.
                stocks.clear();
                loadLocalData();

            }
        }

    }

    private void updateQuote(Quote result) {
        // Fills the index strip from one quote. The price is compared with the previous close, the
        // rise with zero, and the rate comes from divideText, or "--" when that gives empty text.
        // For example, last 20100 and previous close 20000 give a rise of 100.
        double lastPrice = result.LsPri;
        double previousClosePrice = result.PreClPri;

        tvStockTabName.setText(TAB_TAB_NAMES[currentTabPosition]);
        DecimalTextUtils.setComparedText(tvStockTabPrice, lastPrice, previousClosePrice, true);
        double rise = lastPrice - previousClosePrice;
        DecimalTextUtils.setComparedText(tvStockTabRise, rise, 0.0, true);
        String rateText = DecimalTextUtils.divideText(rise, previousClosePrice);
        if (TextUtils.isEmpty(rateText)) {
            DecimalTextUtils.setValueText(tvStockTabApplies, "--");
        } else {
            DecimalTextUtils.setComparedTextPlain(tvStockTabApplies, rateText, 0.0, true);
        }
        // The dialog is refreshed only after it has been created and while the fragment is
        // attached.
        if (indexPopupDialog != null && getActivity() != null) {
            View curToolbar = ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).getCurToolbar();
            indexPopupDialog.setTopView(stock_tab, curToolbar, ((StockTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag("自选")).getScrollbar());

            indexPopupDialog.refreshData(result);
        }
    }
}
