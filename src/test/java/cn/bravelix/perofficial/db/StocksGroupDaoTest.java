/*
 * Checks StocksGroupDao, taken from DBManager, on Robolectric's database. One test adds a stock to
 * group "7", checks it is found only there, and checks it is gone once it is deleted from all
 * groups. The other adds two groups, renames both in one updataStockGroup call, and reads each
 * back by id to check that each new name reached its own row. tearDown stops the shared database
 * after each test.
 */
package cn.bravelix.perofficial.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.bravelix.perofficial.util.UserUtil;
import cn.bravelix.perofficial.util.deviceid.SylDeviceId;
import com.sina.licaishi.db.StocksGroupDao;
import com.sina.licaishi.model.MGroupModel;
import com.sina.licaishi.model.MStocksModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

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
        // Being in group "7" must not make the stock show up under another group id.
        assertFalse(dao.isHasInStocksGroup("sh600000", "8", context));

        dao.deleteStockByAllGroup("sh600000", context);
        // deleteStockByAllGroup takes only the symbol, and must remove the stock from the group it
        // was added to.
        assertFalse(dao.isHasInStocksGroup("sh600000", "7", context));
    }

    @Test
    public void renamingTheGroupsKeepsEachGroupInItsOwnRow() {
        Context context = RuntimeEnvironment.getApplication();
        StocksGroupDao dao = DBManager.getInstance().getStocksGroupDao();
        dao.addGroup(group("1", "我的自选"), 1, context);
        dao.addGroup(group("2", "短线"), 0, context);
        // updataStockGroup takes an owner id, which here is the device id for a visitor and the
        // user's id otherwise.
        String uid = UserUtil.isVisitor() ? SylDeviceId.Companion.getDeviceId(context) : UserUtil.getUId(context);

        // Both groups are renamed in a single call with the ids kept, so each id must end up with
        // its own new name and not the other's.
        dao.updataStockGroup(Arrays.asList(group("1", "长线"), group("2", "波段")), uid);

        MGroupModel first = dao.getGroupById("1", context);
        MGroupModel second = dao.getGroupById("2", context);
        // A null from getGroupById would mean the update lost that group's row.
        assertNotNull(first);
        assertNotNull(second);
        assertEquals("长线", first.group_name);
        assertEquals("波段", second.group_name);
    }

    private static MGroupModel group(String id, String name) {
        MGroupModel model = new MGroupModel();
        model.group_id = id;
        model.group_name = name;
        return model;
    }
}
