/*
 * Robolectric test, run under FrameworkApp, of the StockDbHelper singleton's save, read and delete
 * by market and symbol. A saved stock does not show up at once, so each test polls getStock every
 * 20 ms for up to ten seconds. The first test fills every part of a Stock and checks each part
 * after the round trip. The second saves, waits until the row is visible, deletes it and then
 * polls until the read returns null.
 */
package com.lorneza.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.sina.lcs.lcs_quote_service.fd.DynaQuotation;
import com.sina.lcs.lcs_quote_service.fd.Stock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.pelrezo.framework.FrameworkApp;

/**
 * The stock cache: a saved stock comes back by market and symbol with its fixed data, day
 * figures and quote; its icon's level replaces the stock's own, and the icon comes back only with
 * a loan percent; a deleted stock no longer comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class StockDbHelperTest {

    @Test
    public void savedStockComesBackWithItsParts() throws Exception {
        Stock stock = new Stock();
        stock.market = "hk";
        stock.symbol = "09988";
        stock.name = "腾讯控股";
        // The stock's own level is "B" and its icon's is "A". The read-back stock must carry "A",
        // which shows that the icon's level wins.
        stock.level = "B";
        stock.icon = new Stock.Icon();
        stock.icon.level = "A";
        stock.icon.loanPercent = "0.7";
        stock.astatic = new Stock.Static();
        stock.astatic.decimalBitNum = 3;
        stock.astatic.tradingUnit = 100;
        stock.statistics = new Stock.Statistics();
        stock.statistics.preClosePrice = 380.2;
        stock.statistics.exDividendsDate = "20260518";
        stock.dynaQuotation = new DynaQuotation();
        stock.dynaQuotation.lastPrice = 385.6;
        stock.dynaQuotation.wk52High = 420.0;

        StockDbHelper helper = StockDbHelper.getInstance();
        // Nothing is stored under this key yet, so the value read later can only come from this
        // save.
        assertNull(helper.getStock("hk", "09988"));
        helper.saveStock(stock);
        Stock back = null;
        long end = System.currentTimeMillis() + 10000;
        // A stock can be readable before its quote is, so the loop also waits for dynaQuotation to
        // be non-null.
        while ((back == null || back.dynaQuotation == null) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            back = helper.getStock("hk", "09988");
        }

        assertNotNull(back);
        assertEquals("腾讯控股", back.name);
        assertEquals("A", back.level);
        assertEquals("0.7", back.icon.loanPercent);
        // These getters return the values 3 and 100 that were saved in astatic.
        assertEquals(3, back.getDecimalDigits());
        assertEquals(100, back.getTradingUnit());
        assertEquals(380.2, back.statistics.preClosePrice, 1e-9);
        assertEquals("20260518", back.statistics.exDividendsDate);
        assertEquals(385.6, back.dynaQuotation.lastPrice, 1e-9);
        assertEquals(420.0, back.dynaQuotation.wk52High, 1e-9);
    }

    @Test
    public void deletedStockIsGone() throws Exception {
        Stock stock = new Stock();
        stock.market = "hk";
        stock.symbol = "00700";
        StockDbHelper helper = StockDbHelper.getInstance();
        helper.saveStock(stock);
        long end = System.currentTimeMillis() + 10000;
        // This waits until the save is visible, so that the delete acts on a stored row.
        while (helper.getStock("hk", "00700") == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        helper.deleteStock(stock);
        Stock back = helper.getStock("hk", "00700");
        end = System.currentTimeMillis() + 10000;
        // The deletion also takes effect later, so the loop polls until the read returns null or
        // ten seconds pass.
        while (back != null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            back = helper.getStock("hk", "00700");
        }
        assertNull(back);
    }
}
