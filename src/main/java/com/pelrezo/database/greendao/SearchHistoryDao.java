/*
 * Maps SearchHistory objects to rows of one SQLite table. createTable makes the table, bindValues
 * writes an entity's fields into ContentValues, and readEntity builds an entity from a cursor row.
 * The key methods let the base DAO find the id and fill it in.
 */
package com.pelrezo.database.greendao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelrezo.database.entity.SearchHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO of the SEARCH_HISTORY table (id, name, type).
 */
public class SearchHistoryDao extends AbstractDao<SearchHistory, Long> {

    public static final String TABLENAME = "SEARCH_HISTORY";

    /**
     * Each Property's ordinal is the column's position, matching both the CREATE statement and the
     * offsets readEntity reads.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property Type = new Property(2, String.class, "type", false, "TYPE");
    }

    public SearchHistoryDao(SQLiteDatabase db) {
        super(db, TABLENAME, Properties.Id);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, the statement fails if the table already exists.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"NAME\" TEXT,"
                + "\"TYPE\" TEXT);");
    }

    @Override
    protected SearchHistory readEntity(Cursor cursor, int offset) {
        // Columns are read from offset on, so an entity starting at column 3 reads _id, NAME and
        // TYPE from columns 3, 4 and 5; SQL NULLs become null fields.
        return new SearchHistory(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected void bindValues(ContentValues values, SearchHistory entity) {
        // Leaving _id out for a new entity lets AUTOINCREMENT choose it.
        if (entity.getId() != null) {
            values.put("_id", entity.getId());
        }
        values.put("NAME", entity.getName());
        values.put("TYPE", entity.getType());
    }

    @Override
    protected Long getKey(SearchHistory entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected Long updateKeyAfterInsert(SearchHistory entity, long rowId) {
        // The row id SQLite assigned is written back into the entity, so the entity carries its
        // new key.
        entity.setId(rowId);
        return rowId;
    }
}
