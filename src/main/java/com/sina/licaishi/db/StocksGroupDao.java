/*
 * Declares the reads and writes on stock groups and on the stocks filed under them, looked up by
 * group id, user id, stock symbol or code. Many calls take an Android Context alongside their
 * data. Several take codes or symbols as varargs, so one call can cover any number of stocks.
 * DBManager builds the one implementation on its shared writable database and hands it out through
 * getStocksGroupDao.
 */
package com.sina.licaishi.db;

import android.content.Context;

import com.sina.licaishi.model.MGroupModel;
import com.sina.licaishi.model.MGroupStocksModel;
import com.sina.licaishi.model.MStocksModel;
import com.sina.licaishilibrary.model.MOptionalModel;

import java.util.List;

public interface StocksGroupDao {

    /**
     * Varargs, so callers may pass one group, several or none in a single call.
     */
    void deleteGroupsBygid(Context context, MGroupModel... mGroupModel);

    void addGroup(MGroupModel mGroupModel, int isRemoveCount, Context context);

    /**
     * DBManager.insertGroups passes the application instance as the context here.
     */
    void addGroups(List<MGroupModel> mGroupModels, Context context);

    List<MGroupModel> getStockGroupList(String userID);

    void addStock(MStocksModel str, String group_id, Context context);

    void addStocks(MGroupStocksModel mGroupStocksModel, Context context);

    List<String> getStockSymbolList(String groupid);

    boolean isHasInStocks(String symbol);

    List<MStocksModel> getStockListByGroupId(String groupId, Context mContext);

    List<MStocksModel> getStockListByGroupIdAndDevId(Context context);

    void updataStockGroup(List<MGroupModel> groupList, String u_id);

    void updateStock(List<MOptionalModel> items);

    boolean isHasInStocksForSymbol(String code);

    String getstockFromSymbol(String code);

    MGroupModel getDefaultGroup(Context mContext);

    void deleteStocks(String ustime, Context context);

    void setSelectGroup(String group_id, Context context);

    MGroupModel isSelectGroup(Context context);

    void updateGroupNameById(Context context, String group_id, String group_name);

    /**
     * The target group id comes before the source group id, and the symbols to move follow as
     * varargs.
     */
    void updateGroupMove(Context context, String newGroupId, String formGroupId, String... symbols);

    void updateStockSortByCode(String code, Context context, String... codes);

    void deleteStocksByCodes(String code, Context context, String... codes);

    /**
     * All ids arrive in one varargs array, so their meaning rests on their position.
     */
    void updateStockGroupByGroupId(Context context, String... newGroupIdoldGroupId);

    void deleteStocksBycode(String ustime, Context context, String... codes);

    boolean isHasInStocksGroup(String code, String group_id, Context context);

    void deleteStockByAllGroup(String code, Context context);

   List<MGroupModel>  getGroupsByStockCode(String code,String name);

    MGroupModel getGroupById(String id, Context mContext);

    MGroupModel getGroupUnlogin(Context context);

    /** Every stock kept in the stock table, as optional-list rows (symbol and name). */
    List<MOptionalModel> getOptionalList();

    /** The stocks linked to groups under the given user id, as optional-list rows. */
    List<MOptionalModel> getUnUploadedStocks(String userId, Context context);

    /** The group's stocks with the version of its list last fetched; null when it holds none. */
    MGroupStocksModel getStockListByGroupIdAndStockId(String groupId, Context context);
}
