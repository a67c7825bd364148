package com.sina.lcs.stock_chart.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nortevio.stock.chart.model.QuotationType;

import org.junit.Test;

/**
 * The stock detail tells an index from a stock by its market code, shows volumes in 万/亿 and
 * changes with a sign against the previous close.
 */
public class QuoteUtilTest {

    @Test
    public void indexesAreToldFromStocksByMarketCode() {
        assertEquals(QuotationType.INDEX, QuoteUtil.getQuotationType("sh000001"));
        assertEquals(QuotationType.INDEX, QuoteUtil.getQuotationType("sz399006"));
        assertEquals(QuotationType.INDIVIDUAL, QuoteUtil.getQuotationType("sh600000"));
        assertEquals(QuotationType.INDIVIDUAL, QuoteUtil.getQuotationType(null));
        assertTrue(QuoteUtil.isHsExchange("SZ000001"));
        assertFalse(QuoteUtil.isHsExchange("hk00700"));
    }

    @Test
    public void volumesAndChangesAreFormatted() {
        assertEquals("12.35万手", QuoteUtil.formatCommitNumber(123456, 2, "手"));
        assertEquals("1.50亿", QuoteUtil.formatCommitNumber(150000000, 2, null));
        assertEquals("+10.00%", QuoteUtil.getUpdropPercent(11f, 10f));
        assertEquals("--", QuoteUtil.getUpdropPercent(11f, 0f));
        assertEquals("-0.50", QuoteUtil.formatNumber(-0.5, true, 2));
    }
}
