/*
 * Wraps one open database and builds its single search-history DAO once, so every caller of
 * getSearchHistoryDao shares that DAO.
 */
package com.pelrezo.database;

import android.database.sqlite.SQLiteDatabase;

import com.pelrezo.database.greendao.SearchHistoryDao;

/**
 * The DAOs of the app's database.
 */
public class DaoSession {
    private final SearchHistoryDao searchHistoryDao;

    public DaoSession(SQLiteDatabase db) {
        searchHistoryDao = new SearchHistoryDao(db);
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }
}
