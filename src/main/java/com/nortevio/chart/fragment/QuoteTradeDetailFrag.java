/*
 * Shows a scrolling list of trade ticks for one contract. parseArgument seeds the adapter with the
 * cached TickDataProvider ticks in reverse order and adds a scroll listener that asks for older
 * ticks whenever the list is scrolled to its end. Between onResume and onPause the fragment is
 * subscribed to the quote service for static and statistics data and to the tick data center for
 * tick batches. Tick batches pass the contract check in processSuccessResponse and are posted to
 * updateTicks. SubNone batches go straight to the adapter, while the others are buffered in
 * detailList and flushed by WeakHandler at most once per 500 ms.
 */
package com.nortevio.chart.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortevio.base.constant.MessageType;
import com.nortevio.base.util.ListUtils;
import com.nortevio.chart.R;
import com.nortevio.chart.adapter.QuoteTradeAdp;
import com.nortevio.chart.dataCenter.ExtraDataCenterFactory;
import com.nortevio.chart.dataProvider.ExtraDataProviderFactory;
import com.nortevio.chart.dataProvider.TickDataProvider;
import com.nortevio.chart.entity.QuoteTradeData;
import com.nortevio.chart.interfaces.IExtraResponseListener;
import com.nortevio.chart.model.SubscribeType;
import com.sina.lcs.co_quote_service.service.QuoteService;
import com.sina.lcs.lcs_quote_service.proto.quote.InstStatusProto;
import com.sina.lcs.lcs_quote_service.proto.quote.ServiceProto;
import com.sina.lcs.lcs_quote_service.proto.quote.StaticProto;
import com.sina.lcs.lcs_quote_service.proto.quote.StatisticsProto;
import com.sina.lcs.lcs_quote_service.proto.quote.SysAlarmProto;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuoteTradeDetailFrag extends AbsQuoteFrag implements IExtraResponseListener {

    /**
     * Buffer shared by updateTicks, which appends, and WeakHandler, which copies and clears it on
     * each flush.
     */
    private final List<QuoteTradeData> detailList = new ArrayList<>();
    private final WeakHandler handler = new WeakHandler(this);

    private RecyclerView rvQuoteTradeDetail;
    private LinearLayoutManager linearLayoutManager;

    private QuoteTradeAdp quoteTradeDetailAdp = null;
    private String market;
    private String contractCode;
    private float prePrice;

    @Override
    protected int getFragLayoutId() {
        return R.layout.frag_quote_trade_detail;
    }

    @Override
    protected void stepAllViews(View rootView, Bundle savedInstanceState) {
        rvQuoteTradeDetail = (RecyclerView) rootView.findViewById(R.id.rv_quote_trade_detail);
    }

    @Override
    protected void parseArgument(Bundle bundle) {
        market = bundle.getString("CONTRACT_MARKET");
        contractCode = bundle.getString("CONTRACT_CODE");

        // With a missing market or code the adapter and scroll listener are never set up, and
        // subscribeQuote and unSubscribeQuote skip the same case.
        if (TextUtils.isEmpty(market) || TextUtils.isEmpty(contractCode)) {
            return;
        }

        linearLayoutManager = (LinearLayoutManager) rvQuoteTradeDetail.getLayoutManager();
        quoteTradeDetailAdp = new QuoteTradeAdp(mContext, MessageType.TYPE_QUOTE_TRADE_DETAIL_B);
        rvQuoteTradeDetail.setAdapter(quoteTradeDetailAdp);
        rvQuoteTradeDetail.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Fires when scrolling stops with the final row visible: with 50 items, last
                    // visible index 49 satisfies 49 >= 49 and triggers a history tick query.
                    if (linearLayoutManager.findLastVisibleItemPosition() >= linearLayoutManager.getItemCount() - 1) {
                        ExtraDataCenterFactory.getDataCenter(market, contractCode, SubscribeType.TICK)
                                .addExtraResponseListener(QuoteTradeDetailFrag.this)
                                .queryHistoryTick();
                    }
                }
            }
        });

        TickDataProvider dataProvider = (TickDataProvider) ExtraDataProviderFactory.getDataProvider(market, contractCode, SubscribeType.TICK);
        // The provider's list is copied before reversing, so only the copy is reordered, and the
        // adapter shows the ticks in the reverse of their stored order.
        List<QuoteTradeData> details = new ArrayList<QuoteTradeData>(dataProvider.getDatas());
        Collections.reverse(details);
        quoteTradeDetailAdp.setItems(details, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        subscribeQuote();
    }

    @Override
    public void onPause() {
        super.onPause();
        unSubscribeQuote();
    }

    private void subscribeQuote() {
        if (!TextUtils.isEmpty(market) && !TextUtils.isEmpty(contractCode)) {
            QuoteService.getInstance().subscribe(market, contractCode, quoteListener);
            ExtraDataCenterFactory.getDataCenter(market, contractCode, SubscribeType.TICK)
                    .addExtraResponseListener(this)
                    .subscribeQuote();
        }
    }

    private void unSubscribeQuote() {
        if (!TextUtils.isEmpty(market) && !TextUtils.isEmpty(contractCode)) {
            QuoteService.getInstance().unSubscribe(market, contractCode, quoteListener);
            ExtraDataCenterFactory.getDataCenter(market, contractCode, SubscribeType.TICK)
                    .removeExtraResponseListener(this)
                    .unSubscribeQuote();
        }
    }

    /**
     * Empty or null batches are ignored before anything touches the adapter or the buffer.
     */
    private synchronized void updateTicks(final List<QuoteTradeData> datas, boolean goToLatest) {
        if (ListUtils.isEmpty(datas)) {
            return;
        }
        // goToLatest batches are copied, reversed and handed to the adapter at once; other batches
        // only join the buffer.
        if (goToLatest) {
            final List<QuoteTradeData> details = new ArrayList<QuoteTradeData>(datas);
            Collections.reverse(details);
            quoteTradeDetailAdp.addItems(details, true, true);
        } else {
            detailList.addAll(datas);
            // At most one flush is pending: batches arriving at 0, 200 and 400 ms are all appended
            // to detailList and delivered together when message 1 fires at 500 ms.
            if (!handler.hasMessages(1)) {
                handler.sendEmptyMessageDelayed(1, 500);
            }
        }
    }

    public void updateDatas(List<QuoteTradeData> datas) {
        if (ListUtils.isEmpty(datas)) {
            return;
        }
        // The latest previous close is set on the adapter before the flushed rows are added.
        quoteTradeDetailAdp.setPrePrice(prePrice);
        quoteTradeDetailAdp.addItems(datas,false, true);
    }

    @Override
    protected void updateStatic(StaticProto.Static aStatic) {

        // The full rebind is skipped when the decimal count is unchanged.
        if (quoteTradeDetailAdp.getPriceDecimalBitNum() == aStatic.getPriceDecimalBitNum()) {
            return;
        }

        quoteTradeDetailAdp.setPriceDecimalBitNum(aStatic.getPriceDecimalBitNum());
        quoteTradeDetailAdp.notifyDataSetChanged();
    }

    @Override
    protected void updateStatistics(StatisticsProto.Statistics statistics) {
        // The previous close is narrowed to float and kept for later flushes; notifyDataSetChanged
        // rebinds every row with it.
        prePrice = (float) statistics.getPreClosePrice();
        quoteTradeDetailAdp.setPrePrice(prePrice);
        quoteTradeDetailAdp.notifyDataSetChanged();
    }

    @Override
    public synchronized void processSuccessResponse(final List<QuoteTradeData> datas, final List<SysAlarmProto.SysAlarm> sysAlarms, final InstStatusProto.TypeInstStatus status, final ServiceProto.SubType subType, final String contractMarket, final String contractCode) {
        if (!isCurrentQuote(contractMarket, contractCode)) {
            return;
        }

        if (ListUtils.isEmpty(datas)) {
            return;
        }

        // The update is deferred through post; updateTicks gets goToLatest true only for
        // SubType.SubNone.
        post(() -> {
            updateTicks(datas, subType == ServiceProto.SubType.SubNone);
        });
    }

    @Override
    public void processErrorResponse(Throwable t, String contractMarket, String contractCode) {

    }

    /**
     * Both values must be non-empty and equal to the fragment's own market and code.
     */
    protected boolean isCurrentQuote(final String contractMarket, final String contractCode) {
        return !TextUtils.isEmpty(contractMarket) && !TextUtils.isEmpty(contractCode) && TextUtils.equals(market, contractMarket) && TextUtils.equals(this.contractCode, contractCode);
    }

    static class WeakHandler extends Handler {

        WeakReference<QuoteTradeDetailFrag> weakReference;

        WeakHandler(QuoteTradeDetailFrag activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            QuoteTradeDetailFrag activity = weakReference.get();
            // Nothing is done once the fragment has been collected, detached or has lost its
            // context.
            if (activity == null || !activity.isAdded() || activity.getContext() == null) {
                return;
            }
            if (ListUtils.isEmpty(activity.detailList)) {
                return;
            }
            // The buffer is copied and then cleared, so batches buffered after this point wait for
            // the next flush; the copy is reversed before it reaches the adapter.
            final List<QuoteTradeData> details = new ArrayList<QuoteTradeData>(activity.detailList);
            activity.detailList.clear();
            Collections.reverse(details);
            activity.updateDatas(details);
        }
    }
}
