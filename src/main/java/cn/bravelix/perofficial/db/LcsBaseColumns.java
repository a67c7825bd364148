/*
 * Column names shared by the DAOs that implement this interface; their tables use the "ID" column,
 * not the _ID inherited from BaseColumns.
 */
package cn.bravelix.perofficial.db;

import android.provider.BaseColumns;

public interface LcsBaseColumns extends BaseColumns {
    public final static String TYPE = "TYPE";
    public final static String UTIME = "UTIME";
    public final static String CONTENT = "CONTENT";
    public final static String NAME = "NAME";
    public final static String ID = "ID";
}
