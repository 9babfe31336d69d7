/*
 * Table-level data access contract: insert, delete by where clause, and queries that turn each
 * cursor row into an object through a RowMapper.
 */
package com.quarelor.sdk.data.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

public interface Dao {
    interface RowMapper<T> {
        T mapRow(Cursor cursor, int rowNum);
    }

    long insert(String tableName, ContentValues values);
    int delete(String tableName, String whereClause, String[] whereArgs);
    <T> List<T> query(String tableName, RowMapper<T> mapper);

    <T> List<T> query(String tableName, String whereClause, String[] whereArgs, RowMapper<T> mapper);
}
