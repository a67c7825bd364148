/* Stand-in for ActiveAndroid (com.activeandroid, not served): the members the sources call; a
 * small ORM that keeps @Table models in SQLite. */
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

/** The rest of a SELECT: conditions (with ? arguments), order and limit; execute runs it. */
public final class From<T extends Model> {
    private final Class<T> mType;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<String> mArgs = new ArrayList<>();
    private String mOrderBy;
    private String mLimit;

    From(Class<T> type) {
        mType = type;
    }

    public From<T> where(String clause, Object... args) {
        if (mWhere.length() > 0) {
            return and(clause, args);
        }
        mWhere.append('(').append(clause).append(')');
        addArgs(args);
        return this;
    }

    public From<T> and(String clause, Object... args) {
        mWhere.append(mWhere.length() > 0 ? " AND " : "").append('(').append(clause).append(')');
        addArgs(args);
        return this;
    }

    public From<T> or(String clause, Object... args) {
        mWhere.append(mWhere.length() > 0 ? " OR " : "").append('(').append(clause).append(')');
        addArgs(args);
        return this;
    }

    public From<T> orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public From<T> limit(int limit) {
        mLimit = String.valueOf(limit);
        return this;
    }

    private void addArgs(Object[] args) {
        if (args != null) {
            for (Object arg : args) {
                mArgs.add(Model.toSqlArg(arg));
            }
        }
    }

    public List<T> execute() {
        SQLiteDatabase db = com.activeandroid.Cache.openDatabase();
        String table = com.activeandroid.Cache.tableName(mType);
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table);
        if (mWhere.length() > 0) {
            sql.append(" WHERE ").append(mWhere);
        }
        if (mOrderBy != null) {
            sql.append(" ORDER BY ").append(mOrderBy);
        }
        if (mLimit != null) {
            sql.append(" LIMIT ").append(mLimit);
        }
        List<T> result = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql.toString(), mArgs.toArray(new String[0]))) {
            while (cursor.moveToNext()) {
                // A fresh instance per row: this stub keeps no entity cache, so reading one row
                // twice gives two objects, while ActiveAndroid hands back the one it already
                // holds.
                T model = mType.getDeclaredConstructor().newInstance();
                model.loadFromCursor(cursor);
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + mType.getName(), e);
        }
        return result;
    }

    /** The first row, or null. */
    public T executeSingle() {
        limit(1);
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
