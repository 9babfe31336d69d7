package com.solnonia.login.constant;

/**
 * The session server's calls; the string form is the call's path on the server.
 */
public enum RequestBehavior implements Behavior {
    IS_NET_IN("isNetIn"), ENTRY_PHONE("entryPhone"), VERIFY_SMS("verifySms");

    private final String path;

    RequestBehavior(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return path;
    }
}
