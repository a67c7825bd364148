/*
 * Stores home-search terms in tab_search_home through a helper built with version 1, opening the
 * database on each call and closing it before returning. insert removes rows equal to the new term
 * and then appends it, so a repeated term moves to the newest position. selectAll reads names by
 * id descending and keeps the first ten. delectTable empties the table and isExisted reports
 * whether any row exists. Query failures in these methods are caught, and callers then see an
 * empty list or false.
 */
package cn.bravelix.perofficial.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.sina.licaishicircle.sections.circlesearch.db.CircleSearchSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class HomeSearchImpl implements HomeSearchDAO {
	/**
	 * One helper per instance; each method gets its own database reference from it.
	 */
	private final SQLiteOpenHelper dbHelp;
	
	public HomeSearchImpl(Context context) {
		dbHelp = new CircleSearchSQLiteOpenHelper(context, 1);
	}

	@Override
	public void insert(String search) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(TableParam.NAME_NAME, search);
		SQLiteDatabase db = dbHelp.getWritableDatabase();
		Cursor c = null;
		// Scans every stored name and deletes matches. The delete binds the name as an argument,
		// so the first match already removes all equal rows.
		try {
			if (!(db instanceof SQLiteDatabase)) {
				c = db.query(DBConstant.TAB_SEARCH_NAME, new String[]{TableParam.NAME_NAME},null, null,null,null,null);
			} else {
				c = NBSSQLiteInstrumentation.query((SQLiteDatabase)db,DBConstant.TAB_SEARCH_NAME, new String[]{TableParam.NAME_NAME},null, null,null,null,null);
			}
			
	        if (c.moveToFirst()) {
	            do {  
	            	String selectName = c.getString(c.getColumnIndex(TableParam.NAME_NAME));
	            	if (selectName.equals(search)) {
	            		if (!(db instanceof SQLiteDatabase)) {
							db.delete(DBConstant.TAB_SEARCH_NAME, TableParam.NAME_NAME+"=?", new String[]{search});
						} else {
							NBSSQLiteInstrumentation.delete((SQLiteDatabase)db,DBConstant.TAB_SEARCH_NAME, TableParam.NAME_NAME+"=?", new String[]{search});
						}
	            	}
	            }while (c.moveToNext());  
	        }
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		// Runs after the cursor is closed, so the term is appended even when the scan failed.
		if (!(db instanceof SQLiteDatabase)) {
			db.insert(DBConstant.TAB_SEARCH_NAME, null, initialValues);
		} else {
			NBSSQLiteInstrumentation.insert((SQLiteDatabase)db,DBConstant.TAB_SEARCH_NAME, null, initialValues);
		}
		// Closing here means the next call reopens the database through the helper.
		if (db != null) {
			db.close();
		}
	}

	@Override
	public List<String> selectAll() {
		List<String> list = new ArrayList<String>();
		SQLiteDatabase db = dbHelp.getReadableDatabase();
		Cursor c = null;
		try {
			if (!(db instanceof SQLiteDatabase)) {
				c = db.query(DBConstant.TAB_SEARCH_NAME, new String[]{TableParam.NAME_NAME},
						null, null, null, null, MetaData.ORDER_FORM_BY);
			} else {
				c = NBSSQLiteInstrumentation.query((SQLiteDatabase)db,DBConstant.TAB_SEARCH_NAME, new String[]{TableParam.NAME_NAME},
						null, null, null, null, MetaData.ORDER_FORM_BY);
			}
			if (c.moveToFirst()) {
				do {
					// The cursor is walked to its end, but only the first ten names are kept,
					// which are the ten highest ids; for example, with ids 1 to 15 the names for
					// ids 15 down to 6 are returned.
					if (list.size() < 10) {
						String selectName = c.getString(c.getColumnIndex(TableParam.NAME_NAME));
						list.add(selectName);
					}
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		 	if (c != null) {
			 	c.close();
		 	}
		 	if(db != null){
		 		db.close();
		 	}
		}
		return list;
	}

	@Override
	public boolean delectTable() {
		boolean isExist = false;
		SQLiteDatabase db = dbHelp.getWritableDatabase();
		try {
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(MetaData.DELECT_DATABASE);
			} else {
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db,MetaData.DELECT_DATABASE);
			}
			// Set only when execSQL returned without throwing; an already empty table still gives
			// true.
			isExist = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return isExist;
	}

	@Override
	public boolean isExisted() {
		boolean isExisted = false;
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = dbHelp.getReadableDatabase();
			if (!(db instanceof SQLiteDatabase)) {
				c = db.query(DBConstant.TAB_SEARCH_NAME,
						new String[]{TableParam.NAME_NAME}, null,
						null, null, null, null);
			} else {
				c = NBSSQLiteInstrumentation.query((SQLiteDatabase)db,DBConstant.TAB_SEARCH_NAME,
						new String[]{TableParam.NAME_NAME}, null,
						null, null, null, null);
			}
			// One row is enough to report true.
			if (c.moveToNext()) {
				isExisted = true;
			}
		} catch (Exception e) {
			// 查询失败时按无记录处理
		} finally {
			if (db != null) {
				db.close();
			}
			if (c != null) {
				c.close();
			}
		}
		return isExisted;
	}

	/**
	 * 储存search table name param
	 */
	static class TableParam {
		/**
		 * NAME_ID is used only to order selectAll; the ids themselves are never read.
		 */
		static final String NAME_ID = "id";
		static final String NAME_NAME = "name";
	}
	
	/**
	 * 
	 * SQL 操作语句
	 *
	 */
	static class MetaData {
		/**
		 * Removes all rows but keeps the table itself.
		 */
		static final String DELECT_DATABASE = "delete from "
				+ DBConstant.TAB_SEARCH_NAME;
		/**
		 * Puts the highest id first.
		 */
		static final String ORDER_FORM_BY = TableParam.NAME_ID + " desc";
	}
	

}
