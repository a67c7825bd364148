/*
 * Shows one RecyclerView list made of a top index item followed by four collapsible rank groups
 * (up, down, amplitude, turnover), and acts as the QuoteView that IndexPresenter drives. Each
 * show*Rank call goes to updateRankLevel, which copies at most ten rows into the matching Level0
 * group and then expands or refreshes it. Index quotations go to the adapter through
 * showQuotation, and pull-to-refresh asks the presenter to subscribe again. buildAdapterItems must
 * run before any show* call, because the group fields and the items list it creates are what the
 * updates write into.
 */
package com.calrinor.gmgquote.quote.quotelist.hushen;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.ngt.quotation.data.AmplitudeRank;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.RankResult;
import com.nortevio.ngt.quotation.data.TurnoverRateRank;
import com.nortevio.ngt.quotation.data.UpDownRank;
import com.nortevio.ngt.refreshlayout.RefreshHeader;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.calrinor.gmgquote.HiddenAwareMvpFragment;
import com.calrinor.gmgquote.LazyFragment;
import com.calrinor.gmgquote.R;
import com.calrinor.gmgquote.quote.adapter.QuoteAdapter;
import com.calrinor.gmgquote.quote.item.Level0;
import com.calrinor.gmgquote.quote.item.Level1;
import com.calrinor.gmgquote.quote.item.TopLevel1;
import com.calrinor.gmgquote.util.QuotationUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.lcs.webview.widget.ProgressContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 沪深行情
 */
@NBSInstrumented
public class QuoteFragment extends LazyFragment implements
        AdapterView.OnItemClickListener, ExpandableListView.OnGroupClickListener,
        QuoteAdapter.NormalChildItemClickListener,
        QuoteAdapter.TopQuoteItemClickListener, QuoteView {

    private Unbinder unbinder;
    ProgressContent progressContent;
    RecyclerView recyclerView;
    TwinklingRefreshLayout refreshLayout;

    private QuoteAdapter adapter;
    //详情参考Level0 Level1 TopLevel1
    private ArrayList<MultiItemEntity> items;

    /**
     * Each group header keeps its Level1 rows as sub-items; the show* methods below write into
     * these same objects in place.
     */
    private Level0 amplitudeRankLevel;
    private Level0 upRankLevel;
    private Level0 downRankLevel;
    private Level0 turnoverRankLevel;

    @Override
    public HiddenAwareMvpFragment createPresenter() {
        return buildPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quote_gmg, container, false);
    }

    public IndexPresenter buildPresenter() {
        return new IndexPresenter(
                new BaseModel(),
                this
        );
    }

    private void bindViews(View view) {
        progressContent = (ProgressContent) view.findViewById(R.id.progress_widget);
        recyclerView = (RecyclerView) view.findViewById(R.id.rc);
        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refreshLayout);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Butter Knife binding is made first, and bindViews then sets the three widget fields by
        // explicit lookup.
        unbinder = ButterKnife.bind(this, view);
        bindViews(view);

        progressContent.showContent();
        LinearLayoutManager myLinearLayoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(myLinearLayoutManager);
        adapter = new QuoteAdapter(buildAdapterItems());
        adapter.setNormalChildItemClickListener(this);
        adapter.setTopQuoteItemClickListener(this);
        recyclerView.setAdapter(adapter);
        //展开
        adapter.expandAll();

        setupRefreshLayout();
    }

    private void setupRefreshLayout() {
        refreshLayout.setHeaderView(new RefreshHeader(getActivity()));
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                ((IndexPresenter) presenter).subscribeIndexes();
                // The spinner is dismissed after a fixed 1000 ms, whether or not fresh data has
                // arrived by then.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }
        });
    }

    /**
     * The top item is at position 0 and the four groups follow in the order up, down, amplitude,
     * turnover; expandRankLevel finds positions through items.indexOf, so this list must stay the
     * list the adapter shows.
     */
    public ArrayList<MultiItemEntity> buildAdapterItems() {
        items = new ArrayList<>();

        // Level 1. 顶部行情
        items.add(new TopLevel1());

        // Level 0
        // Level 1
        upRankLevel = new Level0(getActivity().getResources().getString(R.string.text_up_rank));
        downRankLevel = new Level0(getActivity().getResources().getString(R.string.text_down_rank));
        amplitudeRankLevel = new Level0(getActivity().getResources().getString(R.string.text_amplitude_rank));
        turnoverRankLevel = new Level0(getActivity().getResources().getString(R.string.text_turn_over_rank));
        items.add(upRankLevel);
        items.add(downRankLevel);
        items.add(amplitudeRankLevel);
        items.add(turnoverRankLevel);

        return items;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The Butter Knife binding made in onViewCreated is released here, in onDestroy rather
        // than onDestroyView.
        unbinder.unbind();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // A click on group 0 is consumed, so that group never toggles; any other group gets the
        // default handling.
        if (groupPosition == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void showUpRank(List<UpDownRank> upDownRanks) {
        updateRankLevel(upDownRanks, upRankLevel);  //更新涨幅榜
    }

    @Override
    public void showDownRank(List<UpDownRank> upDownRanks) {
        updateRankLevel(upDownRanks, downRankLevel); //更新跌幅榜
    }

    @Override
    public void showAmplitudeRank(List<AmplitudeRank> amplitudeRanks) {
        updateRankLevel(amplitudeRanks, amplitudeRankLevel); //更新振幅榜
    }

    @Override
    public void showTurnoverRank(List<TurnoverRateRank> turnoverRateRanks) {
        updateRankLevel(turnoverRateRanks, turnoverRankLevel); //更新换手率排行榜
    }

    @Override
    public void showQuotation(final Quotation quotation) {
        // The update is skipped if the fragment is detached or hidden; otherwise posting it runs
        // the adapter change on the view's message queue.
        if (getView() != null && isAdded() && isVisible()) {
            getView().post(new Runnable() {
                @Override
                public void run() {
                    adapter.addOrUpdateQuotation(quotation);
                }
            });
        }

    }

    /**
     * Incoming results are cut to the first ten; for example 15 results become indexes 0 to 9.
     */
    private void updateRankLevel(List<? extends RankResult> rankResults, Level0 targetLevel1) {
        if (rankResults != null && rankResults.size() > 10) {
            rankResults = rankResults.subList(0, 10);
        }

        // 只有首次填充的涨幅榜自动展开
        final boolean shouldExpand = ensureSubItems(targetLevel1)
                && targetLevel1.title.equals(getResources().getString(R.string.text_up_rank));

        List<Level1> level1s = targetLevel1.getSubItems();

        // Existing Level1 rows are reused and only their result is replaced, and new rows are
        // added only past the current size; the row at the last incoming index is marked as last
        // in the group.
        for (int i = 0; i < rankResults.size(); i++) {
            if (targetLevel1.getSubItems().size() <= i) {
                level1s.add(new Level1(targetLevel1.title, rankResults.get(i)));
            } else {
                level1s.get(i).result = rankResults.get(i);
            }
            level1s.get(i).isLastInGroup = i == rankResults.size() - 1;
        }

        expandRankLevel(shouldExpand, targetLevel1);
    }

    /**
     * Returns true only when it had to create the sub-item list, which marks the group's first
     * fill.
     */
    private boolean ensureSubItems(Level0 targetLevel1) {
        boolean shoudExpand = false;
        if (targetLevel1.getSubItems() == null) {
            targetLevel1.setSubItems(new ArrayList<Level1>());
            shoudExpand = true;
        }
        return shoudExpand;
    }

    private void expandRankLevel(final boolean shouldExpand, final Level0 targetLevel0) {
        // Nothing is redrawn for a collapsed group that is not being expanded for the first time.
        if (shouldExpand || targetLevel0.isExpanded()) {
            // The group's children start one position after its header in the flat items list.
            final int finalStartIndex = items.indexOf(targetLevel0) + 1;
            if (getView() != null && isAdded() && isVisible()) {
                getView().post(new Runnable() {
                    @Override
                    public void run() {
                        if (shouldExpand) {
                            adapter.expand(items.indexOf(targetLevel0), true);
                        } else {
                            // Refreshes the ten child rows under an expanded header in place,
                            // rather than rebuilding the group.
                            adapter.notifyItemRangeChanged(finalStartIndex, 10);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onNormalChildItemClick(RankResult rankResult) {
        QuotationUtils.toQuotation(rankResult);
    }


    //顶部指数行情item被点击
    @Override
    public void onTopQuotItemClick(String code) {
        Quotation quotation = new Quotation();
        // The first two characters are taken as the market and the rest as the code; for example
        // "sz399006" gives market "sz" and code "399006". A code shorter than two characters
        // throws.
        quotation.market = code.substring(0, 2);
        quotation.code = code.substring(2, code.length());
    }
}
