package lthj.exchangestock.trade.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.trade.db.base.BaseDao;
import lthj.exchangestock.trade.db.entity.AssociateStock;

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
     * The stocks whose code or pinyin starts with the key, highest priority first (at most 50).
     */
    public List<AssociateStock> queryAssociate(String key) {
        List<AssociateStock> stocks = new ArrayList<>();
        String like = key.replace("%", "").replace("_", "") + "%";
        Cursor cursor = db.rawQuery("SELECT _id, stockCode, stockName, stockType, pinyin, priority FROM " + TABLE
                + " WHERE stockCode LIKE ? OR pinyin LIKE ? ORDER BY priority DESC LIMIT 50", new String[]{like, like});
        try {
            while (cursor.moveToNext()) {
                AssociateStock stock = new AssociateStock();
                stock._id = cursor.getInt(0);
                stock.stockCode = cursor.getString(1);
                stock.stockName = cursor.getString(2);
                stock.stockType = cursor.getString(3);
                stock.pinyin = cursor.getString(4);
                stock.priority = cursor.getInt(5);
                stocks.add(stock);
            }
        } finally {
            cursor.close();
        }
        return stocks;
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
