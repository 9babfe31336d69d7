/*
 * Checked exception base that carries an integer code alongside either a detail message or a
 * cause; subclasses supply the code.
 */
package com.garnevo.skewer.exception;

public abstract class XflagException extends Exception {
    private final int code;

    public XflagException(int code, String detailMessage) {
        super(detailMessage);
        this.code = code;
    }

    public XflagException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
