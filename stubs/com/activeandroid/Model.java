/* Stand-in for ActiveAndroid (com.activeandroid, not served): the members the sources call; a
 * small ORM that keeps @Table models in SQLite. */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.query.Select;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Map;

/**
 * A row of its class's @Table: the @Column fields are its columns; a field holding another model
 * is stored as that model's id and read back as the model.
 */
public abstract class Model {
    private Long mId = null;

    public final Long getId() {
        return mId;
    }

    /** Inserts the row (first save) or updates it; returns its id. */
    public final Long save() {
        Cache.TableInfo info = Cache.getTableInfo(getClass());
        SQLiteDatabase db = Cache.openDatabase(getClass());
        ContentValues values = new ContentValues();
        try {
            // Each value is stored by its field's own type and no TypeSerializer subclass is ever
            // consulted, whereas ActiveAndroid passes a field through its registered serializer
            // before storing it.
            for (Map.Entry<String, Field> column : info.columns.entrySet()) {
                putValue(values, column.getKey(), column.getValue().get(this));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (mId == null) {
            mId = db.insert(info.tableName, null, values);
        } else {
            db.update(info.tableName, values, info.idName + "=?", new String[]{String.valueOf(mId)});
        }
        // ActiveAndroid also reports the change to the content resolver after writing; nothing is
        // notified here.
        return mId;
    }

    /** The rows of another model whose column foreignKey refers to this row (ActiveAndroid's getMany). */
    protected final <T extends Model> java.util.List<T> getMany(Class<T> type, String foreignKey) {
        return new Select().from(type).where(foreignKey + "=?", getId()).execute();
    }

    public final void delete() {
        if (mId == null) {
            return;
        }
        Cache.TableInfo info = Cache.getTableInfo(getClass());
        Cache.openDatabase(getClass()).delete(info.tableName, info.idName + "=?", new String[]{String.valueOf(mId)});
        mId = null;
    }

    private static void putValue(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Model) {
            Long id = ((Model) value).getId();
            if (id == null) {
                values.putNull(key);
            } else {
                values.put(key, id);
            }
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            values.put(key, ((Number) value).intValue());
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Float) {
            values.put(key, (Float) value);
        } else if (value instanceof Double) {
            values.put(key, (Double) value);
        } else if (value instanceof Date) {
            values.put(key, ((Date) value).getTime());
        } else if (value instanceof byte[]) {
            values.put(key, (byte[]) value);
        } else if (value instanceof Enum) {
            values.put(key, ((Enum<?>) value).name());
        } else {
            values.put(key, value.toString());
        }
    }

    /** A query argument as SQLite compares it: models by id, booleans as 1 or 0. */
    public static String toSqlArg(Object arg) {
        if (arg instanceof Model) {
            return String.valueOf(((Model) arg).getId());
        }
        if (arg instanceof Boolean) {
            return (Boolean) arg ? "1" : "0";
        }
        if (arg instanceof Date) {
            return String.valueOf(((Date) arg).getTime());
        }
        if (arg instanceof Enum) {
            return ((Enum<?>) arg).name();
        }
        return String.valueOf(arg);
    }

    /** Fills this model from the cursor's current row. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void loadFromCursor(Cursor cursor) {
        Cache.TableInfo info = Cache.getTableInfo(getClass());
        mId = cursor.getLong(cursor.getColumnIndexOrThrow(info.idName));
        try {
            for (Map.Entry<String, Field> column : info.columns.entrySet()) {
                int index = cursor.getColumnIndex(column.getKey());
                if (index < 0) {
                    continue;
                }
                Field field = column.getValue();
                Class<?> type = field.getType();
                if (cursor.isNull(index)) {
                    if (!type.isPrimitive()) {
                        field.set(this, null);
                    }
                } else if (type == int.class || type == Integer.class) {
                    field.set(this, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(this, cursor.getLong(index));
                } else if (type == short.class || type == Short.class) {
                    field.set(this, cursor.getShort(index));
                } else if (type == byte.class || type == Byte.class) {
                    field.set(this, (byte) cursor.getInt(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(this, cursor.getInt(index) != 0);
                } else if (type == float.class || type == Float.class) {
                    field.set(this, cursor.getFloat(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(this, cursor.getDouble(index));
                } else if (type == Date.class) {
                    field.set(this, new Date(cursor.getLong(index)));
                } else if (type == byte[].class) {
                    field.set(this, cursor.getBlob(index));
                } else if (Model.class.isAssignableFrom(type)) {
                    Cache.TableInfo other = Cache.getTableInfo(type);
                    // The referenced row is queried anew on every load, so rows that share a
                    // reference get separate objects; ActiveAndroid looks in its cache of loaded
                    // entities first.
                    field.set(this, new Select().from((Class<? extends Model>) type)
                            .where(other.idName + "=?", cursor.getLong(index)).executeSingle());
                } else if (type.isEnum()) {
                    field.set(this, Enum.valueOf((Class<Enum>) type, cursor.getString(index)));
                } else if (type == char.class || type == Character.class) {
                    String s = cursor.getString(index);
                    field.set(this, s.isEmpty() ? '\0' : s.charAt(0));
                } else {
                    field.set(this, cursor.getString(index));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
