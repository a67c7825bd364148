/*
 * Shows one tab of a stock watch-list screen: a two-column table (a fixed name column and a
 * horizontally scrolling data column kept in step), a strip of three indexes above it, a rotating
 * signal ticker, a floating banner and an empty-state card. A presenter built from the fragment
 * arguments does the loading, sorting and editing, and reports back through the MyStockListView
 * methods, which move list updates onto the main thread. List data that arrives while either
 * column is scrolling is parked in willRefreshData and applied once scrolling goes idle; after
 * that a one-time rotate guide and then a horizontal scroll-hint animation may run. Lifecycle
 * callbacks pass resume, pause, visibility and destroy on to the presenter, and EventBus network
 * events lead to group reloads or a sort reset. initData reads mGroupId, and getCurrentGroupModel
 * caches the group on first use, so setGroupId and setGroupName need to be called before the view
 * data is set up.
 */
package com.sina.lcs.quotation.optional.ui.tab;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.pelredex.ReportEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sina.lcs.MyStockConstantsKt;
import com.sina.lcs.aquote.home.entity.ResponseStockStauts;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.aquote.home.view.MyStockListView;
import com.sina.lcs.aquote.widgets.CustomLinkageHorizontalScrollView;
import com.sina.lcs.aquote.widgets.LinkageHorizontalScrollView;
import com.jalroto.gbs.widgets.PartialLoadRecyclerView;
import com.sina.lcs.aquote.widgets.SortTabView;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.sina.lcs.popupwindow.MyStockScreenRotateGuidePopupWindow;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.fragment.NewBaseStockFragment;
import com.sina.lcs.quotation.model.HeaderFields;
import com.sina.lcs.quotation.model.MGroupModel;
import com.sina.lcs.quotation.model.MOptionalModel;
import com.sina.lcs.quotation.optional.DateUtil;
import com.sina.lcs.quotation.optional.MyStockExecutors;
import com.sina.lcs.quotation.optional.SPUtil;
import com.sina.lcs.quotation.optional.dialog.OptionDialogUtil;
import com.sina.lcs.quotation.optional.dialog.StockAnalysisDialog;
import com.sina.lcs.quotation.optional.model.NSignalModel;
import com.sina.lcs.quotation.optional.model.NStockAnalysisModel;
import com.sina.lcs.quotation.optional.model.NStockInformationModel;
import com.sina.lcs.quotation.optional.ui.adapter.MyStockListAdapter;
import com.sina.lcs.quotation.optional.ui.group.OptionStockEditActivity;
import com.sina.lcs.quotation.optional.ui.strategy.StrategyStockFragment;
import com.sina.lcs.quotation.optional.widget.VerticalScrollSignalView;
import com.sina.lcs.quotation.util.FragmentUtils;
import com.sina.lcs.quotation.util.MyStockHelper;
import com.sina.lcs.quotation.util.QuotationHelper;
import com.sina.lcs.quotation.util.SpUtils;
import com.sina.lcs.quotation.util.StockDetailNavHelper;
import com.sina.lcs.stock_chart.model.CategoryInfo;
import com.sina.lcs.view.NewIndexesAvgLineViewHolder;
import com.sina.lcs.view.OptionFloatView;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.ScreenUtil;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
/**
 * 个股tab
 */
public class NewMyStockListFragment extends NewBaseStockFragment<NewMyStockListPresenter> implements MyStockListView {
    /**
     * Bundle key under which build stores the stock type; createPresenter reads it back.
     */
    private static final String TYPE = "STOCKTYPE";

    /**
     * Puts the type into the arguments bundle rather than a field, so createPresenter can read it
     * from getArguments() when it builds the presenter.
     */
    public static NewMyStockListFragment build(int type) {
        NewMyStockListFragment fragment = new NewMyStockListFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stays 0 when there are no arguments or the key is absent.
     */
    private int stockType = 0;

    @Override
    public NewMyStockListPresenter createPresenter() {
        // The arguments are read here, not in onCreate, so the presenter receives the type at the
        // moment it is constructed.
        if (getArguments() != null) {
            stockType = getArguments().getInt(TYPE, 0);
        }
        NewMyStockListPresenter presenter = new NewMyStockListPresenter(this, stockType);
        // the pager shows its page (setUserVisibleHint) before the page is created
        presenter.setUserVisibleHint(getUserVisibleHint());
        return presenter;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.quote_fragment_new_selected_stock;
    }

    /**
     * NAMES and SYMBOLS are parallel: index i of one pairs with index i of the other.
     * getCategoryInfos builds the default index strip from them, and updateTabIndexIfNeed only
     * accepts stored lists of exactly three entries.
     */
    public static final String[] NAMES = new String[]{"上证指数", "深证指数", "创业板指"};
    public static final String[] SYMBOLS = new String[]{"sh000001", "sz399001", "sz399006"};
    /**
     * Created once in initData and reused by showIndexBlock, updateTabIndexIfNeed, hasOptionStock
     * and refreshStatus.
     */
    private NewIndexesAvgLineViewHolder indexesAvgLineViewHolder;
    private OptionFloatView floatView;
    private FrameLayout indexBlockView;
    /**
     * adapter drives the scrolling data columns and nameAdapter the fixed name column; setListData
     * gives both the same list, so their row positions line up.
     */
    private MyStockListAdapter adapter;
    private MyStockListAdapter nameAdapter;
    private SortTabView sortTabView;
    private CustomLinkageHorizontalScrollView horizontalScrollView;
    private PartialLoadRecyclerView rcNameListView;
    private PartialLoadRecyclerView rcDataListView;
    private VerticalScrollSignalView mSignalView;
    private View llEmptyView, mllAddStock;
    private View csContentView;
    private String mGroupId;
    private String mGroupName;
    private SmartRefreshLayout refreshLayout;
    private String mChannelInfo;
    /**
     * Kept so hasOptionStock can dismiss it when the group no longer has stocks.
     */
    private StockAnalysisDialog stockAnalysisDialog;

    private MyStockScreenRotateGuidePopupWindow mScreenRotateGuidePopupWindow;

    /**
     * The scroll-hint animator; cancelGuideAnim stops it before a new one starts and again in
     * onPause.
     */
    private ValueAnimator valueAnimator;

    /**
     * Built lazily by getCurrentGroupModel and then reused, so any change to it, such as the group
     * id rewrite in reloadData, is seen by every later caller.
     */
    private MGroupModel mGroupModel;
    /**
     * The indexes currently in the strip; updateTabIndexIfNeed compares against this list on each
     * resume.
     */
    private List<CategoryInfo> indexModels;

    @Override
    public void initData() {
        // Views and listeners come first, because showIndexBlock, sortTabView.setGroupId and the
        // presenter callbacks all rely on the fields initView fills in.
        initView();
        initViewListener();

        String tabIndexJson = MyStockConstantsKt.getMyStockTabIndexJson(getContext(), mGroupId);
        // Both an empty value and the literal "[]" count as nothing stored. On a first launch for
        // a group, the three default indexes are built and written back, so later reads and
        // updateTabIndexIfNeed find a three-entry list.
        if (TextUtils.isEmpty(tabIndexJson) || TextUtils.equals("[]", tabIndexJson)) {
            indexModels = getCategoryInfos();
            MyStockConstantsKt.setMyStockTabIndexJson(getContext(), mGroupId, indexModels == null ? "" : JSON.toJSONString(indexModels));
        } else {
            // Stored JSON that fails to parse falls back to the defaults and overwrites the stored
            // value, so the bad entry is not read again.
            try {
                indexModels = JSON.parseArray(tabIndexJson, CategoryInfo.class);
            } catch (Exception e) {
                indexModels = getCategoryInfos();
                MyStockConstantsKt.setMyStockTabIndexJson(getContext(), mGroupId, indexModels == null ? "" : JSON.toJSONString(indexModels));
            }
        }

        indexesAvgLineViewHolder = new NewIndexesAvgLineViewHolder(getContext(), indexModels, mGroupId);

        showIndexBlock();
        // formSize is the value setGroupId returns; the data adapter reads it through
        // getStockTitleSize.
        formSize = sortTabView.setGroupId(mGroupId);
        // Runs only after the index strip and header are ready, so the presenter's first results
        // have a view to fill.
        reloadData();
    }


    /**
     * Turns each default symbol into a CategoryInfo by splitting the letters from the digits. For
     * "sz399001", the instrument becomes "399001" (letters stripped) and the market becomes "sz"
     * (digits stripped). The result is never null and always has NAMES.length entries.
     */
    private List<CategoryInfo> getCategoryInfos() {
        List<CategoryInfo> categoryInfoList = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            CategoryInfo categoryInfo = CategoryInfo.buildCategoryByStock(Stock.buildStock(SYMBOLS[i], NAMES[i]));
            categoryInfo.setInstrument(SYMBOLS[i].replaceAll("[a-zA-Z]", ""));
            categoryInfo.setMarketOfInstrument(SYMBOLS[i].replaceAll("[0-9]", ""));
            categoryInfoList.add(categoryInfo);
        }

        return categoryInfoList;
    }

    /**
     * Set in onAttach and cleared in onDetach; initView uses it for the screen width and as the
     * adapters' context.
     */
    private Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        // Registration is paired with the unregister in onDetach. Because onMessageEvent is a
        // sticky subscriber, the last sticky NetworkEvent is delivered as soon as registration
        // happens.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the background read of the cached list early, so onViewCreated may find it
        // already loaded.
        loadLocalOptionList();
    }

    void loadLocalOptionList() {
        // Runs on the netWorkIO executor and writes localOptionalList from that thread. If nothing
        // is stored, or the stored value is empty, the field stays null.
        MyStockExecutors.getInstance().netWorkIO().execute(new Runnable() {
            @Override
            public void run() {
                final String localOptionJson = (String) SPUtil.getParam(getContext(), "local_optional_list", "");
                if (!TextUtils.isEmpty(localOptionJson)) {
                    localOptionalList = JSON.parseArray(localOptionJson, MOptionalModel.class);
                }
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Gives the presenter the group model and whatever cached list has been read so far, which
        // is null if the background read has not finished.
        if (presenter != null) {
            List<MOptionalModel> localOptionalItems = getLocalOptionData();
            presenter.initLocalData(getCurrentGroupModel(), localOptionalItems);
        }
    }

    private List<MOptionalModel> localOptionalList = null;

    private List<MOptionalModel> getLocalOptionData() {
        return localOptionalList;
    }

    /**
     * Reloads the current group. For the group named 我的自选 with a logged-in user, the cached
     * model's id is rewritten to "-1" first. Because getCurrentGroupModel returns the same
     * instance every time, the edit-screen extras and the strategy card arguments also see "-1"
     * from then on.
     */
    public void reloadData() {
        MGroupModel groupModel = getCurrentGroupModel();
        if (TextUtils.equals(groupModel.group_name, "我的自选")) {
            if (QuotationHelper.getInstance().getNavigator().isLogin(getActivity())) {
                groupModel.group_id = "-1";
            }
        }
        presenter.reloadData(groupModel);
    }

    /**
     * Refreshes the current group without rebuilding the header; showFloat is passed straight
     * through to the presenter.
     */
    public void refreshData(boolean showFloat) {
        presenter.refreshData(getCurrentGroupModel(), showFloat);
    }

    /**
     * Built once from mGroupId and mGroupName on the first call. Later calls to setGroupId or
     * setGroupName do not change the cached model.
     */
    private MGroupModel getCurrentGroupModel() {
        if (mGroupModel == null) {
            mGroupModel = new MGroupModel();
            mGroupModel.group_id = mGroupId;
            mGroupModel.group_name = mGroupName;
        }
        return mGroupModel;
    }

    private int formSize;

    /**
     * Needs rootView already inflated. It wires the two synchronized lists, the header, the
     * long-press menu and pull-to-refresh.
     */
    private void initView() {
        refreshLayout = rootView.findViewById(R.id.lcs_stock_refresh);
        indexBlockView = rootView.findViewById(R.id.fl_index_block);
        sortTabView = rootView.findViewById(R.id.sortTabView);
        csContentView = rootView.findViewById(R.id.csContent);
        rcNameListView = rootView.findViewById(R.id.rcNameList);
        rcDataListView = rootView.findViewById(R.id.rcDataList);
        horizontalScrollView = rootView.findViewById(R.id.hsDataScrollView);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) horizontalScrollView.getLayoutParams();
        // Reserves a quarter of the width, less 7dp, for the name column. For example, a 1080 px
        // screen at density 3 gives (1080 − 21) / 4 = 264.75, which is truncated to 264 px of left
        // margin.
        layoutParams.leftMargin = (int) ((ScreenUtil.getScreenWidth(mActivity) - ScreenUtil.dip2px(getContext(), 7f)) / 4f);
        // A touch on the name column stops any horizontal fling in progress. Returning false lets
        // the list still receive the event for its own scrolling.
        rcNameListView.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                horizontalScrollView.fling(0);
            }
            return false;
        });
        // Each list is linked to the other so vertical scrolling stays in step; the two lines
        // below do the same horizontally for the header titles and the data area.
        rcNameListView.setLinkageRecyclerView(rcDataListView);
        rcDataListView.setLinkageRecyclerView(rcNameListView);
        // Item animators are off for both lists, so row changes show without animation in both
        // columns.
        rcNameListView.setItemAnimator(null);
        rcDataListView.setItemAnimator(null);
        LinkageHorizontalScrollView linkageTitleView = sortTabView.findViewById(R.id.hsTitlesContainer);
        horizontalScrollView.setLinkageView(linkageTitleView);
        linkageTitleView.setLinkageView(horizontalScrollView);
        mSignalView = rootView.findViewById(R.id.lay_bottom);
        llEmptyView = rootView.findViewById(R.id.llEmpty);
        mllAddStock = rootView.findViewById(R.id.ll_add_Stock);
        floatView = rootView.findViewById(R.id.float_view);
        LinearLayoutManager lm = new LinearLayoutManager(getContext());

        // The name column gets its own layout manager (lm), the flag true and no info callback;
        // the data column below gets lm2, false and a callback.
        nameAdapter = new MyStockListAdapter(mActivity, new ArrayList<>(), mGroupId, lm, true, null);
        rcNameListView.setLayoutManager(lm);
        rcNameListView.setItemAnimator(null);
        rcNameListView.setAdapter(nameAdapter);
        // The row view's tag holds its MOptionalModel. The menu opens only when selectedModel is
        // non-null after the cast.
        nameAdapter.setCustomItemLongClickListener((view, position) -> {
            try {
                selectedModel = (MOptionalModel) view.getTag();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (selectedModel != null) {
                showItemLongClickDialog(view, position);
            }
        });

        LinearLayoutManager lm2 = new LinearLayoutManager(getContext());
        // The callback hands the data adapter live values: the scroll flag that
        // dealScrollDataStatus updates, formSize, and the header's titles container.
        adapter = new MyStockListAdapter(mActivity, new ArrayList<>(), mGroupId, lm2, false,
                new MyStockListAdapter.OnStockListInfoCallback() {
                    @Override
                    public boolean getScrollingStatus() {
                        return isListScrolling;
                    }

                    @Override
                    public int getStockTitleSize() {
                        return formSize;
                    }

                    @Override
                    public ViewGroup getRelativeView() {
                        return sortTabView.getTitlesContainer();
                    }
                });
        rcDataListView.setLayoutManager(lm2);
        rcDataListView.setItemAnimator(null);
        rcDataListView.setAdapter(adapter);
        adapter.setCustomItemLongClickListener((view, position) -> {
            try {
                selectedModel = (MOptionalModel) view.getTag();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (selectedModel != null) {
                showItemLongClickDialog(view, position);
            }
        });

        // The popup is built once per view and reused for every long press.
        initItemLongPopWindow();
        // Posted so the on-screen position is read after the first layout pass, when it is known.
        rootView.post(() -> {
            rootView.getLocationOnScreen(locationOnScreen);
        });

        // Only pull-down refresh is used; load-more is switched off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            refreshData();
        });
    }

    /**
     * A manual refresh resets the sort header first, then refreshes with showFloat set to true.
     */
    private void refreshData() {
        if (sortTabView != null) {
            sortTabView.resetTvOptional();
        }
        refreshData(true);
    }

    private void initViewListener() {
        sortTabView.setOnSortCallback(new SortTabView.OnSortCallback() {
            @Override
            public void onSort(String key, int type) {
                // Each header sort maps to a presenter sort key: the generic key is passed
                // through, and price, rate and "Fluctuation" are fixed strings.
                presenter.sort(key, type);
            }

            @Override
            public void onPriceSort(int type) {
                EventSender.sendAppClick(new ReportEvent().setElementContent("自选_股票列表表头_最新价切换排序"));
                presenter.sort("price", type);
            }

            @Override
            public void onRateSort(int type) {
                EventSender.sendAppClick(new ReportEvent().setElementContent("自选_股票列表表头_涨跌幅切换排序"));
                presenter.sort("rate", type);
            }

            @Override
            public void changePriceSort(int type) {
                presenter.sort("Fluctuation", type);
            }

            // Opens the list editor for the current group, passing its id and name as extras.
            @Override
            public void onSortActivity() {
                new ReportEvent()
                        .setElementContent("自选-自选股表头-编辑点击")
                        .send();

                Intent intent = new Intent(getContext(), OptionStockEditActivity.class);
                intent.putExtra("cur_group_id", getCurrentGroupModel() == null ? "-1" : getCurrentGroupModel().group_id);
                intent.putExtra("cur_group_name", getCurrentGroupModel() == null ? "我的自选" : getCurrentGroupModel().group_name);
                getContext().startActivity(intent);
            }
        });
        mllAddStock.setOnClickListener(v -> {
            EventSender.sendAppClick(new ReportEvent().setElementContent("自选-搜索添加股票点击"));
            StockDetailNavHelper.startStockSearchActivity(getActivity());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Scroll-state changes on the data list feed dealScrollDataStatus, so parked updates are
        // applied when scrolling stops.
        rcDataListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                super.onScrollStateChanged(recyclerView, scrollState);
                dealScrollDataStatus(scrollState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i1) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Pull-to-refresh is enabled only while the first row is fully in view.
                // findFirstCompletelyVisibleItemPosition returns -1 when no row is fully visible,
                // which also enables it. For example, position 0 enables refresh and position 3
                // disables it.
                int position = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (position <= 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });

        // Same handling for the name list. Both lists report their states, so whichever one the
        // user scrolls controls isListScrolling.
        rcNameListView.setScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int scrollState) {
                dealScrollDataStatus(scrollState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int position = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (position <= 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });
    }

    /**
     * Any non-idle state sets isListScrolling, which setListData and the data adapter read. When
     * scrolling goes idle, data parked during the scroll goes to both adapters and the guide is
     * rescheduled. With nothing parked, the visible data rows are rebound instead.
     */
    private void dealScrollDataStatus(int scrollState) {
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            isListScrolling = false;
            if (hasDataListChange) {
                hasDataListChange = false;
                if (adapter != null) {
                    adapter.refreshData(willRefreshData);
                }
                if (nameAdapter != null) {
                    nameAdapter.refreshData(willRefreshData);
                }

                if (isCurFragmentShow()) {
                    rootView.removeCallbacks(delayGuideRunnable);
                    // Removing the callback first leaves at most one guide run pending, 100 ms
                    // later.
                    rootView.postDelayed(delayGuideRunnable, 100);
                }
            } else {
                // 重新绑定当前可见的条目
                if (rcDataListView != null) {
                    // Only views currently attached to the data list are visited. Each
                    // ListViewHolder is rebound with the model stored in its own tag.
                    for (int position = 0; position < rcDataListView.getChildCount(); position++) {
                        View view = rcDataListView.getChildAt(position);
                        RecyclerView.ViewHolder holder = rcDataListView.getChildViewHolder(view);
                        if (holder != null && holder instanceof MyStockListAdapter.ListViewHolder) {
                            MOptionalModel model = (MOptionalModel) holder.itemView.getTag();
                            ((MyStockListAdapter.ListViewHolder) holder).bind(model);
                        }
                    }
                }
            }
        } else {
            isListScrolling = true;
        }
    }

    /**
     * The strip view is added only when the container is empty. It is detached from any earlier
     * parent first, because an Android View can have only one parent. The avg line is hidden and
     * onShow is called on every call.
     */
    private void showIndexBlock() {
        if (indexBlockView.getChildCount() == 0) {
            if (indexesAvgLineViewHolder.itemView.getParent() != null) {
                ((ViewGroup) indexesAvgLineViewHolder.itemView.getParent()).removeView(indexesAvgLineViewHolder.itemView);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            indexBlockView.addView(indexesAvgLineViewHolder.itemView, lp);
        }
        indexesAvgLineViewHolder.showStockAvgLine(View.GONE);
        indexesAvgLineViewHolder.onShow();
    }

    /**
     * Before the views exist, this only posts "OptionRefreshComplete". Otherwise it schedules,
     * after 200 ms, either an animated autoRefresh or a direct refreshData. The completion event
     * is posted right away, before the delayed refresh runs.
     */
    public void scrollToTop(boolean isNeedScrollTop) {
        if (refreshLayout == null) {
            EventBus.getDefault().post("OptionRefreshComplete");
            return;
        }
        if (isNeedScrollTop) {
            refreshLayout.postDelayed(() -> refreshLayout.autoRefresh(), 200);
        } else {
            refreshLayout.postDelayed(this::refreshData, 200);
        }
        EventBus.getDefault().post("OptionRefreshComplete");
    }

    private PopupWindow mItemLongPopupWindow;

    /**
     * A transparent background together with outside-touchable lets a tap outside the menu dismiss
     * it. Every menu item reads selectedModel, which the long-press listener set.
     */
    private void initItemLongPopWindow() {
        mItemLongPopupWindow = new PopupWindow();
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.quote_stocks_item_popupwindow, null);
        mItemLongPopupWindow.setContentView(contentView);
        mItemLongPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mItemLongPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mItemLongPopupWindow.setTouchable(true);
        mItemLongPopupWindow.setFocusable(true);
        mItemLongPopupWindow.setOutsideTouchable(true);
        ColorDrawable drawable = new ColorDrawable(0x00000000);
        mItemLongPopupWindow.setBackgroundDrawable(drawable);
        mItemLongPopupWindow.update();

        // Clears the highlight in both columns at the pressed position, then resets it to -1. A
        // row that has scrolled out of view has no holder, so the instanceof check simply skips
        // it.
        mItemLongPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                RecyclerView.ViewHolder firstHolder = rcDataListView.findViewHolderForAdapterPosition(longClickPosition);
                if (firstHolder instanceof MyStockListAdapter.ListViewHolder) {
                    ((MyStockListAdapter.ListViewHolder) firstHolder).showLongClickBackground(false);
                }

                RecyclerView.ViewHolder secondHolder = rcNameListView.findViewHolderForAdapterPosition(longClickPosition);
                if (secondHolder instanceof MyStockListAdapter.ListNameViewHolder) {
                    ((MyStockListAdapter.ListNameViewHolder) secondHolder).showLongClickBackground(false);
                }

                longClickPosition = -1;
            }
        });

        // Each menu item dismisses the popup before acting, so the dismiss listener has already
        // cleared the highlight.
        contentView.findViewById(R.id.tv_stockitem_delete).setOnClickListener(view -> {
            EventSender.sendEvent(new AppClickEvent()
                    .setContent("自选-自选股列表项长按菜单-删除自选")
                    .setSymbol(selectedModel.symbol)
                    .setStockName(selectedModel.name));
            mItemLongPopupWindow.dismiss();
            presenter.deleteStock(selectedModel.symbol);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        contentView.findViewById(R.id.tv_stockitem_pop).setOnClickListener(view -> {
            EventSender.sendEvent(new AppClickEvent()
                    .setContent("自选-自选股列表项长按菜单-置顶")
                    .setSymbol(selectedModel.symbol)
                    .setStockName(selectedModel.name));
            mItemLongPopupWindow.dismiss();
            presenter.setTopStock(selectedModel.symbol);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        contentView.findViewById(R.id.tv_stockitem_modify).setOnClickListener(view -> {
            EventSender.sendEvent(new AppClickEvent()
                    .setContent("自选-自选股列表项长按菜单-修改分组"));
            mItemLongPopupWindow.dismiss();
            // Opens the group-move screen for the selected symbol and the current group id.
            updateSelfChoose(selectedModel);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        contentView.findViewById(R.id.tv_stockitem_buy).setOnClickListener(view -> {
            EventSender.sendEvent(new AppClickEvent().setContent("自选-自选股列表项长按菜单-模拟买入").setSymbol(selectedModel.symbol).setStockName(selectedModel.name));
            mItemLongPopupWindow.dismiss();
            // The buy item passes 0 and the sell item below passes 1 to the same navigator call,
            // together with the selected symbol.
            QuotationHelper.getInstance().getNavigator().turnToSimulateAmongActivity(getContext(), 0, selectedModel.symbol);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        contentView.findViewById(R.id.tv_stockitem_sell).setOnClickListener(view -> {
            EventSender.sendEvent(new AppClickEvent().setContent("自选-自选股列表项长按菜单-模拟卖出").setSymbol(selectedModel.symbol).setStockName(selectedModel.name));
            mItemLongPopupWindow.dismiss();
            QuotationHelper.getInstance().getNavigator().turnToSimulateAmongActivity(getContext(), 1, selectedModel.symbol);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        contentView.findViewById(R.id.tv_stockitem_edit).setOnClickListener(view -> {
            EventSender.sendEvent(new AppClickEvent()
                    .setContent("自选-自选股列表项长按菜单-编辑列表"));
            mItemLongPopupWindow.dismiss();
            // Opens the same editor as the header's edit action, with the same group extras.
            Intent intent = new Intent(getContext(), OptionStockEditActivity.class);
            intent.putExtra("cur_group_id", getCurrentGroupModel() == null ? "-1" : getCurrentGroupModel().group_id);
            intent.putExtra("cur_group_name", getCurrentGroupModel() == null ? "我的自选" : getCurrentGroupModel().group_name);
            getContext().startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Starting value; initView overwrites it with rootView's on-screen position once layout
     * completes.
     */
    private int[] locationOnScreen = new int[]{1000, 1000};
    private boolean isGuiNeedToShow = true;
    /**
     * A single shared instance, so removeCallbacks can cancel a pending guide run before a new one
     * is posted.
     */
    private Runnable delayGuideRunnable = new Runnable() {
        @Override
        public void run() {
            showRotateGuide();
        }
    };

    /**
     * The model of the last long-pressed row; the popup menu actions act on it.
     */
    private MOptionalModel selectedModel;
    /**
     * True while either list is dragging or settling.
     */
    private boolean isListScrolling = false;
    /**
     * Set when setListData parks data during a scroll, and cleared once that data is applied.
     */
    private boolean hasDataListChange = false;

    /**
     * No-op before the view exists. Otherwise it resets the header and sorts by "rate" with type
     * 0.
     */
    public void resetSortTab() {
        if (sortTabView == null) {
            return;
        }
        sortTabView.resetTvOptional();
        presenter.sort("rate", 0);
    }

    // 长按位置
    private int longClickPosition = -1;

    /**
     * Highlights the same adapter position in both columns and places the menu using screen
     * pixels. x is a third of the screen width minus 70dp, and y is 50dp above the row top. For
     * example, a 1080 px screen at density 3 with a row at y = 900 gives x = 360 − 210 = 150 and y
     * = 900 − 150 = 750.
     */
    private void showItemLongClickDialog(View view, int position) {
        if (mItemLongPopupWindow != null) {
            longClickPosition = position;

            // 点亮长按状态
            RecyclerView.ViewHolder firstHolder = rcDataListView.findViewHolderForAdapterPosition(position);
            if (firstHolder instanceof MyStockListAdapter.ListViewHolder) {
                ((MyStockListAdapter.ListViewHolder) firstHolder).showLongClickBackground(true);
            }
            RecyclerView.ViewHolder secondHolder = rcNameListView.findViewHolderForAdapterPosition(position);
            if (secondHolder instanceof MyStockListAdapter.ListNameViewHolder) {
                ((MyStockListAdapter.ListNameViewHolder) secondHolder).showLongClickBackground(true);
            }

            int[] location = new int[2];
            view.getLocationOnScreen(location);
            mItemLongPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, cn.finalteam.toolsfinal.DeviceUtils.getScreenPix(getActivity()).widthPixels / 3 - cn.finalteam.toolsfinal.DeviceUtils.dip2px(getContext(), 70f), location[1] - cn.finalteam.toolsfinal.DeviceUtils.dip2px(getContext(), 50f));
        }
    }

    /**
     * Flattens the signals of every stock into one ticker list, stamping each signal with its
     * stock's name. For example, stocks with 2 and 1 signals yield 3 entries in stock order. The
     * only caller passes a response whose data is non-empty.
     */
    private List<NSignalModel> prepareSignalLoop(NStockInformationModel rep) {
        List<NSignalModel> signals = new ArrayList<>();
        for (NStockAnalysisModel signalModel : rep.getData()) {
            List<NSignalModel> realSignals = signalModel.getSignal();
            for (NSignalModel realSignal : realSignals) {
                realSignal.setName(signalModel.getSymbol_name());
            }
            signals.addAll(realSignals);
        }

        return signals;
    }

    /**
     * The listener keeps the response it was set with. A click opens a new analysis dialog only
     * when that response has data, and replaces the stored dialog reference.
     */
    private void setSignalOnClickListener(final NStockInformationModel rep) {
        mSignalView.setOnItemClickListener(index -> {
            EventSender.sendAppClick(new AppClickEvent().setContent("自选_自选情报").setExtraContent("展开"));

            if (rep.getData() != null && rep.getData().size() != 0) {
                stockAnalysisDialog = StockAnalysisDialog.newInstance(rep);
                stockAnalysisDialog.show(getChildFragmentManager(), "StockAnalysisDialog");
            }
        });
    }

    /**
     * Each ticker line animates for 300 ms and then stays for 3000 ms.
     */
    private void startSignalLoop(List<NSignalModel> list) {
        mSignalView.setAnimTime(300);
        mSignalView.setTextStillTime(3000);
        mSignalView.setTextList(list);
        mSignalView.startAutoScroll();
    }

    private void stopSignalLoop() {
        if (mSignalView != null) {
            mSignalView.stopAutoScroll();
        }
    }

    /**
     * Passes the fragment's own group id, not the one in the cached group model.
     */
    private void updateSelfChoose(MOptionalModel item) {
        MyStockHelper.INSTANCE.turnToOptionGroupMoveActivity(getContext(), item.getSymbol(), getGroupId());
    }

    /**
     * Checked by canShowGuide, so guides never start while paused.
     */
    private boolean isResume;
    /**
     * Stays -1 until the parent calls setViewPageIndex, so isCurFragmentShow is false before then
     * unless the parent's current page is also -1.
     */
    private int viewPageIndex = -1;

    /**
     * Each resume reloads the list, asks for stock status, applies any change to the stored index
     * strip, and rebuilds the header if its stored columns changed.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResume = true;

        showHeaderView(true);
        presenter.onResume();

        reloadData();
        presenter.getMyStockStatus();
        updateTabIndexIfNeed();

        updateForm(); //更新自选表格样式
    }

    /**
     * Builds the list of selected column names from the stored header JSON and compares it, in
     * order, with the titles shown. For example, stored [A selected, B not, C selected] gives [A,
     * C]; if [A, C] is shown, nothing happens. A parse failure, an empty result or an empty shown
     * list counts as different, which re-runs setGroupId and redraws the data rows.
     */
    private void updateForm() {
        List<String> tempTitleList = null;
        List<HeaderFields> headerFiledList = null;
        try {
            headerFiledList = JSON.parseArray(MyStockConstantsKt.getMyStockGroupTitleJson(getContext(), mGroupId), HeaderFields.class);
        } catch (Exception e) {
        }
        if (headerFiledList != null && headerFiledList.size() > 0) {
            tempTitleList = new ArrayList<>();
            for (int index = 0; index < headerFiledList.size(); index++) {
                if (headerFiledList.get(index).getIs_selected() == 1) {
                    tempTitleList.add(headerFiledList.get(index).getName());
                }
            }
        }

        boolean isSame = false;

        if (tempTitleList != null && tempTitleList.size() > 0 && sortTabView.showTitleList.size() > 0 &&
                tempTitleList.size() == sortTabView.showTitleList.size()) {
            isSame = true;
            for (int index = 0; index < tempTitleList.size(); index++) {
                if (!TextUtils.equals(tempTitleList.get(index), sortTabView.showTitleList.get(index))) {
                    isSame = false;
                    break;
                }
            }
        }

        if (!isSame) {
            if (!TextUtils.isEmpty(mGroupId)) {
                formSize = sortTabView.setGroupId(mGroupId);
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Adopts the stored index list only when it has exactly three entries and either the current
     * list is not three long or some slot differs in market or instrument. Slots with a null on
     * either side are skipped. isSame ends true only when the list was replaced; otherwise the
     * holder resubscribes to its existing indexes.
     */
    private void updateTabIndexIfNeed() {
        boolean isSame = false;
        String tabIndexJson = MyStockConstantsKt.getMyStockTabIndexJson(getContext(), mGroupId);
        ArrayList<CategoryInfo> indexModels = null;
        try {
            indexModels = (ArrayList<CategoryInfo>) JSON.parseArray(tabIndexJson, CategoryInfo.class);
        } catch (Exception e) {
        }

        if (indexModels != null && indexModels.size() == 3) {
            if (this.indexModels == null || this.indexModels.size() != 3) {
                this.indexModels = indexModels;
                this.indexesAvgLineViewHolder.updateTabIndexs(this.indexModels);

                isSame = true;
            } else {
                for (int i = 0; i < indexModels.size(); i++) {
                    CategoryInfo oldCategoryInfo = this.indexModels.get(i);
                    CategoryInfo newCategoryInfo = indexModels.get(i);

                    if (oldCategoryInfo == null || newCategoryInfo == null) {
                        continue;
                    }

                    if (!TextUtils.equals(oldCategoryInfo.getMarketOfInstrument(), newCategoryInfo.getMarketOfInstrument()) ||
                            !TextUtils.equals(oldCategoryInfo.getInstrument(), newCategoryInfo.getInstrument())) {
                        this.indexModels = indexModels;
                        this.indexesAvgLineViewHolder.updateTabIndexs(this.indexModels);

                        isSame = true;
                        break;
                    }
                }
            }
        }

        if (!isSame && indexesAvgLineViewHolder != null) {
            this.indexesAvgLineViewHolder.reSubscribeStock();
        }
    }

    /**
     * isResume is cleared before the rotate popup is dismissed. Its dismiss listener then sets the
     * rotate flag and calls showScrollGuide, which returns early because canShowGuide is false.
     */
    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
        rootView.removeCallbacks(delayGuideRunnable);
        if (presenter != null) {
            presenter.onPause();
        }

        stopSignalLoop();

        if (mScreenRotateGuidePopupWindow != null) {
            mScreenRotateGuidePopupWindow.dismiss();
        }

        // Also turns off the parent's no-click overlay, because cancelling fires the animator's
        // end callback before the listeners are removed.
        cancelGuideAnim();
    }

    @Override
    public void setIndexPrice(final MCommonStockInfo commonStockInfo) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /**
     * The index strip is released and the presenter stopped together with the view, while
     * presenter.onDestroy waits for onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (indexesAvgLineViewHolder != null) {
            indexesAvgLineViewHolder.onDestroyView();
        }
        if (presenter != null) {
            presenter.onStop();
        }
    }

    /**
     * Hints that arrive before the presenter exists are covered by createPresenter, which copies
     * getUserVisibleHint().
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (presenter != null) {
            presenter.setUserVisibleHint(isVisibleToUser);
        }
    }

    private void dismissParentProgress() {
        // Uses the parent fragment when it is a NewMyStockTabFragment; otherwise searches the
        // fragments held by this fragment's own manager and stops at the first
        // NewMyStockTabFragment.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof NewMyStockTabFragment) {
            ((NewMyStockTabFragment) parentFragment).disProgress();
            return;
        }
        for (Fragment fragment : getFragmentManager().getFragments()) {
            if (fragment == null) {
                continue;
            }

            if (fragment instanceof NewMyStockTabFragment) {
                ((NewMyStockTabFragment) fragment).disProgress();
                break;
            }
        }
    }

    /**
     * Posts to the main thread and drops the update if the fragment is not visible. During a
     * scroll, the list is parked and only the last parked list is kept. Otherwise both adapters
     * are updated and the guide is scheduled. An empty list shows the empty page in either case.
     */
    @Override
    public void setListData(List<MOptionalModel> datas) {
        MyStockExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                if (!isVisible()) {
                    return;
                }
                dismissParentProgress();

                if (isListScrolling) {
                    hasDataListChange = true;
                    willRefreshData = datas;
                } else {
                    hasDataListChange = false;
                    if (adapter != null) {
                        adapter.refreshData(datas);
                    }
                    if (nameAdapter != null) {
                        nameAdapter.refreshData(datas);
                    }

                    if (isCurFragmentShow()) {
                        rootView.removeCallbacks(delayGuideRunnable);
                        rootView.postDelayed(delayGuideRunnable, 100);
                    }
                }

                if (datas.size() == 0) {
                    showEmpty();
                }
            }
        });
    }

    private List<MOptionalModel> willRefreshData;

    /**
     * The parent sets this to the page number this tab occupies, so isCurFragmentShow can compare
     * it with the current page.
     */
    public void setViewPageIndex(int viewPageIndex) {
        this.viewPageIndex = viewPageIndex;
    }

    /**
     * Guides need this tab to be the parent's current page, the fragment to be resumed, and at
     * least one row in the data adapter.
     */
    private boolean canShowGuide() {
        return isCurFragmentShow() && isResume && adapter != null && adapter.getItemCount() > 0;
    }

    /**
     * True only when the parent is a NewMyStockTabFragment whose current page equals
     * viewPageIndex.
     */
    private boolean isCurFragmentShow() {
        Fragment parentFragment = getParentFragment();
        return parentFragment != null && parentFragment instanceof NewMyStockTabFragment
                && viewPageIndex == ((NewMyStockTabFragment) parentFragment).getCurShowViewPage();
    }

    /**
     * Uses three stored flags that default to false. The rotate popup shows only when the
     * more-function flag is true and the rotate flag false. If instead the rotate flag is true and
     * the scroll flag false, it goes straight to the scroll guide. For example, with more=false
     * and rotate=false, nothing is shown.
     */
    void showRotateGuide() {
        if (!canShowGuide()) {
            return;
        }
        Object isShowMoreFunctionGuide = SpUtils.getParam(getContext(), "new_my_stock_more_function_guide", false);
        Object isShowRotateGuide = SpUtils.getParam(getContext(), "new_my_stock_list_rotate_guide", false);
        Object isShowScrollGuide = SpUtils.getParam(getContext(), "new_my_stock_list_scroll_guide", false);
        if (!((Boolean) isShowMoreFunctionGuide) || ((Boolean) isShowRotateGuide)) {
            if (((Boolean) isShowRotateGuide) && !((Boolean) isShowScrollGuide)) {
                showScrollGuide();
            }
            return;
        }

        // Built once; its dismiss listener stores the rotate flag and chains into the scroll
        // guide, so that guide follows the popup.
        if (mScreenRotateGuidePopupWindow == null) {
            mScreenRotateGuidePopupWindow = new MyStockScreenRotateGuidePopupWindow(getContext());
            mScreenRotateGuidePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    SpUtils.setParam(getContext(), "new_my_stock_list_rotate_guide", true);
                    showScrollGuide();
                }
            });

        }
        if (!mScreenRotateGuidePopupWindow.isShowing()) {
            mScreenRotateGuidePopupWindow.showAtLocation(refreshLayout, Gravity.TOP, 0, 0);
        }
    }


    /**
     * Sets the scroll flag before animating, so the hint runs at most once. The data area scrolls
     * 0→150→0 px over 700 ms while the parent's overlay blocks clicks, and onAnimationEnd removes
     * the overlay.
     */
    private void showScrollGuide() {
        if (!canShowGuide()) {
            return;
        }
        Object isShowScrollGuide = SpUtils.getParam(getContext(), "new_my_stock_list_scroll_guide", false);
        if (((Boolean) isShowScrollGuide)) {
            return;
        }
        SpUtils.setParam(getContext(), "new_my_stock_list_scroll_guide", true);
        showParentForbidClickView(true);
        cancelGuideAnim();
        valueAnimator = ValueAnimator.ofInt(0, 150, 0);
        valueAnimator.addUpdateListener(animation -> horizontalScrollView.scrollTo((Integer) animation.getAnimatedValue(), 0));
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showParentForbidClickView(false);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.setDuration(700);
        valueAnimator.start();
    }

    /**
     * cancel runs before the listeners are removed, so an animation in progress still reaches
     * onAnimationEnd and clears the overlay.
     */
    private void cancelGuideAnim() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator.removeAllUpdateListeners();
            valueAnimator.removeAllListeners();
        }
    }

    /**
     * Has an effect only when the parent is a NewMyStockTabFragment.
     */
    private void showParentForbidClickView(boolean isShow) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof NewMyStockTabFragment) {
            //父Fragment展示禁止点击View
            ((NewMyStockTabFragment) parentFragment).showForbidClickView(isShow);
        }
    }

    /**
     * Replaces a single model in both adapters on the main thread. Unlike the list version, it
     * does not wait for scrolling to stop.
     */
    @Override
    public void setListData(MOptionalModel data) {
        MyStockExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                if (!isVisible()) {
                    return;
                }
                dismissParentProgress();

                adapter.refreshData(data);
                nameAdapter.refreshData(data);
            }
        });
    }

    /**
     * Hides the table and shows the empty card with the strategy fragment. An open pull-to-refresh
     * is finished, followed by the red toast.
     */
    @Override
    public void showEmpty() {
        dismissParentProgress();
        setEmptyPage(true);
        if (refreshLayout.getState().isOpening) {
            refreshLayout.finishRefresh();
            ToastUtil.showRedToast();
        }
    }

    /**
     * Only toggles whether pull-down refresh is allowed.
     */
    @Override
    public void showHeaderView(boolean show) {
        refreshLayout.setEnableRefresh(show);
    }

    /**
     * The ticker is shown only when the group has stocks and the response has data. It starts only
     * if it is not already scrolling, so repeated calls keep the running list and the earlier
     * click response. With no stocks, the ticker is hidden and any analysis dialog is closed and
     * dropped.
     */
    @Override
    public void hasOptionStock(boolean has, final NStockInformationModel rep) {
        indexesAvgLineViewHolder.setEmpty(!has);
        indexesAvgLineViewHolder.showAnimNewView();
        setFloatView(rep);
        if (has) {
            if (rep == null || rep.getData() == null || rep.getData().size() == 0) {
                mSignalView.setVisibility(View.GONE);
            } else {
                mSignalView.setVisibility(View.VISIBLE);
                if (mSignalView != null && !mSignalView.isScrolling()) {
                    startSignalLoop(prepareSignalLoop(rep));
                    setSignalOnClickListener(rep);
                }
            }
        } else {
            mSignalView.setVisibility(View.GONE);

            if (stockAnalysisDialog == null) {
                return;
            }
            if (stockAnalysisDialog.isVisible()) {
                stockAnalysisDialog.dismiss();
            }
            stockAnalysisDialog = null;
        }
    }

    /**
     * Unlike showEmpty, the red toast is posted after 50 ms whether or not a refresh was open.
     */
    @Override
    public void showContent() {
        dismissParentProgress();
        setEmptyPage(false);
        if (refreshLayout.getState().isOpening) {
            refreshLayout.finishRefresh();
        }
        refreshLayout.postDelayed(ToastUtil::showRedToast, 50);
    }

    /**
     * Ends any open pull-to-refresh before showing the network error toast.
     */
    @Override
    public void showError() {
        if (refreshLayout.getState().isOpening) {
            refreshLayout.finishRefresh();
        }
        ToastUtil.showNetworkError();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    /**
     * isSuccess chooses between the success dialog and the error dialog for the same message.
     */
    @Override
    public void showCustomToast(String msg, boolean isSuccess) {
        if (isSuccess) {
            OptionDialogUtil.showSuccessDialog(msg);
        } else {
            OptionDialogUtil.showErrorDialog(msg);
        }
    }

    @Override
    public void showProgress() {

    }

    /**
     * Passes the status response to the index strip's animated view.
     */
    @Override
    public void refreshStatus(ResponseStockStauts p) {
        indexesAvgLineViewHolder.refreshAnimNewView(p);
    }

    /**
     * Only the data column is updated per symbol; the name column is left as is.
     */
    @Override
    public void updateStockInfo(String symbol, String symbolType, MCommonStockInfo commonStockInfo) {
        if (adapter != null) {
            adapter.updateStockInfo(symbol, symbolType, commonStockInfo);
        }
    }

    /**
     * Redraws every row of the name column.
     */
    @Override
    public void updateStockInfo() {
        if (adapter != null) {
            nameAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Delivered on the main thread, including the last sticky event at registration. Several codes
     * share presenter.getStockGroupList: one also syncs the list, one first runs
     * onDeleteStockEvent, one reloads the current group, and one resets the sort.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent event) {
        if (2000002 == event.getCode() || 10086 == event.getCode()) {
            presenter.getStockGroupList();
        } else if (9001 == event.getCode()) {
            presenter.getStockGroupList();
            presenter.syncStockList();
        } else if (2000001 == event.getCode()) {
            presenter.onDeleteStockEvent();
            presenter.getStockGroupList();
        } else if (2000005 == event.getCode()) {
            reloadData();
        } else if (2000003 == event.getCode()) {
            presenter.getStockGroupList();
        } else if (10018 == event.getCode()) {
            // 该事件无需处理
        } else if (989821 == event.getCode()) {
            resetSortTab();
        }
    }

    /**
     * Toggles only the empty-add card and strategy card; the table's visibility is unchanged.
     */
    @Override
    public void setStrategyStockVisibility(boolean isEmptyStock) {
        showEmptyAddStock(isEmptyStock);
    }

    /**
     * The banner shows only for a response with at least 3 stocks and a banner router, and only
     * when the hide flag stored under the key for the current DateUtil.getCurDate() value is not
     * set. For example, stock_num 2 hides it. The banner image is copied onto the router before
     * the router is handed to the view.
     */
    private void setFloatView(NStockInformationModel rep) {
        // 控制是否显示悬浮框
        if (rep == null || rep.getStock_num() < 3 || rep.getBanner_image() == null || rep.getBanner_image().getRouter() == null) {
            floatView.setVisibility(View.GONE);
            return;
        }

        boolean hideFlag = (boolean) SPUtil.getParam("option_float_hide" + DateUtil.getCurDate(), false);
        if (hideFlag) {
            floatView.setVisibility(View.GONE);
            return;
        } else {
            floatView.setVisibility(View.VISIBLE);
        }

        floatView.setFloatType(1);
        floatView.setChannelInfo(mChannelInfo);
        rep.getBanner_image().getRouter().setImage(rep.getBanner_image().getImage());
        floatView.setData(rep.getBanner_image().getRouter());
    }

    private StrategyStockFragment mStrategyStockFragment;

    /**
     * Content and empty card are switched together.
     */
    private void setEmptyPage(boolean empty) {
        if (empty) {
            csContentView.setVisibility(View.GONE);
        } else {
            csContentView.setVisibility(View.VISIBLE);
        }
        showEmptyAddStock(empty);
    }

    /**
     * Nested scrolling is turned off on the empty view before it is shown, and the strategy card
     * is added with it.
     */
    private void showEmptyAddStock(boolean empty) {
        if (empty) {
            llEmptyView.setNestedScrollingEnabled(false);
            llEmptyView.setVisibility(View.VISIBLE);
            showStrategyStockCard();
        } else {
            llEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * The fragment is created once. When it is not yet added, any other fragment under the same
     * tag is removed first, so the container never holds two.
     */
    private void showStrategyStockCard() {
        if (mStrategyStockFragment == null) {
            createStrategyStockFragment();
        }

        if (!mStrategyStockFragment.isAdded()) {
            Fragment tagFragment = this.getChildFragmentManager().findFragmentByTag("StrategyStockFragment");
            if (tagFragment != null) {
                FragmentUtils.removeFragment(this.getChildFragmentManager(), tagFragment);
            }
            FragmentUtils.pushFragment(getChildFragmentManager(), R.id.fragment_strategy_stock, mStrategyStockFragment, "StrategyStockFragment");
        }
    }

    private void hideStrategyStockCard() {
        if (mStrategyStockFragment == null) {
            return;
        }
        FragmentUtils.removeFragment(getChildFragmentManager(), mStrategyStockFragment);
    }

    private void hideFragment(Fragment formerFragment) {
        FragmentUtils.hideFragment(getChildFragmentManager(), formerFragment);
    }

    /**
     * Its arguments come from the cached group model, so they carry the same id as reloadData,
     * including a rewritten "-1".
     */
    private StrategyStockFragment createStrategyStockFragment() {
        mStrategyStockFragment = new StrategyStockFragment();

        Bundle bundle = new Bundle();
        bundle.putString("strategy_group_id", getCurrentGroupModel().group_id);
        bundle.putString("strategy_group_name", getCurrentGroupModel().group_name);
        mStrategyStockFragment.setArguments(bundle);

        return mStrategyStockFragment;
    }


    /**
     * Stored for later setFloatView calls, and applied at once if the float view already exists.
     */
    public void setChannelInfo(String channelInfo) {
        mChannelInfo = channelInfo;
        if (floatView != null) {
            floatView.setChannelInfo(channelInfo);
        }
    }

    /**
     * Read by initData, updateForm and updateSelfChoose. The cached group model keeps the value
     * present at its first use.
     */
    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupName(String groupName) {
        mGroupName = groupName;
    }

    public String getGroupName() {
        return mGroupName;
    }

    @Override
    public void syncStocks() {

    }
}
