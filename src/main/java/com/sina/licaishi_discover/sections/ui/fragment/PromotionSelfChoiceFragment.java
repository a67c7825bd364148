/*
 * Shows a pull-to-refresh list that combines a banner resource with a mixed feed, and falls back
 * to an empty-state panel of suggested stocks when the feed comes back empty or fails. A refresh
 * runs requestBanner, then requestData, which resets the paging cursors; load-more skips the
 * banner and pages on from the cursors. setMinId keeps one smallest id per item type as those
 * cursors. The isRequest flag lets only one chain run at a time. The empty panel shows three items
 * at a time from mEmptyData, starting at lastIndex, and mSelectData holds their symbols for the
 * click and add-all handlers.
 */
package com.sina.licaishi_discover.sections.ui.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelredex.AppClickEvent;
import com.pelredex.AppLeaveEvent;
import com.pelredex.AppVisitEvent;
import com.pelredex.EventSender;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.lcs.quotation.model.StockAddModel;
import com.sina.lcs.quotation.optional.dialog.OptionDialogUtil;
import com.sina.lcs.quotation.optional.net.IMOptStockImpl;
import com.sina.lcs.quotation.util.StockDetailNavHelper;
import com.sina.lcs.utils.LcsTimeUtils;
import com.sina.licaishi.commonuilib.refreshlayout.LcsRefreshLayout;
import com.sina.lcs.quotation.view.NumberTextView;
import com.sina.licaishi.commonuilib.view.ProgressLayout;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.api.InformApis;
import com.sina.licaishi_discover.model.LcsHomeBigShotDynamicInfo;
import com.sina.licaishi_discover.model.SelfChoiceEmptyDataModel;
import com.sina.licaishi_discover.sections.ui.adatper.NewPromotionSelfChoiceAdapter;
import com.sina.licaishi_discover.sections.utils.PromotionShelfChoiceFragmentAdapterUtil;
import com.sina.lcs.quotation.model.NewsChannelResourcesDataModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.ui.fragment.BaseFragment;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.DateUtils2;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class PromotionSelfChoiceFragment extends BaseFragment implements View.OnClickListener {
    private NewPromotionSelfChoiceAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private LcsRefreshLayout mRefreshLayout;
    private ProgressLayout mProgress;
    /**
     * While set, requestBanner and requestData return at once. The banner callbacks and both
     * requestData callbacks clear it.
     */
    private boolean isRequest = false;

    /**
     * Time in milliseconds when requestData last began a refresh. It starts at 0, so onResume's
     * ten-minute check passes until the first refresh has been recorded.
     */
    private long preRefreshTime;
    private int page = 1;
    private String pageSize = "10";
    private boolean isNeedToRefresh = false;
    private NestedScrollView mSelfEmCl;
    private ConstraintLayout mSelfSearchEmCl;
    private ConstraintLayout mSelfChangeCl;
    private TextView mSelfTopEmptyStockContentTv;
    private TextView mSelfTopEmptyStockTimeTv;
    private TextView mSelfTopEmptyStockNameTv;
    private NumberTextView mSelfTopEmptyStockPercentTv;
    private ConstraintLayout mSelfCenterEmptyStockDetailCl;
    private TextView mSelfCenterEmptyStockContentTv;
    private TextView mSelfCenterEmptyStockTimeTv;
    private TextView mSelfCenterEmptyStockNameTv;
    private NumberTextView mSelfCenterEmptyStockPercentTv;
    private ConstraintLayout mSelfBottomEmptyStockDetailCl;
    private TextView mSelfBottomEmptyStockContentTv;
    private TextView mSelfBottomEmptyStockTimeTv;
    private TextView mSelfBottomEmptyStockNameTv;
    private NumberTextView mSelfBottomEmptyStockPercentTv;
    private TextView mSelfAddAllTv;
    private ConstraintLayout mSelfTopEmptyStockDetailCl;
    /**
     * Every suggestion from the last non-empty response of requestEmptyData. setEmptyView shows
     * three of them at a time.
     */
    private List<SelfChoiceEmptyDataModel> mEmptyData = new ArrayList<>();
    /**
     * Symbols of the items on screen in the empty panel, in slot order (top, center, bottom). An
     * item with no symbols adds "", so positions still match slots.
     */
    private List<String> mSelectData = new ArrayList<>();
    //轮播记录
    private int lastIndex = 0;
    /**
     * 10 × 60 × 1000 = 600000 ms, so onResume refreshes only once ten minutes have passed since
     * the last refresh began.
     */
    private final long REFRESH_INTERVAL = 10 * 60 * 1000;

    //---获取数据需要id
    private String min_view_id = "";
    private String min_dynamic_id = "";
    private String min_new_dynamic_id = "";
    private String min_ncx_id = "";
    private LcsTimeUtils lcsTimeUtils = new LcsTimeUtils();

    @Override
    public int getContentViewLayoutId() {
        return R.layout.promotion_self_choice_layout;
    }

    @Override
    public void initData() {
        // Looks up every view before any listener or request below can use them. setEmptyView and
        // the request callbacks write to these fields without null checks.
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRefreshLayout = (LcsRefreshLayout) findViewById(R.id.refresh_layout);
        mProgress = (ProgressLayout) findViewById(R.id.progress_layout);
        mSelfSearchEmCl = (ConstraintLayout) findViewById(R.id.promotion_search_cl);
        mSelfEmCl = (NestedScrollView) findViewById(R.id.self_choice_empty_bg);
        mSelfChangeCl = (ConstraintLayout) findViewById(R.id.self_choice_empty_top_change_cl);
        mSelfTopEmptyStockContentTv = (TextView) findViewById(R.id.self_choice_empty_top_symbol_content);
        mSelfTopEmptyStockTimeTv = (TextView) findViewById(R.id.self_choice_empty_top_symbol_time);
        mSelfTopEmptyStockDetailCl = (ConstraintLayout) findViewById(R.id.self_choice_empty_top_symbol_cl);
        mSelfTopEmptyStockNameTv = (TextView) findViewById(R.id.self_choice_empty_top_symbol_name);
        mSelfTopEmptyStockPercentTv = (NumberTextView) findViewById(R.id.self_choice_empty_top_symbol_percent);
        mSelfCenterEmptyStockContentTv = (TextView) findViewById(R.id.self_choice_empty_center_symbol_content);
        mSelfCenterEmptyStockTimeTv = (TextView) findViewById(R.id.self_choice_empty_center_symbol_time);
        mSelfCenterEmptyStockDetailCl = (ConstraintLayout) findViewById(R.id.self_choice_empty_center_symbol_cl);
        mSelfCenterEmptyStockNameTv = (TextView) findViewById(R.id.self_choice_empty_center_symbol_name);
        mSelfCenterEmptyStockPercentTv = (NumberTextView) findViewById(R.id.self_choice_empty_center_symbol_percent);
        mSelfBottomEmptyStockContentTv = (TextView) findViewById(R.id.self_choice_empty_bottom_symbol_content);
        mSelfBottomEmptyStockTimeTv = (TextView) findViewById(R.id.self_choice_empty_bottom_symbol_time);
        mSelfBottomEmptyStockDetailCl = (ConstraintLayout) findViewById(R.id.self_choice_empty_bottom_symbol_cl);
        mSelfBottomEmptyStockNameTv = (TextView) findViewById(R.id.self_choice_empty_bottom_symbol_name);
        mSelfBottomEmptyStockPercentTv = (NumberTextView) findViewById(R.id.self_choice_empty_bottom_symbol_percent);
        mSelfAddAllTv = (TextView) findViewById(R.id.self_choice_empty_add_all);
        // The adapter comes from a shared helper instead of being built here. It is flagged for
        // the optional channel before it is attached to the list.
        mAdapter = PromotionShelfChoiceFragmentAdapterUtil.INSTANCE.getAdapter(getActivity(), getChildFragmentManager());
        mAdapter.setOptionalChannel(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        // The change button moves the empty panel on to the next three suggestions, going back to
        // the start when too few remain.
        mSelfChangeCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshEmpty();
            }
        });
        // The three suggestion rows use this fragment's onClick, which picks the row's symbol from
        // mSelectData by position.
        mSelfTopEmptyStockDetailCl.setOnClickListener(this);
        mSelfCenterEmptyStockDetailCl.setOnClickListener(this);
        mSelfBottomEmptyStockDetailCl.setOnClickListener(this);
        mSelfSearchEmCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventSender.sendEvent(new AppClickEvent().setElementContent("资讯tab_搜索"));
                ModuleProtocolUtils.getBaseApp(v.getContext()).getCommonModuleProtocol().turntosearch(getActivity(), "ALL");
            }
        });
        // Both loads start together: the suggestion list fills the empty panel, and the banner and
        // feed chain fills the list. Either can finish first, since the panel is only shown when
        // the feed turns out empty.
        requestEmptyData();
        requestBanner(true, true);
        // Pull-to-refresh reloads the banner and the first feed page. Load-more calls
        // requestBanner with isRefresh false, which skips the banner and pages with the stored
        // cursors.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                requestBanner(true, true);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestBanner(false, false);
            }
        });
        mSelfAddAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins the symbols on screen with commas. ["a","b","c"] gives "a,b,c". With no
                // symbols it stays "", and a row without symbols adds an empty entry between
                // commas.
                String ids = "";
                for (int j = 0; j < mSelectData.size(); j++) {
                    if (j == 0) {
                        ids = mSelectData.get(j);
                    } else {
                        ids += "," + mSelectData.get(j);
                    }
                }
                // Adds the joined symbols in one call on an IO thread and handles the result on
                // the main thread, since the callback changes views.
                IMOptStockImpl.getOptionStockController().addStock("-1", ids).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<StockAddModel>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                    }
                    @Override
                    public void onNext(@NotNull StockAddModel eopSessionResponse) {
                        // A non-null result counts as success. The panel is hidden and the list
                        // shown again, then both the suggestions and the feed are reloaded. A null
                        // result sends the user to the login check.
                        if (eopSessionResponse != null) {
                            EventSender.sendEvent(new AppClickEvent().setElementContent("资讯tab_自选情报_一键加自选"));
                            OptionDialogUtil.showSuccessDialog("成功添加到我的自选");
                            mSelfSearchEmCl.setVisibility(View.GONE);
                            mSelfEmCl.setVisibility(View.GONE);
                            mRefreshLayout.setVisibility(View.VISIBLE);
                            requestEmptyData();
                            requestBanner(true, true);
                        } else {
                            ModuleProtocolUtils.getCommonModuleProtocol(getContext()).isToLogin(getContext());
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        e.printStackTrace();
                        // Any error from the add call is handled like a null result and goes
                        // through the login check.
                        ModuleProtocolUtils.getCommonModuleProtocol(getContext()).isToLogin(getContext());
                    }

                    @Override
                    public void onComplete() {

                    }
                });


            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Visit analytics fire here only while the fragment is the visible page, so a resume of a
        // hidden page isn't counted. setUserVisibleHint covers page switches.
        if (getUserVisibleHint()) {
            lcsTimeUtils.startVisiting();
            EventSender.sendEvent(new AppVisitEvent() .setElementContent("资讯tab_自选情报访问"));
            EventSender.sendEvent(new AppVisitEvent() .setElementContent("市盈率-频道主页访问").setMessageTitle("自选情报").setMessageId(""));
        }
        // Refreshes after ten minutes or more away. If a request is still running, requestBanner
        // returns at once, so this can't start a second chain.
        if (REFRESH_INTERVAL <= System.currentTimeMillis() - preRefreshTime) {
            requestBanner(true, true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible restarts the visit timer. Becoming hidden sends a leave event whose
        // remain value is the time measured by lcsTimeUtils since the last start.
        if (isVisibleToUser) {
            lcsTimeUtils.startVisiting();
            EventSender.sendEvent(new AppVisitEvent() .setElementContent("资讯tab_自选情报访问"));
            EventSender.sendEvent(new AppVisitEvent() .setElementContent("市盈率-频道主页访问").setMessageTitle("自选情报").setMessageId(""));
        } else {
            EventSender.sendEvent(new AppLeaveEvent() .setElementContent("市盈率-频道主页离开").setMessageTitle("自选情报").setMessageId("").setRemain(lcsTimeUtils.getVisitStringTime()));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pause while visible sends the same leave event as a page switch, so time in the
        // background isn't added to the visit.
        if (getUserVisibleHint()) {
            EventSender.sendEvent(new AppLeaveEvent() .setElementContent("市盈率-频道主页离开").setMessageTitle("自选情报").setMessageId("").setRemain(lcsTimeUtils.getVisitStringTime()));
        }
    }

    /**
     * Refreshes only when the fragment is visible and the refresh layout is idle. Otherwise it
     * does nothing but still posts the completion message. showRefreshing true runs autoRefresh
     * after a 100 ms delay, so the header animates and the refresh listener makes the request.
     * false posts the request with no animation.
     */
    public void refreshData(boolean showRefreshing) {
        if (isVisible() && mRefreshLayout.getState() == RefreshState.None) {
            if (mRecyclerView == null) {
                return;
            }
            mRecyclerView.scrollToPosition(0);
            if (showRefreshing) {
                mRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.autoRefresh();
                    }
                }, 100);
            } else {
                mRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        requestBanner(true, true);
                    }
                });
            }
            // "MineRefreshComplete" is posted in both branches, so subscribers get it whether or
            // not a refresh was started. It goes out right away, before the posted request has
            // run.
            EventBus.getDefault().post("MineRefreshComplete");
        } else {
            EventBus.getDefault().post("MineRefreshComplete");
        }
    }

    private void requestEmptyData() {
        InformApis.getSelfChoiceEmptyData(getActivity(), getActivity(), new HttpCallback<List<SelfChoiceEmptyDataModel>>() {
            @Override
            public void onSuccess(List<SelfChoiceEmptyDataModel> model) {
                // An empty or null response leaves the previous suggestions and panel as they
                // were. Only a non-empty list replaces mEmptyData and restarts the panel at the
                // first item.
                if (model != null && model.size() > 0) {
                    mEmptyData.clear();
                    mEmptyData.addAll(model);
                    initEmptyData();
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {

            }
        });
    }

    /**
     * Starts the panel again from the first suggestion. It is called after new suggestions arrive
     * and whenever requestData falls back to the empty panel.
     */
    private synchronized void initEmptyData() {
        this.lastIndex = 0;
        setEmptyView();
    }

    private void refreshEmpty() {
        // Goes back to index 0 whenever fewer than three items remain from lastIndex. With 10 items,
        // lastIndex 6 shows items 6 to 8, and the next press starts again at 0.
        if ((lastIndex + 3) > mEmptyData.size()) {
            lastIndex = 0;
        }
        setEmptyView();
    }

    /**
     * Fills up to three slots, top to bottom, starting at lastIndex. lastIndex moves on by one for
     * each slot filled. When the list runs out, the lower slots not filled are hidden.
     * mSelectData is rebuilt in slot order, and onClick and add-all depend on that order.
     */
    private void setEmptyView() {
        mSelectData.clear();
        // Example: with 5 items and lastIndex 3, slots 0 and 1 get items 3 and 4, lastIndex
        // becomes 5, and mSelectData has two entries, so the center row shows and the bottom row
        // is hidden. With no items at all, the top row is never hidden and keeps whatever text it
        // had.
        for (int i = 0; i < 3; i++) {
            //数据未轮播完要继续轮播
            if (lastIndex <= mEmptyData.size() - 1) {
                SelfChoiceEmptyDataModel model = mEmptyData.get(lastIndex);
                mSelectData.add(model.getSymbols() != null ? model.getSymbols().getSymbol() : "");
                switch (i) {
                    case 0:
                        mSelfTopEmptyStockContentTv.setText(model.getTitle());
                        try {
                            // Reformats the time from DATE_TIME_FORMAT into DISPLAY_FORMAT after
                            // the tag. If the time can't be parsed, the raw string is shown, so
                            // one bad time never drops the row.
                            mSelfTopEmptyStockTimeTv.setText(model.getTag() + "  " + DateUtils2.DISPLAY_FORMAT.format(DateUtils2.DATE_TIME_FORMAT.parse(model.getTime())));
                        } catch (ParseException e) {
                            e.printStackTrace();
                            mSelfTopEmptyStockTimeTv.setText(model.getTag() + "  " + model.getTime());
                        }
                        // Name and change are set only when symbols exist. Otherwise these views
                        // keep the text of whatever item was in this slot before.
                        if (model.getSymbols() != null) {
                            mSelfTopEmptyStockNameTv.setText(model.getSymbols().getName());
                            mSelfTopEmptyStockPercentTv.setText(model.getSymbols().getChange());
                            // The color depends on the sign of the change text: one color for "+",
                            // another for "-", and a third for anything else, such as "0.00%". The
                            // three branches below repeat this for the center and bottom slots.
                            if (model.getSymbols().getChange().startsWith("+")) {
                                mSelfTopEmptyStockPercentTv.setTextColor(Color.parseColor("#FF2319"));
                            } else if (model.getSymbols().getChange().startsWith("-")) {
                                mSelfTopEmptyStockPercentTv.setTextColor(Color.parseColor("#19BD7A"));
                            } else {
                                mSelfTopEmptyStockPercentTv.setTextColor(Color.parseColor("#A5A5A5"));
                            }
                        }
                        break;
                    case 1:
                        mSelfCenterEmptyStockContentTv.setText(model.getTitle());
                        try {
                            mSelfCenterEmptyStockTimeTv.setText(model.getTag() + "  " + DateUtils2.DISPLAY_FORMAT.format(DateUtils2.DATE_TIME_FORMAT.parse(model.getTime())));
                        } catch (ParseException e) {
                            e.printStackTrace();
                            mSelfCenterEmptyStockTimeTv.setText(model.getTag() + "  " + model.getTime());
                        }
                        if (model.getSymbols() != null) {
                            mSelfCenterEmptyStockNameTv.setText(model.getSymbols().getName());
                            mSelfCenterEmptyStockPercentTv.setText(model.getSymbols().getChange());
                            if (model.getSymbols().getChange().startsWith("+")) {
                                mSelfCenterEmptyStockPercentTv.setTextColor(Color.parseColor("#FF2319"));
                            } else if (model.getSymbols().getChange().startsWith("-")) {
                                mSelfCenterEmptyStockPercentTv.setTextColor(Color.parseColor("#19BD7A"));
                            } else {
                                mSelfCenterEmptyStockPercentTv.setTextColor(Color.parseColor("#A5A5A5"));
                            }
                        }
                        break;
                    case 2:
                        mSelfBottomEmptyStockContentTv.setText(model.getTitle());
                        try {
                            mSelfBottomEmptyStockTimeTv.setText(model.getTag() + "  " + DateUtils2.DISPLAY_FORMAT.format(DateUtils2.DATE_TIME_FORMAT.parse(model.getTime())));
                        } catch (ParseException e) {
                            e.printStackTrace();
                            mSelfBottomEmptyStockTimeTv.setText(model.getTag() + "  " + model.getTime());
                        }
                        if (model.getSymbols() != null) {
                            mSelfBottomEmptyStockNameTv.setText(model.getSymbols().getName());
                            mSelfBottomEmptyStockPercentTv.setText(model.getSymbols().getChange());
                            if (model.getSymbols().getChange().startsWith("+")) {
                                mSelfBottomEmptyStockPercentTv.setTextColor(Color.parseColor("#FF2319"));
                            } else if (model.getSymbols().getChange().startsWith("-")) {
                                mSelfBottomEmptyStockPercentTv.setTextColor(Color.parseColor("#19BD7A"));
                            } else {
                                mSelfBottomEmptyStockPercentTv.setTextColor(Color.parseColor("#A5A5A5"));
                            }
                        }
                        break;
                    default:
                        break;
                }
                // lastIndex moves only when a slot was filled, so after the loop it points at the
                // first item not yet shown.
                lastIndex++;
            }
        }
        // The row visibility comes from how many symbols were collected: the center row needs at
        // least two and the bottom row three.
        mSelfCenterEmptyStockDetailCl.setVisibility(mSelectData.size() > 1 ? View.VISIBLE : View.GONE);
        mSelfBottomEmptyStockDetailCl.setVisibility(mSelectData.size() > 2 ? View.VISIBLE : View.GONE);
    }

    private void requestBanner(final boolean isRefresh, final boolean show) {
        // Only one banner-and-feed chain runs at a time. A refresh or load-more that arrives
        // mid-request is dropped, not queued.
        if (isRequest) {
            return;
        }
        // New list for each call. On a refresh it holds at most one banner entry, which
        // requestData then places before the feed items.
        final List<LcsHomeBigShotDynamicInfo> listModels = new ArrayList<>();
        if (isRefresh) {
            isRequest = true;
            // A refresh sets isRequest itself before fetching the banner, so the gap before
            // requestData runs is covered too.
            InformApis.getNewsChannelResources(this, getActivity(), "0", new HttpCallback<List<NewsChannelResourcesDataModel>>() {
                @Override
                public void onSuccess(List<NewsChannelResourcesDataModel> model) {
                    // A non-empty banner list is wrapped in one LcsHomeBigShotDynamicInfo so it
                    // shows as the first row of the list.
                    if (model != null && model.size() > 0) {
                        LcsHomeBigShotDynamicInfo dataModel = new LcsHomeBigShotDynamicInfo();
                        dataModel.setBannerList(model);
                        listModels.add(dataModel);
                    }
                    // isRequest must be cleared before calling requestData, or requestData would
                    // see it set and return without fetching.
                    isRequest = false;
                    requestData(isRefresh, show, listModels);
                }

                @Override
                public void onFailure(int errCode, String msg) {
                    // A banner failure still loads the feed, only without a banner row.
                    isRequest = false;
                    requestData(isRefresh, show, listModels);
                }
            });
        } else {
            // Load-more never fetches the banner, so requestData gets an empty list and sends only
            // the new page to the adapter.
            requestData(isRefresh, show, listModels);
        }
    }

    private void requestData(final boolean isRefresh, final boolean show, final List<LcsHomeBigShotDynamicInfo> listModels) {
        if (isRequest) {
            return;
        }
        isRequest = true;
        // A refresh resets page to 1, records the refresh time and blanks all four cursors, so the
        // feed request starts from its newest items.
        if (isRefresh) {
            page = 1;
            preRefreshTime = System.currentTimeMillis();
            min_view_id = "";
            min_dynamic_id = "";
            min_new_dynamic_id = "";
            min_ncx_id = "";
        }
        // The four cursors are the smallest ids seen so far for each item type. They are blank on
        // a refresh, or whatever setMinId kept from earlier pages on a load-more.
        InformApis.getMixTureStockChoice(getActivity(), getActivity(), min_view_id, min_dynamic_id, min_new_dynamic_id, min_ncx_id, new HttpCallback<List<LcsHomeBigShotDynamicInfo>>() {
            @Override
            public void onSuccess(List<LcsHomeBigShotDynamicInfo> dataList) {
                if (dataList != null) {
                    // Load-more path: an empty page marks the end of the list. Otherwise the page
                    // goes to the adapter with isRefresh false, and the cursors move down to the
                    // new page's smallest ids.
                    if (!isRefresh) {
                        mProgress.showContent();
                        if (dataList.size() == 0) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mAdapter.updateDatas((ArrayList<LcsHomeBigShotDynamicInfo>) dataList, isRefresh);
                            setMinId(dataList);
                        }
                    } else {
                        // Refresh path: an empty feed drops any banner and switches to the empty
                        // panel. Otherwise the panel and search bar are hidden, the feed is added
                        // after the banner entry, and the whole list replaces the adapter's data.
                        if (dataList.size() == 0) {
                            mSelfEmCl.setVisibility(View.VISIBLE);
                            mRefreshLayout.setVisibility(View.GONE);
                            initEmptyData();
                        } else {
                            mSelfSearchEmCl.setVisibility(View.GONE);
                            mSelfEmCl.setVisibility(View.GONE);
                            mRefreshLayout.setVisibility(View.VISIBLE);
                            listModels.addAll(dataList);
                            mAdapter.updateDatas((ArrayList<LcsHomeBigShotDynamicInfo>) listModels, isRefresh);
                            setMinId(listModels);
                        }
                    }
                }
                // When dataList is null, nothing on screen changes, but the flag is still cleared
                // and both refresh and load-more are ended, so the layout doesn't stay stuck
                // loading.
                page++;
                isRequest = false;
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(int errCode, String msg) {
                // Any failure, whether refresh or load-more, hides the list and shows the empty
                // panel starting from the first suggestion.
                isRequest = false;
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                mSelfEmCl.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
                initEmptyData();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Does nothing until suggestions have loaded. The row ids map to slot positions in
        // mSelectData, and the center and bottom rows check its size so a position that isn't
        // filled is never read.
        if (mEmptyData != null && mEmptyData.size() > 0) {
            isNeedToRefresh = true;
            if (view.getId() == R.id.self_choice_empty_top_symbol_content || view.getId() == R.id.self_choice_empty_top_symbol_time || view.getId() == R.id.self_choice_empty_top_symbol_cl) {
                StockDetailNavHelper.startStockDetailActivity(getActivity(), mSelectData.get(0));
            } else if ((view.getId() == R.id.self_choice_empty_center_symbol_content || view.getId() == R.id.self_choice_empty_center_symbol_time || view.getId() == R.id.self_choice_empty_center_symbol_cl) && mSelectData.size() > 1) {
                StockDetailNavHelper.startStockDetailActivity(getActivity(), mSelectData.get(1));
            } else if ((view.getId() == R.id.self_choice_empty_bottom_symbol_content || view.getId() == R.id.self_choice_empty_bottom_symbol_time || view.getId() == R.id.self_choice_empty_bottom_symbol_cl) && mSelectData.size() > 2) {
                StockDetailNavHelper.startStockDetailActivity(getActivity(), mSelectData.get(2));
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent baseEvent) {
        // Network events with code 9001 or 9000 both trigger a full refresh. Other codes and null
        // are ignored.
        if (baseEvent != null && baseEvent.getCode() == 9001) {
            requestBanner(true, true);
        } else if (baseEvent != null && baseEvent.getCode() == 9000) {
            requestBanner(true, true);
        }
    }

    private void setMinId(List<LcsHomeBigShotDynamicInfo> listModels) {
        // For each item, the type string picks which cursor to update: "view", "dynamic",
        // "fortune_circle_dynamic" or "new_caixun". Items of any other type don't move any cursor.
        for (int i = 0; i < listModels.size(); i++) {
            if (!TextUtils.isEmpty(listModels.get(i).getType()) && TextUtils.equals("view", listModels.get(i).getType())) {
                min_view_id = initMinId(min_view_id, listModels.get(i).getMin_id());
            } else if (!TextUtils.isEmpty(listModels.get(i).getType()) && TextUtils.equals("dynamic", listModels.get(i).getType())) {
                min_dynamic_id = initMinId(min_dynamic_id, listModels.get(i).getMin_id());
            } else if (!TextUtils.isEmpty(listModels.get(i).getType()) && TextUtils.equals("fortune_circle_dynamic", listModels.get(i).getType())) {
                min_new_dynamic_id = initMinId(min_new_dynamic_id, listModels.get(i).getMin_id());
            } else if (!TextUtils.isEmpty(listModels.get(i).getType()) && TextUtils.equals("new_caixun", listModels.get(i).getType())) {
                min_ncx_id = initMinId(min_ncx_id, listModels.get(i).getMin_id());
            }
        }
    }

    /**
     * Keeps the smaller of two ids, compared as decimal integers. A blank new id keeps the current
     * one, and a blank current id takes the new one. Example: current "120" and new "98" give
     * "98", while current "" and new "98" also give "98".
     */
    private String initMinId(String id, String min_id) {
        if (TextUtils.isEmpty(min_id)) {
            return id;
        } else if (TextUtils.isEmpty(id)) {
            return min_id;
        } else if (Integer.parseInt(id) < Integer.parseInt(min_id)) {
            return id;
        } else {
            return min_id;
        }
    }

    @Override
    public void reloadData() {

    }
}
