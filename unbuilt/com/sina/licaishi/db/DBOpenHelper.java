/*
 * Opens the app's SQLite file under a fixed name at schema version 9 and leaves each DAO to create
 * and upgrade its own tables. On a new file, onCreate has each DAO create its tables. When the
 * stored version is lower, onUpgrade passes both versions to every DAO in the same order, so each
 * one decides its own changes.
 */
package com.sina.licaishi.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import cn.bravelix.perofficial.LCSApp;

@NBSInstrumented
public class DBOpenHelper extends SQLiteOpenHelper {
    public DBOpenHelper() {
        // Raising this version number is what makes SQLiteOpenHelper call onUpgrade on an existing
        // database file.
        super(LCSApp.getInstance(), "licaishi.db", null, 9);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        VMMsgModelDAO.onCreate(db);
        CommonDAO.onCreate(db);
        HttpLogDAO.onCreate(db);
        StocksGroupDaoImpl.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        VMMsgModelDAO.onUpgrade(db, oldVersion, newVersion);
        CommonDAO.onUpgrade(db, oldVersion, newVersion);
        HttpLogDAO.onUpgrade(db, oldVersion, newVersion);
        StocksGroupDaoImpl.onUpgrade(db, oldVersion, newVersion);
    }

    private void dropTable(SQLiteDatabase db, String tableName) {
        // "if exists" makes the drop a no-op when the table is missing.
        String sql = "drop table if exists " + tableName;
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
        } else {
            db.execSQL(sql);
        }
    }
}
