/*
 * Stores a user's watchlist in three SQLite tables: stock rows keyed by stock code, group rows
 * keyed by group id, and link rows that tie a code to a group for one user id. Writers such as
 * addGroups, addStocks and addStock fill the group and stock rows first and then add link rows.
 * Readers join the three tables back into model objects. Most per-user queries take the user id
 * from getUserid, which is the device id for visitors and the account uid otherwise. The link
 * table's time column is the sort key for stocks within a group. Every statement goes through the
 * single database handle passed to the constructor, and each call is routed through the
 * instrumentation wrapper when the handle is an SQLiteDatabase.
 */
package com.sina.licaishi.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import cn.bravelix.perofficial.util.deviceid.SylDeviceId;
import com.sina.licaishi.model.MGroupModel;
import com.sina.licaishi.model.MGroupStocksModel;
import com.sina.licaishi.model.MStocksModel;
import com.sina.licaishi.model.MStocksModelType;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.MOptionalModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 自选股数据表操作接口实现类
 */
@NBSInstrumented
public class StocksGroupDaoImpl implements StocksGroupDao {

  /***** stocks表字段start *******/

  /**
   * 对应表名
   */
  private static final String TAB_STOCKS = "tab_stocks";

  /**
   * 对应表名
   */
  private static final String TAB_STOCKS_GROUP = "tab_stocks_group";

  /**
   * 对应表名
   */
  private static final String TAB_STOCKS_GROUP_RELATIONSHIP = "tab_stocks_group_relationship";

  /**
   * 主键 id 对应的字段名称
   */
  public static final String TAB_STOCK_ID = "id";

  /**
   * 股票名称
   */
  public static final String TAB_STOCK_NAME = "stock_name";

  /**
   * 股票代码
   */
  public static final String TAB_STOCK_CODE = "stock_code";

  /**
   * 最新点数
   */
  public static final String TAB_STOCK_CUR_PRICE = "cur_price";

  /**
   * 当日涨幅
   */
  public static final String TAB_STOCK_DRIFT_RATE = "drift_rate";

  /**
   * 当日涨跌
   */
  public static final String TAB_STOCK_DRIFT_DATE = "drift_date";

  /**
   * 股票(非)类型
   */
  public static final String TAB_STOCK_TYPE = "type";

  /**
   * 累计
   */
  public static final String TAB_STOCK_ALL_RATE = "all_rate";

  /**
   * 昨收
   */
  public static final String TAB_STOCK_PRE_CL_PRI = "pre_cl_pri";

  /**
   * 状态码
   */
  public static final String TAB_STOCK_STATE_CODE = "state_code";

  /**
   * 状态类型
   */
  public static final String TAB_STOCK_STATE_TYPE = "state_type";

  /**
   * 置顶
   */
  public static final String TAB_STOCK_POPTOP = "stock_poptop";

  /**
   * 创建时间（毫秒）
   */
  public static final String TAB_STOCK_SYSTIME = "sys_time";
  /**
   * 自选股票分组
   * <p/>
   */
  public static final String TAB_GROUP_ID = "g_id";

  /**
   * 自选股票分组
   * <p/>
   */
  public static final String TAB_GROUP_NAME = "g_name";

  /**
   * 置顶
   */
  public static final String TAB_GROUP_POPTOP = "g_poptop";

  /**
   * 创建时间（毫秒）
   */
  public static final String TAB_GROUP_SYSTIME = "sys_time";

  /**
   * 是否已选（默认group未选）
   */
  public static final String TAB_GROUP_SELECT = "group_select";

  /**
   * 自选股票关系表
   * <p/>
   */
  public static final String TAB_STOCK_GROUP_ID = "sgid";

  /**
   * 股票标识编码
   */
  public static final String TAB_STOCK_GROUP_SID = "stock_sid";

  /**
   * 自选组标识编码
   */
  public static final String TAB_STOCK_GROUP_GID = "group_gid";

  /**
   * 创建时间（毫秒）
   */
  public static final String TAB_STOCK_GROUP_TIME = "curr_time";

  /**
   * 用户ID
   */
  public static final String TAB_USER_ID = "u_id";


  /***** stocks表字段end *******/

  /**
   * 数据库连接对象
   */
  private final SQLiteDatabase mDatabase;

  /**
   * The handle is kept for the object's lifetime, and every method runs its statements on it,
   * including the transactions they open.
   */
  public StocksGroupDaoImpl(SQLiteDatabase database) {
    mDatabase = database;
  }

  /**
   * 创建表
   *
   * @param db
   */
  public static void onCreate(SQLiteDatabase db) {
    // Stock rows have no uniqueness rule on stock_code, and the integer id is filled by SQLite
    // when it is left out. Callers such as addStocks and addStock check for an existing code
    // themselves before they insert.
    StringBuilder stockTabSB = new StringBuilder();
    stockTabSB.append("create table ").append(TAB_STOCKS).append(" (")
        .append(TAB_STOCK_ID).append(" integer primary key, ")
        .append(TAB_STOCK_CODE).append(" varchar, ")
        .append(TAB_STOCK_NAME).append(" varchar, ")
        .append(TAB_STOCK_CUR_PRICE).append(" varchar, ")
        .append(TAB_STOCK_DRIFT_RATE).append(" varchar, ")
        .append(TAB_STOCK_DRIFT_DATE).append(" varchar, ")
        .append(TAB_STOCK_ALL_RATE).append(" varchar, ")
        .append(TAB_STOCK_PRE_CL_PRI).append(" varchar, ")
        .append(TAB_STOCK_STATE_CODE).append(" varchar, ")
        .append(TAB_STOCK_STATE_TYPE).append(" int, ")
        .append(TAB_STOCK_POPTOP).append(" int, ")
        .append(TAB_STOCK_TYPE).append(" int, ")
        .append(TAB_STOCK_SYSTIME).append(" timestamp ")
        .append(")");

    //分组tab
    StringBuilder stockTabSG = new StringBuilder();
    // g_id is the primary key across all users, so two users cannot hold rows with the same group
    // id. u_id only narrows the queries.
    stockTabSG.append("create table ").append(TAB_STOCKS_GROUP).append(" (")
        .append(TAB_GROUP_ID).append(" integer primary key, ")
        .append(TAB_GROUP_NAME).append(" varchar, ")
        .append(TAB_GROUP_POPTOP).append(" int, ")
        .append(TAB_GROUP_SELECT).append(" int, ")
        .append(TAB_USER_ID).append(" varchar, ")
        .append(TAB_GROUP_SYSTIME).append(" timestamp ")
        .append(")");

    //分组股票关系tab
    StringBuilder stockTabSGr = new StringBuilder();
    // sgid is autoincrement and is the only key. A replace that does not supply sgid never
    // conflicts, so it always adds a new link row.
    stockTabSGr.append("create table ").append(TAB_STOCKS_GROUP_RELATIONSHIP).append(" (")
        .append(TAB_STOCK_GROUP_ID).append(" integer primary key autoincrement, ")
        .append(TAB_STOCK_GROUP_SID).append(" varchar, ")
        .append(TAB_USER_ID).append(" varchar, ")
        .append(TAB_STOCK_GROUP_GID).append(" integer,")
        .append(TAB_STOCK_GROUP_TIME).append(" timestamp ")
        .append(")");

    // The tables are created in a fixed order: stocks, groups, links. No table declares a foreign
    // key, so the order is not enforced by SQLite.
    if (db instanceof SQLiteDatabase) {
      NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, stockTabSB.toString());
    } else {
      db.execSQL(stockTabSB.toString());
    }
    if (db instanceof SQLiteDatabase) {
      NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, stockTabSG.toString());
    } else {
      db.execSQL(stockTabSG.toString());
    }
    if (db instanceof SQLiteDatabase) {
      NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, stockTabSGr.toString());
    } else {
      db.execSQL(stockTabSGr.toString());
    }
  }

  /**
   * 数据表升级
   *
   * @param db
   * @param oldVersion
   * @param newVersion
   */
  public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Every upgrade drops all three tables and rebuilds them empty, whatever oldVersion and
    // newVersion are. All stored groups and stocks are lost.
    if (db instanceof SQLiteDatabase) {
      NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "DROP TABLE IF EXISTS " + TAB_STOCKS);
    } else {
      db.execSQL("DROP TABLE IF EXISTS " + TAB_STOCKS);
    }
    if (db instanceof SQLiteDatabase) {
      NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "DROP TABLE IF EXISTS " + TAB_STOCKS_GROUP);
    } else {
      db.execSQL("DROP TABLE IF EXISTS " + TAB_STOCKS_GROUP);
    }
    if (db instanceof SQLiteDatabase) {
      NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "DROP TABLE IF EXISTS " + TAB_STOCKS_GROUP_RELATIONSHIP);
    } else {
      db.execSQL("DROP TABLE IF EXISTS " + TAB_STOCKS_GROUP_RELATIONSHIP);
    }

    // The tables are recreated with the same schema that onCreate builds for a fresh install.
    onCreate(db);
  }

  /**
   * Returns the stocks linked to one group for the current user, with the most recently linked or
   * re-sorted stock first (curr_time DESC). For example, after addStocks with [A, B, C], the
   * result is A, B, C.
   */
  @Override
  public List<MStocksModel> getStockListByGroupId(String groupid, Context context) {
    // The list is created before the try block, so any failure returns whatever rows were read so
    // far, possibly none.
    List<MStocksModel> list = new ArrayList<MStocksModel>();
    try {
      // Visitors are matched by device id and logged-in users by uid, so the same group id can
      // yield different lists for each.
      String user_id = getUserid(context);
      Cursor cursor;
      if (mDatabase instanceof SQLiteDatabase) {
        // The filter on sg.u_id drops group rows that have no link, so only linked stocks come
        // back. A link whose code has no stock row still yields a row, with all s.* columns null.
        cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) mDatabase, "SELECT g." + TAB_GROUP_ID + ", g." + TAB_GROUP_NAME + ", s." + TAB_STOCK_CODE
                + ", s." + TAB_STOCK_CUR_PRICE + ", s." + TAB_STOCK_DRIFT_RATE
                + ", s." + TAB_STOCK_DRIFT_DATE + ", s." + TAB_STOCK_TYPE
                + ", s." + TAB_STOCK_ALL_RATE + ", s." + TAB_STOCK_STATE_CODE
                + ", s." + TAB_STOCK_PRE_CL_PRI + ", s." + TAB_STOCK_STATE_TYPE
                + ", s." + TAB_STOCK_NAME + ", s." + TAB_STOCK_POPTOP
                + ", s." + TAB_STOCK_SYSTIME + ", s." + TAB_STOCK_ID
                + ", sg." + TAB_STOCK_GROUP_TIME
                + " FROM " + TAB_STOCKS_GROUP + " g "
                + "LEFT JOIN " + TAB_STOCKS_GROUP_RELATIONSHIP + " sg ON g." + TAB_GROUP_ID + " = sg." + TAB_STOCK_GROUP_GID
                + " LEFT JOIN " + TAB_STOCKS + " s ON s." + TAB_STOCK_CODE + " = sg." + TAB_STOCK_GROUP_SID
                + " WHERE g." + TAB_GROUP_ID + "=? and sg." + TAB_USER_ID + "=?"
                + " ORDER BY sg." + TAB_STOCK_GROUP_TIME + " DESC", new String[]{groupid, user_id});
      } else {
        cursor = mDatabase.rawQuery("SELECT g." + TAB_GROUP_ID + ", g." + TAB_GROUP_NAME + ", s." + TAB_STOCK_CODE
                + ", s." + TAB_STOCK_CUR_PRICE + ", s." + TAB_STOCK_DRIFT_RATE
                + ", s." + TAB_STOCK_DRIFT_DATE + ", s." + TAB_STOCK_TYPE
                + ", s." + TAB_STOCK_ALL_RATE + ", s." + TAB_STOCK_STATE_CODE
                + ", s." + TAB_STOCK_PRE_CL_PRI + ", s." + TAB_STOCK_STATE_TYPE
                + ", s." + TAB_STOCK_NAME + ", s." + TAB_STOCK_POPTOP
                + ", s." + TAB_STOCK_SYSTIME + ", s." + TAB_STOCK_ID
                + ", sg." + TAB_STOCK_GROUP_TIME
                + " FROM " + TAB_STOCKS_GROUP + " g "
                + "LEFT JOIN " + TAB_STOCKS_GROUP_RELATIONSHIP + " sg ON g." + TAB_GROUP_ID + " = sg." + TAB_STOCK_GROUP_GID
                + " LEFT JOIN " + TAB_STOCKS + " s ON s." + TAB_STOCK_CODE + " = sg." + TAB_STOCK_GROUP_SID
                + " WHERE g." + TAB_GROUP_ID + "=? and sg." + TAB_USER_ID + "=?"
                + " ORDER BY sg." + TAB_STOCK_GROUP_TIME + " DESC", new String[]{groupid, user_id});
      }
      // Each joined row becomes one model. Duplicate link rows for the same code produce duplicate
      // entries.
      while (cursor.moveToNext()) {
        MStocksModel model = new MStocksModel();
        // The getString calls return null for any column that the LEFT JOIN left empty.
        model.name = cursor.getString(cursor.getColumnIndex(TAB_STOCK_NAME));
        model.symbol = cursor.getString(cursor.getColumnIndex(TAB_STOCK_CODE));
        model.cur_price = cursor.getString(cursor.getColumnIndex(TAB_STOCK_CUR_PRICE));
        model.drift_rate = cursor.getString(cursor.getColumnIndex(TAB_STOCK_DRIFT_RATE));
        model.drift_date = cursor.getString(cursor.getColumnIndex(TAB_STOCK_DRIFT_DATE));
        model.all_rate = cursor.getString(cursor.getColumnIndex(TAB_STOCK_ALL_RATE));
        model.Pre_cl_pri = cursor.getString(cursor.getColumnIndex(TAB_STOCK_PRE_CL_PRI));
        model.state_code = cursor.getString(cursor.getColumnIndex(TAB_STOCK_STATE_CODE));
        // state_type and type are read as ints. For a null column, the Android cursor returns 0.
        model.state_type = cursor.getInt(cursor.getColumnIndex(TAB_STOCK_STATE_TYPE));
        model.type = cursor.getInt(cursor.getColumnIndex(TAB_STOCK_TYPE));
        list.add(model);
      }
      // The cursor is closed only on the normal path. An exception thrown while reading skips this
      // close.
      cursor.close();
    } catch (Exception e) {
    }
    return list;
  }

  /**
   * Removes the current user's links between the given codes and one group. The stock and group
   * rows themselves are left in place.
   */
  @Override
  public void deleteStocksByCodes(String gid, Context context, String... codes) {
    // The user id is resolved once before the loop and reused for every code.
    String user_id = getUserid(context);
    if (codes != null) {
      if (codes.length > 0) {
        // All deletes run in one transaction, so they are committed together. A null or empty
        // codes array does nothing.
        mDatabase.beginTransaction();
        for (String item : codes) {
          if (mDatabase instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.delete((SQLiteDatabase) mDatabase, TAB_STOCKS_GROUP_RELATIONSHIP, TAB_STOCK_GROUP_SID + "=? and " + TAB_STOCK_GROUP_GID + "=? and " + TAB_USER_ID + "=?", new String[]{item, gid, user_id});
          } else {
            mDatabase.delete(TAB_STOCKS_GROUP_RELATIONSHIP, TAB_STOCK_GROUP_SID + "=? and " + TAB_STOCK_GROUP_GID + "=? and " + TAB_USER_ID + "=?", new String[]{item, gid, user_id});
          }
        }
        mDatabase.setTransactionSuccessful();
        mDatabase.endTransaction();
      }
    }
  }

  /**
   * Removes every link row of one group. Unlike most methods here, it matches u_id against the
   * device id directly, even when a user is logged in.
   */
  @Override
  public void deleteStocks(String gid, Context context) {
    // The device id is used whether or not UserUtil reports a visitor.
    String user_id = SylDeviceId.Companion.getDeviceId(context);
    if (mDatabase instanceof SQLiteDatabase) {
      NBSSQLiteInstrumentation.delete((SQLiteDatabase) mDatabase, TAB_STOCKS_GROUP_RELATIONSHIP, TAB_STOCK_GROUP_GID + "=? and " + TAB_USER_ID + "=? ", new String[]{gid, user_id});
    } else {
      mDatabase.delete(TAB_STOCKS_GROUP_RELATIONSHIP, TAB_STOCK_GROUP_GID + "=? and " + TAB_USER_ID + "=? ", new String[]{gid, user_id});
    }
  }

  /**
   * Unlinks one stock code from all of the current user's groups in one statement. The transaction
   * wraps only that single delete, and a null code does nothing.
   */
  @Override
  public void deleteStockByAllGroup(String code, Context context) {
    String user_id = getUserid(context);
    if (code != null) {
      mDatabase.beginTransaction();
      if (mDatabase instanceof SQLiteDatabase) {
        NBSSQLiteInstrumentation.delete((SQLiteDatabase) mDatabase, TAB_STOCKS_GROUP_RELATIONSHIP, TAB_STOCK_GROUP_SID + "=? and " + TAB_USER_ID + "=?", new String[]{code, user_id});
      } else {
        mDatabase.delete(TAB_STOCKS_GROUP_RELATIONSHIP, TAB_STOCK_GROUP_SID + "=? and " + TAB_USER_ID + "=?", new String[]{code, user_id});
      }
      mDatabase.setTransactionSuccessful();
      mDatabase.endTransaction();
    }
  }

  /**
   * Lists every group row owned by uid in table order. The caller supplies the id, so getUserid is
   * not consulted.
   */
  @Override
  public List<MGroupModel> getStockGroupList(String uid) {
    Cursor cursor;
    if (mDatabase instanceof SQLiteDatabase) {
      cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) mDatabase, TAB_STOCKS_GROUP, null, TAB_USER_ID + "=?", new String[]{uid}, null, null, null);
    } else {
      cursor = mDatabase.query(TAB_STOCKS_GROUP, null, TAB_USER_ID + "=?", new String[]{uid}, null, null, null);
    }
    List<MGroupModel> list = new ArrayList<MGroupModel>();
    while (cursor.moveToNext()) {
      MGroupModel mgm = new MGroupModel();
      mgm.group_name = cursor.getString(cursor.getColumnIndex(TAB_GROUP_NAME));
      mgm.group_id = cursor.getString(cursor.getColumnIndex(TAB_GROUP_ID));
      // group_select holds 1 for the selected group. A row inserted by addStocks leaves it null,
      // which the cursor reads as 0, giving false.
      mgm.isselect = cursor.getInt(cursor.getColumnIndex(TAB_GROUP_SELECT)) == 1;
      list.add(mgm);
    }
    cursor.close();
    return list;
  }

  /**
   * Re-sorts stocks inside one group by stamping each code's link with a fresh time. Later codes
   * get larger times, so under the DESC listing the last code in the array comes first.
   */
  @Override
  public void updateStockSortByCode(String gid, Context context, String... codes) {
    mDatabase.beginTransaction();
    for (int i = 0; i < codes.length; i++) {
      ContentValues values = new ContentValues();
      // Adding the index keeps the times distinct even inside one millisecond. For example, codes
      // [X, Y] at clock 1000 get 1000 and 1001, so Y sorts above X.
      values.put(TAB_STOCK_GROUP_TIME, System.currentTimeMillis() + i);
      if (mDatabase instanceof SQLiteDatabase) {
        NBSSQLiteInstrumentation.update((SQLiteDatabase) mDatabase, TAB_STOCKS_GROUP_RELATIONSHIP, values, TAB_STOCK_GROUP_GID + "=? and " + TAB_USER_ID + " =? and " + TAB_STOCK_GROUP_SID + "=?", new String[]{gid, getUserid(context), codes[i]});
      } else {
        mDatabase.update(TAB_STOCKS_GROUP_RELATIONSHIP, values, TAB_STOCK_GROUP_GID + "=? and " + TAB_USER_ID + " =? and " + TAB_STOCK_GROUP_SID + "=?", new String[]{gid, getUserid(context), codes[i]});
      }

    }
    mDatabase.setTransactionSuccessful();
    mDatabase.endTransaction();
  }

  /**
   * Stamps each listed group with the current time plus its index, the same offset scheme as
   * updateStockSortByCode, but on the group table.
   */
  @Override
  public void updateStockGroupByGroupId(Context context, String... groupid) {
    mDatabase.beginTransaction();
    for (int i = 0; i < groupid.length; i++) {
      ContentValues values = new ContentValues();
      // TAB_STOCK_SYSTIME and TAB_GROUP_SYSTIME are both the column sys_time, so this writes the
      // group table's time column.
      values.put(TAB_STOCK_SYSTIME, System.currentTimeMillis() + i);
      if (mDatabase instanceof SQLiteDatabase) {
        NBSSQLiteInstrumentation.update((SQLiteDatabase) mDatabase, TAB_STOCKS_GROUP, values, TAB_GROUP_ID + "=? and " + TAB_USER_ID + "=? ", new String[]{groupid[i], getUserid(context)});
      } else {
        mDatabase.update(TAB_STOCKS_GROUP, values, TAB_GROUP_ID + "=? and " + TAB_USER_ID + "=? ", new String[]{groupid[i], getUserid(context)});
      }
    }
    mDatabase.setTransactionSuccessful();
    mDatabase.endTransaction();
  }

  /**
   * Renames the given groups of uid in one transaction. g_id is rewritten with its own value,
   * since the same id also selects the row.
   */
  @Override
  public void updataStockGroup(List<MGroupModel> data, String uid) {
    if (data != null) {
      if (data.size() > 0) {
        mDatabase.beginTransaction();
        for (MGroupModel model : data) {
          ContentValues values = new ContentValues();
          values.put(TAB_GROUP_ID, model.group_id);
          values.put(TAB_GROUP_NAME, model.group_name);
          if (mDatabase instanceof SQLiteDatabase) {
            // The WHERE clause filters on g_id and u_id, so each model updates only its own group
            // row of uid.
            NBSSQLiteInstrumentation.update((SQLiteDatabase) mDatabase, TAB_STOCKS_GROUP, values, TAB_GROUP_ID + "=? and " + TAB_USER_ID + "=?", new String[]{model.group_id, uid});
          } else {
            mDatabase.update(TAB_STOCKS_GROUP, values, TAB_GROUP_ID + "=? and " + TAB_USER_ID + "=?", new String[]{model.group_id, uid});
          }
        }
        mDatabase.setTransactionSuccessful();
        mDatabase.endTransaction();
      }
    }
  }

  /**
   * Refreshes quote fields on existing stock rows matched by code. No row is inserted for a code
   * that is missing, and rows are shared by all users.
   */
  @Override
  public void updateStock(List<MOptionalModel> beans) {
    // The copy is iterated instead of the caller's list, so the loop works on a snapshot taken at
    // this point.
    List<MOptionalModel> list = new ArrayList<MOptionalModel>(beans);
    if (list.size() > 0) {
      mDatabase.beginTransaction();
      for (MOptionalModel value : list) {
        ContentValues values = new ContentValues();
        // The name is written only when a non-empty title arrives, so an empty title keeps the
        // stored name.
        if (!TextUtils.isEmpty(value.getTitle()))
          values.put(TAB_STOCK_NAME, value.getTitle());
        values.put(TAB_STOCK_CUR_PRICE, value.getCur_price());
        values.put(TAB_STOCK_DRIFT_RATE, value.getDrift_rate());
        values.put(TAB_STOCK_DRIFT_DATE, value.getDrift_date());
        values.put(TAB_STOCK_ALL_RATE, value.getAll_rate());
        values.put(TAB_STOCK_PRE_CL_PRI, value.getPre_cl_pri());
        values.put(TAB_STOCK_STATE_CODE, value.getState_code());
        values.put(TAB_STOCK_STATE_TYPE, value.getState_type());
        values.put(TAB_STOCK_TYPE, value.getStockType());

        if (mDatabase instanceof SQLiteDatabase) {
          // The symbol is turned into a string by concatenation, so a null symbol becomes the text
          // "null" and matches no real code.
          NBSSQLiteInstrumentation.update((SQLiteDatabase) mDatabase, TAB_STOCKS, values, TAB_STOCK_CODE + "=?", new String[]{value.getSymbol() + ""});
        } else {
          mDatabase.update(TAB_STOCKS, values, TAB_STOCK_CODE + "=?", new String[]{value.getSymbol() + ""});
        }

      }
      mDatabase.setTransactionSuccessful();
      mDatabase.endTransaction();
    }
  }

  /**
   * Inserts groups that the current user does not yet have and decides which one is selected, all
   * in one outer transaction. The nested calls open their own transactions inside it, and Android
   * nests them.
   */
  @Override
  public void addGroups(List<MGroupModel> list, Context context) {
    mDatabase.beginTransaction();
    try {
      if (list != null) {
        if (list.size() > 0) {
          for (MGroupModel item : list) {
            // Groups already present for this user are skipped, so their name and selection stay
            // unchanged.
            if (getGroupById(item.group_id, context) == null) {
              // If a single group is added, it is always marked selected. It is not checked
              // against the default name.
              if (list.size() == 1) {
                addGroup(item, 1, context);
              } else {
                // With several groups and no selected group yet, only the group with the default
                // name is marked selected. isSelectGroup runs inside the transaction and sees
                // earlier inserts from this loop.
                if (isSelectGroup(context) == null) {
                  if ("我的自选".equals(item.group_name))
                    addGroup(item, 1, context);
                  else
                    addGroup(item, 0, context);
                } else {
                  addGroup(item, 0, context);
                }
              }
            }
          }
          // A second pass selects the first item that has the default name, whether or not it was
          // just inserted. setSelectGroup clears the flag on every other group of the user.
          for (MGroupModel item : list) {
            if (item != null)
              if ("我的自选".equals(item.group_name)) {
                setSelectGroup(item.group_id, context);
                break;
              }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // The transaction is marked successful in finally, so statements that ran before an
      // exception are still committed.
      mDatabase.setTransactionSuccessful();
      mDatabase.endTransaction();
    }
  }

  /**
   * Saves a group and its stocks in three steps: stock rows, then link rows (each in its own
   * transaction), then the group row if it is missing. A model with an empty list still creates
   * the group.
   */
  @Override
  public void addStocks(MGroupStocksModel model, Context context) {
    if (model != null) {
      if (model.list != null && model.list.size() > 0) {
        //存入stocks表
        List<MStocksModelType> tempList = new ArrayList<MStocksModelType>(model.list);
        // The list is reversed before the times are assigned. Input [A, B, C] becomes [C, B, A]
        // with offsets 0, 1, 2, so A gets the largest time and lists first under the DESC order.
        Collections.reverse(tempList);
        mDatabase.beginTransaction();
        // The same offset counter is reset later for the link pass, so both tables receive the
        // same per-item offsets.
        int time = 0;
        for (MStocksModelType item : tempList) {
          ContentValues values = new ContentValues();
          values.put(TAB_STOCK_STATE_TYPE, 1);
          values.put(TAB_STOCK_CODE, item.symbol);
          values.put(TAB_STOCK_NAME, item.name);
          values.put(TAB_STOCK_TYPE, item.type);
          values.put(TAB_STOCK_POPTOP, 0);
          values.put(TAB_STOCK_STATE_CODE, "00");
          values.put(TAB_STOCK_SYSTIME, System.currentTimeMillis() + time);

          // Each stock row gets state_type 1, state_code "00" and poptop 0 on both paths. A code
          // already present has these fields and its name overwritten by the update.
          if (!isHasInStocks(item.symbol)) {
            if (mDatabase instanceof SQLiteDatabase) {
              // The values carry no id, so replace inserts a new row here. The existence check
              // above is what prevents duplicate codes.
              NBSSQLiteInstrumentation.replace((SQLiteDatabase) mDatabase, TAB_STOCKS, null, values);
            } else {
              mDatabase.replace(TAB_STOCKS, null, values);
            }
          } else {
            if (mDatabase instanceof SQLiteDatabase) {
              NBSSQLiteInstrumentation.update((SQLiteDatabase) mDatabase, TAB_STOCKS, values, TAB_STOCK_CODE + "=?", new String[]{item.symbol + ""});
            } else {
              mDatabase.update(TAB_STOCKS, values, TAB_STOCK_CODE + "=?", new String[]{item.symbol + ""});
            }
          }
          time++;
        }
        mDatabase.setTransactionSuccessful();
        mDatabase.endTransaction();

        //存入stocks_group_relationship表
        mDatabase.beginTransaction();
        // Links are added only where the code is not yet linked to this group for this user.
        // Existing links keep their old times and order.
        time = 0;
        for (MStocksModelType item : tempList) {
          // The check runs once per item against the database state, which includes links added
          // earlier in this same transaction.
          if (!isHasInStocksGroup(item.symbol, model.group_id, context)) {
            ContentValues value = new ContentValues();
            value.put(TAB_STOCK_GROUP_SID, item.symbol);
            value.put(TAB_STOCK_GROUP_GID, model.group_id);
            value.put(TAB_STOCK_GROUP_TIME, System.currentTimeMillis() + time);
            value.put(TAB_USER_ID, getUserid(context));
            if (mDatabase instanceof SQLiteDatabase) {
              // The user id is resolved again for every link row through getUserid.
              NBSSQLiteInstrumentation.replace((SQLiteDatabase) mDatabase, TAB_STOCKS_GROUP_RELATIONSHIP, null, value);
            } else {
              mDatabase.replace(TAB_STOCKS_GROUP_RELATIONSHIP, null, value);
            }

          }
          time++;
        }
        mDatabase.setTransactionSuccessful();
        mDatabase.endTransaction();
      }

      //存入group表

      if (getGroupById(model.group_id, context) == null) {
        // A group row created here carries no group_select value, so it is stored as null. It is
        // not selected until setSelectGroup runs.
        ContentValues val = new ContentValues();
        val.put(TAB_GROUP_ID, model.group_id);
        val.put(TAB_GROUP_NAME, model.group_name);
        val.put(TAB_GROUP_POPTOP, 0);
        val.put(TAB_GROUP_SYSTIME, System.currentTimeMillis());
        val.put(TAB_USER_ID, getUserid(context));
        if (mDatabase instanceof SQLiteDatabase) {
          NBSSQLiteInstrumentation.replace((SQLiteDatabase) mDatabase, TAB_STOCKS_GROUP, null, val);
        } else {
          mDatabase.replace(TAB_STOCKS_GROUP, null, val);
        }
      }
    }
  }

  /**
   * Looks up a group by id for the current user and returns null if none exists. The returned
   * model carries only id and name.
   */
  @Override
  public MGroupModel getGroupById(String gid, Context context) {
    MGroupModel model = null;
    Cursor cursor;
    String user_id = getUserid(context);
    if (mDatabase instanceof SQLiteDatabase) {
      cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) mDatabase, TAB_STOCKS_GROUP, null, TAB_GROUP_ID + "=? and " + TAB_USER_ID + "=? ", new String[]{gid, user_id}, null, null, null);
    } else {
      cursor = mDatabase.query(TAB_STOCKS_GROUP, null, TAB_GROUP_ID + "=? and " + TAB_USER_ID + "=? ", new String[]{gid, user_id}, null, null, null);
    }
    // If several rows matched, the loop would keep the last one, but g_id is the primary key, so
    // at most one row matches.
    while (cursor.moveToNext()) {
      model = new MGroupModel();
      model.group_id = cursor.getString(cursor.getColumnIndex(TAB_GROUP_ID));
      model.group_name = cursor.getString(cursor.getColumnIndex(TAB_GROUP_NAME));
    }
    cursor.close();
    return model;
  }

  /**
   * Returns the current user's group whose flag is 1, or null. Errors are printed, and null or the
   * last row read is returned.
   */
  @Override
  public MGroupModel isSelectGroup(Context context) {
    Cursor cursor = null;
    String user_id = getUserid(context);
    MGroupModel model = null;
    try {
      if (mDatabase instanceof SQLiteDatabase) {
        cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) mDatabase, TAB_STOCKS_GROUP, null, TAB_GROUP_SELECT + "=? and " + TAB_USER_ID + "=?", new String[]{"1", user_id}, null, null, null);
      } else {
        cursor = mDatabase.query(TAB_STOCKS_GROUP, null, TAB_GROUP_SELECT + "=? and " + TAB_USER_ID + "=?", new String[]{"1", user_id}, null, null, null);
      }
      while (cursor.moveToNext()) {
        model = new MGroupModel();
        model.group_id = cursor.getString(cursor.getColumnIndex(TAB_GROUP_ID));
        model.group_name = cursor.getString(cursor.getColumnIndex(TAB_GROUP_NAME));
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // The cursor is closed in finally, so it is released even when the query or a read throws.
      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }
    }

    return model;
  }

  /**
   * Marks one group as selected and clears the flag on all of the user's other groups. A gid the
   * user does not own leaves the user with no selected group.
   */
  @Override
  public void setSelectGroup(String gid, Context context) {
    String user_id = getUserid(context);
    mDatabase.beginTransaction();
    ContentValues values = new ContentValues();
    values.put(TAB_GROUP_SELECT, 1);
    if (mDatabase instanceof SQLiteDatabase) {
      NBSSQLiteInstrumentation.update((SQLiteDatabase) mDatabase, TAB_STOCKS_GROUP, values, TAB_GROUP_ID + "=? and " + TAB_USER_ID + "=? ", new String[]{gid, user_id});
    } else {
      mDatabase.update(TAB_STOCKS_GROUP, values, TAB_GROUP_ID + "=? and " + TAB_USER_ID + "=? ", new String[]{gid, user_id});
    }

    // The second update uses g_id <> gid, so the two updates never touch the same row, and their
    // order does not change the outcome.
    ContentValues value = new ContentValues();
    value.put(TAB_GROUP_SELECT, 0);
    if (mDatabase instanceof SQLiteDatabase) {
      NBSSQLiteInstrumentation.update((SQLiteDatabase) mDatabase, TAB_STOCKS_GROUP, value, TAB_GROUP_ID + "<>? and " + TAB_USER_ID + "=? ", new String[]{gid, user_id});
    } else {
      mDatabase.update(TAB_STOCKS_GROUP, value, TAB_GROUP_ID + "<>? and " + TAB_USER_ID + "=? ", new String[]{gid, user_id});
    }
    mDatabase.setTransactionSuccessful();
    mDatabase.endTransaction();
  }

  /**
   * Finds the current user's group by its literal default name rather than by id. Returns null
   * when that name is absent, for example after it is renamed through updateGroupNameById.
   */
  @Override
  public MGroupModel getDefaultGroup(Context context) {
    MGroupModel model = null;
    String user_id = getUserid(context);
    Cursor cursor;
    if (mDatabase instanceof SQLiteDatabase) {
      cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) mDatabase, TAB_STOCKS_GROUP, null, TAB_GROUP_NAME + "=? and " + TAB_USER_ID + "=?", new String[]{"我的自选", user_id}, null, null, null);
    } else {
      cursor = mDatabase.query(TAB_STOCKS_GROUP, null, TAB_GROUP_NAME + "=? and " + TAB_USER_ID + "=?", new String[]{"我的自选", user_id}, null, null, null);
    }
    while (cursor.moveToNext()) {
      model = new MGroupModel();
      model.group_id = cursor.getString(cursor.getColumnIndex(TAB_GROUP_ID));
      model.group_name = cursor.getString(cursor.getColumnIndex(TAB_GROUP_NAME));
    }
    cursor.close();
    return model;
  }

  /**
   * Lists the groups that link one stock code for the given user id, which the caller passes
   * directly.
   */
  @Override
  public List<MGroupModel> getGroupsByStockCode(String code, String user_id) {
    List<MGroupModel> list = new ArrayList<MGroupModel>();
    Cursor cursor;
    if (mDatabase instanceof SQLiteDatabase) {
      // The query starts from the stocks table, so a code with links but no stock row returns
      // nothing. A link to a deleted group yields a model with null id and name.
      cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) mDatabase, "SELECT g." + TAB_GROUP_ID + ", g." + TAB_GROUP_NAME
          + " FROM " + TAB_STOCKS + " s LEFT JOIN " + TAB_STOCKS_GROUP_RELATIONSHIP + " sg ON s." + TAB_STOCK_CODE + " = sg." + TAB_STOCK_GROUP_SID
          + " LEFT JOIN " + TAB_STOCKS_GROUP + " g ON g." + TAB_GROUP_ID + " = sg." + TAB_STOCK_GROUP_GID
          + " WHERE sg." + TAB_STOCK_GROUP_SID + "=? and sg." + TAB_USER_ID + "=?", new String[]{code, user_id});
    } else {
      cursor = mDatabase.rawQuery("SELECT g." + TAB_GROUP_ID + ", g." + TAB_GROUP_NAME
          + " FROM " + TAB_STOCKS + " s LEFT JOIN " + TAB_STOCKS_GROUP_RELATIONSHIP + " sg ON s." + TAB_STOCK_CODE + " = sg." + TAB_STOCK_GROUP_SID
          + " LEFT JOIN " + TAB_STOCKS_GROUP + " g ON g." + TAB_GROUP_ID + " = sg." + TAB_STOCK_GROUP_GID
          + " WHERE sg." + TAB_STOCK_GROUP_SID + "=? and sg." + TAB_USER_ID + "=?", new String[]{code, user_id});
    }
    while (cursor.moveToNext()) {
      MGroupModel model = new MGroupModel();
      model.group_name = cursor.getString(cursor.getColumnIndex(TAB_GROUP_NAME));
      model.group_id = cursor.getString(cursor.getColumnIndex(TAB_GROUP_ID));
      list.add(model);
    }
    cursor.close();
    return list;
  }

  /**
   * Reports whether any stock row has this code, for any user. The while-break reads at most one
   * row.
   */
  @Override
  public boolean isHasInStocks(String code) {
    boolean flag = false;
    Cursor cursor;
    if (mDatabase instanceof SQLiteDatabase) {
      cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) mDatabase, TAB_STOCKS, null, TAB_STOCK_CODE + "=?", new String[]{code}, null, null, null);
    } else {
      cursor = mDatabase.query(TAB_STOCKS, null, TAB_STOCK_CODE + "=?", new String[]{code}, null, null, null);
    }
    // The loop exits after the first row, so it acts as a single existence test.
    while (cursor.moveToNext()) {
      flag = true;
      break;
    }
    cursor.close();
    return flag;
  }

  /**
   * Runs the same query as isHasInStocks, so the two methods return the same result for the same
   * string.
   */
  @Override
  public boolean isHasInStocksForSymbol(String symbol) {
    boolean flag = false;
    Cursor cursor;
    if (mDatabase instanceof SQLiteDatabase) {
      cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) mDatabase, TAB_STOCKS, null, TAB_STOCK_CODE + "=?", new String[]{symbol}, null, null, null);
    } else {
      cursor = mDatabase.query(TAB_STOCKS, null, TAB_STOCK_CODE + "=?", new String[]{symbol}, null, null, null);
    }
    while (cursor.moveToNext()) {
      flag = true;
      break;
    }
    cursor.close();
    return flag;
  }

  /**
   * Reports whether this code is already linked to this group for the current user. addStocks uses
   * it to avoid duplicate link rows.
   */
  @Override
  public boolean isHasInStocksGroup(String code, String group_id, Context context) {
    boolean flag = false;
    String user_id = getUserid(context);
    Cursor cursor;
    if (mDatabase instanceof SQLiteDatabase) {
      cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) mDatabase, TAB_STOCKS_GROUP_RELATIONSHIP, null, TAB_STOCK_GROUP_SID + "=? and " + TAB_STOCK_GROUP_GID + "=? and " + TAB_USER_ID + "=? ", new String[]{code, group_id, user_id}, null, null, null);
    } else {
      cursor = mDatabase.query(TAB_STOCKS_GROUP_RELATIONSHIP, null, TAB_STOCK_GROUP_SID + "=? and " + TAB_STOCK_GROUP_GID + "=? and " + TAB_USER_ID + "=? ", new String[]{code, group_id, user_id}, null, null, null);
    }
    while (cursor.moveToNext()) {
      flag = true;
      break;
    }
    cursor.close();
    return flag;
  }

  /**
   * 得到用户ID
   *
   * @param context
   * @return 游客取设备ID，否则取uid
   */
  private String getUserid(Context context) {
    String user_id = "";
    // An empty string is returned only if the selected branch itself yields an empty value. The
    // branch is chosen on each call, so results follow login state changes.
    if (UserUtil.isVisitor()) {
      user_id = SylDeviceId.Companion.getDeviceId(context);
    } else {
      user_id = UserUtil.getUId(context);
    }
    return user_id;
  }

  /**
   * 添加Group
   *
   * @param groupModel
   * @param selected
   * @param context
   */
  @Override
  public void addGroup(MGroupModel groupModel, int selected, Context context) {
    ContentValues val = new ContentValues();

    String user_id = getUserid(context);
    Log.i("user_id---", user_id);
    val.put(TAB_USER_ID, user_id);
    val.put(TAB_GROUP_ID, groupModel.group_id);
    val.put(TAB_GROUP_NAME, groupModel.group_name);
    val.put(TAB_GROUP_POPTOP, 0);
    val.put(TAB_GROUP_SELECT, selected);
    val.put(TAB_GROUP_SYSTIME, System.currentTimeMillis());
    if (mDatabase instanceof SQLiteDatabase) {
      // replace is keyed on g_id, so an existing row with the same id is replaced by this one,
      // including its user, name and selection flag.
      NBSSQLiteInstrumentation.replace((SQLiteDatabase) mDatabase, TAB_STOCKS_GROUP, null, val);
    } else {
      mDatabase.replace(TAB_STOCKS_GROUP, null, val);
    }
  }

  /**
   * 插入对应的股票信息
   *
   * @param stockModel
   * @param gid
   */
  @Override
  public void addStock(MStocksModel stockModel, String gid, Context context) {
    // The stock row is inserted only when the code is absent, without quote or state columns, so
    // those stay null until updateStock runs.
    if (!isHasInStocks(stockModel.symbol)) {
      ContentValues values = new ContentValues();
      values.put(TAB_STOCK_CODE, stockModel.symbol);
      values.put(TAB_STOCK_NAME, stockModel.name);
      values.put(TAB_STOCK_POPTOP, 0);
      values.put(TAB_STOCK_SYSTIME, System.currentTimeMillis());
      values.put(TAB_STOCK_TYPE, stockModel.type);

      if (mDatabase instanceof SQLiteDatabase) {
        NBSSQLiteInstrumentation.replace((SQLiteDatabase) mDatabase, TAB_STOCKS, null, values);
      } else {
        mDatabase.replace(TAB_STOCKS, null, values);
      }
    }
    // The link row is written unconditionally. Because replace cannot conflict on this table,
    // calling this twice for the same code and group adds two links.
    ContentValues value = new ContentValues();
    value.put(TAB_STOCK_GROUP_SID, stockModel.symbol);
    value.put(TAB_STOCK_GROUP_GID, gid);
    value.put(TAB_STOCK_GROUP_TIME, System.currentTimeMillis());
    value.put(TAB_USER_ID, getUserid(context));
    if (mDatabase instanceof SQLiteDatabase) {
      // The link time is the current clock, so the newly added stock lists first in
      // getStockListByGroupId.
      NBSSQLiteInstrumentation.replace((SQLiteDatabase) mDatabase, TAB_STOCKS_GROUP_RELATIONSHIP, null, value);
    } else {
      mDatabase.replace(TAB_STOCKS_GROUP_RELATIONSHIP, null, value);
    }
  }

  /**
   * Returns every linked stock across all groups owned by the device id, oldest link first
   * (curr_time ASC). No groupid argument is used.
   */
  @Override
  public List<MStocksModel> getStockListByGroupIdAndDevId(Context context) {
    // This always uses the device id, so a logged-in user's links stored under a uid are not
    // included.
    String user_id = SylDeviceId.Companion.getDeviceId(context);
    Cursor cursor;
    if (mDatabase instanceof SQLiteDatabase) {
      cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) mDatabase, "SELECT g." + TAB_GROUP_ID + ", g." + TAB_GROUP_NAME + ", s." + TAB_STOCK_CODE
              + ", s." + TAB_STOCK_TYPE
              + ", s." + TAB_STOCK_NAME + ", s." + TAB_STOCK_POPTOP
              + ", s." + TAB_STOCK_SYSTIME + ", s." + TAB_STOCK_ID
              + ", sg." + TAB_STOCK_GROUP_TIME
              + " FROM " + TAB_STOCKS_GROUP + " g "
              + "LEFT JOIN " + TAB_STOCKS_GROUP_RELATIONSHIP + " sg ON g." + TAB_GROUP_ID + " = sg." + TAB_STOCK_GROUP_GID
              + " LEFT JOIN " + TAB_STOCKS + " s ON s." + TAB_STOCK_CODE + " = sg." + TAB_STOCK_GROUP_SID
              + " WHERE sg." + TAB_USER_ID + "=?"
              + " ORDER BY sg." + TAB_STOCK_GROUP_TIME + " ASC", new String[]{user_id});
    } else {
      cursor = mDatabase.rawQuery("SELECT g." + TAB_GROUP_ID + ", g." + TAB_GROUP_NAME + ", s." + TAB_STOCK_CODE
              + ", s." + TAB_STOCK_TYPE
              + ", s." + TAB_STOCK_NAME + ", s." + TAB_STOCK_POPTOP
              + ", s." + TAB_STOCK_SYSTIME + ", s." + TAB_STOCK_ID
              + ", sg." + TAB_STOCK_GROUP_TIME
              + " FROM " + TAB_STOCKS_GROUP + " g "
              + "LEFT JOIN " + TAB_STOCKS_GROUP_RELATIONSHIP + " sg ON g." + TAB_GROUP_ID + " = sg." + TAB_STOCK_GROUP_GID
              + " LEFT JOIN " + TAB_STOCKS + " s ON s." + TAB_STOCK_CODE + " = sg." + TAB_STOCK_GROUP_SID
              + " WHERE sg." + TAB_USER_ID + "=?"
              + " ORDER BY sg." + TAB_STOCK_GROUP_TIME + " ASC", new String[]{user_id});
    }

    List<MStocksModel> list = new ArrayList<MStocksModel>();
    while (cursor.moveToNext()) {
      MStocksModel model = new MStocksModel();
      model.name = cursor.getString(cursor.getColumnIndex(TAB_STOCK_NAME));
      model.symbol = cursor.getString(cursor.getColumnIndex(TAB_STOCK_CODE));
      model.type = cursor.getInt(cursor.getColumnIndex(TAB_STOCK_TYPE));
      list.add(model);
    }
    cursor.close();
    return list;
  }

  /**
   * Performs the same per-code unlink from one group as deleteStocksByCodes, but without null or
   * empty checks. A null codes array throws before any delete runs.
   */
  @Override
  public void deleteStocksBycode(String gid, Context context, String... codes) {
    mDatabase.beginTransaction();
    for (String item : codes) {
      if (mDatabase instanceof SQLiteDatabase) {
        NBSSQLiteInstrumentation.delete((SQLiteDatabase) mDatabase, TAB_STOCKS_GROUP_RELATIONSHIP, TAB_STOCK_GROUP_GID + "=? and " + TAB_USER_ID + " =? and " + TAB_STOCK_GROUP_SID + " =?", new String[]{gid, getUserid(context), item});
      } else {
        mDatabase.delete(TAB_STOCKS_GROUP_RELATIONSHIP, TAB_STOCK_GROUP_GID + "=? and " + TAB_USER_ID + " =? and " + TAB_STOCK_GROUP_SID + " =?", new String[]{gid, getUserid(context), item});
      }
    }
    mDatabase.setTransactionSuccessful();
    mDatabase.endTransaction();
  }

  /**
   * Deletes each given group and its links in one transaction. Links go through deleteStocks,
   * which matches on the device id, while the group row is matched on getUserid.
   */
  @Override
  public void deleteGroupsBygid(Context context, MGroupModel... models) {
    if (models != null) {
      mDatabase.beginTransaction();
      for (MGroupModel item : models) {
        // The links are removed before the group row inside the same transaction, so both are
        // committed together.
        deleteStocks(item.group_id, context);
        if (mDatabase instanceof SQLiteDatabase) {
          NBSSQLiteInstrumentation.delete((SQLiteDatabase) mDatabase, TAB_STOCKS_GROUP, TAB_GROUP_ID + "=? and " + TAB_USER_ID + " =?", new String[]{item.group_id, getUserid(context)});
        } else {
          mDatabase.delete(TAB_STOCKS_GROUP, TAB_GROUP_ID + "=? and " + TAB_USER_ID + " =?", new String[]{item.group_id, getUserid(context)});
        }
      }
      mDatabase.setTransactionSuccessful();
      mDatabase.endTransaction();
    }
  }

  /**
   * Renames one group of the current user without a transaction. An unknown id updates nothing.
   */
  @Override
  public void updateGroupNameById(Context context, String groupId, String nickName) {
    ContentValues val = new ContentValues();
    val.put(TAB_GROUP_NAME, nickName);
    if (mDatabase instanceof SQLiteDatabase) {
      NBSSQLiteInstrumentation.update((SQLiteDatabase) mDatabase, TAB_STOCKS_GROUP, val, TAB_GROUP_ID + "=? and " + TAB_USER_ID + "=?", new String[]{groupId, getUserid(context)});
    } else {
      mDatabase.update(TAB_STOCKS_GROUP, val, TAB_GROUP_ID + "=? and " + TAB_USER_ID + "=?", new String[]{groupId, getUserid(context)});
    }
  }

  /**
   * Moves the listed codes from oldGroup to newGroup for the current user by rewriting the group
   * id on their link rows.
   */
  @Override
  public void updateGroupMove(Context context, String oldGroup, String newGroup,
      String... codes) {
    if (codes != null) {
      mDatabase.beginTransaction();
      for (String item : codes) {
        ContentValues values = new ContentValues();
        values.put(TAB_STOCK_GROUP_GID, newGroup);
        // The link time is reset to now, so moved stocks appear at the top of the new group under
        // the DESC order. All codes in one call may share the same millisecond.
        values.put(TAB_STOCK_GROUP_TIME, System.currentTimeMillis());
        if (mDatabase instanceof SQLiteDatabase) {
          NBSSQLiteInstrumentation.update((SQLiteDatabase) mDatabase, TAB_STOCKS_GROUP_RELATIONSHIP, values, TAB_STOCK_GROUP_GID + "=? and " + TAB_USER_ID + "=? and " + TAB_STOCK_GROUP_SID + "=? ", new String[]{oldGroup, getUserid(context), item});
        } else {
          mDatabase.update(TAB_STOCKS_GROUP_RELATIONSHIP, values, TAB_STOCK_GROUP_GID + "=? and " + TAB_USER_ID + "=? and " + TAB_STOCK_GROUP_SID + "=? ", new String[]{oldGroup, getUserid(context), item});
        }
      }
      mDatabase.setTransactionSuccessful();
      mDatabase.endTransaction();
    }
  }

  /**
   * Returns the selected group stored under the device id, which is the not-logged-in view. This
   * is the same query as isSelectGroup with the id fixed to the device id.
   */
  @Override
  public MGroupModel getGroupUnlogin(Context context) {
    MGroupModel model = null;
    String dev_id = SylDeviceId.Companion.getDeviceId(context);
    Cursor cursor;
    if (mDatabase instanceof SQLiteDatabase) {
      cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) mDatabase, TAB_STOCKS_GROUP, null, TAB_GROUP_SELECT + "=? and " + TAB_USER_ID + "=?", new String[]{"1", dev_id}, null, null, null);
    } else {
      cursor = mDatabase.query(TAB_STOCKS_GROUP, null, TAB_GROUP_SELECT + "=? and " + TAB_USER_ID + "=?", new String[]{"1", dev_id}, null, null, null);
    }

    while (cursor.moveToNext()) {
      model = new MGroupModel();
      model.group_id = cursor.getString(cursor.getColumnIndex(TAB_GROUP_ID));
      model.group_name = cursor.getString(cursor.getColumnIndex(TAB_GROUP_NAME));
    }
    cursor.close();
    return model;
  }

  //获取自选股数据
  @Override
  public String getstockFromSymbol(String symbol) {
    // Returns the stored code if a stock row has this symbol, otherwise null. The value returned
    // equals the argument whenever a row is found.
    String str = null;
    Cursor cursor;
    if (mDatabase instanceof SQLiteDatabase) {
      cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) mDatabase, TAB_STOCKS, null, TAB_STOCK_CODE + "=?", new String[]{symbol}, null, null, null);
    } else {
      cursor = mDatabase.query(TAB_STOCKS, null, TAB_STOCK_CODE + "=?", new String[]{symbol}, null, null, null);
    }
    while (cursor.moveToNext()) {
      str = cursor.getString(cursor.getColumnIndex(TAB_STOCK_CODE));
    }
    cursor.close();
    return str;
  }

  /**
   * Collects the codes linked by uid that start with "sh" or "sz". An empty or null uid returns an
   * empty list without querying.
   */
  @Override
  public List<String> getStockSymbolList(String uid) {
    List<String> list = new ArrayList<String>();
    if (!TextUtils.isEmpty(uid)) {
      Cursor cursor;
      String[] selectionArgs = new String[]{uid};
      String[] colums = new String[]{TAB_STOCK_GROUP_SID};
      if (mDatabase instanceof SQLiteDatabase) {
        cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) mDatabase, TAB_STOCKS_GROUP_RELATIONSHIP, colums, TAB_USER_ID + "=?", selectionArgs, null, null, null);
      } else {
        cursor = mDatabase.query(TAB_STOCKS_GROUP_RELATIONSHIP, colums, TAB_USER_ID + "=?", selectionArgs, null, null, null);
      }
      while (cursor.moveToNext()) {
        String symbol = cursor.getString(cursor.getColumnIndex(TAB_STOCK_GROUP_SID));
        // Codes with other prefixes, and null or empty codes, are skipped. A code linked in
        // several groups appears once per link.
        if (!TextUtils.isEmpty(symbol) && (symbol.startsWith("sh") || symbol.startsWith("sz"))) {
          list.add(symbol);
        }
      }
      cursor.close();
    }
    return list;
  }

  /**
   * Lists every stock row's code and name, for any user, with no ordering. The raw handle is used
   * directly here rather than the instrumentation wrapper.
   */
  @Override
  public List<MOptionalModel> getOptionalList() {
    return readOptionalRows(mDatabase.rawQuery("SELECT " + TAB_STOCK_CODE + ", " + TAB_STOCK_NAME
        + " FROM " + TAB_STOCKS, null));
  }

  @Override
  public List<MOptionalModel> getUnUploadedStocks(String userId, Context context) {
    // Joins the user's links to stock rows. A null userId is bound as an empty string, which
    // matches only rows whose u_id is empty.
    return readOptionalRows(mDatabase.rawQuery("SELECT s." + TAB_STOCK_CODE + ", s." + TAB_STOCK_NAME
        + " FROM " + TAB_STOCKS_GROUP_RELATIONSHIP + " sg LEFT JOIN " + TAB_STOCKS + " s ON s."
        + TAB_STOCK_CODE + " = sg." + TAB_STOCK_GROUP_SID + " WHERE sg." + TAB_USER_ID + "=?",
        new String[]{userId == null ? "" : userId}));
  }

  /**
   * Reads code from column 0 and name from column 1, so callers must select them in that order.
   * The cursor is closed once iteration ends.
   */
  private static List<MOptionalModel> readOptionalRows(Cursor cursor) {
    List<MOptionalModel> list = new ArrayList<>();
    while (cursor.moveToNext()) {
      // Rows with a null code are skipped. This drops links whose stock row is missing from the
      // LEFT JOIN.
      if (cursor.getString(0) == null) {
        continue;
      }
      MOptionalModel model = new MOptionalModel();
      model.setSymbol(cursor.getString(0));
      model.setName(cursor.getString(1));
      // The same name is copied into both name and title, which updateStock later reads as the
      // title.
      model.setTitle(cursor.getString(1));
      list.add(model);
    }
    cursor.close();
    return list;
  }

  /**
   * Converts the group's current stock list into an upload-style model. It returns null when the
   * group has no linked stocks or when the underlying query failed.
   */
  @Override
  public MGroupStocksModel getStockListByGroupIdAndStockId(String groupId, Context context) {
    List<MStocksModel> stocks = getStockListByGroupId(groupId, context);
    // getStockListByGroupId swallows errors and returns an empty list, so a read failure also ends
    // up here as null.
    if (stocks.isEmpty()) {
      return null;
    }
    MGroupStocksModel model = new MGroupStocksModel();
    model.group_id = groupId;
    // The version value is read from shared preferences with the group id as key, not from the
    // database.
    model.version = cn.bravelix.perofficial.util.LcsSharedPreferenceUtil.readversion2(groupId, context);
    model.list = new ArrayList<>();
    for (MStocksModel stock : stocks) {
      MStocksModelType item = new MStocksModelType();
      item.symbol = stock.symbol;
      item.name = stock.name;
      item.type = stock.type;
      model.list.add(item);
    }
    return model;
  }
}
