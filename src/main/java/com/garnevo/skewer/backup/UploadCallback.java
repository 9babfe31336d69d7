/*
 * Declares a no-argument success hook and re-declares the inherited onFail, which takes an
 * XflagException.
 */
package com.garnevo.skewer.backup;

import com.garnevo.skewer.exception.XflagException;
import com.garnevo.skewer.util.XflagExceptionCallback;

public interface UploadCallback extends XflagExceptionCallback {
    void onSuccess();

    @Override
    void onFail(XflagException e);
}
