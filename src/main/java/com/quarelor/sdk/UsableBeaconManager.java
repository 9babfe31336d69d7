package com.quarelor.sdk;

import android.content.Context;
import android.database.Cursor;

import com.quarelor.sdk.data.db.Dao;
import com.quarelor.sdk.data.db.DaoImpl;

import java.util.List;

/**
 * The beacons stored in the usable_beacons table.
 */
public class UsableBeaconManager {
    private static final Dao.RowMapper<UsableBeaconManager$UsableBeacon> beaconRowMapper = new Dao.RowMapper<UsableBeaconManager$UsableBeacon>() {
        @Override
        public UsableBeaconManager$UsableBeacon mapRow(Cursor cursor, int rowNum) {
            // Each column lookup throws if uuid, major or minor is missing from the table.
            return new UsableBeaconManager$UsableBeacon(cursor.getString(cursor.getColumnIndexOrThrow("uuid")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("major")), cursor.getInt(cursor.getColumnIndexOrThrow("minor")));
        }
    };
    private final Dao dao;

    public UsableBeaconManager(Context context) {
        // Each manager opens its own DaoImpl over the given context.
        dao = new DaoImpl(context);
    }

    public List<UsableBeaconManager$UsableBeacon> getUsableBeacons() {
        return dao.query("usable_beacons", beaconRowMapper);
    }

    /**
     * Changes when the stored beacons change in number, so cached lists built from them are
     * rebuilt.
     */
    public int getVersion() {
        // Runs a full query each call; a change that keeps the row count, such as replacing one
        // beacon, leaves the version unchanged.
        return getUsableBeacons().size();
    }
}
