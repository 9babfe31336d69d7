package com.garnevo.skewer.backup;

import android.support.annotation.NonNull;

import com.garnevo.skewer.exception.XflagException;
import com.garnevo.skewer.util.XflagExceptionCallback;

/**
 * A callback interface that notifies download results.
 */
public interface DownloadCallback extends XflagExceptionCallback {
    /**
     * Called when download is completed.
     */
    void onSuccess(@NonNull byte[] data);

    /**
     * Called when download is failed.
     * Caused errors are listed in exception code of {@link XflagBackupException}.
     */
    @Override
    void onFail(XflagException e);
}
