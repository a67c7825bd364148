/*
 * SQLiteOpenHelper for the main database, named and versioned by DBConstant and bound to the
 * application context. On first open it asks each of four table owners to create its table. On a
 * version increase it hands the upgrade to the same four, and each one drops and recreates its own
 * table.
 */
package cn.bravelix.perofficial.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.db.StocksGroupDaoImpl;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class DBOpenHelper extends SQLiteOpenHelper {
	
	public DBOpenHelper() {
		// LCSApp.getInstance() must already be set when the helper is constructed.
		super(LCSApp.getInstance(), DBConstant.DB_NAME, null, DBConstant.DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		VMMsgModelDAO.onCreate(db);
		CommonDAO.onCreate(db);
		HttpLogDAO.onCreate(db);
		// The search table named in DBConstant is not created by this helper.
		StocksGroupDaoImpl.onCreate(db);
	}

	/**
	 * Every upgrade, from any old version, drops and recreates every table, and no data is
	 * migrated.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		VMMsgModelDAO.onUpgrade(db, oldVersion, newVersion);
		CommonDAO.onUpgrade(db, oldVersion, newVersion);
		HttpLogDAO.onUpgrade(db, oldVersion, newVersion);
		StocksGroupDaoImpl.onUpgrade(db, oldVersion, newVersion);
	}

	/**
	 * Builds a drop-if-exists statement for the given table name and runs it through the
	 * instrumented execSQL.
	 */
	private void dropTable(SQLiteDatabase db, String table) {
		String sql = "drop table if exists " + table;
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db,sql);
		}
	}
}
