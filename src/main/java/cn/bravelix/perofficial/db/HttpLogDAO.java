/*
 * Owns the tab_httplog schema and offers read and clear helpers on a shared database handle.
 * insertData writes nothing. getCommonData returns the CONTENT of the first row whose NAME equals
 * the decimal text of the given number. delete clears every row. onCreate and onUpgrade follow the
 * same static create, and drop-then-create, pattern as the other DAOs.
 */
package cn.bravelix.perofficial.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class HttpLogDAO implements LcsBaseColumns {
	public final static String TAB_NAME = "tab_httplog";
	
	private final static String[] PROJECTION = { ID, CONTENT, NAME };
	private final SQLiteDatabase mDatabase;

	public HttpLogDAO(SQLiteDatabase mDatabase) {
		super();
		this.mDatabase = mDatabase;
	}

	public static void onCreate(SQLiteDatabase db) {
		String sql = "create table " + TAB_NAME + " ("
				+ ID + " integer primary key autoincrement, "
				+ CONTENT + " text, "
				+ NAME + " text "
				+ ")";
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db,sql);
		}
	}

	/**
	 * Ignores both version numbers and recreates an empty table, discarding any stored log rows.
	 */
	public static void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("DROP TABLE IF EXISTS " + TAB_NAME);
		} else {
			NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db,"DROP TABLE IF EXISTS " + TAB_NAME);
		}
		onCreate(db);
	}

	/**
	 * DBManager.insertHttpLogData ends here, so those calls store nothing.
	 */
	public synchronized void insertData(String time, String content) {
		// 空实现，不写入日志
	}
	
	public synchronized String getCommonData(int type) {
		String jsonString = null;
		SQLiteDatabase db = mDatabase;
		Cursor c;
		if (!(db instanceof SQLiteDatabase)) {
			// The number is matched against the text NAME column as a string; for example, 5
			// matches a NAME of "5".
			c = db.query(TAB_NAME, PROJECTION, NAME + "=?", new String[] {type+""}, null, null,null);
		} else {
			c = NBSSQLiteInstrumentation.query((SQLiteDatabase)db,TAB_NAME, PROJECTION, NAME + "=?", new String[] {type+""}, null, null,null);
		}
		
		if (c != null) {
			if (c.moveToFirst()) {
				// Stays null when no row matches.
				jsonString = c.getString(c.getColumnIndex(CONTENT));
				c.close();
			}
		}
		return jsonString;
	}

	/**
	 * A null where clause removes every row.
	 */
	public synchronized void delete() {
		SQLiteDatabase db = mDatabase;
		if (!(db instanceof SQLiteDatabase)) {
			db.delete(TAB_NAME, null, null);
		} else {
			NBSSQLiteInstrumentation.delete((SQLiteDatabase)db,TAB_NAME, null, null);
		}
	}
}
