package lthj.exchangestock.trade.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lthj.exchangestock.trade.db.dao.StockDao;
import lthj.exchangestock.trade.db.manager.DbManager;

/**
 * A stock without a market code takes its market from the local stock table; with no trader
 * logged in it gets no shareholder account.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketTypeTest {

    @Test
    public void marketComesFromTheStockTable() {
        ContentValues row = new ContentValues();
        row.put("stockCode", "600000");
        row.put("stockType", "17");
        DbManager.getInstance().getWritableDatabase().insert(StockDao.TABLE, null, row);

        MarketType type = MarketType.getMarketType("600000", null);
        assertEquals("沪A", type.name);
        assertEquals("股", type.unit);
        assertNull(MarketType.getMarketType("000001", null));
        assertNull(MarketType.getMarketType("", "17"));

        ExchStock stock = new ExchStock();
        stock.stockCode = "600000";
        stock.initStkAcnt();
        assertNull(stock.stkAcnt);
    }
}
