/*
 * Each pass loads the list on a background thread and then, on the UI thread, either starts
 * deleting the first entry or, when the list is empty, calls finishedWithDelete(1). With
 * MSGooglePlayUtils$6$1 and listAndDeleteSnapshot this forms a loop that removes one snapshot per
 * pass, passing the chosen entry through the static MSGooglePlayUtils.snapshotMetadata.
 */
package jp.co.oblato.monsterstrike.googleplay;

import android.os.AsyncTask;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.Snapshots;

import java.util.ArrayList;
import java.util.Iterator;

import jp.co.oblato.monsterstrike.LogUtil;

/**
 * Lists snapshots and hands the first one to MSGooglePlayUtils$6$1 for deletion. Load uses
 * forceReload true, so a snapshot just deleted is not listed again from the cache.
 */
final class MSGooglePlayUtils$6 extends AsyncTask {
    MSGooglePlayUtils$6() {
    }

    protected Snapshots.LoadSnapshotsResult listSnapshotsInBackground(Void... ignored) {
        LogUtil.d("SavedGames", "Listing snapshots");

        // Blocks until the load completes, which is acceptable only because doInBackground runs
        // off the UI thread.
        return Games.Snapshots.load(MSGooglePlayUtils.apiClient, true).await();
    }

    protected void handleLoadResult(Snapshots.LoadSnapshotsResult result) {
        int status = result.getStatus().getStatusCode();

        // These status codes are only logged; the code goes on to read the list whatever the
        // status.
        if (status == GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND) {
            LogUtil.d("SavedGames", "Error: Snapshot not found");
        } else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE) {
            LogUtil.d("SavedGames", "Error: Snapshot contents unavailable");
        } else if (status == GamesStatusCodes.STATUS_SNAPSHOT_FOLDER_UNAVAILABLE) {
            LogUtil.d("SavedGames", "Error: Snapshot folder unavailable");
        }

        new ArrayList();
        Iterator<SnapshotMetadata> iter = result.getSnapshots().iterator();

        // Only the first entry is taken; the rest are handled by later passes, each started after
        // a deletion.
        if (iter.hasNext()) {
            final SnapshotMetadata metadata = iter.next();
            // Stored statically because MSGooglePlayUtils$6$1 reads it to issue the awaited
            // delete.
            MSGooglePlayUtils.snapshotMetadata = metadata;
            // Requested without waiting; the follow-up task deletes the same metadata again and
            // treats not-found as success.
            Games.Snapshots.delete(MSGooglePlayUtils.apiClient, metadata);

            new MSGooglePlayUtils$6$1(this).execute(new Void[0]);
        }
        // Example: a list of two snapshots takes three passes, two that each delete one entry and
        // a last one that finds zero and reports 1.
        if (result.getSnapshots().getCount() == 0) {
            LogUtil.d("SavedGames", "no snapshot");
            // Only the pass that finds no snapshot left tells native code the deletion finished.
            MSGooglePlayUtils.finishedWithDelete(1);
        }
    }

    /**
     * Bridges the raw AsyncTask signature to the typed method, as onPostExecute does for the
     * result.
     */
    protected Object doInBackground(Object[] oa) {
        return listSnapshotsInBackground((Void[]) oa);
    }

    protected void onPostExecute(Object result) {
        handleLoadResult((Snapshots.LoadSnapshotsResult) result);
    }
}
