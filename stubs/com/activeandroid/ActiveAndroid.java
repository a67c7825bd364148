/* Stand-in for ActiveAndroid (com.activeandroid, not served): the members the sources call; a
 * small ORM that keeps @Table models in SQLite. */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class ActiveAndroid {
    private ActiveAndroid() {
    }

    /** Opens the database for the application (done on first use if not called). */
    public static void initialize(Context context) {
        Cache.initialize(context);
    }

    public static SQLiteDatabase getDatabase() {
        return Cache.openDatabase();
    }
}
