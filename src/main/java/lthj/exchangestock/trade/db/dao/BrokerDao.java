/*
 * Stores each Broker as one Gson JSON text under its id in the trader database. The DAO makes its
 * own table when it is constructed. save overwrites a broker by id, and load turns the JSON back
 * into a Broker.
 */
package lthj.exchangestock.trade.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import lthj.exchangestock.trade.db.base.BaseDao;
import lthj.exchangestock.trade.db.entity.Broker;

/**
 * The brokers' data kept on the device, one row per broker id.
 */
public class BrokerDao extends BaseDao {

    public static final String TABLE = "broker";

    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE
            + " (id TEXT PRIMARY KEY, json TEXT)";

    public BrokerDao(SQLiteDatabase db) {
        super(db);
        // TraderDbManager.onCreate makes only the trader login table, so this table is made here
        // on every construction; IF NOT EXISTS turns the repeats into no-ops.
        db.execSQL(CREATE_TABLE);
    }

    public void save(Broker broker) {
        ContentValues values = new ContentValues();
        values.put("id", broker.id);
        values.put("json", new Gson().toJson(broker));
        // CONFLICT_REPLACE on the id primary key drops any earlier row of that id, so a broker
        // saved twice keeps one row holding the latest JSON.
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The broker saved under the id, or null.
     */
    public Broker load(String id) {
        Cursor cursor = db.rawQuery("SELECT json FROM " + TABLE + " WHERE id = ?", new String[]{String.valueOf(id)});
        try {
            return cursor.moveToFirst() ? new Gson().fromJson(cursor.getString(0), Broker.class) : null;
        } finally {
            cursor.close();
        }
    }
}
