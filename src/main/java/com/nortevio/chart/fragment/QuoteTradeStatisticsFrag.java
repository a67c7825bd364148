/*
 * Shows one instrument's outer and inner disk and its volume per price, from market and code taken
 * out of the page arguments. Once both are present, a presenter loads the statistics and answers
 * through showData or showEmpty. While the page is resumed it listens to the instrument's quotes,
 * whose static data and statistics set the adapter's price precision and previous close, and to
 * its TICK extra stream. Each non-empty tick push for this instrument makes the presenter load
 * everything again on the main thread. Missing market or code leave the presenter null, and then
 * the page neither loads nor subscribes.
 */
package com.nortevio.chart.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.nortevio.base.constant.LoadType;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.util.ListUtils;
import com.nortevio.base.util.TextFormatter;
import com.nortevio.base.view.StateView;
import com.nortevio.chart.R;
import com.nortevio.chart.adapter.QuoteTradeAdp;
import com.nortevio.chart.dataCenter.ExtraDataCenterFactory;
import com.nortevio.chart.entity.QuoteTradeData;
import com.nortevio.chart.entity.TradeStatisticsData;
import com.nortevio.chart.interfaces.IExtraResponseListener;
import com.nortevio.chart.model.SubscribeType;
import com.nortevio.chart.presenter.QuoteTradePresenter;
import com.sina.lcs.co_quote_service.service.QuoteService;
import com.sina.lcs.lcs_quote_service.proto.quote.InstStatusProto;
import com.sina.lcs.lcs_quote_service.proto.quote.ServiceProto;
import com.sina.lcs.lcs_quote_service.proto.quote.StaticProto;
import com.sina.lcs.lcs_quote_service.proto.quote.StatisticsProto;
import com.sina.lcs.lcs_quote_service.proto.quote.SysAlarmProto;

import java.util.ArrayList;
import java.util.List;

/**
 * The trade statistics page of the trade screen: outer and inner disk, and the volume per price,
 * loaded by {@link QuoteTradePresenter} when shown and again with each new tick.
 */
public class QuoteTradeStatisticsFrag extends AbsQuoteFrag implements StateView<TradeStatisticsData>, IExtraResponseListener {

    /**
     * Holds one row per price, built from the presenter's price points.
     */
    private RecyclerView rvQuoteTradeStatistics;
    private AppCompatTextView tvOuterDisk;
    private AppCompatTextView tvInnerDisk;
    /**
     * Created in parseArgument even when the arguments are incomplete, so the list always has an
     * adapter.
     */
    private QuoteTradeAdp quoteTradeStatisticsAdp;
    /**
     * Stays null when market or code is missing; onResume and onPause test it and then do nothing.
     */
    private QuoteTradePresenter quoteTradePresenter;
    private String market;
    private String contractCode;

    @Override
    protected int getFragLayoutId() {
        return R.layout.frag_quote_trade_statistics;
    }

    @Override
    protected void stepAllViews(View rootView, Bundle savedInstanceState) {
        rvQuoteTradeStatistics = (RecyclerView) rootView.findViewById(R.id.rv_quote_trade_statistics);
        tvOuterDisk = (AppCompatTextView) rootView.findViewById(R.id.tv_quote_trade_statistics_outer_disk);
        tvInnerDisk = (AppCompatTextView) rootView.findViewById(R.id.tv_quote_trade_statistics_inner_disk);
    }

    @Override
    protected void parseArgument(Bundle bundle) {
        // These keys come from the arguments, or from the saved state when the page is restored.
        market = bundle.getString("CONTRACT_MARKET");
        contractCode = bundle.getString("CONTRACT_CODE");
        quoteTradeStatisticsAdp = new QuoteTradeAdp(mContext, MessageType.TYPE_QUOTE_TRADE_STATISTICS_B);
        rvQuoteTradeStatistics.setAdapter(quoteTradeStatisticsAdp);
        if (TextUtils.isEmpty(market) || TextUtils.isEmpty(contractCode)) {
            return;
        }
        // Built only after both values are known, since the presenter is bound to this one
        // instrument.
        quoteTradePresenter = new QuoteTradePresenter(this, MessageType.TYPE_QUOTE_TRADE_STATISTICS_B, market, contractCode);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (quoteTradePresenter == null) {
            return;
        }
        // The presenter is started first, and only then does the page subscribe to quotes and
        // ticks.
        quoteTradePresenter.onCreated();
        // The base class listener passes each quote to updateStatic and updateStatistics below.
        QuoteService.getInstance().subscribe(market, contractCode, quoteListener);
        // Registers this page for the instrument's tick pushes; onPause removes it and
        // unsubscribes the same way.
        ExtraDataCenterFactory.getDataCenter(market, contractCode, SubscribeType.TICK)
                .addExtraResponseListener(this)
                .subscribeQuote();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The same null test as in onResume keeps subscribing and unsubscribing paired.
        if (quoteTradePresenter == null) {
            return;
        }
        QuoteService.getInstance().unSubscribe(market, contractCode, quoteListener);
        ExtraDataCenterFactory.getDataCenter(market, contractCode, SubscribeType.TICK)
                .removeExtraResponseListener(this)
                .unSubscribeQuote();
    }

    @Override
    protected void updateStatic(StaticProto.Static aStatic) {
        // Redraws only when the precision changes; for example, 2 arriving while the adapter
        // already has 2 does nothing.
        if (quoteTradeStatisticsAdp.getPriceDecimalBitNum() == aStatic.getPriceDecimalBitNum()) {
            return;
        }
        quoteTradeStatisticsAdp.setPriceDecimalBitNum(aStatic.getPriceDecimalBitNum());
        quoteTradeStatisticsAdp.notifyDataSetChanged();
    }

    @Override
    protected void updateStatistics(StatisticsProto.Statistics statistics) {
        // The previous close decides how the adapter colours the prices, so each statistics
        // message redraws the list.
        quoteTradeStatisticsAdp.setPrePrice((float) statistics.getPreClosePrice());
        quoteTradeStatisticsAdp.notifyDataSetChanged();
    }

    @Override
    public void processSuccessResponse(List<QuoteTradeData> datas, List<SysAlarmProto.SysAlarm> alarmList,
                                       InstStatusProto.TypeInstStatus typeInstStatus, ServiceProto.SubType subType,
                                       String contractMarket, String code) {
        // The ticks themselves are not used: a push only signals that the statistics changed.
        // Empty pushes and pushes for another market or code are ignored.
        if (ListUtils.isEmpty(datas) || !TextUtils.equals(market, contractMarket) || !TextUtils.equals(contractCode, code)) {
            return;
        }
        // Runs on the main thread through the base class handler; onDestroyView drops the task if
        // it is still pending.
        post(() -> {
            // Tested again when the task runs, because the page may have been detached since the
            // push.
            if (quoteTradePresenter != null && isAdded()) {
                quoteTradePresenter.loadPullToRefresh();
            }
        });
    }

    @Override
    public void processErrorResponse(Throwable e, String contractMarket, String code) {
    }

    @Override
    public void showLoading(MessageType messageType, LoadType loadType) {
    }

    @Override
    public void showEmpty(MessageType messageType, LoadType loadType) {
        // Only the two disk texts are reset; the rows in the list are left as they were.
        TextFormatter.setValueText(tvOuterDisk, null);
        TextFormatter.setValueText(tvInnerDisk, null);
    }

    @Override
    public void showError(MessageType messageType, LoadType loadType) {
    }

    @Override
    public void showData(MessageType messageType, LoadType loadType, TradeStatisticsData data) {
        // Hands are multiplied by 100 before formatting, which shows them in hands again.
        TextFormatter.setVolumeText(tvOuterDisk, (long) (data.OutHands * 100));
        // The cast truncates, so 3.456 hands become 345.
        TextFormatter.setVolumeText(tvInnerDisk, (long) (data.InHands * 100));
        List<QuoteTradeData> rows = new ArrayList<>();
        // A missing price list gives an empty row list, which still replaces the old rows.
        if (data.PricePoints != null) {
            for (TradeStatisticsData.PricePoint point : data.PricePoints) {
                // Each price point becomes one statistics row, with its fields copied one to one.
                rows.add(new QuoteTradeData(point.Price, point.InDirection, point.OutDirection, point.Total, point.HoldRate, point.PupilRate));
            }
        }
        quoteTradeStatisticsAdp.setItems(rows, true);
    }
}
