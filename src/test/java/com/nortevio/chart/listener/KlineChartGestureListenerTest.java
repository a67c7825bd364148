/*
 * Builds a real CombinedChart with 48 equal candles drawn into a 600x400 bitmap, so that pixel
 * distances convert to whole candles. It pairs the chart with a gesture listener set over 300
 * bars, whose observer logs each updateChart call as "type start-end". The listener keeps the
 * visible window itself, and the chart supplies the geometry. A drag shorter than one candle's
 * width leaves the window where it was.
 */
package com.nortevio.chart.listener;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import cn.yintech.chart.charts.CombinedChart;
import cn.yintech.chart.data.CandleData;
import cn.yintech.chart.data.CandleDataSet;
import cn.yintech.chart.data.CandleEntry;
import cn.yintech.chart.data.CombinedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Dragging and pinching the K-line chart moves and resizes the window of candles it shows. */
@RunWith(RobolectricTestRunner.class)
public class KlineChartGestureListenerTest {

    /**
     * Filled by the observer and read by the asserts; JUnit makes a fresh instance for each test,
     * so the list starts empty every time.
     */
    private final List<String> updates = new ArrayList<>();

    private CombinedChart chartShowing48Candles() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CombinedChart chart = new CombinedChart(activity);
        // Zero offsets make the content area the full 600 px, so each of the 48 candles is exactly
        // 12.5 px wide.
        chart.setViewPortOffsets(0, 0, 0, 0);
        List<CandleEntry> candles = new ArrayList<>();
        List<String> xVals = new ArrayList<>();
        // The chart holds exactly as many candles as the listener's default window, so its pixel
        // widths match the window being paged.
        for (int i = 0; i < KlineChartGestureListener.DEFAULT_DATA_NUMBER; i++) {
            candles.add(new CandleEntry(i, 11f, 9f, 10f, 10.5f, 0L, null, 100f, 1000f));
            xVals.add("");
        }
        CombinedData data = new CombinedData(xVals);
        data.setData(new CandleData(xVals, new CandleDataSet(candles, "k")));
        chart.setData(data);
        chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 600, 400);
        // Measure, layout and one draw pass set the chart's view port and matrices before any
        // gesture reads them.
        chart.draw(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)));
        return chart;
    }

    private KlineChartGestureListener listenerOver(int dataSize) {
        KlineChartGestureListener listener = new KlineChartGestureListener();
        // The data size must be set before any gesture. With 300 bars and a 48-bar window the
        // window starts at 300 - 48 = 252.
        listener.initDataSize(dataSize);
        listener.registerObserver(new KlineChartGestureListener.GestureObserver() {
            @Override
            public void updateChart(int startIndex, int endIndex, String type) {
                updates.add(type + " " + startIndex + "-" + endIndex);
            }

            @Override
            public void performHighlight(MotionEvent e) {
            }

            @Override
            public void hideHighlight() {
            }

            @Override
            public void onLongClickIntercept() {
            }

            @Override
            public void onDownIntercept() {
            }

            @Override
            public void onUpIntercept() {
            }
        });
        return listener;
    }

    @Test
    public void dragRightShowsOlderCandlesAndPinchShowsMore() {
        CombinedChart chart = chartShowing48Candles();
        KlineChartGestureListener listener = listenerOver(300);
        assertEquals(252, listener.getStartIndex());

        // 48 candles over 600 px: 12.5 px each, so 125 px to the right is 10 candles back.
        listener.onDown(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300f, 200f, 0));
        listener.onChartDragging(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 425f, 200f, 0), chart);
        // The end of 290 shows that the window keeps its 48-bar width: 242 + 48 = 290.
        assertEquals("drag 242-290", updates.get(updates.size() - 1));

        // Pinching to half width shows twice the candles, keeping the newest one.
        listener.onChartScale(0.5f, 1f, chart);
        // Twice 48 is 96 bars, and 96 bars ending at 290 start at 290 - 96 = 194.
        assertEquals("scale 194-290", updates.get(updates.size() - 1));
    }

    @Test
    public void aMoveShorterThanOneCandleDoesNotPage() {
        CombinedChart chart = chartShowing48Candles();
        KlineChartGestureListener listener = listenerOver(300);
        listener.onDown(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300f, 200f, 0));
        // 10 px is less than one 12.5 px candle, so no update is sent and the start stays at 252.
        listener.onChartDragging(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 310f, 200f, 0), chart);
        assertEquals(0, updates.size());
        assertEquals(252, listener.getStartIndex());
    }
}
