/*
 * Plain JUnit test of the MA index over twelve bars whose closes are 1 to 12. The first test goes
 * through the IndexFactory line, which computes and stores the result per symbol and line type. It
 * checks the 5- and 10-bar averages and that another symbol has nothing stored. The second calls
 * the static range form for period 5 from the first bar and checks that it gives the same values.
 */
package com.nortevio.chart.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MATest {

    @Test
    public void movingAveragesOfClosesPerConfiguredPeriod() {
        List<QuoteData> quotes = new ArrayList<>();
        // Closes of 1 to 12 make every average easy to work out by hand.
        for (int i = 1; i <= 12; i++) {
            QuoteData q = new QuoteData();
            q.close = i;
            quotes.add(q);
        }
        IndexLine ma = IndexFactory.getIndexLine(IndexFactory.INDEX_MA);
        ma.computeIndexData(quotes, "SH600000", LineType.k1d);

        List<IndexLineData> lines = ma.getLine("SH600000", LineType.k1d);
        // One line per configured period. The comments below show that the first is 5 bars and the
        // second 10.
        assertEquals(3, lines.size());
        float[] ma5 = lines.get(0).data;
        // Bar 3 has only four closes before it, too few for a 5-bar average, so its value is NaN.
        assertTrue(Float.isNaN(ma5[3]));
        assertEquals(3f, ma5[4], 1e-5);   // (1+2+3+4+5)/5
        assertEquals(10f, ma5[11], 1e-5); // (8+..+12)/5
        float[] ma10 = lines.get(1).data;
        assertEquals(7.5f, ma10[11], 1e-5); // (3+..+12)/10
        // another symbol has nothing computed
        assertEquals(null, ma.getLine("SZ000001", LineType.k1d));
    }

    @Test
    public void rangeFromTheFirstBarMatchesTheFullComputation() {
        List<QuoteData> quotes = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            QuoteData q = new QuoteData();
            q.close = i;
            quotes.add(q);
        }
        // Period 5, and the last two arguments cover bars 0 to 11 here, so the values must match
        // the full computation above.
        float[] range = MA.computeIndexData(quotes, 5, 0, 12);
        assertEquals(3f, range[4], 1e-5);   // (1+2+3+4+5)/5
        assertEquals(10f, range[11], 1e-5); // (8+..+12)/5
    }
}
