/*
 * Opens the writable database through DBOpenHelper on the first getInstance call and builds one
 * DAO per table on that same handle. Its methods then forward inserts and reads to those DAOs.
 * stopDb clears the singleton and closes the handle, so a later getInstance opens the database
 * again and builds new DAOs.
 */
package cn.bravelix.perofficial.db;

import android.database.sqlite.SQLiteDatabase;

import cn.bravelix.perofficial.model.VMMsgModel;
import com.sina.licaishi.db.StocksGroupDao;
import com.sina.licaishi.db.StocksGroupDaoImpl;

import java.util.List;

/**
 * Lazy singleton that owns one writable database shared by its DAOs.
 */
public class DBManager {
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully constructed instance
	 * to other threads.
	 */
	private static volatile DBManager mInstance;

	private VMMsgModelDAO msgModelDAO;
	private CommonDAO commonDAO;
	private HttpLogDAO httpLogDAO;
	private StocksGroupDao stocksGroupDao;
	private SQLiteDatabase mDatabase = null;

	private DBManager() {
		// Opening the database here runs DBOpenHelper's onCreate or onUpgrade before any DAO is
		// built.
		mDatabase = new DBOpenHelper().getWritableDatabase();
		msgModelDAO = new VMMsgModelDAO(mDatabase);
		commonDAO = new CommonDAO(mDatabase);
		httpLogDAO = new HttpLogDAO(mDatabase);
		stocksGroupDao = new StocksGroupDaoImpl(mDatabase);
	}

	public static DBManager getInstance() {
		if (mInstance == null) {
			synchronized (DBManager.class) {
				if (mInstance == null) {
					mInstance = new DBManager();
				}
			}
		}
		return mInstance;
	}

	/**
	 * My stocks and their groups, kept in the same database.
	 */
	public synchronized StocksGroupDao getStocksGroupDao() {
		return stocksGroupDao;
	}

	public void insertHttpLogData(String time, String content) {
		httpLogDAO.insertData(time, content);
	}

	public void insertCommonData(String time, String content, int type) {
		commonDAO.insertData(type, time, content);
	}

	public String getCommonData(int type) {
		return commonDAO.getCommonData(type);
	}

	/**
	 * Replaces every stored message. The old rows are deleted in a separate call before the batch
	 * insert, so a null or empty list leaves the table empty.
	 */
	public void insertMsgItems(List<VMMsgModel> items) {
		msgModelDAO.delete();
		msgModelDAO.insertItems(items);
	}

	public List<VMMsgModel> getMsgItems() {
		return msgModelDAO.getVMMsgModelList();
	}

	/**
	 * Clearing mInstance before closing lets the next getInstance build a new manager; callers
	 * still holding this instance keep the closed database.
	 */
	public void stopDb() {
		if (mDatabase != null) {
			mInstance = null;
		}
		if (mDatabase.isOpen()) {
			mDatabase.close();
		}
	}
}
