package com.sina.lcs.lcs_quote_service.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.sina.lcs.lcs_quote_service.arouter.LcsQuotationHttpServiceHelper;
import com.sina.lcs.lcs_quote_service.fd.Stock;

/**
 * Keeps the instruments met so far (market, symbol, name, exchange, ei) in a small database, so a
 * later session knows a stock's name and exchange before its quote arrives.
 */
public class FdzqDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "lcs_fdzq_stock.db";
    private static final String TABLE = "stock";
    private static volatile FdzqDbHelper instance;

    public static FdzqDbHelper getInstance() {
        if (instance == null) {
            synchronized (FdzqDbHelper.class) {
                if (instance == null) {
                    instance = new FdzqDbHelper(LcsQuotationHttpServiceHelper.getApplication());
                }
            }
        }
        return instance;
    }

    private FdzqDbHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (market TEXT NOT NULL, symbol TEXT NOT NULL, name TEXT, "
                + "exchange TEXT, ei TEXT, PRIMARY KEY (market, symbol))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The stored stock, or null when this market and symbol were never saved. */
    public Stock getStock(String market, String symbol) {
        if (TextUtils.isEmpty(market) || TextUtils.isEmpty(symbol)) {
            return null;
        }
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, "market = ? AND symbol = ?",
                new String[]{market, symbol}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Stock stock = new Stock();
            stock.market = cursor.getString(cursor.getColumnIndexOrThrow("market"));
            stock.symbol = cursor.getString(cursor.getColumnIndexOrThrow("symbol"));
            stock.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            stock.exchange = cursor.getString(cursor.getColumnIndexOrThrow("exchange"));
            stock.ei = cursor.getString(cursor.getColumnIndexOrThrow("ei"));
            return stock;
        }
    }

    /** Saves the stock, replacing what was stored for its market and symbol; others are ignored. */
    public void saveOrUpdate(Stock stock) {
        if (stock == null || TextUtils.isEmpty(stock.market) || TextUtils.isEmpty(stock.symbol)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("market", stock.market);
        values.put("symbol", stock.symbol);
        values.put("name", stock.name);
        values.put("exchange", stock.exchange);
        values.put("ei", stock.ei);
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
