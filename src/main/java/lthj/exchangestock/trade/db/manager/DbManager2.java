/*
 * Holds the user's own data in lthj_user.db through one lazily made helper. onCreate is the only
 * place its two tables are made, because neither HistoryDao nor UserSettingDao creates its own
 * table. The getters build a new DAO over the helper's shared database on each call.
 */
package lthj.exchangestock.trade.db.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import lthj.exchangestock.common.AppContext;
import lthj.exchangestock.trade.db.dao.HistoryDao;
import lthj.exchangestock.trade.db.dao.UserSettingDao;

/**
 * The trading module's database of the user's own data (preferences, search history), opened on first use.
 */
public class DbManager2 extends SQLiteOpenHelper {

    private static final String DB_NAME = "lthj_user.db";
    private static final int DB_VERSION = 1;
    private static DbManager2 instance;

    private DbManager2(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * synchronized, so concurrent first calls make a single helper.
     */
    public static synchronized DbManager2 getInstance() {
        if (instance == null) {
            instance = new DbManager2(AppContext.getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(UserSettingDao.CREATE_TABLE);
        db.execSQL(HistoryDao.CREATE_TABLE);
    }

    /**
     * Empty, so raising DB_VERSION would leave existing files without any new table or column.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public HistoryDao getHistoryDao() {
        return new HistoryDao(getWritableDatabase());
    }

    public UserSettingDao getUserSettingDao() {
        return new UserSettingDao(getWritableDatabase());
    }
}
