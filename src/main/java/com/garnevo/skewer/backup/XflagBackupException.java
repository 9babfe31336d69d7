/*
 * An XflagException subclass that adds no state; each constructor passes an integer code to the
 * parent, along with either a message or a cause.
 */
package com.garnevo.skewer.backup;

import android.support.annotation.Keep;

import com.garnevo.skewer.exception.XflagException;

@Keep
public class XflagBackupException extends XflagException {

    public XflagBackupException(int code, String message) {
        super(code, message);
    }

    public XflagBackupException(int code, Throwable ex) {
        super(code, ex);
    }
}
