/*
 * Caches one text payload per integer type in tab_common, using a database handle supplied by its
 * creator. insertData deletes any row of the same type before inserting, so each type keeps at
 * most one row, and getCommonData returns the CONTENT of the first match. onCreate and onUpgrade
 * are static schema hooks called by the open helper. Statements go through
 * NBSSQLiteInstrumentation when the handle is a SQLiteDatabase. The instance methods synchronize
 * on the DAO.
 */
package cn.bravelix.perofficial.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class CommonDAO implements LcsBaseColumns {
	public final static String TAB_NAME = "tab_common";
	
	/**
	 * Columns read back from the table; getCommonData uses only CONTENT.
	 */
	private final static String[] PROJECTION = { ID, CONTENT, UTIME, TYPE };
	private final SQLiteDatabase mDatabase;

	public CommonDAO(SQLiteDatabase mDatabase) {
		super();
		this.mDatabase = mDatabase;
	}

	public static void onCreate(SQLiteDatabase db) {
		String sql = "create table " + TAB_NAME + " ("
				+ ID + " integer primary key autoincrement, "
				+ CONTENT + " text, "
				+ UTIME + " text, "
				+ TYPE + " integer "
				+ ")";
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db,sql);
		}
	}

	/**
	 * Ignores both version numbers, drops the table and recreates it empty, so cached payloads are
	 * lost on every upgrade.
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

	public synchronized void insertData(int type, String time, String content) {
		ContentValues initValues = new ContentValues();
		initValues.put(TYPE, type);
		initValues.put(UTIME, time);
		initValues.put(CONTENT, content);
		// Deleting first keeps one row per type; for example, inserting type 3 twice leaves only
		// the second content. delete synchronizes on the same object, and that lock is already
		// held here.
		delete(type);
		if (!(mDatabase instanceof SQLiteDatabase)) {
			mDatabase.insert(TAB_NAME, null, initValues);
		} else {
			NBSSQLiteInstrumentation.insert((SQLiteDatabase)mDatabase,TAB_NAME, null, initValues);
		}
	}
	
	public synchronized String getCommonData(int type) {
		String jsonString = null;
		SQLiteDatabase db = mDatabase;
		Cursor c;
		if (!(db instanceof SQLiteDatabase)) {
			// The type is bound as its decimal text, so 3 becomes "3"; SQLite applies the column's
			// integer affinity to it, and it matches TYPE 3.
			c = db.query(TAB_NAME, PROJECTION, TYPE + "=?", new String[] {type+""}, null, null,null);
		} else {
			c = NBSSQLiteInstrumentation.query((SQLiteDatabase)db,TAB_NAME, PROJECTION, TYPE + "=?", new String[] {type+""}, null, null,null);
		}
		
		if (c != null) {
			if (c.moveToFirst()) {
				// When several rows share a type, only the first returned is read; the result
				// stays null when no row matches.
				jsonString = c.getString(c.getColumnIndex(CONTENT));
				c.close();
			}
		}
		return jsonString;
	}

	public synchronized void delete(int type) {
		SQLiteDatabase db = mDatabase;
		if (!(db instanceof SQLiteDatabase)) {
			db.delete(TAB_NAME, TYPE + "=?", new String[] {type+""});
		} else {
			NBSSQLiteInstrumentation.delete((SQLiteDatabase)db,TAB_NAME, TYPE + "=?", new String[] {type+""});
		}
	}
}
