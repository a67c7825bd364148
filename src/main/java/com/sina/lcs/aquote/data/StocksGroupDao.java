package com.sina.lcs.aquote.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.sina.lcs.quotation.model.MGroupModel;
import com.sina.lcs.quotation.model.MOptionalModel;
import com.sina.lcs.quotation.model.MStocksModel;
import com.sina.lcs.quotation.util.QuotationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The stocks of my stock groups: each stock's last known quote (price, change, turnover, state)
 * kept by its symbol; the groups as the server last listed them; which group holds which stock,
 * the latest added or pinned first.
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

    static final String TAB_STOCKS_GROUP = "tab_stocks_group";
    static final String TAB_GROUP_ID = "g_id";
    static final String TAB_GROUP_NAME = "g_name";
    static final String TAB_GROUP_HIDE = "g_hide";
    static final String TAB_GROUP_SYSTIME = "sys_time";

    static final String TAB_STOCKS_GROUP_RELATIONSHIP = "tab_stocks_group_relationship";
    static final String TAB_STOCK_GROUP_ID = "sgid";
    static final String TAB_STOCK_GROUP_SID = "stock_sid";
    static final String TAB_STOCK_GROUP_GID = "group_gid";
    static final String TAB_STOCK_GROUP_TIME = "curr_time";
    /** The device id for a stock a visitor added before signing in, else "". */
    static final String TAB_STOCK_GROUP_DEVICE = "device_id";

    /** The group stocks go to when no group is named. */
    static final String DEFAULT_GROUP_NAME = "我的自选";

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
        db.execSQL("create table " + TAB_STOCKS_GROUP + " ("
                + TAB_GROUP_ID + " varchar primary key, "
                + TAB_GROUP_NAME + " varchar, "
                + TAB_GROUP_HIDE + " varchar, "
                + TAB_GROUP_SYSTIME + " timestamp)");
        db.execSQL("create table " + TAB_STOCKS_GROUP_RELATIONSHIP + " ("
                + TAB_STOCK_GROUP_ID + " integer primary key autoincrement, "
                + TAB_STOCK_GROUP_SID + " varchar, "
                + TAB_STOCK_GROUP_GID + " varchar, "
                + TAB_STOCK_GROUP_DEVICE + " varchar, "
                + TAB_STOCK_GROUP_TIME + " timestamp)");
    }

    /**
     * The user's groups in the order they were stored. The database holds the groups of the user
     * signed in now (the quote module keeps no other), so callers pass "" for the user.
     */
    public List<MGroupModel> getStockGroupList(String uid) {
        List<MGroupModel> list = new ArrayList<>();
        Cursor cursor = mDatabase.query(TAB_STOCKS_GROUP, null, null, null, null, null, TAB_GROUP_SYSTIME + ", rowid");
        try {
            while (cursor.moveToNext()) {
                list.add(readGroup(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The group named 我的自选, or null when it is not stored. */
    public MGroupModel getDefaultGroup() {
        Cursor cursor = mDatabase.query(TAB_STOCKS_GROUP, null, TAB_GROUP_NAME + "=?",
                new String[]{DEFAULT_GROUP_NAME}, null, null, null);
        try {
            return cursor.moveToFirst() ? readGroup(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The selected group. Nothing in the quote module changes the selection, so it is the one the
     * groups get when stored: the group named 我的自选, else the first group; null without groups.
     */
    public MGroupModel isSelectGroup() {
        MGroupModel group = getDefaultGroup();
        if (group == null) {
            List<MGroupModel> groups = getStockGroupList("");
            group = groups.isEmpty() ? null : groups.get(0);
        }
        return group;
    }

    /** The group's stocks with their last stored quote, the latest added or pinned first. */
    public List<MStocksModel> getStockListByGroupId(String groupId) {
        return getStockListWhere(TAB_STOCK_GROUP_GID, groupId);
    }

    /** The stocks whose group link holds value in column, with their last stored quote, latest first. */
    private List<MStocksModel> getStockListWhere(String column, String value) {
        List<MStocksModel> list = new ArrayList<>();
        Cursor cursor = mDatabase.rawQuery("SELECT sg." + TAB_STOCK_GROUP_SID + ", s." + TAB_STOCK_NAME + ", s." + TAB_STOCK_TYPE
                + ", s." + TAB_STOCK_CUR_PRICE + ", s." + TAB_STOCK_DRIFT_RATE + ", s." + TAB_STOCK_DRIFT_DATE
                + ", s." + TAB_STOCK_ALL_RATE + ", s." + TAB_STOCK_PRE_CL_PRI + ", s." + TAB_STOCK_STATE_CODE
                + ", s." + TAB_STOCK_STATE_TYPE + " FROM " + TAB_STOCKS_GROUP_RELATIONSHIP + " sg LEFT JOIN " + TAB_STOCKS
                + " s ON s." + TAB_STOCK_CODE + " = sg." + TAB_STOCK_GROUP_SID + " WHERE sg." + column
                + "=? ORDER BY sg." + TAB_STOCK_GROUP_TIME + " DESC", new String[]{value});
        try {
            while (cursor.moveToNext()) {
                MStocksModel stock = new MStocksModel();
                stock.symbol = cursor.getString(0);
                stock.name = cursor.getString(1);
                stock.type = cursor.getInt(2);
                stock.cur_price = cursor.getString(3);
                stock.drift_rate = cursor.getString(4);
                stock.drift_date = cursor.getString(5);
                stock.all_rate = cursor.getString(6);
                stock.Pre_cl_pri = cursor.getString(7);
                stock.state_code = cursor.getString(8);
                stock.state_type = cursor.getInt(9);
                list.add(stock);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Orders the group's stocks as given: each later symbol gets a later time, so the last one is
     * listed first.
     */
    public void updateStockSortByCode(String groupId, String... symbols) {
        long now = System.currentTimeMillis();
        mDatabase.beginTransaction();
        try {
            for (int i = 0; i < symbols.length; i++) {
                ContentValues values = new ContentValues();
                values.put(TAB_STOCK_GROUP_TIME, now + i);
                mDatabase.update(TAB_STOCKS_GROUP_RELATIONSHIP, values, TAB_STOCK_GROUP_SID + "=? and " + TAB_STOCK_GROUP_GID + "=?",
                        new String[]{symbols[i], groupId});
            }
            mDatabase.setTransactionSuccessful();
        } finally {
            mDatabase.endTransaction();
        }
    }

    private static MGroupModel readGroup(Cursor cursor) {
        return new MGroupModel(cursor.getString(cursor.getColumnIndexOrThrow(TAB_GROUP_ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(TAB_GROUP_NAME)),
                cursor.getString(cursor.getColumnIndexOrThrow(TAB_GROUP_HIDE)));
    }

    /**
     * Puts the stock into the group, first in its order; the stock's row is added when it has none.
     */
    public void addStock(MStocksModel stock, String groupId) {
        if (stock == null || TextUtils.isEmpty(stock.symbol)) {
            return;
        }
        mDatabase.beginTransaction();
        try {
            Cursor cursor = mDatabase.query(TAB_STOCKS, new String[]{TAB_STOCK_ID}, TAB_STOCK_CODE + "=?",
                    new String[]{stock.symbol}, null, null, null);
            boolean known;
            try {
                known = cursor.moveToFirst();
            } finally {
                cursor.close();
            }
            if (!known) {
                ContentValues values = new ContentValues();
                values.put(TAB_STOCK_CODE, stock.symbol);
                values.put(TAB_STOCK_NAME, stock.name);
                values.put(TAB_STOCK_POPTOP, 0);
                values.put(TAB_STOCK_TYPE, stock.type);
                values.put(TAB_STOCK_SYSTIME, System.currentTimeMillis());
                mDatabase.insert(TAB_STOCKS, null, values);
            }
            mDatabase.delete(TAB_STOCKS_GROUP_RELATIONSHIP, TAB_STOCK_GROUP_SID + "=? and " + TAB_STOCK_GROUP_GID + "=?",
                    new String[]{stock.symbol, groupId});
            ContentValues link = new ContentValues();
            link.put(TAB_STOCK_GROUP_SID, stock.symbol);
            link.put(TAB_STOCK_GROUP_GID, groupId);
            link.put(TAB_STOCK_GROUP_DEVICE, visitorDeviceId());
            link.put(TAB_STOCK_GROUP_TIME, System.currentTimeMillis());
            mDatabase.insert(TAB_STOCKS_GROUP_RELATIONSHIP, null, link);
            mDatabase.setTransactionSuccessful();
        } finally {
            mDatabase.endTransaction();
        }
    }

    /** Takes the comma-separated symbols out of every group; their quote rows stay. */
    public void deleteStockByAllGroup(String symbols) {
        if (TextUtils.isEmpty(symbols)) {
            return;
        }
        mDatabase.beginTransaction();
        try {
            for (String symbol : symbols.split(",")) {
                mDatabase.delete(TAB_STOCKS_GROUP_RELATIONSHIP, TAB_STOCK_GROUP_SID + "=?", new String[]{symbol});
            }
            mDatabase.setTransactionSuccessful();
        } finally {
            mDatabase.endTransaction();
        }
    }

    /** Takes the symbols out of the group. */
    public void deleteStocksByCodes(String groupId, String... symbols) {
        if (symbols == null || symbols.length == 0) {
            return;
        }
        mDatabase.beginTransaction();
        try {
            for (String symbol : symbols) {
                mDatabase.delete(TAB_STOCKS_GROUP_RELATIONSHIP, TAB_STOCK_GROUP_SID + "=? and " + TAB_STOCK_GROUP_GID + "=?",
                        new String[]{symbol, groupId});
            }
            mDatabase.setTransactionSuccessful();
        } finally {
            mDatabase.endTransaction();
        }
    }

    /**
     * Stores the groups as the server lists them: a known group (by id) takes the new name and
     * hidden state and keeps its place, a new one goes last.
     */
    public void addGroups(List<MGroupModel> groups) {
        if (groups == null) {
            return;
        }
        mDatabase.beginTransaction();
        try {
            long now = System.currentTimeMillis();
            for (MGroupModel group : groups) {
                if (group == null || group.group_id == null) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put(TAB_GROUP_NAME, group.group_name);
                values.put(TAB_GROUP_HIDE, group.is_hide);
                if (mDatabase.update(TAB_STOCKS_GROUP, values, TAB_GROUP_ID + "=?", new String[]{group.group_id}) == 0) {
                    values.put(TAB_GROUP_ID, group.group_id);
                    values.put(TAB_GROUP_SYSTIME, now);
                    mDatabase.insert(TAB_STOCKS_GROUP, null, values);
                }
            }
            mDatabase.setTransactionSuccessful();
        } finally {
            mDatabase.endTransaction();
        }
    }

    /** Moves the symbols from one group to another, first in the new group's order. */
    public void updateGroupMove(String fromGroupId, String toGroupId, String... symbols) {
        if (symbols == null) {
            return;
        }
        mDatabase.beginTransaction();
        try {
            for (String symbol : symbols) {
                if (!TextUtils.equals(fromGroupId, toGroupId)) {
                    mDatabase.delete(TAB_STOCKS_GROUP_RELATIONSHIP, TAB_STOCK_GROUP_SID + "=? and " + TAB_STOCK_GROUP_GID
                            + "=? and exists (select 1 from " + TAB_STOCKS_GROUP_RELATIONSHIP + " where "
                            + TAB_STOCK_GROUP_SID + "=? and " + TAB_STOCK_GROUP_GID + "=?)",
                            new String[]{symbol, toGroupId, symbol, fromGroupId});
                }
                ContentValues values = new ContentValues();
                values.put(TAB_STOCK_GROUP_GID, toGroupId);
                values.put(TAB_STOCK_GROUP_TIME, System.currentTimeMillis());
                mDatabase.update(TAB_STOCKS_GROUP_RELATIONSHIP, values, TAB_STOCK_GROUP_GID + "=? and " + TAB_STOCK_GROUP_SID + "=?",
                        new String[]{fromGroupId, symbol});
            }
            mDatabase.setTransactionSuccessful();
        } finally {
            mDatabase.endTransaction();
        }
    }

    /** The stocks a visitor added on this device before signing in, latest first. */
    public List<MStocksModel> getStockListByDeviceId() {
        String deviceId = deviceId();
        return TextUtils.isEmpty(deviceId) ? new ArrayList<>() : getStockListWhere(TAB_STOCK_GROUP_DEVICE, deviceId);
    }

    /** Forgets which groups held these stocks of the visitor on this device. */
    public void deleteStocksByDeviceId(List<MStocksModel> stocks) {
        String deviceId = deviceId();
        if (stocks == null || TextUtils.isEmpty(deviceId)) {
            return;
        }
        for (MStocksModel stock : stocks) {
            mDatabase.delete(TAB_STOCKS_GROUP_RELATIONSHIP, TAB_STOCK_GROUP_SID + "=? and " + TAB_STOCK_GROUP_DEVICE + "=?",
                    new String[]{stock.symbol, deviceId});
        }
    }

    private static String deviceId() {
        QuotationHelper.Navigator navigator = QuotationHelper.getInstance().getNavigator();
        return navigator == null ? null : navigator.getDeviceId();
    }

    /** The device id while the user is a visitor, "" once signed in (or without a host). */
    private static String visitorDeviceId() {
        QuotationHelper helper = QuotationHelper.getInstance();
        QuotationHelper.Navigator navigator = helper.getNavigator();
        if (navigator == null || navigator.isLogin(helper.getContext())) {
            return "";
        }
        String deviceId = navigator.getDeviceId();
        return deviceId == null ? "" : deviceId;
    }

    /** Puts the comma-separated symbols first in the group's order. */
    public void setTop(String symbols, String groupId) {
        if (TextUtils.isEmpty(symbols)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(TAB_STOCK_GROUP_TIME, System.currentTimeMillis());
        for (String symbol : symbols.split(",")) {
            mDatabase.update(TAB_STOCKS_GROUP_RELATIONSHIP, values, TAB_STOCK_GROUP_SID + "=? and " + TAB_STOCK_GROUP_GID + "=?",
                    new String[]{symbol, groupId});
        }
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
