/*
 * Loads and saves one UserSetting per user id in the user database's user_setting table, which
 * DbManager2.onCreate makes. Both methods map a null user id to the empty string, so a setting
 * loaded for null is saved back to the same row. load always returns an object: a stored row fills
 * it, and otherwise only userId is set on a new UserSetting.
 */
package lthj.exchangestock.trade.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lthj.exchangestock.trade.db.base.BaseDao;
import lthj.exchangestock.trade.db.entity.UserSetting;

/**
 * The user's trading preferences, one row per user id.
 */
public class UserSettingDao extends BaseDao {

    public static final String TABLE = "user_setting";

    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE
            + " (id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT UNIQUE, safeTime INTEGER, showFiveQuot INTEGER,"
            + " trackEntrustResult INTEGER, buyType INTEGER, sellType INTEGER, buyCount TEXT, sellCount TEXT,"
            + " enableFinger INTEGER)";

    public UserSettingDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * The saved preferences of the user, or new defaults for that user when none are saved.
     */
    public UserSetting load(String userId) {
        UserSetting setting = new UserSetting();
        setting.userId = userId == null ? "" : userId;
        Cursor cursor = db.rawQuery("SELECT id, safeTime, showFiveQuot, trackEntrustResult, buyType, sellType, buyCount,"
                + " sellCount, enableFinger FROM " + TABLE + " WHERE userId = ?", new String[]{setting.userId});
        try {
            if (cursor.moveToFirst()) {
                setting.id = cursor.getInt(0);
                setting.safeTime = cursor.getInt(1);
                // Boolean preferences are stored as 0/1, and any non-zero value reads as true.
                setting.showFiveQuot = cursor.getInt(2) != 0;
                setting.trackEntrustResult = cursor.getInt(3) != 0;
                setting.buyType = cursor.getInt(4);
                setting.sellType = cursor.getInt(5);
                setting.buyCount = cursor.getString(6);
                setting.sellCount = cursor.getString(7);
                setting.enableFinger = cursor.getInt(8) != 0;
            }
        } finally {
            cursor.close();
        }
        return setting;
    }

    /**
     * Writes the preferences under their user id, replacing what was saved for that user.
     */
    public void save(UserSetting setting) {
        ContentValues values = new ContentValues();
        values.put("userId", setting.userId == null ? "" : setting.userId);
        values.put("safeTime", setting.safeTime);
        values.put("showFiveQuot", setting.showFiveQuot ? 1 : 0);
        values.put("trackEntrustResult", setting.trackEntrustResult ? 1 : 0);
        values.put("buyType", setting.buyType);
        values.put("sellType", setting.sellType);
        values.put("buyCount", setting.buyCount);
        values.put("sellCount", setting.sellCount);
        values.put("enableFinger", setting.enableFinger ? 1 : 0);
        // userId is UNIQUE, so CONFLICT_REPLACE deletes the user's earlier row and inserts a new
        // one. AUTOINCREMENT gives that row a fresh id, so setting.id changes on every save: a row
        // with id 3 saved again comes back with id 4 or higher. The id becomes -1 if the insert
        // fails.
        setting.id = (int) db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
