/*
 * Shows a time-axis price chart with a volume chart below it for one instrument. The data comes
 * from a presenter that is shared through an in-memory cache keyed by market and instrument.
 * Construction builds both adapters from the category's time axis, then looks up or creates the
 * presenter. buildView must run before any method that touches the views, because it inflates the
 * layout and wires the adapters, gesture listener, marker and volume label. The presenter pushes
 * quote lists into onDrawData, and lifecycle calls subscribe to minute data only while the
 * selected line type equals this page's type.
 */
package com.sina.lcs.quotation.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.IMarker;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.quotation.GlobalCommonStockCache;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.viewmodel.QuotationChartViewModel;
import com.sina.lcs.stock_chart.dataProvider.ChartDataMemoryCache;
import com.sina.lcs.stock_chart.listener.AvgChartGestureListener;
import com.sina.lcs.stock_chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.IndexLabel;
import com.sina.lcs.stock_chart.model.LineType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.TimerAxis;
import com.sina.lcs.stock_chart.presenter.AvgLinePresenter;
import com.sina.lcs.stock_chart.view.AvgChartView;
import com.sina.lcs.stock_chart.view.AvgVolumnChartView;
import com.sina.lcs.stock_chart.view.ChartView;
import com.sina.lcs.stock_chart.view.adapter.AvgChartAdapter;
import com.sina.lcs.stock_chart.view.adapter.AvgVolumnChartAdapter;
import com.sina.lcs.stock_chart.widget.AvgMarkView;

import java.util.List;

public class AvgChartPage implements BaseChartPage, AvgLinePresenter.AvgLinePresenterListener {
    protected AvgChartView<AvgChartAdapter> avgChartView;
    protected AvgVolumnChartView<AvgVolumnChartAdapter> avgVolumeView;
    protected AvgLinePresenter avgLinePresenter;
    protected CategoryInfo category;
    /**
     * Line type this page draws. The constructor taking a LineType overwrites this default before
     * init runs, and subscription decisions compare the selected type against it.
     */
    private LineType PERIOD = LineType.avg;
    private Drawable mLineBG;
    private View view;
    private TextView tvVolume;

    /**
     * Puts the text of the first label drawn above the volume chart into tvVolume, casting that
     * label to IndexLabel. A null or empty label list leaves the previous text; tvVolume is only
     * assigned in buildView.
     */
    private ChartView.OnDrawTopLabelsListener avgSubDrawTopListener = (labels, date) -> {
        if (labels != null && !labels.isEmpty()) {
            tvVolume.setText(((IndexLabel) labels.get(0)).text);
        }
    };

    private AvgChartAdapter chartAdapter;
    private AvgVolumnChartAdapter volumeAdapter;

    private AvgChartGestureListener chartGestureListener;

    public AvgChartPage(QuotationChartViewModel parentViewModel, CategoryInfo category, boolean isIndex) {
        init(parentViewModel, category, isIndex);
    }

    public AvgChartPage(QuotationChartViewModel parentViewModel, CategoryInfo category, boolean isIndex, Drawable background) {
        // Set before init so that init picks the adapter constructor that takes the background.
        mLineBG = background;
        init(parentViewModel, category, isIndex);
    }

    public AvgChartPage(LineType lineType, QuotationChartViewModel parentViewModel, CategoryInfo category, boolean isIndex) {
        // Set before init because init passes PERIOD to both adapters.
        PERIOD = lineType;
        init(parentViewModel, category, isIndex);
    }

    private void init(QuotationChartViewModel parentViewModel, CategoryInfo category, boolean isIndex) {
        this.category = category;
        // Both adapters share one time axis built from the category's bond category and the index
        // flag.
        TimerAxis timerAxis = TimerAxis.buildFromBondCategory(category.getBondCategory(), isIndex);

        if (mLineBG != null) {
            chartAdapter = new AvgChartAdapter(mLineBG);
        } else {
            chartAdapter = new AvgChartAdapter();
        }
        volumeAdapter = new AvgVolumnChartAdapter();

        // The volume adapter has to exist before this call, because initAvgChartAdapter also sets
        // its previous close.
        initAvgChartAdapter(timerAxis);
        initAvgVolumeAdapter(timerAxis);

        // One gesture listener serves both charts and reports to the parent view model;
        // hideCrossLines clears its highlight.
        chartGestureListener = new AvgChartGestureListener();
        chartGestureListener.setQuotationChartViewModel(parentViewModel);

        avgLinePresenter = initialize();
    }

    /**
     * Returns the presenter cached for this market and instrument. On a miss it creates one,
     * registers this page as listener and caches it; on a hit onReuse receives this page. Every
     * lifecycle method calls this again, so a page whose presenter was nulled by onDestroyView
     * gets one back.
     */
    private AvgLinePresenter initialize() {
        AvgLinePresenter presenter = ChartDataMemoryCache.getMemoryCache(category.getMarketOfInstrument(),
            category.getInstrument());
        if (presenter == null) {
            presenter = new AvgLinePresenter(category.getMarketOfInstrument(),
                category.getInstrument(), category.getTimePeriods());
            presenter.addAvgLinePresenterListeners(this);
            ChartDataMemoryCache.updateCache(category.getMarketOfInstrument(), category.getInstrument(), presenter);
        } else {
            presenter.onReuse(this);
        }

        return presenter;
    }

    /**
     * Removes the volume label area and the volume chart and switches the price chart with
     * setHomeAvg. It needs buildView to have run, since view and the chart fields are null before
     * it.
     */
    public void hideVolumeChart() {
        view.findViewById(R.id.rl_volume).setVisibility(View.GONE);
        avgVolumeView.setVisibility(View.GONE);
        avgChartView.setHomeAvg();
    }

    //保留成交量图，仅隐藏成交量标签和右轴数值
    public void hideVolumeCount(){
        view.findViewById(R.id.rl_volume).setVisibility(View.GONE);
        // Clearing the listener stops avgSubDrawTopListener from writing into the hidden label.
        avgVolumeView.setOnDrawTopLabelsListener(null);
        avgVolumeView.hideRightAxisValue();
    }

    @Override
    public void onDrawData(List<QuoteData> quoteDatas) {
        // Null or empty lists are ignored, so the charts keep what they last drew. Otherwise both
        // adapters get the same list, so price and volume come from identical points.
        if (quoteDatas != null && !quoteDatas.isEmpty()) {
            chartAdapter.setData(quoteDatas, category, PERIOD);
            volumeAdapter.setData(quoteDatas, category, PERIOD);
        }
    }

    private void initAvgVolumeAdapter(TimerAxis timerAxis) {
        volumeAdapter.setTimerAxis(timerAxis);
        volumeAdapter.setCategoryInfo(category);
        volumeAdapter.setLineType(PERIOD);
        volumeAdapter.setFqType(FQType.BFQ);
        // The open price comes from the global stock cache if it is present and valid; otherwise
        // an observer waits for an update that carries a valid open price.
        MCommonStockInfo info = GlobalCommonStockCache.getInstance().getInfo(category.getMarketOfInstrument(),
            category.getInstrument());
        if (info != null && MCommonStockInfo.IsValidPrice(info.getOpenPrice())) {
            volumeAdapter.setOpenPrice((float) info.getOpenPrice());
        } else {
            GlobalCommonStockCache.getInstance().addObservable(new GlobalCommonStockCache.CommonStockInfoObserver(category.getMarketOfInstrument(), category.getInstrument()) {
                @Override
                public boolean update(String exchange, String code, MCommonStockInfo stockInfo) {
                    // Returns false once a valid open price has been applied, and true while it is
                    // still invalid.
                    if (MCommonStockInfo.IsValidPrice(stockInfo.getOpenPrice())) {
                        volumeAdapter.setOpenPrice((float) stockInfo.getOpenPrice());
                        return false;
                    }
                    return true;
                }
            });
        }
    }

    private void initAvgChartAdapter(TimerAxis timerAxis) {
        chartAdapter.setCategoryInfo(category);
        chartAdapter.setTimerAxis(timerAxis);
        chartAdapter.setLineType(PERIOD);
        chartAdapter.setFqType(FQType.BFQ);

        //从全局股票信息缓存中获取昨收
        Double preClosePrice = GlobalCommonStockCache.getInstance().getPrePrice(category.getMarketOfInstrument(),
            category.getInstrument());
        // The previous close goes to both adapters. When the cache has none yet, the observer
        // applies it later and calls notifyDataSetChanged on each adapter, because by then the
        // charts may already have drawn without it.
        if (preClosePrice != null && MCommonStockInfo.IsValidPrice(preClosePrice)) {
            chartAdapter.setPreClose(preClosePrice);
            volumeAdapter.setPreClose(preClosePrice);
        } else {
            GlobalCommonStockCache.getInstance().addObservable(new GlobalCommonStockCache.
                CommonStockInfoObserver(category.getMarketOfInstrument(),
                category.getInstrument()) {
                @Override
                public boolean update(String exchange, String code, MCommonStockInfo stockInfo) {
                    Double preClosePrice = GlobalCommonStockCache.getInstance().getPrePrice(stockInfo);
                    if (preClosePrice != null && MCommonStockInfo.IsValidPrice(preClosePrice)) {
                        chartAdapter.setPreClose(preClosePrice);
                        chartAdapter.notifyDataSetChanged();
                        volumeAdapter.setPreClose(preClosePrice);
                        volumeAdapter.notifyDataSetChanged();
                        return false;
                    }
                    return true;
                }
            });
        }

    }

    @Override
    public View buildView(Context context, ViewGroup rootView, IMarker markView) {
        // Inflated with attachToRoot false, so rootView only supplies layout parameters and the
        // returned view is not yet inside it.
        view = LayoutInflater.from(context).inflate(R.layout.page_avg_chart, rootView, false);
        avgChartView = view.findViewById(R.id.avg_chart_view);
        tvVolume = view.findViewById(R.id.tv_volume);
        avgVolumeView = view.findViewById(R.id.avg_volume_view);

        avgChartView.setChartAdapter(chartAdapter);
        avgVolumeView.setChartAdapter(volumeAdapter);
        avgChartView.setOnChartGestureListener(chartGestureListener);
        avgVolumeView.setOnChartGestureListener(chartGestureListener);
        avgVolumeView.setOnDrawTopLabelsListener(avgSubDrawTopListener);

        // A non-null marker is shared by both charts. An AvgMarkView is also bound to the price
        // chart and told whether the category type is 0.
        if (markView != null) {
            avgChartView.setMarker(markView);
            avgVolumeView.setMarker(markView);
            if (markView instanceof AvgMarkView) {
                ((AvgMarkView) markView).bindChartView(avgChartView);
                ((AvgMarkView) markView).setAQuote(category.getType() == 0);
            }
        }
        return view;
    }

    @Override
    public View getView() {
        return view;
    }

    public AvgChartView<AvgChartAdapter> getAvgChartView() {
        return avgChartView;
    }

    public AvgChartAdapter getChartAdapter() {
        return chartAdapter;
    }

    public AvgVolumnChartView<AvgVolumnChartAdapter> getAvgVolumeView() {
        return avgVolumeView;
    }

    public AvgVolumnChartAdapter getVolumeAdapter() {
        return volumeAdapter;
    }

    @Override
    public void onChangePeriod(LineType selectedLineType) {
        // Minute data stays subscribed only while the selected type is this page's type. For
        // example, selecting avg5d on a page whose PERIOD is avg unsubscribes it.
        avgLinePresenter = initialize();
        if (selectedLineType != PERIOD) {
            avgLinePresenter.unsubscribeMin();
        } else {
            avgLinePresenter.subscribeMin();
        }
    }

    @Override
    public void onPause(LineType selectedLineType) {
        // Pausing unsubscribes whatever type is selected.
        avgLinePresenter = initialize();
        avgLinePresenter.onPause();
        avgLinePresenter.unsubscribeMin();
    }

    @Override
    public void onResume(LineType selectedLineType) {
        avgLinePresenter = initialize();
        // Cached quotes are redrawn at once, before any new subscription, so the chart shows the
        // last known data on resume.
        if(avgLinePresenter.getCache()!=null && !avgLinePresenter.getCache().isEmpty())
            onDrawData(avgLinePresenter.getCache());

        if (selectedLineType == PERIOD) {
            avgLinePresenter.unsubscribeMin();
            avgLinePresenter.subscribeMin();
        }
    }

    @Override
    public void onDestroyView(LineType selectedLineType) {
        // Guarded because the presenter may already be null here. The listener is removed before
        // onDestroy is called.
        if (avgLinePresenter == null) return;
        avgLinePresenter.removeAvgLinePresenterListeners(this);
        avgLinePresenter.onDestroy();
        avgLinePresenter = null;
    }

    @Override
    public void resetSize(int avgChartHeight, int volumeHeight) {
        // The casts need the charts' parent to be a LinearLayout. Weight 0 makes the given pixel
        // heights fixed instead of shared by weight.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) avgChartView.getLayoutParams();
        params.height = avgChartHeight;
        params.weight = 0;
        avgChartView.setLayoutParams(params);

        LinearLayout.LayoutParams volumeParams = (LinearLayout.LayoutParams) avgVolumeView.getLayoutParams();
        volumeParams.height = volumeHeight;
        volumeParams.weight = 0;
        avgVolumeView.setLayoutParams(volumeParams);
    }

    public AvgLinePresenter getAvgLinePresenter() {
        // Re-fetches from the cache, so callers such as the five-day subclass get a presenter even
        // after onDestroyView.
        avgLinePresenter = initialize();
        return avgLinePresenter;
    }

    @Override
    public void hideCrossLines() {
        if (chartGestureListener != null) chartGestureListener.hideHighlight();
    }

    public void resetAvgChartPage(QuotationChartViewModel parentViewModel, CategoryInfo category, boolean isIndex, Drawable background) {
        // The old presenter is released, PERIOD returns to avg and the new background is stored
        // before init. This way the rebuilt adapters use the new category, background and line
        // type.
        avgLinePresenter.removeAvgLinePresenterListeners(this);
        avgLinePresenter.onDestroy();
        //清空数据
        avgLinePresenter = null;
        PERIOD = LineType.avg;
        mLineBG = background;
        init(parentViewModel, category, isIndex);
    }

    public void reBuildView(Context context, ViewGroup rootView, IMarker markView, int position) {
        // Builds the view as buildView does, then removes the gesture listeners, the volume label
        // and the right-axis values, leaving a display-only page tagged with its position.
        buildView(context, rootView, markView);
        view.setTag(position);
        //只初始化，不设置监听
        avgVolumeView.setOnChartGestureListener(null);
        avgChartView.setOnChartGestureListener(null);
        view.findViewById(R.id.rl_volume).setVisibility(View.GONE);
        avgVolumeView.setOnDrawTopLabelsListener(null);
        avgVolumeView.hideRightAxisValue();
    }
}
