/*
 * Keeps the stocks picked on the search page, per account, in the user database's history table,
 * which DbManager2.onCreate makes. saveHistory stamps each pick with the current time, and
 * queryHistory reads an account's picks back in reverse order of that stamp. Both methods store
 * and query a null account as the empty string, so they agree on it.
 */
package lthj.exchangestock.trade.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.trade.db.base.BaseDao;
import lthj.exchangestock.trade.db.entity.AssociateStock;

/**
 * The stocks an account picked on the search page, newest first; a stock picked again moves to
 * the top.
 */
public class HistoryDao extends BaseDao {

    public static final String TABLE = "search_history";

    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE
            + " (id INTEGER PRIMARY KEY AUTOINCREMENT, accountId TEXT, stockCode TEXT, stockName TEXT, stockType TEXT,"
            + " time INTEGER, UNIQUE (accountId, stockCode, stockType))";

    public HistoryDao(SQLiteDatabase db) {
        super(db);
    }

    public List<AssociateStock> queryHistory(String accountId) {
        List<AssociateStock> stocks = new ArrayList<>();
        // Picks with equal millisecond stamps are ordered by id, and AUTOINCREMENT never reuses
        // ids, so the later write still sorts first.
        Cursor cursor = db.rawQuery("SELECT stockCode, stockName, stockType FROM " + TABLE
                + " WHERE accountId = ? ORDER BY time DESC, id DESC", new String[]{accountId == null ? "" : accountId});
        try {
            while (cursor.moveToNext()) {
                AssociateStock stock = new AssociateStock();
                stock.stockCode = cursor.getString(0);
                stock.stockName = cursor.getString(1);
                stock.stockType = cursor.getString(2);
                stocks.add(stock);
            }
        } finally {
            cursor.close();
        }
        return stocks;
    }

    public void saveHistory(AssociateStock stock, String accountId) {
        ContentValues values = new ContentValues();
        values.put("accountId", accountId == null ? "" : accountId);
        values.put("stockCode", stock.stockCode);
        values.put("stockName", stock.stockName);
        values.put("stockType", stock.stockType);
        values.put("time", System.currentTimeMillis());
        // The UNIQUE key (accountId, stockCode, stockType) makes CONFLICT_REPLACE delete the
        // earlier row of the same pick and insert a fresh one with a new id and time. That is how
        // a repeated pick moves to the top, with the newly given name replacing the old one.
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
