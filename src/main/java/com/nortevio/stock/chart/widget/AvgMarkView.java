/*
 * Marker view for the average-price chart that inflates its own layout and themes it with the
 * default info panel style. On each highlight it fills the time, price, up/drop amount, up/drop
 * percent and volume from the entry's QuoteData. bindChart must run before any highlight, because
 * refreshContent reads the previous close, decimal digits and volume unit from the bound chart's
 * adapter. A null entry or highlight hides the marker rather than clearing it.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.util.DensityUtils;
import com.nortevio.stock.chart.util.PriceFormatter;
import com.nortevio.stock.chart.util.QuotationTypeResolver;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.theme.ThemeConfig;
import com.nortevio.stock.chart.view.AvgChartView;
import com.sina.lcs.stock_chart.widget.MarkerViewShape;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import org.joda.time.DateTime;

public class AvgMarkView extends MarkerView {
    private AvgChartView chartView;

    TextView timeView;
    TextView priceView;
    TextView upDropView;
    TextView upDropPercentView;
    TextView changedView;

    /**
     * Stores the chart and registers this view as its marker, so the chart and the marker refer to
     * each other.
     */
    public void bindChart(AvgChartView chartView) {
        this.chartView = chartView;
        chartView.setMarkerView(this);
    }

    public AvgMarkView(Context context) {
        this(context, null);
    }

    public AvgMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating into this view must come first, since initViews and applyTheme both look up the
     * children by id.
     */
    public AvgMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_stock_avg_mark_view, this);

        initViews();
        applyTheme();
    }

    private void initViews() {
        timeView = (TextView) findViewById(R.id.tv_time);
        priceView = (TextView) findViewById(R.id.tv_price_value);
        upDropView = (TextView) findViewById(R.id.tv_updrop_value);
        upDropPercentView = (TextView) findViewById(R.id.tv_updrop_percent_value);
        changedView = (TextView) findViewById(R.id.tv_changed_value);
    }

    private void applyTheme() {
        ThemeConfig.InfoPanelStyle style = ThemeConfig.InfoPanelStyle.DEFAULT;

        // 标题
        TextView title = (TextView) findViewById(R.id.tv_time);
        // The time view doubles as the title, and refreshContent replaces this color with the
        // neutral color on every call.
        title.setTextColor(style.title_color);

        // 标签
        TextView label = (TextView) findViewById(R.id.tv_price_label);
        label.setTextColor(style.label_color);

        label = (TextView) findViewById(R.id.tv_updrop_label);
        label.setTextColor(style.label_color);

        View contentView = findViewById(R.id.ll_marker_content);
        // The background shape is built around the content container, with a 1 dp border in the
        // style's border color.
        MarkerViewShape bgShape = new MarkerViewShape(contentView, style.background,
                style.border_color, DensityUtils.dp2px(getResources(), 1.0F));

        ShapeDrawable shapeDrawable = new ShapeDrawable(bgShape);
        setBackgroundDrawable(shapeDrawable);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Both entry and highlight are needed; missing either hides the whole marker, and the next
        // call with both shows it again.
        if (e == null || highlight == null) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        QuoteData data = (QuoteData) e.getData();
        float preClose = chartView.getAdapter().getPreClose();
        float now = data.close;
        DateTime displayDate = data.tradeDate;

        // The previous close is the baseline: a close at or above it takes the up color and a
        // close below it the down color, while time and volume stay neutral.
        int color = now >= preClose ? ThemeConfig.InfoPanelStyle.DEFAULT.value_up_color : ThemeConfig.InfoPanelStyle.DEFAULT.value_down_color;
        int neutralColor = ThemeConfig.InfoPanelStyle.DEFAULT.value_eq_color;

        timeView.setText(displayDate.toString("HH:mm"));
        timeView.setTextColor(neutralColor);

        priceView.setText(PriceFormatter.format(now, chartView.getAdapter().getDecimalDigits()));
        priceView.setTextColor(color);

        float updrop = QuotationTypeResolver.computeUpDrop(now, preClose);
        String updropStr = QuotationTypeResolver.formatUpDrop(updrop, true, chartView.getAdapter().getDecimalDigits());
        upDropView.setText(updropStr);
        upDropView.setTextColor(color);

        // The percent is computed from the whole QuoteData with two decimals, regardless of the
        // adapter's price digits.
        String updropPercentStr = QuotationTypeResolver.formatUpDropPercent(data, preClose, 2);
        upDropPercentView.setText(updropPercentStr);
        upDropPercentView.setTextColor(color);

        // Volume is shown with two decimals in the unit given by the adapter's category info.
        changedView.setText(QuotationTypeResolver
                .formatVolume(data.volume, 2, chartView.getAdapter().getCategoryInfo().getVolumnUnit()));
        changedView.setTextColor(neutralColor);
    }

    @Override
    public boolean isOutView() {
        return true;
    }
}
