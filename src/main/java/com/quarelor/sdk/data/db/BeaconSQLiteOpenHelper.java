/*
 * Creates and migrates the SQLite schema. In usable_beacons a repeated uuid/major/minor triple
 * replaces the older row, and in regions, keyed by region_id, inserting an existing id replaces
 * it. Version 2 added regions.beacon_type, so new databases get the column in onCreate while
 * version-1 databases get it through onUpgrade.
 */
package com.quarelor.sdk.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quarelor.sdk.utils.LogManager;

public class BeaconSQLiteOpenHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes onUpgrade run on existing databases, and each new step needs its own case
     * there.
     */
    private static final int VERSION = 2;
    private static final String DATABASE_NAME = "3bitter.db";

    public BeaconSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogManager.v("create table start.");
        db.execSQL("CREATE TABLE IF NOT EXISTS usable_beacons(" +
                "uuid TEXT NOT NULL, " +
                "major INTEGER NOT NULL DEFAULT 0, " +
                "minor INTEGER NOT NULL DEFAULT 0," +
                "created_at TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, " +
                "UNIQUE(uuid, major, minor) ON CONFLICT REPLACE" +
                ");");
        db.execSQL("CREATE TABLE IF NOT EXISTS regions(" +
                "region_id TEXT PRIMARY KEY ON CONFLICT REPLACE, " +
                "uuid TEXT NOT NULL, " +
                "register_time TEXT NOT NULL, " +
                "last_updated TEXT NOT NULL," +
                "region_type INTEGER DEFAULT 0," +
                "managed_region_type INTEGER DEFAULT 0," +
                "beacon_type INTEGER DEFAULT 0" +
                ");");
        LogManager.v("create table end.");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion >= newVersion) {
            return;
        }

        // Walks each version from old to new inclusive; for 1 to 2 it visits 1, which has no case,
        // then 2, which adds the column.
        for (int version = oldVersion; version <= newVersion; ++version) {
            switch (version) {
                case 2:
                    LogManager.v("database update to 2 from 1.");
                    db.execSQL("ALTER TABLE regions ADD beacon_type INTEGER DEFAULT 0;");
                    break;
            }
        }
    }
}
