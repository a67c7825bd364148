/*
 * Converts one Quotation with StockUtils.toStock and checks the copied fields and the Shanghai
 * check. It then marks the quotation selected and checks that the GgtQuoteManager singleton moved
 * its code from optionalCodes to subscribedCodes.
 */
package com.calrinor.gmgquote.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrinor.gmgquote.GgtQuoteManager;
import com.nortevio.ngt.quotation.data.Quotation;
import com.sina.lcs.lcs_quote_service.fd.Stock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StockUtilsTest {

    @Test
    public void aQuotationBecomesAStockAndAPickedOneMovesFromOptionalToSubscribed() {
        Quotation quotation = new Quotation();
        quotation.name = "浦发银行";
        quotation.code = "600000";
        quotation.market = "SH";
        quotation.exchange = "SSE";
        quotation.ei = 2;

        Stock stock = StockUtils.toStock(quotation);
        assertEquals("浦发银行", stock.name);
        assertEquals("600000", stock.symbol);
        // ei is an int on Quotation and a String on Stock, so 2 becomes "2".
        assertEquals("2", stock.ei);
        assertTrue(StockUtils.isShanghai(stock));
        assertFalse(StockUtils.isShenzhen(stock));

        GgtQuoteManager manager = GgtQuoteManager.getInstance();
        // The key expected here is the lower-case market followed by the code, "sh600000".
        manager.optionalCodes.add("sh600000");
        StockUtils.markSelected(quotation);
        assertTrue(manager.subscribedCodes.contains("sh600000"));
        assertFalse(manager.optionalCodes.contains("sh600000"));
    }
}
