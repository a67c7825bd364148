package com.sina.licaishicircle.sections.circlesearch.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The search history database: "records" holds the circle search's words, "tab_search_home" the
 * home search's words (the app's HomeSearchImpl keeps its history here too). Each word is a row
 * (id, name); a newer row has a higher id.
 */
public class CircleSearchSQLiteOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "circle_search.db";

    public CircleSearchSQLiteOpenHelper(Context context, int version) {
        super(context, DB_NAME, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists records (id integer primary key autoincrement, name varchar(200))");
        db.execSQL("create table if not exists tab_search_home (id integer primary key autoincrement, name varchar(200))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
