/*
 * With ten rising closes every move is a gain, so the first RSI line reads 100 on the last bar.
 * The notNull check asserts that a line is stored for this symbol and line type at all, even for
 * so short a series.
 */
package com.nortevio.chart.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class RSITest {

    @Test
    public void theShortRsiIsComputedWhenTheBarsDoNotReachTheLongPeriod() {
        List<QuoteData> quotes = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            QuoteData q = new QuoteData();
            q.close = i;
            quotes.add(q);
        }
        RSI rsi = new RSI();
        rsi.computeIndexData(quotes, "SH600000", LineType.k1d);

        List<IndexLineData> lines = rsi.getLine("SH600000", LineType.k1d);
        assertNotNull(lines);
        assertEquals(100f, lines.get(0).data[9], 1e-5); // rising closes: no down moves
    }
}
