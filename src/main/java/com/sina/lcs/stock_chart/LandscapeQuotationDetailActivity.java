/*
 * Shows a full-screen landscape quote screen for one stock: a header strip of price figures above
 * a QuoteChartFrag chart. onCreate reads the Stock, the optional AQuote and QuoteData, and the
 * chart settings from the intent into a QuotationDetailViewModel. It then observes that model's
 * LiveData and builds the views, and ViewHolder keeps the header in step with each update. The
 * chart reports crosshair movement back through the listener callbacks. While the crosshair is
 * shown, the showCrossData flag stops live data from overwriting the crosshair values, and hiding
 * it restores the last live values from ViewHolder.params. onResume subscribes to live quotes and
 * onPause unsubscribes, whenever a market and instrument are set.
 */
package com.sina.lcs.stock_chart;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.yintech.chart.data.Entry;
import com.nortevio.chart.dataCenter.PrePriceManager;
import com.nortevio.chart.listener.ICrossListener;
import com.nortevio.chart.model.AvgLineChartData;
import com.nortevio.chart.model.DataEntry;
import com.nortevio.chart.model.Line.Label;
import com.nortevio.chart.model.Line;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.view.AvgChartView;
import com.nortevio.chart.view.KlineChartViewBase;
import com.nortevio.chart.view.ChartView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sina.lcs.QuotationApi;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.lcs_quote_service.astock.model.AQuote;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.sina.lcs.lcs_quote_service.fd.StockDetail;
import com.nortevio.stock.chart.model.QuotationType;
import com.sina.lcs.newchart.QuoteChartFrag;
import com.sina.lcs.quotation.GlobalCommonStockCache;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.util.BundleHelper;
import com.sina.lcs.quotation.util.FdStockUtils;
import com.sina.lcs.quotation.view.NumberTextView;
import com.sina.lcs.quotation.viewmodel.QuotationDetailViewModel;
import com.sina.lcs.stock_chart.constant.ColorValue;
import com.sina.lcs.stock_chart.listener.CrossLineDataListener;
import com.sina.lcs.stock_chart.model.CategoryInfo;
import com.nortevio.chart.model.QuoteData;
import com.sina.lcs.stock_chart.util.BigDecimalUtil;
import com.sina.lcs.stock_chart.util.DataHelper;
import com.sina.lcs.stock_chart.util.FloatUtil;
import com.sina.lcs.stock_chart.util.QuoteUtil;
import com.sina.lcs.stock_chart.widget.AvgMarkView;
import com.sina.lcs.stock_chart.widget.KlineMarkView;
import com.pelrezo.framework.util.DateUtils2;
import com.pelrezo.framework.util.ScreenUtil;

import java.util.Date;

import org.joda.time.DateTime;

/**
 * 横屏行情
 */
@NBSInstrumented
public class LandscapeQuotationDetailActivity extends AppCompatActivity implements ICrossListener, CrossLineDataListener {

    /**
     * Intent extra keys; when present and non-empty, their values override the market and
     * instrument that CategoryInfo derives from the stock.
     */
    public static final String KEY_INSTRUMENT = "key_instrument";
    public static final String KEY_MARKET_OF_INSTRUMENT  ="key_market_of_instrument";

    /**
     * Trace unit field used by the NBS instrumentation for this activity.
     */
    public NBSTraceUnit _nbs_trace;
    /**
     * True while the chart's crosshair is visible; ViewHolder then skips live binds so the
     * crosshair values stay on screen.
     */
    private boolean showCrossData = false;
    private LinearLayout container;
    /**
     * True when the caller says it was already landscape; when false, onBackPressed asks for
     * portrait orientation before finishing.
     */
    private boolean isLandscape=false;
    /**
     * Cached previous close; getPrePrice reuses it once MCommonStockInfo.IsValidPrice accepts it,
     * so the global cache is read at most until a valid value arrives.
     */
    private double prePrice;
    private View v_frame;
    private TextView tv_stock_name;
    private ViewHolder viewHolder;
    /**
     * Chart fragment created in initView; the stockDetail observer and onBackPressed both use it,
     * so they need initView to have run first.
     */
    private QuoteChartFrag chartFragment;
    private QuotationDetailViewModel mQuoDetailViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landscape_quotation_detail);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        container = findViewById(R.id.container);
        v_frame=findViewById(R.id.v_frame);
        // Read before parseIntent, because parseIntent may finish the activity.
        isLandscape = getIntent().getBooleanExtra("isLandscape", false);

        // Scoping the ViewModel to this activity lets the observers and ViewHolder share one
        // stock, category and quote state.
        mQuoDetailViewModel = new ViewModelProvider(this).get(QuotationDetailViewModel.class);

        parseIntent();
        // parseIntent calls finish() when it has no stock or category; returning here skips
        // initView, which would otherwise dereference the missing stock.
        if (isFinishing()) {
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        // The observers are registered before initView creates viewHolder and chartFragment.
        // LiveData only delivers values once the owner reaches STARTED, after onCreate returns, so
        // both fields exist by the time the callbacks run.
        mQuoDetailViewModel.showVFrame.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer visible) {
                // The emitted Integer goes straight to setVisibility, so it must be one of
                // View.VISIBLE, INVISIBLE or GONE.
                v_frame.setVisibility(visible);
            }
        });
        mQuoDetailViewModel.aquote.observe(this, new Observer<AQuote>() {
            @Override
            public void onChanged(AQuote quote) {
                if (quote != null) {
                    viewHolder.onBind(quote);
                    // The name is filled only when blank, so a name already set from the stock or
                    // intent is kept.
                    if (TextUtils.isEmpty(tv_stock_name.getText())) {
                        tv_stock_name.setText(quote.quoteName);
                    }
                }
            }
        });
        mQuoDetailViewModel.stockDetail.observe(this, new Observer<StockDetail>() {
            @Override
            public void onChanged(StockDetail stockDetail) {
                if (stockDetail != null) {
                    // Integer.parseInt throws NumberFormatException if ei is null or not numeric.
                    chartFragment.updateCategoryEi(Integer.parseInt(stockDetail.ei));
                    // Rebinds from the view model's stock rather than from the StockDetail object;
                    // the detail value only serves as the trigger and supplies ei.
                    viewHolder.onBind(mQuoDetailViewModel.stock);
                    if (TextUtils.isEmpty(tv_stock_name.getText())) {
                        tv_stock_name.setText(mQuoDetailViewModel.stock.name);
                    }
                }
            }
        });

        initView();
        // Called after initView, so the views and fragment are in place for the stockDetail
        // observer.
        mQuoDetailViewModel.getStockDetail(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /***
     * 解析intent并加载数据
     */
    private void parseIntent() {
        // Four extras come in: a Parcelable stock and quote, and a Serializable QuoteData. Only
        // the stock is required; the rest may be null.
        Stock currentStock = getIntent().getParcelableExtra("stock");
        AQuote aQuote = getIntent().getParcelableExtra("quote");
        QuoteData quoteData = (QuoteData) getIntent().getSerializableExtra("quoteData");
        CategoryInfo categoryInfo = CategoryInfo.buildCategoryByStock(currentStock);
        // Without a stock, or without a category built from it, the screen closes with the exit
        // animation, and onCreate stops there.
        if(categoryInfo==null||currentStock==null){
            finish();
            overridePendingTransition(0, R.anim.trans_out);
            return;
        }
        // The name extra fills in the stock's name only when the stock has none, so a parcelled
        // name takes priority.
        String name = getIntent().getStringExtra("name");
        if(!TextUtils.isEmpty(name)&&TextUtils.isEmpty(currentStock.name)){
            currentStock.name = name;
        }
        mQuoDetailViewModel.stock = currentStock;
        // setValue is used because this runs on the main thread in onCreate; a null quote is
        // stored as-is and ignored by the observer's null check.
        mQuoDetailViewModel.aquote.setValue(aQuote);
        mQuoDetailViewModel.quoteData = quoteData;
        mQuoDetailViewModel.categoryInfo.setValue(categoryInfo);
        String marketOfInstrument = getIntent().getStringExtra(KEY_MARKET_OF_INSTRUMENT);
        String instrument =getIntent().getStringExtra(KEY_INSTRUMENT);
        mQuoDetailViewModel.marketOfInstrument=marketOfInstrument;
        mQuoDetailViewModel.instrument=instrument;
        // The explicit market and instrument extras override what buildCategoryByStock derived,
        // and only when they are non-empty.
        if(!TextUtils.isEmpty(marketOfInstrument)){
            categoryInfo.setMarketOfInstrument(marketOfInstrument);
        }
        if(!TextUtils.isEmpty(instrument)){
            categoryInfo.setInstrument(instrument);
        }
        // lineType may be null here; initView then falls back to LineType.avg.
        mQuoDetailViewModel.lineType = getIntent().getParcelableExtra("lineType");
        mQuoDetailViewModel.mainIndicatorName = getIntent().getStringExtra("mainIndicatorType");
        mQuoDetailViewModel.secondIndicatorType = getIntent().getStringExtra("secondIndicatorType");
        // A signal model passed by the caller is used directly; the network request by symbol
        // happens only when none was passed.
        mQuoDetailViewModel.dayKSignalModel.setValue(getIntent().getParcelableExtra("dayKSignalModel"));
        if (mQuoDetailViewModel.dayKSignalModel.getValue() == null) {
            mQuoDetailViewModel.reqStockInfoSignal(this, currentStock.symbol);
        }
        // isIndex later makes the total-value, circulation and turnover binders return without
        // writing.
        mQuoDetailViewModel.isIndex = QuotationType.INDEX== QuoteUtil.getQuotationType(currentStock.getMarketCode());
    }

    /***
     * 获取昨收价格
     */
    private double getPrePrice() {
        // Returns the cached field once it is valid; otherwise it reads the global cache by the
        // category's market and instrument and stores the result, even an invalid one, for the
        // next call.
        if (MCommonStockInfo.IsValidPrice(prePrice)) return prePrice;
        prePrice = GlobalCommonStockCache.getInstance().getPrePrice(mQuoDetailViewModel.categoryInfo.getValue().getMarketOfInstrument(), mQuoDetailViewModel.categoryInfo.getValue().getInstrument());
        return prePrice;
    }

    /***
     * 获取指定日期的昨收价格
     */
    private double getAvgPrePrice(DateTime dateTime) {
        // Starts from 0, so a null date goes straight to the global-cache fallback.
        double prePrice = 0;
        if (null != dateTime) {
            // The trade date is formatted with DateUtils2.DATE_FORMAT and combined with the market
            // and instrument into a per-day key. This looks up that trading day's own previous
            // close rather than today's.
            String strDate = DateUtils2.DATE_FORMAT.format(new Date(dateTime.getMillis()));
            String oneDayKey = PrePriceManager.combineKey(strDate, mQuoDetailViewModel.categoryInfo.getValue().getMarketOfInstrument(), mQuoDetailViewModel.categoryInfo.getValue().getInstrument());
            prePrice = PrePriceManager.getInstance().getTradeDayPrePrice(oneDayKey);
        }
        // If the per-day lookup gives nothing valid, it falls back to the instrument's global
        // previous close; that fallback value is returned without a further validity check.
        if (MCommonStockInfo.IsValidPrice(prePrice)) {
            return prePrice;
        } else {
            prePrice = GlobalCommonStockCache.getInstance().getPrePrice(mQuoDetailViewModel.categoryInfo.getValue().getMarketOfInstrument(), mQuoDetailViewModel.categoryInfo.getValue().getInstrument());
        }
        return prePrice;
    }

    private void initView() {
        tv_stock_name = findViewById(R.id.tv_stock_name);
        tv_stock_name.setText(mQuoDetailViewModel.stock.name);
        // For category type 0, a long name is cut off with an ellipsis at the end.
        if (mQuoDetailViewModel.categoryInfo.getValue().type == 0) {
            tv_stock_name.setEllipsize(TextUtils.TruncateAt.END);
        }
        TextView tv_stock_code = findViewById(R.id.tv_stock_code);
        String symbol = mQuoDetailViewModel.stock.symbol;
        // For types 2 and 5 the symbol is shown unchanged.
        if (mQuoDetailViewModel.categoryInfo.getValue().type == 2 || mQuoDetailViewModel.categoryInfo.getValue().type == 5) {
            tv_stock_code.setText(symbol);
        } else if (mQuoDetailViewModel.categoryInfo.getValue().type == 1) {// 港股
            if (symbol.startsWith("hk") || symbol.startsWith("HK")) {
                // Drops the two-letter prefix and also the final character: for a seven-character
                // symbol, characters 2 to 5 remain.
                tv_stock_code.setText(symbol.substring(2, symbol.length() - 1));
            } else {
                tv_stock_code.setText(symbol);
            }
        } else {
            // Every other type strips all ASCII letters, so "sh600000" shows as "600000".
            tv_stock_code.setText(symbol.replaceAll("[a-zA-Z]", ""));
        }

        viewHolder = new ViewHolder();
        // For the GOLD market the header swaps the volume row for a previous-close row; other
        // markets keep the layout's default visibility.
        if ("GOLD".equalsIgnoreCase(mQuoDetailViewModel.categoryInfo.getValue().getMarketOfInstrument())) {
            viewHolder.rlPrePrice.setVisibility(View.VISIBLE);
            viewHolder.rlVolume.setVisibility(View.GONE);
        }
        RelativeLayout topLayout = findViewById(R.id.top_layout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.rl_stock_info);
        // The 50 dp right margin is converted to pixels for the current screen density.
        params.rightMargin = (int) ScreenUtil.dp2px(LandscapeQuotationDetailActivity.this, 50.0F);
        viewHolder.view.setLayoutParams(params);
        // Index 1 places the header strip as the second child of the top layout, next to the
        // stock-info block it is laid out to the right of.
        topLayout.addView(viewHolder.view, 1);

        chartFragment = new QuoteChartFrag();
        CategoryInfo categoryInfo = mQuoDetailViewModel.categoryInfo.getValue();
        boolean hasGoldenChannelPermission=false;
        if(getIntent()!=null){
            // Defaults to false when the extra is absent.
            hasGoldenChannelPermission =  getIntent().getBooleanExtra("hasGoldenChannelPermission",false);
        }
        // BundleHelper.obtainArg takes alternating key/value pairs. The line type falls back to
        // LineType.avg when the intent supplied none, and indicator names may be null.
        chartFragment.setArguments(BundleHelper.obtainArg("", "CONTRACT_MARKET", categoryInfo.getMarketOfInstrument()
                , "CONTRACT_CODE", categoryInfo.getInstrument(),
                "CONTRACT_LINE_TYPE", (mQuoDetailViewModel.lineType == null ? LineType.avg : mQuoDetailViewModel.lineType).value,
                "INDEX_MAIN_KLINE", mQuoDetailViewModel.mainIndicatorName, "INDEX_SUB_KLINE1", mQuoDetailViewModel.secondIndicatorType,
                "INDEX_SUB_KLINE2", mQuoDetailViewModel.thirdIndicatorType,"hasGoldenChannelPermission",hasGoldenChannelPermission));
        // Registers this activity for crosshair events, which arrive through the ICrossListener
        // and CrossLineDataListener methods below.
        chartFragment.setCrossListener(this);
        // commit() is asynchronous, so the fragment is not yet attached when this returns.
        getSupportFragmentManager().beginTransaction().add(R.id.chart_container, chartFragment).commit();
        // The signal message and the band data are handed to the fragment 500 ms later on the main
        // thread, after the asynchronous commit has had time to run.
        tv_stock_name.postDelayed(() -> {
            int dayKTabMsgNum = getIntent().getIntExtra("dayKTabMsgNum", 0);
            // No message badge is shown when the extra is absent or zero.
            if (dayKTabMsgNum > 0) {
                chartFragment.showSignalMsg(dayKTabMsgNum);
            }
            if (mQuoDetailViewModel.dayKSignalModel.getValue() != null) {
                chartFragment.onRspMiracleBandData(mQuoDetailViewModel.dayKSignalModel.getValue().getMagical_range());
            }
        }, 500);
        // Three binds run in order: the stock first, then QuoteData, then AQuote. Each later
        // source, when present, overwrites params and the header text set by the earlier one.
        viewHolder.onBind(mQuoDetailViewModel.stock);
        if (mQuoDetailViewModel.quoteData != null) {
            viewHolder.onBind(mQuoDetailViewModel.quoteData);
        }
        if (mQuoDetailViewModel.aquote.getValue() != null) {
            viewHolder.onBind(mQuoDetailViewModel.aquote.getValue());
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // The quote subscription and observer registration need both a market and an instrument;
        // onPause checks the same condition so the two stay paired.
        if(!TextUtils.isEmpty(mQuoDetailViewModel.marketOfInstrument)&&!TextUtils.isEmpty(mQuoDetailViewModel.instrument)){
            mQuoDetailViewModel.registerStockObserver();
            QuotationApi.getInstance().subscribeDyna(mQuoDetailViewModel.marketOfInstrument,mQuoDetailViewModel.instrument);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(!TextUtils.isEmpty(mQuoDetailViewModel.marketOfInstrument)&&!TextUtils.isEmpty(mQuoDetailViewModel.instrument)){
            mQuoDetailViewModel.unRegisterStockObserver();
            QuotationApi.getInstance().unsubscribeDyna(mQuoDetailViewModel.marketOfInstrument,mQuoDetailViewModel.instrument);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onDestroy unsubscribes again without checking market and instrument.
        mQuoDetailViewModel.unRegisterStockObserver();
        QuotationApi.getInstance().unsubscribeDyna(mQuoDetailViewModel.marketOfInstrument,mQuoDetailViewModel.instrument);
    }

    public void onBack(View view) {
        // Sends a click event for the close button, then follows the same path as the system back
        // key.
        EventSender.sendEvent(new AppClickEvent().setElementContent("个股详情页_横屏_关闭横版按钮"));
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The chart fragment is removed and the container hidden before finishing, so the chart is
        // torn down before the exit animation.
        getSupportFragmentManager().beginTransaction().remove(chartFragment).commit();
        container.setVisibility(View.GONE);
        // Returns to portrait only when the caller was not already landscape.
        if (!isLandscape){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        finish();
        // Zero for the enter animation and R.anim.trans_out for the exit, the same pair
        // parseIntent uses when it closes early.
        overridePendingTransition(0, R.anim.trans_out);
    }

    @Override
    public void onCrossDataOnAvg(@Nullable QuoteData data, AvgMarkView avgMarkView) {
        // Average-chart crosshair data, shown against the previous close of that point's trading
        // day.
        viewHolder.onCrossData(data, avgMarkView);
    }

    @Override
    public void onCrossDataOnKline(@Nullable QuoteData data, double avg, KlineMarkView klineMarkView) {
        // K-line crosshair data; the double passed on is used as the previous close for colouring
        // and change.
        viewHolder.onCrossData(data, avg, klineMarkView);
    }

    @Override
    public void onShow() {
        showCrossData = true;
    }

    @Override
    public void onHide() {
        showCrossData = false;
        // Hiding the crosshair rebinds the last live values kept in params, replacing the
        // crosshair figures.
        viewHolder.onBind(viewHolder.params);
    }

    @Override
    public void onShowCross() {
        showCrossData = true;
    }

    @Override
    public void onHideCross() {
        showCrossData = false;
        viewHolder.onBind(viewHolder.params);
    }

    @Override
    public void showAvgQuote(Entry e, ChartView chartView) {
        // The chart view is cast to AvgChartView, so this callback must only come from the average
        // chart.
        viewHolder.onCrossDataAvg(e, (AvgChartView) chartView);
    }

    @Override
    public void showKlineQuote(Entry e, KlineChartViewBase chartView) {
        viewHolder.onCrossDataKline(e, chartView);
    }

    /**
     * Owns the inflated header strip. Params holds the most recent live values so they can be
     * redrawn when the crosshair hides.
     */
    public class ViewHolder {

        View view;
        private NumberTextView tv_deal_price;
        private NumberTextView tv_ud;
        private NumberTextView tv_udr;

        private NumberTextView tv_highest;
        private NumberTextView tv_lowest;
        private NumberTextView tv_open;

        private NumberTextView tv_volume;// 总成交量

        /**
         * Protected so the activity can swap volume and previous-close rows for the GOLD market.
         */
        protected RelativeLayout rlVolume;
        protected RelativeLayout rlPrePrice;
        private NumberTextView tvPrePrice;

        /**
         * Every live bind writes here before painting, and onHide repaints from it.
         */
        Params params;

        ViewHolder() {
            params = new Params();
            // Inflated with a null parent; the activity sets its LayoutParams and adds it to the
            // top layout itself.
            view = LayoutInflater.from(LandscapeQuotationDetailActivity.this).inflate(R.layout.landscape_handicap, null);
            tv_deal_price = view.findViewById(R.id.tv_deal_price);
            tv_ud = view.findViewById(R.id.tv_ud);
            tv_udr = view.findViewById(R.id.tv_udr);

            tv_highest = view.findViewById(R.id.tv_highest);
            tv_lowest = view.findViewById(R.id.tv_lowest);
            tv_open = view.findViewById(R.id.tv_open);

            tv_volume = view.findViewById(R.id.tv_volume);
            rlVolume = view.findViewById(R.id.rl_volume);

            rlPrePrice = view.findViewById(R.id.rl_pre_close);
            tvPrePrice = view.findViewById(R.id.tv_pre_close);
        }

        public void onBind(Params params) {
            // While the crosshair is shown nothing is painted, but callers have already updated
            // params, so the next hide shows fresh values.
            if (showCrossData)
                return;

            bindDealPrice(tv_deal_price, params);
            bindUD(tv_ud, params);
            bindUDR(tv_udr, params);

            // Open, high and low are coloured against the previous close, the same reference
            // bindDealPrice uses.
            bindOpen(tv_open, params.open, params.preCloPrice);
            bindHighest(tv_highest, params.highest, params.preCloPrice);
            bindLowest(tv_lowest, params.lowest, params.preCloPrice);
            bindTotalVolume(tv_volume, params.volume);

            // The previous close is always shown with two decimals, whatever the category's
            // decimal digits.
            tvPrePrice.setText(BigDecimalUtil.format(params.preCloPrice, 2));
        }

        public void onBind(AQuote aQuote) {
            params.price = aQuote.LsPri;
            params.highest = aQuote.HiPri;
            params.lowest = aQuote.LoPri;
            params.preCloPrice = aQuote.PreClPri;
            params.open = aQuote.OpPri;
            params.volume = aQuote.TotalVol;
            // ud is last minus previous close and udr is ud divided by previous close. With 10.50
            // and 10.00 that gives 0.50 and 0.05; a previous close of 0 makes udr infinite or NaN
            // by double arithmetic.
            params.ud = aQuote.LsPri - aQuote.PreClPri;
            params.udr = params.ud / aQuote.PreClPri;
            params.udColor = ColorValue.countColor(params.price, params.preCloPrice);
            onBind(params);
        }

        void onBind(Stock stock) {
            // Without both quotation and statistics, nothing is updated, not even params.
            if(stock.dynaQuotation==null||stock.statistics==null){
                return;
            }
            params.price = stock.dynaQuotation.lastPrice;
            params.highest = stock.dynaQuotation.highestPrice;
            params.lowest = stock.dynaQuotation.lowestPrice;
            params.preCloPrice = stock.statistics.preClosePrice;
            params.open = stock.statistics.openPrice;
            params.volume = stock.dynaQuotation.volume;
            // params is filled before the crosshair check, so onHide can later restore these
            // values.
            params.ud = params.price - params.preCloPrice;
            params.udr = params.ud / params.preCloPrice;
            params.udColor = ColorValue.countColor(params.price, params.preCloPrice);

            if(showCrossData){
                return;
            }

            int priceColor = FdStockUtils.getPriceColor(view.getContext(), stock);

            // Unlike the other binds, the text here comes from FdStockUtils formatters working on
            // the stock itself, not from params.
            tv_deal_price.setText(FdStockUtils.formatClosePrice(stock, true,0));
            tv_deal_price.setTextColor(priceColor);
            String updropPercent = FdStockUtils.formatUpDropPercent(stock, true,0);
            String updrop = FdStockUtils.formatUpDrop(stock, true,0);
            // subString strips the plus sign from the formatted change and percent, so a rise
            // shows as "0.25" rather than "+0.25".
            tv_ud.setText(subString(updrop));
            tv_ud.setTextColor(priceColor);
            tv_udr.setText(subString(updropPercent));
            tv_udr.setTextColor(priceColor);

            tv_highest.setText(FdStockUtils.formatHightest(stock, true));
            tv_highest.setTextColor(FdStockUtils.getHighPriceColor(view.getContext(), stock));

            tv_lowest.setText(FdStockUtils.formatLowest(stock, true));
            tv_lowest.setTextColor(FdStockUtils.getLowPriceColor(view.getContext(), stock));

            tv_open.setText(FdStockUtils.formatOpenPrice(stock, true));
            tv_open.setTextColor(FdStockUtils.getOpenPriceColor(view.getContext(), stock));

            // Passes 0 for category type 0 and 100 for every other type to the volume formatter.
            int unit = mQuoDetailViewModel.categoryInfo.getValue().type == 0 ? 0 : 100;
            tv_volume.setText(FdStockUtils.formatVolum(stock, unit, true));
        }

        public void onBind(QuoteData data) {
            // A null value falls back to the view model's stored QuoteData, and does nothing when
            // that is also null. The recursion ends after one step, because the fallback is
            // non-null.
            if (data == null) {
                if (mQuoDetailViewModel.quoteData != null) {
                    onBind(mQuoDetailViewModel.quoteData);
                }
                return;
            }
            params.price = data.LsPri;
            params.highest = data.high;
            params.lowest = data.low;
            params.preCloPrice = data.preClose;
            params.open = data.open;
            // The cast to long drops any fractional part of totalVolume.
            params.volume = (long) data.totalVolume;
            params.ud = data.LsPri - data.preClose;
            params.udr = params.ud / data.preClose;
            params.udColor = ColorValue.countColor(params.price, params.preCloPrice);
            onBind(params);
        }

        public void onCrossData(QuoteData data, AvgMarkView avgMarkView) {
            if (data == null) {
                return;
            }
            // The previous close comes from the point's own trading date, so points from an
            // earlier day are measured against that day's close.
            float prePrice = (float) getAvgPrePrice(data.tradeDate);
            float price = data.close;
            // An equal price counts as a rise here; there is no neutral colour in this path.
            int color = price >= prePrice ? ColorValue.COLOR_RISE : ColorValue.COLOR_FALL;
            tv_deal_price.setText(BigDecimalUtil.format(price, mQuoDetailViewModel.categoryInfo.getValue().getDecimalDigits()));
            tv_deal_price.setTextColor(color);
            float updrop = QuoteUtil.getUpdrop(price, prePrice);
            tv_ud.setText(QuoteUtil.formatNumber(updrop, true,mQuoDetailViewModel.categoryInfo.getValue().getDecimalDigits()));
            tv_ud.setTextColor(color);
            // The percent helper gets the whole QuoteData plus the previous close, with two
            // decimals.
            tv_udr.setText(QuoteUtil.getUpdropPercent(data, prePrice,2));
            tv_udr.setTextColor(color);
            if (tv_volume == null)
                return;

            // Volume is divided by 100 and shown in 手 units, so 12345 becomes 123.45 before
            // formatting.
            tv_volume.setText(QuoteUtil.formatCommitNumber(((double) data.volume / 100), 2, getVolumeUnit(true)));
        }

        public void onCrossDataAvg(Entry e, AvgChartView avgChartView) {
            if (e == null) {
                return;
            }
            int xIndex = e.getXIndex();
            // The entry's xIndex selects the matching point on the CLOSE line, whose payload is
            // the QuoteData for that minute.
            Line close = ((AvgLineChartData) avgChartView.getData()).getLineByLabel(Label.CLOSE);
            DataEntry entry = (DataEntry) close.getPoints().get(xIndex);
            com.nortevio.chart.model.QuoteData data = (com.nortevio.chart.model.QuoteData) entry.data;
            long lastVolume = 0;
            // At index 0, or when the previous point falls on another day, lastVolume stays 0 and
            // the point's full volume is shown.
            if (xIndex != 0) {
                DataEntry preEntry = (DataEntry) close.getPoints().get(xIndex - 1);
                com.nortevio.chart.model.QuoteData preData = (com.nortevio.chart.model.QuoteData) preEntry.data;
                // 同一交易日内，成交量为与前一个点的差值
                if (preData.getTradingDay().toString("yyyyMMdd").equals(data.getTradingDay().toString("yyyyMMdd"))) {
                    lastVolume = preData.getVolume();
                }
            }
            // The previous close is resolved by this point's trading day, as in onCrossData.
            float prePrice = (float) getAvgPrePrice(data.getTradingDay());
            float price = data.getPrice();
            int color = price >= prePrice ? ColorValue.COLOR_RISE : ColorValue.COLOR_FALL;
            tv_deal_price.setText(BigDecimalUtil.format(price, mQuoDetailViewModel.categoryInfo.getValue().getDecimalDigits()));
            tv_deal_price.setTextColor(color);
            float updrop = QuoteUtil.getUpdrop(price, prePrice);
            tv_ud.setText(QuoteUtil.formatNumber(updrop, true,mQuoDetailViewModel.categoryInfo.getValue().getDecimalDigits()));
            tv_ud.setTextColor(color);
            tv_udr.setText(QuoteUtil.getUpdropPercentPrice(data, prePrice,2));
            tv_udr.setTextColor(color);
            if (tv_volume == null)
                return;
            // The difference is divided by 100 with long division, so 3050 becomes 30 and the
            // remainder is dropped.
            tv_volume.setText(QuoteUtil.formatCommitNumber(((data.getVolume() - lastVolume) / 100L), 2, getVolumeUnit(true)));
        }

        public void onCrossDataKline(Entry e, KlineChartViewBase klineChartView) {
            if (e == null) {
                return;
            }
            Object data = e.getData();
            // Entries without a QuoteData payload are ignored.
            if (!(data instanceof com.nortevio.chart.model.QuoteData)) {
                return;
            }
            com.nortevio.chart.model.QuoteData entryData = (com.nortevio.chart.model.QuoteData) data;
            int index = e.getXIndex();
            float preClose;
            // The first candle has no predecessor, so its own open stands in as the reference
            // price.
            if (index == 0) {
                preClose = entryData.getOpen();
            } else {
                // The predecessor is read from data set 0 at index - 1; its close is the reference
                // for every colour and change below.
                Entry preEntry = klineChartView.getCandleData().getDataSetByIndex(0).getEntryForXIndex(index - 1);
                Object preData = preEntry.getData();
                preClose = ((com.nortevio.chart.model.QuoteData) preData).getClose();
            }

            // Each price is neutral when FloatUtil.isEqual finds it equal to the reference,
            // otherwise rise or fall. With a reference of 10.00, a high of 10.30 is rise and a low
            // of 9.80 is fall.
            int highColor = FloatUtil.isEqual(entryData.getHigh(), preClose) ? ColorValue.COLOR_EQUAL : (entryData.getHigh() > preClose ? ColorValue.COLOR_RISE : ColorValue.COLOR_FALL);
            int lowColor = FloatUtil.isEqual(entryData.getLow(), preClose) ? ColorValue.COLOR_EQUAL : (entryData.getLow() > preClose ? ColorValue.COLOR_RISE : ColorValue.COLOR_FALL);
            int openColor = FloatUtil.isEqual(entryData.getOpen(), preClose) ? ColorValue.COLOR_EQUAL : (entryData.getOpen() > preClose ? ColorValue.COLOR_RISE : ColorValue.COLOR_FALL);
            int closeColor = FloatUtil.isEqual(entryData.getClose(), preClose) ? ColorValue.COLOR_EQUAL : (entryData.getClose() > preClose ? ColorValue.COLOR_RISE : ColorValue.COLOR_FALL);

            tv_deal_price.setText(BigDecimalUtil.format(entryData.getClose(), mQuoDetailViewModel.categoryInfo.getValue().getDecimalDigits()));
            tv_deal_price.setTextColor(closeColor);
            int decimal = mQuoDetailViewModel.categoryInfo.getValue().getDecimalDigits();
            tv_highest.setText(BigDecimalUtil.format(entryData.getHigh(), decimal));
            tv_highest.setTextColor(highColor);

            tv_lowest.setText(BigDecimalUtil.format(entryData.getLow(), decimal));
            tv_lowest.setTextColor(lowColor);

            tv_open.setText(BigDecimalUtil.format(entryData.getOpen(), decimal));
            tv_open.setTextColor(openColor);
            float diff = QuoteUtil.getUpdrop(entryData.getClose(), preClose);
            String percent = QuoteUtil.getUpdropPercent(entryData.getClose(), preClose);
            int color;
            // The change colour uses an exact comparison with 0, not FloatUtil.isEqual, so a tiny
            // float difference counts as a rise or fall.
            if (diff > 0) {
                color = ColorValue.COLOR_RISE;
            } else if (diff == 0) {
                color = ColorValue.COLOR_EQUAL;
            } else {
                color = ColorValue.COLOR_FALL;
            }
            tv_ud.setText(QuoteUtil.formatNumber(diff, true,decimal));
            tv_ud.setTextColor(color);
            tv_udr.setText(percent);
            tv_udr.setTextColor(color);
            if (tv_volume == null)
                return;

            // Candle volume is divided by 100 with long division and shown in 手 units.
            tv_volume.setText(QuoteUtil.formatCommitNumber((entryData.getVolume() / 100L), 2, getVolumeUnit(true)));
        }

        public void onCrossData(QuoteData data, double preClose, KlineMarkView klineMarkView) {
            if (data == null) {
                return;
            }

            // The double reference is cast to float for the isEqual test but compared as a double
            // in the greater-than test.
            int highColor = FloatUtil.isEqual(data.high, (float) preClose) ? ColorValue.COLOR_EQUAL : (data.high > preClose ? ColorValue.COLOR_RISE : ColorValue.COLOR_FALL);
            int lowColor = FloatUtil.isEqual(data.low, (float) preClose) ? ColorValue.COLOR_EQUAL : (data.low > preClose ? ColorValue.COLOR_RISE : ColorValue.COLOR_FALL);
            int openColor = FloatUtil.isEqual(data.open, (float) preClose) ? ColorValue.COLOR_EQUAL : (data.open > preClose ? ColorValue.COLOR_RISE : ColorValue.COLOR_FALL);
            int closeColor = FloatUtil.isEqual(data.close, (float) preClose) ? ColorValue.COLOR_EQUAL : (data.close > preClose ? ColorValue.COLOR_RISE : ColorValue.COLOR_FALL);

            tv_deal_price.setText(BigDecimalUtil.format(data.close, mQuoDetailViewModel.categoryInfo.getValue().getDecimalDigits()));
            tv_deal_price.setTextColor(closeColor);
            int decimal = mQuoDetailViewModel.categoryInfo.getValue().getDecimalDigits();
            tv_highest.setText(BigDecimalUtil.format((data.high), decimal));
            tv_highest.setTextColor(highColor);

            tv_lowest.setText(BigDecimalUtil.format(data.low, decimal));
            tv_lowest.setTextColor(lowColor);

            tv_open.setText(BigDecimalUtil.format(data.open, decimal));
            tv_open.setTextColor(openColor);
            float diff = QuoteUtil.getUpdrop(data.close, (float) preClose);
            String percent = QuoteUtil.getUpdropPercent(data.close, (float) preClose);
            int color;
            if (diff > 0) {
                color = ColorValue.COLOR_RISE;
            } else if (diff == 0) {
                color = ColorValue.COLOR_EQUAL;
            } else {
                color = ColorValue.COLOR_FALL;
            }
            tv_ud.setText(QuoteUtil.formatNumber(diff, true,decimal));
            tv_ud.setTextColor(color);
            tv_udr.setText(percent);
            tv_udr.setTextColor(color);
            if (tv_volume == null)
                return;

            // Volume goes through double division by 100, so fractions are kept here, unlike the
            // long divisions in the entry-based paths.
            tv_volume.setText(QuoteUtil.formatCommitNumber(((double) data.volume / 100), 2, getVolumeUnit(true)));
        }

        /**
         * Mutable snapshot of the latest live figures; ud and udr are derived by the onBind
         * overloads, not by this class.
         */
        class Params {
            double price;
            double highest;
            double lowest;
            double preCloPrice;
            double open;
            long volume;

            double ud;
            double udr;
            int udColor;

        }

        // 现价，与昨收价比较显示颜色
        void bindDealPrice(TextView price, Params params) {
            DataHelper.setNum(price, params.price, params.preCloPrice, true);
        }

        // 涨跌
        void bindUD(TextView ud, Params params) {
            // The change is compared with 0, so its colour follows its own sign.
            DataHelper.setNum(ud, params.ud, 0, true);
        }

        // 涨跌幅
        void bindUDR(TextView udr, Params params) {
            // When calculatePercent returns an empty string, "--" is shown instead of a rate.
            String calculatePercent = DataHelper.calculatePercent(params.ud, params.preCloPrice);
            if (TextUtils.isEmpty(calculatePercent)) {
                DataHelper.setText(udr, "--");
            } else {
                DataHelper.setRate(udr, calculatePercent, 0, true);
            }
        }

        void bindOpen(TextView open, double o, double preClose) {
            // A positive open is coloured against the previous close; 0 or less, for example
            // before the market opens, gets the neutral colour.
            if (o > 0) {
                DataHelper.setNum(open, o, preClose, true);
            } else {
                DataHelper.setNumColor(open, o, ColorValue.COLOR_EQUAL);
            }
        }

        void bindTotalValue(TextView totalValue, double totalV) {
            // Index quotes skip the total value and leave the view unchanged.
            if (mQuoDetailViewModel.isIndex)
                return;

            DataHelper.setFormatBigNum(totalValue, totalV);
        }

        void bindHighest(TextView highest, double high, double preClose) {
            DataHelper.setNum(highest, high, preClose, true);
        }

        void bindLowest(TextView lowest, double low, double preClose) {
            DataHelper.setNum(lowest, low, preClose, true);
        }

        void bindUp(TextView UpNum, long up) {
            DataHelper.setText(UpNum, up);
        }

        void bindDown(TextView DownNum, long down) {
            DataHelper.setText(DownNum, down);
        }

        void bindFlat(TextView FlatNum, long flat) {
            DataHelper.setText(FlatNum, flat);
        }

        void bindCirculate(TextView circulateNum, double circulate) {
            if (mQuoDetailViewModel.isIndex)
                return;
            DataHelper.setFormatBigNum(circulateNum, circulate);
        }

        void bindAmountOfDeal(TextView dealAmount, double totalAmount) {
            // Deal amount is skipped only for an index whose category type is 2; other indices
            // still show it.
            if (mQuoDetailViewModel.categoryInfo.getValue().type == 2 && mQuoDetailViewModel.isIndex)
                return;
            DataHelper.setFormatBigNum(dealAmount, totalAmount);
        }

        void bindTurnoverRate(TextView turnover, double turnoverRate) {
            if (mQuoDetailViewModel.isIndex)
                return;

            // The rate is taken as a fraction and scaled by 100, so 0.0123 shows as 1.23 followed
            // by "%".
            String turnoverStr = DataHelper.setFormatNum(null, turnoverRate * 100);
            DataHelper.setText(turnover, turnoverStr + "%");
        }

        void bindTotalVolume(TextView tv, long volume) {// 成交量，以手为单位
            // Stored volume is divided by 100 before display in 手 units, the same scaling the
            // crosshair paths use.
            tv.setText(QuoteUtil.formatCommitNumber(((double) volume / 100), 2, getVolumeUnit(true)));
        }

        private String subString(String diff) {
            // Removes every plus sign; null or empty input is returned unchanged.
            if (!TextUtils.isEmpty(diff) && diff.contains("+")) {
                return diff.replace("+", "");
            } else {
                return diff;
            }
        }


        private String getVolumeUnit(boolean isHand) {
            // Every call in this class passes true, so the unit shown is always 手.
            return isHand ? "手" : "股";
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to NBS instrumentation, then leaves handling to the default
        // behaviour.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // The NBS begin and end markers wrap the super call so the restart is timed.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // The NBS state monitor is told before super.onStart, and the start end marker comes after
        // it.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // Reports the stop to the NBS state monitor before the normal stop handling.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
