package lthj.exchangestock.trade.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lthj.exchangestock.trade.db.base.BaseDao;

/**
 * The local stock table: code, name, market type code, pinyin and list priority of each stock.
 */
public class StockDao extends BaseDao {

    public static final String TABLE = "stock";

    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, stockCode TEXT, stockName TEXT, stockType TEXT,"
            + " pinyin TEXT, priority INTEGER)";

    public StockDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * The market type code kept for the stock, or null when the table does not hold it.
     */
    public String queryMarketType(String stockCode) {
        Cursor cursor = db.rawQuery("SELECT stockType FROM " + TABLE + " WHERE stockCode = ? ORDER BY priority DESC LIMIT 1",
                new String[]{stockCode});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
