/*
 * Fills a strip of four text views with the price, change, change percent and volume of a
 * highlighted point on an intraday chart, or with the volume of a volume chart. The caller sets
 * the decimal places, reference price, lot size and volume unit, and each set value overrides the
 * chart data's own. refreshContent then picks a path by chart type, unless a cross listener is
 * registered, which takes over the whole display. The attribute constructors inflate the layout
 * and bind the four views through initLayout. The background is a theme-colored fill with lines
 * along the top and bottom edges.
 */
package com.nortevio.chart.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.yintech.chart.data.Entry;
import cn.yintech.chart.highlight.Highlight;

import com.nortevio.base.util.DecimalTextUtils;
import com.nortevio.base.util.ScreenUtils;
import com.nortevio.chart.R;
import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.chart.listener.ICrossListener;
import com.nortevio.chart.model.AvgDataEntry;
import com.nortevio.chart.model.AvgLineChartData;
import com.nortevio.chart.model.Line;
import com.nortevio.chart.model.VolumeDataEntry;
import com.nortevio.chart.util.QuoteUtil;
import com.nortevio.chart.view.AvgChartView;
import com.nortevio.chart.view.AvgVolumeChartView;
import com.nortevio.chart.view.ChartView;
import com.sina.lcs.lcs_quote_service.fd.Stock;

import java.util.List;

/**
 * 分时信息
 *
 */
public class AvgTopInfoView extends RelativeLayout {

    public TextView tvTopUpdropPercent;
    public TextView tvTopCurValue;
    public TextView tvTopUpdropValue;
    public TextView tvTopVolume;

    private ICrossListener crossListener;
    /** Decimal places of the prices; -1 keeps the chart data's own. */
    private int priceDecimalBitNum = -1;
    /** Reference (previous close) price; 0 or less keeps the chart data's own. */
    private float prePrice;
    /** Units per lot: a volume is shown divided by it. */
    private int tradeUnit = 1;
    /** Unit text after the volume: "手" (lots) for Shanghai/Shenzhen contracts, else none. */
    private String volumeUnit = "";

    public void setCrossListener(ICrossListener crossListener) {
        this.crossListener = crossListener;
    }

    public void setPriceDecimalBitNum(int priceDecimalBitNum) {
        this.priceDecimalBitNum = priceDecimalBitNum;
    }

    public void setPrePrice(float prePrice) {
        this.prePrice = prePrice;
    }

    public void setTradeUnit(int tradeUnit) {
        // A zero or negative lot size falls back to 1, so the volume division in
        // refreshByAvgChartView always has a positive divisor.
        this.tradeUnit = tradeUnit <= 0 ? 1 : tradeUnit;
    }

    public void setVolumeUnit(boolean isHS) {
        this.volumeUnit = isHS ? "\u624b" : "";
    }

    /** The contract shown: a Shanghai/Shenzhen one gives its volumes in lots ("手"). */
    public void setMarketAndCode(String market, String code) {
        // Only the market decides the unit; the code argument is not read.
        setVolumeUnit(Stock.isHsExchange(market));
    }

    public AvgTopInfoView(Context context) {
        super(context);
    }

    public AvgTopInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public AvgTopInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }
    public void initLayout(Context context){
        LayoutInflater.from(context).inflate(R.layout.widget_avg_top_info,this);
        tvTopUpdropPercent = (TextView) findViewById(R.id.tv_top_updrop_percent);
        tvTopCurValue = (TextView) findViewById(R.id.tv_top_cur_value);
        tvTopUpdropValue = (TextView) findViewById(R.id.tv_top_updrop_value);
        tvTopVolume = (TextView) findViewById(R.id.tv_top_volume);
        drawBorder();
    }

    /**
     * 更新分时顶部信息
     *
     * @param highlight 高亮信息
     */
    public void refreshContent(Entry e, Highlight highlight, ChartView chartView) {
        // A registered cross listener takes over the display, as on the K-line's top view.
        if (crossListener != null) {
            crossListener.onShowCross();
            crossListener.showAvgQuote(e, chartView);
            return;
        }
        if (chartView instanceof AvgChartView) {
            refreshByAvgChartView(e, (AvgChartView) chartView);
        } else if (chartView instanceof AvgVolumeChartView) {
            refreshByAvgVolumeChartView(e, (AvgVolumeChartView) chartView);
        }
    }

    private void refreshByAvgChartView(Entry e, AvgChartView chartView) {
        int index = e.getXIndex();
        AvgLineChartData data = chartView.getData();
        // Example: with prePrice 0 the chart's previous close is used, and with prePrice 10.5 that
        // value wins; likewise a priceDecimalBitNum of -1 falls back to the data's digits, while 0
        // forces whole numbers.
        float preClose = prePrice > 0 ? prePrice : chartView.getData().getPreClose();
        int decimalDigits = priceDecimalBitNum >= 0 ? priceDecimalBitNum : data.getDecimalDigits();
        // The highlighted entry's x index selects a point on the CLOSE line, so it must lie within
        // that line's point list or get throws.
        AvgDataEntry avgDataEntry = (AvgDataEntry) (data.getLineByLabel(Line.Label.CLOSE).getPoints().get(index));
        float curValue = avgDataEntry.value;
        // The current price is formatted against the previous close, while the change below is
        // formatted against 0.
        DecimalTextUtils.setScaledText(tvTopCurValue, curValue, decimalDigits, preClose, true);
        //更新升跌值
        double updropValue = QuoteUtil.computeUpdrop(curValue, preClose);
        DecimalTextUtils.setScaledText(tvTopUpdropValue, updropValue, decimalDigits, 0, true);
        //更新升跌率
        String updropPercent = DecimalTextUtils.divideText(updropValue, preClose);
        if (TextUtils.isEmpty(updropPercent)) {
            DecimalTextUtils.setValueText(tvTopUpdropPercent, "");
        } else {
            DecimalTextUtils.setComparedTextPlain(tvTopUpdropPercent, updropPercent, 0, true);
        }
        //更新成交量
        float curVolume = avgDataEntry.volume / tradeUnit;
        DecimalTextUtils.setUnitText(tvTopVolume, curVolume, 0);
        tvTopVolume.setText(tvTopVolume.getText() + volumeUnit);
    }

    private void refreshByAvgVolumeChartView(Entry e, AvgVolumeChartView chartView) {
        // Nothing changes while the volume chart's left axis has no values; without a highlight
        // the last entry is shown, e.g. index 239 of 240 entries.
        if (!chartView.getData().getAxisYLeft().getValues().isEmpty()) {
            List<VolumeDataEntry> lines = chartView.getData().getEntries();
            int index = lines.size() - 1;
            if (chartView.highlight != null) {
                index = chartView.highlight.getXIndex();
            }
            float  curVolume = lines.get(index).value;
            // The raw volume is truncated to an int, with no lot size or unit applied, and the
            // change text is cleared because a volume chart carries no price.
            tvTopVolume.setText((int) curVolume + "");
            tvTopUpdropValue.setText("");
        }
    }

    protected void drawBorder() {
        // Colors are read from ThemeConfig each time the shape draws, so a theme change shows on
        // the next redraw; both edge lines are 1dp wide.
        ShapeDrawable t = new ShapeDrawable(new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(ThemeConfig.themeConfig.lineType.background);
                float left = getLeft();
                float top = getTop();
                float right = getRight();
                float bottom = getBottom();
                canvas.drawRect(left, top, right, bottom, paint);

                paint.setColor(ThemeConfig.themeConfig.lineType.border_color);
                paint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 1));
                canvas.drawLine(left, top, right, top, paint);
                canvas.drawLine(left, bottom, right, bottom, paint);
            }
        });
        setBackgroundDrawable(t);
    }
}
