/*
 * Stand-in for Google Play Games' saved-games service (not served). Saves are kept as files in
 * the app's files/snapshots folder, one per name, so a save can be opened, written, listed and
 * deleted. A file "<name>.conflict" beside a save is a version of it that another device wrote:
 * opening the save then answers STATUS_SNAPSHOT_CONFLICT until resolveConflict picks one.
 * A call with a client that is not connected fails with SIGN_IN_REQUIRED, as Play services serves none.
 */
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class Snapshots {
    private static final String CONFLICT = ".conflict";

    public interface OpenSnapshotResult extends Result {
        Snapshot getSnapshot();

        Snapshot getConflictingSnapshot();

        String getConflictId();
    }

    public interface CommitSnapshotResult extends Result {
    }

    public interface LoadSnapshotsResult extends Result {
        SnapshotMetadataBuffer getSnapshots();
    }

    public interface DeleteSnapshotResult extends Result {
    }

    private static final class Answer
            implements OpenSnapshotResult, CommitSnapshotResult, LoadSnapshotsResult, DeleteSnapshotResult {
        final Status status;
        Snapshot snapshot;
        Snapshot conflicting;
        String conflictId;
        SnapshotMetadataBuffer listing;

        Answer(int statusCode) {
            status = new Status(statusCode);
        }

        public Status getStatus() {
            return status;
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }

        public Snapshot getConflictingSnapshot() {
            return conflicting;
        }

        public String getConflictId() {
            return conflictId;
        }

        public SnapshotMetadataBuffer getSnapshots() {
            return listing;
        }
    }

    private static Answer signedOut() {
        Answer answer = new Answer(CommonStatusCodes.SIGN_IN_REQUIRED);
        answer.listing = new SnapshotMetadataBuffer(new ArrayList<SnapshotMetadata>());
        return answer;
    }

    private static File folder(GoogleApiClient client) {
        File dir = new File(client.getContext().getFilesDir(), "snapshots");
        dir.mkdirs();
        return dir;
    }

    private static Snapshot read(String name, File file) throws IOException {
        byte[] data = file.exists() ? Files.readAllBytes(file.toPath()) : new byte[0];
        return new Snapshot(new SnapshotMetadata(name, file.lastModified()), data);
    }

    private static Answer openAnswer(GoogleApiClient client, String name, boolean create) {
        File file = new File(folder(client), name);
        File other = new File(folder(client), name + CONFLICT);
        if (!file.exists() && !create) {
            return new Answer(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND);
        }
        try {
            Answer answer = new Answer(other.exists()
                    ? GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT : GamesStatusCodes.STATUS_OK);
            answer.snapshot = read(name, file);
            if (other.exists()) {
                answer.conflicting = read(name, other);
                answer.conflictId = name;
            }
            return answer;
        } catch (IOException e) {
            return new Answer(GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE);
        }
    }

    private static boolean write(GoogleApiClient client, Snapshot snapshot) {
        try {
            File file = new File(folder(client), snapshot.getMetadata().getUniqueName());
            Files.write(file.toPath(), snapshot.getSnapshotContents().readFully());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean create) {
        if (!client.isConnected()) {
            return new PendingResult<OpenSnapshotResult>(signedOut());
        }
        return new PendingResult<OpenSnapshotResult>(openAnswer(client, name, create));
    }

    public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId,
                                                             Snapshot snapshot) {
        if (!client.isConnected()) {
            return new PendingResult<OpenSnapshotResult>(signedOut());
        }
        if (write(client, snapshot)) {
            new File(folder(client), conflictId + CONFLICT).delete();
        }
        return open(client, conflictId, false);
    }

    /**
     * The change argument is ignored in this stub, so a commit never stores a description, cover
     * image or played time, unlike Play Games, which applies the SnapshotMetadataChange when the
     * save is committed.
     */
    public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot,
                                                              SnapshotMetadataChange change) {
        if (!client.isConnected()) {
            return new PendingResult<CommitSnapshotResult>(signedOut());
        }
        return new PendingResult<CommitSnapshotResult>(new Answer(write(client, snapshot)
                ? GamesStatusCodes.STATUS_OK : GamesStatusCodes.STATUS_SNAPSHOT_COMMIT_FAILED));
    }

    /**
     * The forceReload argument is ignored: the stub reads the folder's files on every call, where
     * Play Games uses it to choose between its locally cached listing and a fresh fetch from the
     * server.
     */
    public PendingResult<LoadSnapshotsResult> load(GoogleApiClient client, boolean forceReload) {
        if (!client.isConnected()) {
            return new PendingResult<LoadSnapshotsResult>(signedOut());
        }
        List<SnapshotMetadata> entries = new ArrayList<>();
        for (File file : folder(client).listFiles()) {
            if (!file.getName().endsWith(CONFLICT)) {
                entries.add(new SnapshotMetadata(file.getName(), file.lastModified()));
            }
        }
        Answer answer = new Answer(GamesStatusCodes.STATUS_OK);
        answer.listing = new SnapshotMetadataBuffer(entries);
        return new PendingResult<LoadSnapshotsResult>(answer);
    }

    public PendingResult<DeleteSnapshotResult> delete(GoogleApiClient client, SnapshotMetadata metadata) {
        if (!client.isConnected()) {
            return new PendingResult<DeleteSnapshotResult>(signedOut());
        }
        File dir = folder(client);
        new File(dir, metadata.getUniqueName() + CONFLICT).delete();
        return new PendingResult<DeleteSnapshotResult>(new Answer(new File(dir, metadata.getUniqueName()).delete()
                ? GamesStatusCodes.STATUS_OK : GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND));
    }
}
