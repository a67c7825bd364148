/*
 * Shows a paged ranking of plates for one PlateRankType, fetched from the common API and listed in
 * a RecyclerView wrapped by a load-more adapter. onCreateView binds the views and calls initView,
 * which sets up the adapters, refresh listeners and arrow icon, and onResume loads the first page
 * while the list is empty. Every pull-to-refresh, retry, load-more and profit/loss toggle goes
 * through loadData, whose subscriber replaces or appends rows and then picks the content, empty or
 * error state. setmPlateRankType has to run before the first load, because loadData reads the
 * type.
 */
package com.jalroto.gbs.home;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmetec.EventTracker;
import com.jalroto.gbs.R;
import com.jalroto.gbs.adapter.RecyclerViewDivider;
import com.jalroto.gbs.application.BaseFragment;
import com.jalroto.gbs.quote.InPlateRankActivity;
import com.jalroto.gbs.quote.adapter.PlateRankAdapter;
import com.jalroto.gbs.quote.enums.PlateRankType;
import com.jalroto.gbs.utils.ToastUtil;
import com.jalroto.javabean.Parameter;
import com.jalroto.javabean.PlateRankBean;
import com.jalroto.javabean.Result;
import com.jalroto.javabean.helper.PostParamBuilder;
import com.jalroto.javabean.quote.PlateRankResult;
import com.jalroto.provider.ApiProvider;
import com.sina.lcs.playerlibrary.AlivcLiveRoom.DensityUtil;
import com.jalroto.util.EventBusHolder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import fcl.com.recycleview.library.FcRecycleView;
import fcl.com.recycleview.library.adapter.LoadMoreCombinationFcAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.List;

import ru.vang.progressswitcher.ProgressWidget;

public class PlateRankFragment extends BaseFragment implements OnRefreshListener, LoadMoreCombinationFcAdapter.c {


    /**
     * Values of currentRank that are sent as the rank parameter; because they are 0 and 1, the
     * toggle can flip between them with 1 - currentRank.
     */
    private static final int PROFIT_RANK = 0;
    private static final int LOSS_RANK = 1;
    ProgressWidget mProgressWidget;
    TextView mTvProfit;
    TextView mTvRankName;
    FcRecycleView mRecyclerView;
    /**
     * Two refresh layouts, one around the empty view and one around the list; setRefreshing
     * finishes whichever one belongs to the state now on screen.
     */
    SmartRefreshLayout smartRefreshLayout;
    SmartRefreshLayout smartRefreshLayouts;
    /**
     * Holds the only live request so that loadData can drop the previous one and onDestroy can
     * dispose whatever is still pending.
     */
    private io.reactivex.subscribers.DisposableSubscriber<Result<PlateRankResult>> subscriber;
    private PlateRankAdapter adapter;
    private LoadMoreCombinationFcAdapter loadMoreCombinationFcAdapter;
    private PlateRankType mPlateRankType;
    private int currentRank = PROFIT_RANK;


    private AnimationDrawable animationDrawable;

    /**
     * loadData calls getType() on this value, so it must be set before onResume triggers the first
     * load.
     */
    public void setmPlateRankType(PlateRankType mPlateRankType) {
        this.mPlateRankType = mPlateRankType;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plate_rank, container, false);

        mTvProfit = view.findViewById(R.id.tv_profit);

        mTvRankName = view.findViewById(R.id.tv_rank_name);

        mRecyclerView = view.findViewById(R.id.recycler_view);

        smartRefreshLayout = view.findViewById(R.id.swipe_container_empty_view);

        smartRefreshLayouts = view.findViewById(R.id.swipe_container_view);

        mProgressWidget = view.findViewById(R.id.progress_widget);

        // Flipping the rank updates the arrow first, then reloads from offset 0, because rows of
        // the other ranking cannot be appended to the current list.
        view.findViewById(R.id.tv_profit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Toggle between profit and loss ranking
                currentRank = 1 - currentRank;
                setupDrawable();
                loadData(true);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        initView();

        // Paired with the unregister in onDestroy.
        EventBusHolder.getBus().register(this);

        return view;
    }

    private void initView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, R.mipmap.divide_line));

        adapter = new PlateRankAdapter(getActivity());
        // Position indexes the plate adapter itself; the tapped row's plate code goes to
        // InPlateRankActivity under "plate_key", and two tracking events are logged for the click.
        adapter.setOnItemClickListener((view, position) -> {
            Intent intent = new Intent(getActivity(), InPlateRankActivity.class);
            intent.putExtra("plate_key", adapter.getItem(position).getPlateCode());
            startActivity(intent);
            EventTracker.getInstance(ModuleProtocolUtils.getUID(getActivity())).trackClickIndustryBlocksItem();
            EventTracker.getInstance(ModuleProtocolUtils.getUID(getActivity())).trackClickConceptBlocksItem();
        });
        // The RecyclerView is given the wrapper, not the plate adapter; the load states set in
        // loadData and showError are passed to this wrapper.
        loadMoreCombinationFcAdapter = new LoadMoreCombinationFcAdapter<>(getActivity(), adapter);
        loadMoreCombinationFcAdapter.a(this);
        mRecyclerView.setAdapter(loadMoreCombinationFcAdapter);

        initProgressWidget();

        // Pull-up loading is off on both layouts, so paging arrives only through onLoadMore; both
        // share this fragment as their refresh listener, so a pull on either one reloads page one.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayouts.setEnableLoadMore(false);

        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayouts.setOnRefreshListener(this);

        setupDrawable();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loads only while the list is empty, so coming back to the fragment keeps the rows
        // already fetched and their paging position.
        if (adapter.isEmpty()) {
            loadData(true);
        }
    }

    private void loadData(final boolean isRefresh) {
        // A refresh starts at 0, and load-more continues from the plate adapter's row count; with
        // 40 rows loaded, offset 40 and limit 20 ask for rows 40 to 59.
        int offset = isRefresh ? 0 : adapter.getItemCount();
        int limit = 20;
        Parameter parameter = PostParamBuilder.buildPlateRankParameter(mPlateRankType.getType(), currentRank, offset, limit);

        // A new call disposes the previous request, so only the most recent one delivers rows.
        if (subscriber != null) {
            subscriber.dispose();
        }
        // The map returns the result unchanged; the request runs on the io scheduler and the
        // callbacks run on the main thread, where the adapter and views can be touched.
        subscriber = ApiProvider.getCommonApi().queryPlateRank(parameter).map(new Function<Result<PlateRankResult>, Result<PlateRankResult>>() {
            @Override
            public Result<PlateRankResult> apply(@NonNull Result<PlateRankResult> result) throws Exception {
                return result;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.subscribers.DisposableSubscriber<Result<PlateRankResult>>() {
            @Override
            public void onNext(Result<PlateRankResult> result) {
                // A response without data or Datas is handled like a failed request.
                if (PlateRankFragment.this != null && result.data != null && result.data.Datas != null) {
                    List<PlateRankBean> items = result.data.Datas;
                    // A refresh replaces every row, while a later page is appended after the
                    // existing ones.
                    if (isRefresh) {
                        adapter.refresh(items);
                    } else {
                        adapter.add(items);
                    }

                    // With StockTotal 45, pages of 20, 20 and 5 give counts 20 and 40, which pass
                    // NO_LOADING, and then 45, which passes LOADED_ALL; only an exact match counts
                    // as loaded all.
                    if (adapter.getItemCount() == result.data.StockTotal) {
                        loadMoreCombinationFcAdapter.a(LoadMoreCombinationFcAdapter.LoadItemType.LOADED_ALL);
                    } else {
                        loadMoreCombinationFcAdapter.a(LoadMoreCombinationFcAdapter.LoadItemType.NO_LOADING);
                    }

                    showContent();
                } else {
                    showError();
                }
            }

            // A failed request ends the same way as a response without data.
            @Override
            public void onError(Throwable e) {
                if (PlateRankFragment.this != null) {
                    showError();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The retry button inside the progress widget shows the spinner and reloads from offset 0.
     */
    private void initProgressWidget() {
        mProgressWidget.findViewById(R.id.tv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mProgressWidget.showProgress();
                loadData(true);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * The arrow is 7 by 9 dp converted to pixels, pointing down for the profit rank and up for the
     * loss rank; bounds must be set, because setCompoundDrawables draws using the drawable's own
     * bounds.
     */
    private void setupDrawable() {
        int drawableWH = 7;
        int arrowWidth = DensityUtil.dp2px(getActivity(), drawableWH);
        int arrowHeight = DensityUtil.dp2px(getActivity(), 9);
        Drawable arrowIcon = getResources().getDrawable(currentRank == PROFIT_RANK ? R.mipmap.quote_list_arrow_down : R.mipmap.quote_list_arrow_up);
        arrowIcon.setBounds(0, 0, arrowWidth, arrowHeight);
        mTvProfit.setCompoundDrawables(null, null, arrowIcon, null);
    }

    /**
     * Marks the refresh as successful; a successful load with zero rows shows the empty view and
     * its text, otherwise the list is shown.
     */
    private void showContent() {
        setRefreshing(true);
        if (adapter.getItemCount() == 0) {
            mProgressWidget.showEmpty();
            mProgressWidget.setEmptyText("暂无数据", R.id.tv_empty_view);
        } else {
            mProgressWidget.showContent();
        }

    }

    /**
     * Marks the refresh as failed; with no rows the full error view with its retry button appears,
     * while existing rows stay visible and a toast is shown instead; the wrapper is set to ERROR
     * in both cases.
     */
    private void showError() {
        setRefreshing(false);
        if (adapter.getItemCount() == 0) {
            mProgressWidget.showError();
        } else {
            mProgressWidget.showContent();
            ToastUtil.getInstance().showToast("服务器开了点小差，请稍后再试");
        }
        loadMoreCombinationFcAdapter.a(LoadMoreCombinationFcAdapter.LoadItemType.ERROR);
    }

    /**
     * Finishes the layout around the empty view when that view is shown, otherwise the one around
     * the list, passing the success flag through.
     */
    private void setRefreshing(boolean success) {
        if (mProgressWidget != null) {
            if (mProgressWidget.isEmptyShown()) {
                smartRefreshLayout.finishRefresh(success);
            } else {
                smartRefreshLayouts.finishRefresh(success);
            }
        }
    }


    /**
     * Disposing the pending request here keeps a late response from reaching adapters and views of
     * a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBusHolder.getBus().unregister(this);

        if (subscriber != null) {
            subscriber.dispose();
        }
    }

    /**
     * Called through the load-more wrapper's callback interface; it requests the next page and
     * appends it.
     */
    @Override
    public void onLoadMore() {
        loadData(false);
    }

    /**
     * Shared by both refresh layouts; it always reloads from offset 0 for the current rank.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        loadData(true);
    }
}
