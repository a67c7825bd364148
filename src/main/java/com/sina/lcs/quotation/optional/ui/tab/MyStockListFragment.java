/*
 * Shows the stock list of the group selected in the parent MyStockTabFragment and hands loading,
 * sorting, deleting, pinning and syncing to NewMyStockListPresenter, which answers through the
 * MyStockListView callbacks. build stores the stock type in the arguments, and createPresenter
 * reads it back. initData creates the views and listeners, onViewCreated gives the presenter the
 * parent's local list, and onResume reloads from the presenter. Presenter results switch the
 * screen between the list, an empty-state add prompt and a strategy card, and drive the signal
 * marquee and the float banner. EventBus events, received from attach to detach, start reloads and
 * group refreshes. The parent is cast to MyStockTabFragment wherever the group model or the
 * progress indicator is needed, so this fragment works only inside that parent.
 */
package com.sina.lcs.quotation.optional.ui.tab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelredex.AppClickEvent;
import com.pelredex.AppVisitEvent;
import com.pelredex.EventSender;
import com.pelredex.ReportEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sina.lcs.aquote.event.MyStockEvent;
import com.sina.lcs.aquote.home.entity.ResponseStockStauts;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.aquote.home.view.MyStockListView;
import com.sina.lcs.aquote.widgets.MyStockListHeaderView;
import com.sina.lcs.aquote.widgets.SortTabView;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.fragment.BaseStockFragment;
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
import com.sina.lcs.quotation.util.StockDetailNavHelper;
import com.sina.lcs.quotation.widget.ProgressLayout;
import com.sina.lcs.quotation.widget.WrapperPopWindow;
import com.sina.lcs.view.HSIndexesAvgLineViewHolder;
import com.sina.lcs.view.IndexesAvgLineViewHolder;
import com.sina.lcs.view.OptionFloatView;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.PreferenceUtil;
import com.pelrezo.framework.util.ScreenUtil;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyStockListFragment extends BaseStockFragment<NewMyStockListPresenter> implements
        MyStockListView {

    /**
     * Key for the stock type kept in the fragment arguments; createPresenter reads it with a
     * default of 0.
     */
    private static final String TYPE = "STOCKTYPE";
    private MyStockListAdapter adapter;

    private SortTabView sortTabView;
    private MyStockListHeaderView headerView;    //头布局
    private OptionFloatView floatView;

    private RecyclerView rvStocks;

    private Activity mActivity;

    private ProgressLayout progress_widget;

    private SmartRefreshLayout refreshLayout; // 刷新view

    private VerticalScrollSignalView mSignalView;
    private View mllAddStock;       //空态，添加自选股

    /**
     * Set by the adapter's long-click listener and read by the three popup buttons, so the buttons
     * act on the row that was long-pressed last.
     */
    private MOptionalModel selectedModel;
    private PopupWindow mItemLongPopupWindow;
    /**
     * Cleared by event code 10018; once false, showStockGuide no longer shows the guide dialog for
     * the rest of this instance.
     */
    private boolean isGuiNeedToShow = true;    //判断是否需要显示指导条

    private View mStrategyContainer;
    private StrategyStockFragment mStrategyStockFragment;
    private String mChannelInfo;

    private int stockType = 0;

    /**
     * Set to true only in showEmpty; setUserVisibleHint reads it to offer the guide again when the
     * tab becomes visible.
     */
    private boolean isEmpty = false;

    /**
     * The type goes into the arguments, not a field, because arguments are restored when the
     * system recreates the fragment.
     */
    public static MyStockListFragment build(int stockType) {
        MyStockListFragment fragment = new MyStockListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, stockType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public NewMyStockListPresenter createPresenter() {
        // Without arguments stockType stays 0, and the presenter is still built with that value.
        if (getArguments() != null) {
            stockType = getArguments().getInt(TYPE, 0);
        }
        return new NewMyStockListPresenter(this, stockType);
    }

    private IndexesAvgLineViewHolder indexesAvgLineViewHolder;
    private WrapperPopWindow indexPopWindow;
    private DialogFragment guideDialog;
    private FrameLayout indexBlockView;
    /**
     * True while the index chart block is expanded. A header click toggles it, and a tap on the
     * block or the holder's start-activity callback clears it.
     */
    private boolean isShowIndex;

    /**
     * Registration here is paired with unregister in onDetach, so onMessageEvent can also run
     * while the fragment is paused or has no view.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        EventBus.getDefault().register(this);
        Log.i("MyStockTabFragmentLog", "=====onAttach=====");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
        EventBus.getDefault().unregister(this);
    }


    @Override
    public int getLayoutResource() {
        return R.layout.quote_fragment_selected_stock;
    }

    /**
     * initView must run before initViewListener because the listeners are attached to the views it
     * looks up. The index holder forwards each index quote to setIndexPrice, which writes it into
     * the header.
     */
    @Override
    public void initData() {
        Log.i("MyStockTabFragmentLog", "=====initData=====");
        initView();
        initViewListener();
        indexesAvgLineViewHolder = new HSIndexesAvgLineViewHolder(getContext(), (s, s1, info) -> setIndexPrice(info));
        indexesAvgLineViewHolder.setOnStartActivityListener(new IndexesAvgLineViewHolder.OnStartActivityListener() {
            @Override
            public void onStartActivity() {
                isShowIndex = false;
                hidenIndexBlock();
            }
        });
    }

    /**
     * Gives the presenter the parent's locally cached list for the current group, so data exists
     * before onResume calls reloadData.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            List<MOptionalModel> list = ((MyStockTabFragment) getParentFragment()).getLocalOptionData();
            presenter.initLocalData(getCurrentGroupModel(), list);
        }
    }

    /**
     * When the user is logged in and the current group is named 我的自选, group_id is set to "-1" on
     * the model before reloading; when logged out the id is left as it is.
     */
    public void reloadData() {
        final MGroupModel groupModel = getCurrentGroupModel();
        if (groupModel.group_name.equals("我的自选")) {
            if (QuotationHelper.getInstance().getNavigator().isLogin(getActivity())) {
                groupModel.group_id = "-1";
            }
        }
        presenter.reloadData(groupModel );
    }


    /**
     * The flag is passed through unchanged: pull-to-refresh passes true, and group-switch and
     * event refreshes pass false.
     */
    public void refreshData(boolean isRefreshInfoAdnIndex) {
        presenter.refreshData(getCurrentGroupModel(), isRefreshInfoAdnIndex);
    }

    /**
     * Throws ClassCastException if the parent fragment is not a MyStockTabFragment.
     */
    private MGroupModel getCurrentGroupModel() {
        return ((MyStockTabFragment) getParentFragment()).getCurrentGroupModel();
    }

    //================================ view ================================

    private void initView() {
        mSignalView = rootView.findViewById(R.id.lay_bottom);
        mStrategyContainer = rootView.findViewById(R.id.fragment_strategy_stock);
        mllAddStock = rootView.findViewById(R.id.ll_add_Stock);

        refreshLayout = rootView.findViewById(R.id.lcs_stock_refresh);

        sortTabView = rootView.findViewById(R.id.sortTabView);
        headerView = rootView.findViewById(R.id.listHeaderView);
        progress_widget = rootView.findViewById(R.id.progress_widget);

        rvStocks = rootView.findViewById(R.id.lv_stocks);
        floatView = rootView.findViewById(R.id.float_view);
        indexBlockView = rootView.findViewById(R.id.fl_index_block);
        indexBlockView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowIndex = false;
                hidenIndexBlock();
            }
        });
        // The adapter starts with an empty list; setListData fills it through refreshData.
        adapter = new MyStockListAdapter(mActivity, new ArrayList<MOptionalModel>(), "我的自选", false, null);

        rvStocks.setLayoutManager(new LinearLayoutManager(getContext()));
        rvStocks.setAdapter(adapter);

        // The row's tag is expected to be its MOptionalModel. A failed cast is caught and logged,
        // and the popup opens only when selectedModel is non-null.
        adapter.setCustomItemLongClickListener((view, position) -> {
            try {
                 selectedModel = (MOptionalModel) view.getTag();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (selectedModel != null) {
                showItemLongClickDialog(view);
            }
        });

        // Built once and reused on every long press, so each press only repositions and shows the
        // popup.
        initItemLongPopWindow();
        // Posted so the on-screen position is read after the root view has been laid out rather
        // than while it still has no position.
        rootView.post(() -> rootView.getLocationOnScreen(locationOnScreen));

        refreshLayout.setEnableLoadMore(false);
        // A pull gesture runs the private refreshData(), which also resets sorting and reloads the
        // group list.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            refreshData();
        });
    }

    /**
     * Pull-to-refresh path: it refreshes the header's new-today part, restores the default sort,
     * refreshes with info and index, and then fetches the group list even when the parent check
     * fails.
     */
    private void refreshData(){
        headerView.refreshNewToday();
        if (getParentFragment() instanceof MyStockTabFragment) {
            //下拉刷新时恢复默认排序
            if (sortTabView != null) {
                sortTabView.resetTvOptional();
            }
            refreshData(true);
        }
        //刷新分组
        presenter.getStockGroupList();
    }

    private void initViewListener() {
        // Each header sort choice maps to a presenter sort key: "price", "rate" or "Fluctuation".
        // onSort has no effect.
        sortTabView.setOnSortCallback(new SortTabView.OnSortCallback() {
            @Override
            public void onSort(String sortType, int orderNum) {
            }

            @Override
            public void onPriceSort(int orderNum) {
                EventSender.sendAppClick(new ReportEvent()
                        .setElementContent("自选_股票列表表头_最新价切换排序"));
                presenter.sort("price", orderNum);
            }

            @Override
            public void onRateSort(int orderNum) {
                EventSender.sendAppClick(new ReportEvent()
                        .setElementContent("自选_股票列表表头_涨跌幅切换排序"));
                presenter.sort("rate", orderNum);
            }

            @Override
            public void onSortActivity() {
                EventSender.sendAppClick(new ReportEvent()
                        .setElementContent("自选_股票列表表头_编辑（自选）"));
                Intent intent = new Intent(getContext(), OptionStockEditActivity.class);
                // The edit screen receives group id "-1" when there is no current group model.
                intent.putExtra("cur_group_id", getCurrentGroupModel() == null?"-1":getCurrentGroupModel().group_id);
                getContext().startActivity(intent);
            }

            @Override
            public void changePriceSort(int orderNum) {
                presenter.sort("Fluctuation", orderNum);
            }
        });

        initIndexPop();

        // Toggles the index block: a click while it is shown hides it, and any other click shows
        // it.
        headerView.setOnIndexClick(view -> {
            if (isShowIndex) {
                isShowIndex = !isShowIndex;
                hidenIndexBlock();
            } else {
                isShowIndex = !isShowIndex;
                showIndexBlock();
            }
        });

        mllAddStock.setOnClickListener(v -> {
            EventSender.sendAppClick(new ReportEvent()
                    .setElementContent("自选-搜索添加股票点击"));
            StockDetailNavHelper.startStockSearchActivity(getActivity());
        });

        // Pull-to-refresh is allowed only when the first fully visible row is position 0, or -1
        // when nothing is fully visible, so a downward swipe in the middle of the list scrolls
        // instead of refreshing.
        rvStocks.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int position = manager.findFirstCompletelyVisibleItemPosition();
                if (position <= 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });
    }

    /**
     * The holder's view is added only while the block is empty. It is first removed from any
     * earlier parent, because a view can belong to just one parent and adding it twice throws. The
     * chart is 250dp tall.
     */
    private void showIndexBlock() {
        if (indexBlockView.getChildCount() == 0) {
            if(indexesAvgLineViewHolder.itemView.getParent() != null){
                ((ViewGroup)indexesAvgLineViewHolder.itemView.getParent()).removeView(indexesAvgLineViewHolder.itemView);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) ScreenUtil.dp2px(getContext(), 250));
            indexBlockView.addView(indexesAvgLineViewHolder.itemView, params);
        }
        indexBlockView.setVisibility(View.VISIBLE);
        headerView.checkArrow(true);
        // Tells other EventBus subscribers that the index block is open; hidenIndexBlock posts
        // false.
        EventBus.getDefault().post(new MyStockEvent(true));
        indexesAvgLineViewHolder.onShow();
    }

    /**
     * The chart view stays attached and is only hidden, so the next showIndexBlock skips re-adding
     * it.
     */
    private void hidenIndexBlock() {
        indexBlockView.setVisibility(View.GONE);
        indexesAvgLineViewHolder.onDismiss();
        EventBus.getDefault().post(new MyStockEvent(false));
        headerView.checkArrow(false);
    }

    /**
     * Both paths wait 200ms. With isRefresh, autoRefresh plays the pull animation and fires the
     * refresh listener; otherwise refreshData() runs without the animation.
     * "OptionRefreshComplete" is posted at once, before either delayed task runs.
     */
    public void scrollToTop(boolean isRefresh) {
        if (refreshLayout == null) {
            return;
        }
        if (isRefresh) {
            refreshLayout.postDelayed(() -> refreshLayout.autoRefresh(), 200);
        } else {
            refreshLayout.postDelayed(() -> refreshData(), 200);
        }

        EventBus.getDefault().post("OptionRefreshComplete");
    }

    private void initIndexPop() {
    }

    /**
     * Holds this placeholder value until the post in initView writes the root view's screen
     * position into it.
     */
    private int[] locationOnScreen = new int[]{1000, 1000};

    /**
     * Focusable and outside-touchable with a transparent ColorDrawable (color 0) background, so a
     * tap outside the popup dismisses it.
     */
    private void initItemLongPopWindow(){
        mItemLongPopupWindow = new PopupWindow();
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.quote_stocks_item_popupwindow, null);
        mItemLongPopupWindow.setContentView(contentView);
        mItemLongPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mItemLongPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mItemLongPopupWindow.setTouchable(true);
        mItemLongPopupWindow.setFocusable(true);
        mItemLongPopupWindow.setOutsideTouchable(true);
        ColorDrawable colorDrawable = new ColorDrawable(0);
        mItemLongPopupWindow.setBackgroundDrawable(colorDrawable);
        mItemLongPopupWindow.update();

        // Each button dismisses the popup first and then works on the symbol of selectedModel.
        contentView.findViewById(R.id.tv_stockitem_delete).setOnClickListener(v -> {
            mItemLongPopupWindow.dismiss();
            presenter.deleteStock(selectedModel.getSymbol());
        });
        contentView.findViewById(R.id.tv_stockitem_pop).setOnClickListener(v -> {
            mItemLongPopupWindow.dismiss();
            presenter.setTopStock(selectedModel.getSymbol());

        });
        contentView.findViewById(R.id.tv_stockitem_edit).setOnClickListener(v -> {
            mItemLongPopupWindow.dismiss();
            updateSelfChoose(selectedModel);

        });
    }

    /**
     * Resets the sort header and asks the presenter for a "rate" sort with order 0. Does nothing
     * before initView has run.
     */
    public void resetSortTab() {
        if (sortTabView == null) {
            return;
        }

        sortTabView.resetTvOptional();
        presenter.sort("rate", 0);
    }

    /**
     * The popup is placed 70dp left of the screen's horizontal centre and 30dp above the row's
     * top. For example, a 1080px-wide screen at density 3 with a row top at y=900 puts it at
     * x=540-210=330 and y=900-90=810.
     */
    private void showItemLongClickDialog(View view) {
        if (mItemLongPopupWindow != null){
            int[] location = new int[2];
            view.getLocationOnScreen(location);

            mItemLongPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
                    cn.finalteam.toolsfinal.DeviceUtils.getScreenPix(getActivity()).widthPixels / 2 - cn.finalteam.toolsfinal.DeviceUtils.dip2px(getContext(), 70),
                    location[1] - cn.finalteam.toolsfinal.DeviceUtils.dip2px(getContext(), 30));
        }

    }

    private StockAnalysisDialog stockAnalysisDialog;

    /**
     * Flattens the signals of every analysed stock into one list and stamps each signal with its
     * stock's name; two stocks with 2 and 1 signals give 3 entries. data.getData() must be
     * non-null, which hasOptionStock checks before calling this.
     */
    private List<NSignalModel> prepareSignalLoop(NStockInformationModel data) {
        List<NSignalModel> signalModels = new ArrayList<>();
        for (NStockAnalysisModel model : data.getData()) {
            List<NSignalModel> list = model.getSignal();
            for (NSignalModel model1 : list) {
                model1.setName(model.getSymbol_name());
            }
            signalModels.addAll(list);
        }
        return signalModels;
    }

    /**
     * The click event is reported on every tap. The dialog opens only when the captured model has
     * analysis data.
     */
    private void setSignalOnClickListener(NStockInformationModel model) {
        mSignalView.setOnItemClickListener(position -> {
            //展开自选情报
            EventSender.sendAppClick(new AppClickEvent()
                    .setElementContent("自选_自选情报")
                    .setCustomParams("展开"));
            // 当前没有数据，不显示情报弹窗
            if (model.getData() == null || model.getData().size() == 0){
                return;
            }
            stockAnalysisDialog = StockAnalysisDialog.newInstance(model);
            stockAnalysisDialog.show(getChildFragmentManager(), "StockAnalysisDialog");
        });
    }

    // 开始跑马灯动画
    private void startSignalLoop(List<NSignalModel> signalModels) {
        // Each transition animates for 300ms, and each item stays for 3000ms before the next one
        // scrolls in.
        mSignalView.setAnimTime(300);
        mSignalView.setTextStillTime(3000);
        mSignalView.setTextList(signalModels);
        mSignalView.startAutoScroll();
    }

    // 停止跑马灯动画
    private void stopSignalLoop() {
        mSignalView.stopAutoScroll();
    }


    /**
     * Opens the group-move screen for this symbol, starting from the current group id.
     */
    private void updateSelfChoose(MOptionalModel item){
        MyStockHelper.INSTANCE.turnToOptionGroupMoveActivity(
                getContext() ,item.getSymbol(), getCurrentGroupModel().group_id);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-enables pull-to-refresh and the header before the presenter resumes and the list
        // reloads.
        showHeaderView(true);
        presenter.onResume();
        reloadData();

        Log.i("MyStockTabFragmentLog", "=====ListFragment  onResume=====");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("MyStockTabFragmentLog", "=====onPause=====");
        presenter.onPause();

        // Stops the marquee; hasOptionStock starts it again on a later update because it restarts
        // only when the view is not scrolling.
        stopSignalLoop();
        if (indexPopWindow != null && indexPopWindow.isShowing()) {
            indexPopWindow.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The index holder is released with the view hierarchy, and the presenter is stopped here
        // rather than in onPause.
        indexesAvgLineViewHolder.onDestroyView();
        presenter.onStop();
        Log.i("MyStockTabFragmentLog", "=====onDestroyView=====");
    }


    /**
     * May be called before the presenter exists, hence the null check. When an empty list becomes
     * visible, the guide check runs again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (presenter != null) {
            presenter.setUserVisibleHint(isVisibleToUser);
        }
        if (isVisibleToUser) {
            if (isEmpty) {
                showStockGuide();
            }
        }
    }

    private void dismissParentProgress() {
        ((MyStockTabFragment) getParentFragment()).disProgress();
    }
    //==================================================实现Iview========================================

    @Override
    public void showProgress() {

    }

    @Override
    public void updateStockInfo() {

    }

    @Override
    public void updateStockInfo(String data, String date, MCommonStockInfo bean) {

    }


    /**
     * Posted to the main thread so the presenter can call from any thread. Results that arrive
     * while the fragment is not visible are dropped, and an empty list switches to the empty
     * state.
     */
    @Override
    public void setListData(List<MOptionalModel> seletedInfos) {
        MyStockExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                if (!isVisible()) {
                    return;
                }
                dismissParentProgress();
                progress_widget.showContent();
                adapter.refreshData(getCurrentGroupModel().group_id, seletedInfos);
                if (seletedInfos.size() == 0) {
                    showEmpty();
                } else {
                    headerView.setEmpty(false);
                    headerView.showAnimNewView();
                    showMyStockTips();
                }
            }
        });
    }

    /**
     * 第一次展示股票
     */
    private void showMyStockTips() {
        if (getActivity() != null) {
            if (!PreferenceUtil.getBoolean(getActivity(), "show_stock_guide")) {
                //存入，用于下次判断是否展示过添加股票引导
                PreferenceUtil.put(getActivity(), "show_stock_guide", true);
            }
        }

        if (guideDialog != null) {
            guideDialog.dismiss();
        }
    }


    /**
     * Single-row update, also posted to the main thread and skipped while the fragment is not
     * visible.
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
            }
        });

    }

    /**
     * Ignores a null quote and calls made before initView has found the header.
     */
    @Override
    public void setIndexPrice(MCommonStockInfo data) {
        if (data != null && headerView != null) {
            headerView.setCurrentPrice(data);
        }

    }


    /**
     * Hides the list and sort header, shows the empty panel, ends any running pull animation, and
     * may show the guide.
     */
    @Override
    public void showEmpty() {
        dismissParentProgress();
        isEmpty = true;
        Log.d("MyStockTabFragmentLog", "====setEmptyPage====");
        rvStocks.setVisibility(View.GONE);
        sortTabView.setVisibility(View.GONE);
        setEmptyPage(true);
        if (refreshLayout.getState().isOpening) {
            refreshLayout.finishRefresh();
        }
        showStockGuide();
    }

    private void showStockGuide(){
        // The guide appears at most once, because the flag is stored before the dialog opens, and
        // only while isGuiNeedToShow is true. A NetworkEvent with code 10020 is also posted, but
        // only when the tab is visible to the user.
        if (!PreferenceUtil.getBoolean(getActivity(), "show_stock_guide") && isGuiNeedToShow) {
            EventSender.sendEvent(new AppVisitEvent().setElementContent("自选tab_空态_加自选引导蒙层"));
            guideDialog = new MyStockListGuideDialog();
            PreferenceUtil.put(getActivity(), "show_stock_guide", true);
            guideDialog.show(getChildFragmentManager(), getClass().getSimpleName());
            EventBus.getDefault().post(MyStockEvent.changeGuideStatu(true));
            if (getUserVisibleHint()) {
                EventBus.getDefault().post(new NetworkEvent(10020, ""));
            }
        } else {
            // When the guide is not shown, any open guide is closed and listeners are told the
            // guide is off.
            if (guideDialog != null) {
                guideDialog.dismiss();
            }
            EventBus.getDefault().post(MyStockEvent.changeGuideStatu(false));
        }
    }

    @Override
    public void showHeaderView(boolean show) {
        // The header visibility and pull-to-refresh are switched together.
        refreshLayout.setEnableRefresh(show);
        headerView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * With no stocks, the marquee is hidden and any analysis dialog is closed and dropped. With
     * stocks but no analysis data, the marquee is only hidden. Otherwise it starts only if it is
     * not already scrolling, so repeated updates keep the current text list.
     */
    @Override
    public void hasOptionStock(boolean b, NStockInformationModel data) {
        headerView.setEmpty(!b);
        headerView.showAnimNewView();

        setFloatView(data);
        if (!b) {
            //隐藏跑马等并关闭自选情报
            mSignalView.setVisibility(View.GONE);
            if (stockAnalysisDialog != null) {
                if (stockAnalysisDialog.isVisible()) {
                    stockAnalysisDialog.dismiss();
                }
                stockAnalysisDialog = null;
            }
        } else {
            if (data == null || data.getData() == null || data.getData().size() == 0) {
                mSignalView.setVisibility(View.GONE);
            } else {
                mSignalView.setVisibility(View.VISIBLE);
                if (mSignalView != null && !mSignalView.isScrolling()) {
                    startSignalLoop(prepareSignalLoop(data));
                    setSignalOnClickListener(data);
                }
            }
        }
    }

    @Override
    public void showContent() {
        Log.d("MyStockTabFragmentLog", "====showContent====");
        dismissParentProgress();
        rvStocks.setVisibility(View.VISIBLE);
        showEmptyAddStock(false);
        sortTabView.setVisibility(View.VISIBLE);
        // Stops the pull animation only when a refresh is actually open.
        if (refreshLayout.getState().isOpening) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void showError() {
        if (refreshLayout.getState().isOpening) {
            refreshLayout.finishRefresh();
        }
        ToastUtil.showNetworkError();
    }

    /**
     * Asks the parent to fetch the group list again, passing true.
     */
    @Override
    public void syncStocks() {
        ((MyStockTabFragment) getParentFragment()).getStockGroupList(true);
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showToast(message);
    }


    /**
     * Success and failure messages use different dialogs from OptionDialogUtil.
     */
    @Override
    public void showCustomToast(String message, boolean isSuccess) {
        if (isSuccess) {
            OptionDialogUtil.showSuccessDialog(message);
        } else {
            OptionDialogUtil.showErrorDialog(message);
        }
    }

    @Override
    public void refreshStatus(ResponseStockStauts data) {
        headerView.refreshAnimNewView(data);
    }

    /**
     * Delivered on the main thread and dispatched by event code. Code 10100 acts only when its
     * payload is an MGroupModel: it sets the parent's group and refreshes. The other codes reload
     * the list, refetch groups, sync, or suppress the guide, and unknown codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent event) {
        if (10100 == event.getCode()) {
            if (event.getData() != null && event.getData() instanceof MGroupModel) {
                ((MyStockTabFragment) getParentFragment()).setGroupModel(((MGroupModel) event.getData()));
                //切换分组刷新数据
                refreshData(false);
            }

        } else if (2000002 == event.getCode()
                || 10086 == event.getCode()) {
            presenter.getStockGroupList();
            Log.d("MyStockTabFragmentLog", "====Messagetype=" + event.getCode() + "=====");

        } else if (9001 == event.getCode()) {
            presenter.getStockGroupList();
            presenter.syncStockList();

        } else if (2000001 == event.getCode()) {
            //刷新条目
            presenter.onDeleteStockEvent();
            presenter.getStockGroupList();

        } else if (2000005 == event.getCode()) {
            reloadData();
            Log.d("MyStockTabFragmentLog", "====reloadData event=====");
        } else if (2000003 == event.getCode()) {
            presenter.getStockGroupList();
            Log.d("MyStockTabFragmentLog", "=======delete all=============");

        } else if (2000006 == event.getCode()) {
            //同步自选
            refreshData(false);
            Log.d("MyStockTabFragmentLog", "=======sync all=============");

        } else if (10018 == event.getCode()) {
            isGuiNeedToShow = false;
            if (guideDialog != null) {
                guideDialog.dismiss();
            }
            Log.d("MyStockTabFragmentLog", "=======CORSE_QUOTATION_GUIDE_SHOW=============");

        } else if (10090 == event.getCode()) {
            //移动自选后刷新条目
            refreshData(false);
            Log.d("MyStockTabFragmentLog", "=======move stock all=============");
        }
    }

    @Override
    public void setStrategyStockVisibility(boolean visibility) {
        showEmptyAddStock(visibility);
    }

    /**
     * 设置浮动区
     */
    private void setFloatView(NStockInformationModel data) {
        // The banner shows only with at least 3 stocks and a banner that has a router. For
        // example, 2 stocks keep it hidden. The hide flag's key ends with the current date, so a
        // hide stored on one day does not apply on the next.
        if (data != null && data.getStock_num() >= 3 && data.getBanner_image() != null && data.getBanner_image().getRouter() != null) {
            Boolean isShowFloat = (Boolean) SPUtil.getParam("option_float_hide" + DateUtil.getCurDate(), false);
            if (isShowFloat) {
                floatView.setVisibility(View.GONE);
            } else {
                floatView.setVisibility(View.VISIBLE);
                floatView.setFloatType(1);
                floatView.setChannelInfo(mChannelInfo);
                // The banner image is copied onto the router before the router is handed to the
                // float view.
                data.getBanner_image().getRouter().setImage(data.getBanner_image().getImage());
                floatView.setData(data.getBanner_image().getRouter());
            }

        } else {
            floatView.setVisibility(View.GONE);
        }
    }

    /**
     * Switches between the list and the empty panels; which empty panel appears depends on the
     * group in showEmptyAddStock.
     */
    private void setEmptyPage(boolean isEmpty) {
        if (isEmpty) {
            rvStocks.setVisibility(View.GONE);
        } else {
            rvStocks.setVisibility(View.VISIBLE);
        }
        showEmptyAddStock(isEmpty);
    }

    private void showEmptyAddStock(boolean show) {
        // An empty 我的自选 group shows the strategy card, and any other empty group shows the
        // add-stock prompt.
        if (show) {
            if (TextUtils.equals(getCurrentGroupModel().group_name, "我的自选")) {
                mllAddStock.setVisibility(View.GONE);
                mStrategyContainer.setVisibility(View.VISIBLE);

                showStrategyStockCard();

            } else {
                mllAddStock.setVisibility(View.VISIBLE);
                mStrategyContainer.setVisibility(View.GONE);
            }
        } else {
            mllAddStock.setVisibility(View.GONE);
            mStrategyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses one instance. Before adding it, any fragment already held under the same tag, such as
     * one restored by the fragment manager, is removed so only one card exists. The group id and
     * name are fixed when the instance is created.
     */
    private void showStrategyStockCard() {
        if (mStrategyStockFragment == null) {
            mStrategyStockFragment = createStrategyStockFragment();
        }
        if (!mStrategyStockFragment.isAdded()) {
            Fragment strategyStockFragment = getChildFragmentManager().findFragmentByTag("StrategyStockFragment");
            if (strategyStockFragment != null) {
                FragmentUtils.removeFragment(getChildFragmentManager(), strategyStockFragment);
            }
            FragmentUtils.pushFragment(getChildFragmentManager(), R.id.fragment_strategy_stock, mStrategyStockFragment, "StrategyStockFragment");
        }
    }

    /**
     * Does nothing if the card was never created.
     */
    private void hideStrategyStockCard() {
        if (mStrategyStockFragment == null) {
            return;
        }
        FragmentUtils.removeFragment(getChildFragmentManager(), mStrategyStockFragment);
    }

    private void hideFragment(Fragment fragment) {
        FragmentUtils.hideFragment(getChildFragmentManager(), fragment);
    }

    /**
     * Also stores the new instance in mStrategyStockFragment. The arguments capture the current
     * group id and name.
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
     * May run before the view exists; the stored value is applied again in setFloatView when the
     * banner is shown.
     */
    public void setChannelInfo(String channelInfo) {
        mChannelInfo = channelInfo;
        if (floatView != null) {
            floatView.setChannelInfo(channelInfo);
        }
    }
}
