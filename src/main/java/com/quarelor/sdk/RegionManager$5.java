package com.quarelor.sdk;

import android.database.Cursor;

import com.quarelor.sdk.data.db.Dao;

final class RegionManager$5 implements Dao.RowMapper<BeaconRegion> {
    @Override
    public BeaconRegion mapRow(Cursor cursor, int rowNum) {
        return this.mapCursorToRegion(cursor, rowNum);
    }

    public BeaconRegion mapCursorToRegion(Cursor cursor, int rowNum) {
        // getColumnIndexOrThrow throws if any of the five columns is missing from the query. The
        // dates are not read back.
        return new BeaconRegion(cursor.getString(cursor.getColumnIndexOrThrow("region_id")), cursor.getString(cursor.getColumnIndexOrThrow("uuid")), cursor.getInt(cursor.getColumnIndexOrThrow("region_type")), cursor.getInt(cursor.getColumnIndexOrThrow("managed_region_type")), cursor.getInt(cursor.getColumnIndexOrThrow("beacon_type")));
    }
}
