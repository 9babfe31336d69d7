/* Stand-in for Google Play Games' SnapshotMetadataBuffer (not served): a listing of saves. */
package com.google.android.gms.games.snapshot;

import java.util.Iterator;
import java.util.List;

public class SnapshotMetadataBuffer implements Iterable<SnapshotMetadata> {
    private final List<SnapshotMetadata> entries;

    SnapshotMetadataBuffer(List<SnapshotMetadata> entries) {
        this.entries = entries;
    }

    public int getCount() {
        return entries.size();
    }

    @Override
    public Iterator<SnapshotMetadata> iterator() {
        return entries.iterator();
    }
}
