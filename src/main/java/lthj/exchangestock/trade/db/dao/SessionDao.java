package lthj.exchangestock.trade.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lthj.exchangestock.trade.db.base.BaseDao;

/**
 * The last session as the trader logins kept on the device tell it: the user (the phone the
 * session was opened with) and the account of the latest login.
 */
public class SessionDao extends BaseDao {

    public SessionDao(SQLiteDatabase db) {
        super(db);
        db.execSQL(TraderLoginDao.CREATE_TABLE);
    }

    /**
     * The login account of the latest trader login, or null when there is none.
     */
    public String loadAccount() {
        return latest("loginAcc");
    }

    /**
     * The user (phone) of the latest trader login, or null when there is none.
     */
    public String loadPhone() {
        return latest("userId");
    }

    private String latest(String column) {
        Cursor cursor = db.rawQuery("SELECT " + column + " FROM " + TraderLoginDao.TABLE
                + " ORDER BY loginTime DESC LIMIT 1", null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
