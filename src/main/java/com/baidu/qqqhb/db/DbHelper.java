/*
 * Opens the app's SQLite database for each call and closes it before returning, so no connection
 * outlives a call. Every public method is synchronized, so calls through the shared instance never
 * overlap their open and close cycles. Table names come from class simple names, so GgTable maps
 * to the table made by GgTable.CREATE, and queryRecommendItems reads its rows back as
 * RecommendItem objects.
 */
package com.baidu.qqqhb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.qqqhb.load.model.RecommendItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用数据库，表名为表类的类名
 */
public final class DbHelper {

    private static DbHelper instance;

    /**
     * Lazily creates the shared instance on the first call; the instance itself holds no fields.
     */
    public static DbHelper getInstance() {
        if (null == instance) {
            instance = new DbHelper();
        }
        return instance;
    }

    private static final class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context c) {
            // Using the application context keeps the helper from holding an activity; the file
            // name and version 1 fix the database file and its schema version.
            super(c.getApplicationContext(), "qqqhb.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is first created.
            db.execSQL(GgTable.CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static SQLiteDatabase open(Context c) {
        // A new helper is made for each call; getWritableDatabase creates the file and table on
        // first use.
        return new OpenHelper(c).getWritableDatabase();
    }

    public synchronized boolean exists(Context c, int ggid) {
        SQLiteDatabase db = open(c);
        try {
            // Counts GgTable rows with this ggid; any count above zero means the ad is already
            // stored.
            return DatabaseUtils.queryNumEntries(db, GgTable.class.getSimpleName(), "ggid=?", new String[] { String.valueOf(ggid) }) > 0;
        } finally {
            db.close();
        }
    }

    public synchronized long insert(Context c, Class table, ContentValues values) {
        SQLiteDatabase db = open(c);
        try {
            // Returns the new row id, or -1 when SQLite rejects the row, for example a duplicate
            // ggid primary key.
            return db.insert(table.getSimpleName(), null, values);
        } finally {
            db.close();
        }
    }

    public synchronized int update(Context c, Class table, ContentValues values, String where, String[] args) {
        SQLiteDatabase db = open(c);
        try {
            // Returns the number of rows changed; a null where clause updates every row.
            return db.update(table.getSimpleName(), values, where, args);
        } finally {
            db.close();
        }
    }

    public synchronized int delete(Context c, Class table, String where, String[] args) {
        SQLiteDatabase db = open(c);
        try {
            // Returns the number of rows removed; a null where clause removes every row.
            return db.delete(table.getSimpleName(), where, args);
        } finally {
            db.close();
        }
    }

    public synchronized List<RecommendItem> queryRecommendItems(Context c) {
        List<RecommendItem> items = new ArrayList<RecommendItem>();
        SQLiteDatabase db = open(c);
        try {
            // Reads all columns and rows in no set order; each column is looked up by name, so the
            // column order in CREATE does not matter.
            Cursor cursor = db.query(GgTable.class.getSimpleName(), null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                RecommendItem item = new RecommendItem();
                item.ggid = cursor.getInt(cursor.getColumnIndexOrThrow("ggid"));
                item.subject = cursor.getString(cursor.getColumnIndexOrThrow("subject"));
                item.img = cursor.getString(cursor.getColumnIndexOrThrow("img"));
                item.stat = cursor.getInt(cursor.getColumnIndexOrThrow("stat"));
                item.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                item.startime = cursor.getLong(cursor.getColumnIndexOrThrow("startime"));
                item.endtime = cursor.getLong(cursor.getColumnIndexOrThrow("endtime"));
                item.pinurl = cursor.getString(cursor.getColumnIndexOrThrow("pinurl"));
                item.clickpingurl = cursor.getString(cursor.getColumnIndexOrThrow("clickpingurl"));
                // isnow is stored as an INTEGER, so any non-zero value reads back as true.
                item.isnow = cursor.getInt(cursor.getColumnIndexOrThrow("isnow")) != 0;
                items.add(item);
            }
            cursor.close();
        } finally {
            db.close();
        }
        return items;
    }
}
