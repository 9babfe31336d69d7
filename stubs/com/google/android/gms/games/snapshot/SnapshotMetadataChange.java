/* Stand-in for Google Play Games' SnapshotMetadataChange (not served): only "no change" is used. */
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {
    public static final SnapshotMetadataChange EMPTY_CHANGE = new SnapshotMetadataChange();
}
