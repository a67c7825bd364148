/*
 * Stores VMMsgModel objects in the SQLite table tab_vmmsg. Each row holds the whole model
 * serialized to JSON in CONTENT, its time in UTIME, and an autoincrement ID. The static onCreate
 * and onUpgrade build the schema. The synchronized instance methods read, insert and clear rows
 * through the database passed to the constructor, so calls on the same DAO instance never overlap.
 * Most statements go through NBSSQLiteInstrumentation; insertItems calls the database directly.
 */
package com.sina.licaishi.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.sina.licaishi.model.VMMsgModel;
import com.pelrezo.framework.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class VMMsgModelDAO implements LcsBaseColumns {

    private static final String[] PROJECTION = new String[]{
            "ID",
            "CONTENT",
            "UTIME",
    };

    public static final String TAB_NAME = "tab_vmmsg";

    private final SQLiteDatabase mDatabase;

    public VMMsgModelDAO(SQLiteDatabase database) {
        mDatabase = database;
    }


    public static void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("create table ")
                .append(TAB_NAME).append(" (")
                .append("ID").append(" integer primary key autoincrement, ")
                .append("CONTENT").append(" text, ")
                .append("UTIME").append(" text ")
                .append(")");

        String sqll = sql.toString();
        // db is declared as SQLiteDatabase, so the instanceof test holds for any non-null db and
        // the instrumented execSQL is the branch that runs.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sqll);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sqll);
        }
    }


    /**
     * Ignores both version numbers: any upgrade drops the table, together with all stored
     * messages, and recreates it empty through onCreate.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("DROP TABLE IF EXISTS " + TAB_NAME);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "DROP TABLE IF EXISTS " + TAB_NAME);
        }
        onCreate(db);
    }


    public synchronized ArrayList<VMMsgModel> getVMMsgModelList() {
        ArrayList<VMMsgModel> list = null;
        final Cursor cursor = !(mDatabase instanceof SQLiteDatabase)
                ?
                mDatabase.query(TAB_NAME, PROJECTION, null, null, null, null, null)
                :
                NBSSQLiteInstrumentation.query((SQLiteDatabase) mDatabase, TAB_NAME, PROJECTION, null, null, null, null, null);
        try {
            // When the table has no rows the method returns null rather than an empty list. Rows
            // come back in the order SQLite chooses, because no orderBy is given. Only CONTENT is
            // parsed, so ID and UTIME do not affect the objects returned.
            if (null != cursor && cursor.moveToFirst()) {
                list = new ArrayList<VMMsgModel>();
                int dataIdx = 0;
                do {
                    dataIdx = cursor.getColumnIndex("CONTENT");
                    list.add((VMMsgModel) JsonUtil.fromJson(cursor.getString(dataIdx), VMMsgModel.class));
                } while (cursor.moveToNext());
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return list;
    }


    public synchronized void insertItem(VMMsgModel model) {
        if (null == model) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("CONTENT", JsonUtil.toJson(model));//model to json
        values.put("UTIME", model.getTime());
        if (!(mDatabase instanceof SQLiteDatabase)) {
            mDatabase.insert(TAB_NAME, null, values);
        } else {
            NBSSQLiteInstrumentation.insert((SQLiteDatabase) mDatabase, TAB_NAME, null, values);
        }
    }


    public synchronized void insertItems(List<VMMsgModel> list) {
        if (null == list || list.isEmpty()) {
            return;
        }
        // All rows are written inside one transaction, and each row compiles, binds and closes its
        // own statement. If any insert throws SQLException, setTransactionSuccessful is skipped,
        // endTransaction rolls back every row from this call, and the exception is printed but not
        // rethrown.
        mDatabase.beginTransaction();
        try {
            for(VMMsgModel model : list){
                SQLiteStatement insertStmt = mDatabase.compileStatement("INSERT INTO " + TAB_NAME
                        + " (UTIME, CONTENT) VALUES (?,?)");
                try {
                    insertStmt.bindString(1, model.getTime());
                    insertStmt.bindString(2, JsonUtil.toJson(model));//model to json
                    insertStmt.executeInsert();
                } finally {
                    insertStmt.close();
                }
            }
            // This is reached only after every insert has succeeded, so the batch is committed all
            // together or not at all.
            mDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            mDatabase.endTransaction();
        }

    }


    /**
     * Passing a null where-clause removes every row in the table. The table itself stays in place
     * for later inserts.
     */
    public synchronized void delete() {
        if (!(mDatabase instanceof SQLiteDatabase)) {
            mDatabase.delete(TAB_NAME, null, null);
        } else {
            NBSSQLiteInstrumentation.delete((SQLiteDatabase) mDatabase, TAB_NAME, null, null);
        }
    }
}
