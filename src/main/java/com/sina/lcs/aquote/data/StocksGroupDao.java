package com.sina.lcs.aquote.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.sina.lcs.quotation.model.MOptionalModel;

/**
 * The stocks of my stock groups: each stock's last known quote (price, change, turnover, state)
 * kept by its symbol.
 */
public class StocksGroupDao {

    static final String TAB_STOCKS = "tab_stocks";
    static final String TAB_STOCK_ID = "id";
    static final String TAB_STOCK_CODE = "stock_code";
    static final String TAB_STOCK_NAME = "stock_name";
    static final String TAB_STOCK_CUR_PRICE = "cur_price";
    static final String TAB_STOCK_DRIFT_RATE = "drift_rate";
    static final String TAB_STOCK_DRIFT_DATE = "drift_date";
    static final String TAB_STOCK_ALL_RATE = "all_rate";
    static final String TAB_STOCK_PRE_CL_PRI = "pre_cl_pri";
    static final String TAB_STOCK_STATE_CODE = "state_code";
    static final String TAB_STOCK_STATE_TYPE = "state_type";
    static final String TAB_STOCK_POPTOP = "stock_poptop";
    static final String TAB_STOCK_TYPE = "type";
    static final String TAB_STOCK_SYSTIME = "sys_time";

    private final SQLiteDatabase mDatabase;

    StocksGroupDao(SQLiteDatabase database) {
        mDatabase = database;
    }

    static void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TAB_STOCKS + " ("
                + TAB_STOCK_ID + " integer primary key, "
                + TAB_STOCK_CODE + " varchar, "
                + TAB_STOCK_NAME + " varchar, "
                + TAB_STOCK_CUR_PRICE + " varchar, "
                + TAB_STOCK_DRIFT_RATE + " varchar, "
                + TAB_STOCK_DRIFT_DATE + " varchar, "
                + TAB_STOCK_ALL_RATE + " varchar, "
                + TAB_STOCK_PRE_CL_PRI + " varchar, "
                + TAB_STOCK_STATE_CODE + " varchar, "
                + TAB_STOCK_STATE_TYPE + " int, "
                + TAB_STOCK_POPTOP + " int, "
                + TAB_STOCK_TYPE + " int, "
                + TAB_STOCK_SYSTIME + " timestamp)");
    }

    /**
     * Stores a stock's latest quote on its row. The name is replaced only by a non-empty title; a
     * stock that has no row is not added.
     */
    public void updateStock(MOptionalModel value) {
        if (value == null) {
            return;
        }
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(value.getTitle())) {
            values.put(TAB_STOCK_NAME, value.getTitle());
        }
        values.put(TAB_STOCK_CUR_PRICE, value.getCur_price());
        values.put(TAB_STOCK_DRIFT_RATE, value.getDrift_rate());
        values.put(TAB_STOCK_DRIFT_DATE, value.getDrift_date());
        values.put(TAB_STOCK_ALL_RATE, value.getAll_rate());
        values.put(TAB_STOCK_PRE_CL_PRI, value.getPre_cl_pri());
        values.put(TAB_STOCK_STATE_CODE, value.getState_code());
        values.put(TAB_STOCK_STATE_TYPE, value.getState_type());
        values.put(TAB_STOCK_TYPE, value.getStockType());
        mDatabase.update(TAB_STOCKS, values, TAB_STOCK_CODE + "=?", new String[]{value.getSymbol() + ""});
    }
}
