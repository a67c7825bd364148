/*
 * Shows a bottom-anchored, full-width dialog with one instrument's intraday average-price chart
 * and a panel of quote numbers. The category passed to buildFragment is read back in onCreateView,
 * which binds the views, fills the panel with placeholders and creates the quote data provider
 * through updateProduct. onResume registers this fragment as the provider's data and price
 * listener and starts a load, and onPause unregisters it. Loaded data arrives in onReceiverData,
 * which fills in a missing previous close, builds the timer axis once and pushes the provider's
 * latest series into the chart adapter. Price pushes refresh both the panel and the chart on the
 * UI thread, and a single tap on the chart shows a toast and closes the dialog.
 */
package com.sina.lcs.stock_chart.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.lcs.quotation.R;
import com.sina.lcs.stock_chart.dataProvider.DataProvider;
import com.sina.lcs.stock_chart.dataProvider.GGTQuoteDataProvider;
import com.sina.lcs.stock_chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.sina.lcs.stock_chart.model.LineType;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.TimerAxis;
import com.sina.lcs.stock_chart.util.DataHelper;
import com.sina.lcs.stock_chart.view.AvgChartView;
import com.sina.lcs.stock_chart.view.adapter.AvgChartAdapter;

import java.util.List;

@NBSInstrumented
public class HomeChartFragment extends DialogFragment implements DataProvider.DataProviderListener, DataProvider.QuotePriceListener {

    /**
     * Placeholder shown in every quote field until real numbers arrive, and in the percent field
     * when no percentage can be computed.
     */
    private final static String QUOTE_DEFAULT = "--";

    /**
     * Public field for the performance tracing that the lifecycle methods report to; nothing in
     * this class reads it.
     */
    public NBSTraceUnit _nbs_trace;

    /**
     * Instrument being shown; set from the arguments and by updateProduct, and its preClose may be
     * filled in from provider data in onReceiverData.
     */
    protected CategoryInfo category;
    /**
     * Line type passed to every load and to the adapter; nothing in this class changes it from
     * avg.
     */
    private LineType currentLineType = LineType.avg;
    /**
     * Built on the first data delivery, not at view creation, and then kept for later deliveries.
     */
    private TimerAxis timerAxis;

    private AvgChartView avgChartView;
    /**
     * Created in onActivityCreated but attached to the chart only when data arrives, in
     * initAvgChartView.
     */
    private OnChartGestureListener avgGestureListener;
    private AvgChartAdapter avgChartAdapter;
    private View root;
    /**
     * Source of both chart series and live prices; updateProduct replaces it, and onDestory is
     * called on it there and in onDestroy.
     */
    private GGTQuoteDataProvider chartQuoteDataProvider;
    private TextView mTvPrice;//最新价
    private TextView mTvPreClose; //昨收
    private TextView mTvOpen; //今开
    private TextView mTvProfit; //涨跌额
    private TextView mTvProfitPer; //涨跌幅
    private TextView mTvHigh;  //最高
    private TextView mTvLow;  //最低
    private ProgressBar progressBar;

    /**
     * Stores the category under the same key that onCreateView reads back, so the two string keys
     * must stay identical.
     */
    public static HomeChartFragment buildFragment(CategoryInfo categoryInfo) {
        HomeChartFragment fragment = new HomeChartFragment();
        Bundle args = new Bundle();
        args.putParcelable("CategoryInfo", categoryInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.lcs.stock_chart.fragment.HomeChartFragment");
        // Anchors the dialog window to the bottom with a transparent background; setLayout further
        // down makes it screen-wide.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        category = getArguments().getParcelable("CategoryInfo");
        root = inflater.inflate(R.layout.fragment_home_quote, container, false);
        mTvPrice = (TextView) root.findViewById(R.id.tv_price);
        mTvProfit = (TextView) root.findViewById(R.id.tv_profit);
        mTvProfitPer = (TextView) root.findViewById(R.id.tv_profit_per);
        mTvOpen = (TextView) root.findViewById(R.id.tv_open);
        mTvPreClose = (TextView) root.findViewById(R.id.tv_pre_close);
        mTvHigh = (TextView) root.findViewById(R.id.tv_high);
        mTvLow = (TextView) root.findViewById(R.id.tv_low);
        // Must come after the seven text views are looked up, because it writes to each of them.
        resetData();
        progressBar = (ProgressBar) root.findViewById(R.id.chart_module_progress_bar_home);
        avgChartView = (AvgChartView) root.findViewById(R.id.chart_avg_view_home);
        avgChartView.setHomeAvg();
        // Creates the provider here so that onResume, which runs after view creation, finds it
        // non-null and can start loading.
        updateProduct(category);
        avgChartAdapter = new AvgChartAdapter();
        // Width is the full display width in pixels; -2 is WRAP_CONTENT, so the height follows the
        // content.
        window.setLayout(getContext().getResources().getDisplayMetrics().widthPixels, -2);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.sina.lcs.stock_chart.fragment.HomeChartFragment");
        return root;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.lcs.stock_chart.fragment.HomeChartFragment");
        super.onResume();
        // Listeners are set before loading so that the results of fetchNormal reach this fragment;
        // with no provider, nothing is loaded.
        if (chartQuoteDataProvider != null) {
            chartQuoteDataProvider.setDataProviderListener(this);
            chartQuoteDataProvider.setQuotePriceListener(this);
            fetchNormal();
            chartQuoteDataProvider.onResume();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.lcs.stock_chart.fragment.HomeChartFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        // Clearing the listeners stops data and price callbacks from reaching the views while the
        // fragment is paused.
        if (chartQuoteDataProvider != null) {
            chartQuoteDataProvider.setDataProviderListener(null);
            chartQuoteDataProvider.setQuotePriceListener(null);
            chartQuoteDataProvider.onPause();
        }
    }

    /**
     * Shows the placeholder in the default color on all seven quote fields; it dereferences them,
     * so they must already be bound.
     */
    public void resetData() {
        mTvPrice.setText(QUOTE_DEFAULT);
        mTvProfit.setText(QUOTE_DEFAULT);
        mTvProfitPer.setText(QUOTE_DEFAULT);
        mTvOpen.setText(QUOTE_DEFAULT);
        mTvPreClose.setText(QUOTE_DEFAULT);
        mTvHigh.setText(QUOTE_DEFAULT);
        mTvLow.setText(QUOTE_DEFAULT);
        mTvPrice.setTextColor(getContext().getResources().getColor(R.color.quote_info_default));
        mTvProfit.setTextColor(getContext().getResources().getColor(R.color.quote_info_default));
        mTvProfitPer.setTextColor(getContext().getResources().getColor(R.color.quote_info_default));
        mTvOpen.setTextColor(getContext().getResources().getColor(R.color.quote_info_default));
        mTvPreClose.setTextColor(getContext().getResources().getColor(R.color.quote_info_default));
        mTvHigh.setTextColor(getContext().getResources().getColor(R.color.quote_info_default));
        mTvLow.setTextColor(getContext().getResources().getColor(R.color.quote_info_default));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the single-tap callback does anything; every other gesture is ignored.
        avgGestureListener = new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartDrag(MotionEvent event, BarLineChartBase<? extends BarLineScatterCandleBubbleData<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>> barLineChartBase) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me, String type) {
                Toast.makeText(HomeChartFragment.this.getContext(), "跳转到指数详情页", Toast.LENGTH_SHORT).show();
                dismiss();
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY, BarLineChartBase<? extends BarLineScatterCandleBubbleData<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>> barLineChartBase) {
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY, BarLineChartBase<? extends BarLineScatterCandleBubbleData<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>> barLineChartBase) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        };
    }

    /**
     * Switches to another instrument. The old provider is shut down before a new one is obtained
     * for the category, set to the average line and started with onCreate. Listeners are not
     * attached here; that happens in onResume.
     */
    public void updateProduct(CategoryInfo category) {
        this.category = category;
        if (chartQuoteDataProvider != null) {
            chartQuoteDataProvider.onDestory();
            chartQuoteDataProvider = null;
        }
        chartQuoteDataProvider = GGTQuoteDataProvider.getInstance(category);
        chartQuoteDataProvider.setCurrentLineType(LineType.avg);
        chartQuoteDataProvider.onCreate();
    }

    /**
     * Runs on every data delivery, re-applying the gesture listener, the category and the timer
     * axis before handing the adapter to the chart.
     */
    private void initAvgChartView() {

        avgChartView.setOnChartGestureListener(avgGestureListener);

        avgChartAdapter.setCategoryInfo(category);

        avgChartAdapter.setTimerAxis(getTimerAxis());

        avgChartView.setChartAdapter(avgChartAdapter);
    }

    /**
     * Shows the spinner, then requests NORMAL data with FQType.BFQ for the current line type; the
     * spinner is hidden again in onReceiverData.
     */
    protected void fetchNormal() {
        showProgress();
        chartQuoteDataProvider.loadData(currentLineType, QueryType.NORMAL, FQType.BFQ);
    }

    /**
     * Both spinner helpers post to the activity's UI thread, so provider callbacks on any thread
     * can call them.
     */
    private void showProgress() {
        getActivity().runOnUiThread(() -> progressBar.setVisibility(View.VISIBLE));
    }

    private void showContent() {
        getActivity().runOnUiThread(() -> {
            progressBar.setVisibility(View.GONE);
        });
    }

    private TimerAxis getTimerAxis() {
        return timerAxis;
    }

    protected void setTimerAxis() {
        // Requires category to be set, since the axis is derived from its bond category.
        timerAxis = TimerAxis.buildFromBondCategory(category.getBondCategory(), true);
    }

    /**
     * The chart is filled from the provider's own latest series, not from the list passed in. If
     * the category has no previous close (0), it is copied from the provider's category for this
     * line type, e.g. 0 becomes the provider's 10.0, so later percent figures have a base.
     */
    @Override
    public void onReceiverData(List<QuoteData> data, String from, LineType lineType, QueryType queryType, FQType fqType) {

        if (category.preClose == 0) {
            CategoryInfo categoryInfo = chartQuoteDataProvider.getCategoryInfo(lineType);
            category.preClose = categoryInfo.preClose;
        }
        // Built only once, after the previous-close fallback above has run.
        if (timerAxis == null) {
            setTimerAxis();
        }
        initAvgChartView();
        updateAvgChartView();
        showContent();
    }

    /**
     * Skips the update when the provider has no series yet, leaving the chart unchanged.
     */
    private void updateAvgChartView() {
        List<QuoteData> dataWithLastest = chartQuoteDataProvider.getQuoteDataWithLastest(LineType.avg, FQType.BFQ);
        if (dataWithLastest != null) {
            avgChartAdapter.setData(dataWithLastest, category, currentLineType);
        }
    }

    @Override
    public void onError(String from, LineType lineType, QueryType queryType, FQType fqType) {
    }


    @Override
    public void clearData(LineType lineType, FQType fqType) {
    }

    /**
     * The null check covers prices that arrive before the chart view is bound; post runs the panel
     * and chart update on the view's UI thread.
     */
    @Override
    public void onQuotePriceChanged(final QuoteData quoteData) {
        if (null != avgChartView) {
            avgChartView.post(new Runnable() {
                @Override
                public void run() {
                    updateQuoteInfo(quoteData);
                    updateAvgChartView();
                }
            });
        }
    }

    /**
     * A null quote leaves the panel unchanged. The change is the last price minus the previous
     * close: with LsPri 10.5 and preClose 10, the amount is 0.5 and the percent comes from
     * calculatePercent(0.5, 10); an empty result shows the placeholder.
     */
    private void updateQuoteInfo(QuoteData quoteData) {
        if (null != quoteData) {

            DataHelper.setNum(mTvPrice, (double) quoteData.LsPri, quoteData.preClose, true);

            DataHelper.setNum(mTvProfit, (double) (quoteData.LsPri - quoteData.preClose), 0d, true);

            String percent = DataHelper.calculatePercent((quoteData.LsPri - quoteData.preClose), quoteData.preClose);
            if (TextUtils.isEmpty(percent)) {
                DataHelper.setText(mTvProfitPer, QUOTE_DEFAULT);
            } else {
                DataHelper.setRate(mTvProfitPer, percent, 0d, true);
            }

            DataHelper.setNum(mTvPreClose, quoteData.preClose, quoteData.preClose, true);

            DataHelper.setNum(mTvHigh, quoteData.high, quoteData.preClose, true);

            DataHelper.setNum(mTvLow, quoteData.low, quoteData.preClose, true);

            // An open of zero or less goes through setNumColor with a fixed color instead of
            // setNum against preClose.
            if (quoteData.open > 0) {
                DataHelper.setNum(mTvOpen, quoteData.open, quoteData.preClose, true);
            } else {
                DataHelper.setNumColor(mTvOpen, quoteData.open, 0xff333333);
            }


        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Final release of the provider; its listeners were already cleared in onPause.
        if (chartQuoteDataProvider != null) {
            chartQuoteDataProvider.onDestory();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.sina.lcs.stock_chart.fragment.HomeChartFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.lcs.stock_chart.fragment.HomeChartFragment");
    }

}
