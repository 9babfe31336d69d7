/*
 * Implements Dao over a BeaconSQLiteOpenHelper built from the application context, opening the
 * database at construction so schema creation or upgrade happens up front. Each operation is
 * synchronized on the instance, fetches the helper's database, performs one call and closes the
 * database afterwards. Queries map rows through mapCursor and close their cursor in the same
 * finally block.
 */
package com.quarelor.sdk.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DaoImpl implements Dao {
    private final BeaconSQLiteOpenHelper helper;

    public DaoImpl (Context context) {
        // The application context keeps the helper from holding on to a shorter-lived context such
        // as an Activity.
        this.helper = new BeaconSQLiteOpenHelper(context.getApplicationContext());
        this.helper.getWritableDatabase();
    }

    private static <T> List<T> mapCursor(Cursor cursor, RowMapper<T> mapper) {
        // A null or empty cursor yields an immutable empty list rather than a new ArrayList.
        if (null != cursor && 0 != cursor.getCount()) {
            cursor.moveToFirst();

            int num = 0;
            List<T> list = new ArrayList<>();
            do {
                // Row numbers passed to the mapper start at 1, because num is incremented before
                // the call.
                list.add(mapper.mapRow(cursor, ++num));
            } while(cursor.moveToNext());

            // query closes the cursor on every path.
            return list;
        }

        return Collections.emptyList();
    }

    @Override
    public synchronized int delete(String tableName, String whereClause, String[] whereArgs) {
        // Without arguments it returns -1 and touches nothing, so a null or empty whereArgs never
        // reaches database.delete.
        if (null == whereArgs || 0 == whereArgs.length) {
            return -1;
        }

        final SQLiteDatabase database = getWritableDatabase();

        try {
            return database.delete(tableName, whereClause, whereArgs);
        } finally {
            if (database.isOpen()) {
                database.close();
            }
        }
    }

    @Override
    public synchronized long insert(String tableName, ContentValues values) {
        final SQLiteDatabase database = getWritableDatabase();

        try {
            // insertOrThrow raises an SQLException on a constraint failure instead of returning
            // -1, and the finally block still closes the database.
            return database.insertOrThrow(tableName, null, values);
        } finally {
            if (database.isOpen()) {
                database.close();
            }
        }
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        return this.helper.getWritableDatabase();
    }

    @Override
    public synchronized <T> List<T> query(final String tableName, RowMapper<T> mapper) {
        // A null where clause and null arguments select every row of the table.
        return query(tableName, null, null, mapper);
    }

    /**
     * Synchronized like the other operations, so no other one closes the shared database while
     * this one reads it.
     */
    @Override
    public synchronized <T> List<T> query(String tableName, String whereClause, String[] whereArgs, RowMapper<T> mapper) {
        final SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = null;
        try {
            return mapCursor(
                    cursor = database.query(
                            tableName,
                            null,
                            whereClause,
                            whereArgs,
                            null,
                            null,
                            null),
                    mapper);
        } finally {
            // Closing here happens after mapCursor has read every row, or failed; an empty
            // cursor is closed here too.
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }
    }

    public synchronized SQLiteDatabase getReadableDatabase() {
        return this.helper.getReadableDatabase();
    }
}
