/*
 * Shows OHLC, change, volume and turnover or amplitude for the candle under the chart's cross-line
 * highlight. bindChartView registers the view as the chart's marker and must come first, because
 * bind and onRtnDyna read the adapter through chartView. On each highlight, refreshContent stores
 * the candle index and hands its QuoteData to bind. bind colors each price against the adapter's
 * reference close and fills change and volume through bindUD. onRtnDyna later pushes live quotes
 * into the change fields only. The index field shared by these paths stays -1 until the first
 * highlight, which blocks both updates.
 */
package com.sina.lcs.stock_chart.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.nortevio.stock.chart.model.QuotationType;
import com.sina.lcs.quotation.GlobalCommonStockCache;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.model.StockIssuePriceInfo;
import com.sina.lcs.stock_chart.listener.CrossLineDataListener;
import com.nortevio.stock.chart.model.Amount;
import com.sina.lcs.stock_chart.model.LineType;
import com.nortevio.chart.model.QuoteData;
import com.sina.lcs.stock_chart.theme.ThemeConfig;
import com.sina.lcs.stock_chart.util.BigDecimalUtil;
import com.sina.lcs.stock_chart.util.ChartUtil;
import com.sina.lcs.stock_chart.util.DeviceUtil;
import com.sina.lcs.stock_chart.util.FloatUtil;
import com.sina.lcs.stock_chart.util.QuoteUtil;
import com.sina.lcs.stock_chart.view.ChartView;
import com.sina.lcs.stock_chart.view.adapter.KlineChartAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class KlineMarkView extends MarkerView {

    private boolean isAQuote;

    TextView high, low, open, close, changed, updrop, updropPercent, changedPercent, changedPercentLabel;

    private ChartView chartView;

    private QuotationType type = QuotationType.INDIVIDUAL;
    private StockIssuePriceInfo issuePriceInfo;

    /**
     * Candle position from the highlighted entry's x value; -1 means no highlight has been shown
     * yet.
     */
    private int index = -1;
    private RelativeLayout rlVolume;
    /**
     * Feeds ChartUtil.getFlowMoney when computing turnover for stocks whose category type is 0.
     */
    private List<Amount> amounts;

    private CrossLineDataListener crossLineDataListener;

    public void setCrossLineDataListener(CrossLineDataListener crossLineDataListener) {
        this.crossLineDataListener = crossLineDataListener;
    }

    ///是否是A股
    public void setAQuote(boolean isAQuote) {
        this.isAQuote = isAQuote;
    }

    /**
     * INVISIBLE keeps the volume row's space in the layout, so the marker's size does not change.
     */
    public void hideVolume() {
        rlVolume.setVisibility(INVISIBLE);
    }

    public KlineMarkView(Context context) {
        this(context, null);
    }

    public KlineMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KlineMarkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context);
    }

    public void setAmounts(List<Amount> amounts) {
        this.amounts = amounts;
    }

    //个股需要使用ipo的信息
    public void setIssuePriceInfo(StockIssuePriceInfo issuePriceInfo) {
        this.issuePriceInfo = issuePriceInfo;
    }

    /**
     * Only INDIVIDUAL and INDEX rewrite the label; any other type leaves its current text. This
     * relies on initView having run, which the constructors ensure.
     */
    public void setType(QuotationType type) {
        this.type = type;
        if (type == QuotationType.INDIVIDUAL) {
            changedPercentLabel.setText("换手");
        } else if (type == QuotationType.INDEX) {
            changedPercentLabel.setText("振幅");
        }
    }

    public QuotationType getType() {
        return type;
    }

    public List<Amount> getAmounts() {
        return amounts;
    }

    public void bindChartView(ChartView chartView) {
        this.chartView = chartView;
        chartView.setMarkerView(this);
    }

    private void inflate(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_stock_kline_mark_view, this);
        initView();
        setupStyle();
    }

    private void initView() {
        high = (TextView) findViewById(R.id.tv_high_value);
        low = (TextView) findViewById(R.id.tv_low_value);
        open = (TextView) findViewById(R.id.tv_open_value);
        close = (TextView) findViewById(R.id.tv_close_value);
        updrop = (TextView) findViewById(R.id.tv_updrop_value);
        updropPercent = (TextView) findViewById(R.id.tv_updrop_percent_value);
        changed = (TextView) findViewById(R.id.tv_changed_value);
        changedPercent = (TextView) findViewById(R.id.tv_changed_percent_value);
        changedPercentLabel = (TextView) findViewById(R.id.tv_changed_percent_label);
        rlVolume = findViewById(R.id.rl_volume);
    }

    private void setupStyle() {

        ThemeConfig.MarkerView props = ThemeConfig.themeConfig.markerView;

        ((TextView) findViewById(R.id.tv_high_label)).setTextColor(props.label_color);
        ((TextView) findViewById(R.id.tv_low_label)).setTextColor(props.label_color);
        ((TextView) findViewById(R.id.tv_open_label)).setTextColor(props.label_color);
        ((TextView) findViewById(R.id.tv_close_label)).setTextColor(props.label_color);
        ((TextView) findViewById(R.id.tv_updrop_label)).setTextColor(props.label_color);
        ((TextView) findViewById(R.id.tv_updrop_percent_label)).setTextColor(props.label_color);

        ((TextView) findViewById(R.id.tv_changed_value)).setTextColor(props.value_eq_color);
        ((TextView) findViewById(R.id.tv_changed_percent_value)).setTextColor(props.value_eq_color);
        View contentView = findViewById(R.id.ll_marker_content);
        this.setBackgroundDrawable(new ShapeDrawable(new MarkerViewShape(
                contentView,
                props.background,
                props.border_color,
                DeviceUtil.dp2px(getResources(), 0.2f))));
    }

    @Override
    public void refreshContent(Entry e, Highlight h) {
        if (e == null || h == null) {
            return;
        }
        // The float x is truncated to an int, e.g. 12.7 becomes 12. The entry's data must be a
        // QuoteData because bind casts it without a check.
        index = (int) e.getX();
        bind((QuoteData) e.getData());
    }

    private void bind(QuoteData data) {
        if (this.index < 0) {
            return;
        }
        // Reference close used for every color decision below and for amplitude; the adapter
        // derives it from the candle and its index.
        float preClose = ((KlineChartAdapter)chartView.getAdapter()).getKLineParamForUpDown(data, index);

        CrossLineDataListener crossLineDataListener;
        if ((crossLineDataListener = this.crossLineDataListener) != null) {
            // The external listener is called before this view's own text is updated, so it sees
            // the raw candle and reference close.
            crossLineDataListener.onCrossDataOnKline(data, preClose, this);
        }

        ThemeConfig.MarkerView props = ThemeConfig.themeConfig.markerView;
        int upColor = props.value_up_color;
        int equalColor = props.value_eq_color;
        int downColor = props.value_down_color;

        // FloatUtil.isEqual decides ties before the strict comparison. For example, with a
        // reference close of 10.00, a high of 10.50 gets upColor, a low of 9.80 gets downColor,
        // and an open of 10.00 gets equalColor.
        int highColor = FloatUtil.isEqual(data.high, preClose) ? equalColor : data.high > preClose ? upColor : downColor;
        int lowColor = FloatUtil.isEqual(data.low, preClose) ? equalColor : data.low > preClose ? upColor : downColor;
        int openColor = FloatUtil.isEqual(data.open, preClose) ? equalColor : data.open > preClose ? upColor : downColor;
        int closeColor = FloatUtil.isEqual(data.close, preClose) ? equalColor : data.close > preClose ? upColor : downColor;

        int digits = chartView.getAdapter().getDecimalDigits();
        high.setText(BigDecimalUtil.format(data.high, digits));
        high.setTextColor(highColor);
        low.setText(BigDecimalUtil.format(data.low, digits));
        low.setTextColor(lowColor);
        open.setText(BigDecimalUtil.format(data.open, digits));
        open.setTextColor(openColor);
        close.setText(BigDecimalUtil.format(data.close, digits));
        close.setTextColor(closeColor);
        KlineChartAdapter adapter = (KlineChartAdapter) chartView.getAdapter();
        float prePrice = (float) data.close; // 默认使用该K线的收盘价
        // Trade dates are converted from milliseconds to seconds for the period check. Candles
        // without a date are never treated as the current period.
        boolean inner = data.tradeDate != null && GlobalCommonStockCache.getInstance().isInnerPeriod(data.tradeDate.getMillis() / 1000, adapter.getCategoryInfo().getMarketOfInstrument(), adapter.getPeriod());
        // Inside the current period the candle has not closed, so the change is measured from the
        // cached latest price instead of the candle close.
        if (inner) {
            double temPrice = GlobalCommonStockCache.getInstance().getLastPrice(adapter.getCategoryInfo().getMarketOfInstrument(), adapter.getCategoryInfo().getInstrument());
            prePrice = (float) temPrice; // 本期内，使用当前的最新价
        }
        int upDownColor = bindUD(prePrice, preClose, digits, data.tradeDate != null ? data.tradeDate.toString("yyyy-MM-dd") : null);
        // For A-shares the volume is divided by 100 before formatting. The result takes the color
        // returned by bindUD.
        changed.setText(QuoteUtil.formatCommitNumber(isAQuote ? data.volume / 100 : data.volume, 2, chartView.getAdapter().getCategoryInfo().getVolumnUnit()));
        changed.setTextColor(upDownColor);

        if (this.type == QuotationType.INDEX) {
            //指数的振幅
            changedPercent.setText(QuoteUtil.getAmplitude(data,preClose));
        } else {//个股的换手率
            int contracts = chartView.getAdapter().getCategoryInfo().type;
            if(contracts==0){//股的换手率
                double flowMoney = ChartUtil.getFlowMoney(amounts, data);
                // Volume is multiplied by 100 before being related to the flow money. A zero
                // volume with a false status flag is passed as a separate flag.
                changedPercent.setText(QuoteUtil.getTurnoverRate(data.volume * 100, flowMoney,data.volume == 0 && !data.status));
            }else{// 按成交量与shareOut计算
                double chgOutOrAll = chartView.getAdapter().getCategoryInfo().shareOut;
                if(chgOutOrAll <= 0){// 没有shareOut，暂不显示
                    changedPercent.setText("--");
                }
                else{
                    // For example, a volume of 5000 against a shareOut of 1000000 gives 0.5 before
                    // formatting. Any "+" from the signed format is removed, then "%" is appended.
                    changedPercent.setText(QuoteUtil.formatNumber(data.volume / chgOutOrAll * 100,true,2).replace("+","") + "%");
                }
            }
        }
    }

    /**
     * Fills the change and change-percent fields and returns their color, so callers can color
     * related fields the same way. current is a yyyy-MM-dd date string compared with the IPO date.
     */
    private int bindUD(float curPrice, float prePrice, int digits, String current) {
        ThemeConfig.MarkerView props = ThemeConfig.themeConfig.markerView;
        int upColor = props.value_up_color;
        int equalColor = props.value_eq_color;
        int downColor = props.value_down_color;

        float updrop = QuoteUtil.getUpdrop(curPrice, prePrice);
        // Uses an exact comparison with zero, unlike the tolerance-based checks used for OHLC in
        // bind.
        int changedColor = updrop > 0 ? upColor : (updrop == 0 ? equalColor : downColor);
        this.updrop.setText(QuoteUtil.formatNumber(updrop, true, digits));
        this.updrop.setTextColor(changedColor);

        // on the IPO date the percent is computed against the issue price
        float ipo_price = 0;
        if (issuePriceInfo!=null && TextUtils.equals(issuePriceInfo.getIpo_date(), current)) {
            try {
                // A price that cannot be parsed leaves ipo_price at 0, which makes the percent
                // fall back to prePrice.
                ipo_price = Float.parseFloat(issuePriceInfo.getIpo_price());
            } catch (Exception e) {
                ipo_price = 0;
            }
        }
        String percent = ipo_price == 0f ? QuoteUtil.getUpdropPercent(curPrice, prePrice) : QuoteUtil.getUpdropPercent(curPrice, ipo_price);
        updropPercent.setText(percent);
        updropPercent.setTextColor(changedColor);
        return changedColor;
    }

    @Override
    public boolean isOutView() {
        return true;
    }

    /**
     * Produces the same yyyy-MM-dd form as tradeDate.toString in bind, so the IPO date check in
     * bindUD works for live updates too.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Applies a realtime quote to the change fields while the marker is shown. OHLC, volume and
     * turnover keep the values from the last bind.
     */
    public void onRtnDyna(MCommonStockInfo stockInfo) {
        if (stockInfo == null || stockInfo.getDyna() == null) {
            return;
        }
        // Null or invalid reference prices stop the update, so bindUD never divides by an unusable
        // base.
        Double prePrice = GlobalCommonStockCache.getInstance().getPrePrice(stockInfo);
        if (prePrice == null) {
            return;
        }
        if (!MCommonStockInfo.IsValidPrice(prePrice)) {
            return;
        }
        if (getVisibility() != View.VISIBLE) {//如果不显示markerView则不支持处理
            return;
        }
        if (this.index < 0) {
            return;
        }
        KlineChartAdapter adapter = (KlineChartAdapter) chartView.getAdapter();

        // Weekly and monthly periods are never updated from live quotes. For other periods, only
        // the latest candle is updated.
        if (adapter.getPeriod() != LineType.k1w
                && adapter.getPeriod() != LineType.k1M) {
            if (!adapter.isLatestIndex(this.index)) {//如果不是最新数据，则不需要更新数据
                return;
            }
            //now it's the newest data
            Date date = new Date(stockInfo.getTradingDay());
            bindUD((float) stockInfo.getDyna().getLastPrice(), prePrice.floatValue(), adapter.getDecimalDigits(), sdf.format(date));
        }
    }

    public boolean isAQuote() {
        return isAQuote;
    }
}
