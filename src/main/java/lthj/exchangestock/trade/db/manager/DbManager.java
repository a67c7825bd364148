/*
 * Opens lthj_stock.db through one lazily made, process-wide helper and hands out DAOs over it. The
 * stock table is made only when the file is first created. Session reads do not touch this file,
 * because getSessionDao goes to TraderDbManager's database.
 */
package lthj.exchangestock.trade.db.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import lthj.exchangestock.common.AppContext;
import lthj.exchangestock.trade.db.dao.SessionDao;
import lthj.exchangestock.trade.db.dao.StockDao;

/**
 * The trading module's market database (the stock table), opened on first use.
 */
public class DbManager extends SQLiteOpenHelper {

    private static final String DB_NAME = "lthj_stock.db";
    private static final int DB_VERSION = 1;
    private static DbManager instance;

    private DbManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * synchronized, so that threads asking at the same moment get the same helper; the context
     * comes from AppContext.
     */
    public static synchronized DbManager getInstance() {
        if (instance == null) {
            instance = new DbManager(AppContext.getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(StockDao.CREATE_TABLE);
    }

    /**
     * Empty, so raising DB_VERSION would run this and change nothing; a schema change needs code
     * here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public StockDao getStockDao() {
        // Each call makes a new DAO over the helper's one database; the first getWritableDatabase
        // call opens the file and runs onCreate if the file is new.
        return new StockDao(getWritableDatabase());
    }

    /**
     * The last session, read from the trader logins' database.
     */
    public SessionDao getSessionDao() {
        return new SessionDao(TraderDbManager.getInstance().getWritableDatabase());
    }
}
