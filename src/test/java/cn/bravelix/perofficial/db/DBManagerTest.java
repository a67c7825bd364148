/*
 * Checks DBManager's shared instance on Robolectric's database. It covers how the message index is
 * written and read back, and a read of the HTTP log through HttpLogDAO on a newly opened
 * DBOpenHelper. After each test, tearDown stops the shared database.
 */
package cn.bravelix.perofficial.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import cn.bravelix.perofficial.model.VMMsgModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The local store of the message index: a new list replaces the old one, and an empty store reads as null. */
@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    @After
    public void tearDown() {
        DBManager.getInstance().stopDb();
    }

    private static VMMsgModel msg(String type, String title, String time) {
        VMMsgModel m = new VMMsgModel();
        m.setType(type);
        m.setTitle(title);
        m.setTime(time);
        return m;
    }

    @Test
    public void savedMessageIndexReplacesTheOldOne() {
        DBManager db = DBManager.getInstance();
        // A single item is saved first. The second save must replace it, not add to it.
        db.insertMsgItems(Arrays.asList(msg("1", "old", "2020-01-01")));
        db.insertMsgItems(Arrays.asList(msg("2", "plan", "2020-02-02"), msg("3", "view", "2020-03-03")));

        List<VMMsgModel> items = db.getMsgItems();
        // A size of 2, not 3, shows the first list is gone. The other checks confirm the saved
        // order and that type, title and time all came back.
        assertEquals(2, items.size());
        assertEquals("plan", items.get(0).getTitle());
        assertEquals("3", items.get(1).getType());
        assertEquals("2020-03-03", items.get(1).getTime());
    }

    @Test
    public void emptyListClearsTheStore() {
        DBManager db = DBManager.getInstance();
        db.insertMsgItems(Arrays.asList(msg("1", "old", "2020-01-01")));
        db.insertMsgItems(Collections.<VMMsgModel>emptyList());
        // An empty list clears the store, and a read then returns null instead of an empty list.
        assertNull(db.getMsgItems());
    }

    @Test
    public void httpLogReadsAsEmptyWithoutError() {
        SQLiteDatabase db = new DBOpenHelper().getWritableDatabase();
        try {
            // Nothing has been stored under key 21, so the read must return null without throwing.
            assertNull(new HttpLogDAO(db).getCommonData(21));
        } finally {
            // The database is opened here and not through DBManager, so it is closed here even
            // when the assertion fails.
            db.close();
        }
    }
}
