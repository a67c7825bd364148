/*
 * Sets up a 400x400 PieTopLabelChart that starts at the top, with percent values placed outside
 * the slices. It draws the chart onto a canvas that records where each text lands. Entries of 300
 * and 100 become 75% and 25%, which are draw angles of 270 and 90 degrees. Each label's position
 * relative to the circle's centre then shows that it sits beside its own slice.
 */
package com.nortevio.chart.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The pie with labels above its slices draws each share as a percent outside its slice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PieTopLabelChartTest {

    /** Remembers where each text was drawn. */
    static class TextCanvas extends Canvas {
        /**
         * Keyed by text, so two labels with the same text would keep only the last position; the
         * two here differ.
         */
        final Map<String, float[]> texts = new LinkedHashMap<>();

        TextCanvas() {
            super(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            // super is not called, so no text reaches the bitmap and only its position is kept.
            texts.put(text, new float[]{x, y});
        }
    }

    @Test
    public void drawsEachShareOutsideItsSlice() {
        PieTopLabelChart chart = new PieTopLabelChart(RuntimeEnvironment.getApplication());
        chart.setUsePercentValues(true);
        chart.setDrawEntryLabels(false);
        chart.getDescription().setEnabled(false);
        // -90 degrees moves the start of the first slice from the right-hand side to the top.
        chart.setRotationAngle(-90);
        chart.setExtraOffsets(10f, 15f, 10f, 15f);
        // Laying out at 400x400 fixes the view size from which the circle box read below is
        // derived.
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 400);

        List<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(300f, "in"));
        entries.add(new PieEntry(100f, "out"));
        PieDataSet set = new PieDataSet(entries, "");
        set.setColors(Color.RED, Color.GREEN);
        set.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        // PercentFormatter writes one decimal followed by a space and a percent sign, which gives
        // the exact keys looked up below.
        set.setValueFormatter(new PercentFormatter());
        chart.setData(new PieData(set));

        // 300 of 400 is 0.75 of 360 degrees, that is 270; 100 of 400 is 90.
        assertEquals(270f, chart.getDrawAngles()[0], 0.01f);
        assertEquals(90f, chart.getDrawAngles()[1], 0.01f);

        TextCanvas canvas = new TextCanvas();
        chart.draw(canvas);

        float centerX = chart.getCircleBox().centerX();
        float centerY = chart.getCircleBox().centerY();
        float[] big = canvas.texts.get("75.0 %");
        float[] small = canvas.texts.get("25.0 %");
        // From the top, the 3/4 slice is centred at the lower right, the 1/4 slice at the upper left.
        assertTrue(big[0] > centerX && big[1] > centerY);
        // Screen y grows downward, so the small label's y being below the centre's y puts it above
        // the centre.
        assertTrue(small[0] < centerX && small[1] < centerY);
    }
}
