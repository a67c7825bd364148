/*
 * Lazily creates one process-wide manager that opens the app's writable SQLite database and builds
 * each table's DAO on that one connection, so they all share it. Callers reach it through
 * getInstance. They then use the pass-through insert and get methods or take the stock-group DAO
 * directly. stopDb clears the singleton and closes the connection, so a later getInstance builds a
 * new manager and reopens the database.
 */
package com.sina.licaishi.db;

import android.database.sqlite.SQLiteDatabase;

import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.model.MGroupModel;
import com.sina.licaishi.model.VMMsgModel;

import java.util.List;

public class DBManager {
    private SQLiteDatabase mDatabase = null;
    private VMMsgModelDAO msgModelDAO;
    private CommonDAO commonDAO;
    private HttpLogDAO httpLogDAO;
    private StocksGroupDao stocksGroupDao;

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * manager.
     */
    private static volatile DBManager mInstance = null;

    private DBManager() {
        //只在DBManager类初始化时调用一次
        mDatabase = new DBOpenHelper().getWritableDatabase();
        msgModelDAO = new VMMsgModelDAO(mDatabase);
        commonDAO = new CommonDAO(mDatabase);
        httpLogDAO = new HttpLogDAO(mDatabase);
        stocksGroupDao = new StocksGroupDaoImpl(mDatabase);
    }

    public static DBManager getInstance() {
        // The outer check skips the lock once the manager exists. The inner check stops two
        // threads that both saw null from each creating a manager.
        if (mInstance == null) {
            synchronized (DBManager.class) {
                if (mInstance == null) {
                    mInstance = new DBManager();
                }
            }
        }
        return mInstance;
    }

    public synchronized StocksGroupDao getStocksGroupDao() {
        return stocksGroupDao;
    }

    public void insertHttpLogData(String urlKey, String content) {
        httpLogDAO.insertData(urlKey, content);
    }

    /**
     * The DAO takes uid first, while this method takes it last.
     */
    public void insertCommonData(String data, String laster, int uid) {
        commonDAO.insertData(uid, data, laster);
    }

    public String getCommonData(int uid) {
        return commonDAO.getCommonData(uid);
    }

    public void insertMsgItems(List<VMMsgModel> items) {
        // Replaces rather than appends: the stored messages are deleted before the new list is
        // inserted.
        msgModelDAO.delete();
        msgModelDAO.insertItems(items);
    }

    public List<VMMsgModel> getMsgItems() {
        return msgModelDAO.getVMMsgModelList();
    }

    public void insertGroups(List<MGroupModel> mGroupModel) {
        stocksGroupDao.addGroups(mGroupModel, LCSApp.getInstance());
    }

    public void stopDb() {
        if (mDatabase != null) {
            mInstance = null;
        }

        if (mDatabase.isOpen()) {
            mDatabase.close();
        }
    }


}
