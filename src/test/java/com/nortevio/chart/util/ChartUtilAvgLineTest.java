/*
 * Builds two minute bars, each with a close, a turnover (Tuov) and a volume, and checks the AVG
 * line from createAvgLineData in two modes. In turnover mode each point is the cumulative turnover
 * over the cumulative volume times the last argument, 100. For bar one that is 10100 / (10 x 100)
 * = 10.1, and for bar two (10100 + 5000) / (15 x 100) = 15100 / 1500, about 10.07.
 */
package com.nortevio.chart.util;

import static org.junit.Assert.assertEquals;

import com.nortevio.chart.model.AvgLineChartData;
import com.nortevio.chart.model.DataEntry;
import com.nortevio.chart.model.Line;
import com.nortevio.chart.model.QuoteData;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChartUtilAvgLineTest {

    @Test
    public void averagePriceIsTurnoverSoFarOverVolumeTimesTradingUnit() {
        DateTime open = new DateTime(2020, 3, 2, 9, 0);
        float[][] closeTurnoverVolume = {{10.2f, 10100f, 10f}, {9.9f, 5000f, 5f}};
        List<QuoteData> quotes = new ArrayList<>();
        for (int i = 0; i < closeTurnoverVolume.length; i++) {
            QuoteData q = new QuoteData();
            q.close = closeTurnoverVolume[i][0];
            q.Tuov = closeTurnoverVolume[i][1];
            q.volume = closeTurnoverVolume[i][2];
            q.updateTime = open.plusMinutes(i);
            quotes.add(q);
        }
        // The second flag is false for the turnover mode and true for the closes-only mode below.
        AvgLineChartData data = ChartUtil.createAvgLineData(true, false, quotes, 2, 10f, 100);
        Line avg = data.getLineByLabel(Line.Label.AVG);
        assertEquals(10.1f, ((DataEntry) avg.getPoints().get(0)).value, 1e-4);
        assertEquals(15100f / 1500f, ((DataEntry) avg.getPoints().get(1)).value, 1e-4);

        // closes only: the running mean of the closes
        avg = ChartUtil.createAvgLineData(true, true, quotes, 2, 10f, 100).getLineByLabel(Line.Label.AVG);
        // For the second point that is (10.2 + 9.9) / 2 = 10.05.
        assertEquals((10.2f + 9.9f) / 2, ((DataEntry) avg.getPoints().get(1)).value, 1e-4);
    }
}
