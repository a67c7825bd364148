package com.nortevio.ngt.quotation.utils;

import static org.junit.Assert.assertEquals;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationType;

import org.junit.Test;

public class QuotationUtilsTest {

    @Test
    public void quoteValuesShowDashesForZeroAndIndexesAreToldFromStocks() {
        assertEquals(QuotationType.INDEX, QuotationUtils.getQuotationType("sh000001"));
        assertEquals(QuotationType.INDEX, QuotationUtils.getQuotationType("sz399006"));
        assertEquals(QuotationType.INDIVIDUAL, QuotationUtils.getQuotationType("sh600000"));

        assertEquals("--", QuotationUtils.formatValue(0d, false, 2));
        assertEquals("0.00", QuotationUtils.formatValue(0d, true, 2));
        assertEquals("12.35", QuotationUtils.formatValue(12.345d, false, 2));

        Quotation quotation = new Quotation();
        quotation.upDown = -0.5d;
        quotation.upDownPercent = -1.25d;
        assertEquals(-0.5f, QuotationUtils.getUpDown(quotation), 0f);
        assertEquals(-1.25d, QuotationUtils.getUpDownPercent(quotation), 0d);
        assertEquals(0d, QuotationUtils.getUpDownPercent(null), 0d);
    }
}
