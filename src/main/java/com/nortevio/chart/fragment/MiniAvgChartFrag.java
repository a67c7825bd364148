/*
 * Draws a compact intraday average-price line chart for one contract on top of the shared quote
 * chart fragment. Views are bound in stepAllViews, then parseArgument creates the gesture listener
 * and configures the chart. Chart refreshes arrive through updateChart, which drops responses for
 * other contracts and rebuilds chart data from the provider that QuoteDataProviderFactory returns
 * for the current market, code, line type and service type. Errors and empty data clear the chart
 * only when the query type ends up as NORMAL. A handler that holds the fragment only weakly turns
 * message 202 from the gesture listener into a refresh of the previous close on the chart.
 */
package com.nortevio.chart.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;

import com.nortevio.base.util.DisplayUtils;
import com.nortevio.base.util.LogUtils;
import com.nortevio.chart.SwitcherOfQueryHistory;
import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.chart.dataCenter.KlineServiceType;
import com.nortevio.chart.dataProvider.QuoteDataProvider;
import com.nortevio.chart.dataProvider.QuoteDataProviderFactory;
import com.nortevio.chart.listener.AvgChartGestureListener;
import com.nortevio.chart.model.AvgLineChartData;
import com.nortevio.chart.model.DataEntry;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.util.ChartUtil;
import com.nortevio.chart.view.AvgChartView;
import com.sina.lcs.quotation.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class MiniAvgChartFrag extends AbsQuoteChartFrag {

    private AvgChartView avgChartView;
    private AvgChartGestureListener avgGestureListener;

    /**
     * Holds the fragment through a WeakReference, so queued messages do not keep a destroyed
     * fragment reachable; initListener hands it to the gesture listener.
     */
    private final WeakHandler mHandler = new WeakHandler(this);

    @Override
    protected int getFragLayoutId() {
        return R.layout.frag_mini_avg_chart;
    }

    @Override
    protected void stepAllViews(View rootView, Bundle savedInstanceState) {
        super.stepAllViews(rootView, savedInstanceState);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_chart);
        stubNetReminder = (ViewStub) rootView.findViewById(R.id.stub_net_reminder);
        avgChartView = (AvgChartView) rootView.findViewById(R.id.avgChartView);
    }

    @Override
    protected void parseArgument(Bundle bundle) {
        super.parseArgument(bundle);

        // The order matters: initAvgChartView registers the chart with avgGestureListener, so the
        // listener must already exist or that call dereferences null.
        initListener();
        initAvgChartView();
    }

    private void initListener() {
        avgGestureListener = new AvgChartGestureListener();
        avgGestureListener.setHandler(mHandler);
    }

    protected void initAvgChartView() {

        avgChartView.setDrawBottomLabel(true);

        ThemeConfig.Kline kline = ThemeConfig.themeConfig.kline;

        avgChartView.setBackgroundColor(kline.background);
        avgChartView.setBorderColor(kline.border_color);
        avgChartView.setGridColor(kline.grid_color);
        avgChartView.setHighLightColor(kline.high_light_color);
        avgChartView.setHorizontalLinesNumber(3);
        avgChartView.setDrawBottomLabels(true);
        avgChartView.setDrawCenterDashLine(true);
        avgChartView.setDrawLeftOtherCenterLabel(false);
        avgChartView.setDrawRightCenterLabel(false);
        avgChartView.setDrawRightOtherCenterLabel(false);

        // The 14 dp bottom offset is converted to pixels for the device density and reserves space
        // below the plot, while the other three edges get no offset.
        float bottom = 14f;
        avgChartView.setViewPortOffsets(0, 0, 0, DisplayUtils.dpToPx(mContext, bottom));

        avgGestureListener.registerObserver(avgChartView);
        avgChartView.setChartGestureListener(avgGestureListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rlNetRemind = null;
        // The chart is unregistered from the gesture listener before the field is cleared, so the
        // listener stops referring to the destroyed view; a second call finds null and does
        // nothing.
        if (avgChartView != null) {
            avgGestureListener.unregisterObserver(avgChartView);
            avgChartView = null;
        }
    }

    @Override
    public void processErrorResponse(Throwable throwable, String contractMarket, String contractCode, LineType lineType, QueryType queryType, KlineServiceType klineServiceType) {
        // A failed non-history query is reclassified: if the provider already holds data it
        // becomes FUTURE and the drawn chart is kept, otherwise NORMAL so the chart is cleared.
        // For example, a failed NORMAL refresh with cached quotes becomes FUTURE, and
        // resetAvgChartView leaves the view alone.
        if (queryType != QueryType.HISTORY) {
            QuoteDataProvider dataProvider = QuoteDataProviderFactory.getDataProvider(contractMarket, contractCode, lineType, klineServiceType);
            queryType = dataProvider.isEmpty() ? QueryType.NORMAL : QueryType.FUTURE;
        }

        super.processErrorResponse(throwable, contractMarket, contractCode, lineType, queryType, klineServiceType);
        // The base class receives the rewritten type; only a failed HISTORY query sets the shared
        // SwitcherOfQueryHistory so that history can be fetched again.
        enableFetchHistoryIfNeed(queryType);
        //分时
        if (LineType.isAvg(lineType)) {
            resetAvgChartView(queryType);
        }
    }

    private void resetAvgChartView(QueryType queryType) {
        // Only NORMAL clears the view; FUTURE and HISTORY keep whatever is already drawn.
        if (queryType == QueryType.NORMAL) {
            avgChartView.clear();
        }
    }

    private void enableFetchHistoryIfNeed(QueryType queryType) {
        if (queryType == QueryType.HISTORY) {
            SwitcherOfQueryHistory.getInstance().setCanFetch(true);
        }
    }

    private void updateAvgChart(QueryType queryType) {
        QuoteDataProvider dataProvider = QuoteDataProviderFactory.getDataProvider(contractMarket, contractCode, lineType, klineServiceType);
        // With no cached quotes, the chart is reset according to the query type, and timerAxis is
        // never read.
        if (dataProvider.isEmpty()) {
            resetAvgChartView(queryType);
            return;
        }

        // buildAvgChartData needs the timer axis for the x axis, so without it the update is only
        // logged and the chart keeps its previous data.
        if (timerAxis == null) {
            LogUtils.debug("KcbChartFrag updateAvgChart timerAxis == null ");
            return;
        }

        // The previous close goes to the provider first because buildAvgChartData reads it back
        // through provider.getPrePrice().
        dataProvider.setPrePrice(prePrice);
        avgChartView.setPrePrice(prePrice);
        avgChartView.setData(buildAvgChartData(dataProvider));
    }

    protected AvgLineChartData buildAvgChartData(QuoteDataProvider provider) {
        List<QuoteData> qds = provider.getQuoteDataList();
        // Builds the line data from the provider's quote list, the price decimal count and the
        // provider's previous close; the timer axis and its derived bottom axis are attached
        // afterwards.
        final AvgLineChartData<DataEntry> chartData = ChartUtil.createAvgLineData(
                isCommonStock,
                false,
                qds,
                priceDecimalBitNum, provider.getPrePrice(),
                1
        );

        chartData.setTimerAxis(timerAxis);
        chartData.setAxisXBottom(ChartUtil.createBottomAxisOfAvg(timerAxis));
        return chartData;
    }

    @Override
    protected void updateStaticData() {
        // The timer axis is recomputed only after static data has arrived, while
        // updateStatisticsData recomputes it unconditionally.
        if (aStatic == null) {
            return;
        }

        updateTimerAxis();
    }

    @Override
    protected void updateStatisticsData() {
        updateTimerAxis();
    }

    @Override
    protected void updateDynaData() {
        // Only the previous close is pushed to the chart; the view check covers calls made after
        // onDestroyView has cleared the field.
        if (dyna == null) {
            return;
        }

        if (avgChartView != null) {
            avgChartView.setPrePrice(prePrice);
        }
    }

    @Override
    protected void updateTicksData(boolean goToLatest) {

    }

    @Override
    protected void updateTradingDay() {
    }

    @Override
    protected void updateTypeInstStatusData() {
    }

    @Override
    protected synchronized void updateChart(final String contractMarket, final String contractCode, final LineType lineType, final QueryType queryType, final KlineServiceType type) {
        // Responses for a different contract, line type or service type are dropped, and only
        // average line types redraw this chart.
        if (!isCurrentQuoteWithLineType(contractMarket, contractCode, lineType, type)) {
            return;
        }


        if (LineType.isAvg(lineType)) {
            updateAvgChart(queryType);
        }
    }

    static class WeakHandler extends Handler{
        WeakReference<MiniAvgChartFrag> weakReference;

        WeakHandler(MiniAvgChartFrag avgChartFrag) {
            weakReference = new WeakReference<>(avgChartFrag);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages are ignored once the fragment has been collected, detached or has lost its
            // context; 202 refreshes the previous close, and 201 and every other code do nothing.
            MiniAvgChartFrag activity = weakReference.get();
            if (activity != null && activity.isAdded() && activity.getContext() != null) {
                switch (msg.what) {
                    case 201:
                        break;

                    case 202:
                        activity.updateDynaData();
                        break;

                    default:
                        break;
                }
            }
        }
    }
}
