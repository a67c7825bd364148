/*
 * Checks QuoteLogic's quote text for one index. While the info has no dyna it gives "--" and
 * EQUAL. Once a last price is set, it gives the signed change and rate against the previous close.
 */
package com.sina.lcs.aquote.logic;

import static org.junit.Assert.assertEquals;

import com.sina.lcs.aquote.enums.QuoteStatus;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.viewmodels.VMDyna;

import org.junit.Test;

/** The index blocks' quote text: signed change and rate, "--" while the price is unknown. */
public class QuoteLogicTest {

    @Test
    public void formatsChangeAgainstPreviousClose() {
        MCommonStockInfo info = new MCommonStockInfo("sh", "000001");
        info.preClosePrice = 3030.5;
        // The info has a previous close but no dyna yet, so no price is known.
        QuoteLogic.Result empty = new QuoteLogic().handle("上证指数", "sh000001", info, true);
        assertEquals("--", empty.getPrice());
        assertEquals(QuoteStatus.EQUAL, empty.getStatus());

        info.dyna = new VMDyna();
        info.dyna.lastPrice = 3050.12;
        QuoteLogic.Result rise = new QuoteLogic().handle("上证指数", "sh000001", info, true);
        assertEquals("3050.12", rise.getPrice());
        // 3050.12 − 3030.5 = 19.62, and 19.62 / 3030.5 ≈ 0.647%, which rounds to +0.65%; a
        // positive change gives RISE.
        assertEquals("+19.62", rise.getUd());
        assertEquals("+0.65%", rise.getUdr());
        assertEquals(QuoteStatus.RISE, rise.getStatus());

        info.dyna.lastPrice = 3000.0;
        QuoteLogic.Result fall = new QuoteLogic().handle("上证指数", "sh000001", info, true);
        // 3000.0 − 3030.5 = −30.50, and −30.5 / 3030.5 ≈ −1.006%, which rounds to −1.01%; the
        // change keeps two decimals.
        assertEquals("-30.50", fall.getUd());
        assertEquals("-1.01%", fall.getUdr());
        assertEquals(QuoteStatus.FALL, fall.getStatus());
    }
}
