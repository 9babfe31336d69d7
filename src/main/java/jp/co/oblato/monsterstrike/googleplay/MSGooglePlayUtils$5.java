/*
 * ResultCallback for the snapshot open started by loadSnapshot; it reads the snapshot bytes and
 * passes them with an error type to native finishedWithDownload. Error type 5 marks an empty
 * snapshot, 6 a read IOException with its message in the conflict-id slot, and 4 a failed open
 * carrying its status code and conflict id.
 */
package jp.co.oblato.monsterstrike.googleplay;

import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshots;

import java.io.IOException;

import jp.co.oblato.monsterstrike.LogUtil;

final class MSGooglePlayUtils$5 implements ResultCallback {
    MSGooglePlayUtils$5() {
    }

    public void handleDownloadResult(Snapshots.OpenSnapshotResult openSnapshotResult) {
        // Starts as an empty array so every failure path still hands a non-null array to native
        // code.
        byte[] data = new byte[0];
        if (openSnapshotResult.getStatus().isSuccess()) {
            try {
                data = openSnapshotResult.getSnapshot().getSnapshotContents().readFully();
                // A zero-length read counts as failure, so an empty save never reaches native code
                // as a success.
                if (data.length > 0) {
                    MSGooglePlayUtils.finishedWithDownload(true, data, 0, 0, "");
                } else {
                    MSGooglePlayUtils.finishedWithDownload(false, data, 5, 0, "");
                }
            } catch (IOException e) {
                Log.e("SavedGames", "Exception reading snapshot: " + e.getMessage());
                MSGooglePlayUtils.finishedWithDownload(false, data, 6, 0, e.getMessage());
            }
        } else {
            LogUtil.d("SavedGames", "openSnapshotResult error = " + openSnapshotResult.getStatus());
            if (openSnapshotResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND) {
            } else {
                int statusCode = openSnapshotResult.getStatus().getStatusCode();
            }
            MSGooglePlayUtils.finishedWithDownload(false, data, 4, openSnapshotResult.getStatus().getStatusCode(), openSnapshotResult.getConflictId());
        }
    }

    /**
     * The cast holds because loadSnapshot registers this callback only on an open PendingResult.
     */
    public void onResult(Result openSnapshotResult) {
        handleDownloadResult((Snapshots.OpenSnapshotResult) openSnapshotResult);
    }
}
