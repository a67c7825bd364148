/*
 * Name and schema version of the app's main SQLite database, plus several table names; raising
 * DB_VERSION makes DBOpenHelper.onUpgrade run on existing installs.
 */
package cn.bravelix.perofficial.db;

public class DBConstant {
	public static final int DB_VERSION = 9;
	public static final String DB_NAME = "licaishi.db";

	public static final String TAB_STOCKS_NAME = "tab_stocks";
	public static final String TAB_STOCKS_GROUP_NAME = "tab_stocks_group";
	public static final String TAB_STOCKS_GROUP_RELATIONSHIP_NAME = "tab_stocks_group_relationship";
	
	public static final String TAB_SEARCH_NAME = "tab_search_home";

}
