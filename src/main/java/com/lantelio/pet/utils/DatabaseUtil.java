/*
 * Keeps one table per device in a shared database file; open must run before deleteAll, and close
 * releases the helper's database.
 */
package com.lantelio.pet.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A device's local records, one table per device; the app clears them when the device goes.
 */
public class DatabaseUtil {
    private final Helper mHelper;
    private final String mTable;
    private SQLiteDatabase mDb;

    public DatabaseUtil(Context context, String devId) {
        // Any character other than letters, digits and underscore becomes _, so the id can be
        // concatenated into SQL as a table name: ab-1:c gives records_ab_1_c.
        mTable = "records_" + devId.replaceAll("[^A-Za-z0-9_]", "_");
        mHelper = new Helper(context);
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "device_records.db", null, 1);
        }

        /**
         * Empty because tables are created per device in open.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public void open() {
        mDb = mHelper.getWritableDatabase();
        mDb.execSQL("CREATE TABLE IF NOT EXISTS " + mTable + " (time INTEGER, value TEXT)");
    }

    public void deleteAll() {
        mDb.delete(mTable, null, null);
    }

    public void close() {
        mHelper.close();
    }
}
