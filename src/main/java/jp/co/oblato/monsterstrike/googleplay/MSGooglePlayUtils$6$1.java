package jp.co.oblato.monsterstrike.googleplay;

import android.os.AsyncTask;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshots;

import jp.co.oblato.monsterstrike.LogUtil;

/**
 * Deletes the snapshot held in snapshotMetadata, then starts a new listing. Deletion therefore
 * repeats until a listing comes back empty or a delete fails.
 */
class MSGooglePlayUtils$6$1 extends AsyncTask {
    final MSGooglePlayUtils$6 owner;

    MSGooglePlayUtils$6$1(MSGooglePlayUtils$6 self) {
        this.owner = self;
    }

    protected Snapshots.DeleteSnapshotResult deleteInBackground(Void... ignored) {
        LogUtil.d("SavedGames", "Listing snapshots");
        // Reads the static field when it runs, so it must be set before execute, as
        // handleLoadResult does.
        return Games.Snapshots.delete(MSGooglePlayUtils.apiClient, MSGooglePlayUtils.snapshotMetadata).await();
    }

    protected void reportDeleteResult(Snapshots.DeleteSnapshotResult result) {
        int status = result.getStatus().getStatusCode();

        if (status == GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND) {
            LogUtil.d("SavedGames", "Error: Snapshot not found");
        } else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE) {
            LogUtil.d("SavedGames", "Error: Snapshot contents unavailable");
        } else if (status == GamesStatusCodes.STATUS_SNAPSHOT_FOLDER_UNAVAILABLE) {
            LogUtil.d("SavedGames", "Error: Snapshot folder unavailable");
        }

        // A snapshot that is gone (the listing pass already asked for its deletion) counts as
        // deleted; a new listing is started only then, and a failed delete ends the cycle with 0.
        boolean success = result.getStatus().isSuccess() || status == GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND;
        LogUtil.d("SavedGames", !success ? "failed: delete" : "Success: delete");
        if (success) {
            MSGooglePlayUtils.listAndDeleteSnapshot();
        } else {
            MSGooglePlayUtils.finishedWithDelete(0);
        }
    }

    protected Object doInBackground(Object[] oa) {
        return deleteInBackground((Void[]) oa);
    }

    protected void onPostExecute(Object result) {
        reportDeleteResult((Snapshots.DeleteSnapshotResult) result);
    }
}
