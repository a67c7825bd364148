/*
 * Keeps the SQLiteDatabase handed in so subclasses can query it through the protected field.
 */
package lthj.exchangestock.trade.db.base;

import android.database.sqlite.SQLiteDatabase;

public class BaseDao {
    protected SQLiteDatabase db;

    public BaseDao(SQLiteDatabase db) {
        this.db = db;
    }
}
