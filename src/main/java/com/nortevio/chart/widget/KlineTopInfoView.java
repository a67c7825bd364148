/*
 * Shows one candle's open, close, high, low, change percentage and volume above a K-line chart,
 * and colors each value against the previous candle's close. The constructor inflates the layout,
 * binds the six value views and installs a custom background, so all of them exist before any
 * refresh. refreshContent is the entry point. For the main chart it either hands the entry to a
 * registered ICrossListener or fills the views itself, and entries from the sub chart go to a
 * separate handler.
 */
package com.nortevio.chart.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.nortevio.base.util.DisplayUtils;
import com.nortevio.base.util.TextFormatter;
import com.nortevio.chart.R;
import cn.yintech.chart.data.Entry;
import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.chart.listener.ICrossListener;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.view.KlineChartViewBase;
import com.nortevio.chart.view.MainKlineChartView;
import com.nortevio.chart.view.SubKlineChartView;

public class KlineTopInfoView extends RelativeLayout {

    private AppCompatTextView tvKlineTopOpenValue;
    private AppCompatTextView tvKlineTopCloseValue;
    private AppCompatTextView tvKlineTopHighValue;
    private AppCompatTextView tvKlineTopLowValue;
    private AppCompatTextView tvKlineTopProfitLossPercentValue;
    private TextView tvKlineTopVolumeValue;
    /**
     * Appended as it stands to the formatted volume text in refreshByMainKLineView. It is public,
     * so callers can replace it directly.
     */
    public String volumeUnit = "\u624b";

    private int priceDecimalBitNum;

    public void setPriceDecimalBitNum(int decimalBitNum) {
        priceDecimalBitNum = decimalBitNum;
    }

    /**
     * When set, main-chart entries go to this listener instead of being rendered here, and the
     * value views are left unchanged.
     */
    private ICrossListener crossListener;

    public void setCrossListener(ICrossListener crossListener) {
        this.crossListener = crossListener;
    }

    public KlineTopInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    /**
     * Called from the constructor, so an override must not rely on subclass fields, which are not
     * yet initialized; initLayout looks up the six value ids in whatever layout is returned.
     */
    protected int getLayoutId() {
        return R.layout.widget_kline_top_info;
    }

    private void initLayout(Context context) {
        // Inflating with this as root attaches the layout's children directly under this
        // RelativeLayout.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        tvKlineTopOpenValue = findViewById(R.id.tv_kline_top_open_value);
        tvKlineTopCloseValue = findViewById(R.id.tv_kline_top_close_value);
        tvKlineTopHighValue = findViewById(R.id.tv_kline_top_high_value);
        tvKlineTopLowValue = findViewById(R.id.tv_kline_top_low_value);
        tvKlineTopProfitLossPercentValue = findViewById(R.id.tv_kline_top_profit_loss_percent_value);
        tvKlineTopVolumeValue = findViewById(R.id.tv_kline_top_volume_value);
        drawBorder();
    }


    public void refreshContent(Entry e, KlineChartViewBase chartView) {
        // Only MainKlineChartView and SubKlineChartView are handled; any other chart type leaves
        // the view unchanged.
        if (chartView instanceof MainKlineChartView) {
            if (crossListener != null) {
                // The listener is told to show the cross first, and then it receives the entry and
                // chart so it can display the quote itself.
                crossListener.onShowCross();
                crossListener.showKlineQuote(e, chartView);
            } else {
                refreshByMainKLineView(e, (MainKlineChartView) chartView);
            }
        } else if (chartView instanceof SubKlineChartView) {
            refreshBySubKLineView(e, (SubKlineChartView) chartView);
        }
    }

    protected void refreshByMainKLineView(Entry e, MainKlineChartView chartView) {
        // The entry's data object is cast to QuoteData, so any other type throws
        // ClassCastException.
        QuoteData data = (QuoteData) e.getData();
        int xIndex = e.getXIndex();
        // 昨收
        float lastClose;
        // The first candle has no predecessor, so its own open serves as the reference. For xIndex
        // 5, the close of the entry at xIndex 4 in data set 0 is used instead.
        if (xIndex == 0) {
            lastClose = data.open;
        } else {
            Entry beforeEntry = chartView.getCandleData().getDataSetByIndex(0).getEntryForXIndex(xIndex - 1);
            lastClose = ((QuoteData)beforeEntry.getData()).close;
        }
        TextFormatter.setValueTextColored(tvKlineTopHighValue, data.high, lastClose, true);
        setTextColor(tvKlineTopHighValue, data.high, lastClose);

        TextFormatter.setValueTextColored(tvKlineTopOpenValue, data.open, lastClose, true);
        setTextColor(tvKlineTopOpenValue, data.open, lastClose);

        TextFormatter.setValueTextColored(tvKlineTopLowValue, data.low, lastClose, true);
        setTextColor(tvKlineTopLowValue, data.low, lastClose);

        TextFormatter.setValueTextColored(tvKlineTopCloseValue, data.close, lastClose, true);
        setTextColor(tvKlineTopCloseValue, data.close, lastClose);

        TextFormatter.setPercentDiffText(tvKlineTopProfitLossPercentValue, data.close, lastClose, 0D, true);
        setTextColor(tvKlineTopProfitLossPercentValue, data.close, lastClose);

        TextFormatter.setVolumeText(tvKlineTopVolumeValue, (long) data.volume);
        // The unit is appended to the text the formatter just set, so the formatting call must
        // come first.
        tvKlineTopVolumeValue.setText(tvKlineTopVolumeValue.getText() + volumeUnit);
        // Volume has no prior value to compare against, so it takes the close-versus-reference
        // color, matching the close and percentage fields.
        setTextColor(tvKlineTopVolumeValue, data.close, lastClose);
    }

    /**
     * A higher value gets the red resource, a lower one green and an equal one the default. For
     * example, 10.2 against lastData 10.0 turns red and 9.8 turns green. A null view is ignored.
     */
    private void setTextColor(TextView textView, float value, float lastData) {
        if (textView == null) {
            return;
        }
        int colorId = R.color.common_quote_default;
        if (value > lastData) {
            colorId = R.color.common_quote_red;
        } else if (value < lastData) {
            colorId = R.color.common_quote_green;
        }
        textView.setTextColor(ContextCompat.getColor(getContext(), colorId));
    }

    private void refreshBySubKLineView(Entry e, SubKlineChartView chartView) {

    }

    public void setVolumeUnit(boolean isStockOrFund) {

    }

    protected void drawBorder() {
        // The shape reads getWidth and getHeight when it draws, so the fill follows later size
        // changes of this view.
        ShapeDrawable shape = new ShapeDrawable(new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                paint.setStyle(Paint.Style.FILL);
                // Colors are read from the global theme on each draw, so a theme change shows on
                // the next redraw.
                paint.setColor(ThemeConfig.themeConfig.lineType.background);

                float left = 0, top = 0, right = getWidth(), bottom = getHeight();
                canvas.drawRect(left, top, right, bottom, paint);

                paint.setColor(ThemeConfig.themeConfig.lineType.border_color);
                paint.setStrokeWidth(DisplayUtils.dpToPx(getContext(), 1.0F));
                // Only the top and bottom edges get a 1 dp line; the sides are left without one.
                canvas.drawLine(left, top, right, top, paint);
                canvas.drawLine(left, bottom, right, bottom, paint);
            }
        });
        setBackground(shape);
    }
}
