/*
 * Fills the cross-line marker of an intraday chart from the QuoteData stored in the highlighted
 * entry, and redraws the price and change rows from live quotes while the newest point stays
 * marked. bindChartView gives it the chart whose adapter supplies the previous close, decimals and
 * volume unit; until a chart with an adapter is bound, both refreshContent and onRtnDyna return at
 * once. Each value's colour comes from the sign of its change against that previous close: the up,
 * down or equal colour from the theme's marker settings.
 */
package com.sina.lcs.stock_chart.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.nortevio.chart.model.QuoteData;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.quotation.R;
import com.sina.lcs.stock_chart.listener.CrossLineDataListener;
import com.sina.lcs.stock_chart.theme.ThemeConfig;
import com.sina.lcs.stock_chart.util.BigDecimalUtil;
import com.sina.lcs.stock_chart.util.DeviceUtil;
import com.sina.lcs.stock_chart.util.QuoteUtil;
import com.sina.lcs.stock_chart.view.AvgChartView;
import com.sina.lcs.stock_chart.view.adapter.AvgChartAdapter;

import java.util.List;

/**
 * Cross-line marker of an intraday chart: the minute's time, price, average price, change and
 * change rate against the previous close, and volume. The page hears of the minute through its
 * CrossLineDataListener.
 */
public class AvgMarkView extends MarkerView {
    /**
     * Used only to reach the chart's adapter and highlights; set by bindChartView.
     */
    private AvgChartView<? extends AvgChartAdapter> chartView;
    private CrossLineDataListener crossLineDataListener;
    private boolean isAQuote;
    /**
     * Market and code form the key that a live quote must carry for onRtnDyna to act on it.
     */
    private String market;
    private String code;

    TextView timeView, priceView, avgView, upDropView, upDropPercentView, changedView;

    public AvgMarkView(Context context) {
        this(context, null);
    }

    public AvgMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvgMarkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_stock_avg_mark_view, this);
        timeView = findViewById(R.id.tv_time);
        priceView = findViewById(R.id.tv_price_value);
        avgView = findViewById(R.id.tv_avg_value);
        upDropView = findViewById(R.id.tv_updrop_value);
        upDropPercentView = findViewById(R.id.tv_updrop_percent_value);
        changedView = findViewById(R.id.tv_changed_value);

        // Label colours are set once here; the value views are recoloured on every refresh.
        ThemeConfig.MarkerView props = ThemeConfig.themeConfig.markerView;
        ((TextView) findViewById(R.id.tv_price_label)).setTextColor(props.label_color);
        ((TextView) findViewById(R.id.tv_avg_label)).setTextColor(props.label_color);
        ((TextView) findViewById(R.id.tv_updrop_label)).setTextColor(props.label_color);
        ((TextView) findViewById(R.id.tv_changed_label)).setTextColor(props.label_color);
        // The background shape is given the content view, the theme's fill and border colours, and
        // a 0.2dp border converted to pixels.
        View contentView = findViewById(R.id.ll_marker_content);
        setBackgroundDrawable(new ShapeDrawable(new MarkerViewShape(contentView, props.background,
                props.border_color, DeviceUtil.dp2px(getResources(), 0.2f))));
    }

    /**
     * Must be called before the chart highlights a point, since the marker reads the previous
     * close and the decimals from the chart's adapter.
     */
    public void bindChartView(AvgChartView<? extends AvgChartAdapter> chartView) {
        this.chartView = chartView;
        chartView.setMarkerView(this);
    }

    public void setCrossLineDataListener(CrossLineDataListener crossLineDataListener) {
        this.crossLineDataListener = crossLineDataListener;
    }

    /** Shanghai/Shenzhen: volumes come in shares and are shown in hands. */
    public void setAQuote(boolean isAQuote) {
        this.isAQuote = isAQuote;
    }

    public boolean isAQuote() {
        return isAQuote;
    }

    public void setMarketAndCode(String market, String code) {
        this.market = market;
        this.code = code;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Returns with the old text kept when the entry carries no QuoteData or no adapter can be
        // reached.
        if (e == null || highlight == null || !(e.getData() instanceof QuoteData) || chartView == null
                || chartView.getAdapter() == null) {
            return;
        }
        QuoteData data = (QuoteData) e.getData();
        // The listener is told of the minute first, before any text changes.
        if (crossLineDataListener != null) {
            crossLineDataListener.onCrossDataOnAvg(data, this);
        }
        AvgChartAdapter adapter = chartView.getAdapter();
        ThemeConfig.MarkerView props = ThemeConfig.themeConfig.markerView;
        // getPreClose falls back to the instrument's previous close when none was set on the
        // adapter.
        float preClose = adapter.getPreClose();
        int digits = adapter.getDecimalDigits();
        float updrop = QuoteUtil.getUpdrop(data.close, preClose);
        // The price, change and change-rate rows share this colour; the average row gets its own
        // from the average's change, so the two can differ, e.g. price above and average below the
        // previous close.
        int color = updrop > 0 ? props.value_up_color : updrop < 0 ? props.value_down_color : props.value_eq_color;

        // Only tradeDate is read here, so a quote that has just an updateTime shows --.
        timeView.setText(data.tradeDate == null ? "--" : data.tradeDate.toString("HH:mm"));
        timeView.setTextColor(props.value_eq_color);
        priceView.setText(BigDecimalUtil.format(data.close, digits));
        priceView.setTextColor(color);
        avgView.setText(BigDecimalUtil.format(data.avg, digits));
        float avgUpdrop = QuoteUtil.getUpdrop(data.avg, preClose);
        avgView.setTextColor(avgUpdrop > 0 ? props.value_up_color : avgUpdrop < 0 ? props.value_down_color : props.value_eq_color);
        upDropView.setText(QuoteUtil.formatNumber(updrop, true, digits));
        upDropView.setTextColor(color);
        upDropPercentView.setText(QuoteUtil.getUpdropPercent(data.close, preClose));
        upDropPercentView.setTextColor(color);
        // Volume is divided by 100 for Shanghai/Shenzhen before it is formatted with two decimals
        // and the instrument's unit, which is empty when there is no instrument.
        String unit = adapter.getCategoryInfo() == null ? "" : adapter.getCategoryInfo().getVolumnUnit();
        changedView.setText(QuoteUtil.formatCommitNumber(isAQuote ? data.volume / 100 : data.volume, 2, unit));
        changedView.setTextColor(props.value_eq_color);
    }

    /**
     * Live quote of the marked stock: while the marker shows the latest minute, its price and change
     * follow the last price.
     */
    public void onRtnDyna(MCommonStockInfo stockInfo) {
        // Ignores the update unless the marker is showing, a chart and adapter are bound, and the
        // quote's key matches the one built from this marker's market and code.
        if (stockInfo == null || stockInfo.getDyna() == null || getVisibility() != View.VISIBLE || chartView == null
                || chartView.getAdapter() == null
                || !MCommonStockInfo.CombineKey(market, code).equals(stockInfo.getKey())) {
            return;
        }
        Highlight[] highlights = chartView.getHighlighted();
        List<QuoteData> quotes = chartView.getAdapter().getQuoteDatas();
        // Acts only when the first highlight's x, cut to an int, equals the position of the last
        // quote in the list; any other marked point keeps the values refreshContent wrote.
        if (highlights == null || highlights.length == 0 || quotes == null || (int) highlights[0].getX() != quotes.size() - 1) {
            return;
        }
        ThemeConfig.MarkerView props = ThemeConfig.themeConfig.markerView;
        // Only price, change and change rate follow the live price; time, average and volume stay
        // as refreshContent set them.
        float price = (float) stockInfo.getDyna().getLastPrice();
        float preClose = chartView.getAdapter().getPreClose();
        int digits = chartView.getAdapter().getDecimalDigits();
        float updrop = QuoteUtil.getUpdrop(price, preClose);
        int color = updrop > 0 ? props.value_up_color : updrop < 0 ? props.value_down_color : props.value_eq_color;
        priceView.setText(BigDecimalUtil.format(price, digits));
        priceView.setTextColor(color);
        upDropView.setText(QuoteUtil.formatNumber(updrop, true, digits));
        upDropView.setTextColor(color);
        upDropPercentView.setText(QuoteUtil.getUpdropPercent(price, preClose));
        upDropPercentView.setTextColor(color);
    }

    @Override
    public boolean isOutView() {
        return true;
    }
}
