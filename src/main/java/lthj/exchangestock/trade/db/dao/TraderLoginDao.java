/*
 * Writes trader logins to the trader database's trader_login table, which both
 * TraderDbManager.onCreate and SessionDao create. save looks for the row of the same trader id and
 * trading account and rewrites it, else inserts one. It leaves the row id on the object, and
 * SessionDao reads the row with the latest loginTime from the same table.
 */
package lthj.exchangestock.trade.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lthj.exchangestock.trade.db.base.BaseDao;
import lthj.exchangestock.trade.db.entity.TraderLogin;

/**
 * The trader logins kept on the device, one row per trader id and trading account.
 */
public class TraderLoginDao extends BaseDao {

    public static final String TABLE = "trader_login";

    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE
            + " (id INTEGER PRIMARY KEY AUTOINCREMENT, traderAcc TEXT, loginAcc TEXT, loginPwd TEXT, accType TEXT,"
            + " userId TEXT, traderId TEXT, authWay TEXT, salt TEXT, loginTime INTEGER, login INTEGER, guide INTEGER,"
            + " enableFingerprint INTEGER, fingerprintConfirmed INTEGER)";

    public TraderLoginDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Updates the row of the same trader id and account, or adds one; sets traderLogin.id.
     */
    public void save(TraderLogin traderLogin) {
        ContentValues values = new ContentValues();
        values.put("traderAcc", traderLogin.traderAcc);
        values.put("loginAcc", traderLogin.loginAcc);
        values.put("loginPwd", traderLogin.loginPwd);
        values.put("accType", traderLogin.accType);
        values.put("userId", traderLogin.userId);
        values.put("traderId", traderLogin.traderId);
        values.put("authWay", traderLogin.authWay);
        values.put("salt", traderLogin.salt);
        // Stored as epoch milliseconds so that rows order by time; a null date becomes SQL NULL,
        // which SQLite sorts after every time in SessionDao's descending order.
        values.put("loginTime", traderLogin.loginTime == null ? null : traderLogin.loginTime.getTime());
        // Booleans are kept as 0 or 1 in INTEGER columns.
        values.put("login", traderLogin.login ? 1 : 0);
        values.put("guide", traderLogin.guide ? 1 : 0);
        values.put("enableFingerprint", traderLogin.enableFingerprint ? 1 : 0);
        values.put("fingerprintConfirmed", traderLogin.fingerprintConfirmed ? 1 : 0);
        String[] key = {String.valueOf(traderLogin.traderId), String.valueOf(traderLogin.traderAcc)};
        Cursor cursor = db.rawQuery("SELECT id FROM " + TABLE + " WHERE traderId = ? AND traderAcc = ?", key);
        try {
            if (cursor.moveToFirst()) {
                traderLogin.id = cursor.getInt(0);
                // The update writes every column from the object, so a field left null on it
                // clears the stored value.
                db.update(TABLE, values, "id = ?", new String[]{String.valueOf(traderLogin.id)});
            } else {
                // insert returns the new row id, or -1 when the insert fails, and that value is
                // what lands in traderLogin.id.
                traderLogin.id = (int) db.insert(TABLE, null, values);
            }
        } finally {
            cursor.close();
        }
    }
}
