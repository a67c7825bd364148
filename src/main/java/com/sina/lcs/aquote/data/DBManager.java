/*
 * Keeps one process-wide instance, created lazily on the first getInstance call from the context
 * of LcsQuotationInitHelper, which must already be set up by then. Creating it opens the database
 * writable, which builds the tables on first run.
 */
package com.sina.lcs.aquote.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sina.lcs.quotation.LcsQuotationInitHelper;

/**
 * The quote module's database of my stocks (stocks, groups and which group holds which stock):
 * one writable database, opened on first use, shared by its DAO.
 */
public class DBManager {
    static final String DB_NAME = "lcs_quote_stocks.db";
    static final int DB_VERSION = 1;

    /**
     * volatile makes the double check below publish a fully built instance to other threads.
     */
    private static volatile DBManager mInstance;

    private final StocksGroupDao stocksGroupDao;

    private DBManager(Context context) {
        // Opening here creates the file and runs onCreate when absent; this disk work happens on
        // whichever thread first calls getInstance.
        SQLiteDatabase database = new OpenHelper(context).getWritableDatabase();
        stocksGroupDao = new StocksGroupDao(database);
    }

    public static DBManager getInstance() {
        if (mInstance == null) {
            synchronized (DBManager.class) {
                if (mInstance == null) {
                    mInstance = new DBManager(LcsQuotationInitHelper.getInstance().getContext());
                }
            }
        }
        return mInstance;
    }

    public synchronized StocksGroupDao getStocksGroupDao() {
        return stocksGroupDao;
    }

    private static class OpenHelper extends SQLiteOpenHelper {
        OpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            StocksGroupDao.onCreate(db);
        }

        /**
         * Empty, so raising DB_VERSION would leave the existing tables unchanged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
