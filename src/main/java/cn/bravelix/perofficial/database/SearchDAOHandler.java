/*
 * Keeps a search-history table through a greenDAO-style DAO and converts between search tab
 * indexes and type strings. The DAO is fetched once from DatabaseManager's session when the class
 * initializes, so the database must be reachable the first time any member is used. Saving a name
 * first removes the matching history row and then inserts a fresh one, so a repeated search is
 * stored once and re-added as a new row. saveHistByTab turns a tab index into its type string
 * before doing the same.
 */
package cn.bravelix.perofficial.database;

import com.pelrezo.database.DatabaseManager;
import com.pelrezo.database.entity.SearchHistory;
import com.pelrezo.database.greendao.SearchHistoryDao;

import java.util.List;

public class SearchDAOHandler {
    /**
     * Intent extra key under which the starting search type is passed.
     */
    public static final String INTENT_PARAM_INIT_SEARCH_TYPE = "init_search_type";
    public static final String TITLE_SEARCH_ALL = "全部";
    public static final String TYPE_SEARCH_ALL = "ALL";
    /**
     * Each TAB_ index pairs with the TYPE_ string that has the same suffix; getTab and getType
     * convert in both directions.
     */
    public static final int TAB_SEARCH_ALL = 0;

    public static final String TYPE_SEARCH_STOCK = "STOCK";
    public static final int TAB_SEARCH_STOCK = 1;

    public static final String TYPE_SEARCH_PLANNER = "PLANNER";
    public static final int TAB_SEARCH_PLANNER = 2;

    public static final String TYPE_SEARCH_VIEWPOINT = "VIEWPOINT";
    public static final int TAB_SEARCH_VIEWPOINT = 3;

    public static final String TYPE_SEARCH_FOCUS = "FOCUS";
    public static final int TAB_SEARCH_FOCUS = 4;

    public static final String TITLE_SEARCH_STOCK = "股票";
    public static final String TITLE_SEARCH_PLANNER = "理财师";
    public static final String TITLE_SEARCH_VIEWPOINT = "观点";
    public static final String TITLE_SEARCH_FOCUS = "市场焦点";

    /**
     * Shared by every static method and resolved during class initialization, not on first call of
     * a method.
     */
    private static SearchHistoryDao mSearchHistDao = DatabaseManager
            .getDaoSession().getSearchHistoryDao();

    public static List<SearchHistory> getAllHists() {
        // 按 Id 排序取出全部记录
        return mSearchHistDao.queryBuilder().orderAsc(SearchHistoryDao.Properties.Id).list();
    }

    public static void deleteAllHist() {
        mSearchHistDao.deleteAll();
    }

    /**
     * Returns only the first row whose name equals the argument, or null when none match, so any
     * further duplicates are ignored.
     */
    public static SearchHistory getSearchHist(final String name) {
        // 按名称匹配
        List<SearchHistory> list = mSearchHistDao
                .queryBuilder()
                .where(SearchHistoryDao.Properties.Name
                        .eq(name)).build().list();
        return list.isEmpty() ? null : list.get(0);
    }

    public static void saveHistByType(final String name, final String type) {
        // Removing the old row before inserting keeps one row per name on this path and re-adds a
        // repeated term as a new row.
        SearchHistory searchHistory = getSearchHist(name);
        if (searchHistory != null) {
            mSearchHistDao.delete(searchHistory);
        }
        SearchHistory newSearchHistory = new SearchHistory();
        newSearchHistory.setName(name);
        newSearchHistory.setType(type);
        mSearchHistDao.insert(newSearchHistory);
    }

    /**
     * For example, tab 2 is saved with type "PLANNER", and an unknown tab such as 7 falls back to
     * "ALL".
     */
    public static void saveHistByTab(final String name, final int tab) {
        saveHistByType(name, getType(tab));
    }

    /**
     * Unmatched type strings, for example "OTHER", map to tab 0, the ALL tab.
     */
    public static int getTab(final String type) {
        switch (type) {
            case TYPE_SEARCH_ALL:
                return TAB_SEARCH_ALL;
            case TYPE_SEARCH_PLANNER:
                return TAB_SEARCH_PLANNER;
            case TYPE_SEARCH_STOCK:
                return TAB_SEARCH_STOCK;
            case TYPE_SEARCH_VIEWPOINT:
                return TAB_SEARCH_VIEWPOINT;
            case TYPE_SEARCH_FOCUS:
                return TAB_SEARCH_FOCUS;
            default:
                return TAB_SEARCH_ALL;
        }
    }

    /**
     * Inverse of getTab; any index outside 0 to 4 maps to "ALL".
     */
    public static String getType(final int tab) {
        switch (tab) {
            case TAB_SEARCH_ALL:
                return TYPE_SEARCH_ALL;
            case TAB_SEARCH_PLANNER:
                return TYPE_SEARCH_PLANNER;
            case TAB_SEARCH_STOCK:
                return TYPE_SEARCH_STOCK;
            case TAB_SEARCH_VIEWPOINT:
                return TYPE_SEARCH_VIEWPOINT;
            case TAB_SEARCH_FOCUS:
                return TYPE_SEARCH_FOCUS;
            default:
                return TYPE_SEARCH_ALL;
        }
    }
}
