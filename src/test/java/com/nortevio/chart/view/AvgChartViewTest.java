/*
 * Builds a minute axis for a 09:30-15:00 day with an 11:30-13:00 break and fills five minutes of
 * closes around a pre-close of 10.0. It then draws an AvgChartView into a 485x300 bitmap, so that
 * its axis renderer works out the point count and the price range. The same laid-out view then
 * takes two touch events through showHighlight, and the highlighted x index is read off the view's
 * own fields.
 */
package com.nortevio.chart.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.nortevio.chart.model.AvgLineChartData;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.TimerAxis;
import com.nortevio.chart.model.YAxisValue;
import com.nortevio.chart.util.ChartUtil;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AvgChartViewTest {

    @Test
    public void laysOutMinuteLineAroundPreCloseAndHighlightsTouchedMinute() {
        DateTime open = new DateTime(2020, 3, 2, 9, 30);
        DateTime end = new DateTime(2020, 3, 2, 15, 0);
        List<TimerAxis.RestTime> rests = new ArrayList<>(Collections.singletonList(
                new TimerAxis.RestTime(new DateTime(2020, 3, 2, 11, 30), new DateTime(2020, 3, 2, 13, 0))));
        TimerAxis timerAxis = new TimerAxis(open, end, rests, "0");

        List<QuoteData> quotes = new ArrayList<>();
        float[] closes = {10.0f, 10.1f, 10.3f, 9.9f, 10.2f};
        for (int i = 0; i < closes.length; i++) {
            QuoteData q = new QuoteData();
            q.close = closes[i];
            q.volume = 100;
            q.updateTime = open.plusMinutes(i);
            quotes.add(q);
        }
        // 10.0f is the pre-close that the price range below is centred on.
        AvgLineChartData data = ChartUtil.createAvgLineData(true, quotes, 2, 10.0f);
        data.setTimerAxis(timerAxis);
        data.setAxisXBottom(ChartUtil.createBottomAxisOfAvg(timerAxis,
                RuntimeEnvironment.getApplication().getResources()));

        AvgChartView view = new AvgChartView(RuntimeEnvironment.getApplication());
        view.setData(data);
        view.measure(View.MeasureSpec.makeMeasureSpec(485, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 485, 300);
        // The draw pass runs before the asserts, which then find axisRenderer calculated.
        view.draw(new Canvas(Bitmap.createBitmap(485, 300, Bitmap.Config.ARGB_8888)));

        assertTrue(view.axisRenderer.isCalculated());
        // 9:30-15:00 less the 90-minute lunch break
        assertEquals(240, view.axisRenderer.getTotalPointsOfBottomAxis());
        // the widest move is 0.3 above the pre-close, so the range is 9.7 .. 10.3 with 10.0 in the middle
        assertEquals(10.3f, view.axisRenderer.getMax(), 1e-4);
        assertEquals(9.7f, view.axisRenderer.getMin(), 1e-4);
        List<YAxisValue> left = data.getAxisYLeft().getValues();
        // With five labels, index 2 is the middle one and carries the pre-close.
        assertEquals(5, left.size());
        assertEquals(10.0f, left.get(2).getValue(), 1e-4);

        long now = SystemClock.uptimeMillis();
        // x 400 lies past the last of the five minutes, so the highlight clamps to it
        view.showHighlight(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 400, 50, 0));
        // highlight stays null until showHighlight picks a point, so this check guards the index
        // reads that follow.
        assertNotNull(view.highlight);
        assertEquals(closes.length - 1, view.highlight.getXIndex());
        view.showHighlight(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 5, 50, 0));
        assertEquals(2, view.highlight.getXIndex());
    }
}
