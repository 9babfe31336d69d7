package com.solnonia.login;

import com.solnonia.login.exception.TWMLoginException;

/**
 * A session server call's outcome: the body it answered, or the error that kept it from answering.
 */
public class Response {

    /**
     * Request always sets exactly one of these two, so check getError() before the body.
     */
    private final String rawResponse;
    private final TWMLoginException error;

    Response(String rawResponse, TWMLoginException error) {
        this.rawResponse = rawResponse;
        this.error = error;
    }

    public TWMLoginException getError() {
        return error;
    }

    public String getRawResponse() {
        return rawResponse;
    }
}
