package com.solnonia.login.constant;

/**
 * The session server's "returnCode" that means success; any other code comes with a "returnDesc".
 */
public enum ReturnCode {
    /**
     * In VerifySmsActivity any returnCode other than OK counts as a failure.
     */
    OK
}
