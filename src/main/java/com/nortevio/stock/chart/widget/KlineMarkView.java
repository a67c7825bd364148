/*
 * Shows a floating panel for a highlighted candle with its high, low, open, close, change, change
 * percent, volume and one extra metric. Price values are colored against a reference price that
 * the chart's adapter computes for that candle. The constructor inflates the layout, binds the
 * value views and applies the theme colors and background. setChartView must be called before any
 * highlight, because refreshContent reads the chart's adapter for the reference price, decimal
 * digits and category info. setType picks the label and which branch fills the extra metric, and
 * setAmounts supplies the list that the category-type-0 branch searches.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.utils.ChartUtils;
import com.nortevio.stock.chart.util.DensityUtils;
import com.nortevio.stock.chart.util.NumberUtil;
import com.nortevio.stock.chart.util.PriceFormatter;
import com.nortevio.stock.chart.util.QuotationTypeResolver;
import com.sina.lcs.stock_chart.widget.MarkerViewShape;
import com.nortevio.stock.chart.model.Amount;
import com.nortevio.stock.chart.model.QuotationType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.theme.ThemeConfig;
import com.nortevio.stock.chart.view.ChartView;
import com.nortevio.stock.chart.view.adapter.CandleChartAdapter;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class KlineMarkView extends MarkerView {

    /**
     * Stays null until setChartView is called; refreshContent dereferences it for every non-null
     * highlight.
     */
    private ChartView chartView;

    TextView highValue;
    TextView lowValue;
    TextView openValue;
    TextView closeValue;
    TextView updropValue;
    TextView updropPercentValue;
    TextView changedValue;
    TextView changedPercentValue;
    TextView changedPercentLabel;

    private List<Amount> amounts;
    /**
     * Starts as INDIVIDUAL without touching the label, so the label keeps the layout's text until
     * setType runs.
     */
    private QuotationType quotationType = QuotationType.INDIVIDUAL;

    /**
     * Inflation must come before bindViews and applyThemeColors, because both look up children
     * that exist only after inflate adds them to this view.
     */
    public KlineMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_stock_kline_mark_view, this);
        bindViews();
        applyThemeColors();
    }

    public void setAmounts(List<Amount> amounts) {
        this.amounts = amounts;
    }

    /**
     * Only INDIVIDUAL and INDEX change the label; any other type is stored but keeps the previous
     * label, and refreshContent handles it like INDIVIDUAL because only INDEX is tested there.
     */
    public void setType(QuotationType type) {
        quotationType = type;
        if (type == QuotationType.INDIVIDUAL) {
            changedPercentLabel.setText("换手");
        } else if (type == QuotationType.INDEX) {
            changedPercentLabel.setText("振幅");
        }
    }

    public KlineMarkView(Context context) {
        this(context, null);
    }

    public KlineMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Links both ways: this view keeps the chart for adapter lookups, and the chart is told to use
     * this view as its marker.
     */
    public void setChartView(ChartView chart) {
        this.chartView = chart;
        chart.setMarkerView(this);
    }

    private void bindViews() {
        highValue = (TextView) findViewById(R.id.tv_high_value);
        lowValue = (TextView) findViewById(R.id.tv_low_value);
        openValue = (TextView) findViewById(R.id.tv_open_value);
        closeValue = (TextView) findViewById(R.id.tv_close_value);
        updropValue = (TextView) findViewById(R.id.tv_updrop_value);
        updropPercentValue = (TextView) findViewById(R.id.tv_updrop_percent_value);
        changedValue = (TextView) findViewById(R.id.tv_changed_value);
        changedPercentValue = (TextView) findViewById(R.id.tv_changed_percent_value);
        changedPercentLabel = (TextView) findViewById(R.id.tv_changed_percent_label);
    }

    @Override
    public boolean isOutView() {
        return true;
    }


    /**
     * The volume and extra-metric values get the neutral color once here, because refreshContent
     * only sets their text and never their color.
     */
    private void applyThemeColors() {
        ThemeConfig.InfoPanelStyle style = ThemeConfig.InfoPanelStyle.klineMarker;

        ((TextView)findViewById(R.id.tv_high_label)).setTextColor(style.label_color);
        ((TextView)findViewById(R.id.tv_low_label)).setTextColor(style.label_color);
        ((TextView)findViewById(R.id.tv_open_label)).setTextColor(style.label_color);
        ((TextView)findViewById(R.id.tv_close_label)).setTextColor(style.label_color);
        ((TextView)findViewById(R.id.tv_updrop_label)).setTextColor(style.label_color);
        ((TextView)findViewById(R.id.tv_updrop_percent_label)).setTextColor(style.label_color);

        ((TextView)findViewById(R.id.tv_changed_value)).setTextColor(style.value_eq_color);
        ((TextView)findViewById(R.id.tv_changed_percent_value)).setTextColor(style.value_eq_color);

        View rootView = findViewById(R.id.ll_marker_content);

        // The border is 1dp converted to pixels, and the shape is given the content root view
        // along with the theme's background and border colors.
        ShapeDrawable shapeDrawable = new ShapeDrawable(new MarkerViewShape(rootView, style.background, style.border_color, DensityUtils.dp2px(getResources(), 1f)));
        setBackgroundDrawable(shapeDrawable);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // With a missing entry or highlight the panel hides and returns before chartView is
        // touched, so clearing a highlight works even before setChartView.
        if (e == null || highlight == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The entry's data must be a QuoteData and the adapter a CandleChartAdapter, or these
        // casts throw ClassCastException.
        QuoteData quoteData = (QuoteData) e.getData();
        // Every color and change value below is measured against this reference price for the
        // entry's x position.
        float pointEntry = ((CandleChartAdapter) chartView.getAdapter()).computeReferencePrice(quoteData, e.getX());
        ThemeConfig.InfoPanelStyle style = ThemeConfig.InfoPanelStyle.klineMarker;

        int value_up_color = style.value_up_color;
        int value_eq_color = style.value_eq_color;
        int value_down_color = style.value_down_color;

        // A value equal to the reference (per NumberUtil.isEqual) is neutral, above it is up,
        // below it is down; with reference 10.00, high 10.50 is up, low 9.80 is down, and open
        // 10.00 is neutral.
        int highColor = NumberUtil.isEqual(quoteData.high, pointEntry)? value_eq_color : quoteData.high > pointEntry? value_up_color : value_down_color;
        int lowColor = NumberUtil.isEqual(quoteData.low, pointEntry)? value_eq_color : quoteData.low > pointEntry? value_up_color : value_down_color;
        int openColor = NumberUtil.isEqual(quoteData.open, pointEntry)? value_eq_color : quoteData.open > pointEntry? value_up_color : value_down_color;
        int closeColor = NumberUtil.isEqual(quoteData.close, pointEntry)? value_eq_color : quoteData.close > pointEntry? value_up_color : value_down_color;
        // One digit count from the adapter is used for all four prices and the change amount, so
        // they all show the same precision.
        int decimalDigits = chartView.getAdapter().getDecimalDigits();

        highValue.setText(PriceFormatter.format(quoteData.high, decimalDigits));
        highValue.setTextColor(highColor);

        lowValue.setText(PriceFormatter.format(quoteData.low, decimalDigits));
        lowValue.setTextColor(lowColor);

        openValue.setText(PriceFormatter.format(quoteData.open, decimalDigits));
        openValue.setTextColor(openColor);

        closeValue.setText(PriceFormatter.format(quoteData.close, decimalDigits));
        closeValue.setTextColor(closeColor);

        float updrop = QuotationTypeResolver.computeUpDrop(quoteData.close, pointEntry);
        String updropPercent = QuotationTypeResolver.computeUpdropPercent(quoteData.close, pointEntry);
        // Unlike the price colors, this compares the change to zero exactly, and the change amount
        // and change percent share this one color.
        int dropColor = updrop > 0? value_up_color : updrop == 0? value_eq_color : value_down_color;
        updropValue.setText(QuotationTypeResolver.formatSigned(updrop, true, decimalDigits));
        updropValue.setTextColor(dropColor);
        updropPercentValue.setText(updropPercent);
        updropPercentValue.setTextColor(dropColor);

        changedValue.setText(QuotationTypeResolver.formatVolume(quoteData.volume, 2, chartView.getAdapter().getCategoryInfo().getVolumnUnit()));// 成交量
        if (quotationType == QuotationType.INDEX) {
            String changedPercent = QuotationTypeResolver.computeAmplitude(quoteData, pointEntry);// 振幅
            changedPercentValue.setText(changedPercent);
        } else {
            // Category type 0 derives the value from volume times 100 and the Amount matched to
            // this candle in amounts; the last argument is true only when volume is zero and
            // status is false.
            if (chartView.getAdapter().getCategoryInfo().type == 0) {
                String changedPercent = QuotationTypeResolver.formatTurnover(quoteData.volume * 100, ChartUtils.findAmount(amounts, quoteData), quoteData.volume == 0 &&!quoteData.status);// 换手
                changedPercentValue.setText(changedPercent);
            } else {
                double shareOut = chartView.getAdapter().getCategoryInfo().shareOut;
                // A share count of zero or less shows "--", so the division below never runs with
                // a zero or negative divisor.
                if (shareOut <= 0.0) {
                    String changedPercent = "--";// 换手
                    changedPercentValue.setText(changedPercent);
                } else {
                    // Example: volume 5000 and shareOut 1,000,000 give 5000 / 1,000,000 * 100 =
                    // 0.5; any "+" is then removed and "%" is appended.
                    String changedPercent = QuotationTypeResolver.formatSigned(quoteData.volume / shareOut * 100, true, 2);// 换手
                    changedPercentValue.setText(changedPercent.replace("+", "") + "%");
                }
            }
        }
    }
}
