/*
 * Persists VMMsgModel objects in tab_vmmsg as JSON text through JsonUtil, each row holding the
 * serialized model and its time string. Reads deserialize every row with no ORDER BY, so rows come
 * back in whatever order SQLite returns. insertItems writes a batch inside one transaction with
 * one compiled insert per item, while insertItem writes a single row. DBManager deletes all rows
 * before a batch insert, so the table holds the latest list. The instance methods synchronize on
 * the DAO.
 */
package cn.bravelix.perofficial.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import cn.bravelix.perofficial.model.VMMsgModel;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.pelrezo.framework.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class VMMsgModelDAO implements LcsBaseColumns {

    public final static String TAB_NAME = "tab_vmmsg";

    private final static String[] PROJECTION = {ID, CONTENT, UTIME};
    private final SQLiteDatabase mDatabase;

    public VMMsgModelDAO(SQLiteDatabase mDatabase) {
        super();
        this.mDatabase = mDatabase;
    }

    public static void onCreate(SQLiteDatabase db) {
        String sql = "create table " + TAB_NAME + " ("
                + ID + " integer primary key autoincrement, "
                + CONTENT + " text, "
                + UTIME + " text "
                + ")";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
        }
    }

    /**
     * Ignores both version numbers and drops every cached message on any upgrade.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("DROP TABLE IF EXISTS " + TAB_NAME);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "DROP TABLE IF EXISTS " + TAB_NAME);
        }
        onCreate(db);
    }

    public synchronized ArrayList<VMMsgModel> getVMMsgModelList() {
        // Stays null when the table is empty, so callers must handle null rather than an empty
        // list.
        ArrayList<VMMsgModel> result = null;
        SQLiteDatabase db = mDatabase;
        Cursor c = null;
        if (!(db instanceof SQLiteDatabase)) {
            c = db.query(TAB_NAME, PROJECTION, null, null, null, null, null);
        } else {
            c = NBSSQLiteInstrumentation.query((SQLiteDatabase) db, TAB_NAME, PROJECTION, null, null, null, null, null);
        }

        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    result = new ArrayList<VMMsgModel>();
                    do {
                        // Each model is rebuilt only from its CONTENT JSON; the UTIME column in
                        // the projection is not used.
                        result.add((VMMsgModel) JsonUtil.fromJson(c.getString(c
                                .getColumnIndex(CONTENT)), VMMsgModel.class));
                    } while (c.moveToNext());
                }
            } finally {
                // Closing in finally releases the cursor even if deserialization throws.
                c.close();
            }
        }
        return result;
    }

    public synchronized void insertItem(VMMsgModel item) {
        // A null item is skipped without writing.
        if (item == null) {
            return;
        }
        ContentValues initValues = new ContentValues();
        initValues.put(CONTENT, JsonUtil.toJson(item));
        initValues.put(UTIME, item.getTime());
        SQLiteDatabase db = mDatabase;
        if (!(db instanceof SQLiteDatabase)) {
            db.insert(TAB_NAME, null, initValues);
        } else {
            NBSSQLiteInstrumentation.insert((SQLiteDatabase) db, TAB_NAME, null, initValues);
        }
    }

    public synchronized void insertItems(List<VMMsgModel> items) {
        // Returns before opening a transaction, so null or empty input changes nothing.
        if (items == null || items.isEmpty()) return;
        // One transaction makes the batch all-or-nothing: unless setTransactionSuccessful is
        // reached, endTransaction rolls back every insert.
        mDatabase.beginTransaction();
        try {
            for (VMMsgModel msgModel : items) {
                // The statement is compiled again for each item and closed in the inner finally.
                SQLiteStatement stm = mDatabase.compileStatement("INSERT INTO " + TAB_NAME + " (" + UTIME + ", "
                        + CONTENT + ") VALUES (?,?)");
                try {
                    // bindString rejects null, so an item with a null time throws
                    // IllegalArgumentException; this catch does not handle it, but the outer
                    // finally still ends the transaction and rolls back the batch.
                    stm.bindString(1, msgModel.getTime());
                    stm.bindString(2, JsonUtil.toJson(msgModel));
                    stm.executeInsert();
                } finally {
                    stm.close();
                }
            }
            mDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            mDatabase.endTransaction();
        }
    }

    /**
     * Removes every row; DBManager calls this before insertItems to replace the whole list.
     */
    public synchronized void delete() {
        SQLiteDatabase db = mDatabase;
        if (!(db instanceof SQLiteDatabase)) {
            db.delete(TAB_NAME, null, null);
        } else {
            NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, TAB_NAME, null, null);
        }
    }
}
