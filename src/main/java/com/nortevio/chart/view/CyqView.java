package com.nortevio.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.nortevio.chart.interfaces.IIndexListener;
import com.nortevio.chart.model.CyqData;

import cn.yintech.chart.components.YAxis;
import cn.yintech.chart.utils.Transformer;

/**
 * The chip distribution (CYQ) panel beside the main K-line: one solid bar per price level, as long
 * as the volume held there (the longest reaching across the panel), at the height the main chart
 * draws that price. Chips below the close (in profit) are red, the others blue. While a candle is
 * highlighted it shows that candle's distribution; otherwise the latest visible candle's.
 */
public class CyqView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CyqData data;
    /** The distribution of the last visible candle, shown again when the highlight goes away. */
    private CyqData latestData;
    private MainKlineChartView mainKlineChartView;
    private IIndexListener indexListener = IIndexListener.DEFAULT;

    public CyqView(Context context) {
        super(context);
    }

    public CyqView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CyqView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIndexListener(IIndexListener indexListener) {
        this.indexListener = indexListener == null ? IIndexListener.DEFAULT : indexListener;
    }

    /** The main chart's index changed (its price range may too): redraw. */
    public void setOnIndexChanged() {
        invalidate();
    }

    /** Shows the distribution of the highlighted candle. */
    public void setData(CyqData data, MainKlineChartView mainKlineChartView) {
        this.data = data;
        this.mainKlineChartView = mainKlineChartView;
        invalidate();
    }

    /** The latest visible candle's distribution; shown unless a candle is highlighted. */
    public void updateChartView(CyqData latestData, MainKlineChartView mainKlineChartView, boolean showingHighlight) {
        this.latestData = latestData;
        this.mainKlineChartView = mainKlineChartView;
        if (!showingHighlight) {
            data = latestData;
        }
        invalidate();
    }

    /** Back to the latest distribution once the highlight is gone. */
    public void resetCyqData(MainKlineChartView mainKlineChartView, boolean showingHighlight) {
        this.mainKlineChartView = mainKlineChartView;
        if (!showingHighlight) {
            data = latestData;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || mainKlineChartView == null) {
            return;
        }
        float max = data.getMaxVolume();
        if (max <= 0) {
            return;
        }
        Transformer trans = mainKlineChartView.getTransformer(YAxis.AxisDependency.LEFT);
        float width = getWidth();
        float barHeight = Math.max(1f, Math.abs(trans.yPixel(data.prices[0]) - trans.yPixel(data.prices[0] + data.step)) - 1f);
        for (int i = 0; i < data.prices.length; i++) {
            if (data.volumes[i] <= 0) {
                continue;
            }
            float y = trans.yPixel(data.prices[i]);
            float length = width * data.volumes[i] / max;
            paint.setColor(data.prices[i] <= data.close ? Color.parseColor("#F74143") : Color.parseColor("#3076FF"));
            canvas.drawRect(0, y - barHeight / 2f, length, y + barHeight / 2f, paint);
        }
    }
}
