package com.solnonia.login.constant;

/**
 * Request codes of the SDK's screens; COUNTRY_CODE is also the result code of the country list.
 */
public enum RequestCode {
    /**
     * These numbers are what the screens exchange in onActivityResult, so changing one breaks
     * callers that match on it.
     */
    LOGIN(1), FB_LOGIN(2), SSO_LOGIN(3), COUNTRY_CODE(4), VERIFY_SMS(5);

    private final int requestCode;

    RequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
