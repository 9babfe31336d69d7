/*
 * Background task that writes a byte array into the named saved-game snapshot, commits it, and
 * reports the outcome to native code. doInBackground opens the snapshot, resolves any conflict
 * through MSGooglePlayUtils.resolveOpenResult, then writes and commits, blocking on each await off
 * the UI thread. Failure details go into the static upload fields of MSGooglePlayUtils, which
 * onPostExecute reads on the UI thread when it calls finishedWithUpload.
 */
package jp.co.oblato.monsterstrike.googleplay;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;

import jp.co.oblato.monsterstrike.LogUtil;

final class MSGooglePlayUtils$4 extends AsyncTask {
    final byte[] data;
    final String snapshotName;

    MSGooglePlayUtils$4(String snapshotName, byte[] data) {
        this.snapshotName = snapshotName;
        this.data = data;
    }

    protected void onPreExecute() {
    }

    protected Boolean uploadInBackground(Void... ignored) {
        // Reset before each upload so values from an earlier attempt are not reported with this
        // one.
        MSGooglePlayUtils.uploadErrorType = 99;
        MSGooglePlayUtils.uploadStatusCode = 0;
        MSGooglePlayUtils.uploadConflictId = "";

        // The true argument creates the snapshot when none of that name exists; the blocking await
        // is acceptable only because this runs on the background thread.
        Snapshots.OpenSnapshotResult res = Games.Snapshots.open(MSGooglePlayUtils.apiClient, this.snapshotName, true).await();

        Snapshot snapshot = MSGooglePlayUtils.resolveOpenResult(res, 0);

        if (snapshot == null) {
            Log.w("SavedGames", "Could not open Snapshot for update.");
            // Error type 1 means the open or its conflict resolution failed; the status code and
            // conflict id come from the first open result.
            MSGooglePlayUtils.uploadErrorType = 1;
            MSGooglePlayUtils.uploadStatusCode = res.getStatus().getStatusCode();
            MSGooglePlayUtils.uploadConflictId = res.getConflictId();
            return Boolean.valueOf(false);
        }
        snapshot.getSnapshotContents().writeBytes(this.data);
        Snapshots.CommitSnapshotResult resCommit = Games.Snapshots.commitAndClose(MSGooglePlayUtils.apiClient, snapshot, SnapshotMetadataChange.EMPTY_CHANGE).await();

        if (resCommit.getStatus().isSuccess()) {
            return Boolean.valueOf(true);
        }

        Log.w("SavedGames", "Failed to commit Snapshot.");
        // Error type 2 means the commit failed; the conflict id is left empty.
        MSGooglePlayUtils.uploadErrorType = 2;
        MSGooglePlayUtils.uploadStatusCode = resCommit.getStatus().getStatusCode();
        MSGooglePlayUtils.uploadConflictId = "";

        return Boolean.valueOf(false);
    }

    protected void reportUploadResult(Boolean result) {
        // On success the shared error fields are ignored and zeros with an empty conflict id are
        // passed.
        if (result.booleanValue()) {
            LogUtil.d("SavedGames", "success");
            MSGooglePlayUtils.finishedWithUpload(true, 0, 0, "");
            return;
        }

        LogUtil.d("SavedGames", "failure");
        MSGooglePlayUtils.finishedWithUpload(false, MSGooglePlayUtils.uploadErrorType, MSGooglePlayUtils.uploadStatusCode, MSGooglePlayUtils.uploadConflictId);
    }

    /**
     * AsyncTask is used raw, so the framework calls this erased signature, which forwards to the
     * typed method; onPostExecute does the same for the Boolean.
     */
    protected Object doInBackground(Object[] oa) {
        return uploadInBackground((Void[]) oa);
    }

    protected void onPostExecute(Object value) {
        reportUploadResult((Boolean) value);
    }
}
