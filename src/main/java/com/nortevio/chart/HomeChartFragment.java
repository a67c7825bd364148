/*
 * Shows an intraday average-price line chart for one symbol. When the stock info request
 * completes, start sets the timer axis, switches the quote data center and issues a normal fetch.
 * Provider results come back through onSuccess and onError, and updateChart redraws only for the
 * current symbol. Live snapshots in updateSnapData become the provider's latest price and trigger
 * a FUTURE redraw. Chart data is read from the provider that QuoteDataProviderFactory returns for
 * symbol and currentLineType, and the gesture listener observes avgChartView from parseArgment
 * until onDestroyView.
 */
package com.nortevio.chart;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.chart.dataProvider.QuoteDataProvider;
import com.nortevio.chart.dataProvider.QuoteDataProviderFactory;
import com.nortevio.chart.listener.AvgChartGestureListener;
import com.nortevio.chart.model.AvgLineChartData;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.QuoteDataList;
import com.nortevio.chart.util.ChartUtil;
import com.nortevio.chart.view.AvgChartView;
import com.prisalio.gbs.quote.model.Quote;

import java.util.List;

public class HomeChartFragment extends AbsBaseChartFrag {

    private AvgChartView avgChartView;
    private AvgChartGestureListener avgGestureListener;

    @Override
    protected void onRequestStockInfoCompleted() {
        start();
    }

    /**
     * Redraws from the provider's cached data. It returns without drawing while timerAxis is null,
     * because buildAvgChartData needs that axis for the bottom labels. With no initial data,
     * resetAvgChartView clears the chart only for a NORMAL query, so an empty FUTURE update keeps
     * the last drawn chart.
     */
    private void updateAvgChartView(QueryType queryType) {
        if (timerAxis == null) {
            return;
        }
        QuoteDataProvider provider = QuoteDataProviderFactory.getDataProvider(symbol, currentLineType);
        if (!provider.isDataInitial()) {
            // 数据为空的情况
            resetAvgChartView(queryType);
            return;
        }
        AvgLineChartData chartData = buildAvgChartData(provider.getQuoteDatasWithQuotePrice(), provider.getPreClose());
        avgChartView.setData(chartData);
    }

    @Override
    public void setDecimalDigits(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    @Override
    public void onSuccess(QuoteDataList data, String symbol, LineType lineType, QueryType queryType, boolean isSaveToDB) {
        processSuccessResponse(data, symbol, lineType, queryType, isSaveToDB);
    }

    @Override
    public void onError(Throwable e, LineType currentLineType, QueryType queryType) {
        // Any exception thrown while handling the error is dropped here, so it never reaches the
        // caller of onError.
        try {
            processErrorResponse(e, queryType, currentLineType);
        } catch (Exception ignore) {

        }
    }

    @Override
    protected void updateSnapData(Quote quote) {
        // Checking isEmpty first short-circuits before equals, so a null symbol is skipped instead
        // of throwing; quotes for other symbols are ignored.
        if (isReady() && !TextUtils.isEmpty(symbol) && symbol.equals(quote.quoteId)) {
            QuoteDataProvider provider = QuoteDataProviderFactory.getDataProvider(symbol, currentLineType);
            // Snapshots are merged only once an initial data set exists; earlier ones are
            // discarded, not queued.
            if (provider.isDataInitial()) {
                QuoteData quoteData = createQuotePrice(quote);
                provider.setLatestQuotePrice(quoteData, currentLineType);
                updateAvgChartView(QueryType.FUTURE);
            }
        }
    }

    /**
     * Copies snapshot fields one to one, narrowing the price and turnover values to float; both
     * volumes are assigned as they are.
     */
    private QuoteData createQuotePrice(Quote quote) {
        QuoteData data = new QuoteData();
        data.symbol = quote.quoteId;
        data.tradeDate = quote.TrdDy;
        data.updateTime = quote.UpdTm;
        data.open = (float) quote.OpPri;
        data.close = (float) quote.LsPri;
        data.high = (float) quote.HiPri;
        data.low = (float) quote.LoPri;
        data.avg = (float) quote.AvPri;
        data.totalVolume = quote.TotalVol;
        data.snapVolume = quote.TradeVol;
        data.totalTuov = (float) quote.TotalTuov;
        return data;
    }

    private void initAvgChartView() {
        ThemeConfig.Kline klineTheme = ThemeConfig.themeConfig.kline;
        avgChartView.setBackgroundColor(klineTheme.background);
        avgChartView.setGridColor(klineTheme.grid_color);
        avgChartView.setBorderColor(klineTheme.border_color);
        avgChartView.setHighLightColor(klineTheme.high_light_color);
        // The listener both observes this view and receives its gestures; onDestroyView undoes the
        // registration.
        avgGestureListener.registerObserver(avgChartView);
        avgChartView.setChartGestureListener(avgGestureListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected int getFragLayoutId() {
        return R.layout.fragment_home_chart;
    }

    @Override
    protected void stepAllViews(View view, Bundle savedInstanceState) {
        avgChartView = view.findViewById(R.id.chart_module_chart_view);
        progressBar = view.findViewById(R.id.chart_module_progress_bar);
    }

    @Override
    protected void parseArgment(Bundle savedInstanceState) {
        // The listener must exist before initAvgChartView registers the chart with it, and
        // avgChartView must already be found by stepAllViews.
        avgGestureListener = new AvgChartGestureListener();
        initAvgChartView();
    }

    @Override
    public void updateProduct(int categoryId) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void start() {
        // The timer axis is set before fetching because updateAvgChartView draws nothing while it
        // is null.
        setTimerAxis();
        switchQuoteDataCenter();
        fetchNormal();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        avgGestureListener.unregisterObserver(avgChartView);
    }

    @Override
    protected void processErrorResponse(Throwable e, QueryType queryType, LineType currentLineType) {
        super.processErrorResponse(e, queryType, currentLineType);
        // After the base handling, a failed NORMAL query clears the chart; a failed FUTURE query
        // leaves it as drawn.
        resetAvgChartView(queryType);
    }

    @Override
    protected void updateChart(String symbol, LineType lineType, QueryType queryType, QuoteDataList data, boolean isSaveToDB) {
        if (isEqCurrentCategory(symbol)) {
            updateAvgChartView(queryType);
        }
    }

    private boolean isEqCurrentCategory(String symbol) {
        // An empty or unset current symbol matches nothing.
        return !TextUtils.isEmpty(this.symbol) && this.symbol.equals(symbol);
    }

    private void resetAvgChartView(QueryType queryType) {
        if (queryType == QueryType.NORMAL) {
            avgChartView.clear();
        }
    }

    private AvgLineChartData buildAvgChartData(List<QuoteData> quoteDataList, float preClose) {
        // The line data is built from the quote list, decimalDigits and preClose; the timer axis,
        // a bottom axis derived from it and the line type are then attached.
        AvgLineChartData chartData = ChartUtil.createAvgLineData(false, quoteDataList, decimalDigits, preClose);
        chartData.setTimerAxis(timerAxis);
        chartData.setAxisXBottom(ChartUtil.createBottomAxisOfAvg(timerAxis, getResources()));
        chartData.setLineType(currentLineType);
        return chartData;
    }

    /**
     * The fragment is created when the builder is constructed, and withCategoryId returns the
     * builder for chaining. Because build returns that same instance, calling build twice yields
     * one fragment.
     */
    public static class ChartFragmentBuilder {
        HomeChartFragment chartFragment;

        public ChartFragmentBuilder() {
            chartFragment = new HomeChartFragment();
        }

        public ChartFragmentBuilder withCategoryId(String categoryId) {
            chartFragment.updateProduct(categoryId);
            return this;
        }

        public HomeChartFragment build() {
            return chartFragment;
        }
    }
}
