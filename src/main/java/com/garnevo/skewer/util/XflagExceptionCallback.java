/*
 * Callback that receives a single XflagException through onFail.
 */
package com.garnevo.skewer.util;

import com.garnevo.skewer.exception.XflagException;

public interface XflagExceptionCallback {
    void onFail(XflagException error);
}
