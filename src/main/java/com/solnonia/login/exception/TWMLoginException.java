/*
 * Unchecked exception whose four constructors pass message and cause straight to RuntimeException,
 * so callers need not declare or catch it.
 */
package com.solnonia.login.exception;

public class TWMLoginException extends RuntimeException {
    static final long serialVersionUID = 1L;

    public TWMLoginException() {
        super();
    }

    public TWMLoginException(String message) {
        super(message);
    }

    public TWMLoginException(String message, Throwable cause) {
        super(message, cause);
    }

    public TWMLoginException(Throwable cause) {
        super(cause);
    }
}
