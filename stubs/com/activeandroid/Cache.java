/* Stand-in for ActiveAndroid (com.activeandroid, not served): the members the sources call; a
 * small ORM that keeps @Table models in SQLite. */
package com.activeandroid;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The database and what the models' annotations say about their tables. A table is created (and
 * given the columns it lacks) the first time its model is used.
 */
public final class Cache {
    /**
     * Fixed here; ActiveAndroid reads the name from the AA_DB_NAME manifest entry and uses
     * Application.db only as its default.
     */
    private static final String DATABASE_NAME = "Application.db";

    private static Context sContext;
    private static SQLiteOpenHelper sHelper;
    private static final Map<Class<?>, TableInfo> sTables = new HashMap<>();
    private static final Set<Class<?>> sReady = new HashSet<>();

    private Cache() {
    }

    public static synchronized void initialize(Context context) {
        if (sHelper != null) {
            return;
        }
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Empty onCreate and onUpgrade mean a table appears only when its model is first used,
        // whereas ActiveAndroid creates every model's table on create and runs migration scripts
        // on upgrade.
        sHelper = new SQLiteOpenHelper(sContext, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized SQLiteDatabase openDatabase() {
        // ActiveAndroid itself needs initialize before any database use; this stub instead falls
        // back to the running application found through ActivityThread.
        if (sHelper == null) {
            // Nothing called initialize(): use the running application.
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                initialize((Context) app);
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new IllegalStateException("ActiveAndroid is not initialized", e);
            }
        }
        return sHelper.getWritableDatabase();
    }

    static synchronized TableInfo getTableInfo(Class<?> type) {
        TableInfo info = sTables.get(type);
        if (info == null) {
            info = new TableInfo(type);
            sTables.put(type, info);
        }
        return info;
    }

    /** The database, with the model's table in place. */
    static synchronized SQLiteDatabase openDatabase(Class<?> type) {
        SQLiteDatabase db = openDatabase();
        if (!sReady.contains(type)) {
            TableInfo info = getTableInfo(type);
            db.execSQL(info.createSql());
            Set<String> existing = new HashSet<>();
            try (Cursor c = db.rawQuery("PRAGMA table_info(" + info.tableName + ")", null)) {
                while (c.moveToNext()) {
                    existing.add(c.getString(c.getColumnIndexOrThrow("name")));
                }
            }
            // On first use this stub adds the columns the table lacks; ActiveAndroid adds none by
            // itself and leaves that to migration scripts.
            for (Map.Entry<String, Field> column : info.columns.entrySet()) {
                if (!existing.contains(column.getKey())) {
                    db.execSQL("ALTER TABLE " + info.tableName + " ADD COLUMN " + column.getKey() + " " + sqlType(column.getValue().getType()));
                }
            }
            sReady.add(type);
        }
        return db;
    }

    /** The model's table name, after making sure the table exists. */
    public static String tableName(Class<? extends Model> type) {
        openDatabase(type);
        return getTableInfo(type).tableName;
    }

    static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == java.util.Date.class
                || Model.class.isAssignableFrom(type)) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }

    /** A model class's table name, id column and @Column fields (by column name). */
    static final class TableInfo {
        final String tableName;
        final String idName;
        final Map<String, Field> columns = new LinkedHashMap<>();

        TableInfo(Class<?> type) {
            Table table = type.getAnnotation(Table.class);
            tableName = table != null ? table.name() : type.getSimpleName();
            idName = table != null ? table.id() : Table.DEFAULT_ID_NAME;
            List<Class<?>> hierarchy = new ArrayList<>();
            for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
                hierarchy.add(0, c);
            }
            for (Class<?> c : hierarchy) {
                for (Field field : c.getDeclaredFields()) {
                    Column column = field.getAnnotation(Column.class);
                    if (column == null || Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    columns.put(column.name().isEmpty() ? field.getName() : column.name(), field);
                }
            }
        }

        String createSql() {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName)
                    .append(" (").append(idName).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Map.Entry<String, Field> column : columns.entrySet()) {
                sql.append(", ").append(column.getKey()).append(' ').append(sqlType(column.getValue().getType()));
            }
            return sql.append(')').toString();
        }
    }
}
