package cn.bravelix.perofficial.db;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sina.licaishi.db.StocksGroupDao;
import com.sina.licaishi.model.MStocksModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * My stocks live in the app's database: a stock added to a group is found in that group (not in
 * another) until it is removed from all groups.
 */
@RunWith(RobolectricTestRunner.class)
public class StocksGroupDaoTest {

    @After
    public void tearDown() {
        DBManager.getInstance().stopDb();
    }

    @Test
    public void stockStaysInItsGroupUntilRemovedFromAll() {
        Context context = RuntimeEnvironment.getApplication();
        StocksGroupDao dao = DBManager.getInstance().getStocksGroupDao();
        MStocksModel stock = new MStocksModel();
        stock.symbol = "sh600000";
        stock.name = "浦发银行";

        dao.addStock(stock, "7", context);
        assertTrue(dao.isHasInStocksGroup("sh600000", "7", context));
        assertFalse(dao.isHasInStocksGroup("sh600000", "8", context));

        dao.deleteStockByAllGroup("sh600000", context);
        assertFalse(dao.isHasInStocksGroup("sh600000", "7", context));
    }
}
