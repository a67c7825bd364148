// Stand-in for greenDAO 3 (org.greenrobot:greendao), which the registry does not serve: the base of
// a generated entity DAO over android's SQLite. A DAO names its table and columns and reads/binds
// its entities; this class does the inserts, deletes and queries (values always as parameters).
package org.greenrobot.greendao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDao<T, K> {
    protected final SQLiteDatabase db;
    private final String tablename;
    private final Property pkProperty;

    protected AbstractDao(SQLiteDatabase db, String tablename, Property pkProperty) {
        this.db = db;
        this.tablename = tablename;
        this.pkProperty = pkProperty;
    }

    protected abstract T readEntity(Cursor cursor, int offset);

    protected abstract void bindValues(ContentValues values, T entity);

    protected abstract K getKey(T entity);

    protected abstract K updateKeyAfterInsert(T entity, long rowId);

    public QueryBuilder<T> queryBuilder() {
        return new QueryBuilder<>(this);
    }

    public long insert(T entity) {
        ContentValues values = new ContentValues();
        bindValues(values, entity);
        long rowId = db.insert('"' + tablename + '"', null, values);
        updateKeyAfterInsert(entity, rowId);
        return rowId;
    }

    public void delete(T entity) {
        K key = getKey(entity);
        if (key == null) {
            throw new DaoException("Entity has no key");
        }
        db.delete('"' + tablename + '"', '"' + pkProperty.columnName + "\"=?", new String[]{String.valueOf(key)});
    }

    public void deleteAll() {
        db.delete('"' + tablename + '"', null, null);
    }

    public List<T> loadAll() {
        return query(null, null, null);
    }

    public List<T> query(String where, String[] args, String orderBy) {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db.query('"' + tablename + '"', null, where, args, null, null, orderBy)) {
            while (cursor.moveToNext()) {
                list.add(readEntity(cursor, 0));
            }
        }
        return list;
    }
}
