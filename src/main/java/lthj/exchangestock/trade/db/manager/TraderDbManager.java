/*
 * Holds trader logins and brokers in lthj_trader.db through one lazily made helper. onCreate makes
 * only the login table; the broker table is made by BrokerDao's constructor, so it exists once
 * getBrokerDao has been called. DbManager.getSessionDao also reads this database.
 */
package lthj.exchangestock.trade.db.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import lthj.exchangestock.common.AppContext;
import lthj.exchangestock.trade.db.dao.BrokerDao;
import lthj.exchangestock.trade.db.dao.TraderLoginDao;

/**
 * The database of the user's trader logins, opened on first use.
 */
public class TraderDbManager extends SQLiteOpenHelper {

    private static final String DB_NAME = "lthj_trader.db";
    private static final int DB_VERSION = 1;
    private static TraderDbManager instance;

    private TraderDbManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * synchronized, so concurrent first calls share one helper.
     */
    public static synchronized TraderDbManager getInstance() {
        if (instance == null) {
            instance = new TraderDbManager(AppContext.getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TraderLoginDao.CREATE_TABLE);
    }

    /**
     * Empty, so raising DB_VERSION runs no migration.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public TraderLoginDao getTraderLoginDao() {
        return new TraderLoginDao(getWritableDatabase());
    }

    public BrokerDao getBrokerDao() {
        return new BrokerDao(getWritableDatabase());
    }
}
