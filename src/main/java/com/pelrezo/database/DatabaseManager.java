/*
 * Lazily opens the app's SQLite database once and wraps it in a shared DaoSession; every later
 * call returns that same session.
 */
package com.pelrezo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelrezo.database.greendao.SearchHistoryDao;
import com.pelrezo.framework.FrameworkApp;

/**
 * Opens the app's database (created on first use, in the application's context) and hands out its
 * DAO session.
 */
public class DatabaseManager {
    private static final String DB_NAME = "lcs_db";
    private static final int DB_VERSION = 1;
    /**
     * Built on the first call under the class lock; the session holds the writable database it was
     * given.
     */
    private static DaoSession daoSession;

    public static synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            // Needs the Application instance, which FrameworkApp sets when it is constructed.
            Context context = FrameworkApp.getInstance();
            SQLiteDatabase db = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    SearchHistoryDao.createTable(db, false);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // On a version raise the table is created only if missing, so stored history
                    // is kept. This runs only once DB_VERSION goes above the version on disk.
                    SearchHistoryDao.createTable(db, true);
                }
            }.getWritableDatabase();
            daoSession = new DaoSession(db);
        }
        return daoSession;
    }
}
